/*
 * Declares the disease-name search and the callback that receives the matching entities or a
 * failure message.
 */
package com.ixrotra.kywproject.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;

import java.util.List;

/**
 * 查询相关的疾病
 */
public interface AboutDiseaseService {
    void searchAboutDisease(String diseaseName, AboutDiseaseCallback callback);

    public interface AboutDiseaseCallback {
        void onLoaded(List<AboutDiseaseEntity> entities);

        void onFailure(String msg);
    }
}
