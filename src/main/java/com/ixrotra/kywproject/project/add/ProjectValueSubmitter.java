/*
 * Collects the text of each row in a layout, checks that none is empty, and posts it to
 * project/add/data with the item's project id, unit and value type. submit stores its arguments
 * and the derived strings in fields that saveValues then reads, so the two run in that order on
 * one instance. A reply with status 0 calls onSuccess, while another status, a failed request or
 * an unreadable reply calls showError. A role id of zero or less sends nothing and calls no
 * callback.
 */
package com.ixrotra.kywproject.project.add;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.add.BaseHomeItemEntity;
import com.ixrotra.kywproject.entity.home.add.InitItemEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectValueSubmitter implements ValueSubmitter {

    /**
     * Stored from submit's arguments on each call so that saveValues can use them, which means the
     * instance keeps the state of the last submission.
     */
    private List<InitItemEntity> items;
    private BaseHomeItemEntity item;

    private String valueTypeKey;
    private String testTime;

    private String value;

    /**
     * Comma-joined range ids and row texts, sent as rangeidArray and valueArray for type 6. For
     * example, items with range ids 11 and 12 and rows holding 5 and 7 give "11,12" and "5,7".
     */
    private String rangeIds;
    private String values;
    /**
     * Kept between calls. valueTypeKey picks which of the item's two type getters sets it, and any
     * other key leaves the previous call's type, or 0 on the first call, to be sent.
     */
    private int valueType;

    /**
     * Every child of rowLayout must contain R.id.et_single_line_item_value. With no children, nothing
     * is sent and no callback fires.
     */
    @Override
    public void submit(int roleId, List<InitItemEntity> items, BaseHomeItemEntity item, String valueTypeKey, String testTime, LinearLayout rowLayout, final Callback callback) {
        this.items = items;
        this.item = item;
        this.valueTypeKey = valueTypeKey;
        this.testTime = testTime;
        int childCount = rowLayout.getChildCount();
        // A single row sends just that value, or, for value type 6, one-entry arrays. The joined
        // arrays of two or more rows go with the first row's value, which types 1, 2 and 3 send.
        if (childCount == 1){
            value = ((EditText)rowLayout.getChildAt(0).findViewById(R.id.et_single_line_item_value)).getText().toString();
            // With one row the range id always comes from the first item, whatever the size of
            // items, so items must hold at least one entry.
            rangeIds = String.valueOf(items.get(0).getRangeid());
            values = value;
            if (TextUtils.isEmpty(value) ){
                callback.showWarning("请保证输入数据完整");
            }else {
                saveValues(roleId, callback);
            }
        }else if(childCount > 1){
            value = ((EditText)rowLayout.getChildAt(0).findViewById(R.id.et_single_line_item_value)).getText().toString();
            StringBuilder rangeIdBuilder = new StringBuilder();
            // Range ids come from items, not from the rows, so their count follows items.size()
            // and can differ from the number of values joined below. The last id gets no trailing
            // comma.
            for (int i = 0; i < items.size(); i++) {
                if (i == items.size() - 1){
                    rangeIdBuilder.append(items.get(i).getRangeid());
                }else {
                    rangeIdBuilder.append(items.get(i).getRangeid()+",");
                }
            }
            rangeIds = rangeIdBuilder.toString();
            StringBuilder valueBuilder = new StringBuilder();
            // Rows are checked in order, and the first empty one warns and returns, so no request
            // goes out unless every row has text. saveValues runs only at the last row, once
            // values is complete.
            for (int i = 0; i < childCount; i++) {
                EditText valueEdit = rowLayout.getChildAt(i).findViewById(R.id.et_single_line_item_value);
                if (TextUtils.isEmpty(valueEdit.getText().toString()) ){
                    callback.showWarning("请保证输入数据完整");
                    return;
                }
                if (i == childCount - 1){
                    valueBuilder.append(valueEdit.getText().toString());
                    values = valueBuilder.toString();
                    saveValues(roleId,callback);
                }else {
                    valueBuilder.append(valueEdit.getText().toString()+",");
                }
            }
        }
    }

    private void saveValues(int roleId, final Callback callback) {
        if (roleId > 0){
            Map<String,Object> parameters = new HashMap<>();
            parameters.put("roleid", roleId);
            parameters.put("projectid", item.getProjectid());
            parameters.put("testtime", testTime);
            parameters.put("unit", item.getUnit1());
            parameters.put("f", "android");
            if ("valuetype".equals(valueTypeKey)){
                valueType = item.getValueType();
            }else if ("value_type".equals(valueTypeKey)){
                valueType = item.getValue_type();
            }
            parameters.put("valuetype", valueType);
            LogUtils.print("degbug","value_type-----》"+valueType);
//          多行保存
            switch (valueType) {
                case 1:
                case 3: {
                    // 单行输入
                    parameters.put("rangeid",  items.get(0).getRangeid());
                    parameters.put("valuefloat",  value);
                    break;
                }
                case 6: {
                    //多行
                    parameters.put("rangeidArray", rangeIds);
                    parameters.put("valueArray", values);
                    break;
                }
                case 2: {
                    // 范围
                    parameters.put("rangeid",  items.get(0).getRangeid());
                    parameters.put("valuefloat",  value);
                    break;
                }
            }
            LogUtils.print("debug","多行保存请求参数--->"+parameters);
            HttpUtils.post(ApiConfig.buildApiUrl("project/add/data"),
                    parameters,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            callback.showError(throwable.getMessage());
                            throwable.printStackTrace();
                        }
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LogUtils.print("debug", "添加项目结果-->" + jsonObject);

                            try {
                                // msg is read before status is tested, so a reply without msg
                                // reports a JSONException message even when status is 0.
                                int status = jsonObject.getInt("status");
                                String msg = jsonObject.getString("msg");
                                if (status == 0){
                                    callback.onSuccess();
                                }else {
                                    callback.showError(msg);
                                }
                            } catch (JSONException jsonException) {
                                callback.showError(jsonException.getMessage());
                                jsonException.printStackTrace();
                            }

                        }
                    },
                    null);
        }
    }

}
