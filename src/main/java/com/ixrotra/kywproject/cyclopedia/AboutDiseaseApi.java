/*
 * Looks up diseases whose names match the typed text by posting it to the fuzzy-query endpoint and
 * turning the reply into AboutDiseaseEntity objects. The reply is an envelope with status, msg and
 * a data array. Status 0 sends the parsed array to onLoaded, and any other status hands msg to
 * onFailure.
 */
package com.ixrotra.kywproject.cyclopedia;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.home.cyclopedia.AboutDiseaseEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutDiseaseApi implements AboutDiseaseService {
    @Override
    public void searchAboutDisease(String diseaseName, final AboutDiseaseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The server reads the search text from the name field. SearchPromptApi sends this same
        // request and maps the reply to a different entity type.
        params.put("name", diseaseName);
        String url = ApiConfig.buildApiUrl("diseaseDBapi/fuzzyQueryDisease");
        HttpUtils.post(url, params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("暂无相关疾病");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A null reply ends here with neither onLoaded nor onFailure being called. A
                // missing or mistyped status, msg or data field falls into the catch and yields
                // the fixed message used for network errors.
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONArray data = result.getJSONArray("data");
                            TypeToken<List<AboutDiseaseEntity>> type = new TypeToken<List<AboutDiseaseEntity>>() {
                            };
                            callback.onLoaded(JsonUtils.fromJson(type, data.toString()));
                        } else {
                            callback.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        callback.onFailure("暂无相关疾病");
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
