/*
 * Mutable request holder for creating a profile, combining an optional picture file with text and
 * integer profile values. Setters store values as given with no checks, so unset strings stay null
 * and unset ints stay 0.
 */
package com.ixrotra.kywproject.entity;

import java.io.File;

/**
 * 新建档案请求Model
 */
public class RegisterInfoReqEntity {
    private File uploadFile;  //头像文件
    private String birthday;
    private String gender;
    /**
     * Height and weight carry no unit or range check here, and 0 stands for both unset and a real
     * zero.
     */
    private int height;
    private int weight;
    private String nickname;
    private int userid;
    private String phone;

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * userid is write-only from outside: there is a setter but no getter.
     */
    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
