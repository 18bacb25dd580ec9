/*
 * Parses and writes a simple text format of sections holding key=value pairs. Reading fills a map
 * of ordered maps owned by each instance, so TextReader objects are independent of each other.
 * Writing goes through one static map shared by every caller: initCreateFile must come first to
 * drop leftovers, then addSecion and addParam fill the map, and writeNewListToFile renders it.
 * Each static method is synchronized, but two threads that interleave whole build sequences still
 * mix their sections. Both sides use getOrCreateSection, which keeps sections in first-insertion
 * order.
 */
package com.selnelor.hiregbin.utility;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The .config text saved next to a v120 bin. It holds sections, each a "[Section]" line followed
 * by "key=value" lines, with a blank line between sections:
 *
 * <pre>
 * [ConfigName]
 * ConfigName=demo_ddr3.config
 *
 * [Startup]
 * Startup=spi
 * </pre>
 *
 * An instance reads such a file (new TextReader(path), then getValue(section, key)). The static
 * methods build a new file: initCreateFile, addSecion, addParam, then writeNewListToFile.
 */
public class TextReader {

	private static final String LINE_END = "\r\n";

	/** Sections of the file being built by the static writer, in insertion order. */
	private static final Map<String, Map<String, String>> newSectionList = new LinkedHashMap<String, Map<String, String>>();

	/** Sections read from the file, in file order. */
	private final Map<String, Map<String, String>> sectionMap = new LinkedHashMap<String, Map<String, String>>();

	/**
	 * Reads the .config file at path. Blank lines and lines starting with '#' or ';' are skipped,
	 * and "key=value" lines before the first section go to the section "". A key repeated in a
	 * section keeps its last value.
	 *
	 * @throws IOException when the file cannot be read
	 */
	public TextReader(String path) throws IOException {
		if (path == null) {
			throw new IOException("No config file given");
		}
		// Files.readAllBytes throws IOException for a missing or unreadable file, and the
		// constructor passes it on. The bytes are decoded as UTF-8 whatever the platform charset
		// is.
		byte[] content = Files.readAllBytes(new File(path).toPath());
		String text = new String(content, StandardCharsets.UTF_8);
		// a leading byte order mark is not part of the first line
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		Map<String, String> currentSection = null;
		// Splitting on CRLF, CR or LF accepts line endings from any platform, and String.split
		// drops trailing empty pieces.
		for (String rawLine : text.split("\r\n|\r|\n")) {
			String line = rawLine.trim();
			// Comment markers count only at the start of a trimmed line, so "a=b # c" keeps the
			// value "b # c".
			if (line.isEmpty() || line.startsWith("#") || line.startsWith(";")) {
				continue;
			}
			// A repeated section header reopens the same map, so its keys merge with those seen
			// earlier in the file.
			if (line.startsWith("[") && line.endsWith("]")) {
				currentSection = getOrCreateSection(sectionMap, line.substring(1, line.length() - 1).trim());
				continue;
			}
			// Only the first '=' splits the line, so "a=b=c" gives key "a" and value "b=c".
			int equalIndex = line.indexOf('=');
			if (equalIndex < 0) {
				continue;
			}
			if (currentSection == null) {
				currentSection = getOrCreateSection(sectionMap, "");
			}
			String key = line.substring(0, equalIndex).trim();
			String value = line.substring(equalIndex + 1).trim();
			currentSection.put(key, value);
		}
	}

	/**
	 * The value of key in section, or null when the section or the key is absent. Names match
	 * exactly.
	 */
	public String getValue(String section, String key) {
		if (section == null || key == null) {
			return null;
		}
		// Example: after reading "[Startup]" and "Startup=spi", getValue("Startup", "Startup")
		// gives "spi", while getValue("startup", "Startup") gives null.
		Map<String, String> params = sectionMap.get(section);
		if (params == null) {
			return null;
		}
		return params.get(key);
	}

	/**
	 * Starts a new file: forgets every section added before.
	 */
	public static synchronized void initCreateFile() {
		newSectionList.clear();
	}

	/**
	 * Adds an empty section at the end of the new file. A section that already exists is kept
	 * with its entries and its place.
	 */
	public static synchronized void addSecion(String section) {
		getOrCreateSection(newSectionList, section == null ? "" : section);
	}

	/**
	 * Adds "key=value" to the section of the new file, creating the section at the end when it
	 * does not exist. A key already in the section gets the new value in its old place. A null
	 * value is written as an empty one.
	 */
	public static synchronized void addParam(String section, String key, String value) {
		Map<String, String> params = getOrCreateSection(newSectionList, section == null ? "" : section);
		params.put(key == null ? "" : key, value == null ? "" : value);
	}

	/**
	 * Writes the new file to path, replacing any old content and creating missing parent
	 * folders. Returns true on success.
	 */
	public static synchronized boolean writeNewListToFile(String path) {
		if (path == null) {
			return false;
		}
		StringBuilder text = new StringBuilder();
		boolean first = true;
		// Sections come out in insertion order, and keys in the order they were first added,
		// because both levels are LinkedHashMap. A blank line goes between sections, but not
		// before the first section or after the last.
		for (Map.Entry<String, Map<String, String>> section : newSectionList.entrySet()) {
			if (!first) {
				text.append(LINE_END);
			}
			first = false;
			text.append('[').append(section.getKey()).append(']').append(LINE_END);
			for (Map.Entry<String, String> param : section.getValue().entrySet()) {
				text.append(param.getKey()).append('=').append(param.getValue()).append(LINE_END);
			}
		}
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// newOutputStream with no options creates or truncates the file, and try-with-resources
		// closes it even when the write fails.
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			out.write(text.toString().getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static Map<String, String> getOrCreateSection(Map<String, Map<String, String>> sections, String name) {
		Map<String, String> params = sections.get(name);
		if (params == null) {
			params = new LinkedHashMap<String, String>();
			sections.put(name, params);
		}
		return params;
	}
}
