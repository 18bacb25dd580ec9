/*
 * Builds Apache POI cell styles for a workbook: solid colour fill, centred text, thin borders on
 * all four sides and a black 9-point font. Each colour getter creates a new style in the given
 * workbook, stores it in its static field in place of any earlier one and returns it.
 * setFontForCell does the font step for each getter and can also be called on any style. Styles
 * and fonts belong to the workbook that made them, so results should be used only in that
 * workbook.
 */
package com.selnelor.hiregbin.utility;

import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelStyleUtils {
    private static CellStyle lightBuleStyle = null;
    private static CellStyle lightYellowStyle = null;
    private static CellStyle lightOrangeStyle = null;
    private static CellStyle lightGreenStyle = null;

    private ExcelStyleUtils() {
    }

    public static CellStyle getLightBuleStyle(Workbook workbook) {
        // A new style is created on every call, even for the same workbook, so repeated calls add
        // more styles to it.
        lightBuleStyle = workbook.createCellStyle();
        // The fill colour is given as a palette index, and it only shows because the fill pattern
        // is set to solid foreground.
        lightBuleStyle.setFillForegroundColor((short) 41);
        lightBuleStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        lightBuleStyle.setAlignment(CellStyle.ALIGN_CENTER);

        lightBuleStyle.setBorderBottom(CellStyle.BORDER_THIN);
        lightBuleStyle.setBorderLeft(CellStyle.BORDER_THIN);
        lightBuleStyle.setBorderRight(CellStyle.BORDER_THIN);
        lightBuleStyle.setBorderTop(CellStyle.BORDER_THIN);

        setFontForCell(workbook, lightBuleStyle);

        return lightBuleStyle;
    }

    public static CellStyle getLightYellowStyle(Workbook workbook) {
        lightYellowStyle = workbook.createCellStyle();
        lightYellowStyle.setFillForegroundColor((short) 26);
        lightYellowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        lightYellowStyle.setAlignment(CellStyle.ALIGN_CENTER);

        lightYellowStyle.setBorderBottom(CellStyle.BORDER_THIN);
        lightYellowStyle.setBorderLeft(CellStyle.BORDER_THIN);
        lightYellowStyle.setBorderRight(CellStyle.BORDER_THIN);
        lightYellowStyle.setBorderTop(CellStyle.BORDER_THIN);

        setFontForCell(workbook, lightYellowStyle);

        return lightYellowStyle;
    }

    public static CellStyle getLightOrangeStyle(Workbook workbook) {
        lightOrangeStyle = workbook.createCellStyle();
        lightOrangeStyle.setFillForegroundColor((short) 47);
        lightOrangeStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        lightOrangeStyle.setAlignment(CellStyle.ALIGN_CENTER);

        lightOrangeStyle.setBorderBottom(CellStyle.BORDER_THIN);
        lightOrangeStyle.setBorderLeft(CellStyle.BORDER_THIN);
        lightOrangeStyle.setBorderRight(CellStyle.BORDER_THIN);
        lightOrangeStyle.setBorderTop(CellStyle.BORDER_THIN);

        setFontForCell(workbook, lightOrangeStyle);

        return lightOrangeStyle;
    }

    public static CellStyle getGreenStyle(Workbook workbook) {
        lightGreenStyle = workbook.createCellStyle();
        lightGreenStyle.setFillForegroundColor((short) 50);
        lightGreenStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);

        lightGreenStyle.setAlignment(CellStyle.ALIGN_CENTER);

        lightGreenStyle.setBorderBottom(CellStyle.BORDER_THIN);
        lightGreenStyle.setBorderLeft(CellStyle.BORDER_THIN);
        lightGreenStyle.setBorderRight(CellStyle.BORDER_THIN);
        lightGreenStyle.setBorderTop(CellStyle.BORDER_THIN);

        setFontForCell(workbook, lightGreenStyle);

        return lightGreenStyle;
    }

    public static void setFontForCell(Workbook workbook, CellStyle cellStyle) {
        // Each call adds a new font to the workbook and sets it on the given style, replacing the
        // style's previous font.
        Font font = workbook.createFont();
        font.setColor(HSSFColor.BLACK.index);
        font.setFontHeightInPoints((short) 9);

        cellStyle.setFont(font);
    }
}
