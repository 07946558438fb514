/*
 * Drives registration submission. submitRegister shows progress and passes the entity to a
 * RegisterApiImpl, with this object as the callback. Each of the three callbacks hides progress
 * and then routes its result to the RegisterInfoView. The view is the only mutable state, and
 * detachView clears it so that callbacks arriving later do nothing.
 */
package com.ixrotra.kywproject.presenter.register;

import com.ixrotra.kywproject.account.RegisterApiImpl;
import com.ixrotra.kywproject.account.RegisterContract;
import com.ixrotra.kywproject.entity.RegisterInfoReqEntity;
import com.ixrotra.kywproject.ui.login.view.RegisterInfoView;

/**
 * Registration results go to a RegisterInfoView; all three outcomes hide loading first.
 */
public class RegisterSubmitPresenterImpl implements RegisterContract.RegisterCallback,
        RegisterSubmitPresenter {

    /**
     * Set to null by detachView; every use checks it first, so responses that arrive after the
     * screen is gone are dropped.
     */
    private RegisterInfoView view;
    private RegisterContract api;

    public RegisterSubmitPresenterImpl(RegisterInfoView view) {
        this.view = view;
        api = new RegisterApiImpl();
    }

    @Override
    public void onSuccess(int roleId, String nick, String avatar) {
        if (view != null) {
            view.hideProgress();
            view.showRegisterSuccess(roleId,nick,avatar);
        }
    }

    @Override
    public void submitRegister(RegisterInfoReqEntity entity) {
        if (view != null) view.showProgress();
        api.register(entity, this);
    }

    @Override
    public void onError(String errorMsg) {
        if (view != null) {
            view.hideProgress();
            view.showError(errorMsg);
        }
    }

    /**
     * Validation failures go to showMessage, while onError uses showError, so the view can present
     * the two differently.
     */
    @Override
    public void onValidationError(String message) {
        if (view != null) {
            view.hideProgress();
            view.showMessage(message);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
