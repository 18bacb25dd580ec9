/*
 * Rebuilds, without opening the view, the state the register generator reads after a user imports
 * a demo, so tests can call it directly. load writes the chip flags, the install path and the
 * parsed template into static holders of RegbinView, ExcelDataHelper and AbstractBaseComposite. It
 * must therefore run before choices, and each load replaces what the previous one set for the
 * whole process. A Choices starts from one demo's values, and its fluent setters apply user edits
 * to the same BaseParam and pin data, which param or generator then hands over. closingDialogs
 * lets a test run code that opens SWT dialogs and read what they said.
 */
package unnamed;

import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.ui.AbstractBaseComposite;
import com.selnelor.hiregbin.ui.PinDemuxComposite;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Loads an example template the way RegbinView does (chip and series flags, the parsed data and
 * the second copy for imports in ExcelDataHelper) and fills a BaseParam the way the two tabs fill
 * it after Import Demo (PanelComposite.getParam, BaseSettingComposite.getParam and the pin mux
 * tab's PinDemuxInfo), with setters for the edits a user makes in the tabs.
 */
final class TemplateFixture {

	/**
	 * Relative paths, which new File in load resolves against the working directory of the test
	 * run.
	 */
	static final String OLD_TEMPLATE = "examples/Hi3716MV310_demo_board_v1.xlsm";
	static final String OLD_CHIP = "Hi3716MV310";
	static final String V120_TEMPLATE = "examples/Hi3798CV200_demo_v120.xlsx";
	static final String V120_CHIP = "Hi3798CV200";

	final ExcelData data;
	final RegbinConfig config;
	/**
	 * The config's startup list as an array, passed unchanged to every loadPinDemuxInfo and
	 * fillPinDemuxInfo call of a Choices.
	 */
	final String[] startups;

	private TemplateFixture(ExcelData data) {
		this.data = data;
		// config is parsed from data once here, and load registers this same object as both the
		// parsed and the demo parsed main data.
		this.config = ExcelDataHelper.toParsedMainDataNew(data);
		this.startups = config.getStartupList().toArray(new String[0]);
	}

	/**
	 * Sets the chip as RegbinView.deviceChanged does, points the install folder at install, and
	 * loads the template as RegbinView.loadTempExcel does.
	 */
	static TemplateFixture load(String template, String chip, File install) throws Exception {
		// A process-wide system property, so it stays set for later tests until another load
		// overwrites it.
		System.setProperty(HiToolUtils.INSTALL_PATH_PROPERTY, install.getPath());
		RegbinView.setCurrentChip(chip);
		// Only the MV330 flag uses contains, so any chip name with that text in it turns it on.
		// The MV310 and CV200 flags need the whole name, ignoring case, and the MV410, MV200 and
		// V550 flags are always cleared, so no flag an earlier load set survives.
		RegbinView.setHi3716MV330Series(chip.contains("Hi3716MV330"));
		RegbinView.setHi3716MV310Series(chip.equalsIgnoreCase("Hi3716MV310"));
		RegbinView.setHi3716MV410Series(false);
		RegbinView.setHi3798CV200Series(chip.equalsIgnoreCase("Hi3798CV200"));
		RegbinView.setHi3798MV200Series(false);
		RegbinView.setHi3716V550Series(false);
		File file = new File(template);
		TemplateFixture fixture = new TemplateFixture(ExcelDataHelper.loadDataFromExcel(file));
		ExcelDataHelper.setExcelData(fixture.data);
		ExcelDataHelper.setParsedMainData(fixture.config);
		ExcelDataHelper.setDemoParsedMainData(fixture.config);
		// The import data comes from its own loadDataFromExcel call on the same file, not from
		// fixture.data.
		ExcelDataHelper.setExcelDataforImport(ExcelDataHelper.loadDataFromExcel(file));
		// Import Demo makes the template the panel's current data (PanelComposite).
		AbstractBaseComposite.setCurrentExcelData(fixture.data);
		return fixture;
	}

	/**
	 * Linear search by exact, case-sensitive name. The first demo with that name wins, and an
	 * unknown name throws IllegalArgumentException carrying the name.
	 */
	DemoInfo demo(String name) {
		for (DemoInfo demo : config.getDemoList()) {
			if (demo.getDemoName().equals(name)) {
				return demo;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The tabs after Import Demo of the given demo. */
	Choices choices(String demoName) {
		return new Choices(demo(demoName));
	}

	/** What the two tabs hold; param(ext) turns it into the generator's BaseParam. */
	final class Choices {
		final DemoInfo demo;
		String tableName;
		String ddrType;
		String startup;
		/**
		 * The one BaseParam of these choices: the constructor and every setter write into it, and
		 * param returns this same object.
		 */
		final BaseParam base = new BaseParam();
		/** The pin mux tab's data (filtered to the demo's functions) and its reference copy. */
		final PinDemuxInfo pins;
		final PinDemuxInfo original;

		Choices(DemoInfo demo) {
			this.demo = demo;
			String name = demo.getDemoName();
			// BaseSettingComposite.updateDemoBaseParamForUI: the DDR type combo (v120) or text.
			ddrType = ExcelDataHelper.isV120RegFomatVersion(data) ? demo.getDdrType() : demo.getDemoType();
			// PanelComposite.handleTableName, then updateCustomNameForDdrType for the combo.
			tableName = name + "_" + demo.getChipName() + "_" + demo.getDemoType() + "_" + demo.getDdrCapacity() + "_"
					+ demo.getDdrBuswidth() + "_" + demo.getDdrPCBLayers();
			// The name joins the demo name, chip, demo type, DDR capacity, bus width and PCB
			// layers with underscores, so D, C, T, 512, 16 and 4 give D_C_T_512_16_4. In the v120
			// format every occurrence of DEFAULT_DDRTYPE in it is then replaced by ddrType; a name
			// without it stays as it is.
			if (ExcelDataHelper.isV120RegFomatVersion(data)) {
				tableName = tableName.replace(ExcelDataHelper.DEFAULT_DDRTYPE, ddrType);
			}
			// For each combo parameter of the config the demo's dynamic value is copied; a
			// parameter missing from the demo's map is passed as null.
			for (String param : config.getComboParamRegInfoMap().keySet()) {
				base.putSelectDdrParamValueMap(param, demo.getDynamicParamMap().get(param));
			}
			List<NetWorkConfig> nets = config.getNetWorkConfigList();
			// MAC keys are "MAC" plus the index in the config's network list, and the same index
			// picks the demo's PHY address, so the demo needs a PHY address entry for every
			// network config.
			for (int i = 0; i < nets.size(); i++) {
				NetWorkConfig net = nets.get(i);
				String mode = demo.getDynamicParamMap().get(net.getNetMacName());
				String address = demo.getPhyAddrList().get(i);
				base.putSelectMacValueMap("MAC" + i, mode);
				// checkCurrentDemoState: the demo's decimal address shown in hex, "NA" sent as "ff"
				base.putSelectPhyAddrValueMap("MAC" + i, "NA".equals(mode) || "NA".equals(address) ? "ff"
						: Integer.toHexString(Integer.parseInt(address)));
				// A mode of "NA" forces group and bit to 255 whatever the network config says;
				// otherwise the config's numbers go through gpioText.
				base.putSelectGpioGroupNumValueMap("MAC" + i, gpioText("NA".equals(mode) ? 255 : net.getNetGpioGroupNumber()));
				base.putSelectGpioBitsValueMap("MAC" + i, gpioText("NA".equals(mode) ? 255 : net.getNetGpioBitNumber()));
			}
			base.setSelectCA(demo.getCa());
			// Read before the pin loads, which take it as their current startup.
			startup = data.getSelectStartup(name);
			// PinDemuxComposite.CreateInitialPinDemux
			pins = data.loadPinDemuxInfo(name, startups, startup, true, false);
			original = data.loadPinDemuxInfo(name, startups, startup, false, true);
		}

		/**
		 * Both -1 and 255 become "255", and 7 becomes "7"; any other number, negative included, is
		 * printed as it is.
		 */
		private String gpioText(int number) {
			return number == -1 || number == 255 ? "255" : String.valueOf(number);
		}

		/** A DDR parameter combo; the capacity also changes the table name. */
		Choices ddr(String param, String value) {
			// The old value is read before it is overwritten. For DDRCapacity it must already be
			// set, since replace needs a non-null target, and every occurrence of it in the name
			// changes, so 512 to 1024 turns D_C_T_512_16_4 into D_C_T_1024_16_4.
			String old = base.getSelectDdrParamValueMap().get(param);
			if ("DDRCapacity".equals(param)) {
				tableName = tableName.replace(old, value);
			}
			base.putSelectDdrParamValueMap(param, value);
			return this;
		}

		/**
		 * Overwrites one MAC's four entries under the key as given, which should match the "MAC"
		 * plus index keys the constructor wrote. Unlike the constructor, it stores phyHex without
		 * conversion and does not force "ff" for "NA", while GPIO numbers of -1 or 255 still
		 * become "255".
		 */
		Choices mac(String mac, String mode, String phyHex, int gpioGroup, int gpioBit) {
			base.putSelectMacValueMap(mac, mode);
			base.putSelectPhyAddrValueMap(mac, phyHex);
			base.putSelectGpioGroupNumValueMap(mac, gpioText(gpioGroup));
			base.putSelectGpioBitsValueMap(mac, gpioText(gpioBit));
			return this;
		}

		/** The startup combo (PinDemuxComposite.refreshDemoInfoToUI with ImportMode.Select). */
		Choices startup(String newStartup) {
			// Kept for param, which hands the startup over. pins is refilled for the new startup,
			// but original keeps the startup it was loaded with.
			startup = newStartup;
			data.fillPinDemuxInfo(newStartup, pins, false, startups);
			return this;
		}

		/** A function cell of the pin mux table (PinDemuxComposite's cell modifier). */
		Choices pinFunction(String module, String register, String function) {
			// The register is looked up in pins by exact case, and a missing one throws, while the
			// reference lookup below ignores case.
			PinDemuxRegisterInfo item = pin(pins, module, register);
			// A function starting with GPIO, in any case, marks the register as GPIO and makes
			// sure pins has its GPIO row. The row is copied from original only when pins lacks it,
			// so edits to an existing row are kept.
			if (function.toUpperCase().startsWith("GPIO")) {
				item.setGpio(true);
				String id = PinDemuxComposite.genGpioID(function, module, register);
				if (!pins.getGpioMap().containsKey(id)) {
					pins.getGpioMap().put(id, original.getGpioMap().get(id));
				}
			} else {
				item.setGpio(false);
			}
			// Driver, slew rate, value and pull setting come from the first reference register
			// with the same module, register and function, ignoring case. With no match they keep
			// their current values, and only the function changes.
			for (PinDemuxRegisterInfo reference : original.getPinDemuxRegisterList()) {
				if (reference.getPinDemuxHead().getPinMuxModuleName().equalsIgnoreCase(module)
						&& reference.getPinMuxRegName().equalsIgnoreCase(register)
						&& reference.getPinMuxFunction().equalsIgnoreCase(function)) {
					item.setPinMuxDriver(reference.getPinMuxDriver());
					item.setPinMuxSlewRate(reference.getPinMuxSlewRate());
					item.setPinMuxValue(reference.getPinMuxValue());
					item.setPinMuxPupd(reference.getPinMuxPupd());
					break;
				}
			}
			item.setPinMuxFunction(function);
			return this;
		}

		/** A row of the GPIO table set to output with the given level. */
		Choices gpioOutput(String gpioId, GpioLevel level) {
			// gpioId must already be in the GPIO map of pins, for example added by pinFunction;
			// otherwise get gives null and the next call throws NullPointerException.
			GpioData gpio = pins.getGpioMap().get(gpioId);
			gpio.setGpioDirection(GpioDirection.Output);
			gpio.setGpioLevel(level);
			return this;
		}

		/** PanelComposite.getParam then BaseSettingComposite.getParam, for ".reg" or ".cfg". */
		BaseParam param(String ext) {
			// Each call writes into the same BaseParam and returns it, so a second call with
			// another ext also renames the param handed out earlier. D_C_T_512_16_4 plus ".reg"
			// becomes D_C_T_512_16_4.reg.
			base.setSelectStartup(startup);
			base.setCustomDemoName(tableName + ext);
			base.setPinDemuxInfo(pins);
			base.setTableVersion(config.getXlsVersion());
			base.setSelectDdrType(ddrType);
			base.setSelectDdrPhy(ExcelDataHelper.isV135XlsFomatVersion(data) ? demo.getDdrPhy() : null);
			base.setSelectDemoName(demo.getDemoName());
			return base;
		}

		/** RegbinView's generator with the tabs' parameters, as getParam hands them over. */
		RegBinGenerator generator(String ext) {
			// Built with a null argument; every generator of these choices gets the same BaseParam
			// through param(ext).
			RegBinGenerator generator = new RegBinGenerator(null);
			generator.setBaseParam(param(ext));
			return generator;
		}
	}

	static PinDemuxRegisterInfo pin(PinDemuxInfo info, String module, String register) {
		// The first register with exactly this module and register name wins; if none matches, it
		// throws IllegalArgumentException naming module/register.
		for (PinDemuxRegisterInfo item : info.getPinDemuxRegisterList()) {
			if (item.getPinDemuxHead().getPinMuxModuleName().equals(module) && item.getPinMuxRegName().equals(register)) {
				return item;
			}
		}
		throw new IllegalArgumentException(module + "/" + register);
	}

	/** The pin register of the template's reference data with this function. */
	static PinDemuxRegisterInfo pin(PinDemuxInfo info, String module, String register, String function) {
		// Searches every list of the flash map in the map's iteration order, matching module,
		// register and function exactly, and returns the first hit.
		for (Map.Entry<String, ArrayList<PinDemuxRegisterInfo>> entry : info.getPinDemuxForFlashMap().entrySet()) {
			for (PinDemuxRegisterInfo item : entry.getValue()) {
				if (item.getPinDemuxHead().getPinMuxModuleName().equals(module) && item.getPinMuxRegName().equals(register)
						&& item.getPinMuxFunction().equals(function)) {
					return item;
				}
			}
		}
		throw new IllegalArgumentException(module + "/" + register + "/" + function);
	}

	/**
	 * Runs job on this thread with a display that closes every dialog the job opens, and returns
	 * the texts of the labels of the dialogs it closed.
	 */
	static List<String> closingDialogs(Runnable job) {
		// SWT timers run only while this thread dispatches the display's events, so the closer
		// fires only while job runs that loop, for example inside a modal dialog's open.
		final Display display = Display.getDefault();
		final List<String> texts = new ArrayList<String>();
		Runnable closer = new Runnable() {
			public void run() {
				// Every visible shell is closed, not only dialogs, and its labels are collected
				// first.
				for (Shell shell : display.getShells()) {
					if (shell.isVisible()) {
						collect(shell, texts);
						shell.close();
					}
				}
				// Re-arming keeps the closer polling every 50 ms, so dialogs opened one after
				// another are all closed.
				display.timerExec(50, this);
			}
		};
		display.timerExec(50, closer);
		try {
			job.run();
		} finally {
			// A time of -1 cancels the pending closer even when job throws, so it cannot close
			// shells of later code; on a throw the texts are not returned.
			display.timerExec(-1, closer);
		}
		return texts;
	}

	/**
	 * Walks the tree depth-first in child order: labels add their text, composites are searched in
	 * turn, and other controls are skipped.
	 */
	private static void collect(org.eclipse.swt.widgets.Composite composite, List<String> texts) {
		for (org.eclipse.swt.widgets.Control control : composite.getChildren()) {
			if (control instanceof Label) {
				texts.add(((Label) control).getText());
			} else if (control instanceof org.eclipse.swt.widgets.Composite) {
				collect((org.eclipse.swt.widgets.Composite) control, texts);
			}
		}
	}
}
