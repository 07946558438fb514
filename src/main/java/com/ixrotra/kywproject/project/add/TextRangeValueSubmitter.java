/*
 * Posts one item's number and text as a single entry to project/add/data. The project and range
 * ids come from the first entry of MyApplication.initItems, and the unit and value type come from
 * the given item. Both inputs must be non-empty, or only a warning is shown. When the role id is
 * zero or less or initItems is null, nothing is sent and no callback fires. A reply with status 0
 * calls onSuccess, and any other status, a failed request or an unreadable reply goes to
 * showError.
 */
package com.ixrotra.kywproject.project.add;

import android.text.TextUtils;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a pair of inputs for one item: value is sent as valuefloat and content as valuestring.
 */
public class TextRangeValueSubmitter implements TextRangeSubmitter {
    /**
     * Kept between calls, so a valueTypeKey that matches neither known key sends the previous
     * call's type, or 0 the first time.
     */
    private int valueType;

    @Override
    public void submit(int roleId, BaseHomeItemEntity item, String valueTypeKey, String testTime, String value, String content, final Callback callback) {

        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(content)) {
            callback.showWarning("请保证数据输入完整");
            return;
        }
        if (roleId > 0 && MyApplication.initItems != null) {
            // get(0) needs initItems to hold at least one entry, and the project id here comes
            // from that entry, not from item.
            InitItemEntity initItemEntity = MyApplication.initItems.get(0);
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("roleid", roleId);
            parameters.put("projectid", initItemEntity.getProjectid());
            parameters.put("testtime", testTime);
            parameters.put("unit", item.getUnit1());
            parameters.put("f", "android");
            parameters.put("rangeid", initItemEntity.getRangeid());
            parameters.put("valuefloat", value);
            parameters.put("valuestring", content);
            if ("valuetype".equals(valueTypeKey)) {
                valueType = item.getValueType();
            }else if("value_type".equals(valueTypeKey)){
                valueType = item.getValue_type();
            }
            parameters.put("valuetype", valueType);
            LogUtils.print("debug", "文本+范围保存请求参数-->" + parameters);
            HttpUtils.post(ApiConfig.buildApiUrl("project/add/data"),
                    parameters,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            callback.showError(ex.getMessage());
                            ex.printStackTrace();
                        }
                        @Override
                        public void onSuccess(JSONObject result) {
                            LogUtils.print("debug", "添加项目结果-->" + result);
                            try {
                                // msg is read before status is tested, so a reply missing msg ends
                                // in showError even with status 0.
                                int status = result.getInt("status");
                                String msg = result.getString("msg");
                                if (status == 0){
                                    callback.onSuccess();
                                }else {
                                    callback.showError(msg);
                                }
                            } catch (JSONException jsonException) {
                                jsonException.printStackTrace();
                                callback.showError(jsonException.getMessage());
                            }

                        }
                    },
                    null);
        }
    }

}
