/*
 * Pairs an int procode with a province name. Both values are stored and returned as given, and an
 * unset procode reads as 0.
 */
package com.ixrotra.kywproject.entity.search;

public class ProvinceByOutResEntity {
    private int procode;
    private String province;

    public int getProcode() {
        return procode;
    }

    public String getProvince() {
        return province;
    }

    public void setProcode(int procode) {
        this.procode = procode;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
