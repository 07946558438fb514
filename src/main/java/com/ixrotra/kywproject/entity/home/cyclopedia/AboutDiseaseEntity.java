/*
 * Read-only record of a related disease, with an id plus name and profile text exposed through
 * getters only.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 相关疾病(搜索结果)
 */
public class AboutDiseaseEntity {
    private int diseaseId;
    private String diseaseName, profiles;

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getProfiles() {
        return profiles;
    }
}
