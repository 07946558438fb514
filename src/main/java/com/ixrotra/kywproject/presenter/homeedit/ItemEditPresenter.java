package com.ixrotra.kywproject.presenter.homeedit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * 属性编辑P层
 */
public interface ItemEditPresenter extends BasePresenter {

    /**
     * text is passed to the model as given, with no checks here.
     */
    void saveItem(int roleId, CommHomeItem item, String testTime, String text);

}
