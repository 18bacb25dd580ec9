/*
 * Drives the panel through PanelFixture with the old-format example on chip Hi3716MV310 and the
 * v120 example on Hi3798CV200, then reads back what the widgets show. Each test opens a panel for
 * a chip and template, often imports a demo through the fixture, and then checks buttons, tabs,
 * combo items, table columns and the strings returned for the register-detail dialogs. The fixture
 * is built fresh over a temporary install folder before every test and disposed after it. Static
 * helpers at the end turn widget trees into plain string lists so the asserts can compare them
 * whole.
 */
package com.selnelor.hiregbin.ui;

import static com.selnelor.hiregbin.ui.PanelFixture.button;
import static com.selnelor.hiregbin.ui.PanelFixture.column;
import static com.selnelor.hiregbin.ui.PanelFixture.find;
import static com.selnelor.hiregbin.ui.PanelFixture.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ExcelData;

/**
 * Issue 4: a template is loaded and the panel built from it; Import Demo fills it; Register
 * Details shows the demo's sheets.
 */
public class TemplatePanelTest {

	/**
	 * A new temporary folder for every test, removed by JUnit afterwards, so templates copied or
	 * written in one test never reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Built again by setUp for every test; every test goes through it to open panels, answer
	 * dialogs and import demos.
	 */
	private PanelFixture fixture;

	@Before
	public void setUp() throws Exception {
		// The fixture is rooted in an "install" subfolder of the test's own temporary folder.
		fixture = new PanelFixture(tmp.newFolder("install"));
	}

	@After
	public void tearDown() {
		// JUnit runs @After methods even when a test fails, so the fixture is disposed after every
		// test.
		fixture.dispose();
	}

	/**
	 * Chip Hi3716MV310 with the old example: the panel of the old format, and after a demo the
	 * choices the template offers.
	 */
	@Test
	public void oldExampleBuildsThePanelWithTheTemplateChoices() throws Exception {
		// The chip name goes in with the template, and the panel that comes back is the one all
		// later asserts in this test read.
		PanelComposite panel = fixture.open("Hi3716MV310", PanelFixture.OLD_TEMPLATE);

		// The first Text control found in the panel holds the full path of the loaded template.
		assertEquals(PanelFixture.OLD_TEMPLATE.getPath(), find(panel, Text.class).get(0).getText());
		// Only Button children are listed, in their order in the row, so the old format offers
		// exactly these four imports.
		assertEquals(Arrays.asList(Messages.PanelComposite_DemoSettingImport, Messages.PanelComposite_Import_From_RegBin,
				Messages.PanelComposite_Import_From_CfgBin, Messages.PanelComposite_Import_From_Fastboot),
				texts(panel.btnDemoImport.getParent()));
		// The make buttons are reached through a static getter, not through the panel, so the row
		// is found from the parent of that shared button.
		assertEquals(Arrays.asList(Messages.AbstractBaseComposite_MakeRegBin, Messages.AbstractBaseComposite_MakeCfgBin,
				Messages.AbstractBaseComposite_ReplaceFastboot, Messages.AbstractBaseComposite_ExportExcel),
				texts(AbstractBaseComposite.getBtnMakeRegBin().getParent()));
		// The old format has only the base and pin-reuse tabs.
		assertEquals(Arrays.asList(Messages.PanelComposite_BaseSetting, Messages.PanelComposite_PinReuseSetting),
				tabTexts(panel));
		BaseSettingComposite base = panel.getBaseSettingComposite();
		assertNotNull(base.getBtnCA());
		assertNotNull(base.getTextDdrType());
		// In the old format the DDR type is a plain text field, so the combo getter returns null
		// while the text getter does not.
		assertNull(base.getComboDdrType());
		// No multi-table list exists for the old format, so the field stays null.
		assertNull(panel.multiperTableComposite);

		// Final so the anonymous answer can add to it; it collects what the demo dialog offers.
		final List<String> offered = new ArrayList<String>();
		// The answer is queued before the press that opens DemoTypeSelectDialog. It copies the
		// first combo's items and closes the dialog without choosing, so this press imports
		// nothing.
		fixture.answerNext(DemoTypeSelectDialog.class, new PanelFixture.DialogAnswer() {
			@Override
			public void answer(Shell dialogShell) {
				offered.addAll(Arrays.asList(find(dialogShell, Combo.class).get(0).getItems()));
				dialogShell.close();
			}
		});
		PanelFixture.press(panel.btnDemoImport);
		// The template's two demos, in template order.
		assertEquals(Arrays.asList("demoA", "demoB"), offered);

		// The import through the fixture is what fills the DDR, MAC, GPIO and pin tables read
		// below.
		fixture.importDemo("demoA");
		// Each DDR parameter combo carries its parameter name as widget data, which is how a combo
		// is tied to its sheet column.
		assertEquals("DDRCapacity", base.getComboDdrParamList().get(0).getData());
		assertEquals(Arrays.asList("512MByte", "1GByte"), items(base.getComboDdrParamList().get(0)));
		// Row titles come from the Label placed just before each MAC combo, so a single ETH0 row
		// means the old demo has one MAC.
		assertEquals(Arrays.asList("ETH0"), labelsBefore(base.getComboMacList()));
		assertEquals(Arrays.asList("NA", "FE_PHY", "RMII"), items(base.getComboMacList().get(0)));
		assertEquals(Arrays.asList("2", "5", "Default"), items(base.getComboGpioGroupNumList().get(0)));
		PinDemuxComposite pins = panel.getPinDemuxComposite();
		assertEquals(Arrays.asList("spi", "nand"), items(pins.getComboStartup()));
		// In the old format the rows come out as ioshare_0, _1, _10, _11, _12, so they are not in
		// numeric order; fp_ioshare rows follow the plain ones.
		Table registers = pins.getRegisterTableViewer().getTable();
		assertEquals(Arrays.asList("ioshare_0", "ioshare_1", "ioshare_10", "ioshare_11", "ioshare_12", "fp_ioshare_0",
				"fp_ioshare_1"), column(registers, 0));
		assertEquals(Arrays.asList("A3", "B3", "U18", "V18", "W17", "B5", "C5"), column(registers, 1));
		assertEquals(Arrays.asList("GPIO5_6", "GPIO5_2"), column(pins.getGpioTableViewer().getTable(), 0));
	}

