/*
 * Runnable that lowers a shell's alpha by 8 every 100 ms, pausing while its ShellFader.states
 * entry is nonzero. At 0 it disposes ShellFader.overlay and the shell, then removes the shell's
 * state entry.
 */
package com.dorratia.base.utils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 窗口执行淡出操作。
 * 
 *
 */
final class ShellFadeOut implements Runnable {

	final Shell shell;

	ShellFadeOut(Shell shell) {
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
			alpha -= 8;
			// Example: from 225 it takes 28 steps to reach 1, and the 29th step gives -7, which
			// ends the fade.
			if (alpha <= 0) {
				shell.setAlpha(0);
				if (ShellFader.overlay != null) {
					ShellFader.overlay.dispose();
				}
				shell.dispose();
				// Removing the entry keeps the map from holding the disposed shell.
				ShellFader.states.remove(shell);
			} else {
				shell.setAlpha(alpha);
				Display.getDefault().timerExec(100, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
