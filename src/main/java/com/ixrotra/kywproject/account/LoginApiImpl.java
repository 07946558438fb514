/*
 * Implements the login contract over HTTP. sendVerifyCode posts a phone number to casapi/sendcode,
 * and login posts the code, user name and device number to casapi/newLogin. Each method builds a
 * parameter map, wraps the reply handling in an EmptyCommonCallback and hands both to
 * HttpUtils.post, so results arrive later through the caller's callback rather than as a return
 * value. A successful login writes the returned profile into the shared MyApplication.currentUser
 * before the callback runs.
 */
package com.ixrotra.kywproject.account;

import android.text.TextUtils;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆API功能实现
 */
public class LoginApiImpl implements LoginContract {
    @Override
    public void sendVerifyCode(String phoneStr, final SendCodeCallback callback) {
        // An empty or null phone returns at once: no request is sent and the callback is never
        // called.
        if (!TextUtils.isEmpty(phoneStr)) {
            Map<String, Object> params = new HashMap<>();
            params.put("sendto", phoneStr);
            params.put("action", "login");

            EmptyCommonCallback<JSONObject> sendCodeCall = new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onFailure();
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    LogUtils.print("debug", "发送验证码返回结果--->" + result);
                    if (result != null) {
                        try {
                            int status = result.getInt("status");
                            // Status 0 counts as sent and produces no callback. Only a non-zero
                            // status, a missing or non-integer status field, or a transport error
                            // reaches onFailure. A null result also produces no callback.
                            if (status != 0) {
                                callback.onFailure();
                            }
                        } catch (Exception e) {
                            callback.onFailure();
                            e.printStackTrace();
                        }
                    }
                }
            };
            HttpUtils.post(ApiConfig.buildApiUrl("casapi/sendcode"), params, sendCodeCall, null);
        }
    }

    /**
     * An empty code calls onEmptyInput without sending a request. deviceId is sent as deviceNo.
     */
    @Override
    public void login(String deviceId, String code, String userName, final LoginCallback callback) {
        if (!TextUtils.isEmpty(code)) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("userName", userName);
            //设备号
            params.put("deviceNo",deviceId);
            //设备类型
            params.put("deviceType", "Android");

            EmptyCommonCallback<JSONObject> loginCall = new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onError(ex.getMessage());
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onSuccess(JSONObject result) {
                    if (result != null) {
                        try {
                            int status = result.getInt("status");
                            // msg is read before the status is checked, so a reply without a msg
                            // field throws JSONException and goes to onError even when status is
                            // 0.
                            String msg = result.getString("msg");
                            if (status == 0) {
                                //登陆验证完毕，初始化用户信息
                                JSONObject loginData = result.getJSONObject("data");
                                // The shared user object is created only when absent and is
                                // otherwise updated in place, so every holder of that UserInfo
                                // reference sees the new fields.
                                if (MyApplication.currentUser == null) {
                                    MyApplication.currentUser = new UserInfo();
                                }
                                MyApplication.currentUser.setAvatar(loginData.getString("avatar"));
                                MyApplication.currentUser.setUsername(loginData.getString("username"));
                                MyApplication.currentUser.setRoleNum(loginData.getInt("roleNum"));
                                MyApplication.currentUser.setUserid(loginData.getInt("userid"));
                                // The four values are read again from loginData rather than from
                                // currentUser. A status-0 reply that lacks data or any of these
                                // fields ends in onError through the catch below.
                                callback.onSuccess(loginData.getInt("roleNum"),loginData.getInt("userid"),loginData.getString("username"),loginData.getString("avatar"));
                            } else {
                                callback.onError(msg);
                            }
                        } catch (JSONException e) {
                            callback.onError(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            };
            HttpUtils.post(ApiConfig.buildApiUrl("casapi/newLogin"), params, loginCall, null);
        } else {
            callback.onEmptyInput();
        }
    }


}
