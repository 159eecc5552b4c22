/*
 * Drives toolbar actions of the main window through their dialogs: the one-click repair of the
 * browser menu registry entry, the send-time switch dialog, a yes/no question, printer margin
 * detection and the about box. Each modal dialog is answered by a timer set before the call that
 * opens it, through TestSupport.answerDialogs or answerTimeDialog, because that call blocks until
 * the dialog closes. Tests that start a window first copy the config, so saved settings do not
 * touch the shipped file.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.ValueType;

import com.dorratia.base.dialogs.MessageButtonDialog;
import com.dorratia.base.print.PrintUtils;
import com.dorratia.erp.core.config.ExpressPrintOptions;
import com.dorratia.erp.expressprint.dialog.AboutDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.print.attribute.standard.MediaPrintableArea;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.Test;

class ToolbarActionsTest {

	/**
	 * Adds every descendant in depth-first order, each parent before its children, so nested
	 * labels and links are found too.
	 */
	static void collect(Composite parent, List<Control> controls) {
		for (Control child : parent.getChildren()) {
			controls.add(child);
			if (child instanceof Composite) {
				collect((Composite) child, controls);
			}
		}
	}

	@Test
	void oneClickRepairRewritesTheMenuEntryOnlyWhenConfirmed() throws Exception {
		// The registry file is emptied before the window starts, so the menu entry set next is the
		// only value in it.
		TestSupport.freshRegistry();
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		AutoRepairAction repair = new AutoRepairAction(window, "一键修复", IAction.AS_PUSH_BUTTON, window.getShell());
		RegistryValue broken = new RegistryValue("", ValueType.REG_SZ, "C:\\elsewhere\\fetch.html");
		EnvironmentTest.menuEntry().setValue(broken);

		// Cancel on the confirm dialog must leave the broken entry as it is.
		List<String> titles = TestSupport.answerDialogs("取消");
		repair.run();
		assertEquals(Arrays.asList("一键修复"), titles);
		assertEquals("C:\\elsewhere\\fetch.html", EnvironmentTest.menuEntry().getValue("").getStringValue());

		// The target file is deleted first, so the test shows the repair writes it again and does
		// not just repoint the entry.
		EnvironmentTest.FETCH_HTML.delete();
		// There are two confirmations, the question and then the success message, and each is
		// recorded by its title.
		titles = TestSupport.answerDialogs("确定", "确定");
		repair.run();
		assertEquals(Arrays.asList("一键修复", "一键修复成功"), titles);
		assertEquals(EnvironmentTest.FETCH_HTML.getPath(), EnvironmentTest.menuEntry().getValue("").getStringValue());
		assertTrue(EnvironmentTest.FETCH_HTML.isFile());

		// a registry that cannot be written ends in the error dialog
		System.setProperty("registry.standin.file", "pom.xml/registry.properties");
		// pom.xml is a file, so no registry file can be created beneath it. The finally points the
		// property back at a new empty file so later tests get a writable registry.
		try {
			titles = TestSupport.answerDialogs("确定");
			repair.repairBrowserMenu();
			// Only one dialog appears, and it carries the repair title again.
			assertEquals(Arrays.asList("一键修复"), titles);
		} finally {
			TestSupport.freshRegistry();
		}
	}

	/**
	 * Ticks the switch (as its key or click selects it) and the given time in the open send-time
	 * dialog, then presses the button.
	 */
	static void answerTimeDialog(final String time, final String button) {
		// The timer polls every 300 ms until the dialog is visible, because it is set before
		// action.run opens the dialog and blocks.
		TestSupport.display().timerExec(300, new Runnable() {
			public void run() {
				for (Shell shell : TestSupport.display().getShells()) {
					if (shell.isVisible() && "发件时间自动切换设置".equals(shell.getText())) {
						try {
							// A JFace dialog stores itself as its shell's data, which is how its
							// private controls are reached.
							Object dialog = shell.getData();
							Button autoSwitch = TestSupport.field(dialog, "autoSwitchButton");
							autoSwitch.setSelection(true);
							// setSelection sends no event, so the Selection event is sent by hand
							// to run the dialog's own listener.
							autoSwitch.notifyListeners(SWT.Selection, new Event());
							Table table = TestSupport.<CheckboxTableViewer> field(dialog, "timeViewer").getTable();
							for (int i = 0; i < table.getItemCount(); i++) {
								if (table.getItem(i).getText().equals(time)) {
									table.getItem(i).setChecked(true);
									Event check = new Event();
									check.detail = SWT.CHECK;
									check.item = table.getItem(i);
									// A Selection event with detail CHECK and the item is how the
									// viewer learns of a check. Without it, the tick on the table
									// item would go unseen.
									table.notifyListeners(SWT.Selection, check);
								}
							}
							TestSupport.findButton(shell, button).notifyListeners(SWT.Selection, null);
						} catch (Exception e) {
							// run cannot throw checked exceptions, so a reflection failure is
							// rethrown unchecked.
							throw new IllegalStateException(e);
						}
						// Returning here stops the polling. The timer is set again only when no
						// matching shell is open.
						return;
					}
				}
				TestSupport.display().timerExec(300, this);
			}
		});
	}

	@Test
	void theSendTimeDialogSavesOneSwitchTimeOnOkAndNothingOnCancel() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		ConfigurationAction action = new ConfigurationAction(window, "发件时间自动切换设置", IAction.AS_PUSH_BUTTON,
				window.getShell());
		ExpressPrintOptions options = window.printConfig.getPrintOptions();

		answerTimeDialog("18:30", "取消");
		action.run();
		// The fresh config copy has no switch time, and Cancel keeps it that way.
		assertFalse(options.isShipTimeShiftEnabled());
		assertNull(options.getShipTimeShiftPoint());

		// A different time is set beforehand to show that OK replaces it with the one ticked time
		// rather than keeping both.
		options.setShipTimeShiftPoint("17:00");
		answerTimeDialog("19:30", "确定");
		action.run();
		assertTrue(options.isShipTimeShiftEnabled());
		assertEquals("19:30", options.getShipTimeShiftPoint());
	}

	@Test
	void aQuestionIsAnsweredTrueByYesOnly() {
		TestSupport.answerDialogs("是");
		// The timer is set before the call because confirmWithAlternate blocks until its dialog
		// closes, and the dialog opens here with a null parent.
		assertTrue(MessageButtonDialog.confirmWithAlternate(null, "问题", null, "继续吗？"));
		TestSupport.answerDialogs("否");
		assertFalse(MessageButtonDialog.confirmWithAlternate(null, "问题", null, "继续吗？"));
	}

	@Test
	void printerDetectionSetsTheOffsetsFromThePrintableArea() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		window.rightOffsetText.setValue(5f);
		window.downOffsetText.setValue(5f);
		// The offsets start at 5 so the check shows they are overwritten, not left over.
		new CalibrateMarginsAction(window, "自动检测打印机", IAction.AS_PUSH_BUTTON).applyPrintOffsets();

		MediaPrintableArea area = PrintUtils.getPrintableArea(null);
		// Each offset is the negated origin of the default printer's printable area in
		// millimetres, within 0.01. For example, an area starting 3.2 mm in gives -3.2.
		assertEquals(-area.getX(MediaPrintableArea.MM), ((Number) window.rightOffsetText.getValue()).floatValue(), 0.01f);
		assertEquals(-area.getY(MediaPrintableArea.MM), ((Number) window.downOffsetText.getValue()).floatValue(), 0.01f);
	}

	@Test
	void theAboutBoxShowsVersionLinksAndABlackBanner() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		AboutDialog about = new AboutDialog(window.getShell());
		// Without blocking, open returns at once, so the controls can be read while the box is up.
		about.setBlockOnOpen(false);
		about.open();
		List<Control> controls = new java.util.ArrayList<Control>();
		collect(about.getShell(), controls);
		StringBuilder texts = new StringBuilder();
		boolean blackBanner = false;
		for (Control control : controls) {
			if (control instanceof Label) {
				texts.append(((Label) control).getText());
				// Only a label with an image on the system black background counts as the banner.
				blackBanner |= ((Label) control).getImage() != null
						&& control.getBackground().equals(TestSupport.display().getSystemColor(SWT.COLOR_BLACK));
			}
			if (control instanceof Hyperlink) {
				texts.append(((Hyperlink) control).getHref());
			}
		}
		// The box is closed before the assertions, so a failing check does not leave it open.
		about.close();
		assertTrue(texts.toString().contains("版本 1.0.0"));
		assertTrue(texts.toString().contains("http://bbs.studio.example/forumdisplay.php?fid=5"));
		assertTrue(texts.toString().contains("http://www.studio.example/donate_eprint"));
		assertTrue(blackBanner);
	}
}
