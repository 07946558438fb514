/*
 * Pairs an int parentCode with a parentName string. Both are stored and returned as given, with 0
 * and null as their defaults.
 */
package com.ixrotra.kywproject.entity.search;

public class ProvinceResEntity {
    private int parentCode;
    private String parentName;

    public int getParentCode() {
        return parentCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentCode(int parentCode) {
        this.parentCode = parentCode;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
