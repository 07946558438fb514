/*
 * Contract for the phone login screen: request a verification code, then log in with it.
 */
package com.ixrotra.kywproject.presenter.register;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface RegisterPresenter extends BasePresenter {

    void sendVerifyCode(String phone);

    void login(String deviceId, String code, String phone);
}
