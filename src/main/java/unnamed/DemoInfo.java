/*
 * Describes one demo entry: name, item number, DDR bus width, PCB layers, capacity, type and PHY,
 * CA mode, startup, chip name, MAC model values, PHY addresses, and a free-form name-to-value
 * parameter map. It is plain storage filled by setters. The lists and the map start empty, and
 * getters return the live collections, so edits made through a getter change this object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DemoInfo {
	
	private String demoName;
	
	private int demoItemNum;
	
	private int demoFddr;
	
	private String demoType;
	
	private ArrayList<String> macModelValueList = new ArrayList<>();
	
	private String ddrBuswidth;
	
	private String ddrPCBLayers;
	
	private CaMode ca;
	
	private String startup;
	
	private String ddrCapacity;
	
	private String chipName;
    
    /**
     * Extra named parameters; putDynamicParam replaces the value for a name already present, so
     * the last put wins.
     */
    private Map<String, String> dynamicParamMap = new HashMap<>();
	
	private String ddrType;
	
	private ArrayList<String> phyAddrList = new ArrayList<>();
	
	/**
	 * Adds to whatever map is current; if setDynamicParamMap stored null, this call throws
	 * NullPointerException.
	 */
	public void putDynamicParam(String name, String value) {
		dynamicParamMap.put(name, value);
	}
	
	public String getDemoName() {
		return demoName;
	}

	public void setDemoName(String demoName) {
		this.demoName = demoName;
	}

	public String getDdrBuswidth() {
		return ddrBuswidth;
	}

	public void setDdrBuswidth(String ddrBuswidth) {
		this.ddrBuswidth = ddrBuswidth;
	}

	public String getDdrPCBLayers() {
		return ddrPCBLayers;
	}

	public void setDdrPCBLayers(String ddrPCBLayers) {
		this.ddrPCBLayers = ddrPCBLayers;
	}

	public CaMode getCa() {
		return ca;
	}

	public void setCa(CaMode ca) {
		this.ca = ca;
	}

	public String getStartup() {
		return startup;
	}

	public void setStartup(String startup) {
		this.startup = startup;
	}

	public String getDdrCapacity() {
		return ddrCapacity;
	}

	public void setDdrCapacity(String ddrCapacity) {
		this.ddrCapacity = ddrCapacity;
	}

	public int getDemoItemNum() {
		return demoItemNum;
	}

	public void setDemoItemNum(int demoItemNum) {
		this.demoItemNum = demoItemNum;
	}

	public int getDemoFddr() {
		return demoFddr;
	}

	public void setDemoFddr(int demoFddr) {
		this.demoFddr = demoFddr;
	}

	public ArrayList<String> getMacModelValueList() {
		return macModelValueList;
	}

	public void setMacModelValueList(ArrayList<String> macModelValueList) {
		this.macModelValueList = macModelValueList;
	}

	public String getDemoType() {
		return demoType;
	}

	public void setDemoType(String demoType) {
		this.demoType = demoType;
	}

	public String getChipName() {
		return chipName;
	}

	public void setChipName(String chipName) {
		this.chipName = chipName;
	}

	public Map<String, String> getDynamicParamMap() {
		return dynamicParamMap;
	}

	public void setDynamicParamMap(Map<String, String> dynamicParamMap) {
		this.dynamicParamMap = dynamicParamMap;
	}

	public String getDdrType() {
		return ddrType;
	}

	public void setDdrType(String ddrType) {
		this.ddrType = ddrType;
	}

	public ArrayList<String> getPhyAddrList() {
		return phyAddrList;
	}

	public void setPhyAddrList(ArrayList<String> phyAddrList) {
		this.phyAddrList = phyAddrList;
	}

	public String getDdrPhy() {
		return ddrPhy;
	}

	/**
	 * Only setter for ddrPhy, whose field is declared below; Java allows a field to be declared
	 * after the methods that use it.
	 */
	public void setDdrPhyName(String ddrPhy) {
		this.ddrPhy = ddrPhy;
	}

	private String ddrPhy;
	
}
