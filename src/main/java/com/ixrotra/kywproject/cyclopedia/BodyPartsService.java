/*
 * Declares the three body-part browsing operations, which all report through one
 * BodyPartsCallback.
 */
package com.ixrotra.kywproject.cyclopedia;

import android.content.Context;

import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.CommonDiseaseEntity;

import java.util.List;

/**
 * 根据部位分类查看疾病的文件Api
 */
public interface BodyPartsService {

    //从assets加载身体部位
    void loadBodyParts(Context context, BodyPartsCallback callback);

    //加载常见疾病
    void loadCommonDiseases(BodyPartsCallback callback);

    //按关键词分页搜索疾病
    void searchDiseases(String partId, int pageSize, int pageIndex, BodyPartsCallback callback);

    //读取身体各部位的病症回调
    public interface BodyPartsCallback {
        /**
         * Receives only the top-level parts, each carrying its child parts.
         */
        void onBodyPartsLoaded(List<BodyPartsData> entities);

        /**
         * In BodyPartsApi only searchDiseases calls this, including for an empty page.
         */
        void onFailure(String msg);

        /**
         * Receives one page of diseases for a part, and BodyPartsApi never passes an empty page
         * here.
         */
        void onSearchLoaded(List<BodyPartsDiseaseEntity> entities);

        void onCommonDiseasesLoaded(List<CommonDiseaseEntity> entities);

        void onCommonDiseasesFailure(String msg);
    }
}
