/*
 * Opens the donation URL from ExpressConfig through ProgramLauncher. The main window reference is
 * stored but not used by run.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.ui.resources.ProgramLauncher;

import org.eclipse.jface.action.Action;

class DonateAction extends Action {
	final MainWindow mainWindow;

	DonateAction(MainWindow mainWindow, String text, int style) {
		super(text, style);
		this.mainWindow = mainWindow;
	}

	public void run() {
		ProgramLauncher.openFile(ExpressConfig.DONATE_URL);

	}
}
