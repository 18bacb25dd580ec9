/*
 * Holds the fixed sheet header labels; neither class can be instantiated.
 */
package unnamed;

/**
 * Header labels of the sheets in an exported workbook.
 */
public class ExcelHeader {

	/**
	 * Private, so the class serves only as a holder for HeaderSet.
	 */
	private ExcelHeader() {
	}

	/**
	 * The labels of an exported sheet's first rows: one row per label, the label in the first
	 * column and its value in the second. The index order is the one of
	 * ExcelDataHelper.getHeaderCellValue.
	 */
	public static class HeaderSet {

		/**
		 * Index 0 module name, 1 base address, 2 item, 3 priority, 4 exe for standby wakeup, 5 exe
		 * for normal boot.
		 */
		private static final String[] HEADERS = { "module name", "base address", "item", "priority",
				"exe for standby wakeup", "exe for normal boot" };

		private HeaderSet() {
		}

		/**
		 * @return a new copy of the labels, in index order
		 */
		public static String[] getHeaders() {
			// Cloning keeps callers from changing the shared HEADERS array through the returned
			// one.
			return HEADERS.clone();
		}
	}
}
