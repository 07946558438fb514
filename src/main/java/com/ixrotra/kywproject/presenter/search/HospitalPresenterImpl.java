/*
 * Runs hospital loading for HospitalSearchView. loadHospitals shows progress and passes the query
 * to a HospitalListApiImpl, with this presenter as the callback. Then onHospitals, onOutHospitals
 * or onError hides the progress and hands the list or message to the view. setLoadType lets the
 * screen clear a list by type before a new load.
 */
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
public class HospitalPresenterImpl implements HospitalListApi.HospitalListCallback,HospitalPresenter{
    private HospitalSearchView view;
    private HospitalListApi model;
    /**
     * Stores the view as given and builds a separate model for this presenter.
     */
    public HospitalPresenterImpl(HospitalSearchView view) {
        this.view = view;
        model=new HospitalListApiImpl();
    }

    /**
     * The type value goes straight to view.clearList, and nothing here checks its range.
     */
    @Override
    public void setLoadType(int type) {
        if (view != null) {
            view.clearList(type);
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
    public void loadHospitals(String actionType, int provinceCode,int cityCode, String path) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // actionType, provinceCode, cityCode and path pass to the model unchanged. The lists come back
        // in onHospitals or onOutHospitals.
        model.loadHospitals(actionType, provinceCode,cityCode,path, this);

    }

    @Override
    public void onHospitals(List<HospitalResEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showHospitalList(data);
        }

    }

    /**
     * Both result callbacks hide the progress before showing data, so a finished load never leaves
     * the indicator up.
     */
    @Override
    public void onOutHospitals(List<OutSearchHospitalResEntity> hospitals) {
        if (view != null) {
            view.hideProgress();
            view.showOutHospitalList(hospitals);
        }
    }
}
