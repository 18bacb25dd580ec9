/*
 * Plain holder for one selectable pin function of a pin mux register, filled through setters and
 * keyed by a combined register ID.
 */
package com.selnelor.hiregbin.model;

/**
 * One function a pin mux register can be set to, with the drive settings and the value that
 * select it. The functions of one register are grouped under its ID,
 * module + "_" + register + "_" + pin number, the key the pin mux table looks them up by (see
 * GlobleInfo.getRegisterFunction).
 */
public class FunctionParam {

	private static final String UNDER_LINE = "_";

	private String function;

	private String driver;

	private String slewRate;

	/**
	 * Stays 0 until setValue is called.
	 */
	private int value;

	private String pupd;

	private String registerName;

	/**
	 * Null until setCurRegInModuleID is called; no setter takes a finished ID.
	 */
	private String curRegInModuleID;

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public void setSlewRate(String slewRate) {
		this.slewRate = slewRate;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setPupd(String pupd) {
		this.pupd = pupd;
	}

	public String getRegisterName() {
		return registerName;
	}

	public void setRegisterName(String registerName) {
		this.registerName = registerName;
	}

	/**
	 * @return the ID of the register this function belongs to, module_register_pinNum
	 */
	public String getCurRegInModuleID() {
		return curRegInModuleID;
	}

	/**
	 * Sets the ID of the register this function belongs to. For example module "pin_mux_drv",
	 * register "gpio5_4_set" and pin "U18" give "pin_mux_drv_gpio5_4_set_U18".
	 */
	public void setCurRegInModuleID(String moduleName, String regName, String pinNum) {
		// Built by plain concatenation, so a null part becomes the text "null". Parts may hold
		// underscores themselves, so the ID cannot be split back into its three parts at the
		// underscores.
		this.curRegInModuleID = moduleName + UNDER_LINE + regName + UNDER_LINE + pinNum;
	}
}
