/*
 * Record for one person's report entry. It covers contact and identity text, a category, the two
 * amounts already explained by their own comments, long date values and an int status. Every
 * getter returns whatever its setter last stored, with no parsing or validation. toString
 * deliberately prints only category and name.
 */
package com.ixrotra.kywproject.entity.search;

public class ReportPerson {
    private String address;
    /**
     * age is kept as a String, not a number, so numeric use needs parsing and must handle null or
     * non-digit text.
     */
    private String age;
    private String category;
    private String email;
    private double factAmount; // 实际支付的金额
    /**
     * fcdate, phydate and regdate are raw long values with no conversion here. Any one that was
     * never set reads as 0.
     */
    private long fcdate;
    private double fullAmount; // 体检原价
    private String idCard;
    private String marriage;
    private String mobileTel;
    private String name;
    private String phyId;
    private long phydate; // 安排时间
    private String pinyin;
    private String regId;
    private long regdate;
    private String sex;
    /**
     * status is a bare int code that defaults to 0. Its values are not listed in this class.
     */
    private int status;
    private String subDept; // 体检分项
    private String telephone;

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public String getCategory() {
        return category;
    }

    public String getEmail() {
        return email;
    }

    public double getFactAmount() {
        return factAmount;
    }

    public long getFcdate() {
        return fcdate;
    }

    public double getFullAmount() {
        return fullAmount;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getName() {
        return name;
    }

    public String getPhyId() {
        return phyId;
    }

    public long getPhydate() {
        return phydate;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getRegId() {
        return regId;
    }

    public long getRegdate() {
        return regdate;
    }

    public String getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public String getSubDept() {
        return subDept;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFactAmount(double factAmount) {
        this.factAmount = factAmount;
    }

    public void setFcdate(long fcdate) {
        this.fcdate = fcdate;
    }

    public void setFullAmount(double fullAmount) {
        this.fullAmount = fullAmount;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhyId(String phyId) {
        this.phyId = phyId;
    }

    public void setPhydate(long phydate) {
        this.phydate = phydate;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setRegdate(long regdate) {
        this.regdate = regdate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubDept(String subDept) {
        this.subDept = subDept;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * Only category and name appear in the output, so the other fields never reach logs through
     * this method. With category "A" and name "B" it prints ReportPerson{category='A', name='B'},
     * and a null name shows as name='null'.
     */
    @Override
    public String toString() {
        return "ReportPerson{" +
                "category='" + category + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
