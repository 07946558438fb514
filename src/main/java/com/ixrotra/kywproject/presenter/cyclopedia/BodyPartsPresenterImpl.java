/*
 * Presenter for the body-part screen, driving three independent requests on one BodyPartsApi:
 * common diseases, the body-part tree read with a Context, and paged diseases for a part. Each
 * reply goes to its own view method. Common-disease failures use showWarning and search failures
 * use showError. No request state is kept besides the view reference.
 */
package com.ixrotra.kywproject.presenter.cyclopedia;

import android.content.Context;

import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.CommonDiseaseEntity;
import com.ixrotra.kywproject.cyclopedia.BodyPartsApi;
import com.ixrotra.kywproject.cyclopedia.BodyPartsService;
import com.ixrotra.kywproject.view.contract.cyclopedia.BodyPartsView;

import java.util.List;

/**
 * 常见疾病P层
 * <p/>
 * BodyPartsPresenterImpl.java
 */
public class BodyPartsPresenterImpl implements
        BodyPartsService.BodyPartsCallback, BodyPartsPresenter {

    private BodyPartsService model;
    /**
     * Nulled by detachView. Each callback checks it, so replies after detach are ignored.
     */
    private BodyPartsView view;

    public BodyPartsPresenterImpl(BodyPartsView view) {
        this.view = view;
        // Built here, not injected, so each presenter has its own BodyPartsApi.
        model = new BodyPartsApi();
    }

    @Override
    public void loadCommonDiseases() {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // Requests common diseases; the reply arrives in onCommonDiseasesLoaded or
        // onCommonDiseasesFailure.
        model.loadCommonDiseases(this);
    }

    @Override
    public void loadBodyParts(Context context) {
        // Shows no progress message. The reply arrives in onBodyPartsLoaded, which likewise calls
        // no hideLoading.
        model.loadBodyParts(context, this);
    }

    /**
     * partId, pageSize and pageIndex go to the model untouched. The presenter keeps no page
     * counter, so the caller has to advance pageIndex itself.
     */
    @Override
    public void loadDiseases(String partId, int pageSize, int pageIndex) {
        if (view != null) {
            view.showProgress("加载中...");
        }
        // The reply arrives in onSearchLoaded or onFailure.
        model.searchDiseases(partId, pageSize, pageIndex, this);
    }

    @Override
    public void onCommonDiseasesLoaded(List<CommonDiseaseEntity> commonDiseaseEntities) {
        if (view != null) {
            // If loadCommonDiseases and loadDiseases are both in flight, whichever reply comes
            // first calls hideLoading while the other request is still pending.
            view.hideLoading();
            view.showCommonDiseases(commonDiseaseEntities);
        }
    }

    @Override
    public void onCommonDiseasesFailure(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showWarning(msg);
        }
    }

    @Override
    public void onBodyPartsLoaded(List<BodyPartsData> bodyPartsEntities) {
        // This is the only callback here that skips hideLoading.
        if (view != null) {
            view.showBodyParts(bodyPartsEntities);
        }
    }

    @Override
    public void onSearchLoaded(List<BodyPartsDiseaseEntity> bodyPartsDiseaseEntities) {
        if (view != null) {
            view.hideLoading();
            view.showBodyPartDiseases(bodyPartsDiseaseEntities);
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
    public void detachView() {
        view = null;
    }
}
