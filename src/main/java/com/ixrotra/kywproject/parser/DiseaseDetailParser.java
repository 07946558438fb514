/*
 * Turns a disease-detail JSON string into a map from fixed Chinese section labels to section text.
 * The string is deserialized through JsonUtils into a DiseaseDetailEntity. Each of ten getters is
 * then read, and its value is stored under its own label only when it has content, so sections
 * that are absent produce no key. The result is a HashMap, so a caller that iterates it gets no
 * guaranteed section order.
 */
package com.ixrotra.kywproject.parser;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.entity.home.cyclopedia.DiseaseDetailEntity;
import com.ixrotra.kywproject.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class DiseaseDetailParser {

  public static Map<String, String> toDiseaseMap(String jsonStr) {
    Map<String, String> result = new HashMap<>();
    // The anonymous TypeToken subclass carries the full target type to JsonUtils.fromJson.
    DiseaseDetailEntity entity = JsonUtils.fromJson(new TypeToken<DiseaseDetailEntity>() {}, jsonStr);
    String diseaseProfile = entity.getDiseaseProfile();
    // TextUtils.isEmpty is true for both null and "", so a field missing from the JSON and one
    // sent as an empty string are both skipped.
    if (!TextUtils.isEmpty(diseaseProfile)) {
      result.put("疾病简介", diseaseProfile);
    }
    String typicalSymptoms = entity.getTypicalSymptoms();
    if (!TextUtils.isEmpty(typicalSymptoms)) {
      result.put("典型症状", typicalSymptoms);
    }
    String diseaseCauses = entity.getDiseaseCauses();
    if (!TextUtils.isEmpty(diseaseCauses)) {
      result.put("发病原因", diseaseCauses);
    }
    String prevention = entity.getPrevention();
    if (!TextUtils.isEmpty(prevention)) {
      result.put("预防", prevention);
    }
    String clinicalExamination = entity.getClinicalExamination();
    if (!TextUtils.isEmpty(clinicalExamination)) {
      result.put("临床检查", clinicalExamination);
    }
    String discern = entity.getDiscern();
    if (!TextUtils.isEmpty(discern)) {
      result.put("鉴别", discern);
    }
    String treatment = entity.getTreatment();
    if (!TextUtils.isEmpty(treatment)) {
      result.put("治疗方法", treatment);
    }
    String nursing = entity.getNursing();
    if (!TextUtils.isEmpty(nursing)) {
      result.put("护理", nursing);
    }
    String dietConservancy = entity.getDietConservancy();
    if (!TextUtils.isEmpty(dietConservancy)) {
      result.put("饮食健康", dietConservancy);
    }
    String complications = entity.getComplications();
    if (!TextUtils.isEmpty(complications)) {
      result.put("并发症", complications);
    }

    return result;
  }

}
