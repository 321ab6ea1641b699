/*
 * Holds a payment's product ID, pay SDK type, price and product name, filled with setters. Only
 * the product ID has a getter, so the other three can be read only through toString.
 */
package com.wf.sdk.obj;

/**
 * 支付结果，交给 WFISDKListener.onPayResult。价格单位：分。
 */
public class WFPayResult {

    private String productID;
    private int paySdkType;
    private int price;
    private String productName;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setPaySdkType(int paySdkType) {
        this.paySdkType = paySdkType;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public String toString() {
        return "WFPayResult{productID=" + productID + ", paySdkType=" + paySdkType
                + ", price=" + price + ", productName=" + productName + "}";
    }
}
