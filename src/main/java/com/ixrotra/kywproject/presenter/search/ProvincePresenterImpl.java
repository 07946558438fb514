/*
 * Runs province loading for ProvinceSearchView. loadProvinces shows progress and calls a
 * ProvinceListApiImpl, with this presenter as the callback. Then onProvinces, onOutProvinces or
 * onError hides the progress and passes the result on. All callbacks read the single view field,
 * which detachView clears.
 */
package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;
import com.ixrotra.kywproject.search.remote.ProvinceListApi;
import com.ixrotra.kywproject.search.remote.ProvinceListApiImpl;
import com.ixrotra.kywproject.ui.search.view.ProvinceSearchView;

import java.util.List;

/**
 * Sends province searches to ProvinceListApi and forwards results to ProvinceSearchView while it
 * is attached.
 */
public class ProvincePresenterImpl implements ProvinceListApi.ProvinceListCallback,ProvincePresenter{
    private ProvinceSearchView view;
    private ProvinceListApi model;

    /**
     * Each presenter owns a fresh ProvinceListApiImpl, built here.
     */
    public ProvincePresenterImpl(ProvinceSearchView view) {
        this.view = view;
        model=new ProvinceListApiImpl();
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(msg);
        }
    }

    @Override
    public void loadProvinces(String actionType, String path) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // actionType and path pass through unchanged. The request still runs after detach, but
        // its results are then dropped.
        model.loadProvinces(actionType,path,this);

    }

    @Override
    public void onProvinces(List<ProvinceResEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showProvinceList(data);
        }

    }

    /**
     * The model decides between onProvinces and onOutProvinces, and each fills a different list in
     * the view.
     */
    @Override
    public void onOutProvinces(List<ProvinceByOutResEntity> provinces) {
        if (view != null) {
            view.hideProgress();
            view.showOutProvinceList(provinces);
        }
    }

    /**
     * Call this when the view goes away; afterwards every callback skips its view calls.
     */
    @Override
    public void detachView() {
        view=null;
    }
}
