/*
 * Sends the outpatient query, the role medical-info lookup and the verification-code request as
 * HTTP POSTs through HttpUtils, and turns each JSON reply into calls on the shared
 * HospitalCallback. Every reply is read the same way: an integer status of 0 means success and the
 * payload sits under data. Network errors and JSON parsing failures both end in an error method.
 * The calls are independent, and no state is kept between them beyond reading
 * MyApplication.currentUser.
 */
package com.ixrotra.kywproject.api.query;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalApiImpl implements HospitalApi {

    @Override
    public void queryHospital(final int userId, String code, String name, String phone, String idCard, String medicalCode, final HospitalCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The user id comes from MyApplication.currentUser, not from the userId argument, so
        // currentUser must be set before this is called.
        params.put("userid", MyApplication.currentUser.getUserid());
        params.put("code", code);
        params.put("name", name);
        params.put("phone", phone);
        params.put("idCard", idCard);
        params.put("medicalCode", medicalCode);
        LogUtils.print("debug", "门诊查询请求参数--->" + params);

        HttpUtils.post(ApiConfig.buildApiUrl("hospital/getHospitalResult"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // A null response ends here without any callback, so the caller gets no result at
                // all.
                if (response != null) {
                    LogUtils.print("debug", "门诊查询--->" + response);
                    try {
                        int status = response.getInt("status");
                        // The msg value is not used, but reading it throws when the field is
                        // absent, which sends even a status-0 reply to onError.
                        response.getString("msg");
                        if (status == 0) {
                            // The search event is posted before data is parsed, so subscribers are
                            // told even if parsing then fails.
                            EventBus.getDefault().post("search");
                            JSONArray array = response.getJSONArray("data");
                            List<OutDoorHospitalEntity> list = JsonUtils.fromJson(new TypeToken<List<OutDoorHospitalEntity>>() {}, array.toString());
                            callback.onHospitals(list);
                        } else {
                            // Any non-zero status is treated as no result, and the server message
                            // is not passed on.
                            callback.onNoResult();
                        }
                    } catch (Exception e) {
                        callback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void fetchMedicalInfo(RoleBriefInfo info, final HospitalCallback callback) {
        // With a null info, nothing is sent and no callback fires.
        if (info != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("roleid", info.getRoleid());

            HttpUtils.post(ApiConfig.buildApiUrl("casuserroleapi/getRoleMedicalInfo"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onError(ex.getMessage());
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("msg");
                            if (status == 0) {
                                JSONObject data = response.getJSONObject("data");

                                // RoleCenterInfo is mapped from the whole data object, while the
                                // curm array inside it is mapped separately; if curm is missing,
                                // the lookup throws and onError fires instead of onMedicalInfo.
                                RoleCenterInfo centerInfo = JsonUtils.fromJson(new TypeToken<RoleCenterInfo>() {}, data.toString());

                                JSONArray array = data.getJSONArray("curm");
                                List<SocialCardEntity> socialCardEntities = JsonUtils.fromJson(new TypeToken<List<SocialCardEntity>>() {}, array.toString());

                                callback.onMedicalInfo(centerInfo, socialCardEntities);
                            } else {
                                callback.onError(msg);
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            }, null);
        }
    }

    @Override
    public void sendVerifyCode(String phone, final HospitalCallback callback) {
        // The phone must be non-null, non-empty and pass ValidateUtil.isPhoneNumber; otherwise no
        // request goes out and onInvalidPhone reports it.
        if (phone != null && !"".equals(phone) && ValidateUtil.isPhoneNumber(phone)) {
            Map<String, Object> params = new HashMap<>();
            params.put("sendto", phone);
            params.put("action", "select");

            HttpUtils.post(ApiConfig.buildApiUrl("casapi/sendcode"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Both network failures and failed replies for the code request go to
                    // onSendCodeError, not to onError.
                    callback.onSendCodeError(ex.getMessage());
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    LogUtils.print("debug", "发送验证码返回结果--->" + response);
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("msg");
                            // Status 0 triggers no callback: only failures are reported, so
                            // success is known only by the absence of an error call.
                            if (status != 0) {
                                callback.onSendCodeError(msg);
                            }
                        } catch (Exception e) {
                            callback.onSendCodeError(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            }, null);
        } else {
            callback.onInvalidPhone("手机号有误");
        }
    }
}
