/*
 * A Runnable that calls repairBrowserMenu on the given repair action each time it runs.
 */
package com.dorratia.erp.expressprint;

//安装更新菜单项的线程
class UpdateRunnable implements Runnable {
	final AutoRepairAction action;

	UpdateRunnable(AutoRepairAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.repairBrowserMenu();
	}
}
