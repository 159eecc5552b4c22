/*
 * Drives the main window through TestSupport across first and second starts, clipboard order
 * parsing, goods selection, messages from a second instance, and settings and template choice kept
 * across starts. Private text fields are read and written by name through TestSupport.field.
 * Notification popups are found among the display's shells by their title label.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorratia.erp.core.config.ConfigPersister;
import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.expressprint.messages.Messages;

import it.sauronsoftware.junique.JUnique;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class MainWindowTest {

	/**
	 * Reads a Text field of the window by its field name, so renaming a field breaks these tests
	 * at run time rather than at compile time.
	 */
	static String text(MainWindow window, String name) throws Exception {
		return TestSupport.<Text> field(window, name).getText();
	}

	static void setText(MainWindow window, String name, String value) throws Exception {
		TestSupport.<Text> field(window, name).setText(value);
	}

	/**
	 * A ShellFader popup has its title Label directly on the shell, so any visible shell with a
	 * child label equal to the title counts as that popup.
	 */
	static boolean popupShown(String title) {
		for (Shell shell : TestSupport.display().getShells()) {
			for (Control child : shell.getChildren()) {
				if (child instanceof Label && title.equals(((Label) child).getText()) && shell.isVisible()) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void firstStartSetsUpTheRegistryAndASecondStartParsesTheClipboard() throws Exception {
		// The registry is reset, the configuration copied and fetch.html deleted, so the first
		// start takes the first-run path with an order already on the clipboard.
		TestSupport.freshRegistry();
		TestSupport.useConfigCopy();
		EnvironmentTest.FETCH_HTML.delete();
		TestSupport.putOnClipboard(TestSupport.sample("taobao-order.html"));

		MainWindow window = TestSupport.startWindow(true);
		assertEquals("飞鹰快递单打印软件 v1.0.0 -- 示例工作室", window.getShell().getText());
		assertEquals("张三", text(window, "senderName"));
		assertEquals("世纪大道1号", text(window, "senderAddress"));
		assertEquals("EMS国内特快专递", window.templateCombo.getText());
		assertTrue(EnvironmentTest.appKey().exists());
		assertEquals(EnvironmentTest.FETCH_HTML.getPath(), EnvironmentTest.menuEntry().getValue("").getStringValue());
		assertTrue(EnvironmentTest.FETCH_HTML.isFile());
		assertTrue(popupShown(Messages.getString("FirstRunTitle")));
		// the first run does not parse, even when asked to
		assertEquals("", text(window, "orderNumber"));

		// The second start is no longer a first run, so the order still on the clipboard is
		// parsed.
		window = TestSupport.startWindow(true);
		assertEquals("20261217000123", text(window, "orderNumber"));
		assertEquals("王小明", text(window, "recipientName"));
	}

	@Test
	void aParsedOrderIsShownAndCollectedBackUnchanged() throws Exception {
		MainWindow window = PrintDataTest.windowWithTaobaoOrder();

		assertEquals("示例科技有限公司", text(window, "recipientCompany"));
		assertEquals("王小明", text(window, "recipientName"));
		assertEquals("浙江省", text(window, "recipientProvince"));
		assertEquals("杭州市", text(window, "recipientCity"));
		assertEquals("西湖区", text(window, "recipientDistrict"));
		assertEquals("文三路100号3单元", text(window, "recipientAddress"));
		assertEquals("0571-88886666", text(window, "recipientPhone"));
		assertEquals("13800138000", text(window, "recipientMobile"));
		assertEquals("310012", text(window, "recipientPostcode"));
		assertEquals("20261217000123", text(window, "orderNumber"));
		assertEquals("快乐小买家", text(window, "buyerId"));
		assertEquals("纯棉T恤...等", text(window, "goodsDescription"));
		assertEquals("3", text(window, "goodsQuantity"));

		// The Order object is kept before collecting, so the assertions prove that
		// collectOrderFromControls writes back into that same object.
		Order shown = window.order;
		window.collectOrderFromControls();
		assertEquals("王小明", shown.getRecipientName());
		assertEquals("示例科技有限公司", shown.getRecipientCompany());
		assertEquals("13800138000", shown.getRecipientMobile());
		assertEquals("0571-88886666", shown.getRecipientTelephone());
		assertEquals("310012", shown.getRecipientZipCode());
		// Province, city and district are joined without separators into one region.
		assertEquals("浙江省杭州市西湖区", shown.getRecipientRegion());
		assertEquals("文三路100号3单元", shown.getRecipientAddress());
		assertEquals("20261217000123", shown.getOrderNumber());
		assertEquals("快乐小买家", shown.getNickname());
		assertEquals("纯棉T恤...等", shown.getGoodsDescription());
		assertEquals("3", shown.getGoodsQuantity());
		// No text field for the goods value is checked above, yet it must still come through from
		// the parsed order.
		assertEquals("300.00", shown.getGoodsValue());
	}

	@Test
	void goodsRowsAndSelectAllChangeTheDescription() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		TestSupport.putOnClipboard(TestSupport.sample("paipai-order.html"));
		// Parsing is started directly on a window that was started without parsing.
		window.parseClipboardOrder();
		assertEquals("保温杯...等", text(window, "goodsDescription"));

		Table table = TestSupport.<org.eclipse.jface.viewers.TableViewer> field(window, "goodsTableViewer").getTable();
		assertEquals(2, table.getItemCount());
		table.select(1);
		Event click = new Event();
		click.widget = table;
		// table.select fires no event, so the selection listener is called by hand with the table
		// as the event's widget.
		table.notifyListeners(SWT.Selection, click);
		// With one row selected, the description is that item's name followed by ...等.
		assertEquals("马克杯...等", text(window, "goodsDescription"));

		Button selectAll = window.selectAllGoodsButton;
		selectAll.setSelection(true);
		selectAll.notifyListeners(SWT.Selection, new Event());
		// Select all lists every item name, each followed by a semicolon.
		assertEquals("保温杯;马克杯;", text(window, "goodsDescription"));
		selectAll.setSelection(false);
		selectAll.notifyListeners(SWT.Selection, new Event());
		assertEquals("保温杯...等", text(window, "goodsDescription"));
		// Clearing select all goes back to the first item, and the quantity stays 3 throughout.
		assertEquals("3", text(window, "goodsQuantity"));
	}

	@Test
	void aSecondStartSendsDoParseOrRefreshToTheRunningWindow() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		// A lock name unique to this run keeps the test from meeting a lock held by another
		// process.
		String appId = "test.expressprint." + System.nanoTime();
		// SingleInstanceMessageHandler receives the messages sent to this lock name and acts on
		// the running window.
		JUnique.acquireLock(appId, new SingleInstanceMessageHandler());

		TestSupport.putOnClipboard(TestSupport.sample("paipai-order.html"));
		JUnique.sendMessage(appId, "Refresh");
		TestSupport.flush();
		// Refresh alone must not parse the order waiting on the clipboard.
		assertEquals("", text(window, "orderNumber"));

		JUnique.sendMessage(appId, "DoParse");
		// The test waits with runUntil until the order number is filled, rather than checking
		// right after the send.
		TestSupport.runUntil(() -> !window.order.getOrderNumber().isEmpty());
		assertEquals("PP20261217888", text(window, "orderNumber"));
		assertEquals("拍拍买家", text(window, "buyerId"));
		assertTrue(window.getShell().isVisible());
	}

	@Test
	void settingsAreSavedAndComeBackAtTheNextStart() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		setText(window, "senderName", "李四");
		setText(window, "sellerNote", "易碎品");
		TestSupport.<Button> field(window, "cashButton").setSelection(false);
		TestSupport.<Button> field(window, "freightCollectButton").setSelection(true);
		TestSupport.<Button> field(window, "codButton").setSelection(true);
		window.printPreviewCheck.setSelection(false);
		window.printSellerNoteCheck.setSelection(true);
		window.rightOffsetText.getControl().setText("-1.50");
		window.downOffsetText.getControl().setText("2");
		window.saveSettings();
		// Reloading the persisted configuration means the next start reads the saved file, not the
		// edited objects.
		ConfigPersister.getInstance().reload();

		window = TestSupport.startWindow(false);
		assertEquals("李四", text(window, "senderName"));
		assertEquals("易碎品", text(window, "sellerNote"));
		assertFalse(TestSupport.<Button> field(window, "cashButton").getSelection());
		assertTrue(TestSupport.<Button> field(window, "freightCollectButton").getSelection());
		assertTrue(TestSupport.<Button> field(window, "codButton").getSelection());
		assertFalse(window.printPreviewCheck.getSelection());
		assertTrue(window.printSellerNoteCheck.getSelection());
		assertEquals("-1.50", window.rightOffsetText.getControl().getText());
		// The offset text comes back with two decimals, so 2 is shown as 2.00.
		assertEquals("2.00", window.downOffsetText.getControl().getText());

		// a cleared offset is saved as 0
		window.rightOffsetText.getControl().setText("");
		// storeControlsToSettings copies control values into printConfig without saving, so the
		// cleared field's result can be read straight away.
		window.storeControlsToSettings();
		assertEquals(0f, window.printConfig.getPrinterSetup().getPrintXOffset());
	}

	@Test
	void theChosenTemplateIsRememberedAsLastUsed() throws Exception {
		TestSupport.useConfigCopy();
		ExpressConfig config = ConfigPersister.getInstance().getConfig();
		// Fully qualified because this test does not import ExpressPrintTemplate.
		com.dorratia.erp.core.config.ExpressPrintTemplate second = new com.dorratia.erp.core.config.ExpressPrintTemplate("SF");
		second.setDisplayName("顺丰速运");
		second.setTemplateFile("sf.jasper");
		config.getPrintConfig().addTemplate(second);
		// The template is saved before the window starts, so the combo lists both templates.
		ConfigPersister.getInstance().save();

		MainWindow window = TestSupport.startWindow(false);
		assertEquals(2, window.templateCombo.getItemCount());
		window.templateCombo.select(1);
		// select fires no event, so the selection listener is triggered by hand to make the window
		// record the choice.
		window.templateCombo.notifyListeners(SWT.Selection, new Event());
		window.saveSettings();
		ConfigPersister.getInstance().reload();

		window = TestSupport.startWindow(false);
		assertEquals("顺丰速运", window.templateCombo.getText());
		assertEquals("SF", window.printConfig.getLastUsedTemplate().getTemplateKey());
	}
}
