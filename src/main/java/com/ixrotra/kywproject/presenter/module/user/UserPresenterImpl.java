/*
 * Implements logout by handing the device id to a DeviceRegistrarImpl, with this presenter as the
 * callback. The LogoutView is then told onLoggedOut on success or shown the failure message.
 */
package com.ixrotra.kywproject.presenter.module.user;

import com.ixrotra.kywproject.user.profile.DeviceRegistrar;
import com.ixrotra.kywproject.user.profile.DeviceRegistrarImpl;
import com.ixrotra.kywproject.view.contract.user.LogoutView;

public class UserPresenterImpl implements DeviceRegistrar.RegisterCallback, UserPresenter {
    private LogoutView view;
    private DeviceRegistrar model;

    public UserPresenterImpl(LogoutView view) {
        this.view = view;
        this.model = new DeviceRegistrarImpl();
    }

    @Override
    public void onSuccess() {
        if (view != null){
            // Success shows no message; it only calls onLoggedOut.
            view.onLoggedOut();
        }
    }

    /**
     * A failure only shows the message and does not call onLoggedOut.
     */
    @Override
    public void onFailure(String message) {
        if (view != null){
            view.showMessage(message);
        }
    }

    /**
     * No loading indicator is shown, and the call is made even if the view is detached.
     */
    @Override
    public void logout(String deviceId) {
        model.register(deviceId, this);
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
