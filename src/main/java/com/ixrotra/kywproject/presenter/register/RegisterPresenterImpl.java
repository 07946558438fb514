package com.ixrotra.kywproject.presenter.register;

import com.ixrotra.kywproject.account.LoginApiImpl;
import com.ixrotra.kywproject.account.LoginContract;
import com.ixrotra.kywproject.ui.login.view.PhoneLoginView;

/**
 * Login results are routed to a PhoneLoginView; both calls share one callback object.
 */
public class RegisterPresenterImpl implements LoginContract.SendCodeCallback,
        LoginContract.LoginCallback,
        RegisterPresenter {

    private PhoneLoginView view;
    private LoginContract api;

    public RegisterPresenterImpl(PhoneLoginView view) {
        this.view = view;
        api = new LoginApiImpl();
    }

    @Override
    public void onSuccess(int roleNum, int userId, String userName, String avatar) {
        if (view != null) {
            view.hideLoading();
            view.showLoginSuccess(roleNum, userId, userName, avatar);
        }
    }

    @Override
    public void onError(String errorMsg) {
        // Failure paths show the message before hiding loading, the reverse of onSuccess.
        if (view != null) {
            view.showError(errorMsg);
            view.hideLoading();
        }
    }

    @Override
    public void login(String deviceId, String code, String phone) {
        if (view != null) view.showLoading();
        api.login(deviceId, code, phone, this);
    }

    @Override
    public void onEmptyInput() {
        if (view != null) {
            view.showEmptyCode();
            view.hideLoading();
        }
    }

    @Override
    public void sendVerifyCode(String phone) {
        // The sending state is separate from showLoading; only failure of sendVerifyCode reaches the
        // view here.
        if (view != null) view.startCountDown();
        api.sendVerifyCode(phone, this);
    }

    @Override
    public void onFailure() {
        // Nothing is hidden here, because sendVerifyCode never called showLoading.
        if (view != null) {
            view.showSendCodeFailed();
        }
    }

    @Override
    public void detachView() {
        // After this, late callbacks are ignored.
        view = null;
    }
}
