/*
 * A subclass of BaseHomeItemEntity that adds a type id, two int flags, a type name and two long
 * times. It inherits name, projectid, styleid, unit1, item_type and Serializable from the parent.
 */
package com.ixrotra.kywproject.entity.home.add;

/**
 * 进入打开更多数据界面的时候请求返回的数据
 */
public class MoreProItemEntity extends BaseHomeItemEntity {
    /**
     * isdel and ischart are plain ints; this class does not limit them to 0 or 1.
     */
    private int typeid, isdel, ischart;
    /**
     * These times belong only to this subclass, because the parent declares no ctime or mtime.
     */
    private long ctime, mtime;
    private String typename;

    public long getCtime() {
        return ctime;
    }

    public int getIschart() {
        return ischart;
    }

    public int getIsdel() {
        return isdel;
    }

    public long getMtime() {
        return mtime;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setIschart(int ischart) {
        this.ischart = ischart;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
