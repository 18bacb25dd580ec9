/*
 * Builds the shared frame of the register-binary editor panels: a subclass supplies the body
 * control through createControl and its data through getParam, and this base adds the action
 * button row, input validators and layout helpers. Each button's inner listener first checks the
 * panel (checkAllValidValue, then a non-null getParam). It then asks for a path and hands the
 * Setting, cast to RegBinGenerator, and the static currentExcelData to the generator, and reports
 * the returned IStatus. The fastboot listeners also patch a copy of a boot image: one region at a
 * fixed offset, or, for the v120 format, each table of the multiper list at offsets read from the
 * boot header. The buttons and current Excel data are static, and the need-save state goes through
 * GlobleInfo's static calls, so all panel instances share them.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.model.Setting;
import com.selnelor.hiregbin.utility.BitUtils;
import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.BytesUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.views.RegbinView;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteOrder;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

import unnamed.ExcelData;
import unnamed.BinFile;
import unnamed.TableInfo;
import unnamed.RegBinGenerator;
import unnamed.PinDemuxInfo;

/**
 * createControl is called from this class's constructor, so a subclass's override runs before that
 * subclass's own field initializers and constructor body have run; it must not rely on them.
 */
public abstract class AbstractBaseComposite extends Composite {
    protected static final int TEXT_LIMIT_4 = 4;

    protected static final int TEXT_LIMIT_8 = 8;

    public static final int HORIZONTAL_0 = 0;

    public static final int HORIZONTAL_1 = 1;

    public static final int HORIZONTAL_2 = 2;

    public static final int HORIZONTAL_15 = 15;
    
    public static final int HORIZONTAL_30 = 30;

    public static final int WIDTH_HINT_70 = 70;

    public static final int WIDTH_HINT_80 = 80;

    public static final String UNDER_LINE = "_";

    public static final int CHIP_NAME_SIZE = 7;

    public static final int TEXT_LIMIT_32 = 32;
    
    // fastboot.bin中regbin的偏移
    protected static final int FASTBOOT_REGBIN_START = 0x40;

    // fastboot.bin中regbin的长度
    protected static final int FASTBOOT_REGBIN_LEN = 8192;

    // v120格式boot中表起始地址、单表长度字段的偏移
    public static final int FORM_ADDR_FLAG = 12260;
    /**
     * Both header fields are read as 4-byte little-endian ints from the input boot in
     * replaceFastbootRegFor98cv200.
     */
    public static final int FORM_LEN_FLAG = 12264;

    /**
     * Used as the byte offset at which the "Single" table is written into the output boot
     * (replaceDefaultReg), not as a length.
     */
    public static final int DEFAULT_FORM_LEN_FLAG = 0x480;

    public static final int MULTIPER_MAX_COUNT = 6;
    
    /**
     * The star lets the empty string match, so a cleared field passes the digit listeners
     * unchanged.
     */
    private static final Pattern digitPattern = Pattern.compile("^[0-9]*$");

    /**
     * Matched with matches(), so the whole text must be a lowercase "0x" plus 1 to 8 hex digits;
     * "0x" alone and "0X1F" both fail.
     */
    protected static final Pattern hexDataPatternWithPerfix = Pattern
            .compile("0x[0-9a-fA-F]{1,8}");

    /**
     * Caps unprefixed hex at 8 digits, so any accepted value fits in 32 bits and parses into a
     * long without overflow.
     */
    protected static final Pattern hexDataPattern = Pattern
            .compile("[0-9a-fA-F]{1,8}");

    /**
     * Whole-string form would accept 1 to 32 ASCII letters, digits, underscores or hyphens.
     */
    protected static final Pattern EnglishAndNumberPattern = Pattern
            .compile("[0-9a-zA-Z_-]{1,32}");

    /**
     * Matches one character in the range U+4E00 to U+9FA5.
     */
    protected static final Pattern ChinesePattern = Pattern
            .compile("[\u4E00-\u9FA5]");

    /* 生成Reg.bin、Cfg.bin按钮对象 */
    private static Button btnMakeRegBin;

    /**
     * Like the other button fields this is static, so creating another PanelComposite in the
     * non-v120 layout replaces the reference; the enable setters below check for null and disposal
     * before touching it.
     */
    private static Button btnMakeCfgBin;

    /* 更新Fastboot中Reg.bin的按钮本 */
    private static Button btnReplaceFastboot;

    /**
     * Stays null when the panel is built in the v120 layout, since only the other branch of
     * createContents creates this button.
     */
    private static Button btnExportExcel;

    /* 当前导入的excel中的接口对象 */
    private static ExcelData currentExcelData;

    /**
     * The listeners' save paths cast this to RegBinGenerator, so the Setting passed to the
     * constructor must implement that interface for any generate, replace or export action to
     * work.
     */
    protected Setting setting;

    /**
     * Default file name for the save dialogs. Listeners append their extension to this field
     * itself, so the change persists across saves; each appends only when its own extension is
     * missing. It must be non-null before any button is pressed.
     */
    protected String customDemoName;

    /**
     * Written by the export worker thread when exportExcel throws, and read on the UI thread by
     * the error dialog posted through syncExec.
     */
    private String exportErrString = "";

    /**
     * Pre-fills ReplaceRegDialog; both last paths are stored only after a successful v120 replace.
     */
    protected String lastInputBoot;

    private String lastOutputBoot;
    
    /**
     * Supplies the table list for the v120 replace; while it is null that path ends in the
     * not-found error.
     */
    protected MultiperTableComposite multiperTableComposite;

    public AbstractBaseComposite(Composite parent, Setting setting) {

        // No style bits are passed, so the panel gets SWT's default look.
        super(parent, SWT.NONE);

        this.setting = setting;

        // setLayout is overridden to ignore calls, so the base GridLayout can only be installed
        // through _setLayout.
        _setLayout(new GridLayout());

        // Builds the subclass body first and then the button row below it, since both are added in
        // order to the one-column GridLayout.
        createContents(this);
    }

