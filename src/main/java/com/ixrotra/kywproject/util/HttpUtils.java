/*
 * Four entry points pick the HTTP method and whether the body is multipart. They then share send,
 * which turns the parameter map into xUtils RequestParams and starts the request with the given
 * callback. The last Object argument of each entry point is not passed on.
 */
package com.ixrotra.kywproject.util;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * 网络请求工具类（基于 xUtils3）：结果按回调的类型解析，并在主线程回调
 */
public class HttpUtils {

    /**
     * 表单 POST
     */
    public static <T> void post(String url, Map<String, Object> params, Callback.CommonCallback<T> callback, Object unused) {
        send(HttpMethod.POST, url, params, false, callback);
    }

    /**
     * GET，参数放在查询串中
     */
    public static <T> void request(String url, Map<String, Object> params, Callback.CommonCallback<T> callback, Object unused) {
        send(HttpMethod.GET, url, params, false, callback);
    }

    /**
     * multipart POST
     */
    public static <T> void upload(String url, Map<String, Object> params, Callback.CommonCallback<T> callback, Object unused) {
        send(HttpMethod.POST, url, params, true, callback);
    }

    /**
     * multipart PUT
     */
    public static <T> void put(String url, Map<String, Object> params, Callback.CommonCallback<T> callback, Object unused) {
        send(HttpMethod.PUT, url, params, true, callback);
    }

    private static <T> void send(HttpMethod method, String url, Map<String, Object> params, boolean multipart, Callback.CommonCallback<T> callback) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                // 空值不发送
                if (value == null) {
                    continue;
                }
                // GET puts every value into the query string as text. Other methods send a File as
                // a file part and anything else as its String.valueOf text; for example, Integer 5
                // becomes "5".
                if (method == HttpMethod.GET) {
                    requestParams.addQueryStringParameter(entry.getKey(), String.valueOf(value));
                } else if (value instanceof File) {
                    requestParams.addBodyParameter(entry.getKey(), (File) value);
                } else {
                    requestParams.addBodyParameter(entry.getKey(), String.valueOf(value));
                }
            }
        }
        // This is set after the loop, so post always sends a form body and upload or put a
        // multipart one, whatever the values are.
        requestParams.setMultipart(multipart);
        x.http().request(method, requestParams, callback);
    }
}
