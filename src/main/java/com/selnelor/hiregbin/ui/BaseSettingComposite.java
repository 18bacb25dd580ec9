/*
 * Builds the base-settings panel of a register-bin tool and binds it to parsed register data. The
 * panel has an optional security group with CA and noCA radio buttons, a frequency group with one
 * read-only combo per DDR parameter, a group for DDR type, bus width and PCB layers, and a network
 * group with one row of controls per network config. The constructor only builds the controls,
 * mostly empty. refreshDemoInfoToUI later fills them for a chosen demo from a parsed RegbinConfig,
 * and it disposes and rebuilds the network group each time. getParam reads the widgets back into a
 * BaseParam stored on the setting, and checkAllValidValue checks the phy address and GPIO fields.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.Setting;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.views.RegbinView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import unnamed.RegBinGenerator;
import unnamed.BaseRegisterInfo;
import unnamed.CaMode;
import unnamed.DemoInfo;
import unnamed.GpioData;
import unnamed.NetWorkConfig;
import unnamed.RegbinConfig;
import unnamed.ImportMode;

/**
 * Lays out and sizes widgets, and wires change listeners, through helpers it calls without
 * qualification (fillHorizontal*, changeControlListener, addLosesfocus, setBtnMake*Enable). The
 * constants and per-row widget lists below are shared by the build, refresh, read-back and
 * validation methods.
 */
public class BaseSettingComposite extends AbstractBaseComposite {
    /**
     * Both radio buttons exist only when createContents builds the security group. Otherwise they
     * stay null, which is why getParam and updateDemoBaseParamForUI test them for null and
     * disposal before use.
     */
    private Button btnCA;
    private Button btnNoCA;
    /**
     * createOtherGroup creates exactly one of textDdrType and comboDdrType, chosen by the
     * register-format check, and the other stays null. getParam reads whichever one exists.
     */
    private Text textDdrType;
    private Combo comboDdrType;
    /**
     * Created only inside the frequency group, and only when the sheet-format check passes. When
     * it is null, getParam sends no DDR phy and the DDR register-details button builds no table
     * names for that format.
     */
    private Combo comboDdrPhy;
    private Text textDdrBuswidth;
    private Text textPCBLayers;
    private Text textDdrSpreadSpectrum;
    /**
     * All four register-details buttons start disabled. updateBtnRegisterInfo enables the ones
     * that exist after the first refresh, so no dialog opens before data is loaded.
     */
    private Button btnCARegisterInfo;
    private Button btnDdrRegisterInfo;
    private Button btnOtherRegisterInfo;
    private Button btnNetRegsiterInfo;

    /**
     * The per-row network lists all gain one entry per network config, in createMacGroup's loop
     * order, and all are cleared in updateNetworkForUI. Index i in every list therefore refers to
     * the same MAC row, and code such as checkCurrentDemoState relies on that alignment.
     */
    private ArrayList<Label> lblMacList = new ArrayList<Label>();

    private ArrayList<Label> lblMacPhyAddrList = new ArrayList<Label>();

    private ArrayList<Label> lblHexList = new ArrayList<Label>();

    private ArrayList<Label> lblMacGpioGroupList = new ArrayList<Label>();

    private ArrayList<Label> lblMacBinDemuxList = new ArrayList<Label>();

    private ArrayList<Label> lblMacGpioBitList = new ArrayList<Label>();

    /**
     * Each MAC combo keeps the raw config MAC name, such as "MAC0", as its data. The selection
     * listener parses the row index from that name, and updateDemoBaseParamForUI matches dynamic
     * param keys against it.
     */
    private ArrayList<Combo> comboMacList = new ArrayList<Combo>();

    /**
     * Items come from getGpioGroupArray, with "Default" always last. Several methods choose
     * "Default" by selecting getItemCount() - 1.
     */
    private ArrayList<Combo> comboGpioGroupNumList = new ArrayList<Combo>();

    /**
     * Items come from gpioBitArray, so the last item is "Default" here as well.
     */
    private ArrayList<Combo> comboGpioBitsNumList = new ArrayList<Combo>();

    /**
     * One combo per key of the combo param map, in map order, each with the parameter name as its
     * data. Lookups elsewhere match by that name, not by position. The same list object is passed
     * to every RegisterInfoDialog and read by getParam.
     */
    private ArrayList<Combo> comboDdrParamList = new ArrayList<Combo>();

    /**
     * Each text holds the row's phy address as hex digits, or "NA" when the row is off. getParam
     * and checkAllValidValue convert "NA" to "ff".
     */
    private ArrayList<Text> textPhyAddressList = new ArrayList<Text>();

    /**
     * updateNetworkForUI disposes this group and creates a new one on every refresh.
     */
    private Group netConfigGroup;

    /**
     * Set true once createMacGroup has added the network register-details button, so that only the
     * first row gets one. updateNetworkForUI resets it before rebuilding the rows.
     */
    private boolean regBtnExit;

    /**
     * Set at construction and replaced on every refresh. It is read at click time to build the DDR
     * phy table name and in checkCurrentDemoState to find the demo's phy addresses.
     */
    private String selectDemoName;

    private PanelComposite panelComposite;

    /**
     * The four GPIO limits bound checkComboValue in checkAllValidValue, giving 0 to 255 for both
     * the group and the bit combos.
     */
    private static final int GPIO_BIT_MIN_VALUE = 0;

    private static final int GPIO_GROUP_MIN_VALUE = 0;

    private static final int GPIO_BIT_MAX_VALUE = 255;

    private static final int GPIO_GROUP_MAX_VALUE = 255;

    /**
     * A MAC combo value of "NA" turns the row off: the phy text shows "NA" and the GPIO combos are
     * disabled.
     */
    public static final String MAC_DEFAULT_NA = "NA";

    /**
     * A MAC value of "FE_PHY" keeps the phy address editable but disables both GPIO combos of the
     * row.
     */
    public static final String MAC_FE_PHY = "FE_PHY";

    /**
     * Appears as the last item of both GPIO combos. getParam and checkCurrentDemoState treat it as
     * the value "255".
     */
    public static final String MAC_DEFAULT_DEFAULT = "Default";

    /**
     * Hex form of 255 (0xff). It replaces a phy text of "NA" in getParam and before the hex check
     * in checkAllValidValue.
     */
    public static final String MAC_DEFAULT_NA_HEXVALUE = "ff";

    /**
     * Decimal 255. It stands in for "Default" in the GPIO values; updateNetworkForUI likewise
     * shows a phy address of 255 as "NA".
     */
    public static final String MAC_DEFAULT_NA_VALUE = "255";

    /**
     * These parameter names are compared ignoring case in createFrequencyGroup, to disable or hide
     * the matching combos.
     */
    private static final String CPU_FREQ = "CPUFreq";

    private static final String DDR_FREQ = "DDRFreq";

    private static final String PCBLayer = "PCBLayer";

    private static final String DDRLayers = "DDRLayers";

