/*
 * Lists shop platforms with Chinese labels; toString returns the label, not the constant name.
 */
package com.dorratia.erp.core.model;

/**
 * 店铺类型
 * 
 */
public enum ShopType {
    TAOBAO("淘宝")
    ,PAIPAI("拍拍")
    ;
    private final String label;
    
	ShopType(String label){
		this.label = label;
	}
	
    @Override
    public String toString(){
        return this.label;
    }

}
