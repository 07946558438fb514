package com.ixrotra.kywproject.ui.proedit.view;

public interface ProEditSubView {
    void showLoading();

    void showError(String msg);

    void hideLoading();

    void showMessage(String msg);

    void showToast(String msg);
}
