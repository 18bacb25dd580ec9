/*
 * Holds one network configuration row: its row and configuration numbers, a name, register
 * references for the PHY address and reset pin, and a list of model names.
 */
package unnamed;

import java.util.ArrayList;

public class NetConfig {
	private int netconfigNum; // netconfig表格行号
	private int configNum; // 配置号
	private String netconfigName; // netconfig名称
	private RegInfo netPhyAddr;
	private RegInfo netResetPin;
	private ArrayList<String> netModels = new ArrayList<String>();

	public void addModel(String model) {
		netModels.add(model);
	}

	/**
	 * Removes only the first equal model string, and does nothing if it is absent.
	 */
	public void removeModel(String model) {
		netModels.remove(model);
	}

	public int getNetconfigNum() {
		return netconfigNum;
	}

	public void setNetconfigNum(int netconfigNum) {
		this.netconfigNum = netconfigNum;
	}

	public int getConfigNum() {
		return configNum;
	}

	public void setConfigNum(int configNum) {
		this.configNum = configNum;
	}

	public String getNetconfigName() {
		return netconfigName;
	}

	public void setNetconfigName(String netconfigName) {
		this.netconfigName = netconfigName;
	}

	/**
	 * Returns the live list, so edits made through it change this configuration.
	 */
	public ArrayList<String> getModelList() {
		return netModels;
	}

	public void setNetModels(ArrayList<String> netModelList) {
		this.netModels = netModelList;
	}

	public RegInfo getNetPhyAddr() {
		return netPhyAddr;
	}

	public void setPhyAddrReg(RegInfo netPhyAddr) {
		this.netPhyAddr = netPhyAddr;
	}

	public RegInfo getNetResetPin() {
		return netResetPin;
	}

	public void setResetPinReg(RegInfo netResetPin) {
		this.netResetPin = netResetPin;
	}

}
