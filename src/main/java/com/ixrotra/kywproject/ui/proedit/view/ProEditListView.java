package com.ixrotra.kywproject.ui.proedit.view;

import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;

import java.util.List;

public interface ProEditListView {
    void showLoading();

    void showError(String msg);

    void showSingleOrMultiList(List<SingleOrMultiEntity> list);

    void hideLoading();

    void showMessage(String msg);

    void showToast(String msg);
}
