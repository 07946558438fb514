/* Stand-in for the app's backend server: provinces, cities, checkup agencies and hospitals, checkup reports found
 * by phone + SMS code, by account or by account + captcha, report detail, outpatient results, and the captcha image.
 * A found report goes on the home timeline of the searching user's role that it belongs to (same phone or id card).
 * Seed data: reports.json beside this class. */
package com.ixrotra.kywproject.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public final class ReportEndpoints {
    static final String CAPTCHA_PATH = "agency/captcha";
    private static final String CAPTCHA_COOKIE = "KYWCAPTCHA";
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Backend backend;
    private final JsonObject seed;
    private final Map<Integer, JsonObject> agencies = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> hospitals = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> provinces = new LinkedHashMap<>();
    private final Map<String, JsonObject> people = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> checkups = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> outpatients = new LinkedHashMap<>();
    private final Map<Integer, String> logos = new ConcurrentHashMap<>();
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ReportEndpoints(Backend backend) {
        this.backend = backend;
        System.setProperty("java.awt.headless", "true");
        seed = Backend.seed("reports.json", JsonObject.class);
        index("provinces", "code", provinces);
        index("cities", "code", cities);
        index("agencies", "brandId", agencies);
        index("hospitals", "hospitalCode", hospitals);
        index("checkups", "id", checkups);
        index("outpatients", "id", outpatients);
        for (JsonElement person : seed.getAsJsonArray("people")) {
            people.put(person.getAsJsonObject().get("idCard").getAsString().toUpperCase(), person.getAsJsonObject());
        }
        Accounts lock = backend.accounts;
        backend.route("agency/newGetAgency", lock.locked(this::agencies));
        backend.route("hospital/getHospital", lock.locked(this::hospitals));
        backend.route("agency/getNewJson", lock.locked(this::reportsByPhone));
        backend.route("agency/agencyReport", lock.locked(this::reportsByAccount));
        backend.route("agency/getJsonById", lock.locked(this::reportDetail));
        backend.route("hospital/getHospitalResult", lock.locked(this::outpatientResults));
        backend.route("hospital/getResultById", lock.locked(this::outpatientResult));
        backend.route("project/getJson", lock.locked(this::outpatientResultFromHome));
        backend.route(CAPTCHA_PATH, lock.locked(this::captcha));
    }

    private void index(String list, String key, Map<Integer, JsonObject> into) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            into.put(element.getAsJsonObject().get(key).getAsInt(), element.getAsJsonObject());
        }
    }

    /** Text of the captcha last issued under this cookie ("NAME=value; Path=/", "NAME=value" or the bare value). */
    public String captchaText(String cookie) {
        return cookie == null ? null : captchas.get(cookieValue(cookie));
    }

    // ---- provinces, cities, agencies, hospitals

    private Object agencies(Request request) {
        int type = request.intParam("type", 0);
        if (type == 1) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject province : provinces.values()) {
                if (hasPlaces(agencies.values(), province.get("code").getAsInt(), -1)) {
                    list.add(pairOf("parentCode", province.get("code").getAsInt(), "parentName", text(province, "name")));
                }
            }
            return listOrFail(list, "暂无体检机构");
        }
        if (type == 2) {
            int provinceCode = request.intParam("proCode", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject city : cities.values()) {
                if (city.get("province").getAsInt() == provinceCode && hasPlaces(agencies.values(), -1, city.get("code").getAsInt())) {
                    list.add(pairOf("cityCode", city.get("code").getAsInt(), "cityName", text(city, "name")));
                }
            }
            return listOrFail(list, "该省暂无体检机构");
        }
        if (type == 3) {
            int cityCode = request.intParam("cityCode", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject agency : agencies.values()) {
                if (agency.get("city").getAsInt() != cityCode) continue;
                int brandId = agency.get("brandId").getAsInt();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("brandId", brandId);
                item.put("brandName", text(agency, "brandName"));
                item.put("name", text(agency, "name"));
                item.put("agencyImg", logo(brandId, text(agency, "color")));
                item.put("agencyLv", text(agency, "agencyLv"));
                item.put("agencyType", text(agency, "agencyType"));
                item.put("cityName", text(cities.get(cityCode), "name"));
                item.put("queryStatus", agency.get("queryStatus").getAsInt());
                item.put("validateStatus", agency.get("validateStatus").getAsInt());
                list.add(item);
            }
            return listOrFail(list, "该市暂无体检机构");
        }
        return Backend.fail(1, "type 参数有误");
    }

    private Object hospitals(Request request) {
        int type = request.intParam("type", 0);
        if (type == 1) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject province : provinces.values()) {
                if (hasPlaces(hospitals.values(), province.get("code").getAsInt(), -1)) {
                    list.add(pairOf("procode", province.get("code").getAsInt(), "province", text(province, "name")));
                }
            }
            return listOrFail(list, "暂无医院");
        }
        if (type == 2) {
            int provinceCode = request.intParam("Procode", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject city : cities.values()) {
                if (city.get("province").getAsInt() == provinceCode && hasPlaces(hospitals.values(), -1, city.get("code").getAsInt())) {
                    list.add(pairOf("cityCode", city.get("code").getAsInt(), "city", text(city, "name")));
                }
            }
            return listOrFail(list, "该省暂无医院");
        }
        if (type == 3) {
            int cityCode = request.intParam("Citycode", -1);
            int provinceCode = request.intParam("Procode", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject hospital : hospitals.values()) {
                JsonObject city = cities.get(hospital.get("city").getAsInt());
                if (city.get("code").getAsInt() != cityCode) continue;
                if (provinceCode > -1 && city.get("province").getAsInt() != provinceCode) continue;
                int code = hospital.get("hospitalCode").getAsInt();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("hospital", text(hospital, "hospital"));
                item.put("hospitalCode", code);
                item.put("hospitalImage", logo(code, text(hospital, "color")));
                item.put("hospitalLv", text(hospital, "hospitalLv"));
                item.put("hospitalType", text(hospital, "hospitalType"));
                item.put("city", text(city, "name"));
                list.add(item);
            }
            return listOrFail(list, "该市暂无医院");
        }
        return Backend.fail(1, "type 参数有误");
    }

    /** Whether any agency or hospital lies in the province (provinceCode > -1) or in the city (cityCode > -1). */
    private boolean hasPlaces(Iterable<JsonObject> places, int provinceCode, int cityCode) {
        for (JsonObject place : places) {
            JsonObject city = cities.get(place.get("city").getAsInt());
            if (cityCode > -1 ? city.get("code").getAsInt() == cityCode : city.get("province").getAsInt() == provinceCode) {
                return true;
            }
        }
        return false;
    }

    // ---- checkup reports

    private Object reportsByPhone(Request request) {
        JsonObject agency = agencies.get(request.intParam("mctCode", -1));
        if (agency == null) return Backend.fail(2, "体检机构不存在");
        if (agency.get("queryStatus").getAsInt() != 0) return Backend.fail(2, "该机构不支持手机号查询");
        String phone = request.param("phone");
        String name = request.param("name") == null ? "" : request.param("name").trim();
        String code = request.param("code");
        if (phone == null || phone.isEmpty()) return Backend.fail(1, "手机号不能为空");
        if (code == null || code.isEmpty()) return Backend.fail(1, "验证码不能为空");
        if (!backend.accounts.checkCode(phone, "select", code.trim())) return Backend.fail(1, "验证码错误");
        Set<String> owners = new HashSet<>();
        for (JsonObject person : people.values()) {
            if (phone.equals(text(person, "phone")) && name.equals(text(person, "name"))) {
                owners.add(text(person, "idCard").toUpperCase());
            }
        }
        return Backend.ok(reportList(agency, owners, request.intParam("userid", -1)));
    }

    private Object reportsByAccount(Request request) {
        JsonObject agency = agencies.get(request.intParam("mctCode", -1));
        if (agency == null) return Backend.fail(2, "体检机构不存在");
        if (agency.get("queryStatus").getAsInt() != 1) return Backend.fail(2, "该机构不支持帐号查询");
        String code = request.param("code");
        if (agency.has("captcha") && agency.get("captcha").getAsBoolean()) {
            int comma = code == null ? -1 : code.lastIndexOf(',');
            if (comma < 0) return Backend.fail(1, "验证码不能为空");
            String issued = captchas.remove(cookieValue(code.substring(0, comma)));
            if (issued == null || !issued.equalsIgnoreCase(code.substring(comma + 1).trim())) return Backend.fail(1, "验证码错误");
        }
        String userName = request.param("userName");
        String password = request.param("pwd");
        JsonObject account = null;
        if (agency.has("accounts")) {
            for (JsonElement element : agency.getAsJsonArray("accounts")) {
                JsonObject candidate = element.getAsJsonObject();
                if (text(candidate, "userName").equals(userName) && text(candidate, "pwd").equals(password)) account = candidate;
            }
        }
        if (account == null) return Backend.fail(1, "帐号或密码错误");
        Set<String> owners = Collections.singleton(text(account, "idCard").toUpperCase());
        return Backend.ok(reportList(agency, owners, request.intParam("userId", -1)));
    }

    /** The reports of the agency whose owner is one of owners (id cards), newest first; each goes on the timeline of userid's role for its owner. */
    private List<Map<String, Object>> reportList(JsonObject agency, Set<String> owners, int userid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject report : checkups.values()) {
            if (report.get("agency").getAsInt() == agency.get("brandId").getAsInt() && owners.contains(text(report, "idCard").toUpperCase())) {
                found.add(report);
            }
        }
        found.sort(Comparator.comparingLong(this::millis).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject report : found) {
            toTimeline(userid, report, "体检报告", text(report, "title"), summarize(report));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", report.get("id").getAsInt());
            item.put("title", text(report, "title"));
            item.put("atime", millis(report));
            item.put("status", report.get("status").getAsInt());
            list.add(item);
        }
        return list;
    }

    private Object reportDetail(Request request) {
        JsonObject report = checkups.get(request.intParam("id", -1));
        if (report == null) return Backend.fail(1, "报告不存在");
        report.addProperty("status", 0);
        JsonObject owner = people.get(text(report, "idCard").toUpperCase());
        boolean male = owner.get("sex").getAsInt() == 1;
        Map<String, List<Map<String, Object>>> departments = new LinkedHashMap<>();
        Map<String, List<String>> findings = new LinkedHashMap<>();
        JsonObject results = report.getAsJsonObject("results");
        for (JsonElement element : seed.getAsJsonArray("tariffs")) {
            JsonObject tariff = element.getAsJsonObject();
            if (!results.has(text(tariff, "key"))) continue;
            String result = results.get(text(tariff, "key")).getAsString();
            String department = text(tariff, "dept");
            String prompt = prompt(tariff, result, male);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("projectId", tariff.has("projectId") ? tariff.get("projectId").getAsInt() : 0);
            row.put("tariffName", text(tariff, "name"));
            row.put("chkResult", result);
            row.put("unit", text(tariff, "unit"));
            row.put("mLowerLimit", limit(tariff, "m", 0));
            row.put("mUpperLimit", limit(tariff, "m", 1));
            row.put("wLowerLimit", limit(tariff, "w", 0));
            row.put("wUpperLimit", limit(tariff, "w", 1));
            row.put("chkRtPrompt", prompt);
            row.put("chkDoctor", text(report, "fcDoctor"));
            row.put("groupId", department);
            row.put("pinyin", "");
            row.put("sex", "");
            row.put("tariffId", text(tariff, "key"));
            departments.computeIfAbsent(department, key -> new ArrayList<>()).add(row);
            List<String> departmentFindings = findings.computeIfAbsent(department, key -> new ArrayList<>());
            if (!prompt.isEmpty()) departmentFindings.add(finding(tariff, result, prompt));
        }
        List<Map<String, Object>> reportDeptInfos = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> department : departments.entrySet()) {
            List<String> departmentFindings = findings.get(department.getKey());
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("deptName", department.getKey());
            info.put("groupSummary", departmentFindings.isEmpty() ? "未见明显异常" : String.join("；", departmentFindings));
            info.put("tariffResults", department.getValue());
            reportDeptInfos.add(info);
        }
        Map<String, Object> phySummary = new LinkedHashMap<>();
        phySummary.put("fcDoctor", text(report, "fcDoctor"));
        phySummary.put("generalAdvice", text(report, "generalAdvice"));
        phySummary.put("regId", text(report, "regId"));
        phySummary.put("summarize", summarize(report));
        Map<String, Object> resultJson = new LinkedHashMap<>();
        resultJson.put("phySummary", phySummary);
        resultJson.put("reportDeptInfos", reportDeptInfos);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", report.get("id").getAsInt());
        data.put("title", text(report, "title"));
        data.put("resultjson", Backend.GSON.toJson(resultJson));
        return Backend.ok(data);
    }

    /** "↑" above the owner's range, "↓" below it, "异常" for a qualitative result other than the normal one, else "". */
    private static String prompt(JsonObject tariff, String result, boolean male) {
        if (tariff.has("normal")) return text(tariff, "normal").equals(result) ? "" : "异常";
        JsonArray range = tariff.getAsJsonArray(male ? "m" : "w");
        if (range == null) return "";
        double value;
        try {
            value = Double.parseDouble(result);
        } catch (NumberFormatException e) {
            return "";
        }
        if (value > range.get(1).getAsDouble()) return "↑";
        if (value < range.get(0).getAsDouble()) return "↓";
        return "";
    }

    private static String finding(JsonObject tariff, String result, String prompt) {
        if ("↑".equals(prompt)) return text(tariff, "name") + "偏高";
        if ("↓".equals(prompt)) return text(tariff, "name") + "偏低";
        return text(tariff, "name") + "：" + result;
    }

    private static String limit(JsonObject tariff, String sex, int index) {
        if (!tariff.has(sex)) return "";
        return Backend.number(tariff.getAsJsonArray(sex).get(index).getAsDouble());
    }

    /** The report's abnormal findings, numbered, or a line saying there are none. */
    private String summarize(JsonObject report) {
        JsonObject owner = people.get(text(report, "idCard").toUpperCase());
        boolean male = owner.get("sex").getAsInt() == 1;
        JsonObject results = report.getAsJsonObject("results");
        StringBuilder summary = new StringBuilder();
        int count = 0;
        for (JsonElement element : seed.getAsJsonArray("tariffs")) {
            JsonObject tariff = element.getAsJsonObject();
            if (!results.has(text(tariff, "key"))) continue;
            String result = results.get(text(tariff, "key")).getAsString();
            String prompt = prompt(tariff, result, male);
            if (!prompt.isEmpty()) summary.append(++count).append("、").append(finding(tariff, result, prompt)).append("\n");
        }
        return count == 0 ? "本次体检未见明显异常。" : summary.toString().trim();
    }

    // ---- outpatient results

    private Object outpatientResults(Request request) {
        String phone = request.param("phone");
        String code = request.param("code");
        if (phone == null || phone.isEmpty()) return Backend.fail(1, "手机号不能为空");
        if (code == null || code.isEmpty()) return Backend.fail(1, "验证码不能为空");
        if (!backend.accounts.checkCode(phone, "select", code.trim())) return Backend.fail(1, "验证码错误");
        String idCard = request.param("idCard") == null ? "" : request.param("idCard").trim().toUpperCase();
        JsonObject person = people.get(idCard);
        String name = request.param("name") == null ? "" : request.param("name").trim();
        if (person == null || !name.equals(text(person, "name")) || !phone.equals(text(person, "phone"))) {
            return Backend.fail(2, "未查询到就诊人信息");
        }
        boolean cardFound = false;
        for (JsonElement card : person.getAsJsonArray("cards")) {
            if (text(card.getAsJsonObject(), "medicalCode").equalsIgnoreCase(String.valueOf(request.param("medicalCode")).trim())) cardFound = true;
        }
        if (!cardFound) return Backend.fail(2, "就诊卡号与就诊人不符");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject result : outpatients.values()) {
            if (text(result, "idCard").equalsIgnoreCase(idCard)) found.add(result);
        }
        if (found.isEmpty()) return Backend.fail(2, "暂无门诊报告");
        found.sort(Comparator.comparingLong(this::millis).reversed());
        int userid = request.intParam("userid", -1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject result : found) {
            toTimeline(userid, result, "门诊报告", text(hospitals.get(result.get("hospital").getAsInt()), "hospital"), diagnosis(result));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", result.get("id").getAsInt());
            item.put("hospitalTitle", text(hospitals.get(result.get("hospital").getAsInt()), "hospital"));
            item.put("ctime", millis(result));
            item.put("status", result.get("status").getAsInt());
            list.add(item);
        }
        return Backend.ok(list);
    }

    /** data = [{id, result: the result's rows as JSON text}], or [] when there is no such result; marks it read. */
    private Object outpatientResult(Request request) {
        JsonObject result = outpatients.get(request.intParam("id", -1));
        List<Map<String, Object>> data = new ArrayList<>();
        if (result != null) {
            result.addProperty("status", 1);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", result.get("id").getAsInt());
            item.put("result", Backend.GSON.toJson(result.get("items")));
            data.add(item);
        }
        return Backend.ok(data);
    }

    /** A result opened from the home timeline: data = {id, resultjson: the rows as JSON text ("[]" if none)}. */
    private Object outpatientResultFromHome(Request request) {
        int id = request.intParam("id", -1);
        JsonObject result = outpatients.get(id);
        if (result != null) result.addProperty("status", 1);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("resultjson", result == null ? "[]" : Backend.GSON.toJson(result.get("items")));
        return Backend.ok(data);
    }

    private static String diagnosis(JsonObject result) {
        for (JsonElement row : result.getAsJsonArray("items")) {
            if ("诊断".equals(text(row.getAsJsonObject(), "title"))) return text(row.getAsJsonObject(), "result");
        }
        return "";
    }

    // ---- captcha

    /** A new 4-letter captcha as a PNG, kept under the cookie the request brings, or under a new one it sets. */
    private Object captcha(Request request) throws IOException {
        String cookie = request.cookie() == null ? null : cookieOf(request.cookie());
        if (cookie == null) {
            cookie = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(CAPTCHA_LETTERS.charAt(random.nextInt(CAPTCHA_LETTERS.length())));
        captchas.put(cookie, text.toString());
        BufferedImage image = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setColor(new Color(0xF2F6FA));
        graphics.fillRect(0, 0, 100, 36);
        graphics.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 4; i++) {
            graphics.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            graphics.drawLine(random.nextInt(100), random.nextInt(36), random.nextInt(100), random.nextInt(36));
        }
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        for (int i = 0; i < text.length(); i++) {
            graphics.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            graphics.drawString(String.valueOf(text.charAt(i)), 10 + i * 22, 27 + random.nextInt(5) - 2);
        }
        graphics.dispose();
        return new Raw("image/png", png(image)).header("Set-Cookie", CAPTCHA_COOKIE + "=" + cookie + "; Path=/");
    }

    /** The captcha cookie's value in a Cookie header ("A=1; KYWCAPTCHA=x"), or null if it has none. */
    private static String cookieOf(String header) {
        for (String part : header.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && CAPTCHA_COOKIE.equals(pair[0].trim()) && !pair[1].trim().isEmpty()) return pair[1].trim();
        }
        return null;
    }

    /** The value of a cookie as the app sends it back: the Set-Cookie text, "NAME=value" or the bare value. */
    private static String cookieValue(String cookie) {
        String first = cookie.split(";", 2)[0].trim();
        int equals = first.indexOf('=');
        return equals < 0 ? first : first.substring(equals + 1).trim();
    }

    // ---- helpers

    /** A small solid logo for an agency or hospital, stored once and served under imageBase(). */
    private String logo(int code, String color) {
        return logos.computeIfAbsent(code, key -> {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(Integer.parseInt(color.isEmpty() ? "2dc6dd" : color, 16)));
            graphics.fillRect(0, 0, 48, 48);
            graphics.dispose();
            try {
                return backend.putImage("logo-" + key + ".png", png(image));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Puts a found report or result on the timeline of each role of userid that has its owner's phone or id card. */
    private void toTimeline(int userid, JsonObject found, String kind, String title, String summary) {
        JsonObject owner = people.get(text(found, "idCard").toUpperCase());
        for (Accounts.Role role : backend.accounts.rolesOf(userid)) {
            if (String.valueOf(role.phone).equals(text(owner, "phone")) || text(owner, "idCard").equalsIgnoreCase(role.idcard)) {
                backend.home.addReport(role.roleid, found.get("id").getAsInt(), kind, title, summary, millis(found));
            }
        }
    }

    private long millis(JsonObject dated) {
        return LocalDate.parse(text(dated, "date")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Object listOrFail(List<Map<String, Object>> list, String none) {
        return list.isEmpty() ? Backend.fail(1, none) : Backend.ok(list);
    }

    private static Map<String, Object> pairOf(String codeKey, int code, String nameKey, String name) {
        Map<String, Object> pair = new LinkedHashMap<>();
        pair.put(codeKey, code);
        pair.put(nameKey, name);
        return pair;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
