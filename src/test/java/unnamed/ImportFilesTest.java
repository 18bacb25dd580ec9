/*
 * Writes reg.bin, cfg.bin and v120 bin files with the live generator for choices that differ from
 * a demo's, then imports each file the way the panel does and checks what the tabs would receive.
 * Each test loads a template through TemplateFixture into a fresh install folder, generates a file
 * from a Choices chain, reloads the template, and takes both the parsed RegbinConfig and the
 * ExcelData from ExcelDataHelper, so the import sees one matching pair. Pin mux results are
 * checked with the same file lookups the pin tab uses. A .config test reads the sections and keys
 * that the config import takes, and a refusal test shows a file named for a missing demo changes
 * nothing. The install path lives in a system property, which is cleared after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.ui.PinDemuxComposite;
import com.selnelor.hiregbin.utility.BytesArrayUtils;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.utility.TextReader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issue 6: each file is made from the running generator with choices other than the demo's (the
 * second demo, another capacity, MAC mode, PHY address and reset GPIO, another startup, a changed
 * pin function, a GPIO output high), the template is loaded again, and the file is imported as
 * the panel does (ExcelDataHelper.getExcelDataforImport, toParsedMainDataNew, importData). The
 * asserts read what the tabs then show: the imported RegbinConfig (table name, the demo's DDR
 * choices, the MAC rows) and, for the pin mux tab, the file's items found with the lookups
 * PinDemuxComposite.selectGpioDataByBin uses. The pin mux part of an import and the .config
 * import run in widgets (PinDemuxComposite, PanelComposite.refresh*ByConfig), so for the .config
 * the sections and keys those read are checked.
 */
public class ImportFilesTest {

	/**
	 * GPIO id of the pin, joined with '+' in function, register group, register order, the same
	 * order genGpioID takes its arguments below. It is the key of GPIO5_6's output level in the
	 * GPIO section.
	 */
	private static final String GPIO56 = "GPIO5_6+pin_mux_drv+ioshare_12";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each test sets this before its first load, and reload uses it to load the template again
	 * into the same folder.
	 */
	private File install;

	@After
	public void forgetInstallFolder() {
		// A system property outlives the test, so clearing it keeps one test's temporary install
		// folder from being seen by the next.
		System.clearProperty(HiToolUtils.INSTALL_PATH_PROPERTY);
	}

	/** demoB with 1GByte, MAC0 RMII/RGMII at 0x1a reset by GPIO2_6, startup nand, ioshare_12 as GPIO5_6 high. */
	private TemplateFixture.Choices demoB(TemplateFixture template, String mac) {
		// Only the MAC mode is passed in, because the old examples use RMII and the v120 example
		// RGMII; every other choice is the same for all tests.
		return template.choices("demoB").ddr("DDRCapacity", "1GByte").mac("MAC0", mac, "1a", 2, 6).startup("nand")
				.pinFunction("pin_mux_drv", "ioshare_12", "GPIO5_6").gpioOutput(GPIO56, GpioLevel.High);
	}

	/** The template loaded again, as the import finds it. */
	private RegbinConfig reload(String template, String chip) throws Exception {
		// The reload replaces the data that getExcelDataforImport returns, so callers read that
		// data only after this call.
		TemplateFixture.load(template, chip, install);
		return ExcelDataHelper.toParsedMainDataNew(ExcelDataHelper.getExcelDataforImport());
	}

	/** The choices the base tab shows after an import of demoB with demoB(..). */
	private void assertBaseChoices(RegbinConfig imported, String fileName, String mac) {
		assertEquals(fileName, imported.getCustomDemoName());
		DemoInfo demo = demo(imported, "demoB");
		// The capacity sits in the dynamic parameter map of the demoB entry, under its sheet
		// column name.
		assertEquals("1GByte", demo.getDynamicParamMap().get("DDRCapacity"));
		NetWorkConfig mac0 = imported.getNetWorkConfigList().get(0);
		assertEquals(mac, mac0.getNetMacValue());
		// "1a" given as text in the choices comes back as 0x1a, so the import reads the PHY
		// address as hex.
		assertEquals(0x1a, mac0.getNetPhyAddress());
		assertEquals(2, mac0.getNetGpioGroupNumber());
		assertEquals(6, mac0.getNetGpioBitNumber());
	}

