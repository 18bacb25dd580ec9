/*
 * Tests the Pin Mux tab with chip Hi3716MV310 and demoA imported: switching startups, editing
 * register functions, keeping the GPIO table in step with GPIO functions, and the GPIO check run
 * before a Make. Each test gets a fresh fixture with its own temporary install folder. Cells are
 * edited through the viewers' cell modifiers, the way the combo editors would edit them. Results
 * are read from table columns and from the dialog texts the fixture records; dialogs left without
 * an answer are closed, so messages are checked through lastDialog.
 */
package com.selnelor.hiregbin.ui;

import static com.selnelor.hiregbin.ui.PanelFixture.column;
import static com.selnelor.hiregbin.ui.PanelFixture.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.Messages;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.GpioData;
import unnamed.GpioDirection;
import unnamed.GpioLevel;

/**
 * Issue 7, Pin Mux tab, on the old example with demoA (startup nand): startups, functions, the
 * GPIO table and its check before a Make.
 */
public class PinMuxTabTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PanelFixture fixture;
	private File install;

	@Before
	public void setUp() throws Exception {
		install = tmp.newFolder("install");
		fixture = new PanelFixture(install);
	}

	@After
	public void tearDown() {
		// Disposing stops the watcher and frees the shell, so neither carries over into the next
		// test.
		fixture.dispose();
	}

	private PinDemuxComposite open(File template) throws Exception {
		// Sets the chip flags, loads the template and builds the panel; importDemo then answers
		// the demo dialog with demoA.
		fixture.open("Hi3716MV310", template);
		fixture.importDemo("demoA");
		return fixture.panel.getPinDemuxComposite();
	}

	@Test
	public void switchingTheStartupShowsItsRegisters() throws Exception {
		PinDemuxComposite pins = open(PanelFixture.OLD_TEMPLATE);
		Table registers = pins.getRegisterTableViewer().getTable();
		// Column 2 holds each register's function; this is the list under the startup demoA
		// imports.
		assertEquals(Arrays.asList("NAND_CLE", "NAND_ALE", "UART0_RXD", "UART0_TXD", "GPIO5_6", "FP_LED_CLK", "GPIO5_2"),
				column(registers, 2));

		PanelFixture.choose(pins.getComboStartup(), "spi");
		// Only the first two functions change with the startup; the rest are the same under spi.
		assertEquals(Arrays.asList("SFC_CLK", "SFC_CSN", "UART0_RXD", "UART0_TXD", "GPIO5_6", "FP_LED_CLK", "GPIO5_2"),
				column(registers, 2));
	}

	/** A function chosen under one startup is still there after switching away and back. */
	@Test
	public void editsOfAStartupSurviveSwitchingAwayAndBack() throws Exception {
		PinDemuxComposite pins = open(PanelFixture.OLD_TEMPLATE);
		TableViewer registers = pins.getRegisterTableViewer();
		// Rows are found by column 0, the register name.
		edit(registers, row(registers.getTable(), "ioshare_0"), "Function", "GPIO2_0");

		PanelFixture.choose(pins.getComboStartup(), "spi");
		assertEquals("SFC_CLK", row(registers.getTable(), "ioshare_0").getText(2));
		// Under spi, ioshare_0 shows SFC_CLK, so GPIO2_0 is not in the GPIO table.
		assertEquals(Arrays.asList("GPIO5_6", "GPIO5_2"), column(pins.getGpioTableViewer().getTable(), 0));

		PanelFixture.choose(pins.getComboStartup(), "nand");
		assertEquals("GPIO2_0", row(registers.getTable(), "ioshare_0").getText(2));
		// Switching back restores both the edited function and its GPIO row.
		assertEquals(Arrays.asList("GPIO2_0", "GPIO5_6", "GPIO5_2"), column(pins.getGpioTableViewer().getTable(), 0));
	}

	/**
	 * A GPIO function adds its GPIO to the table; changing back removes it, also from what a Make
	 * is handed (the generators drive every output GPIO of the pin mux parameter).
	 */
	@Test
	public void aGpioFunctionAddsItsGpioAndChangingBackRemovesIt() throws Exception {
		PinDemuxComposite pins = open(PanelFixture.OLD_TEMPLATE);
		TableViewer registers = pins.getRegisterTableViewer();
		TableViewer gpios = pins.getGpioTableViewer();

		edit(registers, row(registers.getTable(), "ioshare_10"), "Function", "GPIO5_3");
		assertEquals("GPIO5_3", row(registers.getTable(), "ioshare_10").getText(2));
		assertEquals(Arrays.asList("GPIO5_6", "GPIO5_2", "GPIO5_3"), column(gpios.getTable(), 0));
		// Set to output before it is switched back, so the loop below checks that its output does
		// not survive the removal.
		edit(gpios, row(gpios.getTable(), "GPIO5_3"), "direction", Messages.PinDemuxDirectionOutput);

		edit(registers, row(registers.getTable(), "ioshare_10"), "Function", "UART0_RXD");
		assertEquals("UART0_RXD", row(registers.getTable(), "ioshare_10").getText(2));
		assertEquals(Arrays.asList("GPIO5_6", "GPIO5_2"), column(gpios.getTable(), 0));
		// Any GPIO left as output would fail here, so this also shows GPIO5_3 is gone from the
		// parameter map.
		for (GpioData gpio : fixture.panel.getPinDemuxParam().getGpioMap().values()) {
			assertEquals(gpio.getGpioName(), GpioDirection.Input, gpio.getGpioDirection());
		}
	}

	/**
	 * A template where ioshare_11 can also take UART0_RXD (which demoA gives ioshare_10): choosing
	 * it is refused with its message, and nothing changes.
	 */
	@Test
	public void aFunctionAnotherRegisterUsesIsRefused() throws Exception {
		// Zero-based edits: ioshare_11 can now take UART0_RXD, and GPIO5_4 is written where the
		// assertion below expects ioshare_11 to keep it.
		File shared = PanelFixture.copyTemplate(PanelFixture.OLD_TEMPLATE,
				new File(tmp.getRoot(), "Hi3716MV310_demo_shared_v1.xlsm"),
				new String[] { "pin_mux_drv", "11", "2", "UART0_RXD" }, new String[] { "pin_mux_drv", "10", "14", "GPIO5_4" });
		PinDemuxComposite pins = open(shared);
		TableViewer registers = pins.getRegisterTableViewer();
		List<String> gpiosBefore = column(pins.getGpioTableViewer().getTable(), 0);

		edit(registers, row(registers.getTable(), "ioshare_11"), "Function", "UART0_RXD");
		// The error names the function and the register that already has it; no answer is queued,
		// so the fixture closes the dialog.
		assertEquals(Messages.Message_Error + "\n" + NLS.bind(Messages.PinDemuxComposite_SelectFunctionValue, "UART0_RXD", "ioshare_10"),
				fixture.lastDialog());
		assertEquals("GPIO5_4", row(registers.getTable(), "ioshare_11").getText(2));
		assertEquals(gpiosBefore, column(pins.getGpioTableViewer().getTable(), 0));
	}

	@Test
	public void anOutputGpioTakesLowOrHighAndAnInputTakesNa() throws Exception {
		PinDemuxComposite pins = open(PanelFixture.OLD_TEMPLATE);
		TableViewer gpios = pins.getGpioTableViewer();
		// An input GPIO offers only NA as its level.
		assertEquals(Arrays.asList(Messages.PinDemuxLevelNa), offered(gpios, row(gpios.getTable(), "GPIO5_6"), "level"));

		edit(gpios, row(gpios.getTable(), "GPIO5_6"), "direction", Messages.PinDemuxDirectionOutput);
		// Switching to output sets the level to Low.
		assertEquals(Arrays.asList("GPIO5_6", Messages.PinDemuxDirectionOutput, Messages.PinDemuxLevelLow),
				rowTexts(row(gpios.getTable(), "GPIO5_6")));
		assertEquals(Arrays.asList(Messages.PinDemuxLevelLow, Messages.PinDemuxLevelHigh),
				offered(gpios, row(gpios.getTable(), "GPIO5_6"), "level"));
		edit(gpios, row(gpios.getTable(), "GPIO5_6"), "level", Messages.PinDemuxLevelHigh);
		assertEquals(Messages.PinDemuxLevelHigh, row(gpios.getTable(), "GPIO5_6").getText(2));

		edit(gpios, row(gpios.getTable(), "GPIO5_6"), "direction", Messages.PinDemuxDirectionInput);
		// Switching back to input resets the level to NA.
		assertEquals(Arrays.asList("GPIO5_6", Messages.PinDemuxDirectionInput, Messages.PinDemuxLevelNa),
				rowTexts(row(gpios.getTable(), "GPIO5_6")));
		assertEquals(Arrays.asList(Messages.PinDemuxLevelNa), offered(gpios, row(gpios.getTable(), "GPIO5_6"), "level"));
	}

	/**
	 * A GPIO whose level does not fit its direction (the table's editors never leave one so, but an
	 * imported file can): the check fails with the GPIO message, and Make Reg.bin stops there,
	 * before its file dialog, writing nothing. Both mismatches are refused; a fitting pair passes.
	 */
	@Test
	public void makeWithAGpioLevelNotFittingItsDirectionShowsTheGpioMessageAndWritesNothing() throws Exception {
		PinDemuxComposite pins = open(PanelFixture.OLD_TEMPLATE);
		// The row's data is the GpioData itself, changed directly below to get a pair the editors
		// never produce.
		GpioData gpio = (GpioData) row(pins.getGpioTableViewer().getTable(), "GPIO5_6").getData();
		// The demo as imported passes the check.
		assertTrue(fixture.panel.checkAllValidValue());

		gpio.setGpioDirection(GpioDirection.Output);
		gpio.setGpioLevel(GpioLevel.NA);
		assertFalse(fixture.panel.checkAllValidValue());
		String message = Messages.Message_Warning + "\n" + NLS.bind(Messages.PinDemuxComposite_GpioValue, "GPIO5_6", GpioLevel.NA);
		assertEquals(message, fixture.lastDialog());
		int dialogs = fixture.dialogs.size();
		// A native file dialog is not a JFace Window, so the watcher could not close it; exactly
		// one more dialog, with the same warning, shows the Make stopped at the check.
		PanelFixture.press(AbstractBaseComposite.getBtnMakeRegBin());
		assertEquals(dialogs + 1, fixture.dialogs.size());
		assertEquals(message, fixture.lastDialog());

		gpio.setGpioDirection(GpioDirection.Input);
		// The opposite mismatch: an input with a high level.
		gpio.setGpioLevel(GpioLevel.High);
		assertFalse(fixture.panel.checkAllValidValue());
		assertEquals(Messages.Message_Warning + "\n" + NLS.bind(Messages.PinDemuxComposite_GpioValue, "GPIO5_6", GpioLevel.High),
				fixture.lastDialog());
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Edits a cell as its combo cell editor does: the modifier gives the row's value (which also
	 * fills the editor's items for that row), then takes the index of the item chosen.
	 */
	private void edit(TableViewer viewer, TableItem item, String property, String choice) {
		// Asks for the items first, so they are this row's, and fails if the choice is not among
		// them.
		List<String> items = offered(viewer, item, property);
		assertTrue(choice + " offered in " + items, items.contains(choice));
		// The index is passed because a ComboBoxCellEditor's value is the index of its item.
		viewer.getCellModifier().modify(item, property, items.indexOf(choice));
		// Runs the refreshes and events the change queued before the caller reads the tables.
		fixture.flush();
	}

	/** The items the cell's editor offers for that row. */
	private static List<String> offered(TableViewer viewer, TableItem item, String property) {
		ICellModifier modifier = viewer.getCellModifier();
		// Cell editors are in column order, so the property's position gives its editor.
		int columnIndex = Arrays.asList(viewer.getColumnProperties()).indexOf(property);
		ComboBoxCellEditor editor = (ComboBoxCellEditor) viewer.getCellEditors()[columnIndex];
		// Return value unused; called only so the editor holds this row's items.
		modifier.getValue(item.getData(), property);
		return Arrays.asList(editor.getItems());
	}

	private static List<String> rowTexts(TableItem item) {
		// Column 0 is the GPIO name, column 1 its direction and column 2 its level.
		return Arrays.asList(item.getText(0), item.getText(1), item.getText(2));
	}
}
