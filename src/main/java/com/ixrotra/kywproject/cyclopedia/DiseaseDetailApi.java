/*
 * Fetches one disease's encyclopedia detail by id and hands it to the caller as a map of strings.
 * The status in the reply decides the path. Status 0 passes the data text through
 * DiseaseDetailParser.toDiseaseMap to onDetailLoaded, and any other status passes msg to
 * onFailure.
 */
package com.ixrotra.kywproject.cyclopedia;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.parser.DiseaseDetailParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病微百科详情Api
 */
public class DiseaseDetailApi implements DiseaseDetailService {

    @Override
    public void getDiseaseDetail(int diseaseId, final DiseaseDetailCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("diseaseId", diseaseId);
        // The id, and below it the full reply, are written to the debug log on every call.
        LogUtils.print("debug","疾病详情请求参数-->"+diseaseId);
        String url = ApiConfig.buildApiUrl("diseaseDBapi/getDisease");
        HttpUtils.post(url, params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("获取失败...");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                    LogUtils.print("debug","疾病详情-->"+result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            // getString returns data as text even when it is a JSON object, and
                            // the parser builds the map from that text.
                            String data = result.getString("data");
                            callback.onDetailLoaded(DiseaseDetailParser.toDiseaseMap(data));
                        } else {
                            callback.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        // A missing or mistyped status, msg or data field ends here with the
                        // generic message. A null reply gets no callback at all.
                        callback.onFailure("获取失败...");
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
