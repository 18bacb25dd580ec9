/*
 * Holds a chip's spreadsheet register model, namely the main chip configuration, workbooks of
 * register rows and a GPIO list, and works over it in two directions. Pin-mux loaders turn the
 * pin_mux_drv workbooks into PinDemuxInfo objects for one demo, with one register entry per row,
 * GPIO entries for GPIO functions and per-register function groups published through GlobleInfo.
 * Each importData overload first runs a header step that checks the demo name and writes DDR and
 * network settings into the RegbinConfig, then copies accepted register values from the binary
 * into the rows. Failures land in the error fields, cleared at each import's start and read
 * through the getters.
 */
package unnamed;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.FunctionParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.ui.PinDemuxComposite;
import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.views.RegbinView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

/**
 * The import methods act on the ExcelData passed as an argument, not on this instance's lists, but
 * record their errors in this instance's fields; the getters hand out the live list and
 * configuration objects rather than copies.
 */
public class ExcelData {
	/**
	 * Workbook name pieces: getPinDemuxWorkbook appends a startup name to PIN_MUX_DRV_PREFIX, and
	 * FP_PIN_MUX_DRV is both a workbook name and the flash-map key for that workbook's rows.
	 */
	private static String PIN_MUX_DRV_PREFIX = "pin_mux_drv_";
	private static String FP_PIN_MUX_DRV = "fp_pin_mux_drv";
	/**
	 * PCB layer labels compared, ignoring case, with the demo's DDR PCB layers; 2layers selects
	 * the two-layer pin config, while 4layers and 6layers share one config.
	 */
	private static String LAYERS_2 = "2layers";
	private static String LAYERS_4 = "4layers";
	private static String LAYERS_6 = "6layers";

	/**
	 * Codes stored in errorCode: 1 for a register missing from a regbin file or an unreadable
	 * network register, 2 for a regbin value that RegbinConfig rejects, 4 for a register missing
	 * from a bin or cfg file, and 5 for a bin or cfg value that is rejected.
	 */
	public static final int ERROR_CODE_1 = 1;
	public static final int ERROR_CODE_2 = 2;
	public static final int ERROR_CODE_3 = 3;
	public static final int ERROR_CODE_4 = 4;
	public static final int ERROR_CODE_5 = 5;

	/**
	 * Main chip data; getPcbLayers, getSelectStartup, the GPIO group lookup in the pin-mux loaders
	 * and the network imports all dereference it, so it must be set before they run.
	 */
	private ExcelMainData chipConfig;
	/**
	 * Workbooks in sheet order; every lookup below scans from the front and returns the first name
	 * match, so a duplicate name later in the list is never found.
	 */
	private ArrayList<ExcelWorkbookInfo> workbookInfos = new ArrayList<ExcelWorkbookInfo>();
	private ArrayList<GpioData> gpioDataList = new ArrayList<GpioData>();
	/**
	 * Error state of the last import: the workbook and row at fault, one of the ERROR_CODE values
	 * and, for rejected values, the value itself. Each failing row overwrites the previous one, so
	 * after a false return these describe the last failure found.
	 */
	private ExcelWorkbookInfo errorInfo;
	private BaseRegisterInfo errorRegInfo;
	private int errorCode;
	private int errorValue;
	private DemoInfo baseRegisterInfo = new DemoInfo(); // chip and demo names taken from the file name

	public ExcelMainData getChipConfig() {
		return chipConfig;
	}
	/**
	 * Aliases that return the same chipConfig reference as getChipConfig; getGpioGroupMap also
	 * returns the whole main data.
	 */
	public ExcelMainData getExcelMainData() { return chipConfig; }
	public ExcelMainData getMainData() { return chipConfig; }
	public ExcelMainData getConfig() { return chipConfig; }
	public ExcelMainData getGpioGroupMap() { return chipConfig; }
	public DemoInfo getBaseRegisterInfo() { return baseRegisterInfo; }

	/**
	 * Replaces the reference only; loaders called afterwards read the new configuration.
	 */
	public void setExcelMainData(ExcelMainData chipConfig) {
		this.chipConfig = chipConfig;
	}

	/**
	 * Returns the live list, so changes made by a caller show up in every later lookup.
	 */
	public ArrayList<ExcelWorkbookInfo> getWorkbookInfos() {
		return workbookInfos;
	}
	public ArrayList<ExcelWorkbookInfo> getExcelWorkbookInfoList() { return workbookInfos; }

	/**
	 * Stores the given list itself; a null list makes the lookups return null, but the import
	 * loops call size on it directly.
	 */
	public void setWorkbookInfos(ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList) {
		this.workbookInfos = excelWorkbookInfoList;
	}

