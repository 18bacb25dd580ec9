/*
 * Holds the first-row labels of a template workbook's v120 register sheet in a static-only nest of
 * classes that are never instantiated. Callers read the labels only through getHeaders, which
 * hands out a clone of the shared array.
 */
package unnamed;

/**
 * Header labels of the sheets in a template workbook.
 */
public class WorkbookHeaders {

	private WorkbookHeaders() {
	}

	/**
	 * The labels of a v120 register sheet's first row. The row below holds the value of each
	 * label in the same column; the columns may come in any order.
	 */
	public static class SheetHeaders {

		/**
		 * Index 0 module name, 1 base address, 2 exe for normal boot, 3 exe for standby wakeup,
		 * 4 normal chip, 5 CA chip, 6 module type.
		 */
		private static final String[] HEADERS = { "module name", "base address", "exe for normal boot",
				"exe for standby wakeup", "normal chip", "CA chip", "module type" };

		private SheetHeaders() {
		}

		/**
		 * @return a new copy of the labels, in index order
		 */
		public static String[] getHeaders() {
			// Each caller gets its own array, so writing into it leaves HEADERS and every later
			// call unchanged.
			return HEADERS.clone();
		}
	}
}
