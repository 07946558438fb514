/*
 * A mutable data holder with getters and setters only. It is Serializable, so its instances can
 * pass through Java serialization. The item_type field separates content rows from title rows, and
 * MoreProItemEntity extends this class with its own fields.
 */
package com.ixrotra.kywproject.entity.home.add;

import java.io.Serializable;

/**
 * 增加数据item的基础类
 */
public class BaseHomeItemEntity implements Serializable {
    /**
     * These are the two values item_type is meant to take: CONTENT_TYPE is 0 and TITLE_TYPE is 1.
     * setItem_type does not check that a value is one of them.
     */
    public static final int CONTENT_TYPE = 0, TITLE_TYPE = 1;
    /**
     * This defaults to CONTENT_TYPE, so the no-argument constructor yields a content row; only the
     * two-argument constructor or setItem_type changes it.
     */
    private int item_type = CONTENT_TYPE;

    private int projectid, styleid;
    private String name, unit1;
    /**
     * valueType and value_type are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    private int valueType, value_type;//根据值的类型判断是否是字符串

    public BaseHomeItemEntity() {
    }


    /**
     * Only name and item_type are set. For example, ("X", TITLE_TYPE) gives a title row whose
     * projectid and styleid stay 0 and whose unit1 stays null.
     */
    public BaseHomeItemEntity(String name, int item_type) {
        this.name = name;
        this.item_type = item_type;

    }

    public int getItem_type() {
        return item_type;
    }

    public String getName() {
        return name;
    }

    public int getProjectid() {
        return projectid;
    }

    public int getStyleid() {
        return styleid;
    }

    public String getUnit1() {
        return unit1;
    }

    public int getValueType() {
        return valueType;
    }

    public int getValue_type() {
        return value_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public void setStyleid(int styleid) {
        this.styleid = styleid;
    }

    public void setUnit1(String unit1) {
        this.unit1 = unit1;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public void setValue_type(int value_type) {
        this.value_type = value_type;
    }

    @Override
    public String toString() {
        // Only name and projectid are included; a null name prints as name='null'.
        return "BaseHomeItemEntity{" +
                "name='" + name + '\'' +
                ", projectid=" + projectid +
                '}';
    }
}
