/*
 * Splits register text of the form name(page) into a register name and a page name.
 */
package unnamed;

public class RegInfo {
	private String name;
	private String page;// 寄存器对应的页面

	public RegInfo(String regInfo) {
		// Uses the first '(' and the first ')'. "REG_A(p2)x" gives name "REG_A" and page "p2",
		// dropping the tail. Without a valid pair, the whole text becomes the name and page is
		// null.
		int flagHead = regInfo.indexOf("(");
		int flagEnd = regInfo.indexOf(")");
		if (flagHead != -1 && flagEnd != -1 && flagHead < flagEnd) {
			name = regInfo.substring(0, flagHead);
			page = regInfo.substring(flagHead + "(".length(), flagEnd);
		} else {
			name = regInfo;
			page = null;
		}
	}

	public String getName() {
		return name;
	}
	public String getRegName() { return getName(); }

	public void setName(String regName) {
		this.name = regName;
	}

	public String getPage() {
		return page;
	}
	public String getPageName() { return getPage(); }

	public void setPage(String regPage) {
		this.page = regPage;
	}
}
