/*
 * Small holder with an id, a hospitalTitle, a status code and a long ctime. Setters store the
 * values as given, and getters return them as stored.
 */
package com.ixrotra.kywproject.entity.search;

public class OutDoorHospitalEntity {

    private long ctime;
    private String hospitalTitle;
    private int id;
    /**
     * status is an int code, and it reads 0 whenever it was never set.
     */
    private int status;

    public long getCtime() {
        return ctime;
    }

    public String getHospitalTitle() {
        return hospitalTitle;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setHospitalTitle(String hospitalTitle) {
        this.hospitalTitle = hospitalTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
