package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface HomeSummaryPresenter extends BasePresenter {
    void loadSummary(int projectId, BaseHomeItemEntity item, String min, String max, String actualMim, String actualMax);
}
