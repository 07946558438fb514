/*
 * Declares the disease-detail lookup by id, whose callback receives the detail as a
 * string-to-string map.
 */
package com.ixrotra.kywproject.cyclopedia;

import java.util.Map;

/**
 * 疾病微百科详情页的Service
 */
public interface DiseaseDetailService {
    void getDiseaseDetail(int diseaseId, DiseaseDetailCallback callback);

    public interface DiseaseDetailCallback {
        void onDetailLoaded(Map<String, String> data);

        void onFailure(String msg);
    }
}
