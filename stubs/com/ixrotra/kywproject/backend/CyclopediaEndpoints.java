/* Stand-in for the app's backend server: the disease cyclopedia (common diseases, diseases by body part, search,
 * disease detail), lab projects and the reading of lab values against their reference ranges.
 * Seed data: cyclopedia.json beside this class (its "parts" are the body-part tree of the app's assets/partsjson.txt). */
package com.ixrotra.kywproject.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CyclopediaEndpoints {
    private static final String[] SECTIONS = {"diseaseProfile", "typicalSymptoms", "diseaseCauses", "prevention",
            "clinicalExamination", "discern", "treatment", "nursing", "dietConservancy", "complications"};

    private final Map<Integer, JsonObject> parts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> diseases = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> projects = new LinkedHashMap<>();

    public CyclopediaEndpoints(Backend backend) {
        JsonObject seed = Backend.seed("cyclopedia.json", JsonObject.class);
        for (JsonElement part : seed.getAsJsonArray("parts")) parts.put(part.getAsJsonObject().get("id").getAsInt(), part.getAsJsonObject());
        for (JsonElement disease : seed.getAsJsonArray("diseases")) diseases.put(disease.getAsJsonObject().get("id").getAsInt(), disease.getAsJsonObject());
        for (JsonElement project : seed.getAsJsonArray("projects")) projects.put(project.getAsJsonObject().get("id").getAsInt(), project.getAsJsonObject());
        backend.route("diseaseDBapi/getAllDiseaseCommon", this::commonDiseases);
        backend.route("diseaseDBapi/diseasesPage", this::diseasesOfPart);
        backend.route("diseaseDBapi/fuzzyQueryDisease", this::searchDiseases);
        backend.route("diseaseDBapi/getDisease", this::disease);
        backend.route("diseaseDBapi/getProjectById", this::project);
        backend.route("diseaseDBapi/reading", this::reading);
    }

    private Object commonDiseases(Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject disease : diseases.values()) {
            if (disease.get("common").getAsBoolean()) list.add(brief(disease));
        }
        return Backend.ok(list);
    }

    /** key = sub-part id; the 1-based page pageIndex of pageSize diseases linked to it (an empty page past the end). */
    private Object diseasesOfPart(Request request) {
        int partId = request.intParam("key", -1);
        JsonObject part = parts.get(partId);
        if (part == null) return Backend.fail(1, "部位不存在");
        int pageSize = Math.max(1, request.intParam("pageSize", 15));
        int pageIndex = Math.max(1, request.intParam("pageIndex", 1));
        List<JsonObject> linked = new ArrayList<>();
        for (JsonObject disease : diseases.values()) {
            for (JsonElement linkedPart : disease.getAsJsonArray("parts")) {
                if (linkedPart.getAsInt() == partId) linked.add(disease);
            }
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(linked.size(), pageIndex * pageSize); i++) {
            JsonObject disease = linked.get(i);
            Map<String, Object> item = brief(disease);
            item.put("diseaseCode", text(disease, "diseaseCode"));
            item.put("partId", partId);
            item.put("partName", text(part, "name"));
            item.put("partCode", text(part, "partCode"));
            item.put("partDiseaseId", partId * 1000 + disease.get("id").getAsInt());
            item.put("profiles", plain(text(disease, "diseaseProfile")));
            item.put("symptoms", plain(text(disease, "typicalSymptoms")));
            item.put("secondName", text(disease, "secondName"));
            page.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageIndex", pageIndex);
        data.put("pageSize", pageSize);
        data.put("total", linked.size());
        data.put("data", page);
        return Backend.ok(data);
    }

    /** Diseases whose name or other name contains name (ignoring case), those starting with it first. */
    private Object searchDiseases(Request request) {
        String name = request.param("name") == null ? "" : request.param("name").trim().toLowerCase();
        List<Map<String, Object>> starting = new ArrayList<>();
        List<Map<String, Object>> containing = new ArrayList<>();
        if (!name.isEmpty()) {
            for (JsonObject disease : diseases.values()) {
                String diseaseName = text(disease, "name").toLowerCase();
                if (!diseaseName.contains(name) && !text(disease, "secondName").toLowerCase().contains(name)) continue;
                Map<String, Object> item = brief(disease);
                item.put("profiles", plain(text(disease, "diseaseProfile")));
                (diseaseName.startsWith(name) ? starting : containing).add(item);
            }
        }
        starting.addAll(containing);
        return Backend.ok(starting);
    }

    private Object disease(Request request) {
        JsonObject disease = diseases.get(request.intParam("diseaseId", -1));
        if (disease == null) return Backend.fail(1, "疾病不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", disease.get("id").getAsInt());
        data.put("name", text(disease, "name"));
        data.put("diseaseCode", text(disease, "diseaseCode"));
        List<String> partNames = new ArrayList<>();
        for (JsonElement part : disease.getAsJsonArray("parts")) partNames.add(text(parts.get(part.getAsInt()), "name"));
        data.put("part", String.join("、", partNames));
        data.put("secondName", text(disease, "secondName"));
        data.put("symptoms", plain(text(disease, "typicalSymptoms")));
        for (String section : SECTIONS) data.put(section, text(disease, section));
        return Backend.ok(data);
    }

    private Object project(Request request) {
        JsonObject project = projects.get(request.intParam("projectId", -1));
        if (project == null) return Backend.fail(1, "项目不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", project.get("id").getAsInt());
        data.put("name", text(project, "name"));
        data.put("projectCode", text(project, "projectCode"));
        data.put("parts", "");
        data.put("combination", 0);
        data.put("unType", project.get("unType").getAsInt());
        data.put("unscramble", unscramble(project));
        for (String field : new String[]{"info", "dos", "notSuitable", "checkFunction", "expertReading"}) {
            data.put(field, text(project, field));
        }
        return Backend.ok(data);
    }

    /** The reading of a result: its reference ranges (or normal mark) and what a high, low or other result means. */
    private static String unscramble(JsonObject project) {
        StringBuilder html = new StringBuilder();
        if (project.has("ranges")) {
            html.append("<p>参考范围：");
            List<String> ranges = new ArrayList<>();
            for (JsonElement element : project.getAsJsonArray("ranges")) {
                JsonObject range = element.getAsJsonObject();
                String who = (range.has("sex") ? (range.get("sex").getAsInt() == 1 ? "男" : "女") : "")
                        + (range.has("ageMin") || range.has("ageMax") ? ageText(range) : "");
                ranges.add((who.isEmpty() ? "" : who + " ") + Backend.number(range.get("low").getAsDouble()) + "-"
                        + Backend.number(range.get("high").getAsDouble()) + " " + text(range, "unit"));
            }
            html.append(String.join("；", ranges)).append("</p>");
            html.append("<p>偏高：").append(text(project, "high")).append("</p>");
            html.append("<p>偏低：").append(text(project, "low")).append("</p>");
        } else {
            boolean positiveNormal = "+".equals(text(project, "normalNature"));
            html.append("<p>正常结果：").append(positiveNormal ? "阳性（+）" : "阴性（-）").append("</p>");
            html.append("<p>阳性（+）：").append(text(project, "positive")).append("</p>");
            html.append("<p>阴性（-）：").append(text(project, "negative")).append("</p>");
        }
        return html.toString();
    }

    private static String ageText(JsonObject range) {
        if (!range.has("ageMin")) return range.get("ageMax").getAsInt() + "岁及以下";
        if (!range.has("ageMax")) return range.get("ageMin").getAsInt() + "岁及以上";
        return range.get("ageMin").getAsInt() + "-" + range.get("ageMax").getAsInt() + "岁";
    }

    /**
     * jkgjJson = {name, age, sex (1 male, 0 female), jkgjResultPros: [{projectId, valueType, isSex, isAge, value, unit,
     * nature, ...}]}; answers the same object with isNormal (0 normal, 1 abnormal) set on each item: a value against
     * the project's reference range for its unit (and for the sex and age where the item is flagged so), a sign
     * against the project's normal mark.
     */
    private Object reading(Request request) {
        String json = request.param("jkgjJson");
        if (json == null || json.trim().isEmpty()) return Backend.fail(1, "缺少解读数据");
        JsonObject readingData;
        try {
            readingData = JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            return Backend.fail(1, "解读数据格式有误");
        }
        int age = readingData.has("age") ? readingData.get("age").getAsInt() : 0;
        int sex = readingData.has("sex") ? readingData.get("sex").getAsInt() : 0;
        JsonArray items = readingData.has("jkgjResultPros") && readingData.get("jkgjResultPros").isJsonArray()
                ? readingData.getAsJsonArray("jkgjResultPros") : new JsonArray();
        readingData.add("jkgjResultPros", items);
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject project = projects.get(item.has("projectId") ? item.get("projectId").getAsInt() : -1);
            if (project == null) return Backend.fail(1, "无法解读：未知项目 " + text(item, "projectName"));
            boolean numeric = project.has("ranges") && item.has("valueType") && item.get("valueType").getAsInt() == 1;
            boolean normal;
            if (numeric) {
                List<JsonObject> ranges = ranges(project, text(item, "unit"),
                        flag(item, "isSex") ? sex : -1, flag(item, "isAge") ? age : -1);
                if (ranges.isEmpty()) return Backend.fail(1, "无法解读" + text(item, "projectName") + "：单位 " + text(item, "unit") + " 无参考范围");
                double value = item.get("value").getAsDouble();
                normal = false;
                for (JsonObject range : ranges) {
                    if (value >= range.get("low").getAsDouble() && value <= range.get("high").getAsDouble()) normal = true;
                }
            } else {
                String normalNature = project.has("normalNature") ? text(project, "normalNature") : "-";
                normal = normalNature.equals(text(item, "nature").trim());
            }
            item.addProperty("isNormal", normal ? 0 : 1);
        }
        return Backend.ok(readingData);
    }

    /**
     * The project's ranges for this unit (ranges written in its one unit if the unit is written otherwise), for
     * this sex (-1: any) and age (-1: any).
     */
    private static List<JsonObject> ranges(JsonObject project, String unit, int sex, int age) {
        List<JsonObject> inUnit = new ArrayList<>();
        List<String> units = new ArrayList<>();
        for (JsonElement element : project.getAsJsonArray("ranges")) {
            JsonObject range = element.getAsJsonObject();
            if (!units.contains(unitKey(text(range, "unit")))) units.add(unitKey(text(range, "unit")));
            if (unitKey(text(range, "unit")).equals(unitKey(unit))) inUnit.add(range);
        }
        if (inUnit.isEmpty() && units.size() == 1) {
            for (JsonElement element : project.getAsJsonArray("ranges")) inUnit.add(element.getAsJsonObject());
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject range : inUnit) {
            if (sex > -1 && range.has("sex") && range.get("sex").getAsInt() != sex) continue;
            if (age > -1 && range.has("ageMin") && age < range.get("ageMin").getAsInt()) continue;
            if (age > -1 && range.has("ageMax") && age > range.get("ageMax").getAsInt()) continue;
            matching.add(range);
        }
        return matching;
    }

    /** A unit as compared: case, spaces and multiplication signs aside, "u"/"µ" for "μ". */
    private static String unitKey(String unit) {
        String key = unit.toLowerCase().replaceAll("[\\s×*]", "").replace('µ', 'μ');
        if (key.startsWith("x10")) key = key.substring(1);
        if (key.startsWith("umol") || key.startsWith("ug")) key = "μ" + key.substring(1);
        return key;
    }

    private static boolean flag(JsonObject item, String name) {
        return item.has(name) && item.get(name).getAsInt() == 1;
    }

    private static Map<String, Object> brief(JsonObject disease) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("diseaseId", disease.get("id").getAsInt());
        item.put("diseaseName", text(disease, "name"));
        return item;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", "").trim();
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