    /**
     * Eight bit positions followed by "Default". Keeping "Default" last lets callers pick it with
     * getItemCount() - 1.
     */
    private String[] gpioBitArray = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "Default" };

    public BaseSettingComposite(Composite composite, Setting settings, String selectDemoName,
            PanelComposite panelComposite) {
        // The parent constructor runs first. createContents runs last, after the demo name and
        // panel fields are set, because the listeners it installs read both.
        super(composite, settings);
        this.selectDemoName = selectDemoName;
        this.panelComposite = panelComposite;
        createContents();
    }

    protected void createContents() {
        // The security group is built only when the register-format check is false. The groups are
        // added in order, so the network group is always the last child; updateNetworkForUI
        // depends on this when it re-creates that group.
        if (!ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
            createCAGroup();
        }
        createFrequencyGroup();
        createOtherGroup();
        createMacGroup();
    }

    private void createFrequencyGroup() {
        // Any exception while building the group is printed and reported in an error dialog.
        // Groups created afterwards are still built.
        try {
            RegbinConfig parsedMainData = ExcelDataHelper.getParsedMainData();
            // Without parsed data or a combo param map no frequency group is added, and
            // btnDdrRegisterInfo and comboDdrPhy stay null.
            if (parsedMainData != null) {
                LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = parsedMainData
                        .getComboParamRegInfoMap();
                if (comboParamRegInfoMap != null) {
                    Group frequencyGroup = new Group(this, SWT.SHADOW_ETCHED_OUT);
                    frequencyGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
                    frequencyGroup.setBackground(GlobleInfo.white);
                    frequencyGroup.setText(Messages.BaseSettingComposite_Frequency_Setting);
                    // Each parameter needs a label and a combo, and one more cell holds the
                    // details button, so all controls share one row. For example, three parameters
                    // give 3 * 2 + 1 = 7 columns; the optional DDR phy label and combo add 2,
                    // giving 9.
                    int controlNum = comboParamRegInfoMap.size() * 2 + 1;
                    if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
                        Label labDdrPhy = new Label(frequencyGroup, SWT.NONE);
                        labDdrPhy.setText(Messages.BaseSettingComposite_DDR_Phy);
                        fillHorizontalLabel(labDdrPhy, HORIZONTAL_30);
                        comboDdrPhy = new Combo(frequencyGroup, SWT.READ_ONLY);
                        comboDdrPhy.setBackground(GlobleInfo.white);
                        comboDdrPhy.setData(comboDdrPhy);
                        fillHorizontalCombo(comboDdrPhy);
                        // Changing the DDR phy also refreshes the capacity part of the custom demo
                        // name through the panel.
                        changeControlListener(comboDdrPhy);
                        comboDdrPhy.addSelectionListener(new SelectionListener() {
                            public void widgetSelected(SelectionEvent e) {
                                panelComposite.updateCustomNameForDdrCapacity();
                            }

                            public void widgetDefaultSelected(SelectionEvent e) {
                            }
                        });
                        controlNum = controlNum + 2;
                    }
                    frequencyGroup.setLayout(new GridLayout(controlNum, false));

                    Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap
                            .entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ArrayList<BaseRegisterInfo>> next = iterator.next();
                        String paramName = next.getKey();
                        Label label = new Label(frequencyGroup, SWT.NONE);
                        label.setText(paramName);
                        fillHorizontalLabel(label, HORIZONTAL_30);
                        Combo combo = new Combo(frequencyGroup, SWT.READ_ONLY);
                        fillHorizontalCombo(combo);
                        // The parameter name stored as data is the key for later lookups in
                        // updateComboParamForUI, updateDemoBaseParamForUI, updateLblCustomDemoName
                        // and getParam.
                        combo.setData(paramName);
                        // A DDRLayers combo is hidden but still built and added to
                        // comboDdrParamList, so getParam still reports its value.
                        if (paramName.equalsIgnoreCase(DDRLayers)) {
                            label.setVisible(false);
                            combo.setVisible(false);
                        }

                        // CPU and DDR frequency combos stay visible but disabled, so only an
                        // import can change them.
                        if (paramName.equalsIgnoreCase(CPU_FREQ)) {
                            combo.setEnabled(false);
                        }

                        if (paramName.equalsIgnoreCase(DDR_FREQ)) {
                            combo.setEnabled(false);
                        }

                        // A PCBLayer combo is hidden, and a width hint of 1 shrinks its grid cells
                        // so they take almost no space on the row.
                        if (paramName.equalsIgnoreCase(PCBLayer)) {
                            label.setVisible(false);
                            combo.setVisible(false);
                            GridData layoutData = new GridData();
                            layoutData.widthHint = 1;
                            label.setLayoutData(layoutData);
                            combo.setLayoutData(layoutData);
                        }

                        changeControlListener(combo);
                        // Each parameter change asks the panel to refresh the DDR capacity part of
                        // the custom demo name.
                        combo.addSelectionListener(new SelectionListener() {
                            @Override
                            public void widgetSelected(SelectionEvent e) {
                                panelComposite.updateCustomNameForDdrCapacity();
                            }

                            @Override
                            public void widgetDefaultSelected(SelectionEvent e) {
                            }
                        });

                        comboDdrParamList.add(combo);
                    }

                    btnDdrRegisterInfo = new Button(frequencyGroup, SWT.NONE);
                    btnDdrRegisterInfo.setText(Messages.BaseSettingComposite_Register_Details);
                    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
                    gridData.widthHint = WIDTH_HINT_70;
                    btnDdrRegisterInfo.setLayoutData(gridData);
                    // Disabled until the first refresh, when updateBtnRegisterInfo turns it on.
                    btnDdrRegisterInfo.setEnabled(false);
                    btnDdrRegisterInfo.addSelectionListener(new SelectionAdapter() {

                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // The table names depend on both format checks. If the register-format
                            // check passes, the sheet-format check passes and the phy combo
                            // exists, the text after "Channel" is appended: "Channel1" gives
                            // "mddrc1". Text without "Channel" is appended whole. If the required
                            // combo is missing, tableNames stays null when the dialog opens.
                            String[] tableNames = null;
                            if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                                if (ExcelDataHelper.isV135XlsFomatVersion(ExcelDataHelper.getExcelData())) {
                                    if (comboDdrPhy != null && !comboDdrPhy.isDisposed()) {
                                        String selectCombo = comboDdrPhy.getText();
                                        if (selectCombo.indexOf("Channel") != -1) {
                                            selectCombo = selectCombo.substring(
                                                    selectCombo.indexOf("Channel") + "Channel".length());
                                        }
                                        tableNames = new String[] { "mddrc" + selectCombo, "peri_cfg" };
                                    }
                                } else {
                                    if (comboDdrType != null && !comboDdrType.isDisposed()) {
                                        String selectCombo = comboDdrType.getText();
                                        // In this format the DDR type combo's text picks the
                                        // controller table, so the type "X" selects "mddrc_X".
                                        tableNames = new String[] { "sys_clk", "mddrc_" + selectCombo, "clk_ssmod",
                                                "peri_cfg" };
                                    }
                                }
                            } else {
                                tableNames = new String[] { "mddrc", "clk_ssmod" };
                            }
                            // getParam also stores the BaseParam on the setting. Opening the
                            // dialog therefore records the current panel state as a side effect.
                            RegisterInfoDialog registerInfoDialog = new RegisterInfoDialog(
                                    Display.getDefault().getActiveShell(), tableNames, getCurrentExcelData(),
                                    comboDdrParamList, panelComposite.getLabCustomDemoName(),
                                    (BaseParam) getParam(new BaseParam(), "reg"));
                            registerInfoDialog.open();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(getShell(), Messages.Message_Error, Messages.PanelComposite_Load_TempFile_Error);
        }

    }

    private void createOtherGroup() {
        // Seven columns hold three label-and-field pairs plus the details button on a single row.
        Group ddrGroup = new Group(this, SWT.SHADOW_ETCHED_OUT);
        ddrGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        ddrGroup.setLayout(new GridLayout(7, false));
        ddrGroup.setBackground(GlobleInfo.white);
        ddrGroup.setText(Messages.BaseSettingComposite_Other_Information);

        Label labDdrType = new Label(ddrGroup, SWT.NONE);
        labDdrType.setText(Messages.BaseSettingComposite_DDR_Type);
        fillHorizontalLabel(labDdrType, HORIZONTAL_30);
        // Under the register-format check, DDR type is a disabled combo that
        // updateDemoBaseParamForUI fills. Otherwise it is a read-only text that the same method
        // sets from the demo type.
        if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
            comboDdrType = new Combo(ddrGroup, SWT.READ_ONLY);
            comboDdrType.setBackground(GlobleInfo.white);
            comboDdrType.setData(comboDdrType);
            comboDdrType.setEnabled(false);
            fillHorizontalCombo(comboDdrType);
            comboDdrType.addSelectionListener(new SelectionListener() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                    // A change in DDR type refreshes the type part of the custom demo name through
                    // the panel.
                    panelComposite.updateCustomNameForDdrType();
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                }
            });
            changeControlListener(comboDdrType);
        } else {
            textDdrType = new Text(ddrGroup, SWT.BORDER | SWT.READ_ONLY);
            textDdrType.setTextLimit(TEXT_LIMIT_8);
            fillHorizontalText(textDdrType, WIDTH_HINT_80);
            addLosesfocus(textDdrType);
        }

        Label labDdrBuswidth = new Label(ddrGroup, SWT.NONE);
        labDdrBuswidth.setText(Messages.BaseSettingComposite_DDR_Buswidth);
        fillHorizontalLabel(labDdrBuswidth, HORIZONTAL_30);
        // Bus width and PCB layers are read-only texts that only updateDemoBaseParamForUI writes.
        textDdrBuswidth = new Text(ddrGroup, SWT.BORDER | SWT.READ_ONLY);
        textDdrBuswidth.setTextLimit(TEXT_LIMIT_8);
        fillHorizontalText(textDdrBuswidth, WIDTH_HINT_80);
        addLosesfocus(textDdrBuswidth);

        Label labPCBLayers = new Label(ddrGroup, SWT.NONE);
        labPCBLayers.setText(Messages.BaseSettingComposite_DDR_PCBLayers);
        fillHorizontalLabel(labPCBLayers, HORIZONTAL_30);
        textPCBLayers = new Text(ddrGroup, SWT.BORDER | SWT.READ_ONLY);
        textPCBLayers.setTextLimit(TEXT_LIMIT_8);
        fillHorizontalText(textPCBLayers, WIDTH_HINT_80);
        addLosesfocus(textPCBLayers);

        btnOtherRegisterInfo = new Button(ddrGroup, SWT.NONE);
        btnOtherRegisterInfo.setText(Messages.BaseSettingComposite_Register_Details);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
        gridData.widthHint = WIDTH_HINT_70;
        btnOtherRegisterInfo.setLayoutData(gridData);
        btnOtherRegisterInfo.setEnabled(false);
        btnOtherRegisterInfo.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                String[] tableNames = null;
                if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                    // selectDemoName is read when the button is clicked, so the table name follows
                    // the latest refresh; a demo named "D" gives "D_ddrphy".
                    tableNames = new String[] { selectDemoName + "_" + "ddrphy", "ddr_poweron", "ddr_wakeup" };
                } else {
                    tableNames = new String[] { "ddrphy", "ddr_poweron", "ddr_wakeup" };
                }
                RegisterInfoDialog registerInfoDialog = new RegisterInfoDialog(Display.getDefault().getActiveShell(),
                        tableNames, getCurrentExcelData(), comboDdrParamList, panelComposite.getLabCustomDemoName(),
                        (BaseParam) getParam(new BaseParam(), "reg"));
                registerInfoDialog.open();
            }
        });
    }

    private void createMacGroup() {
        // Eleven columns: ten controls per network row, plus the details button, which only the
        // first row adds.
        netConfigGroup = new Group(this, SWT.SHADOW_ETCHED_OUT);
        netConfigGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        netConfigGroup.setLayout(new GridLayout(11, false));
        netConfigGroup.setBackground(GlobleInfo.white);
        netConfigGroup.setText(Messages.BaseSettingComposite_Network_Setting);
        // Reads the helper's parsed data directly, not a parameter. If it is null, the group stays
        // empty and no row lists are filled.
        final RegbinConfig parsedMainData = ExcelDataHelper.getParsedMainData();
        if (parsedMainData != null) {
            final ArrayList<NetWorkConfig> netWorkConfigList = parsedMainData.getNetWorkConfigList();
            int netWorkConfigSize = netWorkConfigList.size();
            for (int netWorkConfigIndex = 0; netWorkConfigIndex < netWorkConfigSize; netWorkConfigIndex++) {
                NetWorkConfig networkConfig = netWorkConfigList.get(netWorkConfigIndex);
                String netMacName = networkConfig.getNetMacName();

                Label labNetMac = new Label(netConfigGroup, SWT.NONE);
                fillHorizontalLabel(labNetMac, HORIZONTAL_30);
                String labName = netMacName;
                // The label shows "ETH" in place of "MAC", so "MAC1" is displayed as "ETH1". The
                // combo data keeps "MAC1" for matching.
                if (netMacName.contains("MAC")) {
                    labName = netMacName.replace("MAC", "ETH");
                }
                labNetMac.setText(labName);
                lblMacList.add(labNetMac);

                GridData gridData = new GridData();
                gridData.widthHint = WIDTH_HINT_70;
                final Combo comboNetMac = new Combo(netConfigGroup, SWT.READ_ONLY);
                comboNetMac.setBackground(GlobleInfo.white);
                comboNetMac.setData(netMacName);
                comboNetMac.setLayoutData(gridData);
                comboNetMac.addSelectionListener(new SelectionListener() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // Rebuilds the row state from the current value. The data "MAC1" yields
                        // row index 1, and a name without a numeric suffix falls back to 0.
                        // ImportBin mode means checkCurrentDemoState only enables or disables the
                        // row and resets it to NA or Default, without reloading demo values.
                        String selectValue = comboNetMac.getText();
                        String curMacName = (String) comboNetMac.getData();
                        int comboIndex = 0;
                        try {
                            comboIndex = Integer
                                    .parseInt(curMacName.substring(curMacName.indexOf("MAC") + "MAC".length()));
                        } catch (Exception e2) {
                            comboIndex = 0;
                        }
                        String[] items = comboNetMac.getItems();
                        if (selectValue.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                            checkCurrentDemoState(false, comboIndex, parsedMainData.getDemoList(), ImportMode.ImportBin);
                        } else {
                            checkCurrentDemoState(true, comboIndex, parsedMainData.getDemoList(), ImportMode.ImportBin);
                        }

                        // This runs after checkCurrentDemoState, which enables the GPIO combos for
                        // any value other than NA, so FE_PHY turns them back off.
                        if (selectValue.equalsIgnoreCase(MAC_FE_PHY)) {
                            Combo groupCombo = comboGpioGroupNumList.get(comboIndex);
                            if (groupCombo != null) {
                                groupCombo.setEnabled(false);
                            }
                            Combo bitCombo = comboGpioBitsNumList.get(comboIndex);
                            if (bitCombo != null) {
                                bitCombo.setEnabled(false);
                            }
                        }
                        // Re-selects the item equal to the chosen text; with identical items the
                        // last match stays selected.
                        for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                            if (items[itemsIndex].equals(selectValue)) {
                                comboNetMac.select(itemsIndex);
                            }
                        }
                    }

                    @Override
                    public void widgetDefaultSelected(SelectionEvent e) {
                    }
                });
                fillHorizontalCombo(comboNetMac);
                comboMacList.add(comboNetMac);
                changeControlListener(comboNetMac);

                final Label labMacPhyAddress = new Label(netConfigGroup, SWT.NONE);
                labMacPhyAddress.setText(Messages.BaseSettingComposite_Phy_Address);
                fillHorizontalLabel(labMacPhyAddress, HORIZONTAL_30);
                lblMacPhyAddrList.add(labMacPhyAddress);

                // Unlike the other fields, the phy address text is editable, limited to 8
                // characters, and checked as hex by checkAllValidValue.
                final Text textMacPhyAddress = new Text(netConfigGroup, SWT.BORDER);
                textMacPhyAddress.setTextLimit(TEXT_LIMIT_8);
                fillHorizontalText(textMacPhyAddress, WIDTH_HINT_80);
                addLosesfocus(textMacPhyAddress);
                changeControlListener(textMacPhyAddress);
                textMacPhyAddress.setData(netMacName);
                textPhyAddressList.add(textMacPhyAddress);

                final Label labHex = new Label(netConfigGroup, SWT.NONE);
                labHex.setText("(HEX)");
                // A zero-width hint keeps the "(HEX)" suffix tight against the address field.
                fillHorizontalLabel(labHex, HORIZONTAL_0);
                lblHexList.add(labHex);

                Label labMacBinDemux = new Label(netConfigGroup, SWT.NONE);
                labMacBinDemux.setText(Messages.BaseSettingComposite_Pin_Reuse);
                fillHorizontalLabel(labMacBinDemux, HORIZONTAL_30);
                lblMacBinDemuxList.add(labMacBinDemux);

                Label labMacGpioGroup = new Label(netConfigGroup, SWT.NONE);
                labMacGpioGroup.setText(Messages.BaseSettingComposite_GPIO_Group_Number);
                fillHorizontalLabel(labMacGpioGroup, HORIZONTAL_30);
                lblMacGpioGroupList.add(labMacGpioGroup);
                Combo comboMacGpio = new Combo(netConfigGroup, SWT.READ_ONLY);
                comboMacGpio.setBackground(GlobleInfo.white);
                fillHorizontalCombo(comboMacGpio);
                comboGpioGroupNumList.add(comboMacGpio);
                comboMacGpio.setData(netMacName);
                changeControlListener(comboMacGpio);

                Label labMacGpioBit = new Label(netConfigGroup, SWT.NONE);
                labMacGpioBit.setText(Messages.BaseSettingComposite_GPIO_Bit_Number);
                fillHorizontalLabel(labMacGpioBit, HORIZONTAL_15);
                lblMacGpioBitList.add(labMacGpioBit);
                Combo comboMacGpioBit = new Combo(netConfigGroup, SWT.READ_ONLY);
                comboMacGpioBit.setBackground(GlobleInfo.white);
                fillHorizontalCombo(comboMacGpioBit);
                comboGpioBitsNumList.add(comboMacGpioBit);
                comboMacGpioBit.setData(netMacName);
                changeControlListener(comboMacGpioBit);

                // regBtnExit limits the details button to the first row built since the last
                // reset.
                if (!regBtnExit) {
                    btnNetRegsiterInfo = new Button(netConfigGroup, SWT.NONE);
                    btnNetRegsiterInfo.setText(Messages.BaseSettingComposite_Register_Details);
                    gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
                    gridData.widthHint = WIDTH_HINT_70;
                    btnNetRegsiterInfo.setLayoutData(gridData);
                    btnNetRegsiterInfo.setEnabled(false);
                    regBtnExit = true;
                    btnNetRegsiterInfo.addSelectionListener(new SelectionAdapter() {

                        @Override
                        public void widgetSelected(SelectionEvent e) {
                            // The network details dialog always shows the single "eth_phy_cfg"
                            // table, whatever MAC values are selected.
                            String[] tableNames = { "eth_phy_cfg" };
                            RegisterInfoDialog registerInfoDialog = new RegisterInfoDialog(
                                    Display.getDefault().getActiveShell(), tableNames, getCurrentExcelData(),
                                    comboDdrParamList, panelComposite.getLabCustomDemoName(),
                                    (BaseParam) getParam(new BaseParam(), "reg"));
                            registerInfoDialog.open();
                        }

                    });
                }
            }
            // With no network configs the group is hidden but still exists, so updateNetworkForUI
            // can dispose it later.
            if (netWorkConfigSize > 0) {
                netConfigGroup.setVisible(true);
            } else {
                netConfigGroup.setVisible(false);
            }
        }
    }

    private void createCAGroup() {
        // Three columns: the two radios and the details button.
        Group caGroup = new Group(this, SWT.SHADOW_ETCHED_OUT);
        caGroup.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
        caGroup.setLayout(new GridLayout(3, false));
        caGroup.setBackground(GlobleInfo.white);
        caGroup.setText(Messages.BaseSettingComposite_Security_Setting);

        // SWT radio buttons that share a parent are mutually exclusive, so CA and noCA are never
        // both selected.
        btnCA = new Button(caGroup, SWT.RADIO);
        btnCA.setText(Messages.BaseSettingComposite_CA);
        btnCA.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // A radio selection change notifies both the newly selected and the deselected
                // button, so the getSelection check lets only the newly selected one act.
                if (btnCA.getSelection()) {
                    // CA enables both bin buttons and disables fastboot replacement. noCA enables
                    // the register bin and fastboot replacement but disables the cfg bin.
                    setBtnMakeRegBinEnable(true);
                    setBtnMakeCfgBinEnable(true);
                    setBtnReplaceFastbootEnable(false);
                    updateLblCustomDemoName(panelComposite.getLabCustomDemoName(), CaMode.CA.name());
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        fillHorizontalLabel(btnCA, HORIZONTAL_30);
        changeControlListener(btnCA);

        btnNoCA = new Button(caGroup, SWT.RADIO);
        btnNoCA.setText(Messages.BaseSettingComposite_noCA);
        btnNoCA.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                if (btnNoCA.getSelection()) {
                    setBtnMakeRegBinEnable(true);
                    setBtnMakeCfgBinEnable(false);
                    setBtnReplaceFastbootEnable(true);
                    updateLblCustomDemoName(panelComposite.getLabCustomDemoName(), CaMode.noCA.name());
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        fillHorizontalLabel(btnNoCA, HORIZONTAL_30);
        changeControlListener(btnNoCA);

        btnCARegisterInfo = new Button(caGroup, SWT.NONE);
        btnCARegisterInfo.setText(Messages.BaseSettingComposite_Register_Details);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
        gridData.widthHint = WIDTH_HINT_70;
        btnCARegisterInfo.setLayoutData(gridData);
        btnCARegisterInfo.setEnabled(false);
        btnCARegisterInfo.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Only index 0 is filled, from the selected radio and the register-format check,
                // so index 1 is always null. With neither radio selected both entries are null.
                String[] tableNames = new String[2];
                if (btnNoCA.getSelection()) {
                    if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                        tableNames[0] = "noCA";
                    } else {
                        tableNames[0] = "sysctrl_noCA";
                    }
                }
                if (btnCA.getSelection()) {
                    if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                        tableNames[0] = "CA";
                    } else {
                        tableNames[0] = "sysctrl_CA";
                    }
                }
                RegisterInfoDialog registerInfoDialog = new RegisterInfoDialog(Display.getDefault().getActiveShell(),
                        tableNames, getCurrentExcelData(), comboDdrParamList, panelComposite.getLabCustomDemoName(),
                        (BaseParam) getParam(new BaseParam(), "reg"));
                registerInfoDialog.open();
            }
        });
    }

    /**
     * Updates the custom demo name label from the selected item of the combo whose data is exactly
     * "DDRCapacity". An empty item list or no selection returns without touching the label. The
     * first item found in the label, ignoring case, is replaced by the selected one.
     */
    public void updateLblCustomDemoName(Label labCustomDemoName, String ca) {
        String labCustomDemoNameValue = labCustomDemoName.getText();
        String lowerStr = labCustomDemoNameValue.toLowerCase();
        for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {
            Combo combo = comboDdrParamList.get(comboIndex);
            String comboName = (String) combo.getData();
            if (comboName.equals("DDRCapacity")) {
                String[] items = combo.getItems();
                if (items.length <= 0 || combo.getSelectionIndex() < 0) {
                    return;
                }
                int selectionIndex = combo.getSelectionIndex();
                String selectDdrCapacity = items[selectionIndex];
                // The first item found in the label is swapped for the selection. With the label
                // "d_1G_x" and items ["512M", "1G"] with "512M" selected, "1g" is found and
                // replace gives "d_512M_x". The test ignores case but replace does not, so a label
                // that differs only in case stays unchanged.
                for (String ddrCapacity : items) {
                    if (lowerStr.contains(ddrCapacity.toLowerCase())) {
                        labCustomDemoNameValue = labCustomDemoNameValue.replace(ddrCapacity, selectDdrCapacity);
                        break;
                    }
                }
            }
        }
        // The label is rewritten even when no DDRCapacity combo exists, in which case the text is
        // unchanged.
        labCustomDemoName.setText(labCustomDemoNameValue);
        labCustomDemoName.update();
    }

    /**
     * Refresh the parsed data to ui
     *
     * @param composite
     * @param parsedMainData
     * @param importDemoName
     * @param importType
     */
    protected void refreshDemoInfoToUI(Composite composite, RegbinConfig parsedMainData, String importDemoName,
            ImportMode importType) {
        // A null config leaves the whole panel untouched.
        if (parsedMainData == null) {
            return;
        }
        // The demo name must be stored before the updates, because checkCurrentDemoState reads it.
        selectDemoName = importDemoName;
        // The order matters. The custom name is set first, because updateDemoBaseParamForUI reads
        // the label for non-Demo imports. Combo items are set before demo values select among
        // them, and the network rows are rebuilt before the MAC combos are matched. The panel's
        // name refresh runs after all selections, and clearNeedSaveAfterLoad comes last.
        updateCustomNameForUI(parsedMainData);
        updateComboParamForUI(parsedMainData, importDemoName);
        updateNetworkForUI(parsedMainData);
        updateDemoBaseParamForUI(parsedMainData, importDemoName, importType);
        updateBtnRegisterInfo();
        panelComposite.updateCustomNameForDdrCapacity();
        panelComposite.updateCustomNameForDdrType();
        this.update();
        this.layout();
        clearNeedSaveAfterLoad();
    }

    private void updateBtnRegisterInfo() {
        // btnOtherRegisterInfo is always created by createOtherGroup and needs no null test. The
        // other three buttons exist only when their groups were built.
        if (btnCARegisterInfo != null && !btnCARegisterInfo.isDisposed()) {
            if (!btnCARegisterInfo.isEnabled()) {
                btnCARegisterInfo.setEnabled(true);
            }
        }
        if (btnDdrRegisterInfo != null && !btnDdrRegisterInfo.isEnabled()) {
            btnDdrRegisterInfo.setEnabled(true);
        }
        if (!btnOtherRegisterInfo.isEnabled()) {
            btnOtherRegisterInfo.setEnabled(true);
        }
        if (btnNetRegsiterInfo != null && !btnNetRegsiterInfo.isDisposed()) {
            if (!btnNetRegsiterInfo.isEnabled()) {
                btnNetRegsiterInfo.setEnabled(true);
            }
        }
    }

    /**
     * Update the selected base param combo item to ui layout structure.
     *
     * @param parsedMainData
     * @param workBookName
     */
    private void updateComboParamForUI(RegbinConfig parsedMainData, String workBookName) {
        LinkedHashMap<String, ArrayList<BaseRegisterInfo>> comboParamRegInfoMap = parsedMainData
                .getComboParamRegInfoMap();
        Iterator<Map.Entry<String, ArrayList<BaseRegisterInfo>>> iterator = comboParamRegInfoMap.entrySet()
                .iterator();
        // Takes the DDR type of the first demo whose name equals workBookName exactly, including
        // case. If none matches, ddrType stays null for getUniqueRegFunctions.
        ArrayList<DemoInfo> demoList = parsedMainData.getDemoList();
        String ddrType = null;
        for (DemoInfo demoBaseParam : demoList) {
            String demoName = demoBaseParam.getDemoName();
            if (workBookName.equals(demoName)) {
                ddrType = demoBaseParam.getDdrType();
                break;
            }
        }
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<BaseRegisterInfo>> entry = iterator.next();
            String paramName = entry.getKey();
            ArrayList<BaseRegisterInfo> paramRegList = entry.getValue();
            for (Combo combo : comboDdrParamList) {
                String comboKey = (String) combo.getData();
                if (comboKey.equals(paramName)) {
                    // Set the combo items by map
                    String[] functionArray = RegbinConfig.getUniqueRegFunctions(paramRegList, ddrType);
                    // setItems drops any current selection, so these combos stay unselected until
                    // updateDemoBaseParamForUI picks values.
                    combo.setItems(functionArray);
                }
            }
        }
    }

    /**
     * Update the selected demo custom demo name to ui layout structure.
     *
     * @param parsedMainData
     */
    private void updateCustomNameForUI(RegbinConfig parsedMainData) {
        // Splits the stored custom demo name into a fixed part for the label and an editable
        // suffix for the text field.
        String xlsVersion = parsedMainData.getXlsVersion();
        Label labCustomDemoName = panelComposite.getLabCustomDemoName();
        Text textCustomDemoName = panelComposite.getTextCustomDemoName();

        // Update the xls version to ui layout;
        panelComposite.getLabDemoVersion().setText(xlsVersion);
        panelComposite.getLabDemoVersion().getParent().layout();
        // The custom name text is shown unless the series check is true, and it is never hidden
        // here.
        if (!panelComposite.getTextCustomDemoName().isVisible() && !RegbinView.isHi3716V550Series()) {
            panelComposite.getTextCustomDemoName().setVisible(true);
        }
        // Update the custom name to ui layout;
        String customDemoName = parsedMainData.getCustomDemoName();
        // A null or empty custom name leaves both the label and the text as they were.
        if (customDemoName != null && !customDemoName.isEmpty()) {
            String toLabNameString = "";
            String toTextNameString = "";
            String lowerCustomDemoName = customDemoName.toLowerCase();
            // For this series the split is always at "layers": "demo_2layers_v1.reg" gives the
            // label "demo_2layers" and the text "_v1". Without a "." the text stays empty.
            if (RegbinView.isHi3716MV310Series()) {
                toLabNameString = customDemoName.substring(0, customDemoName.indexOf("layers") + "layers".length());
                if (customDemoName.indexOf(".") != -1) {
                    toTextNameString = customDemoName.substring(customDemoName.indexOf("layers") + "layers".length(),
                            customDemoName.lastIndexOf("."));
                }
            } else {
                // The outer test ignores case, but the inner indexOf tests do not.
                // "demo_emmc_v2.bin" gives the label "demo_emmc" and the text "_v2", while
                // "demo_EMMC_v2.bin" falls to the last branch and gives the label "demo_EMMC_v2"
                // with an empty text.
                if (lowerCustomDemoName.contains("nand") || lowerCustomDemoName.contains("spi")
                        || lowerCustomDemoName.contains("emmc") || lowerCustomDemoName.contains("sd")) {

                    if ((lowerCustomDemoName.contains("nand") || lowerCustomDemoName.contains("spi")
                            || lowerCustomDemoName.contains("emmc")) && lowerCustomDemoName.contains(".")) {
                        if (customDemoName.indexOf("nand") != -1) {
                            toLabNameString = customDemoName.substring(0,
                                    customDemoName.lastIndexOf("nand") + "nand".length());
                            toTextNameString = customDemoName.substring(
                                    customDemoName.lastIndexOf("nand") + "nand".length(),
                                    customDemoName.lastIndexOf("."));
                        } else if (customDemoName.indexOf("spi") != -1) {
                            toLabNameString = customDemoName.substring(0,
                                    customDemoName.lastIndexOf("spi") + "spi".length());
                            toTextNameString = customDemoName.substring(
                                    customDemoName.lastIndexOf("spi") + "spi".length(),
                                    customDemoName.lastIndexOf("."));
                        } else if (customDemoName.indexOf("emmc") != -1) {
                            toLabNameString = customDemoName.substring(0,
                                    customDemoName.lastIndexOf("emmc") + "emmc".length());
                            toTextNameString = customDemoName.substring(
                                    customDemoName.lastIndexOf("emmc") + "emmc".length(),
                                    customDemoName.lastIndexOf("."));
                        } else {
                            toLabNameString = customDemoName.substring(0, customDemoName.lastIndexOf("."));
                            toTextNameString = "";
                        }
                    } else {
                        // A name with "sd" but none of the other markers, or with a marker but no
                        // ".", becomes the whole label with an empty text.
                        toLabNameString = customDemoName;
                    }
                } else {
                    // Otherwise the split is at the first "layers", when present. A name without
                    // "layers" leaves the label empty.
                    if (customDemoName.indexOf("layers") != -1) {
                        toLabNameString = customDemoName.substring(0,
                                customDemoName.indexOf("layers") + "layers".length());
                        if (customDemoName.indexOf(".") != -1) {
                            toTextNameString = customDemoName.substring(
                                    customDemoName.indexOf("layers") + "layers".length(),
                                    customDemoName.lastIndexOf("."));
                        }
                    }
                }
            }
            if (RegbinView.isHi3716V550Series()) {
                // For this series dashes become underscores in the label, so "a-b" becomes "a_b".
                toLabNameString = toLabNameString.replace("-", "_");
                labCustomDemoName.setText(toLabNameString);
            } else {
                labCustomDemoName.setText(toLabNameString);
            }
            // A suffix that is only "_", as in "demo_2layers_.reg", is cleared so the text field
            // shows nothing.
            if (toTextNameString.equalsIgnoreCase("_")) {
                toTextNameString = "";
            }
            textCustomDemoName.setText(toTextNameString);
            labCustomDemoName.update();
            textCustomDemoName.update();
        }

    }

    private void updateNetworkForUI(RegbinConfig parsedMainData) {
        // Disposing the group also disposes every row widget in it. The lists are then cleared so
        // the rebuilt rows start at index 0 again.
        if (netConfigGroup != null) {
            netConfigGroup.dispose();
        }
        lblMacList.clear();
        lblMacPhyAddrList.clear();
        lblHexList.clear();
        lblMacGpioGroupList.clear();
        lblMacBinDemuxList.clear();
        lblMacGpioBitList.clear();
        comboMacList.clear();
        textPhyAddressList.clear();
        comboGpioGroupNumList.clear();
        comboGpioBitsNumList.clear();
        regBtnExit = false;
        // createMacGroup builds its rows from the helper's parsed data, but the loop below indexes
        // those rows with the parameter's configs, so the parameter must not have more configs
        // than that data.
        createMacGroup();
        ArrayList<NetWorkConfig> netWorkConfigList = parsedMainData.getNetWorkConfigList();
        String[] gpioGroupArray = getGpioGroupArray(parsedMainData);
        for (int macIndex = 0; macIndex < netWorkConfigList.size(); macIndex++) {
            NetWorkConfig networkConfig = netWorkConfigList.get(macIndex);
            String netMacName = networkConfig.getNetMacName();
            String netMacValue = networkConfig.getNetMacValue();
            int netPhyAddress = networkConfig.getNetPhyAddress();
            ArrayList<String> netMacValueList = networkConfig.getNetMacValueList();
            int netGpioGroupNumber = networkConfig.getNetGpioGroupNumber();
            int netGpioBitNumber = networkConfig.getNetGpioBitNumber();

            String labName = netMacName;
            if (netMacName.contains("MAC")) {
                labName = netMacName.replace("MAC", "ETH");
            }
            lblMacList.get(macIndex).setText(labName);

            String[] netMacValueArray = listToArray(netMacValueList);
            Combo comboMac = comboMacList.get(macIndex);
            GridData gridData = new GridData();
            gridData.widthHint = WIDTH_HINT_70;
            comboMac.setLayoutData(gridData);
            Text textPhyAddress = textPhyAddressList.get(macIndex);
            Combo comboGpioGroupNum = comboGpioGroupNumList.get(macIndex);
            Combo comboGpioBitsNum = comboGpioBitsNumList.get(macIndex);

            // A row without MAC values is locked: the combo and GPIO combos are disabled and the
            // phy text is made non-editable, with empty contents.
            if (netMacValueArray == null || netMacValueArray.length == 0) {
                comboMac.setEnabled(false);
                textPhyAddress.setEditable(false);
                comboGpioGroupNum.setEnabled(false);
                comboGpioBitsNum.setEnabled(false);
            } else {
                comboMac.setItems(netMacValueArray);
                if (netMacValue != null) {
                    // The last item that matches the MAC value, ignoring case, is selected; with
                    // no match, index 0 is selected.
                    int selectIndex = 0;
                    for (int i = 0; i < netMacValueArray.length; i++) {
                        if (netMacValue.equalsIgnoreCase(netMacValueArray[i])) {
                            selectIndex = i;
                        }
                    }
                    comboMac.select(selectIndex);
                    // NA disables the phy text and both GPIO combos, and FE_PHY disables only the
                    // GPIO combos. A null value selects the first item.
                    if (netMacValue.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                        textPhyAddress.setEnabled(false);
                        comboGpioGroupNum.setEnabled(false);
                        comboGpioBitsNum.setEnabled(false);
                    } else if (netMacValue.equalsIgnoreCase(MAC_FE_PHY)) {
                        comboGpioGroupNum.setEnabled(false);
                        comboGpioBitsNum.setEnabled(false);
                    }
                } else {
                    if (comboMac.getItemCount() > 0) {
                        comboMac.select(0);
                    }
                }
                // 255 is shown as "NA", and any other address is shown in lower-case hex: 16
                // becomes "10".
                if (netPhyAddress == 255) {
                    textPhyAddress.setText("NA");
                } else {
                    textPhyAddress.setText(Integer.toHexString(netPhyAddress));
                }

                comboGpioGroupNum.setItems(gpioGroupArray);
                // "Default", the last item, is selected first. A config number other than -1 or
                // 255 then selects the matching item, if one exists: group 3 selects "3".
                comboGpioGroupNum.select(comboGpioGroupNum.getItemCount() - 1);
                if (netGpioGroupNumber != -1 && netGpioGroupNumber != 255) {
                    String[] items = comboGpioGroupNum.getItems();
                    for (int i = 0; i < items.length; i++) {
                        String gpioGroup = items[i];
                        if (gpioGroup.equalsIgnoreCase(String.valueOf(netGpioGroupNumber))) {
                            comboGpioGroupNum.select(i);
                        }
                    }
                }

                comboGpioBitsNum.setItems(gpioBitArray);
                // The bit combo works the same way, but only 0 to 7 can match; a stored bit of 9
                // leaves "Default" selected.
                comboGpioBitsNum.select(comboGpioBitsNum.getItemCount() - 1);
                if (netGpioBitNumber != -1 && netGpioBitNumber != 255) {
                    String[] items = comboGpioBitsNum.getItems();
                    for (int i = 0; i < items.length; i++) {
                        String gpioBit = items[i];
                        if (gpioBit.equalsIgnoreCase(String.valueOf(netGpioBitNumber))) {
                            comboGpioBitsNum.select(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Update the selected demo base param to ui layout structure.
     *
     * @param parsedMainData
     * @param importDemoName
     * @param importType
     */
    private void updateDemoBaseParamForUI(RegbinConfig parsedMainData, String importDemoName, ImportMode importType) {
        ArrayList<DemoInfo> demoList = parsedMainData.getDemoList();
        for (DemoInfo demoBaseParam : demoList) {
            String demoName = demoBaseParam.getDemoName();
            // The import name is trimmed and compared ignoring case. There is no break, so every
            // matching demo is applied in list order.
            if (importDemoName.trim().equalsIgnoreCase(demoName)) {
                String demoType = demoBaseParam.getDemoType();
                String ddrBuswidth = demoBaseParam.getDdrBuswidth();
                String ddrPCBLayers = demoBaseParam.getDdrPCBLayers();
                CaMode caStr = demoBaseParam.getCa();
                Map<String, String> dynamicParamMap = demoBaseParam.getDynamicParamMap();
                if (textDdrType != null && !textDdrType.isDisposed()) {
                    textDdrType.setText(demoType);
                }
                if (ddrBuswidth != null) {
                    textDdrBuswidth.setText(ddrBuswidth);
                }
                if (ddrPCBLayers != null) {
                    // A trailing dot is cut at the first ".": "4." gives "4".
                    if (ddrPCBLayers.endsWith(".")) {
                        ddrPCBLayers = ddrPCBLayers.substring(0, ddrPCBLayers.indexOf("."));
                    }
                    textPCBLayers.setText(ddrPCBLayers);
                }

                // A recorded CA mode sets the radios. A null mode leaves them as they were.
                if (caStr != null) {
                    if (caStr == CaMode.noCA) {
                        if (btnCA != null && !btnCA.isDisposed()) {
                            btnCA.setSelection(false);
                        }
                        if (btnNoCA != null && !btnNoCA.isDisposed()) {
                            btnNoCA.setSelection(true);
                        }
                    } else if (caStr == CaMode.CA) {
                        if (btnCA != null && !btnCA.isDisposed()) {
                            btnCA.setSelection(true);
                        }
                        if (btnNoCA != null && !btnNoCA.isDisposed()) {
                            btnNoCA.setSelection(false);
                        }
                    }
                }

                // The radio state then sets the bin buttons. With CA selected the register bin is
                // disabled and the cfg bin enabled; with noCA the reverse. These settings differ
                // from the ones the radio listeners apply.
                if (btnCA != null && !btnCA.isDisposed()) {
                    if (btnCA.getSelection()) {
                        setBtnMakeRegBinEnable(false);
                        setBtnMakeCfgBinEnable(true);
                    }
                }
                if (btnNoCA != null && !btnNoCA.isDisposed()) {
                    if (btnNoCA.getSelection()) {
                        setBtnMakeRegBinEnable(true);
                        setBtnMakeCfgBinEnable(false);
                    }
                }

                // Each dynamic param picks the exactly equal item in the DDR combo with the same
                // name. In Demo imports it can also set a MAC row whose combo data equals the key.
                Iterator<Map.Entry<String, String>> dynamicParamMapIt = dynamicParamMap.entrySet().iterator();
                while (dynamicParamMapIt.hasNext()) {
                    Map.Entry<String, String> entry = dynamicParamMapIt.next();
                    String paramName = entry.getKey();
                    String selectValue = entry.getValue();
                    for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {
                        Combo combo = comboDdrParamList.get(comboIndex);
                        String comboName = (String) combo.getData();
                        if (comboName.equals(paramName)) {
                            String[] items = combo.getItems();
                            for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                                if (items[itemsIndex].equals(selectValue)) {
                                    combo.select(itemsIndex);
                                }
                            }
                        }
                    }

                    // Only Demo imports reload the phy and GPIO values from the demo. NA or FE_PHY
                    // disables controls in the same order as the MAC combo listener.
                    if (importType == ImportMode.Demo) {
                        for (int comboIndex = 0; comboIndex < comboMacList.size(); comboIndex++) {
                            Combo combo = comboMacList.get(comboIndex);
                            String comboName = (String) combo.getData();
                            if (comboName.equals(paramName)) {
                                String[] items = combo.getItems();
                                if (selectValue.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                                    checkCurrentDemoState(false, comboIndex, demoList, importType);
                                } else {
                                    checkCurrentDemoState(true, comboIndex, demoList, importType);
                                }

                                if (selectValue.equalsIgnoreCase(MAC_FE_PHY)) {
                                    Combo groupCombo = comboGpioGroupNumList.get(comboIndex);
                                    if (groupCombo != null) {
                                        groupCombo.setEnabled(false);
                                    }
                                    Combo bitCombo = comboGpioBitsNumList.get(comboIndex);
                                    if (bitCombo != null) {
                                        bitCombo.setEnabled(false);
                                    }
                                }
                                for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                                    if (items[itemsIndex].equals(selectValue)) {
                                        combo.select(itemsIndex);
                                    }
                                }
                            }
                        }

                    }

                }

                // The DDR type items are replaced from the config, and the demo's type is matched
                // ignoring case; with no match nothing is selected.
                if (comboDdrType != null && !comboDdrType.isDisposed()) {
                    ArrayList<String> ddrTypeList = parsedMainData.getDdrTypeList();
                    if (ddrTypeList != null) {
                        comboDdrType.setItems(listToArray(ddrTypeList));
                        String ddrType = demoBaseParam.getDdrType();
                        String[] items = comboDdrType.getItems();
                        for (int i = 0; i < items.length; i++) {
                            String string = items[i];
                            if (string.equalsIgnoreCase(ddrType)) {
                                comboDdrType.select(i);
                            }
                        }
                    }
                }

                // Demo imports fill the DDR phy list and select the demo's phy. Other imports keep
                // the phy items and only pick the capacity from the custom name label.
                if (importType == ImportMode.Demo) {
                    if (comboDdrPhy != null && !comboDdrPhy.isDisposed()) {
                        ArrayList<String> ddrPhyList = parsedMainData.getDdrPhyList();
                        if (ddrPhyList != null) {
                            comboDdrPhy.setItems(listToArray(ddrPhyList));
                            String ddrPhy = demoBaseParam.getDdrPhy();
                            String[] items = comboDdrPhy.getItems();
                            for (int i = 0; i < items.length; i++) {
                                String string = items[i];
                                if (string.equalsIgnoreCase(ddrPhy)) {
                                    comboDdrPhy.select(i);
                                }
                            }
                        }
                    }
                } else {
                    if (comboDdrPhy != null && !comboDdrPhy.isDisposed()) {
                        ArrayList<String> ddrPhyList = parsedMainData.getDdrPhyList();
                        if (ddrPhyList != null) {
                            Label labCustomDemoName = panelComposite.getLabCustomDemoName();
                            if (labCustomDemoName != null) {
                                String customDemoName = labCustomDemoName.getText();
                                // With the label "b_dch512M_2layers", the text before "layers"
                                // splits on "_" into ["b", "dch512M", "2"], and "dch512M" is
                                // passed on with the marker "dch". Only the first part holding
                                // "dch" or "sch" is used.
                                if (customDemoName.indexOf("layers") != -1) {
                                    String subCustomDemoName = customDemoName.substring(0,
                                            customDemoName.indexOf("layers"));
                                    String[] names = subCustomDemoName.split("_");
                                    for (String name : names) {
                                        if (name.toLowerCase().contains("dch")) {
                                            String phyName = "dch";
                                            updatePhyCapacityByImport(name, phyName);
                                            break;
                                        } else if (name.toLowerCase().contains("sch")) {
                                            String phyName = "sch";
                                            updatePhyCapacityByImport(name, phyName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void updatePhyCapacityByImport(String name, String phyName) {
        String phyInfo = name;
        // Takes the text after the marker: "dch512M" with "dch" gives "512M". That value is then
        // selected, by exact match, in every DDR combo whose name ends with the marker.
        String ddrCapacity = phyInfo.substring(phyInfo.indexOf(phyName) + phyName.length());
        for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {
            Combo combo = comboDdrParamList.get(comboIndex);
            String comboName = (String) combo.getData();
            if (comboName.endsWith(phyName)) {
                String[] items = combo.getItems();
                for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                    if (items[itemsIndex].equals(ddrCapacity)) {
                        combo.select(itemsIndex);
                    }
                }
            }
        }
    }

    private String[] getGpioGroupArray(RegbinConfig parsedMainData) {
        // One group item per GPIO entry, in list order, then "Default". A null GPIO list gives
        // just ["Default"].
        ArrayList<GpioData> gpioList = parsedMainData.getGpioList();
        ArrayList<String> gpioGroupList = new ArrayList<>();
        if (gpioList != null) {
            for (int i = 0; i < gpioList.size(); i++) {
                String gpioNum = gpioList.get(i).getGpioItemNum();
                gpioGroupList.add(gpioNum);
            }
        }
        gpioGroupList.add(MAC_DEFAULT_DEFAULT);
        String[] gpioGroupArray = listToArray(gpioGroupList);
        return gpioGroupArray;
    }

    private void checkCurrentDemoState(boolean currentDemoMacState, int index, ArrayList<DemoInfo> demoList,
            ImportMode importType) {
        // Row data comes from the demo parsed data, not from getParsedMainData. The index must be
        // valid for that network list and for the row lists.
        RegbinConfig parsedMainData = ExcelDataHelper.getDemoParsedMainData();
        ArrayList<NetWorkConfig> netWorkConfigList = parsedMainData.getNetWorkConfigList();
        NetWorkConfig networkConfig = netWorkConfigList.get(index);
        Text textPhyAddress = textPhyAddressList.get(index);
        if (textPhyAddress != null) {
            // An inactive row shows "NA" and resets both GPIO combos to their last item
            // ("Default"); all three controls are then disabled.
            if (!currentDemoMacState) {
                textPhyAddress.setText(MAC_DEFAULT_NA);
            } else {
                int netPhyAddress = networkConfig.getNetPhyAddress();
                // Only Demo imports reload values. With ImportBin the active row keeps its current
                // text and selections and is just enabled.
                if (importType == ImportMode.Demo) {
                    for (DemoInfo demoBaseParam : demoList) {
                        String demoName = demoBaseParam.getDemoName();
                        if (selectDemoName.trim().equalsIgnoreCase(demoName)) {
                            ArrayList<String> phyAddrList = demoBaseParam.getPhyAddrList();
                            if (phyAddrList != null) {
                                try {
                                    // The demo's phy address is used only when its list has one
                                    // entry per network config, so that index i lines up. It is
                                    // parsed as decimal and shown in hex: "16" gives "10".
                                    if (demoBaseParam.getPhyAddrList().size() == netWorkConfigList.size()) {
                                        String curMacAndDemoPhyAddr = demoBaseParam.getPhyAddrList().get(index);
                                        if (!curMacAndDemoPhyAddr.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                                            netPhyAddress = Integer.parseInt(curMacAndDemoPhyAddr);
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure shows an error dialog, and the config's own
                                    // phy address is kept.
                                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                                            Messages.BaseSettingComposite_GetTempPhyAddr_Failed);
                                }
                            }
                        }
                    }
                    if (netPhyAddress == 255) {
                        textPhyAddress.setText(MAC_DEFAULT_NA);
                    } else {
                        textPhyAddress.setText(Integer.toHexString(netPhyAddress));
                    }
                }
            }
            textPhyAddress.setEnabled(currentDemoMacState);
        }
        if (comboGpioGroupNumList.get(index) != null) {
            if (!currentDemoMacState) {
                // select(getItemCount() - 1) picks "Default". For a combo with no items the index
                // is -1, which SWT's select ignores.
                comboGpioGroupNumList.get(index).select(comboGpioGroupNumList.get(index).getItemCount() - 1);
            } else {
                if (importType == ImportMode.Demo) {
                    int netGpioGroupNumber = networkConfig.getNetGpioGroupNumber();
                    Combo comboGpioGroup = comboGpioGroupNumList.get(index);
                    String[] items = comboGpioGroup.getItems();
                    for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                        String itemValue = items[itemsIndex];
                        // "Default" is compared as "255", so a stored GPIO number of 255 selects
                        // "Default" and any other number selects its own item.
                        if (itemValue.equalsIgnoreCase(MAC_DEFAULT_DEFAULT)) {
                            itemValue = MAC_DEFAULT_NA_VALUE;
                        }
                        if (itemValue.equalsIgnoreCase(String.valueOf(netGpioGroupNumber))) {
                            comboGpioGroup.select(itemsIndex);
                        }
                    }
                }
            }
            comboGpioGroupNumList.get(index).setEnabled(currentDemoMacState);
        }
        if (comboGpioBitsNumList.get(index) != null) {
            if (!currentDemoMacState) {
                comboGpioBitsNumList.get(index).select(comboGpioBitsNumList.get(index).getItemCount() - 1);
            } else {
                if (importType == ImportMode.Demo) {
                    int netGpioBitNumber = networkConfig.getNetGpioBitNumber();
                    Combo comboGpioBits = comboGpioBitsNumList.get(index);
                    String[] items = comboGpioBits.getItems();
                    for (int itemsIndex = 0; itemsIndex < items.length; itemsIndex++) {
                        String itemValue = items[itemsIndex];
                        if (itemValue.equalsIgnoreCase(MAC_DEFAULT_DEFAULT)) {
                            itemValue = MAC_DEFAULT_NA_VALUE;
                        }
                        if (itemValue.equalsIgnoreCase(String.valueOf(netGpioBitNumber))) {
                            comboGpioBits.select(itemsIndex);
                        }
                    }
                }
            }
            comboGpioBitsNumList.get(index).setEnabled(currentDemoMacState);
        }
    }

    /**
     * This gets the ui layout data param.
     *
     * @param baseParam
     * @param regOrCfg
     */
    @Override
    protected Object getParam(BaseParam baseParam, String regOrCfg) {
        // DDR values are keyed by combo name, while MAC rows are keyed by position: row 0 gives
        // "MAC0" whatever its config MAC name.
        for (int comboIndex = 0; comboIndex < comboDdrParamList.size(); comboIndex++) {
            Combo combo = comboDdrParamList.get(comboIndex);
            String paramName = (String) combo.getData();
            String selectParamValue = combo.getText();
            baseParam.putSelectDdrParamValueMap(paramName, selectParamValue);
        }

        for (int macIndex = 0; macIndex < comboMacList.size(); macIndex++) {
            String macName = "MAC" + macIndex;
            Combo combo = comboMacList.get(macIndex);
            String selectMac = combo.getText();
            baseParam.putSelectMacValueMap(macName, selectMac);
        }

        for (int macIndex = 0; macIndex < textPhyAddressList.size(); macIndex++) {
            String macName = "MAC" + macIndex;
            Text textPhyAddr = textPhyAddressList.get(macIndex);
            String phyAddrValue = textPhyAddr.getText();
            // "NA" is sent as "ff", and other text is sent as typed, such as "10".
            if (phyAddrValue.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                phyAddrValue = MAC_DEFAULT_NA_HEXVALUE;
            }
            baseParam.putSelectPhyAddrValueMap(macName, phyAddrValue);
        }

        for (int macIndex = 0; macIndex < comboGpioGroupNumList.size(); macIndex++) {
            String macName = "MAC" + macIndex;
            Combo comboGpioGroupNum = comboGpioGroupNumList.get(macIndex);
            String gpioGroupValue = comboGpioGroupNum.getText();
            // "Default" is sent as "255" for both GPIO group and bit.
            if (gpioGroupValue.equalsIgnoreCase(MAC_DEFAULT_DEFAULT)) {
                gpioGroupValue = MAC_DEFAULT_NA_VALUE;
            }
            baseParam.putSelectGpioGroupNumValueMap(macName, gpioGroupValue);
        }

        for (int macIndex = 0; macIndex < comboGpioBitsNumList.size(); macIndex++) {
            String macName = "MAC" + macIndex;
            Combo comboGpioBitsNum = comboGpioBitsNumList.get(macIndex);
            String gpioBitsNumValue = comboGpioBitsNum.getText();
            if (gpioBitsNumValue.equalsIgnoreCase(MAC_DEFAULT_DEFAULT)) {
                gpioBitsNumValue = MAC_DEFAULT_NA_VALUE;
            }
            baseParam.putSelectGpioBitsValueMap(macName, gpioBitsNumValue);
        }

        if (comboDdrType != null && !comboDdrType.isDisposed()) {
            // No selection leaves the DDR type null. The text variant is used only when no combo
            // exists.
            int selectionIndex = comboDdrType.getSelectionIndex();
            String selectDdrType = null;
            if (selectionIndex != -1) {
                try {
                    selectDdrType = comboDdrType.getItem(selectionIndex);
                } catch (Exception e) {
                    baseParam.setSelectDdrType(selectDdrType);
                }
            }
            baseParam.setSelectDdrType(selectDdrType);
        } else if (textDdrType != null && !textDdrType.isDisposed()) {
            baseParam.setSelectDdrType(textDdrType.getText());
        }
        if (comboDdrPhy != null && !comboDdrPhy.isDisposed()) {
            int selectionIndex = comboDdrPhy.getSelectionIndex();
            String selectDdrPhy = null;
            if (selectionIndex != -1) {
                try {
                    selectDdrPhy = comboDdrPhy.getItem(selectionIndex);
                } catch (Exception e) {
                    baseParam.setSelectDdrPhy(selectDdrPhy);
                }
            }
            baseParam.setSelectDdrPhy(selectDdrPhy);
        }
        // CA mode is null when no radio is selected or the security group was not built.
        CaMode selectCA = null;
        if (btnCA != null && !btnCA.isDisposed() && btnCA.getSelection()) {
            selectCA = CaMode.CA;
        }
        if (btnNoCA != null && !btnNoCA.isDisposed() && btnNoCA.getSelection()) {
            selectCA = CaMode.noCA;
        }

        baseParam.setSelectCA(selectCA);
        baseParam.setSelectDemoName(selectDemoName);
        // The filled BaseParam is stored on the setting and also returned, so each call replaces
        // the setting's base param.
        getSetting().setBaseParam(baseParam);
        return baseParam;
    }

    /**
     * This converts from List to String[].
     * <p>
     * This returned data is string[].
     *
     * @return Data string[].
     */
    private String[] listToArray(List<String> list) {
        // Keeps list order; an empty list gives an empty array.
        String[] resStrings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String value = list.get(i);
            resStrings[i] = value;
        }
        return resStrings;
    }

    /**
     * This gets the setting.
     * <p>
     * This returned data is the setting.
     *
     * @return Data the setting.
     */
    @Override
    public RegBinGenerator getSetting() {
        // Assumes the Setting given to the constructor is a RegBinGenerator; any other type makes
        // this cast throw.
        return (RegBinGenerator) super.getSetting();
    }

    /**
     * This gets the btnCA.
     * <p>
     * This returned data is btnCA.
     *
     * @return Data btnCA.
     */
    public Button getBtnCA() {
        // Null when the security group was not built.
        return btnCA;
    }

    /**
     * This sets the btnCA.
     *
     * @param btnCA
     */
    public void setBtnCA(Button btnCA) {
        this.btnCA = btnCA;
    }

    /**
     * This gets the btnNoCA.
     * <p>
     * This returned data is btnNoCA.
     *
     * @return Data btnNoCA.
     */
    public Button getBtnNoCA() {
        // Null when the security group was not built.
        return btnNoCA;
    }

    /**
     * This sets the btnNoCA.
     *
     * @param btnNoCA
     */
    public void setBtnNoCA(Button btnNoCA) {
        this.btnNoCA = btnNoCA;
    }

    /**
     * This gets the textDdrBuswidth.
     * <p>
     * This returned data is textDdrBuswidth.
     *
     * @return Data textDdrBuswidth.
     */
    public Text getTextDdrBuswidth() {
        return textDdrBuswidth;
    }

    /**
     * This sets the textDdrBuswidth.
     *
     * @param textDdrBuswidth
     */
    public void setTextDdrBuswidth(Text textDdrBuswidth) {
        this.textDdrBuswidth = textDdrBuswidth;
    }

    /**
     * This gets the textPCBLayers.
     * <p>
     * This returned data is textPCBLayers.
     *
     * @return Data textPCBLayers.
     */
    public Text getTextPCBLayers() {
        return textPCBLayers;
    }

    /**
     * This sets the textPCBLayers.
     *
     * @param textPCBLayers
     */
    public void setTextPCBLayers(Text textPCBLayers) {
        this.textPCBLayers = textPCBLayers;
    }

    /**
     * This gets the textDdrSpreadSpectrum.
     * <p>
     * This returned data is textDdrSpreadSpectrum.
     *
     * @return Data textDdrSpreadSpectrum.
     */
    public Text getTextDdrSpreadSpectrum() {
        // Assigned only through its setter; createContents never creates this text.
        return textDdrSpreadSpectrum;
    }

    /**
     * This sets the textDdrSpreadSpectrum.
     *
     * @param textDdrSpreadSpectrum
     */
    public void setTextDdrSpreadSpectrum(Text textDdrSpreadSpectrum) {
        this.textDdrSpreadSpectrum = textDdrSpreadSpectrum;
    }

    /**
     * This gets the btnCARegisterInfo.
     * <p>
     * This returned data is btnCARegisterInfo.
     *
     * @return Data btnCARegisterInfo.
     */
    public Button getBtnCARegisterInfo() {
        // Null when the security group was not built.
        return btnCARegisterInfo;
    }

    /**
     * This sets the btnCARegisterInfo.
     *
     * @param btnCARegisterInfo
     */
    public void setBtnCARegisterInfo(Button btnCARegisterInfo) {
        this.btnCARegisterInfo = btnCARegisterInfo;
    }

    /**
     * This gets the btnNetRegsiterInfo.
     * <p>
     * This returned data is btnNetRegsiterInfo.
     *
     * @return Data btnNetRegsiterInfo.
     */
    public Button getBtnNetRegsiterInfo() {
        // Null until a refresh or build creates at least one network row; after a rebuild it
        // refers to the button in the new group.
        return btnNetRegsiterInfo;
    }

    /**
     * This sets the btnNetRegsiterInfo.
     *
     * @param btnNetRegsiterInfo
     */
    public void setBtnNetRegsiterInfo(Button btnNetRegsiterInfo) {
        this.btnNetRegsiterInfo = btnNetRegsiterInfo;
    }

    /**
     * This gets the btnDdrRegisterInfo.
     * <p>
     * This returned data is btnDdrRegisterInfo.
     *
     * @return Data btnDdrRegisterInfo.
     */
    public Button getBtnDdrRegisterInfo() {
        // Null when the frequency group was not built.
        return btnDdrRegisterInfo;
    }

    /**
     * This sets the btnDdrRegisterInfo.
     *
     * @param btnDdrRegisterInfo
     */
    public void setBtnDdrRegisterInfo(Button btnDdrRegisterInfo) {
        this.btnDdrRegisterInfo = btnDdrRegisterInfo;
    }

    /**
     * Check the value of item.
     */
    @Override
    protected boolean checkAllValidValue() {
        // Every phy text that is not disposed is checked, including disabled ones. Empty text
        // fails, and "NA" is checked as "ff" so inactive rows pass the hex test.
        for (Text phyAddressText : textPhyAddressList) {
            if (phyAddressText.isDisposed()) {
                continue;
            }
            String phyAddressTextValue = phyAddressText.getText();
            if (phyAddressTextValue == null || phyAddressTextValue.equals("")) {
                MessageDialog.openInformation(getShell(), Messages.Message_Warning,
                        NLS.bind(Messages.ValidityCheck_Address, Messages.BaseSettingComposite_Phy_Address));
                return false;
            }
            if (phyAddressTextValue.equalsIgnoreCase(MAC_DEFAULT_NA)) {
                phyAddressTextValue = MAC_DEFAULT_NA_HEXVALUE;
            }
            if (!isValidHexString(phyAddressTextValue)) {
                MessageDialog.openInformation(getShell(), Messages.Message_Warning,
                        NLS.bind(Messages.ValidityCheck_Must_Hex_Number,
                                Messages.BaseSettingComposite_Phy_Address));
                return false;
            }
        }

        // GPIO combos are checked only while enabled, so rows turned off by NA or FE_PHY skip both
        // the empty and the range checks.
        for (Combo gpioGroupCombo : comboGpioGroupNumList) {
            if (gpioGroupCombo.getEnabled()) {
                if (gpioGroupCombo.getText() == null || gpioGroupCombo.getText().equals("")) {
                    MessageDialog.openInformation(getShell(), Messages.Message_Warning, NLS.bind(
                            Messages.ValidityCheck_Address, Messages.BaseSettingComposite_GPIO_Group_Number));
                    return false;
                } else if (!checkComboValue(gpioGroupCombo, GPIO_GROUP_MIN_VALUE, GPIO_GROUP_MAX_VALUE)) {
                    // The range message is built by concatenation, so it reads the field name, the
                    // range text, 0, the "to" text and 255.
                    MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.Message_Warning,
                            Messages.BaseSettingComposite_GPIO_Group_Number
                                    + Messages.ValidityCheck_EnterIntNumbers_Range + String.valueOf(GPIO_GROUP_MIN_VALUE)
                                    + " " + Messages.ValidityCheck_EnterIntNumbers_To + " " + String.valueOf(GPIO_GROUP_MAX_VALUE) + "!");
                    return false;
                }
            }
        }

        // Bit combos follow the same rules, with the limits 0 to 255.
        for (Combo gpioBitsCombo : comboGpioBitsNumList) {
            if (gpioBitsCombo.getEnabled()) {
                if (gpioBitsCombo.getText() == null || gpioBitsCombo.getText().equals("")) {
                    MessageDialog.openInformation(getShell(), Messages.Message_Warning, NLS.bind(
                            Messages.ValidityCheck_Address, Messages.BaseSettingComposite_GPIO_Bit_Number));
                    return false;
                } else if (!checkComboValue(gpioBitsCombo, GPIO_BIT_MIN_VALUE, GPIO_BIT_MAX_VALUE)) {
                    MessageDialog.openWarning(Display.getCurrent().getActiveShell(), Messages.Message_Warning,
                            Messages.BaseSettingComposite_GPIO_Bit_Number
                                    + Messages.ValidityCheck_EnterIntNumbers_Range + String.valueOf(GPIO_BIT_MIN_VALUE) + " "
                                    + Messages.ValidityCheck_EnterIntNumbers_To + " "
                                    + String.valueOf(GPIO_BIT_MAX_VALUE) + "!");
                    return false;
                }
            }
        }

        // True only when no check above failed; the first failing field shows its dialog and stops
        // the check.
        return true;
    }

    /**
     * Gets the control.
     * <p>
     * This returned data is control.
     *
     * @param composite The parent composite.
     * @return Data control.
     */
    @Override
    protected Control createControl(Composite composite) {
        // Returns null; the controls are built by createContents during construction instead.
        return null;
    }

    /**
     * This gets the textDdrType.
     * <p>
     * This returned data is textDdrType.
     *
     * @return Data textDdrType.
     */
    public Text getTextDdrType() {
        // Null when the register-format check created the DDR type combo instead.
        return textDdrType;
    }

    /**
     * This sets the textDdrType.
     *
     * @param textDdrType
     */
    public void setTextDdrType(Text textDdrType) {
        this.textDdrType = textDdrType;
    }

    /**
     * This gets the comboDdrParamList.
     * <p>
     * This returned data is comboDdrParamList.
     *
     * @return Data comboDdrParamList.
     */
    public ArrayList<Combo> getComboDdrParamList() {
        return comboDdrParamList;
    }

    /**
     * This sets the comboDdrParamList.
     *
     * @param comboDdrParamList
     */
    public void setComboDdrParamList(ArrayList<Combo> comboDdrParamList) {
        // Replacing this list changes what getParam and the update methods read; combos built
        // earlier are not added to the new list.
        this.comboDdrParamList = comboDdrParamList;
    }

    /**
     * This gets the comboMacList.
     * <p>
     * This returned data is comboMacList.
     *
     * @return Data comboMacList.
     */
    public ArrayList<Combo> getComboMacList() {
        return comboMacList;
    }

    /**
     * This sets the comboMacList.
     *
     * @param comboMacList
     */
    public void setComboMacList(ArrayList<Combo> comboMacList) {
        // Replacing a row list breaks index alignment with the other row lists until
        // updateNetworkForUI clears and refills them all.
        this.comboMacList = comboMacList;
    }

    /**
     * This gets the comboGpioGroupNumList.
     * <p>
     * This returned data is comboGpioGroupNumList.
     *
     * @return Data comboGpioGroupNumList.
     */
    public ArrayList<Combo> getComboGpioGroupNumList() {
        return comboGpioGroupNumList;
    }

    /**
     * This sets the comboGpioGroupNumList.
     *
     * @param comboGpioGroupNumList
     */
    public void setComboGpioGroupNumList(ArrayList<Combo> comboGpioGroupNumList) {
        this.comboGpioGroupNumList = comboGpioGroupNumList;
    }

    /**
     * This gets the comboGpioBitsNumList.
     * <p>
     * This returned data is comboGpioBitsNumList.
     *
     * @return Data comboGpioBitsNumList.
     */
    public ArrayList<Combo> getComboGpioBitsNumList() {
        return comboGpioBitsNumList;
    }

    /**
     * This sets the comboGpioBitsNumList.
     *
     * @param comboGpioBitsNumList
     */
    public void setComboGpioBitsNumList(ArrayList<Combo> comboGpioBitsNumList) {
        this.comboGpioBitsNumList = comboGpioBitsNumList;
    }

    /**
     * This gets the textPhyAddressList.
     * <p>
     * This returned data is textPhyAddressList.
     *
     * @return Data textPhyAddressList.
     */
    public ArrayList<Text> getTextPhyAddressList() {
        return textPhyAddressList;
    }

    /**
     * This sets the textPhyAddressList.
     *
     * @param textPhyAddressList
     */
    public void setTextPhyAddressList(ArrayList<Text> textPhyAddressList) {
        this.textPhyAddressList = textPhyAddressList;
    }

    /**
     * This gets the comboDdrPhy.
     * <p>
     * This returned data is comboDdrPhy.
     *
     * @return Data comboDdrPhy.
     */
    public Combo getComboDdrPhy() {
        // Null unless the frequency group was built under the sheet-format check.
        return comboDdrPhy;
    }

    /**
     * This sets the comboDdrPhy.
     *
     * @param comboDdrPhy
     */
    public void setComboDdrPhy(Combo comboDdrPhy) {
        this.comboDdrPhy = comboDdrPhy;
    }

    /**
     * This gets the comboDdrType.
     * <p>
     * This returned data is comboDdrType.
     *
     * @return Data comboDdrType.
     */
    public Combo getComboDdrType() {
        // Null when the register-format check failed and the DDR type is a text.
        return comboDdrType;
    }

    /**
     * This sets the comboDdrType.
     *
     * @param comboDdrType
     */
    public void setComboDdrType(Combo comboDdrType) {
        this.comboDdrType = comboDdrType;
    }

}
