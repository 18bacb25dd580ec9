/*
 * Holds one register entry: workbook, name, offset and absolute address, function, value, delay,
 * access kind, bit range, pin settings, and a parallel set of demo-specific values. It has no
 * logic of its own; callers fill it through setters and read it through getters. RegbinConfig
 * groups instances into per-parameter lists, filters them on workbook name and function, and
 * compares their absolute address and value against checked writes. Several setters are named
 * differently from their getters, and some fields have two setters that write the same field.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BaseRegisterInfo {

	private String workbookName;

	private String regName;

	/**
	 * Written only by setOffsetAddress; the absolute address is stored separately and is not
	 * derived from this value here.
	 */
	private int regOffsetAddress;

	/**
	 * Set through setRegAddress and compared with a written address in
	 * RegbinConfig.isComboValueValid.
	 */
	private int regAbsoluteAddress;

	private String regFunction;

	private int regValue;

	private int regDelay;

	private RegAccess regReadOrWrite;

	private int regBit;

	private int regStartBit;

	private int regAttribute;

	private String regOtherMessage;

	private String layerDriver;
	private String layerPupd;

	private String layerSlewRate;

	private int layerValue;

	/**
	 * Held by reference and set through setLayers2, so later changes to the passed PinConfig show
	 * through the getter.
	 */
	private PinConfig regLayers2;

	/**
	 * Set through setLayers4 and read through getRegLayers4and6.
	 */
	private PinConfig regLayers4and6;

	private String regPinNum;

	/**
	 * Created empty by the constructor, so the getter returns a non-null map unless the setter is
	 * given null; the getter hands out the live map, so callers' puts change this object.
	 */
	private Map<String, String> demoSelectFunValue;

	/**
	 * The demo fields start at -1 or RegAccess.INVALID rather than Java's default 0, so a value of
	 * 0 set by a caller can be told apart from one never set.
	 */
	private int demoRegValue = -1;

	private int demoRegDelay = -1;

	private RegAccess demoRegReadOrWrite = RegAccess.INVALID;

	private int demoRegBit = -1;

	private int demoRegStartBit = -1;

	private boolean needHideReg = false;
	
	public BaseRegisterInfo() {
		demoSelectFunValue = new HashMap<>();
	}

	public String getWorkbookName() {
		return workbookName;
	}

	/**
	 * The only setter for workbookName, despite its name; RegbinConfig.getUniqueRegFunctions calls
	 * contains() on that name for V550-series targets, so that path needs it non-null.
	 */
	public void setPageName(String workbookName) {
		this.workbookName = workbookName;
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		this.regName = regName;
	}

	public int getRegOffsetAddress() {
		return regOffsetAddress;
	}

	public void setOffsetAddress(int regOffsetAddress) {
		this.regOffsetAddress = regOffsetAddress;
	}

	public String getRegFunction() {
		return regFunction;
	}

	public void setRegFunction(String regFunction) {
		this.regFunction = regFunction;
	}

	public int getRegValue() {
		return regValue;
	}

	public void setRegValue(int regValue) {
		this.regValue = regValue;
	}

	public int getRegAbsoluteAddress() {
		return regAbsoluteAddress;
	}

	/**
	 * Sets regAbsoluteAddress, which getRegAbsoluteAddress returns.
	 */
	public void setRegAddress(int regAbsoluteAddress) {
		this.regAbsoluteAddress = regAbsoluteAddress;
	}

	public int getRegDelay() {
		return regDelay;
	}

	public void setRegDelay(int regDelay) {
		this.regDelay = regDelay;
	}
	/**
	 * Alias that delegates to setRegDelay, so both names write one field; setReadOrWrite, setBit
	 * and setStartBit below follow the same pattern.
	 */
	public void setDelay(int regDelay) { setRegDelay(regDelay); }

	public RegAccess getRegReadOrWrite() {
		return regReadOrWrite;
	}

	public void setRegReadOrWrite(RegAccess regReadOrWrite) {
		this.regReadOrWrite = regReadOrWrite;
	}
	public void setReadOrWrite(RegAccess regReadOrWrite) { setRegReadOrWrite(regReadOrWrite); }

	public int getRegBit() {
		return regBit;
	}

	public void setRegBit(int regBit) {
		this.regBit = regBit;
	}
	public void setBit(int regBit) { setRegBit(regBit); }

	public int getRegStartBit() {
		return regStartBit;
	}

	public void setRegStartBit(int regStartBit) {
		this.regStartBit = regStartBit;
	}
	public void setStartBit(int regStartBit) { setRegStartBit(regStartBit); }

	public int getRegAttribute() {
		return regAttribute;
	}

	public void setRegAttribute(int regAttribute) {
		this.regAttribute = regAttribute;
	}

	public String getRegOtherMessage() {
		return regOtherMessage;
	}

	public void setRegOtherMessage(String regOtherMessage) {
		this.regOtherMessage = regOtherMessage;
	}

	public String getLayerDriver() {
		return layerDriver;
	}

	public void setLayerDriver(String layerDriver) {
		this.layerDriver = layerDriver;
	}

	public String getLayerSlewRate() {
		return layerSlewRate;
	}

	public void setLayerSlewRate(String layerSlewRate) {
		this.layerSlewRate = layerSlewRate;
	}

	public int getLayerValue() {
		return layerValue;
	}

	public void setLayerValue(int layerValue) {
		this.layerValue = layerValue;
	}

	public PinConfig getRegLayers2() {
		return regLayers2;
	}

	public void setLayers2(PinConfig regLayers2) {
		this.regLayers2 = regLayers2;
	}

	public PinConfig getRegLayers4and6() {
		return regLayers4and6;
	}

	public void setLayers4(PinConfig regLayers4and6) {
		this.regLayers4and6 = regLayers4and6;
	}

	public String getRegPinNum() {
		return regPinNum;
	}

	/**
	 * Stores the value that getRegPinNum returns.
	 */
	public void setPinMux(String regPinNum) {
		this.regPinNum = regPinNum;
	}

	public Map<String, String> getDemoSelectFunValue() {
		return demoSelectFunValue;
	}

	public void setDemoSelectFunValue(Map<String, String> demoSelectFunValue) {
		this.demoSelectFunValue = demoSelectFunValue;
	}

	public int getDemoRegValue() {
		return demoRegValue;
	}

	public void setDemoRegValue(int demoRegValue) {
		this.demoRegValue = demoRegValue;
	}

	public int getDemoRegDelay() {
		return demoRegDelay;
	}

	public void setDemoRegDelay(int demoRegDelay) {
		this.demoRegDelay = demoRegDelay;
	}

	public RegAccess getDemoRegReadOrWrite() {
		return demoRegReadOrWrite;
	}

	public void setDemoRegReadOrWrite(RegAccess demoRegReadOrWrite) {
		this.demoRegReadOrWrite = demoRegReadOrWrite;
	}

	public int getDemoRegBit() {
		return demoRegBit;
	}

	public void setDemoRegBit(int demoRegBit) {
		this.demoRegBit = demoRegBit;
	}

	public int getDemoRegStartBit() {
		return demoRegStartBit;
	}

	public void setDemoRegStartBit(int demoRegStartBit) {
		this.demoRegStartBit = demoRegStartBit;
	}

	public boolean isNeedHideReg() {
		return needHideReg;
	}

	public void setNeedHideReg(boolean needHideReg) {
		this.needHideReg = needHideReg;
	}

    public String getLayerPupd() {
        return layerPupd;
    }

    public void setLayerPupd(String layerPupd) {
        this.layerPupd = layerPupd;
    }

}
