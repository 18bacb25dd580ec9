/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): a chip and the tools
 * that the host offers for it.
 */
package com.soyatec.huawei.platform.api.chips;

import java.util.ArrayList;

public class Chip {

	private String name;

	private final ArrayList<Tool> toolList = new ArrayList<Tool>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Tool> getToolList() {
		return toolList;
	}
}
