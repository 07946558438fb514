/*
 * Checks that both the text and the range value are filled in, then saves them to
 * project/edit/data as valuestring and valuefloat. The item's ids, value type and test time go
 * with them. The reply's status field picks onSaved or onError.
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

public class TextRangeEditorImpl implements TextRangeEditor {
    @Override
    public void submitTextRange(int roleId,
                                CommHomeItem item,
                                String testTime,
                                String text,
                                String range,
                                TextRangeCallback callback) {
        // When both are empty only the range message is given, because range is checked first;
        // each check returns, so exactly one onIncomplete fires.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(range)) {
            if (TextUtils.isEmpty(range)) {
                callback.onIncomplete("请输入值");
                return;
            }
            if (TextUtils.isEmpty(text)) {
                callback.onIncomplete("请输入文字");
                return;
            }
        } else {
            // A roleId of zero or less sends nothing and calls no callback, even with valid input.
            if (roleId > 0) {
                Map<String, Object> pairs = new HashMap<>();
                pairs.put("roleid", roleId);
                pairs.put("projectid", item.getProjectid());
                pairs.put("dataid", item.getDataid());
                pairs.put("testtime", testTime);
                pairs.put("valuetype", item.getValue_type());
                pairs.put("valuestring", text);
                // The range string is sent as given; nothing here checks that it is numeric.
                pairs.put("valuefloat", range);
                pairs.put("f", "android");
                LogUtils.print("debug", "文本加范围保存请求参数--->" + pairs);
                HttpUtils.request(ApiConfig.buildApiUrl("project/edit/data"), pairs, new EmptyCommonCallback<JSONObject>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        callback.onError(ex.getMessage());
                        ex.printStackTrace();
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        LogUtils.print("debug", "文本+范围保存结果-->" + jsonObject);
                        // A null reply is logged but calls no callback.
                        if (jsonObject != null) {
                            try {
                                int status = jsonObject.getInt("status");
                                // msg is read before status, so a reply lacking msg ends in
                                // onError even when status is 0.
                                String msg = jsonObject.getString("msg");
                                if (status == 0) {
                                    // 所有数据保存成功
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
