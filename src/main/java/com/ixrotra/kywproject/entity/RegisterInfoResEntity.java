/*
 * Plain mutable holder for a user record with fifteen fields, each read and written through a
 * getter and setter pair that stores and returns the value unchanged, with no validation or
 * conversion. A new instance starts with every numeric field at 0 and every String field and waist
 * at null, so a reader cannot tell an unset number from a real zero.
 */
package com.ixrotra.kywproject.entity;

public class RegisterInfoResEntity {
    private String nickname;
    private int isdel;
    private int roleid;
    private int weight;
    private int height;
    private int sortid;
    private String idcard;
    /**
     * ctime and mtime are long while userid, roleid and the other numbers are int, so only these
     * two can hold values beyond the int range.
     */
    private long ctime;
    private int userid;
    /**
     * waist is typed Object, unlike weight and height, so it keeps whatever value is set (number,
     * string or null) and callers must check its type before using it.
     */
    private Object waist;
    private String avatar;
    /**
     * phone is numeric, so it holds only digits that fit in a long; a leading zero or any
     * non-digit character cannot be kept.
     */
    private long phone;
    private String gender;
    private long mtime;
    private String birthday;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSortid() {
        return sortid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public Object getWaist() {
        return waist;
    }

    public void setWaist(Object waist) {
        this.waist = waist;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getPhone() {
        return phone;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
