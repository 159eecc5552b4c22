/*
 * A Runnable that passes the listener's shell to its main window's onFirstShown when run.
 */
package com.dorratia.erp.expressprint;

/**
 * 通知主窗口的线程任务
 * 
 */
class FirstShownRunnable implements Runnable {
	final RefreshDisplayListener listener;
	FirstShownRunnable(RefreshDisplayListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.mainWindow.onFirstShown(listener.shell);
	}
}
