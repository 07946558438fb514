/*
 * Read-only body part record with id, code, name and parent code, exposed only through getters.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 身体部位(assets/partsjson.txt 中的一项)
 */
public class BodyPartsEntity {
    private int id;
    private String partCode, name, parentPartCode;

    public int getId() {
        return id;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getName() {
        return name;
    }

    public String getParentPartCode() {
        return parentPartCode;
    }

    @Override
    public String toString() {
        return name;
    }
}
