package com.dorratia.erp.expressprint.orderparse;

import com.dorratia.erp.core.model.Order;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

public class ClipboardOrderReader {

	public ClipboardOrderReader() {
	}

	/**
	 * Takes the clipboard's plain text as page HTML. A null result means parsing failed or the
	 * page did not look like an order.
	 */
	public Order readClipboardOrder(Display display){
		Clipboard clipboard = new Clipboard(display);
		
		String textData = new String();
		
		Transfer transfer;
		Object data;
		
		transfer = TextTransfer.getInstance();
		data = clipboard.getContents(transfer);
		clipboard.dispose();
		textData = (String)data;
		
		return (new OrderHtmlParser(textData)).parse();
	}
}
