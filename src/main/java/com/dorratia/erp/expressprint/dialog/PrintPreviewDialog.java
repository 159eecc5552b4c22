/*
 * Shows a resizable, maximizable modal window that previews a report, either an already filled
 * JasperPrint or a ReportPrintProvider, depending on which constructor was used. usesReportSource
 * records which one was given, and createContents hands that object to a preview control that
 * fills the shell. initializeBounds then centres the packed window on the primary monitor and
 * keeps it on screen.
 */
package com.dorratia.erp.expressprint.dialog;

import com.dorratia.erp.report.api.ReportPrintProvider;
import com.dorratia.erp.report.preview.PrintPreviewComposite;
import com.dorratia.erp.ui.resources.ImageResources;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 打印预览窗口。
 * 
 */
public class PrintPreviewDialog extends Dialog {

	private JasperPrint printObject;
	private ReportPrintProvider reportSource;

	private boolean usesReportSource;

	public PrintPreviewDialog(Shell parentShell, JasperPrint printObject) {
		super(parentShell);
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.CLOSE | SWT.TITLE | SWT.MAX | SWT.APPLICATION_MODAL | getDefaultOrientation());

		this.printObject = printObject;
		this.reportSource = null;
		this.usesReportSource = false;
	}

	public PrintPreviewDialog(Shell shell, ReportPrintProvider printReportSource) {
		super(shell);
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.CLOSE | SWT.TITLE | SWT.MAX | SWT.APPLICATION_MODAL | getDefaultOrientation());

		this.printObject = null;
		this.reportSource = printReportSource;
		this.usesReportSource = true;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		shell.setText("打印预览窗口");
		shell.setImage(ImageResources.getImage(ImageResources.appIconKey));

		// FillLayout makes the single preview control occupy the whole shell, since no separate
		// dialog area or button bar is created.
		shell.setLayout(new FillLayout());
	}

	@Override
	protected void initializeBounds() {
		// The bounds set by the superclass are overwritten below with a centred position, clamped
		// to the monitor.
		super.initializeBounds();

		// 取得对话框的大小
		Point shellSize = getInitialSize();

		// 取得对话框的位置
		Point location = getInitialLocation(shellSize);

		// 取得合适的大小、位置（防止超出边界）
		Rectangle shellBounds = getConstrainedShellBounds(new Rectangle(location.x, location.y, shellSize.x, shellSize.y));

		// 设置对话框
		this.getShell().setBounds(shellBounds);
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {
		// 让对话框显示在屏幕中央
		Rectangle displayBounds = getParentShell().getDisplay().getPrimaryMonitor().getBounds();
		// With a monitor at x=0 that is 1280 wide and a dialog 800 wide: 0 + (480 >> 1) = 240.
		int x = displayBounds.x + ((displayBounds.width - initialSize.x) >> 1);
		// For a dialog taller than the monitor, say 1100 against 1024, this gives -76 >> 1 = -38,
		// and the constraining step in initializeBounds pulls it back onto the screen.
		int y = displayBounds.y + ((displayBounds.height - initialSize.y) >> 1);

		return new Point(x, y);
	}

	// 重写该方法，定制对话框UI的布局
	@Override
	protected Control createContents(Composite parent) {
		// 创建一个打印预览控件
		PrintPreviewComposite previewer = new PrintPreviewComposite(parent.getShell(), SWT.NONE);

		// The flag, not a null check, decides which source is shown, so it must match the
		// constructor that set the fields.
		if (usesReportSource)
			previewer.getPreviewer().show(reportSource);
		else
			previewer.getPreviewer().show(printObject);

		// 使shell窗口紧凑
		parent.getShell().pack();

		return previewer;
	}

}
