/*
 * Modal dialog with one path row for the template workbook: a text field prefilled from the
 * preferences and a browse button. The browse button's file dialog uses the patterns passed to the
 * constructor. The static getters give callers copies of the two pattern sets to pass in, and the
 * trimmed text is kept when OK is pressed.
 */
package com.selnelor.hiregbin.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import unnamed.PreferenceHelper;

/**
 * Asks for the template workbook to load. The path starts with the last template kept in the
 * preferences and can be typed or chosen with a file dialog filtered by the given extensions.
 */
public class TempExcelSelectDialog extends Dialog {

	/** filter patterns for the MV310/MV410 chips, whose templates are macro workbooks */
	private static final String[] EXCEL_SUFFIX_TEMP = new String[] { "*.xlsm", "*.xlsx", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** filter patterns for every other chip */
	private static final String[] EXCEL_SUFFIX_BIN = new String[] { "*.xlsx", "*.xlsm", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * Held as passed, not copied. Null leaves the file dialog with no filter set.
	 */
	private String[] extensions;
	private Text textTempFilePath;
	/** the path as it was when OK was pressed */
	private String tempFilePath;

	/**
	 * @param parentShell the parent shell
	 * @param extensions the filter patterns of the file dialog
	 */
	public TempExcelSelectDialog(Shell parentShell, String[] extensions) {
		super(parentShell);
		this.extensions = extensions;
	}

	/**
	 * @return the filter patterns for template workbooks (.xlsm first)
	 */
	public static String[] getExcelSuffixTemp() {
		// Cloned so that a caller who changes the returned array cannot change the constant for
		// later callers.
		return EXCEL_SUFFIX_TEMP.clone();
	}

	/**
	 * @return the filter patterns for the other chips (.xlsx first)
	 */
	public static String[] getExcelSuffixBin() {
		return EXCEL_SUFFIX_BIN.clone();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Select Template"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(3, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText("Template file:"); //$NON-NLS-1$

		textTempFilePath = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 400;
		textTempFilePath.setLayoutData(gridData);
		// Without a preference store (no plug-in instance) the field starts empty.
		String lastPath = null;
		if (PreferenceHelper.getPreferenceStore() != null) {
			lastPath = PreferenceHelper.TempFileSettings.getTempFilePath();
		}
		// Text.setText rejects null, hence the empty-string fallback.
		textTempFilePath.setText(lastPath == null ? "" : lastPath); //$NON-NLS-1$

		Button btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("Browse..."); //$NON-NLS-1$
		btnBrowse.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Opened in open mode, because the template is a file to read.
				FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
				if (extensions != null) {
					// The patterns are offered in the order given, so the first one is the filter
					// shown initially.
					fileDialog.setFilterExtensions(extensions);
				}
				String current = textTempFilePath.getText();
				// Starts the file dialog at the path already in the field, whether typed or taken
				// from the preferences.
				if (current != null && current.length() > 0) {
					fileDialog.setFileName(current);
				}
				String selected = fileDialog.open();
				// Null on cancel, in which case the field is left unchanged.
				if (selected != null) {
					textTempFilePath.setText(selected);
				}
			}
		});

		return composite;
	}

	@Override
	protected void okPressed() {
		// Copied before super.okPressed disposes the text. The value is trimmed, so " a.xlsm "
		// gives "a.xlsm", and a blank field gives "" rather than null.
		tempFilePath = textTempFilePath.getText().trim();
		super.okPressed();
	}

	/**
	 * @return the template path entered when OK was pressed, null otherwise
	 */
	public String getTempFilePath() {
		return tempFilePath;
	}
}
