/*
 * Presenter for related-disease search. fetchDisease shows progress and passes the name to an
 * AboutDiseaseApi with this object as the callback, and the reply comes back through onLoaded or
 * onFailure, which forward to SearchView. The view reference is the only shared state, and
 * detachView must be called when the view goes away so late replies are dropped.
 */
package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;
import com.ixrotra.kywproject.cyclopedia.AboutDiseaseApi;
import com.ixrotra.kywproject.cyclopedia.AboutDiseaseService;
import com.ixrotra.kywproject.view.contract.cyclopedia.SearchView;

import java.util.List;

/**
 * 相关疾病P层
 * <p/>
 * AboutDiseasePresenterImpl.java
 */
public class AboutDiseasePresenterImpl implements
        AboutDiseaseService.AboutDiseaseCallback, AboutDiseasePresenter {

    /**
     * Set to null by detachView. Every view call is guarded, so callbacks after detach do nothing.
     */
    private SearchView view;
    private AboutDiseaseService model;

    public AboutDiseasePresenterImpl(SearchView view) {
        this.view = view;
        // Created here rather than injected, so every presenter owns its own AboutDiseaseApi.
        model = new AboutDiseaseApi();
    }

    @Override
    public void onLoaded(List<AboutDiseaseEntity> aboutDiseaseEntities) {
        if (view != null) {
            // Both outcome callbacks call hideLoading before their own view call, whichever way
            // the request ends.
            view.hideLoading();
            // The list is passed on unchanged, with no null or empty check here.
            view.showAboutDiseases(aboutDiseaseEntities);
        }
    }

    @Override
    public void onFailure(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showError(msg);
        }
    }

    @Override
    public void fetchDisease(String diseaseName) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // The request is sent even when the view is already detached; only the view calls are
        // skipped.
        model.searchAboutDisease(diseaseName, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
