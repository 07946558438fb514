package com.ixrotra.kywproject.presenter.register;

import com.ixrotra.kywproject.account.LoginApiImpl;
import com.ixrotra.kywproject.account.LoginContract;
import com.ixrotra.kywproject.ui.update.view.AppUpdateView;

/**
 * Login results are routed to an AppUpdateView; both calls share one callback object.
 */
public class RegisterPresenterImpl implements LoginContract.SendCodeCallback,
        LoginContract.LoginCallback,
        RegisterPresenter {

    private AppUpdateView view;
    private LoginContract api;

    public RegisterPresenterImpl(AppUpdateView view) {
        this.view = view;
        api = new LoginApiImpl();
    }

    @Override
    public void onLoginSuccess(int code, int count, String wxNo, String extra) {
        if (view != null) {
            view.hideLoading();
            view.showLoginSuccess(code, count, wxNo, extra);
        }
    }

    @Override
    public void onRequestFailed(String errorMsg) {
        // Failure paths show the message before hiding loading, the reverse of onLoginSuccess.
        if (view != null) {
            view.showError(errorMsg);
            view.hideLoading();
        }
    }

    @Override
    public void login(String phone, String code, String version) {
        if (view != null) view.showLoading();
        api.login(phone, code, version, this);
    }

    @Override
    public void onLoginFailed() {
        if (view != null) {
            view.showLoginFailed();
            view.hideLoading();
        }
    }

    @Override
    public void sendCode(String phone) {
        // The sending state is separate from showLoading; only failure of sendCode reaches the
        // view here.
        if (view != null) view.showSendingCode();
        api.sendCode(phone, this);
    }

    @Override
    public void onSendCodeFailed() {
        // Nothing is hidden here, because sendCode never called showLoading.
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
