/*
 * Plain holder for a game role's server name and id, role id, name, level and party name, kept as
 * strings with get/set pairs and no checks, so any field stays null until it is set.
 */
package com.oblarex.channel;

/**
 * 游戏角色信息
 */
public class RoleParam {
    private String servername;
    private String serverid;
    private String roleid;
    private String rolename;
    /**
     * The level is a string, so any numeric check or comparison is left to whoever reads it.
     */
    private String rolelevel;
    private String partyname;

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }
}
