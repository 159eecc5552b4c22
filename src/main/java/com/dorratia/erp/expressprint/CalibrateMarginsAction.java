/*
 * Fills the main window's right and down offset fields from the printable area that PrintUtils
 * reports, under a busy cursor. Each offset is the negated X or Y origin of that area in
 * millimetres.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.base.print.PrintUtils;

import javax.print.attribute.standard.MediaPrintableArea;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

class CalibrateMarginsAction extends Action {
	final MainWindow mainWindow;

	CalibrateMarginsAction(MainWindow mainWindow, String text, int style) {
		super(text, style);
		this.mainWindow = mainWindow;
	}

	public void run() {
		 BusyIndicator.showWhile(null, new CalibrateRunnable(this));
		
	}

	protected void applyPrintOffsets() {
		MediaPrintableArea mpa = PrintUtils.getPrintableArea(null);
		
		// offsets compensate for the printer's unprintable margin
		float rightOffset = -1.0f * mpa.getX(MediaPrintableArea.MM);
		// Example: an area starting 4.2 mm in and 3 mm down gives offsets of -4.2 and -3.0.
		float downOffset = -1.0f * mpa.getY(MediaPrintableArea.MM);
		
		mainWindow.rightOffsetText.setValue(rightOffset);
		mainWindow.downOffsetText.setValue(downOffset);

		 // Focus moves to the right offset field so the user can check or adjust the computed
		 // values straight away.
		 mainWindow.rightOffsetText.getControl().setFocus();
	}
}