	/**
	 * Chip Hi3798CV200 with the v120 example: the v120 buttons, no CA group, the DDR type and
	 * CPU choices, two MAC rows, and the seven-row table list.
	 */
	@Test
	public void v120ExampleAddsItsChoicesAndTheTableList() throws Exception {
		// The v120 example on its own chip gives a different button row and a table list that the
		// old format lacks.
		PanelComposite panel = fixture.open("Hi3798CV200", PanelFixture.V120_TEMPLATE);

		assertEquals(Arrays.asList(Messages.PanelComposite_DemoSettingImport, Messages.PanelComposite_ConfigImport,
				Messages.PanelComposite_Import_From_RegBin, Messages.AbstractBaseComposite_MakeRegBin),
				texts(panel.btnDemoImport.getParent()));
		BaseSettingComposite base = panel.getBaseSettingComposite();
		assertNull(base.getBtnCA());
		// Seven rows: a "Single" row, then numbered rows 1 to 6, each with a voltage in the second
		// column.
		Table tables = panel.multiperTableComposite.getViewer().getTable();
		assertEquals(Arrays.asList("Single", "1", "2", "3", "4", "5", "6"), column(tables, 0));
		assertEquals(Arrays.asList("1.00V", "0.90V", "0.95V", "1.00V", "1.05V", "1.10V", "1.15V"), column(tables, 1));

		fixture.importDemo("demoA");
		// The demo version label shows the version carried by demoA, which differs from the
		// template's v120 format.
		assertEquals("v130", panel.getLabDemoVersion().getText());
		assertEquals(Arrays.asList("ddr3", "ddr4"), items(base.getComboDdrType()));
		// Index 1 is the CPU frequency combo, and it is shown disabled after the import.
		Combo cpu = base.getComboDdrParamList().get(1);
		assertEquals("CPUFreq", cpu.getData());
		assertEquals(Arrays.asList("1500MHz", "1200MHz"), items(cpu));
		assertFalse(cpu.getEnabled());
		// Two MAC rows here against one in the old example; the MAC1 row offers RGMII where the
		// old one offered RMII.
		assertEquals(Arrays.asList("ETH0", "ETH1"), labelsBefore(base.getComboMacList()));
		assertEquals(Arrays.asList("NA", "FE_PHY", "RGMII"), items(base.getComboMacList().get(1)));
		assertEquals(Arrays.asList("nand", "emmc"), items(panel.getPinDemuxComposite().getComboStartup()));
	}

