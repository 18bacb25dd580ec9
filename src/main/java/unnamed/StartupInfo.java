/*
 * Plain holder for one row of a startup table: its row number, power-on configuration name,
 * configuration number kept as text, and register page name.
 */
package unnamed;

public class StartupInfo {
	private int startupNum; // startup表格行号
	private String startupName; // 上电配置名称
	private String configNum; // 配置号
	private String pageName; // 寄存器对应的页名称

	public int getStartupNum() {
		return startupNum;
	}

	public void setStartupNum(int startupNum) {
		this.startupNum = startupNum;
	}

	public String getStartupName() {
		return startupName;
	}

	public void setStartupName(String startupName) {
		this.startupName = startupName;
	}

	public String getConfigNum() {
		return configNum;
	}

	public void setConfigNum(String configNum) {
		this.configNum = configNum;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

}
