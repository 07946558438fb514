/*
 * Presenter contract for logging out with a device id.
 */
package com.ixrotra.kywproject.presenter.module.user;

import com.ixrotra.kywproject.presenter.BasePresenter;

public interface UserPresenter extends BasePresenter{
    void logout(String deviceId);
}
