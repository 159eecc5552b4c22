package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorratia.erp.core.model.ExpressPaymentType;
import com.dorratia.erp.core.model.PaymentType;

/**
 * 发件地址配置信息
 * 
 */
@XStreamAlias("senderAddressInfo")
public class SenderAddressInfo {
    @XStreamAlias("name")
	private String senderName;
    @XStreamAlias("country")
	private String country;
	@XStreamAlias("province")
	private String province;
	@XStreamAlias("city")
	private String city;
	@XStreamAlias("district")
	private String district;
	@XStreamAlias("address2")
	private String address2;
	/**
	 * The element name is "telphone", not "telephone"; it has to stay that way for files written
	 * with it to load.
	 */
	@XStreamAlias("telphone")
	private String telephone;
	@XStreamAlias("mobile")
	private String mobile;
	@XStreamAlias("company")
	private String company;
    /**
     * Both payment types are kept as the enum constant name, so the XML holds MONTHLY_PAY rather
     * than its label.
     */
    @XStreamAlias("expressPaymentType")
    private String expressPaymentType;
    @XStreamAlias("orderPaymentType")
    private String orderPaymentType;
    @XStreamAlias("zipCode")
	private String zipCode;
	
    /**
     * 获取发货人地区
     * @return 发货人地区
     */
    public String getRegion(){
        // Plain concatenation with no separator; a null part appears as the text "null".
        return  province + city + district;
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
	 * @return the country
	 */
	public String getCountry() {
		return country;
	}

	/**
	 * @param country the country to set
	 */
	public void setCountry(String country) {
		this.country = country;
	}

	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * @return the district
	 */
	public String getDistrict() {
		return district;
	}

	/**
	 * @param district the district to set
	 */
	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * @return the address2
	 */
	public String getAddress2() {
		return address2;
	}

	/**
	 * @param address2 the address2 to set
	 */
	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * @param telephone the telephone to set
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the company
	 */
	public String getCompany() {
		return company;
	}

	/**
	 * @param company the company to set
	 */
	public void setCompany(String company) {
		this.company = company;
	}

	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return zipCode;
	}

	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

    /**
     * @return the expressPaymentType
     */
    public ExpressPaymentType getExpressPaymentType() {
        // Converts the stored constant name back, ignoring case; returns null when the element is
        // absent or matches no constant.
        return ExpressPaymentType.fromName(expressPaymentType);
    }

    /**
     * @param expressPaymentType the expressPaymentType to set
     */
    public void setExpressPaymentType(ExpressPaymentType expressPaymentType) {
        // A null argument throws NullPointerException. Stores the constant name, which is what
        // fromName matches.
        this.expressPaymentType = expressPaymentType.toString();
    }

    /**
     * @return the orderPaymentType
     */
    public PaymentType getOrderPaymentType() {
        // Same lookup against PaymentType; null when unset or unknown.
        return PaymentType.fromName(orderPaymentType);
    }

    /**
     * @param orderPaymentType the orderPaymentType to set
     */
    public void setOrderPaymentType(PaymentType orderPaymentType) {
        this.orderPaymentType = orderPaymentType.toString();
    }

}
