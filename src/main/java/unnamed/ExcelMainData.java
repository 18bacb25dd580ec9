/*
 * Holds one chip's parsed workbook data as typed row lists, scalar counts and version strings.
 * Data enters through the add and set methods and leaves through getters, several of which are
 * aliases returning the same list or string. getGroupAddress is the only method with logic: it
 * maps a GPIO function name to a group address by matching a prefix against gpioDatas. Nothing is
 * copied or synchronised, so every list is shared with callers.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Collected tables and counts for one chip. The add methods append to whichever list is current,
 * including one handed in through a setter, and the getters return those lists themselves. The
 * counts are stored as given and are never checked against list sizes.
 */
public class ExcelMainData {
	/**
	 * 主要DDR参数表
	 */
	private ArrayList<MainDdrParam> mainDdrParams = new ArrayList<MainDdrParam>();

	/**
	 * 主要启动参数表
	 */
	private ArrayList<StartupInfo> mainStartups = new ArrayList<StartupInfo>();

	/**
	 * 主要网卡参数表
	 */
	private ArrayList<NetConfig> mainNetconfigs = new ArrayList<NetConfig>();

	/**
	 * 主要MP&Model参数表
	 */
	private ArrayList<MainModelParam> mainModelParams = new ArrayList<MainModelParam>();

	/**
	 * 主要DDR TYPE参数表
	 */
	private ArrayList<MainDdrType> mainDdrTypes = new ArrayList<MainDdrType>();

	/**
	 * 主要DDRPHY参数表
	 */
	private ArrayList<MainDdrPhy> mainDdrPhys = new ArrayList<MainDdrPhy>();

	/**
	 * DEMO基础参数表
	 */
	private ArrayList<DemoInfo> demoBaseParams = new ArrayList<DemoInfo>();

	/**
	 * GPIO数据表
	 */
	private ArrayList<GpioData> gpioDatas = new ArrayList<GpioData>();

	/**
	 * multiper表格列表
	 */
	private ArrayList<TableInfo> multiperTables = new ArrayList<TableInfo>();

	/**
	 * GPIO管脚总数
	 */
	private int gpioNum;
	/**
	 * 启动信息总数
	 */
	private int startupSize;
	/**
	 * 网卡个数
	 */
	private int macNum;
	/**
	 * GMACIP(不同个数)
	 */
	private int macRegNum;

	/**
	 * Demo个数：
	 */
	private int demoNum;
	/**
	 * DDR类型
	 */
	private String ddrType;

	/**
	 * 芯片名称
	 */
	private String chipName;

	/**
	 * 寄存器格式的版本号
	 */
	private String regFormatVersion;

	/**
	 * Excel文档对应的版本号
	 */
	private String xlsVersion;

	/**
	 * 解析到的每张表的名称以及sheet表的编号
	 */
	private String workbookArray;

	/**
	 * Appends even when the same entry is already present, so duplicates are kept.
	 */
	public void addDdrParam(MainDdrParam mainDdrParam) {
		mainDdrParams.add(mainDdrParam);
	}

	public void addStartup(StartupInfo mainStartup) {
		// Appends to whichever list setMainStartups last stored; getStartupList returns that same
		// list.
		mainStartups.add(mainStartup);
	}

	public void addDdrType(MainDdrType mainDdrType) {
		// Read back through getMainDdrTypes or its alias getDdrTypeList.
		mainDdrTypes.add(mainDdrType);
	}

	public void addDdrPhy(MainDdrPhy mainDdrPhy) {
		// Read back through getMainDdrPhys or its alias getDdrPhyList.
		mainDdrPhys.add(mainDdrPhy);
	}

	public void addMultiper(TableInfo multiperTable) {
		// multiperTables is read back through getTableInfoList, the only getter for it.
		multiperTables.add(multiperTable);
	}

	public void addNetconfig(NetConfig mainNetconfig) {
		// Read back through getMainNetconfigs and its two aliases.
		mainNetconfigs.add(mainNetconfig);
	}

	public void addModelParam(MainModelParam mainModelParam) {
		// No alias exists for this list; getMainModelParams is its only getter.
		mainModelParams.add(mainModelParam);
	}

	public void addDemoBaseParam(DemoInfo demoBaseParam) {
		demoBaseParams.add(demoBaseParam);
	}

	public void addGpio(GpioData gpioData) {
		// Entries added here are what getGroupAddress searches, in insertion order.
		gpioDatas.add(gpioData);
	}

	/**
	 * @return the demoList
	 */
	public ArrayList<DemoInfo> getDemoBaseParams() {
		// The live list is returned, so changes made through it alter this config.
		return demoBaseParams;
	}
	/**
	 * getDemoList and getDemoInfoList return the same list as getDemoBaseParams.
	 */
	public ArrayList<DemoInfo> getDemoList() { return demoBaseParams; }
	public ArrayList<DemoInfo> getDemoInfoList() { return demoBaseParams; }

