/*
 * Keeps shared SWT colors created on the default display when the class loads; disposeColors
 * releases only the colors this class created.
 */
package com.dorratia.erp.ui.resources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ColorPalette {
	
	private final static Display display = Display.getDefault();
	
	public static final Color panelBackground = new Color(display, 241, 240, 234);
	
	public static final Color[] paletteColors = { //
			new Color(display, 205, 205, 205),
			display.getSystemColor(SWT.COLOR_WHITE),
			panelBackground
	};
	
	public static final Color linkColor = new Color(display, 0,0,255);
	
	public static final Color blackColor = display.getSystemColor(SWT.COLOR_BLACK);
	
	public static void disposeColors() {
		// The white and black system colors belong to the display and are not disposed, and
		// paletteColors[2] is panelBackground itself, so the next line frees it.
		paletteColors[0].dispose();
		panelBackground.dispose();
		linkColor.dispose();
	}

}
