/*
 * Opens the About dialog on the given shell. The stored main window is not used by run.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.erp.expressprint.dialog.AboutDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

class OpenDialogAction extends Action {
	final Shell shell;
	final MainWindow mainWindow;

	OpenDialogAction(MainWindow mainWindow, String text, int style, Shell shell) {
		super(text, style);
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void run() {
		new AboutDialog(shell).open();
	}
}
