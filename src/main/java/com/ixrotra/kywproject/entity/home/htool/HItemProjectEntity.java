/*
 * Holds three strings that are set together through the only constructor and can be changed
 * afterwards through setters. There is no no-argument constructor, so every instance starts from
 * explicit values.
 */
package com.ixrotra.kywproject.entity.home.htool;

/**
 * 项目的实体
 */
public class HItemProjectEntity {
    private String briefStr, nameStr, unitStr;

    /**
     * The arguments are stored as given, null included, in the order brief, name, unit.
     */
    public HItemProjectEntity(String briefStr, String nameStr, String unitStr) {
        this.briefStr = briefStr;
        this.nameStr = nameStr;
        this.unitStr = unitStr;
    }

    public String getBriefStr() {
        return briefStr;
    }

    public String getNameStr() {
        return nameStr;
    }

    public String getUnitStr() {
        return unitStr;
    }

    public void setBriefStr(String briefStr) {
        this.briefStr = briefStr;
    }

    public void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
    }
}
