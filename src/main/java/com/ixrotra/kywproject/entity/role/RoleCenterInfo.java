/*
 * Mutable profile record for one role, carrying identity text, body measurements, counters, flags
 * and two long timestamps. It has no logic: every getter returns the field its matching setter
 * last wrote. Some fields are boxed types and the rest are primitives, and that choice decides
 * whether an unset value shows up as null or as zero.
 */
package com.ixrotra.kywproject.entity.role;

public class RoleCenterInfo {
    private String avatar;
    private String birthday;
    private String gender;
    private String idcard;
    private String nickname;
    /**
     * age, height, isshow, waist and weight are boxed, so they can hold null when no value is
     * present. The other numeric fields are primitives and fall back to 0 instead.
     */
    private Integer age;
    private long ctime;
    private Float height;
    /**
     * isdel is a primitive int while isshow is a nullable Integer, so only isshow can tell "not
     * supplied" apart from 0.
     */
    private int isdel;
    private Integer isshow;
    private int medicalnum;
    private long mtime;
    /**
     * phone is numeric, not text, so its default when unset is 0.
     */
    private long phone;
    private int roleid;
    private int sortid;
    private int userid;
    private Float waist;
    private Float weight;

    /**
     * Returns the boxed Integer. Assigning the result to an int while it is null throws a
     * NullPointerException, and the same applies to getHeight, getIsshow, getWaist and getWeight.
     */
    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public long getCtime() {
        return ctime;
    }

    public String getGender() {
        return gender;
    }

    public Float getHeight() {
        return height;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getIsdel() {
        return isdel;
    }

    public Integer getIsshow() {
        return isshow;
    }

    public int getMedicalnum() {
        return medicalnum;
    }

    public long getMtime() {
        return mtime;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPhone() {
        return phone;
    }

    public int getRoleid() {
        return roleid;
    }

    public int getSortid() {
        return sortid;
    }

    public int getUserid() {
        return userid;
    }

    public Float getWaist() {
        return waist;
    }

    public Float getWeight() {
        return weight;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public void setIsshow(Integer isshow) {
        this.isshow = isshow;
    }

    public void setMedicalnum(int medicalnum) {
        this.medicalnum = medicalnum;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setWaist(Float waist) {
        this.waist = waist;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }
}
