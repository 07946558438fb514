/*
 * Contract for submitting the registration form, which is passed whole as one
 * RegisterInfoReqEntity.
 */
package com.ixrotra.kywproject.presenter.register;

import com.ixrotra.kywproject.entity.RegisterInfoReqEntity;
import com.ixrotra.kywproject.presenter.BasePresenter;

public interface RegisterSubmitPresenter extends BasePresenter {

    void submitRegister(RegisterInfoReqEntity entity);
}
