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
public class SearchPresenterImpl implements CityListApi.CityListCallback,SearchPresenter{
    private CitySearchView view;
    private CityListApi model;

    public SearchPresenterImpl(CitySearchView view) {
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
    public void loadSearchResult(String query, int type, String hospitalId) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // The request runs even when the view is detached; its callbacks then do nothing.
        model.loadCities(query,type,hospitalId,this);

    }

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
