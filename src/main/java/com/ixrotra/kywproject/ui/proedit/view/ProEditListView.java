package com.ixrotra.kywproject.ui.proedit.view;

import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;

import java.util.List;

public interface ProEditListView {
    void recycleVelocityTracker();

    void showError(String msg);

    void showSingleOrMultiList(List<SingleOrMultiEntity> list);

    void getAbsYVelocity();

    void showMessage(String msg);

    void showTitle(String msg);
}
