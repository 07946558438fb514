package com.ixrotra.kywproject.presenter.cyclopedia;

import android.content.Context;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface BodyPartsPresenter extends BasePresenter{

    void loadBodyParts();

    void initData(Context context);

    /**
     * name, index and count go to the model's disease search unchanged, with no range checks here.
     */
    void loadDiseases(String name, int index, int count);

}
