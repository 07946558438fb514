/*
 * Turns a test-item detail JSON string into a map from fixed Chinese section labels to text. It
 * deserializes a ParserDetailEntity through JsonUtils, reads six getters, and adds each value
 * under its label only when it carries content. The map is a HashMap with no defined key order.
 */
package com.ixrotra.kywproject.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.entity.home.htool.ParserDetailEntity;
import com.ixrotra.kywproject.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ParserDetailParser {

  public static Map<String, String> toParserDetailMap(String jsonStr) {
    Map<String, String> result = new HashMap<>();
    ParserDetailEntity entity = JsonUtils.fromJson(new TypeToken<ParserDetailEntity>() {}, jsonStr);
    String unscramble = entity.getUnscramble();
    // Besides null and empty values, the literal text "null" is also rejected, so a field whose
    // value is that four-letter string is left out of the map.
    if (!TextUtils.isEmpty(unscramble) && !"null".equals(unscramble)) {
      result.put("指标结果", unscramble);
    }
    String info = entity.getInfo();
    if (!TextUtils.isEmpty(info) && !"null".equals(info)) {
      result.put("基本信息", info);
    }
    String dos = entity.getDos();
    if (!TextUtils.isEmpty(dos) && !"null".equals(dos)) {
      result.put("注意事项", dos);
    }
    String notSuitable = entity.getNotSuitable();
    if (!TextUtils.isEmpty(notSuitable) && !"null".equals(notSuitable)) {
      result.put("不适宜人群", notSuitable);
    }
    String checkFunction = entity.getCheckFunction();
    if (!TextUtils.isEmpty(checkFunction) && !"null".equals(checkFunction)) {
      result.put("检查作用", checkFunction);
    }
    String expertReading = entity.getExpertReading();
    if (!TextUtils.isEmpty(expertReading) && !"null".equals(expertReading)) {
      result.put("专家解读", expertReading);
    }
    return result;
  }

}