	@Test
	public void importRegBin() throws Exception {
		install = tmp.newFolder("install");
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP, install);
		TemplateFixture.Choices choices = demoB(template, "RMII");
		String name = choices.tableName + ".reg";
		File reg = new File(tmp.getRoot(), name);
		// The reg.bin's name, table name plus ".reg", is also passed to the generator and comes
		// back as the custom demo name.
		assertTrue(choices.generator(".reg").createRegBin(reg.getPath(), template.data, name).isOK());

		RegbinConfig imported = reload(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP);
		ExcelData data = ExcelDataHelper.getExcelDataforImport();
		RegbinFile file = new RegbinFile();
		assertTrue(file.load(reg.getPath()));
		// This overload takes the config before the file, while the cfg.bin and v120 overloads
		// take the file first.
		assertTrue(data.importData(data, imported, file, true));

		assertBaseChoices(imported, name, "RMII");
		// pin mux tab: ioshare_12 holds GPIO5_6's value, not IR_IN's, and GPIO5_6's data register
		// holds 1, which the tab shows as an output at High
		PinDemuxInfo reference = data.loadPinDemuxInfo("demoB", template.startups, "nand", false, false);
		PinDemuxRegisterInfo gpio56 = TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "GPIO5_6");
		PinDemuxRegisterInfo irIn = TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "IR_IN");
		// 0xF8A21030 is ioshare_12: 12 registers of 4 bytes (0x30) above the pin_mux base
		// 0xF8A21000 used in importCfgBin, at bit 0.
		assertNotNull(file.findItemByAddressBitValue(0xF8A21030, 0, gpio56.getPinMuxValue()));
		assertNull(file.findItemByAddressBitValue(0xF8A21030, 0, irIn.getPinMuxValue()));
		// The level is stored as the GpioLevel ordinal, and GPIO5_3, which was never made an
		// output, has no data item at all.
		assertEquals(GpioLevel.High.ordinal(), file.findItemByAddress(gpioDataAddress(data, "GPIO5_6")).getValue());
		assertNull(file.findItemByAddress(gpioDataAddress(data, "GPIO5_3")));
		// the tab's group lookup of a GPIO function: GPIO5's address, and 0 for a name too short
		// to give a group
		assertEquals(gpioDataAddress(data, "GPIO5_6") - (4 << 6), data.getGpioGroupMap().getGroupAddress("GPIO5_6"));
		assertEquals(0, data.getGpioGroupMap().getGroupAddress("GPIO"));
	}

	@Test
	public void importCfgBin() throws Exception {
		install = tmp.newFolder("install");
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP, install);
		TemplateFixture.Choices choices = demoB(template, "RMII");
		File cfg = new File(tmp.getRoot(), choices.tableName + ".cfg");
		// createCfgBin is given no name; the cfg.bin's own file name is what comes back as the
		// custom demo name.
		assertTrue(choices.generator(".cfg").createCfgBin(cfg.getPath(), template.data).isOK());

		RegbinConfig imported = reload(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP);
		ExcelData data = ExcelDataHelper.getExcelDataforImport();
		CfgBinData file = new CfgBinData();
		assertTrue(file.load(cfg.getPath()));
		assertTrue(data.importData(data, file, imported, true));

		assertBaseChoices(imported, cfg.getName(), "RMII");
		// CaMode.CA is asserted even though demoB(..) never picks a CA mode.
		assertEquals(CaMode.CA, demo(imported, "demoB").getCa());
		// pin mux tab: the startup's pin and ioshare_12 in the pin_mux block (base 0xF8A21000), the
		// GPIO in the block of base 0 at its data register's address
		PinDemuxInfo reference = data.loadPinDemuxInfo("demoB", template.startups, "nand", false, false);
		// The cfg lookup takes the block base, the offset in the block and the start bit;
		// ioshare_0 of the nand pin group holds NAND_CLE's value.
		assertEquals(TemplateFixture.pin(reference, "pin_mux_drv_nand", "ioshare_0", "NAND_CLE").getPinMuxValue(),
				file.findCfgBinItem(0xF8A21000, 0x0, 0).getValue());
		assertEquals(TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "GPIO5_6").getPinMuxValue(),
				file.findCfgBinItem(0xF8A21000, 0x30, 0).getValue());
		// every register's row: the first item at its address (PinDemuxComposite's lookup) holds its function's value
		for (PinDemuxRegisterInfo pin : choices.pins.getPinDemuxRegisterList()) {
			// The message names the register and function, so a failure shows which row's value is
			// wrong.
			RegItem item = file.findCfgBinItem(pin.getPinDemuxHead().getPinMuxBaseAddress(), pin.getPinMuxOffsetAddress(),
					pin.getRegStartBit());
			assertEquals(pin.getPinMuxRegName() + " " + pin.getPinMuxFunction(), pin.getPinMuxValue(), item.getValue());
		}
		// GPIO items sit in the block whose base is 0, with the data register's absolute address
		// as the offset.
		assertEquals(GpioLevel.High.ordinal(), file.findCfgBinItem(0, gpioDataAddress(data, "GPIO5_6"), 0).getValue());
		assertNull(file.findCfgBinItem(0, gpioDataAddress(data, "GPIO5_3"), 0));
	}

	@Test
	public void importV120Bin() throws Exception {
		install = tmp.newFolder("install");
		TemplateFixture template = TemplateFixture.load(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP, install);
		TemplateFixture.Choices choices = demoB(template, "RGMII");
		File bin = new File(tmp.getRoot(), choices.tableName + ".bin");
		// Both the reg.bin and the v120 bin are made by the generator that was built for ".reg".
		assertTrue(choices.generator(".reg").createV120RegBin(bin.getPath(), template.data, bin.getName()).isOK());

		RegbinConfig imported = reload(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP);
		ExcelData data = ExcelDataHelper.getExcelDataforImport();
		BinFile file = new BinFile();
		assertTrue(file.parseBin(FileUtils.readAllBytes(bin.getPath())));
		assertTrue(data.importData(data, file, imported, true));

		// the panel shows the name with the DDR token of the demo's type and "GB" for "gbyte"
		assertBaseChoices(imported, "demoB_Hi3798CV200_DDR4_1GByte_16bit_4layers.bin", "RGMII");
		// MAC1 was not changed, so it keeps demoB's FE_PHY.
		assertEquals("FE_PHY", imported.getNetWorkConfigList().get(1).getNetMacValue());
		// pin mux tab (after resetItemFlags, as PinDemuxComposite does): the NAND module's pin,
		// ioshare_12 as GPIO5_6, and GPIO5_6's data item at bit 6 with value 1
		file.resetItemFlags(file);
		PinDemuxInfo reference = data.loadPinDemuxInfo("demoB", template.startups, "nand", false, false);
		assertNotNull(find(file, TemplateFixture.pin(reference, "pin_mux_drv_nand", "ioshare_0", "NAND_CLE")));
		assertNotNull(find(file, TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "GPIO5_6")));
		assertNull(find(file, TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "IR_IN")));
		PinDemuxRegisterInfo gpio56 = TemplateFixture.pin(reference, "pin_mux_drv", "ioshare_12", "GPIO5_6");
		int address = gpioDataAddress(data, "GPIO5_6");
		// The bit 6 is GPIO5_6's bit number, and the low byte of the address goes with the full
		// address as the bin lookup expects.
		BinItem level = file.findGpioBinItem(address, BytesArrayUtils.get1LowBytesFromInt(address), 6, gpio56.getPinDemuxHead());
		assertEquals(GpioLevel.High.ordinal(), level.getValue());
	}

	@Test
	public void configHoldsWhatImportConfigReads() throws Exception {
		install = tmp.newFolder("install");
		TemplateFixture template = TemplateFixture.load(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP, install);
		// A second pin function, on the fp group, is added so the .config has to hold both
		// pin_mux_drv and fp_pin_mux_drv sections.
		TemplateFixture.Choices choices = demoB(template, "RGMII").pinFunction("fp_pin_mux_drv", "fp_ioshare_1", "GPIO5_2");
		File bin = new File(tmp.getRoot(), choices.tableName + ".bin");
		assertTrue(choices.generator(".reg").createV120RegBin(bin.getPath(), template.data, bin.getName()).isOK());

		RegbinConfig imported = reload(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP);
		// The .config is read from beside the bin, under the same table name, once
		// createV120RegBin has run.
		TextReader config = new TextReader(new File(tmp.getRoot(), choices.tableName + ".config").getPath());
		String configName = config.getValue("ConfigName", "ConfigName");
		assertEquals(choices.tableName + ".config", configName);
		// The config name has to begin with the demo's name, which is how it is linked to a demo
		// of the reloaded template.
		assertTrue(configName.startsWith(demo(imported, "demoB").getDemoName()));
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("DdrParamters/DDRCapacity", "1GByte");
		// CPUFreq and MAC1 were never chosen, so these are demoB's own values; the emmc section of
		// the startup not chosen is also written.
		expected.put("DdrParamters/CPUFreq", "1200MHz");
		expected.put("MacName/MAC0", "RGMII");
		expected.put("MacName/MAC1", "FE_PHY");
		expected.put("PhyAddress/MAC0", "1a");
		expected.put("GpioGroupNum/MAC0", "2");
		expected.put("GpioBits/MAC0", "6");
		expected.put("Startup/Startup", "nand");
		expected.put("nand/ioshare_0", "NAND_CLE");
		expected.put("emmc/ioshare_0", "EMMC_CLK");
		expected.put("pin_mux_drv/ioshare_12", "GPIO5_6");
		expected.put("fp_pin_mux_drv/fp_ioshare_0", "GPIO5_1");
		expected.put("fp_pin_mux_drv/fp_ioshare_1", "GPIO5_2");
		expected.put("GPIO/" + GPIO56, "High");
		Map<String, String> actual = new LinkedHashMap<String, String>();
		for (String key : expected.keySet()) {
			// Each key is "section/key" split at '/'; no section or key used here contains '/',
			// and the GPIO id uses '+' instead.
			String[] sectionKey = key.split("/");
			actual.put(key, config.getValue(sectionKey[0], sectionKey[1]));
		}
		assertEquals(expected, actual);
		// the tab reads each combo's key: the DDR parameters and MACs of the reloaded template
		for (String param : imported.getComboParamRegInfoMap().keySet()) {
			assertNotNull(param, config.getValue("DdrParamters", param));
		}
		// an input GPIO gets no level, which the tab reads as NA
		assertNull(config.getValue("GPIO", PinDemuxComposite.genGpioID("GPIO5_1", "fp_pin_mux_drv", "fp_ioshare_0")));
	}

	/** A file made for a demo the template lacks: each import gives false and the warning, nothing changes. */
	@Test
	public void importOfADemoTheTemplateLacksIsRefused() throws Exception {
		install = tmp.newFolder("install");
		TemplateFixture old = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP, install);
		// Plain demoB choices, with demoB renamed to demoC in the table name only; the refusal
		// depends on that name.
		TemplateFixture.Choices oldChoices = old.choices("demoB");
		oldChoices.tableName = oldChoices.tableName.replace("demoB", "demoC");
		final File reg = new File(tmp.getRoot(), oldChoices.tableName + ".reg");
		final File cfg = new File(tmp.getRoot(), oldChoices.tableName + ".cfg");
		assertTrue(oldChoices.generator(".reg").createRegBin(reg.getPath(), old.data, reg.getName()).isOK());
		assertTrue(oldChoices.generator(".cfg").createCfgBin(cfg.getPath(), old.data).isOK());

		final RegbinConfig imported = reload(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP);
		final ExcelData data = ExcelDataHelper.getExcelDataforImport();
		String before = snapshot(imported, data);
		final RegbinFile regFile = new RegbinFile();
		final CfgBinData cfgFile = new CfgBinData();
		assertTrue(regFile.load(reg.getPath()));
		assertTrue(cfgFile.load(cfg.getPath()));
		// Anonymous Runnables cannot assign local variables, so the three results go into one
		// final array.
		final boolean[] results = new boolean[3];
		// closingDialogs runs the imports and returns the texts of the dialogs it closed, so the
		// warning is collected rather than left waiting for a click.
		List<String> dialogs = TemplateFixture.closingDialogs(new Runnable() {
			public void run() {
				results[0] = data.importData(data, imported, regFile, true);
				results[1] = data.importData(data, cfgFile, imported, true);
			}
		});
		assertFalse(results[0]);
		assertFalse(results[1]);
		String warning = NLS.bind(Messages.ImportDemoNameIsInvalid, "demoC");
		// One warning per refused import, so two for the reg.bin and the cfg.bin.
		assertEquals(2, count(dialogs, warning));
		// The snapshot taken before the import must match the one taken after, so a refused import
		// leaves demos, MAC rows and register values unchanged.
		assertEquals(before, snapshot(imported, data));
		// The helper still returns the same ExcelData object, so a refused import does not replace
		// it.
		assertSame(data, ExcelDataHelper.getExcelDataforImport());

		// The v120 part repeats the check with demoA renamed to demoC; it reloads into the same
		// install folder.
		TemplateFixture v120 = TemplateFixture.load(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP, install);
		TemplateFixture.Choices v120Choices = v120.choices("demoA");
		v120Choices.tableName = v120Choices.tableName.replace("demoA", "demoC");
		File bin = new File(tmp.getRoot(), v120Choices.tableName + ".bin");
		assertTrue(v120Choices.generator(".reg").createV120RegBin(bin.getPath(), v120.data, bin.getName()).isOK());
		final RegbinConfig importedV120 = reload(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP);
		final ExcelData dataV120 = ExcelDataHelper.getExcelDataforImport();
		before = snapshot(importedV120, dataV120);
		final BinFile binFile = new BinFile();
		assertTrue(binFile.parseBin(FileUtils.readAllBytes(bin.getPath())));
		dialogs = TemplateFixture.closingDialogs(new Runnable() {
			public void run() {
				results[2] = dataV120.importData(dataV120, binFile, importedV120, true);
			}
		});
		assertFalse(results[2]);
		// Only the v120 bin is imported here, so a single warning is expected.
		assertEquals(1, count(dialogs, warning));
		assertEquals(before, snapshot(importedV120, dataV120));
	}

	// ---------------------------------------------------------------- helpers

	private static DemoInfo demo(RegbinConfig config, String name) {
		// Looked up by exact demo name; a missing demo throws IllegalArgumentException carrying
		// the name, so the test fails with that name rather than a null.
		for (DemoInfo demo : config.getDemoList()) {
			if (demo.getDemoName().equals(name)) {
				return demo;
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** The data register of a GPIO line as the template's GPIO list gives it. */
	private static int gpioDataAddress(ExcelData data, String gpioName) {
		// The first GPIO whose name matches exactly gives the absolute address; an unknown name
		// throws with that name.
		for (GpioData gpio : data.getGpioList()) {
			if (gpio.getGpioName().equals(gpioName)) {
				return gpio.getGpioAbsoluteAddr();
			}
		}
		throw new IllegalArgumentException(gpioName);
	}

	/** PinDemuxComposite's bin lookup of a pin register with its function's value. */
	private static BinItem find(BinFile file, PinDemuxRegisterInfo pin) {
		// The lookup gets the absolute address (base plus offset) and also the bare offset, the
		// start bit, the width, the function's value, the access direction as an ordinal and the
		// module type.
		int base = pin.getPinDemuxHead().getPinMuxBaseAddress();
		return file.findBinItemByAddr(base + pin.getPinMuxOffsetAddress(), pin.getPinMuxOffsetAddress(),
				pin.getRegStartBit(), pin.getRegBit(), pin.getPinMuxValue(), pin.getRegReadOrWrite().ordinal(),
				pin.getPinDemuxHead().getPinModuleType());
	}

	private static int count(List<String> texts, String text) {
		// Counts only exact matches of the whole text.
		int count = 0;
		for (String each : texts) {
			if (each.equals(text)) {
				count++;
			}
		}
		return count;
	}

	/** What the tabs would take from the import: the demos, the MAC rows and the register values. */
	private static String snapshot(RegbinConfig config, ExcelData data) {
		StringBuilder text = new StringBuilder();
		// Covers the same fields a successful import writes: every demo's name, parameter map,
		// capacity and CA mode, every MAC row, and the custom name.
		for (DemoInfo demo : config.getDemoList()) {
			text.append(demo.getDemoName()).append(demo.getDynamicParamMap()).append(demo.getDdrCapacity())
					.append(demo.getCa()).append(';');
		}
		for (NetWorkConfig net : config.getNetWorkConfigList()) {
			text.append(net.getNetMacValue()).append(net.getNetPhyAddress()).append(net.getNetGpioGroupNumber())
					.append(net.getNetGpioBitNumber()).append(';');
		}
		text.append(config.getCustomDemoName());
		List<String> registers = new ArrayList<String>();
		for (ExcelWorkbookInfo workbook : data.getWorkbookInfos()) {
			for (BaseRegisterInfo register : workbook.getBaseRegisterInfos()) {
				// Each register of every workbook is written as name=value/delay, so a changed
				// delay alone also breaks the equality.
				registers.add(register.getRegName() + "=" + register.getRegValue() + "/" + register.getRegDelay());
			}
		}
		return text.append(registers).toString();
	}
}
