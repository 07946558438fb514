/*
 * Contract for loading one province's cities; the caller's action type picks the response shape,
 * and the result comes back on one of the callback's three methods.
 */
package com.ixrotra.kywproject.search.remote;

import com.ixrotra.kywproject.entity.search.CityByOutResEntity;
import com.ixrotra.kywproject.entity.search.CityResEntity;

import java.util.List;

public interface CityListApi {
    void loadCities(String actionType, int provinceCode, String path,CityListCallback callback);

    interface CityListCallback {
        //市--》深圳市、广州市
        void onCities(List<CityResEntity> cityResEntities);
        //市
        void onOutCities(List<CityByOutResEntity> cityByOutResEntities);

        void onError(String msg);
    }
}
