/*
 * On a mouse press, saves settings and then ends the JVM.
 */
package com.dorratia.erp.expressprint;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class ExitOnClickListener extends MouseAdapter {
	final MainWindow mainWindow;

	ExitOnClickListener(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
	}

	public void mouseDown(MouseEvent e) {
		// Settings are saved first because System.exit ends the process without returning here.
		mainWindow.saveSettings();
		System.exit(0);
	}
}
