package com.dorratia.erp.expressprint;

/**
 * Lets BusyIndicator.showWhile run applyPrintOffsets under a busy cursor.
 */
class CalibrateRunnable implements Runnable {
	final CalibrateMarginsAction action;

	CalibrateRunnable(CalibrateMarginsAction updateAction) {
		this.action = updateAction;
	}

	public void run() {
		action.applyPrintOffsets();
	}
}
