/*
 * Collects the values printed on one express waybill as a map from field name to text, so a print
 * template can look them up by name. build walks every ExpressField constant once, takes each
 * value from the order, the sender address info or the print options, and stores it through
 * setValue. getSendTime supplies the date behind the three send-date fields and moves it one day
 * forward once the current time is past a configured HH:mm cutoff. Payment-method fields are
 * stored as "on" or "off" flags rather than text.
 */
package com.dorratia.erp.expressprint.fields;

import com.dorratia.core.string.StringUtil;
import com.dorratia.erp.core.config.ExpressPrintConfig;
import com.dorratia.erp.core.config.SenderAddressInfo;
import com.dorratia.erp.core.model.ExpressPaymentType;
import com.dorratia.erp.core.model.Order;
import com.dorratia.erp.core.model.PaymentType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * 面单的所有数据. 格式为 Map<快递面单字段名,值>
 */
public class ExpressPrintData {
    /**
     * Keys are field-name strings and values are strings or null; fields that build leaves empty
     * still get a key, mapped to null.
     */
    private Map values = null;

    public ExpressPrintData ( ) {
        values = new HashMap();
    }

    /**
     * A blank key is ignored without error, so nothing is stored for it; the value goes through
     * StringUtil.emptyToNull before it is put.
     */
    public void setValue ( String key, String value ) {
        if ( StringUtil.isBlank(key) ) return;
        values.put(key, StringUtil.emptyToNull(value));
    }

    /**
     * The key is field.toString(), which for ExpressField is the constant name such as
     * RECEIVER_NAME because the enum does not override toString; there is no blank check here, and
     * a null field throws NullPointerException.
     */
    public void setValue ( ExpressField field, String value ) {
        values.put(field.toString(), StringUtil.emptyToNull(value));
    }

    /**
     * Returns the map held by this object itself, so changes a caller makes to it show up in this
     * object.
     */
    public Map getValues ( ) {
        return values;
    }

    /**
     * Replaces the map reference outright, so later setValue calls write into the map passed here;
     * passing null makes those calls throw.
     */
    public void setValues ( Map values ) {
        this.values = values;
    }

