package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.entity.search.OutSearchHospitalResEntity;
import com.ixrotra.kywproject.search.remote.HospitalListApi;
import com.ixrotra.kywproject.search.remote.HospitalListApiImpl;
import com.ixrotra.kywproject.ui.search.view.HospitalSearchView;

import java.util.List;

/**
 * Nothing here clears view, so the null checks only matter when the constructor received null.
 */
public class HospitalPresenter implements HospitalListApi.HospitalListCallback,SearchCallback{
    private HospitalSearchView view;
    private HospitalListApi model;
    public HospitalPresenter(HospitalSearchView view) {
        this.view = view;
        model=new HospitalListApiImpl();
    }

    @Override
    public void setLoadType(int diseaseType) {
        if (view != null) {
            view.showHospitalCount(diseaseType);
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(msg);
        }
    }

    @Override
    public void onSearchResult(String query, int type,int diseaseType, String hospitalId) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // query, type, diseaseType and hospitalId pass to the model unchanged. The lists come back
        // in onHospitals or onOutHospitals.
        model.loadHospitals(query, type,diseaseType,hospitalId, this);

    }

    @Override
    public void onHospitals(List<HospitalResEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showHospitalList(data);
        }

    }

    @Override
    public void onOutHospitals(List<OutSearchHospitalResEntity> hospitals) {
        if (view != null) {
            view.hideProgress();
            view.showOutHospitalList(hospitals);
        }
    }
}
