/*
 * Message dialog whose button bar depends on the dialog kind: error, information and warning get
 * one OK button, question gets Yes and No, and confirm gets OK and Cancel, each with a stock icon
 * and right alignment. The static helpers build a dialog with an empty label array, open it and
 * translate the return code. Because the override creates the buttons itself, the labels passed to
 * the superclass do not shape the bar. Button identifiers come from IDialogConstants, so callers
 * compare the result with those identifiers rather than with label indexes.
 */
package com.dorratia.base.dialogs;

import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MessageButtonDialog
	extends MessageDialog
{
	/**
	 * The kind also passed to the superclass, kept so createButtonsForButtonBar can choose the
	 * buttons.
	 */
	private int buttonType;

	public MessageButtonDialog(
		Shell parentShell,
		String dialogTitle,
		Image dialogTitleImage,
		String dialogMessage,
		int buttonType,
		String[] dialogButtonLabels,
		int defaultIndex)
	{
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, buttonType, dialogButtonLabels, defaultIndex);
		this.buttonType = buttonType;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		Button button = null;
		// Any kind other than the five listed ones throws, so a dialog of another kind, such as
		// NONE, cannot build its button bar.
		switch (buttonType)
		{
			case ERROR:
			case INFORMATION:
			case WARNING:
			{
				button = createButton(parent, IDialogConstants.OK_ID, ButtonLabels.OK_LABEL, true);
				button.setImage(Images.getDefaultImage(StockIcons.buttonOk));
				button.setAlignment(SWT.RIGHT);
				setButtonLayoutData(button);
			}
				break;

			case QUESTION:
			{
				button = createButton(parent, IDialogConstants.YES_ID, ButtonLabels.YES_LABEL, true);
				button.setImage(Images.getDefaultImage(StockIcons.buttonOk));
				button.setAlignment(SWT.RIGHT);
				setButtonLayoutData(button);

				button = createButton(parent, IDialogConstants.NO_ID, ButtonLabels.NO_LABEL, true);
				button.setImage(Images.getDefaultImage(StockIcons.buttonCancel));
				button.setAlignment(SWT.RIGHT);
				setButtonLayoutData(button);
			}
				break;

			case CONFIRM:
			{
				button = createButton(parent, IDialogConstants.OK_ID, ButtonLabels.OK_LABEL, true);
				button.setImage(Images.getDefaultImage(StockIcons.buttonOk));
				button.setAlignment(SWT.RIGHT);
				setButtonLayoutData(button);

				button = createButton(parent, IDialogConstants.CANCEL_ID, ButtonLabels.CANCEL_LABEL, true);
				button.setImage(Images.getDefaultImage(StockIcons.buttonCancel));
				button.setAlignment(SWT.RIGHT);
				setButtonLayoutData(button);
			}
				break;

			default:
			{
				throw new IllegalArgumentException("UAMessageDialog\u4e0d\u652f\u6301\u8be5\u79cd\u7c7b\u578b\u7684\u5bf9\u8bdd\u6846");
			}
		}
	}

	public static boolean confirm(Shell parent, String title, Image image, String message)
	{
		MessageButtonDialog dialog = new MessageButtonDialog(
			parent,
			title,
			image,
			message,
			CONFIRM,
			new String[] {},
			0);
		// Only the OK button yields OK, so Cancel or any other result gives false.
		return dialog.open() == OK;
	}

	public static void showError(Shell parent, String title, Image image, String message)
	{
		MessageButtonDialog dialog = new MessageButtonDialog(parent, title, image, message, ERROR, new String[] {}, 0);
		dialog.open();
	}

	public static void showInformation(Shell parent, String title, Image image, String message)
	{
		MessageButtonDialog dialog = new MessageButtonDialog(parent, title, image, message, INFORMATION, new String[] {}, 0);
		dialog.open();
	}

	public static boolean confirmWithAlternate(Shell parent, String title, Image image, String message)
	{
		MessageButtonDialog dialog = new MessageButtonDialog(parent, title, image, message, QUESTION, new String[] {}, 0);
		// The question kind's Yes button carries YES_ID, so only it returns true and No gives
		// false.
		return dialog.open() == IDialogConstants.YES_ID;
	}

	public static void showWarning(Shell parent, String title, Image image, String message)
	{
		MessageButtonDialog dialog = new MessageButtonDialog(parent, title, image, message, WARNING, new String[] {}, 0);
		dialog.open();
	}
}
