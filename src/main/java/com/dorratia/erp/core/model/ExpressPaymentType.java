/*
 * Lists express payment methods, each with a Chinese display label, and turns stored names back
 * into constants through fromName. The main method prints one lookup as a quick check.
 */
package com.dorratia.erp.core.model;

import java.util.EnumSet;

/**
 * 快递的支付方式
 */
public enum ExpressPaymentType {
	CASH      ("现金"),
	MONTHLY_PAY ("月结"),
	PRE_PAY   ("预付款"),
	FREIGHT_COLLECT("到付"),
	CLEARING_AGREEMENT("其它协议结算")
	;
	
	private String label;
	
	ExpressPaymentType(String label) {
		this.label = label;
	}
	
	public String getLabel(){
		return label;
	}
	
	/**
	 * Compares against each constant's name and ignores case, so "cash" gives CASH. A null or
	 * unknown name gives null.
	 */
	public static ExpressPaymentType fromName(String name){
	    ExpressPaymentType found = null;
	    for(ExpressPaymentType type : EnumSet.allOf(ExpressPaymentType.class)) {
	    	if (type.toString().equalsIgnoreCase(name)) {
	    		found = type;
	    	}
	    }
	    return found;
	}
	
	public static void main(String [] args)
    {
        ExpressPaymentType paymentType = ExpressPaymentType.fromName("cash");
        System.out.println(paymentType.toString() + "\n" + paymentType.getLabel());
      
    }
	
}
