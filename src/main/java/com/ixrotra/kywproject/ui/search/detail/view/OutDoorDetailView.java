package com.ixrotra.kywproject.ui.search.detail.view;

import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;

import java.util.List;

public interface OutDoorDetailView {
    void recycleVelocityTracker();

    void showError(String msg);

    void showDetailList(List<OutDoorDetailResEntity> list);

    void getAbsYVelocity();

    void showMessage(String msg);
}
