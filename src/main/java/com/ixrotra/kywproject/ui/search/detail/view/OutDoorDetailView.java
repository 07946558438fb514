package com.ixrotra.kywproject.ui.search.detail.view;

import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;

import java.util.List;

public interface OutDoorDetailView {
    void showLoading();

    void showError(String msg);

    void showDetailList(List<OutDoorDetailResEntity> list);

    void hideLoading();

    void showMessage(String msg);
}
