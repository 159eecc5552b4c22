/*
 * Error dialog for an IStatus. The constructor fixes the title and the headline message. open
 * shows the dialog only when the static suppressed flag is off and the status has a severity
 * inside the display mask. The Details button toggles a list built from the status tree. The same
 * tree is walked twice: addStatusLines fills the indented details list, and appendStatusText
 * writes fuller text for the clipboard, reached through the list's context menu. Both walks skip
 * any status whose severity is outside the mask.
 */
package com.dorratia.base.dialogs;

import java.text.MessageFormat;

import com.dorratia.base.i18n.Messages;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorSupportProvider;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.util.Policy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class StatusErrorDialog
	extends IconAndMessageDialog
{
	/**
	 * When true, open on every instance returns OK without showing anything.
	 */
	public static boolean suppressed = false;

	/**
	 * Number of list rows the details list asks for as its height.
	 */
	private static final int DETAILS_LINES = 7;

	/**
	 * Two spaces are added per nesting level, both in the details list and in the copied text.
	 */
	private static final String INDENT = "  ";

	private Button detailsButton;
	private String title;
	private List detailsList;
	private boolean detailsShown = false;
	/**
	 * Replaced by the constructor's displayMask, so this start value never reaches the checks.
	 */
	private int severityMask = 65535;
	private IStatus status;
	private Clipboard clipboard;

	/**
	 * False at first, so the top status has no line of its own in the details list; setStatus
	 * turns it on.
	 */
	private boolean includeRoot = false;

	public StatusErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask)
	{
		super(parentShell);
		this.title = dialogTitle == null ? Messages.getString("Problem_Occurred") : dialogTitle;

		// With no caller message, the status message or the unknown fatal reason is shown alone.
		// Otherwise the Reason pattern gets the caller's message as argument 0, and as argument 1
		// the status message, or the unknown fatal reason when there is no status.
		if (message == null)
		{
			if (status == null)
			{
				this.message = Messages.getString(Messages.unknownFatalReasonKey);
			}
			else
			{
				this.message = status.getMessage();
			}
		}
		else
		{
			if (status == null)
			{
				this.message = MessageFormat.format(
					Messages.getString("Reason"),
					message, Messages.getString(Messages.unknownFatalReasonKey));
			}
			else
			{
				this.message = MessageFormat.format(
					Messages.getString("Reason"),
					message, status.getMessage());
			}
		}
		this.status = status;
		this.severityMask = displayMask;
	}

	protected void buttonPressed(int id)
	{
		// Details toggles the list in place instead of closing the dialog; every other button goes
		// to the superclass.
		if (id == IDialogConstants.DETAILS_ID)
		{
			toggleDetails();
		}
		else
		{
			super.buttonPressed(id);
		}
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}

	protected void createButtonsForButtonBar(final Composite parent)
	{
		createButton(parent, IDialogConstants.OK_ID, ButtonLabels.OK_LABEL, true);
		// The Details button is created only when hasDetails is true, and detailsButton stays null
		// otherwise.
		createDetailsButton(parent);
	}

	private void createSupportArea(Composite parent)
	{
		ErrorSupportProvider provider = Policy.getErrorSupportProvider();
		if (provider == null)
		{
			return;
		}
		// The support composite goes into the outer parent, not into the message composite, and
		// spans three rows.
		Composite support = new Composite(parent, SWT.NONE);
		provider.createSupportArea(support, status);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.verticalSpan = 3;
		support.setLayoutData(gd);
		// A default grid layout without margins is set only when the provider has not installed
		// its own.
		if (support.getLayout() == null)
		{
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			support.setLayout(layout);
		}
	}

	protected void createDetailsButton(Composite parent)
	{
		if (hasDetails())
		{
			detailsButton = createButton(parent, IDialogConstants.DETAILS_ID, ButtonLabels.SHOW_DETAILS_LABEL, false);
		}
	}

	protected Control createDialogArea(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		createMessageArea(composite);
		createSupportArea(parent);

		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData childData = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_BOTH);
		childData.horizontalSpan = 2;
		// The message area fills horizontally but takes no extra height, leaving that to the
		// details list.
		childData.grabExcessVerticalSpace = false;
		composite.setLayoutData(childData);

		composite.setFont(parent.getFont());
		return composite;
	}

	protected void createDialogAndButtonArea(Composite parent)
	{
		super.createDialogAndButtonArea(parent);
		if (dialogArea instanceof Composite)
		{
			Composite dialogComposite = (Composite)dialogArea;
			// An empty label is added when nothing was placed in the dialog area, so that
			// composite never stays without children.
			if (dialogComposite.getChildren().length == 0)
			{
				new Label(dialogComposite, SWT.NULL);
			}
		}
	}

	protected Image getImage()
	{
		// Warning and info severities get their own icons; error, any other severity and a null
		// status all fall back to the error icon.
		if (status != null)
		{
			if (status.getSeverity() == IStatus.WARNING)
			{
				return getWarningImage();
			}
			else if (status.getSeverity() == IStatus.INFO)
			{
				return getInfoImage();
			}
		}
		return getErrorImage();
	}

	protected List createDetailsList(Composite parent)
	{
		detailsList = new List(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		fillList(detailsList);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Asks for seven item heights, for example 7 x 16 = 112 pixels with a 16-pixel row.
		data.heightHint = detailsList.getItemHeight() * DETAILS_LINES;
		data.horizontalSpan = 2;
		detailsList.setLayoutData(data);
		detailsList.setFont(parent.getFont());
		final Menu copyMenu = new Menu(detailsList);
		MenuItem item = new MenuItem(copyMenu, SWT.NONE);
		// A right-click menu on the list holds a single copy item, which copies the full status
		// text and not only the selected rows.
		item.addSelectionListener(new CopySelectionListener(this));
		item.setText(Messages.getString("copy"));
		detailsList.setMenu(copyMenu);
		detailsShown = true;
		return detailsList;
	}

	public int open()
	{
		// A suppressed or filtered-out dialog never opens but still reports OK, so callers get the
		// same result as when the user presses OK.
		if (!suppressed && hasMatchingSeverity(status, severityMask))
		{
			return super.open();
		}
		setReturnCode(OK);
		return OK;
	}

	public static int show(Shell parent, String title, String message, IStatus status)
	{
		// The mask leaves out the OK and CANCEL severities, so a status with only those severities
		// shows nothing.
		return showWithSeverity(parent, title, message, status, IStatus.ERROR | IStatus.WARNING | IStatus.INFO);
	}

	public static int showWithSeverity(Shell parent, String title, String message, IStatus status, int severityMask)
	{
		return new StatusErrorDialog(parent, title, message, status, severityMask).open();
	}

	private void fillList(List list)
	{
		addStatusLines(list, status, 0, includeRoot);
	}

	/**
	 * multiStatus decides whether this status's own message gets a line: the root call passes
	 * includeRoot, and every nested call passes true. For a root multi-status with error child A
	 * and info child B, an ERROR mask and includeRoot false, the root matches through its error
	 * severity but adds no line, A adds one line at level 0, and B is skipped. An exception that
	 * is not a CoreException adds its localized message, or its toString when that is null, at the
	 * same level.
	 */
	private void addStatusLines(List list, IStatus status, int level, boolean multiStatus)
	{

		if (!status.matches(severityMask))
		{
			return;
		}
		boolean newLevel = false;
		Throwable t = status.getException();
		boolean coreException = t instanceof CoreException;
		if (multiStatus)
		{
			StringBuffer prefix = new StringBuffer();
			for (int i = 0; i < level; i++)
			{
				prefix.append(INDENT);
			}
			prefix.append(status.getMessage());
			list.add(prefix.toString());
			newLevel = true;
		}

		if (!coreException && t != null)
		{
			StringBuffer prefix = new StringBuffer();
			for (int i = 0; i < level; i++)
			{
				prefix.append(INDENT);
			}
			String message = t.getLocalizedMessage();
			if (message == null)
			{
				message = t.toString();
			}
			prefix.append(message);
			list.add(prefix.toString());
			newLevel = true;
		}
		// Nested lines go one level deeper only when this status wrote a line itself; otherwise
		// they keep the same indent.
		if (newLevel)
		{
			level++;
		}
		if (coreException)
		{
			IStatus newStatus = ((CoreException)t).getStatus();
			// Here message is the dialog's headline, so a nested CoreException status whose text
			// already appears in the headline is not listed again.
			if (message == null || message.indexOf(newStatus.getMessage()) == -1)
			{
				addStatusLines(list, newStatus, level, true);
			}
		}
		IStatus[] children = status.getChildren();
		for (int j = 0; j < children.length; j++)
		{
			addStatusLines(list, children[j], level, true);
		}
	}

	/**
	 * A null status counts as matching, so the dialog still opens. For a status with children,
	 * only the children are tested and not the status itself: an INFO parent with one ERROR child
	 * matches an ERROR mask, while an ERROR parent with only INFO children does not.
	 */
	protected static boolean hasMatchingSeverity(IStatus status, int severityMask)
	{
		if (status == null)
		{
			return true;
		}
		IStatus[] children = status.getChildren();
		if ((children == null) || (children.length == 0))
		{
			return (status.matches(severityMask));
		}
		else
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i].matches(severityMask))
				{
					return true;
				}
			}
			return false;
		}
	}

	private void toggleDetails()
	{

		Shell shell = getShell();
		Point shellSize = shell.getSize();
		// Preferred size before the change. With a current height of 200 and preferred heights of
		// 180 before and 300 after, the shell ends up 200 + 120 = 320 high.
		Point oldSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		if (detailsShown)
		{
			// Disposing removes the list; the next show builds a new one, filled from the current
			// status.
			detailsList.dispose();
			detailsShown = false;
			detailsButton.setText(ButtonLabels.SHOW_DETAILS_LABEL);
		}
		else
		{
			// The list is added to the dialog's contents composite, and the shell is laid out
			// again before the new preferred size is measured.
			detailsList = createDetailsList((Composite)getContents());
			detailsButton.setText(ButtonLabels.HIDE_DETAILS_LABEL);
			getContents().getShell().layout();
		}
		Point newShellSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int heightDiff = newShellSize.y - oldSize.y;

		// Only the height follows the details list; the width is kept.
		shell.setSize(new Point(shellSize.x, shellSize.y + heightDiff));
	}

	/**
	 * Builds the clipboard form of the status tree. Unlike the details list, each matching status
	 * writes its own message line. A nested CoreException status and the children go one level
	 * deeper, while the message of any other exception stays at the same level. For example, an
	 * error multi-status with one error child gives its own message, then the child's message
	 * after two spaces, each line ending in a newline.
	 */
	private void appendStatusText(IStatus status, StringBuffer buffer, int level)
	{
		if (!status.matches(severityMask))
		{
			return;
		}
		for (int i = 0; i < level; i++)
		{
			buffer.append(INDENT);
		}
		buffer.append(status.getMessage());
		buffer.append('\n');
		Throwable t = status.getException();
		if (t instanceof CoreException)
		{
			IStatus failure = ((CoreException)t).getStatus();
			appendStatusText(failure, buffer, level + 1);
		}
		else if (t != null)
		{
			for (int i = 0; i < level; i++)
			{
				buffer.append(INDENT);
			}

			String message = t.getLocalizedMessage();
			if (message == null)
			{
				message = t.toString();
			}
			buffer.append(message);
			buffer.append('\n');
		}
		IStatus[] children = status.getChildren();
		for (int j = 0; j < children.length; j++)
		{
			appendStatusText(children[j], buffer, level + 1);
		}
	}

	final void copyToClipboard()
	{
		if (clipboard != null)
		{
			// The clipboard from an earlier copy is disposed before a new one is made, so at most
			// one is held.
			clipboard.dispose();
		}

		StringBuffer statusBuffer = new StringBuffer();
		appendStatusText(status, statusBuffer, 0);
		// The list is read only for its display; the copy is reached from the list's own menu, so
		// the list exists at this point.
		clipboard = new Clipboard(detailsList.getDisplay());
		clipboard.setContents(
			new Object[] { statusBuffer.toString() },
			new Transfer[] { TextTransfer.getInstance() });
	}

	public boolean close()
	{
		// Releases the clipboard of the last copy before the shell closes.
		if (clipboard != null)
		{
			clipboard.dispose();
		}
		return super.close();
	}

	protected final void expandDetails()
	{
		if (!detailsShown)
		{
			// Toggles only to show the list, and only when the contents have been created and are
			// not disposed.
			Control control = getContents();
			if (control != null && !control.isDisposed())
			{
				toggleDetails();
			}
		}
	}

	protected boolean hasDetails()
	{
		boolean hasDetails = false;
		if (status != null)
		{
			// Details exist for a multi-status or for a status that carries an exception; a null
			// status has none.
			hasDetails = (status.isMultiStatus() || status.getException() != null);
		}
		return hasDetails;
	}

	protected final void setStatus(IStatus newStatus)
	{
		if (status != newStatus)
		{
			status = newStatus;
		}
		// After any call the root status gets its own line in the details list, even when the same
		// status is passed again.
		includeRoot = true;
		if (detailsShown)
		{
			refreshDetailsList();
		}
	}

	private void refreshDetailsList()
	{
		if (detailsList == null || detailsList.isDisposed())
		{
			return;
		}
		// Clears and refills the existing list, keeping its place in the layout.
		detailsList.removeAll();
		fillList(detailsList);
	}

	protected boolean isResizable()
	{
		return true;
	}
}
