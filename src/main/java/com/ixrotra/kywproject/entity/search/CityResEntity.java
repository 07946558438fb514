/*
 * Read-only city entry pairing an int city code with cityName, with no setters defined.
 */
package com.ixrotra.kywproject.entity.search;

/**
 * 体检模式的城市
 */
public class CityResEntity {

    private int cityCode;
    private String cityName;

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
