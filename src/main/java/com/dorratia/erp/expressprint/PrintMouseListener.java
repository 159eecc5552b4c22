/*
 * Prints an express waybill for the order currently shown in the main window. It saves the
 * controls to settings, reads the order from the controls, and runs an ExpressPrintJob inside a
 * progress dialog. That job uses the last used template, the sender address and the print config.
 * It may then open a preview, and it saves settings only when the job completes.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.base.dialogs.ProgressDialog;
import com.dorratia.base.dialogs.StatusErrorDialog;
import com.dorratia.base.icons.StockIcons;
import com.dorratia.base.images.Images;
import com.dorratia.erp.core.config.ExpressPrintConfig;
import com.dorratia.erp.core.config.ExpressPrintTemplate;
import com.dorratia.erp.core.config.SenderAddressInfo;
import com.dorratia.erp.expressprint.dialog.PrintPreviewDialog;
import com.dorratia.erp.expressprint.print.ExpressPrintJob;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

class PrintMouseListener extends MouseAdapter {
	
	private Shell shell;
	final MainWindow mainWindow;

	public PrintMouseListener(MainWindow mainWindow, Shell shell) {
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void mouseDown(MouseEvent e) {
		ExpressPrintConfig config = mainWindow.appConfig.getPrintConfig();
		
		// Settings are stored before the order is collected, so the job sees what is on screen
		// now.
		mainWindow.storeControlsToSettings();
		mainWindow.collectOrderFromControls();

		ExpressPrintTemplate template = mainWindow.printConfig.getLastUsedTemplate();
		SenderAddressInfo senderInfo = mainWindow.appConfig.getSenderAddress();		
		// The job takes a list, but this path always prints exactly one order.
		List orders = new ArrayList();
		
		orders.add(mainWindow.order);
		
		Image shellImage = Images.getImageOfSize(StockIcons.documentPrint, 32);
		ProgressDialog progressDialog = new ProgressDialog(shell, shellImage);
		
		ExpressPrintJob job =  new ExpressPrintJob(senderInfo, orders, template, config);

		try {
			progressDialog.run(true, true, job);
		} catch (InvocationTargetException e1) {

			// Only a CoreException cause supplies a status; any other cause leaves it null, and
			// the dialog then shows just the wrapper's message.
			IStatus status = null;
			Throwable cause = e1.getCause();
			if (cause instanceof CoreException) {
				status = ((CoreException) cause).getStatus();
			}

			StatusErrorDialog.show(shell, "快递单打印出现问题",
					e1.getMessage(), status);
			return;
			
		} catch (InterruptedException e2) {
			// A cancelled or interrupted job returns without preview or saving settings.
			return;
		}

		if(config.getPrintOptions().isPrintPreview()){
			//只在打印预览时，才显示 预览
			if (job.getGeneratedPrint() != null) {
				PrintPreviewDialog pp = new PrintPreviewDialog(shell, job);
				pp.open();
			}
		}
		mainWindow.saveSettings();
	}
}
