/*
 * Tests the file generator end to end against the example templates. Each test loads a template
 * through TemplateFixture into a fresh install folder and builds a Choices chain (demo, DDR
 * capacity, MAC, startup, pin functions, GPIO outputs). It then asks that chain's generator for
 * one output, reads the result back with the program's own readers (RegbinFile, CfgBinData,
 * BinFile, TextReader) or with POI, and compares values per address. The static helpers at the end
 * flatten each reader's contents into plain strings or integer lists so the assertions can compare
 * whole lists. The install-path system property is cleared after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.utility.FileUtils;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.utility.TextReader;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issue 5: the files made from the example templates with choices other than the demo's, through
 * RegBinGenerator with the BaseParam the tabs fill, each read back with the program's readers.
 * The two Replace Fastboot splices are instance methods of AbstractBaseComposite's listeners (a
 * widget), so here only the generator part they rest on is tested.
 */
public class MakeFilesTest {

	/**
	 * Gives each test a new root folder that is removed afterwards; every output file and the
	 * install folder are created under it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void forgetInstallFolder() {
		// Runs after every test so a later test does not pick up an earlier test's install folder,
		// which the rule has already deleted.
		System.clearProperty(HiToolUtils.INSTALL_PATH_PROPERTY);
	}

	/** Old template, demoA with 512MByte, FE_PHY, startup spi, ioshare_10 as GPIO5_3 output high. */
	private TemplateFixture.Choices oldDemoA(TemplateFixture template) {
		// Shared by four tests so their assertions all describe the same configuration. The
		// gpioOutput key joins GPIO, module and register with '+', naming the function that
		// pinFunction set just before it.
		return template.choices("demoA").ddr("DDRCapacity", "512MByte").mac("MAC0", "FE_PHY", "1f", 2, 6).startup("spi")
				.pinFunction("pin_mux_drv", "ioshare_10", "GPIO5_3")
				.gpioOutput("GPIO5_3+pin_mux_drv+ioshare_10", GpioLevel.High);
	}

	@Test
	public void makeRegBin() throws Exception {
		File install = tmp.newFolder("install");
		// The install folder given here is also where the generator's log ends up, as the log
		// check at the end of this test reads it from there.
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP, install);
		TemplateFixture.Choices choices = oldDemoA(template);
		// The table name comes from the demo, the chip and the DDR choice, as the expected name
		// below shows; the same string is passed to createRegBin as the name recorded inside the
		// file.
		String name = choices.tableName + ".reg";
		File reg = new File(tmp.getRoot(), name);

		// The third argument is the name stored in the file, which RegbinFile.getName returns
		// after loading.
		assertTrue(choices.generator(".reg").createRegBin(reg.getPath(), template.data, name).isOK());

