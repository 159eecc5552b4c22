/*
 * Stores the printer X and Y offsets as floats under the printerSetup element; both are zero until
 * set.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("printerSetup")
public class PrinterSetup {
	
	@XStreamAlias("printXOffset")
	private float printXOffset;
	
	@XStreamAlias("printYOffset")
	private float printYOffset;

	public float getPrintXOffset() {
		return printXOffset;
	}

	public void setPrintXOffset(float printXOffset) {
		this.printXOffset = printXOffset;
	}

	public float getPrintYOffset() {
		return printYOffset;
	}

	public void setPrintYOffset(float printYOffset) {
		this.printYOffset = printYOffset;
	}
	
}
