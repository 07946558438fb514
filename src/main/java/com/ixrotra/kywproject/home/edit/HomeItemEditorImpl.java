/*
 * Loads an item's entries by data id and saves the values typed into row views, choosing request
 * keys by the item's value type. submitItem validates the rows and stores either the single value
 * or the comma-joined id, range id and value strings in instance fields. It then calls saveItem,
 * which reads those fields to build the request. Replies report through the caller's callback, and
 * a null reply body reports nothing.
 */
package com.ixrotra.kywproject.home.edit;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.proedit.SingleOrMultiEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are read only while saveItem builds its request, which happens synchronously inside
 * submitItem, so their values matter only for the duration of one submit call.
 */
public class HomeItemEditorImpl implements HomeItemEditor {
    /**
     * First row's text for value types other than 6; sent as valuefloat for types 1, 2 and 3.
     */
    private String value;
    /**
     * Comma-joined ids of every list entry in list order, used by type 6 only.
     */
    private String idArray;
    /**
     * Comma-joined range ids, one per list entry, in the same order as idArray.
     */
    private String rangeIdArray;
    /**
     * Comma-joined texts of every row view, set only once no row is empty.
     */
    private String valueArray;

    /**
     * Asks the edit endpoint for the item's entries and hands the parsed list to onLoaded; a
     * status other than 0, or a missing or malformed field, reports onLoadFailed instead.
     */
    @Override
    public void fetchItems(int dataId, LoadCallback callback) {
        Map<String, Object> pairs = new HashMap<>();
        pairs.put("dataid", dataId);
        pairs.put("f", "android");
        LogUtils.print("debug", "编辑请求参数--->" + pairs);
        HttpUtils.request(ApiConfig.buildApiUrl("project/data/edit"), pairs, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onLoadFailed(ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    LogUtils.print("debug", "单行或多行获取数据结果-->" + jsonObject);
                    try {
                        int status = jsonObject.getInt("status");
                        // msg is read before status is checked, so a reply without msg fails
                        // through the catch even when status is 0.
                        String msg = jsonObject.getString("msg");
                        if (status == 0) {
                            // 处理数据
                            JSONArray data = jsonObject.getJSONArray("data");
                            // An empty data array calls neither callback.
                            if (data != null && data.length() > 0) {
                                List<SingleOrMultiEntity> list = JsonUtils.fromJson(
                                        new TypeToken<List<SingleOrMultiEntity>>() {
                                        },
                                        data.toString());
                                callback.onLoaded(list);
                            }
                        } else {
                            callback.onLoadFailed(msg);
                        }
                    } catch (Exception e) {
                        // Every Exception is caught here, including one thrown by the caller's own
                        // onLoaded, which then also gets onLoadFailed.
                        callback.onLoadFailed(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void submitItem(int roleId,
                           CommHomeItem item,
                           String testTime,
                           LinearLayout llSingleLineItemHolder,
                           List<SingleOrMultiEntity> list,
                           EditorCallback callback) {
        // The value type picks the path, as saveItem reads it: type 6 goes through the list path
        // with however many rows it has, and the other types send the first row's value through
        // the single-value path. Zero rows sends nothing and calls no callback.
        int count = llSingleLineItemHolder.getChildCount();
        // Only the first row is read on this path, even when the holder has more rows.
        if (count > 0 && item.getValue_type() != 6) {
            EditText valueEdit = llSingleLineItemHolder.getChildAt(0)
                                                       .findViewById(R.id.et_single_line_item_value);
            // Kept in the field rather than passed on, because saveItem reads value from there.
            value = valueEdit.getText()
                            .toString();
            if (TextUtils.isEmpty(value)) {
                // 简单输入框集合
                callback.onIncomplete("请保证输入数据完整");
            } else {
                saveItem(roleId, item, testTime, list, callback);
            }
        } else if (count > 0) {
            // 多行集合
            StringBuilder idBuilder = new StringBuilder();
            // Example: entries with ids 4 and 7 give "4,7"; the last entry gets no trailing comma,
            // and an empty list gives an empty string.
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    idBuilder.append(list.get(i)
                                         .getId());
                } else {
                    idBuilder.append(list.get(i)
                                         .getId() + ",");
                }
            }
            idArray = idBuilder.toString();
            StringBuilder rangeidBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    rangeidBuilder.append(
                            list.get(i)
                                .getRangeid());
                } else {
                    rangeidBuilder.append(list.get(i)
                                              .getRangeid() + ",");
                }
            }
            rangeIdArray = rangeidBuilder.toString();
            StringBuilder valueBuilder = new StringBuilder();
            // Values follow the row views while ids and range ids follow list, so they line up by
            // position only when both have the same length and order.
            for (int i = 0; i < count; i++) {
                EditText valueEdit = llSingleLineItemHolder.getChildAt(i)
                                                           .findViewById(R.id.et_single_line_item_value);
                // The first empty row ends the method with onIncomplete, so later rows are not
                // checked and no request is sent.
                if (TextUtils.isEmpty(valueEdit.getText()
                                              .toString())) {
                    callback.onIncomplete("请保证输入数据完整");
                    return;
                } else {
                    // saveItem runs once, after the last row passes; for example rows "3.5" and
                    // "6" leave valueArray as "3.5,6".
                    if (i == count - 1) {
                        valueBuilder.append(valueEdit.getText()
                                                    .toString());
                        valueArray = valueBuilder.toString();
                        saveItem(roleId, item, testTime, list, callback);
                    } else {
                        valueBuilder.append(valueEdit.getText()
                                                    .toString() + ",");
                    }
                }
            }
        }
    }

    /**
     * Adds the keys shared by every value type, then the value keys for the item's type, and posts
     * to project/edit/data. A roleId of zero or less sends nothing and calls no callback.
     */
    private void saveItem(int roleId, CommHomeItem item, String testTime, List<SingleOrMultiEntity> list, EditorCallback callback) {
        if (roleId > 0) {
            Map<String, Object> pairs = new HashMap<>();
            pairs.put("roleid", roleId);
            pairs.put("projectid", item.getProjectid());
            pairs.put("dataid", item.getDataid());
            pairs.put("testtime", testTime);
            pairs.put("valuetype", item.getValue_type());
            pairs.put("f", "android");
            // Value types outside 1, 2, 3 and 6 send only the shared keys, with no value.
            switch (item.getValue_type()) {
                case 1:
                case 3:
                    pairs.put("valuefloat", value);
                    break;
                // Type 2 takes the range id from the first list entry, so list must hold at least
                // one entry here.
                case 2:
                    // 带范围的文本输入框
                    pairs.put("rangeid", list.get(0)
                                             .getRangeid());
                    pairs.put("valuefloat", value);
                    break;
                case 6:
                    // 单行输入文本框或者多行输入文本框
                    pairs.put("idArray", idArray);
                    pairs.put("rangeidArray", rangeIdArray);
                    pairs.put("valueArray", valueArray);
                    break;
                default:
                    break;
            }
            LogUtils.print("debug", "输入框保存请求参数-->" + pairs);
            HttpUtils.request(ApiConfig.buildApiUrl("project/edit/data"),
                    pairs, new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            callback.onError(ex.getMessage());
                            ex.printStackTrace();
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            LogUtils.print("debug", "输入框保存结果-->" + jsonObject);
                            if (jsonObject != null) {
                                try {
                                    int status = jsonObject.getInt("status");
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
