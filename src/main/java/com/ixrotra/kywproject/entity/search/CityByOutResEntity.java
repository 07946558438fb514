/*
 * Read-only city entry with an int code and a name, exposed only through getters.
 */
package com.ixrotra.kywproject.entity.search;

/**
 * 门诊模式的城市
 */
public class CityByOutResEntity {

    private int cityCode;
    private String city;

    public int getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }
}
