/*
 * Holder for one medicalcode entry, with an id, a roleid and a ctime value. Its two constructors
 * set either id with medicalcode or medicalcode alone, and the remaining fields start at 0 until
 * their setters run. toString prints all four fields for logging.
 */
package com.ixrotra.kywproject.entity.role;

public class SocialCardEntity {
    private long ctime;
    private int id;
    private String medicalcode;
    private int roleid;

    /**
     * Sets id and medicalcode only; roleid and ctime stay 0.
     */
    public SocialCardEntity(int id, String medicalcode) {
        this.id = id;
        this.medicalcode = medicalcode;
    }

    /**
     * Sets only medicalcode, so id, roleid and ctime all read as 0 until they are set.
     */
    public SocialCardEntity(String medicalcode) {
        this.medicalcode = medicalcode;
    }

    public long getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getMedicalcode() {
        return medicalcode;
    }

    public int getRoleid() {
        return roleid;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedicalcode(String medicalcode) {
        this.medicalcode = medicalcode;
    }

    public void setRoleid(int roleid) {
        this.roleid = roleid;
    }

    /**
     * Wraps medicalcode in single quotes but leaves the numbers bare. For id 3, medicalcode "X"
     * and nothing else set, the output is SocialCardEntity{ctime=0, id=3, medicalcode='X',
     * roleid=0}. A null code prints as medicalcode='null'.
     */
    @Override
    public String toString() {
        return "SocialCardEntity{" +
                "ctime=" + ctime +
                ", id=" + id +
                ", medicalcode='" + medicalcode + '\'' +
                ", roleid=" + roleid +
                '}';
    }
}
