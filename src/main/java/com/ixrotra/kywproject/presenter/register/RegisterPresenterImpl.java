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
    public void onSuccess(int code, int count, String wxNo, String extra) {
        if (view != null) {
            view.hideLoading();
            view.showUpdateInfo(code, count, wxNo, extra);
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
    public void register(String phone, String code, String version) {
        if (view != null) view.showLoading();
        api.login(phone, code, version, this);
    }

    @Override
    public void onEmptyInput() {
        if (view != null) {
            view.showDownloadFailed();
            view.hideLoading();
        }
    }

    @Override
    public void sendVerifyCode(String phone) {
        // The sending state is separate from showLoading; only failure of sendVerifyCode reaches the
        // view here.
        if (view != null) view.showDownloadStart();
        api.sendVerifyCode(phone, this);
    }

    @Override
    public void onFailure() {
        // Nothing is hidden here, because sendVerifyCode never called showLoading.
        if (view != null) {
            view.showDownloadDone();
        }
    }

    @Override
    public void detachView() {
        // After this, late callbacks are ignored.
        view = null;
    }
}
