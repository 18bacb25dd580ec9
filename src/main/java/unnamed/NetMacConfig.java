/*
 * Holds one network MAC setup as plain fields with getters and setters: a name, an item count, two
 * strings and two string lists. Both lists start empty.
 */
package unnamed;

import java.util.ArrayList;

public class NetMacConfig {
	/**
	 * NET MAC名称
	 */
	private String netMacName;
	/**
	 * NET MAC数量
	 */
	private int netMacItemNum;

	/**
	 * net_phy_address
	 */
	private String netPhyAddressReg;

	/**
	 * net_reset_reg
	 */
	private String netResetPinReg;

	/**
	 * 每个网卡支持的型号
	 */
	private ArrayList<String> netModels = new ArrayList<String>();

	/**
	 * mac_model_reg
	 */
	private ArrayList<String> macModelRegs = new ArrayList<String>();

	public String getNetMacName() {
		return netMacName;
	}

	public void setNetMacName(String netMacName) {
		this.netMacName = netMacName;
	}

	public int getNetMacItemNum() {
		return netMacItemNum;
	}

	/**
	 * Any int is accepted, including zero or a negative count.
	 */
	public void setNetMacItemNum(int netMacItemNum) {
		this.netMacItemNum = netMacItemNum;
	}

	

	public String getNetPhyAddressReg() {
		return netPhyAddressReg;
	}

	public void setNetPhyAddressReg(String netPhyAddressReg) {
		this.netPhyAddressReg = netPhyAddressReg;
	}

	public String getNetResetPinReg() {
		return netResetPinReg;
	}

	public void setNetResetPinReg(String netResetPinReg) {
		this.netResetPinReg = netResetPinReg;
	}

	/**
	 * Returns the live list, so adding to it changes this object.
	 */
	public ArrayList<String> getNetModels() {
		return netModels;
	}

	/**
	 * Replaces the list reference itself; passing null makes the getter return null.
	 */
	public void setNetModels(ArrayList<String> netModel) {
		this.netModels = netModel;
	}

	public ArrayList<String> getMacModelRegs() {
		return macModelRegs;
	}

	/**
	 * Stores the given list as is; later changes to it show through the getter.
	 */
	public void setMacModelRegs(ArrayList<String> macModelRegList) {
		this.macModelRegs = macModelRegList;
	}

}
