/*
 * Fetches type-ahead suggestions for a search keyword from the fuzzy disease query and returns
 * them as SearchPromptEntity objects. The reply envelope is read as in AboutDiseaseApi: status 0
 * sends the data array to onLoaded, and other statuses send msg to onFailure.
 */
package com.ixrotra.kywproject.cyclopedia;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.home.cyclopedia.SearchPromptEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPromptApi implements SearchPromptService {
    @Override
    public void searchPrompt(String keyword, final SearchPromptCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The keyword goes in the name field. This is the same request AboutDiseaseApi sends, and
        // the two classes differ only in the entity type the reply is mapped to.
        params.put("name", keyword);
        String url = ApiConfig.buildApiUrl("diseaseDBapi/fuzzyQueryDisease");
        HttpUtils.post(url, params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailure("暂无相关疾病");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // No callback runs for a null reply. A missing field yields onFailure with the
                // same fixed message used for network errors.
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONArray data = result.getJSONArray("data");
                            TypeToken<List<SearchPromptEntity>> type = new TypeToken<List<SearchPromptEntity>>() {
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
