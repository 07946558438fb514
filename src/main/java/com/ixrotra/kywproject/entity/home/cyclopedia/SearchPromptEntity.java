/*
 * Read-only prompt entry pairing a disease id with its name; only getters are provided.
 */
package com.ixrotra.kywproject.entity.home.cyclopedia;

/**
 * 搜索提示词
 */
public class SearchPromptEntity {
    private int diseaseId;
    private String diseaseName;

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }
}
