/*
 * Presenter for saving a plain-text home item. saveItem shows a saving message and sends role id,
 * item, test time and text to PlainTextEditorImpl with this object as the callback. The model
 * answers with onSaved, onIncomplete or onError, and each is forwarded to ProEditTextView while it
 * is attached.
 */
package com.ixrotra.kywproject.presenter.homeedit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.home.edit.PlainTextEditor;
import com.ixrotra.kywproject.home.edit.PlainTextEditorImpl;
import com.ixrotra.kywproject.ui.proedit.view.ProEditTextView;

/**
 * 文字编辑P层
 * <p/>
 * ItemEditPresenterImpl.java
 */
public class ItemEditPresenterImpl implements
        PlainTextEditor.PlainTextCallback, ItemEditPresenter {

    private PlainTextEditor model;
    /**
     * Nulled by detachView. Every callback checks it before use.
     */
    private ProEditTextView view;

    public ItemEditPresenterImpl(ProEditTextView view) {
        this.view = view;
        model = new PlainTextEditorImpl();
    }

    @Override
    public void onSaved() {
        if (view != null) {
            // All three outcomes call hideLoading first.
            view.hideLoading();
            // view.onSaved is the view's own method and is tied to this callback by name only.
            view.onSaved();
        }
    }

    @Override
    public void onIncomplete(String msg) {
        if (view != null) {
            view.hideLoading();
            // An incomplete save goes to showWarning, while an error goes to showMessage.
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
    public void saveItem(int roleId, CommHomeItem item, String testTime, String text) {
        if (view != null) {
            view.showLoading("保存中...");
        }
        // The save is sent even after detach; only the progress message depends on the view.
        model.submitPlainText(roleId, item, testTime, text, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
