/*
 * Adds otime, roleid and sort, each with a getter and setter, to the fields inherited from
 * BaseHomeItemEntity. No constructor is declared, so Java supplies a no-arg one, and the parent
 * must have an accessible no-arg constructor.
 */
package com.ixrotra.kywproject.entity.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;

public class PopItemEntity extends BaseHomeItemEntity {

    private long otime;
    private int roleid;
    private int sort;

    public long getOtime() {
        return otime;
    }

    public int getRoleid() {
        return roleid;
    }

    public int getSort() {
        return sort;
    }

    public void setOtime(long otime) {
        this.otime = otime;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
