/*
 * Presenter for editing a home item made of single- or multi-choice entries. loadHomeItem asks
 * HomeItemEditorImpl for the entries of a data id, and saveItem submits the edited values; each
 * shows a loading message first. The outcome arrives in one of five callbacks (list loaded, load
 * failed, saved, incomplete or error), and each closes the loading state. Load and save share the
 * one view reference cleared by detachView.
 */
package com.ixrotra.kywproject.presenter.homeedit;

import android.widget.LinearLayout;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;
import com.ixrotra.kywproject.home.edit.HomeItemEditor;
import com.ixrotra.kywproject.home.edit.HomeItemEditorImpl;
import com.ixrotra.kywproject.ui.proedit.view.ProEditListView;

import java.util.List;

/**
 * 主页编辑P层
 */
public class HomeEditPresenterImpl implements
        HomeItemEditor.LoadCallback,
        HomeItemEditor.EditorCallback, HomeEditPresenter {

    /**
     * Nulled by detachView. All five callbacks check it before touching the view.
     */
    private ProEditListView view;
    /**
     * One model serves both loading and saving, and this presenter is passed as both callbacks.
     */
    private HomeItemEditor model;

    public HomeEditPresenterImpl(ProEditListView view) {
        this.view = view;
        model = new HomeItemEditorImpl();
    }

    @Override
    public void onLoaded(List<SingleOrMultiEntity> singleOrMultiEntities) {
        if (view != null) {
            // Every callback calls hideLoading before its own view call.
            view.hideLoading();
            view.showSingleOrMultiList(singleOrMultiEntities);
        }
    }

    @Override
    public void onLoadFailed(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showMessage(msg);
        }
    }

    @Override
    public void onSaved() {
        if (view != null) {
            view.hideLoading();
            // view.onSaved is the view's own method, separate from this callback of the same name.
            view.onSaved();
        }
    }

    @Override
    public void onIncomplete(String msg) {
        if (view != null) {
            view.hideLoading();
            // An incomplete submission is reported through showWarning, while errors go to
            // showMessage.
            view.showWarning(msg);
        }
    }

    @Override
    public void onError(String msg) {
        if (view != null) {
            view.hideLoading();
            view.showMessage(msg);
        }
    }

    @Override
    public void loadHomeItem(int dataId) {
        if (view != null) {
            // This presenter uses showLoading, whereas the cyclopedia presenters call
            // showProgress.
            view.showLoading("加载中...");
        }
        // The fetch goes out even when the view is detached.
        model.fetchItems(dataId, this);
    }

    @Override
    public void saveItem(int roleId, CommHomeItem item, String testTime,
                         LinearLayout rowLayout, List<SingleOrMultiEntity> entities) {
        if (view != null) {
            view.showLoading("保存中...");
        }
        // The save goes out even when the view is detached.
        model.submitItem(roleId, item, testTime, rowLayout, entities, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
