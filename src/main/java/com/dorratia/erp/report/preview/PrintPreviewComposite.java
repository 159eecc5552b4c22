/*
 * Shows a filled report as a column of page images inside a scrolled area, with a print button
 * that appears only once a ReportPrintProvider is shown. show(ReportPrintProvider) keeps the
 * provider and renders its preview report through show(JasperPrint). printPaper later sends the
 * provider's paper report to the default printer. Errors from either path open a
 * StatusErrorDialog.
 */
package com.dorratia.erp.report.preview;

import com.dorratia.base.dialogs.StatusErrorDialog;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;
import com.dorratia.erp.report.api.ReportPrintProvider;
import com.dorratia.erp.report.jasper.JasperPrintUtils;

import java.awt.image.BufferedImage;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * 报表预览控件：逐页显示报表；预览打印提供者的报表时，还可以打印其纸质打印结果。
 */
public class PrintPreviewComposite extends Composite {

	private final Button printButton;

	private final ScrolledComposite scroller;

	private final Composite pages;

	/**
	 * Null until show(ReportPrintProvider) runs. printPaper relies on it being set, which holds
	 * because the button stays hidden until then.
	 */
	private ReportPrintProvider provider;

	public PrintPreviewComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(1, false));

		printButton = new Button(this, SWT.PUSH);
		printButton.setText("打印");
		printButton.setImage(Images.getDefaultImage(StockIcons.documentPrint));
		printButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// Hidden at first, so a plain JasperPrint preview offers no paper printing.
		printButton.setVisible(false);
		printButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				printPaper();
			}
		});

		scroller = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		pages = new Composite(scroller, SWT.NONE);
		pages.setLayout(new GridLayout(1, false));
		// The scroller is not set to expand, so the content keeps whatever size show gives it.
		scroller.setContent(pages);
	}

	public PrintPreviewComposite getPreviewer() {
		return this;
	}

	/**
	 * 显示报表的每一页。
	 */
	public void show(JasperPrint jasperPrint) {
		// Disposing the old page labels also disposes their images through the dispose listeners
		// added below.
		Control[] old = pages.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		try {
			for (int i = 0; i < jasperPrint.getPages().size(); i++) {
				// Each page is rendered at zoom 1.0 to an AWT image, then converted pixel by pixel
				// into an SWT image.
				BufferedImage pageImage = (BufferedImage) JasperPrintManager.printPageToImage(jasperPrint, i, 1.0f);
				final Image image = new Image(getDisplay(), toImageData(pageImage));
				Label label = new Label(pages, SWT.BORDER);
				label.setImage(image);
				// The SWT image is an operating-system resource, so it is freed together with the
				// label that shows it.
				label.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						image.dispose();
					}
				});
			}
		} catch (JRException e) {
			// Pages rendered before the failure stay shown.
			showError("报表预览出现问题", new Status(IStatus.ERROR, getClass().getName(), e.getMessage(), e));
		}
		// Without this resize, the ScrolledComposite would not learn the new content size and the
		// scroll bars would not match the pages.
		pages.setSize(pages.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	/**
	 * 显示提供者的预览报表，并允许打印它的纸质打印报表。
	 */
	public void show(ReportPrintProvider reportProvider) {
		this.provider = reportProvider;
		printButton.setVisible(true);
		try {
			show(reportProvider.createPreviewPrint());
		} catch (CoreException e) {
			showError("报表预览出现问题", e.getStatus());
		} catch (InterruptedException e) {
			// An interrupted preview ends quietly, leaving the earlier pages and the now visible
			// button as they are.
			return;
		}
	}

	private void printPaper() {
		try {
			JasperPrintUtils.print(provider.createPaperPrint());
		} catch (CoreException e) {
			showError("快递单打印出现问题", e.getStatus());
		} catch (JRException e) {
			showError("快递单打印出现问题", new Status(IStatus.ERROR, getClass().getName(), e.getMessage(), e));
		} catch (InterruptedException e) {
			return;
		}
	}

	private void showError(String title, IStatus status) {
		StatusErrorDialog.show(getShell(), title, null, status);
	}

	private static ImageData toImageData(BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		// The masks match the 0xRRGGBB layout of the ints from getRGB, so pixels are copied
		// without reordering.
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		int[] row = new int[width];
		for (int y = 0; y < height; y++) {
			image.getRGB(0, y, width, 1, row, 0, width);
			for (int x = 0; x < width; x++) {
				// The alpha byte is cleared, so 0x80FF8800 becomes 0xFF8800.
				row[x] &= 0xFFFFFF;
			}
			data.setPixels(0, y, width, row, 0);
		}
		return data;
	}
}
