/*
 * Streams one worksheet out of an OOXML workbook and turns it into a list of string arrays.
 * readerExcel opens the package read-only, walks the sheets until a name matches, and hands that
 * sheet's XML to POI's XSSFSheetXMLHandler through readSheet. The handler calls RowCollector's
 * startRow, cell and endRow in row order, and RowCollector places the cell text by column and the
 * rows by index into the shared list. PlainNumberFormatter decides how numeric cells become text.
 */
package com.selnelor.hiregbin.utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.util.SAXHelper;
import org.apache.poi.xssf.eventusermodel.ReadOnlySharedStringsTable;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler;
import org.apache.poi.xssf.eventusermodel.XSSFSheetXMLHandler.SheetContentsHandler;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads one sheet of an .xlsx/.xlsm workbook as text rows with POI's streaming (SAX) API, so
 * large templates are read without building the whole workbook in memory.
 */
public class XLSXCovertCSVReader {

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private XLSXCovertCSVReader() {
	}

	/**
	 * Reads the sheet named sheetName (matched ignoring case) of the workbook at filePath.
	 * <ul>
	 * <li>One list entry per sheet row, the list index being the 0-based row number; rows the
	 * sheet does not hold are null. The list ends with the last row the sheet holds.</li>
	 * <li>Each entry has at least minColumns cells, and at least as many as its last non-blank
	 * cell needs.</li>
	 * <li>Blank and empty cells are null. Text comes as written (no quotes, no trimming);
	 * numbers as Excel shows them, whole numbers in General format without ".0" ("10",
	 * "12000000"); formulas as their cached value; booleans as TRUE/FALSE.</li>
	 * </ul>
	 * A workbook without such a sheet gives an empty list.
	 */
	public static List<String[]> readerExcel(String filePath, String sheetName, int minColumns)
			throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		List<String[]> rows = new ArrayList<String[]>();
		// A null sheet name returns before the file is opened, so in that case even a missing
		// workbook gives an empty list.
		if (sheetName == null) {
			return rows;
		}
		// OPCPackage.open throws when the file cannot be opened as a package, so the caller then
		// gets an exception rather than an empty list.
		OPCPackage pkg = OPCPackage.open(filePath, PackageAccess.READ);
		try {
			// The shared string table is loaded once for the whole workbook, because sheet cells
			// refer to its strings by index. The false argument leaves phonetic runs out of those
			// strings.
			ReadOnlySharedStringsTable strings = new ReadOnlySharedStringsTable(pkg, false);
			XSSFReader xssfReader = new XSSFReader(pkg);
			StylesTable styles = xssfReader.getStylesTable();
			// The cast is needed for getSheetName, which names the sheet whose stream next() has
			// just returned.
			XSSFReader.SheetIterator sheets = (XSSFReader.SheetIterator) xssfReader.getSheetsData();
			while (sheets.hasNext()) {
				InputStream sheetStream = sheets.next();
				try {
					// Excel keeps sheet names unique ignoring case, so at most one sheet matches.
					if (sheetName.equalsIgnoreCase(sheets.getSheetName())) {
						readSheet(styles, strings, new RowCollector(rows, minColumns), sheetStream);
						break;
					}
				} finally {
					// Each sheet stream is closed before the loop moves on, whether or not its
					// sheet was read.
					sheetStream.close();
				}
			}
		} finally {
			// the package is open read-only: revert closes it without saving
			pkg.revert();
		}
		return rows;
	}

	private static void readSheet(StylesTable styles, ReadOnlySharedStringsTable strings,
			SheetContentsHandler handler, InputStream sheetStream)
			throws IOException, ParserConfigurationException, SAXException {
		XMLReader sheetParser = SAXHelper.newXMLReader();
		// false: formula cells give their cached result, not the formula text
		sheetParser.setContentHandler(new XSSFSheetXMLHandler(styles, null, strings, handler,
				new PlainNumberFormatter(), false));
		sheetParser.parse(new InputSource(sheetStream));
	}

	/**
	 * Collects the cells of each row into a String[] at the row's index in the list.
	 */
	private static class RowCollector implements SheetContentsHandler {
		private final List<String[]> rows;
		private final int minColumns;
		private final List<String> cells = new ArrayList<String>();
		/**
		 * Column of the previous cell in the current row, or -1 before the first cell. startRow
		 * resets it together with cells.
		 */
		private int lastColumn = -1;

		RowCollector(List<String[]> rows, int minColumns) {
			this.rows = rows;
			this.minColumns = minColumns;
		}

		@Override
		public void startRow(int rowNum) {
			cells.clear();
			lastColumn = -1;
		}

		@Override
		public void endRow(int rowNum) {
			// Example: with minColumns 5 and cells at columns 0 and 7, the array has 8 slots and
			// slots 1 to 6 are null.
			String[] row = new String[Math.max(minColumns, cells.size())];
			for (int i = 0; i < cells.size(); i++) {
				row[i] = cells.get(i);
			}
			// Rows the sheet skips become null entries, so each list index stays equal to the
			// 0-based row number. A rowNum below the current size replaces the entry already
			// there.
			while (rows.size() < rowNum) {
				rows.add(null);
			}
			if (rows.size() == rowNum) {
				rows.add(row);
			} else {
				rows.set(rowNum, row);
			}
		}

		@Override
		public void cell(String cellReference, String formattedValue, XSSFComment comment) {
			// a cell without a reference follows the previous cell of its row
			int column = (cellReference != null) ? new CellReference(cellReference).getCol() : lastColumn + 1;
			// lastColumn moves on even for blank cells, so a later cell without a reference still
			// lands one column to the right.
			lastColumn = column;
			// An empty value returns before the list grows, so trailing blank cells do not
			// lengthen the row.
			if (formattedValue == null || formattedValue.isEmpty()) {
				return;
			}
			while (cells.size() <= column) {
				cells.add(null);
			}
			cells.set(column, formattedValue);
		}

		@Override
		public void headerFooter(String text, boolean isHeader, String tagName) {
			// headers and footers are not part of the rows
		}
	}

	/**
	 * Formats numbers as Excel shows them, with a '.' decimal point whatever the locale. Whole
	 * numbers in General format are printed as plain integers ("10", "4294967295"), where POI's
	 * General format would switch long ones to scientific notation.
	 */
	private static class PlainNumberFormatter extends DataFormatter {

		PlainNumberFormatter() {
			// Locale.US fixes '.' as the decimal point and ',' as the grouping separator for
			// formats that group digits.
			super(Locale.US);
		}

		@Override
		public String formatRawCellContents(double value, int formatIndex, String formatString) {
			return formatRawCellContents(value, formatIndex, formatString, false);
		}

		@Override
		public String formatRawCellContents(double value, int formatIndex, String formatString,
				boolean use1904Windowing) {
			// Format index 0 is the built-in General format, and a missing format string is
			// treated the same way.
			boolean general = formatIndex == 0 || formatString == null || "General".equalsIgnoreCase(formatString);
			// Example: 4294967295.0 in General gives "4294967295", while 2.5 or any value of 1e15
			// or more goes to POI's own formatting. Below that bound a double holds whole numbers
			// exactly, so the long cast loses nothing.
			if (general && value == Math.rint(value) && Math.abs(value) < 1e15) {
				return Long.toString((long) value);
			}
			return super.formatRawCellContents(value, formatIndex, formatString, use1904Windowing);
		}
	}
}
