package com.dorratia.erp.core.model;

import java.io.Serializable;

/**
 * One order line. It must stay Serializable to travel inside a serialized Order.
 */
public class Item implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * With the no-argument constructor the text fields start empty and quantity starts at 0. The
     * full constructor stores its arguments as given, nulls included.
     */
    private String goodsName = new String();
    private String properties = new String();
    /**
     * Shown in column 4 by ItemLabelProvider and summed by Order.getTotalQuantity. There is no
     * range check, so a negative value lowers that sum.
     */
    private int quantity;
    private String status = new String();
    private String price = new String();
    private String discount = new String();

    public Item() {
        super();
    }

    public Item(String goodsName,String properties,int quantity,String status,String price,String discount){
        this.goodsName = goodsName;
        this.properties = properties;
        this.quantity = quantity;
        this.status = status;
        this.price = price;
        this.discount = discount;
    }
    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * @param goodsName
     *            the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * @return the properties
     */
    public String getProperties() {
        return properties;
    }

    /**
     * @param properties
     *            the properties to set
     */
    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * @return the quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * @param quantity
     *            the quantity to set
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * @return the discount
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * @param discount
     *            the discount to set
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
