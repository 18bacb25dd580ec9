/*
 * Runs the fastboot, config and table-list jobs end to end through a PanelFixture panel, pressing
 * its real buttons. Each test checks both the recorded dialogs and the bytes written into a
 * temporary folder. Tables are first made with Make Reg.bin, then spliced into synthetic boot
 * images whose v120 header comes from bootImage and header. A reopened panel reads them back.
 * FileChoices answers native GTK file dialogs from a display timer, using paths queued by choose
 * before each press; answer and replace queue button presses for SWT dialogs through the fixture.
 * GlobleInfo's need-save flag is static and is cleared before most presses, so no save question
 * gets in the way.
 */
package com.selnelor.hiregbin.ui;

import static com.selnelor.hiregbin.ui.PanelFixture.column;
import static com.selnelor.hiregbin.ui.PanelFixture.find;
import static com.selnelor.hiregbin.ui.PanelFixture.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.GlobleInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Issues 5 and 6, the jobs that live in the widgets: Replace Fastboot (old and v120), the
 * overwrite question, Import From Fastboot (old and v120), Import Config, the v120 table list
 * and the save question before an import. Everything goes through the panel's real buttons; the
 * native file dialogs they open are answered by {@link FileChoices}.
 */
public class FastbootAndTablesTest {

	private static final String OLD_CHIP = "Hi3716MV310";
	private static final String V120_CHIP = "Hi3798CV200";
	/** v120 boot header: multi-table flag, table start address and table length (little-endian ints). */
	private static final int FLAG = 0x2FE0, START = 0x2FE4, LENGTH = 0x2FE8;
	/**
	 * Slot k starts at TABLE_START + (k - 1) * TABLE_LENGTH, so slot 3 is at 0x3000 + 2 * 0x800 =
	 * 0x4000 and slot 6 ends at 0x6000. Every synthetic image is BOOT_SIZE = 0x7000 bytes.
	 */
	private static final int SINGLE = 0x480, TABLE_START = 0x3000, TABLE_LENGTH = 0x800, BOOT_SIZE = 0x7000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PanelFixture fixture;
	private FileChoices files;

	@Before
	public void setUp() throws Exception {
		fixture = new PanelFixture(tmp.newFolder("install"));
		// Starts the file-dialog timer on the fixture's display; it only fires while that display
		// dispatches events.
		files = new FileChoices(fixture.display);
	}

	@After
	public void tearDown() {
		// Stopped before the display is disposed, so a pending tick returns without rearming.
		files.stop();
		fixture.dispose();
	}

	// ------------------------------------------------------------------ old format

	/**
	 * Replace Fastboot (old): the chosen image is copied to {@code <name>.new.bin} with the made
	 * reg.bin at 0x40 and zeros to 0x40 + 8191; every other byte is the input's.
	 */
	@Test
	public void oldReplaceFastbootSplicesTheRegBinAt0x40() throws Exception {
		openOld();
		File reg = makeRegBin("made.reg");
		// 9000 bytes is more than 0x40 + 8192 = 8256, so there are bytes after the spliced area to
		// compare.
		File boot = write("fastboot.bin", pattern(9000, 3));

		// Answers the file dialog that Replace Fastboot opens to pick the image.
		files.choose(boot);
		PanelFixture.press(AbstractBaseComposite.getBtnReplaceFastboot());
		assertEquals(Messages.Message_HiRegBin + "\n" + Messages.Message_ReplaceFastboot_Success + "[fastboot.new.bin]",
				fixture.lastDialog());

		byte[] in = Files.readAllBytes(boot.toPath());
		byte[] out = Files.readAllBytes(new File(tmp.getRoot(), "fastboot.new.bin").toPath());
		byte[] made = Files.readAllBytes(reg.toPath());
		// The made bin must fit the 8192-byte area, or the zero-tail check below would not hold.
		assertTrue(made.length > 0 && made.length < 8192);
		assertEquals(in.length, out.length);
		assertArrayEquals(Arrays.copyOf(in, 0x40), Arrays.copyOf(out, 0x40));
		// the reg.bin made again by Replace differs from the one made before only in its make time
		// (bytes 72 to 90, after the 64-byte header and the sub version)
		byte[] spliced = Arrays.copyOfRange(out, 0x40, 0x40 + made.length);
		// The fill's end index 91 is exclusive, so bytes 72 to 90 are blanked in both copies.
		Arrays.fill(made, 72, 91, (byte) 0);
		Arrays.fill(spliced, 72, 91, (byte) 0);
		assertArrayEquals(made, spliced);
		assertArrayEquals(new byte[8192 - made.length], Arrays.copyOfRange(out, 0x40 + made.length, 0x40 + 8192));
		// From 8256 to the end, 744 bytes, the output equals the input.
		assertArrayEquals(Arrays.copyOfRange(in, 0x40 + 8192, in.length), Arrays.copyOfRange(out, 0x40 + 8192, out.length));
	}

