/*
 * Holds one ddr_phy table row: its row number, its name, its config number as text, and the page
 * names linked to it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One row of the ddr_phy table; config number is text and pageNames starts as an empty list.
 */
public class MainDdrPhy {
	private int ddrPhyNum; // ddr_phy表格行号
	private String ddrPhyName; // ddr_phy表格名称
	private String configNum; // 配置号
	/**
	 * The list starts empty, so getPageNames returns a usable list until setPageNames stores
	 * something else.
	 */
	private ArrayList<String> pageNames = new ArrayList<String>();

	public int getDdrPhyNum() {
		return ddrPhyNum;
	}

	public void setDdrPhyNum(int ddrPhyNum) {
		this.ddrPhyNum = ddrPhyNum;
	}

	public String getDdrPhyName() {
		return ddrPhyName;
	}

	public void setDdrPhyName(String ddrPhyName) {
		this.ddrPhyName = ddrPhyName;
	}

	public String getConfigNum() {
		return configNum;
	}

	public void setConfigNum(String configNum) {
		this.configNum = configNum;
	}

	/**
	 * The returned list is the one this object holds, so callers can fill it in place.
	 */
	public ArrayList<String> getPageNames() {
		return pageNames;
	}

	/**
	 * The list is kept by reference, so later edits by the caller show through getPageNames.
	 */
	public void setPageNames(ArrayList<String> pageNames) {
		this.pageNames = pageNames;
	}

}
