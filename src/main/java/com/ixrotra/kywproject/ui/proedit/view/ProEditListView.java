/*
 * Callback contract for a screen that toggles a loading indicator with a message, shows a
 * SingleOrMultiEntity list, and reports saves, messages and warnings.
 */
package com.ixrotra.kywproject.ui.proedit.view;

import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;

import java.util.List;

public interface ProEditListView {
    void hideLoading();

    void showLoading(String msg);

    void showSingleOrMultiList(List<SingleOrMultiEntity> list);

    void onSaved();

    void showMessage(String msg);

    void showWarning(String msg);
}