		RegbinFile file = new RegbinFile();
		assertTrue(file.load(reg.getPath()));
		assertEquals("demoA_Hi3716MV310_ddrx_512MByte_32bit_2layers.reg", file.getName());
		// the chosen capacity's row only; SC_CTRL of sysctrl_noCA only, sysctrl_CA (0x211) left out
		assertEquals(Arrays.asList(0x132), values(file, 0xF8A38060));
		assertEquals(Arrays.asList(0x210), values(file, 0xF8000000));
		// MAC0 as FE_PHY with its PHY address and reset GPIO
		assertEquals(Arrays.asList(0), values(file, 0xF8A200C0));
		// The PHY address was given to mac as the hex text "1f" and comes back as 0x1F; the next
		// two lines check the group 2 and bit 6 passed alongside it.
		assertEquals(Arrays.asList(0x1F), values(file, 0xF8A200C4));
		assertEquals(Arrays.asList(2), values(file, 0xF8A200C8));
		assertEquals(Arrays.asList(6), values(file, 0xF8A200CC));
		// attributes from the sheets: PERI_CRG_PLL_LOCK (clk_ssmod), DDRC_CTRL_SREF (ddr_poweron),
		// DDRC_IN_SREF (ddr_wakeup)
		assertEquals("read width 0 start 0 boot true standby true delay 10", attributes(file, 0xF8A220F0, 0));
		assertEquals("write width 1 start 0 boot true standby false delay 0", attributes(file, 0xF8A38000, 0));
		// Occurrence 1 picks the second item at this address. The first is ddr_poweron's row with
		// no delay, and the second is ddr_wakeup's with delay 20, matching "294=0/20" in the cfg
		// test.
		assertEquals("read width 0 start 0 boot false standby true delay 20", attributes(file, 0xF8A38294, 1));
		// the pin mux of startup spi, the changed function and the output GPIO's data register
		PinDemuxRegisterInfo spiClock = TemplateFixture.pin(choices.original, "pin_mux_drv_spi", "ioshare_0", "SFC_CLK");
		// Uses contains, so it only requires the spi function's value to be among the items
		// written at this address.
		assertTrue(values(file, 0xF8A21000).contains(spiClock.getPinMuxValue()));
		// Expected values are looked up in choices.original rather than hard-coded, so the test
		// follows whatever the template's table holds for GPIO5_3.
		PinDemuxRegisterInfo gpio53 = TemplateFixture.pin(choices.original, "pin_mux_drv", "ioshare_10", "GPIO5_3");
		assertEquals(Arrays.asList(gpio53.getPinMuxValue()), values(file, 0xF8A21028));
		// GPIO5_3 output high: bit 3 of the direction register (group + 0x400) and of the data
		// register (group + 4 << 3)
		assertEquals(Arrays.asList(GpioDirection.Output.ordinal()), values(file, 0xF8004400));
		assertEquals(Arrays.asList(GpioLevel.High.ordinal()), values(file, 0xF8004020));
		// Start bit 3 is GPIO5_3's pin number; both items must carry it.
		assertEquals("write width 0 start 3 boot true standby true delay 0", attributes(file, 0xF8004400, 0));
		assertEquals("write width 0 start 3 boot true standby true delay 0", attributes(file, 0xF8004020, 0));

