/*
 * Defers the window's first-shown work to the UI event loop. handleEvent only queues a
 * FirstShownRunnable with asyncExec, so that work runs later, after the current event has been
 * handled.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class RefreshDisplayListener implements Listener {
	final Shell shell;
	final MainWindow mainWindow;

	RefreshDisplayListener(MainWindow mainWindow, Shell shell) {
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void handleEvent(Event event) {
		shell.getDisplay().asyncExec(new FirstShownRunnable(this));
	}
}
