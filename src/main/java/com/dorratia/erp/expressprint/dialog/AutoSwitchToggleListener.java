package com.dorratia.erp.expressprint.dialog;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Keeps the table's enabled state and autoSwitchEnabled in step with the checkbox, so they never
 * disagree after a click or a key press.
 */
class AutoSwitchToggleListener extends SelectionAdapter {
	final ExpressTimeDialog owner;

	AutoSwitchToggleListener(ExpressTimeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (owner.autoSwitchButton.getSelection()) {
			owner.timeViewer.getTable().setEnabled(true);
			owner.autoSwitchEnabled = true;
		} else {
			owner.timeViewer.getTable().setEnabled(false);
			owner.autoSwitchEnabled = false;
		}
	}
}
