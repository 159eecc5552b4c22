/*
 * Opens the ship-time dialog with the current print options, namely whether the ship time shifts
 * automatically and the key of the shift point.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.erp.expressprint.dialog.ExpressTimeDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

class ConfigurationAction extends Action {
	final Shell shell;
	final MainWindow mainWindow;

	ConfigurationAction(MainWindow mainWindow, String text, int style,
			Shell shell) {
		super(text, style);
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void run() {
		// Both current values are read first so the dialog opens showing the settings already in
		// force.
		boolean autoSwitch = mainWindow.printConfig.getPrintOptions().isShipTimeShiftEnabled();
		String defaultTimeKey = mainWindow.printConfig.getPrintOptions().getShipTimeShiftPoint();

		ExpressTimeDialog dialog = new ExpressTimeDialog(shell, autoSwitch, defaultTimeKey);
		
		// Both values are written back only when the dialog returns OK, so cancelling leaves the
		// print options unchanged.
		if (dialog.open() == Window.OK) {
			autoSwitch = dialog.isAutoSwitchEnabled();
			defaultTimeKey = dialog.getSelectedTime();
			
			mainWindow.printConfig.getPrintOptions().setShipTimeShiftEnabled(autoSwitch);
			mainWindow.printConfig.getPrintOptions().setShipTimeShiftPoint(defaultTimeKey);
		}
	}
}
