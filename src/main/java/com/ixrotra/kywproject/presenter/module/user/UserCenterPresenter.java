/*
 * Presenter contract for loading the user's profile and saving edited profile data, with the
 * inherited detach hook.
 */
package com.ixrotra.kywproject.presenter.module.user;

import com.ixrotra.kywproject.entity.user.SaveUserInfoReqEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface UserCenterPresenter extends BasePresenter{
    void loadUser();
    void saveUser(SaveUserInfoReqEntity reqEntity);
}
