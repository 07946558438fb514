/*
 * Connects a HomeItemView to a ProjectValueSubmitter. saveItems shows loading and passes the item
 * list, row layout and this callback to the submitter. onSuccess, showWarning and showError each
 * hide loading before reporting to the view, and they do nothing once detachView has nulled the
 * view.
 */
package com.ixrotra.kywproject.presenter.module.home;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.project.add.ProjectValueSubmitter;
import com.ixrotra.kywproject.project.add.ValueSubmitter;
import com.ixrotra.kywproject.view.contract.main.HomeItemView;

import java.util.List;

public class HomeItemPresenterImpl implements ValueSubmitter.Callback, HomeItemPresenter {
    private HomeItemView view;
    private ValueSubmitter model;

    public HomeItemPresenterImpl(HomeItemView view) {
        this.view = view;
        model = new ProjectValueSubmitter();
    }

    @Override
    public void onSuccess() {
        if (view != null){
            view.hideLoading();
            view.onSaved();
        }

    }

    @Override
    public void saveItems(int roleId, List<InitItemEntity> items, BaseHomeItemEntity item, String valueTypeKey, String testTime, LinearLayout rowLayout) {
        // The submission is skipped entirely when the view is detached, so no save starts without
        // a view to report to.
        if (view != null){
            view.showLoading();
            model.submit(roleId,items,item,valueTypeKey,testTime,rowLayout,this);
        }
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
