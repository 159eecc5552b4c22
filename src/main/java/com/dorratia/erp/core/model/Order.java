package com.dorratia.erp.core.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单数据
 * 
 */
public class Order implements Serializable{
    /**
     * Previously serialized orders stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Raw list meant to hold Item objects. getTotalQuantity and getFirstItem cast entries to Item,
     * so any other type fails there with ClassCastException. The order serializes only while every
     * entry does.
     */
    private ArrayList items = new ArrayList();
    /**
     * Null when built with the default constructor, until setShopType is called.
     */
    private ShopType shopType;

    // 基础信息
    private String recipientName = new String();// 姓名
    /**
     * Like recipientName, most text fields start as empty strings, so their getters return ""
     * rather than null until a setter stores something else. The setters accept null.
     */
    private String recipientCountry = new String(); // 国家
    private String recipientProvince = new String(); // 省
    private String recipientCity = new String(); // 市
    private String recipientDistrict = new String(); // 县
    private String recipientAddress = new String(); // 地址
    private String recipientTelephone = new String(); // 电话
    private String recipientMobile = new String(); // 手机
    private String recipientZipCode = new String(); // 邮编
    private String orderNumber = new String();  // 订单号
    private String remark = new String();  // 备注
    
    private String senderName = new String();  //发货人姓名
    private String senderProvince = new String(); //发货人地区省级
    private String senderCity = new String();   //发货人地区市级
    private String senderDistrict = new String(); //发货人地区县级
    private String senderAddress = new String(); //发货人地址
    private String senderTelephone = new String(); //发货人电话
    private String senderMobile = new String(); //发货人手机
    
    private String goodsName = new String(); //货物名称
    /**
     * Weight, value and count are kept as text and nothing here parses or checks them.
     */
    private String recipientCompany = new String(); //收件人单位
    private String goodsWeight = new String(); //货物重量
    private String goodsValue = new String(); //货物价值
    private String packageCount = new String(); //包裹个数
    
    private String insuranceAmount = new String(); //保险金额 
    private String codAmount = new String(); //货到付款金额 
    /**
     * Starts null, unlike most other text fields.
     */
    private String deliveryDate;    //发货日期
    private String printTemplate = new String();    //指定打印机模板
    private String carrierName = new String();    //运输物流商公司名称
    private String trackingNumber = new String();  //物流单号
    private String warehouseCode = new String();  // 仓库编号
    private String sortingCode = new String();   //自定义分拣码
    private String branchName = new String();    //网点名称
    private String payTime = new String();   //付款时间
    private String serviceType = new String();   //服务类型
    /**
     * notes and remark are two separate fields with their own accessors.
     */
    private String notes = new String();         //备注
    private String customerCode = new String();  //客户编码
    private String invoiceNumber = new String();  //发票号码
    private String goodsDescription = new String();  //货物描述
    
    private String goodsQuantity = new String();    //货物数量
    private String pickupAddress = new String(); //上门取货地址
    /**
     * Contact and phone start null, while pickupAddress starts empty.
     */
    private String pickupContact; //上门取货联系人
    private String pickupPhone; //上门取货联系电话

    private String nickname = new String(); //买家昵称（买家ID）
    /**
     * Default constructor
     */
    public Order(){}

    /**
     * Construct an order with the given {@link ShopType}.
     * @param shopType {@link ShopType} of a {@link Order}
     */
    public Order(ShopType shopType){
        // The item list starts empty with either constructor.
        this.shopType = shopType;
    }
    
    public void addItem(Item item){
    	// Accepts duplicates and null. A null entry makes getTotalQuantity throw
    	// NullPointerException.
    	items.add(item);
    }

    public int getItemCount(){
    	// Counts entries, not units; getTotalQuantity sums the units.
    	return items.size();
    }
    /**
     * Get the quantity of all goods.
     * @return the total quantities of an {@link Order}
     */
    public int getTotalQuantity(){
        // Returns 0 for no items. Items with quantities 2 and 3 give 5. The int sum wraps on
        // overflow.
        int result = 0;
        for(Item item : (ArrayList<Item>) items){
            result += item.getQuantity();
        }
        return result;
    }

    /**
     * 获取该订单项
     * @return the items of this {@link Order}
     */
    public ArrayList getItems() {
        // Returns the live list, not a copy, so changes made by the caller alter this order.
        return items;
    }

    public Item getFirstItem(){
    	Item firstItem = null;
        // Returns null when there are no items.
        if (items != null && items.size()>0)
        {
        	firstItem = (Item)items.get(0);
        }
        return firstItem;

    }
    /**
     * @return the shopType
     */
    public ShopType getShopType(){
        return shopType;
    }

    /**
     * @param shopType the shopType to set
     */
    public void setShopType(ShopType shopType){
        this.shopType = shopType;
    }

