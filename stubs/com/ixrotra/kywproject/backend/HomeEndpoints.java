/* Stand-in for the app's backend server: health projects, each role's common projects, its records and its timeline. */
package com.ixrotra.kywproject.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeEndpoints {
    /** One input row of a project (a value type 6 project has several), with its normal range if it has one. */
    static final class Range {
        int rangeid;
        String rangename;
        Double svalue, bvalue;
    }

    static final class Project {
        int projectid, value_type, styleid, typeid, ischart;
        String name, shortname, unit1, typename;
        List<Range> ranges;
    }

    static final class Seed {
        List<Project> projects;
        List<Integer> commonProjects;
    }

    /** A stored value of a record: the number as typed and its range. */
    static final class Row {
        int id, rangeid;
        String number;
    }

    /** A timeline entry: a project record (typepaper 0, projectid > 0), a plain note (projectid 0) or a report (typepaper 1). */
    static final class Entry {
        int id, roleid, typepaper, projectid, seq;
        long otime, ctime;
        String value = "", title = "", text = "";
        final List<Row> rows = new ArrayList<>();
    }

    private final Backend backend;
    private final Map<Integer, Project> projects = new LinkedHashMap<>();
    private final List<Integer> defaultCommon;
    private final Map<Integer, List<Integer>> common = new LinkedHashMap<>();
    private final Map<Integer, Entry> records = new LinkedHashMap<>();
    private final List<Entry> timeline = new ArrayList<>();
    private int nextDataId = 1, nextRowId = 1, nextSeq = 1;

    HomeEndpoints(Backend backend) {
        this.backend = backend;
        Seed seed = Backend.seed("accounts.json", Seed.class);
        for (Project project : seed.projects) projects.put(project.projectid, project);
        defaultCommon = seed.commonProjects;
        Accounts lock = backend.accounts;
        backend.route("project/timeline", lock.locked(this::timeline));
        backend.route("project/common/index", lock.locked(this::commonIndex));
        backend.route("project/more/index", lock.locked(this::moreIndex));
        backend.route("project/common/set", lock.locked(this::commonSet));
        backend.route("project/data/add", lock.locked(this::initAdd));
        backend.route("project/add/data", lock.locked(this::addData));
        backend.route("project/data/edit", lock.locked(this::dataRows));
        backend.route("project/edit/data", lock.locked(this::editData));
    }

    // ---- API for the other endpoint classes ----

    /** Puts a found report on the role's timeline; kind is "体检报告" or "门诊报告" (the app opens the report by id). */
    public void addReport(int roleid, int reportId, String kind, String title, String text, long otime) {
        synchronized (backend.accounts) {
            for (Entry entry : timeline) {
                if (entry.typepaper == 1 && entry.roleid == roleid && entry.id == reportId && kind.equals(entry.value)) return;
            }
            Entry entry = newEntry(roleid, 1, 0, otime);
            entry.id = reportId;
            entry.value = kind;
            entry.title = Accounts.text(title);
            entry.text = Accounts.text(text);
        }
    }

    /** A new role's timeline starts with a note of its creation. */
    void roleCreated(Accounts.Role role) {
        Entry entry = newEntry(role.roleid, 0, 0, role.ctime);
        entry.value = "新建档案 " + role.nickname;
    }

    // ---- endpoints ----

    private Object timeline(Request request) {
        int roleid = request.intParam("roleid", -1);
        if (backend.accounts.role(roleid) == null) return Backend.fail(1, "角色不存在");
        int page = Math.max(1, request.intParam("p", 1));
        int size = Math.max(1, request.intParam("psize", 10));
        List<Entry> mine = new ArrayList<>();
        for (Entry entry : timeline) {
            if (entry.roleid == roleid) mine.add(entry);
        }
        mine.sort(Comparator.comparingLong((Entry entry) -> entry.otime).thenComparingInt(entry -> entry.seq).reversed());
        int from = (page - 1) * size;
        if (page > 1 && from >= mine.size()) return Backend.fail(2, "没有更多数据了");
        List<Object> data = new ArrayList<>();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) data.add(timelineItem(mine.get(i)));
        return Backend.ok(data);
    }

    private Object commonIndex(Request request) {
        int roleid = request.intParam("roleid", -1);
        if (backend.accounts.role(roleid) == null) return Backend.fail(1, "角色不存在");
        List<Object> data = new ArrayList<>();
        for (int projectid : commonOf(roleid)) data.add(brief(projects.get(projectid)));
        return Backend.ok(data);
    }

    private Object moreIndex(Request request) {
        int roleid = request.intParam("roleid", -1);
        if (backend.accounts.role(roleid) == null) return Backend.fail(1, "角色不存在");
        int page = Math.max(1, request.intParam("p", 1));
        int size = Math.max(1, request.intParam("psize", 10));
        String key = Accounts.text(request.param("key")).trim();
        List<Integer> mine = commonOf(roleid);
        List<Project> found = new ArrayList<>();
        for (Project project : projects.values()) {
            if (!mine.contains(project.projectid) && (project.name.contains(key) || project.shortname.contains(key))) found.add(project);
        }
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) data.add(brief(found.get(i)));
        return Backend.ok(data);
    }

    private Object commonSet(Request request) {
        int roleid = request.intParam("roleid", -1);
        if (backend.accounts.role(roleid) == null) return Backend.fail(1, "角色不存在");
        List<Integer> ids = new ArrayList<>();
        for (String id : Accounts.text(request.param("projectidArr")).split(",")) {
            if (id.trim().isEmpty()) continue;
            try {
                int projectid = Integer.parseInt(id.trim());
                if (!projects.containsKey(projectid)) return Backend.fail(1, "参数不正确");
                if (!ids.contains(projectid)) ids.add(projectid);
            } catch (NumberFormatException e) {
                return Backend.fail(1, "参数不正确");
            }
        }
        if (ids.isEmpty()) return Backend.fail(1, "参数不正确");
        if (ids.size() > 6) return Backend.fail(1, "常用项目最多6个");
        common.put(roleid, ids);
        return Backend.ok(null);
    }

    /** The input rows of a project, fetched before its add screen opens. */
    private Object initAdd(Request request) {
        if (backend.accounts.role(request.intParam("roleid", -1)) == null) return Backend.fail(1, "角色不存在");
        Project project = projects.get(request.intParam("projectid", -1));
        if (project == null) return Backend.fail(1, "项目不存在");
        List<Object> data = new ArrayList<>();
        for (Range range : project.ranges) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("projectid", project.projectid);
            row.put("rangeid", range.rangeid);
            row.put("rangename", range.rangename);
            row.put("ageid", 0);
            row.put("sexid", 0);
            if (range.svalue != null) row.put("svalue", range.svalue);
            if (range.bvalue != null) row.put("bvalue", range.bvalue);
            data.add(row);
        }
        return Backend.ok(data);
    }

    private Object addData(Request request) {
        int roleid = request.intParam("roleid", -1);
        if (backend.accounts.role(roleid) == null) return Backend.fail(1, "角色不存在");
        Project project = projects.get(request.intParam("projectid", -1));
        if (project == null) return Backend.fail(1, "项目不存在");
        if (request.intParam("valuetype", project.value_type) != project.value_type) return Backend.fail(1, "数据类型不正确");
        Long time = time(request.param("testtime"));
        if (time == null) return Backend.fail(1, "时间格式不正确");
        Entry entry = new Entry();
        String invalid = fill(entry, project, request, false);
        if (invalid != null) return Backend.fail(1, invalid);
        Entry record = newEntry(roleid, 0, project.projectid, time);
        record.id = nextDataId++;
        record.rows.addAll(entry.rows);
        record.text = entry.text;
        record.value = entry.value;
        records.put(record.id, record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("dataid", record.id);
        return Backend.ok(data);
    }

    /** The stored rows of a record, for its edit screen. */
    private Object dataRows(Request request) {
        Entry record = records.get(request.intParam("dataid", -1));
        if (record == null) return Backend.fail(1, "记录不存在");
        Project project = projects.get(record.projectid);
        List<Object> data = new ArrayList<>();
        for (Row row : record.rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", row.id);
            item.put("rangeid", row.rangeid);
            item.put("rangename", range(project, row.rangeid).rangename);
            item.put("unit", project.unit1);
            item.put("value", Double.parseDouble(row.number));
            data.add(item);
        }
        return Backend.ok(data);
    }

    private Object editData(Request request) {
        Entry record = records.get(request.intParam("dataid", -1));
        if (record == null || record.roleid != request.intParam("roleid", -1)) return Backend.fail(1, "记录不存在");
        Project project = projects.get(record.projectid);
        if (request.intParam("projectid", project.projectid) != project.projectid) return Backend.fail(1, "参数不正确");
        if (request.intParam("valuetype", project.value_type) != project.value_type) return Backend.fail(1, "数据类型不正确");
        Long time = time(request.param("testtime"));
        if (time == null) return Backend.fail(1, "时间格式不正确");
        Entry edited = new Entry();
        for (Row row : record.rows) edited.rows.add(copy(row));
        String invalid = fill(edited, project, request, true);
        if (invalid != null) return Backend.fail(1, invalid);
        record.rows.clear();
        record.rows.addAll(edited.rows);
        record.text = edited.text;
        record.value = edited.value;
        record.otime = time;
        return Backend.ok(null);
    }

    // ---- helpers ----

    /**
     * Reads the values of an add (editing false) or edit (editing true) request into entry's rows and text and builds
     * its display value: the number (types 1/2/3), the numbers joined by "/" (6), the text (4), "number text" (5).
     * Returns the message of the first bad value, or null.
     */
    private String fill(Entry entry, Project project, Request request, boolean editing) {
        int type = project.value_type;
        if (type == 6) {
            String[] values = Accounts.text(request.param("valueArray")).split(",");
            String[] rangeIds = Accounts.text(request.param("rangeidArray")).split(",");
            String[] ids = editing ? Accounts.text(request.param("idArray")).split(",") : null;
            if (values.length != rangeIds.length || (ids != null && ids.length != values.length)) return "参数不正确";
            List<Row> rows = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                Row row;
                if (editing) {
                    row = null;
                    for (Row stored : entry.rows) {
                        if (String.valueOf(stored.id).equals(ids[i].trim())) row = stored;
                    }
                    if (row == null) return "参数不正确";
                } else {
                    row = new Row();
                    row.id = nextRowId++;
                }
                String invalid = setRow(row, project, rangeIds[i], values[i]);
                if (invalid != null) return invalid;
                rows.add(row);
            }
            if (!editing && rows.size() != project.ranges.size()) return "请保证输入数据完整";
            entry.rows.clear();
            entry.rows.addAll(rows);
            StringBuilder value = new StringBuilder();
            for (Row row : rows) value.append(value.length() > 0 ? "/" : "").append(row.number);
            entry.value = value.toString();
            return null;
        }
        Row row = entry.rows.isEmpty() ? new Row() : entry.rows.get(0);
        if (entry.rows.isEmpty()) {
            row.id = nextRowId++;
            row.rangeid = project.ranges.get(0).rangeid;
            entry.rows.add(row);
        }
        String rangeid = request.param("rangeid");
        if (type == 4) {
            String text = request.param("valuestring");
            if (Accounts.none(text)) return "请输入内容";
            if (!Accounts.none(rangeid) && range(project, rangeid) == null) return "参数不正确";
            entry.rows.clear();
            entry.text = entry.value = text.trim();
            return null;
        }
        String invalid = setRow(row, project, Accounts.none(rangeid) ? String.valueOf(row.rangeid) : rangeid, request.param("valuefloat"));
        if (invalid != null) return invalid;
        if (type == 5) {
            String text = request.param("valuestring");
            if (Accounts.none(text)) return "请输入内容";
            entry.text = text.trim();
            entry.value = row.number + " " + entry.text;
        } else {
            entry.value = row.number;
        }
        return null;
    }

    private static String setRow(Row row, Project project, String rangeid, String number) {
        if (range(project, rangeid) == null) return "参数不正确";
        if (Accounts.none(number)) return "请保证输入数据完整";
        try {
            Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return "请输入数字";
        }
        row.rangeid = Integer.parseInt(rangeid.trim());
        row.number = number.trim();
        return null;
    }

    private static Range range(Project project, String rangeid) {
        try {
            return range(project, Integer.parseInt(rangeid.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private static Range range(Project project, int rangeid) {
        for (Range range : project.ranges) {
            if (range.rangeid == rangeid) return range;
        }
        return null;
    }

    private static Row copy(Row row) {
        Row copy = new Row();
        copy.id = row.id;
        copy.rangeid = row.rangeid;
        copy.number = row.number;
        return copy;
    }

    /** The reading of a record's numbers against the normal ranges, e.g. "收缩压偏高（参考范围90-140mmHg）". */
    private static String reading(Entry record, Project project) {
        StringBuilder reading = new StringBuilder();
        for (Row row : record.rows) {
            Range range = range(project, row.rangeid);
            if (range == null || range.svalue == null || range.bvalue == null) continue;
            double value = Double.parseDouble(row.number);
            String verdict = value < range.svalue ? "偏低" : value > range.bvalue ? "偏高" : "正常";
            String label = project.ranges.size() > 1 ? range.rangename.replaceAll("\\(.*\\)", "") : project.name;
            if (reading.length() > 0) reading.append("；");
            reading.append(label).append(verdict).append("（参考范围").append(Backend.number(range.svalue)).append("-")
                    .append(Backend.number(range.bvalue)).append(project.unit1).append("）");
        }
        return reading.toString();
    }

    private Entry newEntry(int roleid, int typepaper, int projectid, long otime) {
        Entry entry = new Entry();
        entry.roleid = roleid;
        entry.typepaper = typepaper;
        entry.projectid = projectid;
        entry.otime = otime;
        entry.ctime = System.currentTimeMillis();
        entry.seq = nextSeq++;
        timeline.add(entry);
        return entry;
    }

    private Map<String, Object> timelineItem(Entry entry) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("typepaper", entry.typepaper);
        item.put("projectid", entry.projectid);
        item.put("roleid", entry.roleid);
        item.put("id", entry.id);
        item.put("otime", entry.otime);
        item.put("value", entry.value);
        if (entry.typepaper == 1) {
            item.put("title", entry.title);
            item.put("text", entry.text);
        } else if (entry.projectid > 0) {
            Project project = projects.get(entry.projectid);
            item.put("dataid", entry.id);
            item.put("name", project.name);
            item.put("shortname", project.shortname);
            item.put("unit1", project.unit1);
            item.put("value_type", project.value_type);
            item.put("styleid", project.styleid);
            item.put("typeid", project.typeid);
            item.put("ischart", project.ischart);
            item.put("testtime", entry.otime);
            item.put("ctime", entry.ctime);
            item.put("isdel", 0);
            item.put("status", 0);
            item.put("health_reading", reading(entry, project));
        }
        return item;
    }

    /** A catalogue entry as the project lists send it (valueType too, which the add screens opened from the lists read). */
    private static Map<String, Object> brief(Project project) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("projectid", project.projectid);
        brief.put("name", project.name);
        brief.put("unit1", project.unit1);
        brief.put("value_type", project.value_type);
        brief.put("valueType", project.value_type);
        brief.put("styleid", project.styleid);
        brief.put("typeid", project.typeid);
        brief.put("typename", project.typename);
        brief.put("ischart", project.ischart);
        brief.put("isdel", 0);
        return brief;
    }

    private List<Integer> commonOf(int roleid) {
        return common.computeIfAbsent(roleid, id -> new ArrayList<>(defaultCommon));
    }

    /** A test time as the app sends it ("yyyyMMddHHmmss" or "yyyy-MM-dd HH:mm:ss"), in ms, or null. */
    private static Long time(String text) {
        if (Accounts.none(text)) return null;
        String digits = text.replaceAll("\\D", "");
        if (digits.length() == 12) digits += "00";
        if (digits.length() != 14) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setLenient(false);
        try {
            return format.parse(digits).getTime();
        } catch (ParseException e) {
            return null;
        }
    }
}
