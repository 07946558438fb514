/*
 * Presenter for a disease entry page. loadEntry shows progress and asks a DiseaseDetailApi for the
 * detail of one disease id with this object as the callback. The reply arrives through
 * onDetailLoaded with a string map or through onFailure with a message, and both reach
 * DiseaseDetailView only while it is attached.
 */
package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.cyclopedia.DiseaseDetailApi;
import com.ixrotra.kywproject.cyclopedia.DiseaseDetailService;
import com.ixrotra.kywproject.view.contract.cyclopedia.DiseaseDetailView;

import java.util.Map;

/**
 * 词条P层
 * <p>
 * EntryPresenterImpl.java
 */
public class EntryPresenterImpl implements
        DiseaseDetailService.DiseaseDetailCallback, EntryPresenter {

    private DiseaseDetailService model;
    /**
     * Nulled by detachView, after which callbacks skip the view.
     */
    private DiseaseDetailView view;

    public EntryPresenterImpl(DiseaseDetailView view) {
        this.view = view;
        model = new DiseaseDetailApi();
    }

    @Override
    public void onDetailLoaded(Map<String, String> map) {
        if (view != null) {
            // Both outcomes call hideLoading before delivering the detail map or the error.
            view.hideLoading();
            // The map reaches the view as received. Its keys are set by the model, not by this
            // presenter.
            view.showDetail(map);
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
    public void loadEntry(int diseaseId) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // Sent even after detach; only the progress message depends on the view.
        model.getDiseaseDetail(diseaseId, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
