/*
 * Holds the print option flags and the last used template key under the expressPrintOptions
 * element. Each flag is kept as a string so the XML carries on or off; the boolean setters write
 * exactly those words, and each isX check is true only for on in any letter case, so a missing,
 * null or other value counts as off. The plain getters return the raw stored string, which may be
 * null when the element was absent.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorratia.core.string.StringUtil;

@XStreamAlias("expressPrintOptions")
public class ExpressPrintOptions {
	
	@XStreamAlias("printPreview")
	private String printPreview; // on means defaultly print with preview
	
	/**
	 * Key of a template, looked up through ExpressPrintConfig.findTemplate; stored without
	 * validation.
	 */
	@XStreamAlias("lastUsedTemplate")
	private String lastUsedTemplate;
	
	@XStreamAlias("printGoodsName")
	private String printGoodsName;
	
	@XStreamAlias("printOrderComments")
	private String printOrderComments;
	
	@XStreamAlias("printPurchasePrice")
	private String printPurchasePrice;
	
	@XStreamAlias("printGoodsNumber")
	private String printGoodsNumber;
	
	@XStreamAlias("printBuyerImId")
	private String printBuyerImId;
	
	@XStreamAlias("printSenderNameSign")
	private String printSenderNameSign;
	
	@XStreamAlias("printSendTime")
	private String printSendTime;
	
	@XStreamAlias("printDeliverNotes")
	private String printDeliverNotes;
	
	@XStreamAlias("shipTimeShiftEnabled")
	private String shipTimeShiftEnabled;
	
	/**
	 * Kept as free text; nothing here parses or checks it, and unlike the flags it has no boolean
	 * view.
	 */
	@XStreamAlias("shipTimeShiftPoint")
	private String shipTimeShiftPoint;

	public String getPrintPreview() {
		return printPreview;
	}

	public boolean isPrintPreview() {
		// For example a stored ON reads as true, while off, yes or null all read as false.
		return StringUtil.equalsIgnoreCaseNullSafe(printPreview, "on");
	}
	
	public void setPrintPreview(boolean enabled) {
		// False writes off rather than clearing the value, so a saved file carries an explicit
		// word after this call.
		printPreview = enabled ? "on" : "off";
	}

	public String getLastUsedTemplate() {
		return lastUsedTemplate;
	}

	/**
	 * Unlike ExpressPrintConfig.setLastUsedTemplateKey, this accepts null or blank keys.
	 */
	public void setLastUsedTemplate(String lastUsedTemplate) {
		this.lastUsedTemplate = lastUsedTemplate;
	}

	public String getPrintGoodsName() {
		return printGoodsName;
	}
	
	public boolean isPrintGoodsName() {
		return StringUtil.equalsIgnoreCaseNullSafe(printGoodsName, "on");
	}

	public void setPrintGoodsName(boolean printGoodsName) {
		this.printGoodsName = printGoodsName ? "on" : "off";
	}

	public String getPrintGoodsNumber() {
		return printGoodsNumber;
	}
	
	public boolean isPrintGoodsNumber() {
		return StringUtil.equalsIgnoreCaseNullSafe(printGoodsNumber, "on");
	}

	public void setPrintGoodsNumber(boolean printGoodsNumber) {
		this.printGoodsNumber = printGoodsNumber ? "on" : "off";
	}

	public String getPrintOrderComments() {
		return printOrderComments;
	}
	
	public boolean isPrintOrderComments() {
		return StringUtil.equalsIgnoreCaseNullSafe(printOrderComments, "on");
	}
	
	public void setPrintOrderComments(boolean printOrderComments) {
		this.printOrderComments = printOrderComments ? "on" : "off";
	}

	public String getPrintDeliverNotes() {
		return printDeliverNotes;
	}

	public boolean isPrintDeliverNotes() {
		return StringUtil.equalsIgnoreCaseNullSafe(printDeliverNotes, "on");
	}
	
	public void setPrintDeliverNotes(boolean printDeliverNotes) {
		this.printDeliverNotes = printDeliverNotes ? "on" : "off";
	}

	public String getPrintPurchasePrice() {
		return printPurchasePrice;
	}

	public boolean isPrintPurchasePrice() {
		return StringUtil.equalsIgnoreCaseNullSafe(printPurchasePrice, "on");
	}
	
	public void setPrintPurchasePrice(boolean active) {
		this.printPurchasePrice = active ? "on" : "off";
	}

	public String getPrintBuyerImId() {
		return printBuyerImId;
	}

	public boolean isPrintBuyerImId() {
		return StringUtil.equalsIgnoreCaseNullSafe(printBuyerImId, "on");
	}
	
	public void setPrintBuyerImId(boolean active) {
		this.printBuyerImId = active ? "on" : "off";
	}
	
	public String getPrintSenderNameSign() {
		return printSenderNameSign;
	}

	public void setPrintSenderNameSign(boolean printSenderNameSign) {
		this.printSenderNameSign = printSenderNameSign ? "on" : "off";
	}

	public boolean isPrintSenderNameSign() {
		return StringUtil.equalsIgnoreCaseNullSafe(printSenderNameSign, "on");
	}

	public boolean isPrintSendTime() {
		return StringUtil.equalsIgnoreCaseNullSafe(printSendTime, "on");
	}

	public String getPrintSendTime() {
		return printSendTime;
	}

	public void setPrintSendTime(boolean active) {
		this.printSendTime = active ? "on" : "off";
	}

	public boolean isShipTimeShiftEnabled() {
		// Has no raw getter, so only the on/off meaning of this flag is readable.
		return StringUtil.equalsIgnoreCaseNullSafe(shipTimeShiftEnabled, "on");
	}

	public void setShipTimeShiftEnabled(boolean active) {
		this.shipTimeShiftEnabled = active ? "on" : "off";
	}

	public String getShipTimeShiftPoint() {
		return shipTimeShiftPoint;
	}

	public void setShipTimeShiftPoint(String shipTimeShiftPoint) {
		this.shipTimeShiftPoint = shipTimeShiftPoint;
	}

}
