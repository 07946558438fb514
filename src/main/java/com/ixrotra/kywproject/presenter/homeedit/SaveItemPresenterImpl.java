/*
 * Presenter for saving a numeric home item. After showing a saving message, saveItem passes role
 * id, item, test time, value text and range text to TextRangeEditorImpl with this object as the
 * callback. The model replies through onSaved, onIncomplete or onError, which reach
 * ProEditTextAndRangeView only while it is attached.
 */
package com.ixrotra.kywproject.presenter.homeedit;

import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.home.edit.TextRangeEditor;
import com.ixrotra.kywproject.home.edit.TextRangeEditorImpl;
import com.ixrotra.kywproject.ui.proedit.view.ProEditTextAndRangeView;

/**
 * 数值编辑P层
 */
public class SaveItemPresenterImpl implements
        TextRangeEditor.TextRangeCallback, SaveItemPresenter {

    /**
     * Nulled by detachView. Callbacks check it first.
     */
    private ProEditTextAndRangeView view;
    /**
     * A TextRangeEditorImpl created in the constructor, one per presenter.
     */
    private TextRangeEditor model;

    public SaveItemPresenterImpl(ProEditTextAndRangeView view) {
        this.view = view;
        model = new TextRangeEditorImpl();
    }

    @Override
    public void onSaved() {
        if (view != null) {
            // Each outcome calls hideLoading before its own view call.
            view.hideLoading();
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

    /**
     * text and range are both Strings and nothing here parses them, so a null or empty value still
     * reaches the model.
     */
    @Override
    public void saveItem(int roleId, CommHomeItem item, String testTime, String text, String range) {
        if (view != null) {
            view.showLoading("保存中...");
        }
        // Sent even when the view is detached, and no range validation happens here.
        model.submitTextRange(roleId, item, testTime, text, range, this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
