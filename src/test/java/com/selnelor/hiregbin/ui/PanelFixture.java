/*
 * Lets a test drive the real PanelComposite in a live SWT shell by repeating the start-up the view
 * performs: chip flags first, then the template load into the ExcelDataHelper statics, then the
 * panel build. The constructor points the install path property at the given folder, installs the
 * host objects, opens the shell and starts a display timer that scans for new dialog shells every
 * 20 ms. A test queues answers with answerNext before the action that opens a dialog. The timer
 * matches each new dialog to the first queued answer of its class, records its text in dialogs,
 * and then runs that answer or closes the dialog. Dialogs run nested event loops, so the action
 * returns only after the timer has handled them, and lastDialog can be read right after press or
 * flush.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Activator;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.HiToolUtils;
import com.selnelor.hiregbin.views.RegbinView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.internal.Workbench;

import unnamed.ExcelData;
import unnamed.PreferenceHelper;
import unnamed.RegBinGenerator;
import unnamed.RegbinConfig;

/**
 * Does what the program does before and around the panel, so a test can drive the panel like a
 * user: sets the chip as RegbinView does, loads a template as RegbinView.loadTempExcel does, and
 * builds PanelComposite in a real shell. Dialogs the code opens (they block) are answered by a
 * watcher that polls the display from inside their event loops.
 */
public class PanelFixture {

	/**
	 * The paths are relative, so they resolve against the working directory and tests must run
	 * from the project root.
	 */
	public static final File OLD_TEMPLATE = new File("examples/Hi3716MV310_demo_board_v1.xlsm");
	public static final File V120_TEMPLATE = new File("examples/Hi3798CV200_demo_v120.xlsx");

	/** Answers one dialog shell; the shell is open and its dialog is in its event loop. */
	public interface DialogAnswer {
		void answer(Shell dialogShell);
	}

	public final Display display;
	public final Shell shell;
	/**
	 * Null until open is called; importDemo and openDetails dereference it.
	 */
	public PanelComposite panel;
	/** One entry per dialog answered: its title, then its label texts, joined by newlines. */
	public final List<String> dialogs = new ArrayList<String>();
	/**
	 * Answers for the next dialogs, each for a dialog class, used in order; a dialog without one is
	 * recorded and closed.
	 */
	private final List<Class<?>> answerTypes = new ArrayList<Class<?>>();
	/**
	 * Kept in step with answerTypes: index i of both lists is one queued answer, so both are added
	 * and removed at the same index.
	 */
	private final List<DialogAnswer> answers = new ArrayList<DialogAnswer>();
	/**
	 * Shells already handled, so a dialog still open on a later 20 ms tick is not recorded or
	 * answered a second time.
	 */
	private final List<Shell> answered = new ArrayList<Shell>();
	/**
	 * Cleared by dispose; the timer checks it on each tick and then stops rescheduling itself.
	 */
	private boolean watching;

	public PanelFixture(File installFolder) {
		// Set before the host and panel exist, so anything built later that reads this property
		// sees the test's temporary folder.
		System.setProperty(HiToolUtils.INSTALL_PATH_PROPERTY, installFolder.getAbsolutePath());
		installHost();
		// getDefault creates the display on first use on this thread, which makes the test thread
		// the UI thread for every widget below.
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setSize(1300, 950);
		shell.open();
		// Clears the global unsaved-changes flag, which an earlier test may have left set.
		GlobleInfo.setNeedSave(false);
		startWatching();
	}

