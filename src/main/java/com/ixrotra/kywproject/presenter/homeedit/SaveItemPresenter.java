package com.ixrotra.kywproject.presenter.homeedit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.presenter.BasePresenter;

/**
 * 属性编辑P层
 */
public interface SaveItemPresenter extends BasePresenter {

    /**
     * text and range reach the model as plain strings, with no checks done here.
     */
    void saveItem(int roleId, CommHomeItem item, String testTime, String text, String range);

}
