/*
 * Reads the text currently on the system clipboard through SWT, disposes the clipboard, and
 * returns whatever OrderHtmlParser builds from that text, which may be null.
 */
package com.dorratia.erp.expressprint.orderparse;

import com.dorratia.erp.core.model.Order;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Display;

public class ClipboardOrderReader {

	public ClipboardOrderReader() {
	}

	public Order readClipboardOrder(Display display){
		Clipboard clipboard = new Clipboard(display);
		String textData = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		
		return (new OrderHtmlParser(textData)).parse();
	}
}
