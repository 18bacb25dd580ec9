/*
 * Drives the Base Settings tab of a real panel that PanelFixture builds on a fresh install folder,
 * then reads widget text and enabled state back to check how the DDR, MAC, CA and network fields
 * react. Each test opens a chip with a template, imports a demo and works on the
 * BaseSettingComposite that this import leaves. Some tests first copy a template with single cells
 * overwritten. The helpers row, buttons and sheets fold widget state into one string or list, so
 * each expectation fits in one assertEquals.
 */
package com.selnelor.hiregbin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issue 7, Base Settings tab: the table name follows the DDR choices, the MAC row follows its
 * mode, the CA radios set the make buttons, invalid network values stop a Make, and a v135
 * template offers its DDR PHY channels.
 */
public class BaseSettingsTabTest {

	/**
	 * A new folder for each test, deleted afterwards; it holds the install folder and any copied
	 * templates.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PanelFixture fixture;

	@Before
	public void setUp() throws Exception {
		// Every test builds its own fixture on its own install folder, so no panel from an earlier
		// test is reused.
		fixture = new PanelFixture(tmp.newFolder("install"));
	}

	@After
	public void tearDown() {
		// Runs after a failed test too, so the fixture is disposed before the next test builds
		// one.
		fixture.dispose();
	}

	/**
	 * The composite is fetched only after the import, so callers see the state the demo left.
	 */
	private BaseSettingComposite open(String chip, File template, String demo) throws Exception {
		fixture.open(chip, template);
		fixture.importDemo(demo);
		return fixture.panel.getBaseSettingComposite();
	}

	@Test
	public void anotherDdrCapacityOrDdrTypeRenamesTheTable() throws Exception {
		BaseSettingComposite base = open("Hi3798CV200", PanelFixture.V120_TEMPLATE, "demoA");
		// The name joins demo, chip, DDR type, capacity, width and layers with underscores; demoA
		// on this chip starts with ddr3, 1GByte, 32bit and 2layers.
		assertEquals("demoA_Hi3798CV200_ddr3_1GByte_32bit_2layers", fixture.panel.getLabCustomDemoName().getText());

		// Only the capacity part of the name changes, from 1GByte to 512MByte.
		PanelFixture.choose(base.getComboDdrParamList().get(0), "512MByte");
		assertEquals("demoA_Hi3798CV200_ddr3_512MByte_32bit_2layers", fixture.panel.getLabCustomDemoName().getText());
		// the DDR type combo is built disabled and nothing enables it; its listener is fired as a
		// selection would
		PanelFixture.choose(base.getComboDdrType(), "ddr4");
		assertEquals("demoA_Hi3798CV200_ddr4_512MByte_32bit_2layers", fixture.panel.getLabCustomDemoName().getText());
	}

	/**
	 * MAC mode NA turns the row off, showing NA and Default; another mode turns it on again, and
	 * FE_PHY leaves only the GPIO fields off. The demo's own NA row (demoA's MAC1) comes in off.
	 */
	@Test
	public void macModeNaDisablesThePhyAndGpioFieldsShowingNaAndDefault() throws Exception {
		BaseSettingComposite base = open("Hi3798CV200", PanelFixture.V120_TEMPLATE, "demoA");
		assertEquals("NA Default Default off off off", row(base, 1));

		// MAC0 of demoA starts at PHY 1, GPIO group 5 and bit 7, with all three fields on.
		assertEquals("1 5 7 on on on", row(base, 0));
		PanelFixture.choose(base.getComboMacList().get(0), "NA");
		// NA replaces the values as well as turning the fields off: 1 5 7 becomes NA Default
		// Default.
		assertEquals("NA Default Default off off off", row(base, 0));
		PanelFixture.choose(base.getComboMacList().get(0), "RMII");
		// Turning the row on again does not bring back 1 5 7; the placeholders stay while the
		// fields turn on.
		assertEquals("NA Default Default on on on", row(base, 0));
		PanelFixture.choose(base.getComboMacList().get(1), "FE_PHY");
		assertEquals("NA Default Default on off off", row(base, 1));
	}

	@Test
	public void caAndNoCaSwitchWhichOfMakeCfgBinAndReplaceFastbootIsEnabled() throws Exception {
		// demoA comes in as a no-CA demo, so the no-CA state is shown first.
		BaseSettingComposite base = open("Hi3716MV310", PanelFixture.OLD_TEMPLATE, "demoA");
		assertEquals("noCA: regbin on, cfgbin off, replace on", buttons(base));

		PanelFixture.press(base.getBtnCA());
		// CA turns Make Cfg.bin on and Replace Fastboot off; Make Reg.bin stays on in both modes.
		assertEquals("CA: regbin on, cfgbin on, replace off", buttons(base));
		PanelFixture.press(base.getBtnNoCA());
		assertEquals("noCA: regbin on, cfgbin off, replace on", buttons(base));

		// a CA demo comes in with the CA buttons
		fixture.importDemo("demoB");
		// base is not fetched again: the import updates the radios of the same composite.
		assertEquals("CA: regbin on, cfgbin on, replace off", buttons(base));
	}

