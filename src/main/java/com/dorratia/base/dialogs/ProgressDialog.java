/*
 * Progress monitor dialog with a localized title, an optional replacement icon and a fixed
 * 380-pixel width, placed at the center of the primary monitor. Its Cancel button uses the shared
 * button label and the stock cancel icon.
 */
package com.dorratia.base.dialogs;

import com.dorratia.base.i18n.Messages;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ProgressDialog
	extends ProgressMonitorDialog
{

	private Image titleImage;

	public ProgressDialog(Shell parent, Image titleImage)
	{
		super(parent);
		this.titleImage = titleImage;
	}

	public ProgressDialog(Shell parent)
	{
		super(parent);
		this.titleImage = null;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(Messages.getString("UAProgressMonitorDialog.title"));
	}

	protected Point getInitialSize()
	{
		final int defaultWidth = 380;

		// The height is whatever the shell's contents need when they wrap to 380 pixels wide.
		int defaultHeight = getShell().computeSize(defaultWidth, SWT.DEFAULT).y;
		return new Point(defaultWidth, defaultHeight);
	}

	// Centers the dialog on the primary monitor.
	protected Point getInitialLocation(Point initialSize)
	{
		// The passed initialSize is ignored and recomputed: a 1920x1080 monitor at 0,0 and a
		// 380x200 shell give x = (1920 - 380) >> 1 = 770 and y = (1080 - 200) >> 1 = 440.
		Rectangle bounds = getParentShell().getDisplay().getPrimaryMonitor().getBounds();
		final Point shellSize = getInitialSize();
		int x = bounds.x + ((bounds.width - shellSize.x) >> 1);
		int y = bounds.y + ((bounds.height - shellSize.y) >> 1);
		return new Point(x, y);
	}

	protected Image getImage()
	{
		// Without an image from the constructor, the superclass icon is kept.
		if (titleImage == null)
		{
			return super.getImage();
		}
		return titleImage;
	}

	protected void createCancelButton(Composite parent)
	{
		this.cancel = createButton(parent, IDialogConstants.CANCEL_ID, ButtonLabels.CANCEL_LABEL, true);
		cancel.setImage(Images.getDefaultImage(StockIcons.buttonCancel));
		// The arrow cursor is created only once and then reused, so the Cancel button shows an
		// arrow even while the rest of the dialog may show a busy cursor.
		if (arrowCursor == null)
		{
			arrowCursor = new Cursor(cancel.getDisplay(), SWT.CURSOR_ARROW);
		}
		cancel.setCursor(arrowCursor);

		// Applies the superclass flag so the button starts enabled or disabled as the current
		// operation allows.
		setOperationCancelButtonEnabled(this.enableCancelButton);
	}
}
