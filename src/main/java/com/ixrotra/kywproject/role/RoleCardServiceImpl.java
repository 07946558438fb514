/*
 * Calls the role API endpoints to load, add and remove a role's medical card codes and to create
 * or update the role itself. A positive roleId sends card changes straight to the server.
 * Otherwise, adding and removing with action "add" only call the local callbacks, and saveRole
 * later sends the collected codes as one comma-joined string when it creates the role. Every reply
 * is read the same way: status 0 means success, anything else passes msg to onError, and a null
 * reply calls no callback.
 */
package com.ixrotra.kywproject.role;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;
import com.ixrotra.kywproject.util.ValidateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoleCardServiceImpl implements RoleCardService {
    /**
     * Deletes a card on the server when roleId is positive, otherwise reports a local removal, but
     * only when action is "add"; any other action with a roleId of zero or less calls no callback.
     */
    @Override
    public void removeMedical(int roleId, int cardId, int itemCount, int position, String action, RoleCardCallback callback) {
        if (roleId > 0) {
            // 普通删除
            Map<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("roleid", roleId);
            pairs.put("id", cardId);
            HttpUtils.request(ApiConfig.buildApiUrl("casuserroleapi/removeMedical"), pairs,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            callback.onError(ex.getMessage());
                            ex.printStackTrace();
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                try {
                                    int status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status == 0) {
                                        callback.onRemoved(itemCount, position);
                                    } else {
                                        callback.onError(msg);
                                    }
                                } catch (Exception e) {
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null);
        } else {
            if ("add".equals(action)) {
                callback.onRemovedLocally(itemCount, position);
            }
        }
    }

    /**
     * Fetches the role details and its card list in one reply: data is parsed as RoleCenterInfo
     * and its curm array as the card list. Nothing happens for a roleId of zero or less.
     */
    @Override
    public void loadMedical(int roleId, RoleCardCallback callback) {
        if (roleId > 0) {
            Map<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("roleid", roleId);
            HttpUtils.request(ApiConfig.buildApiUrl("casuserroleapi/getRoleMedicalInfo"),
                    pairs,
                    new EmptyCommonCallback<JSONObject>() {
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            callback.onError(ex.getMessage());
                            ex.printStackTrace();
                        }

                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                LogUtils.print("debug", "角色详细信息--->" + jsonObject);
                                try {
                                    int status = jsonObject.getInt("status");
                                    String msg = jsonObject.getString("msg");
                                    if (status == 0) {
                                        // 处理数据
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        // The whole data object, curm included, is handed to the
                                        // RoleCenterInfo parse; curm is then parsed again on its
                                        // own below.
                                        RoleCenterInfo roleCenterInfo = JsonUtils.fromJson(
                                                new TypeToken<RoleCenterInfo>() {
                                                },
                                                data.toString());
                                        // getJSONArray throws when curm is missing, which the
                                        // catch turns into onError, so a reply without curm never
                                        // reaches onMedicalLoaded.
                                        JSONArray curm = data.getJSONArray("curm");
                                        List<SocialCardEntity> list = JsonUtils.fromJson(
                                                new TypeToken<List<SocialCardEntity>>() {
                                                },
                                                curm.toString());
                                        callback.onMedicalLoaded(roleCenterInfo, list);
                                    } else {
                                        callback.onError(msg);
                                    }
                                } catch (JSONException e) {
                                    callback.onError(e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }
                    },
                    null);
        }
    }

    /**
     * Validates the code first: null or empty gives one onInvalid message, and a code failing
     * ValidateUtil.isLetterOrDigit gives another. A valid code is sent to the server when roleId
     * is positive, or reported through onAddedLocally when roleId is zero or less and action is
     * "add".
     */
    @Override
    public void addMedical(int roleId, String extra, String medicalCode, String action, RoleCardCallback callback) {
        if (medicalCode != null && !"".equals(medicalCode)) {
            if (ValidateUtil.isLetterOrDigit(medicalCode)) {
                if (roleId > 0) {
                    // 直接新增
                    Map<String, Object> pairs = new HashMap<String, Object>();
                    pairs.put("roleid", roleId);
                    pairs.put("medicalcode", medicalCode);
                    HttpUtils.request(ApiConfig.buildApiUrl("casuserroleapi/addMedical"), pairs,
                            new EmptyCommonCallback<JSONObject>() {
                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    callback.onError(ex.getMessage());
                                    ex.printStackTrace();
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    if (jsonObject != null) {
                                        LogUtils.print("debug", "添加卡号返回结果-->" + jsonObject);
                                        try {
                                            int status = jsonObject.getInt("status");
                                            String msg = jsonObject.getString("msg");
                                            if (status == 0) {
                                                JSONObject infoObj = jsonObject.getJSONObject("data");
                                                int newId = infoObj.getInt("id");
                                                // Passes the new card id from data.id, the code as
                                                // passed in and the code the server returned.
                                                callback.onAdded(newId, medicalCode, infoObj.getString("medicalcode"));
                                            } else {
                                                callback.onError(msg);
                                            }
                                        } catch (Exception e) {
                                            // Every Exception is caught, so a reply missing data
                                            // or id, or an exception from onAdded, ends in
                                            // onError.
                                            callback.onError(e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, null);
                } else {
                    if ("add".equals(action)) {
                        callback.onAddedLocally(medicalCode);
                    }
                }
            } else {
                callback.onInvalid("社保卡只能是数字或字母");
            }
        } else {
            callback.onInvalid("社保卡号不能为空");
        }
    }

    /**
     * Creates the role when roleId is zero or less and updates it otherwise, sending the avatar
     * bytes and profile fields through HttpUtils.upload rather than HttpUtils.request.
     */
    @Override
    public void saveRole(int roleId, List<SocialCardEntity> socialCardEntityList, SaveRoleInfoReqEntity saveRoleInfoReqEntity, final RoleCardCallback callback) {
        String urlPath = "";
        Map<String, Object> pairs = new HashMap<String, Object>();
        pairs.put("avatarByte", saveRoleInfoReqEntity.getUploadFile());
        // An update sends roleid and leaves out the card codes and userid; a create sends the card
        // codes, plus userid when MyApplication.currentUser is set.
        if (roleId > 0) {
            urlPath = ApiConfig.buildApiUrl("casuserroleapi/edit");
            pairs.put("roleid", roleId);
        } else {
            urlPath = ApiConfig.buildApiUrl("casuserroleapi/add");
            // 添加操作,分割数组形式的卡号为字符串
            StringBuilder stringBuilder = new StringBuilder();
            // Example: cards with codes A1 and B2 give "A1,B2"; a null or empty list sends an
            // empty string.
            if (socialCardEntityList != null && socialCardEntityList.size() > 0) {
                for (int index = 0; index < socialCardEntityList.size(); index++) {
                    if (index == socialCardEntityList.size() - 1) {
                        stringBuilder.append(socialCardEntityList.get(index)
                                                                 .getMedicalcode());
                    } else {
                        stringBuilder.append(socialCardEntityList.get(index)
                                                                 .getMedicalcode() + ",");
                    }
                }
            }
            pairs.put("medicalCode", stringBuilder.toString());
            // Without a current user the userid key is left out rather than sent empty.
            if (MyApplication.currentUser != null) {
                pairs.put("userid", MyApplication.currentUser.getUserid());
            }
        }
        pairs.put("nickname", saveRoleInfoReqEntity.getNickname());
        pairs.put("gender", saveRoleInfoReqEntity.getGender());
        // An empty or null birthday is sent as an explicit null under the birthday key.
        if (!TextUtils.isEmpty(saveRoleInfoReqEntity.getBirthday())) {
            pairs.put("birthday", saveRoleInfoReqEntity.getBirthday());
        } else {
            pairs.put("birthday", null);
        }
        // When the phone's text form is empty, 0 is sent in its place.
        if (String.valueOf(saveRoleInfoReqEntity.getPhone()) != null && !"".equals(String.valueOf(saveRoleInfoReqEntity.getPhone()))) {
            pairs.put("phone", saveRoleInfoReqEntity.getPhone());
        } else {
            pairs.put("phone", 0);
        }
        pairs.put("idcard", saveRoleInfoReqEntity.getIdcard());
        // Height, weight and waist are always sent as empty strings by this method.
        pairs.put("height", "");
        pairs.put("weight", "");
        pairs.put("waist", "");
        LogUtils.print("debug", "保存请求参数-->" + pairs);
        HttpUtils.upload(urlPath, pairs, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex.getMessage());
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    LogUtils.print("debug", "保存结果-->" + jsonObject);
                    try {
                        int status = jsonObject.getInt("status");
                        String msg = jsonObject.getString("msg");
                        // On success the reply's roleid, avatar and nickname are passed on, so a
                        // create hands back the id the server assigned.
                        if (status == 0) {
                            // 成功
                            JSONObject data = jsonObject.getJSONObject("data");
                            int newId = data.getInt("roleid");
                            String newAvatar = data.getString("avatar");
                            String newNick = data.getString("nickname");
                            callback.onSaved(newId, newAvatar, newNick);
                        } else {
                            // 失败
                            callback.onError(msg);
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught, so a reply without data, roleid, avatar or
                        // nickname ends in onError.
                        callback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