    /**
     * @return the recipientName
     */
    public String getRecipientName(){
        return recipientName;
    }

    /**
     * @param recipientName the recipientName to set
     */
    public void setRecipientName(String recipientName){
        this.recipientName = recipientName;
    }

    /**
     * @return the recipientCountry
     */
    public String getRecipientCountry() {
        return recipientCountry;
    }

    /**
     * @param recipientCountry the recipientCountry to set
     */
    public void setRecipientCountry(String recipientCountry) {
        this.recipientCountry = recipientCountry;
    }

    /**
     * @return the recipientProvince
     */
    public String getRecipientProvince() {
        return recipientProvince;
    }

    /**
     * @param recipientProvince the recipientProvince to set
     */
    public void setRecipientProvince(String recipientProvince) {
        this.recipientProvince = recipientProvince;
    }

    /**
     * @return the recipientCity
     */
    public String getRecipientCity() {
        return recipientCity;
    }

    /**
     * @param recipientCity the recipientCity to set
     */
    public void setRecipientCity(String recipientCity) {
        this.recipientCity = recipientCity;
    }

    /**
     * @return the recipientDistrict
     */
    public String getRecipientDistrict() {
        return recipientDistrict;
    }

    /**
     * @param recipientDistrict the recipientDistrict to set
     */
    public void setRecipientDistrict(String recipientDistrict) {
        this.recipientDistrict = recipientDistrict;
    }

    /**
     * @return the recipientAddress
     */
    public String getRecipientAddress() {
        return recipientAddress;
    }

    /**
     * @param recipientAddress the recipientAddress to set
     */
    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    /**
     * @return the recipientTelephone
     */
    public String getRecipientTelephone() {
        return recipientTelephone;
    }

    /**
     * @param recipientTelephone the recipientTelephone to set
     */
    public void setRecipientTelephone(String recipientTelephone) {
        this.recipientTelephone = recipientTelephone;
    }

    /**
     * @return the recipientMobile
     */
    public String getRecipientMobile() {
        return recipientMobile;
    }

    /**
     * @param recipientMobile the recipientMobile to set
     */
    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    /**
     * @return the recipientZipCode
     */
    public String getRecipientZipCode() {
        return recipientZipCode;
    }

    /**
     * @param recipientZipCode the recipientZipCode to set
     */
    public void setRecipientZipCode(String recipientZipCode) {
        this.recipientZipCode = recipientZipCode;
    }

    /**
     * @return the orderNumber
     */
    public String getOrderNumber(){
        return orderNumber;
    }

    /**
     * @param orderNumber the orderNumber to set
     */
    public void setOrderNumber(String orderNumber){
        this.orderNumber = orderNumber;
    }
    
    /**
     * 获取订单备注
     * @return 订单备注
     */
    public String getRemark(){
    	return remark;
    }
    
    /**
     * 设置订单备注
     * @param remark
     */
    public void setRemark(String remark){
    	this.remark = remark;
    }

    /**
     * @return the senderName
     */
    public String getSenderName() {
        return senderName;
    }

    /**
     * @param senderName the senderName to set
     */
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * @return the senderProvince
     */
    public String getSenderProvince() {
        return senderProvince;
    }

    /**
     * @param senderProvince the senderProvince to set
     */
    public void setSenderProvince(String senderProvince) {
        this.senderProvince = senderProvince;
    }

    /**
     * @return the senderCity
     */
    public String getSenderCity() {
        return senderCity;
    }

    /**
     * @param senderCity the senderCity to set
     */
    public void setSenderCity(String senderCity) {
        this.senderCity = senderCity;
    }

    /**
     * @return the senderDistrict
     */
    public String getSenderDistrict() {
        return senderDistrict;
    }

    /**
     * @param senderDistrict the senderDistrict to set
     */
    public void setSenderDistrict(String senderDistrict) {
        this.senderDistrict = senderDistrict;
    }
    /**
     * 获取收件人地区
     * @return 收件人地区
     */
    public String getRecipientRegion(){
        // No separator: province "A", city "B" and district "C" give "ABC". A part set to null
        // shows as the text "null".
        return  recipientProvince + recipientCity + recipientDistrict;
    }

    /**
     * @return the senderAddress
     */
    public String getSenderAddress() {
        return senderAddress;
    }

    /**
     * @param senderAddress the senderAddress to set
     */
    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    /**
     * @return the senderTelephone
     */
    public String getSenderTelephone() {
        return senderTelephone;
    }

    /**
     * @param senderTelephone the senderTelephone to set
     */
    public void setSenderTelephone(String senderTelephone) {
        this.senderTelephone = senderTelephone;
    }

