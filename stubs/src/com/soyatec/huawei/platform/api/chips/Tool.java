/*
 * Stand-in for the host platform that loads the plug-in (no registry serves it): a tool of a chip, with
 * the plug-ins it consists of and its parameters ("key=value,...").
 */
package com.soyatec.huawei.platform.api.chips;

import java.util.List;

public class Tool {

	private final List<String> containingPlugin;

	private final String param;

	public Tool(List<String> containingPlugin, String param) {
		this.containingPlugin = containingPlugin;
		this.param = param;
	}

	public List<String> getContainingPlugin() {
		return containingPlugin;
	}

	public String getParam() {
		return param;
	}
}