	/**
	 * The plug-in runs inside the workbench. Building the panel needs two things of it: the
	 * plug-in's preference store (the template path, read through Activator.getDefault()) and the
	 * help system (PanelComposite sets a help id). Outside OSGi neither exists, so the activator
	 * gets an in-memory store and PlatformUI gets an unstarted Workbench object whose help system
	 * only records the id on the control.
	 */
	private static void installHost() {
		try {
			// Replaced only when absent, so a real activator is kept, and later fixtures in the
			// same JVM reuse the one installed by the first.
			if (Activator.getDefault() == null) {
				// The static field is set by reflection; the anonymous subclass returns one
				// PreferenceStore for the whole run.
				Field plugin = Activator.class.getDeclaredField("plugin");
				plugin.setAccessible(true);
				plugin.set(null, new Activator() {
					// A PreferenceStore with no file keeps its values only in memory, so
					// preference writes caused by a test, such as the template path, are never
					// stored on disk.
					private final IPreferenceStore store = new PreferenceStore();

					@Override
					public IPreferenceStore getPreferenceStore() {
						return store;
					}
				});
			}
			if (Workbench.getInstance() == null) {
				// allocateInstance creates a Workbench without running any constructor, so none of
				// its start-up happens and its fields keep default values; the static instance
				// field is then set so Workbench.getInstance returns this object.
				Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
				unsafeField.setAccessible(true);
				Object unsafe = unsafeField.get(null);
				Object workbench = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
						Workbench.class);
				Field instance = Workbench.class.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, workbench);
			}
		} catch (Exception e) {
			// Any reflection failure, such as a renamed field or a JVM without sun.misc.Unsafe,
			// aborts building the fixture.
			throw new IllegalStateException("cannot stand in for the workbench", e);
		}
	}

	/**
	 * Sets the current chip and the series flags the way RegbinView.deviceChanged(Chip) computes
	 * them from the chip name.
	 */
	public static void useChip(String chip) {
		RegbinView.setCurrentChip(chip);
		// Unlike the flags below, this one is a case-sensitive substring test, so "Hi3716MV330_CA"
		// also sets it; the others need the whole name, ignoring case.
		RegbinView.setHi3716MV330Series(chip.contains("Hi3716MV330"));
		RegbinView.setHi3716MV310Series(oneOf(chip, "Hi3716MV310", "Hi3716MV310_CA", "Hi3716MV320", "Hi3716MV330",
				"Hi3716MV330_CA", "Hi3110EV500_CA", "Hi3110EV500"));
		RegbinView.setHi3716MV410Series(oneOf(chip, "Hi3716MV410", "Hi3716MV410_CA", "Hi3716MV420", "Hi3716MV420_CA"));
		RegbinView.setHi3798CV200Series(oneOf(chip, "Hi3798CV200", "Hi3751V620", "Hi3751V551", "Hi3751V553"));
		// Hi3751V551 and Hi3751V553 set both this flag and the Hi3798CV200 flag above.
		RegbinView.setHi3716V550Series(oneOf(chip, "Hi3751V551", "Hi3751V553"));
		RegbinView.setHi3798MV200Series(oneOf(chip, "Hi3798MV200"));
	}

	/**
	 * True when chip equals one of the names, ignoring case; with no names it is false.
	 */
	private static boolean oneOf(String chip, String... names) {
		for (String name : names) {
			if (name.equalsIgnoreCase(chip)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads a template as RegbinView.loadTempExcel does (without its progress dialog and thread):
	 * the data, its parsed form for the panel and for the demos, the saved path, and the second
	 * copy for imports. Returns null, with nothing set, when the template is refused.
	 */
	public static ExcelData loadTemplate(File file) throws Exception {
		ExcelData excelData = ExcelDataHelper.loadDataFromExcel(file);
		// A null result means the helper refused the workbook; returning before any setter leaves
		// the previous global data in place.
		if (excelData == null) {
			return null;
		}
		RegbinConfig parsedMainData = ExcelDataHelper.toParsedMainDataNew(excelData);
		ExcelDataHelper.setExcelData(excelData);
		ExcelDataHelper.setParsedMainData(parsedMainData);
		// The same parsed object is stored as both the main data and the demo data.
		ExcelDataHelper.setDemoParsedMainData(parsedMainData);
		PreferenceHelper.TempFileSettings.setTempFilePath(file.getPath());
		// Reads the file a second time rather than passing excelData, so the import copy comes
		// from its own load.
		ExcelDataHelper.setExcelDataforImport(ExcelDataHelper.loadDataFromExcel(file));
		RegbinView.setLoadImportExcelDataSuccess(true);
		return excelData;
	}

	/** Sets the chip, loads the template and builds the panel, as the view does at its start. */
	public PanelComposite open(String chip, File template) throws Exception {
		useChip(chip);
		if (loadTemplate(template) == null) {
			throw new IllegalStateException("template refused: " + template);
		}
		panel = new PanelComposite(shell, new RegBinGenerator(null));
		// Lays out every descendant so widget sizes exist before tests read them; flush then runs
		// the events queued during construction.
		shell.layout(true, true);
		flush();
		return panel;
	}

	/**
	 * Presses Import Demo and, in the demo dialog that opens, chooses the demo and presses OK.
	 */
	public void importDemo(final String demo) {
		// Queued before the press because the dialog blocks inside press; with no answer queued,
		// the watcher would just close it, which acts as Cancel.
		answerNext(DemoTypeSelectDialog.class, new DialogAnswer() {
			@Override
			public void answer(Shell dialogShell) {
				Combo combo = find(dialogShell, Combo.class).get(0);
				// indexOf gives -1 for an unknown demo, and SWT's Combo.select ignores
				// out-of-range indices, so the combo then keeps its earlier selection.
				combo.select(combo.indexOf(demo));
				// JFace dialogs store each button's id as the button's data, which is how
				// buttonWithId finds OK.
				press(buttonWithId(dialogShell, IDialogConstants.OK_ID));
			}
		});
		press(panel.btnDemoImport);
		flush();
	}

	/**
	 * Presses a Register Details button and reads the dialog that opens, one line per tab:
	 * "sheet @ base address: REGISTER=value ..." with a '*' after each value marked as differing
	 * from the demo's. The dialog is then closed.
	 */
	public List<String> openDetails(Button details) {
		final List<String> tabs = new ArrayList<String>();
		answerNext(RegisterInfoDialog.class, new DialogAnswer() {
			@Override
			public void answer(Shell dialogShell) {
				// Yellow in a value cell is read as the mark for a value that differs from the
				// demo's.
				Color marked = display.getSystemColor(SWT.COLOR_YELLOW);
				for (TabItem tab : find(dialogShell, TabFolder.class).get(0).getItems()) {
					Composite page = (Composite) tab.getControl();
					StringBuilder line = new StringBuilder(tab.getText());
					// The first Text on each page is read as the base address.
					line.append(" @ ").append(find(page, Text.class).get(0).getText()).append(':');
					for (TableItem item : find(page, Table.class).get(0).getItems()) {
						// Column 0 is the register name and column 2 its value, so each item adds
						// " NAME=VALUE", plus '*' when marked.
						line.append(' ').append(item.getText(0)).append('=').append(item.getText(2));
						if (marked.equals(item.getBackground(2))) {
							line.append('*');
						}
					}
					tabs.add(line.toString());
				}
				// Closing the shell ends the dialog's event loop, so the press below returns.
				dialogShell.close();
			}
		});
		press(details);
		flush();
		// The watcher filled tabs during press, so the list is complete here; it stays empty if no
		// such dialog opened.
		return tabs;
	}

	/** Queues an answer for the next dialog of the given class that opens. */
	public void answerNext(Class<?> dialogType, DialogAnswer answer) {
		// An answer that is never used stays queued and will answer the next dialog of that class,
		// even one from a later action.
		answerTypes.add(dialogType);
		answers.add(answer);
	}

	private void startWatching() {
		watching = true;
		// timerExec fires once; the Runnable re-registers itself at its end, so it keeps running
		// every 20 ms while any loop reads events, including a dialog's nested loop.
		display.timerExec(20, new Runnable() {
			@Override
			public void run() {
				// Returning without rescheduling ends the timer chain once dispose has run or the
				// shell is gone.
				if (!watching || shell.isDisposed()) {
					return;
				}
				for (Shell open : display.getShells()) {
					// Only visible top-level shells other than the main one whose data is a JFace
					// Window count, so native dialogs such as a FileDialog are never seen here.
					if (open != shell && !open.isDisposed() && open.isVisible() && open.getData() instanceof Window
							&& !answered.contains(open)) {
						// Marked before the answer runs, because the answer may process events and
						// let this timer fire again while the dialog is still open.
						answered.add(open);
						dialogs.add(describe(open));
						int index = 0;
						// Takes the first queued answer whose class matches; with
						// [RegisterInfoDialog, DemoTypeSelectDialog] queued and a
						// DemoTypeSelectDialog opening, index 1 is used and index 0 keeps waiting.
						while (index < answerTypes.size() && !answerTypes.get(index).isInstance(open.getData())) {
							index++;
						}
						if (index == answerTypes.size()) {
							// closing the shell is the window's close box: Cancel, or -1 for a
							// message dialog, so a question counts as "no"
							open.close();
						} else {
							// Removed before the answer runs, so a dialog opened by the answer
							// gets the next matching entry.
							answerTypes.remove(index);
							answers.remove(index).answer(open);
						}
					}
				}
				// Reschedules the same Runnable; only the early return above ends the chain.
				display.timerExec(20, this);
			}
		});
	}

	/** The title and the label texts of a dialog shell. */
	private static String describe(Shell dialogShell) {
		// The title comes first, then non-empty Label texts in depth-first order, so a message
		// dialog gives "Title\nmessage", the form the tests compare.
		StringBuilder text = new StringBuilder(dialogShell.getText());
		for (Label label : find(dialogShell, Label.class)) {
			if (label.getText() != null && !label.getText().isEmpty()) {
				text.append('\n').append(label.getText());
			}
		}
		return text.toString();
	}

	/** The last dialog answered, or null. */
	public String lastDialog() {
		// Null when no dialog has been seen yet.
		return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
	}

	public void flush() {
		// readAndDispatch returns false once the queue is empty and the loop never sleeps, so only
		// work already queued runs; timers not yet due do not.
		while (display.readAndDispatch()) {
			// run what is pending
		}
	}

	public void dispose() {
		// The watcher stops first, so a tick still pending returns without touching the disposed
		// shell.
		watching = false;
		if (!shell.isDisposed()) {
			shell.dispose();
		}
		// Runs the events that disposing the shell queued.
		flush();
		// Resets the global flag again, so the next test starts with nothing marked unsaved.
		GlobleInfo.setNeedSave(false);
	}

	// ------------------------------------------------------------------ user actions

	/** Clicks a button: a push button fires Selection; a radio is selected first. */
	public static void press(Button button) {
		// Setting a radio in code does not clear its siblings, so each selected radio sibling is
		// cleared and sent Selection, as a real click would do.
		if ((button.getStyle() & SWT.RADIO) != 0) {
			for (Control sibling : button.getParent().getChildren()) {
				if (sibling instanceof Button && sibling != button && (sibling.getStyle() & SWT.RADIO) != 0
						&& ((Button) sibling).getSelection()) {
					((Button) sibling).setSelection(false);
					sibling.notifyListeners(SWT.Selection, new Event());
				}
			}
			button.setSelection(true);
		}
		// The event is sent for push and radio buttons alike; for a radio, its listeners see
		// getSelection already true.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Chooses an item of a combo by its text, as a user does. */
	public static void choose(Combo combo, String item) {
		int index = combo.indexOf(item);
		if (index < 0) {
			// The message lists the items offered, so a failing test shows what the combo holds.
			throw new IllegalArgumentException(item + " is not in " + java.util.Arrays.toString(combo.getItems()));
		}
		combo.select(index);
		// select alone fires no Selection event, so listeners are called explicitly.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	// ------------------------------------------------------------------ widget lookups

	public static <T> List<T> find(Composite root, Class<T> type) {
		// Depth-first, pre-order, root included, so get(0) is the first widget of the type in that
		// order.
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Control control, Class<T> type, List<T> found) {
		// The root itself counts when it is of the type.
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}

	/** The group with the given title. */
	public static Group group(Composite root, String title) {
		// The first group in depth-first order with a matching title wins; the match is exact and
		// case-sensitive.
		for (Group group : find(root, Group.class)) {
			if (title.equals(group.getText())) {
				return group;
			}
		}
		throw new IllegalArgumentException("no group " + title);
	}

	/** The first button with the given text directly inside the composite. */
	public static Button button(Composite parent, String text) {
		// Looks only at direct children, unlike group, which searches the whole tree.
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) {
				return (Button) child;
			}
		}
		throw new IllegalArgumentException("no button " + text);
	}

	private static Button buttonWithId(Shell dialogShell, int id) {
		for (Button button : find(dialogShell, Button.class)) {
			// Buttons whose data is null or not this Integer are skipped.
			if (Integer.valueOf(id).equals(button.getData())) {
				return button;
			}
		}
		throw new IllegalArgumentException("no button " + id);
	}

	/** The texts of one column of a table, row by row. */
	public static List<String> column(Table table, int index) {
		List<String> texts = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			texts.add(item.getText(index));
		}
		return texts;
	}

	/** The row whose first column has the given text. */
	public static TableItem row(Table table, String first) {
		for (TableItem item : table.getItems()) {
			if (first.equals(item.getText(0))) {
				return item;
			}
		}
		// The message lists the first column, so the rows present can be seen.
		throw new IllegalArgumentException("no row " + first + " in " + column(table, 0));
	}

	public static List<String> texts(List<Text> fields) {
		List<String> texts = new ArrayList<String>();
		for (Text field : fields) {
			texts.add(field.getText());
		}
		return texts;
	}

	// ------------------------------------------------------------------ templates

	/**
	 * Copies a template with POI and writes the given cells; each edit is {sheet, row, column,
	 * text}, 0-based, and creates the row or cell when missing.
	 */
	public static File copyTemplate(File template, File target, String[]... edits) throws Exception {
		// Files.copy without options fails when target exists, so target must be a new path.
		Files.copy(template.toPath(), target.toPath());
		Workbook workbook;
		try (FileInputStream in = new FileInputStream(target)) {
			workbook = WorkbookFactory.create(in);
		}
		for (String[] edit : edits) {
			// POI's getSheet returns null for an unknown name, which fails on the getRow below.
			Sheet sheet = workbook.getSheet(edit[0]);
			int rowIndex = Integer.parseInt(edit[1]);
			int columnIndex = Integer.parseInt(edit[2]);
			Row row = sheet.getRow(rowIndex) != null ? sheet.getRow(rowIndex) : sheet.createRow(rowIndex);
			Cell cell = row.getCell(columnIndex) != null ? row.getCell(columnIndex) : row.createCell(columnIndex);
			// Always writes a text value; {"pin_mux_drv", "11", "2", "UART0_RXD"} sets row 12,
			// column C as Excel numbers them.
			cell.setCellValue(edit[3]);
		}
		// Written only after the input stream is closed, overwriting the copy made above.
		try (FileOutputStream out = new FileOutputStream(target)) {
			workbook.write(out);
		}
		workbook.close();
		return target;
	}
}
