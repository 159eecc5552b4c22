/*
 * Lets the user pick one or more template package files (jar or zip) and installs each through
 * ConfigPersister. The loop stops at the first failure, and files installed before it stay
 * installed. The success message appears only when every chosen file installs, and it says the
 * templates take effect after a restart.
 */
package com.dorratia.erp.expressprint;

import com.dorratia.base.dialogs.MessageButtonDialog;
import com.dorratia.base.dialogs.StatusErrorDialog;
import com.dorratia.erp.core.config.ConfigPersister;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

class InstallTemplateAction extends Action {
	final Shell shell;
	final MainWindow mainWindow;

	InstallTemplateAction(MainWindow mainWindow, String text, int style,
			Shell shell) {
		super(text, style);
		this.mainWindow = mainWindow;
		this.shell = shell;
	}

	public void run() {
		FileDialog dlg = new FileDialog(shell, SWT.MULTI);
		dlg.setText("选择快递单模板文件");
		dlg.setFilterExtensions(new String[] { "*.jar;*.zip" });
		// open returns null when the user cancels, and then nothing is installed.
		String fn = dlg.open();
		if (fn == null)
			return;
		String filterPath = dlg.getFilterPath();
		// getFileNames gives bare names, so the directory needs a trailing separator before
		// joining. Example: "C:\tpl" becomes "C:\tpl\", and "a.zip" then yields "C:\tpl\a.zip".
		if ((filterPath != null)
				&& (filterPath.charAt(filterPath.length() - 1) != File.separatorChar)) {
			filterPath = filterPath + File.separatorChar;
		}
		String[] selection = dlg.getFileNames();
		for (int i = 0; i < selection.length; ++i) {
			String fullName = filterPath + selection[i];

			try {
				boolean installed = ConfigPersister.getInstance()
						.installTemplatePackage(new File(fullName));
				// false means the file is not a valid template package. The user is told which
				// file failed and the remaining files are skipped.
				if (!installed) {
					MessageButtonDialog
							.showInformation(
									shell,
									"安装模板文件",
									null,
									"所选文件'" + fullName + "'不是合法的模板文件，请确认！");
					return;
				}
			} catch (IOException e) {
				IStatus status = new Status(IStatus.ERROR,
						MainWindow.applicationWindowClassName,
						IStatus.ERROR,
						"安装模板文件发生错误，请查看下面的详细原因。如不能解决，请与我们联系！",
						e);
				StatusErrorDialog.show(shell, "安装模板文件 ", "发生问题",
						status);
				return;
			} catch (CoreException e) {
				// With a null message the status relies on the CoreException attached to it for
				// the detail the dialog shows.
				IStatus status = new Status(IStatus.ERROR,
						MainWindow.applicationWindowClassName,
						IStatus.ERROR, null,
						e);
				StatusErrorDialog.show(shell, "安装模板文件 ", "发生问题",
						status);
				return;
			}
		}

		MessageButtonDialog.showWarning(shell, "安装模板文件 ",
				null, "成功安装所选模板文件，安装的模板文件将在重启本程序后生效！");
	}

}
