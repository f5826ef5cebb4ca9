package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInServer.fail;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.ok;
import static standin.StandInServer.envelope;

/**
 * The stand-in server's paths for the campus-card account (sign-in and sign types, profile,
 * password, phone, WeChat, SMS login codes, questions, settings), the app hall and the web pages
 * that the web functions open. Tables: users, apphall, feedback, webpages.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    /** Sign-in types: code, name, and the column of "users" that the account is matched on. */
    private static final String[][] SIGN_TYPES = {
            {"1", "SynSno", "学工号", "sno"},
            {"2", "SynCard", "校园卡号", "cardNo"},
            {"3", "SynPhone", "手机号", "phone"},
            {"4", "CasLoginType", "统一身份认证", "sno"},
    };

    static void register(StandInServer s) {
        java.util.function.Function<StandInServer.Req, Object> signTypes = r -> {
            List<Map<String, Object>> types = new ArrayList<>();
            // a school's "SignTypes" lists its codes; without it, the three types other than CAS
            String only = "";
            for (Map<String, Object> school : s.where("schools", "SchoolCode", r.get("schoolcode"))) {
                only = str(school.get("SignTypes"));
            }
            for (String[] t : SIGN_TYPES) {
                if (only.isEmpty() ? t[1].equals("CasLoginType") : !only.contains(t[1])) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ID", t[0]);
                m.put("Code", t[1]);
                m.put("Name", t[2]);
                m.put("Value", t[3]);
                types.add(m);
            }
            return ok(types);
        };
        s.route("/Api/Account/GetSignType", signTypes);
        s.route("/Api/Account/GetSignTypeByCode", signTypes);

        // Sign-in: the account is looked up by the sign type's column, the password (DES with the
        // app's key, or the SMS code for SynPhone) checked; msg carries the new token.
        java.util.function.Function<StandInServer.Req, Object> signIn = r -> {
            String type = r.get("signType");
            String column = "sno";
            for (String[] t : SIGN_TYPES) {
                if (t[1].equalsIgnoreCase(type)) {
                    column = t[3];
                }
            }
            String account = r.get("account").trim();
            if (account.isEmpty() || r.get("password").isEmpty()) {
                return fail("用户名或密码不能为空");
            }
            List<Map<String, Object>> rows = s.where("users", column, account);
            if (rows.isEmpty()) {
                rows = s.where("users", "account", account);
            }
            if (rows.isEmpty()) {
                return fail("用户不存在");
            }
            Map<String, Object> user = rows.get(0);
            // CasLoginType: the account's student number was just found through a CAS ticket
            boolean good = "CasLoginType".equalsIgnoreCase(type) ? Boolean.TRUE.equals(user.remove("casSignIn"))
                    : "SynPhone".equalsIgnoreCase(type)
                    ? matches(s, r, r.get("password"), str(user.get("smsCode")))
                    : matches(s, r, r.get("password"), str(user.get("password")));
            if (!good) {
                return fail("用户名或密码错误");
            }
            return envelope(true, s.issueToken(user), userJson(s, user));
        };
        s.route("/Api/Account/SignIn", signIn);
        s.route("/Api/Account/SignInAndGetUserPlus", signIn);
        s.route("/Api/Account/SignInForMobile", signIn);
        // The school's CAS pages for the CasLoginType sign type (WebLogin): GetST is the login page,
        // and signing in there leads on to GetST?ticket=..., whose answer is the service ticket; the
        // ticket gives the net id once, and the net id the student number that then signs in.
        s.route("/api/Account/GetST", r -> {
            if (!r.get("ticket").isEmpty()) {
                return s.where("cas_tickets", "ticket", r.get("ticket")).isEmpty() ? fail("票据无效") : ok(r.get("ticket"));
            }
            List<Map<String, Object>> rows = s.where("users", "account", r.get("username"));
            if (rows.isEmpty() || !str(rows.get(0).get("password")).equals(r.get("password"))) {
                return "<html><body><form method=\"post\" action=\"/api/Account/GetST\">"
                        + (r.get("username").isEmpty() ? "" : "<p>用户名或密码错误</p>")
                        + "<input name=\"username\"><input name=\"password\" type=\"password\"><button>登录</button></form></body></html>";
            }
            Map<String, Object> ticket = new LinkedHashMap<>();
            ticket.put("ticket", "ST-" + Long.toHexString(System.nanoTime()));
            ticket.put("netid", rows.get(0).get("account"));
            s.table("cas_tickets").add(ticket);
            String next = "/api/Account/GetST?ticket=" + ticket.get("ticket");
            return "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head></html>";
        });
        s.route("/api/Account/GetNetIdByTicket", r -> {
            List<Map<String, Object>> tickets = s.where("cas_tickets", "ticket", r.get("st"));
            if (tickets.isEmpty()) {
                return fail("票据无效");
            }
            s.table("cas_tickets").remove(tickets.get(0));
            return ok(tickets.get(0).get("netid"));
        });
        s.route("/api/Account/GetSnoByGetNetId", r -> {
            List<Map<String, Object>> rows = s.where("users", "account", r.get("netid"));
            if (rows.isEmpty()) {
                return fail("用户不存在");
            }
            rows.get(0).put("casSignIn", true);
            return ok(rows.get(0).get("sno"));
        });
        s.route("/Api/Account/GetSmsPwd", r -> {
            List<Map<String, Object>> rows = s.where("users", "phone", r.get("phone"));
            if (rows.isEmpty()) {
                return fail("该手机号未登记");
            }
            rows.get(0).put("smsCode", code(r.get("phone")));
            rows.get(0).put("smsPhone", r.get("phone"));
            return ok(null);
        });
        s.route("/Api/Account/GetUserInfo", r -> {
            Map<String, Object> u = s.userOf(r);
            return u == null ? needLogin() : ok(userJson(s, u));
        });
        s.route("/Api/Account/IsSignIn", r -> s.userOf(r) == null ? needLogin() : ok(null));
        s.route("/Api/Account/SignOut", r -> {
            if (s.userOf(r) == null) {
                return needLogin();
            }
            return envelope(true, "注销成功", null);
        });

        s.route("/Api/Account/UpdateMyInfo", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (!r.get("email").isEmpty() && !r.get("email").contains("@")) {
                return fail("邮箱格式不正确");
            }
            u.put("nickname", r.get("nickname"));
            u.put("phone", r.get("phone"));
            u.put("email", r.get("email"));
            u.put("qq", r.get("qq"));
            return envelope(true, "修改成功", null);
        });
        s.route("/Api/Account/ChangePasswordPlus", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (!matches(s, r, r.get("oldPassword"), str(u.get("password")))) {
                return fail("原密码错误");
            }
            String plain = plain(s, r, r.get("newPassword"));
            if (plain == null || plain.isEmpty()) {
                return fail("新密码不能为空");
            }
            u.put("password", plain);
            return envelope(true, "密码修改成功", null);
        });
        // /Api/Account/SendSms and the card header /Api/Card/GetCardInfo are CardRoutes' (cards table).
        s.route("/Api/Account/UpdatePhonePlus", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (!cardPassword(s, r, u, r.get("password"))) {
                return fail("查询密码错误");
            }
            if (!r.get("phone").matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            u.put("phone", r.get("phone"));
            return envelope(true, "手机号修改成功", null);
        });
        s.route("/Api/Account/UpdateWxh", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (!cardPassword(s, r, u, r.get("pwd"))) {
                return fail("查询密码错误");
            }
            if (r.get("wxh").isEmpty() && str(u.get("wxh")).isEmpty()) {
                return fail("您暂未绑定任何账号");
            }
            u.put("wxh", r.get("wxh"));
            return envelope(true, r.get("wxh").isEmpty() ? "解绑成功" : "绑定成功", null);
        });
        s.route("/Api/Account/SetCanSendSms", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            u.put("canSendSms", Boolean.parseBoolean(r.get("canSend")));
            return envelope(true, "设置成功", null);
        });
        s.route("/Api/Question/AddQuestion", r -> {
            if (r.get("question").trim().isEmpty()) {
                return fail("问题内容不能为空");
            }
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", s.table("feedback").size() + 1);
            q.put("user", r.get("id"));
            q.put("question", r.get("question"));
            q.put("clienttype", r.get("clienttype"));
            q.put("phone", r.get("phone"));
            q.put("qq", r.get("qq"));
            s.table("feedback").add(q);
            return envelope(true, "提交成功，感谢您的反馈", null);
        });

        // The app hall: the school's apps, paged.
        s.route("/Api/AppManage/GetAppList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> a : s.table("apphall")) {
                String school = str(a.get("SchoolCode"));
                if (school.isEmpty() || school.equals("*") || school.equalsIgnoreCase(r.get("schoolcode"))) {
                    all.add(a);
                }
            }
            int index = Math.max(1, toInt(r.get("pageIndex"), 1));
            int size = Math.max(1, toInt(r.get("pageSize"), 20));
            int from = Math.min(all.size(), (index - 1) * size);
            int to = Math.min(all.size(), from + size);
            return ok(all.subList(from, to).isEmpty() ? null : new ArrayList<>(all.subList(from, to)));
        });

        // The module's binding of the campus-card user to its own user (LoginActivity).
        s.route("/api/user/binding", r -> StandInServer.values(null));

        // Web pages of the web functions: a page of "webpages" by path, addressed to the signed-in user.
        for (Map<String, Object> page : s.table("webpages")) {
            String path = str(page.get("path"));
            s.route(path, r -> {
                Map<String, Object> u = s.userOf(r);
                if (Boolean.parseBoolean(str(page.get("needLogin"))) && u == null) {
                    return "<html><body><a href=\"BramezaApp://MobileLogin\">请先登录</a></body></html>";
                }
                String who = u == null ? "游客" : str(u.get("name"));
                return "<html><head><title>" + page.get("title") + "</title></head><body><h1>"
                        + page.get("title") + "</h1><p>" + who + "，" + page.get("body")
                        + "</p><a href=\"BramezaApp://MobileClose\">关闭</a></body></html>";
            });
        }
    }

    // ---- helpers ----

    static Map<String, Object> userJson(StandInServer s, Map<String, Object> u) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", toInt(str(u.get("id")), 0));
        o.put("name", u.get("name"));
        o.put("account", u.get("account"));
        o.put("cardno", u.get("cardNo"));
        o.put("sno", u.get("sno"));
        o.put("email", u.get("email"));
        o.put("phone", u.get("phone"));
        o.put("wxh", u.get("wxh"));
        o.put("nickname", u.get("nickname"));
        o.put("qq", u.get("qq"));
        o.put("gender", u.get("gender"));
        o.put("myfuncs", str(u.get("myfuncs")));
        // scan-to-pay: "0" pays, "1" first binds the phone and pay tools (pay_bindings)
        o.put("qrpaystatus", s.where("pay_bindings", "sno", str(u.get("sno"))).isEmpty() ? "1" : "0");
        o.put("qrpaystatusview", "0");
        return o;
    }

    /** The login password or the card's query password. */
    static boolean cardPassword(StandInServer s, StandInServer.Req r, Map<String, Object> u, String sent) {
        return matches(s, r, sent, str(u.get("queryPwd"))) || matches(s, r, sent, str(u.get("password")));
    }

    /** Whether a sent password (plain, or DES hex under the app's key) is the expected one. */
    static boolean matches(StandInServer s, StandInServer.Req r, String sent, String expected) {
        if (expected == null || expected.isEmpty() || sent == null || sent.isEmpty()) {
            return false;
        }
        return expected.equals(sent) || expected.equals(plain(s, r, sent));
    }

    /**
     * The plain text of a password that the app sent DES-encrypted (hex) under its common key: the
     * configured AppCommonSecret, or else the school code padded to 8 characters. Text that is not
     * such a cipher is returned as sent.
     */
    static String plain(StandInServer s, StandInServer.Req r, String sent) {
        if (sent.length() % 16 != 0 || !sent.matches("[0-9A-Fa-f]+")) {
            return sent;
        }
        List<String> keys = CardRoutes.keys(s, r);
        String school = r.get("schoolcode");
        keys.add(school.length() >= 8 ? school.substring(0, 8) : school + "acmecorp".substring(0, 8 - school.length()));
        for (String key : keys) {
            String p = key.isEmpty() ? null : CardRoutes.decrypt(sent, key);
            if (p != null) {
                return p;
            }
        }
        return sent;
    }

    /** A six-digit code for a phone number (new each time it is asked for). */
    private static String code(String phone) {
        return String.format("%06d", (Math.abs((phone + System.nanoTime()).hashCode()) % 1000000));
    }

    static String str(Object v) {
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.floor((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    private static int toInt(String v, int def) {
        try {
            return (int) Double.parseDouble(v);
        } catch (Exception e) {
            return def;
        }
    }
}