	/**
	 * A demo whose DDR capacity the template's registers lack comes in with no capacity chosen;
	 * the import finishes and the CA radios still set the buttons.
	 */
	@Test
	public void aDemoCapacityTheRegistersLackLeavesNoneChosenAndTheCaRadiosStillWork() throws Exception {
		// copyTemplate writes a copy under the given name with each listed cell changed; each
		// array names a sheet, two cell coordinates and the new text. This one change leaves
		// demoA's capacity out of the template's registers.
		File template = PanelFixture.copyTemplate(PanelFixture.OLD_TEMPLATE,
				new File(tmp.getRoot(), "Hi3716MV310_demo_board_v1.xlsm"), new String[] { "main", "29", "9", "2GByte" });
		BaseSettingComposite base = open("Hi3716MV310", template, "demoA");
		// -1 is SWT's index for no selection.
		assertEquals(-1, base.getComboDdrParamList().get(0).getSelectionIndex());
		// The DDR Details button stays enabled even though no capacity is chosen.
		assertTrue(base.getBtnDdrRegisterInfo().getEnabled());

		PanelFixture.press(base.getBtnCA());
		assertEquals("CA: regbin on, cfgbin on, replace off", buttons(base));
	}

	/**
	 * A PHY address that is empty or not hex fails the check with the validity message, and Make
	 * Reg.bin stops at that message, before its file dialog, so nothing is written.
	 */
	@Test
	public void aPhyAddressThatIsNotHexGivesTheValidityMessageAndMakesNothing() throws Exception {
		BaseSettingComposite base = open("Hi3798CV200", PanelFixture.V120_TEMPLATE, "demoA");
		Text phy = base.getTextPhyAddressList().get(0);
		// demoA's own values pass first, so each failure below comes from the one edited field.
		assertTrue(fixture.panel.checkAllValidValue());

		// The g is not a hex digit.
		phy.setText("1g");
		assertFalse(fixture.panel.checkAllValidValue());
		// Dialogs are recorded as the title, a newline, then the message.
		String notHex = Messages.Message_Warning + "\n"
				+ NLS.bind(Messages.ValidityCheck_Must_Hex_Number, Messages.BaseSettingComposite_Phy_Address);
		assertEquals(notHex, fixture.lastDialog());
		// Exactly one new dialog, the same warning, shows that Make Reg.bin ran the check itself
		// and stopped there.
		int dialogs = fixture.dialogs.size();
		PanelFixture.press(AbstractBaseComposite.getBtnMakeRegBin());
		assertEquals(dialogs + 1, fixture.dialogs.size());
		assertEquals(notHex, fixture.lastDialog());

		// An empty field gives the address message rather than the hex one, so emptiness is
		// checked on its own.
		phy.setText("");
		assertFalse(fixture.panel.checkAllValidValue());
		assertEquals(Messages.Message_Warning + "\n"
				+ NLS.bind(Messages.ValidityCheck_Address, Messages.BaseSettingComposite_Phy_Address), fixture.lastDialog());
	}

	/** The hex range check refuses a bare prefix and eight digits past the int range. */
	@Test
	public void hexRangeCheckRefusesABarePrefixAndEightDigitsPastTheIntRange() throws Exception {
		fixture.open("Hi3798CV200", PanelFixture.V120_TEMPLATE);
		// A field outside the panel calls checkHexTextValue directly, with bounds given by the
		// test.
		Text field = new Text(fixture.shell, SWT.BORDER);
		field.setText("0x1f");
		// 0x1f is 31, the upper bound itself, so the bound is inclusive.
		assertTrue(fixture.panel.checkHexTextValue(field, 0, 0x1f));
		field.setText("0x");
		assertFalse(fixture.panel.checkHexTextValue(field, 0, 0x1f));
		// 0x80000000 is 2147483648, one past Integer.MAX_VALUE, so even eight valid hex digits
		// fail.
		field.setText("80000000");
		assertFalse(fixture.panel.checkHexTextValue(field, 0, Integer.MAX_VALUE));
	}

