/*
 * Runs ExpressPrintJob on the sample order to check the preview and paper prints it builds, the
 * errors it raises, and the print button end to end. job stores and collects the screen before it
 * creates the job, so each job sees the controls as they were set just before. element and
 * hasImage inspect only the first page of a JasperPrint. lastPrinted watches the PDF output folder
 * so the button test can wait for a file written by the system printer.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorratia.erp.core.config.ConfigPersister;
import com.dorratia.erp.core.config.ExpressPrintTemplate;
import com.dorratia.erp.expressprint.messages.Messages;
import com.dorratia.erp.expressprint.print.ExpressPrintJob;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

class PrintJobTest {

	/**
	 * This is the folder a PDF printer writes into, and lastPrinted only reads modification times
	 * there.
	 */
	static final File PDF_DIR = new File(System.getProperty("user.home"), "PDF");

	/** The job the print button makes, for the order and settings on the screen. */
	static ExpressPrintJob job(MainWindow window, ExpressPrintTemplate template) {
		window.storeControlsToSettings();
		window.collectOrderFromControls();
		return new ExpressPrintJob(window.appConfig.getSenderAddress(), new ArrayList(Arrays.asList(window.order)),
				template, window.printConfig);
	}

	static JRPrintElement element(JasperPrint print, String text) {
		// Only the first page is searched, and the first text element whose full text matches
		// wins. If none matches, null comes back, so a caller reading getX on a missing text fails
		// with a NullPointerException.
		for (JRPrintElement element : ((JRPrintPage) print.getPages().get(0)).getElements()) {
			if (element instanceof JRPrintText && text.equals(((JRPrintText) element).getFullText())) {
				return element;
			}
		}
		return null;
	}

	static boolean hasImage(JasperPrint print) {
		for (JRPrintElement element : ((JRPrintPage) print.getPages().get(0)).getElements()) {
			if (element instanceof JRPrintImage) {
				return true;
			}
		}
		return false;
	}

	/** When cups-pdf last wrote a printed page; it names the files by job title, so they are rewritten. */
	static long lastPrinted() {
		// Starting at 0 also covers an absent folder: listFiles then gives null and the loop is
		// skipped.
		long last = 0;
		File[] files = PDF_DIR.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			last = Math.max(last, files[i].lastModified());
		}
		return last;
	}

	@Test
	void thePreviewShowsTheBackgroundAndThePaperPrintIsMovedByTheOffsets() throws Exception {
		MainWindow window = PrintDataTest.windowWithTaobaoOrder();
		window.rightOffsetText.setValue(5f);
		window.downOffsetText.setValue(-2f);
		ExpressPrintJob job = job(window, window.printConfig.getLastUsedTemplate());
		// run fills the preview that getGeneratedPrint returns, and a NullProgressMonitor keeps it
		// free of any progress UI.
		job.run(new NullProgressMonitor());

		JasperPrint preview = job.getGeneratedPrint();
		assertEquals(1, preview.getPages().size());
		// The preview carries the form's background image, which the paper print below leaves out.
		assertTrue(hasImage(preview));
		JRPrintElement name = element(preview, "王小明");
		// This is the recipient name's position in the template, because the offsets set above do
		// not move the preview.
		assertEquals(340, name.getX());
		assertEquals(40, name.getY());
		assertTrue(element(preview, "20261217000123") != null);
		assertTrue(element(preview, "纯棉T恤...等") != null);

		JasperPrint paper = job.createPaperPrint();
		assertFalse(hasImage(paper));
		// The paper print is moved by 5 right and -2 down. The expected 14 and -6 equal those
		// millimetres at 72 units per inch, rounded: 5/25.4*72 ≈ 14.2 and -2/25.4*72 ≈ -5.7.
		assertEquals(340 + 14, element(paper, "王小明").getX());
		assertEquals(40 - 6, element(paper, "王小明").getY());
	}

	@Test
	void anOffsetPastThePageAndAMissingTemplateAreErrors() throws Exception {
		MainWindow window = PrintDataTest.windowWithTaobaoOrder();
		window.rightOffsetText.setValue(50f);
		// An offset of 50 pushes the content past the page, and createPaperPrint refuses on its
		// own, without run.
		CoreException tooLarge = assertThrows(CoreException.class,
				() -> job(window, window.printConfig.getLastUsedTemplate()).createPaperPrint());
		assertTrue(tooLarge.getStatus().getMessage().contains("整体偏移量设置过大"));

		ExpressPrintTemplate missing = new ExpressPrintTemplate("GONE");
		missing.setDisplayName("已删除的模板");
		missing.setTemplateFile("gone.jasper");
		// run wraps the failure: the outer exception carries the general process-error message,
		// and its cause is a CoreException naming the template by its display name.
		InvocationTargetException failed = assertThrows(InvocationTargetException.class,
				() -> job(window, missing).run(new NullProgressMonitor()));
		assertEquals(Messages.getString("Express_Print_Process_Error"), failed.getMessage());
		assertEquals("已删除的模板" + Messages.getString("Express_Template_Missed"),
				((CoreException) failed.getCause()).getStatus().getMessage());

		// a paper print that the printer refuses (here: no page to print) fails the run
		window.rightOffsetText.setValue(0f);
		// With the offset back at 0 and preview off, run goes to the printer. The only fault left
		// is the empty order list, which still makes run throw.
		window.printPreviewCheck.setSelection(false);
		window.storeControlsToSettings();
		ExpressPrintJob nothing = new ExpressPrintJob(window.appConfig.getSenderAddress(), new ArrayList(),
				window.printConfig.getLastUsedTemplate(), window.printConfig);
		assertThrows(InvocationTargetException.class, () -> nothing.run(new NullProgressMonitor()));
	}

	@Test
	void thePrintButtonPrintsStraightOrFromThePreviewAndSavesTheSettings() throws Exception {
		MainWindow window = PrintDataTest.windowWithTaobaoOrder();
		PrintMouseListener printButton = new PrintMouseListener(window, window.getShell());
		long before = lastPrinted();

		window.printPreviewCheck.setSelection(true);
		List<String> titles = TestSupport.answerDialogs("打印", null);
		// The preview opens two dialogs with the same title. The first answer presses its print
		// button, and the null closes the second.
		printButton.mouseDown(null);
		assertEquals(Arrays.asList("打印预览窗口", "打印预览窗口"), titles);
		// Printing finishes on its own, so the test waits up to 20 seconds for a newer file in the
		// PDF folder.
		TestSupport.runUntil(() -> lastPrinted() > before);
		long previewPrinted = lastPrinted();
		assertTrue(previewPrinted > before);

		window.printPreviewCheck.setSelection(false);
		// The sender name is changed before the straight print so the reload below can prove the
		// button saved the settings to the config copy.
		TestSupport.<org.eclipse.swt.widgets.Text> field(window, "senderName").setText("王五");
		printButton.mouseDown(null);
		TestSupport.runUntil(() -> lastPrinted() > previewPrinted);
		assertTrue(lastPrinted() > previewPrinted);
		ConfigPersister.getInstance().reload();
		// The value is reloaded from the file, not read from memory, so it shows what was written.
		assertEquals("王五", ConfigPersister.getInstance().getConfig().getSenderAddress().getSenderName());
	}
}
