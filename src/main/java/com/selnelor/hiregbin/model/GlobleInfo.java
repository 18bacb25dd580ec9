/*
 * Static, never-instantiated holder of state that the tool's parts share: fixed colours, a dirty
 * flag, the function lists of each pin mux register, and a read-only table of GPIO line offsets.
 * The flag is volatile and the register table synchronized, so both can be read and written from
 * different threads. The offset table is built once in the static block and never changes.
 */
package com.selnelor.hiregbin.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Color;

/**
 * State shared by the whole tool: the colours of the panels, the flag that tells whether the
 * panels were edited since the last file was made, the selectable functions of each pin mux
 * register, and the layout of a GPIO group's registers.
 */
public class GlobleInfo {

	/*
	 * The colours need no device: they are neither bound to the UI thread nor to be disposed, and
	 * this class can be loaded where no display exists.
	 */
	public static final Color white = new Color(255, 255, 255);

	/**
	 * Light gray, for the placeholder text of empty fields.
	 */
	public static final Color gray = new Color(192, 192, 192);

	public static final Color black = new Color(0, 0, 0);

	public static final Color red = new Color(255, 0, 0);

	/**
	 * Number of lines in a GPIO group.
	 */
	private static final int GPIO_LINE_COUNT = 8;

	/**
	 * "GPIOX_k" to the offset of line k's data register from the group base, k = 0..7, in that
	 * order. In the PL061 layout the data register is addressed through a mask made of address
	 * bits 9..2, so line k alone is read and written at 4 << k (0x4, 0x8, ... 0x200); the
	 * direction register follows at 0x400.
	 */
	private static final Map<String, Integer> GPIOX_DATA_MAP;

	static {
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		for (int line = 0; line < GPIO_LINE_COUNT; line++) {
			// GPIOX_3, for example, maps to 4 << 3 = 32 (0x20). Insertion order keeps GPIOX_0
			// first and GPIOX_7 last.
			map.put("GPIOX_" + line, Integer.valueOf(4 << line));
		}
		// Wrapped read-only so that no caller can alter the one table that every caller shares.
		GPIOX_DATA_MAP = Collections.unmodifiableMap(map);
	}

	/**
	 * Set by any edit in the panels, cleared when a file is made or the edits are dropped.
	 */
	private static volatile boolean needSave = false;

	/**
	 * Register ID (module_register_pinNum) to the functions that register can be set to.
	 */
	private static final Map<String, List<FunctionParam>> registerFunction = Collections
			.synchronizedMap(new HashMap<String, List<FunctionParam>>());

	private GlobleInfo() {
	}

	public static boolean isNeedSave() {
		return needSave;
	}

	public static void setNeedSave(boolean needSave) {
		GlobleInfo.needSave = needSave;
	}

	/**
	 * @return the functions of every pin mux register loaded so far, by register ID; read only
	 */
	public static Map<String, List<FunctionParam>> getRegisterFunction() {
		// A live read-only view, so entries added later by setRegisterFunction show through it.
		// The lists inside are the ones that were passed in; this class makes no copies.
		return Collections.unmodifiableMap(registerFunction);
	}

	/**
	 * Sets the functions of a register, replacing any list held for the same ID.
	 * 
	 * @param curRegInModuleID the register ID, module_register_pinNum
	 * @param functions the functions of that register
	 */
	public static void setRegisterFunction(String curRegInModuleID, List<FunctionParam> functions) {
		// The last writer wins for an ID, and a list set earlier for that ID is dropped from the
		// table.
		registerFunction.put(curRegInModuleID, functions);
	}

	/**
	 * The data registers of a GPIO group's lines: "GPIOX_0" to "GPIOX_7", each mapped to its
	 * offset from the group base. Callers replace the "X" with the group number ("GPIO5_3") or
	 * take the key from a line number ("GPIOX_" + 3). The map is read only.
	 */
	public static Map<String, Integer> getGpioXDataMap() {
		return GPIOX_DATA_MAP;
	}
}
