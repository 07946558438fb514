/*
 * Request holder that collects the values needed to save a role's details, including identity text
 * fields, a numeric phone, roleId and userid, and a java.io.File for an upload. Callers fill it
 * through setters and read it back through getters, and the class itself does no checking or
 * formatting.
 */
package com.ixrotra.kywproject.entity.role;

import java.io.File;

public class SaveRoleInfoReqEntity {
    private String birthday;
    private String gender;
    private String idcard;
    private String medicalCode;
    private String nickname;
    /**
     * Stored as a long, so an unset phone reads as 0 rather than null.
     */
    private long phone;
    /**
     * roleId is camel-cased while userid is not, and the accessor names follow each spelling
     * exactly (getRoleId, getUserid).
     */
    private int roleId;
    private int userid;
    /**
     * Holds a java.io.File, which names a path; nothing here opens the file or checks that it
     * exists. The getter returns this same reference.
     */
    private File uploadFile;

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getMedicalCode() {
        return medicalCode;
    }

    public String getNickname() {
        return nickname;
    }

    public long getPhone() {
        return phone;
    }

    public int getRoleId() {
        return roleId;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public int getUserid() {
        return userid;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setMedicalCode(String medicalCode) {
        this.medicalCode = medicalCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