	/**
	 * Make Reg.bin onto an existing file asks first; No, or closing the question, leaves the file
	 * as it was.
	 */
	@Test
	public void savingOverAnExistingFileAsksAndNoOrClosingWritesNothing() throws Exception {
		openOld();
		File existing = write("existing.reg", new byte[] { 1, 2, 3 });

		// Button 1 of the overwrite question is No. It is queued before the press so it is waiting
		// when the question opens.
		answer(MessageDialog.class, 1);
		files.choose(existing);
		PanelFixture.press(AbstractBaseComposite.getBtnMakeRegBin());
		assertEquals(Messages.Message_HiRegBin + "\n"
				+ NLS.bind(Messages.Composite_msg_file_exists_already_whether_to_overwrite_it, existing.getAbsolutePath()),
				fixture.lastDialog());
		// Still the three original bytes, so the file was neither written nor truncated.
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(existing.toPath()));

		// no answer queued: the fixture closes the question with its close box
		files.choose(existing);
		PanelFixture.press(AbstractBaseComposite.getBtnMakeRegBin());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(existing.toPath()));
	}

	/**
	 * Import From Fastboot (old): the reg.bin at 0x40 of an image that Replace Fastboot made with
	 * demoB, 1GByte and MAC RMII at PHY 1a brings those choices back into the tabs.
	 */
	@Test
	public void oldImportFromFastbootBringsTheChoicesBack() throws Exception {
		openOld();
		fixture.importDemo("demoB");
		BaseSettingComposite base = fixture.panel.getBaseSettingComposite();
		PanelFixture.choose(base.getComboDdrParamList().get(0), "1GByte");
		PanelFixture.choose(base.getComboMacList().get(0), "RMII");
		base.getTextPhyAddressList().get(0).setText("1a");
		// No CA, so the round trip can also be checked on the radio.
		PanelFixture.press(base.getBtnNoCA());
		// The table name is read after all the choices, because it follows them.
		String tableName = fixture.panel.getLabCustomDemoName().getText();
		File boot = write("fastboot.bin", pattern(9000, 5));
		files.choose(boot);
		PanelFixture.press(AbstractBaseComposite.getBtnReplaceFastboot());

		// A new panel built from the template drops these choices, so anything shown afterwards
		// must come from the image.
		base = reopen(OLD_CHIP, PanelFixture.OLD_TEMPLATE).getBaseSettingComposite();
		files.choose(new File(tmp.getRoot(), "fastboot.new.bin"));
		// Cleared so the import asks no save question first.
		GlobleInfo.setNeedSave(false);
		PanelFixture.press(fixture.panel.btnImportFastbootBin);
		assertEquals(tableName, fixture.panel.getLabCustomDemoName().getText());
		assertEquals("1GByte", base.getComboDdrParamList().get(0).getText());
		assertEquals("RMII", base.getComboMacList().get(0).getText());
		assertEquals("1a", base.getTextPhyAddressList().get(0).getText());
		assertTrue(base.getBtnNoCA().getSelection());
	}

	// ------------------------------------------------------------------ v120

	/**
	 * Import From Fastboot (v120), flag 1: the table list shows the tables found (Single at 0x480,
	 * table 1 in the first slot, the other slots empty), selects table 1 and imports it into the
	 * tabs: demoB with 1GByte and MAC0 RGMII at PHY 1a.
	 */
	@Test
	public void v120ImportFromFastbootFillsTheTableListAndImportsTheActiveTable() throws Exception {
		openV120();
		File[] bins = makeV120Bins();
		// Flag 1, with bins[1] as Single and bins[0] in slot 1.
		File image = write("boot.bin", bootImage(1, bins[1], bins[0]));

		PanelComposite panel = reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		importBoot(image);
		Table tables = panel.multiperTableComposite.getViewer().getTable();
		// Column 2 holds table names: Single first, then the six slots, where the five empty ones
		// show empty text.
		assertEquals(Arrays.asList(name(bins[1]), name(bins[0]), "", "", "", "", ""), column(tables, 2));
		// Row 1, table 1, is selected, and bins[0]'s choices (1GByte, RGMII, 1a) fill the tabs.
		assertEquals(1, tables.getSelectionIndex());
		assertChoices(name(bins[0]), "1GByte", "RGMII", "1a");
	}

	/**
	 * Replace Fastboot (v120) after an import and a Load into table 3: the dialog's output image is
	 * the input image with Single at 0x480, table 1 and table 3 at start + (k - 1) * length, the
	 * empty tables zeroed, and every other byte as in the input.
	 */
	@Test
	public void v120ReplaceFastbootWritesEachListedTableAtItsPlace() throws Exception {
		openV120();
		File[] bins = makeV120Bins();
		File image = write("boot.bin", bootImage(1, bins[1], bins[0]));
		PanelComposite panel = reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		importBoot(image);
		// Slot 3 now holds the plain demo table as well.
		load(3, bins[1]);

		// The input keeps only the 12 header bytes from 0x2FE0 (flag, start, length) and fills
		// every other byte with non-zero noise. So a byte that Replace rewrites or zeroes shows
		// up, and a byte it leaves alone keeps its noise.
		byte[] in = bootImage(1, null, null);
		byte[] noise = pattern(BOOT_SIZE, 7);
		for (int i = 0; i < in.length; i++) {
			in[i] = i >= FLAG && i < FLAG + 12 ? in[i] : noise[i];
		}
		File input = write("input.bin", in);
		File output = new File(tmp.getRoot(), "output.bin");
		GlobleInfo.setNeedSave(false);
		replace(panel, input, output);
		assertEquals(Messages.Message_HiRegBin + "\n" + Messages.Message_ReplaceFastboot_Success + "[" + output.getPath() + "]",
				fixture.lastDialog());

		// place copies only the bin's bytes, so the rest of Single and of slots 1 and 3 stays as
		// input noise in the expectation.
		byte[] expected = in.clone();
		place(expected, SINGLE, bins[1]);
		place(expected, TABLE_START, bins[0]);
		place(expected, TABLE_START + 2 * TABLE_LENGTH, bins[1]);
		// Empty slots are zeroed whole: slot 4, for example, from 0x3000 + 3 * 0x800 = 0x4800 up
		// to 0x5000.
		for (int k : new int[] { 2, 4, 5, 6 }) {
			Arrays.fill(expected, TABLE_START + (k - 1) * TABLE_LENGTH, TABLE_START + k * TABLE_LENGTH, (byte) 0);
		}
		assertArrayEquals(withoutMakeTimes(expected), withoutMakeTimes(Files.readAllBytes(output.toPath())));
	}

	/** Header fields out of range give their messages, and no output image is written. */
	@Test
	public void v120ReplaceFastbootRefusesAHeaderOutOfRange() throws Exception {
		openV120();
		File[] bins = makeV120Bins();
		PanelComposite panel = reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		importBoot(write("boot.bin", bootImage(1, bins[1], bins[0])));
		File output = new File(tmp.getRoot(), "output.bin");
		GlobleInfo.setNeedSave(false);

		// A table length of 0 fails the length check.
		File noLength = write("no-length.bin", header(bootImage(1, null, null), TABLE_START, 0));
		replace(panel, noLength, output);
		assertEquals(Messages.Message_Error + "\n" + NLS.bind(Messages.GetBootFormLength_Failed, noLength.getName()),
				fixture.lastDialog());
		// A start of BOOT_SIZE + 1 = 0x7001 lies past the end of the 0x7000-byte image.
		File startOutside = write("start-outside.bin", header(bootImage(1, null, null), BOOT_SIZE + 1, TABLE_LENGTH));
		replace(panel, startOutside, output);
		assertEquals(Messages.Message_Error + "\n" + NLS.bind(Messages.GetBootFormStartAddr_Failed, startOutside.getName()),
				fixture.lastDialog());
		// Neither failure created the output file.
		assertFalse(output.exists());
	}

	/** A v120 template without a table list: Replace Fastboot says so and writes no output image. */
	@Test
	public void v120ReplaceFastbootWithoutATableListReportsTheFailure() throws Exception {
		// One changed cell in the main sheet leaves the copy without a table list.
		File template = PanelFixture.copyTemplate(PanelFixture.V120_TEMPLATE,
				new File(tmp.getRoot(), "Hi3798CV200_demo_v120.xlsx"), new String[] { "main", "39", "1", "0" });
		fixture.open(V120_CHIP, template);
		fixture.importDemo("demoB");
		File output = new File(tmp.getRoot(), "output.bin");
		GlobleInfo.setNeedSave(false);

		replace(fixture.panel, write("input.bin", bootImage(1, null, null)), output);
		assertEquals(Messages.Message_Error + "\n" + Messages.PanelComposite_Not_Found_Multiper_In_MainTemp,
				fixture.lastDialog());
		assertFalse(output.exists());
	}

	/**
	 * Import Config of the .config that Make Reg.bin wrote with non-default choices brings them
	 * back: table name, DDR capacity, the MAC row, startup, pin function, GPIO direction and level.
	 */
	@Test
	public void importConfigBringsTheChoicesBack() throws Exception {
		openV120();
		BaseSettingComposite base = fixture.panel.getBaseSettingComposite();
		PanelFixture.choose(base.getComboDdrParamList().get(0), "1GByte");
		PanelFixture.choose(base.getComboMacList().get(0), "RGMII");
		base.getTextPhyAddressList().get(0).setText("1a");
		PanelFixture.choose(base.getComboGpioBitsNumList().get(0), "2");
		PinDemuxComposite pins = fixture.panel.getPinDemuxComposite();
		PanelFixture.choose(pins.getComboStartup(), "nand");
		TableViewer registers = pins.getRegisterTableViewer();
		// The register edit comes first; the GPIO rows for direction and level are then found by
		// the name GPIO5_6.
		edit(registers, row(registers.getTable(), "ioshare_12"), "Function", "GPIO5_6");
		TableViewer gpios = pins.getGpioTableViewer();
		edit(gpios, row(gpios.getTable(), "GPIO5_6"), "direction", Messages.PinDemuxDirectionOutput);
		edit(gpios, row(gpios.getTable(), "GPIO5_6"), "level", Messages.PinDemuxLevelHigh);
		String tableName = fixture.panel.getLabCustomDemoName().getText();
		// Make Reg.bin also writes changed.config next to changed.bin; that config is imported
		// below.
		File bin = makeRegBin("changed.bin");

		reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		// demoA is imported first, so the tabs hold other values before the config comes in.
		fixture.importDemo("demoA");
		files.choose(new File(tmp.getRoot(), "changed.config"));
		GlobleInfo.setNeedSave(false);
		PanelFixture.press(fixture.panel.btnImportConfig);
		// Pending events run before the flag is read, so a late change to it would show.
		fixture.flush();
		assertFalse(GlobleInfo.isNeedSave());
		assertTrue(bin.exists());
		// assertChoices drops everything from the last dot, so the table name is given with .bin
		// appended.
		assertChoices(tableName + ".bin", "1GByte", "RGMII", "1a");
		base = fixture.panel.getBaseSettingComposite();
		assertEquals("5 2", base.getComboGpioGroupNumList().get(0).getText() + " " + base.getComboGpioBitsNumList().get(0).getText());
		pins = fixture.panel.getPinDemuxComposite();
		assertEquals("nand", pins.getComboStartup().getText());
		assertEquals("GPIO5_6", row(pins.getRegisterTableViewer().getTable(), "ioshare_12").getText(2));
		TableItem gpio = row(pins.getGpioTableViewer().getTable(), "GPIO5_6");
		assertEquals(Messages.PinDemuxDirectionOutput + " " + Messages.PinDemuxLevelHigh, gpio.getText(1) + " " + gpio.getText(2));
	}

	/** Import Config into a fresh panel, of a .config whose name has no dot, fills the tabs. */
	@Test
	public void importConfigWithoutADotInItsNameIntoAFreshPanel() throws Exception {
		openV120();
		PanelFixture.choose(fixture.panel.getBaseSettingComposite().getComboDdrParamList().get(0), "1GByte");
		String tableName = fixture.panel.getLabCustomDemoName().getText();
		makeRegBin("plain.bin");
		File config = new File(tmp.getRoot(), "plain.config");
		// Replaces the text name.config inside the config with the bare table name.
		Files.write(config.toPath(), new String(Files.readAllBytes(config.toPath()), "UTF-8")
				.replace(tableName + ".config", tableName).getBytes("UTF-8"));

		reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		files.choose(config);
		GlobleInfo.setNeedSave(false);
		PanelFixture.press(fixture.panel.btnImportConfig);
		fixture.flush();
		// RMII and 3 are demoB's MAC0 values, kept because only the capacity was changed.
		assertChoices(tableName + ".bin", "1GByte", "RMII", "3");
	}

	/**
	 * The table list: Load of a file that is no table gives the format error; Load of a table
	 * shows its name and path; Delete asks, keeps the row when the question is closed unanswered
	 * and clears it on Yes; a double-click asks and, on OK, imports that table into the tabs. An
	 * import leaves no unsaved edits once the display has run its pending events, so the
	 * double-click asks nothing else; a real edit leaves one.
	 */
	@Test
	public void tableListLoadDeleteAndDoubleClick() throws Exception {
		openV120();
		File[] bins = makeV120Bins();
		PanelComposite panel = reopen(V120_CHIP, PanelFixture.V120_TEMPLATE);
		importBoot(write("boot.bin", bootImage(1, bins[1], bins[0])));
		assertFalse(GlobleInfo.isNeedSave());
		Table tables = panel.multiperTableComposite.getViewer().getTable();

		// Three bytes are no table: Load gives the format error and slot 3 keeps no file.
		load(3, write("notable.bin", new byte[] { 1, 2, 3 }));
		assertEquals(Messages.Message_Error + "\n" + Messages.ImportDateFileFormatError, fixture.lastDialog());
		assertNull(panel.multiperTableComposite.getMultiperTableList().get(3).getFile());
		load(3, bins[1]);
		// After a Load, column 0 shows the slot number, column 2 the file's name and column 3 its
		// full path.
		assertEquals(Arrays.asList("3", bins[1].getName(), bins[1].getAbsolutePath()),
				Arrays.asList(tables.getItem(3).getText(0), tables.getItem(3).getText(2), tables.getItem(3).getText(3)));

		select(1);
		// Button 1 in the table is Delete; button 0 is Load.
		PanelFixture.press(find(tables, Button.class).get(1));
		assertEquals(Messages.Message_HiRegBin + "\n" + Messages.MultiperTableComposite_Confirm_Delete_Form, fixture.lastDialog());
		// No answer was queued, so the question was closed unanswered and row 1 keeps its table.
		assertEquals(name(bins[0]), tables.getItem(1).getText(2));
		// 0 is Yes.
		answer(MessageDialog.class, 0);
		PanelFixture.press(find(tables, Button.class).get(1));
		assertEquals(Messages.Message_HiRegBin + "\n" + Messages.MultiperTableComposite_Confirm_Delete_Form, fixture.lastDialog());
		assertEquals(Arrays.asList("", ""), Arrays.asList(tables.getItem(1).getText(2), tables.getItem(1).getText(3)));

		select(3);
		answer(MessageDialog.class, 0);
		// A DefaultSelection event carrying the row as its item is what a double-click sends.
		Event doubleClick = new Event();
		doubleClick.item = tables.getItem(3);
		tables.notifyListeners(SWT.DefaultSelection, doubleClick);
		fixture.flush();
		assertEquals(Messages.Message_HiRegBin + "\n"
				+ NLS.bind(Messages.MultiperTableComposite_Confirm_Import_reg_file_to_composite, bins[1].getName()),
				fixture.lastDialog());
		// bins[1] is the demo as imported, so 512MByte, RMII and 3 come back.
		assertChoices(name(bins[1]), "512MByte", "RMII", "3");
		assertFalse(GlobleInfo.isNeedSave());
		PanelFixture.choose(fixture.panel.getBaseSettingComposite().getComboDdrParamList().get(0), "1GByte");
		// A choice made by hand sets the flag.
		assertTrue(GlobleInfo.isNeedSave());
	}

	/**
	 * With unsaved edits an import first asks to save them: No goes on with the import, Yes makes
	 * the Reg.bin (through its file dialog) and stops the import.
	 */
	@Test
	public void importWithUnsavedEditsAsksToSaveFirst() throws Exception {
		openV120();
		File[] bins = makeV120Bins();
		// The question ends with the name of the job, Reg.bin.
		String question = Messages.Message_Information + "\n" + Messages.AbstractBaseComposite_TipNeedSave + "Reg.bin";

		GlobleInfo.setNeedSave(true);
		// 1 answers No, so the import goes on with the queued bins[1].
		answer(MessageDialog.class, 1);
		files.choose(bins[1]);
		PanelFixture.press(fixture.panel.btnImportRegBin);
		assertTrue(fixture.dialogs.contains(question));
		assertChoices(name(bins[1]), "512MByte", "RMII", "3");

		GlobleInfo.setNeedSave(true);
		// 0 answers Yes: Make Reg.bin runs and takes the queued saved.bin.
		answer(MessageDialog.class, 0);
		File saved = new File(tmp.getRoot(), "saved.bin");
		files.choose(saved);
		// File dialogs are counted in files.answered, since the fixture's dialog list does not see
		// them.
		int fileDialogs = files.answered.size();
		PanelFixture.press(fixture.panel.btnImportRegBin);
		assertEquals(question, fixture.dialogs.get(fixture.dialogs.size() - 2));
		// Exactly one file dialog was answered, the save; the import opened none of its own.
		assertEquals(Arrays.asList(saved.getPath()), files.answered.subList(fileDialogs, files.answered.size()));
		// The saved table carries bins[1]'s header name, compared without regard to case.
		assertTrue(name(saved).equalsIgnoreCase(name(bins[1])));
		assertChoices(name(bins[1]), "512MByte", "RMII", "3");
	}

	// ------------------------------------------------------------------ helpers

	private PanelComposite openOld() throws Exception {
		fixture.open(OLD_CHIP, PanelFixture.OLD_TEMPLATE);
		fixture.importDemo("demoA");
		return fixture.panel;
	}

	private PanelComposite openV120() throws Exception {
		fixture.open(V120_CHIP, PanelFixture.V120_TEMPLATE);
		fixture.importDemo("demoB");
		return fixture.panel;
	}

	/** Loads the template again and builds a new panel, as a restart of the view does. */
	private PanelComposite reopen(String chip, File template) throws Exception {
		// The old panel is disposed before the new one is built.
		fixture.panel.dispose();
		return fixture.open(chip, template);
	}

	/** Presses Make Reg.bin and saves under the given name. */
	private File makeRegBin(String fileName) {
		File file = new File(tmp.getRoot(), fileName);
		files.choose(file);
		// Cleared so no save question comes before the file dialog.
		GlobleInfo.setNeedSave(false);
		PanelFixture.press(AbstractBaseComposite.getBtnMakeRegBin());
		// If the file is missing, the message shown is the last dialog.
		assertTrue(fixture.lastDialog(), file.exists());
		return file;
	}

	/**
	 * Two v120 tables of demoB made with Make Reg.bin: [0] with 1GByte and MAC0 RGMII at PHY 1a,
	 * [1] as the demo comes (512MByte, MAC0 RMII at PHY 3).
	 */
	private File[] makeV120Bins() {
		// plain is made before any change, so it holds the demo as imported; the changes below go
		// into changed.bin.
		File plain = makeRegBin("plain.bin");
		BaseSettingComposite base = fixture.panel.getBaseSettingComposite();
		PanelFixture.choose(base.getComboDdrParamList().get(0), "1GByte");
		PanelFixture.choose(base.getComboMacList().get(0), "RGMII");
		base.getTextPhyAddressList().get(0).setText("1a");
		// Index 0 is the changed bin, index 1 the plain one.
		return new File[] { makeRegBin("changed.bin"), plain };
	}

	/** The table name a bin carries in its header. */
	private static String name(File bin) throws Exception {
		unnamed.BinFile file = new unnamed.BinFile();
		// parseBin must accept the bytes; the name is then read from the parsed header.
		assertTrue(file.parseBin(Files.readAllBytes(bin.toPath())));
		return file.getHead().getBinName();
	}

	/** What the Base Settings tab shows: the table name (when given), capacity and the MAC0 row. */
	private void assertChoices(String tableName, String capacity, String mac, String phy) {
		BaseSettingComposite base = fixture.panel.getBaseSettingComposite();
		if (tableName != null) {
			// an import shows the DDR token in capitals (PanelComposite.refreshDemoInfoByConfig)
			assertEquals(tableName.substring(0, tableName.lastIndexOf('.')).replace("ddr4", "DDR4"),
					fixture.panel.getLabCustomDemoName().getText());
		}
		assertEquals(Arrays.asList(capacity, mac, phy), Arrays.asList(base.getComboDdrParamList().get(0).getText(),
				base.getComboMacList().get(0).getText(), base.getTextPhyAddressList().get(0).getText()));
	}

	/** Presses Import From Fastboot (v120) and chooses the image. */
	private void importBoot(File image) {
		files.choose(image);
		GlobleInfo.setNeedSave(false);
		PanelFixture.press(button(fixture.panel, Messages.PanelComposite_Import_From_Fastboot));
		// Lets the import's pending events run before the test reads the tabs.
		fixture.flush();
	}

	/** Presses Replace Fastboot (v120) and fills its dialog with the input and output images. */
	private void replace(PanelComposite panel, final File input, final File output) {
		// The answer is queued before the press, since the dialog opens inside it.
		fixture.answerNext(ReplaceRegDialog.class, new PanelFixture.DialogAnswer() {
			@Override
			public void answer(Shell dialogShell) {
				// The first Text takes the input path, the second the output path.
				List<Text> paths = find(dialogShell, Text.class);
				paths.get(0).setText(input.getPath());
				paths.get(1).setText(output.getPath());
				// Id 0 is OK in a JFace dialog.
				pressId(dialogShell, 0);
			}
		});
		PanelFixture.press(button(panel, Messages.AbstractBaseComposite_ReplaceFastboot));
		fixture.flush();
	}

	/** Selects a row of the table list as a click does. */
	private void select(int index) {
		Table table = fixture.panel.multiperTableComposite.getViewer().getTable();
		// setSelection alone sends no event, so a Selection event is fired by hand with the row as
		// its item.
		table.setSelection(index);
		Event click = new Event();
		click.item = table.getItem(index);
		table.notifyListeners(SWT.Selection, click);
		fixture.flush();
	}

	/** Selects a row and presses its Load button, choosing the file. */
	private void load(int index, File file) {
		select(index);
		files.choose(file);
		// Button 0 inside the table is Load.
		PanelFixture.press(find(fixture.panel.multiperTableComposite.getViewer().getTable(), Button.class).get(0));
		fixture.flush();
	}

	/** A v120 boot image: header (flag, table start, length), single at 0x480, table 1 in the first slot. */
	private static byte[] bootImage(int flag, File single, File table1) throws Exception {
		byte[] image = new byte[BOOT_SIZE];
		// The header is written first and the flag after it, all little-endian. With both files
		// null, the image is the header and zeros.
		header(image, TABLE_START, TABLE_LENGTH);
		ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).putInt(FLAG, flag);
		if (single != null) {
			place(image, SINGLE, single);
		}
		if (table1 != null) {
			place(image, TABLE_START, table1);
		}
		return image;
	}

	private static byte[] header(byte[] image, int start, int length) {
		// Absolute puts ignore the buffer's position, so start and length always land at 0x2FE4
		// and 0x2FE8.
		ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN).putInt(START, start).putInt(LENGTH, length);
		return image;
	}

	private static void place(byte[] image, int at, File file) throws Exception {
		byte[] bytes = Files.readAllBytes(file.toPath());
		// A table longer than a slot would run into the next slot, so the test stops here.
		assertTrue(bytes.length <= TABLE_LENGTH);
		System.arraycopy(bytes, 0, image, at, bytes.length);
	}

	/**
	 * The image with the make time of each table (bytes 12 to 31 of a table; Replace writes the
	 * tables again and stamps them anew) blanked.
	 */
	private static byte[] withoutMakeTimes(byte[] image) {
		// The caller's array is left as it was. Only Single, slot 1 and slot 3 hold tables in
		// these tests, so only their stamps are blanked.
		byte[] copy = image.clone();
		for (int at : new int[] { SINGLE, TABLE_START, TABLE_START + 2 * TABLE_LENGTH }) {
			Arrays.fill(copy, at + 12, at + 32, (byte) 0);
		}
		return copy;
	}

	private static byte[] pattern(int size, int seed) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			// The | is applied after the addition and makes every byte odd, so no byte is zero;
			// seed 3 gives 3, 11, 17 and so on.
			bytes[i] = (byte) (i * 7 + seed | 1);
		}
		return bytes;
	}

	private File write(String fileName, byte[] bytes) throws Exception {
		File file = new File(tmp.getRoot(), fileName);
		Files.write(file.toPath(), bytes);
		return file;
	}

	/** The button with the given text anywhere in the composite. */
	private static Button button(org.eclipse.swt.widgets.Composite root, String text) {
		// Searches every button below root; the first with matching text wins, and none found
		// throws.
		for (Button button : find(root, Button.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new IllegalArgumentException("no button " + text);
	}

	/** Queues the press of the button with the given id (a MessageDialog's button index) in the next dialog. */
	private void answer(Class<?> type, final int id) {
		fixture.answerNext(type, new PanelFixture.DialogAnswer() {
			@Override
			public void answer(Shell dialogShell) {
				pressId(dialogShell, id);
			}
		});
	}

	private static void pressId(Shell dialogShell, int id) {
		for (Button button : find(dialogShell, Button.class)) {
			// JFace dialogs store each button's id as its data, which is what is matched here.
			if (Integer.valueOf(id).equals(button.getData())) {
				PanelFixture.press(button);
				return;
			}
		}
		throw new IllegalArgumentException("no button " + id);
	}

	/** Edits a cell as its combo cell editor does (see PinMuxTabTest). */
	private void edit(TableViewer viewer, TableItem item, String property, String choice) {
		// The property's position among the column properties picks that column's cell editor.
		int columnIndex = Arrays.asList(viewer.getColumnProperties()).indexOf(property);
		ComboBoxCellEditor editor = (ComboBoxCellEditor) viewer.getCellEditors()[columnIndex];
		// getValue is called as the viewer does before an edit begins.
		viewer.getCellModifier().getValue(item.getData(), property);
		List<String> items = Arrays.asList(editor.getItems());
		assertTrue(choice + " offered in " + items, items.contains(choice));
		// A ComboBoxCellEditor reports its value as an Integer index, so the choice is passed as
		// its index among the editor's items.
		viewer.getCellModifier().modify(item, property, items.indexOf(choice));
		fixture.flush();
	}

	/**
	 * Answers the native file dialogs the code opens. SWT's FileDialog is a GTK file chooser, not a
	 * Shell the fixture sees, and it runs its own event loop; this timer finds the visible chooser
	 * among GTK's toplevel windows, sets the next queued path as the user's choice (for a save
	 * dialog: its folder and name), waits until the chooser reports that file and then answers
	 * Accept. With no path queued the dialog is cancelled. Uses SWT's GTK 3 bindings.
	 */
	private static final class FileChoices implements Runnable {
		/**
		 * GTK response ids: -3 is accept and -6 is cancel.
		 */
		private static final int ACCEPT = -3, CANCEL = -6;
		private final Display display;
		private final List<File> queued = new ArrayList<File>();
		/** The path each dialog was answered with, null for a cancelled one. */
		final List<String> answered = new ArrayList<String>();
		/**
		 * chooser is the window being answered, 0 when none is. lastAnswered is the last window
		 * given a response, kept so it is skipped while it closes.
		 */
		private long chooser, lastAnswered;
		private File path;
		/**
		 * ticks counts tries on the current chooser; ticksSinceAnswer counts timer runs since the
		 * last response.
		 */
		private int ticks, ticksSinceAnswer;
		private boolean stopped;

		FileChoices(Display display) {
			this.display = display;
			// run rearms the timer every 50 ms.
			display.timerExec(50, this);
		}

		/** Queues the file the next file dialog is answered with. */
		void choose(File file) {
			// Stored as absolute paths so they compare with the filename the chooser reports.
			queued.add(file.getAbsoluteFile());
		}

		void stop() {
			stopped = true;
		}

		@Override
		public void run() {
			if (stopped || display.isDisposed()) {
				// Returning without rearming ends the timer loop.
				return;
			}
			ticksSinceAnswer++;
			long list = GTK.gtk_window_list_toplevels();
			for (long item = list; item != 0; item = OS.g_list_next(item)) {
				long window = OS.g_list_data(item);
				// A window answered within the last 20 ticks, about one second, is skipped because
				// it may still be visible while closing.
				if (GTK.gtk_widget_get_visible(window) && "GtkFileChooserDialog".equals(text(OS.g_type_name(OS.G_OBJECT_TYPE(window)), false))
						&& !(window == lastAnswered && ticksSinceAnswer < 20)) {
					answer(window);
					// At most one dialog is handled per tick.
					break;
				}
			}
			// Frees the list itself; the windows in it stay.
			OS.g_list_free(list);
			display.timerExec(50, this);
		}

		private void answer(long window) {
			// A new chooser takes the next queued path, or null if the queue is empty, and
			// restarts its try count.
			if (window != chooser) {
				chooser = window;
				ticks = 0;
				path = queued.isEmpty() ? null : queued.remove(0);
			}
			// Accepts only once the chooser reports the queued path, so the code reading the
			// dialog gets that exact file.
			if (path != null && path.getPath().equals(text(GTK3.gtk_file_chooser_get_filename(window), true))) {
				respond(window, ACCEPT);
			} else if (path == null || ticks++ > 100) {
				path = null;
				respond(window, CANCEL);
			} else {
				int[] action = new int[1];
				// The chooser's action property tells a save dialog from an open dialog.
				OS.g_object_get(window, Converter.wcsToMbcs("action", true), action, 0);
				if (action[0] == GTK.GTK_FILE_CHOOSER_ACTION_SAVE) {
					// A save chooser takes a folder and a name; the folder string is allocated for
					// the call and freed after it.
					long folder = cString(path.getParent());
					GTK3.gtk_file_chooser_set_current_folder(window, folder);
					OS.g_free(folder);
					GTK.gtk_file_chooser_set_current_name(window, Converter.wcsToMbcs(path.getName(), true));
				} else {
					// An open chooser takes the full path.
					long file = cString(path.getPath());
					GTK3.gtk_file_chooser_set_filename(window, file);
					OS.g_free(file);
				}
			}
		}

		private void respond(long window, int response) {
			// The answer is recorded and chooser reset before the response signal is emitted.
			answered.add(path == null ? null : path.getPath());
			chooser = 0;
			lastAnswered = window;
			ticksSinceAnswer = 0;
			OS.g_signal_emit_by_name(window, Converter.wcsToMbcs("response", true), response);
		}

		private static long cString(String text) {
			// Copies the bytes, terminator included, into g_malloc'd memory; the caller frees it
			// with g_free.
			byte[] bytes = Converter.wcsToMbcs(text, true);
			long pointer = OS.g_malloc(bytes.length);
			C.memmove(pointer, bytes, bytes.length);
			return pointer;
		}

		private static String text(long pointer, boolean free) {
			if (pointer == 0) {
				return null;
			}
			// strlen leaves out the terminator, so only the text is copied.
			byte[] bytes = new byte[C.strlen(pointer)];
			C.memmove(bytes, pointer, bytes.length);
			// free is true only for a string the caller owns, such as the chooser's filename; the
			// type name from g_type_name is not freed.
			if (free) {
				OS.g_free(pointer);
			}
			return new String(Converter.mbcsToWcs(bytes));
		}
	}
}
