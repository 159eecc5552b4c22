/*
 * Adapts CalibrateMarginsAction.applyPrintOffsets to Runnable so BusyIndicator can run it.
 */
package com.dorratia.erp.expressprint;

class CalibrateRunnable implements Runnable {
	final CalibrateMarginsAction action;

	CalibrateRunnable(CalibrateMarginsAction action) {
		this.action = action;
	}

	public void run() {
		action.applyPrintOffsets();
	}
}
