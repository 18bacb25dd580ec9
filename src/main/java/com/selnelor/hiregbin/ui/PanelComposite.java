/*
 * Builds and runs the main settings panel. It has a template-path row, a row of import buttons, a
 * custom table-name row and a tab folder holding a BaseSettingComposite and a PinDemuxComposite,
 * plus a MultiperTableComposite under the V120 reg format. Each import path (demo dialog, .config
 * text, .reg, .cfg, fastboot .bin) first passes the current parameters to tipNeedSaveData. It then
 * loads an ExcelData and RegbinConfig and pushes them into both child composites through
 * refreshDemoInfoToUI. The fields selectDemoName, customDemoName and customAddStr, with the name
 * label and text, hold the table name that getParam turns into the output file name.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.PinDemuxHead;
import com.selnelor.hiregbin.model.Setting;
import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.BytesUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.utility.TextReader;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;

import org.dom4j.DocumentException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;

import unnamed.RegAccess;
import unnamed.BaseRegisterInfo;
import unnamed.BinFile;
import unnamed.DemoInfo;
import unnamed.ExcelData;
import unnamed.GpioDirection;
import unnamed.GpioData;
import unnamed.GpioLevel;
import unnamed.ImportMode;
import unnamed.CfgBinData;
import unnamed.PinDemuxInfo;
import unnamed.PinDemuxRegisterInfo;
import unnamed.PreferenceHelper;
import unnamed.RegbinConfig;
import unnamed.RegbinFile;
import unnamed.TableInfo;

/**
 * Implements the hooks that AbstractBaseComposite declares (createControl, getParam, checkInfo,
 * checkAllValidValue, getPinDemuxParam) and keeps the widgets and name state that those hooks and
 * the import listeners share.
 */
public class PanelComposite extends AbstractBaseComposite {
	
	/**
	 * Indexed by excelData.getErrorType() when an import fails. ERROR_CODE_1 uses entry 0 followed
	 * by the register name alone. Any other type t uses entry t-1 followed by the sheet name and
	 * the register name in parentheses, so type 3 gives "Cannot find the module item: " plus sheet
	 * plus "(reg)".
	 */
	private static final String[] IMPORT_BIN_ERROR = {"Cannot find the data item: ", "Invalid value: ",
			"Cannot find the module item: ", "Cannot find the data item: ", "Invalid value: "};
	//DemoConfig
	public static final String CELL_KEY_DEMOCONFIG_DDRFREQ="DDRFreq";
	/**
	 * Key into a DemoInfo dynamic parameter map that yields the CPU frequency written into the
	 * special-series table name.
	 */
	public static final String CELL_KEY_DEMOCONFIG_CPUFREQ="CPUFreq";
	/**
	 * Parallel to CAPACITYTITLE_LIST: entry i of each array describes the same capacity. The
	 * per-channel title and the total agree, for example index 1 gives 1024M plus 512M, which is
	 * the 1536M at the same index.
	 */
	private static final String[] CAPACITYTITLE_TITLE_LIST = { "1024Mch0_1024Mch1", "1024Mch0_512Mch1", "512Mch0_512Mch1", "512Mch0_256Mch1", "256Mch0_256Mch1"};
	/**
	 * Total capacities used as the second element returned by getCapacityTitleList; index i
	 * matches the capacity string tested in that method's i-th branch, so "1GB" maps to index 2
	 * and "1024M".
	 */
	private static final String[] CAPACITYTITLE_LIST = { "2048M", "1536M", "1024M", "768M", "512M"};

	
	/**
	 * Stores setting in the inherited field again after the superclass constructor has returned.
	 */
	public PanelComposite(Composite parent, Setting setting) {
		super(parent, setting);
		this.setting = setting;
	}
	

	@Override
	protected Control createControl(Composite parent) {
		parent.setBackground(GlobleInfo.white);
		// Read once here and captured as final, so the demo and config import listeners work on
		// this instance rather than re-reading the helper at click time.
		final RegbinConfig parsedMainData = ExcelDataHelper.getDemoParsedMainData();
		ScrolledComposite scrolledCom=new ScrolledComposite(parent, SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		GridData scrolledGD=new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL);
		scrolledCom.setLayoutData(scrolledGD);
		scrolledCom.setExpandHorizontal(true);
		scrolledCom.setExpandVertical(true);
		// Scroll bars appear once the visible area is smaller than 1150 by 768 pixels, because the
		// content is stretched to fill but never shrunk below these sizes.
		scrolledCom.setMinWidth(1150);
		scrolledCom.setMinHeight(768);
		scrolledCom.setLayout(new GridLayout(1, false));
		Composite composite = new Composite(scrolledCom, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));
		scrolledCom.setContent(composite);

		Composite compositeTempFile = new Composite(composite, SWT.NONE);
		compositeTempFile.setLayout(new GridLayout(3, false));
		compositeTempFile.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		compositeTempFile.setBackground(GlobleInfo.white);
		
		Label labTempPath=new Label(compositeTempFile, SWT.NONE);
		labTempPath.setText(Messages.PanelComposite_TempPath);
		GridData labTempPathGD=new GridData();
		labTempPathGD.horizontalIndent=HORIZONTAL_0;
		labTempPath.setLayoutData(labTempPathGD);
		labTempPath.setBackground(GlobleInfo.white);
		
