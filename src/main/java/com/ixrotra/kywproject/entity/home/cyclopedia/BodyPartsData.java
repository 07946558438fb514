/*
 * A first-level body part whose fixed values come in through the constructor, including an int
 * image id, and whose second-level parts are attached afterwards through setSecondParts.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

import java.util.List;

/**
 * 一级身体部位及其图标和二级部位
 */
public class BodyPartsData {
    private int id, imgId;
    private String partCode, name, parentPartCode;
    private List<BodyPartsEntity> secondParts;

    public BodyPartsData(int id, String partCode, String name, String parentPartCode, int imgId) {
        this.id = id;
        this.partCode = partCode;
        this.name = name;
        this.parentPartCode = parentPartCode;
        this.imgId = imgId;
    }

    public String getPartCode() {
        return partCode;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public List<BodyPartsEntity> getSecondParts() {
        return secondParts;
    }

    /**
     * secondParts stays null until this runs, so getSecondParts can return null. The list is
     * stored as given, so later changes by the caller show through.
     */
    public void setSecondParts(List<BodyPartsEntity> secondParts) {
        this.secondParts = secondParts;
    }

    @Override
    public String toString() {
        // parentPartCode and imgId are left out of this text.
        return "BodyPartsData{id=" + id + ", partCode=" + partCode + ", name=" + name + ", secondParts=" + secondParts + "}";
    }
}
