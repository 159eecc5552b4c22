/*
 * Runnable run on the SWT display timer that closes a shell through ShellFader.closeShell once the
 * shell's entry in ShellFader.states is 0.
 */
package com.dorratia.base.utils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 隔一段时间后关闭窗口。
 *
 */
final class ShellDelayedClose implements Runnable {

	final Shell shell;

	ShellDelayedClose(Shell shell) {
		this.shell = shell;
	}

	@Override
    public void run() {
		try {
			if (shell == null || shell.isDisposed()) {
				return;
			}
			// A nonzero state postpones closing, and the check runs again 20000 ms later.
			if (((Integer) ShellFader.states.get(shell)).intValue() != 0) {
				Display.getDefault().timerExec(20000, this);
				return;
			}
			ShellFader.closeShell(shell);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