	/**
	 * Import Demo of demoB (v120): every field of both tabs takes demoB's value, and the table name
	 * is built from them.
	 */
	@Test
	public void importDemoFillsBothTabsAndTheTableName() throws Exception {
		// demoB is imported directly, with no dialog, so every field below shows demoB's stored
		// value.
		PanelComposite panel = fixture.open("Hi3798CV200", PanelFixture.V120_TEMPLATE);
		fixture.importDemo("demoB");

		// The name joins demo, chip, DDR type, capacity, bus width and PCB layers with
		// underscores: demoB + Hi3798CV200 + ddr4 + 512MByte + 16bit + 4layers, each part matching
		// a field asserted below.
		assertEquals("demoB_Hi3798CV200_ddr4_512MByte_16bit_4layers", panel.getLabCustomDemoName().getText());
		BaseSettingComposite base = panel.getBaseSettingComposite();
		assertEquals(Arrays.asList("512MByte", "1200MHz"), Arrays.asList(base.getComboDdrParamList().get(0).getText(),
				base.getComboDdrParamList().get(1).getText()));
		assertEquals("ddr4", base.getComboDdrType().getText());
		assertEquals("16bit", base.getTextDdrBuswidth().getText());
		assertEquals("4layers", base.getTextPCBLayers().getText());
		// MAC0 RMII at PHY 3 with the template's reset GPIO; MAC1 FE_PHY at PHY 2 without one
		assertEquals("RMII", base.getComboMacList().get(0).getText());
		assertEquals("FE_PHY", base.getComboMacList().get(1).getText());
		// PHY addresses are read from the text fields in row order, MAC0 then MAC1.
		assertEquals(Arrays.asList("3", "2"), PanelFixture.texts(base.getTextPhyAddressList()));
		assertEquals("5", base.getComboGpioGroupNumList().get(0).getText());
		assertEquals("7", base.getComboGpioBitsNumList().get(0).getText());
		// The reset GPIO group and bit combos are enabled only on the row whose MAC has a reset
		// GPIO; MAC1 has none, so both of its combos are disabled.
		assertTrue(base.getComboGpioGroupNumList().get(0).getEnabled());
		assertFalse(base.getComboGpioGroupNumList().get(1).getEnabled());
		assertFalse(base.getComboGpioBitsNumList().get(1).getEnabled());

		PinDemuxComposite pins = panel.getPinDemuxComposite();
		assertEquals("emmc", pins.getComboStartup().getText());
		// rows in ioshare order (the v120 series sorts them so; fp_ioshare_N counts as N)
		assertEquals(Arrays.asList("EMMC_CLK", "GPIO5_1", "EMMC_CMD", "FP_KEY_IN", "GPIO5_3", "GPIO5_4", "IR_IN"),
				column(pins.getRegisterTableViewer().getTable(), 2));
		// The GPIO table lists only the GPIO functions, in the same order as the register rows
		// that select them.
		assertEquals(Arrays.asList("GPIO5_3", "GPIO5_4", "GPIO5_1"), column(pins.getGpioTableViewer().getTable(), 0));
	}

	/** The main sheet's reg base name must be the current chip; either example is refused otherwise. */
	@Test
	public void templateOfAnotherChipIsRefused() throws Exception {
		// The chip is switched before each load; a template whose reg base name differs from the
		// current chip gives null rather than data.
		PanelFixture.useChip("Hi3798CV200");
		assertNull(ExcelDataHelper.loadDataFromExcel(PanelFixture.OLD_TEMPLATE));
		PanelFixture.useChip("Hi3716MV310");
		assertNull(ExcelDataHelper.loadDataFromExcel(PanelFixture.V120_TEMPLATE));
	}

