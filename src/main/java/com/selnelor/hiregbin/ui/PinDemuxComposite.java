/*
 * Builds a pin-multiplexing editor panel: a read-only startup combo, a register table listing each
 * pin register's function, driver, slew rate and pull setting, and, unless the Excel data is in
 * the V135 format, a GPIO table with direction and level. refreshDemoInfoToUI is the entry point;
 * it either loads a demo from Excel data (CreateInitialPinDemux) or matches the template's
 * registers against imported bin content (CreatePinDemuxImportData, processImportPinDemuxInfo,
 * selectGpioDataByBin). Each path rebuilds the shared state: pinDemuxInfo, the static
 * pinDemuxRegisterInfos list, the GPIO map and the gpioParams rows. Cell modifiers then edit those
 * objects in place, and checkAllValidValue checks the direction and level pairs. GPIO entries are
 * keyed everywhere by genGpioID.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.FunctionParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.model.Setting;
import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.views.RegbinView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import unnamed.RegItem;
import unnamed.RegBlock;
import unnamed.ModuleType;
import unnamed.ExcelData;
import unnamed.BinFile;
import unnamed.BinItem;
import unnamed.BinModule;
import unnamed.ModuleHead;
import unnamed.PinModuleType;
import unnamed.RegBinGenerator;
import unnamed.GpioDirection;
import unnamed.GpioData;
import unnamed.GpioLevel;
import unnamed.RegbinConfig;
import unnamed.PinDemuxInfo;
import unnamed.PinDemuxRegisterInfo;
import unnamed.ImportMode;
import unnamed.RegAccess;
import unnamed.RegbinFile;
import unnamed.RegBinItem;
import unnamed.CfgBinData;

public class PinDemuxComposite extends AbstractBaseComposite {

	private static final String UNDER_LINE = "_";
	/**
	 * Marker searched for inside underscore-separated names; the segment right after the last one
	 * containing it (at a position above zero) is taken as the startup.
	 */
	private static String LAYERS = "layers";
	/**
	 * Static, so every instance shares one list. It is the register table's input and is sorted in
	 * place before each display, and the public static accessors expose the same list object.
	 */
	private static ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterInfos;
	static String[] registerColumnNames = { "Register", "Pin Num(QFP/BGA)", "Function", "Driver", "Slew rate", "PuPd" };
	static String[] gpioColumnNames = { "GPIO", "direction", "level" };
	/**
	 * Passed as the base address when GPIO items are looked up in CfgBinData, so the GPIO's
	 * absolute address goes in as the offset argument.
	 */
	static int baseAddr = 0;
	private String currentDemoName;
	/**
	 * The last arguments given to refreshDemoInfoToUI, kept so that a change of startup in the
	 * combo can rerun the refresh with the same demo and data.
	 */
	private Object currentRegBinData;
	private String currentBinDataName;
	private RegbinConfig parsedMainData = null;
	private ExcelData excelData = null;
	private PinDemuxInfo pinDemuxInfo;
	/**
	 * A second load of the same template, used as the source of default driver, slew rate, value
	 * and pull settings when a register's function changes, and of GPIO entries missing from the
	 * working map.
	 */
	private PinDemuxInfo originalDemuxInfo;
	/**
	 * The GPIO map of pinDemuxInfo, keyed by genGpioID; it is reassigned on each load.
	 */
	private Map<String, GpioData> map = null;
	/**
	 * Rows of the GPIO table, in the order their IDs were collected. An ID missing from the map
	 * adds a null row, which is why later loops check each element for null.
	 */
	private List<GpioData> gpioParams = null;
	/**
	 * The last import mode other than Select. A Select call only switches startup, so it keeps the
	 * mode of the load it is switching within.
	 */
	private ImportMode dataSource;
	/**
	 * Startup chosen for the most recent bin import; comparing it with the combo text decides
	 * whether a reload uses the imported data or the demo data.
	 */
	private String importDataStartup;

	private TableViewer registerTableViewer;
	private TableViewer gpioTableViewer;

	private ComboBoxCellEditor functionCellEditor;

	private Combo comboStartup;
	/**
	 * Index that was selected before the current combo change. The selection listener updates it
	 * only after the refresh, so during the refresh it still holds the old index that
	 * savePinMuxDrvToMap receives.
	 */
	private int lastSelIndexForStartup;
	private ComboBoxCellEditor directionCellEditor;
	private ComboBoxCellEditor levelCellEditor;
	private Label labCustomDemoName;

	/**
	 * labName is kept so the startup part of the displayed demo name can be rewritten when the
	 * startup changes.
	 */
	public PinDemuxComposite(Composite parent, Setting setting,Label labName) {
		super(parent, setting);
		labCustomDemoName = labName;
	}

	@Override
	protected Control createControl(final Composite parent) {
		Group startupGroup = new Group(parent, SWT.SHADOW_ETCHED_OUT);
		startupGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		startupGroup.setLayout(new GridLayout(2, false));
		startupGroup.setBackground(GlobleInfo.white);
		startupGroup.setText(Messages.PinDemuxComposite_StartMode);

		Label labStartup = new Label(startupGroup, SWT.NONE);
		labStartup.setText(Messages.PinDemuxComposite_StartMode);
		fillHorizontalLabel(labStartup, HORIZONTAL_30);

		// 选择启动方式
		comboStartup = new Combo(startupGroup, SWT.READ_ONLY);
		fillHorizontalCombo(comboStartup);
		// On a new startup, the label is rewritten first, then the model is rebuilt in Select mode
		// from the stored demo and data, and only then is the new index recorded.
		comboStartup.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String selectName = comboStartup.getText();
				if (null != selectName) {
					updateLblCustomDemoName(labCustomDemoName,selectName);
				}
				refreshDemoInfoToUI(currentDemoName, currentRegBinData, currentBinDataName, ImportMode.Select);
				lastSelIndexForStartup = comboStartup.getSelectionIndex();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		changeControlListener(comboStartup);

		CreatePinDemux(parent);
		registerTableViewer.setInput(null);
		changeControlListener(registerTableViewer.getTable());

		if (!ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
			CreateGPIO(parent);
			gpioTableViewer.setInput(null);
			changeControlListener(gpioTableViewer.getTable());
		}
		return parent;
	}

	/**
	 *  根据 启动类型更换demo名
	 * @param labCustomDemoName
	 *              demo标签名称
	 * @param start
	 *              启动类型
	 */
	public void updateLblCustomDemoName(Label labCustomDemoName,String start) {
		String labCustomDemoNameValue = labCustomDemoName.getText();
		// For the two chips tested by name, the segment after the last segment containing "layers"
		// is the old startup. For example, "demo_4layers_emmc_x" yields "emmc"; if a combo item
		// equals it ignoring case and start is "spi", the label becomes "demo_4layers_spi_x".
		// String.replace swaps every occurrence of the old text, not just that segment.
		if(RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410")||RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")){
			String [] names = labCustomDemoNameValue.split("_");
			String customStartup = null;
			int layersIndex = 0;
			for (int j = 0; j < names.length; j++) {
				if(names[j].indexOf(LAYERS) > 0){
					layersIndex = j;
				}
				if(j == layersIndex+1){
					customStartup = names[j];
				}
			}
			for (String startup : comboStartup.getItems()) {
				if(customStartup.equalsIgnoreCase(startup)){
					labCustomDemoNameValue = labCustomDemoNameValue.replace(customStartup, start);
					break;
				}
			}
			labCustomDemoName.setText(labCustomDemoNameValue);
			labCustomDemoName.update();
		}else if(RegbinView.isHi3716V550Series()){
			String [] names = labCustomDemoNameValue.split("_");
			labCustomDemoNameValue = labCustomDemoNameValue.replace(names[names.length-1],start);
			labCustomDemoName.setText(labCustomDemoNameValue);
			labCustomDemoName.update();
		}
		
	}

	/**
	 * get pinDemuxParam
	 * @return 引脚信息
	 */
	@Override
	protected PinDemuxInfo getPinDemuxParam() {
		return pinDemuxInfo;
	}

	/**
	 * @return validateFlag
	 */
	@Override
	protected boolean checkAllValidValue() {
		boolean validateFlag = true;
		if (null != pinDemuxInfo) {
			Map<String, GpioData> gpioMap = pinDemuxInfo.getGpioMap();
			if (null != gpioMap) {
				Iterator<GpioData> gpioIterator = gpioMap.values().iterator();
				while (gpioIterator.hasNext()) {
					GpioData data = gpioIterator.next();
					if (data.getGpioDirection().equals(GpioDirection.Input)) {
						if (!data.getGpioLevel().equals(GpioLevel.NA)) {
							MessageDialog.openInformation(getShell(), Messages.Message_Warning, NLS.bind(Messages.PinDemuxComposite_GpioValue, data.getGpioName(), data.getGpioLevel()));
							validateFlag = false;
							return validateFlag;
						}
					} else if (data.getGpioDirection().equals(GpioDirection.Output)) {
						if (data.getGpioLevel().equals(GpioLevel.NA)) {
							MessageDialog.openInformation(getShell(), Messages.Message_Warning, NLS.bind(Messages.PinDemuxComposite_GpioValue, data.getGpioName(), data.getGpioLevel()));
							validateFlag = false;
							return validateFlag;
						}
					}
				}
			}
		}
		return validateFlag;
	}

	/**
	 * @param selectDemoName 选择的demo名
	 * @param regBinData 数据源
	 * @param binDataName 数据源名称
	 * @param type 选择的导入类型
	 */
	public void refreshDemoInfoToUI(String selectDemoName, Object regBinData, String binDataName, ImportMode type) {
		// Stored so the combo listener can call back with the same demo and data.
		this.currentDemoName = selectDemoName;
		this.currentRegBinData = regBinData;
		this.currentBinDataName = binDataName;
		// Select only switches the startup within the current load, so the mode of that load is
		// kept.
		if (!type.equals(ImportMode.Select)) {
			this.dataSource = type;
		}
		// Read before any branch changes the combo, so it is the startup the user has just chosen.
		String comboStartupStr = comboStartup.getText();
		// Chips other than the two tested by name keep a register list for each startup in the
		// flash map, so a startup switch refills from the existing model instead of reloading.
		if (!RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") && !RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")) {
			// dataSource equals type whenever type is not Select, so in effect only a Demo load
			// takes this branch.
			if (type.equals(ImportMode.Demo) || (dataSource.equals(ImportMode.Demo) && !type.equals(ImportMode.Select)) ) {
				CreateInitialPinDemux(selectDemoName, type);
			} else if (type.equals(ImportMode.Select)) {
				// The previous selection, because the listener has not yet updated the index.
				String lastSelectStarup = comboStartup.getItem(lastSelIndexForStartup);
				savePinMuxDrvToMap(comboStartupStr, lastSelectStarup);

				// Refills pinDemuxInfo for the newly chosen startup, then rebuilds the GPIO rows
				// from the registers flagged as GPIO, in register-list order.
				excelData.fillPinDemuxInfo(comboStartupStr, pinDemuxInfo, false, comboStartup.getItems());
				setPinDemuxRegisterInfos(pinDemuxInfo.getPinDemuxRegisterList());
				// 查找 GPIO的引脚名称
				List<String> selectGPIO = new ArrayList<String>();
				for (int i = 0; i < pinDemuxRegisterInfos.size(); i++) {
					PinDemuxRegisterInfo pinDemuxRegisterInfo = pinDemuxRegisterInfos.get(i);
					if (null != pinDemuxRegisterInfo && pinDemuxRegisterInfo.isGpio()) {
						String gpioID = genGpioID(pinDemuxRegisterInfo.getPinMuxFunction(), pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinDemuxRegisterInfo.getPinMuxRegName());
						selectGPIO.add(gpioID);
					}
				}
				gpioParams = new ArrayList<GpioData>();
				map = pinDemuxInfo.getGpioMap();
				for (int j = 0; j < selectGPIO.size(); j++) {
					gpioParams.add(map.get(selectGPIO.get(j)));
				}
			} else if (type.equals(ImportMode.ImportBin) || importDataStartup.equals(comboStartupStr)) {
				String startUp = "";
				// An import prefers an "emmc" entry, matched case-insensitively, and otherwise the
				// first combo item. A combo still empty (no demo imported yet) takes the template's
				// startups first; only a template without any falls back to "spi".
				if (0 == comboStartup.getItemCount() && null != ExcelDataHelper.getParsedMainData().getStartupList()) {
					comboStartup.setItems(listToArray(ExcelDataHelper.getParsedMainData().getStartupList()));
				}
				if (0 < comboStartup.getItemCount()) {
					boolean isExistEmmc = false;
					int emmcIndex = 0;
					// For example, items {"spi", "nand", "EMMC"} give emmcIndex 2, so the import
					// uses "EMMC"; without an emmc entry it would use "spi".
					for (int i = 0; i < comboStartup.getItems().length; i++) {
						String startup = comboStartup.getItems()[i];
						if (startup.equalsIgnoreCase("emmc")) {
							isExistEmmc = true;
							emmcIndex = i;
							break;
						}
					}
					if (isExistEmmc) {
						startUp = comboStartup.getItem(emmcIndex);
					} else {
						startUp = comboStartup.getItem(0);
					}
					// Remembered so that later refreshes can tell whether the combo still shows
					// the imported startup.
					importDataStartup = startUp;
				} else {
					startUp = "spi";
					importDataStartup = startUp;
				}
				CreatePinDemuxImportData(regBinData, selectDemoName, startUp);
			} else if (!importDataStartup.equals(comboStartupStr)) {
				CreateInitialPinDemux(selectDemoName, type);
			}
		} else {
			// After a Demo load, a Select call reloads the demo for the new startup.
			if (type.equals(ImportMode.Demo) || (dataSource.equals(ImportMode.Demo) && type.equals(ImportMode.Select))) {
				CreateInitialPinDemux(selectDemoName, type);
			} else if (type.equals(ImportMode.ImportBin) || importDataStartup.equals(comboStartup.getText())) {
				// The startup comes from the data name, namely the segment right after the last
				// one containing "layers", with the part from the first dot removed. For example,
				// "x_4layers_nand.bin" gives the segment "nand.bin" and the startup "nand".
				String[] names = binDataName.split("_");
				String selectStartup = null;
				int layersIndex = 0;
				for (int i = 0; i < names.length; i++) {
					if (names[i].indexOf(LAYERS) > 0) {
						layersIndex = i;
					}
					if (i == layersIndex + 1) {
						selectStartup = names[i];
					}
				}
				String startUp = null;
				if(selectStartup.split("\\.").length > 1){
					startUp = selectStartup.split("\\.")[0];
				}else{
					startUp = selectStartup;
				}
				importDataStartup = startUp;
				CreatePinDemuxImportData(regBinData, selectDemoName, startUp);
				
			} else if (!importDataStartup.equals(comboStartup.getText())) {
				CreateInitialPinDemux(selectDemoName, type);
			}
		}
		// Sorted by the elements' natural order, in place, then shown; every branch above has
		// reassigned or refilled the list first.
		Collections.sort(pinDemuxRegisterInfos);
		registerTableViewer.setInput(pinDemuxRegisterInfos);
		registerTableViewer.refresh();
		// Null when the Excel data is in the V135 format, since no GPIO table was built.
		if (null != gpioTableViewer) {
			gpioTableViewer.setInput(gpioParams);
			gpioTableViewer.refresh();
		}
		clearNeedSaveAfterLoad();
	}

	/**
	 * 切换启动方式时，把PinMux State及PinMux Drv的修改保存
	 * @param comboStartupStr
	 *              选择的类型
	 * @param lastSelectStarup
	 *              上次选择的
	 */
	private void savePinMuxDrvToMap(String comboStartupStr, String lastSelectStarup) {
		// 把PinMux State及PinMux Drv的修改保存
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = pinDemuxInfo.getPinDemuxRegisterList();
		// Copies each GPIO row's direction and level back onto the map entry with the same ID,
		// skipping null rows and IDs absent from the map, before the model is refilled for the new
		// startup.
		Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
		// 保存gpio的修改
		if (null != gpioParams) {
			for (int i = 0; i < gpioParams.size(); i++) {
				GpioData needSaveGpioData = gpioParams.get(i);
				if (null != needSaveGpioData) {
					String gpioID = needSaveGpioData.getGpioId();
					GpioData gpioData = pinDemuxInfo.getGpioMap().get(gpioID);
					if (null != gpioData) {
						gpioData.setGpioDirection(needSaveGpioData.getGpioDirection());
						gpioData.setGpioLevel(needSaveGpioData.getGpioLevel());
					}
				}
			}
		}

		if (!comboStartupStr.equalsIgnoreCase(lastSelectStarup)) {
			if (pinDemuxForFlashMap.containsKey(lastSelectStarup)) {
				ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterInfoList = pinDemuxForFlashMap.get(lastSelectStarup);
				for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegisterInfoList) {
					String pinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
					String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
					String pinMuxModuleName = pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName();
					for (PinDemuxRegisterInfo needSavePinDemuxRegister : pinDemuxRegisterList) {
						String needSavePinMuxRegName = needSavePinDemuxRegister.getPinMuxRegName();
						String needSavePinMuxFunction = needSavePinDemuxRegister.getPinMuxFunction();
						String needSavePinMuxModuleName = needSavePinDemuxRegister.getPinDemuxHead().getPinMuxModuleName();
						String flagStr = pinMuxRegName + pinMuxModuleName;
						String needSaveFlagStr = needSavePinMuxRegName + needSavePinMuxModuleName;
						if (flagStr.equalsIgnoreCase(needSaveFlagStr)) {
							if (!pinMuxFunction.equalsIgnoreCase(needSavePinMuxFunction)) {
								pinDemuxRegisterInfo = needSavePinDemuxRegister;
							}
						}
					}
				}
			}

		}

		// 保存pin_mux_drv
		if (pinDemuxForFlashMap.containsKey("pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> pinMuxDrvRegList = pinDemuxForFlashMap.get("pin_mux_drv");
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinMuxDrvRegList) {
				String pinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
				String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
				for (PinDemuxRegisterInfo needSavePinDemuxRegister : pinDemuxRegisterList) {
					String needSavePinMuxRegName = needSavePinDemuxRegister.getPinMuxRegName();
					String needSavePinMuxFunction = needSavePinDemuxRegister.getPinMuxFunction();
					if (pinMuxRegName.equalsIgnoreCase(needSavePinMuxRegName)) {
						if (!pinMuxFunction.equalsIgnoreCase(needSavePinMuxFunction)) {
							pinDemuxRegisterInfo = needSavePinDemuxRegister;
						}
					}
				}
			}
		}
		// 保存fp_pin_mux_drv
		if (pinDemuxForFlashMap.containsKey("fp_pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> fpPinMuxDrvRegList = pinDemuxForFlashMap.get("fp_pin_mux_drv");
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : fpPinMuxDrvRegList) {
				String fpPinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
				String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
				for (PinDemuxRegisterInfo needSavePinDemuxRegister : pinDemuxRegisterList) {
					String needSavePinMuxRegName = needSavePinDemuxRegister.getPinMuxRegName();
					String needSavePinMuxFunction = needSavePinDemuxRegister.getPinMuxFunction();
					if (fpPinMuxRegName.equalsIgnoreCase(needSavePinMuxRegName)) {
						if (!pinMuxFunction.equalsIgnoreCase(needSavePinMuxFunction)) {
							pinDemuxRegisterInfo = needSavePinDemuxRegister;
						}
					}
				}
			}
		}
	}

	/**
	 * Selects the combo item for customStartup, first by an exact match ignoring case, then by the
	 * first item containing it (case-sensitive); for example, "emmc" matches "emmc_8bit" when no
	 * item is exactly "emmc". If neither matches, the selection and lastSelIndexForStartup stay as
	 * they were. An empty combo is first filled from the template's startup list.
	 */
	private void CreatePinDemuxImportData(Object regBinData, String selectDemoName, String customStartup) {
		parsedMainData = ExcelDataHelper.getParsedMainData();
		if (1 <= comboStartup.getItems().length) {
			String[] starups = comboStartup.getItems();
			boolean updateStartupSuccess = false;
			for (int i = 0; i < starups.length; i++) {
				if (starups[i].equalsIgnoreCase(customStartup)) {
					comboStartup.select(i);
					lastSelIndexForStartup = i;
					updateStartupSuccess = true;
					break;
				}
			}
			if (!updateStartupSuccess) {
				for (int i = 0; i < starups.length; i++) {
					if (starups[i].contains(customStartup)) {
						comboStartup.select(i);
						lastSelIndexForStartup = i;
						break;
					}
				}
			}
		} else {
			ArrayList<String> startupList = parsedMainData.getStartupList();
			if (null != startupList) {
				comboStartup.setItems(listToArray(startupList));
				String[] starups = comboStartup.getItems();
				boolean updateStartupSuccess = false;
				for (int i = 0; i < starups.length; i++) {
					if (starups[i].equalsIgnoreCase(customStartup)) {
						comboStartup.select(i);
						lastSelIndexForStartup = i;
						updateStartupSuccess = true;
						break;
					}
				}
				if (!updateStartupSuccess) {
					for (int i = 0; i < starups.length; i++) {
						if (starups[i].contains(customStartup)) {
							comboStartup.select(i);
							lastSelIndexForStartup = i;
							break;
						}
					}
				}
			}
		}

		// Two loads of the same template are made. The first is matched against the bin data and
		// has its heads updated, and the second is kept as originalDemuxInfo. originalDemuxInfo
		// must be set before processing, because the two-argument overload reads its GPIO map.
		excelData = ExcelDataHelper.getExcelData();
		if (!RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") && !RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")) {
			PinDemuxInfo processPinDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, comboStartup.getItems(), customStartup, false, false);
			originalDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, comboStartup.getItems(), customStartup, false, true);
			// getSelectionIndex is -1 when nothing is selected; the callee then treats the first
			// startup as current.
			processImportPinDemuxInfo(processPinDemuxInfo, regBinData, comboStartup.getItems(), comboStartup.getSelectionIndex());
		} else {
			PinDemuxInfo processPinDemuxInfo = excelData.loadOriginalPinDemuxInfo(selectDemoName, customStartup);
			originalDemuxInfo = excelData.loadOriginalPinDemuxInfo(selectDemoName, customStartup);
			processImportPinDemuxInfo(processPinDemuxInfo, regBinData);
		}
	}

	/**
	 *  根据bin数据按启动方式生成引脚信息
	 * @param processPinDemuxInfo 解析原数据
	 * @param binData bin数据源
	 * @param startups 启动方式列表
	 * @param startupSelectIndex 当前选择的启动方式下标
	 * @return PinDemuxInfo
	 */
	private PinDemuxInfo processImportPinDemuxInfo(PinDemuxInfo processPinDemuxInfo, Object binData, String[] startups, int startupSelectIndex) {
		if (startupSelectIndex == -1) {
			startupSelectIndex = 0;
		}
		List<String> selectGPIO = new ArrayList<String>();
		pinDemuxInfo = new PinDemuxInfo();
		Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
		Map<String, ArrayList<PinDemuxRegisterInfo>> originalPinDemuxForFlashMap = processPinDemuxInfo.getPinDemuxForFlashMap();
		if (binData instanceof BinFile) {
			BinFile binDataObj = (BinFile) binData;
			// Item flags are reset on the whole file before any lookup in this pass.
			binDataObj.resetItemFlags(binDataObj);
		}
		// GPIO entries from every startup go into the map, but the seven-argument overload
		// collects row IDs only for the selected startup.
		for (int startupIndex = 0; startupIndex < startups.length; startupIndex++) {
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegList;
			ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();

			String startup = startups[startupIndex];
			if (originalPinDemuxForFlashMap.containsKey(startup)) {
				pinDemuxRegList = originalPinDemuxForFlashMap.get(startup);
				for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegList) {
					PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
					pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
					selectGpioDataByBin(binData, pinDemuxHead, pinDemuxRegisterInfo, selectGPIO, registerList, startup, startups[startupSelectIndex]);
				}
			}
			pinDemuxForFlashMap.put(startup, registerList);

		}
		// The list is put under its key only from inside the loop, so an empty template list
		// leaves "pin_mux_drv" absent from the new map; the same holds for "fp_pin_mux_drv" below.
		if (originalPinDemuxForFlashMap.containsKey("pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> pinDemuxRegList = originalPinDemuxForFlashMap.get("pin_mux_drv");
			ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegList) {
				PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
				pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
				selectGpioDataByBin(binData, pinDemuxHead, pinDemuxRegisterInfo, selectGPIO, registerList);
				pinDemuxForFlashMap.put("pin_mux_drv", registerList);
			}

		}

		if (originalPinDemuxForFlashMap.containsKey("fp_pin_mux_drv")) {
			ArrayList<PinDemuxRegisterInfo> fpPinDemuxRegList = originalPinDemuxForFlashMap.get("fp_pin_mux_drv");
			ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
			for (PinDemuxRegisterInfo pinDemuxRegisterInfo : fpPinDemuxRegList) {
				PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
				pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
				selectGpioDataByBin(binData, pinDemuxHead, pinDemuxRegisterInfo, selectGPIO, registerList);
				pinDemuxForFlashMap.put("fp_pin_mux_drv", registerList);
			}

		}
		// Builds the visible register list of pinDemuxInfo for the selected startup from the
		// per-startup map filled above.
		excelData.fillPinDemuxInfo(startups[startupSelectIndex], pinDemuxInfo, false, comboStartup.getItems());
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = pinDemuxInfo.getPinDemuxRegisterList();
		pinDemuxInfo.setPinDemuxRegisterList(pinDemuxRegisterList);
		pinDemuxRegisterInfos = pinDemuxInfo.getPinDemuxRegisterList();
		map = pinDemuxInfo.getGpioMap();
		gpioParams = new ArrayList<GpioData>();
		for (int j = 0; j < selectGPIO.size(); j++) {
			gpioParams.add(map.get(selectGPIO.get(j)));
		}

		return pinDemuxInfo;
	}

	/**
	 * 
	 * 把解析原数据 和 bin数据 分离开 
	 * @param processPinDemuxInfo 解析原数据
	 * @param binData  bin数据源
	 * @return PinDemuxInfo
	 */
	private PinDemuxInfo processImportPinDemuxInfo(PinDemuxInfo processPinDemuxInfo, Object binData) {
		List<String> selectGPIO = new ArrayList<String>();
		pinDemuxInfo = new PinDemuxInfo();
		ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
		if (binData instanceof BinFile) {
			BinFile binDataObj = (BinFile) binData;
			binDataObj.resetItemFlags(binDataObj);
		}
		for (int i = 0; i < processPinDemuxInfo.getPinDemuxRegisterList().size(); i++) {
			PinDemuxHead head = processPinDemuxInfo.getPinDemuxRegisterList().get(i).getPinDemuxHead();
			PinDemuxRegisterInfo registerInfo = processPinDemuxInfo.getPinDemuxRegisterList().get(i);
			registerInfo.setPinDemuxHead(head);
			selectGpioDataByBin(binData, head, registerInfo, selectGPIO, registerList);
		}
		pinDemuxInfo.setPinDemuxRegisterList(registerList);
		pinDemuxRegisterInfos = pinDemuxInfo.getPinDemuxRegisterList();
		map = pinDemuxInfo.getGpioMap();
		// 把原始数据里的gpio补充到已经选择出来的gpioMap里
		Map<String, GpioData> originalMap = originalDemuxInfo.getGpioMap();
		// Fills in GPIOs of the original data that the bin did not select. Entries already in the
		// map are kept, and keys are the GPIO IDs, as everywhere else.
		addGpio(map, originalMap);

		gpioParams = new ArrayList<GpioData>();
		for (int j = 0; j < selectGPIO.size(); j++) {
			gpioParams.add(map.get(selectGPIO.get(j)));
		}

		return pinDemuxInfo;
	}
	
	/**
	 * 
	 * 给指定的map,添加originalMap里面map的值
	 * 
	 * @param map
	 *            给这个map 添加值
	 * @param originalMap
	 *            从这个originalMap里面取值,给参数map赋值
	 */
	public void addGpio(Map<String, GpioData> map, Map<String, GpioData> originalMap) {
		Collection<GpioData> c = originalMap.values();
		for (Iterator<GpioData> iterator = c.iterator(); iterator.hasNext();) {
			GpioData gpio = iterator.next();
			String name = gpio.getGpioId();
			GpioData temp = map.get(name);
			if (null == temp) {
				map.put(name, gpio);
			}
		}
	}

	/**
	 * 给pinDemuxInfo赋值
	 * @param binDataObj 
	 */
	private void selectGpioDataByBin(Object binDataObj, PinDemuxHead head, PinDemuxRegisterInfo registerInfo, List<String> selectGPIO, ArrayList<PinDemuxRegisterInfo> registerList) {
		int mAddress = 0;
		if (binDataObj instanceof RegbinFile) {
			// One lookup by absolute address, start bit and value, so any item found counts as a
			// match without a separate value comparison.
			mAddress = head.getPinMuxBaseAddress() + registerInfo.getPinMuxOffsetAddress();
			RegbinFile regBinData = (RegbinFile) binDataObj;
			int value = registerInfo.getPinMuxValue();
			int bit = registerInfo.getRegStartBit();
			RegBinItem item = regBinData.findItemByAddressBitValue(mAddress, bit, value);
			if (null != item) {
				RegAccess action = null;
				// READ access is checked before WRITE. The item's wait setting for that access
				// becomes the normal-boot flag, and its required setting becomes the
				// standby-wakeup flag.
				if (item.canAccess(RegAccess.READ)) {
					action = RegAccess.READ;
				} else if (item.canAccess(RegAccess.WRITE)) {
					action = RegAccess.WRITE;
				}
				if (null != action) {
					head.setExeForNormalBoot(item.isWaitEnabled(action));
					head.setExeForStandyWakeup(item.isRequired(action));
				}
				
				if (registerInfo.getPinMuxFunction().toUpperCase().startsWith("GPIO")) {
					String function = registerInfo.getPinMuxFunction();
					GpioData gpio = null;
					ArrayList<GpioData> gpioData = excelData.getGpioList();
					// The template GPIO is found by an exact name match with the function. A GPIO
					// present in the bin data is an Output, with value 0 meaning Low and 1 meaning
					// High; any other value leaves the level as a new GpioData has it.
					for (int j = 0; j < gpioData.size(); j++) {
						if (gpioData.get(j).getGpioName().equals(function)) {
							gpio = new GpioData();
							gpio.setGpioName(function);
							int gpioDataAbsoluteAddr = gpioData.get(j).getGpioAbsoluteAddr();
							// bin文件中存在该gpio地址的数据时为输出
							RegBinItem gpioItem = regBinData.findItemByAddress(gpioDataAbsoluteAddr);
							if (null == gpioItem) {
								gpio.setGpioDirection(GpioDirection.Input);
								gpio.setGpioLevel(GpioLevel.NA);
							} else {
								gpio.setGpioDirection(GpioDirection.Output);
								if (gpioItem.getValue() == 0) {
									gpio.setGpioLevel(GpioLevel.Low);
								} else if (gpioItem.getValue() == 1) {
									gpio.setGpioLevel(GpioLevel.High);
								}
							}
							
							gpio.setPinDemuxHead(head);
							int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
							gpio.setGpioGroupAddress(gpioGroupAddress);
							// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
							String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
							gpio.setGpioId(gpioID);
							pinDemuxInfo.putGpio(gpioID, gpio);
							selectGPIO.add(gpioID);
							break;
						}
					}
				}
				registerList.add(registerInfo);
			}
		} else if (binDataObj instanceof CfgBinData) {
			mAddress = head.getPinMuxBaseAddress();
			CfgBinData cfgBinData = (CfgBinData) binDataObj;
			int offsetAddr = registerInfo.getPinMuxOffsetAddress();
			int startBit = registerInfo.getRegStartBit();
			// The item is found by base address, offset and start bit. The head's flags are set
			// from the item's module even when the value then fails to match.
			RegItem cfgBin = cfgBinData.findCfgBinItem(mAddress, offsetAddr, startBit);
			if (null != cfgBin) {

				RegBlock module = cfgBin.getModule();
				// WAKEUP marks the register for standby wakeup only, INIT for normal boot only. Any
				// other module type marks it for both paths.
				if (module.getType() == ModuleType.WAKEUP) {
					head.setExeForStandyWakeup(true);
					head.setExeForNormalBoot(false);
				} else if (module.getType() == ModuleType.INIT) {
					head.setExeForStandyWakeup(false);
					head.setExeForNormalBoot(true);
				} else {
					head.setExeForStandyWakeup(true);
					head.setExeForNormalBoot(true);
				}

				int value = registerInfo.getPinMuxValue();
				// Only a register whose template value equals the bin value counts as selected.
				if (cfgBin.getValue() == value) {
					if (registerInfo.getPinMuxFunction().toUpperCase().startsWith("GPIO")) {

						String function = registerInfo.getPinMuxFunction();
						GpioData gpio = null;
						ArrayList<GpioData> gpioData = excelData.getGpioList();
						for (int j = 0; j < gpioData.size(); j++) {
							if (gpioData.get(j).getGpioName().equals(function)) {
								gpio = new GpioData();
								gpio.setGpioName(function);
								int gpioDataAbsoluteAddr = gpioData.get(j).getGpioAbsoluteAddr();
								RegItem gpioCfgBin = cfgBinData.findCfgBinItem(baseAddr, gpioDataAbsoluteAddr, 0);
								if (null != gpioCfgBin) {
									gpio.setGpioDirection(GpioDirection.Output);
									if (gpioCfgBin.getValue() == 0) {
										gpio.setGpioLevel(GpioLevel.Low);
									} else if (gpioCfgBin.getValue() == 1) {
										gpio.setGpioLevel(GpioLevel.High);
									}
								} else {
									gpio.setGpioDirection(GpioDirection.Input);
									gpio.setGpioLevel(GpioLevel.NA);
								}
								gpio.setPinDemuxHead(head);
								int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
								gpio.setGpioGroupAddress(gpioGroupAddress);
								// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
								String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
								gpio.setGpioId(gpioID);
								pinDemuxInfo.putGpio(gpioID, gpio);
								selectGPIO.add(gpioID);
								break;
							}
						}
					}
					registerList.add(registerInfo);
				}
			}
		} else if (binDataObj instanceof BinFile) {
			mAddress = head.getPinMuxBaseAddress();
			BinFile binData = (BinFile) binDataObj;
			int offsetAddr = registerInfo.getPinMuxOffsetAddress();
			int startBit = registerInfo.getRegStartBit();
			int pinMuxValue = registerInfo.getPinMuxValue();
			RegAccess regReadOrWrite = registerInfo.getRegReadOrWrite();

			int absoluteAddr = mAddress + offsetAddr;
			int regBit = registerInfo.getRegBit();

			PinModuleType pinModuleType = registerInfo.getPinDemuxHead().getPinModuleType();
			// The lookup takes the absolute address (base plus offset) together with the raw
			// offset, start bit, bit width, expected value, access ordinal and module type.
			BinItem binItem = binData.findBinItemByAddr(absoluteAddr, offsetAddr, startBit, regBit, pinMuxValue, regReadOrWrite.ordinal(), pinModuleType);
			if (null != binItem) {
				BinModule module = binItem.getModule();
				if (null != module) {
					// When the item has a module head, its normal-boot, standby-wakeup and
					// normal-chip values pass through RegBinGenerator.toFlag, and its module type
					// replaces the head's.
					ModuleHead binModuleHead = module.getModuleHead();
					if (null != binModuleHead) {
						int normalBoot = binModuleHead.getNormalBoot();
						int standbyWakeup = binModuleHead.getStandbyWakeup();
						PinModuleType moduleType = binModuleHead.getModuleType();
						int normalChip = binModuleHead.getNormalChip();
						head.setExeForStandyWakeup(RegBinGenerator.toFlag(standbyWakeup));
						head.setExeForNormalBoot(RegBinGenerator.toFlag(normalBoot));
						head.setPinModuleType(moduleType);
						head.setPinNormalChip(RegBinGenerator.toFlag(normalChip));

					}
				}

				int value = registerInfo.getPinMuxValue();
				if (binItem.getValue() == value) {
					if (registerInfo.getPinMuxFunction().toUpperCase().startsWith("GPIO")) {

						String function = registerInfo.getPinMuxFunction();
						GpioData gpio = null;
						ArrayList<GpioData> gpioData = excelData.getGpioList();
						for (int j = 0; j < gpioData.size(); j++) {
							if (gpioData.get(j).getGpioName().equals(function)) {
								gpio = new GpioData();
								gpio.setGpioName(function);

								String gpioName = gpioData.get(j).getGpioName();
								// The GPIO data address is the group address plus the table value
								// for "GPIOX_" and the text after the last underscore. For
								// example, "GPIO3_5" gives the key "GPIOX_5" and start bit 5.
								String gpioStartBitStr = gpioName.substring(gpioName.lastIndexOf(UNDER_LINE) + UNDER_LINE.length());
								String gpioDataNumStr = "GPIOX_" + gpioStartBitStr;
								int gpioDataValue = GlobleInfo.getGpioXDataMap().get(gpioDataNumStr);

								int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
								int gpioDataAbsoluteAddr = gpioGroupAddress + gpioDataValue;
								int gpioStartBit = 0;
								// A suffix that is not a number prints the stack trace and uses
								// start bit 0.
								try {
									gpioStartBit = Integer.parseInt(gpioStartBitStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								// The lookup receives the address, its low byte as given by
								// BytesArrayUtils, the start bit and the register's head.
								BinItem gpioBinItem = binData.findGpioBinItem(gpioDataAbsoluteAddr, BytesArrayUtils.get1LowBytesFromInt(gpioDataAbsoluteAddr), gpioStartBit, registerInfo.getPinDemuxHead());
								if (null != gpioBinItem) {
									gpio.setGpioDirection(GpioDirection.Output);
									if (gpioBinItem.getValue() == 0) {
										gpio.setGpioLevel(GpioLevel.Low);
									} else if (gpioBinItem.getValue() == 1) {
										gpio.setGpioLevel(GpioLevel.High);
									}
								} else {
									gpio.setGpioDirection(GpioDirection.Input);
									gpio.setGpioLevel(GpioLevel.NA);
								}
								gpio.setPinDemuxHead(head);
								gpio.setGpioGroupAddress(gpioGroupAddress);
								// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
								String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
								gpio.setGpioId(gpioID);
								pinDemuxInfo.putGpio(gpioID, gpio);
								// An ID is collected once, even if several registers select the
								// same GPIO.
								if (!selectGPIO.contains(gpioID)) {
									selectGPIO.add(gpioID);
								}
								break;
							}
						}

					}

					registerList.add(registerInfo);

				}
			}
		}
	}

	/**
	 * 给pinDemuxInfo赋值
	 * @param binDataObj 
	 * @param curSelectStartup 
	 */
	private void selectGpioDataByBin(Object binDataObj, PinDemuxHead head, PinDemuxRegisterInfo registerInfo, List<String> selectGPIO, ArrayList<PinDemuxRegisterInfo> registerList, String startup, String curSelectStartup) {
		int mAddress = 0;
		if (binDataObj instanceof RegbinFile) {
			mAddress = head.getPinMuxBaseAddress() + registerInfo.getPinMuxOffsetAddress();
			RegbinFile regBinData = (RegbinFile) binDataObj;
			int regValue = registerInfo.getPinMuxValue();
			RegBinItem item = null;
			// The "spi" startup reads the item at the register's address; any other startup uses
			// findNextItemByAddress for the same address. The found item's value must then equal
			// the template value.
			if (startup.equalsIgnoreCase("spi")) {
				item = regBinData.findItemByAddress(mAddress);
			} else {
				item = regBinData.findNextItemByAddress(mAddress);
			}
			if (null != item) {
				int value = item.getValue();
				if (regValue == value) {
					RegAccess action = null;
					if (item.canAccess(RegAccess.READ)) {
						action = RegAccess.READ;
					} else if (item.canAccess(RegAccess.WRITE)) {
						action = RegAccess.WRITE;
					}
					if (null != action) {
						head.setExeForNormalBoot(item.isWaitEnabled(action));
						head.setExeForStandyWakeup(item.isRequired(action));
					}

					String function = registerInfo.getPinMuxFunction();
					if (function.toUpperCase().startsWith("GPIO")) {
						GpioData gpio = null;
						ArrayList<GpioData> gpioData = excelData.getGpioList();
						for (int j = 0; j < gpioData.size(); j++) {
							if (gpioData.get(j).getGpioName().equals(function)) {
								gpio = new GpioData();
								gpio.setGpioName(function);
								int gpioDataAbsoluteAddr = gpioData.get(j).getGpioAbsoluteAddr();
								RegBinItem gpioItem = regBinData.findItemByAddress(gpioDataAbsoluteAddr);
								if (null == gpioItem) {
									gpio.setGpioDirection(GpioDirection.Input);
									gpio.setGpioLevel(GpioLevel.NA);
								} else {
									gpio.setGpioDirection(GpioDirection.Output);
									if (gpioItem.getValue() == 0) {
										gpio.setGpioLevel(GpioLevel.Low);
									} else if (gpioItem.getValue() == 1) {
										gpio.setGpioLevel(GpioLevel.High);
									}
								}

								gpio.setPinDemuxHead(head);
								int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
								gpio.setGpioGroupAddress(gpioGroupAddress);
								// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
								String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
								gpio.setGpioId(gpioID);
								pinDemuxInfo.putGpio(gpioID, gpio);
								if (!selectGPIO.contains(gpioID)) {
									// Only the selected startup's GPIOs become table rows, each ID
									// at most once.
									if (curSelectStartup.equalsIgnoreCase(startup)) {
										selectGPIO.add(gpioID);
									}
								}
								break;
							}
						}
					}

					registerList.add(registerInfo);
				}
			}
		} else if (binDataObj instanceof CfgBinData) {
			mAddress = head.getPinMuxBaseAddress();
			CfgBinData cfgBinData = (CfgBinData) binDataObj;
			int offsetAddr = registerInfo.getPinMuxOffsetAddress();
			int startBit = registerInfo.getRegStartBit();
			RegItem cfgBin = cfgBinData.findCfgBinItem(mAddress, offsetAddr, startBit);
			if (null != cfgBin) {

				RegBlock module = cfgBin.getModule();
				// Same flag mapping as in the five-argument overload: WAKEUP is standby only, INIT is
				// normal boot only, and other types are both.
				if (module.getType() == ModuleType.WAKEUP) {
					head.setExeForStandyWakeup(true);
					head.setExeForNormalBoot(false);
				} else if (module.getType() == ModuleType.INIT) {
					head.setExeForStandyWakeup(false);
					head.setExeForNormalBoot(true);
				} else {
					head.setExeForStandyWakeup(true);
					head.setExeForNormalBoot(true);
				}

				int value = registerInfo.getPinMuxValue();
				if (cfgBin.getValue() == value) {
					if (registerInfo.getPinMuxFunction().toUpperCase().startsWith("GPIO")) {

						String function = registerInfo.getPinMuxFunction();
						GpioData gpio = null;
						ArrayList<GpioData> gpioData = excelData.getGpioList();
						for (int j = 0; j < gpioData.size(); j++) {
							if (gpioData.get(j).getGpioName().equals(function)) {
								gpio = new GpioData();
								gpio.setGpioName(function);
								int gpioDataAbsoluteAddr = gpioData.get(j).getGpioAbsoluteAddr();
								RegItem gpioCfgBin = cfgBinData.findCfgBinItem(baseAddr, gpioDataAbsoluteAddr, 0);
								if (null != gpioCfgBin) {
									gpio.setGpioDirection(GpioDirection.Output);
									if (gpioCfgBin.getValue() == 0) {
										gpio.setGpioLevel(GpioLevel.Low);
									} else if (gpioCfgBin.getValue() == 1) {
										gpio.setGpioLevel(GpioLevel.High);
									}
								} else {
									gpio.setGpioDirection(GpioDirection.Input);
									gpio.setGpioLevel(GpioLevel.NA);
								}

								gpio.setPinDemuxHead(head);

								int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
								gpio.setGpioGroupAddress(gpioGroupAddress);
								// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
								String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
								gpio.setGpioId(gpioID);
								pinDemuxInfo.putGpio(gpioID, gpio);
								if (!selectGPIO.contains(gpioID)) {
									if (curSelectStartup.equalsIgnoreCase(startup)) {
										selectGPIO.add(gpioID);
									}
								}
								break;
							}
						}
					}
					registerList.add(registerInfo);
				}
			}
		} else if (binDataObj instanceof BinFile) {
			mAddress = head.getPinMuxBaseAddress();
			BinFile binData = (BinFile) binDataObj;
			int offsetAddr = registerInfo.getPinMuxOffsetAddress();
			int startBit = registerInfo.getRegStartBit();
			int pinMuxValue = registerInfo.getPinMuxValue();
			int absoluteAddr = mAddress + offsetAddr;
			RegAccess regReadOrWrite = registerInfo.getRegReadOrWrite();

			int regBit = registerInfo.getRegBit();
			PinModuleType pinModuleType = registerInfo.getPinDemuxHead().getPinModuleType();
			BinItem binItem = binData.findBinItemByAddr(absoluteAddr, offsetAddr, startBit, regBit, pinMuxValue, regReadOrWrite.ordinal(), pinModuleType);
			if (null != binItem) {
				BinModule module = binItem.getModule();
				if (null != module) {
					ModuleHead binModuleHead = module.getModuleHead();
					if (null != binModuleHead) {
						int normalBoot = binModuleHead.getNormalBoot();
						int standbyWakeup = binModuleHead.getStandbyWakeup();
						PinModuleType moduleType = binModuleHead.getModuleType();
						int normalChip = binModuleHead.getNormalChip();
						head.setExeForStandyWakeup(RegBinGenerator.toFlag(standbyWakeup));
						head.setExeForNormalBoot(RegBinGenerator.toFlag(normalBoot));
						head.setPinModuleType(moduleType);
						head.setPinNormalChip(RegBinGenerator.toFlag(normalChip));
					}
				}

				int value = registerInfo.getPinMuxValue();
				if (binItem.getValue() == value) {
					if (registerInfo.getPinMuxFunction().toUpperCase().startsWith("GPIO")) {

						String function = registerInfo.getPinMuxFunction();
						GpioData gpio = null;
						ArrayList<GpioData> gpioData = excelData.getGpioList();
						for (int j = 0; j < gpioData.size(); j++) {
							if (gpioData.get(j).getGpioName().equals(function)) {
								gpio = new GpioData();
								gpio.setGpioName(function);
								String gpioName = gpioData.get(j).getGpioName();
								String gpioStartBitStr = gpioName.substring(gpioName.lastIndexOf(UNDER_LINE) + UNDER_LINE.length());
								String gpioDataNumStr = "GPIOX_" + gpioStartBitStr;
								int gpioDataValue = GlobleInfo.getGpioXDataMap().get(gpioDataNumStr);

								int gpioGroupAddress = ExcelDataHelper.getExcelDataforImport().getGpioGroupMap().getGroupAddress(function);
								int gpioDataAbsoluteAddr = gpioGroupAddress + gpioDataValue;
								int gpioStartBit = 0;
								try {
									gpioStartBit = Integer.parseInt(gpioStartBitStr);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

								BinItem gpioBinItem = binData.findGpioBinItem(gpioDataAbsoluteAddr, BytesArrayUtils.get1LowBytesFromInt(gpioDataAbsoluteAddr), gpioStartBit, registerInfo.getPinDemuxHead());
								if (null != gpioBinItem) {
									gpio.setGpioDirection(GpioDirection.Output);
									if (gpioBinItem.getValue() == 0) {
										gpio.setGpioLevel(GpioLevel.Low);
									} else if (gpioBinItem.getValue() == 1) {
										gpio.setGpioLevel(GpioLevel.High);
									}
								} else {
									gpio.setGpioDirection(GpioDirection.Input);
									gpio.setGpioLevel(GpioLevel.NA);
								}

								gpio.setPinDemuxHead(head);
								gpio.setGpioGroupAddress(gpioGroupAddress);
								// 1、function函数的引脚复用函数名 2、引脚模块名称 3、引脚寄存器名称
								String gpioID = genGpioID(function, registerInfo.getPinDemuxHead().getPinMuxModuleName(), registerInfo.getPinMuxRegName());
								gpio.setGpioId(gpioID);
								pinDemuxInfo.putGpio(gpioID, gpio);

								// Only the selected startup's GPIOs become rows, even though every
								// matching startup's GPIO goes into the map.
								if (!selectGPIO.contains(gpioID)) {
									if (curSelectStartup.equalsIgnoreCase(startup)) {
										selectGPIO.add(gpioID);
									}
								}
								break;
							}
						}

					}

					registerList.add(registerInfo);

				}
			}
		} 
	}

	/**
	 * Loads a demo from the Excel data. A Demo load refills the combo with the template's startups
	 * and selects the demo's own startup (exact match ignoring case, then containment). Other
	 * modes keep the combo as it is. It then loads the working and original models for the combo's
	 * text and rebuilds the GPIO rows from the registers flagged as GPIO.
	 */
	private void CreateInitialPinDemux(String selectDemoName, ImportMode type) {
		// 获取逻辑数据
		parsedMainData = ExcelDataHelper.getDemoParsedMainData();
		excelData = ExcelDataHelper.getExcelData();
		if (null != parsedMainData) {
			ArrayList<String> startupList = parsedMainData.getStartupList();
			if (null != startupList) {
				if (type.equals(ImportMode.Demo)) {
					comboStartup.setItems(listToArray(startupList));
					String selectStartup = excelData.getSelectStartup(selectDemoName);
					String[] starups = comboStartup.getItems();
					boolean updateStartupSuccess = false;
					for (int i = 0; i < starups.length; i++) {
						if (starups[i].equalsIgnoreCase(selectStartup)) {
							comboStartup.select(i);
							lastSelIndexForStartup = i;
							updateStartupSuccess = true;
							break;
						}
					}
					if (!updateStartupSuccess) {
						for (int i = 0; i < starups.length; i++) {
							if (starups[i].contains(selectStartup)) {
								comboStartup.select(i);
								lastSelIndexForStartup = i;
								break;
							}
						}
					}
				}
			}
		}
		String starup = comboStartup.getText();
		// Without Excel data nothing is loaded, and the previous model, lists and rows stay in
		// place.
		if (null != excelData) {
			if (!RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") && !RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")) {
				// The same loader runs twice with different flag pairs: the first result is edited
				// by the tables, and the second stays as the reference for defaults.
				pinDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, comboStartup.getItems(), starup, true, false);
				originalDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, comboStartup.getItems(), starup, false, true);
			} else {
				pinDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, starup);
				originalDemuxInfo = excelData.loadOriginalPinDemuxInfo(selectDemoName, starup);
			}
			pinDemuxRegisterInfos = pinDemuxInfo.getPinDemuxRegisterList();
			// 查找 GPIO的引脚名称
			List<String> selectGPIO = new ArrayList<String>();
			for (int i = 0; i < pinDemuxRegisterInfos.size(); i++) {
				PinDemuxRegisterInfo pinDemuxRegisterInfo = pinDemuxRegisterInfos.get(i);
				if (null != pinDemuxRegisterInfo && pinDemuxRegisterInfo.isGpio()) {
					String gpioID = genGpioID(pinDemuxRegisterInfo.getPinMuxFunction(), pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinDemuxRegisterInfo.getPinMuxRegName());
					selectGPIO.add(gpioID);
				}
			}
			gpioParams = new ArrayList<GpioData>();
			map = pinDemuxInfo.getGpioMap();
			for (int j = 0; j < selectGPIO.size(); j++) {
				gpioParams.add(map.get(selectGPIO.get(j)));
			}
		}
	}

	/**
	 * @param parent 父容器
	 */
	private void CreatePinDemux(final Composite parent) {
		// Table 用于显示寄存器的复用函数，驱动能力，驱动速率
		Composite control = new Composite(parent, SWT.BORDER);

		TableColumnLayout tcl = new TableColumnLayout();
		control.setLayout(tcl);
		final GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.minimumHeight = 210;
		control.setLayoutData(layoutData);

		registerTableViewer = new TableViewer(control, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);
		registerTableViewer.getTable().setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, false, true));
		registerTableViewer.setContentProvider(new IStructuredContentProvider() {

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

			}

			@Override
			public void dispose() {

			}

			@Override
			public Object[] getElements(Object inputElement) {
				// Any Collection becomes the rows, and any other input, including null, gives an
				// empty table.
				if (inputElement instanceof Collection) {
					Collection<?> c = (Collection) inputElement;
					return c.toArray(new Object[c.size()]);
				}
				return new Object[0];
			}
		});

		registerTableViewer.setLabelProvider(new ITableLabelProvider() {

			@Override
			public void removeListener(ILabelProviderListener listener) {

			}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			@Override
			public void dispose() {

			}

			@Override
			public void addListener(ILabelProviderListener listener) {

			}

			@Override
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof PinDemuxRegisterInfo) {
					PinDemuxRegisterInfo pinDemux = (PinDemuxRegisterInfo) element;
					if (columnIndex == 0) {
						return pinDemux.getPinMuxRegName();
					} else if (columnIndex == 1) {
						return String.valueOf(pinDemux.getPinNum());
					} else if (columnIndex == 2) {
						String function = pinDemux.getPinMuxFunction();
						if (null == function) {
							function = "";
						}
						return function;
					} else if (columnIndex == 3) {
						return pinDemux.getPinMuxDriver();
					} else if (columnIndex == 4) {
						return pinDemux.getPinMuxSlewRate();
					} else if (columnIndex == 5) {
						// Pull text appears only in the V120 format and when set.
						if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
							if (null != pinDemux.getPinMuxPupd()) {
								return pinDemux.getPinMuxPupd();
							}
						}
					}
				}
				return "";
			}

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
		});

		Table table = registerTableViewer.getTable();
		// 显示头的title
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.addListener(SWT.EraseItem, new Listener() {

			@Override
			public void handleEvent(Event event) {
				handlePaintTableItem(event);
			}
		});
		// 设置第一列的文本为寄存器
		int minWidth = 10;

		int index = 0;

		TableColumn column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(registerColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));

		column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(registerColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));

		column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(registerColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));

		column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(registerColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));

		column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(registerColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));

		if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
			column = new TableColumn(table, SWT.CENTER, index);
			column.setResizable(false);
			column.setMoveable(true);
			column.setText(registerColumnNames[index++]);
			column.setAlignment(SWT.CENTER);
			tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));
		} else {
			// The index is advanced in the constructor here, so index is 6 after either branch and
			// the spacer lands after the data columns.
			column = new TableColumn(table, SWT.CENTER, index++);
			column.setResizable(false);
			column.setMoveable(true);
			column.setAlignment(SWT.CENTER);
			tcl.setColumnData(column, new ColumnWeightData(1, minWidth, true));
		}

		// 最后一列列是空
		column = new TableColumn(table, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		// These names are the property strings that getValue and modify compare against to know
		// which column is edited.
		registerTableViewer.setColumnProperties(registerColumnNames);

		registerTableViewer.setCellModifier(new ICellModifier() {

			/**
			 * canmodify the property
			 * 
			 */
			@Override
			public boolean canModify(Object element, String property) {
				// Every cell reports as editable, but only the Function column has a cell editor,
				// so only it opens for editing.
				return true;
			}

			@Override
			public Object getValue(Object element, String property) {
				PinDemuxRegisterInfo value = null;
				if (element instanceof PinDemuxRegisterInfo) {
					value = (PinDemuxRegisterInfo) element;
					if (property.equalsIgnoreCase(registerColumnNames[0])) {
						String name = value.getPinMuxRegName();
						return name;
					}
					if (property.equalsIgnoreCase(registerColumnNames[1])) {
						String name = String.valueOf(value.getPinNum());
						return name;
					}
					if (property.equalsIgnoreCase(registerColumnNames[2])) {
						// Functions are looked up by module, register name and pin number joined
						// with underscores; for example, module "M", register "R" and pin 7 give
						// "M_R_7". The shared combo editor's items are replaced with that row's
						// functions, and the current function's index is returned. As a side
						// effect, the row's GPIO flag is set from the "GPIO" prefix.
						String curRegInModule = value.getPinDemuxHead().getPinMuxModuleName() + UNDER_LINE + value.getPinMuxRegName() + UNDER_LINE + value.getPinNum();
						Map<String, List<FunctionParam>> registerFunction = GlobleInfo.getRegisterFunction();
						List<FunctionParam> functions = registerFunction.get(curRegInModule);
						// When the key has no functions, the editor keeps the previous row's items
						// and the index is 0.
						if (null != functions) {
							String[] functionNames = new String[functions.size()];
							for (int i = 0; i < functions.size(); i++) {
								String functionName = functions.get(i).getFunction();
								functionNames[i] = functionName;
							}
							functionCellEditor.setItems(functionNames);

							String[] items = functionCellEditor.getItems();
							String function = value.getPinMuxFunction();
							int i = 0;
							for (i = 0; i < items.length; i++) {
								if (function.equals(items[i])) {
									if (function.toUpperCase().startsWith("GPIO")) {
										value.setGpio(true);
									} else {
										value.setGpio(false);
									}
									return i;
								}
							}
							if (i == items.length) {
								return 0;
							}
						}
						return 0;
					}
					if (property.equalsIgnoreCase(registerColumnNames[3])) {
						String driver = value.getPinMuxDriver();
						if (null == driver) {
							driver = "";
						}
						return driver;
					}
					if (property.equalsIgnoreCase(registerColumnNames[4])) {
						String slewRate = value.getPinMuxSlewRate();
						if (null == slewRate) {
							slewRate = "";
						}
						return slewRate;
					}
					if (property.equalsIgnoreCase(registerColumnNames[5])) {
						if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
							String pinMuxPupd = value.getPinMuxPupd();
							if (null == pinMuxPupd) {
								pinMuxPupd = "";
							}
							return pinMuxPupd;
						}
					}
				}

				// Any other property returns the row object itself.
				return value;
			}

			@Override
			public void modify(Object element, String property, Object value) {
				PinDemuxRegisterInfo item = null;
				if (element instanceof TableItem) {
					item = (PinDemuxRegisterInfo) ((TableItem) element).getData();
					String itemMuxModule = null;
					String itemRegName = null;
					if (null != item) {
						itemMuxModule = item.getPinDemuxHead().getPinMuxModuleName();
						itemRegName = item.getPinMuxRegName();
					}
					if (property.equalsIgnoreCase(registerColumnNames[2])) {
						int index = (int) value;
						if (index == -1) {
							index = 0;
						}
						String selectFunction = functionCellEditor.getItems()[index];
						String oldValue = item.getPinMuxFunction();

						if (!oldValue.equalsIgnoreCase(selectFunction)) {
							if (null != pinDemuxRegisterInfos) {
								// A function already used by any register, matched exactly, is
								// refused with a warning, and the row is left unchanged.
								for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegisterInfos) {
									String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
									if (selectFunction.equals(pinMuxFunction)) {
										String regName = pinDemuxRegisterInfo.getPinMuxRegName();
										MessageDialog.openWarning(parent.getShell(), Messages.Message_Error, NLS.bind(Messages.PinDemuxComposite_SelectFunctionValue, selectFunction, regName));
										return;
									}
								}
								if (null != gpioParams) {
									// A function already listed as a GPIO row is refused too. The
									// register name in the warning is the first register using
									// that function, or null if none does.
									for (int j = 0; j < gpioParams.size(); j++) {
										if (null != gpioParams.get(j)) {
											String gpioName = gpioParams.get(j).getGpioName();
											if (null != gpioName) {
												if (gpioName.equals(selectFunction)) {
													String regName = null;
													if (null != pinDemuxRegisterInfos) {
														for (int i = 0; i < pinDemuxRegisterInfos.size(); i++) {
															if (pinDemuxRegisterInfos.get(i).getPinMuxFunction().equals(selectFunction)) {
																regName = pinDemuxRegisterInfos.get(i).getPinMuxRegName();
																break;
															}
														}
													}
													MessageDialog.openWarning(parent.getShell(), Messages.Message_Error, NLS.bind(Messages.PinDemuxComposite_SelectFunctionValue, selectFunction, regName));
													return;
												}
											}
										} else {
											System.out.println("null");
										}
									}

								}
								// Leaving a GPIO function drops its row from the GPIO table, and
								// makes it an input again, so the generators no longer drive it.
								if (oldValue.toUpperCase().startsWith("GPIO")) {
									// Iterates backwards so that removing an element does not skip
									// the one after it.
									for (int j = gpioParams.size() - 1; j >= 0; j--) {
										if (null != gpioParams.get(j) && gpioParams.get(j).getGpioName().equals(oldValue)) {
											gpioParams.get(j).setGpioDirection(GpioDirection.Input);
											gpioParams.get(j).setGpioLevel(GpioLevel.NA);
											gpioParams.remove(j);
										}
									}
								}
								// Entering a GPIO function adds its row from the working map, or
								// else from originalDemuxInfo, in which case the entry is also
								// copied into the working map. Nothing is added when map is null
								// or neither map has the ID.
								if (selectFunction.toUpperCase().startsWith("GPIO")) {
									if (null != map) {
										item.setGpio(true);
										if (null != pinDemuxInfo.getGpioMap()) {
											String gpioID = genGpioID(selectFunction, item.getPinDemuxHead().getPinMuxModuleName(), item.getPinMuxRegName());
											GpioData gpioData = pinDemuxInfo.getGpioMap().get(gpioID);
											if (null != gpioData) {
												gpioData.setGpioId(gpioID);
												gpioParams.add(gpioData);
											} else {
												gpioData = originalDemuxInfo.getGpioMap().get(gpioID);
												if (null != gpioData) {
													gpioData.setGpioId(gpioID);
													gpioParams.add(gpioData);
													pinDemuxInfo.getGpioMap().put(gpioID, gpioData);
												}
											}
										}
									}
								} else {
									item.setGpio(false);
								}
								if (null != gpioTableViewer) {
									gpioTableViewer.setInput(gpioParams);
								}
							}
							// Defaults for the new function come from the original register with
							// the same module, register name and function (all ignoring case).
							// Without one, the row keeps its old driver, slew rate, value and
							// pull.
							PinDemuxRegisterInfo originalRegisterInfo = null;
							if (null != originalDemuxInfo) {
								ArrayList<PinDemuxRegisterInfo> infos = originalDemuxInfo.getPinDemuxRegisterList();
								for (int j = 0; j < infos.size(); j++) {
									String pinMuxRegName = infos.get(j).getPinMuxRegName();
									String pinMuxModuleName = infos.get(j).getPinDemuxHead().getPinMuxModuleName();
									String pinMuxFunction = infos.get(j).getPinMuxFunction();
									if (itemMuxModule.equalsIgnoreCase(pinMuxModuleName)) {
										if (pinMuxFunction.equalsIgnoreCase(selectFunction)) {
											if (itemRegName.equalsIgnoreCase(pinMuxRegName)) {
												originalRegisterInfo = infos.get(j);
												break;
											}
										}
									}
								}
								if (null != originalRegisterInfo) {
									item.setPinMuxDriver(originalRegisterInfo.getPinMuxDriver());
									item.setPinMuxSlewRate(originalRegisterInfo.getPinMuxSlewRate());
									item.setPinMuxValue(originalRegisterInfo.getPinMuxValue());
									item.setPinMuxPupd(originalRegisterInfo.getPinMuxPupd());
								}else{
									System.out.println();
								}
							}
							// The function is set last, after the GPIO checks, which compare
							// against the old function.
							item.setPinMuxFunction(selectFunction);
							registerTableViewer.refresh();
						}
					}
				}
			}

		});
		// Created after the modifier; it sits at index 2 in the editors array to line up with the
		// Function column.
		functionCellEditor = new ComboBoxCellEditor(table, new String[] {}, SWT.CENTER | SWT.READ_ONLY);

		// 设置单元格编辑器
		registerTableViewer.setCellEditors(new CellEditor[] { null, null, functionCellEditor, null, null, null });

	}

	/**
	 * EraseItem handler shared by both tables. The hot state is always cleared. A selected row has
	 * each cell filled with the item's own background for that column and gets a red frame across
	 * the full client width; the colour is disposed and the GC colours are restored. The selected
	 * bit is then cleared so the native selection highlight is not drawn.
	 */
	protected void handlePaintTableItem(Event event) {
		// ignore the hot state
		event.detail = event.detail & ~SWT.HOT;

		// only selected rows get the red frame
		if ((event.detail & SWT.SELECTED) == 0) {
			return;
		}

		final Table table = (Table) event.widget;
		int clientWidth = table.getClientArea().width;

		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		Color oldBackground = gc.getBackground();
		// the cell gets the row's own colour in place of the selection colour
		gc.setBackground(((TableItem) event.item).getBackground(event.index));
		gc.fillRectangle(event.x, event.y, event.width, event.height);

		Color forecolor = new Color(null, new RGB(255, 0, 0));
		gc.setForeground(forecolor);

		// Drawn from x 0 for every cell event, so repainting any one cell redraws the whole row's
		// frame.
		gc.drawRectangle(0, event.y, clientWidth, event.height - 2);

		forecolor.dispose();
		gc.setForeground(oldForeground);
		gc.setBackground(oldBackground);

		// turn off the default selection drawing
		event.detail = event.detail & ~SWT.SELECTED;
	}

	/**
	 * @param parent
	 *            父容器
	 */
	private void CreateGPIO(Composite parent) {

		// Table 用于显示GPIO的方向和电平
		Composite controlGpio = new Composite(parent, SWT.BORDER);

		TableColumnLayout tclGpio = new TableColumnLayout();
		controlGpio.setLayout(tclGpio);
		final GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		layoutData.minimumHeight = 120;
		controlGpio.setLayoutData(layoutData);

		gpioTableViewer = new TableViewer(controlGpio, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL);

		gpioTableViewer.setContentProvider(new IStructuredContentProvider() {

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

			}

			@Override
			public void dispose() {

			}

			@Override
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof Collection) {
					Collection<?> c = (Collection) inputElement;
					return c.toArray(new Object[c.size()]);
				}
				return new Object[0];
			}
		});

		gpioTableViewer.setLabelProvider(new ITableLabelProvider() {

			@Override
			public void removeListener(ILabelProviderListener listener) {

			}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			@Override
			public void dispose() {

			}

			@Override
			public void addListener(ILabelProviderListener listener) {

			}

			@Override
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof GpioData) {
					GpioData gpio = (GpioData) element;
					if (columnIndex == 0) {
						return gpio.getGpioName();
					} else if (columnIndex == 1) {
						GpioDirection config = gpio.getGpioDirection();
						if (config.equals(GpioDirection.Input)) {
							return Messages.PinDemuxDirectionInput;
						} else if (config.equals(GpioDirection.Output)) {
							return Messages.PinDemuxDirectionOutput;
						}
					} else if (columnIndex == 2) {
						GpioLevel config = gpio.getGpioLevel();
						if (config.equals(GpioLevel.Low)) {
							return Messages.PinDemuxLevelLow;
						} else if (config.equals(GpioLevel.High)) {
							return Messages.PinDemuxLevelHigh;
						} else if (config.equals(GpioLevel.NA)) {
							return Messages.PinDemuxLevelNa;
						}
					}
				}
				return "";
			}

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}
		});

		Table gpioTable = gpioTableViewer.getTable();

		gpioTable.setHeaderVisible(true);
		gpioTable.setLinesVisible(true);

		gpioTable.addListener(SWT.EraseItem, new Listener() {

			@Override
			public void handleEvent(Event event) {
				handlePaintTableItem(event);
			}
		});

		int minWidth = 10;
		int index = 0;
		TableColumn column = new TableColumn(gpioTable, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(gpioColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(gpioColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setText(gpioColumnNames[index++]);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index++);
		column.setResizable(false);
		column.setMoveable(true);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index++);
		column.setResizable(false);
		column.setMoveable(true);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index++);
		column.setResizable(false);
		column.setMoveable(true);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(gpioTable, SWT.CENTER, index);
		column.setResizable(false);
		column.setMoveable(true);
		column.setAlignment(SWT.CENTER);
		tclGpio.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		gpioTableViewer.setColumnProperties(gpioColumnNames);

		gpioTableViewer.setCellModifier(new ICellModifier() {

			/**
			 * canmodify the property
			 * 
			 */
			@Override
			public boolean canModify(Object element, String property) {
				return true;
			}

			@Override
			public Object getValue(Object element, String property) {
				GpioData value = null;
				if (element instanceof GpioData) {
					value = (GpioData) element;
				}
				if (property.equals(gpioColumnNames[0])) {
					String name = value.getGpioName();
					if (null != name) {
						return name;
					}
					return "";
				} else if (property.equals(gpioColumnNames[1])) {
					GpioDirection config = value.getGpioDirection();
					if (config.equals(GpioDirection.Input)) {
						return 0;
					} else if (config.equals(GpioDirection.Output)) {
						return 1;
					}
					return 0;
				} else if (property.equals(gpioColumnNames[2])) {
					GpioDirection gpioDirection = value.getGpioDirection();
					GpioLevel config = value.getGpioLevel();
					updateLevelByDirection(gpioDirection);
					// 根据direction的值来填充level里的内容
					if (gpioDirection == GpioDirection.Output) {
						if (config.equals(GpioLevel.Low)) {
							return 0;
						} else if (config.equals(GpioLevel.High)) {
							return 1;
						}
					} else {
						if (config.equals(GpioLevel.NA)) {
							return 0;
						}
					}
					return 0;
				}
				return value;
			}

			@Override
			public void modify(Object element, String property, Object value) {
				GpioData item = null;
				if (element instanceof TableItem) {
					item = (GpioData) ((TableItem) element).getData();
				}
				if (property.equals(gpioColumnNames[1])) {
					Integer index = (Integer) value;
					if (index == -1) {
						index = 0;
					}
					String selectedDirection = directionCellEditor.getItems()[index];
					GpioDirection oldValue = item.getGpioDirection();
					if (!selectedDirection.equals(oldValue.name())) {
						if (selectedDirection.equals(Messages.PinDemuxDirectionInput)) {
							item.setGpioDirection(GpioDirection.Input);
						} else if (selectedDirection.equals(Messages.PinDemuxDirectionOutput)) {
							item.setGpioDirection(GpioDirection.Output);
						}
					}

					GpioLevel gpioLevel = item.getGpioLevel();

					if (selectedDirection.equalsIgnoreCase(Messages.PinDemuxDirectionOutput)) {
						levelCellEditor.setItems(new String[] { Messages.PinDemuxLevelLow, Messages.PinDemuxLevelHigh });// 可操作
						if (gpioLevel == GpioLevel.NA) {
							item.setGpioLevel(GpioLevel.Low);
						}
					} else {
						levelCellEditor.setItems(new String[] { Messages.PinDemuxLevelNa });// 不可操作
						if (gpioLevel != GpioLevel.NA) {
							item.setGpioLevel(GpioLevel.NA);
						}
					}

				} else if (property.equals(gpioColumnNames[2])) {
					Integer index = (Integer) value;
					if (index == -1) {
						index = 0;
					}
					// Indexes into the items the last getValue call set, so the label matches the
					// options that were shown for this row.
					String selectedLevel = levelCellEditor.getItems()[index];
					if (selectedLevel.equals(Messages.PinDemuxLevelNa)) {
						item.setGpioLevel(GpioLevel.NA);
					} else if (selectedLevel.equals(Messages.PinDemuxLevelLow)) {
						item.setGpioLevel(GpioLevel.Low);
					} else if (selectedLevel.equals(Messages.PinDemuxLevelHigh)) {
						item.setGpioLevel(GpioLevel.High);
					}
				}
				gpioTableViewer.refresh();
			}

			// Keeps the level choices consistent with the direction rule that checkAllValidValue
			// enforces.
			private void updateLevelByDirection(GpioDirection gpioDirection) {

				if (gpioDirection == GpioDirection.Output) {
					levelCellEditor.setItems(new String[] { Messages.PinDemuxLevelLow, Messages.PinDemuxLevelHigh });// 可操作
				} else {
					levelCellEditor.setItems(new String[] { Messages.PinDemuxLevelNa });// 不可操作
				}
			}

		});

		// Direction cell编辑器
		// 设置可选择项为input或output
		directionCellEditor = new ComboBoxCellEditor(gpioTable, new String[] { Messages.PinDemuxDirectionInput, Messages.PinDemuxDirectionOutput }, SWT.CENTER | SWT.READ_ONLY);
		// 设置默认只为N/A，不可操作
		levelCellEditor = new ComboBoxCellEditor(gpioTable, new String[] { Messages.PinDemuxLevelNa }, SWT.CENTER | SWT.READ_ONLY);

		gpioTableViewer.setCellEditors(new CellEditor[] { null, directionCellEditor, levelCellEditor, null });

	}

	/**
	 * Copies the list in order; an empty list gives an empty array.
	 */
	private String[] listToArray(ArrayList<String> list) {
		String[] resStrings = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String value = list.get(i);
			resStrings[i] = value;
		}
		return resStrings;
	}

	public Combo getComboStartup() {
		return comboStartup;
	}

	public TableViewer getRegisterTableViewer() {
		return registerTableViewer;
	}

	public TableViewer getGpioTableViewer() {
		return gpioTableViewer;
	}

	public ExcelData getExcelData() {
		return excelData;
	}

	public PinDemuxInfo getPinDemuxInfo() {
		return pinDemuxInfo;
	}

	public void setPinDemuxInfo(PinDemuxInfo pinDemuxInfo) {
		this.pinDemuxInfo = pinDemuxInfo;
	}

	/**
	 * Static access to the list shared by all instances; setPinDemuxRegisterInfos replaces it for
	 * every instance.
	 */
	public static ArrayList<PinDemuxRegisterInfo> getPinDemuxRegisterInfos() {
		return pinDemuxRegisterInfos;
	}

	public static void setPinDemuxRegisterInfos(ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterInfos) {
		PinDemuxComposite.pinDemuxRegisterInfos = pinDemuxRegisterInfos;
	}

	public Map<String, GpioData> getMap() {
		return map;
	}

	public void setMap(Map<String, GpioData> map) {
		this.map = map;
	}

	/**
	 * get the pinDemuxInfo from the excel before user edit
	 */
	public PinDemuxInfo getOriginalDemuxInfo() {
		return originalDemuxInfo;
	}

	public void setGpioParams(List<GpioData> gpioParams) {
		this.gpioParams = gpioParams;
	}

	public List<GpioData> getGpioParams() {
		return gpioParams;
	}

	/**
	 * Joins function, module name and register name with "+"; for example, "GPIO1_2", "M" and "R"
	 * give "GPIO1_2+M+R". Every lookup in the GPIO maps must pass the parts in this same order to
	 * hit the same key.
	 */
	public static String genGpioID(String function, String moduleName, String regName) {
		return function + "+" + moduleName + "+" + regName;
	}

}
