/*
 * Reads a register workbook (.xlsx) into ExcelData model objects and derives a RegbinConfig from
 * them. loadDataFromExcel parses the main sheet first: versions, chip name, the list of sheets,
 * and count-prefixed tables of DDR params, startups, net configs, demos, GPIOs and others. It then
 * expands the GPIO entries and loads each listed sheet with one of four row layouts, chosen by
 * sheet name and reg format version. toParsedMainDataNew then resolves the main sheet's register
 * references against those loaded sheets and collects names into the config. Static name lists
 * link the main-sheet table parsers, static fields cache the current data and configs, and
 * problems are reported through modal SWT dialogs and null returns.
 */
package com.selnelor.hiregbin.utility;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

import unnamed.BaseRegisterInfo;
import unnamed.BinException;
import unnamed.CaMode;
import unnamed.DemoInfo;
import unnamed.ExcelData;
import unnamed.ExcelMainData;
import unnamed.ExcelWorkbookInfo;
import unnamed.GpioData;
import unnamed.PinConfig;
import unnamed.MainDdrParam;
import unnamed.MainDdrPhy;
import unnamed.MainDdrType;
import unnamed.MainModelParam;
import unnamed.NetConfig;
import unnamed.RegInfo;
import unnamed.NetWorkConfig;
import unnamed.RegbinConfig;
import unnamed.PinModuleType;
import unnamed.RegAccess;
import unnamed.StartupInfo;
import unnamed.TableInfo;
import unnamed.WorkbookHeaders;

/**
 * All members are static, so the cached data fields and the two name lists below are shared by
 * every caller in the process. Loading a new main sheet clears the name lists but leaves the
 * cached ExcelData and RegbinConfig fields untouched until their setters are called.
 */
public class ExcelDataHelper {
	/**
	 * Keys matched exactly (case-sensitive String.equals) against column 0 of the main sheet. For
	 * these four scalar keys the value is read from column 2, not column 1.
	 */
	public static final String CELL_KEY_REG_FORMAT_VERSION = "reg format version";
	public static final String CELL_KEY_XLS_VERSION = "xls version";
	public static final String CELL_KEY_REG_BASE_NAME = "reg base name";
	public static final String CELL_KEY_WORKBOOK = "workbook";
	
	/**
	 * Header name shared by every block table. The startup, DDR type, DDR phy and net config
	 * parsers match it ignoring case, the DDR param, model and demo parsers match it exactly, and
	 * the gpio and demo parsers read nothing from it.
	 */
	public static final String CELL_KEY_CONFIG_NUM = "configNum";
	
	/**
	 * Block keys ending in Num mark a table: column 1 of the key row holds the row count, the next
	 * row holds column headers, and that many data rows follow.
	 */
	public static final String CELL_KEY_DDRPARAM_NUM = "ddrParamNum";
	public static final String CELL_KEY_DDRPARAM_NAME = "ddrParamName";
	public static final String CELL_KEY_DDRPARAM_REGNAME = "regName";
	/**
	 * Matched ignoring case against demo dynamic-parameter keys in parsingDemoInfo. It only fires
	 * when a DDR param or net config carries this name, because only those names become dynamic
	 * keys.
	 */
	public static final String CELL_KEY_DDRPARAM_DDRCAPCITY = "DDRCapacity";
	
	public static final String CELL_KEY_DDRPHY_NUM = "ddrPhyNum";
	public static final String CELL_KEY_DDRPHY_NAME = "ddrPhyName";
	
	public static final String CELL_KEY_DDRType_NUM = "ddrTypeNum";
	public static final String CELL_KEY_DDRType_NAME = "ddrTypeName";
	
	public static final String CELL_KEY_MULTIPER_NUM = "multiperNum";
	public static final String CELL_KEY_multiper_ID = "multiperid";
	public static final String CELL_KEY_MULTIPER_DEFAULT_VOLTAGE = "defaultVoltage";
	
	public static final String CELL_KEY_STARTUP_NUM = "startupNum";
	public static final String CELL_KEY_STARTUP_NAME = "startup";
	public static final String CELL_KEY_PAGENAME = "pageName";
	
	
	public static final String CELL_KEY_NETCONFIG_NUM = "netconfigNum";
	public static final String CELL_KEY_NETCONFIG_NAME = "netconfig";
	public static final String CELL_KEY_NETCONFIG_PHYADDR = "phyAddr";
	public static final String CELL_KEY_NETCONFIG_RESETPIN = "resetPin";
	public static final String CELL_KEY_NETCONFIG_MODEL = "model";
	
	public static final String CELL_KEY_MODELCONFIG_NUM = "modelconfigNum";
	public static final String CELL_KEY_MODELCONFIG_NAME = "modelconfig";
	/**
	 * Same text as CELL_KEY_DDRPARAM_REGNAME. The model parser matches it as a prefix, so headers
	 * such as regName1 and regName2 each add a RegInfo.
	 */
	public static final String CELL_KEY_MODELCONFIG_MODEL = "regName";
	
	public static final String CELL_KEY_DEMOCONFIG_NUM = "demoNum";
	public static final String CELL_KEY_DEMOCONFIG_NAME = "demoName";
	public static final String CELL_KEY_DEMOCONFIG_BIT = "bit";
	public static final String CELL_KEY_DEMOCONFIG_LAYERS = "layers";
	/**
	 * Cell values under this header are compared ignoring case with the CaMode constant names; any
	 * other text leaves the demo's CA mode null.
	 */
	public static final String CELL_KEY_DEMOCONFIG_CANOCA = "ca&noca";
	public static final String CELL_KEY_DEMOCONFIG_STARTUP = "startup";
	public static final String CELL_KEY_DEMOCONFIG_DDRType = "DDRType";
	/**
	 * PhyAddr and Default_DDRCapacity are matched with contains, so any header holding that text,
	 * for example PhyAddr0 and PhyAddr1, is accepted.
	 */
	public static final String CELL_KEY_DEMOCONFIG_PhyAddr = "PhyAddr";
	public static final String CELL_KEY_DEMOCONFIG_Default_DDRCapacity = "Default_DDRCapacity";
	public static final String CELL_KEY_DEMOCONFIG_DDRPhy = "ddrPhyName";
	
	/**
	 * Names collected while parsing the DDR param and net config blocks of the main sheet. The
	 * demo block parser uses them to recognise extra columns, so those blocks must appear above
	 * the demo block for the columns to be captured.
	 */
	protected static final ArrayList<String> ddrParamNameList = new ArrayList<String>();
	protected static final ArrayList<String> netConfigNameList = new ArrayList<String>();
	
	public static final String CELL_KEY_GPIOCONFIG_NUM = "gpioNum";
	public static final String CELL_KEY_GPIOCONFIG_NAME = "gpioName";
	public static final String CELL_KEY_GPIOCONFIG_VALUE = "value";
	
	/**
	 * Row step used to go from a block key row to its header row and from the header row to the
	 * first data row.
	 */
	public static final int NEXT_LINE = 1;
	public static final String ENCODING = System.getProperty("file.encoding"); //$NON-NLS-1$
	public static final String EXECL_RANGE_SPLI = ":";
	public static final String XML_RANGE_SPLI = "~";
	public static final String UNDER_LINE = "_";
	public static final String LAYERS = "LAYERS";
	
	/**
	 * Radix for Integer.parseInt on offsets and pin layer values, applied after remove0xHexStr has
	 * removed any lowercase 0x prefix.
	 */
	public static final int HEX = 16;
	public static final String HEX_STR = "0x";
	/**
	 * Sentinel stored for absent numeric cells (value, delay, bit, start bit, base address). As a
	 * base address it renders through getHeaderCellValue as 0xffffffff.
	 */
	public static final int NULL_VALUE = -1;
	
	/**
	 * Cache fields reached only through the getters and setters at the end of the class.
	 * loadDataFromExcel and toParsedMainDataNew return new objects and never write them.
	 */
	private static ExcelData excelData;	
	private static ExcelData excelDataforImport;	
	private static RegbinConfig parsedMainData;
	/**
	 * Built lazily by getDemoParsedMainData from excelData and kept until setDemoParsedMainData
	 * replaces it, so a later setExcelData call does not refresh it on its own.
	 */
	private static RegbinConfig demoParsedMainData = null;
	/**
	 * Compared ignoring case with the main sheet's reg format version. A match switches every
	 * sheet loader to the v120 layout: earlier data start rows, extra pupd columns, and header
	 * names in row 0.
	 */
	public static final String Excel_98CV200_REG_FORMAT_VERSION = "v120";	
	/**
	 * Compared ignoring case with the main sheet's xls version by isV135XlsFomatVersion.
	 */
	public static final String Excel_3751V620_XLS_FORMAT_VERSION = "v135";		
	/**
	 * Default DDR type written into the main data when the reg base name row is read; the constant
	 * after it is chosen instead for one chip series reported by RegbinView.
	 */
	public static final String DEFAULT_DDRTYPE = "ddrx";
	public static final String DEFAULT_DDRTYPE_MV330 = "DDR3";
	/**
	 * Turns loaded ExcelData into a RegbinConfig. It expects data that came from
	 * loadDataFromExcel, because parsingDdrParam and parsingNetconfig look up registers in the
	 * workbook list filled there. If only the main data is present, those lookups find nothing.
	 */
	public static RegbinConfig toParsedMainDataNew(ExcelData data) {
		ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = data.getExcelWorkbookInfoList();
		// This local shadows the static parsedMainData field. The result is only returned; callers
		// store it through setParsedMainData when needed.
		RegbinConfig parsedMainData = new RegbinConfig();
		
		ExcelMainData excelMainData = data.getExcelMainData();
		
		// Both version strings are copied as raw text; nothing here checks them.
		parsedMainData.setRegFormatVersion(excelMainData.getRegFormatVersion());
		parsedMainData.setXlsVersion(excelMainData.getXlsVersion());

		// DDR params run first. They resolve register names to absolute addresses by calling
		// setRegAddress on the BaseRegisterInfo objects held in the sheets' own lists.
		parsingDdrParam(excelWorkbookInfoList, parsedMainData, excelMainData);
		parsingStartup(parsedMainData, excelMainData);
		parsingNetconfig(excelWorkbookInfoList, parsedMainData, excelMainData);
		parsingDemoInfo(parsedMainData, excelMainData);
		// Each call builds a fresh name list and replaces the previous one on the config, so the
		// DDR type list holds one name per row of the DDR type block.
		parsingDdrType(parsedMainData, excelMainData);
		parsingDdrType(parsedMainData, excelMainData);
		parsingDdrPhy(parsedMainData, excelMainData);
		
		// GPIO entries are passed through as read from the main sheet; the derived DIR and
		// register entries built by parseGpioData live on ExcelData instead.
		ArrayList<GpioData> gpioList = excelMainData.getGpioList();
		parsedMainData.setGpioList(gpioList);
				
		return parsedMainData;
	}
	
	/**
	 * Finishes each demo row. A dynamic parameter named DDRCapacity (ignoring case) overrides the
	 * capacity taken from the Default_DDRCapacity column, and every demo gets the main sheet's
	 * default DDR type and reg base name.
	 */
	private static void parsingDemoInfo(RegbinConfig parsedMainData,ExcelMainData excelMainData) {
		ArrayList<DemoInfo> demoList = excelMainData.getDemoList();
		String ddrType = excelMainData.getDefaultDdrType();
		String chipName = excelMainData.getRegBaseName();
		
		// The DemoInfo objects taken from the list are updated in place before the list is handed
		// to the config.
		for (DemoInfo demoBaseParam : demoList) {
			Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
			Iterator<Entry<String, String>> iter = dynamicParamMap.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// If several dynamic keys match ignoring case, the last one iterated wins; that
				// order depends on the map returned by getDynamicParamMap.
				if((key).equalsIgnoreCase(CELL_KEY_DDRPARAM_DDRCAPCITY)) {
					demoBaseParam.setDdrCapacity(value);
				}
			}
			demoBaseParam.setDemoType(ddrType);
			demoBaseParam.setChipName(chipName);
		}
		
