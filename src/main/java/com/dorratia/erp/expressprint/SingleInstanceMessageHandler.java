/*
 * Receives messages that later launches send to the running instance through JUnique. It queues
 * window actions on the SWT display with asyncExec, because widgets may only be touched from the
 * UI thread.
 */
package com.dorratia.erp.expressprint;

import it.sauronsoftware.junique.MessageHandler;

final class SingleInstanceMessageHandler implements MessageHandler {
	public String handle(String message) {
		// Messages that arrive before the main window exists, and messages matching neither
		// argument, are ignored.
		if (MainWindow.instance != null) {
			if (message.equals(MainWindow.doParseArg)) {
				MainWindow.instance.getShell().getDisplay()
						.asyncExec(new ShowWindowRunnable(this));
			}
			if (message.equals(MainWindow.refreshArg)) {
				MainWindow.instance.getShell().getDisplay()
						.asyncExec(new ActivateWindowRunnable(this));
			}
		}
		// No reply is sent back to the sending instance.
		return null;
	}
}
