/*
 * Supplies the data for browsing diseases by body part: a two-level part tree read from a bundled
 * asset file, the list of common diseases, and paged disease lists for one part. The asset text is
 * parsed on the main thread into top-level BodyPartsData items, each holding the entries that name
 * it as parent. The two network calls post to the disease endpoints and unwrap the same
 * status/msg/data envelope. All three flows report to different methods of one BodyPartsCallback,
 * so a single receiver handles them.
 */
package com.ixrotra.kywproject.cyclopedia;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsData;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsDiseaseEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.BodyPartsEntity;
import com.ixrotra.kywproject.entity.home.cyclopedia.CommonDiseaseEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BodyPartsApi implements BodyPartsService {

    /**
     * Icons for body parts, picked by each entry's position in the asset's data array, so the
     * order of this array is tied to the entry order of the file.
     */
    Integer[] iconResIds = new Integer[]{
            R.mipmap.icon_cyclopedia_header,
            R.mipmap.icon_cyclopedia_neck,
            R.mipmap.icon_cyclopedia_chest,
            R.mipmap.icon_cyclopedia_belly,
            R.mipmap.icon_cyclopedia_waist,
            R.mipmap.icon_cyclopedia_haunch,
            R.mipmap.icon_cyclopedia_upper_limb,
            R.mipmap.icon_cyclopedia_lower_limb,
            R.mipmap.icon_cyclopedia_bone,
            R.mipmap.icon_cyclopedia_penis,
            R.mipmap.icon_cyclopedia_female_genital,
            R.mipmap.icon_cyclopedia_pelvic_cavity,
            R.mipmap.icon_cyclopedia_whole_body,
            R.mipmap.icon_cyclopedia_perineum,
            R.mipmap.icon_cyclopedia_psychology,
            R.mipmap.icon_cyclopedia_other
    };
    /**
     * Name of the file under assets. Its JSON must hold a data array of part entries for the parse
     * below to succeed.
     */
    final private static String BODY_PARTS_FILE_PATH = "partsjson.txt";

    @Override
    public void loadBodyParts(Context context, final BodyPartsCallback callback) {
        String result = null;
        //打开assets
        AssetManager am = context.getAssets();
        //获取partsjson.txt的输入流
        try {
            // The asset is read on the caller's thread. The parsing is posted to the main thread
            // below.
            InputStream is = am.open(BODY_PARTS_FILE_PATH);
            //获取文件的字节数
            int length = is.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, so the asset must be stored in that encoding for the
            // part names to come out right.
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();

        }
        // If the read threw, this is null and building the JSONObject below fails inside the
        // catch-all.
        final String finalResult = result;
        // Parsing and onBodyPartsLoaded run on the main thread after the caller returns, so the
        // receiver may touch its views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Top-level parts in file order. This list, and not the flat entry list, is what
                // onBodyPartsLoaded receives.
                List<BodyPartsData> parentsItems = new ArrayList<>();
                final JSONObject json;
                try {
                    json = new JSONObject(finalResult);

                    JSONArray partsArray = json.getJSONArray("data");
                    TypeToken<List<BodyPartsEntity>> type = new TypeToken<List<BodyPartsEntity>>() {
                    };
                    List<BodyPartsEntity> bodyPartsEntities = JsonUtils.fromJson(type, partsArray.toString());
                    for (int i = 0; i < bodyPartsEntities.size(); i++) {
                        BodyPartsEntity bodyPartsEntity = bodyPartsEntities.get(i);
                        // An entry with a null or empty parent code is a top-level part. All other
                        // entries can only appear as children in the pass below.
                        if (TextUtils.isEmpty(bodyPartsEntity.getParentPartCode())) {
                            parentsItems.add(new BodyPartsData(bodyPartsEntity.getId(), bodyPartsEntity.getPartCode(), bodyPartsEntity.getName(), bodyPartsEntity.getParentPartCode(), iconResIds[i]));
                        }
                    }
                    // Second pass: for each top-level part, scan every entry and collect those
                    // whose parent code equals its part code. Example: entries 01 (no parent),
                    // 0101 (parent 01) and 02 (no parent) give part 01 with child 0101, and part
                    // 02 with an empty child list. Only one level is nested, and an entry whose
                    // parent code matches no top-level part appears nowhere.
                    for (int i = 0; i < parentsItems.size(); i++) {
                        BodyPartsData bodyPartsData = parentsItems.get(i);
                        List<BodyPartsEntity> childItems = new ArrayList<>();
                        for (int j = 0; j < bodyPartsEntities.size(); j++) {
                            if (bodyPartsData.getPartCode().equals(bodyPartsEntities.get(j).getParentPartCode())) {
                                childItems.add(bodyPartsEntities.get(j));
                            }
                        }
                        // Each top-level part gets a fresh list here, which is empty when no entry
                        // names it as parent.
                        bodyPartsData.setSecondParts(childItems);
                    }
                    callback.onBodyPartsLoaded(parentsItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadCommonDiseases(final BodyPartsCallback callback) {
        String url = ApiConfig.buildApiUrl("diseaseDBapi/getAllDiseaseCommon");
        // The request carries no parameters, so unlike searchDiseases there is no paging here.
        HttpUtils.post(url, null, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Common-disease errors go to onCommonDiseasesFailure rather than onFailure, which
                // keeps them apart from search errors in a receiver that handles both.
                callback.onCommonDiseasesFailure("获取常见疾病出错");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A null reply produces no callback, and a missing field ends in
                // onCommonDiseasesFailure with the fixed message.
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONArray data = result.getJSONArray("data");
                            TypeToken<List<CommonDiseaseEntity>> type = new TypeToken<List<CommonDiseaseEntity>>() {
                            };
                            callback.onCommonDiseasesLoaded(JsonUtils.fromJson(type, data.toString()));
                        } else {
                            callback.onCommonDiseasesFailure(msg);
                        }
                    } catch (JSONException e) {
                        callback.onCommonDiseasesFailure("获取常见疾病出错");
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void searchDiseases(String partId, int pageSize, int pageIndex, final BodyPartsCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // The part id is sent under the key field. pageSize and pageIndex are passed through
        // unchanged.
        params.put("key", partId);
        params.put("pageSize", pageSize);
        params.put("pageIndex", pageIndex);
        String url = ApiConfig.buildApiUrl("diseaseDBapi/diseasesPage");
        HttpUtils.post(url, params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                callback.onFailure("查询出错");
            }

            @Override
            public void onSuccess(JSONObject result) {
                // The whole reply is written to the debug log before it is checked.
                LogUtils.print("debug","部位下疾病返回数据-->"+result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            // Here data is a page object that wraps an inner data array, unlike
                            // the flat array returned to the other calls. Only that inner array
                            // becomes the entity list.
                            JSONObject page = result.getJSONObject("data");
                            JSONArray data = page.getJSONArray("data");
                            TypeToken<List<BodyPartsDiseaseEntity>> type = new TypeToken<List<BodyPartsDiseaseEntity>>() {
                            };
                            List<BodyPartsDiseaseEntity> diseases = JsonUtils.fromJson(type, data.toString());
                            // An empty page is reported through onFailure with a no-more-data
                            // message, which is how a paging caller learns it has passed the last
                            // page. A non-empty page goes to onSearchLoaded.
                            if(diseases.size()>0) {
                                callback.onSearchLoaded(diseases);
                            }else {
                                callback.onFailure("暂无更多数据");
                            }

                        } else {
                            callback.onFailure(msg);
                        }

                    } catch (JSONException e) {
                        // A missing or mistyped field in the envelope or page lands here. A null
                        // reply, checked above, gets no callback at all.
                        callback.onFailure("查询出错");
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
}