	/**
	 * Finds the fp_pin_mux_drv workbook by exact name, ignoring case; returns null on a null or
	 * empty list or when no name matches, and unlike findWorkbook shows no warning.
	 */
	public ExcelWorkbookInfo getFpPinMuxDrvWorkbook() {
		if (workbookInfos != null && workbookInfos.size() > 0) {
			for (int i = 0; i < workbookInfos.size(); i++) {
				if (workbookInfos.get(i).getWorkbookName().equalsIgnoreCase(FP_PIN_MUX_DRV)) {
					return workbookInfos.get(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same search as getFpPinMuxDrvWorkbook, for the shared pin_mux_drv workbook.
	 */
	public ExcelWorkbookInfo getPinMuxDrvWorkbook() {
		if (workbookInfos != null && workbookInfos.size() > 0) {
			for (int i = 0; i < workbookInfos.size(); i++) {
				if (workbookInfos.get(i).getWorkbookName().equalsIgnoreCase("pin_mux_drv")) {
					return workbookInfos.get(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Maps a startup name to the workbook name pin_mux_drv_<name>; any name containing spi in any
	 * case is reduced to spi first, so SPI_NAND and spi_nor both look up pin_mux_drv_spi. The
	 * reassignment only changes the local parameter, so callers keep their own name, and repeating
	 * it on each pass changes nothing since spi maps to itself.
	 */
	public ExcelWorkbookInfo getPinDemuxWorkbook(String name) {
		if (workbookInfos != null && workbookInfos.size() > 0) {
			for (int i = 0; i < workbookInfos.size(); i++) {
				if (name.toLowerCase().contains("spi")) {
					name = "spi";
				}
				if (workbookInfos.get(i).getWorkbookName().equalsIgnoreCase(PIN_MUX_DRV_PREFIX + name)) {
					return workbookInfos.get(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Exact, case-insensitive name lookup that also warns the user on a miss: syncExec runs the
	 * dialog on the display thread and blocks the caller until it is closed, then null is
	 * returned. The eth_phy_cfg and mddrc_ lookups in the import steps go through here, so a
	 * missing sheet there shows this warning.
	 */
	public ExcelWorkbookInfo findWorkbook(final String name) {
		if (workbookInfos != null && workbookInfos.size() > 0) {
			for (int i = 0; i < workbookInfos.size(); i++) {
				if (workbookInfos.get(i).getWorkbookName().equalsIgnoreCase(name)) {

					return workbookInfos.get(i);
				}
			}
		}
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.Message_Warning,
				        NLS.bind(Messages.Message_Not_Found_WORKBOOK, name));

			}
		});
		return null;
	}
	/**
	 * Alias of findWorkbook, including its warning on a miss.
	 */
	public ExcelWorkbookInfo getModuleInfo(String name) { return findWorkbook(name); }

	/**
	 * Matches on the module name stored in the workbook rather than its sheet name; no warning on
	 * a miss.
	 */
	public ExcelWorkbookInfo findWorkbookByModuleName(String moduleName) {
		if (workbookInfos != null && workbookInfos.size() > 0) {
			for (int i = 0; i < workbookInfos.size(); i++) {
				ExcelWorkbookInfo excelWorkbookInfo = workbookInfos.get(i);
				if (excelWorkbookInfo.getModuleName().equalsIgnoreCase(moduleName)) {
					return workbookInfos.get(i);
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the DDR PCB layer text of the demo named demoName, ignoring case; the loop does not
	 * stop early, so if two demos share the name the later one wins, and null means no demo
	 * matched. The pin-mux loaders compare this result with the LAYERS_ labels.
	 */
	public String getPcbLayers(String demoName) {
		String name = null;
		ArrayList<DemoInfo> demoList = chipConfig.getDemoBaseParams();
		for (int i = 0; i < demoList.size(); i++) {
			if (demoList.get(i).getDemoName().equalsIgnoreCase(demoName)) {
				name = demoList.get(i).getDdrPCBLayers();
			}

		}
		return name;

	}

	/**
	 * Same scan as getPcbLayers for the demo's startup medium; null when no demo matches.
	 */
	public String getSelectStartup(String demoName) {
		String startup = null;
		ArrayList<DemoInfo> demoList = chipConfig.getDemoBaseParams();
		for (int i = 0; i < demoList.size(); i++) {
			if (demoList.get(i).getDemoName().equalsIgnoreCase(demoName)) {
				startup = demoList.get(i).getStartup();
			}

		}
		return startup;

	}

	/**
	 * 补充fp_pin_mux_drv寄存器的function的值
	 */
	public void fillFpPinMux(PinDemuxInfo pinDemuxInfo, String demoType) {
		// Appends the fp_pin_mux_drv rows to the list already held by pinDemuxInfo: a row is added
		// only when the function selected for demoType equals its own function, yet every GPIO row
		// still gets a GPIO entry. With no such workbook the list is simply set back unchanged.
		List<FunctionParam> funcitonParamList = new ArrayList<FunctionParam>();
		FunctionParam funcitonParam = null;
		PinDemuxRegisterInfo regsiterInfo = null;
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiters = pinDemuxInfo.getPinDemuxRegisterList();
		GpioData gpio = null;
		ExcelWorkbookInfo info = getFpPinMuxDrvWorkbook();
		if (info != null) {
			// One head, built from the workbook's module name, base address, boot flags, item
			// count, priority, chip flags and module type, is shared by every register entry and
			// GPIO entry made from this workbook.
			PinDemuxHead pinDemuxHead = new PinDemuxHead();
			pinDemuxHead.setPinMuxModuleName(info.getModuleName());
			pinDemuxHead.setPinMuxBaseAddress(info.getBaseAddress());
			pinDemuxHead.setExeForNormalBoot(info.isExeForNormalBoot());
			pinDemuxHead.setExeForStandyWakeup(info.isExeForStandbyWakeup());
			pinDemuxHead.setPinMuxItem(info.getItemNum());
			pinDemuxHead.setPinMuxPriority(info.getPriority());
			pinDemuxHead.setPinNormalChip(info.isNormalChip());
			pinDemuxHead.setPinCaChip(info.isCaChip());
			pinDemuxHead.setPinModuleType(info.getModuleType());
			for (int i = 0; i < info.getBaseRegisterInfos().size(); i++) {
				BaseRegisterInfo baseRegsiterInfo = info.getBaseRegisterInfos().get(i);
				regsiterInfo = new PinDemuxRegisterInfo();
				String regName = baseRegsiterInfo.getRegName();
				regsiterInfo.setPinMuxRegName(regName);
				int offsetAddress = baseRegsiterInfo.getRegOffsetAddress();
				regsiterInfo.setPinMuxOffsetAddress(offsetAddress);
				Map<String, String> selectFunValue = baseRegsiterInfo.getDemoSelectFunValue();
				// The per-demo selection map is keyed by demo type; a missing key gives null and
				// the row is left out.
				String selectfunction = selectFunValue.get(demoType);
				String function = baseRegsiterInfo.getRegFunction();
				if (selectfunction != null && selectfunction.equals(function)) {
					pinDemuxRegsiters.add(regsiterInfo);
				}
				// GPIO detection ignores case, so both GPIO5_4 and gpio5_4 count; new entries
				// start with level NA and direction Input.
				if ((function != null) && (function.toUpperCase().startsWith("GPIO"))) {
					gpio = new GpioData();
					gpio.setGpioName(function);
					gpio.setGpioLevel(GpioLevel.NA);
					gpio.setGpioDirection(GpioDirection.Input);
					String gpioGroupStr = getGpioGroupStr(function);
					// The group address comes from the chip GPIO named as the group prefix. With
					// no match it stays unset.
					ArrayList<GpioData> gpioList = getChipConfig().getGpioDatas();
					for (GpioData gpioData : gpioList) {
						String gpioName = gpioData.getGpioName();
						int gpioGroupAddress = gpioData.getGpioGroupAddress();
						if (gpioName.equals(gpioGroupStr)) {
							gpio.setGpioGroupAddress(gpioGroupAddress);
							break;
						}
					}
					gpio.setPinDemuxHead(pinDemuxHead);
					// The GPIO ID combines function, module name and register name, so the same
					// function in two registers yields two entries; the register entry is flagged
					// as GPIO to match.
					String gpioID = PinDemuxComposite.genGpioID(function, pinDemuxHead.getPinMuxModuleName(), regName);
					gpio.setGpioId(gpioID);
					pinDemuxInfo.putGpio(gpioID, gpio);
					regsiterInfo.setGpio(true);
				}
				regsiterInfo.setPinMuxFunction(function);
				// fp_pin_mux_drv rows carry a single set of drive fields, so no PCB-layer choice
				// is made here, unlike the startup workbooks.
				String driver = baseRegsiterInfo.getLayerDriver();
				String slewRete = baseRegsiterInfo.getLayerSlewRate();
				int value = baseRegsiterInfo.getLayerValue();
				String pupd = baseRegsiterInfo.getLayerPupd();
				funcitonParam = buildFunctionParam(regsiterInfo, pinDemuxHead, baseRegsiterInfo, regName, function,
				        driver, slewRete, value, pupd);
				// The returned list must replace the local one, because collectFunctionParams
				// starts a new list whenever the register name changes.
				funcitonParamList = collectFunctionParams(info, funcitonParamList, funcitonParam, i, regName);
				copyRegisterAttributes(regsiterInfo, pinDemuxHead, baseRegsiterInfo);
			}
		}
		pinDemuxInfo.setPinDemuxRegisterList(pinDemuxRegsiters);
	}

	/**
	 * Builds the function parameter for one row and, as a side effect, writes the same driver,
	 * slew rate, value and pull setting into the register entry, so both views hold identical
	 * drive data. The module-scoped ID comes from the head's module name, the register name and
	 * the row's pin number.
	 */
	private FunctionParam buildFunctionParam(PinDemuxRegisterInfo regsiterInfo, PinDemuxHead pinDemuxHead,
			BaseRegisterInfo baseRegsiterInfo, String regName, String function, String driver, String slewRete,
			int value, String pupd) {
		FunctionParam funcitonParam = new FunctionParam();
		funcitonParam.setFunction(function);
		funcitonParam.setDriver(driver);
		funcitonParam.setSlewRate(slewRete);
		funcitonParam.setValue(value);
		funcitonParam.setPupd(pupd);
		funcitonParam.setRegisterName(regName);
		funcitonParam.setCurRegInModuleID(pinDemuxHead.getPinMuxModuleName(), regName, baseRegsiterInfo.getRegPinNum());
		regsiterInfo.setPinMuxDriver(driver);
		regsiterInfo.setPinMuxSlewRate(slewRete);
		regsiterInfo.setPinMuxValue(value);
		regsiterInfo.setPinMuxPupd(pupd);
		return funcitonParam;
	}

	/**
	 * The group prefix is the text before the first "_"; for example, "GPIO5_4" gives "GPIO5".
	 * Without "_" it is the first five characters; for example, "GPIO12" gives "GPIO1". A shorter
	 * function without "_" is taken whole.
	 */
	private String getGpioGroupStr(String function) {
		int indexOf = function.indexOf("_");
		String gpioGroupStr = "";
		if (indexOf != -1) {
			gpioGroupStr = function.substring(0, indexOf);
		} else {
			gpioGroupStr = function.substring(0, Math.min(5, function.length()));
		}
		return gpioGroupStr;
	}

	/**
	 * Builds the full pin-mux set for a demo: one flash-map list per startup name that has a
	 * workbook, then the pin_mux_drv list, then the fp_pin_mux_drv list, and finally the working
	 * register list chosen by selectPinDemuxRegisters. Lists are stored under the startup name as
	 * given, so spi_nor is stored under spi_nor though it was read from pin_mux_drv_spi, and
	 * selectStartup must use that same text.
	 */
	public PinDemuxInfo loadPinDemuxInfo(String demoType, String[] startupItem, String selectStartup,
	        boolean filterFunction, boolean isOriginal) {
		PinDemuxInfo pinDemuxInfo = new PinDemuxInfo();
		for (int i = 0; i < startupItem.length; i++) {
			String startup = startupItem[i];
			ExcelWorkbookInfo info = getPinDemuxWorkbook(startup);
			if (info != null) {
				// Startup workbooks take drive settings from the PCB-layer config, so the last
				// argument is false; only the fp_pin_mux_drv call passes true.
				fillPinDemuxForStartup(pinDemuxInfo, demoType, startup, info, filterFunction, false);
			}
		}
		ExcelWorkbookInfo pinMuxDrvInfo = getPinMuxDrvWorkbook();
		if (pinMuxDrvInfo != null) {
			fillPinDemuxForStartup(pinDemuxInfo, demoType, "pin_mux_drv", pinMuxDrvInfo, filterFunction, false);
		}
		ExcelWorkbookInfo fpPinMuxDrvInfo = getFpPinMuxDrvWorkbook();
		if (fpPinMuxDrvInfo != null) {
			fillPinDemuxForStartup(pinDemuxInfo, demoType, FP_PIN_MUX_DRV, fpPinMuxDrvInfo, filterFunction, true);
		}
		selectPinDemuxRegisters(selectStartup, pinDemuxInfo, isOriginal, startupItem);
		return pinDemuxInfo;
	}
	public void fillPinDemuxInfo(String selectStartup, PinDemuxInfo pinDemuxInfo, boolean isOriginal, String[] startupItems) { selectPinDemuxRegisters(selectStartup, pinDemuxInfo, isOriginal, startupItems); }

	/**
	 * Rebuilds the working list from the flash map in a fixed order: startup rows first, then
	 * pin_mux_drv rows, then fp_pin_mux_drv rows. In original mode every startup in startupItems
	 * contributes in array order, for example spi then nand; otherwise only selectStartup does.
	 * Startup names without a map entry add nothing, and the two driver lists are added in both
	 * modes.
	 */
	public void selectPinDemuxRegisters(String selectStartup, PinDemuxInfo pinDemuxInfo, boolean isOriginal,
	        String[] startupItems) {

		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = pinDemuxInfo.getPinDemuxRegisterList();
		// The list is cleared in place, so anyone holding the list object returned by
		// getPinDemuxRegisterList sees it rebuilt; the lists inside the map are not changed here.
		pinDemuxRegisterList.clear();
		Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
		if (isOriginal) {
			if (startupItems != null) {
				for (String startup : startupItems) {
					if (pinDemuxForFlashMap.containsKey(startup)) {
						ArrayList<PinDemuxRegisterInfo> startupList = pinDemuxForFlashMap.get(startup);
						for (PinDemuxRegisterInfo pinDemuxRegisterInfo : startupList) {
							pinDemuxRegisterList.add(pinDemuxRegisterInfo);
						}
					}
				}
			}
		} else {
			if (pinDemuxForFlashMap.containsKey(selectStartup)) {
				ArrayList<PinDemuxRegisterInfo> startupList = pinDemuxForFlashMap.get(selectStartup);
				for (PinDemuxRegisterInfo pinDemuxRegisterInfo : startupList) {
					pinDemuxRegisterList.add(pinDemuxRegisterInfo);
				}
			}
		}

		if (pinDemuxForFlashMap.containsKey("pin_mux_drv") && pinDemuxForFlashMap.containsKey("pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> pinMuxDrvList = pinDemuxForFlashMap.get("pin_mux_drv");
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinMuxDrvList) {
				pinDemuxRegisterList.add(pinDemuxRegisterInfo);
			}
		}

		if (pinDemuxForFlashMap.containsKey(FP_PIN_MUX_DRV) && pinDemuxForFlashMap.containsKey(FP_PIN_MUX_DRV)) {
			ArrayList<PinDemuxRegisterInfo> fpPinMuxDrvList = pinDemuxForFlashMap.get(FP_PIN_MUX_DRV);
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : fpPinMuxDrvList) {
				pinDemuxRegisterList.add(pinDemuxRegisterInfo);
			}
		}
	}

	/**
	 * Builds a fresh list of register entries for one workbook and stores it in the flash map
	 * under startup, replacing any earlier list for that key. GPIO entries are added for every
	 * GPIO row even when filterFunction later drops the row.
	 */
	private void fillPinDemuxForStartup(PinDemuxInfo pinDemuxInfo, String demoType, String startup, ExcelWorkbookInfo info,
	        boolean filterFunction, boolean isFpPinMuxDrv) {
		List<FunctionParam> funcitonParamList = new ArrayList<FunctionParam>();
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiters = new ArrayList<PinDemuxRegisterInfo>();
		// The layer text comes from the demo; when the demo is unknown it is null, no PinConfig is
		// chosen and the row keeps empty drive strings and value 0.
		String ddrPCBLayers = getPcbLayers(demoType);
		PinDemuxRegisterInfo regsiterInfo = null;
		GpioData gpio = null;
		PinDemuxHead pinDemuxHead = new PinDemuxHead();
		pinDemuxHead.setPinMuxModuleName(info.getModuleName());
		pinDemuxHead.setPinMuxBaseAddress(info.getBaseAddress());
		pinDemuxHead.setExeForNormalBoot(info.isExeForNormalBoot());
		pinDemuxHead.setExeForStandyWakeup(info.isExeForStandbyWakeup());
		pinDemuxHead.setPinMuxItem(info.getItemNum());
		pinDemuxHead.setPinMuxPriority(info.getPriority());
		pinDemuxHead.setPinNormalChip(info.isNormalChip());
		pinDemuxHead.setPinCaChip(info.isCaChip());
		pinDemuxHead.setPinModuleType(info.getModuleType());
		for (int i = 0; i < info.getBaseRegisterInfos().size(); i++) {
			BaseRegisterInfo baseRegsiterInfo = info.getBaseRegisterInfos().get(i);
			regsiterInfo = new PinDemuxRegisterInfo();
			String regName = baseRegsiterInfo.getRegName();
			regsiterInfo.setPinMuxRegName(regName);
			int offsetAddress = baseRegsiterInfo.getRegOffsetAddress();
			regsiterInfo.setPinMuxOffsetAddress(offsetAddress);
			String function = baseRegsiterInfo.getRegFunction();
			if ((function != null) && (function.toUpperCase().startsWith("GPIO"))) {
				gpio = new GpioData();
				gpio.setGpioName(function);
				gpio.setGpioLevel(GpioLevel.NA);
				gpio.setGpioDirection(GpioDirection.Input);
				String gpioGroupStr = getGpioGroupStr(function);
				ArrayList<GpioData> gpioList = getChipConfig().getGpioDatas();
				for (GpioData gpioData : gpioList) {
					String gpioName = gpioData.getGpioName();
					int gpioGroupAddress = gpioData.getGpioGroupAddress();
					if (gpioName.equals(gpioGroupStr)) {
						gpio.setGpioGroupAddress(gpioGroupAddress);
						break;
					}
				}
				gpio.setPinDemuxHead(pinDemuxHead);

				String gpioID = PinDemuxComposite.genGpioID(function, pinDemuxHead.getPinMuxModuleName(), regName);
				gpio.setGpioId(gpioID);
				pinDemuxInfo.putGpio(gpioID, gpio);
				System.out.println(gpioID);
				regsiterInfo.setGpio(true);
			}
			regsiterInfo.setPinMuxFunction(function);
			String driver = "";
			String slewRete = "";
			String pupd = "";
			int value = 0;
			// Startup and pin_mux_drv rows pick the PinConfig by PCB layers, ignoring case:
			// 2layers gives the two-layer config, 4layers or 6layers the shared one, so 6LAYERS
			// also selects the four-and-six config; any other text leaves all four fields at their
			// defaults.
			if (!isFpPinMuxDrv) {
				PinConfig layers = null;
				if (LAYERS_2.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers2();
				} else if (LAYERS_4.equalsIgnoreCase(ddrPCBLayers) || LAYERS_6.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers4and6();
				}
				if (layers != null) {
					driver = layers.getDriver();
					slewRete = layers.getSlewRate();
					pupd = layers.getPupd();
					value = layers.getDriveValue();
				}
			} else {
				driver = baseRegsiterInfo.getLayerDriver();
				slewRete = baseRegsiterInfo.getLayerSlewRate();
				value = baseRegsiterInfo.getLayerValue();
				pupd = baseRegsiterInfo.getLayerPupd();
			}
			// Unlike loadPinDemuxInfo, a function parameter is built for every row here, even when
			// no layer config was found.
			FunctionParam funcitonParam = buildFunctionParam(regsiterInfo, pinDemuxHead, baseRegsiterInfo, regName,
			        function, driver, slewRete, value, pupd);
			funcitonParamList = collectFunctionParams(info, funcitonParamList, funcitonParam, i, regName);
			copyRegisterAttributes(regsiterInfo, pinDemuxHead, baseRegsiterInfo);
			// With filtering, only a row whose function equals the function selected for this demo
			// type is kept; attributes are copied before this test, so kept entries are complete
			// and dropped ones are simply discarded.
			if (filterFunction) {
				Map<String, String> selectFunValue = baseRegsiterInfo.getDemoSelectFunValue();
				String selectfunction = selectFunValue.get(demoType);
				if (selectfunction != null && selectfunction.equals(function)) {
					pinDemuxRegsiters.add(regsiterInfo);
				}
			} else {
				pinDemuxRegsiters.add(regsiterInfo);
			}
		}
		pinDemuxInfo.getPinDemuxForFlashMap().put(startup, pinDemuxRegsiters);
	}

	/**
	 * Copies the register-level attributes the pin-mux view needs and links the shared head, so
	 * each entry can reach its module's base address and flags.
	 */
	private void copyRegisterAttributes(PinDemuxRegisterInfo regsiterInfo, PinDemuxHead pinDemuxHead,
			BaseRegisterInfo baseRegsiterInfo) {
		regsiterInfo.setPinMuxRegisterAttribute(baseRegsiterInfo.getRegAttribute());
		regsiterInfo.setPinNum(baseRegsiterInfo.getRegPinNum());
		regsiterInfo.setRegDelay(baseRegsiterInfo.getRegDelay());
		regsiterInfo.setRegReadOrWrite(baseRegsiterInfo.getRegReadOrWrite());
		regsiterInfo.setRegBit(baseRegsiterInfo.getRegBit());
		regsiterInfo.setRegStartBit(baseRegsiterInfo.getRegStartBit());
		regsiterInfo.setPinDemuxHead(pinDemuxHead);
	}

	/**
	 * Groups consecutive rows of the same register into one list and publishes each finished group
	 * to GlobleInfo under its module-scoped ID. Trace for rows A, A, B with B last: A0 starts
	 * [A0]; A1 matches and gives [A0, A1]; B2 differs, so [A0, A1] is published under A0's ID and
	 * a new list [B2] is returned and, being the last index, published under B2's ID. The loop
	 * ends at its first pass, so only the list's first element decides the comparison.
	 */
	private List<FunctionParam> collectFunctionParams(ExcelWorkbookInfo info, List<FunctionParam> funcitonParamList,
			FunctionParam funcitonParam, int i, String regName) {
		if (funcitonParam.getCurRegInModuleID().equalsIgnoreCase("fp_pin_mux_drv_gpio5_4_set_U18")) {
			System.out.println(123);
		}
		if (funcitonParamList.size() != 0) {
			for (int j = 0; j < funcitonParamList.size(); j++) {
				String functionRegName = funcitonParamList.get(j).getRegisterName();
				String curRegInModule = funcitonParamList.get(j).getCurRegInModuleID();
				if (functionRegName.equals(regName)) {
					// contains relies on FunctionParam equality, so an equal parameter is not
					// added twice.
					if (!funcitonParamList.contains(funcitonParam)) {
						funcitonParamList.add(funcitonParam);
					}
					// When the last row joins the current group, the group is published under the
					// ID of its first element.
					if (i == (info.getBaseRegisterInfos().size() - 1)) {
						GlobleInfo.setRegisterFunction(curRegInModule, funcitonParamList);
					}
					break;
				} else {
					GlobleInfo.setRegisterFunction(curRegInModule, funcitonParamList);
					funcitonParamList = new ArrayList<FunctionParam>();
					funcitonParamList.add(funcitonParam);
					if (i == (info.getBaseRegisterInfos().size() - 1)) {
						String curRegInModuleID = funcitonParam.getCurRegInModuleID();
						GlobleInfo.setRegisterFunction(curRegInModuleID, funcitonParamList);
					}
					break;
				}
			}
		} else {
			funcitonParamList.add(funcitonParam);
			return funcitonParamList;
		}
		return funcitonParamList;
	}

	/**
	 * Single-startup variant that keeps only rows whose selected function for demoType equals
	 * their own function, collects function parameters only when a PCB-layer config exists, and
	 * then appends the fp_pin_mux_drv rows through fillFpPinMux. When no workbook matches name, an
	 * empty PinDemuxInfo is returned without the fp_pin_mux_drv rows.
	 */
	public PinDemuxInfo loadPinDemuxInfo(String demoType, String name) {
		List<FunctionParam> funcitonParamList = new ArrayList<FunctionParam>();
		PinDemuxInfo pinDemuxInfo = new PinDemuxInfo();
		PinDemuxRegisterInfo regsiterInfo = null;
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiters = new ArrayList<PinDemuxRegisterInfo>();
		GpioData gpio = null;
		String ddrPCBLayers = getPcbLayers(demoType);
		ExcelWorkbookInfo info = getPinDemuxWorkbook(name);
		if (info != null) {
			PinDemuxHead pinDemuxHead = new PinDemuxHead();
			pinDemuxHead.setPinMuxModuleName(info.getModuleName());
			pinDemuxHead.setPinMuxBaseAddress(info.getBaseAddress());
			pinDemuxHead.setExeForNormalBoot(info.isExeForNormalBoot());
			pinDemuxHead.setExeForStandyWakeup(info.isExeForStandbyWakeup());
			pinDemuxHead.setPinMuxItem(info.getItemNum());
			pinDemuxHead.setPinMuxPriority(info.getPriority());
			pinDemuxHead.setPinNormalChip(info.isNormalChip());
			pinDemuxHead.setPinCaChip(info.isCaChip());
			pinDemuxHead.setPinModuleType(info.getModuleType());
			for (int i = 0; i < info.getBaseRegisterInfos().size(); i++) {
				BaseRegisterInfo baseRegsiterInfo = info.getBaseRegisterInfos().get(i);
				regsiterInfo = new PinDemuxRegisterInfo();
				String regName = baseRegsiterInfo.getRegName();
				regsiterInfo.setPinMuxRegName(regName);
				int offsetAddress = baseRegsiterInfo.getRegOffsetAddress();
				regsiterInfo.setPinMuxOffsetAddress(offsetAddress);
				Map<String, String> selectFunValue = baseRegsiterInfo.getDemoSelectFunValue();
				String selectfunction = selectFunValue.get(demoType);
				String function = baseRegsiterInfo.getRegFunction();
				// The row is added before its GPIO and attribute fields are filled; the entry is
				// held by reference, so the list still sees the later updates.
				if (selectfunction != null && selectfunction.equals(function)) {
					pinDemuxRegsiters.add(regsiterInfo);
				}
				if ((function != null) && (function.toUpperCase().startsWith("GPIO"))) {
					gpio = new GpioData();
					gpio.setGpioName(function);
					gpio.setGpioLevel(GpioLevel.NA);
					gpio.setGpioDirection(GpioDirection.Input);
					String gpioGroupStr = getGpioGroupStr(function);
					ArrayList<GpioData> gpioList = getChipConfig().getGpioDatas();
					for (GpioData gpioData : gpioList) {
						String gpioName = gpioData.getGpioName();
						int gpioGroupAddress = gpioData.getGpioGroupAddress();
						if (gpioName.equals(gpioGroupStr)) {
							gpio.setGpioGroupAddress(gpioGroupAddress);
							break;
						}
					}
					gpio.setPinDemuxHead(pinDemuxHead);

					String gpioID = PinDemuxComposite.genGpioID(function, pinDemuxHead.getPinMuxModuleName(), regName);
					gpio.setGpioId(gpioID);
					pinDemuxInfo.putGpio(gpioID, gpio);
					regsiterInfo.setGpio(true);
				}
				regsiterInfo.setPinMuxFunction(function);
				PinConfig layers = null;
				if (LAYERS_2.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers2();
				} else if (LAYERS_4.equalsIgnoreCase(ddrPCBLayers) || LAYERS_6.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers4and6();
				}
				if (layers != null) {
					String driver = layers.getDriver();
					String slewRete = layers.getSlewRate();
					int value = layers.getDriveValue();
					String pupd = layers.getPupd();
					FunctionParam funcitonParam = buildFunctionParam(regsiterInfo, pinDemuxHead, baseRegsiterInfo,
					        regName, function, driver, slewRete, value, pupd);
					funcitonParamList = collectFunctionParams(info, funcitonParamList, funcitonParam, i, regName);
				}
				copyRegisterAttributes(regsiterInfo, pinDemuxHead, baseRegsiterInfo);
			}
		} else {
			return pinDemuxInfo;
		}
		pinDemuxInfo.setPinDemuxRegisterList(pinDemuxRegsiters);

		// 在Pindemux Sheet中计算的同时,补充fp_pin_mux_drv寄存器的function的值
		fillFpPinMux(pinDemuxInfo, demoType);
		return pinDemuxInfo;
	}

	/**
	 * 在Original- Pindemux Sheet中计算的同时,补充fp_pin_mux_drv寄存器的function的值
	 */
	public PinDemuxInfo loadOriginalPinDemuxInfo(String demoType, String name) {
		// Original variant: every row of the startup workbook is kept with no demo filter, and
		// fillOriginalPinDemux then appends every fp_pin_mux_drv row. When no startup workbook
		// matches name, the fp step still runs, so the result may hold fp_pin_mux_drv rows alone.
		List<FunctionParam> funcitonParamList = new ArrayList<FunctionParam>();
		PinDemuxInfo originalpinDemuxInfo = new PinDemuxInfo();
		PinDemuxRegisterInfo regsiterInfo = null;
		ArrayList<PinDemuxRegisterInfo> originalpinDemuxRegsiters = new ArrayList<PinDemuxRegisterInfo>();
		GpioData gpio = null;
		String ddrPCBLayers = getPcbLayers(demoType);
		ExcelWorkbookInfo info = getPinDemuxWorkbook(name);
		if (info != null) {
			PinDemuxHead pinDemuxHead = new PinDemuxHead();
			pinDemuxHead.setPinMuxModuleName(info.getModuleName());
			pinDemuxHead.setPinMuxBaseAddress(info.getBaseAddress());
			pinDemuxHead.setExeForNormalBoot(info.isExeForNormalBoot());
			pinDemuxHead.setExeForStandyWakeup(info.isExeForStandbyWakeup());
			pinDemuxHead.setPinMuxItem(info.getItemNum());
			pinDemuxHead.setPinMuxPriority(info.getPriority());
			pinDemuxHead.setPinNormalChip(info.isNormalChip());
			pinDemuxHead.setPinCaChip(info.isCaChip());
			pinDemuxHead.setPinModuleType(info.getModuleType());
			for (int i = 0; i < info.getBaseRegisterInfos().size(); i++) {
				BaseRegisterInfo baseRegsiterInfo = info.getBaseRegisterInfos().get(i);
				String regName = baseRegsiterInfo.getRegName();
				regsiterInfo = new PinDemuxRegisterInfo();
				regsiterInfo.setPinMuxRegName(regName);
				int offsetAddress = baseRegsiterInfo.getRegOffsetAddress();
				regsiterInfo.setPinMuxOffsetAddress(offsetAddress);
				String function = baseRegsiterInfo.getRegFunction();
				if ((function != null) && (function.toUpperCase().startsWith("GPIO"))) {
					gpio = new GpioData();
					gpio.setGpioName(function);
					gpio.setGpioLevel(GpioLevel.NA);
					gpio.setGpioDirection(GpioDirection.Input);
					String gpioGroupStr = getGpioGroupStr(function);
					ArrayList<GpioData> gpioList = getChipConfig().getGpioDatas();
					for (GpioData gpioData : gpioList) {
						String gpioName = gpioData.getGpioName();
						int gpioGroupAddress = gpioData.getGpioGroupAddress();
						if (gpioName.equals(gpioGroupStr)) {
							gpio.setGpioGroupAddress(gpioGroupAddress);
							break;
						}
					}
					gpio.setPinDemuxHead(pinDemuxHead);

					String gpioID = PinDemuxComposite.genGpioID(function, pinDemuxHead.getPinMuxModuleName(), regName);
					gpio.setGpioId(gpioID);
					originalpinDemuxInfo.putGpio(gpioID, gpio);
					regsiterInfo.setGpio(true);
				}
				regsiterInfo.setPinMuxFunction(function);
				PinConfig layers = null;
				if (LAYERS_2.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers2();
				} else if (LAYERS_4.equalsIgnoreCase(ddrPCBLayers) || LAYERS_6.equalsIgnoreCase(ddrPCBLayers)) {
					layers = baseRegsiterInfo.getRegLayers4and6();
				}
				if (layers != null) {
					String driver = layers.getDriver();
					String slewRete = layers.getSlewRate();
					String pupd = layers.getPupd();
					int value = layers.getDriveValue();
					FunctionParam funcitonParam = buildFunctionParam(regsiterInfo, pinDemuxHead, baseRegsiterInfo,
					        regName, function, driver, slewRete, value, pupd);
					funcitonParamList = collectFunctionParams(info, funcitonParamList, funcitonParam, i, regName);
				}
				copyRegisterAttributes(regsiterInfo, pinDemuxHead, baseRegsiterInfo);
				// Added unconditionally after all fields are set, which is what separates this
				// from loadPinDemuxInfo.
				originalpinDemuxRegsiters.add(regsiterInfo);
			}
		}
		originalpinDemuxInfo.setPinDemuxRegisterList(originalpinDemuxRegsiters);

		fillOriginalPinDemux(originalpinDemuxInfo, demoType);
		return originalpinDemuxInfo;
	}

	/**
	 * 补充fp_pin_mux_drv寄存器的function的值
	 */
	private void fillOriginalPinDemux(PinDemuxInfo originalpinDemuxInfo, String demoType) {
		// Appends every fp_pin_mux_drv row, with no selection by demo, to the list already held by
		// the given PinDemuxInfo, taking drive values from the row's single layer fields.
		List<FunctionParam> funcitonParamList = new ArrayList<FunctionParam>();
		FunctionParam funcitonParam = null;
		PinDemuxRegisterInfo regsiterInfo = null;
		ArrayList<PinDemuxRegisterInfo> originalpinDemuxRegsiters = originalpinDemuxInfo.getPinDemuxRegisterList();
		GpioData gpio = null;
		ExcelWorkbookInfo info = getFpPinMuxDrvWorkbook();
		if (info != null) {
			PinDemuxHead pinDemuxHead = new PinDemuxHead();
			pinDemuxHead.setPinMuxModuleName(info.getModuleName());
			pinDemuxHead.setPinMuxBaseAddress(info.getBaseAddress());
			pinDemuxHead.setExeForNormalBoot(info.isExeForNormalBoot());
			pinDemuxHead.setExeForStandyWakeup(info.isExeForStandbyWakeup());
			pinDemuxHead.setPinMuxItem(info.getItemNum());
			pinDemuxHead.setPinMuxPriority(info.getPriority());
			pinDemuxHead.setPinNormalChip(info.isNormalChip());
			pinDemuxHead.setPinCaChip(info.isCaChip());
			pinDemuxHead.setPinModuleType(info.getModuleType());
			for (int i = 0; i < info.getBaseRegisterInfos().size(); i++) {
				BaseRegisterInfo baseRegsiterInfo = info.getBaseRegisterInfos().get(i);
				String regName = baseRegsiterInfo.getRegName();
				regsiterInfo = new PinDemuxRegisterInfo();
				regsiterInfo.setPinMuxRegName(regName);
				int offsetAddress = baseRegsiterInfo.getRegOffsetAddress();
				regsiterInfo.setPinMuxOffsetAddress(offsetAddress);
				String function = baseRegsiterInfo.getRegFunction();
				if ((function != null) && (function.toUpperCase().startsWith("GPIO"))) {
					gpio = new GpioData();
					gpio.setGpioName(function);
					gpio.setGpioLevel(GpioLevel.NA);
					gpio.setGpioDirection(GpioDirection.Input);
					String gpioGroupStr = getGpioGroupStr(function);
					ArrayList<GpioData> gpioList = getChipConfig().getGpioDatas();
					for (GpioData gpioData : gpioList) {
						String gpioName = gpioData.getGpioName();
						int gpioGroupAddress = gpioData.getGpioGroupAddress();
						if (gpioName.equals(gpioGroupStr)) {
							gpio.setGpioGroupAddress(gpioGroupAddress);
							break;
						}
					}
					gpio.setPinDemuxHead(pinDemuxHead);

					String gpioID = PinDemuxComposite.genGpioID(function, pinDemuxHead.getPinMuxModuleName(), regName);
					gpio.setGpioId(gpioID);
					originalpinDemuxInfo.putGpio(gpioID, gpio);
					regsiterInfo.setGpio(true);
				}
				regsiterInfo.setPinMuxFunction(function);
				String driver = baseRegsiterInfo.getLayerDriver();
				String slewRete = baseRegsiterInfo.getLayerSlewRate();
				int value = baseRegsiterInfo.getLayerValue();
				String pupd = baseRegsiterInfo.getLayerPupd();
				funcitonParam = buildFunctionParam(regsiterInfo, pinDemuxHead, baseRegsiterInfo, regName, function,
				        driver, slewRete, value, pupd);
				funcitonParamList = collectFunctionParams(info, funcitonParamList, funcitonParam, i, regName);
				copyRegisterAttributes(regsiterInfo, pinDemuxHead, baseRegsiterInfo);
				originalpinDemuxRegsiters.add(regsiterInfo);
			}
		}
		originalpinDemuxInfo.setPinDemuxRegisterList(originalpinDemuxRegsiters);
	}

	/**
	 * Workbook of the last recorded failure; null after a successful import or before any failure.
	 */
	public ExcelWorkbookInfo getErrorInfo() {
		return errorInfo;
	}
	/**
	 * Sheet name of that workbook, or null when no failure is recorded.
	 */
	public String getErrorSheetName() { return errorInfo == null ? null : errorInfo.getWorkbookName(); }

	public BaseRegisterInfo getErrorRegister() {
		return errorRegInfo;
	}

	/**
	 * One of the ERROR_CODE values, or 0 after an import that ends without an error.
	 */
	public int getErrorType() {
		return errorCode;
	}

	/**
	 * The rejected register value for codes 2 and 5; 0 for the other codes.
	 */
	public int getErrorValue() {
		return errorValue;
	}

	/**
	 * Imports a regbin file into the rows of excelData. Error references are cleared first, items
	 * are marked unexported, then importRegbinFile validates the name and fills demo and network
	 * settings; its false result stops the import, while errors it records without failing still
	 * make this method return false at the end. Each remaining workbook row then looks up its item
	 * and, when RegbinConfig accepts the value, takes over access, delay and bit fields.
	 */
	public boolean importData(ExcelData excelData, RegbinConfig pmData, RegbinFile binData, boolean forceExitOnError) {
		this.errorInfo = null;
		this.errorRegInfo = null;
		for (RegBinItem regBinItem : binData.getItems()) {
			regBinItem.setExported(false);
		}
		if (!importRegbinFile(binData, excelData, pmData)) {
			return false;
		}
		String startupString = "";
		String customName = pmData.getCustomDemoName();
		String customSelectDemoName = ExcelDataHelper.extractDeviceName(customName).trim();
		// The startup medium is the first of spi, nand, emmc and sd found anywhere in the custom
		// name, ignoring case, so a name holding both nand and sd counts as nand.
		if (customName.toLowerCase().contains("spi")) {
			startupString = "spi";
		} else if (customName.toLowerCase().contains("nand")) {
			startupString = "nand";
		} else if (customName.toLowerCase().contains("emmc")) {
			startupString = "emmc";
		} else if (customName.toLowerCase().contains("sd")) {
			startupString = "sd";
		}

		for (int workbookIndex = 0; workbookIndex < excelData.getWorkbookInfos().size(); ++workbookIndex) {
			ExcelWorkbookInfo bookInfo = excelData.getWorkbookInfos().get(workbookIndex);
			// The others and sysctrl_CA sheets never take part in a regbin import, and a ddrphy
			// sheet is skipped unless its name contains the selected demo's device name.
			if (bookInfo.getWorkbookName().equalsIgnoreCase("others")
			        || bookInfo.getWorkbookName().equalsIgnoreCase("sysctrl_CA")) {
				continue;
			}
			if (!isWorkbookForDemo(bookInfo.getWorkbookName(), customSelectDemoName)) {
				continue;
			}
			// Only for two chips named by RegbinView, pin_mux_drv workbooks of another startup
			// medium are skipped; with startup spi, any pin_mux_drv name containing nand or emmc
			// is dropped. With sd or no medium nothing is dropped.
			if (RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410")
			        || RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")) {
				if (bookInfo.getWorkbookName().contains("pin_mux_drv")) {
					if (startupString.equalsIgnoreCase("spi")) {
						if (bookInfo.getWorkbookName().contains("nand")
						        || bookInfo.getWorkbookName().contains("emmc")) {
							continue;
						}
					} else if (startupString.equalsIgnoreCase("nand")) {
						if (bookInfo.getWorkbookName().contains("spi")
						        || bookInfo.getWorkbookName().contains("emmc")) {
							continue;
						}
					} else if (startupString.equalsIgnoreCase("emmc")) {
						if (bookInfo.getWorkbookName().contains("spi")
						        || bookInfo.getWorkbookName().contains("nand")) {
							continue;
						}
					}
				}
			}
			String lastRegName = "";

			for (int j = 0; j < bookInfo.getBaseRegisterInfos().size(); ++j) {
				BaseRegisterInfo regInfo = bookInfo.getBaseRegisterInfos().get(j);
				// The item address is the workbook base plus the row offset, for example base
				// 0x1000 and offset 0x24 give 0x1024.
				int searchAddr = bookInfo.getBaseAddress() + regInfo.getRegOffsetAddress();
				String regFunction = regInfo.getRegFunction();
				RegBinItem item = null;
				if (regFunction == null || regFunction.isEmpty()) {
					RegBinItem regBinItem = new RegBinItem();
					// A throwaway item holds the bit width, start bit, flags and access for the
					// row's direction; only its packed attributes are passed to acquireItem along
					// with the address and direction.
					setRegBinItemAttributes(bookInfo.isExeForNormalBoot(), bookInfo.isExeForStandbyWakeup(),
					        regInfo.getRegBit(), regInfo.getRegStartBit(), regInfo.getRegReadOrWrite(), regBinItem);
					int attributes = regBinItem.getAttributes();
					item = binData.acquireItem(searchAddr, regInfo.getRegReadOrWrite(), attributes);
					lastRegName = regInfo.getRegName();
				} else {

					// Rows that carry a function are options of one register, so only the first of
					// a run of rows with the same name is looked up; lastRegName is also set by
					// function-less rows, so a function row right after a same-named plain row is
					// skipped as well.
					if (regInfo.getRegName().equalsIgnoreCase(lastRegName)) {
						continue;
					}
					RegBinItem regBinItem = new RegBinItem();
					setRegBinItemAttributes(bookInfo.isExeForNormalBoot(), bookInfo.isExeForStandbyWakeup(),
					        regInfo.getRegBit(), regInfo.getRegStartBit(), regInfo.getRegReadOrWrite(), regBinItem);
					int attributes = regBinItem.getAttributes();
					item = binData.acquireItem(searchAddr, regInfo.getRegReadOrWrite(), attributes);
					lastRegName = regInfo.getRegName();

				}
				// A missing item is an error only for plain rows and only when forceExitOnError is
				// set; function rows without an item, and all rows in the other case, are skipped
				// silently.
				if (item == null) {
					if ((regFunction == null) || regFunction.isEmpty()) {
						if (forceExitOnError) {
							this.errorInfo = bookInfo;
							this.errorRegInfo = regInfo;
							this.errorCode = ERROR_CODE_1;
							this.errorValue = 0;
						}
					}
					continue;
				}

				RegAccess action = null;
				// Read access takes precedence when the item allows both; with neither, action
				// stays null and the book flags are left alone.
				if (item.canAccess(RegAccess.READ)) {
					action = RegAccess.READ;
				} else if (item.canAccess(RegAccess.WRITE)) {
					action = RegAccess.WRITE;
				}
				if (action != null) {
					// The workbook's flags are overwritten from each row's item, so after the loop
					// they reflect the last row that had an item. Wait-enabled maps to normal boot
					// and required to standby wakeup, mirroring setRegBinItemAttributes.
					bookInfo.setExeForNormalBoot(item.isWaitEnabled(action));
					bookInfo.setExeForStandbyWakeup(item.isRequired(action));
				}

				int value = item.getValue();

				// Accepted values are stored only on plain rows, since a function row's value
				// identifies its option; access, delay, start bit and width are copied for both
				// kinds.
				if (pmData.checkRegValue(searchAddr, value)) {
					if (regInfo.getRegFunction() == null || regInfo.getRegFunction().isEmpty()) {
						regInfo.setRegValue(value);
					} else {
						System.out.println(regInfo.getRegName());
					}
					regInfo.setRegReadOrWrite(action);
					regInfo.setRegDelay(item.getDelay());
					regInfo.setRegStartBit(item.getStartBit(action));
					regInfo.setRegBit(item.getBitWidth(action));
					bookInfo.getBaseRegisterInfos().set(j, regInfo);
				} else if (forceExitOnError) {
					this.errorInfo = bookInfo;
					this.errorRegInfo = regInfo;
					this.errorCode = ERROR_CODE_2;
					this.errorValue = value;
				}
			}
			// Writes the same objects back; the rows were already changed in place.
			excelData.getWorkbookInfos().set(workbookIndex, bookInfo);
		}
		excelData.setWorkbookInfos(excelData.getWorkbookInfos());
		// The updated model is handed to ExcelDataHelper before the result is decided.
		ExcelDataHelper.setExcelDataforImport(excelData);
		// Any error recorded by this walk or by importRegbinFile gives false; on success all four
		// error fields are reset.
		if (this.errorInfo != null && this.errorRegInfo != null) {
			return false;
		} else {
			this.errorInfo = null;
			this.errorRegInfo = null;
			this.errorCode = 0;
			this.errorValue = 0;
			return true;
		}
	}

	/**
	 * import bin文件
	 * 
	 * @param binData
	 *            bin 信息
	 */
	public boolean importData(ExcelData excelData, BinFile binData, RegbinConfig pmData, boolean forceExitOnError) {
		// Imports a bin file. Compared with the regbin path, only the others sheet is skipped,
		// there is no startup filter and no skipping of repeated register names, a missing item
		// for a plain row is recorded as code 4 whatever forceExitOnError says, and the module
		// head found for each item rewrites the workbook's flags, module type and base address.
		// After the walk every error field is cleared and true is returned, so only a failing
		// importBinFile makes this overload return false.
		this.errorInfo = null;
		this.errorRegInfo = null;
		if (!importBinFile(binData, excelData, pmData)) {
			return false;
		}
		// Flags on the file's items are reset only after the header step has succeeded.
		binData.resetItemFlags(binData);
		String customName = pmData.getCustomDemoName();
		String customSelectDemoName = ExcelDataHelper.extractDeviceName(customName).trim();

		for (int workbookIndex = 0; workbookIndex < excelData.getWorkbookInfos().size(); ++workbookIndex) {
			ExcelWorkbookInfo bookInfo = excelData.getWorkbookInfos().get(workbookIndex);
			if (bookInfo.getWorkbookName().equalsIgnoreCase("others")) {
				continue;
			}
			if (!isWorkbookForDemo(bookInfo.getWorkbookName(), customSelectDemoName)) {
				continue;
			}
			for (int j = 0; j < bookInfo.getBaseRegisterInfos().size(); ++j) {
				BaseRegisterInfo regInfo = bookInfo.getBaseRegisterInfos().get(j);
				PinModuleType moduleType = bookInfo.getModuleType();
				String regFunction = regInfo.getRegFunction();
				BinItem item = null;
				// The search key includes the row's current value and access direction ordinal as
				// well as address, bit range and module type.
				item = binData.findBinItem(bookInfo.getBaseAddress(), regInfo.getRegOffsetAddress(),
				        regInfo.getRegStartBit(), regInfo.getRegBit(), regInfo.getRegValue(),
				        regInfo.getRegReadOrWrite().ordinal(), bookInfo.getModuleType());
				if (item == null) {
					if ((regFunction == null) || regFunction.isEmpty()) {
						this.errorInfo = bookInfo;
						this.errorRegInfo = regInfo;
						this.errorCode = ERROR_CODE_4;
						this.errorValue = 0;
					}
				} else {
					// Items without a module or module head leave the row and workbook untouched.
					BinModule module = item.getModule();
					if (module != null) {
						ModuleHead binModuleHead = module.getModuleHead();
						if (binModuleHead != null) {
							int normalBoot = binModuleHead.getNormalBoot();
							int normalChip = binModuleHead.getNormalChip();
							int standbyWakeup = binModuleHead.getStandbyWakeup();
							int caChip = binModuleHead.getCaChip();
							int baseAddr = module.getBaseAddr();
							// Head fields are integers turned into flags by
							// RegBinGenerator.toBoolean; the workbook's base address becomes the
							// module's, so later rows of the same sheet search from that base.
							bookInfo.setExeForStandbyWakeup(RegBinGenerator.toBoolean(standbyWakeup));
							bookInfo.setExeForNormalBoot(RegBinGenerator.toBoolean(normalBoot));
							bookInfo.setNormalChip(RegBinGenerator.toBoolean(normalChip));
							bookInfo.setCaChip(RegBinGenerator.toBoolean(caChip));
							bookInfo.setModuleType(moduleType);
							bookInfo.setBaseAddress(baseAddr);
							RegAccess writeOrRead = item.getWriteOrRead();
							int startBit = item.getStartBit();
							int bits = item.getBitWidth();

							regInfo.setRegReadOrWrite(writeOrRead);
							regInfo.setRegStartBit(startBit);
							regInfo.setRegBit(bits);
							int value = item.getValue();

							// The value check uses the row's absolute address, not a
							// base-plus-offset sum as in the regbin path.
							if (pmData.checkRegValue(regInfo.getRegAbsoluteAddress(), value)) {
								if (regInfo.getRegFunction() == null || regInfo.getRegFunction().isEmpty()) {

									regInfo.setRegValue(value);
								} else {
									System.out.println(regInfo.getRegName());
								}
								regInfo.setRegDelay(item.getDelay());
								bookInfo.getBaseRegisterInfos().set(j, regInfo);
							} else if (forceExitOnError) {
								this.errorInfo = bookInfo;
								this.errorRegInfo = regInfo;
								this.errorCode = ERROR_CODE_5;
								this.errorValue = value;
							}
						}
					}
				}
			}

			excelData.getWorkbookInfos().set(workbookIndex, bookInfo);
		}
		excelData.setWorkbookInfos(excelData.getWorkbookInfos());
		ExcelDataHelper.setExcelDataforImport(excelData);
		this.errorInfo = null;
		this.errorRegInfo = null;
		this.errorCode = 0;
		this.errorValue = 0;
		return true;
	}

	/**
	 * Fills one direction of a RegBinItem: bit width, start bit, the normal-boot flag as
	 * wait-enabled, the standby flag as required, and the access bit. The final call stores the
	 * attributes value the item already reports, so getAttributes afterwards gives what
	 * acquireItem receives.
	 */
	private void setRegBinItemAttributes(boolean exeForNormalBoot, boolean exeForStandyWakeup, int regBit,
	        int regStartBit, RegAccess regReadOrWrite, RegBinItem regBinItem) {
		regBinItem.setBitWidth(regReadOrWrite, regBit);
		regBinItem.setStartBit(regReadOrWrite, regStartBit);
		regBinItem.setWaitEnabled(regReadOrWrite, exeForNormalBoot);
		regBinItem.setRequired(regReadOrWrite, exeForStandyWakeup);
		regBinItem.setAccess(regReadOrWrite, true);
		regBinItem.setAttributes(regBinItem.getAttributes());
	}

	/**
	 * Only sheets whose name contains ddrphy are demo-specific; such a sheet counts only when its
	 * name contains the selected demo name, ignoring case, for example ddrphy_demoB for demob.
	 * Every other sheet counts.
	 */
	private boolean isWorkbookForDemo(String workbookName, String selectDemoName) {

		boolean result = false;
		if (workbookName.toLowerCase().contains("ddrphy")) {
			if (!workbookName.toLowerCase().contains(selectDemoName.toLowerCase())) {
				result = false;
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * True when regName is a register of the ModelConfig entry of this MAC, whose rows give the MAC
	 * type by their function.
	 */
	private boolean isMacModelRegister(ExcelData excelData, String macName, String regName) {
		// Checks every ModelConfig entry whose name equals macName, ignoring case, so several
		// entries with the same name are all searched.
		for (MainModelParam modelParam : excelData.getChipConfig().getMainModelParams()) {
			if (modelParam.getModelConfigName().equalsIgnoreCase(macName)) {
				for (RegInfo modelReg : modelParam.getModelRegs()) {
					if (regName.equalsIgnoreCase(modelReg.getName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Takes the device name out of the imported name with ExcelDataHelper and looks for a demo
	 * with that name, ignoring case; a null or empty device name is invalid.
	 */
	private boolean isDemoNameValid(RegbinConfig parsedMainData, String importCustomDemoName) {
		String importDemoName = ExcelDataHelper.extractDeviceName(importCustomDemoName);
		boolean exitsDemo = false;
		if ((importDemoName != null) && !importDemoName.isEmpty()) {
			ArrayList<DemoInfo> demoList = parsedMainData.getDemoList();
			for (DemoInfo demoBaseParam : demoList) {
				String demoName = demoBaseParam.getDemoName();
				if (demoName.equalsIgnoreCase(importDemoName)) {
					exitsDemo = true;
					break;
				}
			}
		}

		return exitsDemo;
	}

	/**
	 * Header step for a regbin file: sets the version, validates the demo name, fills each combo
	 * parameter of the demo from rows whose value the file holds, parses DDR settings from the
	 * file name and reads MAC type, PHY address and reset GPIO for each MAC. Any exception outside
	 * the network reads prints a stack trace and returns false; failures inside those reads become
	 * code 1 and let the step go on.
	 */
	protected boolean importRegbinFile(RegbinFile binData, ExcelData excelData, RegbinConfig pmData) {
		try {
			String subVersion = binData.getSubVersion();
			// The version is stored before the name check, so it changes even when the file is
			// rejected.
			pmData.setXlsVersion(subVersion);
			String regBinName = binData.getName().trim();
			if (!isDemoNameValid(pmData, regBinName)) {
				String errorName = regBinName;
				// A blank name is shown as null in the warning.
				if (regBinName.isEmpty()) {
					errorName = "null";
				}
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.Message_Warning,
				        NLS.bind(Messages.ImportDemoNameIsInvalid, ExcelDataHelper.extractDeviceName(errorName)));
				return false;
			}
			// The name is stored as given, after the check; the import walk later derives the
			// startup medium and device name from it.
			pmData.setCustomDemoName(regBinName);
			String deviceName = ExcelDataHelper.extractDeviceName(regBinName).trim();
			ArrayList<DemoInfo> demoList = pmData.getDemoList();

			// A combo parameter is set to the function of a candidate row when the file holds an
			// item at the row's address, direction and start bit with exactly the row's value;
			// only keys the demo map already has are updated, and a later matching row overwrites
			// an earlier one.
			LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = pmData.getComboParamRegInfoMap();
			Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap.entrySet()
			        .iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<BaseRegisterInfo>> entry = iterator.next();
				String paramName = entry.getKey();
				ArrayList<BaseRegisterInfo> paramRegList = entry.getValue();
				for (BaseRegisterInfo baseRegisterInfo : paramRegList) {
					int regValue = baseRegisterInfo.getRegValue();
					int regAbsoluteAddress = baseRegisterInfo.getRegAbsoluteAddress();
					RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
					int regStartBit = baseRegisterInfo.getRegStartBit();
					RegBinItem item = binData.findItemByStartBit(regAbsoluteAddress, regReadOrWrite, regStartBit);
					if (item != null) {
						int itemValue = item.getValue();
						if (regValue == itemValue) {
							String functionValue = baseRegisterInfo.getRegFunction();
							for (DemoInfo demoBaseParam : demoList) {
								String demoName = demoBaseParam.getDemoName();
								if (deviceName.equalsIgnoreCase(demoName)) {
									Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
									if (dynamicParamMap.containsKey(paramName)) {
										dynamicParamMap.remove(paramName);
										dynamicParamMap.put(paramName, functionValue);
										// Leaves the demo loop only; the remaining candidate rows
										// are still checked.
										break;
									}
								}
							}
						}
					}
				}
			}
			String demoType = "";
			String ddrCapacity = "";
			String ddrBuswidth = "";
			String ddrPCBLayers = "";
			// 从名称中解析DDR类型、位宽、PCB层数和容量
			String[] names = regBinName.split("_");
			// Example: demoA_DDR3_16bit_4layers_512mbyte gives type DDR3, bus width 16bit, layers
			// 4layers and capacity 512mbyte; the tests run in this order, so a token holding both
			// ddr and bit counts as the type. Text after layers is cut off, so 4layersX gives
			// 4layers.
			for (String name : names) {
				if (name.toLowerCase().contains("ddr")) {
					demoType = name;
				} else if (name.toLowerCase().contains("bit")) {
					ddrBuswidth = name;
				} else if (name.toLowerCase().contains("layers")) {
					ddrPCBLayers = name.substring(0, name.indexOf("layers") + "layers".length());
				} else if (name.toLowerCase().contains("byte")) {
					ddrCapacity = name;
				}
			}

			// Every demo with the device name gets the parsed values, and a regbin import sets the
			// non-CA mode.
			for (DemoInfo demoBaseParam : demoList) {
				if (demoBaseParam.getDemoName().equalsIgnoreCase(deviceName)) {
					demoBaseParam.setDdrBuswidth(ddrBuswidth);
					demoBaseParam.setDdrCapacity(ddrCapacity);
					demoBaseParam.setDemoType(demoType);
					demoBaseParam.setDdrPCBLayers(ddrPCBLayers);
					demoBaseParam.setCa(CaMode.noCA);
				}
			}

			// A missing eth_phy_cfg sheet shows findWorkbook's warning and skips the network part.
			ExcelWorkbookInfo clkSSModWorkbookInfo = excelData.findWorkbook("eth_phy_cfg");
			if (clkSSModWorkbookInfo != null) {
				int baseAddress = clkSSModWorkbookInfo.getBaseAddress();
				ArrayList<NetWorkConfig> netWorkConfigList = pmData.getNetWorkConfigList();
				ArrayList<NetConfig> mainNetconfigList = excelData.getChipConfig().getMainNetconfigs();
				// MAC configs of the chip and network configs of RegbinConfig are paired by index,
				// so the latter needs at least as many entries; otherwise the get throws and the
				// outer catch returns false.
				for (int excelMacIndex = 0; excelMacIndex < mainNetconfigList.size(); excelMacIndex++) {
					NetConfig mainNetconfig = mainNetconfigList.get(excelMacIndex);
					String netMacName = mainNetconfig.getNetconfigName();
					RegInfo netPhyAddr = mainNetconfig.getNetPhyAddr();
					RegInfo netResetPin = mainNetconfig.getNetResetPin();
					String netPhyAddressReg = netPhyAddr.getName();
					String netResetPinReg = netResetPin.getName();
					ArrayList<BaseRegisterInfo> baseRegisterInfoList = clkSSModWorkbookInfo.getBaseRegisterInfos();
					NetWorkConfig networkConfig = netWorkConfigList.get(excelMacIndex);
					for (int index = 0; index < baseRegisterInfoList.size(); index++) {
						BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
						int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
						int regAbsoluteAddress = baseAddress + regOffsetAddress;
						int regStartBit = baseRegisterInfo.getRegStartBit();
						RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
						String regName = baseRegisterInfo.getRegName();
						// The MAC type is the function of the ModelConfig row whose value the file holds.
						if (isMacModelRegister(excelData, netMacName, regName) && binData
						        .findItemByAddressBitValue(regAbsoluteAddress, regStartBit, baseRegisterInfo.getRegValue()) != null) {
							networkConfig.setNetMacValue(baseRegisterInfo.getRegFunction());
						}
						// The PHY address is taken only when the network config at this index
						// carries the same MAC name; a missing item throws inside the try and is
						// recorded as code 1 for this sheet and row.
						if (regName.equalsIgnoreCase(netPhyAddressReg)) {
							RegBinItem regBinItem = binData.findItemByStartBit(regAbsoluteAddress, regReadOrWrite,
							        regStartBit);
							try {
								int value = regBinItem.getValue();
								if (networkConfig.getNetMacName().equalsIgnoreCase(netMacName)) {
									networkConfig.setNetPhyAddress(value);
								}
							} catch (Exception e) {
								this.errorInfo = clkSSModWorkbookInfo;
								this.errorRegInfo = baseRegisterInfo;
								this.errorCode = ERROR_CODE_1;
								this.errorValue = 0;
							}
						}
						// A row belongs to the reset pin when the reset pin register name contains
						// the row name; rows ending in _BIT give the GPIO bit number, others the
						// group number, both decoded from the item value by ExcelDataHelper.
						if (netResetPinReg.contains(regName)) {
							RegBinItem regBinItem = binData.findItemByStartBit(regAbsoluteAddress, regReadOrWrite,
							        regStartBit);
							try {
								int value = regBinItem.getValue();
								if (regName.endsWith("_BIT")) {
									int gpioBit = ExcelDataHelper.getGpioBit(value);
									networkConfig.setNetGpioBitNumber(gpioBit);
								} else {
									int gpioGroup = ExcelDataHelper.getGpioGroup(value);
									networkConfig.setNetGpioGroupNumber(gpioGroup);
								}
							} catch (Exception e) {
								this.errorInfo = clkSSModWorkbookInfo;
								this.errorRegInfo = baseRegisterInfo;
								this.errorCode = ERROR_CODE_1;
								this.errorValue = 0;
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Header step for a bin file. It differs from the regbin step in rewriting the name before
	 * use: for non-V135 formats the DDR token is replaced by the demo's DDR type, and mbyte and
	 * gbyte become MB and GB. DDRCapacity is matched through a sum of found row values against the
	 * mddrc sheet's sums, V135 capacities lose a dch or sch prefix, and the MAC type comes from
	 * the ModelConfig rows, with a sum check on one chip series.
	 */
	protected boolean importBinFile(BinFile binData, ExcelData excelData, RegbinConfig pmData) {
		try {

			BinHeader headData = binData.getHead();
			String xlsVersion = headData.getXlsVersion();
			String regBinName = headData.getBinName().trim();
			pmData.setXlsVersion(xlsVersion);
			if (!isDemoNameValid(pmData, regBinName)) {
				String errorName = regBinName;
				if (regBinName.isEmpty()) {
					errorName = "null";
				}
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.Message_Warning,
				        NLS.bind(Messages.ImportDemoNameIsInvalid, ExcelDataHelper.extractDeviceName(errorName)));
				return false;
			}
			if (!ExcelDataHelper.isV135XlsFomatVersion(excelData)) {
				String[] names = regBinName.split("_");
				for (int nameIndex = 0; nameIndex < names.length; nameIndex++) {
					if (names[nameIndex].toLowerCase().contains("ddr")) {
						String ddrTypeName = "";
						// On one chip series the DDR token and the token after it form the
						// replaced text, for example ddr3_x; a DDR token in last place makes
						// names[nameIndex + 1] throw, which ends the step with false.
						if (RegbinView.isHi3716V550Series()) {
							ddrTypeName = names[nameIndex] + "_" + names[nameIndex + 1];
						} else {
							ddrTypeName = names[nameIndex];
						}
						String demoTypeName = "";
						demoTypeName = getDemoTypeName(regBinName, pmData.getDemoList(), demoTypeName, names);
						demoTypeName = demoTypeName.toUpperCase();
						// String.replace swaps every occurrence of the DDR text in the name, not
						// only the token; for example demoA_ddr3_16bit with a demo DDR type of
						// ddr4 becomes demoA_DDR4_16bit.
						regBinName = regBinName.replace(ddrTypeName, demoTypeName);
						break;
					}
				}
			}

			// Case-sensitive: only lower-case mbyte and gbyte are shortened, for example 512mbyte
			// becomes 512MB.
			if (regBinName.indexOf("mbyte") != -1) {
				regBinName = regBinName.replace("mbyte", "MB");
			}
			if (regBinName.indexOf("gbyte") != -1) {
				regBinName = regBinName.replace("gbyte", "GB");
			}
			pmData.setCustomDemoName(regBinName);
			// The rewritten name is stored, so later steps see the MB, GB and DDR type changes.
			String deviceName = ExcelDataHelper.extractDeviceName(regBinName).trim();
			ArrayList<DemoInfo> demoList = pmData.getDemoList();
			LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = pmData.getComboParamRegInfoMap();
			Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap.entrySet()
			        .iterator();

			// Sums compared later: the DDR capacity total over all DDRCapacity rows found in the
			// file, and per MAC model a total over its matching rows.
			long ddrCapacitysumValue = 0;
			long ddrMacsumValue = 0;

			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<BaseRegisterInfo>> entry = iterator.next();
				String paramName = entry.getKey();
				ArrayList<BaseRegisterInfo> paramRegList = entry.getValue();

				// DDRCapacity rows are not set one by one; the value of each row found with that
				// exact value is added, for example rows with values 1 and 4 both present give 5,
				// which is then matched against the mddrc sums.
				if (paramName.equalsIgnoreCase("DDRCapacity")) {
					for (BaseRegisterInfo baseRegisterInfo : paramRegList) {
						int regValue = baseRegisterInfo.getRegValue();
						BinItem item = binData.findBinItemByAddr(baseRegisterInfo.getRegAbsoluteAddress(),
						        baseRegisterInfo.getRegOffsetAddress(), baseRegisterInfo.getRegStartBit(),
						        baseRegisterInfo.getRegBit(), baseRegisterInfo.getRegValue(),
						        baseRegisterInfo.getRegReadOrWrite().ordinal(), PinModuleType.NORMAL);
						if (item != null) {
							int itemValue = item.getValue();
							if (regValue == itemValue) {
								ddrCapacitysumValue = ddrCapacitysumValue + itemValue;
							}
						}

					}
					// Skips the general combo handling below for this parameter.
					continue;
				}

				for (BaseRegisterInfo baseRegisterInfo : paramRegList) {
					int regValue = baseRegisterInfo.getRegValue();
					int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
					int regAbsoluteAddress = baseRegisterInfo.getRegAbsoluteAddress();
					int regStartBit = baseRegisterInfo.getRegStartBit();
					RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
					int regBit = baseRegisterInfo.getRegBit();
					BinItem item = binData.findBinItemByAddr(regAbsoluteAddress, regOffsetAddress, regStartBit,
					        regBit, regValue, regReadOrWrite.ordinal(), PinModuleType.NORMAL);
					if (item != null) {
						int itemValue = item.getValue();
						if (regValue == itemValue) {
							String functionValue = baseRegisterInfo.getRegFunction();
							for (DemoInfo demoBaseParam : demoList) {
								String demoName = demoBaseParam.getDemoName();
								if (deviceName.equalsIgnoreCase(demoName)) {
									Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
									if (dynamicParamMap.containsKey(paramName)) {
										dynamicParamMap.remove(paramName);
										dynamicParamMap.put(paramName, functionValue);
										break;
									}
								}
							}
						}
					}
				}
			}

			// For non-V135 formats the capacity option is the sum record on the mddrc_<type> sheet
			// whose sum equals the total, for example mddrc_DDR4 after the rewrite; the record's
			// page must equal that name, ignoring case, and a later equal record overwrites an
			// earlier one.
			if (!ExcelDataHelper.isV135XlsFomatVersion(excelData)) {
				String demoTypeName = "";
				String[] names = regBinName.split("_");
				for (String name : names) {
					if (name.toLowerCase().contains("ddr")) {
						demoTypeName = name;
						break;
					}
				}
				String mddrStr = "mddrc_" + demoTypeName;
				ExcelWorkbookInfo curMddrWorkbookInfo = excelData.findWorkbook(mddrStr);
				if (curMddrWorkbookInfo != null) {
					ArrayList<SumRecord> sumValueBySameFunction = curMddrWorkbookInfo.getSumByFunction();
					for (SumRecord sameFunctionSumValue : sumValueBySameFunction) {
						String regPage = sameFunctionSumValue.getRegPage();
						if (mddrStr.equalsIgnoreCase(regPage)) {
							long sumValue = sameFunctionSumValue.getSumValue();
							if (ddrCapacitysumValue == sumValue) {
								String functionValue = sameFunctionSumValue.getFunctionName();
								for (DemoInfo demoBaseParam : demoList) {
									String demoName = demoBaseParam.getDemoName();
									if (deviceName.equalsIgnoreCase(demoName)) {
										Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
										if (dynamicParamMap.containsKey("DDRCapacity")) {
											dynamicParamMap.remove("DDRCapacity");
											dynamicParamMap.put("DDRCapacity", functionValue);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			String demoType = "";
			String ddrCapacity = "";
			String ddrBuswidth = "";
			String ddrPCBLayers = "";
			// 从名称中解析DDR类型、位宽、PCB层数和容量
			String[] names = regBinName.split("_");
			for (String name : names) {
				if (name.toLowerCase().contains("ddr")) {
					demoType = name;
				} else if (name.toLowerCase().contains("bit")) {
					ddrBuswidth = name;
				} else if (name.toLowerCase().contains("layers")) {
					ddrPCBLayers = name.substring(0, name.indexOf("layers") + "layers".length());
				} else if (name.toLowerCase().contains("byte")) {
					// In V135 format the text up to and including a dch or sch marker is cut off,
					// for example dch512kbyte gives 512kbyte, with dch tested first; other formats
					// keep the whole token.
					if (ExcelDataHelper.isV135XlsFomatVersion(excelData)) {
						if (name.contains("dch")) {
							ddrCapacity = name.substring(name.indexOf("dch") + "dch".length());
						} else if (name.contains("sch")) {
							ddrCapacity = name.substring(name.indexOf("sch") + "sch".length());
						} else {
							ddrCapacity = name;
						}
					} else {
						ddrCapacity = name;
					}

				}
			}

			// Every matching demo gets the parsed values, and a bin import sets the non-CA mode.
			for (DemoInfo demoBaseParam : demoList) {
				if (demoBaseParam.getDemoName().equalsIgnoreCase(deviceName)) {
					demoBaseParam.setDdrBuswidth(ddrBuswidth);
					demoBaseParam.setDdrCapacity(ddrCapacity);
					demoBaseParam.setDemoType(demoType);
					demoBaseParam.setDdrPCBLayers(ddrPCBLayers);
					demoBaseParam.setCa(CaMode.noCA);
				}
			}

			ExcelWorkbookInfo clkSSModWorkbookInfo = excelData.findWorkbook("eth_phy_cfg");
			if (clkSSModWorkbookInfo != null) {
				int baseAddress = clkSSModWorkbookInfo.getBaseAddress();
				ArrayList<NetWorkConfig> netWorkConfigList = pmData.getNetWorkConfigList();
				ArrayList<MainModelParam> mainMacModelParamList = excelData.getChipConfig().getMainModelParams();
				if (mainMacModelParamList != null) {
					// Model params are paired by index with network configs; for each model
					// register, every eth_phy_cfg row of that name whose value the file holds sets
					// the MAC type to the row's function and adds the row value to this model's
					// sum, so the last match wins.
					for (int macModelIndex = 0; macModelIndex < mainMacModelParamList.size(); macModelIndex++) {
						ddrMacsumValue = 0;
						MainModelParam mainModelParam = mainMacModelParamList.get(macModelIndex);
						NetWorkConfig networkConfig = netWorkConfigList.get(macModelIndex);
						ArrayList<RegInfo> modelRegList = mainModelParam.getModelRegs();
						for (RegInfo mainRegInfo : modelRegList) {
							String macRegName = mainRegInfo.getName();
							ArrayList<BaseRegisterInfo> baseRegisterInfoList = clkSSModWorkbookInfo
							        .getBaseRegisterInfos();
							for (int index = 0; index < baseRegisterInfoList.size(); index++) {
								BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
								int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
								int regAbsoluteAddress = baseAddress + regOffsetAddress;
								int regStartBit = baseRegisterInfo.getRegStartBit();
								int regValue = baseRegisterInfo.getRegValue();
								RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
								int regBit = baseRegisterInfo.getRegBit();
								String regName = baseRegisterInfo.getRegName();
								if (regName.equalsIgnoreCase(macRegName)) {
									BinItem regBinItem = binData.findBinItemByAddr(regAbsoluteAddress, regOffsetAddress,
									        regStartBit, regBit, regValue, regReadOrWrite.ordinal(),
									        clkSSModWorkbookInfo.getModuleType());
									if (regBinItem != null) {
										try {
											String regFunction = baseRegisterInfo.getRegFunction();
											networkConfig.setNetMacValue(regFunction);
											ddrMacsumValue = ddrMacsumValue + baseRegisterInfo.getRegValue();
										} catch (Exception e) {
											this.errorInfo = clkSSModWorkbookInfo;
											this.errorRegInfo = baseRegisterInfo;
											this.errorCode = ERROR_CODE_1;
											this.errorValue = 0;
										}
									}
								}
							}
						}
						// On one chip series the type is then replaced by the function of an
						// eth_phy_cfg sum record equal to the model's sum; the demo loop only
						// requires that a demo with the device name exists.
						if (RegbinView.isHi3798MV200Series()) {
							ArrayList<SumRecord> sumValueBySameFunction = clkSSModWorkbookInfo.getSumByFunction();
							for (SumRecord sameFunctionSumValue : sumValueBySameFunction) {
								String regPage = sameFunctionSumValue.getRegPage();
								if (regPage.equalsIgnoreCase("eth_phy_cfg")) {
									long sumValue = sameFunctionSumValue.getSumValue();
									if (ddrMacsumValue == sumValue) {
										String functionValue = sameFunctionSumValue.getFunctionName();
										for (DemoInfo demoBaseParam : demoList) {
											String demoName = demoBaseParam.getDemoName();
											if (deviceName.equalsIgnoreCase(demoName)) {
												networkConfig.setNetMacValue(functionValue);
											}
										}
									}
								}
							}
						}
					}
				}

				ArrayList<NetConfig> mainNetconfigList = excelData.getChipConfig().getMainNetconfigs();
				for (int excelMacIndex = 0; excelMacIndex < mainNetconfigList.size(); excelMacIndex++) {
					NetConfig mainNetconfig = mainNetconfigList.get(excelMacIndex);
					String netMacName = mainNetconfig.getNetconfigName();
					RegInfo netPhyAddr = mainNetconfig.getNetPhyAddr();
					RegInfo netResetPin = mainNetconfig.getNetResetPin();
					String netPhyAddressReg = netPhyAddr.getName();
					String netResetPinReg = netResetPin.getName();
					ArrayList<BaseRegisterInfo> baseRegisterInfoList = clkSSModWorkbookInfo.getBaseRegisterInfos();
					NetWorkConfig networkConfig = netWorkConfigList.get(excelMacIndex);
					for (int index = 0; index < baseRegisterInfoList.size(); index++) {
						BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
						int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
						int regAbsoluteAddress = baseAddress + regOffsetAddress;
						int regStartBit = baseRegisterInfo.getRegStartBit();
						RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
						int regBit = baseRegisterInfo.getRegBit();
						String regName = baseRegisterInfo.getRegName();
						// Here the item is found without a value key, since the PHY address and
						// reset pin values are what is being read; a missing item is recorded as
						// code 1.
						if (regName.equalsIgnoreCase(netPhyAddressReg)) {
							BinItem regBinItem = binData.findBinItemNoValue(regAbsoluteAddress, regOffsetAddress,
							        regStartBit, regBit, regReadOrWrite.ordinal(), clkSSModWorkbookInfo.getModuleType());
							try {
								int value = regBinItem.getValue();
								if (networkConfig.getNetMacName().equalsIgnoreCase(netMacName)) {
									networkConfig.setNetPhyAddress(value);
								}
							} catch (Exception e) {
								this.errorInfo = clkSSModWorkbookInfo;
								this.errorRegInfo = baseRegisterInfo;
								this.errorCode = ERROR_CODE_1;
								this.errorValue = 0;
							}
						}
						if (netResetPinReg.contains(regName)) {
							BinItem regBinItem = binData.findBinItemNoValue(regAbsoluteAddress, regOffsetAddress,
							        regStartBit, regBit, regReadOrWrite.ordinal(), clkSSModWorkbookInfo.getModuleType());
							try {
								int value = regBinItem.getValue();
								if (regName.endsWith("_BIT")) {
									int gpioBit = ExcelDataHelper.getGpioBit(value);
									networkConfig.setNetGpioBitNumber(gpioBit);
								} else {
									int gpioGroup = ExcelDataHelper.getGpioGroup(value);
									networkConfig.setNetGpioGroupNumber(gpioGroup);
								}
							} catch (Exception e) {
								this.errorInfo = clkSSModWorkbookInfo;
								this.errorRegInfo = baseRegisterInfo;
								this.errorCode = ERROR_CODE_1;
								this.errorValue = 0;
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the first DDR token of the name, replaced by the DDR type of the demo named by the
	 * text before the first underscore when the token is ddr3 or ddr4, ignoring case; other
	 * tokens, for example lpddr4, are kept. A name without an underscore makes substring throw.
	 * The demoTypeName argument is only a starting value, kept when no token holds ddr.
	 */
	private String getDemoTypeName(String regBinName, ArrayList<DemoInfo> demoList, String demoTypeName, String[] names) {
		for (String name : names) {
			if (name.toLowerCase().contains("ddr")) {
				demoTypeName = name;
				break;
			}
		}
		String importDemoName = regBinName.substring(0, regBinName.indexOf("_"));
		for (DemoInfo demoBaseParam : demoList) {
			String demoName = demoBaseParam.getDemoName();
			if (demoName.equalsIgnoreCase(importDemoName)) {
				String ddrType = demoBaseParam.getDdrType();

				if (demoTypeName.equalsIgnoreCase("ddr3") || demoTypeName.equalsIgnoreCase("ddr4")) {
					demoTypeName = ddrType;
				}
			}
		}
		return demoTypeName;
	}

	/**
	 * Imports a cfg file. The header step sets CA mode, items are marked unexported, and the walk
	 * skips the sysctrl_noCA and others sheets instead of sysctrl_CA. The startup filter on
	 * pin_mux_drv sheets applies for every chip here, registers are found by base, offset and
	 * start bit, and a missing register for a plain row is recorded as code 4 whatever
	 * forceExitOnError says.
	 */
	public boolean importData(ExcelData excelData, CfgBinData binData, RegbinConfig pmData, boolean forceExitOnError) {
		this.errorInfo = null;
		this.errorRegInfo = null;
		if (!importModuleFile(binData, excelData, pmData)) {
			return false;
		}

		for (int index = 0; index < binData.getModuleCount(); index++) {
			RegBlock module = binData.getModule(index);
			for (RegItem cfgBinItem : module.getItems()) {
				cfgBinItem.setExport(false);
			}

		}
		String startupString = "";
		String customName = pmData.getCustomDemoName();
		String customSelectDemoName = ExcelDataHelper.extractDeviceName(customName).trim();
		if (customName.toLowerCase().contains("spi")) {
			startupString = "spi";
		} else if (customName.toLowerCase().contains("nand")) {
			startupString = "nand";
		} else if (customName.toLowerCase().contains("emmc")) {
			startupString = "emmc";
		} else if (customName.toLowerCase().contains("sd")) {
			startupString = "sd";
		}
		for (int workbookIndex = 0; workbookIndex < excelData.getWorkbookInfos().size(); ++workbookIndex) {
			ExcelWorkbookInfo bookInfo = excelData.getWorkbookInfos().get(workbookIndex);
			if (bookInfo.getWorkbookName().equalsIgnoreCase("sysctrl_noCA")
			        || bookInfo.getWorkbookName().equalsIgnoreCase("others")) {
				continue;
			}
			if (!isWorkbookForDemo(bookInfo.getWorkbookName(), customSelectDemoName)) {
				continue;
			}
			// 按启动方式过滤pin_mux_drv表
			if (bookInfo.getWorkbookName().contains("pin_mux_drv")) {
				// With spi, nand or emmc, pin_mux_drv sheets naming another of these media are
				// skipped; sd or no medium skips none.
				if (startupString.equalsIgnoreCase("spi")) {
					if (bookInfo.getWorkbookName().contains("nand")
					        || bookInfo.getWorkbookName().contains("emmc")) {
						continue;
					}
				} else if (startupString.equalsIgnoreCase("nand")) {
					if (bookInfo.getWorkbookName().contains("spi")
					        || bookInfo.getWorkbookName().contains("emmc")) {
						continue;
					}
				} else if (startupString.equalsIgnoreCase("emmc")) {
					if (bookInfo.getWorkbookName().contains("spi")
					        || bookInfo.getWorkbookName().contains("nand")) {
						continue;
					}
				}
			}

			String lastRegName = "";

			for (int j = 0; j < bookInfo.getBaseRegisterInfos().size(); ++j) {
				BaseRegisterInfo regInfo = bookInfo.getBaseRegisterInfos().get(j);
				String regFunction = regInfo.getRegFunction();

				RegItem item = null;
				if (regFunction == null || regFunction.isEmpty()) {
					item = binData.acquireRegister(bookInfo.getBaseAddress(), regInfo.getRegOffsetAddress(),
					        regInfo.getRegStartBit());
					lastRegName = regInfo.getRegName();
				} else {

					// As in the regbin walk, only the first of a run of same-named rows is looked
					// up once a function row is reached.
					if (regInfo.getRegName().equalsIgnoreCase(lastRegName)) {
						continue;
					}
					item = binData.acquireRegister(bookInfo.getBaseAddress(), regInfo.getRegOffsetAddress(),
					        regInfo.getRegStartBit());
					lastRegName = regInfo.getRegName();
				}
				if (item == null) {
					if ((regFunction == null) || regFunction.isEmpty()) {
						this.errorInfo = bookInfo;
						this.errorRegInfo = regInfo;
						this.errorCode = ERROR_CODE_4;
						this.errorValue = 0;
					}
				}

				else {
					RegBlock module = item.getGroup();
					if (module != null) {
						// Module type decides the flags: WAKEUP runs only on standby wakeup, INIT
						// only on normal boot, any other type on both.
						if (module.getType() == ModuleType.WAKEUP) {
							bookInfo.setExeForStandbyWakeup(true);
							bookInfo.setExeForNormalBoot(false);
						} else if (module.getType() == ModuleType.INIT) {
							bookInfo.setExeForStandbyWakeup(false);
							bookInfo.setExeForNormalBoot(true);
						} else {
							bookInfo.setExeForStandbyWakeup(true);
							bookInfo.setExeForNormalBoot(true);
						}
						bookInfo.setBaseAddress(module.getBaseAddr());
						// REG and REG_MSK entries are writes; every other command type is treated
						// as a read.
						if (item.getCmdType() == EntryType.REG || item.getCmdType() == EntryType.REG_MSK) {
							regInfo.setRegReadOrWrite(RegAccess.WRITE);
						} else {

							regInfo.setRegReadOrWrite(RegAccess.READ);
						}
						// Start bit and width are derived from the item's mask with BitUtils, the
						// width being end bit minus start bit as BitUtils reports them.
						int startBit = BitUtils.getStartBit(item.getMask());
						int bits = BitUtils.getEndBit(item.getMask()) - startBit;
						regInfo.setRegStartBit(startBit);
						regInfo.setRegBit(bits);
						int value = item.getValue();

						// Accepted values go only to plain rows; a rejected value is recorded as
						// code 5 only when forceExitOnError is set.
						if (pmData.checkRegValue(regInfo.getRegAbsoluteAddress(), value)) {
							if (regInfo.getRegFunction() == null || regInfo.getRegFunction().isEmpty()) {

								regInfo.setRegValue(value);
							} else {
								System.out.println(regInfo.getRegName());
							}
							regInfo.setRegDelay(item.getDelay());
							bookInfo.getBaseRegisterInfos().set(j, regInfo);
						} else if (forceExitOnError) {
							this.errorInfo = bookInfo;
							this.errorRegInfo = regInfo;
							this.errorCode = ERROR_CODE_5;
							this.errorValue = value;
						}
					}
				}
			}

			excelData.getWorkbookInfos().set(workbookIndex, bookInfo);
		}
		excelData.setWorkbookInfos(excelData.getWorkbookInfos());
		ExcelDataHelper.setExcelDataforImport(excelData);
		// As in the regbin path, any error recorded here or in the header step gives false.
		if (this.errorInfo != null && this.errorRegInfo != null) {
			return false;
		} else {
			this.errorInfo = null;
			this.errorRegInfo = null;
			this.errorCode = 0;
			this.errorValue = 0;
			return true;
		}
	}

	/**
	 * Header step for a cfg file: the version is a fixed no-version message, and the name check,
	 * combo parameters, DDR name parsing and MAC, PHY address and reset pin reads follow the
	 * regbin step, but every demo matched is set to CA mode. The network reads here have no inner
	 * try, so a missing register ends the whole step through the outer catch with false.
	 */
	protected boolean importModuleFile(CfgBinData binData, ExcelData excelData, RegbinConfig pmData) {
		try {
			pmData.setXlsVersion(Messages.PanelComposite_Cfg_NoVersion);
			String regBinName = binData.getName().trim();
			if (!isDemoNameValid(pmData, regBinName)) {
				String errorName = regBinName;
				if (regBinName.isEmpty()) {
					errorName = "null";
				}
				MessageDialog.openWarning(Display.getDefault().getActiveShell(), Messages.Message_Warning,
				        NLS.bind(Messages.ImportDemoNameIsInvalid, ExcelDataHelper.extractDeviceName(errorName)));
				return false;
			}
			pmData.setCustomDemoName(regBinName);
			String deviceName = ExcelDataHelper.extractDeviceName(regBinName).trim();
			ArrayList<DemoInfo> demoList = pmData.getDemoList();
			LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = pmData.getComboParamRegInfoMap();
			Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap.entrySet()
			        .iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, ArrayList<BaseRegisterInfo>> entry = iterator.next();
				String paramName = entry.getKey();
				ArrayList<BaseRegisterInfo> paramRegList = entry.getValue();
				for (BaseRegisterInfo baseRegisterInfo : paramRegList) {
					int regValue = baseRegisterInfo.getRegValue();
					int regStartBit = baseRegisterInfo.getRegStartBit();
					int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
					// The row's base address is recovered as absolute address minus offset, for
					// example 0x1024 minus 0x24 gives 0x1000.
					int baseAddress = baseRegisterInfo.getRegAbsoluteAddress() - baseRegisterInfo.getRegOffsetAddress();
					// findRegister's result is used directly, so a combo row with no register in
					// the file throws and the step returns false.
					RegItem cfgBinItem = binData.findRegister(baseAddress, regOffsetAddress, regStartBit);
					int itemValue = cfgBinItem.getValue();
					if (regValue == itemValue) {
						String functionValue = baseRegisterInfo.getRegFunction();
						for (DemoInfo demoBaseParam : demoList) {
							String demoName = demoBaseParam.getDemoName();
							if (deviceName.equalsIgnoreCase(demoName)) {
								Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
								if (dynamicParamMap.containsKey(paramName)) {
									dynamicParamMap.remove(paramName);
									dynamicParamMap.put(paramName, functionValue);
									break;
								}
							}
						}
					}
				}
			}
			String demoType = "";
			String ddrCapacity = "";
			String ddrBuswidth = "";
			String ddrPCBLayers = "";
			String[] names = regBinName.split("_");
			for (String name : names) {
				if (name.toLowerCase().contains("ddr")) {
					demoType = name;
				} else if (name.toLowerCase().contains("bit")) {
					ddrBuswidth = name;
				} else if (name.toLowerCase().contains("layers")) {
					ddrPCBLayers = name.substring(0, name.indexOf("layers") + "layers".length());
				} else if (name.toLowerCase().contains("byte")) {
					ddrCapacity = name;
				}
			}
			for (DemoInfo demoBaseParam : demoList) {
				if (demoBaseParam.getDemoName().equalsIgnoreCase(deviceName)) {
					demoBaseParam.setDdrBuswidth(ddrBuswidth);
					demoBaseParam.setDdrCapacity(ddrCapacity);
					demoBaseParam.setDemoType(demoType);
					demoBaseParam.setDdrPCBLayers(ddrPCBLayers);
					demoBaseParam.setCa(CaMode.CA);
				}
			}
			ExcelWorkbookInfo ethPhyCfgWorkbookInfo = excelData.findWorkbook("eth_phy_cfg");
			if (ethPhyCfgWorkbookInfo != null) {
				int ethPhyCfgBaseAddress = ethPhyCfgWorkbookInfo.getBaseAddress();
				ArrayList<NetWorkConfig> netWorkConfigList = pmData.getNetWorkConfigList();
				ArrayList<NetConfig> mainNetconfigList = excelData.getChipConfig().getMainNetconfigs();
				for (int excelMacIndex = 0; excelMacIndex < mainNetconfigList.size(); excelMacIndex++) {
					NetConfig mainNetconfig = mainNetconfigList.get(excelMacIndex);
					String netMacName = mainNetconfig.getNetconfigName();
					RegInfo netPhyAddr = mainNetconfig.getNetPhyAddr();
					RegInfo netResetPin = mainNetconfig.getNetResetPin();
					String netPhyAddressReg = netPhyAddr.getName();
					String netResetPinReg = netResetPin.getName();
					ArrayList<BaseRegisterInfo> baseRegisterInfoList = ethPhyCfgWorkbookInfo.getBaseRegisterInfos();
					NetWorkConfig networkConfig = netWorkConfigList.get(excelMacIndex);
					for (int index = 0; index < baseRegisterInfoList.size(); index++) {
						BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(index);
						int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
						int regStartBit = baseRegisterInfo.getRegStartBit();
						String regName = baseRegisterInfo.getRegName();
						// The MAC type is the function of the ModelConfig row whose value the file holds.
						RegItem modelItem = binData.findRegister(ethPhyCfgBaseAddress, regOffsetAddress, regStartBit);
						if (isMacModelRegister(excelData, netMacName, regName) && modelItem != null
						        && modelItem.getValue() == baseRegisterInfo.getRegValue()) {
							networkConfig.setNetMacValue(baseRegisterInfo.getRegFunction());
						}
						if (regName.equalsIgnoreCase(netPhyAddressReg)) {
							RegItem cfgBinItem = binData.findRegister(ethPhyCfgBaseAddress, regOffsetAddress,
							        regStartBit);
							int value = cfgBinItem.getValue();
							if (networkConfig.getNetMacName().equalsIgnoreCase(netMacName)) {
								networkConfig.setNetPhyAddress(value);
							}
						}
						if (netResetPinReg.contains(regName)) {
							RegItem cfgBinItem = binData.findRegister(ethPhyCfgBaseAddress, regOffsetAddress,
							        regStartBit);
							int value = cfgBinItem.getValue();
							if (regName.endsWith("_BIT")) {
								int gpioBit = ExcelDataHelper.getGpioBit(value);
								networkConfig.setNetGpioBitNumber(gpioBit);
							} else {
								int gpioGroup = ExcelDataHelper.getGpioGroup(value);
								networkConfig.setNetGpioGroupNumber(gpioGroup);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns the live GPIO list; getGpioList below is an alias.
	 */
	public ArrayList<GpioData> getGpioDataList() {
		return gpioDataList;
	}
	public ArrayList<GpioData> getGpioList() { return gpioDataList; }

	/**
	 * Replaces the list reference; callers holding the old list no longer see updates made through
	 * this instance.
	 */
	public void setGpioDataList(ArrayList<GpioData> gpioParsedDataList) {
		this.gpioDataList = gpioParsedDataList;
	}
}
