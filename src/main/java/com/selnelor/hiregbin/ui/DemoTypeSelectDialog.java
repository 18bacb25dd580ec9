/*
 * Modal dialog that lists the template's demo names in a read-only combo and preselects the demo
 * it was given. When OK is pressed it stores the chosen name. The two custom values pass through
 * unchanged, so the caller reads everything back from this one object after open() returns.
 */
package com.selnelor.hiregbin.ui;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import unnamed.DemoInfo;
import unnamed.RegbinConfig;

/**
 * Lets the user choose one of the template's demos. The custom suffix and the custom demo name
 * are handed back as they came in; the selected demo is null when nothing was chosen or the
 * dialog was cancelled.
 */
public class DemoTypeSelectDialog extends Dialog {

	/**
	 * May be null; the combo then stays empty and OK gives a null demo.
	 */
	private RegbinConfig parsedMainData;
	private String customAddStr;
	private String customDemoName;
	/** the demo preselected when the dialog opens */
	private String initDemoName;
	/** the demo chosen when OK was pressed */
	private String selectDemoName;
	private Combo comboDemo;

	/**
	 * @param parentShell the parent shell
	 * @param parsedMainData the parsed template data holding the demo list, may be null
	 * @param customAddStr the current custom suffix
	 * @param customDemoName the current custom demo name
	 * @param selectDemoName the demo selected so far, preselected when the template has it
	 */
	public DemoTypeSelectDialog(Shell parentShell, RegbinConfig parsedMainData, String customAddStr,
			String customDemoName, String selectDemoName) {
		super(parentShell);
		this.parsedMainData = parsedMainData;
		this.customAddStr = customAddStr;
		this.customDemoName = customDemoName;
		this.initDemoName = selectDemoName;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Import Demo"); //$NON-NLS-1$
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		Label label = new Label(composite, SWT.NONE);
		label.setText("Demo:"); //$NON-NLS-1$

		comboDemo = new Combo(composite, SWT.READ_ONLY);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.widthHint = 300;
		comboDemo.setLayoutData(gridData);

		// Preselection takes the first non-blank demo whose name equals initDemoName ignoring
		// case, otherwise the first item, otherwise nothing. For demos "A", "" and "b" with
		// initDemoName "B", the blank name is skipped, "b" becomes combo index 1, and index 1 is
		// selected.
		int selectIndex = -1;
		if (parsedMainData != null && parsedMainData.getDemoList() != null) {
			ArrayList<DemoInfo> demoList = parsedMainData.getDemoList();
			for (DemoInfo demoInfo : demoList) {
				String demoName = demoInfo.getDemoName();
				// Blank names are skipped, so a combo index need not equal the demo's index in the
				// list.
				if (demoName == null || demoName.isEmpty()) {
					continue;
				}
				comboDemo.add(demoName);
				// A null initDemoName never matches, so the choice falls back to the first item.
				if (selectIndex < 0 && demoName.equalsIgnoreCase(initDemoName)) {
					selectIndex = comboDemo.getItemCount() - 1;
				}
			}
		}
		if (selectIndex < 0 && comboDemo.getItemCount() > 0) {
			selectIndex = 0;
		}
		if (selectIndex >= 0) {
			comboDemo.select(selectIndex);
		}

		return composite;
	}

	@Override
	protected void okPressed() {
		// Read before super.okPressed, because that call closes the dialog and disposes the combo.
		// The index is -1 when the combo is empty.
		int index = comboDemo.getSelectionIndex();
		selectDemoName = index < 0 ? null : comboDemo.getItem(index);
		super.okPressed();
	}

	/**
	 * @return the custom suffix as handed in
	 */
	public String getCustomAddStr() {
		return customAddStr;
	}

	/**
	 * @return the custom demo name as handed in
	 */
	public String getCustomDemoName() {
		return customDemoName;
	}

	/**
	 * @return the demo chosen when OK was pressed, null when nothing was chosen or the dialog was cancelled
	 */
	public String getSelectDemoName() {
		return selectDemoName;
	}
}
