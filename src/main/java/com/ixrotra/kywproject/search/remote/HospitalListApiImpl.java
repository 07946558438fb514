/*
 * Builds a hospital-list request from a province and a city code, tells the callback which of two
 * result kinds to expect, posts the request and maps the JSON reply to entity lists. The action
 * type chooses the request keys, the value given to setLoadType and the entity type the data array
 * becomes. Status 0 with a non-empty data array yields a list; failed status, empty data, parse
 * errors and transport failures go to onError.
 */
package com.ixrotra.kywproject.search.remote;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.search.HospitalResEntity;
import com.ixrotra.kywproject.entity.search.OutSearchHospitalResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HospitalListApiImpl implements HospitalListApi {
    /**
     *
     * @param actionType 心管通和域外用药标识
     * @param provinceCode      省code
     * @param cityCode      市code
     * @param path          接口路径
     * @param callback
     */
    @Override
    public void loadHospitals(final String actionType, int provinceCode, int cityCode, String path, final HospitalListCallback callback) {
        // Either code being 0 or above is enough: cityCode -1 with provinceCode 5 still posts, and
        // -1 is sent as the city code.
        if (cityCode > -1 || provinceCode > -1) {
            Map<String, Object> params = new HashMap<>();
            // setLoadType is called here, before the request is posted, so the callback knows the
            // kind (1 for report_s, 2 for out_s) before any result arrives.
            if ("report_s".equals(actionType)) {
                //心贯通
                callback.setLoadType(1);
                // report_s sends only the city code, so the province code serves only the guard
                // above.
                params.put("cityCode", cityCode);
            } else if ("out_s".equals(actionType)) {
                //域外
                callback.setLoadType(2);
                // out_s sends both codes, under keys spelled Citycode and Procode.
                params.put("Citycode", cityCode);
                params.put("Procode", provinceCode);
            }
            // type 3 marks the hospital level, after the province (1) and city (2) loaders.
            params.put("type", 3);
            LogUtils.print("debug","医院列表数据请求参数-->"+params);
            HttpUtils.post(ApiConfig.buildApiUrl(path),
                    params,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LogUtils.print("debug", "医院列表数据-->" + jsonObject);
                            if (jsonObject != null) {
                                try {
                                    int status = jsonObject.getInt("status");
                                    // msg is read before status is checked, so a reply without msg
                                    // fails into the catch even when status is 0.
                                    String msg = jsonObject.getString("msg");
                                    if (status == 0) {
                                        //成功
                                        JSONArray data = jsonObject.getJSONArray("data");
                                        // An empty list on status 0 passes the server's msg to
                                        // onError, which ends the loading.
                                        if (data.length() > 0) {
                                            //有数据
                                            //医院列表数据
                                            if ("report_s".equals(actionType)) {
                                                // The JSONArray is turned back into text for
                                                // JsonUtils, which maps it by the TypeToken's list
                                                // type.
                                                List<HospitalResEntity> hospitalResEntities = JsonUtils.fromJson(new TypeToken<List<HospitalResEntity>>() {
                                                }, data.toString());
                                                callback.onHospitals(hospitalResEntities);
                                            } else if ("out_s".equals(actionType)) {
                                                // out_s data is mapped to OutSearchHospitalResEntity
                                                // and delivered only through onOutHospitals.
                                                List<OutSearchHospitalResEntity> outSearchHospitalResEntities = JsonUtils.fromJson(new TypeToken<List<OutSearchHospitalResEntity>>() {
                                                }, data.toString());
                                                callback.onOutHospitals(outSearchHospitalResEntities);
                                            }
                                        } else {
                                            callback.onError(msg);
                                        }
                                    } else {
                                        //失败
                                        callback.onError(msg);
                                    }
                                } catch (Exception e) {
                                    // Missing status, msg or data keys, and parse errors, arrive
                                    // here and are passed on to onError.
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            // Transport failures pass on only the throwable's message, which may
                            // be null; isOnCallback is not used.
                            callback.onError(throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    },
                    null);
        }
    }
}
