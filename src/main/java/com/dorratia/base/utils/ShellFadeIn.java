/*
 * Runnable that raises a shell's alpha by 60 every 100 ms until it passes 225, then calls
 * ShellFader.finishFadeIn. It waits while the shell's ShellFader.states entry is nonzero.
 */
package com.dorratia.base.utils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 窗口执行淡入操作。
 *
 */
final class ShellFadeIn implements Runnable {

	final Shell shell;

	ShellFadeIn(Shell shell) {
		this.shell = shell;
	}

	@Override
    public void run() {
		try {
			if (shell == null || shell.isDisposed()) {
				return;
			}
			if (((Integer) ShellFader.states.get(shell)).intValue() != 0) {
				Display.getDefault().timerExec(100, this);
				return;
			}
			int alpha = shell.getAlpha();
			alpha += 60;
			// Example: from 0 the steps are 60, 120 and 180. The next step would give 240, so
			// alpha is clamped to 225 and the fade ends.
			if (alpha > 225) {
				shell.setAlpha(225);
				ShellFader.finishFadeIn(shell);
			} else {
				shell.setAlpha(alpha);
				Display.getDefault().timerExec(100, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
