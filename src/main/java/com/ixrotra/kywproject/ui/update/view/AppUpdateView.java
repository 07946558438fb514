package com.ixrotra.kywproject.ui.update.view;

public interface AppUpdateView {

    void showLoading();

    void showUpdateInfo(int verId, int verType, String downloadPath, String newVer);

    void showError(String msg);

    void hideLoading();

    void showDownloadStart();

    void showDownloadDone();

    void showDownloadFailed();
}
