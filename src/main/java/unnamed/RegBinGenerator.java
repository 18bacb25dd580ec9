/*
 * Builds register-configuration outputs from parsed spreadsheet data and the user's choices held
 * in a BaseParam. There are four outputs: a flat reg.bin through RegbinFile, a block-based cfg.bin
 * through CfgBinData, a table-based bin with a companion text config through BinFile and
 * TextReader, and an xlsx export through Apache POI. Each generator walks the workbook list in
 * order and drops workbooks by CA, demo, DDR type or DDR PHY choice. It then drops registers by
 * DDR parameter, network or model selection and NONE access before encoding the rest. Workbooks
 * whose names contain pin_mux_drv are skipped, and pin-demux registers and output GPIOs from
 * PinDemuxInfo are written in their place. The pin-mux part of the table-based path keeps its
 * current module, table, key and length in instance fields, so calls on one instance must not
 * overlap.
 */
package unnamed;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.model.Setting;
import com.selnelor.hiregbin.ui.AbstractBaseComposite;
import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.ConvertUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.ExcelStyleUtils;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.utility.TextReader;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class RegBinGenerator implements Setting {
	/**
	 * Expected to hold a BaseParam. Each generator checks it with instanceof; for any other value
	 * it writes nothing and returns OK_STATUS, except createBinData, which returns null.
	 */
	private Object param;
	
	/**
	 * Table key of the last startup register written. addStartupPinMuxItem compares each new
	 * register's key with it to decide whether a new table starts. addBinPinMux resets it to 0 for
	 * each startup section.
	 */
	private int startupLastAddress = 0;
	/**
	 * Same role as startupLastAddress for the pin_mux_drv module, reset by addBinPinMux before
	 * that section.
	 */
	private int mainLastAddress = 0;
	/**
	 * Same role as startupLastAddress for the fp_pin_mux_drv module.
	 */
	private int fpLastAddress = 0;
	/**
	 * Running sum of encoded item sizes in the current startup table. It is reset to 0 whenever a
	 * new table starts and is copied into the table after each item.
	 */
	private int startupRegLength = 0;
	/**
	 * Running encoded length of the current pin_mux_drv table, kept the same way as
	 * startupRegLength.
	 */
	private int mainRegLength = 0;
	/**
	 * Running encoded length of the current fp_pin_mux_drv table.
	 */
	private int fpRegLength = 0;
	
	/**
	 * Module and table currently being filled for a startup section. Both are null until
	 * addBinPinMux creates them, so addStartupPinMuxItem must not run before that.
	 */
	private BinModule startupModule = null;
	private BinTable startupTable = null;
	/**
	 * Module and table for the pin_mux_drv section. addBinPinMux replaces them with new objects
	 * each time it reaches that section.
	 */
	private BinModule mainModule = null;
	private BinTable mainTable = null;
	/**
	 * Module and table for the fp_pin_mux_drv section, created by addBinPinMux like the others.
	 */
	private BinModule fpModule = null;
	private BinTable fpTable = null;

	public RegBinGenerator(Object param) {
		super();
		// The type is not checked here; a value that is not a BaseParam only shows up later as the
		// no-op branch of each generator.
		this.param = param;
	}

	/**
	 *
		 *@return the param
	 */
	public Object getParam() {
		return param;
	}
	
	/**
	 *
		 *@param param the param to set
	 */
	public void setBaseParam(Object param) {
		// Replaces the selections used by the next generator call. The table-building fields are
		// left as they are, because each section of addBinPinMux resets its own before use.
		this.param = param;
	}

	@Override
	public IStatus checkInfo() {
		// Always returns null rather than a status.
		return null;
	}

	@Override
	public IStatus create(File file) {
		// Returns null without writing anything; output files come from createRegBin, createCfgBin
		// and createV120RegBin.
		return null;
	}

	// 生成reg.bin文件
	public IStatus createRegBin(String logFile, ExcelData allExcelData, String regBinFileName) throws IOException {
		// A null argument falls back to the data ExcelDataHelper currently holds, so callers may
		// pass null to use the last loaded spreadsheet.
		if (allExcelData == null) {
			allExcelData = ExcelDataHelper.getExcelData();
		}
		// Only a BaseParam carries the selections; any other param skips generation and still
		// reports OK_STATUS. The log file is prepared first, so a log left from an earlier run is
		// removed even if generation fails later.
		if (param instanceof BaseParam) {
			// 创建生成bin日志文件
			File logfile = createLogFile(logFile);
			BaseParam baseParam    = (BaseParam) param;
			// 获取所有的workbooks
			CaMode 			selectCA        			   = baseParam.getSelectCA();
			String 			selectDemoName				   = baseParam.getSelectDemoName();
			Map<String, String> selectDdrParamValueMap	   = baseParam.getSelectDdrParamValueMap();
			Map<String, String> selectMacValueMap		   = baseParam.getSelectMacValueMap();
			Map<String, String> selectPhyAddrValueMap	   = baseParam.getSelectPhyAddrValueMap();
			Map<String, String> selectGpioGroupNumValueMap = baseParam.getSelectGpioGroupNumValueMap();
			Map<String, String> selectGpioBitsValueMap 	   = baseParam.getSelectGpioBitsValueMap();			
			// 获取引脚复用信息
			PinDemuxInfo pinDemuxInfo = baseParam.getPinDemuxInfo();
			// 获取版本信息
			String tableVersion = baseParam.getTableVersion();
			// Items reach regBinData in the order workbooks and registers are visited below. The
			// name passed in is stored as the file's name, while logFile is the path that is
			// saved.
			RegbinFile regBinData = new RegbinFile();
			String currentTime = ConvertUtils.getCurrentTime();
			regBinData.setName(regBinFileName);
			regBinData.setTime(currentTime);
			regBinData.setSubVersion(tableVersion);
			// 获取excel中的主页信息
			ExcelMainData excelMainData = allExcelData.getExcelMainData();
			ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = allExcelData.getWorkbookInfos();
			ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getMainDdrParams();
			ArrayList<NetConfig> mainNetconfigList = excelMainData.getMainNetconfigs();
			ArrayList<MainModelParam> mainModelParamList = excelMainData.getMainModelParams();
			// True from the moment a pin_mux workbook is skipped until the pin-demux data has been
			// written once, either before the next kept workbook or after the loop.
			boolean isStartWritePinMuxData = false;
			// 生成reg.bin
			for (int addrIndex = 0; addrIndex < excelWorkbookInfoList.size(); addrIndex++) {
				ExcelWorkbookInfo excelWorkbookInfo = excelWorkbookInfoList.get(addrIndex);
				// selectCA is set to noCA for every workbook before the CA check, so the
				// BaseParam's CA choice has no effect here: a sysctrl_CA workbook is always
				// dropped and sysctrl_noCA is always kept.
				String workbookName = excelWorkbookInfo.getWorkbookName();
				// default
				selectCA     = CaMode.noCA;
				// select CA
				if (!isCaWorkbook(workbookName, selectCA)) {
					continue;
				}
				// select ddr type
				if (!isDemoWorkbook(workbookName, selectDemoName)) {
					continue;
				}
				// 如果配置文件pin_mux配置和引脚复用文件同时存在，需要忽略配置文件的pin_mux, 使用引脚复用文件
				if (workbookName.contains("pin_mux_drv") || workbookName.contains("fp_pin_mux_drv")) {
					isStartWritePinMuxData = true;
					continue;
				}
				// 当引脚复用文件中有数据，配置文件中pin_mux信息已经过滤
				if (isStartWritePinMuxData) {
					// The pin_mux sheets themselves are skipped. The pin-demux registers and the
					// output GPIOs are written just before the next workbook that passes the
					// filters, so they take the pin_mux sheet's place in the output order. Several
					// pin_mux sheets in a row still give a single insertion.
					addRegBinGpio(pinDemuxInfo, regBinData, logfile);
					isStartWritePinMuxData = false;
				}
				// Prints each visited workbook name to standard output; the generated data does
				// not depend on it.
				System.out.println(workbookName);
				// The two flags and the base address apply to every register of this workbook;
				// createBaseRegBinItem adds the base to each register offset.
				boolean exeForStandyWakeup = excelWorkbookInfo.isExeForStandbyWakeup();
				boolean exeForNormalBoot   = excelWorkbookInfo.isExeForNormalBoot();
				int baseAddress = excelWorkbookInfo.getBaseAddress();
				ArrayList<BaseRegisterInfo> baseResiterInfoList = excelWorkbookInfo.getBaseRegisterInfos();
				for (int regIndex = 0; regIndex < baseResiterInfoList.size(); regIndex++) {
					BaseRegisterInfo baseRegsiterInfo = baseResiterInfoList.get(regIndex);
					// 过滤DDR参数
					boolean filterSelectDdrParamResult = false;
					// The DDR check runs once per DDR parameter and stops at the first parameter
					// that rejects the register. With an empty parameter list, nothing is dropped
					// here.
					for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
						MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
						filterSelectDdrParamResult = isIgnoredByDdrParam(workbookName, baseRegsiterInfo,
								mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
						if (filterSelectDdrParamResult) {
							break;
						}
					}
					if (filterSelectDdrParamResult) {
						continue;
					}
					// 过滤网络配置
					boolean filterNetconfigResult = isIgnoredByNetconfig(workbookName, baseRegsiterInfo, selectMacValueMap, mainNetconfigList, mainModelParamList, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap);
					// isIgnoredByNetconfig can also rewrite the register's value (PHY address,
					// reset GPIO group or bit) before it answers. It must therefore run before the
					// item is built from the register.
					if (filterNetconfigResult) {
						continue;
					}
					// 过滤不需要读写的寄存器
					RegAccess regReadOrWrite = baseRegsiterInfo.getRegReadOrWrite();
					// NONE registers are dropped only after both filters, so a NONE register may
					// still have had its value rewritten by the network filter.
					if (regReadOrWrite == RegAccess.NONE) {
						continue;
					}
					// 生成reg.bin item
					RegBinItem regBinItem = createBaseRegBinItem(baseRegsiterInfo, baseAddress, exeForNormalBoot, exeForStandyWakeup);
					// log
					logRegBinItem(excelWorkbookInfo, baseRegsiterInfo, regBinItem, logfile, regIndex);
					// Only registers that pass every check reach the output; each is logged just
					// before it is added.
					regBinData.addItem(regBinItem);
				}
			}
			// 最后一部分为引脚复用数据
			if (isStartWritePinMuxData) {
				// When a pin_mux workbook was the last one kept by the filters, no later workbook
				// triggers the insertion, so the pin-demux data is appended at the end.
				addRegBinGpio(pinDemuxInfo, regBinData, logfile);
				isStartWritePinMuxData = false;
			}
			// save receives logFile, the same path whose file name also names the log. true gives
			// OK_STATUS and false gives CANCEL_STATUS.
			if (regBinData.save(logFile)) {
				return Status.OK_STATUS;
			} else {
				return Status.CANCEL_STATUS;
			}
		}

		return Status.OK_STATUS;
	}

	/**创建log文件，不存在则新建，存在则删除
	 * @param logFile
	 * @return
	 * @throws IOException
	 */
	private File createLogFile(String logFile) throws IOException {
		// Keeps only the name after the last separator. With separator / and logFile
		// out/board.bin, the log is board.bin.log. Without a separator, lastIndexOf gives -1 and
		// the +1 keeps the whole string.
		String regBinLogFileName = logFile.substring(logFile.lastIndexOf(File.separator)+File.separator.length());
		File logfile = null;
		String hiToolPath = HiToolUtils.getInstallPath();
		// mkdir creates one level only, so the install path from HiToolUtils must already exist
		// for the logs folder to be made.
		File logsDirectory = new File(hiToolPath+File.separator + "logs");
		if (!logsDirectory.exists()) {
			logsDirectory.mkdir();
		}
		// A fixed subfolder under logs holds every generator log.
		File HiRegBinDirectory = new File(logsDirectory.getPath()+File.separator + "HiRegBin");
		if (!HiRegBinDirectory.exists()) {
			HiRegBinDirectory.mkdir();
		}
		logfile = new File(HiRegBinDirectory.getPath() + File.separator + regBinLogFileName + ".log");
		// A missing log file is created. An existing one is deleted rather than emptied, and the
		// entries of this run are then written through FileUtils.saveItemToFile.
		if (!logfile.exists()) {
			FileUtils.createFile(logfile);
		} else {
			// 将之前的log文件清空
			FileUtils.deleteFile(logfile);
		}
		return logfile;
	}
	
	/**
	 * @param cfgBinData
	 */
	private void addCfgGpio(CfgBinData cfgBinData, PinDemuxInfo pinDemuxInfo, File logfile) {
		// 首先添加pin_mux from pin_demux_txt.txt 
		addCfgPinMux(cfgBinData, pinDemuxInfo, logfile);
		// All output GPIOs share one RegBlock. Its type is set again for each GPIO, so the block
		// ends with the type of the last output GPIO visited. Base address 0 makes every item
		// address absolute.
		Map<String, GpioData> gpioMap = pinDemuxInfo.getGpioMap();
		Collection<GpioData> values = gpioMap.values();
		// Width 7 with start bit 0 is fixed for every GPIO item. getMask(0, 7) builds the mask,
		// and getCmd(7, ...) picks a masked command because 7 differs from 31.
		final int regBit = 7;
		final int regStartBit = 0;
		final int regDelay = 0;
		// Every GPIO uses GpioData.defaultAccessType. If that is NONE, the check further down
		// skips every GPIO and no block is added.
		RegAccess regReadOrWrite =  GpioData.defaultAccessType;
		RegBlock cfgBinGpioModule = new RegBlock();
		for (GpioData gpioData : values) {
			String gpioName = gpioData.getGpioName();
			GpioDirection gpioDirection = gpioData.getGpioDirection();
			GpioLevel gpioLevel =  gpioData.getGpioLevel();
			int gpioGroupAddress = gpioData.getGpioGroupAddress();
			// GPIO direction
			if (gpioDirection == GpioDirection.Input) {
				continue;
			}
			// module
			PinDemuxHead pinDemuxHead = gpioData.getPinDemuxHead();
			boolean exeForNormalBoot = pinDemuxHead.isExeForNormalBoot();
			boolean exeForStandyWakeup = pinDemuxHead.isExeForStandyWakeup();
			ModuleType mType = getModuleType(exeForStandyWakeup, exeForNormalBoot);
			cfgBinGpioModule.setType(mType);
			cfgBinGpioModule.setBaseAddr(0);
			// module item - gpio direction
			RegItem cfgBinDirectionItemData = new RegItem(cfgBinGpioModule);
			cfgBinDirectionItemData.setDelay(regDelay);
			// set value
			int gpioDirectionValue = gpioDirection.ordinal();
			cfgBinDirectionItemData.setValue(gpioDirectionValue);
			// set address (direction register offset 0x400)
			int gpioDirectionAbsoluteAddr = gpioGroupAddress + 1024;
			cfgBinDirectionItemData.setAddress(gpioDirectionAbsoluteAddr);
			// set  mask
			int mValueMask = BitUtils.getMask(regStartBit, regStartBit+regBit);
			cfgBinDirectionItemData.setMask(mValueMask);
			// cmd
			if (regReadOrWrite == RegAccess.NONE) {
				continue;
			}
			// The same command is reused for the data item of this GPIO.
			EntryType mCmd = getCmd(regBit, regReadOrWrite);
			cfgBinDirectionItemData.setCmdType(mCmd);
			cfgBinGpioModule.addItem(cfgBinDirectionItemData);
			
			// module item - gpio data
			RegItem cfgBinDataItemData = new RegItem(cfgBinGpioModule);
			// The data item's value is the GpioLevel ordinal, so the level declaration order
			// decides the written number.
			int gpioLevelValue = gpioLevel.ordinal();
			cfgBinDataItemData.setValue(gpioLevelValue);
			cfgBinDataItemData.setDelay(regDelay);
			// 0~7 GPIOX_0 ... GPIOX_7
			String gpioDataNumStr = "GPIOX_"+gpioName.substring(gpioName.lastIndexOf("_")+"_".length());
			// The suffix after the last underscore picks the data-register offset, so GPIO5_3
			// looks up GPIOX_3. A key missing from GlobleInfo's map makes get return null, and
			// unboxing that into int throws NullPointerException.
			int gpioDataValue = GlobleInfo.getGpioXDataMap().get(gpioDataNumStr);
			// set address
			int gpioDataAbsoluteAddr = gpioGroupAddress + gpioDataValue;
			cfgBinDataItemData.setAddress(gpioDataAbsoluteAddr);
			// mask
			cfgBinDataItemData.setMask(mValueMask);
			// cmd
			cfgBinDataItemData.setCmdType(mCmd);
			cfgBinGpioModule.addItem(cfgBinDataItemData);
		}
		// The block joins cfgBinData only if at least one output GPIO was added.
		if (cfgBinGpioModule.getItemCount() > 0) {
			cfgBinData.addModule(cfgBinGpioModule);
		}
	}
	
	/** 生成gpio的bin文件
	 * @param binData
	 * @param pinDemuxInfo
	 * @param selectStartup 
	 */
	private void addBinGpio(BinFile binData, PinDemuxInfo pinDemuxInfo, String selectStartup) {
		// 首先添加pin_mux from pin_demux_txt.txt
		addBinPinMux(binData, pinDemuxInfo, selectStartup);
		// 再添加的gpio部分
		Map<String, GpioData> gpioMap = pinDemuxInfo.getGpioMap();
		Collection<GpioData> values = gpioMap.values();
		RegAccess regReadOrWrite = GpioData.defaultAccessType;
		// Output GPIOs are split by pin module type and keyed by GPIO ID, so a later GPIO with the
		// same ID and type replaces the earlier one. A type other than the five listed is not
		// written.
		Map<String, GpioData> spiMap = new HashMap<String, GpioData>();
		Map<String, GpioData> nandMap = new HashMap<String, GpioData>();
		Map<String, GpioData> emmcMap = new HashMap<String, GpioData>();
		Map<String, GpioData> sdMap = new HashMap<String, GpioData>();
		Map<String, GpioData> nomalMap = new HashMap<String, GpioData>();
		// Opens the GPIO section of the TextReader config; addBinGpioMap adds one entry per
		// written GPIO, keyed by ID, with the level name as value.
		TextReader.addSecion("GPIO");
		for (GpioData gpioData : values) {
			GpioDirection gpioDirection = gpioData.getGpioDirection();
			String gpioID 			    = gpioData.getGpioId();
			// GPIO direction
			if (gpioDirection == GpioDirection.Input) {
				continue;
			}
			// gpio reg
			if (regReadOrWrite == RegAccess.NONE) {
				continue;
			}
			PinModuleType pinModuleType = gpioData.getPinDemuxHead().getPinModuleType();
			if (pinModuleType == PinModuleType.SPI) {
				spiMap.put(gpioID, gpioData);
			}
			else if (pinModuleType == PinModuleType.NAND) {
				nandMap.put(gpioID, gpioData);
			}
			else if (pinModuleType == PinModuleType.EMMC) {
				emmcMap.put(gpioID, gpioData);
			}
			else if (pinModuleType == PinModuleType.SD) {
				sdMap.put(gpioID, gpioData);
			}
			else if (pinModuleType == PinModuleType.NORMAL) {
				nomalMap.put(gpioID, gpioData);
			}
		}
		// Each non-empty group becomes its own module, in the fixed order SPI, NAND, EMMC, SD,
		// NORMAL, whatever order the GPIOs were read in. Within a group, the order follows HashMap
		// iteration, which is not tied to insertion order.
		addBinGpioMap(binData, spiMap, regReadOrWrite);
		addBinGpioMap(binData, nandMap, regReadOrWrite);
		addBinGpioMap(binData, emmcMap, regReadOrWrite);
		addBinGpioMap(binData, sdMap, regReadOrWrite);
		addBinGpioMap(binData, nomalMap, regReadOrWrite);
	}

	/**
	 * Writes one group of GPIOs as one module with two chains of tables: one for direction
	 * registers and one for data registers. Each written GPIO adds one item to each chain.
	 */
	private void addBinGpioMap(BinFile binData, 
			Map<String, GpioData> map,
			RegAccess regReadOrWrite) {
		// A null or empty group returns at once, so no empty module reaches the bin.
		if (map == null || map.size() <= 0) {
			return;
		}
		// module
		BinModule binGpioModule = new BinModule();
		// Each chain keeps its own current table, last key and running length, because direction
		// and data addresses are computed separately and can fall under different keys.
		BinTable binDriectionTable = null;
		int lastDirectionTableAddress = 0;
		int tableDirectionRegLen = 0;
		BinTable binDataTable = null;
		int lastDataTableAddress = 0;
		int tableDataRegLen = 0;
		for (Entry<String, GpioData> entity : map.entrySet()) {
			String gpioID = entity.getKey();
			GpioData gpioData = entity.getValue();
			String 			gpioName 			= gpioData.getGpioName();
			GpioDirection 	gpioDirection 		= gpioData.getGpioDirection();
			GpioLevel 		gpioLevel			= gpioData.getGpioLevel();
			int 			gpioGroupAddress	= gpioData.getGpioGroupAddress();
			// ignore the unwrite gpio reg, etc. input direction
			if (gpioDirection == GpioDirection.Input || 
					regReadOrWrite == RegAccess.NONE) {
				continue;
			}
			// module
			PinDemuxHead pinDemuxHead = gpioData.getPinDemuxHead();
			TextReader.addParam("GPIO", gpioID, gpioLevel.name());
			// The module head is built from the first GPIO written and kept for the rest of the
			// group. The module base stays 0 while the items carry offsets from the absolute
			// addresses.
			if (binGpioModule.getModuleHead() == null) {
				PinModuleType   pinModuleType    = pinDemuxHead.getPinModuleType();
				boolean			exeForNormalBoot = pinDemuxHead.isExeForNormalBoot();
				boolean			exeForStandyWakeup = pinDemuxHead.isExeForStandyWakeup();
				boolean  		pinNormalChip		= pinDemuxHead.isPinNormalChip();
				boolean         pinCaChip            = pinDemuxHead.isPinCaChip();
				ModuleHead binModuleHead = new ModuleHead(pinModuleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(pinNormalChip), toInt(pinCaChip));
				binGpioModule.setModuleHead(binModuleHead);
				int moduleBaseAddr = 0;
				binGpioModule.setBaseAddr(moduleBaseAddr);
			}
			// 1. gpio direction
			// table
			if (binDriectionTable == null) {
				binDriectionTable = new BinTable();
			}
			// set address (direction register offset 0x400)
			int gpioDirectionAbsoluteAddr = gpioGroupAddress + 1024;
			// A new table starts whenever the key differs from the previous direction item's key.
			// lastDirectionTableAddress starts at 0, so a first key of 0 reuses the initial table,
			// which never had its address set.
			int gpioDirectionTableAddress = binDriectionTable.getHighThreeBytes(gpioDirectionAbsoluteAddr);
			if (lastDirectionTableAddress != gpioDirectionTableAddress) {
				// add table and reg item
				if (!binGpioModule.containsTable(binDriectionTable)) {
					if (binDriectionTable.getItems().size() > 0) {
						binGpioModule.addTable(binDriectionTable);
					}
				}
				binDriectionTable = new BinTable();
				// reset reg length 
				tableDirectionRegLen = 0;
				// set table address
				binDriectionTable.setTableAddress(gpioDirectionTableAddress);
			}
			// start, width
			String gpioBitNumStr = gpioName.substring(gpioName.lastIndexOf("_")+"_".length());
			// The bit number is the suffix after the last underscore, so GPIO2_6 gives 6. A
			// non-numeric suffix prints the stack trace and leaves start bit 0.
			int startBit = 0;
			try {
				startBit = Integer.parseInt(gpioBitNumStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// Bit width 0 is used for both items of every GPIO.
			int bits = 0;
			// reg item
			BinItem binDirectionItem = new BinItem();
			binDirectionItem.setDelay(0);
			// gpio direction value
			int gpioDirectionValue = gpioDirection.ordinal();
			binDirectionItem.setValue(gpioDirectionValue);
			// set offset address (Low byte)
			binDirectionItem.setOffsetAddress(binDirectionItem.getLowByte(gpioDirectionAbsoluteAddr));
			binDirectionItem.setModule(binGpioModule);
			binDirectionItem.setTable(binDriectionTable);
			binDirectionItem.setStartBit(startBit);
			binDirectionItem.setBitWidth(bits);
			binDirectionItem.setWriteOrRead(regReadOrWrite);
			// Total length is the running sum of encoded item sizes in the current table, reset to
			// 0 when a new table starts. setTotalLength runs after every item, so the table always
			// holds the current sum.
			tableDirectionRegLen += binDirectionItem.getEncodedSize();
	        binDriectionTable.setTotalLength(tableDirectionRegLen);
			// add item to table
			binDriectionTable.addItem(binDirectionItem);
			lastDirectionTableAddress = gpioDirectionTableAddress;
			// for the last direction reg, binModule do not add binTable by binReg
			if (binDriectionTable != null && !binGpioModule.containsTable(binDriectionTable)) {
				if (binDriectionTable.getItems().size() > 0) {
					binGpioModule.addTable(binDriectionTable);
				}
			}
			// 2. gpio data
			// table
			if (binDataTable == null) {
				binDataTable = new BinTable();
			}
			// set offset address
			// 0~7 GPIOX_0 ... GPIOX_7
			String gpioDataNumStr = "GPIOX_"+gpioBitNumStr;
			// Same suffix lookup as in addCfgGpio; a key missing from the map throws
			// NullPointerException on unboxing.
			int gpioDataValue = GlobleInfo.getGpioXDataMap().get(gpioDataNumStr);
			int gpioDataAbsoluteAddr = gpioGroupAddress + gpioDataValue;
			int gpioDataTableAddress = binDataTable.getHighThreeBytes(gpioDataAbsoluteAddr);
			// The data chain splits tables by key exactly as the direction chain does, with its
			// own last key and length.
			if (lastDataTableAddress != gpioDataTableAddress) {
				// add table and reg item
				if (!binGpioModule.containsTable(binDataTable)) {
					if (binDataTable.getItems().size() > 0) {
						binGpioModule.addTable(binDataTable);
					}
				}
				binDataTable = new BinTable();
				tableDataRegLen = 0;
				// set table address
				binDataTable.setTableAddress(gpioDataTableAddress);
			}
			// reg item
			BinItem binDataItem = new BinItem();
			// gpio data value
			int gpioLevelValue = gpioLevel.ordinal();
			int itemOffersetAddress = binDataItem.getLowByte(gpioDataAbsoluteAddr);
			binDataItem.setValue(gpioLevelValue);
			binDataItem.setDelay(0);
			binDataItem.setOffsetAddress(itemOffersetAddress);
			binDataItem.setModule(binGpioModule);
			binDataItem.setTable(binDataTable);
			binDataItem.setStartBit(startBit);
			binDataItem.setBitWidth(bits);
			binDataItem.setWriteOrRead(regReadOrWrite);
			tableDataRegLen += binDataItem.getEncodedSize();
	        binDataTable.setTotalLength(tableDataRegLen);
			// add item to table
			binDataTable.addItem(binDataItem);
			lastDataTableAddress = gpioDataTableAddress;
			if (binDataTable != null && !binGpioModule.containsTable(binDataTable)) {
				if (binDataTable.getItems().size() > 0) {
					binGpioModule.addTable(binDataTable);
				}
			}
			// The module is added to binData with its first table and skipped afterwards by
			// containsModule. Its place in the bin is fixed when the group's first item is
			// written.
			if (binGpioModule.getTableCount() > 0 && !binData.containsModule(binGpioModule)) {
				binData.addModule(binGpioModule);
			}
		}
	}
	
	/**
	 * Writes pin-demux registers first, then two reg.bin items per output GPIO, straight into the
	 * flat item list.
	 */
	private void addRegBinGpio(PinDemuxInfo pinDemuxInfo,
			RegbinFile regBinData, File logfile) {
		// 首先添加pin_mux from pin_demux_txt.txt
		addRegBinPinMux(pinDemuxInfo, regBinData, logfile);
		// reg.bin文件中gpio与cfg.bin不同，gpio没有module,不需要逐行对应原始数据
		Map<String, GpioData> gpioMap = pinDemuxInfo.getGpioMap();
		// Each GPIO that is not Input gives two items in a row, direction then data. Both have bit
		// width 0 and a start bit taken from the name suffix, and Integer.parseInt throws on a
		// non-numeric suffix.
		Collection<GpioData> values = gpioMap.values();
		for (GpioData gpioData : values) {
			String gpioName = gpioData.getGpioName();
			GpioDirection gpioDirection = gpioData.getGpioDirection();
			GpioLevel gpioLevel =  gpioData.getGpioLevel();
			int gpioGroupAddress = gpioData.getGpioGroupAddress();
			// GPIO direction
			if (gpioDirection == GpioDirection.Input) {
				continue;
			}
			// The line is the name's suffix, as in addBinGpioMap: GPIO5_3 is bit 3 of both items.
			int gpioBit = Integer.parseInt(gpioName.substring(gpioName.lastIndexOf("_")+"_".length()));
			// reg item - gpio direction
			// set address (direction register offset 0x400)
			int gpioDirectionAbsoluteAddr = gpioGroupAddress + 1024;
			
			// The direction value is always the ordinal of Output, whatever non-Input direction
			// the GPIO holds.
			RegBinItem regBinDirectionItem = new RegBinItem();
			regBinDirectionItem.setValue(GpioDirection.Output.ordinal());
			regBinDirectionItem.setAddress(gpioDirectionAbsoluteAddr);
			regBinDirectionItem.setDelay(0);
			PinDemuxHead pinDemuxHead = gpioData.getPinDemuxHead();
			// Both items take their execution flags from the GPIO's own PinDemuxHead, not from any
			// workbook.
			boolean exeForNormalBoot = pinDemuxHead.isExeForNormalBoot();
			boolean exeForStandyWakeup = pinDemuxHead.isExeForStandyWakeup();
			fillRegBinItemAttributes(exeForNormalBoot, exeForStandyWakeup, 0, gpioBit,
					GpioData.defaultAccessType, regBinDirectionItem);
			regBinData.addItem(regBinDirectionItem);
			
			// reg item - gpio data
			RegBinItem regBinDataItem = new RegBinItem();
			// 0~7 GPIOX_0 ... GPIOX_7
			String gpioDataNumStr = "GPIOX_"+gpioName.substring(gpioName.lastIndexOf("_")+"_".length());
			// A missing GPIOX_ key makes unboxing the null result throw NullPointerException.
			int gpioDataValue = GlobleInfo.getGpioXDataMap().get(gpioDataNumStr);
			// set address
			int gpioDataAbsoluteAddr = gpioGroupAddress + gpioDataValue;
			regBinDataItem.setAddress(gpioDataAbsoluteAddr);
			int gpioLevelValue = gpioLevel.ordinal();
			regBinDataItem.setValue(gpioLevelValue);
			regBinDataItem.setDelay(0);
			fillRegBinItemAttributes(exeForNormalBoot, exeForStandyWakeup, 0, gpioBit,
					GpioData.defaultAccessType, regBinDataItem);
			regBinData.addItem(regBinDataItem);
		}
	}

	/**
	 * 添加引脚复用 pin_mux_drv fp_pin_mux_drv
	 * @param cfgBinData
	 * @param pinDemuxInfo
	 * @param logfile 
	 */
	private void addCfgPinMux(CfgBinData cfgBinData, PinDemuxInfo pinDemuxInfo, File logfile) {
		// Registers are split into two blocks by module name. A name starting with pin_mux_drv
		// (case-sensitive) goes to the first block; a name equal to fp_pin_mux_drv in any case
		// goes to the second. Names matching neither are left out.
		RegBlock cfgBinPinMuxModule = new RegBlock();
		RegBlock cfgBinFpPinMuxModule = new RegBlock();
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiterList = pinDemuxInfo.getPinDemuxRegisterList();
		for (int index = 0; index < pinDemuxRegsiterList.size(); index++) {
			PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegsiterList.get(index);
			RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
			// 过滤不需要读写的寄存器
			if (regReadOrWrite == RegAccess.NONE) {
				continue;
			}
			String pinMuxModuleName = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxModuleName();
			if (pinMuxModuleName.startsWith("pin_mux_drv")) {
				// index is the position in the full register list and is used only for the log
				// entry.
				addCfgPinMuxItem(cfgBinPinMuxModule, pinDemuxRegsiterInfo, logfile, index);
			}
			if (pinMuxModuleName.equalsIgnoreCase("fp_pin_mux_drv")) {
				addCfgPinMuxItem(cfgBinFpPinMuxModule, pinDemuxRegsiterInfo, logfile, index);
			}
		}
		// 添加pin_mux_drv/fp_pin_mux_drv module
		if (cfgBinPinMuxModule.getItemCount() > 0) {
			// Blocks are added only when they are not empty, the pin_mux_drv block before the
			// fp_pin_mux_drv block.
			cfgBinData.addModule(cfgBinPinMuxModule);
		}
		if (cfgBinFpPinMuxModule.getItemCount() > 0) {
			cfgBinData.addModule(cfgBinFpPinMuxModule);
		}
	}

	/** Available Startup_xx(Startup_A9/Startup_SPI/Startup_EMMC/Startup_NAND/Startup_DDR reset)
	 * @param binData
	 * @param pinDemuxInfo
	 * @param selectStartMode
	 */
	private void addBinPinMux(BinFile binData,
			PinDemuxInfo pinDemuxInfo, String selectStartMode) {
		// Registers come grouped by section name from getPinDemuxForFlashMap. The sections are
		// written in this order: startup list, pin_mux_drv, fp_pin_mux_drv.
		Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
			// startup_x module
		RegbinConfig parsedMainData = ExcelDataHelper.getParsedMainData();
		// Without parsed main data the startup sections are skipped, but pin_mux_drv and
		// fp_pin_mux_drv are still written.
		if (parsedMainData != null) {
			ArrayList<String> startupList = null;
			// When RegbinView's series check is true, only the startup mode chosen by the user is
			// tried. Otherwise every startup in the main data's list that also appears in the map
			// gets a module.
			if(RegbinView.isHi3716V550Series()) {
				startupList = new ArrayList<String>();
				startupList.add(selectStartMode);
			} else {
				startupList = parsedMainData.getStartupList();
			}
			for (String startup : startupList) {
				if (pinDemuxForFlashMap.containsKey(startup)) {
					// The shared fields are reset for each startup section, so
					// addStartupPinMuxItem starts with a new module and table, last key 0 and
					// length 0.
					startupModule = new BinModule();
					startupTable = new BinTable();
					startupLastAddress = 0;
					startupRegLength = 0;
					TextReader.addSecion(startup);
					ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get(startup);
					for (int index = 0; index < pinDemuxRegStartupList.size(); index++) {
						PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegStartupList.get(index);
						String pinMuxRegName = pinDemuxRegsiterInfo.getPinMuxRegName();
						String pinMuxFunction = pinDemuxRegsiterInfo.getPinMuxFunction();
						// Every register is recorded in the config text under its section,
						// including NONE-access ones and ones filtered out just below.
						TextReader.addParam(startup, pinMuxRegName, pinMuxFunction);
						RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
						// 过滤不需要读写的寄存器
						if (regReadOrWrite == RegAccess.NONE) {
							continue;
						}
						String pinMuxModuleName = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxModuleName();
						// Only registers whose module name starts with pin_mux_drv but is not
						// exactly pin_mux_drv (ignoring case) go into a startup module.
						if (!pinMuxModuleName.startsWith("pin_mux_drv")) {
							continue;
						}
						// startup_a9/startup_spi/startup_emmc/startup_nand/startup_ddr_reset
						if (!pinMuxModuleName.equalsIgnoreCase("pin_mux_drv")) {
							addStartupPinMuxItem(pinDemuxRegsiterInfo, index);
							// The current table is added to the module right after its first item.
							// containsTable stops repeats, and tables left without items are never
							// added.
							if (startupTable != null && !startupModule.containsTable(startupTable)) {
								if (startupTable.getItems().size() > 0) {
									startupModule.addTable(startupTable);
								}
							}
						}
					}
					// add startup_x module
					if (!binData.containsModule(startupModule)) {
						if (startupModule.getTableCount() > 0) {
							binData.addModule(startupModule);
						}
					}
				}
			}
		}
		// pin_mux_drv
		if (pinDemuxForFlashMap.containsKey("pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get("pin_mux_drv");
			TextReader.addSecion("pin_mux_drv");
			// Fresh module and table for pin_mux_drv, with last key and length reset, before
			// addPinMuxDrvItem reads the fields.
			mainModule = new BinModule();
			mainTable = new BinTable();
			mainLastAddress = 0;
			mainRegLength = 0;
			for (int index = 0; index < pinDemuxRegStartupList.size(); index++) {
				PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegStartupList.get(index);
				String pinMuxRegName = pinDemuxRegsiterInfo.getPinMuxRegName();
				String pinMuxFunction = pinDemuxRegsiterInfo.getPinMuxFunction();
				// Prints function and value to standard output for these two register names only;
				// the bin is unaffected.
				if (pinMuxRegName.equalsIgnoreCase("ioshare_55") || pinMuxRegName.equalsIgnoreCase("ioshare_56")) {
					System.out.println(pinMuxFunction);
					System.out.println(pinDemuxRegsiterInfo.getPinMuxValue());
				}
				TextReader.addParam("pin_mux_drv", pinMuxRegName, pinMuxFunction);
				RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
				// 过滤不需要读写的寄存器
				if (regReadOrWrite == RegAccess.NONE) {
					continue;
				}
				String pinMuxModuleName = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxModuleName();
				// Only entries whose module name is exactly pin_mux_drv, in any case, are written
				// to this module.
				if (!pinMuxModuleName.equalsIgnoreCase("pin_mux_drv")) {
					continue;
				}
				// pin_mux_drv
				addPinMuxDrvItem(pinDemuxRegsiterInfo, index);
				if (mainTable != null && !mainModule.containsTable(mainTable)) {
					if (mainTable.getItems().size() > 0) {
						mainModule.addTable(mainTable);
					}
				}
			}
			// add pin_mux_drv module
			if (!binData.containsModule(mainModule)) {
				if (mainModule.getTableCount() > 0) {
					binData.addModule(mainModule);
				}
			}
		}
		// fp_pin_mux_drv
		if (pinDemuxForFlashMap.containsKey("fp_pin_mux_drv")) {
			TextReader.addSecion("fp_pin_mux_drv");
			// Fresh state for the fp_pin_mux_drv module before addFpPinMuxDrvItem reads the
			// fields.
			fpModule = new BinModule();
			fpTable = new BinTable();
			fpLastAddress = 0;
			fpRegLength = 0;
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get("fp_pin_mux_drv");
			for (int index = 0; index < pinDemuxRegStartupList.size(); index++) {
				PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegStartupList.get(index);
				String pinMuxRegName = pinDemuxRegsiterInfo.getPinMuxRegName();
				String pinMuxFunction = pinDemuxRegsiterInfo.getPinMuxFunction();
				TextReader.addParam("fp_pin_mux_drv", pinMuxRegName, pinMuxFunction);
				RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
				// 过滤不需要读写的寄存器
				if (regReadOrWrite == RegAccess.NONE) {
					continue;
				}
				String pinMuxModuleName = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxModuleName();
				if (!pinMuxModuleName.equalsIgnoreCase("fp_pin_mux_drv")) {
					continue;
				}
				// fp_pin_mux_drv 
				addFpPinMuxDrvItem(pinDemuxRegsiterInfo, index);
				if (fpTable != null && !fpModule.containsTable(fpTable)) {
					if (fpTable.getItems().size() > 0) {
						fpModule.addTable(fpTable);
					}
				}
			}
			// add fp_pin_mux_drv module
			if (!binData.containsModule(fpModule)) {
				if (fpModule.getTableCount() > 0) {
					binData.addModule(fpModule);
				}
			}
		}
	}
	

	/** 生成reg.bin pin_mux数据     提供给寄存器读写工具
	 * @param pinDemuxInfo
	 * @param regBinData
	 * @param logfile 
	 */
	private void addRegBinPinMux(PinDemuxInfo pinDemuxInfo,
			RegbinFile regBinData, File logfile) {
		// For the two chip names checked here, every pin-demux register is written in list order
		// without grouping by section. Other chips write the startup sections, then pin_mux_drv,
		// then fp_pin_mux_drv. Within these sections no module-name filter is applied, only the
		// NONE check in addRegBinItems.
		if (RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") || RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420") ) {
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiterList = pinDemuxInfo.getPinDemuxRegisterList();
			addRegBinItems(regBinData, logfile, pinDemuxRegsiterList);
		}else {
			Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
			// startup_x module
			RegbinConfig parsedMainData = ExcelDataHelper.getParsedMainData();
			if (parsedMainData != null) {
				// Unlike addBinPinMux, every startup in the main data's list is used, with no
				// choice by series.
				ArrayList<String> startupList = parsedMainData.getStartupList();
				for (String startup : startupList) {
					if (pinDemuxForFlashMap.containsKey(startup)) {
						ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get(startup);
						addRegBinItems(regBinData, logfile, pinDemuxRegStartupList);
					}
				}
			}
			// pin_mux_drv reg
			if (pinDemuxForFlashMap.containsKey("pin_mux_drv")) {
				ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get("pin_mux_drv");
				addRegBinItems(regBinData, logfile, pinDemuxRegStartupList);
			}
			// fp_pin_mux_drv
			if (pinDemuxForFlashMap.containsKey("fp_pin_mux_drv")) {
				ArrayList<PinDemuxRegisterInfo> pinDemuxRegStartupList = pinDemuxForFlashMap.get("fp_pin_mux_drv");
				addRegBinItems(regBinData, logfile, pinDemuxRegStartupList);
			}			
		}
	}

	/**
	 * Turns each non-NONE register of the list into a reg.bin item with its absolute address and
	 * appends it. Each item is logged as it is created.
	 */
	private void addRegBinItems(RegbinFile regBinData, File logfile,
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiterList) {
		// index is the position in this list and is passed on only for the log entry.
		for (int index = 0; index < pinDemuxRegsiterList.size(); index++) {
			PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegsiterList.get(index);
			RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
			// 过滤不需要读写的寄存器
			if (regReadOrWrite == RegAccess.NONE) {
				continue;
			}
			RegBinItem regBinItem = createRegBinItem(pinDemuxRegsiterInfo,  logfile, index);
			regBinData.addItem(regBinItem);
		}
	}

	/**
	 * @param cfgBinModule
	 * @param pinDemuxRegsiterInfo
	 * @param logfile 
	 */
	private void addCfgPinMuxItem(RegBlock cfgBinModule, PinDemuxRegisterInfo pinDemuxRegsiterInfo, File logfile, int regIndex) {
		// The block's type and base address are set again by every register, so the block keeps
		// the values of the last register added. Items hold only the offset relative to that base.
		int 		 		pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		int 		 		pinMuxValue  	  = pinDemuxRegsiterInfo.getPinMuxValue();
		int 		 		regDelay     	  = pinDemuxRegsiterInfo.getRegDelay();
		int 		 		regStartBit  	  = pinDemuxRegsiterInfo.getRegStartBit();
		int 		 		regBit  	  	  = pinDemuxRegsiterInfo.getRegBit();
		RegAccess    regReadOrWrite 	  = pinDemuxRegsiterInfo.getRegReadOrWrite();
		PinDemuxHead pinDemuxHead 	  	  = pinDemuxRegsiterInfo.getPinDemuxHead();
		int			 pinMuxBaseAddress 	  = pinDemuxHead.getPinMuxBaseAddress();
		boolean  exeForNormalBoot         = pinDemuxHead.isExeForNormalBoot();
		boolean  exeForStandyWakeup 	  = pinDemuxHead.isExeForStandyWakeup();
		// module
		ModuleType mType = getModuleType(exeForStandyWakeup, exeForNormalBoot);
		cfgBinModule.setType(mType);
		cfgBinModule.setBaseAddr(pinMuxBaseAddress);
		// module item
		RegItem cfgBinItemData = new RegItem(cfgBinModule);
		// set value
		cfgBinItemData.setValue(pinMuxValue);
		// set address
		cfgBinItemData.setAddress(pinMuxOffsetAddress);
		cfgBinItemData.setDelay(regDelay);
		// set mask
		int mValueMask = BitUtils.getMask(regStartBit, regStartBit+regBit);
		cfgBinItemData.setMask(mValueMask);
		// cmd
		if (regReadOrWrite == RegAccess.NONE) {
			return;
		}
		// A width of 31 gives the plain command, and any other width gives the masked one; see
		// getCmd.
		EntryType mCmd = getCmd(regBit, regReadOrWrite);
		cfgBinItemData.setCmdType(mCmd);
		cfgBinModule.addItem(cfgBinItemData);
		logPinMuxCfgItem(pinDemuxRegsiterInfo, cfgBinItemData, logfile, regIndex);
	}

	/**
	 * @param pinDemuxRegsiterInfo
	 */
	private void addStartupPinMuxItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, int regIndex) {
		// Requires addBinPinMux to have created startupModule and startupTable. The module head
		// comes from the first register only.
		if (startupModule.getModuleHead() == null) {
			PinModuleType   pinModuleType    = pinDemuxRegsiterInfo.getPinDemuxHead().getPinModuleType();
			boolean			exeForNormalBoot =	pinDemuxRegsiterInfo.getPinDemuxHead().isExeForNormalBoot();
			boolean 		exeForStandyWakeup = pinDemuxRegsiterInfo.getPinDemuxHead().isExeForStandyWakeup();
			boolean         pinNormalChip   =	pinDemuxRegsiterInfo.getPinDemuxHead().isPinNormalChip();
			boolean         pinCaChip        =  pinDemuxRegsiterInfo.getPinDemuxHead().isPinCaChip();
			ModuleHead binModuleHead = new ModuleHead(pinModuleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(pinNormalChip), toInt(pinCaChip));
			startupModule.setModuleHead(binModuleHead);
		}
		int pinMuxBaseAddress = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxBaseAddress();
		// The base address is set by every register, so the module ends with the base of the last
		// one.
		startupModule.setBaseAddr(pinMuxBaseAddress);
		int pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		// for startup_x table item
		int regAbsoluteAddr = pinMuxBaseAddress+pinMuxOffsetAddress;
		// table (if this register belongs to the new table, add the last table to module)
		int tableAddress = startupTable.getHighThreeBytes(regAbsoluteAddr);
		// Keys are compared only with the previous register, so registers whose keys run A, B, A
		// give three tables, the third separate from the first.
		if (startupLastAddress != tableAddress) {
			// add table and reg item
			if (!startupModule.containsTable(startupTable)) {
				if (startupTable.getItems().size() > 0) {
					startupModule.addTable(startupTable);
				}
			}
			startupTable = new BinTable();
			// reset reg length 
			startupRegLength = 0;
			// set table address
			startupTable.setTableAddress(tableAddress);
		}
		int pinMuxValue = pinDemuxRegsiterInfo.getPinMuxValue();
		int regDelay = pinDemuxRegsiterInfo.getRegDelay();
		int regStartBit = pinDemuxRegsiterInfo.getRegStartBit();
		int regBit = pinDemuxRegsiterInfo.getRegBit();
		RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
		// binItem
		BinItem binItem = new BinItem(startupModule, startupTable);
		int itemOffersetAddress = binItem.getLowByte(regAbsoluteAddr);
		binItem.setOffsetAddress(itemOffersetAddress);
		binItem.setValue(pinMuxValue);
		binItem.setDelay(regDelay);
		binItem.setWriteOrRead(regReadOrWrite);
		binItem.setBitWidth(regBit);
		binItem.setStartBit(regStartBit);
		// The running length grows by this item's encoded size and is stored in the table before
		// the item is added.
		startupRegLength += binItem.getEncodedSize();
		startupTable.setTotalLength(startupRegLength);

		// add item to table
		startupTable.addItem(binItem);

		// Stores the key so the next register can tell whether it stays in this table.
		startupLastAddress = tableAddress;
	}

	/**
	 * @param pinDemuxRegsiterInfo
	 */
	private void addPinMuxDrvItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, int regIndex) {
		// Same steps as addStartupPinMuxItem, working on the mainModule, mainTable,
		// mainLastAddress and mainRegLength fields that addBinPinMux resets first.
		if (mainModule.getModuleHead() == null) {
			PinModuleType   pinModuleType    = pinDemuxRegsiterInfo.getPinDemuxHead().getPinModuleType();
			boolean 		exeForNormalBoot = pinDemuxRegsiterInfo.getPinDemuxHead().isExeForNormalBoot();
			boolean 		exeForStandyWakeup = pinDemuxRegsiterInfo.getPinDemuxHead().isExeForStandyWakeup();
			boolean         pinNormalChip   = pinDemuxRegsiterInfo.getPinDemuxHead().isPinNormalChip();
			boolean         pinCaChip		= pinDemuxRegsiterInfo.getPinDemuxHead().isPinCaChip();
			ModuleHead binModuleHead = new ModuleHead(pinModuleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(pinNormalChip), toInt(pinCaChip));
			mainModule.setModuleHead(binModuleHead);
		}
		int pinMuxBaseAddress = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxBaseAddress();
		mainModule.setBaseAddr(pinMuxBaseAddress);
		int pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		// for pin_mux_drv table item
		int regAbsoluteAddr = pinMuxBaseAddress+pinMuxOffsetAddress;
		// table (if this register belongs to the new table, add the last table to module)
		int tableAddress = mainTable.getHighThreeBytes(regAbsoluteAddr);
		if (mainLastAddress != tableAddress) {
			// add table and reg item
			if (!mainModule.containsTable(mainTable)) {
				if (mainTable.getItems().size() > 0) {
					mainModule.addTable(mainTable);
				}
			}
			mainTable = new BinTable();
			// reset reg length 
			mainRegLength = 0;
			// set table address
			mainTable.setTableAddress(tableAddress);
		}
		int pinMuxValue = pinDemuxRegsiterInfo.getPinMuxValue();
		int regDelay = pinDemuxRegsiterInfo.getRegDelay();
		int regStartBit = pinDemuxRegsiterInfo.getRegStartBit();
		int regBit = pinDemuxRegsiterInfo.getRegBit();
		RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
		// binItem
		BinItem binItem = new BinItem(mainModule, mainTable);
		int itemOffersetAddress = binItem.getLowByte(regAbsoluteAddr);
		binItem.setOffsetAddress(itemOffersetAddress);
		binItem.setValue(pinMuxValue);
		binItem.setDelay(regDelay);
		binItem.setWriteOrRead(regReadOrWrite);
		binItem.setBitWidth(regBit);
		binItem.setStartBit(regStartBit);
		mainRegLength += binItem.getEncodedSize();
        mainTable.setTotalLength(mainRegLength);

		// add item to table
		mainTable.addItem(binItem);

		mainLastAddress = tableAddress;
	}

	/**
	 * @param pinDemuxRegsiterInfo
	 */
	private void addFpPinMuxDrvItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, int regIndex) {
		// Same steps as addStartupPinMuxItem, working on the fp fields that addBinPinMux resets
		// before the fp_pin_mux_drv section.
		if (fpModule.getModuleHead() == null) {
			PinModuleType   pinModuleType    = pinDemuxRegsiterInfo.getPinDemuxHead().getPinModuleType();
			boolean 		exeForNormalBoot = pinDemuxRegsiterInfo.getPinDemuxHead().isExeForNormalBoot();
			boolean 		exeForStandyWakeup = pinDemuxRegsiterInfo.getPinDemuxHead().isExeForStandyWakeup();
			boolean         pinNormalChip   = pinDemuxRegsiterInfo.getPinDemuxHead().isPinNormalChip();
			boolean         pinCaChip       = pinDemuxRegsiterInfo.getPinDemuxHead().isPinCaChip();
			ModuleHead binModuleHead = new ModuleHead(pinModuleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(pinNormalChip), toInt(pinCaChip));
			fpModule.setModuleHead(binModuleHead);
		}
		int pinMuxBaseAddress = pinDemuxRegsiterInfo.getPinDemuxHead().getPinMuxBaseAddress();
		fpModule.setBaseAddr(pinMuxBaseAddress);
		int pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		// for fp_pin_mux_drv table item
		int regAbsoluteAddr = pinMuxBaseAddress+pinMuxOffsetAddress;
		// table (if this register belongs to the new table, add the last table to module)
		int tableAddress = fpTable.getHighThreeBytes(regAbsoluteAddr);
		if (fpLastAddress != tableAddress) {
			// add table and reg item
			if (!fpModule.containsTable(fpTable)) {
				if (fpTable.getItems().size() > 0) {
					fpModule.addTable(fpTable);
				}
			}
			fpTable = new BinTable();
			// reset reg length 
			fpRegLength = 0;
			// set table address
			fpTable.setTableAddress(tableAddress);
		}
		int pinMuxValue = pinDemuxRegsiterInfo.getPinMuxValue();
		int regDelay = pinDemuxRegsiterInfo.getRegDelay();
		int regStartBit = pinDemuxRegsiterInfo.getRegStartBit();
		int regBit = pinDemuxRegsiterInfo.getRegBit();
		RegAccess regReadOrWrite = pinDemuxRegsiterInfo.getRegReadOrWrite();
		// binItem
		BinItem binItem = new BinItem(fpModule, fpTable);
		int itemOffersetAddress = binItem.getLowByte(regAbsoluteAddr);
		binItem.setOffsetAddress(itemOffersetAddress);
		binItem.setValue(pinMuxValue);
		binItem.setDelay(regDelay);
		binItem.setWriteOrRead(regReadOrWrite);
		binItem.setBitWidth(regBit);
		binItem.setStartBit(regStartBit);
		fpRegLength += binItem.getEncodedSize();
        fpTable.setTotalLength(fpRegLength);

		// add item to table
		fpTable.addItem(binItem);

		fpLastAddress = tableAddress;
	}
	
	/**创建RegBinItem引脚复用
	 * @param pinDemuxRegsiterInfo
	 * @param logfile 
	 * @param regIndex 
	 * @return
	 */
	private RegBinItem createRegBinItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, File logfile, int regIndex) {
		// Unlike cfg.bin pin-mux items, the reg.bin item carries the absolute address, base plus
		// offset; example: base 0x200 and offset 0x8 give 0x208.
		int 		 pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		int 		 pinMuxValue  	   = pinDemuxRegsiterInfo.getPinMuxValue();
		int 		 regDelay     	   = pinDemuxRegsiterInfo.getRegDelay();
		int 		 regStartBit  	   = pinDemuxRegsiterInfo.getRegStartBit();
		int 		 regBit  	  	   = pinDemuxRegsiterInfo.getRegBit();
		RegAccess    regReadOrWrite    = pinDemuxRegsiterInfo.getRegReadOrWrite();
		PinDemuxHead pinDemuxHead 	   = pinDemuxRegsiterInfo.getPinDemuxHead();
		int			 pinMuxBaseAddress = pinDemuxHead.getPinMuxBaseAddress();
		boolean		 exeForStandyWakeup= pinDemuxHead.isExeForStandyWakeup();
		boolean		 exeForNormalBoot  = pinDemuxHead.isExeForNormalBoot();
		// address
		int actualAddress = pinMuxBaseAddress + pinMuxOffsetAddress;
		// set reg info
		RegBinItem regBinItem = new RegBinItem();
		regBinItem.setAddress(actualAddress);
		regBinItem.setDelay(regDelay);
		regBinItem.setValue(pinMuxValue);
		// Width is passed before start bit, matching the parameter order of
		// fillRegBinItemAttributes.
		fillRegBinItemAttributes(exeForNormalBoot, exeForStandyWakeup, regBit, regStartBit, regReadOrWrite, regBinItem);
		// The log entry is written before the caller adds the item to the file.
		logPinMuxRegBinItem(pinDemuxRegsiterInfo, regBinItem, logfile, regIndex);
		return regBinItem;
	}

	/**log cfg.bin命令
	 * @param regIndex 
	 * @param baseRegisterInfo 
	 * @param excelWorkbookInfo 
	 * @param cfgBinItemData
	 */
	private void logCfgItem(ExcelWorkbookInfo excelWorkbookInfo, BaseRegisterInfo baseRegisterInfo, RegItem cfgBinItemData, File logfile, int regIndex) {
		// log
		StringBuilder sBuilder = new StringBuilder();
		// Each entry is a block of name: value lines closed by a dashed line. The opening dashes
		// are followed directly by the WorkbookName text on the same line.
		String workbookName = excelWorkbookInfo.getWorkbookName();
		sBuilder.append("--------------------------------------------");
		sBuilder.append("WorkbookName: "+workbookName+"\r\n");
		// The logged index is the register's list position plus 8.
		sBuilder.append("RegIndex: "+(8+regIndex)+"\r\n");
		String regName = baseRegisterInfo.getRegName();
		sBuilder.append("RegName: "+regName+"\r\n");
		int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
		// Offset, value and address are logged as hex without a 0x prefix here, while the reg.bin
		// logs add the prefix.
		sBuilder.append("offset Address: "+Integer.toHexString(regOffsetAddress)+"\r\n");
		String regFunction = baseRegisterInfo.getRegFunction();
		sBuilder.append("RegFunction: "+regFunction+"\r\n");
		int regValue = baseRegisterInfo.getRegValue();
		sBuilder.append("RegValue: "+Integer.toHexString(regValue)+"\r\n");
		int regDelay = baseRegisterInfo.getRegDelay();
		sBuilder.append("RegDelay: "+regDelay+"\r\n");
		int cfgBinItemDataValue = cfgBinItemData.getValue();
		sBuilder.append("cfgBinItemData Value(RegValue): "+Integer.toHexString(cfgBinItemDataValue)+"\r\n");
		int cfgBinItemDataAddress = cfgBinItemData.getAddress();
		sBuilder.append("cfgBinItemData Address: "+Integer.toHexString(cfgBinItemDataAddress)+"\r\n");
		EntryType cmdType = cfgBinItemData.getCmdType();
		sBuilder.append("cfgBinItemData CMD: "+cmdType+"\r\n");
		sBuilder.append("--------------------------------------------\r\n");
		FileUtils.saveItemToFile(logfile, sBuilder.toString());
	}

	/**transfor to readable format
	 * @param pinDemuxRegsiterInfo
	 * @param cfgBinItemDelay
	 * @param logfile 
	 * @param regIndex 
	 */
	private void logPinMuxCfgItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, RegItem cfgBinItemDelay, File logfile, int regIndex) {
		// log
		StringBuilder sBuilder = new StringBuilder();
		// Every pin-mux cfg entry is labelled pin_mux_drv, including registers from the
		// fp_pin_mux_drv block.
		String workbookName = "pin_mux_drv";
		sBuilder.append("--------------------------------------------");
		sBuilder.append("WorkbookName: "+workbookName+"\r\n");
		sBuilder.append("RegIndex: "+(8+regIndex)+"\r\n");
		String regName = pinDemuxRegsiterInfo.getPinMuxRegName();
		sBuilder.append("RegName: "+regName+"\r\n");
		int regOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		sBuilder.append("offset Address: "+Integer.toHexString(regOffsetAddress)+"\r\n");
		String regFunction = pinDemuxRegsiterInfo.getPinMuxFunction();
		sBuilder.append("RegFunction: "+regFunction+"\r\n");
		int regValue = pinDemuxRegsiterInfo.getPinMuxValue();
		sBuilder.append("RegValue: "+Integer.toHexString(regValue)+"\r\n");
		int regDelay = pinDemuxRegsiterInfo.getRegDelay();
		sBuilder.append("RegDelay: "+regDelay+"\r\n");
		int cfgBinItemDelayValue = cfgBinItemDelay.getValue();
		sBuilder.append("cfgBinItemDelay Value(RegDelay): "+cfgBinItemDelayValue+"\r\n");
		int cfgBinItemDelayAddrsss = cfgBinItemDelay.getAddress();
		sBuilder.append("cfgBinItemDelay Addrsss(RegOffset): "+Integer.toHexString(cfgBinItemDelayAddrsss)+"\r\n");
		EntryType cmdType = cfgBinItemDelay.getCmdType();
		sBuilder.append("cfgBinItemDelay CMD: "+cmdType+"\r\n");
		sBuilder.append("--------------------------------------------\r\n");
		FileUtils.saveItemToFile(logfile, sBuilder.toString());
	}

	/**
	 * @param pinDemuxRegsiterInfo
	 * @param regBinItem
	 * @param logfile 
	 * @param regIndex 
	 */
	private void logPinMuxRegBinItem(PinDemuxRegisterInfo pinDemuxRegsiterInfo, RegBinItem regBinItem, File logfile, int regIndex) {
		// log
		StringBuilder sBuilder = new StringBuilder();
		// Every pin-mux reg.bin entry is labelled pin_mux_drv, whatever section the register came
		// from.
		String workbookName = "pin_mux_drv";
		sBuilder.append("--------------------------------------------");
		sBuilder.append("WorkbookName: "+workbookName+"\r\n");
		sBuilder.append("RegIndex: "+(8+regIndex)+"\r\n");
		String regName = pinDemuxRegsiterInfo.getPinMuxRegName();
		sBuilder.append("RegName: "+regName+"\r\n");
		int regOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
		sBuilder.append("offset Address: 0x"+Integer.toHexString(regOffsetAddress)+"\r\n");
		String regFunction = pinDemuxRegsiterInfo.getPinMuxFunction();
		sBuilder.append("RegFunction: "+regFunction+"\r\n");
		// Value and delay come from the built item rather than the register info, so the log shows
		// exactly what went into reg.bin.
		int regValue = regBinItem.getValue();
		sBuilder.append("RegValue: 0x"+Integer.toHexString(regValue)+"\r\n");
		int regDelay = regBinItem.getDelay();
		sBuilder.append("RegDelay: "+regDelay+"\r\n");
		// 添加属性
		int attributes = regBinItem.getAttributes();
		// Attributes are the combined value stored by fillRegBinItemAttributes, printed in hex.
		sBuilder.append("Attributes: "+Integer.toHexString(attributes)+"\r\n");
		sBuilder.append("--------------------------------------------\r\n");
		FileUtils.saveItemToFile(logfile, sBuilder.toString());
	}

	/**log RegBinItem
	 * @param regBinItem
	 * @param regIndex 
	 * @param baseRegisterInfo 
	 * @param excelWorkbookInfo 
	 */
	private void logRegBinItem(ExcelWorkbookInfo excelWorkbookInfo,	BaseRegisterInfo baseRegisterInfo,
			RegBinItem regBinItem, File logfile, int regIndex) {
		StringBuilder sBuilder = new StringBuilder();
		String workbookName = excelWorkbookInfo.getWorkbookName();
		sBuilder.append("--------------------------------------------");
		sBuilder.append("WorkbookName: "+workbookName+"\r\n");
		// Unlike the cfg log, this entry also records the workbook base address, so base plus
		// offset gives the item address.
		int baseAddress = excelWorkbookInfo.getBaseAddress();
		sBuilder.append("BaseAddress: "+Integer.toHexString(baseAddress)+"\r\n");
		sBuilder.append("RegIndex: "+(8+regIndex)+"\r\n");
		String regName = baseRegisterInfo.getRegName();
		sBuilder.append("RegName: "+regName+"\r\n");
		int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
		sBuilder.append("offset Address: 0x"+Integer.toHexString(regOffsetAddress)+"\r\n");
		String regFunction = baseRegisterInfo.getRegFunction();
		sBuilder.append("RegFunction: "+regFunction+"\r\n");
		int regValue = regBinItem.getValue();
		sBuilder.append("RegValue: 0x"+Integer.toHexString(regValue)+"\r\n");
		int regDelay = regBinItem.getDelay();
		sBuilder.append("RegDelay: "+regDelay+"\r\n");
		// 添加属性
		int attributes = regBinItem.getAttributes();
		sBuilder.append("Attributes: "+Integer.toHexString(attributes)+"\r\n");
		sBuilder.append("--------------------------------------------\r\n");
		FileUtils.saveItemToFile(logfile, sBuilder.toString());
	}

	/**
	 * @param baseRegsiterInfo
	 * @param baseAddress
	 * @param exeForStandyWakeup
	 * @param exeForNormalBoot
	 */
	private RegBinItem createBaseRegBinItem(BaseRegisterInfo baseRegsiterInfo,
			int baseAddress, boolean exeForNormalBoot, boolean exeForStandyWakeup) {
		// Example: workbook base 0x1000 and register offset 0x24 give item address 0x1024.
		int regDelay = baseRegsiterInfo.getRegDelay();
		int regBit = baseRegsiterInfo.getRegBit();
		int regStartBit = baseRegsiterInfo.getRegStartBit();
		int regOffsetAddress = baseRegsiterInfo.getRegOffsetAddress();
		int regValue = baseRegsiterInfo.getRegValue();
		RegAccess regReadOrWrite = baseRegsiterInfo.getRegReadOrWrite();

		// address
		int actualAddress = baseAddress + regOffsetAddress;
		RegBinItem regBinItem = new RegBinItem();
		regBinItem.setAddress(actualAddress);
		regBinItem.setDelay(regDelay);
		regBinItem.setValue(regValue);
		fillRegBinItemAttributes(exeForNormalBoot, exeForStandyWakeup, regBit, regStartBit, regReadOrWrite, regBinItem);
		return regBinItem;
	}

	/**
	 * Shared by the three reg.bin item builders. Each setter receives the access type along with
	 * its value; the normal-boot flag goes to setWaitEnabled and the standby-wakeup flag to
	 * setRequired.
	 */
	private void fillRegBinItemAttributes(boolean exeForNormalBoot, boolean exeForStandyWakeup,
			int regBit, int regStartBit, RegAccess regReadOrWrite,
			RegBinItem regBinItem) {
		//  If reg's access type is read-write, it must be distinguished by bits.  
		//  otherwise the writable or readable attributes of reg may be mistaken or ignored.
		regBinItem.setBitWidth(regReadOrWrite, regBit);
		regBinItem.setStartBit(regReadOrWrite, regStartBit);

		// boolean
		regBinItem.setWaitEnabled(regReadOrWrite, exeForNormalBoot);
		regBinItem.setRequired(regReadOrWrite, exeForStandyWakeup);
		// setAccess is given true for every item. The value getAttributes returns after all
		// setters is then written back with setAttributes, and the log methods read it later.
		regBinItem.setAccess(regReadOrWrite, true);
		// final
		regBinItem.setAttributes(regBinItem.getAttributes());
	}

	/**
	 * Builds cfg.bin: one RegBlock per kept workbook, typed by its boot and wakeup flags and based
	 * at the workbook address, with items holding register offsets. Pin-mux blocks and the GPIO
	 * block from addCfgGpio take the place of skipped pin_mux workbooks, as in createRegBin.
	 */
	public IStatus createCfgBin(String logFile, ExcelData allExcelData) throws IOException {
		if (allExcelData == null) {
			allExcelData = ExcelDataHelper.getExcelData();
		}
		if (param instanceof BaseParam) {
			// 创建生成bin日志文件
			File logfile = createLogFile(logFile);
			BaseParam baseParam    = (BaseParam) param;
			CaMode 			selectCA        			   = baseParam.getSelectCA();
			String 			selectDemoName				   = baseParam.getSelectDemoName();
			// 获取cfg.bin的名字
			File file = new File(logFile);
			// The cfg.bin name is the file name part of logFile. It is stored in the BaseParam as
			// its custom demo name and read back for setName.
			String fileName = file.getName();
			baseParam.setCustomDemoName(fileName);
			String customDemoName 					   = baseParam.getCustomDemoName();
			Map<String, String> selectDdrParamValueMap	   = baseParam.getSelectDdrParamValueMap();
			Map<String, String> selectMacValueMap		   = baseParam.getSelectMacValueMap();
			Map<String, String> selectPhyAddrValueMap	   = baseParam.getSelectPhyAddrValueMap();
			Map<String, String> selectGpioGroupNumValueMap = baseParam.getSelectGpioGroupNumValueMap();
			Map<String, String> selectGpioBitsValueMap 	   = baseParam.getSelectGpioBitsValueMap();
			// 获取引脚复用信息
			PinDemuxInfo pinDemuxInfo = baseParam.getPinDemuxInfo();
			// 生成cfg.bin
			CfgBinData cfgBinData = new CfgBinData();
			String currentTime = ConvertUtils.getCurrentTime();
			cfgBinData.setName(customDemoName);
			cfgBinData.setTime(currentTime);
			// 获取excel中的主页信息
			ExcelMainData excelMainData = allExcelData.getExcelMainData();
			ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = allExcelData.getWorkbookInfos();
			boolean isStartWritePinMuxData = false;
			// 生成cfg.bin
			for (int addrIndex = 0; addrIndex < excelWorkbookInfoList.size(); addrIndex++) {
				ExcelWorkbookInfo excelWorkbookInfo = excelWorkbookInfoList.get(addrIndex);
				// selectCA is forced to CA for every workbook, so here sysctrl_noCA is always
				// dropped and sysctrl_CA always kept, whatever the BaseParam holds.
				String workbookName = excelWorkbookInfo.getWorkbookName();
				// default 
				selectCA     = CaMode.CA;
				// select CA
				if (!isCaWorkbook(workbookName, selectCA)) {
					continue;
				}
				// select ddr type
				if (!isDemoWorkbook(workbookName, selectDemoName)) {
					continue;
				}
				// 如果配置文件pin_mux配置和引脚复用文件同时存在，需要忽略配置文件的pin_mux, 使用引脚复用文件
				if (workbookName.contains("pin_mux_drv") || workbookName.contains("fp_pin_mux_drv")) {
					isStartWritePinMuxData = true;
					continue;
				}
				// 当引脚复用文件中有数据，配置文件中pin_mux信息已经过滤
				if (isStartWritePinMuxData) {
					addCfgGpio(cfgBinData, pinDemuxInfo, logfile);
					isStartWritePinMuxData = false;
				}
				// module
				RegBlock cfgBinModule = new RegBlock();
				boolean exeForStandyWakeup = excelWorkbookInfo.isExeForStandbyWakeup();
				boolean exeForNormalBoot   = excelWorkbookInfo.isExeForNormalBoot();
				// With neither flag set, getModuleType returns null and the block is given a null
				// type.
				ModuleType mType = getModuleType(exeForStandyWakeup, exeForNormalBoot);
				cfgBinModule.setType(mType);
				int baseAddress = excelWorkbookInfo.getBaseAddress();
				cfgBinModule.setBaseAddr(baseAddress);
				ArrayList<BaseRegisterInfo> baseResiterInfoList = excelWorkbookInfo.getBaseRegisterInfos();
				// The main-page lists are read again for each workbook; they are the same for all
				// workbooks of one run.
				ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getMainDdrParams();
				ArrayList<NetConfig> mainNetconfigList = excelMainData.getMainNetconfigs();
				ArrayList<MainModelParam> mainModelParamList = excelMainData.getMainModelParams();
				for (int regIndex = 0; regIndex < baseResiterInfoList.size(); regIndex++) {
					BaseRegisterInfo baseRegsiterInfo = baseResiterInfoList.get(regIndex);
					// 过滤DDR参数
					boolean filterSelectDdrParamResult = false;
					for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
						MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
						filterSelectDdrParamResult = isIgnoredByDdrParam(workbookName, baseRegsiterInfo,
								mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
						if (filterSelectDdrParamResult) {
							break;
						}
					}
					if (filterSelectDdrParamResult) {
						continue;
					}
					// 过滤网络配置
					boolean filterNetconfigResult = isIgnoredByNetconfig(workbookName, baseRegsiterInfo, selectMacValueMap, mainNetconfigList, mainModelParamList, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap);
					if (filterNetconfigResult) {
						continue;
					}
					// reg
					int regDelay = baseRegsiterInfo.getRegDelay();
					int regBit = baseRegsiterInfo.getRegBit();
					int regStartBit = baseRegsiterInfo.getRegStartBit();
					int regOffsetAddress = baseRegsiterInfo.getRegOffsetAddress();
					int regValue = baseRegsiterInfo.getRegValue();
					RegAccess regReadOrWrite = baseRegsiterInfo.getRegReadOrWrite();
					// 过滤不需要读写的寄存器
					if (regReadOrWrite == RegAccess.NONE) {
						continue;
					}
					// module item
					RegItem cfgBinItemData = new RegItem(cfgBinModule);//配置cfg.bin
					// set value
					cfgBinItemData.setValue(regValue);
					// set address
					cfgBinItemData.setAddress(regOffsetAddress);
					cfgBinItemData.setDelay(regDelay);
					// set mask
					int mValueMask = BitUtils.getMask(regStartBit, regStartBit+regBit);
					cfgBinItemData.setMask(mValueMask);
					// cmd
					EntryType mCmd = getCmd(regBit, regReadOrWrite);
					cfgBinItemData.setCmdType(mCmd);
					cfgBinModule.addItem(cfgBinItemData);
					// log
					logCfgItem(excelWorkbookInfo, baseRegsiterInfo, cfgBinItemData, logfile, regIndex);
				}

				// A workbook whose registers are all filtered out adds no block.
				if (cfgBinModule.getItemCount() > 0) {
					cfgBinData.addModule(cfgBinModule);
				}
			}
			// 最后一部分为引脚复用数据
			if (isStartWritePinMuxData) {
				addCfgGpio(cfgBinData, pinDemuxInfo, logfile);
				isStartWritePinMuxData = false;
			}
			// The cfg.bin is saved to logFile; false from save gives CANCEL_STATUS.
			if (cfgBinData.save(logFile)) {
				return Status.OK_STATUS;
			} else {
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}

	// 生成bin文件及对应的config文件
	public IStatus createV120RegBin(String logFile, ExcelData allExcelData, String binFileName) throws IOException {
		// Builds the table-based bin and, beside it, a text config of the user's choices.
		// TextReader collects that config and writes it to configFileName.
		if (allExcelData == null) {
			allExcelData = ExcelDataHelper.getExcelData();
		}
		if (param instanceof BaseParam) {
			// 获取所有的workbooks
			BaseParam baseParam    = (BaseParam) param;
			String 			selectDemoName				   = baseParam.getSelectDemoName();
			String 			selectDdrType		= baseParam.getSelectDdrType();
			String 			selectStartup		= baseParam.getSelectStartup();
			String			selectDdrPhy		= baseParam.getSelectDdrPhy();
			Map<String, String> selectDdrParamValueMap	   = baseParam.getSelectDdrParamValueMap();
			Map<String, String> selectMacValueMap		   = baseParam.getSelectMacValueMap();
			Map<String, String> selectPhyAddrValueMap	   = baseParam.getSelectPhyAddrValueMap();
			Map<String, String> selectGpioGroupNumValueMap = baseParam.getSelectGpioGroupNumValueMap();
			Map<String, String> selectGpioBitsValueMap 	   = baseParam.getSelectGpioBitsValueMap();
			// 保存XX.bin文件的同时保存XX.config配置信息
			// "dir/board.bin" gives "dir/board.config"; a file name without a dot gets ".config" added.
			String configFileName = (logFile.lastIndexOf(".") > logFile.lastIndexOf(File.separator)
					? logFile.substring(0, logFile.lastIndexOf(".")) : logFile) + ".config";
			
			// initCreateFile starts a new section list. Everything added before writeNewListToFile
			// ends up in the config, including the GPIO and pin-mux sections that addBinGpio adds
			// during the loop.
			TextReader.initCreateFile();
			TextReader.addSecion("ConfigName");
			// "board.bin" gives "board.config". A name without a dot makes substring throw.
			TextReader.addParam("ConfigName", "ConfigName", binFileName.substring(0, binFileName.lastIndexOf("."))+".config");
			addConfigSections(selectDdrParamValueMap, selectMacValueMap, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap, configFileName);
			TextReader.addSecion("Startup");
			TextReader.addParam("Startup", "Startup", selectStartup);						
			// The DdrPhy section is written only for V135-format data.
			if (ExcelDataHelper.isV135XlsFomatVersion(allExcelData)) {
				TextReader.addSecion("DdrPhy");
				TextReader.addParam("DdrPhy", "DdrPhy", selectDdrPhy);
			}

			// 获取引脚复用信息
			PinDemuxInfo pinDemuxInfo = baseParam.getPinDemuxInfo();
			// 生成bin
			BinFile binData = new BinFile();
			BinHeader binHeadData = new BinHeader();
			binHeadData.setFormatVersion(allExcelData.getExcelMainData().getRegFormatVersion());
			binHeadData.setXlsVersion(allExcelData.getExcelMainData().getXlsVersion());
			String currentTime = ConvertUtils.getCurrentTime();
			binHeadData.setMakeTime(currentTime);
			binHeadData.setBinName(binFileName);
			binData.setHead(binHeadData);
			// binHeadData.size must in front of the binData.size
			int headBytesSize = binHeadData.getSize();
			// The first module begins right after the header, so the header size, read after all
			// its fields are set, becomes the first module offset.
			binHeadData.setFirstModuleOffset(headBytesSize);
			// 获取excel中的主页信息
			ExcelMainData excelMainData = allExcelData.getExcelMainData();
			ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = allExcelData.getWorkbookInfos();
			boolean isStartWritePinMuxData = false;
			// 生成bin
			for (int addrIndex = 0; addrIndex < excelWorkbookInfoList.size(); addrIndex++) {
				ExcelWorkbookInfo excelWorkbookInfo = excelWorkbookInfoList.get(addrIndex);
				String workbookName = excelWorkbookInfo.getWorkbookName();
				// This path has no CA check: workbooks are filtered by demo name, then by DDR PHY
				// for V135-format data or by DDR type otherwise.
				System.out.println(workbookName);
				// select ddr type
				if (!isDemoWorkbook(workbookName, selectDemoName)) {
					continue;
				}
				// V135版直接使用Excel数据文件中的DdrPhy(v1.2版依然使用v1.1版DdrType)
				if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
					if (!isDdrPhyWorkbook(workbookName, excelMainData, selectDdrPhy)) {
						continue;
					}
				}else {
					if (!isDdrTypeWorkbook(workbookName, selectDdrType, excelMainData)) {
						continue;
					}
				}
				// 如果配置文件pin_mux配置和引脚复用文件同时存在，需要忽略配置文件的pin_mux, 使用引脚复用文件
				if (workbookName.contains("pin_mux_drv") || workbookName.contains("fp_pin_mux_drv")) {
					isStartWritePinMuxData = true;
					continue;
				}
				// 当引脚复用文件中有数据，配置文件中pin_mux信息已经过滤
				if (isStartWritePinMuxData) {
					addBinGpio(binData, pinDemuxInfo, selectStartup);
					isStartWritePinMuxData = false;
				}
				// bin module
				BinModule binModule = new BinModule();
				System.out.println("Module_WorkName: "+workbookName);
				// Each kept workbook becomes one module. Its head takes the workbook's type and
				// its boot, wakeup, normal-chip and CA-chip flags, each turned into 0 or 1 by
				// toInt.
				int baseAddress = excelWorkbookInfo.getBaseAddress();
				binModule.setBaseAddr(baseAddress);
				boolean exeForStandyWakeup = excelWorkbookInfo.isExeForStandbyWakeup();
				boolean exeForNormalBoot   = excelWorkbookInfo.isExeForNormalBoot();
				PinModuleType moduleType   = excelWorkbookInfo.getModuleType();
				boolean normalChip         = excelWorkbookInfo.isNormalChip();
				boolean caChip             = excelWorkbookInfo.isCaChip();
				ModuleHead binModuleHead = new ModuleHead(moduleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(normalChip), toInt(caChip));
				binModule.setModuleHead(binModuleHead);
				ArrayList<BaseRegisterInfo> baseResiterInfoList = excelWorkbookInfo.getBaseRegisterInfos();
				ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getMainDdrParams();
				ArrayList<NetConfig> mainNetconfigList = excelMainData.getMainNetconfigs();
				ArrayList<MainModelParam> mainModelParamList = excelMainData.getMainModelParams();
				// lastBaseAddr, binTableRegLen and binTable hold the current-table state for this
				// module and start over for each workbook.
				int lastBaseAddr = 0;
				int binTableRegLen = 0;
				BinTable binTable = null;
				for (int regIndex = 0; regIndex < baseResiterInfoList.size(); regIndex++) {
					BaseRegisterInfo baseRegsiterInfo = baseResiterInfoList.get(regIndex);
					// 过滤DDR参数
					boolean filterSelectDdrParamResult = false;
					for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
						MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
						filterSelectDdrParamResult = isIgnoredByDdrParam(workbookName, baseRegsiterInfo,
								mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
						if (filterSelectDdrParamResult) {
							break;
						}
					}
					if (filterSelectDdrParamResult) {
						continue;
					}					
					//过滤PERI_QOS_CFG3
					if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())
							&& workbookName.equalsIgnoreCase("peri_cfg")) {
						// For a V135 peri_cfg workbook and a DDR PHY name containing Channel, the
						// flag is the text after Channel and one separator, so Channel_dch gives
						// dch. With flag dch or sch, PERI_QOS_CFG3 registers are kept only if
						// their name contains the flag; PERI_QOS_CFG3_sch is dropped when dch is
						// selected.
						String regName = baseRegsiterInfo.getRegName();
						if (selectDdrPhy != null
								&& selectDdrPhy.indexOf("Channel") != -1) {
							String curDdrPhyFlag = selectDdrPhy.substring(selectDdrPhy.indexOf("Channel")
									+ "Channel".length()+"_".length());
							if ((curDdrPhyFlag.equalsIgnoreCase("dch") || curDdrPhyFlag.equalsIgnoreCase("sch")) &&
									regName.startsWith("PERI_QOS_CFG3")) {
								if (!regName.contains(curDdrPhyFlag)) {
									continue;
								}
							}
						}
					}
					// 过滤网络配置
					boolean filterNetconfigResult = isIgnoredByNetconfig(workbookName, baseRegsiterInfo, selectMacValueMap, mainNetconfigList, mainModelParamList, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap);
					if (filterNetconfigResult) {
						continue;
					}
					// 过滤不需要读写的寄存器
					RegAccess regReadOrWrite = baseRegsiterInfo.getRegReadOrWrite();
					if (regReadOrWrite == RegAccess.NONE) {
						continue;
					}
					// table
					int moduleBaseAddr = binModule.getBaseAddr();
					int regOffsetAddress = baseRegsiterInfo.getRegOffsetAddress();
					int regAbsoluteAddr = moduleBaseAddr+regOffsetAddress;
					if (binTable == null) {
						binTable = new BinTable();
					}
					int tableAddress = binTable.getHighThreeBytes(regAbsoluteAddr);
					System.out.println(baseRegsiterInfo.getRegName());
					// Here a table is added to the module only when the key changes or after the
					// last register, so the table still being filled is not yet in the module.
					if (lastBaseAddr != tableAddress) {
						// add table and reg item
						if (!binModule.containsTable(binTable)) {
							if (binTable.getItems().size() > 0) {
								binModule.addTable(binTable);
							}
						}
						binTable = new BinTable();
						// reset reg length 
						binTableRegLen = 0;
						// set table address
						binTable.setTableAddress(tableAddress);
					}
					// value
					int regDelay = baseRegsiterInfo.getRegDelay();
					int regBit = baseRegsiterInfo.getRegBit();
					int regStartBit = baseRegsiterInfo.getRegStartBit();
					int regValue = baseRegsiterInfo.getRegValue();
					// binItem
					BinItem binItem = new BinItem(binModule, binTable);
					int itemOffersetAddress = binItem.getLowByte(regAbsoluteAddr);
					binItem.setOffsetAddress(itemOffersetAddress);
					binItem.setValue(regValue);
					binItem.setDelay(regDelay);
					binItem.setWriteOrRead(regReadOrWrite);
					binItem.setBitWidth(regBit);
					binItem.setStartBit(regStartBit);
					// Running length of the current table, reset to 0 with each new table and
					// stored after every item.
					binTableRegLen += binItem.getEncodedSize();
			        binTable.setTotalLength(binTableRegLen);

					// add item to table
					binTable.addItem(binItem);

					lastBaseAddr = tableAddress;
				}
				// for the last reg, binModule do not add binTable by binReg
				if (binTable != null && !binModule.containsTable(binTable)) {
					if (binTable.getItems().size() > 0) {
						binModule.addTable(binTable);
					}
				}
				// Every kept workbook's module is added, even one with no tables, unlike the
				// pin-mux and GPIO modules.
				binData.addModule(binModule);
			}
			// 最后一部分为引脚复用数据
			if (isStartWritePinMuxData) {
				addBinGpio(binData, pinDemuxInfo, selectStartup);
				isStartWritePinMuxData = false;
			}
			// The config is written before the bin. A failed write only shows a warning on the UI
			// thread through syncExec, and the bin is still saved.
			boolean writeNewListToFile = TextReader.writeNewListToFile(configFileName);//配置信息写入文件
			if (!writeNewListToFile) {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openWarning(Display.getDefault().getActiveShell(), "HiRegBin", Messages.WriteConfigFileFailed);
					}
				});
			}
			// saveBin writes to logFile; false gives CANCEL_STATUS.
			if (binData.saveBin(logFile)) {
				return Status.OK_STATUS;
			} else {
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}

	/** 保存配置信息
	 * @param selectDdrParamValueMap
	 * @param selectMacValueMap
	 * @param selectPhyAddrValueMap
	 * @param selectGpioGroupNumValueMap
	 * @param selectGpioBitsValueMap
	 * @param configFileName
	 */
	private void addConfigSections(Map<String, String> selectDdrParamValueMap,
			Map<String, String> selectMacValueMap,
			Map<String, String> selectPhyAddrValueMap,
			Map<String, String> selectGpioGroupNumValueMap,
			Map<String, String> selectGpioBitsValueMap, String configFileName) {
		// Writes five sections (DdrParamters, MacName, PhyAddress, GpioGroupNum and GpioBits),
		// each with one entry per map entry in the map's iteration order. An empty map still opens
		// its section.
		Iterator<Entry<String, String>> ddrParamIterator = selectDdrParamValueMap.entrySet().iterator();
		TextReader.addSecion("DdrParamters");
		while(ddrParamIterator.hasNext()) {
			Entry<String, String> entry = ddrParamIterator.next();
			String paramName = entry.getKey();
			String selectValue = entry.getValue();
			TextReader.addParam("DdrParamters", paramName, selectValue);
		}
		Iterator<Entry<String, String>> macIterator = selectMacValueMap.entrySet().iterator();
		TextReader.addSecion("MacName");
		while(macIterator.hasNext()) {
			Entry<String, String> entry = macIterator.next();
			String paramName = entry.getKey();
			String selectValue = entry.getValue();
			// MAC entries go under section MacName, keyed by the MAC, where PanelComposite reads
			// them back.
			TextReader.addParam("MacName", paramName, selectValue);
		}
		Iterator<Entry<String, String>> phyAddrIterator = selectPhyAddrValueMap.entrySet().iterator();
		TextReader.addSecion("PhyAddress");
		while(phyAddrIterator.hasNext()) {
			Entry<String, String> entry = phyAddrIterator.next();
			String paramName = entry.getKey();
			String selectValue = entry.getValue();
			TextReader.addParam("PhyAddress", paramName, selectValue);
		}
		Iterator<Entry<String, String>> gpioGroupNumIterator = selectGpioGroupNumValueMap.entrySet().iterator();
		TextReader.addSecion("GpioGroupNum");
		while(gpioGroupNumIterator.hasNext()) {
			Entry<String, String> entry = gpioGroupNumIterator.next();
			String paramName = entry.getKey();
			String selectValue = entry.getValue();
			TextReader.addParam("GpioGroupNum", paramName, selectValue);
		}
		Iterator<Entry<String, String>> gpioBitsIterator = selectGpioBitsValueMap.entrySet().iterator();
		TextReader.addSecion("GpioBits");
		while(gpioBitsIterator.hasNext()) {
			Entry<String, String> entry = gpioBitsIterator.next();
			String paramName = entry.getKey();
			String selectValue = entry.getValue();
			TextReader.addParam("GpioBits", paramName, selectValue);
		}
	}

	/**
	 * Builds the same BinFile as createV120RegBin and returns it without saving it or writing a
	 * config. Data comes from AbstractBaseComposite's current data, falling back to
	 * ExcelDataHelper; a param that is not a BaseParam gives null.
	 */
	public BinFile createBinData(String binFileName) throws IOException {
		ExcelData allExcelData = AbstractBaseComposite.getCurrentExcelData();
		if (allExcelData == null) {
			allExcelData = ExcelDataHelper.getExcelData();
		}
		if (param instanceof BaseParam) {
			// 获取所有的workbooks
			BaseParam baseParam    = (BaseParam) param;
			String 			selectDemoName				   = baseParam.getSelectDemoName();
			String 			selectDdrType		= baseParam.getSelectDdrType();
			String			selectDdrPhy		= baseParam.getSelectDdrPhy();
			String 			selectStartup		= baseParam.getSelectStartup();
			Map<String, String> selectDdrParamValueMap	   = baseParam.getSelectDdrParamValueMap();
			Map<String, String> selectMacValueMap		   = baseParam.getSelectMacValueMap();
			Map<String, String> selectPhyAddrValueMap	   = baseParam.getSelectPhyAddrValueMap();
			Map<String, String> selectGpioGroupNumValueMap = baseParam.getSelectGpioGroupNumValueMap();
			Map<String, String> selectGpioBitsValueMap 	   = baseParam.getSelectGpioBitsValueMap();

			// 获取引脚复用信息
			PinDemuxInfo pinDemuxInfo = baseParam.getPinDemuxInfo();
			// 生成bin
			BinFile binData = new BinFile();
			BinHeader binHeadData = new BinHeader();
			binHeadData.setFormatVersion(allExcelData.getExcelMainData().getRegFormatVersion());
			binHeadData.setXlsVersion(allExcelData.getExcelMainData().getXlsVersion());
			String currentTime = ConvertUtils.getCurrentTime();
			binHeadData.setMakeTime(currentTime);
			binHeadData.setBinName(binFileName);
			binData.setHead(binHeadData);
			// binHeadData.size must in front of the binData.size
			int headBytesSize = binHeadData.getSize();
			binHeadData.setFirstModuleOffset(headBytesSize);
			// 获取excel中的主页信息
			ExcelMainData excelMainData = allExcelData.getExcelMainData();
			ArrayList<ExcelWorkbookInfo> excelWorkbookInfoList = allExcelData.getWorkbookInfos();
			boolean isStartWritePinMuxData = false;
			// 生成bin
			for (int addrIndex = 0; addrIndex < excelWorkbookInfoList.size(); addrIndex++) {
				ExcelWorkbookInfo excelWorkbookInfo = excelWorkbookInfoList.get(addrIndex);
				String workbookName = excelWorkbookInfo.getWorkbookName();
				System.out.println(workbookName);
				// select ddr type
				if (!isDemoWorkbook(workbookName, selectDemoName)) {
					continue;
				}
				// V135版直接使用Excel数据文件中的DdrPhy(v1.2版依然使用v1.1版DdrType)
				if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
					if (!isDdrPhyWorkbook(workbookName, excelMainData, selectDdrPhy)) {
						continue;
					}
				}else {
					if (!isDdrTypeWorkbook(workbookName, selectDdrType, excelMainData)) {
						continue;
					}
				}
				// 如果配置文件pin_mux配置和引脚复用文件同时存在，需要忽略配置文件的pin_mux, 使用引脚复用文件
				if (workbookName.contains("pin_mux_drv") || workbookName.contains("fp_pin_mux_drv")) {
					isStartWritePinMuxData = true;
					continue;
				}
				// 当引脚复用文件中有数据，配置文件中pin_mux信息已经过滤
				if (isStartWritePinMuxData) {
					// addBinGpio adds its sections to TextReader's list as in createV120RegBin;
					// nothing in this method writes that list out.
					addBinGpio(binData, pinDemuxInfo, selectStartup);
					isStartWritePinMuxData = false;
				}
				// bin module
				BinModule binModule = new BinModule();
				System.out.println("Module_WorkName: "+workbookName);
				int baseAddress = excelWorkbookInfo.getBaseAddress();
				binModule.setBaseAddr(baseAddress);
				boolean exeForStandyWakeup = excelWorkbookInfo.isExeForStandbyWakeup();
				boolean exeForNormalBoot   = excelWorkbookInfo.isExeForNormalBoot();
				PinModuleType moduleType   = excelWorkbookInfo.getModuleType();
				boolean normalChip         = excelWorkbookInfo.isNormalChip();
				boolean caChip             = excelWorkbookInfo.isCaChip();
				ModuleHead binModuleHead = new ModuleHead(moduleType, toInt(exeForNormalBoot), toInt(exeForStandyWakeup), toInt(normalChip), toInt(caChip));
				binModule.setModuleHead(binModuleHead);
				ArrayList<BaseRegisterInfo> baseResiterInfoList = excelWorkbookInfo.getBaseRegisterInfos();
				ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getMainDdrParams();
				ArrayList<NetConfig> mainNetconfigList = excelMainData.getMainNetconfigs();
				ArrayList<MainModelParam> mainModelParamList = excelMainData.getMainModelParams();
				int lastBaseAddr = 0;
				int binTableRegLen = 0;
				BinTable binTable = null;
				for (int regIndex = 0; regIndex < baseResiterInfoList.size(); regIndex++) {
					BaseRegisterInfo baseRegsiterInfo = baseResiterInfoList.get(regIndex);
					// 过滤DDR参数
					boolean filterSelectDdrParamResult = false;
					for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
						MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
						filterSelectDdrParamResult = isIgnoredByDdrParam(workbookName, baseRegsiterInfo,
								mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
						if (filterSelectDdrParamResult) {
							break;
						}
					}
					if (filterSelectDdrParamResult) {
						continue;
					}	
					//过滤PERI_QOS_CFG3
					if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())
							&& workbookName.equalsIgnoreCase("peri_cfg")) {
						// Same PERI_QOS_CFG3 rule as createV120RegBin: with a dch or sch channel
						// flag, only registers whose name contains that flag are kept.
						String regName = baseRegsiterInfo.getRegName();
						if (selectDdrPhy != null
								&& selectDdrPhy.indexOf("Channel") != -1) {
							String curDdrPhyFlag = selectDdrPhy.substring(selectDdrPhy.indexOf("Channel")
									+ "Channel".length()+"_".length());
							if ((curDdrPhyFlag.equalsIgnoreCase("dch") || curDdrPhyFlag.equalsIgnoreCase("sch")) &&
									regName.startsWith("PERI_QOS_CFG3")) {
								if (!regName.contains(curDdrPhyFlag)) {
									continue;
								}
							}
						}
					}
					// 过滤网络配置
					boolean filterNetconfigResult = isIgnoredByNetconfig(workbookName, baseRegsiterInfo, selectMacValueMap, mainNetconfigList, mainModelParamList, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap);
					if (filterNetconfigResult) {
						continue;
					}
					// 过滤不需要读写的寄存器
					RegAccess regReadOrWrite = baseRegsiterInfo.getRegReadOrWrite();
					if (regReadOrWrite == RegAccess.NONE) {
						continue;
					}
					// table
					int moduleBaseAddr = binModule.getBaseAddr();
					int regOffsetAddress = baseRegsiterInfo.getRegOffsetAddress();
					int regAbsoluteAddr = moduleBaseAddr+regOffsetAddress;
					if (binTable == null) {
						binTable = new BinTable();
					}
					int tableAddress = binTable.getHighThreeBytes(regAbsoluteAddr);
					System.out.println(baseRegsiterInfo.getRegName());
					if (lastBaseAddr != tableAddress) {
						// add table and reg item
						if (!binModule.containsTable(binTable)) {
							if (binTable.getItems().size() > 0) {
								binModule.addTable(binTable);
							}
						}
						binTable = new BinTable();
						// reset reg length 
						binTableRegLen = 0;
						// set table address
						binTable.setTableAddress(tableAddress);
					}
					// value
					int regDelay = baseRegsiterInfo.getRegDelay();
					int regBit = baseRegsiterInfo.getRegBit();
					int regStartBit = baseRegsiterInfo.getRegStartBit();
					int regValue = baseRegsiterInfo.getRegValue();
					// binItem
					BinItem binItem = new BinItem(binModule, binTable);
					int itemOffersetAddress = binItem.getLowByte(regAbsoluteAddr);
					binItem.setOffsetAddress(itemOffersetAddress);
					binItem.setValue(regValue);
					binItem.setDelay(regDelay);
					binItem.setWriteOrRead(regReadOrWrite);
					binItem.setBitWidth(regBit);
					binItem.setStartBit(regStartBit);
					binTableRegLen += binItem.getEncodedSize();
			        binTable.setTotalLength(binTableRegLen);

					// add item to table
					binTable.addItem(binItem);

					lastBaseAddr = tableAddress;
				}
				// for the last reg, binModule do not add binTable by binReg
				if (binTable != null && !binModule.containsTable(binTable)) {
					if (binTable.getItems().size() > 0) {
						binModule.addTable(binTable);
					}
				}
				binData.addModule(binModule);
			}
			// 最后一部分为引脚复用数据
			if (isStartWritePinMuxData) {
				addBinGpio(binData, pinDemuxInfo, selectStartup);
				isStartWritePinMuxData = false;
			}
			// The caller gets the unsaved BinFile with header, workbook modules and pin-mux and
			// GPIO modules in order.
			return binData;
		}
		return null;
	}

	// 保存XX.excel表文件
	public IStatus exportExcel(String logFile, ExcelData currentExcelData) throws IOException {
		// Returns CANCEL_STATUS only when saveExcel reports false. An IOException from writing
		// goes to the caller, and a param that is not a BaseParam gives OK_STATUS without a file.
		if (param instanceof BaseParam) {
			boolean saveDataToExcel;
			// 获取所有的workbooks
			BaseParam cfgBinParam = (BaseParam) param;
			saveDataToExcel = saveExcel(logFile, currentExcelData, cfgBinParam);
			if (!saveDataToExcel) {
				return Status.CANCEL_STATUS;
			}
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * Writes one sheet per kept workbook, in workbook order, to an xlsx file. Here the CA filter
	 * uses the BaseParam's own CA choice. Pin-mux sheets from createPinMuxSheets take the place of
	 * skipped pin_mux workbooks.
	 */
	public boolean saveExcel(String excelName, ExcelData currentExcelData, BaseParam cfgBinParam) throws IOException {
		Workbook excelBook = null;
		FileOutputStream out = null;
		// xlsx (excel 2007)
		XSSFWorkbook workbook = new XSSFWorkbook();
		// 获取所有的workbooks
		List<ExcelWorkbookInfo> excelWorkbookInfoList = currentExcelData.getWorkbookInfos();
		CaMode selectCA = cfgBinParam.getSelectCA();
		String selectDemoName = cfgBinParam.getSelectDemoName();
		
		PinDemuxInfo pinDemuxInfo = cfgBinParam.getPinDemuxInfo();//后期保存至文件
		boolean isStartWritePinMuxData = false;
		// Sheet names come from workbook and module names. POI's createSheet throws
		// IllegalArgumentException for a name already present in the workbook.
		for (ExcelWorkbookInfo excelWorkbookInfo : excelWorkbookInfoList) {
			String workbookName = excelWorkbookInfo.getWorkbookName();
			// select CA
			if (!isCaWorkbook(workbookName, selectCA)) {
				continue;
			}
			// select ddr type
			if (!isDemoWorkbook(workbookName, selectDemoName)) {
				continue;
			}
			// 如果配置文件pin_mux配置和引脚复用文件同时存在，需要忽略配置文件的pin_mux, 使用引脚复用文件
			if (workbookName.contains("pin_mux_drv") || workbookName.contains("fp_pin_mux_drv")) {
				// 当引脚复用文件中有数据，在后面手动添加pin_mux pin_mux_sheets
				// pinDemuxInfo
				isStartWritePinMuxData = true;//配置信息写入需要的标志
				continue;
			}
			// 当引脚复用文件中有数据，配置文件中pin_mux信息已经过滤
			if (isStartWritePinMuxData) {
				// The flag is cleared before the sheets are made, so several pin_mux workbooks in
				// a row still produce one set of pin-mux sheets.
				isStartWritePinMuxData = false;
				// pin_mux
				boolean createPinMuxSheetStatus = createPinMuxSheets(pinDemuxInfo, workbook);
				if (!createPinMuxSheetStatus) {
					return false;
				}
			}
			boolean createSheetStatus = createExcelSheet(workbook, excelWorkbookInfo, currentExcelData, cfgBinParam);
			if (!createSheetStatus) {
				return false;
			}
		}
		// 当引脚复用文件中有数据，在后面手动添加pin_mux pin_mux_sheets
		if (isStartWritePinMuxData) {
			isStartWritePinMuxData = false;
			// pin_mux
			boolean createPinMuxSheetStatus = createPinMuxSheets(pinDemuxInfo, workbook);
			if (!createPinMuxSheetStatus) {
				return false;
			}
		}
		// The stream is closed in finally whether or not write succeeds.
		try {
			// xlsx (excel 2007)
			out =new FileOutputStream(excelName);//保存cfg.bin.excel
			workbook.write(out);
		} catch (Exception e) {
			e.printStackTrace();
			// Passed on so the caller reports the failure with its message.
			throw new IOException(e.getMessage(), e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return true;
	}

	/**
	 * Rows 0 to header.length-1 hold one header name and value each, and row header.length holds
	 * the column titles. Kept registers follow from header.length+1 with no gaps; with 5 header
	 * rows, the titles sit in row 5 and the first kept register in row 6.
	 */
	private boolean createExcelSheet(Workbook workbook,
			ExcelWorkbookInfo excelWorkbookInfo, ExcelData currentExcelData,
			BaseParam cfgBinParam) throws IOException {
		String workbookName = excelWorkbookInfo.getWorkbookName();
		XSSFSheet sheet = (XSSFSheet) workbook.createSheet(workbookName);
		// 写入cfg.bin的头部
		System.out.println("SheetName: "+sheet.getSheetName());
		String[] header = ExcelHeader.HeaderSet.getHeaders();
		XSSFCell nameCell = null;
		XSSFCell valueCell = null;
	    for (int headerIndex = 0; headerIndex < header.length; headerIndex++) {
	    	XSSFRow row = sheet.createRow(0+headerIndex);

	        nameCell = row.createCell(0);
	        nameCell.setCellValue(header[headerIndex]);
	        nameCell.setCellStyle(ExcelStyleUtils.getLightBuleStyle(workbook));
	    	//自动调整表格中文字的长度
	        sheet.autoSizeColumn(nameCell.getColumnIndex(), true);
	    	
	        valueCell = row.createCell(1);
	        // The header value for each index comes from ExcelDataHelper, in the same order as the
	        // header names.
	        String headerCellValue = ExcelDataHelper.getHeaderCellValue(excelWorkbookInfo, headerIndex);
	        valueCell.setCellValue(headerCellValue);
	        valueCell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
	    	//自动调整表格中文字的长度
	        sheet.autoSizeColumn(valueCell.getColumnIndex(), true);
		}
	    writeHeaderRow(workbook, sheet, header);
	    
	    Map<String, String> selectDdrParamValueMap = cfgBinParam.getSelectDdrParamValueMap();
	    Map<String, String> selectMacValueMap = cfgBinParam.getSelectMacValueMap();
	    Map<String, String> selectPhyAddrValueMap = cfgBinParam.getSelectPhyAddrValueMap();
	    Map<String, String> selectGpioGroupNumValueMap = cfgBinParam.getSelectGpioGroupNumValueMap();
	    Map<String, String> selectGpioBitsValueMap = cfgBinParam.getSelectGpioBitsValueMap();

	    ExcelMainData excelMainData = currentExcelData.getExcelMainData();
	    ArrayList<MainDdrParam> mainDdrParamList = excelMainData.getMainDdrParams();
	    ArrayList<NetConfig> mainNetconfigList = excelMainData.getMainNetconfigs();
	    ArrayList<MainModelParam> mainModelParamList = excelMainData.getMainModelParams();
	    ArrayList<BaseRegisterInfo> baseRegisterInfoList = excelWorkbookInfo.getBaseRegisterInfos();
	    
	    // rowOffset starts at -1, rises for every register and falls back for each filtered one,
	    // so it counts kept registers only. With registers kept, dropped, kept, the two kept ones
	    // land on offsets 0 and 1.
	    int rowOffset = -1;
		for (int regIndex = 0; regIndex < baseRegisterInfoList.size(); regIndex++) {
	    	rowOffset++;
			// 生成RowSet
			BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(regIndex);
			// 过滤DDR参数
			boolean filterSelectDdrParamResult = false;
			for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
				MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);
				filterSelectDdrParamResult = isIgnoredByDdrParam(workbookName, baseRegisterInfo,
						mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
				if (filterSelectDdrParamResult) {
					break;
				}
			}
			if (filterSelectDdrParamResult) {
				rowOffset--;
				continue;
			}
			// 过滤网络配置
			boolean filterNetconfigResult = isIgnoredByNetconfig(workbookName, baseRegisterInfo, selectMacValueMap, mainNetconfigList, mainModelParamList, selectPhyAddrValueMap, selectGpioGroupNumValueMap, selectGpioBitsValueMap);
			// The network filter may rewrite a register's value, so the sheet shows the rewritten
			// value. NONE-access registers are not filtered here and appear with access none.
			if (filterNetconfigResult) {
				rowOffset--;
				continue;
			}
			String regName = baseRegisterInfo.getRegName();
			int regOffsetAddress = baseRegisterInfo.getRegOffsetAddress();
			int regValue = baseRegisterInfo.getRegValue();
			int regDelay = baseRegisterInfo.getRegDelay();
			RegAccess regReadOrWrite = baseRegisterInfo.getRegReadOrWrite();
			int regBit = baseRegisterInfo.getRegBit();
			int regStartBit = baseRegisterInfo.getRegStartBit();
			// 1.regName (rows start below the register header row)
			XSSFRow row = sheet.createRow(0 + header.length+rowOffset+1);
			XSSFCell cell = row.createCell(0);
			cell.setCellValue(regName);
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			// 2.regOffsetAddress
			cell = row.createCell(1);
			// Address and value are written as 0x-prefixed hex text; delay, width and start bit
			// are written as decimal text. All cells hold strings rather than numbers.
			cell.setCellValue("0x"+Integer.toHexString(regOffsetAddress));
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			// 3.regDefaultValue
			cell = row.createCell(2);
			cell.setCellValue("0x"+Integer.toHexString(regValue));
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			cell = row.createCell(3);
			// 4.regDelay
			cell.setCellValue(String.valueOf(regDelay));
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			cell = row.createCell(4);
			// 5.regReadOrWrite
			cell.setCellValue(regReadOrWrite.name().toLowerCase());
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			// 6.regBit
			cell = row.createCell(5);
			cell.setCellValue(String.valueOf(regBit));
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
			// 7.regStartBit
			cell = row.createCell(6);
			cell.setCellValue(String.valueOf(regStartBit));
			cell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
	     }
		// Returns true for every workbook that reaches this line; failures show only as
		// exceptions.
		return true;
	}

	/**
	 * Makes one sheet per distinct pin-mux module name, in order of first appearance in the
	 * register list, and fills its register rows from the same list.
	 */
	private boolean createPinMuxSheets(PinDemuxInfo pinDemuxInfo, Workbook workbook) throws IOException {
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = pinDemuxInfo.getPinDemuxRegisterList();
		// 获取所有的pinMuxModuleName
		Map<String, PinDemuxHead> map = new LinkedHashMap<String, PinDemuxHead>();//LinkedHashMap保存了记录的插入顺序，在用Iterator遍历LinkedHashMap时，先得到的记录肯定是先插入的
		for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegisterList) {
			//PinDemuxHead存放了所有需要引脚复用信息
			String pinMuxModuleName = pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName();//Startup_nand,ddr_reset,pin_mux_drv等
			// The first entry per name wins, so later heads for the same module do not change that
			// sheet's header values.
			if (!map.containsKey(pinMuxModuleName)) {//过滤
				map.put(pinMuxModuleName, pinDemuxRegisterInfo.getPinDemuxHead());
			}
		}
		// 如果不为空，则创建Sheets
		if (!map.isEmpty()) {
			Iterator<Entry<String, PinDemuxHead>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, PinDemuxHead> entry = iter.next();
				String moduleName = entry.getKey();
				PinDemuxHead pinDemuxHead = entry.getValue();
				// 开始添加pin_muxSheet
				// 下列信息来自于workbook的header
				XSSFSheet sheet = (XSSFSheet) workbook.createSheet(moduleName);
				System.out.println("SheetName: "+sheet.getSheetName());
				String[] header = ExcelHeader.HeaderSet.getHeaders();
				XSSFCell nameCell = null;
				XSSFCell valueCell = null;
			    for (int headerIndex = 0; headerIndex < header.length; headerIndex++) {
			    	XSSFRow row = sheet.createRow(0+headerIndex);

			        nameCell = row.createCell(0);
			        nameCell.setCellValue(header[headerIndex]);
			        nameCell.setCellStyle(ExcelStyleUtils.getLightBuleStyle(workbook));
			        valueCell = row.createCell(1);
			        String headerCellValue = ExcelDataHelper.getHeaderCellValueByPinDemux(pinDemuxHead, headerIndex);
			        valueCell.setCellValue(headerCellValue);
			        valueCell.setCellStyle(ExcelStyleUtils.getLightYellowStyle(workbook));
				}
				// Column titles go below the header rows, and register rows start one row further
				// down.
				writeHeaderRow(workbook, sheet, header);
				// 添加寄存器行
				writePinMuxRows(sheet, pinDemuxInfo, workbook, header, moduleName);
			}
		}
		// Returns true whenever the sheets were created without an exception.
		return true;
	}

	/**
	 * Scans the whole register list for entries of moduleName (compared ignoring case), with no
	 * access filter. Each row index is the entry's list position minus that module's first
	 * position. A module first at position 4 with entries at 4, 5 and 6 fills rows header.length+1
	 * to header.length+3; entries that are not adjacent leave empty rows between them.
	 */
	private void writePinMuxRows(XSSFSheet sheet,
			PinDemuxInfo pinDemuxInfo, Workbook workbook, String[] header, String moduleName) {
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegsiterList = pinDemuxInfo.getPinDemuxRegisterList();
		XSSFRow row = null;
		XSSFCell cell = null;
		int fpPinMuxDrvBegin=-1;
		boolean isBeginFpPinMuxDrv = false;
		int rowIndex = 0;
		for (int index = 0; index < pinDemuxRegsiterList.size(); index++) {
			PinDemuxRegisterInfo pinDemuxRegsiterInfo = pinDemuxRegsiterList.get(index);
			String 		 pinMuxRegName  = pinDemuxRegsiterInfo.getPinMuxRegName();
			int 		 pinMuxOffsetAddress = pinDemuxRegsiterInfo.getPinMuxOffsetAddress();
			int 		 pinMuxValue  	   = pinDemuxRegsiterInfo.getPinMuxValue();
			int 		 regDelay     	   = pinDemuxRegsiterInfo.getRegDelay();
			int 		 regStartBit  	   = pinDemuxRegsiterInfo.getRegStartBit();
			int 		 regBit  	  	   = pinDemuxRegsiterInfo.getRegBit();
			RegAccess    regReadOrWrite    = pinDemuxRegsiterInfo.getRegReadOrWrite();
			PinDemuxHead pinDemuxHead 	   = pinDemuxRegsiterInfo.getPinDemuxHead();
			String pinMuxModuleName = pinDemuxHead.getPinMuxModuleName();
			if (moduleName.equalsIgnoreCase(pinMuxModuleName)) {
				// 写pin_mux
				if (!isBeginFpPinMuxDrv) {
					fpPinMuxDrvBegin = index;
					isBeginFpPinMuxDrv = true;
				}
				// Rows count from this module's first entry in the full register list, so the
				// module's registers fill the rows right below the column titles.
				if (fpPinMuxDrvBegin !=  -1) {
					rowIndex = index-fpPinMuxDrvBegin;
				}else {
					rowIndex = index;
				}
				// 1.regName
				row = sheet.createRow(0+header.length+rowIndex+1);
				cell = row.createCell(0);
				cell.setCellValue(pinMuxRegName);
				// Pin-mux rows use the green style, while workbook register rows use light yellow.
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				// 2.regOffsetAddress
				cell = row.createCell(1);
				cell.setCellValue("0x"+Integer.toHexString(pinMuxOffsetAddress));
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				// 3.regDefaultValue
				cell = row.createCell(2);
				cell.setCellValue("0x"+Integer.toHexString(pinMuxValue));
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				cell = row.createCell(3);
				// 4.regDelay
				cell.setCellValue(String.valueOf(regDelay));
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				cell = row.createCell(4);
				// 5.regReadOrWrite
				cell.setCellValue(regReadOrWrite.name().toLowerCase());
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				// 6.regBit
				cell = row.createCell(5);
				cell.setCellValue(String.valueOf(regBit));
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
				// 7.regStartBit
				cell = row.createCell(6);
				cell.setCellValue(String.valueOf(regStartBit));
				cell.setCellStyle(ExcelStyleUtils.getGreenStyle(workbook));
			}
		}
	}

	/**
	 * The seven titles in row header.length match the seven cells of each register row.
	 * autoSizeColumn with true also takes merged cells into account when sizing.
	 */
	private void writeHeaderRow(Workbook workbook, Sheet sheet, String[] header) {
		XSSFRow row = (XSSFRow) sheet.createRow(0+header.length);
		XSSFCell cell = row.createCell(0);
		cell.setCellValue("Register");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		//自动调整表格宽度，并加上合适的余量
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(1);
		cell.setCellValue("Offset Address");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(2);
		cell.setCellValue("Value Written to or Read from Register");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(3);
		cell.setCellValue("delay");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(4);
		cell.setCellValue("Read or Write");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(5);
		cell.setCellValue("Bits to Be Read or Written");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
		cell = row.createCell(6);
		cell.setCellValue("Start Bit to Be Read or Written");
		cell.setCellStyle(ExcelStyleUtils.getLightOrangeStyle(workbook));
		sheet.autoSizeColumn(cell.getColumnIndex(), true);
	}

	/**
	 * Later checks override earlier ones: wakeup alone gives WAKEUP, normal boot alone gives INIT,
	 * both give BOTH, and neither leaves null.
	 */
	private ModuleType getModuleType(boolean exeForStandyWakeup,boolean exeForNormalBoot) {
		// set bin type
		ModuleType mType = null;
		if (exeForStandyWakeup) {
			mType = ModuleType.WAKEUP;
		}
		if (exeForNormalBoot) {
			mType = ModuleType.INIT;
		}
		if (exeForStandyWakeup && exeForNormalBoot) {
			mType = ModuleType.BOTH;
		}
		return mType;
	}

	/**
	 * READ gives a wait command and WRITE a register write. Width 31 selects the unmasked form
	 * (WAIT, REG) and any other width the masked one (WAIT_MSK, REG_MSK). Any other access, NONE
	 * included, prints an error and returns null; WRITE with width 7 gives REG_MSK.
	 */
	private EntryType getCmd(int regBit, RegAccess regReadOrWrite) {
		EntryType mCmd = null;
		// cmd
		if (regReadOrWrite == RegAccess.READ) {
			if (regBit == 31) {
				mCmd = EntryType.WAIT;
			}else {
				mCmd = EntryType.WAIT_MSK;
			}
		}else if (regReadOrWrite == RegAccess.WRITE) {
			if (regBit == 31) {
				mCmd = EntryType.REG;
			}else {
				mCmd = EntryType.REG_MSK;
			}
		}else {
			System.out.println("ERROR: regReadOrWrite: " + regReadOrWrite);
		}
		return mCmd;
	}

	/**
	 * A workbook named exactly ddrphy is always kept. Other names containing ddrphy in any case
	 * are kept only if they also contain selectDemoName in any case, so ddrphy_a is kept with demo
	 * A and dropped with demo B. All other workbooks are kept, and selectDemoName is read only for
	 * ddrphy names.
	 */
	private boolean isDemoWorkbook(String workbookName, 
			String selectDemoName) {
		boolean result = false;
		if (workbookName.equals("ddrphy")) {
			return true;
		}
		if (workbookName.toLowerCase().contains("ddrphy")) {
			if (!workbookName.toLowerCase().contains(selectDemoName.toLowerCase())) {
				result = false;
			}else {
				result = true;
			}
		}else {
			result = true;
		}
		return result;
	}
	
	/**
	 * Names containing mddrc or ddrphy (case-sensitive) are kept only if the DDR PHY entry named
	 * selectDdrPhy lists them as a page. The loop does not stop, so when several entries carry
	 * that name the last one decides; with no matching entry the workbook is dropped. Other
	 * workbooks are kept.
	 */
	private boolean isDdrPhyWorkbook(String workbookName, ExcelMainData excelMainData,
			String selectDdrPhy) {
		boolean result = false;
		if (workbookName.contains("mddrc") || workbookName.contains("ddrphy")) {
			ArrayList<MainDdrPhy> mainDdrPhyList = excelMainData.getMainDdrPhys();
			for (int i = 0; i < mainDdrPhyList.size(); i++) {
				MainDdrPhy mainDdrPhy = mainDdrPhyList.get(i);
				String ddrPhyName = mainDdrPhy.getDdrPhyName();
				ArrayList<String> pageNames = mainDdrPhy.getPageNames();
				if (selectDdrPhy.equalsIgnoreCase(ddrPhyName)) {
					if (pageNames.contains(workbookName)) {
						result = true;
					} else {
						result = false;
					}
				}
			}
			
		}else {
			// for sysctrl
			result = true;
		}
		return result;
	}
	
	/**
	 * Names containing sysctrl or mddrc in any case are kept when a DDR type entry named
	 * selectDdrType lists the workbook as a page, compared ignoring case. The labelled break
	 * leaves both loops at the first hit. Other workbooks are kept.
	 */
	private boolean isDdrTypeWorkbook(String workbookName, 
				String selectDdrType, ExcelMainData excelMainData) {
		boolean result = false;
		if (workbookName.toLowerCase().contains("sysctrl") || workbookName.toLowerCase().contains("mddrc")) {
			ArrayList<MainDdrType> mainddrTypeList = excelMainData.getMainDdrTypes();
			go:for (MainDdrType mainDdrType : mainddrTypeList) {
				String ddrTypeName = mainDdrType.getDdrTypeName();
				if (selectDdrType.equalsIgnoreCase(ddrTypeName)) {
					ArrayList<String> pageNames = mainDdrType.getPageNames();
					for (String pageName : pageNames) {
						if (workbookName.equalsIgnoreCase(pageName)) {
							result = true;
							break go;
						}
					}
				}
			}
		}else {
			// for other workbook like a9, spi...
			result = true;
		}
		return result;
	}

	/**
	 * sysctrl_CA is dropped only under noCA, sysctrl_noCA only under CA, and every other workbook
	 * passes; names are compared ignoring case.
	 */
	private boolean isCaWorkbook(String workbookName, 
				CaMode selectCA) {
		if (workbookName.equalsIgnoreCase("sysctrl_CA")) {
			if (selectCA == CaMode.noCA) {
				return false;
			} else {
				return true;
			}
		} else if (workbookName.equalsIgnoreCase("sysctrl_noCA")) {
			if (selectCA == CaMode.CA) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	// 根据网络配置过滤相应的寄存器
	private boolean isIgnoredByNetconfig(String workbookName,
			BaseRegisterInfo baseRegisterInfo,
			Map<String, String> selectMacValueMap,
			ArrayList<NetConfig> mainNetconfigList,
			ArrayList<MainModelParam> mainModelParamList,
			Map<String, String> selectPhyAddrValueMap,
			Map<String, String> selectGpioGroupNumValueMap,
			Map<String, String> selectGpioBitsValueMap) {
		// Besides answering keep or drop, this method can rewrite register values, so the later
		// steps of every generator read the changed values.
		boolean isIgnoreRegsiterInfo = false;
		// MAC PHY
		if (workbookName.equalsIgnoreCase("eth_phy_cfg")) {
			// For eth_phy_cfg, each network entry can set values. A register named like the
			// entry's PHY address register gets the selected address through
			// BitUtils.parseLongToInt32. A register whose name appears inside the reset-pin
			// register name gets the GPIO bit number if it ends in _BIT, otherwise the group
			// number. Both need a selection under the entry's name, and Integer.parseInt throws on
			// non-numeric text.
			String regName = baseRegisterInfo.getRegName();
			for (int macIndex = 0; macIndex < mainNetconfigList.size(); macIndex++) {
				NetConfig mainNetconfig = mainNetconfigList.get(macIndex);
				String netMacName = mainNetconfig.getNetconfigName();
				RegInfo netPhyAddr = mainNetconfig.getNetPhyAddr();
				RegInfo netResetPin = mainNetconfig.getNetResetPin();
				String netPhyAddressReg = netPhyAddr.getName();
				String netResetPinReg = netResetPin.getName();
				// set PHY address
				if (regName.equalsIgnoreCase(netPhyAddressReg)) {
					if (selectPhyAddrValueMap.containsKey(netMacName)) {
						String phyAddr = selectPhyAddrValueMap.get(netMacName);
						baseRegisterInfo.setRegValue(BitUtils.parseLongToInt32(phyAddr, true));
					}
				}
				// set PHY group address
				if (netResetPinReg.contains(regName)) {
					if (selectGpioGroupNumValueMap.containsKey(netMacName) && selectGpioBitsValueMap.containsKey(netMacName)) {
						String gpioGroupNum = selectGpioGroupNumValueMap.get(netMacName);
						String gpioBitsNum = selectGpioBitsValueMap.get(netMacName);
						if (regName.endsWith("_BIT")) {
							baseRegisterInfo.setRegValue(Integer.parseInt(gpioBitsNum));
						}else {
							baseRegisterInfo.setRegValue(Integer.parseInt(gpioGroupNum));
						}
					}
				}
			}
		}
		// 过滤系统配置寄存器ModelConfig
		for (int macIndex = 0; macIndex < mainModelParamList.size(); macIndex++) {
			// A model parameter with an empty register list ends the method at once with the
			// result so far, and later parameters are not checked.
			MainModelParam mainModelParam = mainModelParamList.get(macIndex);
			ArrayList<RegInfo> macModelRegNameList = mainModelParam.getModelRegs();
			if (macModelRegNameList.size() <= 0) {
				return isIgnoreRegsiterInfo;
			}
			String netMacName = mainModelParam.getModelConfigName();
			// Within one parameter, only the first register matching this workbook page (ignoring
			// case) and register name decides, and only when the user made a selection under that
			// parameter's name. A later parameter can overwrite the result.
			for (RegInfo mainRegInfo : macModelRegNameList) {
				// 此处屏蔽了其它mac
				String regPage = mainRegInfo.getPage();
				if (!workbookName.equalsIgnoreCase(regPage)) {
					continue;
				}
				String regName = baseRegisterInfo.getRegName();
				String macModelRegName = mainRegInfo.getName();
				if (!macModelRegName.equalsIgnoreCase(regName)) {
					continue;
				}
				String regFunction = baseRegisterInfo.getRegFunction();
				if (!selectMacValueMap.containsKey(netMacName)) {
					continue;
				}
				// The register is kept when its function equals the selected value ignoring case,
				// or, for V120-format data, when its function is GE and the selection is null or
				// empty; otherwise it is dropped. For example, selection FE keeps the FE row and
				// drops the GE row.
				String macSelectValue = selectMacValueMap.get(netMacName);
				// v120版ModelConfig中GMAC接口配置信息如果无GE或者FE，配置无GE和FE这行
				if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())
						&& regFunction.equalsIgnoreCase("GE") && (macSelectValue == null || macSelectValue.isEmpty())) {
					isIgnoreRegsiterInfo = false;
				} else if (regFunction.equalsIgnoreCase(macSelectValue)) {
					isIgnoreRegsiterInfo = false;
				}else {
					isIgnoreRegsiterInfo = true;
				}
				break;
			}
		}
		return isIgnoreRegsiterInfo;
	}

	// 根据DDR参数过滤相应的寄存器
	private boolean isIgnoredByDdrParam(String currentWorkbookName,
			BaseRegisterInfo baseRegsiterInfo, ArrayList<MainDdrParam> mainDdrParamList,
			Map<String, String> selectDdrParamValueMap,
			MainDdrParam mainDdrParam) {
		// Checks one DDR parameter. For each of its registers with both name and page set, a match
		// on page (ignoring case) and exact register name drops the register when the user's
		// selection for this parameter differs from the register's function, ignoring case.
		// Without a selection for the parameter, the register is kept.
		String ddrParamName = mainDdrParam.getDdrParamName();
		ArrayList<RegInfo> ddrRegList = mainDdrParam.getRegs();
		boolean isIgnoreRegsiterInfo = false;
		String regName = baseRegsiterInfo.getRegName();
		for (RegInfo mainRegInfo : ddrRegList) {
			String mainRegName = mainRegInfo.getName();
			String mainRegPage = mainRegInfo.getPage();
			//for null exception
			if (mainRegName != null&&mainRegPage != null) {
				if (currentWorkbookName.equalsIgnoreCase(mainRegPage)) {
					if (regName.equals(mainRegName)) {
						if (mainRegName.equalsIgnoreCase("PERI_QOS_CFG3_dch")) {
							System.out.println();
						}
						String currentRegFunction = baseRegsiterInfo.getRegFunction();
						// The selection map is scanned for a key equal to the parameter name, and
						// the method returns at the first mismatch found.
						Iterator<Entry<String, String>> iterator = selectDdrParamValueMap.entrySet().iterator();
						while(iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							String paramName = entry.getKey();
							if (paramName.equals(ddrParamName)) {
								String selectValue = entry.getValue();
								if (!currentRegFunction.equalsIgnoreCase(selectValue)) {
									isIgnoreRegsiterInfo = true;
									return isIgnoreRegsiterInfo;
								}
							}
						}
					}
				}
			}
		}	
		return isIgnoreRegsiterInfo;
	}

	// for binHead.isBoth
	public static int toInt(Boolean bool) {
		// Unboxes its Boolean argument, so a null throws NullPointerException. true gives 1 and
		// false gives 0, as stored in ModuleHead flags.
		return bool ? 1 : 0;
	}

	public static boolean toBoolean(int value) {
		// Any nonzero value gives true, so 2 and -1 are true as well.
		return value == 0 ? false : true;
	}
	/**
	 * Same result as toBoolean for every input.
	 */
	public static boolean toFlag(int value) { return toBoolean(value); }

	/**
	 * Accepts every name without any check.
	 */
	public IStatus checkFileName(String fileName) {
		return Status.OK_STATUS;
	}

	/**
	 * Accepts every file without any check; checkDirectory and checkPath below do the same.
	 */
	public IStatus checkFile(File file) {
		return Status.OK_STATUS;
	}

	public IStatus checkDirectory(File file) {
		return Status.OK_STATUS;
	}

	public IStatus checkPath(File file) {
		return Status.OK_STATUS;
	}

}
