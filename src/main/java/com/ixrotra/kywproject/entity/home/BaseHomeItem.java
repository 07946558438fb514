/*
 * Serializable base record holding seven fields shared by its subclasses. Its only constructor
 * takes all seven, so each subclass must pass them through super in this order, and no no-arg
 * constructor exists.
 */
package com.ixrotra.kywproject.entity.home;

import java.io.Serializable;

/**
 * CommHomeItem and ReportHomeItem add only primitive and String fields, so with this interface
 * their instances serialize whole.
 */
public class BaseHomeItem implements Serializable {

    private int dataid;
    private int id;
    private long otime;
    private int projectid;
    private int roleid;
    private int typepaper;
    private String value;

    /**
     * Arguments are stored as given and none is checked; value may be null. Five int parameters
     * sit among the seven, so a swapped pair still compiles.
     */
    public BaseHomeItem(int dataid, int id, long otime, int projectid, int roleid,
                        int typepaper, String value) {
        this.dataid = dataid;
        this.id = id;
        this.otime = otime;
        this.projectid = projectid;
        this.roleid = roleid;
        this.typepaper = typepaper;
        this.value = value;
    }

    public int getDataid() {
        return dataid;
    }

    public int getId() {
        return id;
    }

    public long getOtime() {
        return otime;
    }

    public int getProjectid() {
        return projectid;
    }

    public int getRoleid() {
        return roleid;
    }

    public int getTypepaper() {
        return typepaper;
    }

    public String getValue() {
        return value;
    }

    public void setDataid(int dataid) {
        this.dataid = dataid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOtime(long otime) {
        this.otime = otime;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public void setTypepaper(int typepaper) {
        this.typepaper = typepaper;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
