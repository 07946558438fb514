package com.ixrotra.kywproject.account;

/**
 * 登陆业务约束规范
 */
public interface LoginContract {
    //发送验证码回调接口
    public interface SendCodeCallback {
        public void onFailure();
    }

    public interface LoginCallback {
        public void onSuccess(int roleNum,int userId,String userName,String avatar);

        public void onError(String message);

        public void onEmptyInput();
    }

    void sendVerifyCode(String phone, SendCodeCallback callback);

    /**
     * The implementation sends deviceId as deviceNo, and checks only code for emptiness.
     */
    void login(String deviceId, String code, String userName, LoginCallback callback);
}
