/*
 * Presenter contract for saving one free-text detail for an item, adding saveDetail to the detach
 * hook inherited from BasePresenter.
 */
package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface HomeDetailPresenter extends BasePresenter {
    void saveDetail(int roleId, BaseHomeItemEntity item, String valueTypeKey, String testTime, String text);
}
