package com.ixrotra.kywproject.presenter.cyclopedia;

import android.content.Context;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface BodyPartsPresenter extends BasePresenter{

    void loadCommonDiseases();

    void loadBodyParts(Context context);

    /**
     * partId, pageSize and pageIndex go to the model's disease search unchanged, with no range
     * checks here.
     */
    void loadDiseases(String partId, int pageSize, int pageIndex);

}
