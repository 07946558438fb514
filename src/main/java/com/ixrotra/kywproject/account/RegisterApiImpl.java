/*
 * Validates a nickname locally and, if it passes, uploads the registration profile to
 * casuserroleapi/add through HttpUtils.upload. register only checks the nickname and reports
 * problems through onValidationError. uploadProfile builds the request and turns the server reply
 * into onSuccess or onError. The request takes the user id from MyApplication.currentUser, and a
 * successful reply writes the new nickname and avatar back into shared application state.
 */
package com.ixrotra.kywproject.account;

import android.text.TextUtils;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.RegisterInfoReqEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册API调用实现类
 */
public class RegisterApiImpl implements RegisterContract {
    @Override
    public void register(RegisterInfoReqEntity reqEntity, RegisterCallback callback) {
        String nick = reqEntity.getNickname();
        //先判断非空
        if (!TextUtils.isEmpty(nick)) {
            //检查名字合法性:中文或英文
            if (ValidateUtil.isValidName(nick)) {
                // English and Chinese are told apart by byte count under the platform default
                // charset (UTF-8 on Android). "Tom" has 3 chars and 3 bytes, so the 30-char limit
                // applies. "张三" has 2 chars and 6 bytes, so the 6-char limit applies. A mix such
                // as "Tom张" (4 chars, 6 bytes) also falls under the 6-char limit.
                byte[] strbyte = nick.getBytes();
                int strCount = nick.length();
                if (strCount == strbyte.length) {
                    //全英文，最大长度不能超过30个
                    if (strCount > 30) {
                        callback.onValidationError("英文名最大长度不能超过30个");
                    } else {
                        //上传资料
                        uploadProfile(reqEntity, callback);
                    }
                } else {
                    //中文:最大长度不能超过6个
                    if (strCount > 6) {
                        callback.onValidationError("中文名最大长度不能超过6个");
                    } else {
                        //上传资料
                        uploadProfile(reqEntity, callback);
                    }
                }
            } else {
                //名称包含非中文或英文字符
                callback.onValidationError("只能是英文或中文字符");
            }

        } else {
            //空字符串
            callback.onValidationError("必须输入姓名");
        }//end 非空判断
    }

    /**
     * 新建档案
     *
     * @param reqEntity 注册所填写的具体信息:用户名，身高体重等
     */
    private void uploadProfile(final RegisterInfoReqEntity reqEntity, final RegisterCallback callback) {

        Map<String, Object> params = new HashMap<>();
        params.put("avatarByte",reqEntity.getUploadFile());
        // Precondition: MyApplication.currentUser must already be set, as a successful login does.
        // If it is null, this line throws NullPointerException before any request is sent.
        params.put("userid", MyApplication.currentUser.getUserid());
        params.put("nickname", reqEntity.getNickname());
        params.put("gender",reqEntity.getGender());
        params.put("height", reqEntity.getHeight());
        params.put("weight", reqEntity.getWeight());
        params.put("birthday",reqEntity.getBirthday());
        params.put("phone", reqEntity.getPhone());

        LogUtils.print("debug", "上传资料请求参数-->" + params);

        EmptyCommonCallback<JSONObject> uploadCall = new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "新建档案返回结果--->" + result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        LogUtils.print("debug", "status----->" + status);
                        String msg = result.getString("msg");
                        // msg is read before this check, so every reply must carry it. Status 1
                        // and any other non-zero status both end in onError with the server
                        // message; they differ only in what is logged.
                        if (status == 0) {
                            //新建用户成功，返回nick和avatar
                            JSONObject data = result.getJSONObject("data");
                            // Shared state is updated before onSuccess runs, so the listener can
                            // read the new nickname and avatar from MyApplication.
                            MyApplication.roleNickName = data.getString("nickname");
                            MyApplication.currentUser.setAvatar(data.getString("avatar"));
                            callback.onSuccess(data.getInt("roleid"),data.getString("nickname"),data.getString("avatar"));
                            LogUtils.print("debug", "添加成功----->" + status);
                        } else if (status == 1) {
                            //验证错误：提示具体错误信息
                            callback.onError(msg);
                        } else {
                            LogUtils.print("debug", "未知错误----->" + status);
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        callback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        };

        HttpUtils.upload(ApiConfig.buildApiUrl("casuserroleapi/add"), params, uploadCall, null);
    }
}
