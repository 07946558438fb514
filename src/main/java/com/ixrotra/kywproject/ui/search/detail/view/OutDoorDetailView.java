/*
 * Callback contract for showing a list of OutDoorDetailResEntity results, an empty state, a
 * progress indicator with a message, and plain messages.
 */
package com.ixrotra.kywproject.ui.search.detail.view;

import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;

import java.util.List;

public interface OutDoorDetailView {
    void hideProgress();

    void showProgress(String msg);

    void showDetailList(List<OutDoorDetailResEntity> list);

    void showNoData();

    void showMessage(String msg);
}
