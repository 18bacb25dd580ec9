/*
 * Carries everything the user chose in the panels in one object. It holds single choices such as
 * the CA mode, demo, DDR type and PHY, startup, custom demo name and table version, plus five
 * ordered maps filled one row at a time through the put methods. The map getters return the maps
 * themselves, not copies, so whatever a caller puts or removes through them is what the generator
 * later reads.
 */
package com.selnelor.hiregbin.model;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CaMode;
import unnamed.PinDemuxInfo;

/**
 * The user's choices in the panels, handed to the generator. The select maps keep their entries
 * in the order they were put, which is the order of the rows in the panel; their getters never
 * return null. Keys: the DDR parameter name for the DDR map, "MAC" plus the row index for the
 * MAC, PHY address and GPIO maps.
 */
public class BaseParam {

	/**
	 * Null until its setter is called, as is every single-choice field here. Nothing checks the
	 * values when they are set.
	 */
	private CaMode selectCA;

	private String selectDemoName;

	private String selectDdrType;

	private String selectDdrPhy;

	private String selectStartup;

	/**
	 * Independent of selectDemoName, so setting one leaves the other unchanged.
	 */
	private String customDemoName;

	private String tableVersion;

	/**
	 * Held by reference, so later changes to the same PinDemuxInfo object show up here.
	 */
	private PinDemuxInfo pinDemuxInfo;

	/**
	 * DDR parameter name to the item chosen for it.
	 */
	private final Map<String, String> selectDdrParamValueMap = new LinkedHashMap<String, String>();

	/**
	 * MAC row to the MAC type chosen for it.
	 */
	private final Map<String, String> selectMacValueMap = new LinkedHashMap<String, String>();

	/**
	 * MAC row to its PHY address, hexadecimal text without "0x".
	 */
	private final Map<String, String> selectPhyAddrValueMap = new LinkedHashMap<String, String>();

	/**
	 * MAC row to the GPIO group of its PHY reset pin, decimal text.
	 */
	private final Map<String, String> selectGpioGroupNumValueMap = new LinkedHashMap<String, String>();

	/**
	 * MAC row to the GPIO bit of its PHY reset pin, decimal text.
	 */
	private final Map<String, String> selectGpioBitsValueMap = new LinkedHashMap<String, String>();

	public CaMode getSelectCA() {
		return selectCA;
	}

	public void setSelectCA(CaMode selectCA) {
		this.selectCA = selectCA;
	}

	public String getSelectDemoName() {
		return selectDemoName;
	}

	public void setSelectDemoName(String selectDemoName) {
		this.selectDemoName = selectDemoName;
	}

	public String getSelectDdrType() {
		return selectDdrType;
	}

	public void setSelectDdrType(String selectDdrType) {
		this.selectDdrType = selectDdrType;
	}

	public String getSelectDdrPhy() {
		return selectDdrPhy;
	}

	public void setSelectDdrPhy(String selectDdrPhy) {
		this.selectDdrPhy = selectDdrPhy;
	}

	/**
	 * @return the startup chosen on the pin mux tab, null if none was set
	 */
	public String getSelectStartup() {
		return selectStartup;
	}

	public void setSelectStartup(String selectStartup) {
		this.selectStartup = selectStartup;
	}

	public String getCustomDemoName() {
		return customDemoName;
	}

	public void setCustomDemoName(String customDemoName) {
		this.customDemoName = customDemoName;
	}

	public String getTableVersion() {
		return tableVersion;
	}

	public void setTableVersion(String tableVersion) {
		this.tableVersion = tableVersion;
	}

	public PinDemuxInfo getPinDemuxInfo() {
		return pinDemuxInfo;
	}

	public void setPinDemuxInfo(PinDemuxInfo pinDemuxInfo) {
		this.pinDemuxInfo = pinDemuxInfo;
	}

	/**
	 * The maps are final and never replaced, so a reference taken from a getter stays valid for
	 * the life of the object. Nothing here clears them, so rows from an earlier fill stay until
	 * their keys are put again or removed through the getter.
	 */
	public Map<String, String> getSelectDdrParamValueMap() {
		return selectDdrParamValueMap;
	}

	/**
	 * A key put again keeps its place and takes the new value.
	 */
	public void putSelectDdrParamValueMap(String paramName, String value) {
		selectDdrParamValueMap.put(paramName, value);
	}

	public Map<String, String> getSelectMacValueMap() {
		return selectMacValueMap;
	}

	public void putSelectMacValueMap(String macName, String value) {
		selectMacValueMap.put(macName, value);
	}

	public Map<String, String> getSelectPhyAddrValueMap() {
		return selectPhyAddrValueMap;
	}

	/**
	 * The value is stored exactly as given. Nothing here checks it for hex digits or strips a 0x
	 * prefix.
	 */
	public void putSelectPhyAddrValueMap(String macName, String value) {
		selectPhyAddrValueMap.put(macName, value);
	}

	public Map<String, String> getSelectGpioGroupNumValueMap() {
		return selectGpioGroupNumValueMap;
	}

	public void putSelectGpioGroupNumValueMap(String macName, String value) {
		selectGpioGroupNumValueMap.put(macName, value);
	}

	public Map<String, String> getSelectGpioBitsValueMap() {
		return selectGpioBitsValueMap;
	}

	public void putSelectGpioBitsValueMap(String macName, String value) {
		selectGpioBitsValueMap.put(macName, value);
	}
}
