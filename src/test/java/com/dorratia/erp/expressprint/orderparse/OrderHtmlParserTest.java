/*
 * Parses the two sample order pages and a non-order page with OrderHtmlParser, then checks each
 * field of the resulting Order. item flattens one line item into a pipe-joined string, so one
 * assertion covers name, properties, price, discount and quantity.
 */
package com.dorratia.erp.expressprint.orderparse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dorratia.erp.core.model.Item;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.core.model.ShopType;
import com.dorratia.erp.expressprint.TestSupport;

import org.junit.jupiter.api.Test;

class OrderHtmlParserTest {

	static String item(Order order, int index) {
		Item item = (Item) order.getItems().get(index);
		// Properties may hold their own pipes, so the first sample item yields six parts: the
		// name, two properties, the price, the discount and quantity 2.
		return item.getGoodsName() + "|" + item.getProperties() + "|" + item.getPrice() + "|" + item.getDiscount() + "|"
				+ item.getQuantity();
	}

	@Test
	void taobaoOrderPage() throws Exception {
		Order order = new OrderHtmlParser(TestSupport.sample("taobao-order.html")).parse();
		assertEquals(ShopType.TAOBAO, order.getShopType());
		assertEquals("王小明", order.getRecipientName());
		assertEquals("13800138000", order.getRecipientMobile());
		assertEquals("0571-88886666", order.getRecipientTelephone());
		assertEquals("310012", order.getRecipientZipCode());
		assertEquals("浙江省", order.getRecipientProvince());
		assertEquals("杭州市", order.getRecipientCity());
		assertEquals("西湖区", order.getRecipientDistrict());
		assertEquals("文三路100号3单元", order.getRecipientAddress());
		assertEquals("示例科技有限公司", order.getRecipientCompany());
		assertEquals("20261217000123", order.getOrderNumber());
		assertEquals("快乐小买家", order.getNickname());
		assertEquals(2, order.getItemCount());
		assertEquals("纯棉T恤|颜色:白色|尺码:L|59.00|0.00|2", item(order, 0));
		assertEquals("帆布鞋|尺码:42|129.00|10.00|1", item(order, 1));
		// Total quantity adds up the item quantities, 2 plus 1.
		assertEquals(3, order.getTotalQuantity());
	}

	@Test
	void paipaiOrderPage() throws Exception {
		Order order = new OrderHtmlParser(TestSupport.sample("paipai-order.html")).parse();
		assertEquals(ShopType.PAIPAI, order.getShopType());
		assertEquals("陈晓", order.getRecipientName());
		assertEquals("13900139000", order.getRecipientMobile());
		assertEquals("0755-26660000", order.getRecipientTelephone());
		// This page has no zip code, and the parser gives an empty string rather than null.
		assertEquals("", order.getRecipientZipCode());
		assertEquals("广东省", order.getRecipientProvince());
		assertEquals("深圳市", order.getRecipientCity());
		assertEquals("南山区", order.getRecipientDistrict());
		assertEquals("科技园8栋", order.getRecipientAddress());
		assertEquals("PP20261217888", order.getOrderNumber());
		assertEquals("拍拍买家", order.getNickname());
		assertEquals("保温杯|容量:500ml|89.00|0.00|1", item(order, 0));
		assertEquals("马克杯|颜色:蓝|55.00|0.00|2", item(order, 1));
		assertEquals(3, order.getTotalQuantity());
		assertEquals("89.00", order.getNotes());
		assertEquals("8.00", order.getCustomerCode());

		// a region of province and city only
		order = new OrderHtmlParser(TestSupport.sample("paipai-order.html").replace("南山区 科技园 8栋 ", "")).parse();
		assertEquals("广东省", order.getRecipientProvince());
		assertEquals("深圳市", order.getRecipientCity());
		assertEquals("", order.getRecipientAddress());
		assertEquals("陈晓", order.getRecipientName());
	}

	@Test
	void aPageThatIsNoOrderGivesNull() {
		assertNull(new OrderHtmlParser("<html><body><p>今日特价</p></body></html>").parse());
		// A null page gives null instead of throwing.
		assertNull(new OrderHtmlParser(null).parse());
	}
}
