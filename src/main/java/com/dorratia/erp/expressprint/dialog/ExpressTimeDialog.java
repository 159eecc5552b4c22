/*
 * Lets the user turn automatic switching of the send date on or off and pick one cutoff time from
 * a fixed list of half-hour slots. The constructor seeds autoSwitchEnabled and selectedTime, and
 * createDialogArea reflects them in a checkbox and a checklist. Two listener classes in this
 * package write the user's changes straight back into those same package-visible fields. Because
 * the fields change live, the getters return whatever the listeners last left, whichever button
 * closed the dialog.
 */
package com.dorratia.erp.expressprint.dialog;

import com.dorratia.base.dialogs.ButtonLabels;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;
import com.dorratia.erp.ui.resources.ImageResources;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * 发件时间自动切换。
 */
public class ExpressTimeDialog extends TitleAreaDialog {

	/**
	 * Fourteen half-hour slots from 15:00 to 21:30; the strings themselves are the viewer
	 * elements, so a stored selectedTime is matched against them by equality.
	 */
	private String[] timeSlots = new String[] { "15:00", "15:30", "16:00", "16:30", "17:00", "17:30", "18:00", "18:30", "19:00", "19:30", "20:00", "20:30", "21:00", "21:30" };

	boolean autoSwitchEnabled;
	String selectedTime;

	Button autoSwitchButton;
	CheckboxTableViewer timeViewer;

	public ExpressTimeDialog(Shell shell, boolean autoSwitchEnabled, String selectedTime) {
		super(shell);

		this.autoSwitchEnabled = autoSwitchEnabled;
		this.selectedTime = selectedTime;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		// 设置窗口标题和图标
		shell.setText("发件时间自动切换设置");
		shell.setImage(ImageResources.getImage(ImageResources.appIconKey));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button button;

		button = createButton(parent, IDialogConstants.OK_ID, ButtonLabels.OK_LABEL, true);
		button.setImage(Images.getDefaultImage(StockIcons.buttonOk));
		button.setAlignment(SWT.RIGHT);
		setButtonLayoutData(button);

		button = createButton(parent, IDialogConstants.CANCEL_ID, ButtonLabels.CANCEL_LABEL, false);
		button.setImage(Images.getDefaultImage(StockIcons.buttonCancel));
		button.setAlignment(SWT.RIGHT);
		setButtonLayoutData(button);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		initializeDialogUnits(area);

		// 设置标题
		this.setTitle("自动切换发件时间");
		this.setMessage("设置一个切换时间点（比如18:30），如果晚于这个时间点打印快递单时，\n系统会自动地将发件时间打印为第二天的日期。");

		// 重新组织布局
		Composite composite = new Composite(area, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		// Two columns: the checkbox spans both, and the prompt label and the time table share the
		// second row.
		layout.numColumns = 2;
		composite.setLayout(layout);

		// 组件
		autoSwitchButton = new Button(composite, SWT.CHECK);
		autoSwitchButton.setText("启用发件时间自动切换");
		autoSwitchButton.setToolTipText("勾选本项，启用发件时间自动切换功能");
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		autoSwitchButton.setLayoutData(gridData);
		// The checkbox state is read on selection, after SWT has already toggled it by mouse or key.
		autoSwitchButton.addSelectionListener(new AutoSwitchToggleListener(this));

		Label timeLabel = new Label(composite, SWT.NONE);
		timeLabel.setText("请选择一个切换时间点：");
		timeLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));

		timeViewer = CheckboxTableViewer.newCheckList(composite, SWT.BORDER);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Size hints request a table 200 pixels wide and 300 pixels high.
		gridData.heightHint = 300;
		gridData.widthHint = 200;
		timeViewer.getTable().setLayoutData(gridData);

		timeViewer.setContentProvider(new ArrayContentProvider());
		timeViewer.setInput(timeSlots);
		timeViewer.addCheckStateListener(new TimeCheckStateListener(this));

		// 初始化组件状态
		autoSwitchButton.setSelection(autoSwitchEnabled);
		// Setting the selection programmatically fires no selection event, so the table's enabled
		// state has to be matched to the flag here by hand.
		if (!autoSwitchEnabled) {
			timeViewer.getTable().setEnabled(false);
		}
		// 勾选选中的时间控件
		if (selectedTime != null) {
			// If the saved time is not one of the slots, the viewer finds no matching item and
			// nothing is checked.
			timeViewer.setChecked(selectedTime, true);
		}

		// Sizes the composite to the preferred size of its children, including the table's size
		// hints.
		composite.pack();
		return composite;
	}

	/**
	 * 获取是否启用发件时间自动切换。
	 * 
	 * @return <code>true</code>表示启用了自动切换；<code>false</code>表示没有启用自动切换。
	 */
	public boolean isAutoSwitchEnabled() {
		return autoSwitchEnabled;
	}

	/**
	 * 获取用户选择的、要切换到下一天发件时间的发件时间点。
	 * 
	 * @return 用户在timeViewer控件上选择的时间点；没有选择时返回<code>null</code>。
	 */
	public String getSelectedTime() {
		// This can return a constructor-supplied time that matched no slot, as long as the user
		// never checked a different one.
		return selectedTime;
	}
}
