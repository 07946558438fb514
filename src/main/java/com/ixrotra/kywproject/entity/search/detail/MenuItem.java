/*
 * Mutable menu entry that pairs a title string with a selection flag, and setSelect toggles the
 * flag on the existing entry.
 */
package com.ixrotra.kywproject.entity.search.detail;

public class MenuItem {
    private String titleStr;
    private boolean isSelect;

    public MenuItem(String titleStr, boolean isSelect) {
        this.titleStr = titleStr;
        this.isSelect = isSelect;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
}
