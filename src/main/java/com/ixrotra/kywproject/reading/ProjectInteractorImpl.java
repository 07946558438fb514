/*
 * Requests the detail of one test project from the getProjectById endpoint and reports it through
 * ProjectDetailCallback. A reply counts as a success only with status 0. Its data object then
 * supplies the integer unType and is passed as a JSON string to
 * ParserDetailParser.toParserDetailMap to build the detail map.
 */
package com.ixrotra.kywproject.reading;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.parser.ParserDetailParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInteractorImpl implements ProjectInteractor {
    /**
     * A non-zero status forwards the server's msg to onError, while a transport error or a missing
     * field gives a fixed error text. A null reply gives no callback.
     */
    @Override

    public void getProjectDetail(int id, final ProjectDetailCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("projectId", id);
        HttpUtils.request(ApiConfig.buildApiUrl("diseaseDBapi/getProjectById"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("获取详情出错");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "获取到解读详情数据-->" + result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONObject data = result.getJSONObject("data");
                            // unType must be present in data as an integer; otherwise the
                            // JSONException path reports an error instead of loading the detail.
                            int unType = data.getInt("unType");
                            callback.onDetailLoaded(unType, ParserDetailParser.toParserDetailMap(data.toString()));
                        } else {
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        callback.onError("获取详情出错");
                        e.printStackTrace();
                    }

                }
            }
        }, null);
    }
}
