/*
 * Pairs a HomeSummaryView with a TextRangeValueSubmitter. saveSummary shows loading and submits
 * the value and content, with this presenter as the callback. Each callback hides loading first
 * and then shows success, a message or an error. All of them do nothing once detachView has
 * cleared the view.
 */
package com.ixrotra.kywproject.presenter.module.home;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.project.add.TextRangeSubmitter;
import com.ixrotra.kywproject.project.add.TextRangeValueSubmitter;
import com.ixrotra.kywproject.view.contract.main.HomeSummaryView;

public class HomeSummaryPresenterImpl implements TextRangeSubmitter.Callback,HomeSummaryPresenter{
    private HomeSummaryView view;
    private TextRangeSubmitter model;

    public HomeSummaryPresenterImpl(HomeSummaryView view) {
        this.view = view;
        this.model = new TextRangeValueSubmitter();
    }

    @Override
    public void onSuccess() {
        if (view != null){
            view.hideLoading();
            view.onSaved();
        }
    }

    @Override
    public void saveSummary(int roleId, BaseHomeItemEntity item, String valueTypeKey, String testTime, String value, String content) {
        if (view != null){
            view.showLoading();
        }
        // The submission happens whether or not a view is attached; only the loading indicator
        // depends on the view.
        model.submit(roleId,item,valueTypeKey,testTime,value,content,this);
    }

    @Override
    public void showWarning(String message) {
        if (view != null) {
            view.hideLoading();
            view.showMessage(message);
        }
    }

    @Override
    public void showError(String message) {
        if (view != null) {
            view.hideLoading();
            view.showError(message);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
