/*
 * Callbacks of the registration screen: progress, success with role id, nickname and avatar,
 * errors, and messages.
 */
package com.ixrotra.kywproject.ui.login.view;

public interface RegisterInfoView {
    void showProgress();

    void showRegisterSuccess(int roleId, String roleNickName, String roleAvatar);

    void showError(String msg);

    void hideProgress();

    void showMessage(String msg);
}
