/*
 * Role details posted when a role is created or updated: server, role identity, level, profession,
 * sociaty, VIP level, balance and amount. Each is a String with a plain getter and setter. Nothing
 * is validated or derived here, so an unset field stays null, and the caller decides how each
 * value becomes a request parameter.
 */
package com.oblarex.sdk.data;

/**
 * 角色信息: what createRole and updateRole post.
 */
public class RoleParam {
    private String serverName;
    private String serverId;
    private String roleId;
    private String roleName;
    /**
     * Numeric-looking values such as level, vipLevel, balance and amount are kept as strings, so
     * they pass through in whatever form the game supplied.
     */
    private String level;
    private String profession;
    private String sociaty;
    private String vipLevel;
    /**
     * balance and amount are independent fields; nothing here relates one to the other.
     */
    private String balance;
    private String amount;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSociaty() {
        return sociaty;
    }

    public void setSociaty(String sociaty) {
        this.sociaty = sociaty;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
