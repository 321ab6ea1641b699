/*
 * Serializable holder for one payment's parameters: the product and order ids from the server
 * side, the app's product name, price, notify URL and extension, and the payment SDK name. Each
 * field has a plain getter and setter with no checks, so any string may be null and the price may
 * be zero.
 */
package com.wf.sdk.obj;

import java.io.Serializable;

public class WFPayParams implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    //WFPay服务端查询到的商品ID
    private String wfProductId;
    //应用自己的商品名称
    private String cpProductName;
    //应用自己的商品价格
    private int cpPrice;
    //支付通知URL
    private String cpPayNotifyUrl;
    //WFPay服务端的支付订单号
    private String wfOrderID;
    //应用自己的扩展参数
    private String cpExtension;

    //支付SDK
    private String paySdk;


    /**
     * Leaves every string null and the price at 0 until the setters are called.
     */
    public WFPayParams() {
        // default constructor
    }

    public String getWfProductId() {
        return wfProductId;
    }

    public void setWfProductId(String wfProductId) {
        this.wfProductId = wfProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public void setCpPrice(int cpPrice) {
        this.cpPrice = cpPrice;
    }

    public String getCpPayNotifyUrl() {
        return cpPayNotifyUrl;
    }

    public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
        this.cpPayNotifyUrl = cpPayNotifyUrl;
    }

    public String getWfOrderID() {
        return wfOrderID;
    }

    public void setWfOrderID(String wfOrderID) {
        this.wfOrderID = wfOrderID;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public String getPaySdk() {
        return paySdk;
    }

    public void setPaySdk(String paySdk) {
        this.paySdk = paySdk;
    }


}
