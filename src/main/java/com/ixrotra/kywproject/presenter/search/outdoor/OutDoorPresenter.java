package com.ixrotra.kywproject.presenter.search.outdoor;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for one hospital's outdoor detail, looked up by hospitalId and
 * diseaseQueryId.
 */
public interface OutDoorPresenter extends BasePresenter {
    void loadOutDoorDetail(int hospitalId, String diseaseQueryId);
}
