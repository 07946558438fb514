/*
 * A Serializable holder for one test result: a double value with its unit, a project name and
 * abbreviation, a nature string, the int flags isSex, isAge and isNormal, and a valueType meant to
 * be one of the TYPE_ constants. It has only getters, setters and a toString that lists every
 * instance field.
 */
package com.ixrotra.kywproject.entity.home.htool;

import java.io.Serializable;

/**
 * 检验后具体结果的实体
 */
public class ParserResultEntity implements Serializable {
    /**
     * isSex, isAge and isNormal are ints, not booleans, so any int is accepted; each defaults to
     * 0.
     */
    private int projectId, valueType, isSex, isAge, isNormal;
    /**
     * One double holds the result, and nothing here ties it to unit or rounds it.
     */
    private double value;
    private String unit, projectName, nature, abbreviation;

    /**
     * valueType defaults to 0, which equals TYPE_SHADE, so a result whose valueType is never set
     * reads as TYPE_SHADE. setValueType does not check that a value is one of these two constants.
     */
    public static final int TYPE_SHADE = 0, TYPE_VALUE = 1;//值的类型

    public String getAbbreviation() {
        return abbreviation;
    }

    public int getIsAge() {
        return isAge;
    }

    public int getIsNormal() {
        return isNormal;
    }

    public int getIsSex() {
        return isSex;
    }

    public String getNature() {
        return nature;
    }

    public int getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUnit() {
        return unit;
    }

    public double getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setIsAge(int isAge) {
        this.isAge = isAge;
    }

    public void setIsNormal(int isNormal) {
        this.isNormal = isNormal;
    }

    public void setIsSex(int isSex) {
        this.isSex = isSex;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    @Override
    public String toString() {
        // Prints all ten instance fields but not the static constants. A null string appears as
        // the text null inside quotes, for example unit='null'.
        return "ParserResultEntity{" +
                "projectId=" + projectId +
                ", valueType=" + valueType +
                ", value=" + value +
                ", unit='" + unit + '\'' +
                ", isSex=" + isSex +
                ", isAge=" + isAge +
                ", isNormal=" + isNormal +
                ", projectName='" + projectName + '\'' +
                ", nature='" + nature + '\'' +
                ", abbreviation='" + abbreviation + '\'' +
                '}';
    }
}
