/*
 * Shows the registers of the current spreadsheet data in a dialog, with one tab per named sheet,
 * and marks where a chosen demo's settings differ from them. For each sheet, createContents first
 * calls updateCurrentDemoValue. That method writes demo values into each register's demo fields
 * and, for network registers, replaces current values with the selections held in baseParam. It
 * then drops registers whose DDR parameter function differs from the combos' choices. The
 * remaining registers feed a read-only table whose label provider paints differing cells red on
 * yellow. Selecting a row lists its differences in a label above the table and outlines the row in
 * red.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.LayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

import unnamed.ExcelData;
import unnamed.ExcelWorkbookInfo;
import unnamed.MainDdrParam;
import unnamed.NetConfig;
import unnamed.RegInfo;
import unnamed.BaseRegisterInfo;
import unnamed.DemoInfo;
import unnamed.NetWorkConfig;
import unnamed.RegbinConfig;
import unnamed.RegAccess;

public class RegisterInfoDialog extends Dialog {

	/**
	 * Prefix put before Integer.toHexString output, so 255 is shown as "0xff".
	 */
	private static final String HEX_STR = "0x"; //$NON-NLS-1$
	/**
	 * A single space, appended before each difference in the selection summary text.
	 */
	private static final String EMPTY = " "; //$NON-NLS-1$
	/**
	 * Each combo's data is read as a DDR parameter name and its text as the chosen value; they are
	 * read once, when the contents are created.
	 */
	private ArrayList<Combo> comboDdrParamList;
	/**
	 * Sheet names, one tab each, in this order; null entries are skipped, and the tableIndex used
	 * by the helper methods indexes this array.
	 */
	private String[] tableNames;
	/**
	 * Source of the sheets and the DDR parameter list; its register objects are changed in place
	 * by updateCurrentDemoValue.
	 */
	private ExcelData currentExcelData;
	/**
	 * Supplies the per-network selection maps, keyed by net config name, that
	 * updateCurrentDemoValue copies into register values.
	 */
	private BaseParam baseParam;

	/**
	 * These names are also the viewer's column properties, and getValue matches a property by its
	 * index here, so the order must stay the same as the column creation order and as the
	 * getColumnText switch.
	 */
	private static String[] registerColumnNames = new String[] { "Register", "Offset Address", "Value", "Delay", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Read or Write", "Bit", "Start Bit" }; // the column name //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private TabFolder tabFolder;
	/**
	 * Its text must contain an underscore; the part before the first one names the demo to compare
	 * against.
	 */
	private Label labCustomDemoName;

	/**
	 * Only stores references; no widgets are built until createContents runs.
	 */
	protected RegisterInfoDialog(Shell parentShell, String[] tableNames,
			ExcelData currentExcelData, ArrayList<Combo> comboDdrParamList,
			Label labCustomDemoName, BaseParam baseParam) {
		super(parentShell);

		this.tableNames = tableNames;
		this.currentExcelData = currentExcelData;
		this.comboDdrParamList = comboDdrParamList;
		this.labCustomDemoName = labCustomDemoName;
		this.baseParam = baseParam;
	}

	/**
	 * Only the close and minimize flags are set, so the resize and maximize flags are absent from
	 * the shell.
	 */
	@Override
	protected final int getShellStyle() {
		return SWT.CLOSE | SWT.MIN;
	}

	@Override
	protected Control createContents(Composite parent) {
		
		parent.getShell().setText(Messages.RegisterInfoDialog_ShellName);
		parent.setSize(800, 450);
		parent.setLayout(new GridLayout(1, false));

		LayoutUtils.centerShell(parent.getDisplay(), parent.getShell());
		tabFolder = new TabFolder(parent, SWT.NONE);
		tabFolder.setLayout(new GridLayout(1, false));
		tabFolder.setBackground(GlobleInfo.white);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Maps each DDR parameter name to the text of its combo; if two combos carry the same
		// name, the later one wins.
		Map<String, String> selectDdrParamValueMap = new HashMap<String, String>();

		for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {

			Combo combo = comboDdrParamList.get(comboIndex);

			String paramName = (String) combo.getData();
			String selectParamValue = combo.getText();
			selectDdrParamValueMap.put(paramName, selectParamValue);

		}
		for (int tableIndex = 0; tableIndex < tableNames.length; tableIndex++) {
			final String tableName = tableNames[tableIndex];
			// Null names and names whose workbook lookup returns null create no tab, so there can
			// be fewer tabs than names.
			if (tableName == null)
				continue;

			ExcelWorkbookInfo currentWorkBook = currentExcelData.getModuleInfo(tableNames[tableIndex]);
			if (currentWorkBook == null)
				continue;

			ArrayList<BaseRegisterInfo> baseRegisterInfoList = currentWorkBook.getBaseRegisterInfos();

			// Must run before filtering and before setInput, because the label providers and the
			// selection summary read the demo fields it writes.
			updateCurrentDemoValue(tableIndex);

			// The filtered list is new, but it holds the same register objects the workbook holds.
			ArrayList<BaseRegisterInfo> filterCurrentRegList = filterCurrentRegList(
					selectDdrParamValueMap, tableIndex, baseRegisterInfoList);

			final int baseAddress = currentWorkBook.getBaseAddress();

			TabItem baseSettingItem = new TabItem(tabFolder, SWT.NONE);
			baseSettingItem.setText(tableNames[tableIndex]);

			Composite baseComposite = new Composite(tabFolder, SWT.NONE);
			baseComposite.setLayout(new GridLayout(3, false));
			baseComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
			baseComposite.setBackground(GlobleInfo.white);
			baseSettingItem.setControl(baseComposite);

			Label labAddress = new Label(baseComposite, SWT.NONE);
			labAddress.setText(Messages.RegisterInfoDialog_BaseAddress);
			GridData labAddressGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
			labAddress.setLayoutData(labAddressGD);
			labAddress.setBackground(GlobleInfo.white);

			Text textAddress = new Text(baseComposite, SWT.BORDER);
			GridData textAddressGD = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
			textAddressGD.horizontalIndent = 15;
			textAddressGD.widthHint = 150;
			textAddress.setLayoutData(textAddressGD);
			textAddress.setBackground(GlobleInfo.white);
			textAddress.setEnabled(false);
			// A base address of 4096 shows as "0x1000"; the field is disabled, so it only displays
			// the value.
			textAddress.setText(HEX_STR + Integer.toHexString(baseAddress));

			// Starts empty; each tab has its own label, which the selection listener below fills.
			Label stateLabel = new Label(baseComposite, SWT.NONE);
			GridData stateLabelGD = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
			stateLabelGD.horizontalIndent = 20;
			stateLabel.setLayoutData(stateLabelGD);
			stateLabel.setText(""); //$NON-NLS-1$
			stateLabel.setBackground(GlobleInfo.white);


			Composite tableComposite = new Composite(baseComposite, SWT.NONE);
			TableColumnLayout tcl = new TableColumnLayout();
			tableComposite.setLayout(tcl);
			GridData tableCompositeGD = new GridData(SWT.FILL, SWT.FILL, true, true, 10, 1);
			// Keeps the table at least 220 pixels tall, whatever the row count.
			tableCompositeGD.minimumHeight = 220;
			tableComposite.setLayoutData(tableCompositeGD);


			final TableViewer registerTableViewer = new TableViewer(tableComposite, SWT.FULL_SELECTION | SWT.BORDER);

			registerTableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
			final Table table = registerTableViewer.getTable();

			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			// The painting of every row item goes through handlePaintTableItem, which outlines the
			// selected row.
			table.addListener(SWT.PaintItem, new Listener() {
				@Override
				public void handleEvent(Event event) {
					handlePaintTableItem(event);
				}
			});


			TableColumn tableColumn;
			// Minimum column width in pixels; the column weights 4,3,3,3,3,2,2 sum to 20, so the
			// Register column gets 4/20, or 20%, of the width.
			int minWidth = 20;
			tableColumn = new TableColumn(table, SWT.CENTER, 0);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[0]);

			tableColumn.setAlignment(SWT.CENTER);

			tcl.setColumnData(tableColumn, new ColumnWeightData(4, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 1);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[1]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(3, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 2);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[2]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(3, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 3);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[3]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(3, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 4);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[4]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(3, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 5);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[5]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(2, minWidth, true));

			tableColumn = new TableColumn(table, SWT.CENTER, 6);
			tableColumn.setMoveable(true);
			tableColumn.setResizable(true);
			tableColumn.setText(registerColumnNames[6]);
			tableColumn.setAlignment(SWT.CENTER);
			tcl.setColumnData(tableColumn, new ColumnWeightData(2, minWidth, true));

			// Set the table column property names
			registerTableViewer.setColumnProperties(registerColumnNames);
			// Set the cell modifier; the table is read-only
			registerTableViewer.setCellModifier(new ICellModifier() {

				@Override
				public void modify(Object element, String property, Object value) {
				}

				// Returns plain decimal strings, unlike the hex shown by the label provider; an
				// unknown property returns the element itself.
				@Override
				public Object getValue(Object element, String property) {
					BaseRegisterInfo baseRegisterInfo = null;
					// Return the value for the cell located by (element,
					// property)
					if (element instanceof BaseRegisterInfo) {
						baseRegisterInfo = (BaseRegisterInfo) element;
					}
					if (property.equals(registerColumnNames[0])) {
						String regName = baseRegisterInfo.getRegName();
						return regName == null ? "" : regName;
					} else if (property.equals(registerColumnNames[1])) {
						String regOffsetAddress = String
								.valueOf(baseRegisterInfo.getRegOffsetAddress());
						return regOffsetAddress;
					} else if (property.equals(registerColumnNames[2])) {
						String regValue = String.valueOf(baseRegisterInfo.getRegValue());
						return regValue;
					} else if (property.equals(registerColumnNames[3])) {
						String regDelay = String.valueOf(baseRegisterInfo.getRegDelay());
						return regDelay;
					} else if (property.equals(registerColumnNames[4])) {
						String regReadOrWrite = String.valueOf(baseRegisterInfo.getRegReadOrWrite());
						return regReadOrWrite;
					} else if (property.equals(registerColumnNames[5])) {
						String regBit = String.valueOf(baseRegisterInfo.getRegBit());
						return regBit;
					} else if (property.equals(registerColumnNames[6])) {
						String regStartBit = String.valueOf(baseRegisterInfo.getRegStartBit());
						return regStartBit;
					}
					return baseRegisterInfo;
				}

				// Always false, so no cell editor ever opens and modify is never reached with a
				// new value.
				@Override
				public boolean canModify(Object element, String property) {
					return false;
				}
			});
			registerTableViewer.setContentProvider(new ContentProvider());
			registerTableViewer.setLabelProvider(new TableLabelProvider());
			registerTableViewer.setInput(filterCurrentRegList);

			// Seven slots, one per column, all left null.
			CellEditor[] editors = new CellEditor[7];
			registerTableViewer.setCellEditors(editors);

			// Builds a summary of the selected register's demo differences and shows it in this
			// tab's state label.
			registerTableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = (IStructuredSelection) registerTableViewer.getSelection();

					Object firstElement = selection.getFirstElement();
					if (firstElement instanceof BaseRegisterInfo) {
						BaseRegisterInfo baseRegisterInfo = (BaseRegisterInfo) firstElement;
						StringBuilder stateString = new StringBuilder();
						String demoInfoString = "Demo Info: "; //$NON-NLS-1$
						stateString.append(demoInfoString);
						// Each block adds a part only when its demo field is set (not -1, or not
						// INVALID for access) and differs from the current field.
						if (baseRegisterInfo.getDemoRegValue() != -1
								&& baseRegisterInfo.getDemoRegValue() != baseRegisterInfo.getRegValue()) {
							// The value part gets one separating space and the others two; demo
							// value 16 against current value 8 gives "Demo Info:  Value: 0x10".
							stateString.append(EMPTY);
							stateString.append("Value: " + HEX_STR //$NON-NLS-1$
									+ Integer.toHexString(baseRegisterInfo.getDemoRegValue()));

						}
						if (baseRegisterInfo.getDemoRegDelay() != -1
								&& baseRegisterInfo.getDemoRegDelay() != baseRegisterInfo.getRegDelay()) {
							stateString.append(EMPTY);
							stateString.append(" "); //$NON-NLS-1$
							stateString.append("Delay: " + baseRegisterInfo.getDemoRegDelay()); //$NON-NLS-1$
						}
						if (baseRegisterInfo.getDemoRegReadOrWrite() != RegAccess.INVALID
								&& baseRegisterInfo.getDemoRegReadOrWrite() != baseRegisterInfo.getRegReadOrWrite()) {
							stateString.append(EMPTY);
							stateString.append(" "); //$NON-NLS-1$
							stateString.append("Read Or Write: " + baseRegisterInfo.getDemoRegReadOrWrite().name().toLowerCase()); //$NON-NLS-1$
						}
						if (baseRegisterInfo.getDemoRegBit() != -1
								&& baseRegisterInfo.getDemoRegBit() != baseRegisterInfo.getRegBit()) {
							stateString.append(EMPTY);
							stateString.append(" "); //$NON-NLS-1$
							stateString.append("Bit: " + baseRegisterInfo.getDemoRegBit()); //$NON-NLS-1$
						}
						if (baseRegisterInfo.getDemoRegStartBit() != -1
								&& baseRegisterInfo.getDemoRegStartBit() != baseRegisterInfo.getRegStartBit()) {
							stateString.append(EMPTY);
							stateString.append(" "); //$NON-NLS-1$
							stateString.append("Start Bit: " + baseRegisterInfo.getDemoRegStartBit()); //$NON-NLS-1$
						}
						// The summary equals the bare prefix when nothing differs; the old text
						// then stays but is painted white on the white background, so it no longer
						// shows.
						if (!stateString.toString().isEmpty() && !stateString.toString().equalsIgnoreCase(demoInfoString)) {
							stateLabel.setText(stateString.toString());
							stateLabel.setForeground(GlobleInfo.red);
						} else {
							stateLabel.setForeground(GlobleInfo.white);

						}
					}
				}
			});

		}
		return tabFolder;
	}

	/**
	 * Keeps each register, in its original order, unless some main DDR parameter excludes it; with
	 * an empty DDR parameter list every register is kept.
	 */
	private ArrayList<BaseRegisterInfo> filterCurrentRegList(Map<String, String> selectDdrParamValueMap,
			int tableIndex, ArrayList<BaseRegisterInfo> baseRegisterInfoList) {
		ArrayList<BaseRegisterInfo> newBaseRegisterList = new ArrayList<BaseRegisterInfo>();

		for (int regIndex = 0; regIndex < baseRegisterInfoList.size(); regIndex++) {
			BaseRegisterInfo baseRegisterInfo = baseRegisterInfoList.get(regIndex);

			// The same list is fetched again for each register.
			ArrayList<MainDdrParam> mainDdrParamList = currentExcelData.getMainData().getMainDdrParamList();
			boolean filterSelectDdrParamResult = false;
			// Stops at the first parameter that excludes the register, since one exclusion is
			// enough.
			for (int paramIndex = 0; paramIndex < mainDdrParamList.size(); paramIndex++) {
				MainDdrParam mainDdrParam = mainDdrParamList.get(paramIndex);

				filterSelectDdrParamResult = filterSelectDdrParam(tableNames[tableIndex], baseRegisterInfo,
						mainDdrParamList, selectDdrParamValueMap, mainDdrParam);
				if (filterSelectDdrParamResult) {
					break;
				}
			}
			if (!filterSelectDdrParamResult) {
				newBaseRegisterList.add(baseRegisterInfo);
			}
		}
		return newBaseRegisterList;

	}

	/**
	 * Fills the demo fields of this sheet's registers from the named demo's chosen parameter
	 * functions, resets them for the eth_phy_cfg sheet, then applies the per-network PHY address
	 * and GPIO selections.
	 */
	protected void updateCurrentDemoValue(int tableIndex) {
		String customName = labCustomDemoName.getText();

		// A label of "abc_def" gives the demo name "abc"; without an underscore, indexOf returns
		// -1 and substring throws.
		int indexOf = customName.indexOf("_"); //$NON-NLS-1$
		String customDemoName = customName.substring(0, indexOf);

		// The demo's parsed config maps each combo parameter name to its candidate registers.
		RegbinConfig parsedMainData = ExcelDataHelper.getDemoParsedMainData();

		LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = parsedMainData.getComboParamRegInfoMap();

		Set<Entry<String, ArrayList<BaseRegisterInfo>>> entrySet = comboParamRegInfoMap.entrySet();

		Iterator<Entry<String, ArrayList<BaseRegisterInfo>>> iterator = entrySet.iterator();
		while (iterator.hasNext()) {

			Entry<String, ArrayList<BaseRegisterInfo>> nextEntry = iterator.next();
			String paramName = nextEntry.getKey();
			ArrayList<BaseRegisterInfo> paramRegList = nextEntry.getValue();

			ArrayList<DemoInfo> demoList = ExcelDataHelper.getExcelData().getMainData().getDemoInfoList();

			for (int demoIndex = 0; demoIndex < demoList.size(); demoIndex++) {
				DemoInfo demoBaseParam = demoList.get(demoIndex);
				String demoName = demoBaseParam.getDemoName();
				// Demo names match case-insensitively; if several demos share a name, each is
				// applied in turn and the last one's values win.
				if (demoName.equalsIgnoreCase(customDemoName)) {
					Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
					Set<Entry<String, String>> dynamicParamEntry = dynamicParamMap.entrySet();
					Iterator<Entry<String, String>> dynamicParamIterator = dynamicParamEntry.iterator();
					while (dynamicParamIterator.hasNext()) {
						Entry<String, String> dynamicParamNext = dynamicParamIterator.next();
						String dynamicParamName = dynamicParamNext.getKey();
						String dynamicParamFunction = dynamicParamNext.getValue();
						if (dynamicParamName.equalsIgnoreCase(paramName)) {
							// Only parameter registers whose function matches the demo's chosen
							// function, compared case-insensitively, are copied, and only from this
							// sheet (a parameter may list same-named registers of other sheets). A
							// null function never matches.
							for (BaseRegisterInfo paramRegInfo : paramRegList) {

								String regFunction = paramRegInfo.getRegFunction();
								if (regFunction != null && regFunction.equalsIgnoreCase(dynamicParamFunction)
										&& (paramRegInfo.getWorkbookName() == null || tableNames[tableIndex].equalsIgnoreCase(paramRegInfo.getWorkbookName()))) {
									// Both branches pass the same object, since the first runs
									// only when the helper's data is currentExcelData.
									if (ExcelDataHelper.getExcelData() == currentExcelData) {
										ExcelData excelData = ExcelDataHelper.getExcelData();
										refreshDemoRegValue(tableIndex, excelData, paramRegInfo);

									} else {
										refreshDemoRegValue(tableIndex, currentExcelData, paramRegInfo);
									}
								}

							}

						}

					}
				}

			}

		}

		// For the same reason, this list is always currentExcelData's sheet, which createContents
		// has already checked exists.
		ArrayList<BaseRegisterInfo> baseRegisterInfoList = null;
		if (ExcelDataHelper.getExcelData() == currentExcelData) {
			ExcelWorkbookInfo demoExcelWorkbook = ExcelDataHelper.getExcelData().getModuleInfo(tableNames[tableIndex]);
			baseRegisterInfoList = demoExcelWorkbook.getBaseRegisterInfos();
		} else {
			ExcelWorkbookInfo currentDemoExcelWorkbook = currentExcelData
					.getModuleInfo(tableNames[tableIndex]);
			baseRegisterInfoList = currentDemoExcelWorkbook.getBaseRegisterInfos();
		}

		// Paired with the main net config list by index, so it must be at least as long as that
		// list.
		ArrayList<NetWorkConfig> netWorkConfigList = parsedMainData.getNetWorkConfigList();

		for (BaseRegisterInfo baseRegisterInfo : baseRegisterInfoList) {

			// On the eth_phy_cfg sheet, the demo fields are reset to the current values, which
			// erases the copies made above; only the network overrides below can then mark cells
			// there.
			if (tableNames[tableIndex].equalsIgnoreCase("eth_phy_cfg")) { //$NON-NLS-1$

				baseRegisterInfo.setDemoRegBit(baseRegisterInfo.getRegBit());
				baseRegisterInfo.setDemoRegDelay(baseRegisterInfo.getRegDelay());
				baseRegisterInfo.setDemoRegReadOrWrite(baseRegisterInfo.getRegReadOrWrite());
				baseRegisterInfo.setDemoRegStartBit(baseRegisterInfo.getRegStartBit());
				baseRegisterInfo.setDemoRegValue(baseRegisterInfo.getRegValue());
			}
		}

		// All three maps are keyed by net config name, and an entry is applied only when its key
		// is present.
		Map<String, String> selectGpioGroupNumValueMap = baseParam
				.getSelectGpioGroupNumValueMap();
		Map<String, String> selectGpioBitsValueMap = baseParam.getSelectGpioBitsValueMap();
		Map<String, String> selectPhyAddrValueMap = baseParam.getSelectPhyAddrValueMap();

		// Taken from the helper's data, not from currentExcelData.
		ArrayList<NetConfig> mainNetconfigList = ExcelDataHelper.getExcelData().getMainData().getNetConfigList();

		for (BaseRegisterInfo baseRegisterInfo : baseRegisterInfoList) {
			String regName = baseRegisterInfo.getRegName();

			for (int macIndex = 0; macIndex < mainNetconfigList.size(); macIndex++) {
				NetConfig mainNetconfig = mainNetconfigList.get(macIndex);
				NetWorkConfig demoNetworkConfig = netWorkConfigList.get(macIndex);

				String netMacName = mainNetconfig.getNetconfigName();
				RegInfo netPhyAddr = mainNetconfig.getNetPhyAddr();
				RegInfo netResetPin = mainNetconfig.getNetResetPin();

				String netPhyAddressReg = netPhyAddr.getName();
				String netResetPinReg = netResetPin.getName();

				// A match here is case-insensitive; the current value comes from the user's
				// selection and the demo value from the demo config at the same index.
				if (regName.equalsIgnoreCase(netPhyAddressReg)) {
					if (selectPhyAddrValueMap.containsKey(netMacName)) {
						String phyAddr = selectPhyAddrValueMap.get(netMacName);

						int netPhyAddress = demoNetworkConfig.getNetPhyAddress();
						baseRegisterInfo.setRegValue(BitUtils.parseLongToInt32(phyAddr, true));
						baseRegisterInfo.setDemoRegValue(netPhyAddress);
					}
				}
				// This is a substring test in the other direction: a register named "X" matches
				// any reset pin name that contains "X", and so may match more than one network.
				if (netResetPinReg.contains(regName)) {
					if (selectGpioGroupNumValueMap.containsKey(netMacName)
							&& selectGpioBitsValueMap.containsKey(netMacName)) {

						String gpioGroupNum = selectGpioGroupNumValueMap
								.get(netMacName);
						String gpioBitsNum = selectGpioBitsValueMap.get(netMacName);

						int netGpioGroupNumber = demoNetworkConfig.getNetGpioGroupNumber();
						int netGpioBitNumber = demoNetworkConfig.getNetGpioBitNumber();

						// The suffix check is case-sensitive; both selections are parsed as
						// decimal, and a non-numeric value throws NumberFormatException.
						if (regName.endsWith("_BIT")) { //$NON-NLS-1$
							baseRegisterInfo.setRegValue(Integer.parseInt(gpioBitsNum));
							baseRegisterInfo.setDemoRegValue(netGpioBitNumber);
						} else {
							baseRegisterInfo.setRegValue(Integer.parseInt(gpioGroupNum));
							baseRegisterInfo.setDemoRegValue(netGpioGroupNumber);
						}

					}
				}

			}
		}
	}

	/**
	 * Copies the five current fields of paramRegInfo into the demo fields of every register in
	 * this sheet with the same name, ignoring case; a later call for the same name overwrites an
	 * earlier one.
	 */
	private void refreshDemoRegValue(int tableIndex, ExcelData demoExcelData,
			BaseRegisterInfo paramRegInfo) {
		int regBit = paramRegInfo.getRegBit();
		int regDelay = paramRegInfo.getRegDelay();
		int regValue = paramRegInfo.getRegValue();
		int regStartBit = paramRegInfo.getRegStartBit();
		RegAccess regReadOrWrite = paramRegInfo.getRegReadOrWrite();

		String paramRegName = paramRegInfo.getRegName();

		ExcelWorkbookInfo demoExcelWorkbook = demoExcelData.getModuleInfo(tableNames[tableIndex]);
		ArrayList<BaseRegisterInfo> baseRegisterInfoList = demoExcelWorkbook.getBaseRegisterInfos();
		for (BaseRegisterInfo baseRegisterInfo : baseRegisterInfoList) {
			String regName = baseRegisterInfo.getRegName();

			if (regName.equalsIgnoreCase(paramRegName)) {

				baseRegisterInfo.setDemoRegBit(regBit);
				baseRegisterInfo.setDemoRegDelay(regDelay);
				baseRegisterInfo.setDemoRegReadOrWrite(regReadOrWrite);
				baseRegisterInfo.setDemoRegStartBit(regStartBit);
				baseRegisterInfo.setDemoRegValue(regValue);
			}
		}

	}

	protected void handlePaintTableItem(Event event) {
		// When the row is not selected, it keeps its default painting. When it is, a red outline
		// is drawn across the whole client width.
		event.detail &= ~SWT.HOT;
		if ((event.detail & SWT.SELECTED) == 0) {
			return;
		}
		Table table = (Table) event.widget;
		int clientWidth = table.getClientArea().width;
		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		Color oldBackground = gc.getBackground();
		// The color is made and disposed within this call, and the GC's previous colors are
		// restored so later painting is unaffected.
		Color forecolor = new Color(null, new RGB(255, 0, 0));
		gc.setForeground(forecolor);
		// Spans the full client width from x 0; for a 20-pixel row the rectangle height passed is
		// 18.
		gc.drawRectangle(0, event.y, clientWidth, event.height - 2);
		forecolor.dispose();
		gc.setForeground(oldForeground);
		gc.setBackground(oldBackground);
		// Clears the selected flag once the outline is drawn.
		event.detail &= ~SWT.SELECTED;
	}

	/**
	 * Returns true, meaning the register is excluded, when mainDdrParam lists it on this sheet and
	 * the combo value chosen for that parameter differs from the register's function.
	 */
	private boolean filterSelectDdrParam(
			String currentWorkbookName, BaseRegisterInfo baseRegisterInfo,
			ArrayList<MainDdrParam> mainDdrParamList,
			Map<String, String> selectDdrParamValueMap, MainDdrParam mainDdrParam) {
		String ddrParamName = mainDdrParam.getDdrParamName();
		ArrayList<RegInfo> ddrRegList = mainDdrParam.getRegs();
		boolean isIgnoreRegisterInfo = false;

		String regName = baseRegisterInfo.getRegName();

		for (RegInfo mainRegInfo : ddrRegList) {
			String mainRegName = mainRegInfo.getName();
			String mainRegPage = mainRegInfo.getPage();
			// Entries that lack a name or a page are ignored.
			if (mainRegName != null && mainRegPage != null) {
				if (currentWorkbookName.equalsIgnoreCase(mainRegPage)) {
					// The page is compared case-insensitively but the register name exactly; a
					// register "Ab" on page "ab" matches only the entry named "Ab".
					if (regName.equals(mainRegName)) {
						String currentRegFunction = baseRegisterInfo.getRegFunction();
						Set<Entry<String, String>> entrySet = selectDdrParamValueMap.entrySet();
						Iterator<Entry<String, String>> iterator = entrySet.iterator();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							String paramName = entry.getKey();
							if (paramName.equals(ddrParamName)) {
								String selectValue = entry.getValue();
								// For example, function "x" with selected value "Y" excludes the
								// register, and "y" keeps it; the function must be non-null once a
								// selection for this parameter exists.
								if (!currentRegFunction.equalsIgnoreCase(selectValue)) {
									isIgnoreRegisterInfo = true;
									return isIgnoreRegisterInfo;
								}
							}

						}
					}
				}
			}

		}
		return isIgnoreRegisterInfo;
	}

	/**
	 * Turns an ArrayList input into an array of its rows; any other input gives no rows.
	 */
	static class ContentProvider implements IStructuredContentProvider {
		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof ArrayList<?>) {
				@SuppressWarnings("unchecked")
				ArrayList<BaseRegisterInfo> baseRegisterInfoList = (ArrayList<BaseRegisterInfo>) inputElement;

				return baseRegisterInfoList.toArray();
			}
			return new Object[0];


		}

		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * Supplies the cell text and colors; a column is marked when its demo field is set and differs
	 * from the current field.
	 */
	static class TableLabelProvider extends LabelProvider implements ITableColorProvider, ITableLabelProvider {


		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof BaseRegisterInfo) {
				BaseRegisterInfo baseRegisterInfo = (BaseRegisterInfo) element;
				switch (columnIndex) {
				case 0:
					return baseRegisterInfo.getRegName();
				case 1:
					// Offset and value are shown in hex, so a value of -1 appears as "0xffffffff".
					return String.valueOf(HEX_STR + Integer.toHexString(baseRegisterInfo.getRegOffsetAddress()));
				case 2:
					return String.valueOf(HEX_STR + Integer.toHexString(baseRegisterInfo.getRegValue()));
				case 3:
					return String.valueOf(baseRegisterInfo.getRegDelay());
				case 4:
					// The access enum's constant name is shown in lower case, so INVALID appears
					// as "invalid".
					return baseRegisterInfo.getRegReadOrWrite().name().toLowerCase();
				case 5:
					return String.valueOf(baseRegisterInfo.getRegBit());
				case 6:
					return String.valueOf(baseRegisterInfo.getRegStartBit());
				}

			}

			return "";
		}

		/**
		 * Red text only for columns 2 to 6, under the same rule as the selection summary; columns
		 * 0 and 1 are always black.
		 */
		@Override
		public Color getForeground(Object element, int columnIndex) {
			if (element instanceof BaseRegisterInfo) {
				BaseRegisterInfo baseRegisterInfo = (BaseRegisterInfo) element;
				switch (columnIndex) {
				case 2:
					int demoRegValue = baseRegisterInfo.getDemoRegValue();
					int currentRegValue = baseRegisterInfo.getRegValue();
					System.out.println("demoRegValue: " + demoRegValue); //$NON-NLS-1$
					System.out.println("currentRegValue: " + currentRegValue); //$NON-NLS-1$

					// A demo value of -1 means the demo has no value here.
					if (demoRegValue != -1 && demoRegValue != currentRegValue) {
						return Display.getDefault().getSystemColor(SWT.COLOR_RED);
					}
					break;
				case 3:
					if (baseRegisterInfo.getDemoRegDelay() != -1
							&& baseRegisterInfo.getDemoRegDelay() != baseRegisterInfo.getRegDelay()) {
						return Display.getDefault().getSystemColor(SWT.COLOR_RED);
					}
					break;
				case 4:
					if (baseRegisterInfo.getDemoRegReadOrWrite() != RegAccess.INVALID
							&& baseRegisterInfo.getDemoRegReadOrWrite() != baseRegisterInfo.getRegReadOrWrite()) {
						return Display.getDefault().getSystemColor(SWT.COLOR_RED);
					}
					break;
				case 5:
					if (baseRegisterInfo.getDemoRegBit() != -1
							&& baseRegisterInfo.getDemoRegBit() != baseRegisterInfo.getRegBit()) {
						return Display.getDefault().getSystemColor(SWT.COLOR_RED);
					}
					break;
				case 6:
					if (baseRegisterInfo.getDemoRegStartBit() != -1
							&& baseRegisterInfo.getDemoRegStartBit() != baseRegisterInfo.getRegStartBit()) {
						return Display.getDefault().getSystemColor(SWT.COLOR_RED);
					}
					break;

				}
			}
			return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
		}

		/**
		 * Mirrors getForeground, with yellow for differing cells and white otherwise; the element
		 * is cast without a type check.
		 */
		@Override
		public Color getBackground(Object element, int columnIndex) {
			BaseRegisterInfo baseRegisterInfo = (BaseRegisterInfo) element;
			switch (columnIndex) {
			case 2:
				if (baseRegisterInfo.getDemoRegValue() != -1
						&& baseRegisterInfo.getDemoRegValue() != baseRegisterInfo.getRegValue()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
				}
				break;
			case 3:
				if (baseRegisterInfo.getDemoRegDelay() != -1
						&& baseRegisterInfo.getDemoRegDelay() != baseRegisterInfo.getRegDelay()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
				}
				break;
			case 4:
				if (baseRegisterInfo.getDemoRegReadOrWrite() != RegAccess.INVALID
						&& baseRegisterInfo.getDemoRegReadOrWrite() != baseRegisterInfo.getRegReadOrWrite()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
				}
				break;
			case 5:
				if (baseRegisterInfo.getDemoRegBit() != -1
						&& baseRegisterInfo.getDemoRegBit() != baseRegisterInfo.getRegBit()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
				}
				break;
			case 6:
				if (baseRegisterInfo.getDemoRegStartBit() != -1
						&& baseRegisterInfo.getDemoRegStartBit() != baseRegisterInfo.getRegStartBit()) {
					return Display.getDefault().getSystemColor(SWT.COLOR_YELLOW);
				}
				break;
			}

			return Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		}

	}

}
