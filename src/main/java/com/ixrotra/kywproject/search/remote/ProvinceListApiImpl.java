/*
 * Loads the top-level province list: sends a fixed request with type 1 to the caller's path and
 * maps the reply's data array to one of two entity lists chosen by the action type. Unlike the
 * city and hospital loaders it has no input guard, so each call posts a request. The reply must
 * carry status and msg, and only status 0 with a non-empty data array yields a list.
 */
package com.ixrotra.kywproject.search.remote;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.search.ProvinceByOutResEntity;
import com.ixrotra.kywproject.entity.search.ProvinceResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省列表
 */

public class ProvinceListApiImpl implements ProvinceListApi {

    /**
     * 获取省列表
     * @param actionType
     * @param path      接口路径
     * @param callback
     */
    @Override
    public void loadProvinces(final String actionType, String path, final ProvinceListCallback callback) {


        Map<String, Object> params = new HashMap<>();
        // type 1 is the only parameter; a province request carries no code, and the action type
        // affects only how the reply is parsed.
        params.put("type", 1);

        // ApiConfig.buildApiUrl turns the caller's path into the request URL; the same path serves
        // both action types.
        HttpUtils.post(ApiConfig.buildApiUrl(path),
                params,
                new EmptyCommonCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.print("debug", "省列表数据-->" + jsonObject);
                        if (jsonObject != null) {
                            try {
                                int status = jsonObject.getInt("status");
                                // msg is read before status is checked, so a reply without msg is
                                // reported through the catch even on status 0.
                                String msg = jsonObject.getString("msg");
                                // status 0 is success. Any other status passes the server's msg to
                                // onError.
                                if (status == 0) {
                                    //成功
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    // An empty array passes the server's msg to onError, which
                                    // ends the loading.
                                    if (data.length()>0){
                                        //省列表数据
                                        if ("report_s".equals(actionType)) {
                                            // data is turned back into text for JsonUtils, which
                                            // builds a ProvinceResEntity list from it by the
                                            // TypeToken.
                                            List<ProvinceResEntity> provinceResEntities = JsonUtils.fromJson(new TypeToken<List<ProvinceResEntity>>(){}, data.toString());
                                            callback.onProvinces(provinceResEntities);
                                        } else if ("out_s".equals(actionType)) {
                                            List<ProvinceByOutResEntity> provinceByOutResEntities = JsonUtils.fromJson(new TypeToken<List<ProvinceByOutResEntity>>(){}, data.toString());
                                            callback.onOutProvinces(provinceByOutResEntities);
                                        }
                                    } else {
                                        callback.onError(msg);
                                    }
                                } else {
                                    //失败
                                    callback.onError(msg);
                                }
                            } catch (Exception e) {
                                // org.json throws on a missing key, and the message goes to
                                // onError.
                                callback.onError(e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        // Transport failures pass on only the throwable's message, which may be
                        // null; isOnCallback is not used.
                        callback.onError(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                },
                null);
    }
}
