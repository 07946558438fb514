/*
 * Contract for loading hospitals within a province or city; setLoadType tells the callback which
 * result kind to expect before the request goes out, and results arrive on a list method or
 * onError.
 */
package com.ixrotra.kywproject.search.remote;

import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.entity.search.OutSearchHospitalResEntity;

import java.util.List;

public interface HospitalListApi {
    void loadHospitals(String actionType, int provinceCode, int cityCode, String path,HospitalListCallback callback);

    interface HospitalListCallback {
        void setLoadType(int type);

        void onHospitals(List<HospitalResEntity> hospitalResEntities);
        void onOutHospitals(List<OutSearchHospitalResEntity> outSearchHospitalResEntities);
        void onError(String msg);
    }
}
