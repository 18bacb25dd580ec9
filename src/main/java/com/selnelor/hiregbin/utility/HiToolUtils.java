/*
 * Finds the tool's working folder from a system property or from the user's home folder, and
 * detects a Linux host from os.name. getInstallPath reads the property again on every call, so a
 * change made at runtime takes effect on the next call.
 */
package com.selnelor.hiregbin.utility;

import java.io.File;
import java.util.Locale;

/**
 * Tool environment: the working folder and the platform.
 */
public class HiToolUtils {

	/** System property that names the tool folder; unset means "&lt;user.home&gt;/.hiregbin". */
	public static final String INSTALL_PATH_PROPERTY = "hiregbin.install.path";

	private static final String DEFAULT_FOLDER = ".hiregbin";

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private HiToolUtils() {
	}

	/**
	 * The writable tool folder that holds logs/ and the temp files, without a trailing
	 * separator. It is the folder named by the system property "hiregbin.install.path" if set,
	 * else "&lt;user.home&gt;/.hiregbin". The folder is created when missing.
	 */
	public static String getInstallPath() {
		String path = System.getProperty(INSTALL_PATH_PROPERTY);
		File folder;
		// A blank or whitespace-only property counts as unset, and spaces around a set value are
		// trimmed off the folder name.
		if (path != null && path.trim().length() > 0) {
			folder = new File(path.trim());
		} else {
			folder = new File(System.getProperty("user.home"), DEFAULT_FOLDER);
		}
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder.getAbsolutePath();
	}

	/**
	 * True when running on Linux.
	 */
	public static boolean isLinux() {
		String osName = System.getProperty("os.name", "");
		// Locale.ENGLISH keeps the lowercasing independent of the default locale.
		return osName.toLowerCase(Locale.ENGLISH).contains("linux");
	}
}
