/*
 * Serializable row model for a detail list. Each instance is one row, and itemType picks one of
 * the TITLE, TXT_INFO or DATA_INFO constants. One constructor fills the title and text fields and
 * the other fills the tariff result fields.
 */
package com.ixrotra.kywproject.entity.search.detail;

import java.io.Serializable;

/**
 * 明细Item 对象
 */

public class DetailInfoItem implements Serializable{
    public static final int TITLE = 0;
    public static final int TXT_INFO = 1;
    public static final int DATA_INFO = 2;

    public int itemType;
    public String itemTitle = "";
    public String txtContent = "";

    public String tariffName = "";
    public String chkResult = "";
    public String standard = "";
    /**
     * Unlike the string fields above, normal has no initializer, so it stays null unless the
     * six-argument constructor sets it.
     */
    public String normal;
    public int projectId;

    public DetailInfoItem() {

    }

    public DetailInfoItem(int projectId, int itemType, String itemTitle, String txtContent) {
        this.itemType = itemType;
        this.projectId = projectId;
        this.itemTitle = itemTitle;
        this.txtContent = txtContent;
    }

    /**
     * Fills the data-row fields, so itemTitle and txtContent keep their empty-string defaults.
     */
    public DetailInfoItem(int projectId, int itemType, String tariffName, String chkResult, String standard, String normal) {
        this.itemType = itemType;
        this.tariffName = tariffName;
        this.chkResult = chkResult;
        this.standard = standard;
        this.projectId = projectId;
        this.normal = normal;
    }

    /**
     * The string leaves out normal and projectId.
     */
    @Override
    public String toString() {
        return "DetailInfoItem{" +
                "itemType=" + itemType +
                ", itemTitle='" + itemTitle + '\'' +
                ", txtContent='" + txtContent + '\'' +
                ", tariffName='" + tariffName + '\'' +
                ", chkResult='" + chkResult + '\'' +
                ", standard='" + standard + '\'' +
                '}';
    }
}
