/*
 * Same callbacks as the text-and-range edit view: loading, a finished save, messages and warnings.
 */
package com.ixrotra.kywproject.ui.proedit.view;

public interface ProEditTextView {
    void hideLoading();

    void showLoading(String msg);

    void onSaved();

    void showMessage(String msg);

    void showWarning(String msg);
}
