/*
 * Checks the field map that ExpressPrintData.build returns for the sample order page loaded into a
 * running main window. windowWithTaobaoOrder starts the window on a copy of the shipped config and
 * parses the sample from the clipboard. check sets the six print-option boxes, and values turns
 * the screen into a map. The tests change controls or print options between calls and read the map
 * again, so they depend on values rereading the screen each time. Some tests fix the clock, and it
 * is put back after each test.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorratia.erp.core.config.ExpressPrintOptions;
import com.dorratia.erp.expressprint.fields.ExpressPrintData;

import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * What the print reads: the screen is stored and collected as the print button does, then
 * ExpressPrintData.build gives the value of every template field.
 */
class PrintDataTest {

	@AfterEach
	void realClock() {
		// Joda's clock override is global to the JVM, so a fixed time left by one test would shift
		// the send date of every later test.
		DateTimeUtils.setCurrentMillisSystem();
	}

	static MainWindow windowWithTaobaoOrder() throws Exception {
		TestSupport.useConfigCopy();
		MainWindow window = TestSupport.startWindow(false);
		TestSupport.putOnClipboard(TestSupport.sample("taobao-order.html"));
		// Parsing reads the clipboard that was just filled, and the window's controls then hold
		// the sample order that later steps edit.
		window.parseClipboardOrder();
		return window;
	}

	static Map values(MainWindow window) {
		window.storeControlsToSettings();
		window.collectOrderFromControls();
		// Both calls come first because build reads window.printConfig and window.order. A box or
		// text changed between two calls shows up in the next map, which the buyer-ID step of the
		// second test relies on.
		return ExpressPrintData.build(window.printConfig, window.appConfig.getSenderAddress(), window.order).getValues();
	}

	static void check(MainWindow window, boolean goodsName, boolean quantity, boolean buyerId, boolean note,
			boolean sign, boolean sendTime) {
		// The flags map to the six print options in this order, and an unticked option leaves its
		// template field null, as the second test shows.
		window.printGoodsNameCheck.setSelection(goodsName);
		window.printGoodsQuantityCheck.setSelection(quantity);
		window.printBuyerIdAsRecipientCheck.setSelection(buyerId);
		window.printSellerNoteCheck.setSelection(note);
		window.printSenderSignatureCheck.setSelection(sign);
		window.printSendTimeCheck.setSelection(sendTime);
	}

