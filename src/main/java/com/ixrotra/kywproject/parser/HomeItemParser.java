/*
 * Converts a JSON array of home-feed entries into a list of typed items. The class for each
 * element is chosen from its integer fields, and the element's JSON text is then deserialized
 * through JsonUtils. Report and project items are created collapsed by calling setExpend(false).
 */
package com.ixrotra.kywproject.parser;

import com.google.gson.reflect.TypeToken;
import com.ixrotra.kywproject.entity.home.BaseHomeItem;
import com.ixrotra.kywproject.entity.home.CommHomeItem;
import com.ixrotra.kywproject.entity.home.ReportHomeItem;
import com.ixrotra.kywproject.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeItemParser {

  public static List<BaseHomeItem> parseHomeItems(JSONArray response) throws JSONException {
    List<BaseHomeItem> result = new ArrayList<>();
    for (int i = 0; i < response.length(); i++) {
      JSONObject jsonObject = response.getJSONObject(i);
      // typepaper 1 is a report entry, 0 a plain or project entry depending on projectid
      int typePaper = jsonObject.getInt("typepaper");
      // Any typepaper other than 1 or 0 falls through both branches, so that element is left out
      // and the list can be shorter than the array.
      if (typePaper == 1) {
        ReportHomeItem reportItem = JsonUtils.fromJson(new TypeToken<ReportHomeItem>() {}, jsonObject.toString());
        reportItem.setExpend(false);
        result.add(reportItem);
      } else if (typePaper == 0) {
        // getInt throws JSONException when the key is missing or not numeric, and that exception
        // leaves the method.
        int projectid = jsonObject.getInt("projectid");
        if (projectid == 0) {
          result.add(JsonUtils.fromJson(new TypeToken<BaseHomeItem>() {}, jsonObject.toString()));
        } else {
          CommHomeItem commItem = JsonUtils.fromJson(new TypeToken<CommHomeItem>() {}, jsonObject.toString());
          commItem.setExpend(false);
          result.add(commItem);
        }
      }
    }
    return result;
  }

}
