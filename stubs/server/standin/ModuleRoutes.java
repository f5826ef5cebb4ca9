package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The module's servers (203.0.113.10:8808/8901, m.example/ApiServer): every call is a signed form
 * whose "data" field repeats the fields as JSON; the signed-in module user is named by "userId".
 * Answers use the module envelope, responsecode "000000" on success.
 */
final class ModuleRoutes {
    private ModuleRoutes() {
    }

    private static final Gson GSON = new Gson();
    static final String OK = "000000";
    static final String TOKEN_INVALID = "100002";
    static final String BIND_WX = "000021";

    // ---- envelope and request helpers ----

    static Map<String, Object> ok(Object values) {
        return env(OK, "成功", values);
    }

    static Map<String, Object> err(String code, String msg) {
        return env(code, msg, null);
    }

    static Map<String, Object> env(String code, String msg, Object values) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responsecode", code);
        m.put("responsemsg", msg);
        m.put("errormsg", OK.equals(code) ? "" : msg);
        m.put("result", OK.equals(code) ? "success" : "fail");
        m.put("values", norm(values));
        return m;
    }

    /** Whole numbers read from data.json as doubles go out as integers, as the real server sends them (ids, times, counts). */
    @SuppressWarnings("unchecked")
    static Object norm(Object o) {
        if (o instanceof Double && number(o) == Math.rint(number(o)) && Math.abs(number(o)) < 1e15) {
            return (long) number(o);
        }
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                m.put(e.getKey(), norm(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) {
                l.add(norm(x));
            }
            return l;
        }
        return o;
    }

    /** A form field, or the same key inside the JSON "data" field. */
    static String field(StandInServer.Req r, String key) {
        String v = r.get(key);
        if (!v.isEmpty()) {
            return v;
        }
        String data = r.get("data");
        if (data.startsWith("{")) {
            Map<String, Object> m = GSON.fromJson(data, new TypeToken<Map<String, Object>>() {}.getType());
            for (Map.Entry<String, Object> e : m.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && e.getValue() != null) {
                    return String.valueOf(e.getValue());
                }
            }
        }
        return "";
    }

    static int intField(StandInServer.Req r, String key, int def) {
        try {
            return (int) Double.parseDouble(field(r, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(Object o) {
        return o == null ? "" : o instanceof Double && number(o) == Math.rint(number(o)) ? String.valueOf((long) number(o)) : String.valueOf(o);
    }

    static boolean eq(Object a, Object b) {
        return text(a).equalsIgnoreCase(text(b));
    }

    static Map<String, Object> row(StandInServer s, String table, String col, Object val) {
        for (Map<String, Object> row : s.table(table)) {
            if (eq(row.get(col), val)) {
                return row;
            }
        }
        return null;
    }

    static List<Map<String, Object>> rows(StandInServer s, String table, String col, Object val) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.table(table)) {
            if (eq(row.get(col), val)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The module user that signed the request, or null. */
    static Map<String, Object> user(StandInServer s, StandInServer.Req r) {
        String id = field(r, "userId");
        return id.isEmpty() ? null : row(s, "module_users", "userId", id);
    }

    /** Routes a path that needs a signed-in user. */
    static void auth(StandInServer s, String path, java.util.function.BiFunction<StandInServer.Req, Map<String, Object>, Object> h) {
        s.route(path, r -> {
            Map<String, Object> u = user(s, r);
            return u == null ? err(TOKEN_INVALID, "登录已失效，请重新登录") : h.apply(r, u);
        });
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static Map<String, Object> pageOf(List<Map<String, Object>> all, int page, int size) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalResult", all.size());
        m.put("showCount", size);
        m.put("totalPage", size <= 0 ? 0 : (all.size() + size - 1) / size);
        m.put("currentPage", page);
        m.put("result", page(all, page, size));
        return m;
    }

    static Map<String, Object> copy(Map<String, Object> row) {
        return row == null ? null : new LinkedHashMap<>(row);
    }

    static String nextId(StandInServer s, String table, String prefix) {
        return prefix + (s.table(table).size() + 1) + "_" + Long.toString(System.nanoTime() % 100000, 36);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static boolean schoolMatches(Object rowSchool, String school) {
        String v = text(rowSchool);
        return v.isEmpty() || v.equals("*") || v.equalsIgnoreCase(school);
    }

    private static final String B = "/businessserver/businessServer/";
    private static final String C = "/cardserver/ScratchCardServer/";
    private static final String U = "/usercenter/userCenter/";
    private static final String L = "/livingcircle/livingCircle/";

    static void register(StandInServer s) {
        registerAccount(s);
        registerHome(s);
        registerMessages(s);
        registerWallet(s);
        registerTvBadge(s);
        registerMerchants(s);
        registerGroupDeals(s);
    }

    // ---- account: SMS code sign-in, profile, WeChat bind (:8901/api) ----

    static Map<String, Object> loginValues(StandInServer s, Map<String, Object> u) {
        String token = s.issueToken(u);
        u.put("token", token);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("userId", text(u.get("userId")));
        m.put("phone", u.get("phone"));
        m.put("nickName", u.get("nickName"));
        m.put("picUrl", u.get("picUrl"));
        m.put("unionid", u.get("unionid"));
        return m;
    }

    static Map<String, Object> userValues(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"userId", "phone", "nickName", "picUrl", "unionid", "schoolCode"}) {
            m.put(k, u.get(k) == null ? "" : text(u.get(k)));
        }
        return m;
    }

    /** Checks the newest code sent to the phone and uses it up; null when it matches. */
    static String checkCode(StandInServer s, String phone, String code) {
        List<Map<String, Object>> sent = rows(s, "module_sms", "phone", phone);
        if (sent.isEmpty()) {
            return "请先获取验证码";
        }
        Map<String, Object> last = sent.get(sent.size() - 1);
        if (Boolean.TRUE.equals(last.get("used")) || !eq(last.get("code"), code)) {
            return "验证码错误";
        }
        if (now() - (long) number(last.get("time")) > 5 * 60 * 1000L) {
            return "验证码已过期";
        }
        last.put("used", true);
        return null;
    }

    static Map<String, Object> findOrCreateUser(StandInServer s, String phone, String school) {
        Map<String, Object> u = row(s, "module_users", "phone", phone);
        if (u == null) {
            u = new LinkedHashMap<>();
            int max = 10000;
            for (Map<String, Object> o : s.table("module_users")) {
                max = Math.max(max, (int) number(o.get("userId")));
            }
            u.put("userId", String.valueOf(max + 1));
            u.put("phone", phone);
            u.put("nickName", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
            u.put("picUrl", "");
            u.put("unionid", "");
            u.put("schoolCode", school);
            s.table("module_users").add(u);
        }
        return u;
    }

    static void registerAccount(StandInServer s) {
        s.route("/api/guodu/sendmsg", r -> {
            String phone = field(r, "phone");
            if (!phone.matches("1\\d{10}")) {
                return err("100001", "手机号格式不正确");
            }
            Map<String, Object> sms = new LinkedHashMap<>();
            sms.put("phone", phone);
            sms.put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
            sms.put("time", now());
            sms.put("used", false);
            s.table("module_sms").add(sms);
            return ok(null);
        });
        s.route("/api/user/register", r -> {
            String phone = field(r, "phone");
            String bad = checkCode(s, phone, field(r, "verifyCode"));
            if (bad != null) {
                return err("100003", bad);
            }
            return ok(loginValues(s, findOrCreateUser(s, phone, field(r, "schoolCode"))));
        });
        s.route("/api/user/weChatRegister.do", r -> {
            Map<String, Object> u = field(r, "unionid").isEmpty() ? null : row(s, "module_users", "unionid", field(r, "unionid"));
            return u == null ? err(BIND_WX, "请绑定手机号") : ok(loginValues(s, u));
        });
        s.route("/api/user/bindPhone.do", r -> {
            String phone = field(r, "phone");
            String bad = checkCode(s, phone, field(r, "verifyCode"));
            if (bad != null) {
                return err("100003", bad);
            }
            Map<String, Object> u = findOrCreateUser(s, phone, field(r, "schoolCode"));
            u.put("unionid", field(r, "unionid"));
            if (!field(r, "nickName").isEmpty()) {
                u.put("nickName", field(r, "nickName"));
            }
            if (!field(r, "picUrl").isEmpty()) {
                u.put("picUrl", field(r, "picUrl"));
            }
            return ok(loginValues(s, u));
        });
        auth(s, "/api/user/loginOut", (r, u) -> {
            u.remove("token");
            return ok(null);
        });
        auth(s, "/api/personUser/findPersonUser", (r, u) -> ok(userValues(u)));
        auth(s, "/api/personUser/saveNickName", (r, u) -> {
            String nick = field(r, "nickName").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                return err("100004", "昵称须为1到16个字");
            }
            u.put("nickName", nick);
            return ok(nick);
        });
        auth(s, "/api/personUser/savePicUrl", (r, u) -> {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(field(r, "picUrl"));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            if (img.length == 0) {
                return err("100005", "图片格式不正确");
            }
            Map<String, Object> pic = new LinkedHashMap<>();
            String id = nextId(s, "module_pictures", "p");
            pic.put("id", id);
            pic.put("userId", u.get("userId"));
            pic.put("size", img.length);
            s.table("module_pictures").add(pic);
            String url = s.url() + "/pic/" + id + ".jpg";
            u.put("picUrl", url);
            return ok(url);
        });
        auth(s, "/api/user/bindWechat.do", (r, u) -> {
            String unionid = field(r, "unionid");
            if (unionid.isEmpty()) {
                return err("100006", "微信授权失败");
            }
            Map<String, Object> other = row(s, "module_users", "unionid", unionid);
            if (other != null && other != u) {
                return err("100007", "该微信已绑定其他账号");
            }
            u.put("unionid", unionid);
            return ok(null);
        });
        auth(s, "/api/user/unBindWechat.do", (r, u) -> {
            if (text(u.get("unionid")).isEmpty()) {
                return err("100008", "未绑定微信");
            }
            u.put("unionid", "");
            return ok(null);
        });
        s.route("/api/personUser/queryUserById", r -> {
            Map<String, Object> values = new LinkedHashMap<>();
            for (String id : field(r, "userIds").split(",")) {
                Map<String, Object> u = row(s, "module_users", "userId", id.trim());
                if (u != null) {
                    values.put(text(u.get("userId")), userValues(u));
                }
            }
            return ok(values);
        });
    }

    // ---- home: banners, ad place, recommended goods, coupons, exclusive packets ----

    static List<Map<String, Object>> banners(StandInServer s, String position, String school) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : s.table("banners")) {
            if (eq(b.get("position"), position) && schoolMatches(b.get("schoolCode"), school) && eq(b.get("ibiStatus"), "1")) {
                out.add(copy(b));
            }
        }
        out.sort(Comparator.comparingDouble(b -> number(b.get("ibiBannerOrder"))));
        return out;
    }

    /** A coupon as the app reads it, with ifHava and its counts for the user. */
    static Map<String, Object> couponFor(StandInServer s, Map<String, Object> c, Map<String, Object> u) {
        Map<String, Object> m = copy(c);
        int have = 0;
        int got = 0;
        int used = 0;
        for (Map<String, Object> uc : rows(s, "user_coupons", "couponId", c.get("id"))) {
            got++;
            if (eq(uc.get("status"), "1")) {
                used++;
            }
            if (u != null && eq(uc.get("userId"), u.get("userId"))) {
                have = 1;
            }
        }
        m.put("ifHava", have);
        m.put("reciveNum", got);
        m.put("useNum", used);
        return m;
    }

    static boolean couponOpen(Map<String, Object> c) {
        long t = now();
        return eq(c.get("coupon_status"), "1") && number(c.get("coupon_startTime")) <= t && t <= number(c.get("coupon_endTime"));
    }

    static void registerHome(StandInServer s) {
        s.route("/ApiServer/indexBannerInfo/listIndexBanner.do", r -> ok(banners(s, "top", field(r, "schoolCode"))));
        s.route("/ApiServer/indexBannerInfo/list.do", r -> ok(banners(s, "center", field(r, "schoolCode"))));
        s.route("/ApiServer/indexPopInfo/list.do", r -> {
            for (Map<String, Object> p : s.table("module_ad_places")) {
                if (schoolMatches(p.get("schoolCode"), field(r, "schoolCode"))) {
                    return ok(copy(p));
                }
            }
            return ok(null);
        });
        s.route("/doutao-statistics/DoutaoStatistics/pop/insert", r -> {
            Map<String, Object> p = row(s, "module_ad_places", "ip_id", field(r, "paramPopId"));
            if (p == null) {
                return err("200001", "广告不存在");
            }
            p.put("pv", number(p.get("pv")) + 1);
            return ok(null);
        });
        s.route("/ApiServer/indexRecommendedGoods/listIndexRecommendedGoods.do", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : s.table("module_goods")) {
                if (!eq(g.get("status"), "0")) {
                    // 满100减20: the coupon takes 20 off a price of at least 100; the rebate is tkRate percent of what is paid
                    Map<String, Object> m = copy(g);
                    double price = number(g.get("zkFinalPrice"));
                    java.util.regex.Matcher c = java.util.regex.Pattern.compile("满([\\d.]+)减([\\d.]+)").matcher(text(g.get("couponInfo")));
                    double coupon = c.find() && price >= Double.parseDouble(c.group(1)) ? Double.parseDouble(c.group(2)) : 0;
                    m.put("couponValue", coupon);
                    m.put("priceAfterCoupon", SocialRoutes.money(price - coupon));
                    m.put("rebate", SocialRoutes.money((price - coupon) * number(g.get("tkRate")) / 100));
                    out.add(m);
                }
            }
            return ok(out);
        });
        s.route(B + "coupon/getIndexCoupon.do", r -> {
            Map<String, Object> u = user(s, r);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : s.table("coupons")) {
                Map<String, Object> shop = row(s, "merchants", "id", c.get("coupon_shopId"));
                if (couponOpen(c) && shop != null && eq(shop.get("business_status"), "1")) {
                    out.add(couponFor(s, c, u));
                }
            }
            return ok(out);
        });
        auth(s, B + "coupon/getCoupon.do", (r, u) -> {
            Map<String, Object> c = row(s, "coupons", "id", field(r, "couponId"));
            if (c == null || !couponOpen(c)) {
                return err("300001", "优惠券不存在或已结束");
            }
            int mine = 0;
            for (Map<String, Object> uc : rows(s, "user_coupons", "couponId", c.get("id"))) {
                if (eq(uc.get("userId"), u.get("userId"))) {
                    mine++;
                }
            }
            if (mine >= Math.max(1, (int) number(c.get("coupon_limit")))) {
                return err("300002", "您已领取过该优惠券");
            }
            if (number(c.get("coupon_surplus")) <= 0) {
                return err("300003", "优惠券已领完");
            }
            c.put("coupon_surplus", number(c.get("coupon_surplus")) - 1);
            Map<String, Object> uc = new LinkedHashMap<>();
            uc.put("id", nextId(s, "user_coupons", "uc"));
            uc.put("userId", u.get("userId"));
            uc.put("couponId", c.get("id"));
            uc.put("status", 0);
            uc.put("getTime", now());
            s.table("user_coupons").add(uc);
            return ok(null);
        });
        auth(s, C + "packet/getExclusivePackets.do", (r, u) -> {
            List<Map<String, Object>> red = new ArrayList<>();
            double sum = 0;
            for (Map<String, Object> p : s.table("module_exclusive_packets")) {
                Map<String, Object> m = copy(p);
                m.put("status", Boolean.TRUE.equals(u.get("exclusiveGot")) ? 1 : 0);
                red.add(m);
                sum += number(p.get("num"));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("ifGet", Boolean.TRUE.equals(u.get("exclusiveGot")) ? 1 : 0);
            v.put("sum", sum);
            v.put("redList", red);
            if (intField(r, "flag", 0) == 1) {
                // claiming: the packets become the user's from now on
                u.put("exclusiveGot", true);
            }
            return ok(v);
        });
        auth(s, C + "packet/getExclusivePacketsTotal.do", (r, u) -> {
            double sum = 0;
            if (Boolean.TRUE.equals(u.get("exclusiveGot"))) {
                for (Map<String, Object> p : s.table("module_exclusive_packets")) {
                    sum += number(p.get("num"));
                }
            }
            return ok(sum);
        });
    }

    // ---- message centre: notice flags, system notices, feedback, wallet notices, letters ----

    static void registerMessages(StandInServer s) {
        auth(s, U + "infoCenter/noRead.do", (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows(s, "messages", "info_ms_userId", u.get("userId"))) {
                out.add(copy(m));
            }
            return ok(out);
        });
        auth(s, U + "infoCenter/isRead.do", (r, u) -> {
            Map<String, Object> m = row(s, "messages", "info_ms_id", field(r, "info_ms_id"));
            if (m == null || !eq(m.get("info_ms_userId"), u.get("userId"))) {
                return err("400001", "消息不存在");
            }
            m.put("info_ms_status", "0");
            return ok(null);
        });
        auth(s, L + "letter/findNewLetter.do", (r, u) -> {
            boolean unread = false;
            for (Map<String, Object> l : rows(s, "module_letters", "receiveUserId", u.get("userId"))) {
                unread |= eq(l.get("isRead"), "0");
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("status", unread ? "1" : "0");
            return ok(v);
        });
        auth(s, L + "letter/letterList.do", (r, u) -> {
            // the newest letter of each conversation the user is part of
            Map<String, Map<String, Object>> last = new LinkedHashMap<>();
            for (Map<String, Object> l : s.table("module_letters")) {
                boolean in = eq(l.get("receiveUserId"), u.get("userId")) || eq(l.get("sendUserId"), u.get("userId"));
                if (in) {
                    String other = eq(l.get("sendUserId"), u.get("userId")) ? text(l.get("receiveUserId")) : text(l.get("sendUserId"));
                    last.put(other + "/" + text(l.get("lp_id")), copy(l));
                }
            }
            List<Map<String, Object>> all = new ArrayList<>(last.values());
            all.sort((a, b) -> Double.compare(number(b.get("sendTime")), number(a.get("sendTime"))));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("showCount", text(intField(r, "showCount", 10)));
            v.put("currentPage", text(intField(r, "currentPage", 1)));
            v.put("userId", text(u.get("userId")));
            v.put("result", page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)));
            return ok(v);
        });
        auth(s, U + "infoSys/infoSysList.do", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> n : s.table("module_system_notices")) {
                boolean forMe = eq(n.get("info_sys_range"), "0") ? schoolMatches(n.get("info_sys_school"), text(u.get("schoolCode")))
                        : eq(n.get("info_sys_userid"), u.get("userId"));
                if (forMe) {
                    all.add(copy(n));
                }
            }
            all.sort((a, b) -> Double.compare(number(b.get("info_sys_time")), number(a.get("info_sys_time"))));
            return ok(pageOf(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)));
        });
        auth(s, U + "infoSys/infoSysClick.do", (r, u) -> {
            Map<String, Object> n = row(s, "module_system_notices", "info_sys_id", field(r, "info_sys_id"));
            if (n == null) {
                return err("400002", "公告不存在");
            }
            n.put("pv", number(n.get("pv")) + 1);
            return ok(null);
        });
        auth(s, U + "freedback/addFreedback.do", (r, u) -> {
            String content = field(r, "info_fb_content").trim();
            if (content.isEmpty()) {
                return err("400003", "请输入反馈内容");
            }
            Map<String, Object> fb = new LinkedHashMap<>();
            fb.put("info_fb_id", s.table("module_feedback").size() + 1);
            fb.put("userId", u.get("userId"));
            fb.put("info_fb_content", content);
            String images = field(r, "info_fb_images");
            fb.put("imageCount", images.isEmpty() ? 0 : images.split(",").length);
            fb.put("info_fb_images", "");
            fb.put("info_fb_replyContent", "");
            fb.put("info_fb_date", now());
            s.table("module_feedback").add(fb);
            return ok(null);
        });
        auth(s, U + "freedback/freedbackList.do", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            // the notices are the replies: feedback not yet answered is not listed
            for (Map<String, Object> fb : rows(s, "module_feedback", "userId", u.get("userId"))) {
                if (!text(fb.get("info_fb_replyContent")).isEmpty()) {
                    all.add(copy(fb));
                }
            }
            Collections.reverse(all);
            return ok(pageOf(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)));
        });
        auth(s, U + "freedback/freedbackInfo.do", (r, u) -> {
            Map<String, Object> fb = row(s, "module_feedback", "info_fb_id", field(r, "info_fb_id"));
            return fb == null || !eq(fb.get("userId"), u.get("userId")) ? err("400004", "反馈不存在") : ok(copy(fb));
        });
        auth(s, U + "packet/getPacketlist.do", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> w : rows(s, "wallets", "userId", u.get("userId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("info_p_id", w.get("id"));
                m.put("info_p_money", w.get("amount"));
                m.put("info_fb_date", w.get("date"));
                m.put("info_p_desc", w.get("desc"));
                // WalletNoticeActivity reads the sign: "-" for a withdrawal that did not go through
                m.put("type", eq(w.get("type"), "withdraw") && !Boolean.TRUE.equals(w.get("settled")) ? "-" : "+");
                m.put("info_p_typeDesc", eq(w.get("type"), "withdraw") ? "提现" : "收入");
                all.add(m);
            }
            Collections.reverse(all);
            int start = Math.max(0, intField(r, "startRow", 0));
            int size = intField(r, "showCount", 10);
            return ok(start >= all.size() ? new ArrayList<>() : all.subList(start, Math.min(all.size(), start + size)));
        });
    }

    // ---- TV badge: videos published in followed channels since the user last looked ----

    static void registerTvBadge(StandInServer s) {
        auth(s, L + "channelFollower/unRead", (r, u) -> {
            int n = 0;
            for (Map<String, Object> fo : rows(s, "module_channel_followers", "userId", u.get("userId"))) {
                for (Map<String, Object> v : rows(s, "module_videos", "channelId", fo.get("channelId"))) {
                    n += number(v.get("createTime")) > number(fo.get("lastRead")) ? 1 : 0;
                }
            }
            return ok(n);
        });
    }

    // ---- wallet: sums and records computed from the wallets table ----

    static double[] walletSums(StandInServer s, Object userId) {
        double remaining = 0;
        double withdrawable = 0;
        for (Map<String, Object> w : rows(s, "wallets", "userId", userId)) {
            double a = number(w.get("amount"));
            if (eq(w.get("type"), "withdraw")) {
                remaining -= a;
                withdrawable -= a;
            } else {
                remaining += a;
                if (Boolean.TRUE.equals(w.get("settled"))) {
                    withdrawable += a;
                }
            }
        }
        return new double[]{Math.round(remaining * 100) / 100.0, Math.round(Math.max(0, withdrawable) * 100) / 100.0};
    }

    static void registerWallet(StandInServer s) {
        auth(s, C + "wallet/getWalletInfoSum.do", (r, u) -> {
            double[] sums = walletSums(s, u.get("userId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("remainingSum", sums[0]);
            v.put("withdrawalAmount", sums[1]);
            return ok(v);
        });
    }

    // ---- merchants and coupons (B1, B2, B4) ----

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    static Map<String, Object> merchant(StandInServer s, Map<String, Object> b, Map<String, Object> u, double lat, double lng) {
        Map<String, Object> m = copy(b);
        m.put("distance", lat == 0 && lng == 0 ? 0 : distance(lat, lng, number(b.get("business_latitude")), number(b.get("business_longitude"))));
        List<Double> loc = new ArrayList<>();
        loc.add(number(b.get("business_longitude")));
        loc.add(number(b.get("business_latitude")));
        m.put("location", loc);
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Map<String, Object> c : rows(s, "coupons", "coupon_shopId", b.get("id"))) {
            if (couponOpen(c)) {
                coupons.add(couponFor(s, c, u));
            }
        }
        m.put("coupons", coupons);
        List<Map<String, Object>> deals = new ArrayList<>();
        for (Map<String, Object> g : rows(s, "group_deals", "businessId", b.get("id"))) {
            deals.add(deal(s, g, false));
        }
        m.put("collageList", deals);
        return m;
    }

    static void registerMerchants(StandInServer s) {
        s.route(B + "coupon/getNearbyBusiness.do", r -> {
            double lat = number(field(r, "lat"));
            double lng = number(field(r, "lng"));
            Map<String, Object> u = user(s, r);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> b : s.table("merchants")) {
                if (eq(b.get("business_status"), "1")) {
                    all.add(merchant(s, b, u, lat, lng));
                }
            }
            all.sort(Comparator.comparingDouble(m -> number(m.get("distance"))));
            int size = intField(r, "showCount", 10);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("totalCount", all.size());
            v.put("totalPage", (all.size() + size - 1) / Math.max(1, size));
            v.put("businesses", page(all, intField(r, "currentPage", 1), size));
            return ok(v);
        });
        s.route(B + "business/getDistanceList", r -> {
            double lat1 = Math.min(number(field(r, "pointLat1")), number(field(r, "pointLat2")));
            double lat2 = Math.max(number(field(r, "pointLat1")), number(field(r, "pointLat2")));
            double lng1 = Math.min(number(field(r, "pointLng1")), number(field(r, "pointLng2")));
            double lng2 = Math.max(number(field(r, "pointLng1")), number(field(r, "pointLng2")));
            List<Map<String, Object>> in = new ArrayList<>();
            for (Map<String, Object> b : s.table("merchants")) {
                double la = number(b.get("business_latitude"));
                double lo = number(b.get("business_longitude"));
                if (eq(b.get("business_status"), "1") && la >= lat1 && la <= lat2 && lo >= lng1 && lo <= lng2) {
                    Map<String, Object> m = copy(b);
                    m.put("distance", distance(number(field(r, "lat")), number(field(r, "lng")), la, lo));
                    List<Double> loc = new ArrayList<>();
                    loc.add(lo);
                    loc.add(la);
                    m.put("location", loc);
                    in.add(m);
                }
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("defalutLatitude", number(field(r, "lat")));
            v.put("defalutLongitude", number(field(r, "lng")));
            v.put("resultList", in);
            return ok(v);
        });
        Function<StandInServer.Req, Object> merchantPage = r -> {
            Map<String, Object> b = row(s, "merchants", "id", field(r, "bId"));
            if (b == null || !eq(b.get("business_status"), "1")) {
                return err("500001", "商家已下架");
            }
            Map<String, Object> u = user(s, r);
            Map<String, Object> m = merchant(s, b, u, 0, 0);
            int page = intField(r, "currentPage", 1);
            int size = intField(r, "showCount", 10);
            Map<String, Object> v = new LinkedHashMap<>();
            Map<String, Object> business = copy(m);
            business.remove("collageList");
            v.put("business", business);
            v.put("couponList", page(castList(m.get("coupons")), page, size));
            v.put("collageList", page(castList(m.get("collageList")), page, size));
            return ok(v);
        };
        s.route(B + "business/getBusinessGroupshop", merchantPage);
        s.route(B + "business/getBusinessCollage", merchantPage);
        s.route(B + "business/getBusinessCoupon", merchantPage);
        s.route(B + "business/checkIfOffLine.do", r -> {
            Map<String, Object> b = row(s, "merchants", "id", field(r, "businessId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("ifOffLine", b != null && eq(b.get("business_status"), "1") ? 1 : 0);
            return ok(v);
        });
        auth(s, B + "coupon/getUserCouponsByStatus.do", (r, u) -> {
            // 0 unused, 1 used, 2 expired (unused past its use_endTime)
            int want = intField(r, "status", 0);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> uc : rows(s, "user_coupons", "userId", u.get("userId"))) {
                Map<String, Object> c = row(s, "coupons", "id", uc.get("couponId"));
                if (c == null) {
                    continue;
                }
                int st = eq(uc.get("status"), "1") ? 1 : number(c.get("use_endTime")) < now() ? 2 : 0;
                if (st == want) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", uc.get("id"));
                    m.put("coupon", couponFor(s, c, u));
                    Map<String, Object> b = row(s, "merchants", "id", c.get("coupon_shopId"));
                    m.put("ifOffLine", b != null && eq(b.get("business_status"), "1") ? 1 : 0);
                    out.add(m);
                }
            }
            return ok(out);
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> castList(Object o) {
        return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<>();
    }

    // ---- group deals (B3): teams, orders, pay state ----

    /** A group deal with its merchant, goods and open teams, as GroupBookingEntity reads it. */
    static Map<String, Object> deal(StandInServer s, Map<String, Object> g, boolean teams) {
        Map<String, Object> m = copy(g);
        Map<String, Object> b = row(s, "merchants", "id", g.get("businessId"));
        m.put("collage_business", b == null ? null : copy(b));
        Map<String, Object> goods = g.get("goods") instanceof Map ? copy(castMap(g.get("goods"))) : new LinkedHashMap<>();
        goods.put("collage_price", g.get("collage_price"));
        m.put("collage_goods", goods);
        int sold = 0;
        List<Map<String, Object>> open = new ArrayList<>();
        for (Map<String, Object> o : rows(s, "module_orders", "collage_id", g.get("id"))) {
            sold += Boolean.TRUE.equals(o.get("paid")) ? (int) number(o.get("goodsNum")) : 0;
        }
        for (Map<String, Object> t : rows(s, "module_group_teams", "collage_id", g.get("id"))) {
            if (teams && teamOpen(s, g, t) && !paidMembers(s, t).isEmpty()) {
                open.add(team(s, g, t));
            }
        }
        m.put("saleCount", sold);
        m.put("userCollageList", teams ? open : null);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    static List<Map<String, Object>> paidMembers(StandInServer s, Map<String, Object> t) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : rows(s, "module_orders", "user_collage_id", t.get("user_collage_id"))) {
            if (Boolean.TRUE.equals(o.get("paid"))) {
                out.add(o);
            }
        }
        return out;
    }

    static boolean teamOpen(StandInServer s, Map<String, Object> g, Map<String, Object> t) {
        return paidMembers(s, t).size() < (int) number(g.get("collage_enter_num")) && now() < number(t.get("user_collage_end_time"));
    }

    static Map<String, Object> team(StandInServer s, Map<String, Object> g, Map<String, Object> t) {
        Map<String, Object> m = copy(t);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> o : paidMembers(s, t)) {
            Map<String, Object> u = row(s, "module_users", "userId", o.get("userId"));
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("userid", text(o.get("userId")));
            x.put("nickname", u == null ? "" : u.get("nickName"));
            x.put("userImg", u == null ? "" : u.get("picUrl"));
            x.put("buyNum", o.get("goodsNum"));
            x.put("out_user_collage_id", t.get("user_collage_id"));
            members.add(x);
        }
        int need = (int) number(g.get("collage_enter_num"));
        // how many more members the team needs ("还差N人")
        m.put("user_collage_enter_num", Math.max(0, need - members.size()));
        m.put("user_collage_saleCount", members.size());
        m.put("user_collage_status", members.size() >= need ? 1 : now() < number(t.get("user_collage_end_time")) ? 0 : 2);
        m.put("user_collage_countDown", Math.max(0, (long) number(t.get("user_collage_end_time")) - now()));
        m.put("user_collage_userlist", members);
        return m;
    }

    /**
     * Checks that the user may open (or join) a group of the deal; unless dryRun, makes an unpaid
     * order (and a new team when opening) and answers as wxPayGroupshop does.
     */
    static Object order(StandInServer s, StandInServer.Req r, Map<String, Object> u, boolean join, boolean dryRun) {
        Map<String, Object> g = row(s, "group_deals", "id", field(r, "collage_id"));
        if (g == null) {
            return err("600001", "团购不存在");
        }
        if (now() > number(g.get("collage_endTime"))) {
            return err("600002", "团购已结束");
        }
        int num = Math.max(1, intField(r, "user_collage_limit", 1));
        if (number(g.get("collage_goods_limit")) > 0 && num > number(g.get("collage_goods_limit"))) {
            return err("600003", "超出限购数量");
        }
        Map<String, Object> t = null;
        if (join) {
            t = row(s, "module_group_teams", "user_collage_id", field(r, "user_collage_id"));
            if (t == null) {
                return err("600004", "拼团不存在");
            }
            if (!teamOpen(s, g, t)) {
                return ok(payAnswer(1, paidMembers(s, t).size() >= number(g.get("collage_enter_num")) ? "该团已满员" : "该团已过期", null, g));
            }
            for (Map<String, Object> o : paidMembers(s, t)) {
                if (eq(o.get("userId"), u.get("userId"))) {
                    return ok(payAnswer(1, "您已参加该团", null, g));
                }
            }
        }
        if (dryRun) {
            return ok(payAnswer(0, "", null, g));
        }
        if (!join) {
            t = new LinkedHashMap<>();
            t.put("id", nextId(s, "module_group_teams", "t"));
            t.put("user_collage_id", t.get("id"));
            t.put("collage_id", g.get("id"));
            t.put("user_collage_userid", text(u.get("userId")));
            t.put("user_collage_limit", num);
            t.put("user_collage_start_time", now());
            t.put("user_collage_end_time", now() + (long) number(g.get("collage_validTime")));
            s.table("module_group_teams").add(t);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        String id = "GO" + now() + s.table("module_orders").size();
        o.put("order_id", id);
        o.put("userId", u.get("userId"));
        o.put("collage_id", g.get("id"));
        o.put("user_collage_id", t.get("user_collage_id"));
        o.put("goodsNum", num);
        o.put("priceTotal", Math.round(number(g.get("collage_price")) * num * 100) / 100.0);
        o.put("paid", false);
        o.put("createTime", now());
        s.table("module_orders").add(o);
        return ok(payAnswer(0, "下单成功", o, g));
    }

    static Map<String, Object> payAnswer(int code, String msg, Map<String, Object> o, Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("code", code);
        v.put("msg", msg);
        if (o != null) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("partnerid", "standin");
            pay.put("prepayid", "wx" + o.get("order_id"));
            pay.put("noncestr", Long.toString(now(), 36));
            pay.put("timestamp", String.valueOf(now() / 1000));
            pay.put("sign", Integer.toHexString(String.valueOf(o.get("order_id")).hashCode()));
            v.put("pay", pay);
            Map<String, Object> vals = new LinkedHashMap<>();
            vals.put("order_id", o.get("order_id"));
            vals.put("orderId", o.get("order_id"));
            Map<String, Object> collage = new LinkedHashMap<>();
            collage.put("id", g.get("id"));
            collage.put("collage_price", g.get("collage_price"));
            collage.put("collage_enter_num", g.get("collage_enter_num"));
            vals.put("collage", collage);
            v.put("values", vals);
        }
        return v;
    }

    static Map<String, Object> userOrder(StandInServer s, Map<String, Object> o) {
        Map<String, Object> g = row(s, "group_deals", "id", o.get("collage_id"));
        Map<String, Object> t = row(s, "module_group_teams", "user_collage_id", o.get("user_collage_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", (int) number(o.get("userId")));
        m.put("orderId", o.get("order_id"));
        m.put("order_id", o.get("order_id"));
        m.put("collage", g == null ? null : deal(s, g, false));
        m.put("goodsNum", o.get("goodsNum"));
        m.put("status", Boolean.TRUE.equals(o.get("paid")) ? 1 : 0);
        m.put("payTime", o.get("payTime") == null ? 0 : o.get("payTime"));
        m.put("isVerification", 0);
        m.put("priceTotal", o.get("priceTotal"));
        m.put("userCollage", g == null || t == null ? null : team(s, g, t));
        return m;
    }

    static void registerGroupDeals(StandInServer s) {
        s.route(B + "groupshop/getGroupshopList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : s.table("group_deals")) {
                Map<String, Object> b = row(s, "merchants", "id", g.get("businessId"));
                if (now() <= number(g.get("collage_endTime")) && b != null && eq(b.get("business_status"), "1")) {
                    all.add(deal(s, g, false));
                }
            }
            return ok(page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)));
        });
        s.route(B + "groupshop/getGroupshopInfo", r -> {
            Map<String, Object> g = row(s, "group_deals", "id", field(r, "collage_id"));
            return g == null ? err("600001", "团购不存在") : ok(deal(s, g, true));
        });
        auth(s, B + "groupshop/wxPayGroupshop", (r, u) -> order(s, r, u, false, false));
        auth(s, B + "groupshop/creatGroupshop", (r, u) -> order(s, r, u, false, true));
        auth(s, B + "groupshop/wxPayJoinGroupshop", (r, u) -> order(s, r, u, true, false));
        auth(s, B + "groupshop/joinGroupshop", (r, u) -> order(s, r, u, true, true));
        auth(s, B + "orderQuery", (r, u) -> {
            Map<String, Object> o = row(s, "module_orders", "order_id", field(r, "order_id"));
            if (o == null || !eq(o.get("userId"), u.get("userId"))) {
                return err("600005", "订单不存在");
            }
            boolean paid = Boolean.TRUE.equals(o.get("paid"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("code", 0);
            v.put("msg", "");
            v.put("trade_state", paid ? "SUCCESS" : "NOTPAY");
            v.put("trade_state_desc", paid ? "支付成功" : "订单未支付");
            return ok(v);
        });
        auth(s, B + "groupshop/getUserGroupshopInfo", (r, u) -> {
            Map<String, Object> o = row(s, "module_orders", "order_id", field(r, "orderId"));
            if (o == null) {
                // the app may pass the team id (user_collage_id) instead of an order id
                for (Map<String, Object> x : rows(s, "module_orders", "user_collage_id", field(r, "orderId"))) {
                    if (eq(x.get("userId"), u.get("userId"))) {
                        o = x;
                    }
                }
            }
            return o == null ? err("600005", "订单不存在") : ok(userOrder(s, o));
        });
        auth(s, B + "groupshop/myGroupshopList", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> o : rows(s, "module_orders", "userId", u.get("userId"))) {
                if (Boolean.TRUE.equals(o.get("paid"))) {
                    all.add(userOrder(s, o));
                }
            }
            Collections.reverse(all);
            return ok(page(all, intField(r, "currentPage", 1), intField(r, "showCount", 10)));
        });
    }
}
