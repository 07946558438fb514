/*
 * Declares the registration entry point and its result callback.
 */
package com.ixrotra.kywproject.account;

import com.ixrotra.kywproject.entity.RegisterInfoReqEntity;

/**
 * 注册业务规范类
 */
public interface RegisterContract {
    /**
     * onValidationError reports input rejected locally before any request; onError reports
     * transport or server failures.
     */
    public interface RegisterCallback {
        public void onSuccess(int roleID, String nick, String avatar);

        public void onValidationError(String message);

        public void onError(String message);
    }

    void register(RegisterInfoReqEntity reqEntity, RegisterCallback callback);
}
