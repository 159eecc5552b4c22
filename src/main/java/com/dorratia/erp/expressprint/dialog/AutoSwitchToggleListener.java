package com.dorratia.erp.expressprint.dialog;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * Keeps the table's enabled state and autoSwitchEnabled in step with the checkbox, so they never
 * disagree after a click.
 */
class AutoSwitchToggleListener extends MouseAdapter {
	final ExpressTimeDialog owner;

	AutoSwitchToggleListener(ExpressTimeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		if (owner.autoSwitchButton.getSelection()) {
			owner.timeViewer.getTable().setEnabled(true);
			owner.autoSwitchEnabled = true;
		} else {
			owner.timeViewer.getTable().setEnabled(false);
			owner.autoSwitchEnabled = false;
		}
	}
}
