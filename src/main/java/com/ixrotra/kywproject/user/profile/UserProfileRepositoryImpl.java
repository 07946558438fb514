/*
 * Fetches the signed-in user's profile and sends edits to it over HTTP. loadUserInfo posts the id
 * of MyApplication.currentUser and parses the reply's data object into a UserCenter. saveUserInfo
 * checks the nickname locally and only then calls postUserInfo, which sends the fields by PUT and
 * returns the new avatar value. Each request treats status 0 as success, and any other status, a
 * failed request or an unreadable reply as a failure. A null reply reaches no callback.
 */
package com.ixrotra.kywproject.user.profile;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.user.SaveUserInfoReqEntity;
import com.ixrotra.kywproject.entity.user.UserCenter;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserProfileRepositoryImpl implements UserProfileRepository {

    @Override
    public void loadUserInfo(final LoadCallback callback) {
        // Without a signed-in user no request is made and neither callback runs.
        if (MyApplication.currentUser != null) {
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("userId", MyApplication.currentUser.getUserid());
            HttpUtils.post(ApiConfig.buildApiUrl("casuserroleapi/getUserInfo"), parameters,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            callback.onLoadFailure(ex.getMessage());
                            ex.printStackTrace();
                        }
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null){
                                LogUtils.print("debug", "用户信息-->" + jsonObject);
                                try {
                                    // msg is read before status is checked, so a reply without msg
                                    // fails even when status is 0.
                                    int status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status == 0){
                                        // getJSONObject throws when data is missing or not an
                                        // object, and the catch below reports that through
                                        // onLoadFailure.
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        if (data != null){
                                            UserCenter userCenter = JsonUtils.fromJson(new TypeToken<UserCenter>() {
                                            },
                                                    data.toString());
                                            callback.onUserInfoLoaded(userCenter);
                                        }
                                    }else {
                                        callback.onLoadFailure(msg);
                                    }
                                } catch (Exception e) {
                                    callback.onLoadFailure(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    null);
        }
    }

    /**
     * The nickname must be non-empty and pass ValidateUtil.isValidName. After that, the length limit
     * depends on whether every character is single-byte.
     */
    @Override
    public void saveUserInfo(final SaveUserInfoReqEntity data, final SaveCallback callback) {
        final String nickname = data.getNickname();
        if (TextUtils.isEmpty(nickname)) {
            callback.onValidationError("姓名不能为空");
        } else if (ValidateUtil.isValidName(nickname)) {
            // getBytes uses the default charset, UTF-8 on Android, so the byte count equals the
            // char count only when every character is ASCII. For example, "Alice" is 5 chars and 5
            // bytes and may be up to 30 long, while a two-character Chinese name is 2 chars and 6
            // bytes and falls under the 6-character limit.
            byte[] bytes = nickname.getBytes();
            int length = nickname.length();
            if (length == bytes.length) {// 英文
                if (length > 30) {
                    callback.onValidationError("英文名最大长度不能超过30个");
                } else {
                    postUserInfo(data, callback);
                }

            } else {
                // A single non-ASCII character puts the whole name under this limit, so a name of
                // three letters plus one Chinese character is checked against 6.
                if (length > 6) {
                    callback.onValidationError("中文名最大长度不能超过6个");
                } else {
                    postUserInfo(data, callback);
                }
            }
        } else {
            // Reached when isValidName rejects the nickname, and no request is sent.
            callback.onValidationError("只能是英文或中文字符");
        }
    }

    private void postUserInfo(SaveUserInfoReqEntity data, final SaveCallback callback) {
        Map<String, Object> parameters = new HashMap<>();
        // The nickname is sent as realname, and the user id comes from data, not from currentUser.
        parameters.put("avatarByte", data.getUploadFile());
        parameters.put("address", data.getAddress());
        parameters.put("gender", data.getGender());
        parameters.put("height", data.getHeight());
        parameters.put("weight", data.getWeight());
        parameters.put("realname", data.getNickname());
        parameters.put("waist", data.getWaist());
        parameters.put("userid", data.getUserid());
        HttpUtils.put(ApiConfig.buildApiUrl("casuserroleapi/editUserInfo"), parameters,
                new EmptyCommonCallback<JSONObject>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        callback.onSaveFailure(ex.getMessage());
                        ex.printStackTrace();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject != null){
                            LogUtils.print("debug", "保存返回结果-->" + jsonObject);
                            try {
                                int status = jsonObject.getInt("status");
                                String msg = jsonObject.getString("msg");
                                if (status == 0){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // A reply without data or without an avatar string throws and
                                    // is reported through onSaveFailure instead of onSaveSuccess.
                                    callback.onSaveSuccess(data.getString("avatar"));
                                }else {
                                    callback.onSaveFailure(msg);
                                }
                            } catch (Exception e) {
                                callback.onSaveFailure(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                },
                null);
    }
}