	/** The view reads an old-format template whose file name has no, one or two underscores. */
	@Test
	public void templateNamedWithFewUnderscoresIsRead() throws Exception {
		// Hi3716MV310 is made current first, so only the file name differs between the three
		// reads.
		PanelFixture.useChip("Hi3716MV310");
		// An anonymous subclass exposes readExcel through read(File); var keeps the anonymous
		// type, so read can be called on it.
		var view = new RegbinView() {
			ExcelData read(File file) throws Exception {
				return readExcel(file.getPath());
			}
		};
		for (String name : new String[] { "Hi3716MV310.xlsm", "Hi3716MV310_v1.xlsm", "Hi3716MV310_demo_v1.xlsm" }) {
			// Every copy gets a distinct name in the temporary root; Files.copy throws if the
			// target already exists.
			File template = new File(tmp.getRoot(), name);
			Files.copy(PanelFixture.OLD_TEMPLATE.toPath(), template.toPath());
			// The file name is the assert message, so a failure shows which underscore count was
			// not read.
			assertNotNull(name, view.read(template));
		}
	}

	/** Each Details button of a v120 demo opens one tab per sheet it names, with its base address. */
	@Test
	public void registerDetailsOpenATabPerSheet() throws Exception {
		// Register details are checked on the v120 template with demoA imported.
		PanelComposite panel = fixture.open("Hi3798CV200", PanelFixture.V120_TEMPLATE);
		fixture.importDemo("demoA");
		BaseSettingComposite base = panel.getBaseSettingComposite();

		// openDetails returns one string per opened tab, "sheet @ base: REG=value ..."; the DDR
		// button opens four sheets, and two of them share base 0xf8a22000.
		assertEquals(Arrays.asList("sys_clk @ 0xf8a22000: CPU_PLL_CFG0=0x12000000 CPU_PLL_CFG1=0x100107d CPU_PLL_LOCK=0x1",
				"mddrc_ddr3 @ 0xf8a38000: DDRC_CFG_DDRMODE=0x1 DDRC_CFG_RNKVOL=0x142 DDRC_CFG_TIMING0=0x6d6b4a28",
				"clk_ssmod @ 0xf8a22000: PERI_CRG_SSMOD=0xf13 PERI_CRG_SSMOD_EN=0x1",
				"peri_cfg @ 0xf8a20000: PERI_QOS_CFG0=0x22222222 PERI_QOS_CFG1=0x33"),
				fixture.openDetails(base.getBtnDdrRegisterInfo()));
		// This button has no getter, so it is found by its text inside the group titled Other
		// Information.
		assertEquals(Arrays.asList("demoA_ddrphy @ 0xf8a3c000: PHY_DXCCR=0xc40 PHY_PIR=0xff81 PHY_PGSR=0x1",
				"ddr_poweron @ 0xf8a38000: DDRC_CTRL_SREF=0x2 DDRC_CURR_FUNC=0x0",
				"ddr_wakeup @ 0xf8a38000: DDRC_CTRL_SREF=0x2 DDRC_IN_SREF=0x0"),
				fixture.openDetails(button(group(panel, Messages.BaseSettingComposite_Other_Information),
						Messages.BaseSettingComposite_Register_Details)));
		// The network button opens a single sheet.
		assertEquals(1, fixture.openDetails(base.getBtnNetRegsiterInfo()).size());
	}

