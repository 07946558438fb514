/*
 * Contract for loading the province list for one of two action types; each type has its own entity
 * list method, and failures come back as a message on onError.
 */
package com.ixrotra.kywproject.search.remote;

import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;

import java.util.List;

public interface ProvinceListApi {
    void loadProvinces(String actionType,String path,ProvinceListCallback callback);
    interface ProvinceListCallback{
        //心贯通的省数据
        void onProvinces(List<ProvinceResEntity> provinceResEntities);
        //域外用药的省数据
        void onOutProvinces(List<ProvinceByOutResEntity> provinceByOutResEntity);
        //错误
        void onError(String msg);
    }
}
