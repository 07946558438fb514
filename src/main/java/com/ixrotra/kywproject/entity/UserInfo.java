/*
 * Mutable holder for an account record: nine private fields, each with a getter and setter that
 * store and return the value unchanged; nothing is validated, numbers start at 0 and strings at
 * null.
 */
package com.ixrotra.kywproject.entity;

/**
 * 用户信息Model
 */
public class UserInfo {
    private String avatar;   //用户头像
    /**
     * ctime is the only long field; every other field is an int or a String.
     */
    private long ctime;
    private String deviceNo;
    private String deviceType;
    /**
     * isVerify and status are plain ints rather than booleans or enums, so any integer is accepted
     * and its meaning rests on callers agreeing on the values.
     */
    private int isVerify;
    private int roleNum;
    private int status;
    private int userid;
    private String username;


    public String getAvatar() {
        return avatar;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsVerify() {
        return isVerify;
    }

    public int getRoleNum() {
        return roleNum;
    }

    public int getStatus() {
        return status;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    public void setRoleNum(int roleNum) {
        this.roleNum = roleNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
