/*
 * Validates a text entry and saves it to project/edit/data as valuestring, together with the
 * item's project id, data id and value type and the test time. The reply's status field decides
 * between onSaved and onError.
 */
package com.ixrotra.kywproject.home.edit;

import android.text.TextUtils;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainTextEditorImpl implements PlainTextEditor {
    @Override
    public void submitPlainText(int roleId,
                                CommHomeItem item,
                                String testTime,
                                String text,
                                PlainTextCallback callback) {
        // Empty or null text reports onIncomplete and sends nothing.
        if (TextUtils.isEmpty(text)) {
            callback.onIncomplete("请输入文字");
        } else {
            // With a roleId of zero or less, non-empty text is neither sent nor reported, so the
            // callback never fires.
            if (roleId > 0) {
                Map<String, Object> pairs = new HashMap<>();
                pairs.put("roleid", roleId);
                pairs.put("projectid", item.getProjectid());
                pairs.put("dataid", item.getDataid());
                pairs.put("testtime", testTime);
                pairs.put("valuetype", item.getValue_type());
                pairs.put("valuestring", text);
                pairs.put("f", "android");
                HttpUtils.request(ApiConfig.buildApiUrl("project/edit/data"),
                        pairs, new EmptyCommonCallback<JSONObject>() {
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                callback.onError(ex.getMessage());
                                ex.printStackTrace();
                            }

                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                // The reply is logged before the null check, so a null reply still
                                // shows in the log while calling no callback.
                                LogUtils.print("debug", "纯文本保存结果-->" + jsonObject);
                                if (jsonObject != null) {
                                    try {
                                        int status = jsonObject.getInt("status");
                                        // msg is read before status, so a reply without msg ends
                                        // in onError even when status is 0.
                                        String msg = jsonObject.getString("msg");
                                        if (status == 0) {
                                            callback.onSaved();
                                        } else {
                                            callback.onError(msg);
                                        }
                                    } catch (JSONException e) {
                                        callback.onError(e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, null);
            }
        }
    }
}