	/**
	 * @param demoList
	 *            the demoList to set
	 */
	public void setDemoBaseParams(ArrayList<DemoInfo> demoList) {
		// Kept as given; a null list makes addDemoBaseParam throw NullPointerException.
		this.demoBaseParams = demoList;
	}

	/**
	 * @return the gpioList
	 */
	public ArrayList<GpioData> getGpioDatas() {
		return gpioDatas;
	}
	public ArrayList<GpioData> getGpioList() { return gpioDatas; }

	/**
	 * @param gpioList
	 *            the gpioList to set
	 */
	public void setGpioDatas(ArrayList<GpioData> gpioList) {
		// getGroupAddress searches the list stored here; a null list makes it throw
		// NullPointerException.
		this.gpioDatas = gpioList;
	}

	/**
	 * @return the gpioNum
	 */
	public int getGpioNum() {
		// Returns the count stored by setGpioNum, 0 until then, whatever gpioDatas holds.
		return gpioNum;
	}

	/**
	 * @param gpioNum
	 *            the gpioNum to set
	 */
	public void setGpioNum(int gpioNum) {
		// Stored as given; nothing ties it to the size of gpioDatas.
		this.gpioNum = gpioNum;
	}

	/**
	 * 根据GPIO Function 查找对应的GPIO组地址, 找不到时返回0
	 */
	public int getGroupAddress(String function) {
		// The group prefix is the text before the first underscore. Without an underscore the
		// first five characters are taken, or the whole of a shorter function. Example: GPIO3_2
		// gives GPIO3.
		int indexOf = function.indexOf("_");
		String gpioGroupStr = "";
		if (indexOf != -1) {
			// Example: UART0_TX gives UART0; only the first underscore counts, so A_B_C gives A.
			gpioGroupStr = function.substring(0, indexOf);
		} else {
			// Example: GPIO12 has no underscore, so the prefix is GPIO1.
			gpioGroupStr = function.substring(0, Math.min(5, function.length()));
		}

		// The entry named as the prefix wins, so GPIO1 does not match GPIO10. A null gpioName
		// throws NullPointerException.
		for (GpioData gpioData : gpioDatas) {
			String gpioName = gpioData.getGpioName();
			// The comparison is case-sensitive, and with repeated names the first entry in the
			// list wins.
			if (gpioName.equals(gpioGroupStr))
				return gpioData.getGpioGroupAddress();
		}
		// 0 also results when gpioDatas is empty, so a missing group reads the same as a group at
		// address 0.
		return 0;
	}

	/**
	 * @return the startupSize
	 */
	public int getStartupSize() {
		// 0 until setStartupSize is called.
		return startupSize;
	}

	/**
	 * @param startupSize
	 *            the startupSize to set
	 */
	public void setStartupSize(int startupSize) {
		// Stored as given; nothing ties it to the size of mainStartups.
		this.startupSize = startupSize;
	}

	/**
	 * @return the macNum
	 */
	public int getMacNum() {
		return macNum;
	}

	/**
	 * @param macNum
	 *            the macNum to set
	 */
	public void setMacNum(int macNum) {
		// Stored as given; nothing ties it to the size of mainNetconfigs.
		this.macNum = macNum;
	}

	/**
	 * @return the demoNum
	 */
	public int getDemoNum() {
		// Returns the count from setDemoNum, 0 until set.
		return demoNum;
	}

	/**
	 * @param demoNum
	 *            the demoNum to set
	 */
	public void setDemoNum(int demoNum) {
		// Stored as given; nothing ties it to the size of demoBaseParams.
		this.demoNum = demoNum;
	}

	/**
	 * @return the macRegNum
	 */
	public int getMacRegNum() {
		// 0 until setMacRegNum; stored alongside macNum with no link between them.
		return macRegNum;
	}

	/**
	 * @param macRegNum
	 *            the macRegNum to set
	 */
	public void setMacRegNum(int macRegNum) {
		// Stored as given; nothing compares it with mainNetconfigs.
		this.macRegNum = macRegNum;
	}

	/**
	 * @return the ddrType
	 */
	public String getDefaultDdrType() {
		// ddrType is separate from mainDdrTypes; adding types does not change this value.
		return ddrType;
	}

	/**
	 * @param ddrType
	 *            the ddrType to set
	 */
	public void setDefaultDdrType(String ddrType) {
		this.ddrType = ddrType;
	}

	/**
	 * @return the regFormatVersion
	 */
	public String getRegFormatVersion() {
		return regFormatVersion;
	}

	/**
	 * @param regFormatVersion
	 *            the regFormatVersion to set
	 */
	public void setRegFormatVersion(String regFormatVersion) {
		this.regFormatVersion = regFormatVersion;
	}

	/**
	 * @return the xlsVersion
	 */
	public String getXlsVersion() {
		return xlsVersion;
	}
	/**
	 * Alias of getXlsVersion; both return xlsVersion.
	 */
	public String getTableVersion() { return xlsVersion; }

