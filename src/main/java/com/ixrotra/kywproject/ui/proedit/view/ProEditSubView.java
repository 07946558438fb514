package com.ixrotra.kywproject.ui.proedit.view;

public interface ProEditSubView {
    void recycleVelocityTracker();

    void showError(String msg);

    void getAbsYVelocity();

    void showMessage(String msg);

    void showTitle(String msg);
}
