/*
 * Callbacks of the phone login screen: loading, login success with user data, code countdown or
 * send failure, and errors.
 */
package com.ixrotra.kywproject.ui.login.view;

public interface PhoneLoginView {

    void showLoading();

    void showLoginSuccess(int roleNum, int userId, String userName, String avatar);

    void showError(String msg);

    void hideLoading();

    void startCountDown();

    void showSendCodeFailed();

    void showEmptyCode();
}
