/*
 * Fetches a captcha image with its cookie, then queries agency reports with account, password and
 * captcha. loadCaptcha must run first, since queryAgencyReport expects the cookie it returned
 * together with the text read from the image. The query uses the same endpoint and status handling
 * as the account-and-password lookup and differs only in the combined code parameter.
 */
package com.ixrotra.kywproject.api.report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.search.ReportListResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AgencyCaptchaApiImpl implements AgencyCaptchaApi {

    @Override
    public void queryAgencyReport(int mctCode, String userName, String pwd, String captcha, String cookie, final ReportCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The user id is read from MyApplication.currentUser with no null check, so currentUser
        // must be set.
        params.put("userId", MyApplication.currentUser.getUserid());
        params.put("userName", userName);
        params.put("pwd", pwd);
        params.put("mctCode", mctCode);
        // The cookie and the captcha text are joined with a comma, e.g. cookie abc and captcha
        // 7k2x give abc,7k2x; a null cookie becomes the text null through string concatenation.
        params.put("code", cookie + "," + captcha);

        // 日志中不输出密码
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("pwd");
        LogUtils.print("meinian", "美年报告查询请求参数-->" + logParams);

        HttpUtils.post(ApiConfig.buildApiUrl("agency/agencyReport"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex.getMessage());
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        int status = response.getInt("status");
                        if (status == 0) {
                            EventBus.getDefault().post("search");
                            JSONArray array = response.getJSONArray("data");
                            int size = array.length();
                            // One element gives onReport, more than one gives onReports, and an
                            // empty array gives onNoReport.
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
    }

    @Override
    public void loadCaptcha(final CaptchaCallback callback) {
        // 获取验证码图片及其Cookie
        try {
            // The captcha address can be overridden with the kyw.captcha system property;
            // otherwise the built-in default is used.
            URL url = new URL(System.getProperty("kyw.captcha", "https://meinian.cn/createimage.aspx"));
            // The request runs synchronously on the calling thread and blocks it until the image
            // has been read.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Any non-200 reply is reported with a generic network-error message rather than the
            // status code.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                // BitmapFactory returns null for data it cannot decode, and that null is still
                // passed to onCaptchaLoaded.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Only one Set-Cookie value is read; if the server sends several,
                // HttpURLConnection returns the last one.
                String cookie = urlConnection.getHeaderField("Set-Cookie");
                LogUtils.print("meinian", "cookie-->" + cookie);
                callback.onCaptchaLoaded(bitmap, cookie);
            } else {
                callback.onCaptchaError("网络错误");
            }
        } catch (Exception e) {
            // Malformed URLs, I/O failures and other exceptions all reach onCaptchaError with the
            // exception message.
            callback.onCaptchaError(e.getMessage());
            e.printStackTrace();
        }
    }
}
