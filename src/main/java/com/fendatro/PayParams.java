package com.fendatro;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏下单参数（H5 通过 h5And.pay 传入的 JSON）
 */
public class PayParams implements Serializable {

    private String orderID;
    /** 金额（元） */
    private float price;
    private int buyNum;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /** 透传参数 */
    private String extension;
    private String payNotifyUrl;
    /** 下单后服务端给的可用支付方式 */
    private List<String> data_options;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public List<String> getData_options() {
        return data_options;
    }

    public void setData_options(List<String> data_options) {
        this.data_options = data_options;
    }
}
