/*
 * Order details the game hands over for one purchase: amount, role and server, product and a
 * custom string. All fields are plain strings and none is checked. It implements Serializable so
 * it can travel as an Intent extra, and since every field is a String the whole object serializes
 * without extra work.
 */
package com.oblarex.sdk.data;

import java.io.Serializable;

/**
 * 订单信息: travels to the pay screen as the intent extra pay_param.
 */
public class PayParam implements Serializable {
    /**
     * The amount is kept as text; nothing here checks its format or that it is positive.
     */
    private String money;
    private String roleId;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    /**
     * Carried through exactly as given; it is neither read nor changed here.
     */
    private String customInfo;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }
}
