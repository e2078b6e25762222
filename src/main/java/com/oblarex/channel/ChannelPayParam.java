/*
 * Holds the payment fields that fastjson fills from the JSON passed to onPay; ChannelBusiness
 * reads them through the getters to build the SDK order.
 */
package com.oblarex.channel;

/**
 * 用户充值信息
 */
public class ChannelPayParam {
    private String RoleId;
    private String RoleName;
    /**
     * Used as the product name of the SDK order; productname is not read there.
     */
    private String Body;
    /**
     * Kept as text and passed on unchanged as the order's money.
     */
    private String CpFee;
    /**
     * RoleName, CpTradeNo and Subject are parsed but not read by ChannelBusiness.
     */
    private String CpTradeNo;
    private String ServerId;
    private String ServerName;
    /**
     * Sent to the SDK as its custom info.
     */
    private String ExInfo;
    private String Subject;
    /**
     * The only numeric field, so an absent value leaves 0, which ChannelBusiness sends as product
     * id "0".
     */
    private int productid;
    private String productname;

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String Body) {
        this.Body = Body;
    }

    public String getCpFee() {
        return CpFee;
    }

    public void setCpFee(String CpFee) {
        this.CpFee = CpFee;
    }

    public String getCpTradeNo() {
        return CpTradeNo;
    }

    public void setCpTradeNo(String CpTradeNo) {
        this.CpTradeNo = CpTradeNo;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String ServerId) {
        this.ServerId = ServerId;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String ServerName) {
        this.ServerName = ServerName;
    }

    public String getExInfo() {
        return ExInfo;
    }

    public void setExInfo(String ExInfo) {
        this.ExInfo = ExInfo;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }
}
