/*
 * Modal dialog with two path rows, each a text field plus a browse button: one for the boot image
 * to read and one for the image to write. Both rows start from the paths of the last run. Both
 * texts are copied into fields when OK is pressed, so they can still be read after the dialog is
 * gone.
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

/**
 * Asks for the boot image whose register table is replaced and for the boot image to write.
 * Both paths start with the values of the last run.
 */
public class ReplaceRegDialog extends Dialog {

	/**
	 * The file dialog offers .bin files first, and "*.*" lets the user pick any file.
	 */
	private static final String[] BOOT_EXTENSIONS = new String[] { "*.bin", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$

	private String lastInputBoot;
	private String lastOutputBoot;
	private Text textInputBoot;
	private Text textOutputBoot;
	/** the paths as they were when OK was pressed */
	private String inputBoot;
	private String outputBoot;

	/**
	 * @param parentShell the parent shell
	 * @param lastInputBoot the input boot image of the last run, may be null
	 * @param lastOutputBoot the output boot image of the last run, may be null
	 */
	public ReplaceRegDialog(Shell parentShell, String lastInputBoot, String lastOutputBoot) {
		super(parentShell);
		this.lastInputBoot = lastInputBoot;
		this.lastOutputBoot = lastOutputBoot;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Replace Fastboot"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(3, false));

		textInputBoot = createPathRow(composite, "Input boot image:", lastInputBoot, SWT.OPEN); //$NON-NLS-1$
		// The input row opens its file dialog in SWT.OPEN mode and the output row in SWT.SAVE
		// mode, matching reading versus writing.
		textOutputBoot = createPathRow(composite, "Output boot image:", lastOutputBoot, SWT.SAVE); //$NON-NLS-1$

		return composite;
	}

	/**
	 * Builds one row: label, path text and a browse button opening a file dialog of the given style.
	 */
	private Text createPathRow(Composite composite, String labelText, String initPath, final int fileDialogStyle) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(labelText);

		final Text text = new Text(composite, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 400;
		text.setLayoutData(gridData);
		// SWT's Text.setText rejects null, so a missing last path becomes empty text.
		text.setText(initPath == null ? "" : initPath); //$NON-NLS-1$

		Button btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("Browse..."); //$NON-NLS-1$
		btnBrowse.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				FileDialog fileDialog = new FileDialog(getShell(), fileDialogStyle);
				fileDialog.setFilterExtensions(BOOT_EXTENSIONS);
				String current = text.getText();
				if (current != null && current.length() > 0) {
					// Prefills the file dialog with the path already in the field, so browsing
					// starts from it.
					fileDialog.setFileName(current);
				}
				String selected = fileDialog.open();
				// Cancel returns null and leaves the field as it was.
				if (selected != null) {
					text.setText(selected);
				}
			}
		});
		return text;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed disposes the texts. Both values are trimmed, and an empty
		// field gives "" rather than null, so null only means OK was not pressed.
		inputBoot = textInputBoot.getText().trim();
		outputBoot = textOutputBoot.getText().trim();
		super.okPressed();
	}

	/**
	 * @return the input boot image entered when OK was pressed, null otherwise
	 */
	public String getInputBoot() {
		return inputBoot;
	}

	/**
	 * @return the output boot image entered when OK was pressed, null otherwise
	 */
	public String getOutputBoot() {
		return outputBoot;
	}
}