	/**
	 * @param xlsVersion
	 *            the xlsVersion to set
	 */
	public void setXlsVersion(String xlsVersion) {
		this.xlsVersion = xlsVersion;
	}

	/**
	 * @return the chipName
	 */
	public String getRegBaseName() {
		// Returns chipName; this getter and setRegBaseName are the only access to that field.
		return chipName;
	}

	/**
	 * @param chipName
	 *            the chipName to set
	 */
	public void setRegBaseName(String chipName) {
		this.chipName = chipName;
	}

	/**
	 * @return the mainDdrParams
	 */
	public ArrayList<MainDdrParam> getMainDdrParams() {
		return mainDdrParams;
	}
	/**
	 * getDdrParamList and getMainDdrParamList return the same list as getMainDdrParams.
	 */
	public ArrayList<MainDdrParam> getDdrParamList() { return mainDdrParams; }
	public ArrayList<MainDdrParam> getMainDdrParamList() { return mainDdrParams; }

	/**
	 * @param mainDdrParamList
	 *            the mainDdrParams to set
	 */
	public void setMainDdrParams(ArrayList<MainDdrParam> mainDdrParamList) {
		this.mainDdrParams = mainDdrParamList;
	}

	/**
	 * @return the mainStartups
	 */
	public ArrayList<StartupInfo> getStartupList() {
		// The only getter for mainStartups; it returns the live list.
		return mainStartups;
	}

	/**
	 * @param mainStartupList
	 *            the mainStartups to set
	 */
	public void setMainStartups(ArrayList<StartupInfo> mainStartupList) {
		this.mainStartups = mainStartupList;
	}

	/**
	 * @return the mainNetconfigs
	 */
	public ArrayList<NetConfig> getMainNetconfigs() {
		return mainNetconfigs;
	}
	/**
	 * Both aliases, differing only in case, return the same list as getMainNetconfigs.
	 */
	public ArrayList<NetConfig> getNetconfigList() { return mainNetconfigs; }
	public ArrayList<NetConfig> getNetConfigList() { return mainNetconfigs; }

	/**
	 * @param mainNetconfigList
	 *            the mainNetconfigs to set
	 */
	public void setMainNetconfigs(ArrayList<NetConfig> mainNetconfigList) {
		// Kept as given; addNetconfig appends to it afterwards.
		this.mainNetconfigs = mainNetconfigList;
	}

	/**
	 * @return the mainModelParams
	 */
	public ArrayList<MainModelParam> getMainModelParams() {
		return mainModelParams;
	}

	/**
	 * @param mainModelParamList
	 *            the mainModelParams to set
	 */
	public void setMainModelParams(ArrayList<MainModelParam> mainModelParamList) {
		// Kept as given; addModelParam appends to it afterwards.
		this.mainModelParams = mainModelParamList;
	}

	/**
	 * @return the workbookArray
	 */
	public String getWorkbookArray() {
		// workbookArray is a plain String, stored and returned unchanged.
		return workbookArray;
	}

	/**
	 * @param workbookArray
	 *            the workbookArray to set
	 */
	public void setWorkbookArray(String workbookArray) {
		this.workbookArray = workbookArray;
	}

	/**
	 * @return the mainDdrTypes
	 */
	public ArrayList<MainDdrType> getMainDdrTypes() {
		return mainDdrTypes;
	}
	/**
	 * Alias returning the same list as getMainDdrTypes.
	 */
	public ArrayList<MainDdrType> getDdrTypeList() { return mainDdrTypes; }

	/**
	 * @param mainddrTypeList
	 *            the mainDdrTypes to set
	 */
	public void setMainDdrTypes(ArrayList<MainDdrType> mainddrTypeList) {
		this.mainDdrTypes = mainddrTypeList;
	}

	/**
	 * @return the multiperTables
	 */
	public ArrayList<TableInfo> getTableInfoList() {
		// Returns the live multiperTables list that addMultiper appends to.
		return multiperTables;
	}

	/**
	 * @param multiperTableList
	 *            the multiperTables to set
	 */
	public void setMultiperTables(ArrayList<TableInfo> multiperTableList) {
		// Kept as given; addMultiper then appends to this list.
		this.multiperTables = multiperTableList;
	}

	/**
	 * @return the mainDdrPhys
	 */
	public ArrayList<MainDdrPhy> getMainDdrPhys() {
		return mainDdrPhys;
	}
	/**
	 * Alias returning the same list as getMainDdrPhys.
	 */
	public ArrayList<MainDdrPhy> getDdrPhyList() { return mainDdrPhys; }

	/**
	 * @param mainDdrPhyList
	 *            the mainDdrPhys to set
	 */
	public void setMainDdrPhys(ArrayList<MainDdrPhy> mainDdrPhyList) {
		// Kept as given; addDdrPhy then appends to this list.
		this.mainDdrPhys = mainDdrPhyList;
	}

}
