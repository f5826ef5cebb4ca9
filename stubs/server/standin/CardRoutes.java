package standin;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import static standin.StandInServer.fail;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.ok;

/**
 * The stand-in server's campus-card paths: card information and records, card security (loss, unloss,
 * query password, SMS codes, lost-and-found) and fees (bank transfer, phone, electricity, water, network,
 * phone line). Tables: cards, eaccounts, trjn_types, transactions, subsidies, sms_codes, lostcards,
 * fee_* and net_accounts.
 */
final class CardRoutes {
    private CardRoutes() {
    }

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        registerInfo(s);
        registerSecurity(s);
        registerFees(s);
        registerOther(s);
        registerLostAndFound(s);
    }

    // ---- helpers ----

    /** A row's value for a column, matched case-insensitively, as text ("" when absent). */
    static String str(Map<String, Object> row, String col) {
        if (row == null) {
            return "";
        }
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (e.getKey().equalsIgnoreCase(col)) {
                Object v = e.getValue();
                if (v instanceof Double && ((Double) v) == Math.rint((Double) v) && !col.toLowerCase().contains("bal") && !col.toLowerCase().contains("amt")) {
                    return String.valueOf(((Double) v).longValue());
                }
                return v == null ? "" : String.valueOf(v);
            }
        }
        return "";
    }

    /** A date as yyyy-MM-dd ("2000-1-1" becomes "2000-01-01"); other text is kept. */
    static String day(String d) {
        String[] p = d.trim().split("[-/]");
        if (p.length < 3) {
            return d.trim();
        }
        String dd = p[2].length() > 2 ? p[2].substring(0, 2).trim() : p[2];
        return String.format("%s-%02d-%02d", p[0], (int) num(p[1]), (int) num(dd));
    }

    static double num(Object v) {
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user's cards. */
    static List<Map<String, Object>> cardsOf(StandInServer s, Map<String, Object> user) {
        return s.where("cards", "sno", str(user, "sno"));
    }

    /** The user's card with the given number, or the user's first card when the number is empty. */
    static Map<String, Object> cardOf(StandInServer s, Map<String, Object> user, String cardNo) {
        for (Map<String, Object> c : cardsOf(s, user)) {
            if (cardNo.isEmpty() || cardNo.equals(str(c, "cardNo")) || cardNo.equals(str(c, "account"))) {
                return c;
            }
        }
        return null;
    }

    /** Rows of a page (1-based index); an index past the end gives an empty list. */
    static <T> List<T> page(List<T> rows, String pageIndex, String pageSize, int defSize) {
        int size = (int) (num(pageSize) > 0 ? num(pageSize) : defSize);
        int index = (int) (num(pageIndex) > 0 ? num(pageIndex) : 1);
        int from = Math.min(rows.size(), (index - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** A list answer: obj null when nothing matched (the app reads that as "no data"). */
    static Map<String, Object> list(List<?> rows) {
        return ok(rows.isEmpty() ? null : rows);
    }

    /** Decrypts a password the app sends (EncryptDes: DES/CBC, key and IV the shared secret, hex). */
    static String decrypt(String hex, String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            byte[] k = new byte[Math.max(8, raw.length)];
            System.arraycopy(raw, 0, k, 0, raw.length);
            byte[] iv = new byte[8];
            System.arraycopy(k, 0, iv, 0, 8);
            Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(k)), new IvParameterSpec(iv));
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(c.doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's shared secret: the school config's AppCommonSecret, else the school code padded to 8. */
    static List<String> keys(StandInServer s, StandInServer.Req r) {
        List<String> keys = new ArrayList<>();
        for (Map<String, Object> kv : s.where("config", "K", "AppCommonSecret")) {
            keys.add(str(kv, "V"));
        }
        String code = r.get("schoolcode");
        keys.add(code.length() >= 8 ? code.substring(0, 8) : code + "CHANGEME".substring(0, 8 - code.length()));
        return keys;
    }

    /** The plain text of a DES-encrypted field, or null when no key opens it. */
    static String plain(StandInServer s, StandInServer.Req r, String field) {
        String hex = r.get(field);
        if (hex.isEmpty() || !hex.matches("[0-9A-Fa-f]+") || hex.length() % 16 != 0) {
            return null;
        }
        for (String key : keys(s, r)) {
            String p = decrypt(hex, key);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    static boolean smsOn(StandInServer s) {
        for (Map<String, Object> kv : s.where("config", "K", "CanSendSms")) {
            return "1".equals(str(kv, "V"));
        }
        return false;
    }

    /** Checks the SMS code when the school sends them; a used code is removed. Null when fine. */
    static String checkSms(StandInServer s, Map<String, Object> user, String appCode, String code) {
        if (!smsOn(s)) {
            return null;
        }
        if (code.isEmpty()) {
            return "请输入短信验证码";
        }
        for (Map<String, Object> row : s.table("sms_codes")) {
            if (str(row, "sno").equals(str(user, "sno")) && str(row, "appCode").equalsIgnoreCase(appCode) && str(row, "code").equals(code)) {
                s.table("sms_codes").remove(row);
                return null;
            }
        }
        return "短信验证码错误";
    }

    /** Checks a card's query password (sent DES-encrypted in the field). Null when it matches. */
    static String checkPwd(StandInServer s, StandInServer.Req r, Map<String, Object> card, String field) {
        String p = plain(s, r, field);
        if (p == null) {
            p = r.get(field);
        }
        if (!p.equals(str(card, "queryPwd"))) {
            return "密码错误";
        }
        return null;
    }

    /** Records a card transaction and returns it. */
    static Map<String, Object> record(StandInServer s, Map<String, Object> card, String code, String name, String merc, String sys, double amt) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("cardNo", str(card, "cardNo"));
        t.put("jnNumber", "J" + System.nanoTime() % 100000000);
        t.put("jnDateTime", now());
        t.put("tranCode", code);
        t.put("tranName", name);
        t.put("mercName", merc);
        t.put("sysName", sys);
        t.put("posCode", "APP");
        t.put("tranAmt", Math.round(amt * 100) / 100.0);
        t.put("cardBalance", Math.round(num(card.get("balance")) * 100) / 100.0);
        s.table("transactions").add(t);
        return t;
    }

    /**
     * Pays an amount from a card with its query password: checks the password, the card's state and the
     * balance, lowers the balance and records a transaction. Null when paid, else the refusal.
     */
    static String payFromCard(StandInServer s, StandInServer.Req r, Map<String, Object> card, String pwdField, String amount, String name, String merc) {
        if (card == null) {
            return "未找到校园卡";
        }
        double amt = num(amount);
        if (Double.isNaN(amt) || amt <= 0) {
            return "金额有误";
        }
        String bad = checkPwd(s, r, card, pwdField);
        if (bad != null) {
            return bad;
        }
        if (!"normal".equals(str(card, "status"))) {
            return "校园卡已挂失，不能交易";
        }
        if ("1".equals(str(card, "frozen"))) {
            return "校园卡已冻结，不能交易";
        }
        if (num(card.get("balance")) + 1e-9 < amt) {
            return "校园卡余额不足";
        }
        card.put("balance", Math.round((num(card.get("balance")) - amt) * 100) / 100.0);
        record(s, card, "15", name, merc, "缴费系统", -amt);
        return null;
    }

    /**
     * Pays from the pay tool a request names: "card" (or none) is the user's card, else one of the user's
     * electronic accounts (by type or number); the card's query password and state are checked either way.
     */
    static String payWith(StandInServer s, StandInServer.Req r, Map<String, Object> user, String payAcc, String pwdField, String amount, String name, String merc) {
        Map<String, Object> card = cardOf(s, user, "");
        Map<String, Object> eacc = null;
        for (Map<String, Object> e : s.where("eaccounts", "sno", str(user, "sno"))) {
            if (!payAcc.isEmpty() && (payAcc.equals(str(e, "acctype")) || payAcc.equals(str(e, "account")))) {
                eacc = e;
            }
        }
        if (eacc == null || card == null) {
            return pay(s, r, card, pwdField, amount, name, merc);
        }
        // an electronic account: the same checks against its own balance
        Map<String, Object> asCard = new LinkedHashMap<>(card);
        asCard.put("balance", eacc.get("accamt"));
        String bad = pay(s, r, asCard, pwdField, amount, name + "(" + str(eacc, "name") + ")", merc);
        if (bad == null) {
            eacc.put("accamt", asCard.get("balance"));
        }
        return bad;
    }

    /** Pays and keeps the outcome in pay_log (the statistics count it). */
    static String pay(StandInServer s, StandInServer.Req r, Map<String, Object> card, String pwdField, String amount, String name, String merc) {
        String bad = payFromCard(s, r, card, pwdField, amount, name, merc);
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("time", now());
        log.put("name", name);
        log.put("amount", num(amount));
        log.put("success", bad == null);
        log.put("msg", bad == null ? "" : bad);
        s.table("pay_log").add(log);
        return bad;
    }

    static Function<StandInServer.Req, Object> signedIn(StandInServer s, java.util.function.BiFunction<StandInServer.Req, Map<String, Object>, Object> h) {
        return r -> {
            Map<String, Object> u = s.userOf(r);
            return u == null ? needLogin() : h.apply(r, u);
        };
    }

    // ---- C: card information and records ----

    static Map<String, Object> cardFields(StandInServer s, Map<String, Object> card) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", str(card, "name"));
        m.put("bankno", str(card, "bankNo"));
        m.put("cardno", str(card, "cardNo"));
        m.put("sno", str(card, "sno"));
        m.put("cardstatus", "normal".equals(str(card, "status")) ? "正常" : "挂失");
        m.put("bankbalance", money(num(card.get("bankBalance"))));
        m.put("cardbalance", money(num(card.get("balance"))));
        m.put("tmpbalance", money(num(card.get("tmpBalance"))));
        m.put("pretmpbalance", money(num(card.get("preTmpBalance"))));
        m.put("frozen", str(card, "frozen"));
        m.put("state", "normal".equals(str(card, "status")) ? "0" : "1");
        m.put("showbankbalance", true);
        m.put("showbankno", true);
        m.put("showcardno", true);
        m.put("showusertype", true);
        m.put("deptname", str(card, "deptName"));
        m.put("standingname", str(card, "standingName"));
        m.put("cardtype", str(card, "cardType"));
        return m;
    }

    static List<Map<String, Object>> eaccs(StandInServer s, String sno) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> e : s.where("eaccounts", "sno", sno)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("account", str(e, "account"));
            m.put("accamt", money(num(e.get("accamt"))));
            m.put("acctype", str(e, "acctype"));
            m.put("name", str(e, "name"));
            out.add(m);
        }
        return out;
    }

    static Map<String, Object> trjn(Map<String, Object> t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("FromJnNumber", str(t, "jnNumber"));
        m.put("LogicDate", str(t, "jnDateTime").substring(0, 10));
        m.put("PosCode", str(t, "posCode"));
        m.put("Account", str(t, "cardNo"));
        m.put("ConsumeType", str(t, "tranCode"));
        m.put("JnDateTime", str(t, "jnDateTime"));
        m.put("SysCode", str(t, "tranCode"));
        m.put("SysName", str(t, "sysName"));
        m.put("MercName", str(t, "mercName"));
        m.put("MercAccount", "");
        m.put("TranName", str(t, "tranName"));
        m.put("TranAmt", money(num(t.get("tranAmt"))));
        m.put("CardBalance", money(num(t.get("cardBalance"))));
        m.put("AccTypeName", "校园卡");
        m.put("AccAmt", money(num(t.get("cardBalance"))));
        return m;
    }

    /** The user's transactions on a card between two dates (inclusive, yyyy-MM-dd), of a type, newest first. */
    static List<Map<String, Object>> trjns(StandInServer s, Map<String, Object> user, StandInServer.Req r, String from, String to) {
        String begin = day(from);
        String end = day(to);
        Map<String, Object> card = cardOf(s, user, r.get("cardno"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (card == null) {
            return rows;
        }
        String code = r.get("trancode");
        for (Map<String, Object> t : s.where("transactions", "cardNo", str(card, "cardNo"))) {
            String day = str(t, "jnDateTime").substring(0, 10);
            if (day.compareTo(begin) >= 0 && day.compareTo(end) <= 0 && (code.isEmpty() || code.equals(str(t, "tranCode")))) {
                rows.add(t);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> t) -> str(t, "jnDateTime")).reversed());
        return rows;
    }

    static List<Map<String, Object>> mapped(List<Map<String, Object>> rows, Function<Map<String, Object>, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(f.apply(row));
        }
        return out;
    }

    private static void registerInfo(StandInServer s) {
        s.route("/Api/Card/GetCardEaccInfo", signedIn(s, (r, u) -> {
            String sno = r.get("sno").isEmpty() ? str(u, "sno") : r.get("sno");
            List<Map<String, Object>> cards = s.where("cards", "sno", sno);
            if (cards.isEmpty()) {
                return fail("未找到校园卡");
            }
            Map<String, Object> card = cards.get(0);
            for (Map<String, Object> c : cards) {
                if (c.get("cardNo").equals(r.get("cardno"))) {
                    card = c;
                }
            }
            Map<String, Object> m = cardFields(s, card);
            List<Map<String, Object>> infos = new ArrayList<>();
            for (Map<String, Object> e : eaccs(s, sno)) {
                Map<String, Object> kv = new LinkedHashMap<>();
                kv.put("Code", e.get("accamt"));
                kv.put("Name", e.get("name"));
                infos.add(kv);
            }
            m.put("eaccinfos", infos);
            return ok(m);
        }));
        s.route("/Api/Card/GetCardInfo", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            if (card == null) {
                return fail("未找到校园卡");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("success", true);
            m.put("msg", cardFields(s, card));
            m.put("obj", null);
            return m;
        }));
        // the photo's bytes (the app decodes the body as an image); a card with no photo gets an envelope
        s.route("/Api/Card/GetMyPhoto", signedIn(s, (r, u) -> {
            List<Map<String, Object>> cards = s.where("cards", "sno", r.get("sno").isEmpty() ? str(u, "sno") : r.get("sno"));
            String hex = cards.isEmpty() ? "" : str(cards.get(0), "photo");
            if (hex.isEmpty()) {
                return fail("暂无照片");
            }
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }));
        s.route("/Api/Card/UpdateMyPhoto", signedIn(s, (r, u) -> {
            String hex = r.get("image");
            Map<String, Object> card = cardOf(s, u, "");
            if (hex.isEmpty() || card == null) {
                return fail("照片为空");
            }
            card.put("photo", hex);
            return StandInServer.envelope(true, "更新成功", null);
        }));
        s.route("/Api/Card/GetEaccInfo", signedIn(s, (r, u) -> list(eaccs(s, str(u, "sno")))));
        s.route("/Api/Card/GetConsumeType", r -> ok(s.table("trjn_types")));
        s.route("/Api/Card/GetCurrentTrjn", signedIn(s, (r, u) ->
                list(mapped(page(trjns(s, u, r, today(), today()), r.get("pageindex"), r.get("pagesize"), 10), CardRoutes::trjn))));
        s.route("/Api/Card/GetHistoryTrjn", signedIn(s, (r, u) ->
                list(mapped(page(trjns(s, u, r, r.get("begindate"), r.get("enddate")), r.get("pageindex"), r.get("pagesize"), 10), CardRoutes::trjn))));
        s.route("/Api/Card/GetTrjnCount", signedIn(s, (r, u) -> {
            boolean history = "2".equals(r.get("type"));
            return ok(trjns(s, u, r, history ? r.get("begindate") : today(), history ? r.get("enddate") : today()).size());
        }));
        s.route("/Api/Card/GetMyBill", signedIn(s, (r, u) -> {
            // billType 1 groups the spending by merchant, 2 by transaction type
            boolean byMerc = !"2".equals(r.get("billtype"));
            Map<String, double[]> sums = new LinkedHashMap<>();
            double total = 0;
            List<Map<String, Object>> found = trjns(s, u, r, r.get("begindate"), r.get("enddate"));
            for (Map<String, Object> t : found) {
                String k = byMerc ? (str(t, "mercName").isEmpty() ? str(t, "tranName") : str(t, "mercName")) : str(t, "tranName");
                double[] sc = sums.computeIfAbsent(k, x -> new double[2]);
                sc[0] += num(t.get("tranAmt"));
                sc[1]++;
                total += num(t.get("tranAmt"));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            String period = r.get("begindate") + "至" + r.get("enddate");
            if (sums.isEmpty()) {
                rows.add(kv(period, "本月无数据"));
            } else {
                // a title row ("共计..."), then "amount,count" per group
                rows.add(kv(period, "共计" + found.size() + "笔 " + money(total) + "元"));
                for (Map.Entry<String, double[]> e : sums.entrySet()) {
                    rows.add(kv(e.getKey(), money(e.getValue()[0]) + "," + (int) e.getValue()[1]));
                }
            }
            return list(rows);
        }));
        s.route("/Api/Card/GetAllSubsidyTrjn", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, r.get("cardno"));
            List<Map<String, Object>> rows = card == null ? new ArrayList<>() : s.where("subsidies", "cardNo", str(card, "cardNo"));
            rows.sort(Comparator.comparing((Map<String, Object> t) -> str(t, "JndateTime")).reversed());
            return list(mapped(page(rows, r.get("pageindex"), r.get("pagesize"), 10), t -> {
                Map<String, Object> m = new LinkedHashMap<>(t);
                m.remove("cardNo");
                return m;
            }));
        }));
    }

    /** Rows of a table belonging to the user's card with a date column inside a range (inclusive). */
    static List<Map<String, Object>> dated(StandInServer s, String table, Map<String, Object> card, String col, String from, String to) {
        String begin = day(from);
        String end = day(to);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (card != null) {
            for (Map<String, Object> t : s.where(table, "cardNo", str(card, "cardNo"))) {
                String day = str(t, col).length() >= 10 ? str(t, col).substring(0, 10) : str(t, col);
                if ((begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    rows.add(t);
                }
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> t) -> str(t, col)).reversed());
        return rows;
    }

    private static void registerOther(StandInServer s) {
        // free rice: GetMFTrjns sends the end date in its signType field
        s.route("/Api/Card/GetMFTrjns", signedIn(s, (r, u) -> list(mapped(page(dated(s, "free_rice", cardOf(s, u, r.get("account")), "JnDateTime",
                r.get("startdate"), r.get("signtype")), r.get("pageindex"), r.get("pagesize"), 10), t -> {
            Map<String, Object> m = new LinkedHashMap<>(t);
            m.remove("cardNo");
            m.remove("Portions");
            m.put("Account", str(t, "cardNo"));
            // the row reads LogicDate (yyyyMMdd) and JnDateTime (HHmmss) together, and TranAmt in portions of 50 g
            m.put("LogicDate", str(t, "LogicDate").replace("-", ""));
            m.put("JnDateTime", str(t, "JnDateTime").substring(11).replace(":", ""));
            m.put("TranAmt", String.valueOf((long) num(t.get("Portions"))));
            return m;
        }))));
        s.route("/Api/Card/GetMFCountAndSum", signedIn(s, (r, u) -> {
            List<Map<String, Object>> rows = dated(s, "free_rice", cardOf(s, u, r.get("account")), "JnDateTime", r.get("startdate"), r.get("enddate"));
            long portions = 0;
            for (Map<String, Object> t : rows) {
                portions += (long) num(t.get("Portions"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", rows.size());
            m.put("sum", portions);
            return ok(m);
        }));
        s.route("/Api/Third/GetHotWater", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            return card == null ? fail("未找到校园卡") : ok((int) num(card.get("hotWaterCount")));
        }));
        s.route("/Api/Third/GetBufConut", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            return card == null ? fail("未找到校园卡") : ok((int) num(card.get("buffetCount")));
        }));
        s.route("/Api/Statistics/GetHisTotal", r -> {
            int ok = 0, bad = 0;
            double okAmt = 0, badAmt = 0;
            for (Map<String, Object> p : s.table("pay_log")) {
                if ("true".equals(str(p, "success"))) {
                    ok++;
                    okAmt += num(p.get("amount"));
                } else {
                    bad++;
                    badAmt += Double.isNaN(num(p.get("amount"))) ? 0 : num(p.get("amount"));
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
            int added = 0;
            for (Map<String, Object> user : s.table("users")) {
                added += str(user, "created").startsWith(yesterday) ? 1 : 0;
            }
            m.put("NewAddUser", added);
            m.put("UserCount", s.table("users").size());
            m.put("DownLoadTime", s.table("users").size());
            m.put("SucceedCount", ok);
            m.put("SucceedAmount", Math.round(okAmt * 100) / 100.0);
            m.put("FailCount", bad);
            m.put("FailAmount", Math.round(badAmt * 100) / 100.0);
            return ok(m);
        });
        s.route("/Api/Statistics/GetClickApp", r -> {
            // how often each function's paths were asked for since the server started
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : s.table("app_clicks")) {
                int count = 0;
                for (String call : s.calls) {
                    if (call.startsWith(str(f, "path").toLowerCase())) {
                        count++;
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Name", str(f, "Name"));
                m.put("Count", count + (int) num(f.get("Base")));
                rows.add(m);
            }
            rows.sort(Comparator.comparing((Map<String, Object> m) -> (Integer) m.get("Count")).reversed());
            return list(rows);
        });
    }

    static Map<String, Object> kv(String k, String v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("K", k);
        m.put("V", v);
        return m;
    }

    // ---- K: card security ----

    private static void registerSecurity(StandInServer s) {
        // one SMS code per request, kept per user and function (appCode); also left on the user row
        // (smsCode/smsPhone) where the account screens' routes look for it
        s.route("/Api/Account/SendSms", signedIn(s, (r, u) -> {
            String phone = r.get("phone").isEmpty() ? str(u, "phone") : r.get("phone");
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sno", str(u, "sno"));
            row.put("appCode", r.get("appcode"));
            row.put("phone", phone);
            row.put("code", code);
            s.table("sms_codes").add(row);
            u.put("smsCode", code);
            u.put("smsPhone", phone);
            return StandInServer.envelope(true, "验证码已发送至" + phone, null);
        }));
        s.route("/Api/Card/SetCardLostPlus", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, r.get("cardno"));
            if (card == null) {
                return fail("未找到该校园卡");
            }
            String bad = checkPwd(s, r, card, "password");
            if (bad == null) {
                bad = checkSms(s, u, "SetCardLost", r.get("smscode"));
            }
            if (bad == null && "lost".equals(str(card, "status"))) {
                bad = "该卡已挂失";
            }
            if (bad != null) {
                return fail(bad);
            }
            card.put("status", "lost");
            return StandInServer.envelope(true, "挂失成功", null);
        }));
        s.route("/Api/Card/SetCardUnLostPlus", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, r.get("account"));
            if (card == null || r.get("account").isEmpty()) {
                return fail("卡号错误");
            }
            String bad = checkPwd(s, r, card, "password");
            if (bad == null) {
                bad = checkSms(s, u, "SetCardUnLost", r.get("smscode"));
            }
            if (bad == null && !"lost".equals(str(card, "status"))) {
                bad = "该卡未挂失";
            }
            if (bad != null) {
                return fail(bad);
            }
            card.put("status", "normal");
            return StandInServer.envelope(true, "解挂成功", null);
        }));
        s.route("/Api/Card/ChangeQueryPwdPlus", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, r.get("cardno"));
            if (card == null) {
                return fail("未找到该校园卡");
            }
            String bad = checkPwd(s, r, card, "oldpwd");
            String newPwd = plain(s, r, "newpwd");
            if (bad == null && (newPwd == null || !newPwd.matches("\\d{6}"))) {
                bad = "新密码必须为六位数字";
            }
            if (bad == null) {
                bad = checkSms(s, u, "ModifyPwd", r.get("smscode"));
            }
            if (bad != null) {
                return fail(bad);
            }
            card.put("queryPwd", newPwd);
            return StandInServer.envelope(true, "密码修改成功，请重新登录", null);
        }));
    }

    // ---- K4: lost-and-found notices (type 0: a card found, type 1: a card lost) ----

    private static void registerLostAndFound(StandInServer s) {
        s.route("/Api/SynNotice/GetNFixCardList", r -> {
            String q = r.get("querycondition");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : s.table("lostcards")) {
                boolean match = q.isEmpty() || str(n, "FromName").contains(q) || str(n, "FromCardID").contains(q) || str(n, "Sno").contains(q);
                if (str(n, "type").equals(r.get("type").isEmpty() ? "0" : r.get("type")) && !"1".equals(str(n, "claimed")) && match) {
                    rows.add(n);
                }
            }
            rows.sort(Comparator.comparing((Map<String, Object> n) -> str(n, "DATETIME")).reversed());
            return list(mapped(page(rows, r.get("pageindex"), r.get("pagesize"), 10), n -> {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.remove("type");
                m.remove("claimed");
                return m;
            }));
        });
        Function<StandInServer.Req, Object> add = signedIn(s, (r, u) -> {
            if (r.get("name").isEmpty() || (r.get("cardno").isEmpty() && r.get("sno").isEmpty())) {
                return fail("姓名和卡号不能为空");
            }
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("type", r.get("type").isEmpty() ? "0" : r.get("type"));
            n.put("FromCardID", r.get("cardno"));
            n.put("FromName", r.get("name"));
            n.put("Sno", r.get("sno"));
            n.put("Tel", r.get("phone"));
            n.put("DATETIME", now());
            n.put("ToName", str(u, "name"));
            n.put("Addr", r.get("address").isEmpty() ? r.get("saveaddress") : r.get("address"));
            n.put("Email", str(u, "email"));
            n.put("ToIDNo", str(u, "sno"));
            n.put("Note", r.get("note"));
            n.put("claimed", "0");
            s.table("lostcards").add(n);
            return StandInServer.envelope(true, "发布成功", null);
        });
        s.route("/Api/SynNotice/AddLostCard", add);
        s.route("/Api/SynNotice/AddPickCard", add);
        s.route("/Api/SynNotice/FindLostCard", signedIn(s, (r, u) -> {
            // the owner claims the found-card notices that name one of the user's cards
            List<String> mine = new ArrayList<>();
            for (Map<String, Object> c : cardsOf(s, u)) {
                mine.add(str(c, "cardNo"));
            }
            Map<String, Object> found = null;
            for (Map<String, Object> n : s.table("lostcards")) {
                if ("0".equals(str(n, "type")) && !"1".equals(str(n, "claimed"))
                        && (mine.contains(str(n, "FromCardID")) || str(u, "sno").equals(str(n, "Sno")))) {
                    n.put("claimed", "1");
                    found = n;
                }
            }
            return found == null ? fail("未找到您的校园卡的拾获信息")
                    : StandInServer.envelope(true, "认领成功，请到" + str(found, "Addr") + "领取，联系电话" + str(found, "Tel"), null);
        }));
    }

    // ---- F: fees and top-ups ----

    /** The fee room a request names (kind PowerFee or WaterFee), or null. */
    static Map<String, Object> room(StandInServer s, String kind, StandInServer.Req r) {
        for (Map<String, Object> row : s.where("fee_rooms", "kind", kind)) {
            if (str(row, "paytype").equals(r.get("paytypecode")) && str(row, "xiaoqu").equals(r.get("xiaoqu"))
                    && str(row, "build").equals(r.get("build")) && str(row, "room").equals(r.get("room"))
                    && (r.get("unit").isEmpty() || str(row, "unit").isEmpty() || str(row, "unit").equals(r.get("unit")))) {
                return row;
            }
        }
        return null;
    }

    static List<Map<String, Object>> lookups(StandInServer s, String table, String kind, String paytype, String xiaoqu) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : s.where(table, "kind", kind)) {
            if ((paytype == null || str(row, "paytype").equals(paytype)) && (xiaoqu == null || str(row, "xiaoqu").equals(xiaoqu))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("ID", str(row, "ID").isEmpty() ? String.valueOf(out.size() + 1) : str(row, "ID"));
                m.put("Code", str(row, "Code").isEmpty() ? str(row, "Value") : str(row, "Code"));
                m.put("Value", str(row, "Value"));
                m.put("Name", str(row, "Name"));
                out.add(m);
            }
        }
        return out;
    }

    /** Records a fee order that the order history screens list. */
    static void order(StandInServer s, Map<String, Object> user, String feeType, String memo, double amt) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("sno", str(user, "sno"));
        o.put("feeType", feeType);
        o.put("SN", "O" + System.nanoTime() % 1000000000L);
        o.put("Code", feeType);
        o.put("NameMemo", memo);
        o.put("Amount", money(amt));
        o.put("PayState", "true");
        o.put("FeeState", "true");
        o.put("StrCreateTime", now());
        s.table("fee_orders").add(o);
    }

    private static void registerRoomFees(StandInServer s, String kind, String title) {
        String base = "/Api/" + kind + "/";
        s.route(base + "GetPayTypeList", r -> list(lookups(s, "fee_paytypes", kind, null, null)));
        s.route(base + "GetXiaoQu", r -> list(lookups(s, "fee_campuses", kind, r.get("paytypecode"), null)));
        s.route(base + "GetBuild", r -> list(lookups(s, "fee_buildings", kind, r.get("paytypecode"), r.get("xiaoqu"))));
        s.route(base + "IsExist", r -> room(s, kind, r) == null ? fail("房间不存在") : StandInServer.envelope(true, "房间存在", null));
        s.route(base + "GetBanlace", r -> {
            Map<String, Object> room = room(s, kind, r);
            return room == null ? fail("房间不存在") : StandInServer.envelope(true, "剩余金额(元)", money(num(room.get("balance"))));
        });
        s.route(base + "DoPay", signedIn(s, (r, u) -> {
            Map<String, Object> room = room(s, kind, r);
            if (room == null) {
                return fail("房间不存在");
            }
            String memo = title + " " + r.get("xiaoquname") + r.get("buildname") + r.get("room");
            String bad = payWith(s, r, u, r.get("payacc"), "pwd", r.get("amount"), title, memo);
            if (bad != null) {
                return fail(bad);
            }
            room.put("balance", Math.round((num(room.get("balance")) + num(r.get("amount"))) * 100) / 100.0);
            order(s, u, kind, memo, num(r.get("amount")));
            return StandInServer.envelope(true, "缴费成功", null);
        }));
    }

    /** The user's orders of a fee type between two dates (inclusive), newest first. */
    static List<Map<String, Object>> orders(StandInServer s, StandInServer.Req r) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> o : s.where("fee_orders", "sno", r.get("sno"))) {
            String day = str(o, "StrCreateTime").substring(0, 10);
            if ((r.get("feetype").isEmpty() || r.get("feetype").equalsIgnoreCase(str(o, "feeType")))
                    && (r.get("startdate").isEmpty() || day.compareTo(day(r.get("startdate"))) >= 0)
                    && (r.get("enddate").isEmpty() || day.compareTo(day(r.get("enddate"))) <= 0)) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> o) -> str(o, "StrCreateTime")).reversed());
        return rows;
    }

    static Map<String, Object> net(StandInServer s, StandInServer.Req r) {
        for (Map<String, Object> a : s.table("net_accounts")) {
            if (str(a, "account").equals(r.get("account"))) {
                return a;
            }
        }
        return null;
    }

    static double limit(StandInServer s) {
        for (Map<String, Object> kv : s.where("config", "K", "limit")) {
            return num(kv.get("V"));
        }
        return 200;
    }

    private static void registerFees(StandInServer s) {
        s.route("/Api/Card/BankTransferPlus", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            if (card == null) {
                return fail("未找到校园卡");
            }
            double amt = num(r.get("amount"));
            String bad = checkPwd(s, r, card, "password");
            if (bad == null) {
                bad = checkSms(s, u, "TransferRecharge", r.get("smscode"));
            }
            if (bad == null && !"normal".equals(str(card, "status"))) {
                bad = "校园卡已挂失，不能转账";
            }
            if (bad == null && (Double.isNaN(amt) || amt < 0.01 || amt > limit(s))) {
                bad = "转账金额有误，单笔限额" + money(limit(s)) + "元";
            }
            if (bad == null && !r.get("bankno").isEmpty() && !r.get("bankno").equals(str(card, "bankNo"))) {
                bad = "银行卡号错误";
            }
            if (bad == null && num(card.get("bankBalance")) + 1e-9 < amt) {
                bad = "银行卡余额不足";
            }
            if (bad != null) {
                return fail(bad);
            }
            String to = r.get("toaccount");
            card.put("bankBalance", Math.round((num(card.get("bankBalance")) - amt) * 100) / 100.0);
            Map<String, Object> eacc = null;
            for (Map<String, Object> e : s.where("eaccounts", "sno", str(card, "sno"))) {
                if (to.equals(str(e, "acctype")) || to.equals(str(e, "account"))) {
                    eacc = e;
                }
            }
            if (eacc != null) {
                eacc.put("accamt", Math.round((num(eacc.get("accamt")) + amt) * 100) / 100.0);
                record(s, card, "11", "银行转账(" + str(eacc, "name") + ")", "", "圈存系统", amt);
            } else {
                card.put("balance", Math.round((num(card.get("balance")) + amt) * 100) / 100.0);
                record(s, card, "11", "银行转账", "", "圈存系统", amt);
            }
            return StandInServer.envelope(true, "转账成功，转入" + money(amt) + "元", null);
        }));
        registerRoomFees(s, "PowerFee", "电费");
        registerRoomFees(s, "WaterFee", "水费");
        s.route("/Api/Order/GetFeeTypeList", r -> list(s.table("fee_types")));
        s.route("/Api/Order/GetOrderCount", r -> ok(orders(s, r).size()));
        s.route("/Api/Order/GetOrderList", signedIn(s, (r, u) -> list(mapped(page(orders(s, r), r.get("pageindex"), r.get("pagesize"), 10), o -> {
            Map<String, Object> m = new LinkedHashMap<>(o);
            m.remove("sno");
            m.remove("feeType");
            return m;
        }))));
        s.route("/Api/SynNetFee/GetNetFeeType", r -> list(lookups(s, "fee_paytypes", "NetFee", null, null)));
        s.route("/Api/SynNetFee/IsExists", r -> net(s, r) == null ? fail("网络账号不存在") : StandInServer.envelope(true, "账号存在", null));
        s.route("/Api/SynNetFee/GetBalance", r -> {
            Map<String, Object> a = net(s, r);
            return a == null ? fail("网络账号不存在") : StandInServer.envelope(true, str(a, "name"), money(num(a.get("balance"))));
        });
        s.route("/Api/SynNetFee/DoPay", signedIn(s, (r, u) -> {
            Map<String, Object> a = net(s, r);
            if (a == null) {
                return fail("网络账号不存在");
            }
            String bad = checkSms(s, u, "NetFare", r.get("smscode"));
            if (bad == null) {
                bad = payWith(s, r, u, r.get("payacc"), "pwd", r.get("amount"), "网费", "网费 " + r.get("account"));
            }
            if (bad != null) {
                return fail(bad);
            }
            a.put("balance", Math.round((num(a.get("balance")) + num(r.get("amount"))) * 100) / 100.0);
            order(s, u, "NetFee", "网费 " + r.get("account"), num(r.get("amount")));
            return StandInServer.envelope(true, "网费缴纳成功", null);
        }));
        // public phone line (ZDT): accounts by recharge number, one balance per package
        s.route("/Api/Card/GetZdtInfo", signedIn(s, (r, u) -> {
            List<Map<String, Object>> rows = s.where("zdt_accounts", "number", r.get("sno"));
            if (rows.isEmpty()) {
                return fail("充值号不存在");
            }
            List<Map<String, Object>> info = new ArrayList<>();
            for (Map<String, Object> z : rows) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Name", str(z, "typeName"));
                m.put("Value", money(num(z.get("balance"))));
                m.put("Code", str(z, "type"));
                info.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", str(rows.get(0), "name"));
            m.put("Info", info);
            return ok(m);
        }));
        s.route("/Api/Card/DoZdtPay", signedIn(s, (r, u) -> {
            Map<String, Object> z = null;
            for (Map<String, Object> row : s.where("zdt_accounts", "number", r.get("sno"))) {
                if (str(row, "type").equals(r.get("zdttype"))) {
                    z = row;
                }
            }
            if (z == null) {
                return fail("充值号或套餐不存在");
            }
            String bad = checkSms(s, u, "PublicCommunicationFee", r.get("smscode"));
            if (bad == null) {
                bad = pay(s, r, cardOf(s, u, ""), "pwd", r.get("amt"), "公共通讯费", "公共通讯 " + r.get("sno"));
            }
            if (bad != null) {
                return fail(bad);
            }
            z.put("balance", Math.round((num(z.get("balance")) + num(r.get("amt"))) * 100) / 100.0);
            order(s, u, "ZdtFee", "公共通讯 " + r.get("sno") + " " + str(z, "typeName"), num(r.get("amt")));
            return StandInServer.envelope(true, "充值成功", null);
        }));
        // phone top-up: pay tools are the user's card and electronic accounts
        s.route("/Api/SynPay/GetPayToolInfo", signedIn(s, (r, u) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            Map<String, Object> card = cardOf(s, u, "");
            if (card != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("K", "校园卡");
                m.put("V", "card");
                m.put("M", money(num(card.get("balance"))));
                m.put("N", str(card, "cardNo"));
                rows.add(m);
                for (Map<String, Object> e : eaccs(s, str(u, "sno"))) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("K", e.get("name"));
                    t.put("V", e.get("acctype"));
                    t.put("M", e.get("accamt"));
                    t.put("N", e.get("account"));
                    rows.add(t);
                }
            }
            return list(rows);
        }));
        s.route("/Api/SynPay/GetSduMobileBalance", signedIn(s, (r, u) -> {
            List<Map<String, Object>> rows = s.where("phone_accounts", "phone", r.get("phonenumber"));
            return rows.isEmpty() ? fail("手机号不存在") : StandInServer.envelope(true, "", money(num(rows.get(0).get("balance"))));
        }));
        s.route("/Api/SynPay/DoSduMobilePay", signedIn(s, (r, u) -> {
            List<Map<String, Object>> rows = s.where("phone_accounts", "phone", r.get("phone"));
            if (rows.isEmpty()) {
                return fail("手机号不存在");
            }
            String bad = payWith(s, r, u, r.get("payacc"), "pwd", r.get("amt"), "手机充值", "手机充值 " + r.get("phone"));
            if (bad != null) {
                return fail(bad);
            }
            rows.get(0).put("balance", Math.round((num(rows.get(0).get("balance")) + num(r.get("amt"))) * 100) / 100.0);
            order(s, u, "MobileFee", "手机充值 " + r.get("phone"), num(r.get("amt")));
            return StandInServer.envelope(true, "充值成功", null);
        }));
    }
}
