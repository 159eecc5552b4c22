/*
 * Shows a title, an icon and a message with no buttons and without blocking the caller. showInfo
 * opens the dialog and returns the live instance, which the caller keeps to replace the text
 * through updateMessage and later to close it.
 */
package com.dorratia.base.dialogs;

import com.dorratia.core.string.StringUtil;

import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MessageInfoDialog
	extends IconAndMessageDialog
{
	private Image image;

	private String title;

	public MessageInfoDialog(Shell parentShell, String title, Image image, String message)
	{
		super(parentShell);
		this.title = title;
		this.image = image;
		this.message = message;

		// No close or resize trim style is requested, and blocking is turned off so open returns
		// at once.
		setShellStyle(getDefaultOrientation() | SWT.BORDER | SWT.TITLE | SWT.APPLICATION_MODAL);
		setBlockOnOpen(false);
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}

	protected Image getImage()
	{
		return image;
	}

	protected Control createDialogArea(Composite parent)
	{
		createMessageArea(parent);

		applyDialogFont(parent);
		return parent;
	}

	protected Control createButtonBar(Composite parent)
	{
		// Returning the parent instead of building a bar leaves the dialog without any buttons.
		return parent;
	}

	public static MessageInfoDialog showInfo(Shell parentShell, String title, Image image, String message)
	{
		MessageInfoDialog inst = new MessageInfoDialog(parentShell, title, image, message);

		inst.open();
		return inst;
	}

	public void updateMessage(String newMessage)
	{
		// The new text is stored even when the label is gone or hidden, so a label created later
		// still gets it; a visible label gets the text shortened to fit its width.
		message = StringUtil.nullToEmpty(newMessage);
		if (messageLabel == null || messageLabel.isDisposed())
		{
			return;
		}
		if (messageLabel.isVisible())
		{
			messageLabel.setText(shortenText(message, messageLabel));
		}
	}
}
