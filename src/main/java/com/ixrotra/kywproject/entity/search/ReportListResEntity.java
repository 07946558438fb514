/*
 * One report entry with id, title, a long atime and an int status. Only status can change after
 * creation, through setStatus.
 */
package com.ixrotra.kywproject.entity.search;

/**
 * 查到的一份体检报告；status 1 表示未读
 */
public class ReportListResEntity {

    private int id;
    private String title;
    private long atime;
    private int status;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getAtime() {
        return atime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
