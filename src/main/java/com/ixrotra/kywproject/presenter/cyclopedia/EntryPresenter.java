package com.ixrotra.kywproject.presenter.cyclopedia;

import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * 词条P层
 */
public interface EntryPresenter extends BasePresenter {

    /**
     * diseaseId goes unchanged to the model's disease-detail request.
     */
    void loadEntry(int diseaseId);

}
