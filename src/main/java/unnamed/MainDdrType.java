/*
 * Holds one ddr_type table row: its row number, its name, its config number as text, and the page
 * names linked to it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One row of the ddr_type table; config number is text and pageNames starts as an empty list.
 */
public class MainDdrType {
	private int ddrTypeNum; // ddr_type表格行号
	private String ddrTypeName; // ddr_type表格名称
	private String configNum; // 配置号
	/**
	 * The list starts empty, so getPageNames returns a usable list until setPageNames stores
	 * something else.
	 */
	private ArrayList<String> pageNames = new ArrayList<String>();

	public int getDdrTypeNum() {
		return ddrTypeNum;
	}

	public void setDdrTypeNum(int ddrTypeNum) {
		this.ddrTypeNum = ddrTypeNum;
	}

	public String getDdrTypeName() {
		return ddrTypeName;
	}

	public void setDdrTypeName(String ddrTypeName) {
		this.ddrTypeName = ddrTypeName;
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