	@Test
	void everyFieldHoldsWhatTheScreenShows() throws Exception {
		// The clock is fixed before the window starts, so the send fields come out as day 17,
		// month 12 and the fixed year.
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 17, 10, 0).getMillis());
		MainWindow window = windowWithTaobaoOrder();
		// Controls that have no public field are reached by reflection through TestSupport.field.
		TestSupport.<Text> field(window, "sellerNote").setText("易碎品");
		TestSupport.<Button> field(window, "cashButton").setSelection(false);
		TestSupport.<Button> field(window, "clearingAgreementButton").setSelection(true);
		TestSupport.<Button> field(window, "codButton").setSelection(true);
		check(window, true, true, true, true, true, true);
		Map values = values(window);

		assertEquals("示例科技有限公司", values.get("RECEIVER_COMPANY"));
		assertEquals("王小明", values.get("RECEIVER_NAME"));
		assertEquals("浙江省", values.get("RECEIVER_PROVINCE"));
		assertEquals("杭州市", values.get("RECEIVER_CITY"));
		assertEquals("西湖区", values.get("RECEIVER_DISTRICT"));
		// ADDRESS1 is province, city and district joined with no spaces, while ADDRESS2 keeps only
		// the street part.
		assertEquals("浙江省杭州市西湖区", values.get("RECEIVER_ADDRESS1"));
		assertEquals("文三路100号3单元", values.get("RECEIVER_ADDRESS2"));
		assertEquals("0571-88886666", values.get("RECEIVER_TELPHONE"));
		assertEquals("13800138000", values.get("RECEIVER_MOBILE"));
		assertEquals("310012", values.get("RECEIVER_ZIPCODE"));
		assertEquals("20261217000123", values.get("ORDER_CODE"));
		// The sample order has two items, so the goods name is the first item's name with a suffix
		// instead of both names. The number 3 is the total quantity, 2 plus 1.
		assertEquals("纯棉T恤...等", values.get("GOODS_NAME"));
		assertEquals("3", values.get("GOODS_NUMBER"));
		assertEquals("易碎品", values.get("ORDER_COMMENTS"));
		assertEquals("张三", values.get("SENDER_NAME"));
		assertEquals("张三", values.get("SENDER_NAME_SIGN"));
		assertEquals("示例工作室", values.get("SENDER_COMPANY"));
		assertEquals("上海市上海市浦东新区", values.get("SENDER_ADDRESS1"));
		assertEquals("世纪大道1号", values.get("SENDER_ADDRESS2"));
		assertEquals("021-50000000", values.get("SENDER_TELPHONE"));
		assertEquals("13900000000", values.get("SENDER_MOBILE"));
		assertEquals("200120", values.get("SENDER_ZIPCODE"));
		assertEquals("2026", values.get("SEND_YEAR"));
		assertEquals("12", values.get("SEND_MONTH"));
		assertEquals("17", values.get("SEND_DATE"));
		// Each payment field is "on" or "off" from its button, and only clearing agreement and COD
		// were ticked above.
		assertEquals("off", values.get("PAYMENT_CASH"));
		assertEquals("on", values.get("PAYMENT_CLEARING_AGREEMENT"));
		assertEquals("off", values.get("PAYMENT_MONTHLY_PAY"));
		assertEquals("off", values.get("PAYMENT_PREPAY"));
		assertEquals("off", values.get("PAYMENT_FREIGHT_COLLECT"));
		assertEquals("on", values.get("PAYMENT_COD"));
		// The map holds exactly 41 keys, more than are asserted here, so adding or dropping any
		// field breaks this count.
		assertEquals(41, values.size());
	}

	@Test
	void untickedOptionsLeaveTheirFieldsEmptyAndTheBuyerIdFillsAnEmptyCompany() throws Exception {
		MainWindow window = windowWithTaobaoOrder();
		TestSupport.<Text> field(window, "recipientCompany").setText("");
		check(window, false, false, true, false, false, false);
		Map values = values(window);
		// With the company text empty and the buyer-ID box ticked, the company field takes the
		// buyer's nickname from the parsed order.
		assertEquals("快乐小买家", values.get("RECEIVER_COMPANY"));
		assertNull(values.get("GOODS_NAME"));
		assertNull(values.get("GOODS_NUMBER"));
		assertNull(values.get("ORDER_COMMENTS"));
		assertNull(values.get("SENDER_NAME_SIGN"));
		assertNull(values.get("SEND_DATE"));
		// The payment buttons are untouched in this test, so cash on and COD off is the state the
		// window starts with for this order.
		assertEquals("on", values.get("PAYMENT_CASH"));
		assertEquals("off", values.get("PAYMENT_COD"));

		window.printBuyerIdAsRecipientCheck.setSelection(false);
		// Unticking the buyer-ID box alone empties the company field again, because the text
		// control is still empty.
		assertNull(values(window).get("RECEIVER_COMPANY"));
	}

	@Test
	void pastTheSwitchTimeTheSendDateIsTomorrow() throws Exception {
		MainWindow window = windowWithTaobaoOrder();
		// The shift settings are changed directly on the options object, and each later values
		// call sees the latest ones.
		ExpressPrintOptions options = window.printConfig.getPrintOptions();
		DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 31, 18, 0).getMillis());

		options.setShipTimeShiftEnabled(true);
		options.setShipTimeShiftPoint("18:00");
		// At exactly the switch time the date stays on the same day, so the clock must be past the
		// point, not at it.
		assertEquals("31", values(window).get("SEND_DATE"));
		options.setShipTimeShiftPoint("17:30");
		// With the point at 17:30, 18:00 is past it and the send date moves one day on across the
		// year end. The year goes up by one, and month and day become "1" with no leading zero.
		Map values = values(window);
		assertEquals("2027", values.get("SEND_YEAR"));
		assertEquals("1", values.get("SEND_MONTH"));
		assertEquals("1", values.get("SEND_DATE"));

		options.setShipTimeShiftEnabled(false);
		// Disabling the shift gives the current day even though a point is still set.
		assertEquals("31", values(window).get("SEND_DATE"));
	}
}
