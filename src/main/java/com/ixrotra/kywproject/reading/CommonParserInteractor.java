/*
 * Turns the lab-test entries for one named test category into a request entity, serializes it to
 * JSON, sends it to the reading endpoint and hands the parsed reply to a ParserCallback. Each
 * category keeps six parallel arrays (IDs, age flags, sex flags, value types, abbreviations,
 * names), where position i describes the i-th test item. The caller's values and units lists must
 * follow that same order. analyze sends the blood, liver and kidney panels through
 * buildRequestJson, which attaches numbers with units. analyzeSimple sends the stool, urine and
 * hepatitis B panels through buildSimpleRequestJson, which sends text results only.
 */
package com.ixrotra.kywproject.reading;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.entity.home.htool.ParserReqEntity;
import com.ixrotra.kywproject.entity.home.htool.ParserResultEntity;
import com.ixrotra.kywproject.network.callback.EmptyCommonCallback;
import com.ixrotra.kywproject.util.HttpUtils;
import com.ixrotra.kywproject.util.JsonUtils;
import com.ixrotra.kywproject.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParserInteractor implements ParserInteractor {

    /**
     * 	 血常规：项目ID；是否年龄敏感；是否性别敏感；值类型 'WBC','RBC','PLT','PCT','LY'
     */
    private int[] bloodIds = {366, 483, 502, 1256, 319};
    private int[] bloodAgeFlags = {0, 0, 0, 0, 0};
    /**
     * A 1 here marks RBC and LY as sex-dependent; when LY is sent in percent,
     * buildResultProsWithUnits replaces its flag with 0.
     */
    private int[] bloodSexFlags = {0, 1, 0, 0, 1};
    private int[] bloodValueTypes = {1, 1, 1, 1, 1};
    private String[] bloodAbbrs = {"WBC", "RBC", "PLT", "PCT", "LY"};
    private String[] bloodNames = {"白细胞计数", "红细胞计数", "血小板计数", "血小板压积", "淋巴细胞计数"};
    /**
     * 	 尿常规：项目ID；是否年龄敏感；是否性别敏感；值类型 'BLD','LEU','GLU','BIL','PRO'
     */
    private int[] urineIds = {454, 362, 500, 530, 377};
    private int[] urineAgeFlags = {0, 0, 0, 0, 0};
    private int[] urineSexFlags = {0, 0, 0, 0, 0};
    private int[] urineValueTypes = {0, 0, 0, 0, 0};
    private String[] urineAbbrs = {"BLD", "LEU", "GLU", "BIL", "PRO"};
    private String[] urineNames = {"尿隐血", "尿中白细胞", "尿糖", "尿胆红素", "尿蛋白质"};
    /**
     * 	 粪常规：项目ID；是否年龄敏感；是否性别敏感；值类型
     */
    private int[] stoolIds = {281, 303, 414, 2439};
    private int[] stoolAgeFlags = {0, 0, 0, 0};
    private int[] stoolSexFlags = {0, 0, 0, 0};
    private int[] stoolValueTypes = {0, 0, 0, 0};
    /**
     * Three of the four stool items have no abbreviation and are sent with an empty string.
     */
    private String[] stoolAbbrs = {"", "", "OBT", ""};
    private String[] stoolNames = {"粪便白细胞", "粪便红细胞", "便隐血", "粪便胆红素"};
    /**
     * 	 肝功能：项目ID；是否年龄敏感；是否性别敏感；值类型
     * 	 'ALT/GPT','LDH','ALB','TBIL/STB'
     */
    private int[] liverIds = {348, 358, 259, 207};
    private int[] liverAgeFlags = {0, 0, 0, 0};
    private int[] liverSexFlags = {1, 0, 0, 0};
    private int[] liverValueTypes = {1, 1, 1, 1};
    private String[] liverAbbrs = {"ALT/GPT", "LDH", "ALB", "TBIL/STB"};
    private String[] liverNames = {"谷丙转氨酶", "乳酸脱氢酶", "白蛋白浓度", "总胆红素"};
    /**
     * 	 乙肝五项：项目ID；是否年龄敏感；是否性别敏感；值类型 'HBsAg','HBsAb','HBcAb','HBeAg','HBeAb'
     */
    private int[] hepatitisIds = {761, 274, 749, 837, 813};
    private int[] hepatitisAgeFlags = {0, 0, 0, 0, 0};
    private int[] hepatitisSexFlags = {0, 0, 0, 0, 0};
    private int[] hepatitisValueTypes = {0, 0, 0, 0, 0};
    private String[] hepatitisAbbrs = {"HBsAg", "HBsAb", "HBcAb", "HBeAg", "HBeAb"};
    private String[] hepatitisNames = {"乙肝表面抗原", "乙肝表面抗体", "乙肝核心抗体", "乙肝e抗原", "乙肝e抗体"};
    /**
     * 	 肾功能：项目ID；是否年龄敏感；是否性别敏感；值类型 'BUN','Cr','UA','PRO'
     */
    private int[] kidneyIds = {234, 360, 519, 377};
    private int[] kidneyAgeFlags = {1, 1, 0, 0};
    private int[] kidneySexFlags = {1, 1, 1, 0};
    /**
     * PRO is the last kidney item and has value type 0; buildResultProsWithUnits treats it as a
     * text option when the values outnumber the units.
     */
    private int[] kidneyValueTypes = {1, 1, 1, 0};
    private String[] kidneyAbbrs = {"BUN", "Cr", "UA", "PRO"};
    private String[] kidneyNames = {"尿素氮", "肌酐", "血尿酸", "尿蛋白"};

    /**
     * Age and sex go through Integer.parseInt, so both must be decimal integer strings, or a
     * NumberFormatException reaches the caller of analyze. A category other than the three handled
     * panels leaves the result list null.
     */
    private String buildRequestJson(String category, String age, String sex, List<String> values, List<String> units) {
        ParserReqEntity req = new ParserReqEntity();
        req.setAge(Integer.parseInt(age));
        req.setSex(Integer.parseInt(sex));
        req.setName(category);
        List<ParserResultEntity> results = null;
        if ("血常规".equals(category)) {
            results = buildResultProsWithUnits(bloodAbbrs, bloodNames, bloodIds, bloodAgeFlags,
                    bloodSexFlags, bloodValueTypes, values, units);
        } else if ("肝功能".equals(category)) {
            results = buildResultProsWithUnits(liverAbbrs, liverNames, liverIds, liverAgeFlags,
                    liverSexFlags, liverValueTypes, values, units);
        } else if ("肾功能".equals(category)) {
            results = buildResultProsWithUnits(kidneyAbbrs, kidneyNames, kidneyIds, kidneyAgeFlags,
                    kidneySexFlags, kidneyValueTypes, values, units);
        }
        req.setJkgjResultPros(results);
        return JsonUtils.toJson(req);
    }

    /**
     * Age and sex are fixed at 0 because every age and sex flag in these three panels is 0. An
     * unhandled category leaves the result list null, as in buildRequestJson.
     */
    private String buildSimpleRequestJson(String category, List<String> values) {
        ParserReqEntity req = new ParserReqEntity();
        req.setAge(0);
        req.setSex(0);
        req.setName(category);
        List<ParserResultEntity> results = null;
        if ("粪常规".equals(category)) {
            results = buildResultPros(stoolAbbrs, stoolNames, stoolIds, stoolAgeFlags,
                    stoolSexFlags, stoolValueTypes, values);
        } else if ("尿常规".equals(category)) {
            results = buildResultPros(urineAbbrs, urineNames, urineIds, urineAgeFlags,
                    urineSexFlags, urineValueTypes, values);
        } else if ("乙肝五项".equals(category)) {
            results = buildResultPros(hepatitisAbbrs, hepatitisNames, hepatitisIds, hepatitisAgeFlags,
                    hepatitisSexFlags, hepatitisValueTypes, values);
        }
        req.setJkgjResultPros(results);
        return JsonUtils.toJson(req);
    }


    /**
     * Walks values by index so that item i always takes row i of the arrays, so values must not be
     * longer than the arrays. Empty entries are skipped without shifting the others: urine values
     * ["", "+", ""] give one item with ID 362 and nature "+". Every item carries its text in
     * nature, with value 0.0 and an empty unit.
     */
    private List<ParserResultEntity> buildResultPros(String[] abbrs, String[] names, int[] ids, int[] ageFlags,
                                                     int[] sexFlags, int[] valueTypes, List<String> values) {
        List<ParserResultEntity> result = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            String value = values.get(i);
            if (!TextUtils.isEmpty(value)) {
                ParserResultEntity item = new ParserResultEntity();
                item.setProjectId(ids[i]);
                item.setIsAge(ageFlags[i]);
                item.setIsSex(sexFlags[i]);
                item.setValueType(valueTypes[i]);
                item.setProjectName(names[i]);
                item.setAbbreviation(abbrs[i]);
                item.setValue(0.0);
                item.setUnit("");
                item.setNature(values.get(i));
                result.add(item);
            }
        }
        return result;
    }

    private List<ParserResultEntity> buildResultProsWithUnits(String[] abbrs, String[] names, int[] ids, int[] ageFlags,
                                                              int[] sexFlags, int[] valueTypes, List<String> values, List<String> units) {
        List<ParserResultEntity> result = new ArrayList<>();
        // When the final value is a selected option rather than a number, it goes into nature with
        // value 0.0. The earlier values are parsed as doubles and paired with the unit at the same
        // index.
        if (values.size() > units.size()) {
            //最后一项为选项值,单位为空值
            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                // Both empty strings and the literal text "null" count as not entered. A skipped
                // entry leaves its index unused, so later items stay aligned with their arrays.
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    ParserResultEntity item = new ParserResultEntity();
                    if (i == values.size() - 1) {
                        item.setUnit("");
                        item.setNature(values.get(i));
                        item.setValue(0.0);
                    } else {
                        item.setUnit(units.get(i));
                        item.setNature("");
                        // Double.parseDouble throws NumberFormatException on non-numeric text, and
                        // neither this method nor analyze catches it.
                        item.setValue(Double.parseDouble(values.get(i)));
                    }
                    // A lymphocyte count in "%" is sent as a different project, with ID 1433 and
                    // sex flag 0 instead of 319 and 1. For example, blood values
                    // ["6.1","4.8","210","0.22","32"] with a last unit of "%" give a fifth item
                    // with ID 1433; any other unit keeps ID 319.
                    if ("淋巴细胞计数".equals(names[i]) && "%".equals(units.get(i))) {
                        item.setProjectId(1433);
                        item.setIsSex(0);
                    } else {
                        item.setProjectId(ids[i]);
                        item.setIsSex(sexFlags[i]);
                    }
                    item.setIsAge(ageFlags[i]);
                    item.setValueType(valueTypes[i]);
                    item.setProjectName(names[i]);
                    item.setAbbreviation(abbrs[i]);
                    result.add(item);
                }
            }
        } else {
            // When there are at least as many units as values, every entered value is numeric and
            // takes the unit at its own index.
            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i);
                if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                    ParserResultEntity item = new ParserResultEntity();
                    LogUtils.print("CommonParserInteractorImpl", "淋巴细胞计数单位->" + units.get(i));
                    if ("淋巴细胞计数".equals(names[i]) && "%".equals(units.get(i))) {
                        item.setProjectId(1433);
                        item.setIsSex(0);
                    } else {
                        item.setProjectId(ids[i]);
                        item.setIsSex(sexFlags[i]);
                    }
                    item.setIsAge(ageFlags[i]);
                    item.setValueType(valueTypes[i]);
                    item.setProjectName(names[i]);
                    item.setAbbreviation(abbrs[i]);
                    item.setValue(Double.parseDouble(values.get(i)));
                    item.setUnit(units.get(i));
                    item.setNature("");
                    result.add(item);
                }
            }
        }
        LogUtils.print("CommonParserInteractorImpl", "血常规请求参数-->" + result.toString());
        return result;
    }

    /**
     * The request JSON is built before any network call, so parse errors are thrown synchronously
     * here. The JSON string travels as the single parameter jkgjJson.
     */
    @Override
    public void analyze(String category, String age, String sex, List<String> values,
                        List<String> units, final ParserCallback callback) {
        Map<String, Object> params = new HashMap<>();
        String jkgjJson = buildRequestJson(category, age, sex, values, units);
        LogUtils.print("debug", "解读请求参数-->" + jkgjJson);
        params.put("jkgjJson", jkgjJson);
        HttpUtils.request(ApiConfig.buildApiUrl("diseaseDBapi/reading"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed("解读出错");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "解读返回结果-->" + result);
                // A null reply triggers no callback at all, so the caller receives neither
                // onParsed nor onFailed.
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        // msg is read before status is checked, so a reply without msg takes the
                        // JSONException path and ends in onFailed even when status is 0.
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONObject data = result.getJSONObject("data");
                            // The data object is deserialized into the same ParserReqEntity type
                            // that was used for the request.
                            ParserReqEntity entity = JsonUtils.fromJson(
                                    new TypeToken<ParserReqEntity>() {
                                    }, data.toString());
                            callback.onParsed(entity);
                        } else {
                            callback.onFailed(msg);
                        }
                    } catch (JSONException e) {
                        callback.onFailed("解读出错");
                        e.printStackTrace();
                    }

                }
            }
        }, null);
    }

    /**
     * Follows the same flow as analyze but with the simple request body; its reply handling is
     * identical.
     */
    @Override
    public void analyzeSimple(String category, List<String> values, final ParserCallback callback) {
        Map<String, Object> params = new HashMap<>();
        String jkgjJson = buildSimpleRequestJson(category, values);
        LogUtils.print("debug", "解读请求参数-->" + jkgjJson);
        params.put("jkgjJson", jkgjJson);
        HttpUtils.request(ApiConfig.buildApiUrl("diseaseDBapi/reading"), params, new EmptyCommonCallback<JSONObject>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed("解读出错");
                ex.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject result) {
                LogUtils.print("debug", "解读返回结果-->" + result);
                if (result != null) {
                    try {
                        int status = result.getInt("status");
                        String msg = result.getString("msg");
                        if (status == 0) {
                            JSONObject data = result.getJSONObject("data");
                            ParserReqEntity entity = JsonUtils.fromJson(
                                    new TypeToken<ParserReqEntity>() {
                                    }, data.toString());
                            callback.onParsed(entity);
                        } else {
                            callback.onFailed(msg);
                        }
                    } catch (JSONException e) {
                        callback.onFailed("解读出错");
                        e.printStackTrace();
                    }

                }
            }
        }, null);
    }
}