    /**
     * 生成一张面单的全部数据
     */
    public static ExpressPrintData build(ExpressPrintConfig config, SenderAddressInfo senderInfo, Order order) {
        ExpressPrintData data = new ExpressPrintData();

        // One variable is reused for every field, so each case must assign it; a constant that
        // reaches default keeps the value left by the previous field.
        String value = null;
        // SEND_DATE, SEND_MONTH and SEND_YEAR share one clock read, so they form one date.
        DateTime sendTime = getSendTime(config);
        // EnumSet.allOf iterates in declaration order and includes every constant, so each field
        // is written exactly once per build.
        for (ExpressField field : EnumSet.allOf(ExpressField.class)) {
            switch (field) {
                // These fields are never filled from the order or config and are always stored as
                // null.
                case DECLARED_VALUE:
                    value = null;
                    break;
                case EXPRESS_CODE:
                    value = null;
                    break;
                case FREIGHT:
                    value = null;
                    break;
                case GOODS_INSURANCE:
                    value = null;
                    break;
                case GOODS_NAME:
                    value = null;
                    // Goods name and quantity appear only when the matching print option is on;
                    // otherwise they stay null.
                    if (config.getPrintOptions().isPrintGoodsName()) {
                        value = order.getGoodsDescription();
                    }
                    break;
                case GOODS_NUMBER:
                    value = null;
                    if (config.getPrintOptions().isPrintGoodsNumber()) {
                        value = order.getGoodsQuantity();
                    }
                    break;
                case GOODS_WEIGHT:
                    value = null;
                    break;
                case INSURANCE_FEE:
                    value = null;
                    break;
                case ORDER_CODE:
                    // The order number is printed unconditionally, with no print option.
                    value = order.getOrderNumber();
                    break;
                case ORDER_COMMENTS:
                    value = null;
                    if (config.getPrintOptions().isPrintDeliverNotes()) {
                        value = config.getDeliverNotes();
                    }
                    break;
                // At most one of the five express-payment flags is "on": for MONTHLY_PAY,
                // PAYMENT_MONTHLY_PAY becomes "on" and CASH, CLEARING_AGREEMENT, PREPAY and
                // FREIGHT_COLLECT stay "off".
                case PAYMENT_CASH:
                    if ( senderInfo.getExpressPaymentType() == ExpressPaymentType.CASH ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case PAYMENT_CLEARING_AGREEMENT:
                    if ( senderInfo.getExpressPaymentType() == ExpressPaymentType.CLEARING_AGREEMENT ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case PAYMENT_MONTHLY_PAY:
                    if ( senderInfo.getExpressPaymentType() == ExpressPaymentType.MONTHLY_PAY ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case PAYMENT_PREPAY:
                    if ( senderInfo.getExpressPaymentType() == ExpressPaymentType.PRE_PAY ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case PAYMENT_COD:
                    // PAYMENT_COD reads the order payment type, not the express payment type, so
                    // it can be "on" at the same time as one of the other payment flags.
                    if ( senderInfo.getOrderPaymentType() == PaymentType.COD ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case PAYMENT_FREIGHT_COLLECT:
                    if ( senderInfo.getExpressPaymentType() == ExpressPaymentType.FREIGHT_COLLECT ) {
                        value = "on";
                    } else {
                        value = "off";
                    }
                    break;
                case RECEIVER_ADDRESS1:
                    value = order.getRecipientRegion();
                    break;
                case RECEIVER_ADDRESS2:
                    value = order.getRecipientAddress();
                    break;
                case RECEIVER_CITY:
                    value = order.getRecipientCity();
                    break;
                case RECEIVER_COMPANY:
                    value = order.getRecipientCompany();
                    // 公司为空时按配置改用备用值
                    if ( StringUtil.isBlank(value) && config.getPrintOptions().isPrintBuyerImId() ) {
                        value = order.getNickname();
                    }
                    break;
                case RECEIVER_DISTRICT:
                    value = order.getRecipientDistrict();
                    break;
                case RECEIVER_MOBILE:
                    value = order.getRecipientMobile();
                    break;
                case RECEIVER_NAME:
                    value = order.getRecipientName();
                    break;
                case RECEIVER_PROVINCE:
                    value = order.getRecipientProvince();
                    break;
                case RECEIVER_TELPHONE:
                    value = order.getRecipientTelephone();
                    break;
                case RECEIVER_ZIPCODE:
                    value = order.getRecipientZipCode();
                    break;
                case SEND_DATE:
                    value = null;
                    if ( config.getPrintOptions().isPrintSendTime() ) {
                        // Joda values are written without zero padding, so the fifth of March
                        // prints as day "5", month "3" and a four-digit year; all three use the
                        // same print option.
                        value = String.valueOf(sendTime.getDayOfMonth());
                    }
                    break;
                case SEND_MONTH:
                    value = null;
                    if (config.getPrintOptions().isPrintSendTime()) {
                        value = String.valueOf(sendTime.getMonthOfYear());
                    }
                    break;
                case SEND_YEAR:
                    value = null;
                    if (config.getPrintOptions().isPrintSendTime()) {
                        value = String.valueOf(sendTime.getYear());
                    }
                    break;
                case SENDER_ADDRESS1:
                    value = senderInfo.getRegion();
                    break;
                case SENDER_ADDRESS2:
                    value = senderInfo.getAddress2();
                    break;
                case SENDER_CITY:
                    value = senderInfo.getCity();
                    break;
                case SENDER_COMPANY:
                    value = senderInfo.getCompany();
                    break;
                case SENDER_DISTRICT:
                    value = senderInfo.getDistrict();
                    break;
                case SENDER_MOBILE:
                    value = senderInfo.getMobile();
                    break;
                case SENDER_NAME:
                    value = senderInfo.getSenderName();
                    break;
                case SENDER_NAME_SIGN:
                    value = null;
                    // The signature field repeats the sender name, but only when its own print
                    // option is on.
                    if ( config.getPrintOptions().isPrintSenderNameSign() ) {
                        value = senderInfo.getSenderName();
                    }
                    break;
                case SENDER_PROVINCE:
                    value = senderInfo.getProvince();
                    break;
                case SENDER_TELPHONE:
                    value = senderInfo.getTelephone();
                    break;
                case SENDER_ZIPCODE:
                    value = senderInfo.getZipCode();
                    break;
                case TOTAL_EXPRESS_FEE:
                    value = null;
                    break;
                default:

                    break;
            }
            data.setValue(field, value);
        }

        return data;
    }

    /**
     * 发货时间: 若已过配置的截止时间(HH:mm), 则按次日计算
     */
    private static DateTime getSendTime(ExpressPrintConfig config) {
        // The do-while(false) block serves as a breakable block: each break falls through to the
        // single return with result already set.
        String sendTimeConfigStr = null;
        DateTime now = new DateTime();
        DateTime result = now;

        do {
            // With the shift option off, the send time is simply the current time.
            if (!config.getPrintOptions().isShipTimeShiftEnabled()) {
                result = now;
                break;
            }
            sendTimeConfigStr = config.getPrintOptions().getShipTimeShiftPoint();

            // Only a five-character string such as "16:30" is accepted; the character at index 2
            // is not checked, so "16x30" is read as 16 and 30.
            if ( sendTimeConfigStr == null || sendTimeConfigStr.length() != 5) {
                result = now;
                break;
            }
            // The current time is formatted with the same HH:mm pattern so both sides split into
            // hour and minute the same way.
            String currentTime = now.toString("HH:mm");

            try {
                int configHour = Integer.valueOf(sendTimeConfigStr.substring(0, 2));
                int configMinute = Integer.valueOf(sendTimeConfigStr.substring(3));
                int currentHour = Integer.valueOf(currentTime.substring(0, 2));
                int currentMinute = Integer.valueOf(currentTime.substring(3));

                // Hours are compared first and minutes only on a tie: with cutoff "16:30", 17:05
                // and 16:45 move to tomorrow, while 16:30 and 15:59 stay today.
                if ( currentHour > configHour ) {
                    // plusDays keeps the time of day; only the day, month and year of the result
                    // are used by build.
                    result = now.plusDays(1);
                } else if ( currentHour < configHour ) {
                    result = now;
                } else if ( currentMinute > configMinute ) {
                    result = now.plusDays(1);
                } else {
                    result = now;
                }
            } catch (NumberFormatException e) {
                // A cutoff that is not numeric, such as "ab:cd", falls back to the current time
                // instead of failing.
                result = now;
                break;
            }
        } while (false);

        return result;
    }
}
