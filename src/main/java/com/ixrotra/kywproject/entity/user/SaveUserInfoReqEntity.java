/*
 * Mutable request holder for saving a user profile, combining text fields, integer body
 * measurements, the user id and an optional upload file. Values are stored exactly as passed, with
 * no trimming, range checks or null checks.
 */
package com.ixrotra.kywproject.entity.user;

import java.io.File;

/**
 * Request holder for saving the user's profile. Fields stay at their defaults until set.
 */
public class SaveUserInfoReqEntity {
    private String nickname;
    private String gender;
    private String address;
    /**
     * phone can be set but has no getter, so code holding this object cannot read it back.
     */
    private String phone;
    /**
     * height, weight and waist default to 0, so an unset value and a real zero look the same.
     */
    private int height;
    private int weight;
    private int waist;
    private int userid;
    private File uploadFile;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWaist() {
        return waist;
    }

    public void setWaist(int waist) {
        this.waist = waist;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }
}
