/*
 * Search result holder describing one hospital by city, name, an int hospitalCode, an image
 * string, and level and type text. It does no conversion, so every getter returns what the
 * matching setter stored, or null or 0 if that setter never ran.
 */
package com.ixrotra.kywproject.entity.search;

public class OutSearchHospitalResEntity {
    private String city;
    private String hospital;
    /**
     * hospitalCode is numeric, so an unset code reads as 0 rather than null.
     */
    private int hospitalCode;
    private String hospitalImage;
    private String hospitalLv;
    private String hospitalType;

    public String getCity() {
        return city;
    }

    public String getHospital() {
        return hospital;
    }

    public int getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalImage() {
        return hospitalImage;
    }

    public String getHospitalLv() {
        return hospitalLv;
    }

    public String getHospitalType() {
        return hospitalType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHospitalCode(int hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setHospitalImage(String hospitalImage) {
        this.hospitalImage = hospitalImage;
    }

    public void setHospitalLv(String hospitalLv) {
        this.hospitalLv = hospitalLv;
    }

    public void setHospitalType(String hospitalType) {
        this.hospitalType = hospitalType;
    }
}
