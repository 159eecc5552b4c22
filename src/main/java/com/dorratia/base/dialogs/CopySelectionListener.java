/*
 * Menu listener that forwards both normal and default selection of its item to the owning error
 * dialog's clipboard copy, so either way of choosing the item copies the status text.
 */
package com.dorratia.base.dialogs;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class CopySelectionListener implements SelectionListener
{
	final StatusErrorDialog dialog;

	CopySelectionListener(StatusErrorDialog dialog)
	{
		this.dialog = dialog;
	}

	public void widgetSelected(SelectionEvent e)
	{
		dialog.copyToClipboard();
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		dialog.copyToClipboard();
	}
}
