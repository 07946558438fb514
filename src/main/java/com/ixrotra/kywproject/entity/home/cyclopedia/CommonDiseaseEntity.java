/*
 * Read-only pair of disease id and name, with getters and no setters.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 常见疾病
 */
public class CommonDiseaseEntity {
    private int diseaseId;
    private String diseaseName;

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
