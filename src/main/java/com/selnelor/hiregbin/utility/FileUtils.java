/*
 * Wraps java.nio file reading, writing, copying, creating, deleting and appending so that callers
 * get null or false instead of an exception, with the cause printed to standard error. Every
 * writing path first runs makeParentFolders, so a target inside a folder that does not exist yet
 * can still be written. toAbsolutePath ties relative paths to the tool folder from HiToolUtils,
 * and calling it creates that folder when it is missing.
 */
package com.selnelor.hiregbin.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers. Except copy, they report failure through their result rather than a checked
 * exception.
 */
public class FileUtils {

	/**
	 * Holds only static helpers and is not meant to be instantiated.
	 */
	private FileUtils() {
	}

	/**
	 * The whole content of the file, or null when the path is null or the file cannot be read.
	 */
	public static byte[] readAllBytes(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		// A folder or a missing path gives null here without any exception, so a null result
		// covers both absent and unreadable files.
		if (!file.isFile()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes data to the file, replacing any old content and creating missing parent folders.
	 * Returns true on success.
	 */
	public static boolean writeAllBytes(byte[] data, String path) {
		if (data == null || path == null) {
			return false;
		}
		File file = new File(path);
		makeParentFolders(file);
		try {
			// Files.write with no options creates the file, or truncates an existing one before
			// writing.
			Files.write(file.toPath(), data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies src to dst byte for byte, replacing dst if it exists.
	 */
	public static void copy(File src, File dst) throws IOException {
		makeParentFolders(dst);
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Creates the file empty, with its missing parent folders, unless it exists. Returns true
	 * when the file exists afterwards.
	 */
	public static boolean createFile(File file) {
		if (file == null) {
			return false;
		}
		if (file.exists()) {
			return true;
		}
		makeParentFolders(file);
		try {
			// createNewFile returns false when the file appeared between the exists check and this
			// call, and the second exists check turns that case into success.
			return file.createNewFile() || file.exists();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Deletes the file. Returns true when it no longer exists.
	 */
	public static boolean deleteFile(File file) {
		if (file == null) {
			return false;
		}
		if (!file.exists()) {
			return true;
		}
		// Returns false when the file remains, for example a non-empty folder, which File.delete
		// does not remove.
		return file.delete();
	}

	/**
	 * True when the path names an existing file or folder.
	 */
	public static boolean isExists(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Resolves a relative path against the tool folder (HiToolUtils.getInstallPath()). An
	 * absolute path is returned unchanged.
	 */
	public static String toAbsolutePath(String relativePath) {
		if (relativePath == null) {
			return null;
		}
		File file = new File(relativePath);
		if (file.isAbsolute()) {
			return file.getPath();
		}
		// Example: with the tool folder /opt/tool, "logs/run.txt" becomes
		// "/opt/tool/logs/run.txt".
		return new File(HiToolUtils.getInstallPath(), relativePath).getAbsolutePath();
	}

	/**
	 * Appends the text (UTF-8) to the end of the file, creating the file and its parent folders
	 * when missing. Returns true on success.
	 */
	public static boolean saveItemToFile(File file, String text) {
		if (file == null || text == null) {
			return false;
		}
		makeParentFolders(file);
		OutputStream out = null;
		try {
			// The true argument opens the file in append mode, so repeated calls add text after
			// the earlier content rather than replacing it.
			out = new FileOutputStream(file, true);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void makeParentFolders(File file) {
		// getAbsoluteFile is taken first because a bare file name has a null parent. The result of
		// mkdirs is ignored, so a folder that cannot be made shows up only when the later write
		// fails.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}
}
