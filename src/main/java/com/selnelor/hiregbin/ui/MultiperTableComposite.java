/*
 * Shows a list of TableInfo rows in an SWT table with number, voltage, name and file path columns,
 * plus a load and a delete button that appear only on the selected row. The constructor builds the
 * table, sets the list as input and colours each row, in that order. The load button parses a
 * chosen file into a BinFile and attaches it to the row, and the delete button clears it again.
 * Double-clicking a row that has bin data first offers to save pending edits into the previously
 * imported row, then imports the clicked row's data into the spreadsheet model and refreshes the
 * settings and pin panels of PanelComposite. The list, lastSelection and the GlobleInfo need-save
 * flag are the state these handlers share.
 */
package com.selnelor.hiregbin.ui;

import com.selnelor.hiregbin.Activator;
import com.selnelor.hiregbin.Messages;
import com.selnelor.hiregbin.model.BaseParam;
import com.selnelor.hiregbin.model.GlobleInfo;
import com.selnelor.hiregbin.utility.ExcelDataHelper;
import com.selnelor.hiregbin.utility.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import unnamed.ExcelData;
import unnamed.BinFile;
import unnamed.TableInfo;
import unnamed.RegBinGenerator;
import unnamed.RegbinConfig;
import unnamed.ImportMode;

/**
 * Composite that owns the table viewer and its button editors; the panel it was given is used both
 * as a source of parameters and as the target of UI refreshes after an import.
 */
public class MultiperTableComposite extends Composite {
	/**
	 * COL_NUMBER: correspond to the number table column
	 */
	private static final int COL_NUMBER = 0;
	/**
	 * COL_VOLTAGE: correspond to the voltage table column
	 */
	private static final int COL_VOLTAGE = 1;
	/**
	 * COL_TABLENAME: correspond to the tableName table column
	 */
	private static final int COL_TABLENAME = 2;
	/**
	 * COL_TABLE_FILE_PATH: correspond to the FilePath table column
	 */
	private static final int COL_TABLE_FILE_PATH = 3;
	/**
	 * COL_LOAD: correspond to the load table column
	 */
	private static final int COL_LOAD = 4;
	/**
	 * COL_DELETE: correspond to the delete table column
	 */
	private static final int COL_DELETE = 5;
	/**
	 * COLUMNS: all columns
	 */
	private static final String[] COLUMNS = { Messages.MultiperTableComposite_TABLE_COLOMN_NUMBER, Messages.MultiperTableComposite_TABLE_COLOMN_VOLTAGE, Messages.MultiperTableComposite_TABLE_COLOMN_TABLENAME,
			Messages.MultiperTableComposite_TABLE_COLOMN_TABLE_FILE_PATH, Messages.MultiperTableComposite_TABLE_COLOMN_LOAD, Messages.MultiperTableComposite_TABLE_COLOMN_DELETE };
	/**
	 * viewer: external operation interface
	 */
	private TableViewer viewer;
	/**
	 * vBarVisibility: whether the vBar visibility
	 */
	private boolean vBarVisibility;
	/**
	 * labelWidth: labels Width
	 */
	private int labelWidth;
	/**
	 * itemViewer: external operation interface
	 */
	private TableViewer itemViewer;

	protected List<TableInfo> multiperTableList;
	private PanelComposite panelComposite;
	private IStructuredSelection lastSelection;

	/**
	 * @param multiperTableList
	 */
	public MultiperTableComposite(Composite parent, int style, List<TableInfo> multiperTableList, PanelComposite panelComposite) {
		// The list and panel must be stored before createContents runs, because building the table
		// reads the list and the listeners keep using the panel.
		super(parent, style);
		this.multiperTableList = multiperTableList;
		this.panelComposite = panelComposite;
		// The table is created in the given parent, so it sits beside this composite rather than
		// inside it.
		createContents(parent);
	}

	/**
	 * CreateContents of multiperTableComposite
	 */
	private void createContents(Composite parent) {

		// The returned composite carries the viewer as its data, set at the end of
		// createItemTable.
		Composite tableControl = createItemTable(parent);

		// As built by createItemTable here, this is the same viewer object as the viewer field.
		this.itemViewer = (TableViewer) tableControl.getData();
		this.itemViewer.setInput(getMultiperTableList());
		// Must follow setInput, because updateBackground indexes the table items that setInput
		// created, one per list entry in list order.
		updateBackground(this.itemViewer, multiperTableList);
		this.itemViewer.refresh();

		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		layoutData.minimumHeight = 230;
		tableControl.setLayoutData(layoutData);

	}

