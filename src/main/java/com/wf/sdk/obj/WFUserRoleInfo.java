/*
 * Holds game role data: identity, server and zone, VIP level, balance, party, profession, gender,
 * friend count, combat power and the report type, each set and read through plain getters and
 * setters with no validation. Fields left unset keep Java defaults, null for strings and 0 for
 * numbers. A reader therefore cannot tell an unset zoneId or serverID from a real 0.
 */
package com.wf.sdk.obj;

/**
 * 游戏角色信息（setEvent / submitExtraData）。callType 是本次上报的类型。
 */
public class WFUserRoleInfo {

    private String roleID;
    private String roleName;
    private long roleCTime;
    private int zoneId;
    private String zoneName;
    private int serverID;
    private String serverName;
    private int vip;
    /**
     * A long, so a balance above the int range of about 2.1 billion still fits.
     */
    private long remainingSum;
    /**
     * Held as a String, unlike the numeric vip and serverID, so the level is passed on just as it
     * was set.
     */
    private String roleLevel;
    private int partyid;
    private String partyname;
    private String professionid;
    private String profession;
    private String gender;
    private int friendCount;
    /**
     * Tells which kind of report this object carries; the class itself gives no value any meaning.
     */
    private int callType;
    /**
     * Stored as a long; its getter is getPowerLongValue rather than getPower.
     */
    private long power;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(long remainingSum) {
        this.remainingSum = remainingSum;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public long getPowerLongValue() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    /**
     * Logs ten of the eighteen fields. It leaves out roleCTime, remainingSum, partyid, partyname,
     * professionid, profession, gender and friendCount.
     */
    @Override
    public String toString() {
        return "WFUserRoleInfo{roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverID=" + serverID + ", serverName=" + serverName + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + ", vip=" + vip + ", power=" + power + ", callType=" + callType + "}";
    }
}
