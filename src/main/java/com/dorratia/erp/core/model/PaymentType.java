/*
 * Lists order payment methods, each with a display label. fromName turns a stored constant name
 * back into a value and ignores case.
 */
package com.dorratia.erp.core.model;

import java.util.EnumSet;

/**
 * 支付方式
 * 
 */
public enum PaymentType
{
    CASH      ("现金")
    ,ALIPAY   ("支付宝")
    ,COD      ("货到付款")
    ;
	private  String label;
    
    PaymentType(String label) {
    	this.label = label;
    }
    
	
	public String getLabel() {
	    return label;
	}

	/**
	 * Gives null when no name matches, including for null input.
	 */
	public static PaymentType fromName(String name){
	    PaymentType ret = null;
	    for(PaymentType type : EnumSet.allOf(PaymentType.class)) {
    		if (type.toString().equalsIgnoreCase(name)) {
    			ret = type;
    		}
	    }
	    return ret;
	}

}
