/*
 * Plain mutable holder that pairs an id and a rangeid/rangename with a unit and a numeric value.
 * Each getter returns exactly what its setter last stored, and any field never set keeps the Java
 * default of 0, 0.0 or null.
 */
package com.ixrotra.kywproject.entity.home.proedit;

public class SingleOrMultiEntity {
    private int id;
    private int rangeid;
    private String rangename;
    private String unit;
    /**
     * value is a primitive double, so an entry whose value was never set reads as 0.0, just like a
     * real zero.
     */
    private double value;

    public int getId() {
        return id;
    }

    public int getRangeid() {
        return rangeid;
    }

    public String getRangename() {
        return rangename;
    }

    public String getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRangeid(int rangeid) {
        this.rangeid = rangeid;
    }

    public void setRangename(String rangename) {
        this.rangename = rangename;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
