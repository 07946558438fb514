/*
 * Queries reports by account and password. It checks both fields locally, then posts them with the
 * current user's id and mctCode, and maps the reply onto AccountReportCallback by how many reports
 * came back.
 */
package com.ixrotra.kywproject.api.report;

import android.text.TextUtils;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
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

public class AccountReportApiImpl implements AccountReportApi {
    @Override
    public void queryAccountReport(int mctCode, String userName, String pwd, final AccountReportCallback callback) {
        // Both values are trimmed only for this check, so whitespace-only input counts as empty
        // while the untrimmed strings are sent; a null userName or pwd throws NullPointerException
        // here.
        if (!TextUtils.isEmpty(userName.trim()) && !TextUtils.isEmpty(pwd.trim())) {
            Map<String, Object> params = new HashMap<>();
            // MyApplication.currentUser must be set, because its id is read without a null check.
            params.put("userId", MyApplication.currentUser.getUserid());
            params.put("userName", userName);
            params.put("pwd", pwd);
            params.put("mctCode", mctCode);

            // 日志中不输出密码
            Map<String, Object> logParams = new HashMap<>(params);
            logParams.remove("pwd");
            LogUtils.print("debug", "帐号密码查报告请求参数-->" + logParams);

            HttpUtils.post(ApiConfig.buildApiUrl("agency/agencyReport"), params, new EmptyCommonCallback<JSONObject>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    callback.onError(ex.getMessage());
                    // The caller is told first, and then the base class handles the error as well.
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    LogUtils.print("debug", "帐号密码查报告返回结果-->" + response);
                    if (response != null) {
                        try {
                            int status = response.getInt("status");
                            if (status == 0) {
                                // The search event is posted as soon as status is 0, before the
                                // list is parsed.
                                EventBus.getDefault().post("search");
                                JSONArray array = response.getJSONArray("data");
                                // The array length picks the callback: 1 element gives onReport
                                // with that single entity, 3 give onReports with all three, and 0
                                // gives onNoReport.
                                int size = array.length();
                                if (size > 0) {
                                    if (size == 1) {
                                        JSONObject data = array.getJSONObject(0);
                                        ReportListResEntity entity = JsonUtils.fromJson(new TypeToken<ReportListResEntity>() {}, data.toString());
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
                                callback.onError(response.getString("msg"));
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
            }, null);
        } else {
            // When both fields are empty, only onAccountEmpty fires, because the account is
            // checked first.
            if (TextUtils.isEmpty(userName.trim())) {
                callback.onAccountEmpty("帐号不能为空");
            } else if (TextUtils.isEmpty(pwd.trim())) {
                callback.onPasswordEmpty("密码不能为空");
            }
        }
    }
}
