/*
 * Loads the detail entries of one record by id from one of two endpoints chosen by fromWhere, then
 * parses each endpoint's differently shaped reply into an OutDoorDetailResEntity list. On both
 * paths the entries arrive as a JSON string nested inside the reply, which JsonUtils parses a
 * second time. Each reply that reaches onSuccess first posts a changeStatus event on the default
 * EventBus. The callback then gets onDetails for a non-empty list, onEmpty for no entries, or
 * onError for a failed status or a parse error.
 */
package com.ixrotra.kywproject.search.remote.detail;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class OutDoorDetailApiImpl implements OutDoorDetailApi {

    /**
     * 获取　门诊详情
     *
     * @param id       每条门诊数据对应的id
     * @param callback
     */
    @Override
    public void loadOutDoorDetail(int id, final String fromWhere, final OutDoorDetailCallback callback) {
        // Ids of 0 and above are requested; a negative id sends nothing and calls no callback
        // method.
        if (id > -1) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            // An empty fromWhere selects hospital/getResultById and fromhome selects
            // project/getJson; the same fromWhere value later picks the matching parser.
            HttpUtils.post(TextUtils.isEmpty(fromWhere) ? ApiConfig.buildApiUrl("hospital/getResultById") : ("fromhome".equals(fromWhere) ? ApiConfig.buildApiUrl("project/getJson") : null),
                    params,
                    new EmptyCommonCallback<JSONObject>(){
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // The changeStatus event is posted before the null check and before
                            // parsing, so subscribers hear of every reply that reaches onSuccess,
                            // whatever its status.
                            EventBus.getDefault().post("changeStatus");
                            if (jsonObject != null) {
                                LogUtils.print("debug", "门诊查询详情数据--》" + jsonObject);
                                try {
                                    int status = jsonObject.getInt("status");
                                    // A non-zero status passes the server's msg to onError, as
                                    // the list loaders do.
                                    if (status == 0) {
                                        // This branch order mirrors the URL choice above: a
                                        // non-empty fromWhere parses the project/getJson reply,
                                        // and an empty one parses the hospital/getResultById
                                        // reply.
                                        if (!TextUtils.isEmpty(fromWhere)) {
                                            if ("fromhome".equals(fromWhere)) {
                                                // The fromhome reply has data as an object whose
                                                // resultjson field is a string holding a JSON array;
                                                // for example a resultjson of one-object array text
                                                // yields a one-entry list.
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                String resultjson = data.getString("resultjson");
                                                List<OutDoorDetailResEntity> outDoorDetailResEntities = JsonUtils.fromJson(new TypeToken<List<OutDoorDetailResEntity>>() {
                                                }, resultjson);
                                                // A null or empty parse result is reported as
                                                // onEmpty rather than as an error.
                                                if (outDoorDetailResEntities!=null && outDoorDetailResEntities.size()>0){
                                                    callback.onDetails(outDoorDetailResEntities);
                                                }else {
                                                    callback.onEmpty();
                                                }
                                            }
                                        } else {
                                            //成功
                                            JSONArray dataArr = jsonObject.getJSONArray("data");
                                            // The hospital/getResultById reply has data as an
                                            // array; only its first element is read, and that
                                            // element's result field is again a string holding the
                                            // entry list as JSON.
                                            if (dataArr!= null && dataArr.length()>0){
                                                JSONObject res = dataArr.getJSONObject(0);
                                                String result = res.getString("result");
                                                List<OutDoorDetailResEntity> outDoorDetailResEntities = JsonUtils.fromJson(new TypeToken<List<OutDoorDetailResEntity>>() {
                                                }, result);
                                                if (outDoorDetailResEntities!=null && outDoorDetailResEntities.size()>0){
                                                    callback.onDetails(outDoorDetailResEntities);
                                                }else {
                                                    callback.onEmpty();
                                                }
                                            }else {
                                                // An empty data array counts as no detail, not as an
                                                // error.
                                                callback.onEmpty();
                                            }

                                        }
                                    } else {
                                        // msg is read only on a failed status, so a success reply
                                        // without msg does not throw, while a failed reply without
                                        // msg lands in the catch.
                                        callback.onError(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    // A missing key or malformed nested JSON on either path is
                                    // reported through onError.
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            // Transport failures pass the throwable's message, which may be null,
                            // to onError and post no changeStatus event.
                            callback.onError(throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    },
                    null);
        }
    }
}
