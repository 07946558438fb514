/*
 * Registers a device id with the casapi/signup endpoint and, when the server returns a user
 * record, stores it as MyApplication.currentUser before reporting success. The request carries the
 * id as uuid along with fixed simple and device fields. A failed request, any status other than 0
 * or 1, or any exception while reading the reply goes to onFailure. A null reply calls neither
 * callback.
 */
package com.ixrotra.kywproject.user.profile;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.UserInfo;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceRegistrarImpl implements DeviceRegistrar {
    @Override
    public void register(String deviceId, final RegisterCallback callback) {
        LogUtils.print("debug", "手机唯一标识--->" + deviceId);
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("simple", 1);
        parameters.put("uuid", deviceId);
        parameters.put("device", "android");
        HttpUtils.post(ApiConfig.buildApiUrl("casapi/signup"),
                parameters,
                new EmptyCommonCallback<JSONObject>() {

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        throwable.printStackTrace();
                        callback.onFailure(throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.print("debug", "上传手机唯一标识返回结果-->" + jsonObject);
                        if (jsonObject != null) {
                            try {
                                int status = jsonObject.getInt("status");
                                // Status 0 and 1 both count as success. onSuccess is called even
                                // when the data array is empty, and in that case currentUser keeps
                                // its earlier value.
                                if (status == 0 || status == 1) {
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    if (array.length() > 0) {
                                        JSONObject object = array.getJSONObject(0);
                                        // Only the first element of data is parsed, and any
                                        // further entries are ignored.
                                        MyApplication.currentUser = JsonUtils.fromJson(new TypeToken<UserInfo>() {
                                        },object.toString());
                                    }
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure("退出失败");
                                }
                            } catch (Exception e) {
                                callback.onFailure(e.getMessage());
                                e.printStackTrace();
                            }

                        }
                    }

                },
                null);
    }
}