		parsedMainData.setDemoList(demoList);
	}
	/* 
	 * 解析net config信息
	 */
	private static void parsingNetconfig(
			final ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList,
			final RegbinConfig parsedMainData, ExcelMainData excelMainData) {
		
		// For each net config row of the main sheet, builds one NetWorkConfig holding the MAC
		// name, its model values, the PHY address register value and the reset pin GPIO bit and
		// group, and appends it to the config's list.
		ArrayList<NetConfig> mainNetconfigList = excelMainData.getNetconfigList();
		for(int netconfigIndex = 0; netconfigIndex < mainNetconfigList.size(); netconfigIndex++) {
			NetConfig mainNetconfig = mainNetconfigList.get(netconfigIndex);
			// Final so the anonymous dialog Runnables below can capture it.
			final String netMacName = mainNetconfig.getNetconfigName();
			RegInfo netPhyAddressReg = mainNetconfig.getNetPhyAddr();
			RegInfo netResetPinReg = mainNetconfig.getNetResetPin();
			// Model values come from every net config header starting with model, in column order.
			ArrayList<String> netModelList = mainNetconfig.getModelList();
			NetWorkConfig networkConfig = new NetWorkConfig();
			networkConfig.setMacName(netMacName);
			for(String netModel : netModelList) {
				networkConfig.getNetMacValueList().add(netModel);
			}

			// phy addr class mark resgister info
			if(netPhyAddressReg != null) {
				// The register's page name selects a sheet (first case-insensitive name match),
				// and its register name selects rows in that sheet.
				String netPhyRegName = netPhyAddressReg.getRegName();
				String netPhyRegPage = netPhyAddressReg.getPageName();
				if(netPhyRegName != null && netPhyRegPage != null) {
					ExcelWorkbookInfo netPhyAddressRegWorkbook = null;
					// Linear search; if two listed sheets differ only in case, the first one wins.
					for(ExcelWorkbookInfo excelWorkbookInfo : excelWorkbookInfoList) {
						String workbookName = excelWorkbookInfo.getWorkbookName();
						if(workbookName.equalsIgnoreCase(netPhyRegPage) == false) {
							continue;
						}
						netPhyAddressRegWorkbook = excelWorkbookInfo;
						break;
					}
					//get phy addr address data
					if(netPhyAddressRegWorkbook != null) {
						ArrayList<BaseRegisterInfo> baseRegisterInfoList = netPhyAddressRegWorkbook.getBaseRegisterInfoList();
						// Every row whose name matches ignoring case overwrites the address. With
						// repeated rows (filled-down names share the register name), the last
						// row's value is kept.
						for(int index = 0; index < baseRegisterInfoList.size(); index++) {
							BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
							String regName = baseRegisterInfo.getRegName();
							if(regName.equalsIgnoreCase(netPhyRegName)) {
								int regValue = baseRegisterInfo.getRegValue();
								networkConfig.setNetPhyAddress(regValue);
							}
						}
					}
					
				}else{
					// syncExec runs the dialog on the SWT UI thread and blocks this thread until
					// the user closes it. Parsing then goes on, and the config is still added
					// without a PHY address.
					Display.getDefault().syncExec(new Runnable() {
					    public void run() {
					    	MessageDialog.openError(
					    			Display.getDefault().getActiveShell(),
					    			Messages.Message_Error,
									NLS.bind(Messages.Message_CheckTempCurrentPageError, "main", netMacName));
	
					    }
					});			
				}
			}else{
				// A net config without a phyAddr cell gets the same dialog; the message names the
				// main sheet and the MAC name.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(
								Display.getDefault().getActiveShell(),
								Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, "main", netMacName));

					}
				});			
			}
			// get reset pin info 
			if(netResetPinReg != null) {
				// A reset pin is optional: with no resetPin cell, no dialog is shown and the GPIO
				// bit and group stay unset.
				String netResetRegName = netResetPinReg.getRegName();
				String netResetRegPage = netResetPinReg.getPageName();
				// Unlike the PHY address, a reset pin reference missing its name or page is
				// skipped without a dialog.
				if(netResetRegName != null && netResetRegPage != null) {
					ExcelWorkbookInfo netResetRegWorkbook = null;
					for(ExcelWorkbookInfo excelWorkbookInfo : excelWorkbookInfoList) {
						String workbookName = excelWorkbookInfo.getWorkbookName();
						if(workbookName.equalsIgnoreCase(netResetRegPage) == false) {
							continue;
						}
						netResetRegWorkbook = excelWorkbookInfo;
						break;
					}
					//get reset pin register data
					if(netResetRegWorkbook != null) {
						ArrayList<BaseRegisterInfo> baseRegisterInfoList = netResetRegWorkbook.getBaseRegisterInfoList();
						for(int index = 0; index < baseRegisterInfoList.size(); index++) {
							BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
							String regName = baseRegisterInfo.getRegName();
							// due to cell data input is xxx_BIT/ xxxx_GROUP
							if(netResetRegName.contains(regName)) {
								int regValue = baseRegisterInfo.getRegValue();
								// Names ending in _BIT give the bit number and every other match
								// gives the group. Both keep only the low 8 bits; for example, a
								// value of 0x1A5 gives 0xA5, which is 165.
								if(regName.endsWith("_BIT")){
									int gpioBit = ExcelDataHelper.getGpioBit(regValue);
									networkConfig.setNetGpioBitNumber(gpioBit);
								}else{
									int gpioGroup = ExcelDataHelper.getGpioGroup(regValue);
									networkConfig.setNetGpioGroupNumber(gpioGroup);
								}
							}
						}
					}
				}
			}
			
			// Added even when lookups failed, so the list has one entry per net config row, in
			// sheet order.
			parsedMainData.getNetWorkConfigList().add(networkConfig);
		}
	}
	
	/**startup info**/
	private static void parsingStartup(RegbinConfig parsedMainData, ExcelMainData excelMainData) {
		// Collects only the startup names. Config numbers and page names read from the main sheet
		// are not carried into the config.
		ArrayList<String> startupList = new ArrayList<String>();		
		
		ArrayList<StartupInfo> mainStartupList = excelMainData.getStartupList();
		for(StartupInfo mainStartup : mainStartupList) {
			String startupName = mainStartup.getStartupName();
			startupList.add(startupName);
		}
		
		parsedMainData.setStartupList(startupList);
	}
	
	/** ddr type info **/
	private static void parsingDdrType(RegbinConfig parsedMainData, ExcelMainData excelMainData) {
		// Fresh list on each call, then set on the config, replacing any earlier list.
		ArrayList<String> ddrTypeList = new ArrayList<String>();
		
		ArrayList<MainDdrType> mainDdrTypeList = excelMainData.getDdrTypeList();
		for(MainDdrType mainDdrType : mainDdrTypeList) {
			String ddrTypeName = mainDdrType.getDdrTypeName();
			ddrTypeList.add(ddrTypeName);
		}
		
		parsedMainData.setDdrTypeList(ddrTypeList);
	}
	
	/** ddr phy info **/
	private static void parsingDdrPhy(RegbinConfig parsedMainData, ExcelMainData excelMainData) {
		// Keeps only the DDR phy names; page names read with them stay on ExcelMainData.
		ArrayList<String> ddrPhyList = new ArrayList<String>();
		
		ArrayList<MainDdrPhy> mainDdrPhyList = excelMainData.getDdrPhyList();
		for(MainDdrPhy mainDdrPhy : mainDdrPhyList) {
			String ddrPhyName = mainDdrPhy.getDdrPhyName();
			ddrPhyList.add(ddrPhyName);
		}
		
		parsedMainData.setDdrPhyList(ddrPhyList);
	}
		
	/* 
	 * ddr param info
	 */
	private static void parsingDdrParam(
			final ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList,
			final RegbinConfig parsedMainData, ExcelMainData excelMainData) {
		
		// For each DDR param row, the referenced registers are collected from their sheets and
		// stored in the combo map under the param name. A later row with the same name replaces
		// the earlier list.
		ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getDdrParamList();
		for(int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
			ArrayList<BaseRegisterInfo> ddrParamRegisterInfoList = new ArrayList<BaseRegisterInfo>();
			MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
			String ddrParamName = mainDdrParam.getDdrParamName();
			ArrayList<RegInfo> ddrRegList = mainDdrParam.getRegs();
			for(int regIndex = 0; regIndex < ddrRegList.size(); regIndex++) {
				RegInfo mainRegInfo = ddrRegList.get(regIndex);
				// Null entries and references without a register or page name are skipped
				// silently, unlike net configs, which show a dialog.
				if(mainRegInfo == null) {
					continue;
				}
				String regName = mainRegInfo.getRegName();
				String regPage = mainRegInfo.getPageName();
				if(regName == null || regPage == null) {
					continue;
				}
				//read ddr param page and name info
				ExcelWorkbookInfo currentWorkbookMddr = null;
				// Case-insensitive match of the page name against the workbook names. References
				// to sheets not listed in the workbook row find nothing and add no registers.
				for(ExcelWorkbookInfo excelWorkbookInfo : excelWorkbookInfoList) {
					String workbookName = excelWorkbookInfo.getWorkbookName();
					if(workbookName.equalsIgnoreCase(regPage) == false) {
						continue;
					}
					currentWorkbookMddr = excelWorkbookInfo;
					break;
				}
				if(currentWorkbookMddr != null) {
					// The page base address comes from the sheet header read by
					// readBaseWorkbookInfo; it is NULL_VALUE (-1) when that header cell is empty.
					int regPageBaseAddress = currentWorkbookMddr.getBaseAddress();
					ArrayList<BaseRegisterInfo> baseRegisterInfoList = currentWorkbookMddr.getBaseRegisterInfoList();
					for(int curRegIndex = 0; curRegIndex < baseRegisterInfoList.size(); curRegIndex++) {
						BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(curRegIndex);
						String baseRegName = baseRegisterInfo.getRegName();
						// All rows with the matching name are added, so a register split over
						// several rows, one per bit field, contributes each row.
						if(regName.equalsIgnoreCase(baseRegName)) {
							String regFunction = baseRegisterInfo.getRegFunction();
							for(BaseRegisterInfo mddrcRegisterInfo : ddrParamRegisterInfoList) {
								String ddrSSRegFunction = mddrcRegisterInfo.getRegFunction();
								if(ddrSSRegFunction.equalsIgnoreCase(regFunction)) {
									break;
								}
							}
							// Absolute address is sheet base plus row offset: base 0x12000000 and
							// offset 0x10 give 0x12000010, and with base -1 the result is offset
							// minus 1. The address is written onto the sheet's own row object, so
							// anything else reading that sheet's list sees it too.
							int registAddress = regPageBaseAddress + baseRegisterInfo.getRegOffsetAddress();
							baseRegisterInfo.setRegAddress(registAddress);
							ddrParamRegisterInfoList.add(baseRegisterInfo);
						}
					}
				}
			}
			parsedMainData.getComboParamRegInfoMap().put(ddrParamName, ddrParamRegisterInfoList);
		}
	}
	
	/**
	 * Keeps the low 8 bits of a register value: 0x0305 gives 0x05. getGpioBit applies the same
	 * mask; the two differ only in which register the caller passes.
	 */
	public static int getGpioGroup(int value) {
		return value & 0x000000ff;
	}
	
	public static int getGpioBit(int value) {
		return value & 0x000000ff;
	}
	
	/**
	 * Renders the header flags as Y or N, the same letters convertToBool accepts when a sheet is
	 * read.
	 */
	private static String boolToYorNStr(boolean booleanValue) {
		if(booleanValue) {
			return "Y";
		}
		return "N";
	}

	/**
	 * Gives the display text for one of six header fields of a loaded sheet. The order is the same
	 * as rows 0 to 5 of the pre-v120 header layout: module name, base address, item, priority,
	 * standby wakeup flag, normal boot flag. The base address is lowercase hex without padding, so
	 * 0x1F000 gives 0x1f000 and NULL_VALUE gives 0xffffffff; any other index gives null.
	 */
	public static String getHeaderCellValue(ExcelWorkbookInfo excelWorkbookInfo, int headerIndex) {
		switch (headerIndex) {
		case 0:
			return excelWorkbookInfo.getModuleName();
		case 1:
			return "0x" + Integer.toHexString(excelWorkbookInfo.getBaseAddress());
		case 2:
			return String.valueOf(excelWorkbookInfo.getItemNum());
		case 3:
			return String.valueOf(excelWorkbookInfo.getPriority());
		case 4:
			return boolToYorNStr(excelWorkbookInfo.isExeForStandbyWakeup());
		case 5:
			return boolToYorNStr(excelWorkbookInfo.isExeForNormalBoot());
		default:
			break;
		}

		return null;
	}
	
	/**
	 * Same six-field mapping as getHeaderCellValue, taken from a pin mux header object; indices
	 * outside 0 to 5 also give null.
	 */
	public static String getHeaderCellValueByPinDemux(PinDemuxHead pinDemuxHead, int headerIndex) {
		switch (headerIndex) {
		case 0:
			return pinDemuxHead.getPinMuxModuleName();
		case 1:
			return "0x" + Integer.toHexString(pinDemuxHead.getPinMuxBaseAddress());
		case 2:
			return String.valueOf(pinDemuxHead.getPinMuxItem());
		case 3:
			return String.valueOf(pinDemuxHead.getPinMuxPriority());
		case 4:
			return boolToYorNStr(pinDemuxHead.isExeForStandyWakeup());
		case 5:
			return boolToYorNStr(pinDemuxHead.isExeForNormalBoot());
		default:
			break;
		}

		return null;
	}
	
	static int getStringType() {
		 return 1;
	}
	
	/**
	 * Loads a whole workbook in this order: the main sheet, then GPIO entries derived from it,
	 * then each sheet named in the main sheet's workbook row. Returns null when the main sheet is
	 * rejected, a sheet name is empty, or a number in a listed sheet fails to parse. IO and XML
	 * errors, and number errors inside the main sheet itself, are thrown to the caller.
	 */
	public static ExcelData loadDataFromExcel(File file) throws IOException, BinException, OpenXML4JException, ParserConfigurationException, SAXException {		
		ExcelData excelData = new ExcelData();
		// Null here means the chip check in loadWorkbookMainNew failed; no dialog is shown on this
		// path.
		ExcelMainData loadWorkbookMainNew = loadWorkbookMainNew(excelData, file.getPath());
		if(loadWorkbookMainNew == null){
			return null;
		}
		// Must be stored before any sheet is loaded: isV120RegFomatVersion reads the reg format
		// version through excelData, and every loader picks its row and column layout from it.
		excelData.setExcelMainData(loadWorkbookMainNew);
				
		int demoNum = loadWorkbookMainNew.getDemoNum();
		// Comma-separated list of sheet names from column 2 of the workbook row. It must be
		// present, since split is called on it below.
		String workbookArray = loadWorkbookMainNew.getWorkbookArray();
			
		// GPIO expansion needs only the main data, so it runs before any listed sheet is read.
		ArrayList<GpioData> parseGpioDataList = parseGpioData(excelData, loadWorkbookMainNew);
		excelData.setGpioDataList(parseGpioDataList);
		
		ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = excelData.getExcelWorkbookInfoList();
		// split drops trailing empty strings but keeps inner ones, so a,,b yields a, an empty name
		// and b, and the empty name aborts the load. Names are not trimmed, so a space after a
		// comma makes the name fall through to the common loader.
		String[] workbooks = workbookArray.split(",");

		for (int index=0; index < workbooks.length; index++) {
			final String workbookName = workbooks[index];
			try {
				// The only empty names reaching this check come from adjacent commas; split never
				// yields null entries.
				if(workbookName == null || workbookName.isEmpty()) {
					Display.getDefault().syncExec(new Runnable() {
					    public void run() {
					    	MessageDialog.openError(
					    			Display.getDefault().getActiveShell(),
					    			Messages.Message_Error,
									NLS.bind(Messages.Message_CheckWorkbookAndNotFound, workbookName));

					    }
					});
					return null;
				}
				// The sheet name chooses the loader, and all comparisons except the prefix checks
				// ignore case. sys_clk, mddrc*, clk_ssmod and eth_phy_cfg, plus peri_cfg and
				// sysctrl* for v120, use loadWorkbookSysclk. pin_mux_drv* and fp_pin_mux_drv get
				// the pin mux loaders, and any other name uses loadWorkbookCommon.
				if(workbookName.equalsIgnoreCase("sys_clk".replace("\"", "")) == true){
					ExcelWorkbookInfo sysclkWorkbookInfo = loadWorkbookSysclk(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					// Inserting at index keeps list positions equal to positions in the workbook
					// row when the list starts empty.
					excelWorkbookInfoList.add(index, sysclkWorkbookInfo);
				} else if(workbookName.equalsIgnoreCase("mddrc".replace("\"", "")) == true 
						|| workbookName.startsWith("mddrc".replace("\"", "")) == true){
					ExcelWorkbookInfo sysclkMddrcWorkbookInfo = loadWorkbookSysclk(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, sysclkMddrcWorkbookInfo);  
				} else if(workbookName.equalsIgnoreCase("clk_ssmod".replace("\"", "")) == true) {
					ExcelWorkbookInfo sysclkSSmodWorkbookInfo = loadWorkbookSysclk(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, sysclkSSmodWorkbookInfo);
				} else if(workbookName.equalsIgnoreCase("peri_cfg".replace("\"", "")) == true && ExcelDataHelper.isV120RegFomatVersion(excelData)) {
					ExcelWorkbookInfo periCfgWorkbook = loadWorkbookSysclk(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, periCfgWorkbook);
				} else if(workbookName.startsWith("pin_mux_drv".replace("\"", "")) == true) {
					ExcelWorkbookInfo pinMuxDrvWorkbook = loadWorkbookPinMuxDrv(excelData, file.getPath(), workbookName, demoNum);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, pinMuxDrvWorkbook);
				}      else if(workbookName.equalsIgnoreCase("fp_pin_mux_drv".replace("\"", "")) == true) {
					ExcelWorkbookInfo fpPinMuxDrvWorkbook = loadWorkbookFpPinMuxDrv(excelData, file.getPath(), workbookName, demoNum);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, fpPinMuxDrvWorkbook);
				}
				else if(workbookName.equalsIgnoreCase("eth_phy_cfg".replace("\"", "")) == true) {
					// This branch reads the sheet by its fixed lower-case name rather than by the
					// name as written in the workbook row, and stores that fixed name as the
					// workbook name.
					ExcelWorkbookInfo ethPhyCfgWorkbook = loadWorkbookSysclk(excelData, file.getPath(), "eth_phy_cfg");
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, ethPhyCfgWorkbook);
				} else if(workbookName.startsWith("sysctrl".replace("\"", "")) == true && ExcelDataHelper.isV120RegFomatVersion(excelData)) {
					ExcelWorkbookInfo sysctrlWorkbook = loadWorkbookSysclk(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, sysctrlWorkbook);
				} else { 
					ExcelWorkbookInfo commonWorkbookInfo = loadWorkbookCommon(excelData, file.getPath(), workbookName);
					System.out.println(workbookName);
					excelWorkbookInfoList.add(index, commonWorkbookInfo);
				}
			} catch (final NumberFormatException e) {
				e.printStackTrace();

				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openError(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckWorkbookAndError, 
										workbookName, e.getMessage()));

				    }
				});
				
				return null;
			}
		}
		
		return excelData;
	}
	
	/**
	 * Expands each GPIO row of the main sheet into register entries appended to excelData's GPIO
	 * list. First comes one name_DIR entry per GPIO at group address + 0x400 (0x1000 gives
	 * 0x1400). Then, for each GPIO, one entry per key of GpioData.getGpioDataMap() is added at
	 * group address plus that key's offset.
	 */
	protected static ArrayList<GpioData> parseGpioData(ExcelData excelData,
			ExcelMainData workbookMain) {
		ArrayList<GpioData> gpioParsedDataList = excelData.getGpioDataList();
		
		ArrayList<GpioData> gpioList = workbookMain.getGpioList();
		for(GpioData gpioParam : gpioList) {
			int gpioGroupAddress = gpioParam.getGroupAddress();
			String gpioName = gpioParam.getGpioName();
			GpioData gpioDIRParsedData = new GpioData();
			gpioDIRParsedData.setGpioName(gpioName + ExcelDataHelper.UNDER_LINE + "DIR");
			gpioDIRParsedData.setAddress(gpioGroupAddress + 0x400);
			gpioParsedDataList.add(gpioDIRParsedData);
		}
		
		Map<String, Integer> gpioXDataMap = GpioData.getGpioDataMap();
			
		for (int i = 0; i<gpioList.size(); i++){
			GpioData gpioParam = gpioList.get(i);
			int gpioGroupAddress = gpioParam.getGroupAddress();
			String gpioName = gpioParam.getGpioName();
			// gpio name is like GPIO0_1
			String gpioNum = gpioName.substring(4);
			
			GpioData gpioParsedData = null;
			Iterator<Entry<String, Integer>> iter = gpioXDataMap.entrySet().iterator();
			while(iter.hasNext()) {
				gpioParsedData = new GpioData();
				
				Entry<String, Integer> entry = iter.next();
				String gpioNameKey = entry.getKey();
				int gpioOffset = entry.getValue();
				int gpioAbsoluteAddr = gpioGroupAddress + gpioOffset;
				// String.replace swaps every X in the key, so with suffix 0_1 each X becomes 0_1.
				// Entry order follows the iteration order of the map.
				String newGpioName = gpioNameKey.replace("X", gpioNum);
				
				gpioParsedData.setAddress(gpioAbsoluteAddr);
				gpioParsedData.setGpioName(newGpioName);
				gpioParsedDataList.add(gpioParsedData);
			}
		}
		return gpioParsedDataList;
	}
	
	/**
	 * Parses the main sheet row by row, dispatching on the exact text of column 0. Returns null
	 * when the reg base name in column 2 differs, ignoring case, from RegbinView.getCurrentChip().
	 * It also returns null when the current chip belongs to one of the series checked below and
	 * the sheet has no reg base name row. It resets the static name lists first, so names from an
	 * earlier load are gone.
	 */
	public static ExcelMainData loadWorkbookMainNew(ExcelData excelData, String filePath) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		ExcelMainData excelMainData = new ExcelMainData();
		// clear old ddr param data 
		ddrParamNameList.clear();
		netConfigNameList.clear();
		// POI rejects archive entries whose compressed-to-uncompressed ratio falls below a
		// process-wide minimum; lowering it to 0.001 lets highly compressed workbooks open. The
		// setting stays in force for every later POI read in the process.
		ZipSecureFile.setMinInflateRatio(0.001);
		// Each row comes back as a String array indexed by column; the null checks below allow for
		// missing rows and cells.
		List<String[]> workbookList = XLSXCovertCSVReader.readerExcel(filePath, "main", 20);
		boolean hasRegBaseName = false;
		// Block parsers read their own header and data rows, but this loop still visits those
		// rows. Their column-0 text falls to the final else and is printed, unless it equals one
		// of the keys.
		for(int rowIndex = 0; rowIndex < workbookList.size(); rowIndex++) {
			String[] cellArray = workbookList.get(rowIndex);
			if(cellArray == null) {
				continue;
			}
			String fristCellKey = cellArray[0];
			if(fristCellKey == null) {
				continue;
			}
			// Scalar rows keep their value in column 2; block rows keep their count in column 1.
			if(fristCellKey.equals(CELL_KEY_REG_FORMAT_VERSION)){
				String regFormatVersion = cellArray[2];
				excelMainData.setRegFormatVersion(regFormatVersion);
			}else if(fristCellKey.equals(CELL_KEY_XLS_VERSION)){
				String xlsVersion = cellArray[2];
				excelMainData.setXlsVersion(xlsVersion);
			}else if(fristCellKey.equals(CELL_KEY_REG_BASE_NAME)){
				String regBaseName = cellArray[2];
				
				// Compared ignoring case with the chip selected in the view; a mismatch rejects
				// the whole workbook.
				if(!regBaseName.equalsIgnoreCase(RegbinView.getCurrentChip())){
					hasRegBaseName = false;
					return null;
				}
				hasRegBaseName = true;
				
				excelMainData.setRegBaseName(regBaseName);
				// The default DDR type depends on the chip series reported by RegbinView;
				// parsingDemoInfo later copies it onto every demo as its demo type.
				if(RegbinView.isHi3716MV330Series()) {					
					excelMainData.setDefaultDdrType(DEFAULT_DDRTYPE_MV330);
				}	
				else{
					excelMainData.setDefaultDdrType(DEFAULT_DDRTYPE);
				}
			}else if(fristCellKey.equals(CELL_KEY_WORKBOOK)){
				// Stored as raw comma-separated text; loadDataFromExcel splits it.
				String workbookArray = cellArray[2];
				excelMainData.setWorkbookArray(workbookArray);
			} else if(fristCellKey.equals(CELL_KEY_DDRPARAM_NUM)){
				// parsing ddr param info
				addDdrParamToMainData(workbookList,
						cellArray, excelMainData, rowIndex);			

			}else if(fristCellKey.equals(CELL_KEY_STARTUP_NUM)){
				addStartupToMainData(workbookList,	cellArray, excelMainData, rowIndex);			

			}else if(fristCellKey.equals(CELL_KEY_NETCONFIG_NUM)){
				addNetConfigToMainData(workbookList, cellArray, excelMainData, rowIndex);			
			} else if(fristCellKey.equals(CELL_KEY_MODELCONFIG_NUM)){
				addModelConfigToMainData(workbookList, cellArray, excelMainData, rowIndex);			
			//add demo name info
			} else if(fristCellKey.equals(CELL_KEY_DEMOCONFIG_NUM)){
				addDemoToMainData(workbookList, cellArray, excelMainData, rowIndex);			

			}else if(fristCellKey.equals(CELL_KEY_GPIOCONFIG_NUM)){
				addGpioToMainData(workbookList, cellArray, excelMainData, rowIndex);			
			}else if(fristCellKey.equals(CELL_KEY_DDRType_NUM)){
				addDdrTypeToMainData(workbookList, cellArray, excelMainData, rowIndex);			
			}else if(fristCellKey.equals(CELL_KEY_MULTIPER_NUM)){
				addMultiperToMainData(workbookList, cellArray, excelMainData, rowIndex);	
			}else if(fristCellKey.equals(CELL_KEY_DDRPHY_NUM)){
				addDdrPhyToMainData(workbookList, cellArray, excelMainData, rowIndex);	
			}else{
				System.out.println("fristCellKey: "+fristCellKey);
			}
		}	
		
		// For these series the reg base name row is required; other chips accept a main sheet
		// without it.
		boolean needRegBaseName = RegbinView.isHi3798CV200Series() || RegbinView.isHi3716MV330Series() || RegbinView.isHi3798MV200Series();		
		if(needRegBaseName && hasRegBaseName == false){
			return null;
		}
		
		return excelMainData;
	}

	/**
	 * Parses a DDR param block. With the key at row 10 and count 3, the header is row 11 and the
	 * data rows are 12 to 14. Header cells are matched exactly, and any header starting with
	 * regName adds one RegInfo, so a row can reference several registers. Each name is also added
	 * to ddrParamNameList for the demo parser.
	 */
	private static void addDdrParamToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get ddr param num
		String ddrParamNumStr = cellArray[1];
		// Column 1 must hold a decimal integer. A non-number throws NumberFormatException out of
		// loadDataFromExcel, and a count larger than the rows that follow makes workbookList.get
		// throw.
		int ddrParamNum = Integer.parseInt(ddrParamNumStr);
		//ddr param array header
		String[] ddrHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int ddrHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> ddrParamHeadList = new ArrayList<String>();
		// Empty header cells are dropped, so later headers shift left in the list while data cells
		// keep their column index. The header row must have no blank cells before its last used
		// column, and a data row must not hold values beyond the header list.
		for(int ddrHeadCellIndex = 0; ddrHeadCellIndex < ddrHeadRow.length; ddrHeadCellIndex++) {
			String keyName = ddrHeadRow[ddrHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				ddrParamHeadList.add(keyName);
			}
		}
		// Data rows start right after the header row and run for exactly the count given in column
		// 1.
		int ddrDataRowNum = ddrHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int ddrParamRowIndex = ddrDataRowNum; ddrParamRowIndex < ddrDataRowNum + ddrParamNum; ddrParamRowIndex++ ) {
			String[] ddrParamDataRow = workbookList.get(ddrParamRowIndex);
			MainDdrParam mainDdrParam = new MainDdrParam();
			mainDdrParam.setDdrParamNum(ddrParamNum);
			for(int ddrDataCellIndex = 0; ddrDataCellIndex < ddrParamDataRow.length; ddrDataCellIndex++) {
				String dataValue = ddrParamDataRow[ddrDataCellIndex];
				// Empty data cells are skipped, leaving that field unset on the MainDdrParam.
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = ddrParamHeadList.get(ddrDataCellIndex);
				if(headName.equals(CELL_KEY_DDRPARAM_NAME)) {
					mainDdrParam.setDdrParamName(dataValue);
					// Names accumulate across data rows and are cleared only at the start of
					// loadWorkbookMainNew.
					ddrParamNameList.add(dataValue);
				}else if(headName.equals(CELL_KEY_CONFIG_NUM)) {
					mainDdrParam.setConfigNum(dataValue);
				}else if(headName.equals(CELL_KEY_DDRPARAM_REGNAME) || headName.startsWith(CELL_KEY_DDRPARAM_REGNAME)) {
					mainDdrParam.addRegInfo(new RegInfo(dataValue));
				}
			}
			excelMainData.addDdrParam(mainDdrParam);
		}
	}
	
	/**
	 * Parses a startup block with the same key, header and data row layout, matching header names
	 * ignoring case. Only the startup name is used later, by parsingStartup.
	 */
	private static void addStartupToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get startup num
		String startupNumStr = cellArray[1];
		int startupNum = Integer.parseInt(startupNumStr);
		//startup array header
		String[] startupHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int startupHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> startupHeadList = new ArrayList<String>();
		for(int startupHeadCellIndex = 0; startupHeadCellIndex < startupHeadRow.length; startupHeadCellIndex++) {
			String keyName = startupHeadRow[startupHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				startupHeadList.add(keyName);
			}
		}
		int startupDataRowNum = startupHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int startupRowIndex = startupDataRowNum; startupRowIndex < startupDataRowNum + startupNum; startupRowIndex++ ) {
			String[] startupDataRow = workbookList.get(startupRowIndex);
			StartupInfo mainStartup = new StartupInfo();
			// Every row stores the block's total count, not its own position.
			mainStartup.setStartupNum(startupNum);
			for(int startupDataCellIndex = 0; startupDataCellIndex < startupDataRow.length; startupDataCellIndex++) {
				String dataValue = startupDataRow[startupDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = startupHeadList.get(startupDataCellIndex);
				if(headName.equalsIgnoreCase(CELL_KEY_STARTUP_NAME)) {
					mainStartup.setStartupName(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_CONFIG_NUM)) {
					mainStartup.setConfigNum(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_PAGENAME)){
					mainStartup.setPageName(dataValue);
				}
			}
			excelMainData.addStartup(mainStartup);
		}
	}
	
	/**
	 * DDR type block: every header that starts with pageName adds one page name, so a type can
	 * list several pages.
	 */
	private static void addDdrTypeToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get ddr type num
		String ddrTypeNumStr = cellArray[1];
		int ddrTypeNum = Integer.parseInt(ddrTypeNumStr);
		//ddr type array header
		String[] ddrTypeHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int ddrTypeHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> ddrTypeHeadList = new ArrayList<String>();
		for(int ddrTypeHeadCellIndex = 0; ddrTypeHeadCellIndex < ddrTypeHeadRow.length; ddrTypeHeadCellIndex++) {
			String keyName = ddrTypeHeadRow[ddrTypeHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				ddrTypeHeadList.add(keyName);
			}
		}
		int ddrTypeDataRowNum = ddrTypeHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int ddrTypeRowIndex = ddrTypeDataRowNum; ddrTypeRowIndex < ddrTypeDataRowNum + ddrTypeNum; ddrTypeRowIndex++ ) {
			String[] ddrTypeDataRow = workbookList.get(ddrTypeRowIndex);
			MainDdrType mainDdrType = new MainDdrType();
			mainDdrType.setDdrTypeNum(ddrTypeNum);
			for(int ddrTypeDataCellIndex = 0; ddrTypeDataCellIndex < ddrTypeDataRow.length; ddrTypeDataCellIndex++) {
				String dataValue = ddrTypeDataRow[ddrTypeDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = ddrTypeHeadList.get(ddrTypeDataCellIndex);
				if(headName.equalsIgnoreCase(CELL_KEY_DDRType_NAME)) {
					mainDdrType.setDdrTypeName(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_CONFIG_NUM)) {
					mainDdrType.setConfigNum(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_PAGENAME) || headName.startsWith(CELL_KEY_PAGENAME)){
					mainDdrType.getPageNames().add(dataValue);
				}
			}
			excelMainData.addDdrType(mainDdrType);
		}
	}
	
	/**
	 * DDR phy block, with the same layout as the DDR type block; the phy names become the config's
	 * DDR phy list.
	 */
	private static void addDdrPhyToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get ddr phy num
		String ddrPhyNumStr = cellArray[1];
		int ddrPhyNum = Integer.parseInt(ddrPhyNumStr);
		//ddr phy array header
		String[] ddrPhyHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int ddrPhyHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> ddrPhyHeadList = new ArrayList<String>();
		for(int ddrPhyHeadCellIndex = 0; ddrPhyHeadCellIndex < ddrPhyHeadRow.length; ddrPhyHeadCellIndex++) {
			String keyName = ddrPhyHeadRow[ddrPhyHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				ddrPhyHeadList.add(keyName);
			}
		}
		int ddrPhyDataRowNum = ddrPhyHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int ddrPhyRowIndex = ddrPhyDataRowNum; ddrPhyRowIndex < ddrPhyDataRowNum + ddrPhyNum; ddrPhyRowIndex++ ) {
			String[] ddrPhyDataRow = workbookList.get(ddrPhyRowIndex);
			MainDdrPhy mainDdrPhy = new MainDdrPhy();
			mainDdrPhy.setDdrPhyNum(ddrPhyNum);
			for(int ddrPhyDataCellIndex = 0; ddrPhyDataCellIndex < ddrPhyDataRow.length; ddrPhyDataCellIndex++) {
				String dataValue = ddrPhyDataRow[ddrPhyDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = ddrPhyHeadList.get(ddrPhyDataCellIndex);
				if(headName.equalsIgnoreCase(CELL_KEY_DDRPHY_NAME)) {
					mainDdrPhy.setDdrPhyName(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_CONFIG_NUM)) {
					mainDdrPhy.setConfigNum(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_PAGENAME) || headName.startsWith(CELL_KEY_PAGENAME)){
					mainDdrPhy.getPageNames().add(dataValue);
				}
			}
			excelMainData.addDdrPhy(mainDdrPhy);
		}
	}
	
	/**
	 * Multiper block: each data row becomes a TableInfo with an id and a default voltage. Unlike
	 * the other blocks, the count is not stored on the row objects.
	 */
	private static void addMultiperToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get multiper num
		String multiperNumStr = cellArray[1];
		int multiperNum = Integer.parseInt(multiperNumStr);
		//multiper array header
		String[] multiperHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int multiperHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> multiperHeadList = new ArrayList<String>();
		for(int multiperHeadCellIndex = 0; multiperHeadCellIndex < multiperHeadRow.length; multiperHeadCellIndex++) {
			String keyName = multiperHeadRow[multiperHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				multiperHeadList.add(keyName);
			}
		}
		int multiperDataRowNum = multiperHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int multiperRowIndex = multiperDataRowNum; multiperRowIndex < multiperDataRowNum + multiperNum; multiperRowIndex++ ) {
			String[] multiperDataRow = workbookList.get(multiperRowIndex);
			TableInfo multiperTable = new TableInfo();
			for(int multiperDataCellIndex = 0; multiperDataCellIndex < multiperDataRow.length; multiperDataCellIndex++) {
				String dataValue = multiperDataRow[multiperDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = multiperHeadList.get(multiperDataCellIndex);
				if(headName.equalsIgnoreCase(CELL_KEY_multiper_ID)) {
					multiperTable.setMultiperId(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_MULTIPER_DEFAULT_VOLTAGE)) {
					multiperTable.setDefaultVoltage(dataValue);
				}
			}
			excelMainData.addMultiper(multiperTable);
		}
	}
	
	/**
	 * Net config block: the name goes to netConfigNameList for the demo parser. The phyAddr and
	 * resetPin cells become RegInfo references resolved later by parsingNetconfig, and every
	 * header starting with model adds a model value.
	 */
	private static void addNetConfigToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get net config num
		String netconfigNumStr = cellArray[1];
		int netconfigNum = Integer.parseInt(netconfigNumStr);
		//net config array header
		String[] netconfigHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int netconfigHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> netconfigHeadList = new ArrayList<String>();
		for(int netconfigHeadCellIndex = 0; netconfigHeadCellIndex < netconfigHeadRow.length; netconfigHeadCellIndex++) {
			String keyName = netconfigHeadRow[netconfigHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				netconfigHeadList.add(keyName);
			}
		}
		int netconfigDataRowNum = netconfigHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int netconfigRowIndex = netconfigDataRowNum; netconfigRowIndex < netconfigDataRowNum + netconfigNum; netconfigRowIndex++ ) {
			String[] netconfigDataRow = workbookList.get(netconfigRowIndex);
			NetConfig mainNetConfig = new NetConfig();
			mainNetConfig.setNetconfigNum(netconfigNum);
			for(int netconfigDataCellIndex = 0; netconfigDataCellIndex < netconfigDataRow.length; netconfigDataCellIndex++) {
				String dataValue = netconfigDataRow[netconfigDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = netconfigHeadList.get(netconfigDataCellIndex);
				if(headName.equalsIgnoreCase(CELL_KEY_NETCONFIG_NAME)) {
					mainNetConfig.setNetconfigName(dataValue);
					// Recorded for the demo parser, which turns demo columns headed by this name
					// into dynamic parameters.
					netConfigNameList.add(dataValue);
				}else if(headName.equalsIgnoreCase(CELL_KEY_CONFIG_NUM)) {
					// configNum must be a decimal integer here and in the model block; the other
					// blocks keep it as text.
					mainNetConfig.setConfigNum(Integer.parseInt(dataValue));
				}else if(headName.equalsIgnoreCase(CELL_KEY_NETCONFIG_PHYADDR)) {
					// RegInfo is built from the raw cell text; parsingNetconfig later reads its
					// register and page names.
					mainNetConfig.setPhyAddrReg(new RegInfo(dataValue));
				}else if(headName.equalsIgnoreCase(CELL_KEY_NETCONFIG_RESETPIN)) {
					mainNetConfig.setResetPinReg(new RegInfo(dataValue));
				}else if(headName.equalsIgnoreCase(CELL_KEY_NETCONFIG_MODEL) || headName.startsWith(CELL_KEY_NETCONFIG_MODEL)){
					mainNetConfig.addModel(dataValue);
				}
			}
			excelMainData.addNetconfig(mainNetConfig);
		}
	}
	
	/**
	 * Model config block: headers are matched exactly, headers starting with regName add register
	 * references, and configNum is parsed as a decimal integer.
	 */
	private static void addModelConfigToMainData(
			List<String[]> workbookList, String[] cellArray,
			ExcelMainData excelMainData, int rowIndex) {
		//get model config num
		String modelNumStr = cellArray[1];
		int modelNum = Integer.parseInt(modelNumStr);
		//model config array header
		String[] modelHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int modelHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> modelHeadList = new ArrayList<String>();
		for(int modelHeadCellIndex = 0; modelHeadCellIndex < modelHeadRow.length; modelHeadCellIndex++) {
			String keyName = modelHeadRow[modelHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				modelHeadList.add(keyName);
			}
		}
		int modelDataRowNum = modelHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int modelRowIndex = modelDataRowNum; modelRowIndex < modelDataRowNum + modelNum; modelRowIndex++ ) {
			String[] modelDataRow = workbookList.get(modelRowIndex);
			MainModelParam mainModelParam = new MainModelParam();
			mainModelParam.setModelNum(modelNum);
			for(int modelDataCellIndex = 0; modelDataCellIndex < modelDataRow.length; modelDataCellIndex++) {
				String dataValue = modelDataRow[modelDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = modelHeadList.get(modelDataCellIndex);
				if(headName.equals(CELL_KEY_MODELCONFIG_NAME)) {
					mainModelParam.setModelName(dataValue);
				}else if(headName.equals(CELL_KEY_CONFIG_NUM)) {
					mainModelParam.setConfigNum(Integer.parseInt(dataValue));
				}else if(headName.startsWith(CELL_KEY_MODELCONFIG_MODEL)) {
					mainModelParam.addRegInfo(new RegInfo(dataValue));
				}
			}
			excelMainData.addModelParam(mainModelParam);
		}
	}
	
	/**
	 * Demo block. The count is stored as demoNum on the main data and later tells the pin mux
	 * loaders how many demo columns to read. Headers are matched exactly, except PhyAddr and
	 * Default_DDRCapacity, which use contains. Any other header equal to a DDR param or net config
	 * name is stored as a dynamic parameter under that name.
	 */
	private static void addDemoToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get demo name num
		String demoNumStr = cellArray[1];
		int demoNum = Integer.parseInt(demoNumStr);
		// Set before the rows are read; loadDataFromExcel passes it to the pin mux loaders as the
		// demo column count.
		excelMainData.setDemoNum(demoNum);
		String[] demoHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int demoHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> demoHeadList = new ArrayList<String>();
		for(int demoHeadCellIndex = 0; demoHeadCellIndex < demoHeadRow.length; demoHeadCellIndex++) {
			String keyName = demoHeadRow[demoHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				demoHeadList.add(keyName);
			}
		}
		int demoDataRowNum = demoHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int demoRowIndex = demoDataRowNum; demoRowIndex < demoDataRowNum + demoNum; demoRowIndex++ ) {
			String[] demoDataRow = workbookList.get(demoRowIndex);
			DemoInfo demoBaseParam = new DemoInfo();
			for(int demoDataCellIndex = 0; demoDataCellIndex < demoDataRow.length; demoDataCellIndex++) {
				String dataValue = demoDataRow[demoDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = demoHeadList.get(demoDataCellIndex);
				if(headName.equals(CELL_KEY_DEMOCONFIG_NAME)) {
					demoBaseParam.setDemoName(dataValue);
				}else if(headName.equals(CELL_KEY_CONFIG_NUM)) {
					// column data is empty
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_BIT)) {
					demoBaseParam.setDdrBuswidth(dataValue);
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_LAYERS)) {
					demoBaseParam.setDdrPCBLayers(dataValue);
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_CANOCA)) {
					// Stays null when the cell matches neither CaMode name, so the demo is stored
					// without a CA mode.
					CaMode caConfig = null;
					if(dataValue.equalsIgnoreCase(CaMode.CA.name())) {
						caConfig = CaMode.CA;
					}
					if(dataValue.equalsIgnoreCase(CaMode.noCA.name())) {
						caConfig = CaMode.noCA;
					}
					demoBaseParam.setCa(caConfig);
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_STARTUP)) {
					demoBaseParam.setStartup(dataValue);
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_DDRType)) {
					demoBaseParam.setDdrType(dataValue);
				}else if(headName.equals(CELL_KEY_DEMOCONFIG_DDRPhy)) {
					demoBaseParam.setDdrPhyName(dataValue);
				}else if(headName.contains(CELL_KEY_DEMOCONFIG_PhyAddr)) {
					// Several PhyAddr columns append in column order.
					demoBaseParam.getPhyAddrList().add(dataValue);
				}else if(headName.contains(CELL_KEY_DEMOCONFIG_Default_DDRCapacity)) {
					demoBaseParam.setDdrCapacity(dataValue);
				}else{
					// Relies on ddrParamNameList and netConfigNameList already holding this load's
					// names, which is only so when those blocks appear above the demo block in the
					// main sheet.
					for(int i = 0; i < ddrParamNameList.size(); i++) {
						String ddrParamName = ddrParamNameList.get(i);
						if(headName.equals(ddrParamName)) {
							demoBaseParam.putDynamicParam(ddrParamName, dataValue);
						}
					}
					
					for(int i = 0; i < netConfigNameList.size(); i++) {
						String netConfigName = netConfigNameList.get(i);
						if(headName.equals(netConfigName)) {
							demoBaseParam.putDynamicParam(netConfigName, dataValue);
						}
					}
					
				}
			}
			excelMainData.addDemoBaseParam(demoBaseParam);
		}
	}
	
	/**
	 * GPIO block: the name gives the GPIO number, and the value column gives the group address.
	 */
	private static void addGpioToMainData(List<String[]> workbookList,
			String[] cellArray, ExcelMainData excelMainData, int rowIndex) {
		//get gpio num
		String gpioNumStr = cellArray[1];
		int gpioNum = Integer.parseInt(gpioNumStr);
		//gpio array header
		String[] gpioHeadRow = workbookList.get(rowIndex + ExcelDataHelper.NEXT_LINE);
		int gpioHeadRowNum = rowIndex + ExcelDataHelper.NEXT_LINE;
		ArrayList<String> gpioHeadList = new ArrayList<String>();
		for(int gpioHeadCellIndex = 0; gpioHeadCellIndex < gpioHeadRow.length; gpioHeadCellIndex++) {
			String keyName = gpioHeadRow[gpioHeadCellIndex];
			if(keyName != null && keyName.length() > 0) {
				gpioHeadList.add(keyName);
			}
		}
		int gpioDataRowNum = gpioHeadRowNum + ExcelDataHelper.NEXT_LINE;
		for(int gpioRowIndex = gpioDataRowNum; gpioRowIndex < gpioDataRowNum + gpioNum; gpioRowIndex++ ) {
			String[] gpioDataRow = workbookList.get(gpioRowIndex);
			GpioData gpioData = new GpioData();
			for(int gpioDataCellIndex = 0; gpioDataCellIndex < gpioDataRow.length; gpioDataCellIndex++) {
				String dataValue = gpioDataRow[gpioDataCellIndex];
				if(dataValue == null || dataValue.length() <= 0) {
					continue;
				}
				String headName = gpioHeadList.get(gpioDataCellIndex);
				if(headName.equals(CELL_KEY_GPIOCONFIG_NAME)) {
					gpioData.setGpioName(dataValue);
					// The number is the text after the first GPIO, so GPIO5 gives 5. Without GPIO,
					// indexOf returns -1 and the text from index 3 is kept, so ABCD7 gives D7.
					gpioData.setGpioNum(dataValue.substring(dataValue.indexOf("GPIO") + "GPIO".length()));
				}else if(headName.equals(CELL_KEY_CONFIG_NUM)) {
				}else if(headName.equals(CELL_KEY_GPIOCONFIG_VALUE)) {
					// Any 0x prefix is removed, and BitUtils.parseLongToInt32 converts the rest to
					// an int.
					dataValue = ExcelDataHelper.remove0xHexStr(dataValue);
					int gpioGroupAddress = BitUtils.parseLongToInt32(dataValue, true);
					gpioData.setGpioGroupAddress(gpioGroupAddress);
				}
			}
			excelMainData.addGpio(gpioData);
		}
	}
	
	/**
	 * Loads a register sheet that has a function column. Header fields come from
	 * readBaseWorkbookInfo, and register rows start at row 3 for v120 and row 7 otherwise. Columns
	 * are: 0 name, 1 hex offset, 2 function, 3 value, 4 decimal delay, 5 READ/WRITE, 6 bit, 7
	 * start bit.
	 */
	private static ExcelWorkbookInfo loadWorkbookSysclk(ExcelData excelData, String filePath, final String workbookName) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		List<String[]> workbookList = XLSXCovertCSVReader.readerExcel(filePath, workbookName, 20);

		final ExcelWorkbookInfo excelWorkbookInfo = new ExcelWorkbookInfo();
		excelWorkbookInfo.setWorkbookName(workbookName);
		// Blank name and offset cells inherit the last non-blank values, so a register spread over
		// several rows keeps one name and offset. After REG_A at 0x10, a row with both cells blank
		// is stored as REG_A at 0x10.
		String currentRegName = "";
		int currentRegOffsetAddress = 0;
		readBaseWorkbookInfo(workbookList, excelWorkbookInfo, excelData);
		
		for(int rowIndex = 0; rowIndex < workbookList.size(); rowIndex++) {
			String[] cellArray = workbookList.get(rowIndex);
			if(cellArray == null) {
				continue;
			}
			
			int reginfoStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				reginfoStartRow = 3;
			}else{				
				reginfoStartRow = 7;
			}
			
			if(rowIndex < reginfoStartRow) {
				continue;
			}
			final BaseRegisterInfo baseResiterInfo = new BaseRegisterInfo();
			String regName = cellArray[0];
			// Offsets are relative to the sheet base address read into the header.
			String regOffsetAddressStr = cellArray[1];
			String regFunction = cellArray[2];
			
			// Only rows whose first three cells are all null are skipped; a row with empty strings
			// there still becomes an entry.
			if(regName == null && regOffsetAddressStr == null && regFunction == null) {
				continue;
			}
			
			if(regName != null && !regName.isEmpty()) {
				currentRegName = regName;
				baseResiterInfo.setRegName(regName);
			}else{
				regName = currentRegName;
				baseResiterInfo.setRegName(regName);
			}
			
			if(regOffsetAddressStr != null && !regOffsetAddressStr.isEmpty()) {
				
				regOffsetAddressStr = ExcelDataHelper.remove0xHexStr(regOffsetAddressStr);
				// Hex parse after prefix removal. Only a lowercase 0x is removed, so 0X10 throws
				// NumberFormatException and aborts the load.
				int regOffsetAddress = Integer.parseInt(regOffsetAddressStr, ExcelDataHelper.HEX);
				currentRegOffsetAddress = regOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}else{
				int regOffsetAddress = currentRegOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}
			
			// Function text defaults to empty, so entries from this loader never carry a null
			// function.
			if(regFunction == null){
				regFunction = "";
			}
			baseResiterInfo.setRegFunction(regFunction);
			// Each row records the sheet it came from.
			baseResiterInfo.setPageName(workbookName);
			
			String regValue = cellArray[3];
			if(regValue != null && !regValue.isEmpty()) {
				regValue = ExcelDataHelper.remove0xHexStr(regValue.trim());
				// Values go through BitUtils.parseLongToInt32 after trimming and prefix removal. A
				// missing value stores NULL_VALUE and shows a warning naming the sheet and
				// register.
				baseResiterInfo.setRegValue(BitUtils.parseLongToInt32(regValue, true));
			}else{
				baseResiterInfo.setRegValue(NULL_VALUE);
				// Each warning is modal and runs through syncExec, so a sheet with many missing
				// cells opens one dialog per row and stalls loading until each is closed.
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName()+" Value"));

				    }
				});
			}
			String regDelay = cellArray[4];
			if(regDelay != null && !regDelay.isEmpty()) {
				// Delay, bit and start bit are decimal; an absent cell stores NULL_VALUE.
				baseResiterInfo.setDelay(Integer.parseInt(regDelay));
			}else{
				baseResiterInfo.setDelay(NULL_VALUE);
			}
			
			String regReadOrWrite = cellArray[5];
			if(regReadOrWrite != null && !regReadOrWrite.isEmpty()) {
				// READ and WRITE are matched ignoring case, and any other text becomes NONE. An
				// absent cell leaves the access unset and shows a warning.
				if(regReadOrWrite.equalsIgnoreCase(RegAccess.WRITE.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.WRITE);
				}else if(regReadOrWrite.equalsIgnoreCase(RegAccess.READ.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.READ);
				}else {
					baseResiterInfo.setReadOrWrite(RegAccess.NONE);
				}
			}else{
				regReadOrWrite = "";
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName() + " ReadOrWrite"));

				    }
				});
			}
			
			String regBit = cellArray[6];
			if(regBit != null && !regBit.isEmpty()) {
				baseResiterInfo.setBit(Integer.parseInt(regBit));
			}else{
				baseResiterInfo.setBit(NULL_VALUE);
			}
			
			String regStartBit = cellArray[7];
			if(regStartBit != null && !regStartBit.isEmpty()) {
				baseResiterInfo.setStartBit(Integer.parseInt(regStartBit));
			}else{
				baseResiterInfo.setStartBit(NULL_VALUE);
			}
			
			excelWorkbookInfo.getBaseRegisterInfoList().add(baseResiterInfo);
		}
	    return excelWorkbookInfo;
	}
	
	/**
	 * Loads a pin mux sheet with two pin settings per register, stored as layers2 and layers4.
	 * Demo names come from the header row (2 for v120, 6 otherwise), starting at column 16 or 14,
	 * one per demo counted in the main sheet. Register rows start one row later than in the other
	 * loaders, at 4 or 8.
	 */
	private static ExcelWorkbookInfo loadWorkbookPinMuxDrv(ExcelData excelData, String filePath, final String workbookName, int demoNum) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		List<String[]> workbookList = XLSXCovertCSVReader.readerExcel(filePath, workbookName, 20);
		
		ExcelWorkbookInfo excelWorkbookInfo = new ExcelWorkbookInfo();
		excelWorkbookInfo.setWorkbookName(workbookName);
		String currentRegName = "";
		int currentRegOffsetAddress = 0;
		String currentRegPinMux = "";
		// Last non-empty demo map, reused by following rows that have no demo cells; null until
		// some row has one.
		Map<String, String> currentDemoSelectFunValue = null;
		
		// Demo index to name, filled from the header row; demo cells on register rows are stored
		// under these names.
		Map<Integer, String> demo = new HashMap<Integer, String>();
		readBaseWorkbookInfo(workbookList, excelWorkbookInfo, excelData);

		for(int rowIndex = 0; rowIndex < workbookList.size(); rowIndex++) {
			String[] cellArray = workbookList.get(rowIndex);
			if(cellArray == null) {
				continue;
			}
			int regHeadStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				regHeadStartRow = 2;
			}else{				
				regHeadStartRow = 6;
			}
			// With demoNum 3 and v120, demo names are read from columns 16, 17 and 18 of this row
			// and keyed 0, 1 and 2 for the per-row lookup below.
			if(rowIndex == regHeadStartRow) {
				for(int demoIndex = 0; demoIndex < demoNum; demoIndex++) {
					String demoName = null;
					if(isV120RegFomatVersion(excelData)){
						demoName = cellArray[16 + demoIndex];
					}else{				
						demoName = cellArray[14 + demoIndex];
					}						
					demo.put(demoIndex, demoName);
				}
			}
			
			int regInfoStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				regInfoStartRow = 3;
			}else{				
				regInfoStartRow = 7;
			}
			// regInfoStartRow + NEXT_LINE skips one more row than the other loaders, so row 3
			// (v120) or row 7 is never read as a register.
			if(rowIndex < regInfoStartRow + NEXT_LINE) {
				continue;
			}
			
			final BaseRegisterInfo baseResiterInfo = new BaseRegisterInfo();
			String regName = cellArray[0];
			String regOffsetAddressStr = cellArray[1];
			String regFunction = cellArray[2];
			
			if(regName == null && regOffsetAddressStr == null && regFunction == null) {
				continue;
			}
			
			if(regName != null && !regName.isEmpty()) {
				currentRegName = regName;
				baseResiterInfo.setRegName(regName);
			}else{
				regName = currentRegName;
				baseResiterInfo.setRegName(regName);
			}
			
			if(regOffsetAddressStr != null && !regOffsetAddressStr.isEmpty()) {
				regOffsetAddressStr = ExcelDataHelper.remove0xHexStr(regOffsetAddressStr);
				int regOffsetAddress = Integer.parseInt(regOffsetAddressStr, ExcelDataHelper.HEX);
				currentRegOffsetAddress = regOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}else{
				int regOffsetAddress = currentRegOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}
			
			
			if(regFunction == null){
				regFunction = "";
			}
			baseResiterInfo.setRegFunction(regFunction);
			
			String layers2DriverStr = null;
			String layers2SlewRateStr = null;
			String layers2ValueStr = null;
			String layers4DriverStr = null;
			String layers4SlewRateStr = null;
			String layers4ValueStr = null;
			String regDelay = null;
			String regReadOrWrite = null;
			String regBit = null;
			String regStartBit = null;
			String regPinMuxStr = null;
			String layer2Pupd = null;
			String layer4Pupd = null;
			
			// v120 sheets carry a pull-up/down column after each slew rate column, shifting every
			// later column by one per layer. In the older layout the pupd values stay null and are
			// stored as empty strings.
			if(isV120RegFomatVersion(excelData)){
				layers2DriverStr = cellArray[3];
				layers2SlewRateStr = cellArray[4];
				layer2Pupd = cellArray[5];
				layers2ValueStr = cellArray[6];
				layers4DriverStr = cellArray[7];
				layers4SlewRateStr = cellArray[8];
				layer4Pupd = cellArray[9];
				layers4ValueStr = cellArray[10];
				regDelay = cellArray[11];
				regReadOrWrite = cellArray[12];
				regBit = cellArray[13];
				regStartBit = cellArray[14];
				regPinMuxStr = cellArray[15];
			}else{
				layers2DriverStr = cellArray[3];
				layers2SlewRateStr = cellArray[4];
				layers2ValueStr = cellArray[5];
				layers4DriverStr = cellArray[6];
				layers4SlewRateStr = cellArray[7];
				layers4ValueStr = cellArray[8];
				regDelay = cellArray[9];
				regReadOrWrite = cellArray[10];
				regBit = cellArray[11];
				regStartBit = cellArray[12];
				regPinMuxStr = cellArray[13];
			}
			
			// Empty driver, slew rate and pupd cells become empty strings, so these PinConfig text
			// fields are never set to null.
			PinConfig layers2 = new PinConfig();
			if(layers2DriverStr == null) {
				layers2DriverStr = "";
			}
			layers2.setDriver(layers2DriverStr);
			
			if(layers2SlewRateStr == null) {
				layers2SlewRateStr = "";
			}
			layers2.setSlewRate(layers2SlewRateStr);
			
			if(layer2Pupd == null) {
				layer2Pupd = "";
			}
			layers2.setPupd(layer2Pupd);
			
			// Layer values are hex after prefix removal, and Integer.parseInt rejects values above
			// 0x7FFFFFFF; missing values store NULL_VALUE.
			if(layers2ValueStr != null && !layers2ValueStr.isEmpty()) {
				layers2ValueStr = ExcelDataHelper.remove0xHexStr(layers2ValueStr);
				layers2.setValue(Integer.parseInt(layers2ValueStr, ExcelDataHelper.HEX));
			}else{
				layers2.setValue(ExcelDataHelper.NULL_VALUE);
			}
			
			baseResiterInfo.setLayers2(layers2);
			
			PinConfig layers4 = new PinConfig();
			if(layers4DriverStr == null) {
				layers4DriverStr = "";
			}
			layers4.setDriver(layers4DriverStr);
			
			if(layers4SlewRateStr == null) {
				layers4SlewRateStr = "";
			}
			layers4.setSlewRate(layers4SlewRateStr);
			
			if(layer4Pupd == null) {
				layer4Pupd = "";
			}
			layers4.setPupd(layer4Pupd);
			
			if(layers4ValueStr != null && !layers4ValueStr.isEmpty()) {
				layers4ValueStr = ExcelDataHelper.remove0xHexStr(layers4ValueStr);
				layers4.setValue(Integer.parseInt(layers4ValueStr, ExcelDataHelper.HEX));
			}else{
				layers4.setValue(ExcelDataHelper.NULL_VALUE);
			}
			
			baseResiterInfo.setLayers4(layers4);
			
			// Only a null delay cell stores NULL_VALUE here; any other text is parsed as decimal.
			if(regDelay == null) {
				baseResiterInfo.setDelay(NULL_VALUE);
			}else{
				baseResiterInfo.setDelay(Integer.parseInt(regDelay));
			}
			
			if(regReadOrWrite != null && !regReadOrWrite.isEmpty()) {
				if(regReadOrWrite.equalsIgnoreCase(RegAccess.WRITE.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.WRITE);
				}else if(regReadOrWrite.equalsIgnoreCase(RegAccess.READ.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.READ);
				}else {
					baseResiterInfo.setReadOrWrite(RegAccess.NONE);
				}
			}else{
				regReadOrWrite = "";
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName() + " ReadOrWrite"));

				    }
				});
			}
			
			if(regBit != null && !regBit.isEmpty()) {
				baseResiterInfo.setBit(Integer.parseInt(regBit));
			}else{
				baseResiterInfo.setBit(NULL_VALUE);
			}
			
			if(regStartBit != null && !regStartBit.isEmpty()) {
				baseResiterInfo.setStartBit(Integer.parseInt(regStartBit));
			}else{
				baseResiterInfo.setStartBit(NULL_VALUE);
			}
			// Pin mux text, like name and offset, is filled down from the last non-empty cell;
			// before the first one it is empty.
			if(regPinMuxStr != null && !regPinMuxStr.isEmpty()){
				currentRegPinMux = regPinMuxStr;
				baseResiterInfo.setPinMux(regPinMuxStr);
			}
			if((regPinMuxStr == null || regPinMuxStr.isEmpty())) {
				baseResiterInfo.setPinMux(currentRegPinMux);
			}
			
			// Non-empty demo cells map each demo name to the function value chosen for that demo.
			for(int demoIndex = 0; demoIndex < demoNum; demoIndex++) {
				int cellNum = 0;
				if(isV120RegFomatVersion(excelData)){
					cellNum = 16 + demoIndex;
				}else{				
					cellNum = 14 + demoIndex;
				}						
				String demoFunctionValue = cellArray[cellNum];
				if(demoFunctionValue == null || demoFunctionValue.isEmpty()) {
					continue;
				}
				// Looked up by index, so the key is null when the header cell for that demo was
				// blank.
				String demoName = demo.get(demoIndex);
				baseResiterInfo.getDemoSelectFunValue().put(demoName, demoFunctionValue);
			}
			
			// Rows with no demo values reuse the map of the last row that had any; rows before the
			// first such row get null.
			if(baseResiterInfo.getDemoSelectFunValue().size() > 0) {
				currentDemoSelectFunValue = baseResiterInfo.getDemoSelectFunValue();
			}else{
				baseResiterInfo.setDemoSelectFunValue(currentDemoSelectFunValue);
			}
			
			excelWorkbookInfo.getBaseRegisterInfoList().add(baseResiterInfo);
		}
	    return excelWorkbookInfo;
	}
	
	/**
	 * Single-setting variant of the pin mux loader: one driver, slew rate, pupd and value per
	 * register, stored directly on the row. Demo names sit on row 2 or 6, starting at column 12
	 * (v120) or 11, and register rows start at 3 or 7, as in the sysclk loader.
	 */
	private static ExcelWorkbookInfo loadWorkbookFpPinMuxDrv(ExcelData excelData, String filePath, final String workbookName, int demoNum) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		List<String[]> workbookList = XLSXCovertCSVReader.readerExcel(filePath, workbookName, 20);
		
		String currentRegName = "";
		int currentRegOffsetAddress = 0;
		String currentRegPinMux = "";
		Map<String, String> currentDemoSelectFunValue = null;
		ExcelWorkbookInfo excelWorkbookInfo = new ExcelWorkbookInfo();
		excelWorkbookInfo.setWorkbookName(workbookName);
		Map<Integer, String> demo = new HashMap<Integer, String>();
		readBaseWorkbookInfo(workbookList, excelWorkbookInfo, excelData);
		
		for(int rowIndex = 0; rowIndex < workbookList.size(); rowIndex++) {
			String[] cellArray = workbookList.get(rowIndex);
			if(cellArray == null) {
				continue;
			}
			
			int regHeadStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				regHeadStartRow = 2;
			}else{				
				regHeadStartRow = 6;
			}
			
			if(rowIndex == regHeadStartRow) {
				for(int demoIndex = 0; demoIndex < demoNum; demoIndex++) {
					String demoName = null;
					if(isV120RegFomatVersion(excelData)){
						demoName = cellArray[12 + demoIndex];
					}else{				
						demoName = cellArray[11 + demoIndex];
					}						
					demo.put(demoIndex, demoName);
				}
			}
			
			int regInfoStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				regInfoStartRow = 3;
			}else{				
				regInfoStartRow = 7;
			}
			
			// Unlike the two-layer loader, register rows start directly after the header row.
			if(rowIndex < regInfoStartRow) {
				continue;
			}
			
			final BaseRegisterInfo baseResiterInfo = new BaseRegisterInfo();
			String regName = cellArray[0];
			String regOffsetAddressStr = cellArray[1];
			String regFunction = cellArray[2];
			
			if(regName == null && regOffsetAddressStr == null && regFunction == null) {
				continue;
			}
			
			if(regName != null && !regName.isEmpty()) {
				currentRegName = regName;
				baseResiterInfo.setRegName(regName);
			}else{
				regName = currentRegName;
				baseResiterInfo.setRegName(regName);
			}
			
			if(regOffsetAddressStr != null && !regOffsetAddressStr.isEmpty()) {
				regOffsetAddressStr = ExcelDataHelper.remove0xHexStr(regOffsetAddressStr);
				int regOffsetAddress = Integer.parseInt(regOffsetAddressStr, ExcelDataHelper.HEX);
				currentRegOffsetAddress = regOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}else{
				int regOffsetAddress = currentRegOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}
			
			
			if(regFunction == null){
				regFunction = "";
			}
			baseResiterInfo.setRegFunction(regFunction);
			
			String layerDriverStr = null;
			String layerSlewRateStr = null;
			String layerValueStr = null;
			String regDelay = null;
			String regReadOrWrite = null;
			String regBit = null;
			String regStartBit = null;
			String regPinMuxStr = null;
			String layerPupd = null;
			
			// Column map: v120 has pupd at 5, which moves value to 6 and pin mux to 11; otherwise
			// value is at 5 and pin mux at 10.
			if(isV120RegFomatVersion(excelData)){
				layerDriverStr = cellArray[3];
				layerSlewRateStr = cellArray[4];
				layerPupd = cellArray[5];
				layerValueStr = cellArray[6];
				regDelay = cellArray[7];
				regReadOrWrite = cellArray[8];
				regBit = cellArray[9];
				regStartBit = cellArray[10];
				regPinMuxStr = cellArray[11];
			}else{
				layerDriverStr = cellArray[3];
				layerSlewRateStr = cellArray[4];
				layerValueStr = cellArray[5];
				regDelay = cellArray[6];
				regReadOrWrite = cellArray[7];
				regBit = cellArray[8];
				regStartBit = cellArray[9];
				regPinMuxStr = cellArray[10];
			}
			
			if(layerDriverStr == null) {
				layerDriverStr = "";
			}
			baseResiterInfo.setLayerDriver(layerDriverStr);
			
			if(layerSlewRateStr == null) {
				layerSlewRateStr = "";
			}
			baseResiterInfo.setLayerSlewRate(layerSlewRateStr);
			
			if(layerPupd == null) {
				layerPupd = "";
			}
			baseResiterInfo.setLayerPupd(layerPupd);
			
			if(layerValueStr != null && !layerValueStr.isEmpty()) {
				layerValueStr = ExcelDataHelper.remove0xHexStr(layerValueStr);
				baseResiterInfo.setLayerValue(Integer.parseInt(layerValueStr, ExcelDataHelper.HEX));
			}else{
				baseResiterInfo.setLayerValue(ExcelDataHelper.NULL_VALUE);
			}
			
			if(regDelay != null && !regDelay.isEmpty()) {
				baseResiterInfo.setDelay(Integer.parseInt(regDelay));
			}else{
				baseResiterInfo.setDelay(ExcelDataHelper.NULL_VALUE);
			}
			
			if(regReadOrWrite != null && !regReadOrWrite.isEmpty()) {
				if(regReadOrWrite.equalsIgnoreCase(RegAccess.WRITE.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.WRITE);
				}else if(regReadOrWrite.equalsIgnoreCase(RegAccess.READ.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.READ);
				}else {
					baseResiterInfo.setReadOrWrite(RegAccess.NONE);
				}
			}else{
				regReadOrWrite = "";
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName() + " ReadOrWrite"));

				    }
				});
			}
			
			if(regBit != null && !regBit.isEmpty()) {
				baseResiterInfo.setBit(Integer.parseInt(regBit));
			}else{
				baseResiterInfo.setBit(ExcelDataHelper.NULL_VALUE);
			}
			
			if(regStartBit != null && !regStartBit.isEmpty()) {
				baseResiterInfo.setStartBit(Integer.parseInt(regStartBit));
			}else{
				baseResiterInfo.setStartBit(ExcelDataHelper.NULL_VALUE);
			}
			
			if(regPinMuxStr != null && !regPinMuxStr.isEmpty()){
				currentRegPinMux = regPinMuxStr;
				baseResiterInfo.setPinMux(regPinMuxStr);
			}
			if((regPinMuxStr == null || regPinMuxStr.isEmpty())) {
				baseResiterInfo.setPinMux(currentRegPinMux);
			}
			
			for(int demoIndex = 0; demoIndex < demoNum; demoIndex++) {
				int cellNum = 0;
				if(isV120RegFomatVersion(excelData)){
					cellNum = 12 + demoIndex;
				}else{				
					cellNum = 11 + demoIndex;
				}						
				String demoFunctionValue = cellArray[cellNum];
				if(demoFunctionValue == null || demoFunctionValue.isEmpty()) {
					continue;
				}
				String demoName = demo.get(demoIndex);
				baseResiterInfo.getDemoSelectFunValue().put(demoName, demoFunctionValue);
			}
			
			
			// Same fill-down of demo function maps as in the two-layer loader.
			if(baseResiterInfo.getDemoSelectFunValue().size() > 0) {
				currentDemoSelectFunValue = baseResiterInfo.getDemoSelectFunValue();
			}else{
				baseResiterInfo.setDemoSelectFunValue(currentDemoSelectFunValue);
			}
			
			excelWorkbookInfo.getBaseRegisterInfoList().add(baseResiterInfo);
		}
	    return excelWorkbookInfo;
	}
	
	/**
	 * Loads a register sheet without a function column; columns are 0 name, 1 hex offset, 2 value,
	 * 3 delay, 4 READ/WRITE, 5 bit, 6 start bit. It is the fallback for every sheet name not
	 * matched in loadDataFromExcel, and rows start at 3 (v120) or 7.
	 */
	private static ExcelWorkbookInfo loadWorkbookCommon(ExcelData excelData,String filePath, final String workbookName) throws IOException, OpenXML4JException, ParserConfigurationException, SAXException {
		List<String[]> workbookList = XLSXCovertCSVReader.readerExcel(filePath, workbookName, 20);
		
		String currentRegName = "";
		int currentRegOffsetAddress = 0;
		ExcelWorkbookInfo excelWorkbookInfo = new ExcelWorkbookInfo();
		excelWorkbookInfo.setWorkbookName(workbookName);
		readBaseWorkbookInfo(workbookList, excelWorkbookInfo, excelData);
		
		for(int rowIndex = 0; rowIndex < workbookList.size(); rowIndex++) {
			String[] cellArray = workbookList.get(rowIndex);
			if(cellArray == null) {
				continue;
			}
			
			int reginfoStartRow = 0;
			if(isV120RegFomatVersion(excelData)){
				reginfoStartRow = 3;
			}else{				
				reginfoStartRow = 7;
			}
			
			if(rowIndex < reginfoStartRow) {
				continue;
			}
			
			final BaseRegisterInfo baseResiterInfo = new BaseRegisterInfo();
			String regName = cellArray[0];
			String regOffsetAddressStr = cellArray[1];
			String regValue = cellArray[2];
			
			// Rows are skipped only when name, offset and value are all null. Neither function nor
			// page name is set on entries from this loader.
			if(regName == null && regOffsetAddressStr == null && regValue == null) {
				continue;
			}
			
			if(regName != null && !regName.isEmpty()) {
				currentRegName = regName;
				baseResiterInfo.setRegName(regName);
			}else{
				regName = currentRegName;
				baseResiterInfo.setRegName(regName);
			}
			
			if(regOffsetAddressStr != null && !regOffsetAddressStr.isEmpty()) {
				regOffsetAddressStr = ExcelDataHelper.remove0xHexStr(regOffsetAddressStr);
				int regOffsetAddress = Integer.parseInt(regOffsetAddressStr, ExcelDataHelper.HEX);
				currentRegOffsetAddress = regOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}else{
				int regOffsetAddress = currentRegOffsetAddress;
				baseResiterInfo.setOffsetAddress(regOffsetAddress);
			}
			
			// Value is column 2 here; missing values store NULL_VALUE and raise the same warning
			// as in the sysclk loader.
			if(regValue != null && !regValue.isEmpty()) {
				regValue = ExcelDataHelper.remove0xHexStr(regValue.trim());
				baseResiterInfo.setRegValue(BitUtils.parseLongToInt32(regValue, true));
			}else{
				baseResiterInfo.setRegValue(NULL_VALUE);
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName()+" Value"));

				    }
				});
			}
			String regDelay = cellArray[3];
			if(regDelay != null && !regDelay.isEmpty()) {
				baseResiterInfo.setDelay(Integer.parseInt(regDelay));
			}else{
				baseResiterInfo.setDelay(NULL_VALUE);
			}
			
			String regReadOrWrite = cellArray[4];
			if(regReadOrWrite != null && !regReadOrWrite.isEmpty()) {
				if(regReadOrWrite.equalsIgnoreCase(RegAccess.WRITE.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.WRITE);
				}else if(regReadOrWrite.equalsIgnoreCase(RegAccess.READ.name())) {
					baseResiterInfo.setReadOrWrite(RegAccess.READ);
				}else {
					baseResiterInfo.setReadOrWrite(RegAccess.NONE);
				}
			}else{
				regReadOrWrite = "";
				Display.getDefault().syncExec(new Runnable() {
				    public void run() {
				    	MessageDialog.openWarning(
				    			Display.getDefault().getActiveShell(),
				    			Messages.Message_Error,
								NLS.bind(Messages.Message_CheckTempCurrentPageError, 
										workbookName, baseResiterInfo.getRegName() + " ReadOrWrite"));

				    }
				});
			}
			
			String regBit = cellArray[5];
			if(regBit != null && !regBit.isEmpty()) {
				baseResiterInfo.setBit(Integer.parseInt(regBit));
			}else{
				baseResiterInfo.setBit(NULL_VALUE);
			}
			
			String regStartBit = cellArray[6];
			if(regStartBit != null && !regStartBit.isEmpty()) {
				baseResiterInfo.setStartBit(Integer.parseInt(regStartBit));
			}else{
				baseResiterInfo.setStartBit(NULL_VALUE);
			}
			
			excelWorkbookInfo.getBaseRegisterInfoList().add(baseResiterInfo);
		}
	    return excelWorkbookInfo;
	}
	
	/**
	 * Reads sheet header fields. For v120, row 0 holds header names and row 1 the values in the
	 * same columns, matched against WorkbookHeaders.SheetHeaders.getHeaders() entries 0 to 6:
	 * module name, base address, normal boot, standby wakeup, normal chip, CA chip and module
	 * type. Otherwise, rows 0 to 5 hold module name, base address, item, priority, standby wakeup
	 * and normal boot in column 1.
	 */
	protected static void readBaseWorkbookInfo(List<String[]> workbookList, ExcelWorkbookInfo excelWorkbookInfo, ExcelData excelData){
		
		// Row 0 must exist and be non-null in both layouts; the older layout also needs rows 1 to
		// 5 to be non-null.
		String[] cellArray = workbookList.get(0);
		
		if(isV120RegFomatVersion(excelData)){
			String moduleName;
			String hexBaseAddressStr;
			boolean exeForNormalBoot;
			boolean exeForStandyWakeup;
			
			boolean normalChip;
			boolean caChip;
			PinModuleType moduleType;
			
			String[] nextCellArray = workbookList.get(1);
			// Without a value row, the header fields keep whatever defaults ExcelWorkbookInfo has.
			if(nextCellArray == null) return;
			
			// header names are in the first row, their values in the second row
			for(int i = 0; i < cellArray.length; i++) {
				String header = cellArray[i];
				if(header == null) {
					continue;
				}
				
				// Headers not in the list are ignored, and a header missing from the sheet leaves
				// its field unset.
				if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[0])){
					moduleName = nextCellArray[i];
					if(moduleName == null) {
						moduleName = "";
					}
					excelWorkbookInfo.setModuleName(moduleName);
				}		
				
				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[1])){
					hexBaseAddressStr = nextCellArray[i];
					// An empty base address stores NULL_VALUE, which makes register addresses
					// computed in parsingDdrParam equal to offset minus 1.
					if(hexBaseAddressStr == null || hexBaseAddressStr.isEmpty()) {
						excelWorkbookInfo.setBaseAddress(ExcelDataHelper.NULL_VALUE);
					}else{
						hexBaseAddressStr = ExcelDataHelper.remove0xHexStr(hexBaseAddressStr);
						excelWorkbookInfo.setBaseAddress(BitUtils.parseLongToInt32(hexBaseAddressStr, true));
					}
				}		
				
				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[2])){
					String exeForNormalBootStr = nextCellArray[i];
					if(exeForNormalBootStr == null) {
						exeForNormalBoot = false;
					}else{
						exeForNormalBoot = convertToBool(exeForNormalBootStr);
					}
					excelWorkbookInfo.setExeForNormalBoot(exeForNormalBoot);
				}	

				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[3])){
					String exeForStandyWakeupStr = nextCellArray[i];
					if(exeForStandyWakeupStr == null) {
						exeForStandyWakeup = false;
					}else{
						exeForStandyWakeup = convertToBool(exeForStandyWakeupStr);
					}
					excelWorkbookInfo.setExeForStandyWakeup(exeForStandyWakeup);
				}	

				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[4])){
					String normalChipStr = nextCellArray[i];
					if(normalChipStr == null) {
						normalChip = false;
					}else{
						normalChip = convertToBool(normalChipStr);
					}
					excelWorkbookInfo.setNormalChip(normalChip);
				}	
				
				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[5])){
					String caChipStr = nextCellArray[i];
					if(caChipStr == null) {
						caChip = false;
					}else{
						caChip = convertToBool(caChipStr);
					}
					excelWorkbookInfo.setCaChip(caChip);
				}	
				
				else if(header.equals(WorkbookHeaders.SheetHeaders.getHeaders()[6])){
					String moduleTypeStr = nextCellArray[i];
					// Absent or unknown module type text falls back to NORMAL.
					moduleType = PinModuleType.NORMAL;
					if(moduleTypeStr == null) {
						moduleType = PinModuleType.NORMAL;
					}else{
						moduleType = convertModuleType(moduleTypeStr);
					}
					excelWorkbookInfo.setModuleType(moduleType);
				}	
			}
		}else{
			String moduleName;
			String hexBaseAddressStr;
			int item;
			int priority;
			boolean exeForStandyWakeup;
			boolean exeForNormalBoot;
			
			// The older layout reads fixed rows with the value always in column 1; the labels in
			// column 0 are not checked.
			cellArray = workbookList.get(0);
			moduleName = cellArray[1];
			if(moduleName == null) {
				moduleName = "";
			}
			excelWorkbookInfo.setModuleName(moduleName);
			
			cellArray = workbookList.get(1);
			hexBaseAddressStr = cellArray[1];
			if(hexBaseAddressStr == null || hexBaseAddressStr.isEmpty()) {
				excelWorkbookInfo.setBaseAddress(ExcelDataHelper.NULL_VALUE);
			}else{
				hexBaseAddressStr = ExcelDataHelper.remove0xHexStr(hexBaseAddressStr);
				excelWorkbookInfo.setBaseAddress(BitUtils.parseLongToInt32(hexBaseAddressStr, true));
			}
			
			cellArray = workbookList.get(2);
			// Item and priority default to 0 when the cell is empty; other text is parsed as
			// decimal.
			item = 0;
			String itemStr= cellArray[1];
			if(itemStr != null && !itemStr.isEmpty()) {
				item = Integer.parseInt(itemStr);
			}
			excelWorkbookInfo.setItem(item);
			
			cellArray = workbookList.get(3);
			priority = 0;
			String priorityStr = cellArray[1];
			if(priorityStr != null && !priorityStr.isEmpty()) {
				priority = Integer.parseInt(priorityStr);
			}
			excelWorkbookInfo.setPriority(priority);
			
			cellArray = workbookList.get(4);
			String exeForStandyWakeupStr = cellArray[1];
			if(exeForStandyWakeupStr == null) {
				exeForStandyWakeup = false;
			}else{
				exeForStandyWakeup = convertToBool(exeForStandyWakeupStr);
			}
			excelWorkbookInfo.setExeForStandyWakeup(exeForStandyWakeup);
			
			cellArray = workbookList.get(5);
			String exeForNormalBootStr = cellArray[1];
			if(exeForNormalBootStr == null) {
				exeForNormalBoot = false;
			}else{
				exeForNormalBoot = convertToBool(exeForNormalBootStr);
			}
			excelWorkbookInfo.setExeForNormalBoot(exeForNormalBoot);
		}
	}
	
	/**
	 * Trims and strips a leading lowercase 0x, so " 0x1F " gives 1F. An uppercase 0X is left in
	 * place, and null is returned as null.
	 */
	protected static String remove0xHexStr(String hexStr) {
		if(hexStr != null) {
			hexStr = hexStr.trim();
			if(hexStr.startsWith(ExcelDataHelper.HEX_STR)){
				hexStr = hexStr.substring(hexStr.indexOf(ExcelDataHelper.HEX_STR) + ExcelDataHelper.HEX_STR.length());
			}
		}
		return hexStr;
	}
	
	/**
	 * Only Y, in any case, gives true; Yes, 1 or TRUE give false.
	 */
	private static boolean convertToBool(String str) {
		boolean bool = false;
		if(str.equalsIgnoreCase("Y")) {
			bool = true;
		}else{
			bool = false;
		}
		return bool;
	}
	
	/**
	 * Maps the numbered module type labels ignoring case. 4-SD and 4-SYNC_NAND both give SD, and
	 * any other text gives NORMAL.
	 */
	private static PinModuleType convertModuleType(String str) {
		PinModuleType moduleType = PinModuleType.NORMAL;
		if(str.equalsIgnoreCase("0-NORMAL")) {
			moduleType = PinModuleType.NORMAL;
		}else if(str.equalsIgnoreCase("1-SPI")) {
			moduleType = PinModuleType.SPI;
		}else if(str.equalsIgnoreCase("2-NAND")){
			moduleType = PinModuleType.NAND;
		}else if(str.equalsIgnoreCase("3-EMMC")){
			moduleType = PinModuleType.EMMC;
		}else if(str.equalsIgnoreCase("4-SD") || str.equalsIgnoreCase("4-SYNC_NAND")){
			moduleType = PinModuleType.SD;
		}else{
			moduleType = PinModuleType.NORMAL;
		}
		return moduleType;
	}

	/**
	 * Reads the cell at column p.x of row p.y; a missing row gives null.
	 */
	public static String getValue(XSSFSheet sheet, Point p) {
		XSSFRow row = sheet.getRow(p.y);
		
		if (row != null) {
			XSSFCell cell = row.getCell(p.x);
			
			return getValue(cell);
		}
		
		return null;
	}
	
	/**
	 * Booleans give true or false. Numbers are cut toward zero to int, so 3.7 gives 3 and -2.5
	 * gives -2, and values past the int range clamp, so 5e9 gives 2147483647. Strings are trimmed
	 * and blank cells give null. A null cell and any other cell type, such as a formula, give an
	 * empty string.
	 */
	private static String getValue(XSSFCell cell) {
		if (cell != null) {
			int cellType = cell.getCellType();
			
			switch(cellType) {
			case XSSFCell.CELL_TYPE_BOOLEAN:
				return String.valueOf(cell.getBooleanCellValue());
			case XSSFCell.CELL_TYPE_NUMERIC:
				double numericCellValue = cell.getNumericCellValue();
				return String.valueOf((int)numericCellValue);
			case XSSFCell.CELL_TYPE_STRING:
				String cellValue = cell.getStringCellValue();
				if(cellValue != null){
					cellValue = cellValue.trim();
				}
				return cellValue;
			case XSSFCell.CELL_TYPE_BLANK:
				return null;
			}
		}
		
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the workbook data stored by setExcelData; getDemoParsedMainData builds its config
	 * from it.
	 */
	public static ExcelData getExcelData() {
		return excelData;
	}
	
	public static ExcelData getExcelDataforImport() {
		return excelDataforImport;
	}

	public static void setExcelDataforImport(ExcelData excelDataforImport) {
		ExcelDataHelper.excelDataforImport = excelDataforImport;
	}
	
	public static void setExcelData(ExcelData excelData) {
		ExcelDataHelper.excelData = excelData;
	}

	public static RegbinConfig getParsedMainData() {
		return parsedMainData;
	}

	public static void setParsedMainData(RegbinConfig parsedMainData) {
		ExcelDataHelper.parsedMainData = parsedMainData;
	}
	
	/**
	 * Returns the text before the first underscore, trimmed, so eth0_phy gives eth0. With no
	 * underscore the input is returned as is, untrimmed.
	 */
	public static String extractDeviceName(String devInfo) {
		int sepIndex = devInfo.indexOf(ExcelDataHelper.UNDER_LINE);
		if(sepIndex == -1) {
			return devInfo;
		}
		
		return devInfo.substring(0, sepIndex).trim();
	}

	/**
	 * True only for non-null data whose main sheet reg format version equals v120, ignoring case.
	 * Missing data or a missing version gives false, which selects the older layout.
	 */
	public static boolean isV120RegFomatVersion(ExcelData excelData) {
		if(excelData != null && excelData.getExcelMainData() != null){
			String regFormatVersion = excelData.getExcelMainData().getRegFormatVersion();
			if(regFormatVersion != null && regFormatVersion.equalsIgnoreCase(Excel_98CV200_REG_FORMAT_VERSION)){
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * True only when the main sheet's xls version equals v135, ignoring case; missing data or a
	 * missing version gives false.
	 */
	public static boolean isV135XlsFomatVersion(ExcelData excelData) {
		if(excelData != null && excelData.getExcelMainData() != null){
			String xlsFormatVersion = excelData.getExcelMainData().getXlsVersion();
			if(xlsFormatVersion != null && xlsFormatVersion.equalsIgnoreCase(Excel_3751V620_XLS_FORMAT_VERSION)){
				return true;
			}
		}
		return false;		
	}
	
	/**
	 * Builds the demo config once from the cached excelData and returns the same object
	 * afterwards. setExcelData must have been called with non-null data before the first call, and
	 * setDemoParsedMainData(null) makes the next call rebuild it.
	 */
	public static RegbinConfig getDemoParsedMainData() {
        if (demoParsedMainData == null) {
            demoParsedMainData = toParsedMainDataNew(getExcelData());
        }
        return demoParsedMainData;
    }

    public static void setDemoParsedMainData(RegbinConfig demoParsedData) {
    	demoParsedMainData = demoParsedData;
    }
}
