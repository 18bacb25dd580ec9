/*
 * Holds one ddr_paramter table row: its row number, its name, its config number as text, and a
 * RegInfo list that addRegInfo, removeReg and clearRegs edit in place.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One row of the ddr_paramter table and its registers; the config number is kept as text, not as
 * an int.
 */
public class MainDdrParam {
	private int ddrParamNum; // ddr_paramter表格行号
	private String ddrParamName; // ddr_paramter表格名称
	private String configNum; // 配置号
	/**
	 * The list starts empty, so addRegInfo works without an earlier setRegs call; after
	 * setRegs(null), the add, remove and clear methods throw NullPointerException.
	 */
	private ArrayList<RegInfo> regs = new ArrayList<RegInfo>();

	public void addRegInfo(RegInfo regInfo) {
		regs.add(regInfo);
	}

	/**
	 * Removes only the first equal entry; an entry that is not present is ignored.
	 */
	public void removeReg(RegInfo regInfo) {
		regs.remove(regInfo);
	}

	/**
	 * Empties whichever list is currently installed, including one a caller passed to setRegs.
	 */
	public void clearRegs() {
		regs.clear();
	}

	public int getDdrParamNum() {
		return ddrParamNum;
	}

	public void setDdrParamNum(int ddrParamNum) {
		this.ddrParamNum = ddrParamNum;
	}

	public String getDdrParamName() {
		return ddrParamName;
	}

	public void setDdrParamName(String ddrParamName) {
		this.ddrParamName = ddrParamName;
	}

	public String getConfigNum() {
		return configNum;
	}

	public void setConfigNum(String configNum) {
		this.configNum = configNum;
	}

	/**
	 * Returns the live list, so changes made by callers show up in this config.
	 */
	public ArrayList<RegInfo> getRegs() {
		return regs;
	}

	/**
	 * Keeps the given list by reference; later addReg and removeReg calls act on it.
	 */
	public void setRegs(ArrayList<RegInfo> ddrRegList) {
		this.regs = ddrRegList;
	}

}