    /**
     * @return the senderMobile
     */
    public String getSenderMobile() {
        return senderMobile;
    }

    /**
     * @param senderMobile the senderMobile to set
     */
    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @return the recipientCompany
     */
    public String getRecipientCompany() {
        return recipientCompany;
    }

    /**
     * @param recipientCompany the recipientCompany to set
     */
    public void setRecipientCompany(String recipientCompany) {
        this.recipientCompany = recipientCompany;
    }

    /**
     * @return the goodsWeight
     */
    public String getGoodsWeight() {
        return goodsWeight;
    }

    /**
     * @param goodsWeight the goodsWeight to set
     */
    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    /**
     * @return the goodsValue
     */
    public String getGoodsValue() {
        return goodsValue;
    }

    /**
     * @param goodsValue the goodsValue to set
     */
    public void setGoodsValue(String goodsValue) {
        this.goodsValue = goodsValue;
    }

    /**
     * @return the packageCount
     */
    public String getPackageCount() {
        return packageCount;
    }

    /**
     * @param packageCount the packageCount to set
     */
    public void setPackageCount(String packageCount) {
        this.packageCount = packageCount;
    }

    /**
     * @return the insuranceAmount
     */
    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    /**
     * @param insuranceAmount the insuranceAmount to set
     */
    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    /**
     * @return the codAmount
     */
    public String getCodAmount() {
        return codAmount;
    }

    /**
     * @param codAmount the codAmount to set
     */
    public void setCodAmount(String codAmount) {
        this.codAmount = codAmount;
    }

    /**
     * @return the deliveryDate
     */
    public String getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * @param deliveryDate the deliveryDate to set
     */
    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    /**
     * @return the printTemplate
     */
    public String getPrintTemplate() {
        return printTemplate;
    }

    /**
     * @param printTemplate the printTemplate to set
     */
    public void setPrintTemplate(String printTemplate) {
        this.printTemplate = printTemplate;
    }

    /**
     * @return the carrierName
     */
    public String getCarrierName() {
        return carrierName;
    }

    /**
     * @param carrierName the carrierName to set
     */
    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * @return the trackingNumber
     */
    public String getTrackingNumber() {
        return trackingNumber;
    }

    /**
     * @param trackingNumber the trackingNumber to set
     */
    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    /**
     * @return the warehouseCode
     */
    public String getWarehouseCode() {
        return warehouseCode;
    }

    /**
     * @param warehouseCode the warehouseCode to set
     */
    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    /**
     * @return the sortingCode
     */
    public String getSortingCode() {
        return sortingCode;
    }

    /**
     * @param sortingCode the sortingCode to set
     */
    public void setSortingCode(String sortingCode) {
        this.sortingCode = sortingCode;
    }

    /**
     * @return the branchName
     */
    public String getBranchName() {
        return branchName;
    }

    /**
     * @param branchName the branchName to set
     */
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * @return the payTime
     */
    public String getPayTime() {
        return payTime;
    }

    /**
     * @param payTime the payTime to set
     */
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    /**
     * @return the serviceType
     */
    public String getServiceType() {
        return serviceType;
    }

    /**
     * @param serviceType the serviceType to set
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * @return the notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes the notes to set
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return the customerCode
     */
    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * @param customerCode the customerCode to set
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * @return the invoiceNumber
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * @param invoiceNumber the invoiceNumber to set
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * 货物描述
     * @return the goodsDescription
     */
    public String getGoodsDescription() {
        return goodsDescription;
    }

    /**
     * 货物描述
     * @param goodsDescription the goodsDescription to set
     */
    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    /**
     * 货物数量
     * @return the goodsQuantity
     */
    public String getGoodsQuantity() {
        return goodsQuantity;
    }

    /**
     * 货物数量
     * @param goodsQuantity the goodsQuantity to set
     */
    public void setGoodsQuantity(String goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }

    /**
     * 上门取货地址
     * @return the pickupAddress
     */
    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * 上门取货地址
     * @param pickupAddress the pickupAddress to set
     */
    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    /**
     * 上门取货人
     * @return the pickupContact
     */
    public String getPickupContact() {
        return pickupContact;
    }

    /**
     * 上门取货人
     * @param pickupContact the pickupContact to set
     */
    public void setPickupContact(String pickupContact) {
        this.pickupContact = pickupContact;
    }

    /**
     * 上门取货电话
     * @return the pickupPhone
     */
    public String getPickupPhone() {
        return pickupPhone;
    }

    /**
     * 上门取货电话
     * @param pickupPhone the pickupPhone to set
     */
    public void setPickupPhone(String pickupPhone) {
        this.pickupPhone = pickupPhone;
    }

    /**
     * 买家昵称（买家ID）
     * @return the nickname
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 买家昵称（买家ID）
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
