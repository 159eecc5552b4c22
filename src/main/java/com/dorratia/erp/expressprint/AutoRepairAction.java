/*
 * Asks the user to confirm a one-step repair and, if they agree, runs an UpdateRunnable built from
 * this action under a busy cursor. repairBrowserMenu resets a browser menu entry through the main
 * window's environment and reports the outcome. A success message tells the user to restart the
 * browser. A RegistryException is shown in an error dialog, with its message added to the text and
 * the exception attached to the status.
 */
package com.dorratia.erp.expressprint;

import ca.beq.util.win32.registry.RegistryException;

import com.dorratia.base.dialogs.MessageButtonDialog;
import com.dorratia.base.dialogs.StatusErrorDialog;
import com.dorratia.erp.expressprint.messages.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

class AutoRepairAction extends Action {
	final Shell shell;
	final MainWindow mainWindow;

	AutoRepairAction(MainWindow mainWindow, String text, int style, Shell shell) {
		super(text, style);
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void run() {
		String title = Messages.getString("AutoRepairConfirmTitle");
		String message = Messages.getString("AutoRepairConfirmMsg");

		boolean result = MessageButtonDialog.confirm(shell, title, null,
				message);

		if (result) {
			// showWhile runs the runnable on this thread and returns once it finishes. With a null
			// display, SWT uses the current thread's display for the busy cursor.
			BusyIndicator.showWhile(null, new UpdateRunnable(this));
		}
	}

	protected void repairBrowserMenu() {
		try {
			mainWindow.environment.resetMenuEntry();
			MessageButtonDialog.showWarning(shell, "一键修复成功",
					null, "修复成功，继续使用前请重启IE！");
		} catch (RegistryException e) {

			// The exception goes into the Status so the error dialog can show its details beside
			// the explanatory text.
			IStatus status = new Status(IStatus.ERROR,
					MainWindow.applicationWindowClassName,
					IStatus.ERROR,
					"未能成功修复浏览器右键菜单，写注册表失败。原因："
							+ e.getMessage()
							+ "\n请检查是否被360等软件阻止。如不能解决，请与我们联系！",
					e);
			StatusErrorDialog.show(shell, "一键修复", "浏览器右键菜单修复未成功",
					status);
		}
	}
}