    private void createContents(final Composite parent) {
        // The subclass control takes all free space in both directions; a null control is allowed
        // and simply adds nothing.
        Control control = this.createControl(parent);
        if (control != null) {
            control.setBackground(GlobleInfo.white);
            control.setLayoutData(new GridData(GridData.FILL_BOTH));
        }
        // Only PanelComposite subclasses get the button row; other subclasses show just their body
        // control.
        if (this instanceof PanelComposite) {

            final PanelComposite panelComposite = (PanelComposite) this;
            // 按钮区域
            Composite buttonArea = new Composite(parent, SWT.NONE);
            // This layout data is replaced a few lines below in both branches by a horizontally
            // centred one.
            buttonArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true,
                    false));
            buttonArea.setBackground(GlobleInfo.white);
            // This GridData is used by the Make Reg.bin button in the non-v120 branch; every other
            // button gets a fresh instance because SWT layout data must not be shared.
            GridData gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
            // The v120 register format gets two buttons, import from fastboot and replace
            // fastboot; the other formats get four buttons, all disabled until the static
            // setBtn...Enable calls turn them on.
            if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {

                Button btnImportFastbootBin = new Button(buttonArea, SWT.NONE);
                btnImportFastbootBin
                        .setText(Messages.PanelComposite_Import_From_Fastboot);
                gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
                gridData.widthHint = 130;
                btnImportFastbootBin.setLayoutData(gridData);

                // Import is refused until RegbinView reports that the Excel data finished loading.
                btnImportFastbootBin.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent e) {
                        if (!RegbinView.isLoadImportExcelDataSuccess()) {
                            MessageDialog.openInformation(
                                    getShell(),
                                    Messages.Message_Warning,
                                    Messages.PanelComposite_Wait_Import_ExcelData_Load_Success);
                            return;
                        }

                        BaseParam baseParam = new BaseParam();
                        // getParam is called only so tipNeedSaveData can tell whether the panel
                        // has data worth offering to save.
                        Object paramObj = getParam(baseParam, ".reg");
                        // tipNeedSaveData returns true only when the user chose to save and the
                        // Make Reg.bin action was fired; in that case the import is skipped,
                        // otherwise it goes ahead.
                        if (!tipNeedSaveData(paramObj)) {
                            panelComposite.openRegBinFromFastboot();
                            panelComposite.importRefreshBtnState();
                            // After the import, the shared current Excel data switches to the
                            // import data, which later generation calls pass to RegBinGenerator.
                            AbstractBaseComposite.setCurrentExcelData(ExcelDataHelper
                                    .getExcelDataforImport());
                        }
                    }
                });

                /* 生成Fastboot文件 */
                Button btnMakeFastboot = new Button(buttonArea, SWT.NONE);
                btnMakeFastboot.setText(Messages.AbstractBaseComposite_ReplaceFastboot);
                // This button is not stored in btnReplaceFastboot, so setBtnReplaceFastbootEnable
                // has no effect on it; the listener's v120 path is what runs when it is pressed.
                btnMakeFastboot.addListener(SWT.Selection, new ReplaceFastbootRegBinListener());
                gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
                gridData.widthHint = 130;
                btnMakeFastboot.setLayoutData(gridData);

                GridLayout gridLayout = new GridLayout(3, false);
                buttonArea.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER));
                buttonArea.setLayout(gridLayout);

            } else {
                // Four columns so the four buttons sit on one row.
                GridLayout gridLayout = new GridLayout(4, false);
                buttonArea.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER));
                buttonArea.setLayout(gridLayout);

                /* 生成regbin文件 */
                AbstractBaseComposite.setBtnMakeRegBin(new Button(buttonArea,
                        SWT.NONE));
                btnMakeRegBin
                        .setText(Messages.AbstractBaseComposite_MakeRegBin);
                // Reuses the GridData made before the branch; the next buttons each build their
                // own.
                gridData.widthHint = 130;
                btnMakeRegBin.setLayoutData(gridData);
                // Disabled at creation; the rest of the program enables it through
                // setBtnMakeRegBinEnable.
                btnMakeRegBin.setEnabled(false);
                btnMakeRegBin.addListener(SWT.Selection, new MakeRegBinListener());

                /* 生成cfgbin文件 */
                btnMakeCfgBin = new Button(buttonArea, SWT.NONE);
                btnMakeCfgBin.setText(Messages.AbstractBaseComposite_MakeCfgBin);
                gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
                gridData.widthHint = 130;
                btnMakeCfgBin.setLayoutData(gridData);
                btnMakeCfgBin.setEnabled(false);
                btnMakeCfgBin.addListener(SWT.Selection, new MakeCfgBinListener());

                /* 生成Fastboot文件 */
                btnReplaceFastboot = new Button(buttonArea, SWT.NONE);
                btnReplaceFastboot
                        .setText(Messages.AbstractBaseComposite_ReplaceFastboot);
                gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
                gridData.widthHint = 130;
                btnReplaceFastboot.setLayoutData(gridData);
                btnReplaceFastboot.setEnabled(false);
                btnReplaceFastboot.addListener(SWT.Selection, new ReplaceFastbootRegBinListener());

                /* 生成excel文件 */
                btnExportExcel = new Button(buttonArea, SWT.NONE);
                btnExportExcel.setText(Messages.AbstractBaseComposite_ExportExcel);
                gridData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_CENTER);
                gridData.widthHint = 130;
                btnExportExcel.setEnabled(false);
                btnExportExcel.setLayoutData(gridData);
                btnExportExcel.addListener(SWT.Selection, new ExportExcelListener());
            }
        }
    }

    /**
     * Any Selection or Modify event from the control sets the shared need-save flag, including
     * events fired by programmatic changes such as Text.setText, which is why
     * clearNeedSaveAfterLoad runs after loading values into controls.
     */
    protected static void changeControlListener(Control control) {
        control.addListener(SWT.Selection, new Listener() {

            @Override
            public void handleEvent(Event event) {
                GlobleInfo.setNeedSave(true);
            }
        });

        control.addListener(SWT.Modify, new Listener() {

            @Override
            public void handleEvent(Event event) {
                GlobleInfo.setNeedSave(true);
            }
        });

    }

    /**
     * Clears the save flag after a load, now and once the display has run the events the load
     * left pending: on GTK a read-only combo whose items are replaced posts its Modify for later.
     * Posted events run in the first event loop turn that has an OS event, which the timer gives;
     * asynchronous runnables run in a later turn.
     */
    protected static void clearNeedSaveAfterLoad() {
        // Must run on the UI thread: elsewhere Display.getCurrent returns null and the timerExec
        // call below fails.
        final Display display = Display.getCurrent();
        // Clears the flag for Modify events that were already delivered synchronously during the
        // load.
        GlobleInfo.setNeedSave(false);
        display.timerExec(0, new Runnable() {

            @Override
            public void run() {
                display.asyncExec(new Runnable() {

                    @Override
                    public void run() {
                        GlobleInfo.setNeedSave(false);
                    }
                });
            }
        });
    }

    /**
     * 获取设置对象
     */
    public Setting getSetting() {
        // The same Setting object given to the constructor; every listener's save path reads it
        // through here.
        return this.setting;
    }

    /* 从界面获取生成regbin文件需要的参数对象 */
    protected Object getParam(BaseParam baseParam, String regOrCfg) {
        // Returns null here, and every prepareWork treats null as failure and shows the
        // GetDemoInfo error, so a panel that generates files overrides this to fill baseParam and
        // return a non-null object.
        return null;
    }
    
    /* 获取管脚复用的面板参数数据 */
    protected PinDemuxInfo getPinDemuxParam() {
    	// Returns null in this class; a panel with pin demux data returns its own object.
    	return null;
    }
    
    /* 创建面板控件 */
    protected abstract Control createControl(Composite parent);

    /* 设置布局，setLayout已被屏蔽 */
    public void _setLayout(Layout layout) {
        // Goes straight to Composite.setLayout, bypassing the ignoring override of setLayout.
        super.setLayout(layout);
    }

    /* 约束该方法不提供外部调用 */
    @Override
    public void setLayout(Layout layout) {
    }

    /**
     * 文本框、选择框失去焦点事件
     */
    public static void addLosesfocus(final Control control) {

        // On focus loss the control's own value is written back to it; for a Text, setText fires
        // its Modify listeners, so validators and the need-save listener run again when the user
        // leaves the field.
        control.addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                AbstractBaseComposite.setCurrentParam((Control) e.getSource());
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
    }

    /**
     * 失去焦点时重新设置控件的当前值
     * 
     * @param control 将会失去焦点的控件对象
     */
    private static void setCurrentParam(Control control) {
        /* 注意增加各类型控件时，判断条件要一一添加 */

        if (control instanceof Text) {
            Text text = (Text) control;
            // Writing the same text back is what triggers the Modify listeners described above.
            text.setText(text.getText());
        }

        if (control instanceof Combo) {
            Combo combo = (Combo) control;
            // A selection index of -1 (nothing selected) is out of range, and SWT ignores
            // out-of-range indices in select, so the combo stays unchanged.
            combo.select(combo.getSelectionIndex());
        }

        if (control instanceof Button) {
            Button button = (Button) control;
            button.setSelection(button.getSelection());
        }
    }

    /* Linux下为下拉框指定宽度 */
    protected static GridData fillHorizontalCombo(Control control) {
        GridData layoutData = null;
        // Only Linux gets a fixed width hint of 115 pixels; other platforms size the combo from
        // its content.
        if (HiToolUtils.isLinux()) {
            layoutData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false,
                    false);
            layoutData.widthHint = 115;
        } else {
            layoutData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false,
                    false);
        }
        // Set on both platforms after the branch.
        layoutData.minimumWidth = 65;
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Left-aligned and not grabbing space, so the text box keeps the given width hint, such as
     * WIDTH_HINT_70 or WIDTH_HINT_80.
     */
    protected static GridData fillHorizontalText(Control control, int widthHint) {
        GridData layoutData = new GridData(GridData.BEGINNING, GridData.BEGINNING, false,
                false);
        layoutData.widthHint = widthHint;
        control.setLayoutData(layoutData);
        return layoutData;
    }

    protected static GridData fillHorizontalLabel(Control control,
            int horizontalIndent) {
        // Also paints the label white to match the panel background set in createContents.
        control.setBackground(GlobleInfo.white);
        GridData layoutData = new GridData();
        layoutData.horizontalIndent = horizontalIndent;
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Fills and grabs horizontal space but keeps its natural height at the top of the cell.
     */
    public static GridData fillGridFill(Control control) {
        GridData layoutData = new GridData(GridData.FILL, GridData.BEGINNING, true,
                false);
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Neither grabs nor stretches: the control keeps its preferred size at the top-left of its
     * cell.
     */
    public static GridData fillGridBeginning(Control control) {
        GridData layoutData = new GridData(GridData.BEGINNING, GridData.BEGINNING,
                false, false);
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Grabs the horizontal space but centres the control in it instead of stretching.
     */
    public static GridData fillGridCenter(Control control) {
        GridData layoutData = new GridData(GridData.CENTER, GridData.BEGINNING, true,
                false);
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Grabs the horizontal space and right-aligns the control within it.
     */
    public static GridData fillGridEnd(Control control) {
        GridData layoutData = new GridData(GridData.END, GridData.BEGINNING, true,
                false);
        control.setLayoutData(layoutData);
        return layoutData;
    }

    /**
     * Stretches and grabs in both directions, like the body control in createContents.
     */
    public static GridData fillHorizVert(Control control) {
        GridData layoutData = new GridData(GridData.FILL_BOTH);
        control.setLayoutData(layoutData);
        return layoutData;
    }

    protected RowLayout rowLayout() {
        RowLayout row = new RowLayout();
        // Centres each row's children vertically within the row.
        row.center = true;
        return row;
    }

    /* 文件已存在时询问是否覆盖，返回false表示不保存 */
    protected boolean checkExitBeforeSave(String savePath) {
        // Returns true when the file does not exist or the user picks Yes (index 0); No (index 1)
        // or closing the dialog returns false. The loop body runs at most once, because every
        // answer other than Yes leaves the method, and Yes ends the loop.
        File saveFile = new File(savePath);
        int open = 1;
        while (saveFile != null && saveFile.exists() && open == 1) {
            MessageDialog dialog = new MessageDialog(getShell(),
                    Messages.Message_HiRegBin, null, NLS.bind(
                            Messages.Composite_msg_file_exists_already_whether_to_overwrite_it,
                            saveFile.getAbsolutePath()),
                    MessageDialog.QUESTION_WITH_CANCEL, new String[] {
                            IDialogConstants.YES_LABEL,
                            IDialogConstants.NO_LABEL }, 0);
            // MessageDialog.open returns the pressed button's index, or SWT.DEFAULT when the
            // dialog is dismissed without a button.
            open = dialog.open();
            if (open == 1) {
                return false;
            }
        }
        // SWT.DEFAULT is the question closed with Escape or the window's close box.
        if (open == 2 || open == SWT.DEFAULT) {
            return false;
        }
        return true;
    }

    /**
     * Writes a patched copy of the fastboot image and returns it, or null if any step throws. The
     * copy gets replaceLen zero bytes at replaceStart and then the whole regbin file at that
     * offset. With the fastboot constants, bytes 64 to 8255 are zeroed before the regbin is
     * written from offset 64.
     */
    protected File replaceFastbootRegBin(File fastbootFile, File regbinFile,
            int replaceStart, int replaceLen) {
        RandomAccessFile inFile = null, outFile = null;
        File tmpFile = null;
        try {
            inFile = new RandomAccessFile(regbinFile, "r");
            String newFastbootFileName = "";

            String fastbootPath = fastbootFile.getAbsolutePath();
            // Output name: "boot.bin" becomes "boot.new.bin", using the last ".bin" found; a name
            // without the suffix, such as "boot.img", becomes "boot.imgnew.bin".
            if (fastbootPath.endsWith(".bin")) {
                newFastbootFileName = fastbootPath.substring(0,
                        fastbootPath.lastIndexOf(".bin"))
                        + ".new.bin";
            } else {
                newFastbootFileName = fastbootFile.getAbsolutePath() + "new.bin";
            }
            tmpFile = new File(newFastbootFileName);
            // The whole regbin file is held in memory; its length is cast to int for the array
            // size.
            int regBinFileLen = (int) regbinFile.length();
            byte[] regBinFileData = new byte[regBinFileLen];
            inFile.seek(0);

            // A single read call is relied on to fill the buffer.
            inFile.read(regBinFileData);

            // Any earlier output of the same name is deleted so the copy starts fresh.
            if (tmpFile.exists()) {
                FileUtils.deleteFile(tmpFile);
            }

            // The copy keeps every fastboot byte outside the replaced region.
            FileUtils.copy(fastbootFile, tmpFile);

            outFile = new RandomAccessFile(tmpFile, "rw");
            outFile.seek(replaceStart);

            /*清空替换区的内容，防止Regbin比旧的regbin短*/
            outFile.write(BitUtils.genBytesWithZero(replaceLen));

            // The zero write moved the file pointer replaceLen bytes on, so it is moved back
            // before the regbin bytes go in.
            outFile.seek(replaceStart);

            // All regbin bytes are written, whatever replaceLen is.
            outFile.write(regBinFileData, 0, regBinFileData.length);

        } catch (Exception e) {
            // Any failure, including one from the copy or a missing regbin file, is only printed
            // and reported to the caller as a null result.
            e.printStackTrace();
            return null;
        } finally {
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        // The streams are closed by the finally block before the file is returned.
        return tmpFile;
    }

    protected boolean replaceFastbootRegBin(File outputFile, File fastbootFile, File regbinFile,
            int replaceStart, int replaceLen) {
        return true;
    }
    
    protected File readFastbootRegBin(String filePath, int readStart,
            int readLen) {
        RandomAccessFile inFile = null, outFile = null;
        File tmpFile = null;
        try {
            File file = new File(filePath);
            inFile = new RandomAccessFile(file, "r");
            // The temp file lives in the tool's install directory, so that directory must be
            // writable.
            String hiToolPath = HiToolUtils.getInstallPath();
            tmpFile = new File(hiToolPath + File.separator
                    + file.getName() + ".tmp");

            byte[] regBinFileData = new byte[readLen];
            inFile.seek(readStart);

            // readLength, not readLen, bounds the write, so only bytes actually read are copied.
            int readLength = inFile.read(regBinFileData);

            // An old temp file of the same name is deleted first so no stale bytes remain past
            // readLength.
            if (tmpFile.exists()) {
                FileUtils.deleteFile(tmpFile);
            }

            outFile = new RandomAccessFile(tmpFile, "rw");
            outFile.seek(0);
            outFile.write(regBinFileData, 0, readLength);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
            if (outFile != null) {
                try {
                    outFile.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        return tmpFile;
    }

    /**
     * Returns true only when the shared need-save flag was set, paramObj is non-null and the user
     * agreed to save; the Make Reg.bin listeners then ran before it returns. Whenever the flag was
     * set it is cleared, whatever the answer.
     */
    protected boolean tipNeedSaveData(Object paramObj) {
        // 检测用户是否修改界面生成regbin
        if (GlobleInfo.isNeedSave()) {
            String tipString = "Reg.bin";
            // With no panel data there is nothing to save, so the flag is dropped without asking.
            if (paramObj == null) {
                GlobleInfo.setNeedSave(false);
                return false;
            }
            boolean openConfirm = MessageDialog.openQuestion(getShell(),
                    Messages.Message_Information,
                    Messages.AbstractBaseComposite_TipNeedSave + tipString);

            if (openConfirm) {
                Event e = new Event();
                // notifyListeners runs MakeRegBinListener synchronously, so its whole save dialog
                // flow finishes before this method returns. It relies on btnMakeRegBin having been
                // created.
                btnMakeRegBin.notifyListeners(SWT.Selection, e);
                GlobleInfo.setNeedSave(false);
                return true;
            }

            // Declining also clears the flag, so the user is not asked again until the next edit.
            GlobleInfo.setNeedSave(false);
            return false;
        }
        return false;
    }

    /**
     * Any text with a non-digit is replaced by "0": typing "12a" leaves "0". The setText call
     * fires Modify again, but "0" matches, so it stops after one round. Empty text is kept.
     */
    protected static void addModifyListenerForText(final Text text) {
        text.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                String textStr = text.getText();
                if (textStr == null) {
                    return;
                }
                // digitPattern rejects a minus sign, so negative input such as "-5" also becomes
                // "0".
                if (!digitPattern.matcher(textStr).matches()) {
                    text.setText("0");
                    return;
                }
            }
        });
    }

    /**
     * 对Spinner控件的Text设置掩码
     */
    protected void addModifyListenerForSpinner(final Spinner spinner,
            final int min, final int max) {
        // min and max come from the caller, not from the spinner's own limits. Non-digit text
        // resets the spinner to 0; a value above max calls checkAllValidValue at once, while a
        // value below min is checked only on focus loss.
        spinner.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                String spinneStr = spinner.getText();
                if (spinneStr == null) {
                    return;
                }
                if (!digitPattern.matcher(spinneStr).matches()) {
                    spinner.setSelection(0);
                    return;
                }
                // Empty text passes the digit pattern but cannot be parsed, so it is skipped here.
                if (!spinneStr.equalsIgnoreCase("")) {
                    int value = Integer.valueOf(spinneStr);
                    if (value > max) {
                        // The result is ignored; any error reporting is left to the subclass's
                        // checkAllValidValue.
                        checkAllValidValue();
                    }
                }
            }
        });

        // Below-min values are checked only when focus leaves, so partial input such as "1" on the
        // way to "15" is not flagged while typing.
        spinner.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                Spinner spinner = (Spinner) e.getSource();
                String spinneStr = spinner.getText();

                // Non-digit text was already reset by the Modify listener, so only empty or
                // digit-only text reaches the parse.
                if (!spinneStr.equalsIgnoreCase("")) {
                    int value = Integer.valueOf(spinneStr);
                    if (value < min) {
                        checkAllValidValue();
                    }
                }
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
    }

    protected boolean checkInfo(Object objParam) {
        return false;
    }

    /**
     * Size of the whole primary screen from AWT, not of the SWT shell.
     */
    protected Dimension getWindowSize() {
        return Toolkit.getDefaultToolkit().getScreenSize();
    }

    protected boolean checkTextValue(Text text) {
        // Rejects text of 10 or more characters, the length of "2147483647": "999999999" passes
        // and "1000000000" fails, whatever its value.
        if (text.getText().length() >= String.valueOf(Integer.MAX_VALUE)
                .length()) {
            return false;
        }
        return true;
    }

    /**
     * Empty text passes; other text must be 1 to 8 hex digits (see isValidHexString). A lowercase
     * "0x" prefix is stripped before parsing; without it the whole text is read as hex. The value
     * must lie in min..max inclusive: "0x1F" and "1F" both give 31.
     */
    protected boolean checkHexTextValue(Text text, int min, int max) {
        String textStr = text.getText();

        if (!textStr.isEmpty()) {
            if (!isValidHexString(textStr)) {
                return false;
            }
            // The value is held in a long, so an 8-digit value above Integer.MAX_VALUE, such as
            // "FFFFFFFF" = 4294967295, parses without overflow and then fails the max check,
            // because max is an int.
            long hexValue = 0;
            // Only a lowercase "0x" prefix is stripped; isValidHexString has already rejected any
            // other prefix form.
            if (textStr.startsWith("0x")) {
                textStr = textStr.substring(2);
                hexValue = Long.parseLong(textStr, 16);
                if (textStr.length() >= String.valueOf(Integer.MAX_VALUE)
                        .length()) {
                    return false;
                }
                // Example: "0x1F" with min 0 and max 16 gives 31, which fails.
                if (hexValue < min || hexValue > max) {
                    return false;
                }
            } else {
                if (text.getText().length() >= String.valueOf(Integer.MAX_VALUE)
                        .length()) {
                    return false;
                }
                // Without a prefix the whole text is read as hex, so "10" means 16, not ten.
                long value = Long.parseLong(textStr, 16);
                if (value < min || value > max) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Empty text passes; otherwise the text passes when its length is at most maxLen. Example:
     * maxLen 32 accepts a 32-character name and rejects 33 characters.
     */
    protected boolean checkStringTextLen(Text text, int minLen, int maxLen) {
        String textStr = text.getText();

        if (!textStr.isEmpty()) {
            if (text.getText().length() > maxLen) {
                return false;
            }
        }

        return true;
    }

    protected boolean checkTextValue(Text text, int min, int max) {
        String textStr = text.getText();
        // "NA" and "Default", in any case, are read as 255, so they pass only when 255 lies in
        // min..max.
        if (textStr.equalsIgnoreCase("NA")
                || textStr.equalsIgnoreCase("Default"))
            textStr = "255";
        // The length check uses the original text, so "Default" (7 characters) passes it.
        if (!textStr.isEmpty()) {
            if (text.getText().length() >= String.valueOf(Integer.MAX_VALUE)
                    .length()) {
                return false;
            }
            // Other non-numeric text makes Integer.valueOf throw NumberFormatException, which is
            // not caught here and goes to the caller.
            Integer value = Integer.valueOf(textStr);
            if (value < min || value > max) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rules as checkTextValue(Text, int, int), applied to the combo's current text, so an
     * editable combo's typed text is what is checked.
     */
    protected boolean checkComboValue(Combo combo, int min, int max) {
        String textStr = combo.getText();
        // Example: a combo showing "Default" with range 0..255 passes as 255; with range 0..7 it
        // fails.
        if (textStr.equalsIgnoreCase("NA")
                || textStr.equalsIgnoreCase("Default"))
            textStr = "255";
        if (!textStr.isEmpty()) {
            if (combo.getText().length() >= String.valueOf(Integer.MAX_VALUE)
                    .length()) {
                return false;
            }
            Integer value = Integer.valueOf(textStr);
            if (value < min || value > max) {
                return false;
            }
        }
        return true;
    }

    /* 检查所有界面数值有效性 */
    protected boolean checkAllValidValue() {
        // Returns true here; prepareWork and the spinner listeners call it, and panels that need
        // checks override it.
        return true;
    }

    /**
     * 判断字符串是否为十六进制
     * 
     * @param hexString 待检查的字符串
     * @param withPrefix true 表示带0x前缀
     * @return 是否为有效的十六进制字符串
     */
    public static boolean isValidHexString(String hexString, boolean withPrefix) {
        // Both patterns need the whole string to match, so surrounding spaces make the text
        // invalid.
        if (withPrefix) {
            return hexDataPatternWithPerfix.matcher(hexString).matches();
        } else {
            return hexDataPattern.matcher(hexString).matches();
        }
    }

    /**
     * Invalid or empty text becomes "0x0". Example: typing "0" and then "x" produces "0x", which
     * matches neither pattern, so the field resets to "0x0". The reset text matches the prefixed
     * pattern, so the Modify event it fires stops there.
     */
    protected static void addModifyListenerForHexText(final Text text) {
        text.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                String textStr = text.getText();
                if (textStr == null) {
                    return;
                }
                if (!isValidHexString(textStr)) {
                    text.setText("0x0");
                    return;
                }
            }
        });
    }

    public static boolean isValidHexString(String str) {
        // Accepts either form: "1F" and "0x1F" pass, "0X1F" and "0x" fail.
        if (!isValidHexString(str, false) && !isValidHexString(str, true)) {
            return false;
        }
        return true;
    }

    public String getCustomDemoName() {
        return customDemoName;
    }

    public void setCustomDemoName(String customDemoName) {
        this.customDemoName = customDemoName;
    }
    
    /**
     * Shared by all panels; the generators in every listener receive this object, so it must be
     * set before generating.
     */
    public static ExcelData getCurrentExcelData() {
        return currentExcelData;
    }

    /**
     * Set after an import from fastboot, among other places.
     */
    public static void setCurrentExcelData(ExcelData currentExcelData) {
        AbstractBaseComposite.currentExcelData = currentExcelData;
    }
    
    public static Button getBtnMakeRegBin() {
        return btnMakeRegBin;
    }

    public static void setBtnMakeRegBin(Button btnMakeRegBin) {
        AbstractBaseComposite.btnMakeRegBin = btnMakeRegBin;
    }

    /**
     * Does nothing while the button does not exist or after it has been disposed, so it can be
     * called before or after the panel is built.
     */
    public static void setBtnMakeRegBinEnable(boolean bool) {
        // Disposal check prevents SWT's widget-disposed error when the owning panel has been
        // closed.
        if (btnMakeRegBin != null && !btnMakeRegBin.isDisposed()) {
            btnMakeRegBin.setEnabled(bool);
        }
    }

    public static Button getBtnMakeCfgBin() {
        return btnMakeCfgBin;
    }

    public static void setBtnMakeCfgBin(Button btnMakeCfgBin) {
        AbstractBaseComposite.btnMakeCfgBin = btnMakeCfgBin;
    }

    public static void setBtnMakeCfgBinEnable(boolean bool) {
        if (btnMakeCfgBin != null && !btnMakeCfgBin.isDisposed()) {
            btnMakeCfgBin.setEnabled(bool);
        }
    }

    public static Button getBtnReplaceFastboot() {
        return btnReplaceFastboot;
    }

    public static void setBtnReplaceFastboot(Button btnReplaceFastboot) {
        AbstractBaseComposite.btnReplaceFastboot = btnReplaceFastboot;
    }

    public static void setBtnReplaceFastbootEnable(boolean bool) {
        if (btnReplaceFastboot != null && !btnReplaceFastboot.isDisposed()) {
            btnReplaceFastboot.setEnabled(bool);
        }
    }
    
    public static Button getBtnExportExcel() {
        return btnExportExcel;
    }

    public static void setBtnExportExcel(Button btnExportExcel) {
        AbstractBaseComposite.btnExportExcel = btnExportExcel;
    }

    public static void setBtnExportExcelEnable(boolean bool) {
        if (btnExportExcel != null && !btnExportExcel.isDisposed()) {
            btnExportExcel.setEnabled(bool);
        }
    }
    
    /**
     * 监听用户点击生成regbin按钮时触发的事件
     */
    final class MakeRegBinListener implements Listener {
        /**
         * Runs the whole reg save flow on the UI thread; tipNeedSaveData also reaches here by
         * firing the button's Selection event.
         */
        public void handleEvent(Event event) {
            Setting setting = getSetting();
            this.saveInFileSystem(setting);
        }

        /**
         * Order: validate the panel, suggest a file name, ask for a path, confirm overwrite,
         * generate with the v120 or older generator, then show the result. Returning at any step
         * leaves no file written by this method.
         */
        public void saveInFileSystem(final Setting setting) {
            // 工作流程
            if (!prepareWork()) {
                return;
            }

            FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
            dialog.setFilterExtensions(new String[] {
                    "*.reg", "*.*" });
            dialog.setFilterNames(new String[] { "*.reg" });
            // The suffix is appended to the shared field, so it remains on later saves.
            if (!customDemoName.endsWith(".reg")) {
                customDemoName = customDemoName.concat(".reg");
            }
            StringBuffer customName = new StringBuffer();
            // For the two chip names tested here and the series RegbinView.isHi3716V550Series
            // reports, the name is kept whole. Otherwise the first "_spi", "_nand", "_emmc" or
            // "_sd" found, tested in that order, is cut out: "demo_spi_x.reg" becomes
            // "demo_x.reg".
            if (RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410")
            		|| RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")
            		|| RegbinView.isHi3716V550Series()) {
                customName = customName.append(customDemoName);
            } else if (customDemoName.contains("_spi")) {
                // Only the first occurrence is removed; a second "_spi" later in the name stays.
                customName.append(customDemoName
                        .substring(
                                0,
                                customDemoName
                                        .indexOf("_spi")));
                customName.append(customDemoName
                        .substring(
                                customDemoName
                                        .indexOf("_spi")
                                        + "_spi".length()));

            } else if (customDemoName.contains("_nand")) {
                customName.append(customDemoName
                        .substring(
                                0,
                                customDemoName
                                        .indexOf("_nand")));
                customName.append(customDemoName
                        .substring(
                                customDemoName
                                        .indexOf("_nand")
                                        + "_nand".length()));
            }else  if (customDemoName.contains("_emmc")) {
                customName.append(customDemoName
                        .substring(
                                0,
                                customDemoName
                                        .indexOf("_emmc")));
                customName.append(customDemoName
                        .substring(
                                customDemoName
                                        .indexOf("_emmc")
                                        + "_emmc".length()));
            }else  if (customDemoName.contains("_sd")) {
                customName.append(customDemoName
                        .substring(
                                0,
                                customDemoName
                                        .indexOf("_sd")));
                customName.append(customDemoName
                        .substring(
                                customDemoName
                                        .indexOf("_sd")
                                        + "_sd".length()));
            }
            else {
                customName.append(customDemoName);
            }

            // The trimmed name is both the dialog's default and the name passed to the generator,
            // while customDemoName itself keeps the suffix.
            dialog.setFileName(customName.toString());
            // Returns null when the user cancels, which ends the flow with nothing saved.
            String savePath = dialog.open();

            if (savePath != null) {
                // The flag is cleared as soon as a path is chosen, before the overwrite check, so
                // declining to overwrite still leaves it cleared.
                GlobleInfo.setNeedSave(false);

                // 检测文件是否存在
                boolean checkExitBeforeSaveResult = checkExitBeforeSave(savePath);
                if (!checkExitBeforeSaveResult) {
                    return;
                }

                // Starts as CANCEL_STATUS, which is not OK, so if the generator throws IOException
                // the error branch below shows that status's message.
                IStatus create = Status.CANCEL_STATUS;
                // This cast fails with ClassCastException if the panel's Setting does not
                // implement RegBinGenerator.
                RegBinGenerator prepareSetting = (RegBinGenerator) setting;
                try {
                    if (ExcelDataHelper
                            .isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                        create = prepareSetting.createV120RegBin(savePath,
                                currentExcelData, customName.toString());
                    } else {
                        create = prepareSetting.createRegBin(
                                savePath,
                                currentExcelData, customName.toString());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null status counts as success.
                if (create != null && !create.isOK()) {
                    MessageDialog.openError(getShell(),
                            Messages.Message_HiRegBin, create.getMessage());
                } else {
                    if (ExcelDataHelper
                            .isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                        File file = new File(savePath);
                        String fileName = file.getName();
                        // The reported config name swaps the last extension for ".config":
                        // "board.reg" gives "board.config", and a name with no dot, such as
                        // "board", gives "board.config".
                        String configFileName = fileName.lastIndexOf(".") == -1 ? fileName
                                : fileName.substring(0, fileName.lastIndexOf("."));
                        configFileName +=  ".config";
                        MessageDialog.openInformation(getShell(),
                                Messages.Message_HiRegBin, NLS.bind(
                                        Messages.Message_Create_Success_With_RegAndConfig,
                                        fileName, configFileName));
                    } else {
                        MessageDialog.openInformation(getShell(),
                                Messages.Message_HiRegBin,
                                Messages.Message_Create_Success);
                    }
                }

            }
        }

        /**
         * 校验界面数值并获取demo参数
         * 
         * @return true表示校验通过
         */
        private boolean prepareWork() {

            // Identical in the four-listener pattern: validation runs only for PanelComposite, and
            // getParam's result is used only to check it is non-null.
            boolean readyDate = true;

            if (AbstractBaseComposite.this instanceof PanelComposite) {
                // 首先校验所有输入框都为有效数值
                readyDate = checkAllValidValue();
                if (!readyDate) {
                    return false;
                }
            }

            BaseParam baseParam = new BaseParam();

            // The BaseParam filled here is discarded; the generator reads its data from the
            // Setting and current Excel data instead.
            Object paramObj = getParam(baseParam, ".reg");
            if (paramObj == null) {
                MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                        Messages.AbstractBaseComposite_GetDemoInfo);

                return false;
            }
            return true;

        }

    }

    /**
     * 更新Fastboot.bin中regbin数据
     */
    final class ReplaceFastbootRegBinListener implements Listener {
        private ReplaceFastbootRegBinListener() {
        }

        /**
         * The v120 format patches every multiper table into a boot chosen in ReplaceRegDialog;
         * other formats regenerate the reg data and patch it into a fastboot file at a fixed
         * offset.
         */
        public void handleEvent(Event event) {
            Setting setting = getSetting();
            if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
                
                if (multiperTableComposite != null) {
                    List<TableInfo> multiperTableList = multiperTableComposite.getMultiperTableList();
                    // The warning applies only to a non-empty list in which no table has bin data;
                    // a null or empty list skips it and later fails with the not-found error.
                    if (multiperTableList != null && multiperTableList.size() > 0) {
                        boolean isNotImport = true;
                        for (TableInfo multiperTable : multiperTableList) {
                            if (multiperTable != null) {
                                BinFile binData = multiperTable.getBinData();                         
                                if (binData != null) {
                                    isNotImport = false;
                                }
                            }
                        }
                        
                        // isNotImport stays true only if every table, or its bin data, is null.
                        if (isNotImport) {
                            MessageDialog.openWarning(getShell(), Messages.Message_Warning, Messages.AbstractBaseComposite_is_not_import_fastboot);
                            return;
                        }
                    }
                }
                
                // Before the replace dialog opens, the table composite may offer to save unsaved
                // edits for the selected table.
                if (multiperTableComposite != null) {
                    BaseParam baseParam = new BaseParam();
                    TableViewer viewer = multiperTableComposite.getViewer();
                    if (viewer != null) {
                        IStructuredSelection selection = (IStructuredSelection) viewer
                                .getSelection();
                        // With no selection, getFirstElement returns null and a null table is
                        // passed on.
                        TableInfo multiperTable = (TableInfo) selection.getFirstElement();
                        Object paramObj = getParam(baseParam, ".reg");
                        multiperTableComposite.tipNeedSaveData(paramObj, multiperTable);
                    }
                }

                // Runs after the checks above even when the user declined the save offer.
                replaceFastbootRegFor98cv200();
            } else {
                // The older format reuses this listener's own saveInFileSystem, not the reg
                // listener's.
                saveInFileSystem(setting);
            }
        }

        /**
         * Builds the output boot as a copy of the input boot, reads the table start and
         * single-table length from its header, then writes each multiper table over its slot. The
         * last paths are remembered only when every table succeeds.
         */
        public void replaceFastbootRegFor98cv200() {               
            ReplaceRegDialog replaceRegDialog = new ReplaceRegDialog(
                    Display.getCurrent().getActiveShell(), lastInputBoot,
                    lastOutputBoot);
            // Any result other than OK, including closing the window, ends with nothing written.
            int res = replaceRegDialog.open();

            if (res != Window.OK) {
                //点击取消
                return;
            }
            String inputBoot = replaceRegDialog.getInputBoot();
            String outputBoot = replaceRegDialog.getOutputBoot();
            try {
                File inputBootFile = new File(inputBoot);
                if (inputBootFile != null && !inputBootFile.exists()) {
                    MessageDialog.openError(
                            getShell(),
                            Messages.Message_Error,
                            Messages.MultiperTableComposite_import_reg_file_is_not_exist
                                    + "\n"
                                    + inputBootFile.getAbsolutePath());
                    return;
                }

                // 检测文件是否存在
                boolean checkExitBeforeSaveResult = checkExitBeforeSave(outputBoot);
                // Declining to overwrite ends the flow before the input boot is read.
                if (!checkExitBeforeSaveResult) {
                    return;
                }
                //read boot

                byte[] inputBootBuffer = FileUtils.readAllBytes(inputBoot);

                // A null or empty read is reported as a read failure.
                if (inputBootBuffer == null || inputBootBuffer.length <= 0) {
                    MessageDialog.openError(getShell(),
                            Messages.Message_HiRegBin,
                            Messages.AbstractBaseComposite_read_File_failed);
                    return;
                }

                //get boot form len
                byte[] singleFormLenBytes = BytesUtils.genSubBytes(
                        inputBootBuffer, FORM_LEN_FLAG, 4);
                // Little-endian: header bytes 80 04 00 00 give 0x480 = 1152.
                int singleFormLen = BytesArrayUtils.getInt(singleFormLenBytes,
                        0, ByteOrder.LITTLE_ENDIAN);

                // The length must be positive and no larger than the input file; otherwise nothing
                // has been written yet and the flow stops.
                if (singleFormLen <= 0 || singleFormLen > inputBootFile.length()) {
                    MessageDialog.openError(getShell(), Messages.Message_Error,  
                            NLS.bind(Messages.GetBootFormLength_Failed,inputBootFile.getName()));
                    return;
                }

                //get boot start addr
                byte[] formAddrBytes = BytesUtils.genSubBytes(inputBootBuffer,
                        FORM_ADDR_FLAG, 4);
                // The same 4-byte little-endian read, at FORM_ADDR_FLAG, gives the file offset of
                // the first multiper slot.
                int formAddr = BytesArrayUtils.getInt(formAddrBytes, 0,
                        ByteOrder.LITTLE_ENDIAN);
                // The start must be positive and inside the file; nothing has been written yet.
                if (formAddr <= 0 || formAddr > inputBootFile.length()) {
                    MessageDialog.openError(getShell(), Messages.Message_Error, NLS.bind(
                            Messages.GetBootFormStartAddr_Failed, inputBootFile.getName()));
                    return;
                }    

                //write to outputBoot
                boolean result = true;
                // With no table composite nothing is copied and the not-found error follows.
                if (multiperTableComposite != null) {
                    List<TableInfo> multiperTableList = multiperTableComposite
                            .getMultiperTableList();

                    if (multiperTableList != null && multiperTableList.size() > 0) {
                        File outputBootFile = new File(outputBoot);
                        // The output begins as an exact copy of the input boot, and each table
                        // then overwrites only its own slot, so all other bytes stay as in the
                        // input.
                        FileUtils.copy(inputBootFile, outputBootFile);
                        // Tables are written in list order; a later table that reaches a slot
                        // already written overwrites it.
                        for (int i = 0; i < multiperTableList.size(); i++) {
                            TableInfo multiperTable = multiperTableList.get(i);
                            
                            String tableId = multiperTable.getId();                        
                            // The "Single" table goes to DEFAULT_FORM_LEN_FLAG; any other table
                            // goes to slot i - 1. With [Single, A, B], A is slot 0 at formAddr and
                            // B slot 1 at formAddr + singleFormLen.
                            if (tableId.equals("Single")) {
                                // Returning on the first failure leaves the output boot written
                                // with only the tables before it.
                                result = replaceDefaultReg(outputBootFile,
                                        inputBootFile, singleFormLen,
                                        multiperTable);
                                if (!result) {
                                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                                            NLS.bind(Messages.AbstractBaseComposite_replace_failed,
                                                    multiperTable.getName()));                             
                                    return;
                                }
                            } else {
                                int curMutiperTableIndex = 0;
                                // Guards i = 0 so the slot index is never negative when the first
                                // table is not "Single".
                                if (i > 0) {
                                    curMutiperTableIndex = i - 1;
                                }
                                result = replaceMutiperReg(outputBootFile,
                                        inputBootFile, singleFormLen,
                                        formAddr, multiperTable, tableId,
                                        curMutiperTableIndex);
                                if (!result) {
                                    MessageDialog
                                            .openError(
                                                    getShell(),
                                                    Messages.Message_HiRegBin,
                                                    NLS.bind(
                                                            Messages.AbstractBaseComposite_replace_failed,
                                                            multiperTable.getName()));
                                    return;
                                }
                            }
                        }
                    } else {
                        // An empty table list also counts as failure.
                        result = false;
                    }
                } else {
                    result = false;
                }                            
                // Without a table list nothing was written.
                if (!result) {
                    // Also shown for the null-composite and empty-list cases above, since result
                    // is false there too.
                    MessageDialog.openError(getShell(), Messages.Message_Error,
                            Messages.PanelComposite_Not_Found_Multiper_In_MainTemp);
                    return;
                }
                // Remembered paths pre-fill the next ReplaceRegDialog.
                lastInputBoot = inputBoot;
                lastOutputBoot = outputBoot;
                MessageDialog.openInformation(getShell(), Messages.Message_HiRegBin,
                        Messages.Message_ReplaceFastboot_Success + "[" + outputBoot
                                + "]");
            } catch (Exception e) {
                // Catches every other exception, such as a failed file copy, and shows its
                // message.
                MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                        e.getMessage());
            }    
        }

        /**
         * Slot offset = formAddr + regIndex × singleFormLen: with formAddr 12288, singleFormLen
         * 1152 and regIndex 2, writing starts at 14592. A table with bin data writes that data;
         * one without fills the slot with singleFormLen zero bytes.
         */
        private boolean replaceMutiperReg(File outputBootFile,
                File inputBootFile, int singleFormLen, int formAddr,
                TableInfo multiperTable, String tableId, int regIndex) {
            boolean result = true; 
            
            int replaceStart = formAddr + regIndex * singleFormLen;
            
            BinFile binData = multiperTable.getBinData();
            // Temp file next to the output boot, named after the slot index, for example
            // "out.bin.2".
            String tempRegFilePath = outputBootFile.getPath() + "." + regIndex;
            if (binData != null) {                                     
                result = replaceBinData(outputBootFile,
                        inputBootFile, replaceStart, binData,
                        tempRegFilePath);
                if (!result) {
                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                            NLS.bind(Messages.AbstractBaseComposite_replace_failed,
                                    tableId));                             
                    return result;
                }
            } else {
                // A table with no bin data clears its slot, so the output does not keep the input
                // boot's old table there.
                result = replaceDefaultEmptyData(outputBootFile, inputBootFile,
                        singleFormLen, replaceStart, tempRegFilePath);
                if (!result) {
                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                            Messages.AbstractBaseComposite_replace_failed);                             
                    return result;
                }
            }
            return result;
        }

        /**
         * Same as replaceMutiperReg but at the fixed offset 0x480 = 1152, with a temp file ending
         * ".Single".
         */
        private boolean replaceDefaultReg(File outputBootFile,
                File inputBootFile, int singleFormLen, TableInfo multiperTable) {
            boolean result = true;
            // The default table's position does not depend on the header's table start address.
            int replaceStart = DEFAULT_FORM_LEN_FLAG; // 默认表的起始位置
            
            BinFile defaultBinData = multiperTable.getBinData();
            String tempRegFilePath = outputBootFile.getPath() + "."
                    + "Single";
            if (defaultBinData != null) {                                     
                result = replaceBinData(outputBootFile,
                        inputBootFile, replaceStart, defaultBinData,
                        tempRegFilePath);
                if (!result) {
                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                            NLS.bind(Messages.AbstractBaseComposite_replace_failed,
                                    "Single"));                             
                    return result;
                }
            } else {
                result = replaceDefaultEmptyData(outputBootFile, inputBootFile,
                        singleFormLen, replaceStart, tempRegFilePath);
                if (!result) {
                    MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                            Messages.AbstractBaseComposite_replace_failed);                             
                    return result;
                }
            }
            
            return result;
        }

        /**
         * Writes singleFormLen zero bytes to the temp file, copies them into the slot, then
         * deletes the temp file whether or not the copy worked.
         */
        private boolean replaceDefaultEmptyData(File outputBootFile,
                File inputBootFile, int singleFormLen, int replaceStart, String tempRegFilePath) {
            byte[] genBytesWithZero = BytesUtils.genBytesWithZero(singleFormLen);
            File inputRegFile = new File(tempRegFilePath);
            // The file is created first when missing, before FileUtils.writeAllBytes writes to it.
            if (!inputRegFile.exists()) {
                FileUtils.createFile(inputRegFile);
            }
            boolean result = FileUtils.writeAllBytes(genBytesWithZero, tempRegFilePath);
            
            if (result) {
                // Skipped when the zero file could not be written, and the false result is
                // returned.
                result = copyRegFileToOutputBoot(outputBootFile, replaceStart, tempRegFilePath);
            }
            FileUtils.deleteFile(inputRegFile);
            return result;
        }

        private boolean replaceBinData(File outputBootFile, File inputBootFile, int replaceStart, BinFile binData, String tempRegFilePath) {
            // BinFile writes the table to the temp path; its size there decides how many bytes are
            // copied into the slot.
            boolean result = binData.saveBin(tempRegFilePath);
            
            if (result) {
                result = copyRegFileToOutputBoot(outputBootFile, replaceStart, tempRegFilePath);
            }
            return result;
        }

        /**
         * Copies the whole temp file into outputBootFile at replaceStart, overwriting in place,
         * and deletes the temp file after success. The replaced length is the temp file's own
         * length, so bytes after it in the slot keep the values copied from the input boot.
         */
        private boolean copyRegFileToOutputBoot(File outputBootFile,
                int replaceStart, String tempRegFilePath) {
            File inputRegFile = new File(tempRegFilePath);
            // The file length is cast to int.
            int replaceLen = (int) inputRegFile.length();
            RandomAccessFile inFile = null, outFile = null;
            try {
                inFile = new RandomAccessFile(inputRegFile, "r");
                int regBinFileLen = (int) inputRegFile.length();
                byte[] regBinFileData = new byte[regBinFileLen];
                inFile.seek(0);

                inFile.read(regBinFileData);
                
                // Opened in "rw" mode on the existing output copy, so bytes outside the written
                // range are kept.
                outFile = new RandomAccessFile(outputBootFile, "rw");
                outFile.seek(replaceStart);

                /*清空替换区的内容，防止Regbin比旧的regbin短*/
                outFile.write(BitUtils.genBytesWithZero(replaceLen));

                // Rewinds after the zero fill, which moved the pointer past the region.
                outFile.seek(replaceStart);

                outFile.write(regBinFileData, 0, regBinFileData.length);

            } catch (Exception e) {
                e.printStackTrace();
                // Returns on error before the delete below, so the temp file is removed only after
                // a successful copy.
                return false;
            } finally {
                if (inFile != null) {
                    try {
                        inFile.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                if (outFile != null) {
                    try {
                        outFile.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
            FileUtils.deleteFile(inputRegFile);
            return true;
        }

        /**
         * Regenerates the reg data into a temp file in the install directory, patches it into a
         * copy of the chosen fastboot file at FASTBOOT_REGBIN_START over FASTBOOT_REGBIN_LEN
         * bytes, deletes the temp file, then reports the result.
         */
        public void saveInFileSystem(final Setting setting) {
            // 工作流程
            if (!prepareWork()) {
                return;
            }

            // An open dialog, not a save dialog: the chosen fastboot file is input, and the output
            // name is derived from it by replaceFastbootRegBin.
            FileDialog fd = new FileDialog(getShell());
            fd.setFilterExtensions(new String[] {"*.bin", "*.*" });
            fd.setFilterNames(new String[] {"*.bin", "*.*" });
            String filePath = fd.open();
            if (filePath == null) {
                return;
            }

            // Cleared once a file is chosen, before the file is checked or written.
            GlobleInfo.setNeedSave(false);
            File fastbootFile = new File(filePath);
            if (fastbootFile != null && fastbootFile.exists()) {
                File regBinFile = null;
                String hiToolPath = HiToolUtils.getInstallPath();

                // Named after the fastboot file, for example "<install
                // path>/fastboot.bin.tempRegbin".
                regBinFile = new File(hiToolPath + File.separator
                        + fastbootFile.getName() + ".tempRegbin");

                IStatus create = Status.CANCEL_STATUS;
                RegBinGenerator prepareSetting = (RegBinGenerator) setting;
                // The suffix is appended to the shared field even though the temp file name does
                // not use it.
                if (!customDemoName.endsWith(".reg")) {
                    customDemoName = customDemoName.concat(".reg");
                }
                StringBuffer customName = new StringBuffer();
                // Unlike MakeRegBinListener, only the two chip names keep the name whole, and
                // "_sd" is not removed.
                if (RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV410")
                		|| RegbinView.getCurrentChip().equalsIgnoreCase("Hi3716MV420")
                		) {
                    customName = customName.append(customDemoName);
                } else if (customDemoName.contains("_spi")) {
                    customName.append(customDemoName
                            .substring(
                                    0,
                                    customDemoName
                                            .indexOf("_spi")));
                    customName.append(customDemoName
                            .substring(
                                    customDemoName
                                            .indexOf("_spi")
                                            + "_spi".length()));

                } else if (customDemoName.contains("_nand")) {
                    customName.append(customDemoName
                            .substring(
                                    0,
                                    customDemoName
                                            .indexOf("_nand")));
                    customName.append(customDemoName
                            .substring(
                                    customDemoName
                                            .indexOf("_nand")
                                            + "_nand".length()));
                }else  if (customDemoName.contains("_emmc")) {
                    customName.append(customDemoName
                            .substring(
                                    0,
                                    customDemoName
                                            .indexOf("_emmc")));
                    customName.append(customDemoName
                            .substring(
                                    customDemoName
                                            .indexOf("_emmc")
                                            + "_emmc".length()));
                }else {
                    customName.append(customDemoName);
                }

                try {
                    // Always uses the older generator; v120 boots are handled by
                    // replaceFastbootRegFor98cv200 instead.
                    create = prepareSetting.createRegBin(
                            regBinFile.getPath(),
                            currentExcelData, customName.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The patch is tried even when generation failed; the reports below check create
                // first, so a generation error is shown instead of a replace error.
                File newFastbootRegBin = replaceFastbootRegBin(fastbootFile,
                        regBinFile, FASTBOOT_REGBIN_START, FASTBOOT_REGBIN_LEN);

                // The temp regbin is removed whatever the outcome.
                if (regBinFile.exists()) {
                    FileUtils.deleteFile(regBinFile);
                }

                if (create != null && !create.isOK()) {
                    MessageDialog.openError(getShell(),
                            Messages.Message_HiRegBin, create.getMessage());
                } else if (newFastbootRegBin == null) {
                    // Reached when generation succeeded but replaceFastbootRegBin returned null.
                    MessageDialog.openError(getShell(),
                            Messages.Message_HiRegBin,
                            NLS.bind(Messages.AbstractBaseComposite_replace_failed,
                                    fastbootFile.getName()));
                } else {
                    String newFastbootRegBinName = newFastbootRegBin.getName();
                    MessageDialog.openInformation(getShell(),
                            Messages.Message_HiRegBin,
                            Messages.Message_ReplaceFastboot_Success + "["
                                    + newFastbootRegBinName + "]");
                }

            } else {
                // A path that does not exist gets a fixed English message, not a localized one.
                MessageDialog.openError(getShell(), "Error",
                        "The input file '" + filePath + "' is invalid.");
            }
        }

        /**
         * 校验界面数值并获取demo参数
         * 
         * @return true表示校验通过
         */
        private boolean prepareWork() {

            boolean readyDate = true;

            // As in the other listeners, non-panel composites skip checkAllValidValue.
            if (AbstractBaseComposite.this instanceof PanelComposite) {
                // 首先校验所有输入框都为有效数值
                readyDate = checkAllValidValue();
                if (!readyDate) {
                    return false;
                }
            }

            BaseParam baseParam = new BaseParam();

            // The ".reg" argument is passed here because this listener produces reg data inside
            // the fastboot image.
            Object paramObj = getParam(baseParam, ".reg");
            if (paramObj == null) {
                MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                        Messages.AbstractBaseComposite_GetDemoInfo);

                return false;
            }
            return true;

        }
    }

    /**
     * 监听用户点击生成cfgbin按钮时触发的事件
     */
    final class MakeCfgBinListener implements Listener {
        private MakeCfgBinListener() {
        }

        /**
         * Runs the cfg save flow; unlike the reg listeners it does not clear the need-save flag.
         */
        public void handleEvent(Event event) {
            Setting setting = getSetting();
            this.saveInFileSystem(setting);
        }

        /**
         * Order: validate, work out the default name, ask for a path, confirm overwrite, generate
         * with createCfgBin, then report.
         */
        public void saveInFileSystem(final Setting setting) {
            // 工作流程
            if (!prepareWork()) {
                return;
            }

            FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
            dialog.setFilterExtensions(new String[] {
                    "*.cfg", "*.*" });
            dialog.setFilterNames(new String[] { "*.cfg" });

            // For names without "_spi" or "_nand", the startup choice from getParam(".cfg") is put
            // into the name: "demo_layers" with startup "emmc" becomes "demo_layers_emmc", and
            // ".cfg" is appended below.
            if (!customDemoName.contains("_spi") && !customDemoName.contains("_nand")) {
				BaseParam baseParam = new BaseParam();
				// The return value is ignored here; only the filled baseParam is read.
				getParam(baseParam, ".cfg");
				String selectStartup = baseParam.getSelectStartup();
				if (null!=selectStartup) {
					// replaceFirst changes only the first "layers"; without "layers" in the name
					// the startup is not added.
					if (customDemoName.contains("layers")) {
						customDemoName = customDemoName.replaceFirst("layers",
								"layers_" + selectStartup);
					}
				}
			}
            // The change is made to the shared field, so a later save starts from the edited name.
            if (!customDemoName.endsWith(".cfg")) {
                customDemoName = customDemoName.concat(".cfg");
            }

            dialog.setFileName(customDemoName);

            String savePath = dialog.open();
            if (savePath != null) {
                // 检测文件是否存在
                boolean checkExitBeforeSaveResult = checkExitBeforeSave(savePath);
                if (!checkExitBeforeSaveResult) {
                    return;
                }

                IStatus create = Status.CANCEL_STATUS;
                RegBinGenerator prepareSetting = (RegBinGenerator) setting;
                // Holds an IOException message, which takes precedence over the status message in
                // the error dialog.
                String errString = "";
                try {
                    create = prepareSetting.createCfgBin(savePath,
                            currentExcelData);
                } catch (IOException e) {
                    // create keeps CANCEL_STATUS here, so the error branch below always runs after
                    // an exception.
                    errString = e.getMessage();
                    e.printStackTrace();
                }
                // The error text is the IOException message, or else the status message.
                if (create != null && !create.isOK()) {
                    MessageDialog.openError(getShell(),
                            Messages.Message_HiRegBin, "".equals(errString) ? create.getMessage() : errString);
                } else {
                    MessageDialog.openInformation(getShell(),
                            Messages.Message_HiRegBin,
                            Messages.Message_Create_Success);
                }
            }
        }

        /**
         * 校验界面数值并获取demo参数
         * 
         * @return true表示校验通过
         */
        private boolean prepareWork() {

            boolean readyDate = true;

            if (AbstractBaseComposite.this instanceof PanelComposite) {
                // 首先校验所有输入框都为有效数值
                readyDate = checkAllValidValue();
                if (!readyDate) {
                    return false;
                }
            }

            BaseParam baseParam = new BaseParam();

            Object paramObj = getParam(baseParam, ".cfg");
            if (paramObj == null) {
                MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                        Messages.AbstractBaseComposite_GetDemoInfo);

                return false;
            }

            return true;

        }
    }

    /**
     * 监听用户点击ExportExcel按钮时触发的事件
     */
    final class ExportExcelListener implements Listener {
        private ExportExcelListener() {
        }

        public void handleEvent(Event event) {
            Setting setting = getSetting();
            this.saveInFileSystem(setting);
        }

        /**
         * Same validate, name, path and overwrite steps as the other listeners; the export itself
         * then runs off the UI thread under a progress dialog, and its result dialogs are sent
         * back to the UI thread.
         */
        public void saveInFileSystem(final Setting setting) {
            // 工作流程
            if (!prepareWork()) {
                return;
            }

            FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
            dialog.setFilterExtensions(new String[] { "*.xlsx", "*.*" });
            dialog.setFilterNames(new String[] { "*.xlsx" });
            if (!customDemoName.endsWith(".xlsx")) {
                customDemoName = customDemoName.concat(".xlsx");
            }
            dialog.setFileName(customDemoName);

            // final so the worker runnable below can read it.
            final String savePath = dialog.open();

            if (savePath != null) {
                // 检测文件是否存在
                boolean checkExitBeforeSaveResult = checkExitBeforeSave(savePath);
                if (!checkExitBeforeSaveResult) {
                    return;
                }

                // A null parent gives the progress dialog no owning shell.
                ProgressMonitorDialog progress = new ProgressMonitorDialog(null);
                // Runs on a worker thread, so it touches widgets only through Display.syncExec,
                // which blocks until the dialog closes.
                IRunnableWithProgress runnable = new IRunnableWithProgress() {
                    public void run(IProgressMonitor monitor)
                            throws InvocationTargetException, InterruptedException {
                        // An unknown total shows an indeterminate progress bar.
                        int totalWork = IProgressMonitor.UNKNOWN;
                        monitor.beginTask(NLS.bind(Messages.PanelComposite_Export_TempFile, new File(savePath).getName()), totalWork);
                        monitor.setTaskName(NLS.bind(Messages.PanelComposite_Export_TempFile, new File(savePath).getName()));

                        IStatus create = Status.CANCEL_STATUS;
                        RegBinGenerator prepareSetting = (RegBinGenerator) setting;
                        try {
                            // setting is the final parameter, captured by this anonymous class.
                            create = prepareSetting.exportExcel(savePath, currentExcelData);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The error dialog shows exportErrString, which is set only in this
                            // catch, not the status message.
                            exportErrString = e.getMessage();
                        }
                        if (create != null && !create.isOK()) {
                            // syncExec makes the worker wait for the user to close the dialog
                            // before monitor.done ends the progress dialog.
                            Display.getDefault().syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    MessageDialog.openError(getShell(),
                                            Messages.Message_HiRegBin, exportErrString);
                                }
                            });
                        } else {
                            Display.getDefault().syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    MessageDialog.openInformation(getShell(),
                                            Messages.Message_HiRegBin,
                                            Messages.Message_Export_Success);
                                }
                            });
                        }
                        // Marks the task finished; the progress dialog closes after run returns.
                        monitor.done();
                    }
                };

                try {
                    // fork = true runs the export on a worker thread; cancelable = false disables
                    // the Cancel button.
                    progress.run(true, false, runnable);
                } catch (InvocationTargetException e) {
                    // Errors from the runnable or an interrupt are only printed; the user sees
                    // whatever dialog the runnable already showed.
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 校验界面数值并获取demo参数
         * 
         * @return true表示校验通过
         */
        private boolean prepareWork() {

            boolean readyDate = true;

            if (AbstractBaseComposite.this instanceof PanelComposite) {
                // 首先校验所有输入框都为有效数值
                readyDate = checkAllValidValue();
                if (!readyDate) {
                    return false;
                }
            }

            BaseParam baseParam = new BaseParam();

            // ".xlsx" tells getParam that the data is for an Excel export.
            Object paramObj = getParam(baseParam, ".xlsx");
            if (paramObj == null) {
                MessageDialog.openError(getShell(), Messages.Message_HiRegBin,
                        Messages.AbstractBaseComposite_GetDemoInfo);

                return false;
            }
            return true;

        }
    }

    /**
     * Needed before the v120 replace: without it replaceFastbootRegFor98cv200 writes nothing and
     * reports that no multiper table was found.
     */
    public void setMultiperTableComposite(MultiperTableComposite multiperTableComposite) {
        this.multiperTableComposite = multiperTableComposite;
    }

}
