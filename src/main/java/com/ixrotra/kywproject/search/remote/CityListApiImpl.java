/*
 * Posts a city-list request for one province and maps the JSON reply to entity lists for the
 * callback. The action type decides the key under which the province code is sent, and also the
 * entity type and callback method the data array goes to. The reply must carry status, msg and
 * data. Status 0 with a non-empty array yields a list, while failed status, empty data, parse
 * errors and transport failures end at onError with a message.
 */
package com.ixrotra.kywproject.search.remote;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.search.CityByOutResEntity;
import com.ixrotra.kywproject.entity.search.CityResEntity;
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
 * 城市列表
 */

public class CityListApiImpl implements CityListApi {
    /**
     * 获取城市列表
     *
     * @param actionType  心贯通和域外标识
     * @param provinceCode 省对应的code
     * @param path         接口路径
     * @param callback
     */
    @Override
    public void loadCities(final String actionType, int provinceCode, final String path, final CityListCallback callback) {
        // A negative province code sends no request and calls no callback method; 0 and above are
        // sent.
        if (provinceCode > -1) {
            Map<String, Object> params = new HashMap<>();
            // type 2 marks the city level; the province loader sends 1 and the hospital loader 3.
            params.put("type", 2);
            // The two action types send the province code under keys that differ only in
            // capitalisation, proCode and Procode; for any other action type only type is sent.
            if ("report_s".equals(actionType)) {
                //心贯通
                params.put("proCode", provinceCode);
            } else if ("out_s".equals(actionType)) {
                //域外
                params.put("Procode", provinceCode);
            }
            // ApiConfig.buildApiUrl turns the caller's path into the request URL, and the reply is
            // handled in the EmptyCommonCallback below.
            HttpUtils.post(ApiConfig.buildApiUrl(path),
                    params,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LogUtils.print("debug", "市列表数据-->" + jsonObject);
                            if (jsonObject != null) {
                                try {
                                    // getInt and getString throw JSONException on a missing key,
                                    // and the catch below passes that on to onError.
                                    int status = jsonObject.getInt("status");
                                    // msg is read before status is checked, so a reply lacking msg
                                    // goes to onError through the catch even when status is 0.
                                    String msg = jsonObject.getString("msg");
                                    if (status == 0) {
                                        //成功
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        // An empty data array on status 0 passes the server's msg
                                        // to onError, which ends the loading.
                                        if (data.length() > 0) {
                                            //有数据
                                            //市列表数据
                                            if ("report_s".equals(actionType)) {
                                                // The data array is turned back into text so
                                                // JsonUtils can map it by the TypeToken's list type;
                                                // for example a data array of two objects becomes a
                                                // two-element CityResEntity list.
                                                List<CityResEntity> cityResEntities = JsonUtils.fromJson(new TypeToken<List<CityResEntity>>() {
                                                }, data.toString());
                                                callback.onCities(cityResEntities);
                                            } else if ("out_s".equals(actionType)) {
                                                // out_s replies map to CityByOutResEntity and go to
                                                // onOutCities, so each action type reaches only one
                                                // of the two list methods.
                                                List<CityByOutResEntity> cityByOutResEntities = JsonUtils.fromJson(new TypeToken<List<CityByOutResEntity>>() {
                                                }, data.toString());
                                                callback.onOutCities(cityByOutResEntities);
                                            }
                                        } else {
                                            callback.onError(msg);
                                        }
                                    } else {
                                        //失败
                                        callback.onError(msg);
                                    }
                                } catch (Exception e) {
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            // Transport failures land here; isOnCallback is not used, and only the
                            // throwable's message, which may be null, is passed on.
                            callback.onError(throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    },
                    null);
        }
    }
}