	/**
	 * Creation of the table contents
	 * 
	 * @param parent
	 * @return control
	 */
	protected Composite createItemTable(Composite parent) {
		final Composite control = new Composite(parent, SWT.BORDER);
		TableColumnLayout tcl = new TableColumnLayout();
		control.setLayout(tcl);

		viewer = new TableViewer(control, 66064);

		viewer.setContentProvider(createContentProvider());
		viewer.setLabelProvider(createLabelProvider());
		final Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// Selected rows get a custom highlight from handlePaintTableItem instead of the platform's
		// selection colour.
		table.addListener(SWT.EraseItem, new Listener() {
			@Override
			public void handleEvent(Event event) {
				handlePaintTableItem(event);
			}
		});

		// The four text columns share, by weight 2:1:7:7, the width left after the two 50 pixel
		// button columns; for a 950 pixel table that leaves 850 pixels, split into about 100, 50,
		// 350 and 350, never below 20 each.
		int minWidth = 20;
		TableColumn column = new TableColumn(table, SWT.CENTER, COL_NUMBER);
		column.setResizable(false);
		column.setMoveable(false);
		column.setText(COLUMNS[0]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(2, minWidth, false));

		column = new TableColumn(table, SWT.CENTER, COL_VOLTAGE);
		column.setResizable(false);
		column.setMoveable(false);
		column.setText(COLUMNS[1]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(1, minWidth, false));

		column = new TableColumn(table, SWT.CENTER, COL_TABLENAME);
		column.setResizable(true);
		column.setMoveable(false);
		column.setText(COLUMNS[2]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(7, minWidth, false));

		column = new TableColumn(table, SWT.CENTER, COL_TABLE_FILE_PATH);
		column.setResizable(true);
		column.setMoveable(false);
		column.setText(COLUMNS[3]);
		column.setAlignment(SWT.CENTER);
		tcl.setColumnData(column, new ColumnWeightData(7, minWidth, false));

		final TableColumn loadCol = new TableColumn(table, SWT.CENTER, COL_LOAD);
		loadCol.setAlignment(SWT.CENTER);
		loadCol.setResizable(false);
		loadCol.setMoveable(false);
		loadCol.setText(COLUMNS[4]);
		tcl.setColumnData(loadCol, new ColumnPixelData(50, false));

		// The empty update draws no text in this column, so the button editor is the cell's only
		// content.
		final TableViewerColumn loadColumn = new TableViewerColumn(viewer, loadCol);
		loadColumn.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
			}
		});

		// This editor shows at most one load button, on the selected row; each selection change
		// disposes the old button before a new one is made.
		final TableEditor loadEditor = new TableEditor(table);
		loadEditor.horizontalAlignment = SWT.LEFT;
		loadEditor.grabHorizontal = true;
		loadEditor.minimumWidth = 50;
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Control oldEditor = loadEditor.getEditor();
				if (oldEditor != null) {
					oldEditor.dispose();
				}
				TableItem[] selection = viewer.getTable().getSelection();
				if (selection.length == 0) {
					return;
				}
				final TableItem item = selection[0];
				if (item == null) {
					return;
				}
				TableInfo multiperTable = (TableInfo) item.getData();
				// Unsupported rows, shown grey, get no load button, so no file can be attached to
				// them.
				if (multiperTable.isSupported()) {
					Button loadEditorBtn = new Button(table, SWT.NONE);
					loadEditorBtn.setImage(Activator.getImage("icons/add.gif")); //$NON-NLS-1$
					loadEditorBtn.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							TableInfo data = (TableInfo) item.getData();
							// The target row is taken from the viewer's current selection, not
							// from the item captured when the button was made; with nothing
							// selected the click does nothing.
							IStructuredSelection selection = (IStructuredSelection) itemViewer.getSelection();
							if (selection.isEmpty()) {
								return;
							} else {
								data = (TableInfo) selection.getFirstElement();
							}
							FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
							dialog.setFilterExtensions(new String[] { "*.reg", "*.bin", "*.*" }); //$NON-NLS-1$ //$NON-NLS-3$
							// Opens the dialog on the row's current file when it already has one.
							if (data.getFile() != null)
								dialog.setFileName(data.getFile().getAbsolutePath());
							String open = dialog.open();
							// The dialog returns null when cancelled, so no file is read.
							if (open != null && !open.isEmpty()) {
								File file = new File(open);
								// An exception while reading or parsing counts as a format error.
								// The row takes the file, its name and data only after a parse that
								// succeeds.
								if (file != null && file.exists()) {
									BinFile binData = new BinFile();
									boolean result = true;
									try {
										byte[] readAllBytes = FileUtils.readAllBytes(file.getAbsolutePath());
										result = binData.parseBin(readAllBytes);
									} catch (Exception e2) {
										result = false;
									}
									if (!result) {
										MessageDialog.openError(getShell(), Messages.Message_Error, Messages.ImportDateFileFormatError);
										return;
									}
									data.setFile(file);
									data.setName(file.getName());
									data.setBinData(binData);
									// Refreshes labels so the new name and path appear, then
									// re-lays out the composite.
									itemViewer.refresh(true);
									control.layout();
								}

								else {
									MessageDialog.openError(getShell(), Messages.Message_Error, Messages.MultiperTableComposite_import_reg_file_is_not_exist);
									return;
								}
							}
						}

						public void widgetDefaultSelected(SelectionEvent e) {
						}
					});

					// Places the button over the load cell of the selected row.
					loadEditor.setEditor(loadEditorBtn, item, COL_LOAD);
				}
			}
		});
		final TableColumn deleteCol = new TableColumn(table, SWT.CENTER, COL_DELETE);
		deleteCol.setAlignment(SWT.CENTER);
		deleteCol.setResizable(false);
		deleteCol.setMoveable(false);
		deleteCol.setText(COLUMNS[5]);
		tcl.setColumnData(deleteCol, new ColumnPixelData(50, false));
		TableViewerColumn deleteColumn = new TableViewerColumn(viewer, deleteCol);
		deleteColumn.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
			}
		});

		// Delete button editor, managed like the load editor but also disposed by the double-click
		// handler.
		final TableEditor deleteEditor = new TableEditor(table);
		deleteEditor.horizontalAlignment = SWT.LEFT;
		deleteEditor.grabHorizontal = true;
		deleteEditor.minimumWidth = 50;
		// Starts as the viewer's selection before any row is chosen, so the first double-click
		// passes no previous row to tipNeedSaveData when nothing was selected.
		lastSelection = (IStructuredSelection) viewer.getSelection();

		// Double-click imports the row's bin data into the shared spreadsheet model after two
		// prompts: save pending edits, then confirm the import.
		viewer.addDoubleClickListener(new IDoubleClickListener() {

			@Override
			public void doubleClick(DoubleClickEvent event) {
				Control oldEditor = deleteEditor.getEditor();
				if (oldEditor != null) {
					oldEditor.dispose();
				}
				TableItem[] tableItems = viewer.getTable().getSelection();
				if (tableItems.length == 0) {
					return;
				}
				final TableItem item = tableItems[0];
				if (item == null) {
					return;
				}

				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

				TableInfo multiperTable = (TableInfo) item.getData();

				if (multiperTable != null) {
					String tableName = multiperTable.getName();
					BinFile binData = multiperTable.getBinData();
					// Rows without bin data import nothing; only the selection reset at the end
					// runs.
					if (binData != null) {
						BaseParam baseParam = new BaseParam();
						Object paramObj = panelComposite.getParam(baseParam, ".reg");
						// Pending edits belong to the previously imported row, so they are saved
						// into that row before the new one replaces the model; the result is
						// ignored and the import prompt follows either way.
						tipNeedSaveData(paramObj, (TableInfo) lastSelection.getFirstElement());
						boolean openConfirm = MessageDialog.openConfirm(getShell(), Messages.Message_HiRegBin, NLS.bind(Messages.MultiperTableComposite_Confirm_Import_reg_file_to_composite, tableName));
						if (openConfirm) {
							ExcelData excelData = ExcelDataHelper.getExcelDataforImport();
							// Import needs spreadsheet data already loaded; without it an error is
							// shown and lastSelection stays unchanged.
							if (excelData == null) {
								MessageDialog.openError(getShell(), "Error", "Please open an Excel data file first.");
								return;
							} else {
								// Builds a fresh config from the spreadsheet data, fills it from
								// the bin data, and stores it as the current parsed data before
								// the panels read it.
								RegbinConfig pmd = ExcelDataHelper.toParsedMainDataNew(excelData);
								excelData.importData(excelData, binData, pmd, true);
								ExcelDataHelper.setParsedMainData(pmd);
								// The device name shown in both panels comes from the device info
								// in the bin file's header.
								panelComposite.getBaseSettingComposite().refreshDemoInfoToUI(panelComposite.getBaseComposite(), pmd, ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceInfo()), ImportMode.ImportBin);
								panelComposite.getPinDemuxComposite().refreshDemoInfoToUI(ExcelDataHelper.extractDeviceName(binData.getHead().getDeviceInfo()), binData, binData.getHead().getDeviceInfo(), ImportMode.ImportBin);
								// Only a confirmed import moves lastSelection, so the next save
								// prompt targets this row.
								lastSelection = selection;
							}
						} else {
							// Declining restores the previously imported row as the selection,
							// which also rebuilds its buttons through the selection listeners.
							viewer.setSelection(lastSelection);
							viewer.refresh();
						}
					}
				}

				// Setting the selection again makes the delete button disposed above anew.
				viewer.setSelection(viewer.getSelection());
			}
		});

		// Rebuilds the delete button for each new selection, skipping unsupported rows like the
		// load button does.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Control oldEditor = deleteEditor.getEditor();
				if (oldEditor != null) {
					oldEditor.dispose();
				}
				TableItem[] selection = viewer.getTable().getSelection();
				if (selection.length == 0) {
					return;
				}
				final TableItem item = selection[0];
				if (item == null) {
					return;
				}
				TableInfo multiperTable = (TableInfo) item.getData();
				if (multiperTable.isSupported()) {
					Button btnDeleteEditor = new Button(table, SWT.NONE);
					btnDeleteEditor.setImage(Activator.getImage("icons/remove.png")); //$NON-NLS-1$
					btnDeleteEditor.addSelectionListener(new SelectionListener() {
						public void widgetSelected(SelectionEvent e) {
							TableInfo data = (TableInfo) item.getData();
							IStructuredSelection selection = (IStructuredSelection) itemViewer.getSelection();
							if (selection.isEmpty()) {
								return;
							} else {
								data = (TableInfo) selection.getFirstElement();
							}
							// A row without bin data has nothing to delete, so no confirmation is
							// asked.
							if (data.getBinData() == null)
								return;

							MessageDialog dialog = new MessageDialog(getShell(), Messages.Message_HiRegBin, null, Messages.MultiperTableComposite_Confirm_Delete_Form, MessageDialog.QUESTION_WITH_CANCEL, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 0);
							int open = dialog.open();
							// Only Yes goes on to remove the data. No, Escape and the close box
							// (which gives -1) keep it.
							if (open != 0)
								return;

							// Clearing file, name and bin data returns the row to its empty state;
							// the label provider then shows empty name and path cells.
							data.setFile(null);
							data.setName("");
							data.setBinData(null);
							itemViewer.refresh(true);
						}

						public void widgetDefaultSelected(SelectionEvent e) {
						}
					});

					deleteEditor.setEditor(btnDeleteEditor, item, COL_DELETE);
				}
			}
		});

		table.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		// Sampled once while the table has no rows yet, since the input is set only after
		// createItemTable returns; the getter returns this snapshot.
		ScrollBar verticalBar = table.getVerticalBar();
		if (verticalBar != null) {
			vBarVisibility = verticalBar.isVisible();
		}
		// The header texts double as the column property names that the cell modifier compares
		// against.
		viewer.setColumnProperties(COLUMNS);
		viewer.setCellModifier(new ICellModifier() {
			@Override
			public void modify(Object element, String property, Object value) {

			}

			@Override
			public Object getValue(Object element, String property) {
				TableInfo value = null;
				if (element instanceof TableInfo) {
					value = (TableInfo) element;
				} else if (element instanceof TableItem) {
					value = (TableInfo) ((TableItem) element).getData();
				}
				// For the number, voltage and name columns the value is the field text, with null
				// shown as empty.
				if (property.equals(COLUMNS[COL_NUMBER])) {
					String name = value.getId();
					return name == null ? "" : name;

				} else if (property.equals(COLUMNS[COL_VOLTAGE])) {
					String voltage = value.getVoltage();
					return voltage == null ? "" : voltage;
				} else if (property.equals(COLUMNS[COL_TABLENAME])) {
					String tableName = value.getName();
					return tableName == null ? "" : tableName;
				}
				// Any other column gets the TableInfo itself.
				return value;
			}

			@Override
			public boolean canModify(Object element, String property) {
				// Every property, including ones not listed, returns false, so no cell editor is
				// activated, the file path editor included.
				if (COLUMNS[COL_NUMBER].equals(property))
					return false;
				if (COLUMNS[COL_VOLTAGE].equals(property))
					return false;
				if (COLUMNS[COL_TABLENAME].equals(property))
					return false;
				if (COLUMNS[COL_TABLE_FILE_PATH].equals(property))
					return false;
				return false;
			}
		});
		// Only the file path column has an editor slot; the array positions match the column
		// indexes.
		TextCellEditor filePathEditor = new TextCellEditor(table);
		viewer.setCellEditors(new CellEditor[] { null, null, null, filePathEditor, null, null });
		// Lets createContents recover the viewer from the returned composite.
		control.setData(viewer);
		return control;
	}

	/**
	 * Asks whether to save pending edits into the given table. Returns true only when the user
	 * agrees and the table's data was made. The need-save flag is cleared once it was set, except
	 * when making the data fails. The double-click caller ignores the result.
	 */
	public boolean tipNeedSaveData(Object paramObj, TableInfo multiperTable) {
		// Without pending edits nothing is asked and false is returned.
		if (GlobleInfo.isNeedSave()) {
			if (paramObj == null) {
				// With no parameters the edits are dropped: the flag is cleared without asking.
				GlobleInfo.setNeedSave(false);
				return false;
			}
			if (multiperTable != null) {
				String regNumber = multiperTable.getId();
				String regName = multiperTable.getName();
				boolean openConfirm = MessageDialog.openQuestion(getShell(), Messages.Message_Information, NLS.bind(Messages.AbstractBaseComposite_TipNeedSave_Current_RegData_To_Boot, regNumber));
				if (openConfirm) {
					// The panel's setting object is cast to the generator that builds bin data
					// from a table name.
					RegBinGenerator prepareSetting = (RegBinGenerator) panelComposite.setting;
					try {
						// Bin data is rebuilt only for the V120 register format; for other formats
						// agreeing still clears the flag and returns true without changing the
						// table.
						if (ExcelDataHelper.isV120RegFomatVersion(ExcelDataHelper.getExcelData())) {
							BinFile binData = prepareSetting.createBinData(regName);
							if (binData != null)
								multiperTable.setBinData(binData);
						}

					} catch (IOException e) {
						// On I/O failure the trace is printed, the table keeps its old data, and
						// the edits stay marked unsaved.
						e.printStackTrace();
						return false;
					}
					GlobleInfo.setNeedSave(false);
					return true;
				} else {
					GlobleInfo.setNeedSave(false);
					return false;
				}
			} else {
				GlobleInfo.setNeedSave(false);
				return false;
			}
		}
		return false;
	}

	protected void handlePaintTableItem(Event event) {
		// Clearing the hot bit stops the hover highlight for every row, selected or not.
		event.detail &= ~SWT.HOT;
		if ((event.detail & SWT.SELECTED) == 0)
			return; // item not selected
		Table table = (Table) event.widget;
		// The outline spans the whole client width, so one rectangle frames the entire row rather
		// than one cell.
		int clientWidth = table.getClientArea().width;
		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		Color oldBackground = gc.getBackground();
		// The cell gets the row's own colour in place of the selection colour.
		gc.setBackground(((TableItem) event.item).getBackground(event.index));
		gc.fillRectangle(event.x, event.y, event.width, event.height);
		// A red outline marks the selected row; the colour is created and disposed on each paint
		// event.
		Color forecolor = new Color(null, new RGB(255, 0, 0));
		gc.setForeground(forecolor);
		// Height minus 2 keeps the bottom edge inside the row so it is not covered by the next
		// row.
		gc.drawRectangle(0, event.y, clientWidth, event.height - 2);
		forecolor.dispose();
		gc.setForeground(oldForeground);
		gc.setBackground(oldBackground);
		// This runs on EraseItem, before the cell is drawn. Clearing the flags keeps the default
		// selected rendering and background from being drawn over the outline.
		event.detail &= ~(SWT.SELECTED | SWT.BACKGROUND);
	}

	protected IBaseLabelProvider createLabelProvider() {
		return new ViewerLabelProvider();
	}

	protected IContentProvider createContentProvider() {
		return new ViewerContentProvider();
	}

	/**
	 * Creates an empty list on first use, so the content provider and callers never see null.
	 */
	public List<TableInfo> getMultiperTableList() {
		if (multiperTableList == null) {
			multiperTableList = new ArrayList<TableInfo>();
		}
		return multiperTableList;
	}

	/**
	 * ViewerLabelProvider
	 *
	 */
	static class ViewerLabelProvider extends LabelProvider implements ITableLabelProvider {

		private ViewerLabelProvider() {
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof TableInfo) {
				TableInfo item = (TableInfo) element;
				// Load, delete and unknown columns, and a file path without a file, all fall
				// through to an empty string.
				switch (columnIndex) {
				case COL_NUMBER:
					return item.getId();
				case COL_VOLTAGE:
					String tableVoltage = item.getVoltage();
					return tableVoltage == null ? "" : tableVoltage;
				case COL_TABLENAME:
					String tableName = item.getName();
					return tableName == null ? "" : tableName;
				case COL_TABLE_FILE_PATH:
					if (item.getFile() != null) {
						String tableFilePath = item.getFile().getAbsolutePath();
						return tableFilePath == null ? "" : tableFilePath;
					}
					break;
				}

			}
			return "";
		}
	}

	/**
	 * ViewerContentProvider
	 *
	 */
	class ViewerContentProvider implements IStructuredContentProvider {
		/**
		 * construct
		 */
		private ViewerContentProvider() {
		}

		/**
		 * dispose
		 */
		public void dispose() {
		}

		/**
		 * getElements
		 */
		public Object[] getElements(Object inputElement) {
			// Ignores the input object and always returns the current list, so after
			// setMultiperTableList a refresh shows the new list.
			return getMultiperTableList().toArray();
		}

		/**
		 * inputChanged
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	/**
	 * updateBackground
	 * 
	 * @param itemViewer
	 * @param multiperTableList
	 */
	public void updateBackground(TableViewer itemViewer, List<TableInfo> multiperTableList) {
		// Unsupported rows are grey and supported rows white; the paint handler reuses this colour
		// for the selected row's fill.
		for (int i = 0; i < multiperTableList.size(); i++) {
			TableInfo multiperTable = multiperTableList.get(i);
			// Assumes the table has at least as many items as the list has entries.
			TableItem item = itemViewer.getTable().getItem(i);
			if (!multiperTable.isSupported()) {
				item.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_GRAY));
			} else {
				item.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
			}
		}
	}

	/**
	 * getItemViewer
	 * 
	 * @return
	 */
	public TableViewer getItemViewer() {
		// The viewer built by createItemTable, recovered from the control's data.
		return itemViewer;
	}

	/**
	 * @return the vBarVisibility
	 */
	public boolean isvBarVisibility() {
		return vBarVisibility;
	}

	/**
	 * @return the labelWidth
	 */
	public int getLabelWidth() {
		return labelWidth;
	}

	/**
	 * @param multiperTableList
	 *            the multiperTableList to set
	 */
	public void setMultiperTableList(List<TableInfo> multiperTableList) {
		// Replaces the list the content provider reads; row colours are not recomputed here, so
		// updateBackground has to be called for the new rows.
		this.multiperTableList = multiperTableList;
	}

	public TableViewer getViewer() {
		return viewer;
	}

	/**
	 * The row whose bin data was last imported by a confirmed double-click, or the initial
	 * selection if none was imported yet.
	 */
	public IStructuredSelection getLastSelection() {
		return lastSelection;
	}

	public void setLastSelection(IStructuredSelection lastSelection) {
		this.lastSelection = lastSelection;
	}

}
