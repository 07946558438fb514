/* Stand-in for the app's backend server: users, SMS codes, roles (health files) and their social cards. */
package com.ixrotra.kywproject.backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {
    /** A user: a phone account (from login) or an anonymous device (from signup). */
    public static final class User {
        public int userid;
        public String username = "";
        public String uuid;
        public String avatar = "";
        public String deviceNo = "";
        public String deviceType = "";
        public int isVerify;
        public long ctime;
        public String realname;
        public String address = "";
        public String gender = "";
        public int height, weight, waist;
    }

    /** A role (one person's health file) of a user. */
    public static final class Role {
        public int roleid, userid, sortid;
        public String nickname = "", gender = "", birthday = "", idcard = "", avatar = "";
        public long phone, ctime, mtime;
        public Float height, weight, waist;
        public boolean deleted;
        public final List<Card> cards = new ArrayList<>();
    }

    /** A social (medical insurance) card of a role. */
    public static final class Card {
        public int id, roleid;
        public String medicalcode;
        public long ctime;
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Role> roles = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private int nextUserId = 1000, nextRoleId = 1, nextCardId = 1, nextImage = 1;

    Accounts(Backend backend) {
        this.backend = backend;
        backend.route("casapi/sendcode", locked(this::sendCode));
        backend.route("casapi/newLogin", locked(this::login));
        backend.route("casapi/signup", locked(this::signup));
        backend.route("casuserroleapi/getUserInfo", locked(this::getUserInfo));
        backend.route("casuserroleapi/editUserInfo", locked(this::editUserInfo));
        backend.route("casuserroleapi/add", locked(this::addRole));
        backend.route("casuserroleapi/edit", locked(this::editRole));
        backend.route("casuserroleapi/remove", locked(this::removeRole));
        backend.route("casuserroleapi/page", locked(this::pageRoles));
        backend.route("casuserroleapi/getRoleMedicalInfo", locked(this::roleMedicalInfo));
        backend.route("casuserroleapi/addMedical", locked(this::addMedical));
        backend.route("casuserroleapi/removeMedical", locked(this::removeMedical));
    }

    /** Runs an endpoint under the store's lock (the store is shared by all endpoint classes). */
    Endpoint locked(Endpoint endpoint) {
        return request -> {
            synchronized (Accounts.this) {
                return endpoint.handle(request);
            }
        };
    }

    // ---- API for tests and the other endpoint classes ----

    public synchronized String smsCode(String phone, String action) {
        return codes.get(phone + "|" + action);
    }

    /** True when code is the last one sent to phone for action. */
    public synchronized boolean checkCode(String phone, String action, String code) {
        return code != null && phone != null && code.equals(codes.get(phone + "|" + action));
    }

    public synchronized User user(int userid) {
        return users.get(userid);
    }

    public synchronized Role role(int roleid) {
        Role role = roles.get(roleid);
        return role == null || role.deleted ? null : role;
    }

    /** The live roles of a user in creation order. */
    public synchronized List<Role> rolesOf(int userid) {
        List<Role> list = new ArrayList<>();
        for (Role role : roles.values()) {
            if (role.userid == userid && !role.deleted) list.add(role);
        }
        return list;
    }

    /** Finds or creates the phone account (as a successful login does). */
    public synchronized User phoneUser(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.username)) return user;
        }
        User user = newUser();
        user.username = phone;
        user.isVerify = 1;
        return user;
    }

    /** Creates a role for a user (as casuserroleapi/add does, without avatar and cards). */
    public synchronized Role createRole(int userid, String nickname, String gender, String birthday) {
        Role role = new Role();
        role.roleid = nextRoleId++;
        role.userid = userid;
        role.sortid = rolesOf(userid).size() + 1;
        role.nickname = nickname;
        role.gender = text(gender);
        role.birthday = text(birthday);
        role.ctime = role.mtime = System.currentTimeMillis();
        roles.put(role.roleid, role);
        User user = users.get(userid);
        if (user != null && user.realname == null && rolesOf(userid).size() == 1) {
            user.realname = role.nickname;
            user.gender = role.gender;
        }
        return role;
    }

    // ---- casapi ----

    private Object sendCode(Request request) {
        String phone = request.param("sendto");
        String action = request.param("action");
        if (none(phone) || !phone.matches("\\d{5,15}")) return Backend.fail(1, "手机号码不正确");
        if (none(action)) return Backend.fail(1, "参数不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + action, code);
        System.out.println("SMS to " + phone + " [" + action + "]: " + code);
        return Backend.ok(null);
    }

    private Object login(Request request) {
        String phone = request.param("userName");
        String code = request.param("code");
        if (none(phone)) return Backend.fail(1, "手机号码不能为空");
        if (!checkCode(phone, "login", code)) return Backend.fail(1, "验证码错误");
        codes.remove(phone + "|login");
        User user = phoneUser(phone);
        if (!none(request.param("deviceNo"))) user.deviceNo = request.param("deviceNo");
        if (!none(request.param("deviceType"))) user.deviceType = request.param("deviceType");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.userid);
        data.put("username", user.username);
        data.put("avatar", user.avatar);
        data.put("roleNum", roleNum(user));
        return Backend.ok(data);
    }

    private Object signup(Request request) {
        String uuid = request.param("uuid");
        User user = null;
        if (!none(uuid)) {
            for (User known : users.values()) {
                if (uuid.equals(known.uuid)) user = known;
            }
        }
        int status = user == null ? 0 : 1;
        if (user == null) {
            user = newUser();
            user.uuid = text(uuid);
            user.deviceNo = user.uuid;
            user.deviceType = text(request.param("device"));
        }
        List<Object> data = new ArrayList<>();
        data.add(userInfo(user));
        Map<String, Object> answer = Backend.ok(data);
        answer.put("status", status);
        return answer;
    }

    // ---- user profile ----

    private Object getUserInfo(Request request) {
        User user = users.get(request.intParam("userId", -1));
        if (user == null) return Backend.fail(1, "用户不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userid", user.userid);
        data.put("username", user.username);
        data.put("realname", user.realname == null ? "" : user.realname);
        data.put("avatar", user.avatar);
        data.put("address", user.address);
        data.put("gender", user.gender);
        data.put("height", user.height);
        data.put("weight", user.weight);
        data.put("waist", user.waist);
        return Backend.ok(data);
    }

    private Object editUserInfo(Request request) {
        User user = users.get(request.intParam("userid", -1));
        if (user == null) return Backend.fail(1, "用户不存在");
        String realname = request.param("realname");
        if (none(realname)) return Backend.fail(1, "姓名不能为空");
        Integer height = whole(request.param("height")), weight = whole(request.param("weight")), waist = whole(request.param("waist"));
        if (height == null || weight == null || waist == null) return Backend.fail(1, "身高、体重、腰围须为整数");
        user.realname = realname;
        user.address = text(request.param("address"));
        user.gender = text(request.param("gender"));
        user.height = height;
        user.weight = weight;
        user.waist = waist;
        String newAvatar = "";
        Upload file = request.file("avatarByte");
        if (file != null && file.bytes.length > 0) {
            user.avatar = newAvatar = storeImage("user" + user.userid, file);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avatar", newAvatar);
        return Backend.ok(data);
    }

    // ---- roles ----

    private Object addRole(Request request) {
        User user = users.get(request.intParam("userid", -1));
        if (user == null) return Backend.fail(1, "用户不存在");
        String nickname = request.param("nickname");
        if (none(nickname)) return Backend.fail(1, "必须输入姓名");
        String invalid = checkRoleFields(request);
        if (invalid != null) return Backend.fail(1, invalid);
        List<String> codesGiven = new ArrayList<>();
        if (!none(request.param("medicalCode"))) {
            for (String code : request.param("medicalCode").split(",")) {
                code = code.trim();
                if (code.isEmpty()) continue;
                if (!code.matches("[A-Za-z0-9]+")) return Backend.fail(1, "社保卡只能是数字或字母");
                if (!codesGiven.contains(code)) codesGiven.add(code);
            }
        }
        boolean first = rolesOf(user.userid).isEmpty();
        Role role = createRole(user.userid, nickname, request.param("gender"), request.param("birthday"));
        applyRoleFields(role, request);
        for (String code : codesGiven) addCard(role, code);
        if (first && user.realname != null && user.realname.equals(role.nickname)) {
            if (role.height != null) user.height = Math.round(role.height);
            if (role.weight != null) user.weight = Math.round(role.weight);
            if (role.waist != null) user.waist = Math.round(role.waist);
        }
        Upload file = request.file("avatarByte");
        if (file != null && file.bytes.length > 0) role.avatar = storeImage("role" + role.roleid, file);
        backend.home.roleCreated(role);
        return Backend.ok(roleBrief(role));
    }

    private Object editRole(Request request) {
        Role role = role(request.intParam("roleid", -1));
        if (role == null) return Backend.fail(1, "角色不存在");
        String nickname = request.param("nickname");
        if (none(nickname)) return Backend.fail(1, "必须输入姓名");
        String invalid = checkRoleFields(request);
        if (invalid != null) return Backend.fail(1, invalid);
        role.nickname = nickname;
        role.gender = text(request.param("gender"));
        role.birthday = text(request.param("birthday"));
        role.idcard = text(request.param("idcard"));
        role.phone = 0;
        applyRoleFields(role, request);
        Upload file = request.file("avatarByte");
        if (file != null && file.bytes.length > 0) role.avatar = storeImage("role" + role.roleid, file);
        role.mtime = System.currentTimeMillis();
        return Backend.ok(roleBrief(role));
    }

    private Object removeRole(Request request) {
        Role role = role(request.intParam("roleid", -1));
        if (role == null || role.userid != request.intParam("userid", -1)) return Backend.fail(1, "角色不存在");
        role.deleted = true;
        role.cards.clear();
        role.mtime = System.currentTimeMillis();
        return Backend.ok(null);
    }

    private Object pageRoles(Request request) {
        int userid = request.intParam("key", -1);
        if (users.get(userid) == null) return Backend.fail(1, "用户不存在");
        int size = Math.max(1, request.intParam("pageSize", 9));
        int index = Math.max(1, request.intParam("pageIndex", 1));
        List<Role> all = rolesOf(userid);
        List<Object> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) page.add(roleBrief(all.get(i)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("pageIndex", index);
        data.put("pageSize", size);
        data.put("data", page);
        return Backend.ok(data);
    }

    private Object roleMedicalInfo(Request request) {
        Role role = role(request.intParam("roleid", -1));
        if (role == null) return Backend.fail(1, "角色不存在");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("roleid", role.roleid);
        data.put("userid", role.userid);
        data.put("nickname", role.nickname);
        data.put("gender", role.gender);
        data.put("birthday", role.birthday);
        data.put("phone", role.phone);
        data.put("idcard", role.idcard);
        data.put("avatar", role.avatar);
        data.put("age", age(role.birthday));
        data.put("height", role.height);
        data.put("weight", role.weight);
        data.put("waist", role.waist);
        data.put("isdel", 0);
        data.put("isshow", 1);
        data.put("medicalnum", role.cards.size());
        data.put("sortid", role.sortid);
        data.put("ctime", role.ctime);
        data.put("mtime", role.mtime);
        List<Object> curm = new ArrayList<>();
        for (Card card : role.cards) curm.add(card(card));
        data.put("curm", curm);
        return Backend.ok(data);
    }

    private Object addMedical(Request request) {
        Role role = role(request.intParam("roleid", -1));
        if (role == null) return Backend.fail(1, "角色不存在");
        String code = request.param("medicalcode");
        if (none(code)) return Backend.fail(1, "社保卡号不能为空");
        if (!code.matches("[A-Za-z0-9]+")) return Backend.fail(1, "社保卡只能是数字或字母");
        for (Card card : role.cards) {
            if (card.medicalcode.equals(code)) return Backend.fail(1, "该社保卡已添加");
        }
        return Backend.ok(card(addCard(role, code)));
    }

    private Object removeMedical(Request request) {
        Role role = role(request.intParam("roleid", -1));
        if (role == null) return Backend.fail(1, "角色不存在");
        int id = request.intParam("id", -1);
        if (!role.cards.removeIf(card -> card.id == id)) return Backend.fail(1, "社保卡不存在");
        role.mtime = System.currentTimeMillis();
        return Backend.ok(null);
    }

    // ---- helpers ----

    private User newUser() {
        User user = new User();
        user.userid = nextUserId++;
        user.ctime = System.currentTimeMillis();
        users.put(user.userid, user);
        return user;
    }

    /** 1 + the number of live roles: the app goes home only when this is above 1. */
    private int roleNum(User user) {
        return 1 + rolesOf(user.userid).size();
    }

    private Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userid", user.userid);
        info.put("username", user.username);
        info.put("avatar", user.avatar);
        info.put("roleNum", roleNum(user));
        info.put("deviceNo", user.deviceNo);
        info.put("deviceType", user.deviceType);
        info.put("isVerify", user.isVerify);
        info.put("status", 0);
        info.put("ctime", user.ctime);
        return info;
    }

    private static Map<String, Object> roleBrief(Role role) {
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("roleid", role.roleid);
        brief.put("nickname", role.nickname);
        brief.put("avatar", role.avatar);
        return brief;
    }

    private static Map<String, Object> card(Card card) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", card.id);
        map.put("medicalcode", card.medicalcode);
        map.put("roleid", card.roleid);
        map.put("ctime", card.ctime);
        return map;
    }

    private Card addCard(Role role, String code) {
        Card card = new Card();
        card.id = nextCardId++;
        card.roleid = role.roleid;
        card.medicalcode = code;
        card.ctime = System.currentTimeMillis();
        role.cards.add(card);
        return card;
    }

    /** Checks the optional role fields; the message of the first bad one, or null. */
    private static String checkRoleFields(Request request) {
        String birthday = request.param("birthday");
        if (!none(birthday) && age(birthday) == null) return "生日格式不正确";
        if (!none(request.param("phone")) && !request.param("phone").trim().matches("\\d{1,15}")) return "手机号码不正确";
        for (String name : new String[]{"height", "weight", "waist"}) {
            if (!none(request.param(name)) && decimal(request.param(name)) == null) return "身高、体重、腰围须为数字";
        }
        return null;
    }

    /** Phone, id card and body measures of a checked request (height/weight/waist kept when not sent). */
    private static void applyRoleFields(Role role, Request request) {
        if (!none(request.param("phone"))) role.phone = Long.parseLong(request.param("phone").trim());
        if (!none(request.param("idcard"))) role.idcard = request.param("idcard");
        if (!none(request.param("height"))) role.height = decimal(request.param("height"));
        if (!none(request.param("weight"))) role.weight = decimal(request.param("weight"));
        if (!none(request.param("waist"))) role.waist = decimal(request.param("waist"));
    }

    private String storeImage(String owner, Upload file) {
        String name = file.fileName == null ? "" : file.fileName.toLowerCase();
        String extension = name.endsWith(".png") ? ".png" : ".jpg";
        return backend.putImage(owner + "-" + (nextImage++) + extension, file.bytes);
    }

    /** Whole years since a yyyy-MM-dd birthday, or null if it is none or malformed. */
    private static Integer age(String birthday) {
        if (none(birthday)) return null;
        try {
            return Period.between(LocalDate.parse(birthday.trim()), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Float decimal(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An int field of the profile; none counts as 0, a non-number as null. */
    private static Integer whole(String value) {
        if (none(value)) return 0;
        Float number = decimal(value);
        return number == null ? null : Math.round(number);
    }

    /** A missing, empty or "null" value counts as none. */
    static boolean none(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value.trim());
    }

    static String text(String value) {
        return none(value) ? "" : value;
    }
}
