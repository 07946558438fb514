/*
 * Connects a HomeDetailView to a TextValueSubmitter. saveDetail shows loading and hands its inputs
 * to the submitter, with this object as the callback. Each callback then reports the outcome to
 * the view and hides loading. Once detachView clears the view, the null checks skip every view
 * call.
 */
package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.project.add.TextSubmitter;
import com.ixrotra.kywproject.project.add.TextValueSubmitter;
import com.ixrotra.kywproject.view.contract.main.HomeDetailView;

public class HomeDetailPresenterImpl implements TextSubmitter.Callback ,HomeDetailPresenter{
    private HomeDetailView view;
    private TextSubmitter model;

    public HomeDetailPresenterImpl(HomeDetailView view) {
        this.view = view;
        model = new TextValueSubmitter();
    }

    @Override
    public void onSuccess() {
        if (view != null) {
            view.onSaved();
            view.hideLoading();
        }
    }

    @Override
    public void saveDetail(int roleId, BaseHomeItemEntity item, String valueTypeKey, String testTime, String text) {
        if (view != null) {
            view.showLoading();
        }
        // The submit runs even when no view is attached, and the callbacks' null checks then drop
        // its result.
        model.submit(roleId, item, valueTypeKey, testTime, text, this);
    }

    @Override
    public void showWarning(String message) {
        if (view != null) {
            view.showMessage(message);
            view.hideLoading();
        }
    }

    @Override
    public void showError(String message) {
        if (view != null) {
            view.showError(message);
            view.hideLoading();
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