	/**
	 * The dialog marks a value only where the panel differs from the demo: nothing on the DDR sheet
	 * of a demo as imported (demoA), then the capacity and the PHY address once they are changed.
	 */
	@Test
	public void registerDetailsMarkOnlyTheValuesThatDifferFromTheDemo() throws Exception {
		PanelComposite panel = fixture.open("Hi3798CV200", PanelFixture.V120_TEMPLATE);
		fixture.importDemo("demoA");
		BaseSettingComposite base = panel.getBaseSettingComposite();

		// The second tab (index 1) is the DDR controller sheet; just after the import no value has
		// a '*', because the panel still matches demoA.
		assertEquals("mddrc_ddr3 @ 0xf8a38000: DDRC_CFG_DDRMODE=0x1 DDRC_CFG_RNKVOL=0x142 DDRC_CFG_TIMING0=0x6d6b4a28",
				fixture.openDetails(base.getBtnDdrRegisterInfo()).get(1));

		// Choosing 512MByte changes the value derived for DDRC_CFG_RNKVOL from 0x142 to 0x132; the
		// '*' after it marks the difference from the demo.
		PanelFixture.choose(base.getComboDdrParamList().get(0), "512MByte");
		// The PHY address text "1f" comes back as ETH0_PHY_ADDR=0x1f, so the field is taken as hex
		// and also marked.
		base.getTextPhyAddressList().get(0).setText("1f");
		assertEquals("mddrc_ddr3 @ 0xf8a38000: DDRC_CFG_DDRMODE=0x1 DDRC_CFG_RNKVOL=0x132* DDRC_CFG_TIMING0=0x6d6b4a28",
				fixture.openDetails(base.getBtnDdrRegisterInfo()).get(1));
		assertTrue(fixture.openDetails(base.getBtnNetRegsiterInfo()).get(0).contains(" ETH0_PHY_ADDR=0x1f* "));
	}

	/** The CA Details button names the sheet of the selected CA mode (old format). */
	@Test
	public void caDetailsFollowTheCaRadio() throws Exception {
		// CA details need the old format, since only it has the CA button.
		PanelComposite panel = fixture.open("Hi3716MV310", PanelFixture.OLD_TEMPLATE);
		fixture.importDemo("demoA");
		BaseSettingComposite base = panel.getBaseSettingComposite();

		// With the CA radio not selected, the button opens the no-CA sheet.
		assertEquals(Arrays.asList("sysctrl_noCA @ 0xf8000000: SC_CTRL=0x210 SC_SYSRES=0x0 SC_LOCKEN=0x1"),
				fixture.openDetails(base.getBtnCARegisterInfo()));
		// Pressing the CA radio switches to the CA sheet at the same base address, where SC_CTRL
		// and the second register differ.
		PanelFixture.press(base.getBtnCA());
		assertEquals(Arrays.asList("sysctrl_CA @ 0xf8000000: SC_CTRL=0x211 SC_CA_CFG=0x3 SC_LOCKEN=0x1"),
				fixture.openDetails(base.getBtnCARegisterInfo()));
	}

	// ------------------------------------------------------------------ helpers

	private static List<String> texts(Composite parent) {
		// Only Button children are kept, in child order; labels and other controls in the row are
		// skipped.
		List<String> texts = new ArrayList<String>();
		for (Control child : parent.getChildren()) {
			if (child instanceof Button) {
				texts.add(((Button) child).getText());
			}
		}
		return texts;
	}

	/**
	 * Tab titles in the order the tab folder holds them.
	 */
	private static List<String> tabTexts(PanelComposite panel) {
		List<String> texts = new ArrayList<String>();
		for (TabItem item : panel.getTabFolder().getItems()) {
			texts.add(item.getText());
		}
		return texts;
	}

	private static List<String> items(Combo combo) {
		// Combo items in display order, as a List so they compare with Arrays.asList.
		return Arrays.asList(combo.getItems());
	}

	/** The text of the label just before each control, as a row title. */
	private static List<String> labelsBefore(List<? extends Control> controls) {
		// Each control must have a Label as its immediately preceding sibling: a control that
		// comes first in its parent gives index -1 and throws, and any other kind of sibling
		// causes a ClassCastException.
		List<String> texts = new ArrayList<String>();
		for (Control control : controls) {
			Control[] siblings = control.getParent().getChildren();
			int index = Arrays.asList(siblings).indexOf(control);
			texts.add(((Label) siblings[index - 1]).getText());
		}
		return texts;
	}
}
