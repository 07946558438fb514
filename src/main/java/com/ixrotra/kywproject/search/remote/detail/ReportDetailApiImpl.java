/*
 * Fetches one report by its string id from agency/getJsonById and splits it into a summary object
 * and a list of detail entries. The reply's data.resultjson is a string holding a JSON object,
 * which is parsed again. Its phySummary object and reportDeptInfos array are then mapped by
 * JsonUtils and handed to the callback in one onReportDetail call. A failed status or a missing
 * key ends at onError with a message.
 */
package com.ixrotra.kywproject.search.remote.detail;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.search.detail.ReportDetailInfo;
import com.ixrotra.kywproject.entity.search.detail.ReportSummary;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailApiImpl implements ReportDetailApi {
    /**
     * 获取　报告详情
     *
     * @param id       报告对应的id
     * @param callback
     */
    @Override
    public void loadReportDetail(String id, final ReportDetailCallback callback) {
        // TextUtils.isEmpty treats both null and the empty string as empty; then no request is
        // sent and no callback method is called.
        if (!TextUtils.isEmpty(id)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            // This line logs through android.util.Log directly, while the reply below is logged
            // through LogUtils.
            Log.d("debug","报告详情请求参数-->"+id);
            HttpUtils.post(ApiConfig.buildApiUrl("agency/getJsonById"),
                    params,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            LogUtils.print("debug","报告详情-->"+json);
                            if (json!=null){
                                try {
                                    int status = json.getInt("status");
                                    // msg is read before status is checked, so a reply without msg
                                    // throws JSONException and reaches onError even on status 0.
                                    String msg = json.getString("msg");
                                    if (status==0){
                                        JSONObject data = json.getJSONObject("data");
                                        String  resultjson = data.getString("resultjson");
                                        // resultjson is JSON encoded as text, so it needs this
                                        // second parse; a reportDeptInfos of [] is not treated as
                                        // an error, and onReportDetail is still called with
                                        // whatever JsonUtils returns for it.
                                        JSONObject result = new JSONObject(resultjson);
                                        // Each part is turned back into text and mapped through
                                        // its own TypeToken, giving a single ReportSummary and a
                                        // ReportDetailInfo list.
                                        ReportSummary reportSummary = JsonUtils.fromJson(new TypeToken<ReportSummary>(){}, result.getJSONObject("phySummary").toString());
                                        List<ReportDetailInfo> reportDetailInfos = JsonUtils.fromJson(new TypeToken<List<ReportDetailInfo>>(){}, result.getJSONArray("reportDeptInfos").toString());
                                        callback.onReportDetail(reportSummary,reportDetailInfos);
                                    }else {
                                        callback.onError(msg);
                                    }
                                } catch (JSONException e) {
                                    // Only JSONException is caught here. Other exceptions from
                                    // JsonUtils or the callback do not reach onError.
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            // Transport failures pass the throwable's message, which may be null,
                            // to onError; isOnCallback is not used.
                            callback.onError(throwable.getMessage());
                            throwable.printStackTrace();
                        }
                    },
                    null);
        }
    }
}
