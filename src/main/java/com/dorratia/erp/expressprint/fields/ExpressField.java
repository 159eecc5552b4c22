package com.dorratia.erp.expressprint.fields;

/**
 * 面单字段的枚举
 */
public enum ExpressField {
    /**
     * 保价金额
     */
    DECLARED_VALUE,
    /**
     * 快递单号
     */
    EXPRESS_CODE,
    /**
     * 运费(数字)
     */
    FREIGHT,
    /**
     * 保价
     */
    GOODS_INSURANCE,
    /**
     * 商品名
     */
    GOODS_NAME,
    /**
     * 商品数量
     */
    GOODS_NUMBER,
    /**
     * 商品重量
     */
    GOODS_WEIGHT,
    /**
     * 保价费
     */
    INSURANCE_FEE,
    /**
     * 单号
     */
    ORDER_CODE,
    /**
     * 备注
     */
    ORDER_COMMENTS,
    /**
     * 付款方式-现金(on/off)
     */
    PAYMENT_CASH,
    /**
     * 付款方式-结算协议(on/off)
     */
    PAYMENT_CLEARING_AGREEMENT,
    /**
     * 付款方式-货到付款(on/off)
     */
    PAYMENT_COD,
    /**
     * 付款方式-到付(on/off)
     */
    PAYMENT_FREIGHT_COLLECT,
    /**
     * 付款方式-月结(on/off)
     */
    PAYMENT_MONTHLY_PAY,
    /**
     * 付款方式-预付(on/off)
     */
    PAYMENT_PREPAY,
    /**
     * 收件人地址1
     */
    RECEIVER_ADDRESS1,
    /**
     * 收件人地址2 - 街道信息
     */
    RECEIVER_ADDRESS2,
    /**
     * 收件人地址-城市
     */
    RECEIVER_CITY,
    /**
     * 收件人公司
     */
    RECEIVER_COMPANY,
    /**
     * 收件人地址-区域
     */
    RECEIVER_DISTRICT,
    /**
     * 收件人手机号
     */
    RECEIVER_MOBILE,
    /**
     * 收件人名称
     */
    RECEIVER_NAME,
    /**
     * 收件人地址-省份
     */
    RECEIVER_PROVINCE,
    /**
     * 收件人电话
     */
    RECEIVER_TELPHONE,
    /**
     * 收件人地址-邮编
     */
    RECEIVER_ZIPCODE,
    /**
     * 发货时间-日
     */
    SEND_DATE,
    /**
     * 发货时间-月
     */
    SEND_MONTH,
    /**
     * 发货时间-年
     */
    SEND_YEAR,
    /**
     * 发件人地址1
     */
    SENDER_ADDRESS1,
    /**
     * 发件人地址2 - 街道信息
     */
    SENDER_ADDRESS2,
    /**
     * 发件人地址-城市
     */
    SENDER_CITY,
    /**
     * 发件人公司
     */
    SENDER_COMPANY,
    /**
     * 发件人地址-区域
     */
    SENDER_DISTRICT,
    /**
     * 发件人手机号
     */
    SENDER_MOBILE,
    /**
     * 发件人名称
     */
    SENDER_NAME,
    /**
     * 发件人签字
     */
    SENDER_NAME_SIGN,
    /**
     * 发件人地址-省份
     */
    SENDER_PROVINCE,
    /**
     * 发件人电话
     */
    SENDER_TELPHONE,
    /**
     * 发件人地址-邮编
     */
    SENDER_ZIPCODE,
    /**
     * 快递费总额
     */
    TOTAL_EXPRESS_FEE,
}