		final Text textTempFilePath = new Text(compositeTempFile, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.verticalIndent = 2;
		textTempFilePath.setLayoutData(gridData);
		
		// The field shows the template path held in preferences; it is disabled so the path
		// changes only through the Load button's view logic.
		String tempFilePath = PreferenceHelper.TempFileSettings.getTempFilePath();
		textTempFilePath.setText(tempFilePath);
		textTempFilePath.setToolTipText(tempFilePath);
		textTempFilePath.setEnabled(false);

		gridData = new GridData();
		gridData.widthHint = 130;
		final Button loadBtn = new Button(compositeTempFile, SWT.NONE);
		loadBtn.setText(Messages.PanelComposite_TempFile_Load);
		loadBtn.setLayoutData(gridData);
		loadBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Looks the RegbinView up in the active workbench page; when that view is not open
				// the button does nothing.
				IViewPart view = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(RegbinView.ID);
				if (view != null && view instanceof RegbinView) {
					RegbinView regbinView = (RegbinView) view;
					try {
						// keep asking until a template file has been chosen
						while (!regbinView.selectTempFile(true)) {
						}
						// The device is refreshed only when the view does not report that it is
						// closing; a DocumentException from the template selection is only
						// printed.
						if (!regbinView.isClose()) {
							regbinView.deviceChanged();
						}
					} catch (DocumentException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Writes back the same path that was read at build time, so the preference holds the value
		// shown in the field.
		PreferenceHelper.TempFileSettings.setTempFilePath(tempFilePath);
		
		Composite compositeImport = new Composite(composite, SWT.NONE);
		compositeImport.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		compositeImport.setBackground(GlobleInfo.white);
		compositeImport.setLayout(new GridLayout(4, false));

		btnDemoImport = new Button(compositeImport, SWT.NONE);
		btnDemoImport.setText(Messages.PanelComposite_DemoSettingImport);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 130;
		btnDemoImport.setLayoutData(gridData);
		
		// Demo import flow: build parameters with the .reg suffix and stop if tipNeedSaveData
		// returns true, open the demo dialog seeded with the current name state and stop on
		// cancel, then copy the dialog's names back, build the table name and refresh both tabs in
		// Demo mode.
		btnDemoImport.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {		
				BaseParam baseParam = new BaseParam();
				Object paramObj = getParam(baseParam, ".reg");
				if(tipNeedSaveData(paramObj)){
					return;
				}
				DemoTypeSelectDialog demoTypeSelectDialog = new DemoTypeSelectDialog(Display.getCurrent().getActiveShell(), parsedMainData, customAddStr, customDemoName, selectDemoName);
				int open = demoTypeSelectDialog.open();
				if(open != Window.OK){
					return;
				}
				// The current Excel data is switched to the main Excel data before the dialog
				// results are read, so it changes even if no demo name comes back.
				setCurrentExcelData(ExcelDataHelper.getExcelData());
				customAddStr = demoTypeSelectDialog.getCustomAddStr();
				customDemoName = demoTypeSelectDialog.getCustomDemoName();
				selectDemoName = demoTypeSelectDialog.getSelectDemoName();
				if(selectDemoName == null){
					return;
				}
				// The table name is built from the demo's DemoInfo row (see handleTableName); a
				// demo name missing from the list yields an empty name.
				String tableName = handleTableName(parsedMainData, selectDemoName);
				customDemoName = tableName;
				// The label now holds the whole generated name and the suffix field is emptied,
				// which is the state getParam expects for a fresh demo.
				labCustomDemoName.setText(customDemoName);
				textCustomDemoName.setText("");
				customAddStr = "";
				if(customAddStr==null||customAddStr.isEmpty()){
					customDemoName = tableName;
				}else{
					customDemoName =tableName+ "_" + customAddStr;
				}
				
				// Both child composites are rebuilt from the chosen demo, and the output buttons
				// are then re-enabled according to the CA selection in the base settings.
				baseSettingComposite.refreshDemoInfoToUI(baseComposite, parsedMainData, selectDemoName, ImportMode.Demo);
				pinDemuxComposite.refreshDemoInfoToUI(selectDemoName, null, null, ImportMode.Demo);
				importRefreshBtnState();
			}
		});
		
		ExcelData excelData = ExcelDataHelper.getExcelData();
		// The config-text import button exists only under the V120 reg format and outside the
		// special series, so btnImportConfig can stay null.
		if(ExcelDataHelper.isV120RegFomatVersion(excelData) && !RegbinView.isHi3716V550Series()){
			/* --------------------------------------------- */
			/* ------------- Import Config button ------------- */
			/* --------------------------------------------- */
			btnImportConfig = new Button(compositeImport, SWT.NONE);
			btnImportConfig.setText(Messages.PanelComposite_ConfigImport);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
			gridData.widthHint = 130;
			btnImportConfig.setLayoutData(gridData);
			
			btnImportConfig.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					BaseParam baseParam = new BaseParam();
					Object paramObj = getParam(baseParam, ".reg");
					if(tipNeedSaveData(paramObj)){
						return;
					}
					FileDialog fd = new FileDialog(getShell());
					fd.setFilterExtensions(new String[] { "*.config", "*.*" });
					String filePath = fd.open();
					if (filePath == null) {
						return;
					}
					// An empty path is treated as an invalid choice, while a cancelled dialog
					// (null) returns silently.
					if (filePath.length() <= 0) {
						MessageDialog.openInformation(getShell(), Messages.Message_Error, Messages.PanelComposite_TempFile_Isvalid);
						return;
					}
					//			        	判断路径中文件是否存在
					if(new File(filePath) != null){//路径不为空
						if(!new File(filePath).exists()){//判断文件是否存在
							MessageDialog.openError(getShell(), Messages.Message_HiRegBin, Messages.ValidityCheck_Import_param_isNull);
							return;
						}
					}
					try {
						TextReader textReader = new TextReader(filePath);
						// The demo name comes from the ConfigName key in the ConfigName section;
						// without it nothing is imported.
						String configDemoName = textReader.getValue("ConfigName", "ConfigName");
						if(configDemoName == null){
							MessageDialog.openError(getShell(), Messages.Message_HiRegBin, Messages.ValidityCheck_Import_param_isNull);
					        return;
						}
//						适配材料导入
						if(!(ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData()))){
							// Outside the V135 xls format, the first underscore-separated part
							// that contains "ddr" in any case is taken as the DDR part of the
							// name, for example "ddr4" in "demoA_x_ddr4_y".
							String[] names = configDemoName.split("_");
							String curDdrName = "";
							for (String name : names) {
								if(name.toLowerCase().contains("ddr")){
									curDdrName = name;
									break;
								}
							}
							// updateDdrNameAddFreq swaps a bare ddr3 or ddr4 part for the matching
							// demo's full DDR type; when no part contained "ddr" the empty part
							// comes back unchanged and the replace leaves the name as it was.
							String updateDdrNameAddFreq = updateDdrNameAddFreq(configDemoName, parsedMainData.getDemoList(), curDdrName);
							configDemoName = configDemoName.replace(curDdrName, updateDdrNameAddFreq);
						}
//						解析demo数据
						refreshDemoInfoByConfig(parsedMainData, configDemoName);
//          		 根据config解析可配参
						refreshConfigurableParamByConfig(textReader);
//						mac
						refreshMacByConfig(textReader);
//          		 PhyAddress
						refreshPhyAddressByConfig(textReader);
//          		 GpioGroupNum
						refreshGpioGroupNumByConfig(textReader);
//						Gpio Bits
						refreshGpioBitsByConfig(textReader);
//						Startup
						refreshStartupByConfig(textReader);
//						pinux
						refreshPinMuxByConfig(textReader);
//            		 DdrPhy
						if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
							// The DDR PHY combo is set from the file only under the V135 xls
							// format, matching where handleTableName reads the PHY channel.
							refreshDdrPhyByConfig(textReader);
						}
					} catch (IOException e1) {
						// An IO failure and a null reached while reading the file both end in the
						// same import error dialog.
						e1.printStackTrace();
						MessageDialog.openError(getShell(), Messages.Message_HiRegBin, Messages.ValidityCheck_Import_param_isNull);
					} catch (NullPointerException e2) {
						e2.printStackTrace();
						MessageDialog.openError(getShell(), Messages.Message_HiRegBin, Messages.ValidityCheck_Import_param_isNull);
					}
				}


			});
		}
		
		
		/* --------------------------------------------- */
		/* ------------- Import RegBin button ------------- */
		/* --------------------------------------------- */
		btnImportRegBin = new Button(compositeImport, SWT.NONE);
		btnImportRegBin.setText(Messages.PanelComposite_Import_From_RegBin);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
		gridData.widthHint = 130;
		btnImportRegBin.setLayoutData(gridData);
		
		btnImportRegBin.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
		        // RegBin import waits until the view reports that the Excel data for import has
		        // loaded.
		        if (!RegbinView.isLoadImportExcelDataSuccess()) {
					MessageDialog.openInformation(getShell(), Messages.Message_Warning, Messages.PanelComposite_Wait_Import_ExcelData_Load_Success);
					return;
				}
				BaseParam baseParam = new BaseParam();
				Object paramObj = getParam(baseParam, ".reg");
				if(tipNeedSaveData(paramObj)){
					return;
				}
				// The button state and the current Excel data are updated after the dialog even
				// when the user cancelled or the file was rejected.
				openRegBinFile();
				importRefreshBtnState();
				setCurrentExcelData(ExcelDataHelper.getExcelDataforImport());
			}
		});
		
		// Under the V120 reg format the row gets a Make RegBin button; otherwise it gets the
		// CfgBin and fastboot import buttons instead.
		if(ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())){
//			make button
			setBtnMakeRegBin(new Button(compositeImport, SWT.NONE));
	        getBtnMakeRegBin().setText(Messages.AbstractBaseComposite_MakeRegBin);
	        gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
	        gridData.widthHint = 130;
	        getBtnMakeRegBin().setLayoutData(gridData);
	        MakeRegBinListener makeRegBin = new MakeRegBinListener(); 
	        getBtnMakeRegBin().addListener(SWT.Selection, makeRegBin);
		}else{
			/* --------------------------------------------- */
			/* ------------- Import CfgBin button -------------- */
			/* --------------------------------------------- */
			btnImportCfgBin= new Button(compositeImport, SWT.NONE);
			btnImportCfgBin.setText(Messages.PanelComposite_Import_From_CfgBin);
			gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
			gridData.widthHint = 130;
			btnImportCfgBin.setLayoutData(gridData);
			
			btnImportCfgBin.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
			        if (!RegbinView.isLoadImportExcelDataSuccess()) {
						MessageDialog.openInformation(getShell(), Messages.Message_Warning, Messages.PanelComposite_Wait_Import_ExcelData_Load_Success);
						return;
					}
					BaseParam baseParam = new BaseParam();
					Object paramObj = getParam(baseParam, ".reg");
					if(tipNeedSaveData(paramObj)){
						return;
					}
					// Same guard sequence as the RegBin import, then the .cfg file is loaded
					// through CfgBinData.
					openCfgBinFile();
					importRefreshBtnState();
					setCurrentExcelData(ExcelDataHelper.getExcelDataforImport());
				}
			});
			
			/* --------------------------------------------- */
			/* ------------- Import fastboot button ------------- */
			/* --------------------------------------------- */
			btnImportFastbootBin = new Button(compositeImport, SWT.NONE);
	        btnImportFastbootBin.setText(Messages.PanelComposite_Import_From_Fastboot);
	        gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER|GridData.GRAB_HORIZONTAL);
	        gridData.widthHint = 130;
	        btnImportFastbootBin.setLayoutData(gridData);
	        
	        btnImportFastbootBin.addSelectionListener(new SelectionAdapter() {
	        	public void widgetSelected(SelectionEvent e) {
			        if (!RegbinView.isLoadImportExcelDataSuccess()) {
						MessageDialog.openInformation(getShell(), Messages.Message_Warning, Messages.PanelComposite_Wait_Import_ExcelData_Load_Success);
						return;
					}
					BaseParam baseParam = new BaseParam();
					Object paramObj = getParam(baseParam, ".reg");
					if(tipNeedSaveData(paramObj)){
						return;
					}
	        		// Extracts and imports the register table stored inside a fastboot image; see
	        		// openRegBinFromFastboot for the two format branches.
	        		openRegBinFromFastboot();
	        		importRefreshBtnState();
					setCurrentExcelData(ExcelDataHelper.getExcelDataforImport());
	            }
	        });
		}

		/* --------------------------------------------- */
		/* ------------- custom demoname ------------- */
		/* --------------------------------------------- */
		Composite customNameComposite = new Composite(composite, SWT.NONE);
		customNameComposite.setLayout(new GridLayout(3, false));
		customNameComposite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		customNameComposite.setBackground(GlobleInfo.white);
		
		Label labCustomTableName = new Label(customNameComposite, SWT.NONE);
		labCustomTableName.setText(Messages.PanelComposite_CustomRegTableName);
		GridData labCustomTableNameGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		labCustomTableName.setLayoutData(labCustomTableNameGD);
		labCustomTableName.setBackground(GlobleInfo.white);
		
		labCustomDemoName = new Label(customNameComposite, SWT.NONE);
		labCustomDemoName.setText("");
		GridData customDemoNameGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		customDemoNameGD.widthHint = 700;
		labCustomDemoName.setLayoutData(customDemoNameGD);
		labCustomDemoName.setBackground(GlobleInfo.white);
		// The tooltip is taken from the label while it is still empty, so it does not follow later
		// name changes.
		labCustomDemoName.setToolTipText(labCustomDemoName.getText());
		
		textCustomDemoName = new Text(customNameComposite, SWT.BORDER);
		final GridData textCustomDemoNameGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		textCustomDemoNameGD.widthHint = 300;
		// The suffix is capped at TEXT_LIMIT_32 characters and starts with the placeholder text in
		// gray.
		textCustomDemoName.setTextLimit(TEXT_LIMIT_32);
		textCustomDemoName.setText(Messages.PanelComposite_CustomName);
		textCustomDemoName.setForeground(GlobleInfo.gray);
		textCustomDemoName.setLayoutData(textCustomDemoNameGD);
		// The suffix field is hidden, but getParam, checkAllValidValue and the config import still
		// read and write it.
		textCustomDemoName.setVisible(false);
		// Colors the text gray while it equals the placeholder (ignoring case) and black
		// otherwise; customAddStr mirrors every change, including the placeholder itself.
		textCustomDemoName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				String text = textCustomDemoName.getText();
				if(text == null){
					return;
				}
				if(text.equalsIgnoreCase(Messages.PanelComposite_CustomName)){
					textCustomDemoName.setForeground(GlobleInfo.gray);
				}else{
					textCustomDemoName.setForeground(GlobleInfo.black);
				}
				customAddStr = textCustomDemoName.getText();				
			}
		});
		textCustomDemoName.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				// On leaving an empty field the placeholder is put back, so the field is never
				// left blank after focus moves away.
				String text = textCustomDemoName.getText();
				if(text.isEmpty() || text.equalsIgnoreCase("")){
					textCustomDemoName.setText(Messages.PanelComposite_CustomName);
					textCustomDemoName.setForeground(GlobleInfo.gray);
					textCustomDemoName.update();
				}
			}
			@Override
			public void focusGained(FocusEvent e) {
				String text = textCustomDemoName.getText();
				// On entering the field the placeholder is cleared so the user types into an empty
				// box.
				if(text.equalsIgnoreCase(Messages.PanelComposite_CustomName)){
					textCustomDemoName.setText("");
					textCustomDemoName.update();
				}
			}
		});
		
		Label labVersion = new Label(customNameComposite, SWT.NONE);
		labVersion.setText(Messages.PanelComposite_Tabel_Version);
		GridData labVersionGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		labVersion.setLayoutData(labVersionGD);
		labVersion.setBackground(GlobleInfo.white);
		
		// Holds the table version that getParam passes on; it is filled elsewhere through
		// getLabDemoVersion.
		labDemoVersion = new Label(customNameComposite, SWT.NONE);
		GridData labDemoVersionGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		labDemoVersion.setText("");
		labDemoVersion.setLayoutData(labDemoVersionGD);
		labDemoVersion.setBackground(GlobleInfo.white);
		/* --------------------------------------------- */
		/* ------------------- tabFolder ------------------ */
		/* --------------------------------------------- */
		
		tabComposite = new Composite(composite, SWT.NONE);
		GridData tabCompositeGD = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL);
		tabComposite.setLayoutData(tabCompositeGD);
		tabComposite.setLayout(new GridLayout(1,false));
		tabComposite.setBackground(GlobleInfo.white);

		tabFolder = new TabFolder(tabComposite, SWT.NONE);
		GridData layoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL);
		tabFolder.setLayoutData(layoutData);
		tabFolder.setLayout(new GridLayout(1, false));

		// The base tab scrolls below 1150 by 380 pixels; its content composite uses a FillLayout
		// so BaseSettingComposite takes the whole area.
		baseScrolledComposite = new ScrolledComposite(tabFolder, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		baseScrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		baseScrolledComposite.setBackground(GlobleInfo.white);
		baseScrolledComposite.setExpandHorizontal(true);
		baseScrolledComposite.setExpandVertical(true);
		baseScrolledComposite.setMinWidth(1150);
		baseScrolledComposite.setMinHeight(380);
		baseScrolledComposite.setLayout(new GridLayout(1, true));
		
		baseSettingItem = new TabItem(tabFolder, SWT.NONE);
		baseSettingItem.setText(Messages.PanelComposite_BaseSetting);
		baseSettingItem.setControl(baseScrolledComposite);

		baseComposite = new Composite(baseScrolledComposite, SWT.NONE);
		baseComposite.setLayout(new FillLayout());
		baseComposite.setBackground(GlobleInfo.white);
		baseScrolledComposite.setContent(baseComposite);
		// The base settings composite receives the current selectDemoName and this panel, so it
		// starts from whatever demo was chosen before construction.
		baseSettingComposite = new BaseSettingComposite(baseComposite, setting, selectDemoName, this);
		baseSettingComposite.setLayout(new FillLayout());
		baseSettingComposite.setBackground(GlobleInfo.white);

		pinDemuxItem = new TabItem(tabFolder, SWT.NONE);
		pinDemuxItem.setText(Messages.PanelComposite_PinReuseSetting);
		pinDemuxScrolledCom = new ScrolledComposite(tabFolder, SWT.H_SCROLL | SWT.V_SCROLL);
		pinDemuxScrolledCom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		pinDemuxScrolledCom.setBackground(GlobleInfo.white);
		pinDemuxScrolledCom.setExpandHorizontal(true);
		pinDemuxScrolledCom.setExpandVertical(true);
		pinDemuxScrolledCom.setMinWidth(1150);
		pinDemuxScrolledCom.setMinHeight(380);
		pinDemuxScrolledCom.setLayout(new GridLayout(1, false));
		pinDemuxItem.setControl(pinDemuxScrolledCom);

		pinComposite = new Composite(pinDemuxScrolledCom, SWT.NONE);
		pinComposite.setLayoutData(new FillLayout());
		pinComposite.setLayout(new GridLayout(1, false));
		pinComposite.setBackground(GlobleInfo.white);
		pinDemuxScrolledCom.setContent(pinComposite);
		// The pin mux composite shares the name label with this panel.
		pinDemuxComposite = new PinDemuxComposite(pinComposite, setting, labCustomDemoName);

	
		pinDemuxComposite.setLayout(new GridLayout(1, false));
		pinDemuxComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));
	
		/* --------------------------------------------- */
		/* ------------ MultiperTableComposite --------------- */
		/* --------------------------------------------- */
        excelData = ExcelDataHelper.getExcelData();
        if(excelData != null){
	        if(ExcelDataHelper.isV120RegFomatVersion(excelData)){
		        if (ExcelDataHelper.getExcelData().getConfig() != null && ExcelDataHelper.getExcelData().getConfig().getTableInfoList() != null) {
					setMultiperTableComposite(new MultiperTableComposite(composite, SWT.NULL, ExcelDataHelper.getExcelData().getConfig().getTableInfoList(),this));
					multiperTableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
					multiperTableComposite.setBackground(GlobleInfo.white);
				}
	        }
        }
		// Links the panel to the plugin's context help ID.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.selnelor.hiregbin.hiregbin_context");

		return composite;
	}

	/**
	 * Sets the four output buttons from the CA radio choice. NoCA enables replace fastboot, make
	 * RegBin and export Excel and disables make CfgBin; CA enables all but replace fastboot. With
	 * neither selected nothing changes, and if both were selected the CA branch runs last and
	 * wins.
	 */
	protected void importRefreshBtnState() {
		if(baseSettingComposite.getBtnNoCA() != null){
        	if (!baseSettingComposite.isDisposed()) {
        		if(baseSettingComposite.getBtnNoCA().getSelection()){
        			setBtnReplaceFastbootEnable(true);
        			setBtnMakeRegBinEnable(true);
        			setBtnMakeCfgBinEnable(false);
        			setBtnExportExcelEnable(true);
        		}
			}
		}
        if(baseSettingComposite.getBtnCA() != null){
        	if (!baseSettingComposite.isDisposed()) {
    			if(baseSettingComposite.getBtnCA().getSelection()){
    				setBtnReplaceFastbootEnable(false);
    				setBtnMakeRegBinEnable(true);
    				setBtnMakeCfgBinEnable(true);
    				setBtnExportExcelEnable(true);
        		}
			}
		}
	}

	/**
	 * Special-series layout: demo, layers, "cpu" plus CPU frequency, DDR type with dashes turned
	 * into underscores, total capacity, per-channel title and startup. For capacity "1GB", type
	 * "A-B", layers L, frequency 800 and startup S this gives
	 * "D_L_cpu800_A_B_1024M_512Mch0_512Mch1_S". An unknown capacity leaves the builder untouched.
	 */
	private String handleTableNameHi3751V550(DemoInfo demoBaseParam, StringBuilder result, String demoName) {
		String ddrCapacity = demoBaseParam.getDdrCapacity();
		//格式化容量内容
		List<String> capacityTitleList = getCapacityTitleList(ddrCapacity);
		String ddrPCBLayers = demoBaseParam.getDdrPCBLayers();
		Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
		String cpuFreq = dynamicParamMap.get(CELL_KEY_DEMOCONFIG_CPUFREQ);
		String startup = demoBaseParam.getStartup();
		String ddrType = demoBaseParam.getDdrType();
		if (capacityTitleList.size() > 0) {
			result.append(demoName).append("_").append(ddrPCBLayers).append("_")
			.append("cpu").append(cpuFreq).append("_")
			.append(ddrType.replace("-", "_")).append("_")
			.append(capacityTitleList.get(1)).append("_")
			.append(capacityTitleList.get(0)).append("_")
			.append(startup);
		}
		return result.toString();
	}

	/**
	 * Returns null when no parsed data exists. Otherwise it uses the first demo whose name matches
	 * ignoring case and builds demo_chip_type_capacity_buswidth_layers, with the startup appended
	 * for three chips. It returns an empty string when no demo matches.
	 */
	private String handleTableName(RegbinConfig parsedMainData, String demoName) {
		StringBuilder result = new StringBuilder();
		if(parsedMainData == null){
			return null;
		}
		ArrayList<DemoInfo> chipBaseParamList = parsedMainData.getDemoList();
		for (DemoInfo demoBaseParam : chipBaseParamList) {
			if(demoName.equalsIgnoreCase(demoBaseParam.getDemoName())){
				String chipName = demoBaseParam.getChipName();
				if(chipName.isEmpty()){
					// A blank chip name is replaced by the first CHIP_NAME_SIZE characters of the
					// demo name, which must be at least that long.
					chipName = demoName.substring(0, CHIP_NAME_SIZE);
				}
				// the Hi3716V550 series uses its own table name layout
				if (RegbinView.isHi3716V550Series()) {
					return handleTableNameHi3751V550(demoBaseParam, result, demoName);
				}
				
				String ddrBuswidth = demoBaseParam.getDdrBuswidth();
				String ddrPCBLayers = demoBaseParam.getDdrPCBLayers();
				String demoType = demoBaseParam.getDemoType();
				String ddrCapacity = demoBaseParam.getDdrCapacity();
				String startup = demoBaseParam.getStartup();
				result.append(demoName).append("_");
				result.append(chipName).append("_");
				result.append(demoType).append("_");
				// Under the V135 xls format the capacity part is the PHY channel plus the capacity
				// whose map key has the same channel suffix. Both keys are cut after their first
				// underscore: PHY "phy_A" and entry "Cap_A" with value "1GB" append "A1GB_". With
				// no matching key no capacity part is added.
				if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
					final String curDdrPhy = demoBaseParam.getDdrPhy();
					Map<String, String> map = demoBaseParam.getDynamicParamMap();
					Set<Entry<String, String>> entrySet = map.entrySet();
					for (Entry<String, String> entity : entrySet) {
						final String key = entity.getKey();
						if(key.indexOf("_") == -1 || curDdrPhy.indexOf("_") == -1){
							continue;
						}
						final String keyChannel = key.substring(key.indexOf("_") + "_".length());
						final String phyChannel = curDdrPhy.substring(curDdrPhy.indexOf("_") + "_".length());
						if(keyChannel.equalsIgnoreCase(phyChannel)){
							final String curDdrCapacity = entity.getValue();
							final String curDdrCapacityInfo = phyChannel + curDdrCapacity; 
							result.append(curDdrCapacityInfo).append("_");
							break;
						}
					}
				}else{
					result.append(ddrCapacity).append("_");
				}
				result.append(ddrBuswidth).append("_");
				result.append(ddrPCBLayers);
				// Only the three chips named here get the startup mode as the last part of the
				// name.
				if (RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410") || 
						RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420") ||
						RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV330")) {
					result.append("_");
					result.append(startup);
				}
				break;
			}
		}
		return result.toString();
	}

	@Override
	protected Object getParam(BaseParam baseParam, String regOrCfg){
		String labCustomDemoNameValue = labCustomDemoName.getText().trim();
		labCustomDemoNameValue = labCustomDemoNameValue.substring(labCustomDemoNameValue.indexOf(":") + ":".length());
		String text = textCustomDemoName.getText();
		// With an empty suffix field a trailing underscore is dropped from the label text; a real
		// suffix is appended with no separator, and the placeholder counts as no suffix.
		if (text == null || text.isEmpty()) {
			if (labCustomDemoNameValue.endsWith("_")) {
				labCustomDemoNameValue = labCustomDemoNameValue.substring(0, labCustomDemoNameValue.lastIndexOf("_"));
			}
			customDemoName = labCustomDemoNameValue.trim();
		} else {
			if(!text.equalsIgnoreCase(Messages.PanelComposite_CustomName)){
				customDemoName = labCustomDemoNameValue + textCustomDemoName.getText();
			}else{
				customDemoName = labCustomDemoNameValue;
			}
		}
		// Normalizes the extension: "D_C_" becomes "D_C.reg", "D_C" gets ".reg" appended, and
		// "abc_.reg" loses the underscore before the extension to become "abc.reg". An empty name
		// is left empty.
		if(!customDemoName.isEmpty()){
			if(customDemoName.endsWith("_")){
				customDemoName = customDemoName.substring(0, customDemoName.lastIndexOf("_"));
			}
			if (!customDemoName.endsWith(regOrCfg)) {
				customDemoName = customDemoName.concat(regOrCfg);
			} else {
				if (customDemoName.substring(0, customDemoName.lastIndexOf(regOrCfg)).endsWith("_")) {
					customDemoName = customDemoName.substring(0, customDemoName.lastIndexOf("_")).concat(regOrCfg);
				}
			}
		}
		String tableVersion = labDemoVersion.getText();
		// When the label shows the no-version text, a .reg output takes its version from the Excel
		// configuration instead.
		if(tableVersion.equals(Messages.PanelComposite_Cfg_NoVersion)&&regOrCfg.equalsIgnoreCase(".reg"))
			tableVersion = ExcelDataHelper.getExcelData().getConfig().getTableVersion();
		
		// The startup is copied only when the pin mux composite and its startup combo both exist
		// and are not disposed.
		if (pinDemuxComposite != null && !pinDemuxComposite.isDisposed()
				&& pinDemuxComposite.getComboStartup() != null && !pinDemuxComposite.getComboStartup().isDisposed()) {
			String startup = pinDemuxComposite.getComboStartup().getText();
			baseParam.setSelectStartup(startup);
		}
		baseParam.setCustomDemoName(customDemoName);
		baseParam.setPinDemuxInfo(getPinDemuxParam());
		baseParam.setTableVersion(tableVersion);
		return baseSettingComposite.getParam(baseParam, regOrCfg);
	}

	@Override
	protected boolean checkInfo(Object objParam) {
		return true;
	}

	@Override
	protected boolean checkAllValidValue() {
		// The suffix is checked only when it is neither empty nor the placeholder. It is rejected
		// if the Chinese pattern finds a match anywhere, or if the whole text does not match
		// EnglishAndNumberPattern.
		if(textCustomDemoName != null && !textCustomDemoName.isDisposed() ){
			String customDemoName = textCustomDemoName.getText();
			if(customDemoName == null || customDemoName.equalsIgnoreCase(Messages.PanelComposite_CustomName) || customDemoName.isEmpty()){
			}else{
				Matcher matcher = ChinesePattern.matcher(customDemoName);
				if (matcher.find()) {
					MessageDialog.openWarning(getShell(), Messages.Message_Warning, Messages.CustomDemoNameIsInvalid);
					return false;
				}
				if(!EnglishAndNumberPattern.matcher(customDemoName).matches()){
					MessageDialog.openWarning(getShell(), Messages.Message_Warning, Messages.CustomDemoNameIsInvalid);
					return false;
				}
			}
		}
		
		// The base settings are validated before the pin mux settings, and the first failure stops
		// the check.
		boolean bool = true;
		bool = baseSettingComposite.checkAllValidValue();
		if(!bool){
			return false;
		}
		bool = pinDemuxComposite.checkAllValidValue();
		if(!bool){
			return false;
		}
		return bool;
	}
	
	public String getSelectDemoName() {
		return selectDemoName;
	}

	public void setSelectDemoName(String selectDemoName) {
		this.selectDemoName = selectDemoName;
	}

	/**
	 * Imports a fastboot image. Under V120 the image's form tables fill the multi-table list and
	 * the default or first extra table is imported. Otherwise a register-table slice is copied to
	 * a temporary file and loaded as a RegbinFile. On an import error with access NONE the tabs
	 * are refreshed before the warning, and both branches refresh them again at the end.
	 */
	protected void openRegBinFromFastboot() {
		FileDialog fd = new FileDialog(getShell());
		fd.setFilterExtensions(new String[] { "*.bin", "*.*" });
		String filePath = fd.open();
		if(filePath == null){
			return;
		}
		
		final File file = new File(filePath);
		if(file != null && !file.exists()){
			MessageDialog.openError(getShell(), Messages.Message_Error, Messages.MultiperTableComposite_import_reg_file_is_not_exist);
			return;
		}
		if(ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())){
			// getBinDataFromBoot shows its own error dialogs, so a false result returns quietly
			// here.
			if(!getBinDataFromBoot(filePath)){
				return;
			}
			lastInputBoot = filePath;
			if(multiperTableComposite != null){
				List<TableInfo> multiperTableList = multiperTableComposite.getMultiperTableList();
				if(multiperTableList != null && !multiperTableList.isEmpty()){
					// Row 0 holds the default form; when that form is marked unsupported
					// (multi-form images), row 1 is imported instead.
					TableInfo defaultMultiperTable = multiperTableList.get(0);
					BinFile binData = null;
					if(defaultMultiperTable.isSupported()){
						binData = defaultMultiperTable.getBinData();
					}else{
						binData = multiperTableList.get(1).getBinData();
					}
					if (binData != null){
						ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
						if (excelData == null) {
							MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
							return;
						}
						RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
						// The BinFile overload of importData takes the bin data before the parsed
						// data; the RegbinFile overload in the other branch takes them the other
						// way round.
						if (!excelData.importData(excelData, binData, pmd, true)) {
							BaseRegisterInfo reg = excelData.getErrorRegister();
							if (reg == null) {
								MessageDialog.openError(getShell(), "Error", Messages.ImportFileFormatError);
								return;
							}
							if (reg.getRegReadOrWrite() == RegAccess.NONE) {
								baseSettingComposite.refreshDemoInfoToUI(baseComposite,pmd, ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), ImportMode.ImportBin);
								pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), binData, binData.getHead().getDeviceName(), ImportMode.ImportBin);
								multiperTableComposite.redraw();
							}
							String errorStr;
							if (excelData.getErrorType() == ExcelData.ERROR_CODE_1) {
								errorStr = IMPORT_BIN_ERROR[0] + reg.getRegName();
							} else {
								// The text comes from IMPORT_BIN_ERROR, indexed as described at
								// that array.
								errorStr = IMPORT_BIN_ERROR[excelData.getErrorType() - 1] + excelData.getErrorSheetName() + "(" + reg.getRegName() + ")";
							}
							MessageDialog.openWarning(getShell(), "Error", errorStr);
						}
						// The parsed data is stored and both tabs refreshed even after an import
						// warning, so partly imported values are still shown.
						ExcelDataHelper.setParsedMainData(pmd);
						baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), ImportMode.ImportBin);
						pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), binData, binData.getHead().getDeviceName(), ImportMode.ImportBin);
						// restore the table selection
						multiperTableComposite.setLastSelection((IStructuredSelection) multiperTableComposite.getViewer().getSelection());
					}
				}
			}
		} else {
			// Copies FASTBOOT_REGBIN_LEN bytes from FASTBOOT_REGBIN_START into a file; each return
			// after this point deletes that file first.
			final File fastbootRegBin = readFastbootRegBin(filePath, FASTBOOT_REGBIN_START, FASTBOOT_REGBIN_LEN);
			if (fastbootRegBin == null) {
				MessageDialog.openError(getShell(), "Error", "The input file '" + filePath + "' is invalid.");
				return;
			}
			final String fastbootRegBinPath = fastbootRegBin.getPath();

			RegbinFile binData = new RegbinFile();
			if (!binData.load(fastbootRegBinPath)) {
				if (fastbootRegBin.exists()) {
					FileUtils.deleteFile(fastbootRegBin);
				}
				MessageDialog.openError(getShell(), "Error", "The input file '" + filePath + "' is invalid.");
				return;
			}
			ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
			if (excelData == null) {
				FileUtils.deleteFile(fastbootRegBin);
				MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
				return;
			}
			RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
			if (!excelData.importData(excelData, pmd, binData, true)) {
				 BaseRegisterInfo reg = excelData.getErrorRegister();
				 if(reg == null){
					 FileUtils.deleteFile(fastbootRegBin);
					 return;
				 }
				    if (reg.getRegReadOrWrite() == RegAccess.NONE) {
				    	baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getName()), ImportMode.ImportBin);
				    	pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getName()), binData, binData.getName(), ImportMode.ImportBin);
				    	if (fastbootRegBin.exists()) {
				    		FileUtils.deleteFile(fastbootRegBin);
				    	}
				    }
				    String errorStr;
				    if (excelData.getErrorType() == ExcelData.ERROR_CODE_1) {
				    	errorStr = IMPORT_BIN_ERROR[0] + reg.getRegName();
				    } else {
				    	errorStr = IMPORT_BIN_ERROR[excelData.getErrorType() - 1] + excelData.getErrorSheetName() + "(" + reg.getRegName() + ")";
				    }
				    MessageDialog.openWarning(getShell(), "Error", errorStr);
			}
			ExcelDataHelper.setParsedMainData(pmd);
			baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getName()), ImportMode.ImportBin);
			pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getName()), binData, binData.getName(), ImportMode.ImportBin);
			if (fastbootRegBin.exists()) {
				FileUtils.deleteFile(fastbootRegBin);
			}
		}
		
	}
	

	/**
	 * Reads the whole image and splits it into forms, returning false after showing an error
	 * dialog for any invalid field. The default form fills table row 0, and MULTIPER_MAX_COUNT
	 * further forms fill rows 1 onward. The list comes from the Excel configuration and is changed
	 * in place, then handed to the multi-table composite.
	 */
	private boolean getBinDataFromBoot(String filePath) {
		byte[] inputBootBuffer = FileUtils.readAllBytes(filePath);
		
		if(inputBootBuffer.length <= 0){
			return false;
		}
		// boot header: multi-form flag, then form start address (+4) and single form length (+8)
		int heaFdtAddrOff = 0x2FE0;
		// Each header field is a 4-byte little-endian int, and any nonzero flag value counts as
		// multi-form support.
		byte[] multiFormFlagBytes = BytesUtils.genSubBytes(inputBootBuffer, heaFdtAddrOff, 4);
		int multiFormFlag = BytesArrayUtils.getInt(multiFormFlagBytes, 0, ByteOrder.LITTLE_ENDIAN);
		boolean isSupportMutiForm = false;
		if(multiFormFlag == 0){
			isSupportMutiForm = false;
		}else{
			isSupportMutiForm = true;
		}
		
		int readSingleRegDataLengthOff = heaFdtAddrOff + 8;
		byte[] singleFormLenBytes = BytesUtils.genSubBytes(inputBootBuffer, readSingleRegDataLengthOff, 4);
		int singleFormLen = BytesArrayUtils.getInt(singleFormLenBytes, 0, ByteOrder.LITTLE_ENDIAN);
		File file = new File(filePath);
		long fileLen = file.length();
		// The single form length must lie in 1..file length, so a 10000-byte form in an 8192-byte
		// file is rejected; the form start address below is checked the same way.
		if(singleFormLen <= 0 || singleFormLen > fileLen){
			MessageDialog.openError(getShell(), Messages.Message_Error, NLS.bind(Messages.GetBootFormLength_Failed, file.getName()));
			return false;
		}
		
		int readRegDataOffsetOff = heaFdtAddrOff + 4;
		byte[] formAddrBytes = BytesUtils.genSubBytes(inputBootBuffer, readRegDataOffsetOff, 4);
		int formAddr = BytesArrayUtils.getInt(formAddrBytes, 0, ByteOrder.LITTLE_ENDIAN);
		
		if(formAddr <= 0 || formAddr > fileLen){
			MessageDialog.openError(getShell(), Messages.Message_Error, NLS.bind(Messages.GetBootFormStartAddr_Failed, file.getName()));
			return false;
		}
		// the default form is stored at a fixed offset
		int defaultFormStart = DEFAULT_FORM_LEN_FLAG;
		// DEFAULT_FORM_LEN_FLAG is used as the start offset of the default form, which is
		// singleFormLen bytes long.
		byte[] defaultFormData = BytesUtils.genSubBytes(inputBootBuffer, defaultFormStart, singleFormLen);
		
		ArrayList<TableInfo> multiperTableList = ExcelDataHelper.getExcelData().getConfig().getTableInfoList();
		if(multiperTableList == null || multiperTableList.isEmpty()){
			MessageDialog.openError(getShell(), Messages.Message_Error, Messages.PanelComposite_Not_Found_Multiper_In_MainTemp);
			return false;
		}
		BinFile defaultBinData = new BinFile();
		boolean result = true;
		try {
			// A parser exception is treated like a false result, and both end in the format error
			// dialog.
			result = defaultBinData.parseBin(defaultFormData);
		} catch (Exception e) {
			result = false;
		}
		if(!result){
			MessageDialog.openError(getShell(), Messages.Message_Error, Messages.ImportDateFileFormatError);
			return false;
		}
		TableInfo defaultMultiperTable = multiperTableList.get(0);
		defaultMultiperTable.setBinData(defaultBinData);
		defaultMultiperTable.setName(defaultBinData.getHead().getDeviceName());
		defaultMultiperTable.setFile(null);
		
		// The flag decides which side is usable: with multi-form support the default row is
		// unsupported and every extra row is supported, without it the reverse.
		if (isSupportMutiForm) {
			defaultMultiperTable.setSupported(false);
		} else {
			defaultMultiperTable.setSupported(true);
		}
		
		int multiperFormStart = 0;
		for (int i = 0; i < MULTIPER_MAX_COUNT ; i++) {
			// Forms lie back to back from formAddr: with formAddr 4096 and length 1024, form i=2
			// starts at 4096 + 2*1024 = 6144 and goes into row 3.
			multiperFormStart = formAddr + i * singleFormLen;
			byte[] curMultiperFormData = BytesUtils.genSubBytes(inputBootBuffer, multiperFormStart, singleFormLen);
			TableInfo multiperTable = multiperTableList.get(1 + i);
			
			if (isSupportMutiForm) {
				multiperTable.setSupported(true);
			} else {
				multiperTable.setSupported(false);
			}
			// a form whose bytes are all zero is treated as empty
			boolean isEmpty = true;
			for (int j = 0; j < curMultiperFormData.length; j++) {
				if (curMultiperFormData[j] != 0) {
					isEmpty = false;
					break;
				}
			}
			// An all-zero form clears its row's data, name and file rather than being parsed.
			if(isEmpty){
				multiperTable.setBinData(null);
				multiperTable.setName("");
				multiperTable.setFile(null);
			}else{
				BinFile binData = new BinFile();
				try {
					result = binData.parseBin(curMultiperFormData);
				} catch (Exception e) {
					result = false;
				}
				// A parse failure returns at once, so rows filled by earlier iterations keep their
				// new data.
				if(!result){
					MessageDialog.openError(getShell(), Messages.Message_Error, Messages.ImportDateFileFormatError);
					return false;
				}
				multiperTable.setBinData(binData);
				multiperTable.setName(binData.getHead().getDeviceName());
				multiperTable.setFile(null);
			}
		}
		if(multiperTableComposite != null){
			multiperTableComposite.setMultiperTableList(multiperTableList);
			TableViewer itemViewer = multiperTableComposite.getItemViewer();
			itemViewer.setInput(multiperTableList);
			multiperTableComposite.updateBackground(itemViewer, multiperTableList);
			// The table selection follows the support flag: row 1 for multi-form images, row 0
			// otherwise.
			if (isSupportMutiForm) {
				itemViewer.getTable().select(1);
			} else {
				itemViewer.getTable().select(0);
			}
			itemViewer.refresh();
			multiperTableComposite.getItemViewer().setInput(multiperTableList);
			multiperTableComposite.getItemViewer().refresh();
		}else{
			MessageDialog.openError(getShell(), Messages.Message_Error, Messages.MultiperTableComposite_Not_Exist);
			return false;
		}
		return true;
	}

	/**
	 * Loads a .reg file, parsing it with BinFile under V120 and with RegbinFile otherwise. If
	 * importData fails it returns without storing the parsed data or refreshing the tabs.
	 */
	protected void openRegBinFile() {
		FileDialog fd = new FileDialog(getShell());
		fd.setFilterExtensions(new String[] { "*.reg", "*.*" });
		String filePath = fd.open();
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);
		if(file != null && !file.exists()){
			MessageDialog.openError(getShell(), Messages.Message_HiRegBin, Messages.ValidityCheck_Import_param_isNull);
			return;
		}
		if(ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())){
			BinFile binData = new BinFile();
			boolean result = true;
			try {
				// A read or parse exception is folded into a false result, giving the same format
				// error as a failed parse.
				byte[] binDataBytes = FileUtils.readAllBytes(filePath);
				result = binData.parseBin(binDataBytes);
			} catch (Exception exception) {
				result = false;
			}
			if(!result){
				MessageDialog.openError(getShell(), Messages.Message_Error, Messages.ImportDateFileFormatError);
				return;
			}
			ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
			if (excelData == null) {
				MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
				return;
			}
			RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
			if (!excelData.importData(excelData, binData, pmd, true)) {
				return;
			}
			ExcelDataHelper.setParsedMainData(pmd);
			baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), ImportMode.ImportBin);
			pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceName()), binData, binData.getHead().getDeviceName(), ImportMode.ImportBin);
		}else{
			RegbinFile binData = new RegbinFile();
			if (!binData.load(filePath)) {
				MessageDialog.openError(getShell(), "Error", "The input file '" + filePath + "' is invalid.");
				return;
			}
			ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
			if (excelData == null) {
				MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
				return;
			}
			RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
			if (!excelData.importData(excelData, pmd, binData, true)) {
				 return;
			}
			ExcelDataHelper.setParsedMainData(pmd);
			baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getName()), ImportMode.ImportBin);
			pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getName()), binData, binData.getName(), ImportMode.ImportBin);
		}
	}
	
	/**
	 * Loads a .cfg file through CfgBinData with no separate existence check; a failed load shows
	 * an invalid-file error, while a failed import returns quietly.
	 */
	protected void openCfgBinFile() {
		FileDialog fd = new FileDialog(getShell());
		fd.setFilterExtensions(new String[] { "*.cfg", "*.*" });
		String filePath = fd.open();
		if (filePath == null) {
			return;
		}
		CfgBinData binData = new CfgBinData();
		if (!binData.load(filePath)) {
			MessageDialog.openError(getShell(), "Error", "The input file '" + filePath + "' is invalid.");
			return;
		}
		ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
		if (excelData == null) {
			MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
			return;
		}
		RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
		if (!excelData.importData(excelData, binData, pmd, true)) {
			 return;
		}
		ExcelDataHelper.setParsedMainData(pmd);
		baseSettingComposite.refreshDemoInfoToUI(baseComposite, pmd, ExcelDataHelper.extractDeviceName(binData.getName()), ImportMode.ImportBin);
		pinDemuxComposite.refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getName()), binData, binData.getName(), ImportMode.ImportBin);
	}
	

	@Override
	protected PinDemuxInfo getPinDemuxParam() {
		// Pin mux parameters come only from the pin mux composite.
		return pinDemuxComposite.getPinDemuxParam();
	}
	
	// refresh the configurable DDR parameters from the config file
	private void refreshConfigurableParamByConfig(TextReader textReader) {
		// Each combo's data is its key in the DdrParamters section; the item equal to the file
		// value is selected, and a missing or unknown value leaves the selection as it was.
		ArrayList<Combo> comboDdrParamList = baseSettingComposite.getComboDdrParamList();
		for (Combo combo : comboDdrParamList) {
			String comboKey = (String) combo.getData();
			String [] items = combo.getItems();
			String value = textReader.getValue("DdrParamters", comboKey);
			for (int i = 0; i < items.length; i++) {
				String comboValue = items[i];
				if(comboValue.equals(value)){
					combo.select(i);
				}
			}
		}
		// Capacity runs before type; both rewrite parts of the name label to match the newly
		// selected combo items.
		updateCustomNameForDdrCapacity();
		updateCustomNameForDdrType();
		labCustomDemoName.update();
	}

	private void refreshMacByConfig(TextReader textReader) {
		ArrayList<Combo> comboMacList = baseSettingComposite.getComboMacList();
		for (Combo combo : comboMacList) {
			String comboKey = (String) combo.getData();
			String [] items = combo.getItems();
			// MAC combos use the MacName section, keyed by each combo's data.
			String value = textReader.getValue("MacName", comboKey);
			for (int i = 0; i < items.length; i++) {
				String comboValue = items[i];
				if(comboValue.equals(value)){
					combo.select(i);
				}
			}
		}
	}

	private void refreshPhyAddressByConfig(TextReader textReader) {
		// Phy address texts are paired by index with the MAC combos. A value of ff or 0xff (any
		// case) is shown as NA, an empty or missing value keeps the old text, and each text is
		// disabled while its MAC combo reads NA.
		ArrayList<Text> textPhyAddressList = baseSettingComposite.getTextPhyAddressList();
		for (int i = 0; i < textPhyAddressList.size(); i++) {
			Text text = textPhyAddressList.get(i);
			String macKey = (String) text.getData();
			String value = textReader.getValue("PhyAddress", macKey);
			if (value != null && !value.isEmpty() ) {
				if(value.equalsIgnoreCase("ff") || value.equalsIgnoreCase("0xff")){
					value = "NA"; 
				}
				text.setText(value);
			}
			Combo macCombo = baseSettingComposite.getComboMacList().get(i);
			if(macCombo!=null){
				String macComboValue = macCombo.getText();
				if(macComboValue != null ){
					if(macComboValue.equalsIgnoreCase("NA")){
						text.setEnabled(false);
					}else{
						text.setEnabled(true);
					}
				}
			}
		}
	}
	
	private void refreshGpioGroupNumByConfig(TextReader textReader) {
		// GPIO group combos are keyed in the GpioGroupNum section and paired by index with the MAC
		// combos for their enabled state.
		ArrayList<Combo> comboGpioGroupNumList = baseSettingComposite.getComboGpioGroupNumList();
		for (int j = 0; j < comboGpioGroupNumList.size(); j++) {
			Combo combo = comboGpioGroupNumList.get(j);
			String comboKey = (String) combo.getData();
			String [] items = combo.getItems();
			String value = textReader.getValue("GpioGroupNum", comboKey);
			for (int i = 0; i < items.length; i++) {
				String comboValue = items[i];
				if(comboValue.equals(value)){
					combo.select(i);
				}
			}
			// disabled while the matching MAC is NA
			Combo macCombo = baseSettingComposite.getComboMacList().get(j);
			if(macCombo!=null){
				String macComboValue = macCombo.getText();
				if(macComboValue != null ){
					if(macComboValue.equalsIgnoreCase("NA")){
						combo.setEnabled(false);
					}else{
						combo.setEnabled(true);
					}
				}
			}
		}
	}
	
	private void refreshGpioBitsByConfig(TextReader textReader) {
		// GPIO bit combos are keyed in the GpioBits section and, like the group combos, follow the
		// MAC combo at the same index.
		ArrayList<Combo> comboGpioBitsNumList = baseSettingComposite.getComboGpioBitsNumList();
		for (int j = 0; j < comboGpioBitsNumList.size(); j++) {
			Combo combo = comboGpioBitsNumList.get(j);
			String comboKey = (String) combo.getData();
			String [] items = combo.getItems();
			String value = textReader.getValue("GpioBits", comboKey);
			for (int i = 0; i < items.length; i++) {
				String comboValue = items[i];
				if(comboValue.equals(value)){
					combo.select(i);
				}
			}
			// disabled while the matching MAC is NA
			Combo macCombo = baseSettingComposite.getComboMacList().get(j);
			if(macCombo!=null){
				String macComboValue = macCombo.getText();
				if(macComboValue != null ){
					if(macComboValue.equalsIgnoreCase("NA")){
						combo.setEnabled(false);
					}else{
						combo.setEnabled(true);
					}
				}
			}
		}
	}
	
	private void refreshStartupByConfig(TextReader textReader) {
			Combo comboStartup = pinDemuxComposite.getComboStartup();
			
			String [] items = comboStartup.getItems();
			String comboKey = "Startup";
			// Both section and key are "Startup"; the startup combo keeps its selection when no
			// item equals the value.
			String value = textReader.getValue(comboKey, comboKey);
			for (int i = 0; i < items.length; i++) {
				String comboValue = items[i];
				if(comboValue.equals(value)){
					comboStartup.select(i);
				}
			}
	}
	

	private void refreshDdrPhyByConfig(TextReader textReader) {
		Combo comboDdrPhy = baseSettingComposite.getComboDdrPhy();
		
		String comboKey = "DdrPhy"; // the key RegBinGenerator writes
		String [] items = comboDdrPhy.getItems();
		// The value is read from the DdrPhy section.
		String value = textReader.getValue("DdrPhy", comboKey);
		for (int i = 0; i < items.length; i++) {
			String comboValue = items[i];
			if(comboValue.equals(value)){
				comboDdrPhy.select(i);
			}
		}
	}
	
	// refresh the pin mux settings from the config file
	private void refreshPinMuxByConfig(TextReader textReader) {
		// Rebuilds the pin mux selection from the config file. For each startup the candidate
		// registers come from loadPinDemuxInfo, and a register is kept when the file's value under
		// that startup's section and the register name equals its function, ignoring case. It then
		// refreshes the register and GPIO tables and ends with clearNeedSaveAfterLoad.
		ExcelData excelData = pinDemuxComposite.getExcelData();
		if(excelData == null){
			return;
		}
		Combo comboStartup = pinDemuxComposite.getComboStartup();
		
		RegbinConfig parsedMainData = ExcelDataHelper.getParsedMainData();
		if(parsedMainData == null){
			return;
		} 
		ArrayList<String> startupList = parsedMainData.getStartupList();
		String[] startups = comboStartup.getItems();
		// A fresh PinDemuxInfo replaces the composite's one, so registers chosen before the import
		// are not carried over.
		pinDemuxComposite.setPinDemuxInfo(new PinDemuxInfo());
		PinDemuxInfo pinDemuxInfo = pinDemuxComposite.getPinDemuxInfo();
		
		Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap = pinDemuxInfo.getPinDemuxForFlashMap();
		// Each outer pass writes an entry for every combo startup, possibly an empty list, so the
		// entries left at the end come from the last startup in the parsed list.
		for (String customStartup : startupList) {
			PinDemuxInfo processPinDemuxInfo = excelData.loadPinDemuxInfo(selectDemoName, startups, customStartup, false,true);
			Map<String, ArrayList<PinDemuxRegisterInfo>> originalPinDemuxForFlashMap = processPinDemuxInfo.getPinDemuxForFlashMap();
			for (int startupIndex = 0; startupIndex < startups.length; startupIndex++) {
				ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
				String startup = startups[startupIndex];
				if (originalPinDemuxForFlashMap.containsKey(startup)) {
					ArrayList<PinDemuxRegisterInfo> startupPinDemuxRegList = originalPinDemuxForFlashMap.get(startup);
					for (PinDemuxRegisterInfo pinDemuxRegisterInfo : startupPinDemuxRegList) {
						PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
						pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
						String pinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
						String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
						
						String value = textReader.getValue(startup, pinMuxRegName);
						if(pinMuxFunction.equalsIgnoreCase(value)){
							registerList.add(pinDemuxRegisterInfo);
							// A kept register whose function starts with GPIO also takes its
							// direction and level from the GPIO section.
							if(pinMuxFunction.toUpperCase().startsWith("GPIO")){
								String genGpioID = PinDemuxComposite.genGpioID(pinMuxFunction, pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinMuxRegName);
								updateGpioByConfig(textReader, genGpioID, pinMuxFunction);
							}
						}
					}
				}
				pinDemuxForFlashMap.put(startup, registerList);
			}
			
			// Drive-strength registers are matched the same way but read from the pin_mux_drv
			// section, and the front panel ones below from fp_pin_mux_drv.
			if (originalPinDemuxForFlashMap.containsKey("pin_mux_drv")) {
				ArrayList<PinDemuxRegisterInfo> pinDemuxRegList = originalPinDemuxForFlashMap.get("pin_mux_drv");
				ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
				for (PinDemuxRegisterInfo pinDemuxRegisterInfo : pinDemuxRegList) {
					PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
					pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
					String pinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
					String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
					String value = textReader.getValue("pin_mux_drv", pinMuxRegName);
					if (pinMuxFunction.equalsIgnoreCase(value)) {
						registerList.add(pinDemuxRegisterInfo);
						if (pinMuxFunction.toUpperCase().startsWith("GPIO")) {
							String genGpioID = PinDemuxComposite.genGpioID(pinMuxFunction, pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinMuxRegName);
							updateGpioByConfig(textReader, genGpioID, pinMuxFunction);
						}
					}
					pinDemuxForFlashMap.put("pin_mux_drv", registerList);
				}
			}
			if (originalPinDemuxForFlashMap.containsKey("fp_pin_mux_drv")) {
				ArrayList<PinDemuxRegisterInfo> fpPinDemuxRegList = originalPinDemuxForFlashMap.get("fp_pin_mux_drv");
				ArrayList<PinDemuxRegisterInfo> registerList = new ArrayList<PinDemuxRegisterInfo>();
				for (PinDemuxRegisterInfo pinDemuxRegisterInfo : fpPinDemuxRegList) {
					PinDemuxHead pinDemuxHead = pinDemuxRegisterInfo.getPinDemuxHead();
					pinDemuxRegisterInfo.setPinDemuxHead(pinDemuxHead);
					String pinMuxRegName = pinDemuxRegisterInfo.getPinMuxRegName();
					String pinMuxFunction = pinDemuxRegisterInfo.getPinMuxFunction();
					String value = textReader.getValue("fp_pin_mux_drv", pinMuxRegName);
					if (pinMuxFunction.equalsIgnoreCase(value)) {
						registerList.add(pinDemuxRegisterInfo);
						if (pinMuxFunction.toUpperCase().startsWith("GPIO")) {
							String genGpioID = PinDemuxComposite.genGpioID(pinMuxFunction, pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinMuxRegName);
							updateGpioByConfig(textReader, genGpioID, pinMuxFunction);
						}
					}
					pinDemuxForFlashMap.put("fp_pin_mux_drv", registerList);
				}
			}
		}
		
		// fall back to the current GPIO settings when none were collected
		Map<String, GpioData> gpioMap = pinDemuxInfo.getGpioMap();
		if(gpioMap.size() == 0){
			Map<String, GpioData> map = pinDemuxComposite.getMap();
			Set<Entry<String, GpioData>> entrySet = map.entrySet();
			for (Entry<String, GpioData> entity : entrySet) {
				String key = entity.getKey();
				GpioData value = entity.getValue();
				pinDemuxInfo.putGpio(key, value);
			}
		}
		
		
		// The Excel data expands the collected selection for the startup shown in the combo into
		// the full register list.
		excelData.fillPinDemuxInfo(comboStartup.getText(), pinDemuxInfo, false,comboStartup.getItems());
		
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = pinDemuxInfo.getPinDemuxRegisterList();
		pinDemuxInfo.setPinDemuxRegisterList(pinDemuxRegisterList);

		// The register list is stored in the composite's static holder and the register viewer is
		// pointed at it.
		PinDemuxComposite.setPinDemuxRegisterInfos(pinDemuxInfo.getPinDemuxRegisterList());
		pinDemuxComposite.getRegisterTableViewer().setInput(PinDemuxComposite.getPinDemuxRegisterInfos());
		pinDemuxComposite.getRegisterTableViewer().refresh();
		
		// refresh the GPIO table
		List<String> selectGPIO = new ArrayList<String>();
		ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterInfos = PinDemuxComposite.getPinDemuxRegisterInfos();
		for (int i = 0; i < pinDemuxRegisterInfos.size(); i++) {
			PinDemuxRegisterInfo pinDemuxRegisterInfo = pinDemuxRegisterInfos.get(i);
			if(pinDemuxRegisterInfo != null){
				if(pinDemuxRegisterInfo.isGpio()){
					String gpioID = PinDemuxComposite.genGpioID(pinDemuxRegisterInfo.getPinMuxFunction(), pinDemuxRegisterInfo.getPinDemuxHead().getPinMuxModuleName(), pinDemuxRegisterInfo.getPinMuxRegName());
					selectGPIO.add(gpioID);
				}
			}
		}
		List<GpioData> gpioParams = new ArrayList<GpioData>();
		for (int i = 0; i < selectGPIO.size(); i++) {
			// The GPIO table lists, in register order, the GPIO data found in the composite's map
			// for each GPIO register's generated ID.
			gpioParams.add(pinDemuxComposite.getMap().get(selectGPIO.get(i)));
		}
		pinDemuxComposite.setGpioParams(gpioParams);
		pinDemuxComposite.getGpioTableViewer().setInput(pinDemuxComposite.getGpioParams());
		pinDemuxComposite.getGpioTableViewer().refresh();
		
		clearNeedSaveAfterLoad();
	}
	
	/**
	 * Sets one GPIO entry in the composite's map, matched by ID ignoring case. A missing value in
	 * the GPIO section counts as NA and makes the GPIO an input with level NA. Any other value
	 * makes it an output: "high" in any case gives High, and anything else, such as "1", gives
	 * Low.
	 */
	private void updateGpioByConfig(TextReader textReader, String genGpioID, String pinMuxFunction) {
		String gpioLevelConfig = textReader.getValue("GPIO", genGpioID);
		if(gpioLevelConfig==null){
			gpioLevelConfig = "NA";
		}
		// NA makes the GPIO an input; any other level makes it an output
		if(gpioLevelConfig.equalsIgnoreCase("NA")){
			if(pinDemuxComposite != null && pinDemuxComposite.getMap() != null){
				Map<String, GpioData> map = pinDemuxComposite.getMap();
				if (map != null) {
					Set<Entry<String, GpioData>> entrySet = map.entrySet();
					for (Entry<String, GpioData> entity : entrySet) {
						String key = entity.getKey();
						if(key.equalsIgnoreCase(genGpioID)){
							GpioData gpioData = entity.getValue();
							if(gpioData != null){
								gpioData.setGpioDirection(GpioDirection.Input);
								gpioData.setGpioLevel(GpioLevel.NA);
								break;
							}
						}
					}
				}
			}
		}else{
			if(pinDemuxComposite != null && pinDemuxComposite.getMap() != null){
				Map<String, GpioData> map = pinDemuxComposite.getMap();
				if (map != null) {
					Set<Entry<String, GpioData>> entrySet = map.entrySet();
					for (Entry<String, GpioData> entity : entrySet) {
						String key = entity.getKey();
						if(key.equalsIgnoreCase(genGpioID)){
							GpioData gpioData = entity.getValue();
							gpioData.setGpioDirection(GpioDirection.Output);
							if (gpioLevelConfig.equalsIgnoreCase(GpioLevel.High.name())) {
								gpioData.setGpioLevel(GpioLevel.High);
							} else {
								gpioData.setGpioLevel(GpioLevel.Low);
							}
							break;
						}
					}
				}
			}
		}
	}

	private String updateDdrNameAddFreq(String regBinName,ArrayList<DemoInfo> demoList,String ddrTypeName) {
		// The demo name is the part before the first underscore, so "demoA_x_ddr4" looks up demoA.
		// When several demos match, the last match's DDR type is returned.
		final String importDemoName = regBinName.substring(0,regBinName.indexOf("_"));
		for (DemoInfo demoBaseParam : demoList) {
			final String demoName = demoBaseParam.getDemoName();
			if(demoName.equalsIgnoreCase(importDemoName)){
				final String ddrType = demoBaseParam.getDdrType();
				// only a bare ddr3/ddr4 name is replaced by the demo's full DDR type
				if (ddrTypeName.equalsIgnoreCase("ddr3")
					|| ddrTypeName.equalsIgnoreCase("ddr4")) {
					ddrTypeName = ddrType;
				}
			}
		}
		return ddrTypeName;
	}
	
	private void refreshDemoInfoByConfig(RegbinConfig parsedMainData, String configDemoName) {
		// Accepts the name only if some demo name is a prefix of it; otherwise it shows an
		// information dialog and changes nothing.
		if (configDemoName == null || parsedMainData == null) {
			return;
		}
		ArrayList<DemoInfo> chipBaseParamList = parsedMainData.getDemoList();
		int demoSize = chipBaseParamList.size();
		boolean isMatch = false;
		for (int i = 0; i < demoSize; i++) {
			String curDemoName = chipBaseParamList.get(i).getDemoName();
			if (configDemoName.startsWith(curDemoName)) {
				isMatch = true;
				break;
			}
		}
		if (!isMatch) {
			MessageDialog.openInformation(getShell(), Messages.Message_HiRegBin, NLS.bind(Messages.PanelComposite_CurDemoNameNotMatchCustomer, configDemoName));
			return;
		}
		setCurrentExcelData(ExcelDataHelper.getExcelData());
		// normalize the DDR type and size units in the name
		if (configDemoName.indexOf("ddr3") != -1) {
			configDemoName = configDemoName.replace("ddr3", "DDR3");
		}
		if (configDemoName.indexOf("ddr4") != -1) {
			configDemoName = configDemoName.replace("ddr4", "DDR4");
		}
		// These replacements are case-sensitive, so only lowercase ddr3, ddr4, mbyte and gbyte are
		// rewritten.
		if (configDemoName.indexOf("mbyte") != -1) {
			configDemoName = configDemoName.replace("mbyte", "MB");
		}
		if (configDemoName.indexOf("gbyte") != -1) {
			configDemoName = configDemoName.replace("gbyte", "GB");
		}
		// The selected demo is the part before the first underscore of the normalized name.
		selectDemoName = configDemoName.substring(0, configDemoName.indexOf("_"));
		customDemoName = configDemoName;
		if(selectDemoName != null){
			// A name containing "layers" is split there: "D_C_T_512MB_4layers_abc.cfg" puts
			// "D_C_T_512MB_4layers" in the label and "_abc" in customAddStr and the text field.
			// Without a dot customAddStr keeps its previous value.
			if (customDemoName.indexOf("layers") != -1) {
				labCustomDemoName.setText(customDemoName.substring(0, customDemoName.indexOf("layers") + "layers".length()));
				if (customDemoName.indexOf(".") != -1) {
					customAddStr = customDemoName.substring(customDemoName.indexOf("layers") + "layers".length(), customDemoName.lastIndexOf("."));
				}
				textCustomDemoName.setText(customAddStr);
			} else {
				// Without "layers" the label is rebuilt from the demo row by handleTableName, and
				// the current suffix is joined with an underscore.
				String tableName = handleTableName(parsedMainData, selectDemoName);
				customDemoName = tableName;
				labCustomDemoName.setText(customDemoName);
				if (customAddStr == null || customAddStr.isEmpty()) {
					customDemoName = tableName;
				} else {
					customDemoName = tableName + "_" + customAddStr;
				}
			}
		}
		// The tabs are rebuilt in Demo mode and the output buttons reset, as after a demo import.
		if(selectDemoName != null){
			baseSettingComposite.refreshDemoInfoToUI(baseComposite, parsedMainData, selectDemoName, ImportMode.Demo);
			pinDemuxComposite.refreshDemoInfoToUI(selectDemoName, null, null, ImportMode.Demo);
			importRefreshBtnState();
		}
	}

	/**
	 * For each DDR type item found in the label (detected ignoring case) the exact-case item text
	 * is replaced by the selected item. An item not found falls back to replacing a "ddrx" marker.
	 * With items DDR3 and DDR4, DDR4 selected and label "D_C_DDR3_x", the result is "D_C_DDR4_x",
	 * also stored as the custom demo name.
	 */
	public void updateCustomNameForDdrType() {
    	Combo comboDdrType = baseSettingComposite.getComboDdrType();
    	if(comboDdrType != null && !comboDdrType.isDisposed()){
			String labCustomDemoNameValue = labCustomDemoName.getText();
	        final String lowerStr = labCustomDemoNameValue.toLowerCase();
			final String[] items = comboDdrType.getItems();
			if(items.length <= 0){
				return;
			}
			final int selectionIndex = comboDdrType.getSelectionIndex();
			final String selectDdrType = items[selectionIndex];
			for (String comboDdrTypeValue : items) {
				if( lowerStr.contains(comboDdrTypeValue.toLowerCase())){
					labCustomDemoNameValue = labCustomDemoNameValue.replace(comboDdrTypeValue, selectDdrType);
				}else if(lowerStr.contains("ddrx")){
					labCustomDemoNameValue = labCustomDemoNameValue.replace("ddrx", selectDdrType);
				}
			}
			labCustomDemoName.setText(labCustomDemoNameValue);
	        labCustomDemoName.update();	
	        setCustomDemoName(labCustomDemoNameValue);
    	}
	}
	
	/**
	 * Returns the per-channel title and then the total for a known capacity, matched ignoring case
	 * (so "2gb" works); any other capacity gives an empty list.
	 */
	private List<String> getCapacityTitleList(String ddrCapacity){
		List<String> capacityTitleList = new ArrayList<String>();
		if (ddrCapacity.equalsIgnoreCase("2GB")) {
			capacityTitleList.add(CAPACITYTITLE_TITLE_LIST[0]);
			capacityTitleList.add(CAPACITYTITLE_LIST[0]);
		} else if (ddrCapacity.equalsIgnoreCase("1.5GB")) {
			capacityTitleList.add(CAPACITYTITLE_TITLE_LIST[1]);
			capacityTitleList.add(CAPACITYTITLE_LIST[1]);
		} else if (ddrCapacity.equalsIgnoreCase("1GB")) {
			capacityTitleList.add(CAPACITYTITLE_TITLE_LIST[2]);
			capacityTitleList.add(CAPACITYTITLE_LIST[2]);
		} else if (ddrCapacity.equalsIgnoreCase("768M")) {
			capacityTitleList.add(CAPACITYTITLE_TITLE_LIST[3]);
			capacityTitleList.add(CAPACITYTITLE_LIST[3]);
		} else if (ddrCapacity.equalsIgnoreCase("512M")) {
			capacityTitleList.add(CAPACITYTITLE_TITLE_LIST[4]);
			capacityTitleList.add(CAPACITYTITLE_LIST[4]);
		}
		return capacityTitleList;
	}
	
	/**
	 * Replaces the capacity parts of a Hi3716V550 series table name with those of the selected capacity.
	 * @param labCustomDemoNameValue
	 * @param lowerStr
	 * @param selectDdrCapacity
	 * @param items 
	 * @return
	 */
	private String handleTitleDdrCapacity(String labCustomDemoNameValue, String lowerStr, String selectDdrCapacity, String[] items) {
		// Finds the first item whose per-channel title appears in the lowered label and replaces
		// that title and its total with the selected capacity's. With 1GB old and 2GB selected,
		// "512Mch0_512Mch1" becomes "1024Mch0_1024Mch1" and "1024M" becomes "2048M".
		List<String> capacityTitleList = getCapacityTitleList(selectDdrCapacity);
		for (String capacity : items) {
			List<String> oldCapacityTitleList = getCapacityTitleList(capacity);
			if(lowerStr.contains(oldCapacityTitleList.get(0).toLowerCase())){
				labCustomDemoNameValue = labCustomDemoNameValue.replace(oldCapacityTitleList.get(0),capacityTitleList.get(0)).replace(oldCapacityTitleList.get(1),capacityTitleList.get(1));
				break;
			}
		}
		return labCustomDemoNameValue;
	}

	/**
	 * Rewrites the capacity part of the name label after a capacity change. The combo whose data
	 * is exactly DDRCapacity drives a plain text swap. Combos whose data only starts with
	 * DDRCapacity are per-channel, so they are enabled only for the selected PHY channel. An empty
	 * item list returns from the whole method and skips the remaining combos.
	 */
	public void updateCustomNameForDdrCapacity() {
		String labCustomDemoNameValue = labCustomDemoName.getText();
        final String lowerStr = labCustomDemoNameValue.toLowerCase();
        final ArrayList<Combo> comboDdrParamList = baseSettingComposite.getComboDdrParamList();
        for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {
        	final Combo combo = comboDdrParamList.get(comboIndex);
        	final String comboName = (String)combo.getData();
        	if(comboName.equals("DDRCapacity")){
        		final String[] items = combo.getItems();
        		if(items.length <= 0 || combo.getSelectionIndex() < 0){
        			return;
        		}
        		final int selectionIndex = combo.getSelectionIndex();
        		final String selectDdrCapacity = items[selectionIndex];
        		if(!RegbinView.isHi3716V550Series()){
        			for (String ddrCapacity : items) {
        				// The first item found in the label ignoring case is replaced. It is
        				// swapped in place when the exact case is present; otherwise the whole
        				// label is lowercased before the swap.
        				if( lowerStr.contains(ddrCapacity.toLowerCase())){
        					if(labCustomDemoNameValue.contains(ddrCapacity)){
        						labCustomDemoNameValue = labCustomDemoNameValue.replace(ddrCapacity, selectDdrCapacity);
        					}else{
        						labCustomDemoNameValue =labCustomDemoNameValue.toLowerCase().replace(ddrCapacity.toLowerCase(), selectDdrCapacity.toLowerCase());
        					}
        					break;
        				}
        			}
        		}else{
					labCustomDemoNameValue = handleTitleDdrCapacity(labCustomDemoNameValue, lowerStr, selectDdrCapacity, items);
        		}
	        	labCustomDemoName.setText(labCustomDemoNameValue);
	        	labCustomDemoName.update();
        	} else if (comboName.startsWith("DDRCapacity")) {
				// only the capacity combo of the selected DDR PHY channel stays enabled
				Combo comboDdrPhy = baseSettingComposite.getComboDdrPhy();
				if(comboDdrPhy == null || comboDdrPhy.isDisposed()){
					continue;
				}
				String selectDdrPhy = comboDdrPhy.getItem(comboDdrPhy.getSelectionIndex());
				// Both names are cut after their first underscore, so PHY "phy_A" enables combo
				// "DDRCapacity_A" and disables the others.
				final String selectDdrPhyChannel = selectDdrPhy.substring(selectDdrPhy.indexOf("_") + "_".length());
				final String comboNameChannel = comboName.substring(comboName.indexOf("_") + "_".length());
				if(selectDdrPhyChannel.equalsIgnoreCase(comboNameChannel)){
					final String[] items = combo.getItems();
					if (items.length <= 0) {
						return;
					}
					combo.setEnabled(true);
					final int selectionIndex = combo.getSelectionIndex();
					final String selectDdrCapacity = items[selectionIndex];
					final String curDdrCapacityInfo = selectDdrPhy.substring(selectDdrPhy.indexOf("_") + "_".length()) + selectDdrCapacity;
					// The old capacity info is found from the first "ddr" in the lowered label.
					// For "x_ddr3_a1gb_16bit" the skip leaves "_a1gb_16bit", the part after its
					// first underscore is "a1gb_16bit", and the old info is "a1gb", which becomes
					// the channel plus the new capacity.
					final int ddrIndex = lowerStr.indexOf("ddr");
					if(ddrIndex != -1){
						// skip the DDR type part, then the part after it, to reach the capacity info
						final String  secondPart = lowerStr.substring(ddrIndex + "ddr".length() + 1);
						final String thirdPart = secondPart.substring(secondPart.indexOf("_") + "_".length());
						final String oldDdrCapacityInfo = thirdPart.substring(0, thirdPart.indexOf("_"));
						if(labCustomDemoNameValue.contains(oldDdrCapacityInfo)){
							labCustomDemoNameValue = labCustomDemoNameValue.replace(oldDdrCapacityInfo, curDdrCapacityInfo);
						}else{
							labCustomDemoNameValue =labCustomDemoNameValue.toLowerCase().replace(oldDdrCapacityInfo.toLowerCase(), curDdrCapacityInfo.toLowerCase());
						}
			        	labCustomDemoName.setText(labCustomDemoNameValue);
			        	labCustomDemoName.update();	
					}
				}else{
	        		combo.setEnabled(false);
				}
			}
        	
		}
	}

	public Label getLabDemoVersion() {
		return labDemoVersion;
	}

	public void setLabDemoVersion(Label labDemoVersion) {
		this.labDemoVersion = labDemoVersion;
	}

	public Label getLabCustomDemoName() {
		return labCustomDemoName;
	}

	public void setLabCustomDemoName(Label labCustomDemoName) {
		this.labCustomDemoName = labCustomDemoName;
	}

	public Text getTextCustomDemoName() {
		return textCustomDemoName;
	}

	public void setTextCustomDemoName(Text textCustomDemoName) {
		this.textCustomDemoName = textCustomDemoName;
	}

	public String getCustomAddStr() {
		return customAddStr;
	}

	public void setCustomAddStr(String customAddStr) {
		this.customAddStr = customAddStr;
	}

	public Composite getBaseComposite() {
		return baseComposite;
	}

	public BaseSettingComposite getBaseSettingComposite() {
		return baseSettingComposite;
	}

	public PinDemuxComposite getPinDemuxComposite() {
		return pinDemuxComposite;
	}

	public ScrolledComposite getBaseScrolledComposite() {
		return baseScrolledComposite;
	}

	public TabFolder getTabFolder() {
		return tabFolder;
	}

	public TabItem getBaseSettingItem() {
		return baseSettingItem;
	}

	public TabItem getPinDemuxItem() {
		return pinDemuxItem;
	}

	private TabFolder tabFolder;
	private TabItem baseSettingItem;

	private TabItem pinDemuxItem;

	private Label labDemoVersion;
	private Label labCustomDemoName;
	private Text textCustomDemoName;
	
	protected Button btnDemoImport;
	protected Button btnImportRegBin;
	protected Button btnImportFastbootBin;
	protected Button btnImportCfgBin;
	protected Button btnImportConfig;

	/**
	 * Name of the demo whose DemoInfo row drives the tabs; it is set by the demo dialog or the
	 * config import and read when building table names and loading pin mux data.
	 */
	protected String selectDemoName;
	/**
	 * Suffix typed after the generated table name; it mirrors the hidden text field and is set
	 * from the part after "layers" on config import.
	 */
	private String customAddStr = "";
  
	/**
	 * Content of the base tab's scroll area, passed to refreshDemoInfoToUI so the base settings
	 * can be rebuilt inside it.
	 */
	private Composite baseComposite;
	private Composite pinComposite;
	
	private BaseSettingComposite baseSettingComposite;
	
	private PinDemuxComposite pinDemuxComposite;

	private ScrolledComposite baseScrolledComposite;
	private ScrolledComposite pinDemuxScrolledCom;
	
	private Composite tabComposite;
	
}
