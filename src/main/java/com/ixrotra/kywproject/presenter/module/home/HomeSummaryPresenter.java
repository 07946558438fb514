/*
 * Presenter contract for saving a summary that carries both a value and a content string, plus the
 * detach hook from BasePresenter.
 */
package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface HomeSummaryPresenter extends BasePresenter {
    void saveSummary(int roleId, BaseHomeItemEntity item, String valueTypeKey, String testTime, String value, String content);
}