		// The log lives at <install>/logs/HiRegBin/<reg name>.log. Finding the DDR register's name
		// in it shows the chosen DDR row was logged.
		File log = new File(install, "logs" + File.separator + "HiRegBin" + File.separator + name + ".log");
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("RegName: DDRC_CFG_RNKVOL"));
	}

	@Test
	public void makeCfgBinWithCa() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP,
				tmp.newFolder("install"));
		// Only DDR and one GPIO output are chosen, so the MAC and startup blocks below show what
		// demoB's own cells give.
		TemplateFixture.Choices choices = template.choices("demoB").ddr("DDRCapacity", "1GByte")
				.gpioOutput("GPIO5_1+fp_pin_mux_drv+fp_ioshare_0", GpioLevel.High);
		File cfg = new File(tmp.getRoot(), choices.tableName + ".cfg");

		// Unlike createRegBin, createCfgBin takes no name; the reader reports the file's own name
		// instead, checked two lines below.
		assertTrue(choices.generator(".cfg").createCfgBin(cfg.getPath(), template.data).isOK());

		CfgBinData file = new CfgBinData();
		assertTrue(file.load(cfg.getPath()));
		// In each expected block, type and base address come first, then offset=value pairs with
		// /delay when the delay is nonzero. The GPIO block has base 0 and absolute addresses; for
		// example, GPIO5_1's data item is 0xF8004000 + (4 << 1) = 0xF8004008.
		assertEquals(cfg.getName(), file.getName());
		// one block per kept sheet in sheet order, the pin mux blocks and the GPIO block at the
		// pin_mux sheet's place; sysctrl_noCA left out for CA
		assertEquals(Arrays.asList(
				"BOTH f8000000: 0=211 10=3 20=1",                          // sysctrl_CA
				"BOTH f8a22000: 0=12000000 4=1001064/300 f0=1/10",         // clk_ssmod
				"BOTH f8a38000: 50=1 60=142 100=6d6b4a28",                 // mddrc, 1GByte
				"BOTH f8a3c000: 28=c40 4=ff81/100 10=1",                   // ddrphy
				"INIT f8a38000: 0=2 294=0",                                // ddr_poweron
				"BOTH f8a21000: 0=132 4=132 28=120 2c=120 30=121",         // spi and pin_mux_drv
				"BOTH f8000000: 44=20 48=21",                              // fp_pin_mux_drv
				"BOTH 0: f8004400=1 f8004008=1",                           // GPIO5_1 output high
				"INIT f8a20000: c0=0 c4=2 c8=5 cc=7",                      // eth_phy_cfg, FE_PHY
				"WAKEUP f8a38000: 0=2 294=0/20"),                          // ddr_wakeup
				blocks(file));
	}

	@Test
	public void exportExcel() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP,
				tmp.newFolder("install"));
		TemplateFixture.Choices choices = oldDemoA(template);
		File xlsx = new File(tmp.getRoot(), choices.tableName + ".xlsx");

		assertTrue(choices.generator(".reg").exportExcel(xlsx.getPath(), template.data).isOK());

		// Reads the exported workbook back with POI; try-with-resources closes it even when an
		// assertion fails.
		try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(xlsx))) {
			List<String> names = new ArrayList<String>();
			for (Sheet sheet : book) {
				names.add(sheet.getSheetName());
			}
			// Sheet order is the export order. demoA has no CA, so sysctrl_noCA is the sheet kept,
			// while the cfg test for demoB keeps sysctrl_CA.
			assertEquals(Arrays.asList("sysctrl_noCA", "clk_ssmod", "mddrc", "ddrphy", "ddr_poweron", "pin_mux_drv_spi",
					"pin_mux_drv", "fp_pin_mux_drv", "eth_phy_cfg", "ddr_wakeup"), names);
			// The first six rows of a sheet pair each header label with its value, for example the
			// module name and base address.
			String[] headers = ExcelHeader.HeaderSet.getHeaders();
			assertEquals(Arrays.asList(headers[0] + "|mddrc", headers[1] + "|0xf8a38000", headers[2] + "|4",
					headers[3] + "|0", headers[4] + "|Y", headers[5] + "|Y"), rows(book.getSheet("mddrc"), 0, 6));
			// Row 6 is the column-heading row beginning with "Register"; register rows start at
			// row 7.
			assertEquals("Register", rows(book.getSheet("mddrc"), 6, 7).get(0).split("\\|")[0]);
			// Each register row is name|offset|value|…|write|31|0 as the rows helper joins it;
			// offsets and values are written as lowercase hex with 0x.
			assertEquals(Arrays.asList("DDRC_CFG_DDRMODE|0x50|0x1|0|write|31|0", "DDRC_CFG_RNKVOL|0x60|0x132|0|write|31|0",
					"DDRC_CFG_TIMING0|0x100|0x6d6b4a28|0|write|31|0"), rows(book.getSheet("mddrc"), 7, 10));
			assertEquals(Arrays.asList("ETH0_MODE|0xc0|0x0|0|write|3|0", "ETH0_PHY_ADDR|0xc4|0x1f|0|write|4|0",
					"ETH0_RST_GROUP|0xc8|0x2|0|write|7|0", "ETH0_RST_BIT|0xcc|0x6|0|write|7|0"),
					rows(book.getSheet("eth_phy_cfg"), 7, 11));
			// pin mux sheets: header rows, then the registers with the values written (ioshare_10
			// with GPIO5_3's value)
			for (String module : new String[] { "pin_mux_drv_spi", "pin_mux_drv", "fp_pin_mux_drv" }) {
				// Expected rows come from choices.pins, the pin list the generator used, filtered
				// by module in list order, so the sheet must keep that order.
				List<String> expected = new ArrayList<String>();
				for (PinDemuxRegisterInfo pin : choices.pins.getPinDemuxRegisterList()) {
					if (pin.getPinDemuxHead().getPinMuxModuleName().equals(module)) {
						expected.add(pin.getPinMuxRegName() + "|0x" + Integer.toHexString(pin.getPinMuxOffsetAddress()) + "|0x"
								+ Integer.toHexString(pin.getPinMuxValue()) + "|0|write|31|0");
					}
				}
				Sheet sheet = book.getSheet(module);
				assertEquals(headers[0] + "|" + module, rows(sheet, 0, 1).get(0));
				assertEquals(expected, rows(sheet, 7, 7 + expected.size()));
			}
			// The first register row of pin_mux_drv is ioshare_10, carrying GPIO5_3's value from
			// the changed function rather than demoA's default.
			assertEquals("ioshare_10|0x28|0x" + Integer.toHexString(TemplateFixture.pin(choices.original, "pin_mux_drv",
					"ioshare_10", "GPIO5_3").getPinMuxValue()) + "|0|write|31|0", rows(book.getSheet("pin_mux_drv"), 7, 8).get(0));
		}
	}

	/** An export the file system refuses fails with its reason instead of reporting OK. */
	@Test(expected = IOException.class)
	public void exportExcelToAMissingFolderFails() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP,
				tmp.newFolder("install"));
		// The "missing" folder is never created under the root, so opening the output file fails
		// and the IOException must reach the caller.
		File xlsx = new File(tmp.getRoot(), "missing" + File.separator + "demoA.xlsx");
		oldDemoA(template).generator(".reg").exportExcel(xlsx.getPath(), template.data);
	}

	/** A pin mux register whose cell for the demo is empty is left out (the Hi3716MV410 layout). */
	@Test
	public void pinMuxLeavesOutARegisterWithoutAFunctionForTheDemo() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP,
				tmp.newFolder("install"));
		// The names an unmodified load gives, before any cell is removed.
		List<String> expected = names(template.data.loadPinDemuxInfo("demoA", "spi").getPinDemuxRegisterList());
		for (ExcelWorkbookInfo sheet : Arrays.asList(template.data.getPinDemuxWorkbook("spi"),
				template.data.getFpPinMuxDrvWorkbook())) {
			// Takes the first register of the spi pin sheet and of the fp sheet and deletes
			// demoA's entry from its per-demo function map, which is the same as an empty cell for
			// that demo.
			BaseRegisterInfo first = sheet.getBaseRegisterInfos().get(0);
			first.getDemoSelectFunValue().remove("demoA");
			expected.remove(first.getRegName());
		}
		// The second load reads the same workbook objects just changed, and must give the earlier
		// list minus the two removed registers.
		assertEquals(expected, names(template.data.loadPinDemuxInfo("demoA", "spi").getPinDemuxRegisterList()));
	}

	/** The pin mux tab's row order on the Hi3798CV200 series: by ioshare index, other registers last. */
	@Test
	public void pinMuxRowsSortByIoshareIndex() {
		// The series flag is static, so the finally block resets it; otherwise later tests would
		// sort pin rows this way too.
		RegbinView.setHi3798CV200Series(true);
		try {
			List<PinDemuxRegisterInfo> rows = new ArrayList<PinDemuxRegisterInfo>();
			for (String name : new String[] { "ioshare_5", "SC_CA_CFG", "ioshare_2" }) {
				PinDemuxRegisterInfo row = new PinDemuxRegisterInfo();
				row.setPinMuxRegName(name);
				rows.add(row);
			}
			// Uses PinDemuxRegisterInfo's own ordering. With the flag set, ioshare_2 comes before
			// ioshare_5 by index and SC_CA_CFG goes last.
			Collections.sort(rows);
			assertEquals(Arrays.asList("ioshare_2", "ioshare_5", "SC_CA_CFG"), names(rows));
		} finally {
			RegbinView.setHi3798CV200Series(false);
		}
	}

	/**
	 * Replace Fastboot (old): the listener makes the reg.bin as <install>/<boot name>.tempRegbin and
	 * splices it into 8192 bytes at 0x40, the rest zeroed; Import From Fastboot loads those bytes.
	 */
	@Test
	public void replaceFastbootRegBinFitsTheBootArea() throws Exception {
		File install = tmp.newFolder("install");
		TemplateFixture template = TemplateFixture.load(TemplateFixture.OLD_TEMPLATE, TemplateFixture.OLD_CHIP, install);
		TemplateFixture.Choices choices = oldDemoA(template);
		// The temporary file sits in the install path and is named after the boot file,
		// fastboot.bin, plus ".tempRegbin".
		File temp = new File(HiToolUtils.getInstallPath(), "fastboot.bin.tempRegbin");

		assertTrue(choices.generator(".reg").createRegBin(temp.getPath(), template.data, choices.tableName + ".reg").isOK());

		byte[] reg = FileUtils.readAllBytes(temp.getPath());
		assertTrue(reg.length <= 8192);
		// Arrays.copyOf pads with zero bytes up to 8192, standing for the zeroed rest of the boot
		// area.
		byte[] area = Arrays.copyOf(reg, 8192);
		File areaFile = tmp.newFile("area.tmp");
		assertTrue(FileUtils.writeAllBytes(area, areaFile.getPath()));
		RegbinFile made = new RegbinFile();
		RegbinFile fromBoot = new RegbinFile();
		assertTrue(made.load(temp.getPath()));
		assertTrue(fromBoot.load(areaFile.getPath()));
		assertEquals(made.getName(), fromBoot.getName());
		// items includes delay and attributes, so the padded copy must give the same items in
		// full, not just the same addresses.
		assertEquals(items(made), items(fromBoot));
	}

	@Test
	public void makeV120RegBin() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP,
				tmp.newFolder("install"));
		// Two outputs in the same group, GPIO5_1 and GPIO5_2, are chosen to check how their
		// direction and data items combine.
		TemplateFixture.Choices choices = template.choices("demoB").ddr("DDRCapacity", "1GByte").startup("nand")
				.mac("MAC0", "RGMII", "1a", 2, 6).pinFunction("fp_pin_mux_drv", "fp_ioshare_1", "GPIO5_2")
				.gpioOutput("GPIO5_1+fp_pin_mux_drv+fp_ioshare_0", GpioLevel.High)
				.gpioOutput("GPIO5_2+fp_pin_mux_drv+fp_ioshare_1", GpioLevel.High);
		File bin = new File(tmp.getRoot(), choices.tableName + ".bin");

		// Besides the bin, this writes <table name>.config, checked next.
		assertTrue(choices.generator(".reg").createV120RegBin(bin.getPath(), template.data, bin.getName()).isOK());

		File config = new File(tmp.getRoot(), choices.tableName + ".config");
		// The config's ConfigName entry holds the config file's own name.
		assertEquals(choices.tableName + ".config", new TextReader(config.getPath()).getValue("ConfigName", "ConfigName"));
		BinFile file = new BinFile();
		assertTrue(file.parseBin(FileUtils.readAllBytes(bin.getPath())));
		// The stored bin name is trimmed before comparing, since the header field may hold
		// padding.
		assertEquals(bin.getName(), file.getHead().getBinName().trim());
		List<String> items = binItems(file);
		// mddrc_ddr4 with 1GByte, CPUFreq 1200MHz, demoB_ddrphy; mddrc_ddr3 and demoA_ddrphy left out
		assertTrue(items.containsAll(Arrays.asList("NORMAL f8a38060=232", "NORMAL f8a38050=5", "NORMAL f8a22000=13000000",
				"NORMAL f8a3c028=c44", "NORMAL f8a200c0=0", "NORMAL f8a200c4=1a", "NORMAL f8a200c8=2", "NORMAL f8a200cc=6")));
		// Each string is used as the failure message, so a failure shows which left-out choice
		// showed up.
		for (String absent : new String[] { "NORMAL f8a38060=142", "NORMAL f8a38060=222", "NORMAL f8a38050=1",
				"NORMAL f8a3c028=c40", "NORMAL f8a200c0=1" }) {
			assertFalse(absent, items.contains(absent));
		}
		// the pin mux: the nand sheet's module with demoB's nand functions, then pin_mux_drv
		String nandClock = Integer.toHexString(
				TemplateFixture.pin(choices.original, "pin_mux_drv_nand", "ioshare_0", "NAND_CLE").getPinMuxValue());
		assertTrue(items.contains("NAND f8a21000=" + nandClock));
		assertTrue(items.contains("NORMAL f8a21030=" + Integer.toHexString(
				TemplateFixture.pin(choices.original, "pin_mux_drv", "ioshare_12", "IR_IN").getPinMuxValue())));
		// the two output GPIOs of the NORMAL group (GPIO5 at 0xF8004000): each direction and data item once
		List<String> gpioItems = new ArrayList<String>();
		// Keeps only the NORMAL items in the GPIO5 range and sorts them, so the check does not
		// depend on write order.
		for (String item : items) {
			if (item.startsWith("NORMAL f8004")) {
				gpioItems.add(item);
			}
		}
		Collections.sort(gpioItems);
		// Data offsets are 4 << 1 = 0x008 and 4 << 2 = 0x010. The direction register 0xF8004400
		// appears twice because each output writes its own item there.
		assertEquals(Arrays.asList("NORMAL f8004008=1", "NORMAL f8004010=1", "NORMAL f8004400=1", "NORMAL f8004400=1"),
				gpioItems);

		// saved without a dot in a folder with one: the .config goes beside the bin
		File plain = new File(tmp.newFolder("x.bin.d"), "plain");
		assertTrue(choices.generator(".reg").createV120RegBin(plain.getPath(), template.data, bin.getName()).isOK());
		assertTrue(new File(plain.getPath() + ".config").exists());
	}

	/**
	 * Replace Fastboot (v120): the table list's rows hold createBinData's tables (MultiperTableComposite),
	 * which the listener saves and copies into the image's slots; Import From Fastboot parses a slot
	 * of the table length with its zero tail.
	 */
	@Test
	public void replaceFastbootV120TableIsTheMadeBin() throws Exception {
		TemplateFixture template = TemplateFixture.load(TemplateFixture.V120_TEMPLATE, TemplateFixture.V120_CHIP,
				tmp.newFolder("install"));
		TemplateFixture.Choices choices = template.choices("demoA").ddr("DDRCapacity", "512MByte");
		File bin = new File(tmp.getRoot(), choices.tableName + ".bin");
		assertTrue(choices.generator(".reg").createV120RegBin(bin.getPath(), template.data, bin.getName()).isOK());

		// createBinData builds the table in memory with the given name, the table the Replace
		// Fastboot listener saves.
		BinFile table = choices.generator(".reg").createBinData(bin.getName());
		File saved = new File(tmp.getRoot(), "out.bin.Single");
		assertTrue(table.saveBin(saved.getPath()));

		// Padding to 0x1000 with zeros stands for a boot image slot of the table length with its
		// zero tail.
		byte[] slot = Arrays.copyOf(FileUtils.readAllBytes(saved.getPath()), 0x1000);
		BinFile fromBoot = new BinFile();
		BinFile made = new BinFile();
		assertTrue(fromBoot.parseBin(slot));
		assertTrue(made.parseBin(FileUtils.readAllBytes(bin.getPath())));
		assertEquals(bin.getName(), fromBoot.getHead().getBinName().trim());
		assertEquals(binItems(made), binItems(fromBoot));
		// The 512MByte row's value, the same 0x132 the old template gives in makeRegBin.
		assertTrue(binItems(fromBoot).contains("NORMAL f8a38060=132"));
	}

	// ---------------------------------------------------------------- readers' views

	static List<Integer> values(RegbinFile file, int address) {
		List<Integer> values = new ArrayList<Integer>();
		for (RegBinItem item : file.getItems()) {
			if (item.getAddress() == address) {
				values.add(item.getValue());
			}
		}
		return values;
	}

	private static List<String> names(List<PinDemuxRegisterInfo> pins) {
		List<String> names = new ArrayList<String>();
		for (PinDemuxRegisterInfo pin : pins) {
			names.add(pin.getPinMuxRegName());
		}
		return names;
	}

	/**
	 * occurrence is decremented only when the address matches, so 0 picks the first match and 1
	 * the second. Read attributes are used when the item is readable, otherwise write attributes.
	 * Gives null when there is no such occurrence.
	 */
	private static String attributes(RegbinFile file, int address, int occurrence) {
		for (RegBinItem item : file.getItems()) {
			if (item.getAddress() == address && occurrence-- == 0) {
				RegAccess access = item.canAccess(RegAccess.READ) ? RegAccess.READ : RegAccess.WRITE;
				return (access == RegAccess.READ ? "read" : "write") + " width " + item.getBitWidth(access) + " start "
						+ item.getStartBit(access) + " boot " + item.isWaitEnabled(access) + " standby "
						+ item.isRequired(access) + " delay " + item.getDelay();
			}
		}
		return null;
	}

	private static List<String> items(RegbinFile file) {
		List<String> items = new ArrayList<String>();
		for (RegBinItem item : file.getItems()) {
			// Address, value and attributes as hex, with the delay in decimal between them,
			// separated by '/'.
			items.add(Integer.toHexString(item.getAddress()) + "=" + Integer.toHexString(item.getValue()) + "/"
					+ item.getDelay() + "/" + Integer.toHexString(item.getAttributes()));
		}
		return items;
	}

	private static List<String> blocks(CfgBinData file) {
		List<String> blocks = new ArrayList<String>();
		for (int i = 0; i < file.getModuleCount(); i++) {
			RegBlock block = file.getModule(i);
			StringBuilder text = new StringBuilder(block.getType() + " " + Integer.toHexString(block.getBaseAddr()) + ":");
			for (RegItem item : block.getItems()) {
				text.append(' ').append(Integer.toHexString(item.getAddress())).append('=')
						.append(Integer.toHexString(item.getValue()));
				// A zero delay is left out, which is why the expected text shows "294=0" for
				// ddr_poweron but "294=0/20" for ddr_wakeup.
				if (item.getDelay() != 0) {
					text.append('/').append(item.getDelay());
				}
			}
			blocks.add(text.toString());
		}
		return blocks;
	}

	/** Every item as "<module type> <absolute address>=<value>", in file order. */
	static List<String> binItems(BinFile file) {
		List<String> items = new ArrayList<String>();
		for (BinModule module : file.getModules()) {
			for (BinTable table : module.getTables()) {
				for (BinItem item : table.getItems()) {
					// The absolute address is the table address plus the item offset, so items
					// from different tables can be compared directly.
					items.add(module.getModuleHead().getModuleType() + " "
							+ Integer.toHexString(table.getTableAddress() + item.getOffsetAddress()) + "="
							+ Integer.toHexString(item.getValue()));
				}
			}
		}
		return items;
	}

	/** Rows from..to-1 as their non-empty cells joined with "|"; an empty row gives "". */
	private static List<String> rows(Sheet sheet, int from, int to) {
		// DataFormatter gives each cell's text as shown in the sheet, so hex strings and numbers
		// compare as written.
		DataFormatter formatter = new DataFormatter();
		List<String> rows = new ArrayList<String>();
		for (int r = from; r < to; r++) {
			Row row = sheet.getRow(r);
			if (row == null) {
				rows.add("");
				continue;
			}
			List<String> cells = new ArrayList<String>();
			// getLastCellNum is one past the last cell index, or -1 when the row has no cells, in
			// which case the joined text is "". A null cell in between is formatted as empty text,
			// so its separators stay.
			for (int c = 0; c < row.getLastCellNum(); c++) {
				cells.add(formatter.formatCellValue(row.getCell(c)));
			}
			rows.add(String.join("|", cells));
		}
		return rows;
	}
}
