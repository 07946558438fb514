/*
 * Runs city loading for CitySearchView. loadCities shows progress and hands the request to a
 * CityListApiImpl, with this presenter as the callback. Later, onCities, onOutCities or onError
 * hides the progress and passes the result or message to the view. Every callback first checks the
 * one view field, which detachView sets to null.
 */
package com.ixrotra.kywproject.presenter.search;

import com.ixrotra.kywproject.entity.search.CityByOutResEntity;
import com.ixrotra.kywproject.entity.search.CityResEntity;
import com.ixrotra.kywproject.search.remote.CityListApi;
import com.ixrotra.kywproject.search.remote.CityListApiImpl;
import com.ixrotra.kywproject.ui.search.view.CitySearchView;

import java.util.List;

/**
 * Sends city searches to CityListApi and forwards results to CitySearchView only while it is
 * attached.
 */
public class CityPresenterImpl implements CityListApi.CityListCallback,CityPresenter{
    private CitySearchView view;
    private CityListApi model;

    /**
     * Each presenter builds its own CityListApiImpl here, so presenters share no model.
     */
    public CityPresenterImpl(CitySearchView view) {
        this.view = view;
        model=new CityListApiImpl();
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(msg);
        }
    }

    @Override
    public void loadCities(String actionType, int provinceCode, String path) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // The request runs even when the view is detached; its callbacks then do nothing.
        model.loadCities(actionType,provinceCode,path,this);

    }

    /**
     * The model picks whether onCities or onOutCities is called, and each fills a different list
     * in the view.
     */
    @Override
    public void onCities(List<CityResEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showCityList(data);
        }

    }

    @Override
    public void onOutCities(List<CityByOutResEntity> cities) {
        if (view != null) {
            view.hideProgress();
            view.showOutCityList(cities);
        }
    }

    @Override
    public void detachView() {
        view=null;
    }
}
