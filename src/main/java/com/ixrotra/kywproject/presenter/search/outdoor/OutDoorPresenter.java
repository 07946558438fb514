package com.ixrotra.kywproject.presenter.search.outdoor;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * Presenter contract for one hospital's outdoor detail, looked up by its id and by fromWhere,
 * the screen it was opened from.
 */
public interface OutDoorPresenter extends BasePresenter {
    void loadOutDoorDetail(int id, String fromWhere);
}
