/*
 * Hosts the register-bin editor as a workbench view and ties it to the chip that the device
 * manager reports. init picks up the current chip, and deviceChanged(Chip) sets the static series
 * flags from the chip name. Both then loop on selectTempFile until the user loads an Excel
 * template or cancels. loadTempExcel parses the template into ExcelDataHelper's shared state
 * before the PanelComposite is built or rebuilt under the saved parent. Chip name, series flags
 * and the import-ready flag are static, so other classes read them through the static getters.
 */
package com.selnelor.hiregbin.views;

import com.selnelor.hiregbin.Activator;
import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.perspectives.HiRegbinPerspective;
import com.selnelor.hiregbin.ui.PanelComposite;
import com.selnelor.hiregbin.ui.TempExcelSelectDialog;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.FileUtils;
import com.soyatec.huawei.platform.api.IDeviceChangedListener;
import com.soyatec.huawei.platform.api.IDeviceManager;
import com.soyatec.huawei.platform.api.chips.Chip;
import com.soyatec.huawei.platform.api.chips.Tool;
import com.soyatec.huawei.platform.ui.internal.PerspectiveUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.dom4j.DocumentException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener4;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.xml.sax.SAXException;

import unnamed.BinException;
import unnamed.DeviceChangeListener;
import unnamed.DeviceSetting;
import unnamed.ExcelData;
import unnamed.RegbinConfig;
import unnamed.PreferenceHelper;
import unnamed.RegBinGenerator;

public class RegbinView extends ViewPart implements IDeviceChangedListener, DeviceChangeListener, ControlListener, IPerspectiveListener4 {

	/**
	 * Equals the fully qualified class name; deviceChanged(Chip) passes it to findView to detect
	 * an already open instance.
	 */
	public static final String ID = RegbinView.class.getName();

	/**
	 * 当前芯片
	 */
	private static String currentChip;

	/**
	 * Set to false just before the background import read starts and to true when that read ends,
	 * even if it produced null.
	 */
	private static boolean loadImportExcelDataSuccess;

	/**
	 * Null until createPanelControl first runs; deviceChanged() disposes it and builds a new one
	 * on each refresh.
	 */
	private PanelComposite panelComposite;

	private IDeviceManager deviceManager;
	
	private DeviceSetting deviceSetting = null;
	
	private Composite parent;

	/** 
	 * 主界面是否加载
	 */
	private boolean loadFlag = false;

	/**
	 * regbin窗口是否已经关闭
	 */
	private boolean isClose = false;

	/**
	 * 由MV330系列的芯片
	 */
	private static final String Hi3716MV330_SERIES_CHIP_NAME = "Hi3716MV330";
	/**
	 * Set together in deviceChanged(Chip) from the new chip name; selectTempFile uses them to
	 * choose the template suffixes and readExcel uses the MV330 flag to skip file-name parsing.
	 */
	private static boolean isHi3716MV330Series = false;
	private static boolean isHi3716MV310Series = false;
	private static boolean isHi3716MV410Series = false;
	private static boolean isHi3798CV200Series = false;
	private static boolean isHi3798MV200Series = false;
	
	/**
	 * 是3751V551/Hi3751V553芯片
	 */
	private static final String Hi3716V551 = "Hi3751V551";
	private static final String Hi3716V553 = "Hi3751V553";
	/**
	 * Written only as a side effect of checkHi3798CV200, so it follows that call rather than
	 * having its own check.
	 */
	private static boolean isHi3716V550Series = false;

