/*
 * Reacts to the goods checkbox by rebuilding the goods description from the current order.
 * Checking it joins all goods descriptions, and unchecking restores the single description.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CheckboxToggleListener extends SelectionAdapter {
	final MainWindow mainWindow;

	CheckboxToggleListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void widgetSelected(SelectionEvent event) {
		Button b = (Button) event.widget;
		// With no order loaded there is nothing to describe, so the toggle is ignored.
		if (mainWindow.order == null)
			return;

		if (b.getSelection()) {
			mainWindow.joinGoodsDescriptions();
		} else {
			mainWindow.updateGoodsDescription();
		}
	}
}
