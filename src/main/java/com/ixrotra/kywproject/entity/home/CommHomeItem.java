/*
 * Extends BaseHomeItem with twelve more descriptive fields plus an expand flag. The constructor
 * forwards its first seven arguments to the parent unchanged and stores the remaining twelve;
 * every field stays mutable through setters, with no checks.
 */
package com.ixrotra.kywproject.entity.home;

public class CommHomeItem extends BaseHomeItem {
    private long ctime;
    private String health_reading;
    private int ischart;
    private int isdel;
    private String name;
    private String shortname;
    private int status;
    private int styleid;
    private long testtime;
    private int typeid;
    private String unit1;
    /**
     * value_type is an int held here, separate from the String value in the parent; nothing in
     * this class links the two.
     */
    private int value_type;
    /**
     * isExpend is not a constructor argument, so every new item starts with it false; only
     * setExpend changes it.
     */
    private boolean isExpend;

    /**
     * Takes nineteen arguments: the seven BaseHomeItem values in the parent's order, then the
     * twelve local fields in declaration order, leaving out isExpend. Several int and long
     * parameters sit side by side, so a transposed pair compiles without error and shows up only
     * in the data.
     */
    public CommHomeItem(int dataid, int id, long otime, int projectid, int roleid, int typepaper,
                        String value, long ctime, String health_reading, int ischart,
                        int isdel, String name, String shortname, int status,
                        int styleid, long testtime, int typeid, String unit1, int value_type) {
        // The parent is filled first; for example the seventh argument becomes the parent's String
        // value, while the last argument becomes value_type here.
        super(dataid,id,otime,projectid,roleid,typepaper,value);

        this.ctime = ctime;
        this.health_reading = health_reading;
        this.ischart = ischart;
        this.isdel = isdel;
        this.name = name;
        this.shortname = shortname;
        this.status = status;
        this.styleid = styleid;
        this.testtime = testtime;
        this.typeid = typeid;
        this.unit1 = unit1;
        this.value_type = value_type;
    }


    public long getCtime() {
        return ctime;
    }

    public String getHealth_reading() {
        return health_reading;
    }

    public int getIschart() {
        return ischart;
    }

    public int getIsdel() {
        return isdel;
    }

    public String getName() {
        return name;
    }

    public String getShortname() {
        return shortname;
    }

    public int getStatus() {
        return status;
    }

    public int getStyleid() {
        return styleid;
    }

    public long getTesttime() {
        return testtime;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUnit1() {
        return unit1;
    }

    public int getValue_type() {
        return value_type;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * The setter and getter drop the is prefix from the field, so bean-style tools see this
     * boolean property as expend.
     */
    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public void setHealth_reading(String health_reading) {
        this.health_reading = health_reading;
    }

    public void setIschart(int ischart) {
        this.ischart = ischart;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyleid(int styleid) {
        this.styleid = styleid;
    }

    public void setTesttime(long testtime) {
        this.testtime = testtime;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public void setValue_type(int value_type) {
        this.value_type = value_type;
    }
}