	/**
	 * The GPIO group combo offers the template's groups; one above 255 (a template may name
	 * GPIO300) fails the range check. The bit combo offers only 0 to 7 and Default, so its range
	 * check cannot fail from the panel.
	 */
	@Test
	public void aGpioGroupOutOfRangeGivesTheValidityMessage() throws Exception {
		File template = PanelFixture.copyTemplate(PanelFixture.V120_TEMPLATE,
				new File(tmp.getRoot(), "Hi3798CV200_demo_v120.xlsx"), new String[] { "main", "36", "0", "GPIO300" });
		BaseSettingComposite base = open("Hi3798CV200", template, "demoA");
		Combo group = base.getComboGpioGroupNumList().get(0);
		// The numeric groups come first and Default last.
		assertEquals(Arrays.asList("300", "5", "Default"), Arrays.asList(group.getItems()));

		PanelFixture.choose(group, "300");
		assertFalse(fixture.panel.checkAllValidValue());
		// The message is built from pieces: the field name, the range text, 0, the To text and
		// 255!, giving the limits 0 to 255.
		assertEquals(Messages.Message_Warning + "\n" + Messages.BaseSettingComposite_GPIO_Group_Number
				+ Messages.ValidityCheck_EnterIntNumbers_Range + "0 " + Messages.ValidityCheck_EnterIntNumbers_To + " 255!",
				fixture.lastDialog());
		assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "Default"),
				Arrays.asList(base.getComboGpioBitsNumList().get(0).getItems()));
	}

	/**
	 * A v135 template (the v120 example with xls version v135 and two DDR PHY channels): the DDR
	 * PHY choice shows with the demo's channel, and its Details opens that channel's sheets.
	 */
	@Test
	public void v135TemplateShowsTheDdrPhyChoiceAndItsDetailsOpenTheChannelSheets() throws Exception {
		File template = PanelFixture.copyTemplate(PanelFixture.V120_TEMPLATE,
				new File(tmp.getRoot(), "Hi3798CV200_demo_v135.xlsx"), new String[] { "main", "1", "2", "v135" },
				new String[] { "main", "20", "1", "2" }, new String[] { "main", "22", "0", "PHY_Channel_ddr3" },
				new String[] { "main", "23", "0", "PHY_Channel_ddr4" }, new String[] { "main", "23", "1", "1" },
				new String[] { "main", "23", "2", "mddrc_ddr4" }, new String[] { "main", "51", "7", "PHY_Channel_ddr3" },
				new String[] { "main", "52", "7", "PHY_Channel_ddr4" });
		BaseSettingComposite base = open("Hi3798CV200", template, "demoA");
		Combo phy = base.getComboDdrPhy();
		// The two channels come from the changed cells, in the order shown.
		assertEquals(Arrays.asList("PHY_Channel_ddr3", "PHY_Channel_ddr4"), Arrays.asList(phy.getItems()));
		// demoA selects the first channel.
		assertEquals("PHY_Channel_ddr3", phy.getText());
		// With this template the pin mux tab builds no GPIO table viewer.
		assertNull(fixture.panel.getPinDemuxComposite().getGpioTableViewer());

		// Details opens the selected channel's mddrc sheet plus peri_cfg; changing the channel
		// swaps only the mddrc sheet.
		assertEquals(Arrays.asList("mddrc_ddr3", "peri_cfg"), sheets(base));
		PanelFixture.choose(phy, "PHY_Channel_ddr4");
		assertEquals(Arrays.asList("mddrc_ddr4", "peri_cfg"), sheets(base));
	}

	// ------------------------------------------------------------------ helpers

	/** PHY address, GPIO group and bit of a MAC row, then whether each is enabled. */
	private static String row(BaseSettingComposite base, int index) {
		// The three lists share one index per MAC row, so the same index picks the same row in
		// each.
		Text phy = base.getTextPhyAddressList().get(index);
		Combo group = base.getComboGpioGroupNumList().get(index);
		Combo bit = base.getComboGpioBitsNumList().get(index);
		// Values first, then states: for example "1 5 7 on on on" for demoA's MAC0.
		return phy.getText() + " " + group.getText() + " " + bit.getText() + " " + onOff(phy.getEnabled()) + " "
				+ onOff(group.getEnabled()) + " " + onOff(bit.getEnabled());
	}

	private static String buttons(BaseSettingComposite base) {
		// CA or noCA comes from the CA radio; the three make buttons come from
		// AbstractBaseComposite's static getters. For example: "noCA: regbin on, cfgbin off,
		// replace on".
		return (base.getBtnCA().getSelection() ? "CA" : "noCA") + ": regbin "
				+ onOff(AbstractBaseComposite.getBtnMakeRegBin().getEnabled()) + ", cfgbin "
				+ onOff(AbstractBaseComposite.getBtnMakeCfgBin().getEnabled()) + ", replace "
				+ onOff(AbstractBaseComposite.getBtnReplaceFastboot().getEnabled());
	}

	private static String onOff(boolean on) {
		return on ? "on" : "off";
	}

	/** The sheet names of the tabs the DDR Details button opens. */
	private List<String> sheets(BaseSettingComposite base) {
		List<String> names = new ArrayList<String>();
		for (String tab : fixture.openDetails(base.getBtnDdrRegisterInfo())) {
			// A tab title starts with the sheet name and a space, and only the text before the
			// first space is kept; a title without a space would throw here.
			names.add(tab.substring(0, tab.indexOf(' ')));
		}
		return names;
	}
}
