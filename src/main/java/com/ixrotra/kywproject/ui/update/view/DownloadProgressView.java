package com.ixrotra.kywproject.ui.update.view;

public interface DownloadProgressView {
    void showStart();

    void showRegisterSuccess(int roleId, String roleNickName, String roleAvatar);

    void showError(String msg);

    void hideProgress();

    void showMessage(String msg);
}