	@Override
	public void createPartControl(Composite parent) {
		
		parent.setBackground(GlobleInfo.white);
		// Kept so deviceChanged() can rebuild the panel later; before this assignment
		// deviceChanged() does nothing.
		this.parent = parent;
		
		try {
		
			// loadFlag is already true after a successful load or a cancel, so a second call skips
			// the prompt.
			if(loadFlag){
				return;
			}
	
			while(!selectTempFile(false));
				
			// isClose is true when the user cancelled the template dialog; then no panel is
			// created.
			if (!isClose) {
				createPanelControl(parent);
			}
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * 创建主要面板
	 * 
	 * @param parent
	 * @return
	 */
	private Control createPanelControl(Composite parent) {

		panelComposite = new PanelComposite(parent, new RegBinGenerator(null));
		// Attaches the context-help id so the workbench help key opens the regbin parameter page
		// for this panel.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(panelComposite, "com.selnelor.hiregbin.hiregbin_context_hiregbinParam");

		return panelComposite;
	}

	@Override
	public void setFocus() {
		if (panelComposite != null) {
			TabFolder tabFolder = panelComposite.getTabFolder();
			// Selects the pin-demux item and then the base-setting item, so the base-setting tab
			// ends up selected; this only happens while the first tab is selected.
			if (tabFolder != null && tabFolder.getSelectionIndex() == 0) {
				panelComposite.getTabFolder().setSelection(panelComposite.getPinDemuxItem());
				panelComposite.getTabFolder().setSelection(panelComposite.getBaseSettingItem());
				panelComposite.update();
			}
		}
	}

	public PanelComposite getPanelComposite() {
		return panelComposite;
	}

	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);

		// Start time for the init timing line, which is printed only in debug mode.
		long currentTimeMillis = System.currentTimeMillis();

		BundleContext bundleContext = Activator.getDefault().getBundle().getBundleContext();
		ServiceReference<?> sreference = bundleContext.getServiceReference(IDeviceManager.class);
		// Without a device manager service the view falls back to a fixed default chip and
		// registers no listener.
		if (sreference == null) {
			// 默认芯片
			deviceChanged("Hi3716MV310"); // sets the current chip and the series flags too
			return;
		}
		
		deviceManager = (IDeviceManager) bundleContext.getService(sreference);
		deviceManager.addDeviceChangedListener(this);

		// 恢复上次打开的信息
		String currentDevice = deviceManager.getCurrentDevice();

		// A null or blank current device leaves currentChip unchanged and shows no template prompt
		// from init.
		if (currentDevice != null && currentDevice.trim().length() != 0) {
			loadChipProperties(currentDevice);
			
			try {
				deviceChanged(deviceManager.findChipByName(currentDevice));
				if (Platform.inDebugMode()) {
					System.out.println("------init() Time=\t" + (System.currentTimeMillis() - currentTimeMillis) + "ms");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * 加载芯片信息
	 * 
	 * @param currentDevice
	 */
	public void loadChipProperties(String currentDevice) {

		// For example "Hi3716MV310" gives "Resources/HiRegbin/Hi3716MV310.chip", resolved through
		// FileUtils.toAbsolutePath; a missing file returns at once.
		String propertyPath = ("Resources/HiRegbin/" + currentDevice) + ".chip";
		if (!FileUtils.isExists(FileUtils.toAbsolutePath(propertyPath))) {
			return;
		}
		
	}

	/**
	 * 如果芯片发生变化则要求加载新的模板 加载相关模块
	 * @param chip
	 * 
	 */
	@Override
	public void deviceChanged(Chip chip) {
		if (chip == null) {
			return;
		}

		// Ignores repeat notifications for the same chip, and also ends the recursion when
		// deviceChanged(String) passes the chip back in.
		if ((currentChip != null) && (currentChip.equals(chip.getName()))) {
			return;
		}

		try {
			setCurrentChip(chip.getName());
			// This test is case-sensitive and matches substrings, unlike the check methods:
			// "Hi3716MV330_CA" sets it, "HI3716MV330_CA" does not, though both count as MV310
			// series.
			setHi3716MV330Series(currentChip.contains(Hi3716MV330_SERIES_CHIP_NAME));
			setHi3716MV310Series(checkHi3716MV310(currentChip));
			setHi3716MV410Series(checkHi3716MV410(currentChip));
			setHi3798CV200Series(checkHi3798CV200(currentChip));
			setHi3798MV200Series(checkHi3798MV200(currentChip));
			
			boolean flag = false;
			// Needs an active window and page; findView only finds a view that is already open.
			IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow(); 
			IViewPart findView = activeWorkbenchWindow.getActivePage().findView(ID);
			if(findView != null){
				// 切换芯片时,如果regbin已经打开,则弹出模板选择框
				if(findView instanceof  RegbinView){
					while(!selectTempFile(false));
					// 如果已经关闭则不再执行后续逻辑
					if(!isClose){
						flag = true;
					}
				}
			}
			
			// Nothing is rebuilt unless an open RegbinView exists and the user loaded a template
			// rather than cancelling.
			if(!flag){
				return;
			}

			// In development mode the tool list is skipped and the chip name is applied directly;
			// the equality check at the top stops the inner deviceChanged(Chip) call.
			if(Platform.inDevelopmentMode()){
				deviceChanged(chip.getName());
				return;
			}
			
			// 设备发生切换
			List<String> containPluginList;
			// Only a tool whose containing plugins include this bundle's symbolic name decides how
			// the view refreshes; if no tool matches, nothing is rebuilt.
			ArrayList<Tool> toolList = chip.getToolList();
			for (Tool tool : toolList) {
				containPluginList = tool.getContainingPlugin();
				if(containPluginList == null){
					continue;
				}
				for (String containPlugin : containPluginList) {
					if(containPlugin.equals(Activator.getDefault().getBundle().getSymbolicName())){
						String param = tool.getParam();
						if(param == null){
							deviceChanged(chip.getName());
							return;
						}
						
						// 参数以","分隔的key=value形式给出,取type的值
						String[] params = param.split(",");
						for (String p : params) {
							String[] keyvalue = p.split("=");
							// For example param "mode=1, type=Hi3716MV310" splits into "mode=1"
							// and " type=Hi3716MV310", and the trimmed key matches. The value is
							// not trimmed, and an entry such as "a=b=c" has three parts and is
							// skipped.
							if (keyvalue.length == 2 && "type".equalsIgnoreCase(keyvalue[0].trim())){
								// the type names the chip properties; the chip stays current
								loadChipProperties(keyvalue[1]);
								deviceChanged();
								return;
							}
						}
						
						deviceChanged(chip.getName());
						return;
						
					}
				}
			}
			
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择Excel模板文件，用于打开导入界面
	 * @param isLoad 如果是主页面加载的模板选择框
	 * @throws DocumentException
	 */
	public boolean selectTempFile(boolean isLoad) throws DocumentException {

		String[] extensions = null;

		// && binds tighter than ||, so this reads (MV310 and not MV330) or MV410; those chips use
		// the template suffixes and all other chips use the bin suffixes.
		if (isHi3716MV310Series && !isHi3716MV330Series() || isHi3716MV410Series) {// 基于MV310、MV410
			extensions = TempExcelSelectDialog.getExcelSuffixTemp();
		} else {
			extensions = TempExcelSelectDialog.getExcelSuffixBin();
		}

		// Display.getCurrent() is non-null only on the UI thread, so this method must be called
		// there.
		TempExcelSelectDialog tempExcelSelectDialog = new TempExcelSelectDialog(Display.getCurrent().getActiveShell(), extensions);
		int open = tempExcelSelectDialog.open();
		// Returns false, which reopens the dialog in the callers' loops, when the path is empty,
		// the file is missing or the load fails. It returns true after a successful load or a
		// cancel.
		if(open == Dialog.OK){
			final String tempFilePath = tempExcelSelectDialog.getTempFilePath();
			if (tempFilePath != null && tempFilePath.length() > 0) {
				// 判断选择的模板是否存在
				if (!new File(tempFilePath).exists()) {
					MessageDialog.openInformation(getSite().getShell(), Messages.Message_Error, Messages.PanelComposite_TempFile_Not_Exist);
					return false;
				}
				ProgressMonitorDialog progress = new ProgressMonitorDialog(null);
				try {
					// fork is true and cancelable is false; run blocks until the worker finishes,
					// so loadFlag read below holds the result of loadTempExcel. If run throws,
					// loadFlag keeps whatever value it held before.
					progress.run(true, false, new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							monitor.beginTask(NLS.bind(Messages.PanelComposite_Load_TempFile, new File(tempFilePath).getName()), IProgressMonitor.UNKNOWN);
							monitor.setTaskName(NLS.bind(Messages.PanelComposite_Load_TempFile, new File(tempFilePath).getName()));
							loadFlag = loadTempExcel(tempFilePath);
							monitor.done();
						}
					});
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The user chose a file, so any earlier cancel state is cleared before checking
				// the load result.
				isClose = false;
				if(loadFlag){
					return true;
				}
			} else {
				MessageDialog.openInformation(getSite().getShell(), Messages.Message_Error, Messages.PanelComposite_TempFile_Isvalid);
			}
			return false;
		} else {
			// Only calls that are not from the main-page load close the perspective on cancel;
			// both kinds still mark the view closed and loaded.
			if(!isLoad){
				closeRegBinPerspective();
			}
		}
		// Setting both flags makes the calling while loop stop and makes createPartControl skip
		// panel creation.
		isClose = true;
		loadFlag = true;
		// 返回true，停止死循环
		return true;
	}
	
	/**
	 * 新开一个线程, 用以关闭regbinPerspective
	 * 
	 */
	private void closeRegBinPerspective() {		
		// 新开一个线程去关闭Regbin
		new Thread(){
			// Runs on its own thread and sleeps 50 ms, so the calling view code can return before
			// the perspective is closed on the UI thread via syncExec.
			public void run() {
				// 稍作延迟再关闭
				try {
					sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						try {
							PerspectiveUtil.closePerpective(HiRegbinPerspective.class.getName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			};
		}.start();
	}

	/**
	 * 加载用户选择的Excel
	 * @param tempFilePath
	 */
	public boolean loadTempExcel(final String tempFilePath){
		// Called from the progress dialog's worker thread, so every message dialog here goes
		// through Display.syncExec.
		try {
			
			/* Excel数据 */
			final ExcelData excelData = readExcel(tempFilePath);
			if(excelData == null ){
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(getSite().getShell(), Messages.Message_Error, NLS.bind(Messages.PanelComposite_TempFile_Please_Select_Again, currentChip));
						// The chosen path is still saved as the template preference even though it
						// could not be read.
						PreferenceHelper.TempFileSettings.setTempFilePath(tempFilePath);
					}
				});
				return false;
			}
			
			try {
				// The same parsed config is stored as both the main data and the demo data, next
				// to the raw ExcelData.
				RegbinConfig parsedMainData = ExcelDataHelper.toParsedMainDataNew(excelData);
				ExcelDataHelper.setExcelData(excelData);
				ExcelDataHelper.setParsedMainData(parsedMainData);
				ExcelDataHelper.setDemoParsedMainData(parsedMainData);// Demo数据
				
				PreferenceHelper.TempFileSettings.setTempFilePath(tempFilePath);
				
				// Cleared before the thread starts, so a reader never sees true left over from an
				// earlier template while the new import data is still loading.
				setLoadImportExcelDataSuccess(false);
				// Reads the template a second time in the background for import data; this method
				// returns true without waiting, and a failed read stores null.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() { 
						ExcelData excelDataforImport = null;
						try {
							excelDataforImport = readExcel(tempFilePath);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (DocumentException e) {
							e.printStackTrace();
						}
						ExcelDataHelper.setExcelDataforImport(excelDataforImport);// 导入数据
						setLoadImportExcelDataSuccess(true);
					}
				});
				thread.start();
				
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openError(getSite().getShell(), Messages.Message_Error, Messages.PanelComposite_Load_TempFile_Error);
					}
				});
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(getSite().getShell(), Messages.Message_Error, Messages.PanelComposite_Load_TempFile_Error);
				}
			});
		}
		
		return false;
	}

	protected ExcelData readExcel(String excelFilePath) throws DocumentException, NumberFormatException {
		ExcelData dataFromExecl = null;
		File excelFile = new File(excelFilePath);
		String fileName = excelFile.getName();
		// Prints the file name to standard output each time a template is read.
		System.out.println(fileName);
		try {
			// A null result means the workbook could not be loaded; any exception below is printed
			// and also returns null.
			dataFromExecl = ExcelDataHelper.loadDataFromExcel(excelFile);
			if(dataFromExecl == null){
				// 加载数据失败，文件可能被损坏了
				return null;
			}

			boolean isBaseInfoReadable = ExcelDataHelper.isV120RegFomatVersion(dataFromExecl);
			// Chip and demo names come from the file name only for templates that are not in the
			// V120 format and only when the MV330 flag is off.
			if (!isBaseInfoReadable && !isHi3716MV330Series()) {

				// 从文件名中解析ChipName，AppName
				String appName = "";
				String baseName = "";
				String chipName = "";
				// Template names are split on underscores. For example,
				// "Hi3716MV310_demo_board_v1.xlsm" gives baseName "Hi3716MV310_demo_board",
				// chipName "Hi3716MV310" and appName "demo". A name without ".xlsm" or "_" leaves
				// all three empty; a base name with fewer than two underscores leaves appName empty.
				if (fileName.lastIndexOf("_") != -1 && fileName.lastIndexOf("_") + "_".length() < fileName.toLowerCase().indexOf(".xlsm")) {
					baseName = fileName.substring(0, fileName.lastIndexOf("_"));
				}
				if (baseName.indexOf("_") > 0) {
					chipName = baseName.substring(0, baseName.indexOf("_"));
				}
				if (baseName.indexOf("_") < baseName.lastIndexOf("_")) {
					appName = baseName.substring(baseName.indexOf("_") + "_".length(), baseName.lastIndexOf("_"));
					if (appName.indexOf("_") > 0) {
						appName = appName.substring(0, appName.indexOf("_"));
					}
				}

				// Both names are written even when parsing found nothing, so they can be set to
				// empty strings.
				dataFromExecl.getBaseRegisterInfo().setDemoName(appName);
				dataFromExecl.getBaseRegisterInfo().setChipName(chipName);
			}
			return dataFromExecl;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BinException e) {
			e.printStackTrace();
		} catch (OpenXML4JException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Ignores null or blank ids; otherwise it wraps the name in a new Chip so the normal chip path
	 * runs, then rebuilds the panel.
	 */
	public void deviceChanged(String deviceId) {
		if (deviceId != null &&  deviceId.trim().length() != 0) {
			loadChipProperties(deviceId);
			Chip chip = new Chip();
			chip.setName(deviceId);
			deviceChanged(chip);
			// 刷新主界面
			deviceChanged();
		}
}
	
	/**
	 * 刷新界面,更新内部元素
	 */
	public void deviceChanged() {
		// Disposes the old panel before creating a new one under the same parent; layout() then
		// places the new controls.
		if(parent != null){
			// 选择模板后,RegbinView已经存在, 则先释放panelComposite这个composite, 然后再重绘,更新界面 
			if(panelComposite != null && !panelComposite.isDisposed()){
				panelComposite.dispose();
			}
			createPanelControl(parent);
			parent.layout();
		}
	}

	@Override
	public void dispose() {
		// Unregisters from the device manager and the window before the base dispose.
		if (deviceManager != null) {
			deviceManager.removeDeviceChangedListener(this);
		}
		IWorkbenchWindow workbenchWindow = getViewSite().getPage().getWorkbenchWindow();
		if (workbenchWindow != null) {
			workbenchWindow.removePerspectiveListener(this);
			workbenchWindow.getShell().removeControlListener(this);
		}
		super.dispose();
	}

	@Override
	public void deviceChanged(DeviceSetting dc) {
		// Compared by reference; the setting is only stored and nothing else changes.
		if (dc == deviceSetting) {
			return;
		}
		deviceSetting = dc;
		if (dc == null)
			return;

	}


	/**
	 * Only perspectiveActivated reacts; the other perspective callbacks are empty.
	 */
	@Override
	public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

	}

	@Override
	public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

	}

	@Override
	public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

	}

	@Override
	public void perspectiveSavedAs(IWorkbenchPage page, IPerspectiveDescriptor oldPerspective, IPerspectiveDescriptor newPerspective) {

	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, IWorkbenchPartReference partRef, String changeId) {

	}

	@Override
	public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
		// Acts only for the regbin perspective, and only when the manager's current device differs
		// from currentChip.
		if (HiRegbinPerspective.class.getName().equals(perspective.getId())) {
			if (deviceManager == null) {
				return;
			}
			String currentDevice = deviceManager.getCurrentDevice();
			if (currentChip.equals(currentDevice)) {
				return;
			}
			setCurrentChip(currentDevice);
			deviceChanged(deviceManager.findChipByName(currentChip));
		}
	}

	@Override
	public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {

	}

	@Override
	public void perspectivePreDeactivate(IWorkbenchPage page, IPerspectiveDescriptor perspective) {

	}

	/**
	 * Move and resize events are ignored.
	 */
	@Override
	public void controlMoved(ControlEvent e) {

	}

	@Override
	public void controlResized(ControlEvent e) {

	}
	
	/**
	 * 是否是Hi3716MV310系列芯片,包括Hi3716MV310、Hi3716MV310_CA、Hi3716MV320、Hi3716MV330、Hi3716MV330_CA、Hi3110EV500、Hi3110EV500_CA
	 * @param chipName
	 * @return
	 */
	private boolean checkHi3716MV310(String chipName) {
		// Exact names compared without case; "Hi3716MV330_CA" counts as MV310 series here, while
		// the separate MV330 flag comes from the substring test.
		if(chipName == null){
			return false;
		}
		
		if (chipName.equalsIgnoreCase("Hi3716MV310") || chipName.equalsIgnoreCase("Hi3716MV310_CA") 
				|| chipName.equalsIgnoreCase("Hi3716MV320") || chipName.equalsIgnoreCase("Hi3716MV330")
				|| chipName.equalsIgnoreCase("Hi3716MV330_CA")
				|| chipName.equalsIgnoreCase("Hi3110EV500_CA")
				|| chipName.equalsIgnoreCase("Hi3110EV500")
				|| chipName.equalsIgnoreCase("Hi3110EV500_CA")
				) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 是否是Hi3716MV410系列芯片,包括Hi3716MV410、Hi3716MV410_CA、Hi3716MV420、Hi3716MV420_CA
	 * @param chipName
	 * @return
	 */
	private boolean checkHi3716MV410(String chipName) {
		if(chipName == null){
			return false;
		}
		
		if (chipName.equalsIgnoreCase("Hi3716MV410") || chipName.equalsIgnoreCase("Hi3716MV410_CA") 
				|| chipName.equalsIgnoreCase("Hi3716MV420") || chipName.equalsIgnoreCase("Hi3716MV420_CA")
				) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 是否是Hi3798CV200系列芯片,包括Hi3798CV200、Hi3751V620
	 * isHi3716V550Series=true:Hi3751V551/Hi3751V553
	 * @param chipName
	 * @return
	 */
	private boolean checkHi3798CV200(String chipName) {
		if(chipName == null){
			return false;
		}
		
		if (chipName.equalsIgnoreCase("Hi3798CV200") 
				|| chipName.equalsIgnoreCase("Hi3751V620")
				|| chipName.equalsIgnoreCase(Hi3716V551) 
				|| chipName.equalsIgnoreCase(Hi3716V553)
				) {
			// Hi3751V551 and Hi3751V553 return true here as well but also set the V550 flag; any
			// other name clears it.
			if (chipName.equalsIgnoreCase(Hi3716V551) || chipName.equalsIgnoreCase(Hi3716V553)) {
				setHi3716V550Series(true);
			} else {
				setHi3716V550Series(false);
			}
			return true;
		}
		
		setHi3716V550Series(false);
		return false;
	}
	
	/**
	 * 是否是Hi3798MV200系列芯片
	 * @param chipName
	 * @return
	 */
	private boolean checkHi3798MV200(String chipName) {
		if(chipName == null){
			return false;
		}
		
		// Only the exact name, ignoring case, matches; suffixed variants such as "_CA" do not.
		if (chipName.equalsIgnoreCase("Hi3798MV200") 
				) {
			return true;
		}
		
		return false;
	}
	
	public boolean isClose() {
		return isClose;
	}

	public void setClose(boolean isClose) {
		this.isClose = isClose;
	}

	/**
	 * Static, so all instances and other classes share one current chip; setCurrentChip changes it
	 * without updating the series flags.
	 */
	public static String getCurrentChip() {
		return currentChip;
	}

	public static void setCurrentChip(String currentChip) {
		RegbinView.currentChip = currentChip;
	}

	/**
	 * Callers that need the import data poll this after loadTempExcel returns.
	 */
	public static boolean isLoadImportExcelDataSuccess() {
		return loadImportExcelDataSuccess;
	}

	public static void setLoadImportExcelDataSuccess(boolean loadImportExcelDataSuccess) {
		RegbinView.loadImportExcelDataSuccess = loadImportExcelDataSuccess;
	}

	public static boolean isHi3716MV330Series() {
		return isHi3716MV330Series;
	}

	public static void setHi3716MV330Series(boolean isHi3716MV330Series) {
		RegbinView.isHi3716MV330Series = isHi3716MV330Series;
	}

	public static boolean isHi3716MV310Series() {
		return isHi3716MV310Series;
	}

	public static void setHi3716MV310Series(boolean isHi3716MV310Series) {
		RegbinView.isHi3716MV310Series = isHi3716MV310Series;
	}

	public static boolean isHi3716MV410Series() {
		return isHi3716MV410Series;
	}

	public static void setHi3716MV410Series(boolean isHi3716MV410Series) {
		RegbinView.isHi3716MV410Series = isHi3716MV410Series;
	}

	public static boolean isHi3798CV200Series() {
		return isHi3798CV200Series;
	}

	public static void setHi3798CV200Series(boolean isHi3798CV200Series) {
		RegbinView.isHi3798CV200Series = isHi3798CV200Series;
	}

	public static boolean isHi3798MV200Series() {
		return isHi3798MV200Series;
	}

	public static void setHi3798MV200Series(boolean isHi3798MV200Series) {
		RegbinView.isHi3798MV200Series = isHi3798MV200Series;
	}

	public static boolean isHi3716V550Series() {
		return isHi3716V550Series;
	}

	public static void setHi3716V550Series(boolean isHi3716V550Series) {
		RegbinView.isHi3716V550Series = isHi3716V550Series;
	}
	
	
}
