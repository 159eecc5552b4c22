/*
 * Turns the HTML of a copied order page into an Order with its Items. parse() runs one htmlparser
 * Parser over the same input several times, resetting between passes: first to settle the
 * encoding, then to count links to the Taobao address and pick a shop type, then the Taobao or
 * Paipai routine fills the shared order field. Both routines locate values by tag name plus a
 * class or id attribute through findTextNodes, which textOf and joinedTextOf flatten to strings,
 * and by fixed row, cell and list-item positions. An exception escaping those routines makes parse
 * return null, as does a page with too little recipient or payment data. Items are appended to the
 * one Order per instance, so a second parse call adds to the same Order.
 */
package com.dorratia.erp.expressprint.orderparse;

import com.dorratia.core.string.StringUtil;
import com.dorratia.erp.core.model.Item;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.core.model.ShopType;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.LinkStringFilter;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.nodes.TextNode;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class OrderHtmlParser {
	/**
	 * Bounds the children examined in each info-table cell, though parseInfoTable only reads child
	 * 0.
	 */
	final static int CHILD_COUNT = 5;
	/**
	 * Joins several props spans of one Taobao item, e.g. "Color red" and "Size L" become "Color
	 * red|Size L".
	 */
	static String PROPS_SEPARATOR ="|";
	/**
	 * Only the starting value of parse's charset local, which is replaced by the encoding the
	 * parser reports after its first pass.
	 */
	static String CHARSET = "GB2312";
	private String html;
	/**
	 * Shared by every parse routine; parse replaces it with null when the page is rejected.
	 */
	private Order order = new Order();

	/**
	 * Reads rows 0 to 4 of the info table, using only the first child of each row's first cell:
	 * row 0 holds recipient details, rows 1 to 4 goods value, package count, company and weight.
	 */
	private void parseInfoTable(TableTag tableTag) {
		TableRow[] rows = tableTag.getRows();
		for (int i = 0; i < rows.length; i++) {
			TableColumn[] cols = rows[i].getColumns();
			for (int j = 0; j < cols.length; j++) {
				for (int k = 0; k < CHILD_COUNT; k++) {
					if (cols[j].getChild(k) == null)
						continue;
					String val = cols[j].getChild(k).toPlainTextString().trim();
					if ((i == 1) && (j == 0) && (k == 0)) {
						order.setGoodsValue(val);
					}
					if ((i == 2) && (j == 0) && (k == 0)) {
						order.setPackageCount(val);
					}
					if ((i == 3) && (j == 0) && (k == 0)) {
						order.setRecipientCompany(val);
					}
					if ((i == 4) && (j == 0) && (k == 0)) {
						order.setGoodsWeight(val);
					}
					if ((i == 0) && (j == 0) && (k == 0)) {
						// first cell holds comma-separated recipient details
						try{
							// Splits on the full-width comma, e.g. "name，mobile，tel，P C D Rd
							// 8，zip" gives province P, city C, district D and address "Rd8". A
							// missing field throws, keeping the fields already set and skipping
							// the rest.
							String[] tds = val.split("，");
							order.setRecipientName(tds[0].trim());
							order.setRecipientMobile(tds[1].trim());
							order.setRecipientTelephone(tds[2].trim());
							order.setRecipientZipCode(tds[4].trim());
							String[] address = tds[3].trim().split(" ");
							order.setRecipientProvince(address[0].trim());
							order.setRecipientCity(address[1].trim());
							order.setRecipientDistrict(address[2].trim());
							String recipientAddress = new String();
							// Tokens from index 3 are concatenated with no separator, so spaces
							// inside the street part are lost.
							for(int n=3;n<address.length;n++){
								recipientAddress = recipientAddress + address[n];
							}
							order.setRecipientAddress(recipientAddress.trim());
						} catch (Exception e){
						}
					}
				}
			}
		}
	}

	/**
	 * Concatenates the trimmed text of every matching text node without separators; returns ""
	 * when nothing matches.
	 */
	private String textOf(NodeList nodes, String tagName, String attrName, String attrValue) {
		NodeList list = this.findTextNodes(nodes, tagName, attrName, attrValue);
		String text = new String("");
		for (Node node : list.toNodeArray()) {
			text += node.toPlainTextString().trim();
		}
		return text;
	}

	/**
	 * Like textOf but puts the delimiter between texts; i only marks whether the first text has
	 * been written.
	 */
	private String joinedTextOf(NodeList nodes, String tagName, String attrName, String attrValue, String delimiter) {
		NodeList list = this.findTextNodes(nodes, tagName, attrName, attrValue);
		String text = new String("");
		int i = 0;
		for (Node node : list.toNodeArray()) {
			if (i == 0) {
				text += node.toPlainTextString().trim();
				i++;
			} else {
				text += delimiter + node.toPlainTextString().trim();
			}
		}
		return text;
	}

	/**
	 * Narrows in three passes: nodes carrying the attribute value, then tags with the name inside
	 * them, then their text nodes. collectInto also tests the node itself, so the attribute may
	 * sit on the wanted tag or on an ancestor.
	 */
	private NodeList findTextNodes(NodeList nodes, String tagName, String attrName, String attrValue) {
		NodeList nl = new NodeList();
		HasAttributeFilter attrFilter = new HasAttributeFilter(attrName, attrValue);
		for (Node node : nodes.toNodeArray()) {
			node.collectInto(nl, attrFilter);
		}
		NodeList filtered = new NodeList();
		TagNameFilter tagFilter = new TagNameFilter(tagName);
		for (Node node : nl.toNodeArray()) {
			node.collectInto(filtered, tagFilter);
		}
		nl = new NodeList();
		NodeClassFilter nodeFilter = new NodeClassFilter(TextNode.class);
		for (Node node : filtered.toNodeArray()) {
			node.collectInto(nl, nodeFilter);
		}
		return nl;
	}

	/**
	 * Quantity falls back to 1 when the num cell is empty or not an integer, since
	 * Integer.valueOf("") throws NumberFormatException.
	 */
	private Item parseTaobaoItemFromInfo(NodeList itemNodes){
		String goodsName = textOf(itemNodes, "span", "class", "name");
		String props = joinedTextOf(itemNodes, "span", "class", "props", PROPS_SEPARATOR);
		String quantityS = textOf(itemNodes, "td", "class", "num");
		String status = textOf(itemNodes, "td", "class", "status");
		String price = textOf(itemNodes, "td", "class", "price");
		String discount = textOf(itemNodes, "td", "class", "discount");
		int quantity = 1;
		try{
			quantity = Integer.valueOf(quantityS);
		} catch (NumberFormatException e){
			quantity = 1;
		}
		return new Item(goodsName, props, quantity, status, price, discount);
	}
	
	/**
	 * Gathers the children of rows from (inclusive) to to (exclusive) into one list; from equal to
	 * to gives an empty list.
	 */
	private NodeList childrenOfRows(TableRow[] rows, int from, int to){
		NodeList children = new NodeList();
		for(int i=from;i<to;i++){
			children.add(rows[i].getChildren());
		}
		return children;
	}
	
	public OrderHtmlParser(String html) {
		this.html = html;
	}

	/**
	 * Each Parser.parse consumes the input, so reset() is needed before every new pass.
	 */
	public Order parse() {
		try {
			Parser parser = new Parser();
			parser.setInputHTML(html);
			parser.reset();
			String charset = CHARSET;
			// Result is discarded; this pass only lets the parser determine the page encoding,
			// which is then set for later passes.
			parser.parse(new TagNameFilter("TABLE"));
			charset = parser.getEncoding();
			parser.reset();
			parser.setEncoding(charset);
			// Counts links whose target contains the Taobao address; five or more mark the page as
			// Taobao, anything fewer as Paipai.
			NodeList links = parser.parse(new LinkStringFilter("http://www.taobao.com"));
			
			parser.reset();
			if (links.size() >= 5) {// taobao
				order.setShopType(ShopType.TAOBAO);
			} else {// paipai
				order.setShopType(ShopType.PAIPAI);
			}
			switch (order.getShopType()) {
			case TAOBAO:
				parseTaobao(parser);
				break;
			case PAIPAI:
				parsePaipai(parser);
				break;
			default:
				parseTaobao(parser);
				break;
			}
		} catch (Exception e) {
			// Covers missing tables, failed casts, null elements and out-of-range indexes in
			// either routine.
			return null;
		}
	
		// A page with no pay time, recipient address or recipient name and at most one item is
		// not treated as an order.
		if(
				order.getPayTime().equalsIgnoreCase("") && 
				order.getItemCount() <= 1 && 
				order.getRecipientAddress().equalsIgnoreCase("") && 
				order.getRecipientName().equalsIgnoreCase("")
			){
			order = null;
		}
		return order;
	}

	/**
	 * Reads the price block, the first table's item rows, the step_cont list for recipient, phone,
	 * weight and branch, and the info_order_form list for order header values.
	 */
	private void parsePaipai(Parser parser) throws ParserException {
        NodeFilter priceFilter = new HasAttributeFilter("CLASS", "info_stat_price");
        NodeList nl = parser.parse(priceFilter); 
        // With no info_stat_price element, elementAt(0) is null and the exception ends the whole
        // parse with null.
        String personPriceS = nl.elementAt(0).toPlainTextString().trim();
        order.setInvoiceNumber(personPriceS);
        parser.reset();
		
        TableTag ordersTable = (TableTag)parser.parse(new TagNameFilter("TABLE")).elementAt(0);
		// Row 0 is skipped; every later row of the first table becomes an Item.
		for(int i=1;i<ordersTable.getRowCount();i++){
			NodeList children=ordersTable.getRow(i).getChildren();
			Item item = parsePaipaiItem(children);
			order.addItem(item);
		}
		// Notes and customer code come from row 1 only.
		NodeList rows = childrenOfRows(ordersTable.getRows(), 1, 2);
		order.setNotes(textOf(rows, "td", "class", "commodity_price"));
		order.setCustomerCode(textOf(rows, "td", "class", "commodity_freight"));
		
		parser.reset();
        NodeFilter stepcontentFilter = new HasAttributeFilter("CLASS", "step_cont"); 
        NodeList stepcont = parser.parse(stepcontentFilter); 
        NodeList listItems = new NodeList();
        NodeFilter tagFilter = new TagNameFilter("LI"); 
        for (Node node : stepcont.toNodeArray()) { 
            node.collectInto(listItems, tagFilter); 
        }
        String telephone = new String(); 
        
        String userinfo = textOf(listItems, "span", "id", "recvinfo");
        // Tokens are separated by single spaces. The last token is always the recipient's name.
        String[] tokens = userinfo.split(" "); 
        try {
        	String recipientName = new String();
        	String recipientProvince = new String();
        	String recipientCity = new String();
        	String recipientDistrict = new String();
        	String recipientAddress = new String();
        	String recipientZipCode = new String();
        	recipientName = tokens[tokens.length - 1];
        	String cityRegion=new String();
        	// an optional leading number is the zip code, the last token the recipient's name
        	if(StringUtil.isDouble(tokens[0])){
        		recipientZipCode = tokens[0];
        		cityRegion = tokens[1];
        		for(int i=2;i<tokens.length-1;i++){
        			cityRegion = cityRegion + " " + tokens[i];
        		}
        	} else {
        		cityRegion = tokens[0];
        		for(int i=1;i<tokens.length-1;i++){
        			cityRegion = cityRegion + " " + tokens[i];
        		}
        	}
        	order.setRecipientName(recipientName);
        	order.setRecipientZipCode(recipientZipCode);
    		// At least two tokens (province and city) are required. Otherwise the exception leaves
    		// only the name and zip code set.
    		final String[] regionTokens = cityRegion.split(" "); 
    		recipientProvince = regionTokens[0].trim();
    		recipientCity = regionTokens[1].trim();
    		// Exactly three tokens: the third becomes the address and the district stays empty.
    		if(regionTokens.length==3){
    			recipientAddress = regionTokens[2].trim();
    		} else if(regionTokens.length>3){
	    		// Only a third token ending in 区 is taken as district; otherwise it joins the
	    		// address, e.g. "D Rd 8" becomes "DRd8".
	    		if(regionTokens[2].endsWith("区")){
	        		recipientDistrict = regionTokens[2].trim();
	        		for(int i=3;i<regionTokens.length;i++){
	        			recipientAddress = recipientAddress + regionTokens[i];
	        		}
	    		} else {
	        		for(int i=2;i<regionTokens.length;i++){
	        			recipientAddress = recipientAddress + regionTokens[i];
	        		}
	    		}
    		}
        	order.setRecipientProvince(recipientProvince);
        	order.setRecipientCity(recipientCity);
        	order.setRecipientDistrict(recipientDistrict);
        	order.setRecipientAddress(recipientAddress);
        } catch (Exception e){
        }
        String telinfo = textOf(listItems, "span", "id", "telinfo");
        // A value without ";" still sets the mobile, and only the telephone is skipped.
        tokens = telinfo.split(";"); 
        try {
	        order.setRecipientMobile(tokens[0]);
	        telephone = tokens[1];
	        order.setRecipientTelephone(telephone);
        } catch (Exception e){
        }
        // List items 1 and 2 supply weight and branch from their last child; fewer than three
        // items throws out of this method, so parse returns null.
        String goodsWeight = listItems.toNodeArray()[1].getLastChild().toPlainTextString().trim();
        order.setGoodsWeight(goodsWeight);
        
        String branchName = listItems.toNodeArray()[2].getLastChild().toPlainTextString().trim();
        order.setBranchName(branchName);
        
        parser.reset();
        stepcontentFilter = new HasAttributeFilter("CLASS", "info_order_form"); 
        stepcont = parser.parse(stepcontentFilter); 
        listItems = new NodeList();
        tagFilter = new TagNameFilter("LI"); 
        for (Node node : stepcont.toNodeArray()) { 
            node.collectInto(listItems, tagFilter); 
        }
        
        // collect the values of "label：value" list items
        List<String> params = new ArrayList<String>();
        for (Node child : listItems.toNodeArray()) {
        	// Splits on the full-width colon; items without one add nothing, so later values shift
        	// to earlier positions.
        	String[] labelAndValue = child.toPlainTextString().trim().split("："); 
        	if(labelAndValue.length>=2){
            	params.add(labelAndValue[1].trim());
        	}
    	}
        // With fewer than five values none of these five fields is set.
        if(params.size()>=5){
            order.setOrderNumber(params.get(0));
            order.setNickname(params.get(1));
            order.setPrintTemplate(params.get(2));
            order.setCarrierName(params.get(3));
            order.setDeliveryDate(params.get(4));
        }
   }
	
	private Item parsePaipaiItem(NodeList itemNodes){
		String goodsName = textOf(itemNodes, "span", "class", "name");
		String props = textOf(itemNodes, "div", "class", "other");
		String quantityS = textOf(itemNodes, "td", "class", "commodity_quantity");
		String status = textOf(itemNodes, "td", "class", "commodity_state");
		String price = textOf(itemNodes, "td", "class", "commodity_price_unit");
		String discount = textOf(itemNodes, "td", "class", "commodity_agio");
		int quantity = 1;
		try{
			// The quantity text goes through StringUtil.digitsOnly before parsing; a
			// NumberFormatException falls back to 1.
			quantity = Integer.valueOf(StringUtil.digitsOnly(quantityS));
		} catch (NumberFormatException e){
			quantity = 1;
		}
		return new Item(goodsName, props, quantity, status, price, discount);
	}
	
	/**
	 * The page's first table holds the order and its items, the second the recipient info; a page
	 * with fewer than two tables fails the cast or lookup.
	 */
	private void parseTaobao(Parser parser) throws ParserException {
		NodeList nodeList = parser.parse(new TagNameFilter("TABLE"));
		TableTag ordersTable = (TableTag)nodeList.elementAt(0);
		TableTag infoTable = (TableTag)nodeList.elementAt(1);
		
		// parse order data
		int firstSep = 0;
		int secondSep = 0;
		int count = ordersTable.getRowCount();
		int separators = 0;
		int orderItemCount = 0;
		int firstItemRow = 0;
		// Counts sep-row and order-item rows and records the row index where the first and second
		// separator appear, e.g. rows header, sep, item, item, sep, footer give firstSep 1,
		// secondSep 4, firstItemRow 2 and two items.
		for(int i=0;i<count;i++){
			if(ordersTable.getRow(i).getAttribute("class")!=null){
				if(ordersTable.getRow(i).getAttribute("class").equalsIgnoreCase("sep-row")){
					separators++;
				}
				if(ordersTable.getRow(i).getAttribute("class").equalsIgnoreCase("order-item")){
					orderItemCount++;
					if(orderItemCount==1){
						firstItemRow = i;
					}
				}
			}
			switch(separators){
			case 1: if(firstSep==0)	firstSep = i;
				break;
			case 2: if(secondSep==0) secondSep = i;
				break;
			default: 
				break;
			}
		}
		// Header is rows before firstSep, middle runs up to secondSep, footer to the end; with
		// fewer than two separators secondSep stays 0, the middle is empty and the footer spans
		// the whole table.
		NodeList headerInfo = childrenOfRows(ordersTable.getRows(), 0, firstSep);
		NodeList middleInfo = childrenOfRows(ordersTable.getRows(), firstSep, secondSep);
		NodeList footerInfo = childrenOfRows(ordersTable.getRows(), secondSep, count);
		
		order.setNickname(textOf(headerInfo, "span", "class", "nickname"));
		try{
			String[] cityTokens;
			String city = textOf(headerInfo, "span", "class", "city");
			// The first space-separated token is the insurance amount and the second the COD
			// amount; a single token sets insurance and leaves COD unset.
			cityTokens = city.split(" ");
			order.setInsuranceAmount(cityTokens[0].trim());
			order.setCodAmount(cityTokens[1].trim());
		} catch (Exception e){
		}
		order.setDeliveryDate(textOf(headerInfo, "a", "class", "mail"));
		order.setPrintTemplate(textOf(headerInfo, "span", "class", "name"));
		order.setCarrierName(textOf(headerInfo, "span", "class", "tel"));
		order.setTrackingNumber(textOf(headerInfo, "a", "class", "alipay"));

		order.setOrderNumber(textOf(footerInfo, "span", "class", "order-num"));
		order.setSortingCode(textOf(footerInfo, "span", "class", "alilay-num"));
		order.setBranchName(textOf(footerInfo, "span", "class", "trade-time"));
		order.setPayTime(textOf(footerInfo, "span", "class", "pay-time"));
		order.setServiceType(textOf(footerInfo, "span", "class", "confirm-time"));
		
		order.setNotes(textOf(middleInfo, "div", "class", "total-price"));
		order.setCustomerCode(textOf(middleInfo, "td", "class", "post-fee"));
		order.setInvoiceNumber(textOf(middleInfo, "td", "class", "order-price"));
		
		// Items are read as a block of orderItemCount consecutive rows from the first order-item
		// row, so the order-item rows must be contiguous.
		for(int i=0;i<orderItemCount;i++){
			NodeList children=ordersTable.getRow(i+firstItemRow).getChildren();
			Item item = parseTaobaoItemFromInfo(children);
			order.addItem(item);
		}
		
		// Runs last, so the info table's recipient, weight and company values are set after the
		// order table's fields.
		parseInfoTable(infoTable);    	
	}

}
