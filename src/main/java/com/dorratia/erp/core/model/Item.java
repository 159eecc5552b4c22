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
    private String goodsCode = new String();
    /**
     * Shown in column 4 by ItemLabelProvider and summed by Order.getTotalQuantity. There is no
     * range check, so a negative value lowers that sum.
     */
    private int quantity;
    private String specification = new String();
    private String unit = new String();
    private String remark = new String();

    public Item() {
        super();
    }

    public Item(String goodsName,String goodsCode,int quantity,String specification,String unit,String remark){
        this.goodsName = goodsName;
        this.goodsCode = goodsCode;
        this.quantity = quantity;
        this.specification = specification;
        this.unit = unit;
        this.remark = remark;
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
     * @return the goodsCode
     */
    public String getGoodsCode() {
        return goodsCode;
    }

    /**
     * @param goodsCode
     *            the goodsCode to set
     */
    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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
     * @return the specification
     */
    public String getSpecification() {
        return specification;
    }

    /**
     * @param specification
     *            the specification to set
     */
    public void setSpecification(String specification) {
        this.specification = specification;
    }

    /**
     * @return the unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * @param unit
     *            the unit to set
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * @return the remark
     */
    public String getRemark() {
        return remark;
    }

    /**
     * @param remark
     *            the remark to set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

}
