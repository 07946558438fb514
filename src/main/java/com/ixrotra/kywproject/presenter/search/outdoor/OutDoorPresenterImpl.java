/*
 * Loads outpatient details for OutDoorDetailView. loadOutDoorDetail shows progress and calls an
 * OutDoorDetailApiImpl, with this presenter as the callback. Then onDetails, onEmpty or onError
 * hides the progress and shows the list, the no-data state or a message. detachView clears the
 * view, so later callbacks do nothing.
 */
package com.ixrotra.kywproject.presenter.search.outdoor;

import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;
import com.ixrotra.kywproject.search.remote.detail.OutDoorDetailApi;
import com.ixrotra.kywproject.search.remote.detail.OutDoorDetailApiImpl;
import com.ixrotra.kywproject.ui.search.detail.view.OutDoorDetailView;

import java.util.List;

/**
 * Sends detail requests to OutDoorDetailApi. Results reach OutDoorDetailView only while it is
 * attached.
 */
public class OutDoorPresenterImpl implements OutDoorDetailApi.OutDoorDetailCallback,OutDoorPresenter {
    private OutDoorDetailView view;
    private OutDoorDetailApi model;

    public OutDoorPresenterImpl(OutDoorDetailView view) {
        this.view = view;
        model=new OutDoorDetailApiImpl();
    }

    /**
     * An empty result has its own callback and shows the no-data state rather than an empty list.
     */
    @Override
    public void onEmpty() {
        if (view != null) {
            view.hideProgress();
            view.showNoData();
        }
    }

    @Override
    public void loadOutDoorDetail(int id, String fromWhere) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // Both identifiers pass to the model unchanged.
        model.loadOutDoorDetail(id,fromWhere,this);
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(msg);
        }
    }

    @Override
    public void onDetails(List<OutDoorDetailResEntity> data) {
        if (view != null) {
            view.hideProgress();
            view.showDetailList(data);
        }

    }

    /**
     * Setting view to null is the only detach step; a request already sent is not cancelled here.
     */
    @Override
    public void detachView() {
        view=null;
    }
}
