/*
 * Result holder for one search hit. It holds the hit's name, cityName, brandId and brandName,
 * along with agency text fields and two int status codes. All fields are filled through setters
 * and read back unchanged, and the class does not interpret any of the values.
 */
package com.ixrotra.kywproject.entity.search;

public class HospitalResEntity {
    private String agencyImg;
    private String agencyLv;
    private String agencyType;
    /**
     * brandId is a primitive int, so an unset id reads as 0.
     */
    private int brandId;
    private String brandName;
    private String cityName;
    private String name;
    /**
     * queryStatus and validateStatus are plain int codes. Their meanings are not defined here, and
     * both default to 0 when absent.
     */
    private int queryStatus;
    private int validateStatus;

    public String getAgencyImg() {
        return agencyImg;
    }

    public String getAgencyLv() {
        return agencyLv;
    }

    public String getAgencyType() {
        return agencyType;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return name;
    }

    public int getQueryStatus() {
        return queryStatus;
    }

    public int getValidateStatus() {
        return validateStatus;
    }

    public void setAgencyImg(String agencyImg) {
        this.agencyImg = agencyImg;
    }

    public void setAgencyLv(String agencyLv) {
        this.agencyLv = agencyLv;
    }

    public void setAgencyType(String agencyType) {
        this.agencyType = agencyType;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    public void setValidateStatus(int validateStatus) {
        this.validateStatus = validateStatus;
    }
}
