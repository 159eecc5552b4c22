/*
 * Opens the help URL from ExpressConfig through ProgramLauncher when the action runs.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.ui.resources.ProgramLauncher;

import org.eclipse.jface.action.Action;

class HelpAction extends Action {
	final MainWindow mainWindow;

	HelpAction(MainWindow mainWindow, String text, int style) {
		super(text, style);
		this.mainWindow = mainWindow;
	}

	public void run() {
		ProgramLauncher.openFile(ExpressConfig.HELP_URL);
	}
}
