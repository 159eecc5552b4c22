/*
 * Builds a modal info window whose shell holds, top to bottom, a black image banner, a text area
 * with the version, thank-you text and three hyperlinks, a horizontal separator, and a single OK
 * button. createContents replaces the inherited layout so the banner sits directly on the shell
 * above a zero-margin column. createDialogArea then fills that column and appends the separator to
 * it, and createButtonBar runs last, so the button row ends up below the separator. Each hyperlink
 * gets its own adapter that opens that link's href.
 */
package com.dorratia.erp.expressprint.dialog;

import com.dorratia.base.dialogs.ButtonLabels;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;
import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.ui.resources.ColorPalette;
import com.dorratia.erp.ui.resources.ImageResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class AboutDialog extends Dialog {

	public AboutDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		// 设置窗口标题和图标
		shell.setText("关于示例工作室");
		shell.setImage(ImageResources.getImage(ImageResources.appIconKey));
	}

	// 重写该方法，定制对话框UI的布局
	@Override
	protected Control createContents(Composite parent) {
		// Created first and directly on the shell, so the banner spans the full width above
		// everything else, without dialog margins.
		createBanner(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Font and dialog units must be set up before the area and button bar are built, because
		// the inherited button-bar code converts dialog units to pixels from these font metrics.
		Dialog.applyDialogFont(composite);
		initializeDialogUnits(composite);

		// These inherited fields are assigned by hand because this override replaces the default
		// createContents that would normally set them.
		dialogArea = createDialogArea(composite);
		buttonBar = createButtonBar(composite);
		return composite;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// 组件
		Label textLabel = new Label(composite, SWT.LEFT | SWT.WRAP);
		// Line breaks are embedded in the text; SWT.WRAP only adds further breaks if the label
		// ends up narrower than a line.
		textLabel.setText("版本 " + ExpressConfig.VERSION //
			+ "\n\n飞鹰快递单打印软件是一款免费的绿色软件，下载压缩包解压\n即可使用全部功能，无任何限制条件。如果您觉得好用，可以：\n\n" //
			+ "1. 介绍给您的朋友\n" //
			+ "2. 给我们提供反馈意见或建议\n" //
			+ "3. 捐助本软件\n\n" //
			+ "感谢所有使用本软件的朋友们，祝大家生意兴隆，加油！");
		textLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Hyperlink forumLink = new Hyperlink(composite, SWT.NONE);
		forumLink.setUnderlined(true);
		forumLink.setForeground(ColorPalette.linkColor);
		forumLink.setText("意见反馈请点本链接");
		forumLink.setHref("http://bbs.studio.example/forumdisplay.php?fid=5");
		forumLink.setToolTipText("http://bbs.studio.example/forumdisplay.php?fid=5");
		forumLink.addHyperlinkListener(new ForumLinkAdapter(this));

		Hyperlink donateLink = new Hyperlink(composite, SWT.NONE);
		donateLink.setUnderlined(true);
		donateLink.setForeground(ColorPalette.linkColor);
		donateLink.setText("捐助我们请点本链接");
		donateLink.setHref("http://www.studio.example/donate_eprint");
		donateLink.setToolTipText("http://www.studio.example/donate_eprint");
		donateLink.addHyperlinkListener(new DonateLinkAdapter(this));

		Label copyrightLabel = new Label(composite, SWT.LEFT | SWT.WRAP);
		copyrightLabel.setText("© 2009-2010 示例工作室  版权所有");
		copyrightLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Hyperlink homepageLink = new Hyperlink(composite, SWT.NONE);
		homepageLink.setUnderlined(true);
		homepageLink.setForeground(ColorPalette.linkColor);
		homepageLink.setText("http://www.studio.example");
		homepageLink.setHref("http://www.studio.example");
		homepageLink.setToolTipText("示例工作室主页");
		homepageLink.addHyperlinkListener(new HomepageLinkAdapter(this));

		// Added to parent rather than to composite, so the separator lands below the whole dialog
		// area and, because the button bar is created afterwards, above the buttons.
		Composite separatorComposite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		separatorComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		separatorComposite.setLayout(gridLayout);

		(new Label(separatorComposite, SWT.HORIZONTAL | SWT.SEPARATOR)).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		return composite;
	}

	private Control createBanner(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(ColorPalette.blackColor);

		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginLeft = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginBottom = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label bannerLabel = new Label(composite, SWT.LEFT);
		// The label is painted black as well, so any space around the banner image matches the
		// composite's background.
		bannerLabel.setBackground(ColorPalette.blackColor);
		bannerLabel.setImage(ImageResources.getImage(ImageResources.aboutBannerKey));

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button button = createButton(parent, IDialogConstants.OK_ID, ButtonLabels.OK_LABEL, true);
		button.setImage(Images.getDefaultImage(StockIcons.buttonOk));
		button.setAlignment(SWT.RIGHT);

		// Gives keyboard focus to the only button, which is also the default button.
		button.forceFocus();
		setButtonLayoutData(button);
	}

}
