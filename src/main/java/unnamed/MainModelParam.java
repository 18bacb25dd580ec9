/*
 * Holds one config table row: its row number, its name, its integer config number, and the RegInfo
 * list that addRegInfo and removeReg edit in place.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One config table row with its registers; configNum is an int here, unlike DdrConfig.
 */
public class MainModelParam {
	private int modelConfigNum; // config表格行号
	private String modelConfigName; // config名称
	private int configNum; // 配置号
	private ArrayList<RegInfo> modelRegs = new ArrayList<RegInfo>();

	public void addRegInfo(RegInfo regInfo) {
		modelRegs.add(regInfo);
	}

	/**
	 * List.remove drops only the first equal entry and ignores one that is absent.
	 */
	public void removeReg(RegInfo regInfo) {
		modelRegs.remove(regInfo);
	}

	public int getModelConfigNum() {
		return modelConfigNum;
	}

	/**
	 * setModelNum writes modelConfigNum, which getModelConfigNum reads back.
	 */
	public void setModelNum(int modelConfigNum) {
		this.modelConfigNum = modelConfigNum;
	}

	public String getModelConfigName() {
		return modelConfigName;
	}

	/**
	 * setModelName writes modelConfigName, which getModelConfigName reads back.
	 */
	public void setModelName(String modelConfigName) {
		this.modelConfigName = modelConfigName;
	}

	public int getConfigNum() {
		return configNum;
	}

	public void setConfigNum(int configNum) {
		this.configNum = configNum;
	}

	/**
	 * Returns the live list; addReg and removeReg change whatever list setModelRegs last
	 * installed.
	 */
	public ArrayList<RegInfo> getModelRegs() {
		return modelRegs;
	}

	/**
	 * The list is stored by reference, so the add and remove methods then edit the caller's list
	 * directly.
	 */
	public void setModelRegs(ArrayList<RegInfo> modelRegList) {
		this.modelRegs = modelRegList;
	}

}
