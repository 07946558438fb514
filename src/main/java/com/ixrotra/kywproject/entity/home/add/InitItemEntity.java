/*
 * A plain mutable holder for one record's integer ids, a long ctime, three double values and two
 * strings. Each field has a matching getter and setter, with no logic or validation and no
 * defaults beyond Java's zero and null.
 */
package com.ixrotra.kywproject.entity.home.add;

/**
 * 进入更多数据展示页面的数据entity
 */
public class InitItemEntity {
    /**
     * Each id defaults to 0 until it is set, so an id of 0 cannot be told apart from one that was
     * never set.
     */
    private int ageid, projectid, rangeid, sexid;
    private long ctime;
    /**
     * All three numbers are doubles that default to 0.0; nothing here links them to each other or
     * to rangename.
     */
    private double bvalue, floatvalue, svalue;
    /**
     * Both strings stay null until set. stringvalue is kept beside the numeric values as a
     * separate text field.
     */
    private String rangename, stringvalue;

    public int getAgeid() {
        return ageid;
    }

    public double getBvalue() {
        return bvalue;
    }

    public long getCtime() {
        return ctime;
    }

    public double getFloatvalue() {
        return floatvalue;
    }

    public int getProjectid() {
        return projectid;
    }

    public int getRangeid() {
        return rangeid;
    }

    public String getRangename() {
        return rangename;
    }

    public int getSexid() {
        return sexid;
    }

    public String getStringvalue() {
        return stringvalue;
    }

    public double getSvalue() {
        return svalue;
    }

    public void setAgeid(int ageid) {
        this.ageid = ageid;
    }

    public void setBvalue(double bvalue) {
        this.bvalue = bvalue;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFloatvalue(double floatvalue) {
        this.floatvalue = floatvalue;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public void setRangeid(int rangeid) {
        this.rangeid = rangeid;
    }

    public void setRangename(String rangename) {
        this.rangename = rangename;
    }

    public void setSexid(int sexid) {
        this.sexid = sexid;
    }

    public void setStringvalue(String stringvalue) {
        this.stringvalue = stringvalue;
    }

    public void setSvalue(double svalue) {
        this.svalue = svalue;
    }
}
