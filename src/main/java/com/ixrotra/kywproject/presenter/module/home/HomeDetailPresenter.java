package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface HomeDetailPresenter extends BasePresenter {
    /**
     * The implementation names these projectId, lv, hv and text; only position decides how each
     * one is forwarded.
     */
    void loadDetail(int valueType, BaseHomeItemEntity item, String unitValue, String LowerValue, String UpperValue);
}
