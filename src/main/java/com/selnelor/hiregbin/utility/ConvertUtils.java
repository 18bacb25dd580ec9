/*
 * Formats the current local time as a fixed-layout text stamp. A new SimpleDateFormat is built on
 * each call, so no formatter state is shared between calls or threads.
 */
package com.selnelor.hiregbin.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversion helpers.
 */
public class ConvertUtils {

	/** Time stamp layout written into generated files, e.g. "2017/04/12 08:30:05". */
	private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private ConvertUtils() {
	}

	/**
	 * The current local time as "yyyy/MM/dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}
}
