/*
 * Shows the goods description of the clicked table row. It also clears the "select all goods"
 * checkbox so the checkbox no longer claims the joined description.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

class TableRowSelectionListener extends SelectionAdapter {
	final MainWindow mainWindow;

	TableRowSelectionListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Table table = (Table) e.widget;
		// getSelectionIndex is -1 when no row is selected, and that value is passed on unchanged.
		int index = table.getSelectionIndex();
		mainWindow.updateGoodsDescriptionAt(index);
		mainWindow.selectAllGoodsButton.setSelection(false);
	}
}
