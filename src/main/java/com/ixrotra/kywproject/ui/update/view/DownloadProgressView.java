package com.ixrotra.kywproject.ui.update.view;

public interface DownloadProgressView {
    void showStart();

    void showProgress(int progress, String filePath, String fileName);

    void showError(String msg);

    void hideProgress();

    void showMessage(String msg);
}
