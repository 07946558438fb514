/*
 * Queries reports by phone and verification code, looks up a role's stored phone, and asks the
 * server to send a code, each as an HTTP POST whose JSON reply is mapped onto PhoneReportCallback.
 * Status 0 means success throughout; network errors, bad statuses and parsing failures each become
 * an error callback, with verification-code failures going to onCodeError. Two calls can return
 * silently: the query when its guard fails, and the phone lookup when info is null.
 */
package com.ixrotra.kywproject.api.report;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneReportApiImpl implements PhoneReportApi {
    @Override
    public void queryPhoneReport(int mctCode, String phone, String name, int userId, String code, final PhoneReportCallback callback) {
        // mctCode must be 0 or more and MyApplication.currentUser must be non-null; otherwise the
        // method returns without any callback. The user id sent comes from currentUser, not from
        // the userId argument.
        if (mctCode > -1 && MyApplication.currentUser != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("mctCode", mctCode);
            params.put("phone", phone);
            params.put("name", name);
            params.put("userid", MyApplication.currentUser.getUserid());
            params.put("code", code);
            LogUtils.print("debug", "手机查报告请求参数-->" + params);

            HttpUtils.post(ApiConfig.buildApiUrl("agency/getNewJson"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onError(ex.getMessage());
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject result) {
                    // A null result gives no callback.
                    if (result != null) {
                        LogUtils.print("debug", "手机方式查报告结果-->" + result);
                        try {
                            int status = result.getInt("status");
                            if (status == 0) {
                                // The search event goes out as soon as status is 0, before the
                                // data is parsed.
                                EventBus.getDefault().post("search");
                                String data = result.getString("data");
                                // data is read as a string and parsed again, which accepts an
                                // array sent as JSON text inside a string; text that is not a JSON
                                // array throws and reaches onError.
                                JSONArray array = new JSONArray(data);
                                int size = array.length();
                                // The size picks the callback: 1 element gives onReport, 2 or more
                                // give onReports, and 0 gives onNoReport.
                                if (size > 0) {
                                    if (size == 1) {
                                        JSONObject report = array.getJSONObject(0);
                                        ReportListResEntity entity = JsonUtils.fromJson(new TypeToken<ReportListResEntity>() {}, report.toString());
                                        callback.onReport(entity);
                                    } else if (size > 1){
                                        List<ReportListResEntity> reports = JsonUtils.fromJson(new TypeToken<List<ReportListResEntity>>() {}, array.toString());
                                        callback.onReports(reports);
                                    }
                                } else {
                                    callback.onNoReport();
                                }
                            } else if (status == 1 || status == 2) {
                                callback.onNoReport();
                            } else {
                                callback.onError(result.getString("msg"));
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
    public void fetchRolePhone(RoleBriefInfo info, final PhoneReportCallback callback) {
        // A null info sends nothing and fires no callback.
        if (info != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("roleid", info.getRoleid());

            // This is the same role medical-info endpoint as HospitalApiImpl.fetchMedicalInfo, but
            // only the phone field of data is used.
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
                            // Reading msg throws when it is absent, which sends even a status-0
                            // reply to onError.
                            String msg = response.getString("msg");
                            if (status == 0) {
                                JSONObject data = response.getJSONObject("data");

                                // getLong throws when phone is missing or not numeric, which lands
                                // in onError instead of onPhone.
                                long phone = data.getLong("phone");
                                callback.onPhone(phone);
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
    public void sendVerifyCode(String phone, final PhoneReportCallback callback) {
        // Only null and empty values are rejected here; no phone format check is made, so an
        // ill-formed number is still sent.
        if (phone != null && !"".equals(phone)) {
            Map<String, Object> params = new HashMap<>();
            params.put("sendto", phone);
            params.put("action", "select");

            HttpUtils.post(ApiConfig.buildApiUrl("casapi/sendcode"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failures and failed replies for the code request both go to
                    // onCodeError, not to onError.
                    callback.onCodeError(ex.getMessage());
                    ex.printStackTrace();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    LogUtils.print("debug", "发送验证码返回结果--->" + response);
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            String msg = response.getString("msg");
                            // Status 0 gives no callback, so success shows only as the absence of
                            // onCodeError.
                            if (status != 0) {
                                callback.onCodeError(msg);
                            }
                        } catch (Exception e) {
                            callback.onCodeError(e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            }, null);
        } else {
            callback.onInvalidPhone("手机号不能为空");
        }
    }
}
