/*
 * Read-only profile with text fields, integer measurements and the user id, exposed through
 * getters only, with no setters or constructor arguments.
 */
package com.ixrotra.kywproject.entity.user;

/**
 * The user's profile as casuserroleapi/getUserInfo returns it (Gson fills the fields by name).
 */
public class UserCenter {
    private String realname;
    private String avatar;
    private String address;
    private String gender;
    private String username;
    /**
     * Integer fields stay 0 and string fields stay null when never assigned.
     */
    private int height;
    private int userid;
    private int waist;
    private int weight;

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getUsername() {
        return username;
    }

    public int getHeight() {
        return height;
    }

    public int getUserid() {
        return userid;
    }

    public int getWaist() {
        return waist;
    }

    public int getWeight() {
        return weight;
    }
}
