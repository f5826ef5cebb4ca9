package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.CardRoutes.cardOf;
import static standin.CardRoutes.list;
import static standin.CardRoutes.money;
import static standin.CardRoutes.now;
import static standin.CardRoutes.num;
import static standin.CardRoutes.page;
import static standin.CardRoutes.signedIn;
import static standin.CardRoutes.str;
import static standin.CardRoutes.today;
import static standin.StandInServer.fail;
import static standin.StandInServer.ok;

/**
 * The stand-in server's paths for payments: agent-collected fees, tuition, finance fees, merchant
 * payments and their orders, scan-to-pay, the payment code and donations. Payments go through
 * CardRoutes.payWith (password, card state, balance, transaction).
 */
final class PayRoutes {
    private PayRoutes() {
    }

    static void register(StandInServer s) {
        registerTools(s);
        registerAgentFees(s);
        registerTuition(s);
        registerFinance(s);
        registerMerchants(s);
        registerPayCode(s);
        registerDonations(s);
        registerScanPay(s);
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> find(StandInServer s, String table, String col, String val, Map<String, Object> user) {
        for (Map<String, Object> r : s.table(table)) {
            if (str(r, col).equalsIgnoreCase(val) && (user == null || str(r, "sno").equals(str(user, "sno")))) {
                return r;
            }
        }
        return null;
    }

    static boolean paid(Map<String, Object> r) {
        return "true".equalsIgnoreCase(str(r, "paid"));
    }

    // ---- pay tools: the card ("card") and the user's electronic accounts (their acctype) ----

    static List<Map<String, Object>> tools(StandInServer s, Map<String, Object> user, String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> card = cardOf(s, user, "");
        if (card != null && !kind.equalsIgnoreCase("eacc")) {
            out.add(row("K", "校园卡(" + str(card, "cardNo") + ")", "V", "card", "M", money(num(card.get("balance"))), "N", str(card, "cardNo")));
        }
        if (!kind.equalsIgnoreCase("card")) {
            for (Map<String, Object> e : s.where("eaccounts", "sno", str(user, "sno"))) {
                out.add(row("K", str(e, "name"), "V", str(e, "acctype"), "M", money(num(e.get("accamt"))), "N", str(e, "account")));
            }
        }
        return out;
    }

    private static void registerTools(StandInServer s) {
        s.route("/Api/Card/GetPayToolsSimpleInfo", signedIn(s, (r, u) -> list(tools(s, u, r.get("payType")))));
        s.route("/Api/Card/GetAllAccount", signedIn(s, (r, u) -> list(tools(s, u, ""))));
    }

    // ---- P1 agent-collected fees: kind "bs" (must pay) and "xs" (selectable) ----

    static Map<String, Object> feeItem(Map<String, Object> f) {
        return row("ID", (int) num(f.get("ID")),
                "Name", str(f, "Name"), "RawAmount", money(num(f.get("RawAmount"))),
                "RealAmount", money(paid(f) ? num(f.get("RealAmount")) : 0), "Amount", money(num(f.get("RawAmount"))),
                "FeeTermID", (int) num(f.get("FeeTermID")), "StrStartDate", str(f, "StartDate"), "StrEndDate", str(f, "EndDate"),
                "Merc", str(f, "Merc"), "MercName", str(f, "MercName"));
    }

    /** The user's agent fees of a kind, paid or not, due before today (overdue) or not. */
    static List<Map<String, Object>> fees(StandInServer s, Map<String, Object> u, String kind, boolean isPaid, Boolean overdue) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : s.where("agent_fees", "sno", str(u, "sno"))) {
            if ((kind == null || kind.equals(str(f, "kind"))) && paid(f) == isPaid
                    && (overdue == null || overdue == (str(f, "EndDate").compareTo(today()) < 0))) {
                out.add(feeItem(f));
            }
        }
        return out;
    }

    private static void registerAgentFees(StandInServer s) {
        s.route("/Api/Unicorn/GetUncalledFee", signedIn(s, (r, u) -> list(page(fees(s, u, "bs", false, false), r.get("pageIndex"), r.get("pageSize"), 10))));
        s.route("/Api/Unicorn/GetOutDateFee", signedIn(s, (r, u) -> list(page(fees(s, u, "bs", false, true), r.get("pageIndex"), r.get("pageSize"), 10))));
        s.route("/Api/Unicorn/GetPaidFee", signedIn(s, (r, u) -> list(page(fees(s, u, null, true, null), r.get("pageIndex"), r.get("pageSize"), 10))));
        s.route("/Api/Unicorn/GetSelectableFee", signedIn(s, (r, u) -> list(page(fees(s, u, "xs", false, false), r.get("pageIndex"), r.get("pageSize"), 10))));
        java.util.function.BiFunction<StandInServer.Req, Map<String, Object>, Object> detail = (r, u) -> {
            Map<String, Object> f = find(s, "agent_fees", "ID", r.get("ID"), u);
            return f == null ? fail("未找到该收费项目") : ok(feeItem(f));
        };
        s.route("/Api/Unicorn/GetFeeTermDetail", signedIn(s, detail));
        s.route("/Api/Unicorn/GetSelectFeeDetail", signedIn(s, detail));
        s.route("/Api/Unicorn/GetPayTools", signedIn(s, (r, u) -> {
            List<Map<String, Object>> accounts = new ArrayList<>();
            accounts.add(row("K", "校园卡账户", "V", "card", "M", "", "N", ""));
            if (!s.where("eaccounts", "sno", str(u, "sno")).isEmpty()) {
                accounts.add(row("K", "电子账户", "V", "eacc", "M", "", "N", ""));
            }
            return find(s, "agent_fees", "ID", r.get("itemId"), u) == null ? fail("未找到该收费项目") : list(accounts);
        }));
        s.route("/Api/SynPay/DoUnicornPay", signedIn(s, (r, u) -> {
            Map<String, Object> f = find(s, "agent_fees", "ID", r.get("itemID"), u);
            if (f == null || paid(f)) {
                return fail(f == null ? "未找到该收费项目" : "该项目已缴费");
            }
            if (str(f, "EndDate").compareTo(today()) < 0) {
                return fail("该项目已逾期，不能缴费");
            }
            double amt = num(f.get("RawAmount"));
            if (Math.abs(num(r.get("amt")) - amt) > 0.005) {
                return fail("缴费金额有误");
            }
            String bad = CardRoutes.payWith(s, r, u, r.get("accType"), "accPwd", money(amt), str(f, "Name"), str(f, "MercName"));
            if (bad != null) {
                return fail(bad);
            }
            f.put("paid", true);
            f.put("RealAmount", amt);
            f.put("PaidTime", now());
            return StandInServer.envelope(true, "缴费成功，金额" + money(amt) + "元", null);
        }));
    }

    // ---- P2 tuition and exam fees (YongYou bills), paid from the bound bank card ----

    private static void registerTuition(StandInServer s) {
        s.route("/Api/Unicorn/GetYongYouFeeList", signedIn(s, (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : s.where("tuition", "sno", str(u, "sno"))) {
                if (!paid(t) && (r.get("feeType").isEmpty() || r.get("feeType").equalsIgnoreCase(str(t, "feeType")))) {
                    out.add(row("Sno", str(t, "sno"), "OrderID", str(t, "OrderID"), "College", str(t, "College"),
                            "PayName", str(t, "PayName"), "Amount", money(num(t.get("Amount"))), "TradeCode", str(t, "TradeCode"),
                            "Memo1", str(t, "Memo1"), "Memo2", str(t, "Memo2"), "OrderPackageID", str(t, "OrderPackageID"),
                            "Year", str(t, "Year"), "Code", str(t, "Code"), "ErrMsg", ""));
                }
            }
            return list(page(out, r.get("pageIndex"), r.get("pageSize"), 10));
        }));
        s.route("/Api/SynPay/DoYongYouPay", signedIn(s, (r, u) -> {
            Map<String, Object> t = find(s, "tuition", "OrderID", r.get("OrderID"), u);
            if (t == null || paid(t)) {
                return fail(t == null ? "未找到该订单" : "该订单已缴费");
            }
            double amt = num(t.get("Amount"));
            if (Math.abs(num(r.get("amt")) - amt) > 0.005) {
                return fail("缴费金额有误");
            }
            String bad;
            if ("CardBank".equalsIgnoreCase(r.get("tradeWay"))) {
                bad = payFromBank(s, r, cardOf(s, u, ""), "accpwd", amt, str(t, "PayName"));
            } else {
                bad = CardRoutes.payWith(s, r, u, r.get("accType"), "accpwd", money(amt), str(t, "PayName"), "学费");
            }
            if (bad != null) {
                return fail(bad);
            }
            t.put("paid", true);
            t.put("PaidTime", now());
            return StandInServer.envelope(true, "缴费成功，金额" + money(amt) + "元", null);
        }));
    }

    /** Pays from the bank card bound to the campus card: the card's query password, state and bank balance. */
    static String payFromBank(StandInServer s, StandInServer.Req r, Map<String, Object> card, String pwdField, double amt, String name) {
        if (card == null) {
            return "未找到校园卡";
        }
        String bad = CardRoutes.checkPwd(s, r, card, pwdField);
        if (bad != null) {
            return bad;
        }
        if (!"normal".equals(str(card, "status")) || "1".equals(str(card, "frozen"))) {
            return "校园卡状态异常，不能交易";
        }
        if (num(card.get("bankBalance")) + 1e-9 < amt) {
            return "银行卡余额不足";
        }
        card.put("bankBalance", Math.round((num(card.get("bankBalance")) - amt) * 100) / 100.0);
        Map<String, Object> t = CardRoutes.record(s, card, "15", name, "学校财务处", "缴费系统", -amt);
        t.put("posCode", "BANK");
        return null;
    }

    // ---- P3 finance fees and their payment orders (read only) ----

    private static void registerFinance(StandInServer s) {
        s.route("/Api/Finance/GetFeeList", signedIn(s, (r, u) -> list(page(strings(s.where("finance_fees", "Account", str(u, "sno")),
                "ID", "Account", "Section", "FeeName", "YJJE", "TFJE", "SJJE", "QFJE"), r.get("pageIndex"), r.get("pageSize"), 10))));
        s.route("/Api/Finance/GetFeeOrders", signedIn(s, (r, u) -> list(page(strings(s.where("pay_finance_orders", "Account", str(u, "sno")),
                "ID", "Account", "Section", "FeeName", "Hander", "PayTime", "Amount", "PayWay"), r.get("pageIndex"), r.get("pageSize"), 10))));
    }

    /** Rows with the given columns as text (the app reads every field as a string). */
    static List<Map<String, Object>> strings(List<Map<String, Object>> rows, String... cols) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String c : cols) {
                m.put(c, str(r, c));
            }
            out.add(m);
        }
        return out;
    }

    // ---- P4 merchant mobile payment: merchants_cc, orders cc_orders ----

    static Map<String, Object> merchant(StandInServer s, String id) {
        return find(s, "merchants_cc", "ID", id, null);
    }

    static List<Map<String, Object>> ordersOf(StandInServer s, String col, String val, StandInServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        String from = r.get("startDate");
        String to = r.get("endDate");
        for (Map<String, Object> o : s.table("cc_orders")) {
            String day = str(o, "Date").substring(0, 10);
            if (str(o, col).equals(val) && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                out.add(0, o);
            }
        }
        return out;
    }

    static Map<String, Object> orderItem(Map<String, Object> o, boolean forMerchant) {
        return row("ID", str(o, "ID"), "Date", str(o, "Date"), "Amt", money(num(o.get("Amt"))),
                "Name", forMerchant ? str(o, "payerName") : str(o, "merName"), "Status", str(o, "Status"),
                "Acc", str(o, "Acc"), "SN", str(o, "SN"), "PayType", str(o, "PayType"), "Address", str(o, "Address"));
    }

    private static void registerMerchants(StandInServer s) {
        s.route("/Api/Order/GetMerchants", signedIn(s, (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : s.table("merchants_cc")) {
                if (str(m, "school").equals("*") || str(m, "school").equalsIgnoreCase(r.get("schoolcode"))) {
                    out.add(row("ID", (int) num(m.get("ID")), "Name", str(m, "Name"), "MerAcc", str(m, "MerAcc"),
                            "Logo", str(m, "Logo"), "Info", str(m, "Info"), "Address", str(m, "Address")));
                }
            }
            return list(page(out, r.get("pageIndex"), r.get("pageSize"), 10));
        }));
        s.route("/Api/Order/GetMercInfo", signedIn(s, (r, u) -> {
            Map<String, Object> m = merchant(s, r.get("merID"));
            if (m == null) {
                return fail("未找到该商户");
            }
            double total = 0;
            for (Map<String, Object> o : s.where("cc_orders", "merID", str(m, "ID"))) {
                total += "0".equals(str(o, "Status")) ? num(o.get("Amt")) : 0;
            }
            return ok(row("TotalAmt", money(total), "IsAdmin", str(m, "adminSno").equals(str(u, "sno")), "Info", str(m, "Info"),
                    "Name", str(m, "Name"), "MerAcc", str(m, "MerAcc"), "Logo", str(m, "Logo")));
        }));
        java.util.function.BiFunction<StandInServer.Req, Map<String, Object>, Object> pay = (r, u) -> {
            Map<String, Object> m = merchant(s, r.get("merID"));
            if (m == null) {
                return fail("未找到该商户");
            }
            String bad = CardRoutes.checkSms(s, u, "MobilePayment", r.get("smsCode"));
            if (bad == null) {
                bad = CardRoutes.payWith(s, r, u, r.get("payAcc"), "pwd", r.get("amt"), "移动支付", str(m, "Name"));
            }
            if (bad != null) {
                return fail(bad);
            }
            Map<String, Object> card = cardOf(s, u, "");
            Map<String, Object> o = row("ID", "CC" + (s.table("cc_orders").size() + 1), "sno", str(u, "sno"), "payerName", str(u, "name"),
                    "merID", str(m, "ID"), "merName", str(m, "Name"), "Amt", num(r.get("amt")), "Date", now(), "Status", "0",
                    "Acc", str(card, "cardNo"), "SN", "SN" + System.currentTimeMillis() % 1000000000L,
                    "PayType", "card".equals(r.get("payAcc")) || r.get("payAcc").isEmpty() ? "校园卡" : "电子账户",
                    "Address", str(m, "Address"), "remark", r.get("remark"));
            s.table("cc_orders").add(o);
            return StandInServer.envelope(true, "支付成功，向" + str(m, "Name") + "付款" + money(num(r.get("amt"))) + "元", null);
        };
        s.route("/Api/SynPay/DoMercPayPlus", signedIn(s, pay));
        s.route("/Api/SynPay/DoMercPay", signedIn(s, pay));
        s.route("/Api/Order/GetMyOrders", signedIn(s, (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(s, "sno", str(u, "sno"), r)) {
                out.add(orderItem(o, false));
            }
            return list(page(out, r.get("pageIndex"), r.get("pageSize"), 10));
        }));
        s.route("/Api/Order/GetMercOrders", signedIn(s, (r, u) -> {
            Map<String, Object> m = merchant(s, r.get("merID"));
            if (m == null || !str(m, "adminSno").equals(str(u, "sno"))) {
                return fail("您不是该商户的管理员");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : ordersOf(s, "merID", str(m, "ID"), r)) {
                out.add(orderItem(o, true));
            }
            return list(page(out, r.get("pageIndex"), r.get("pageSize"), 10));
        }));
        s.route("/Api/Order/GetCusOrder", signedIn(s, (r, u) -> {
            Map<String, Object> o = find(s, "cc_orders", "ID", r.get("ID"), u);
            return o == null ? fail("未找到该订单") : ok(orderItem(o, false));
        }));
        s.route("/Api/Order/GetMercOrder", signedIn(s, (r, u) -> {
            Map<String, Object> o = find(s, "cc_orders", "ID", r.get("ID"), null);
            Map<String, Object> m = o == null ? null : merchant(s, str(o, "merID"));
            return m == null || !str(m, "adminSno").equals(str(u, "sno")) ? fail("未找到该订单") : ok(orderItem(o, true));
        }));
    }

    // ---- P6 payment code: a fresh one-minute code per request, kept in paycodes ----

    private static void registerPayCode(StandInServer s) {
        s.route("/Api/Account/GenerateQRcode", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            if (card == null || !"normal".equals(str(card, "status")) || "1".equals(str(card, "frozen"))) {
                return fail("校园卡状态异常，不能生成付款码");
            }
            s.table("paycodes").removeIf(c -> str(c, "sno").equals(str(u, "sno")));
            String code = "28" + String.format("%016d", Math.abs(System.nanoTime()) % 10000000000000000L);
            s.table("paycodes").add(row("code", code, "sno", str(u, "sno"), "cardNo", str(card, "cardNo"), "created", now(),
                    "expires", System.currentTimeMillis() + 60000));
            return StandInServer.envelope(true, code, null);
        }));
    }

    // ---- P7 donations: from card balance (donations), donor list, pledge form (pay_pledges) ----

    static double eaccTotal(StandInServer s, Map<String, Object> u) {
        double t = 0;
        for (Map<String, Object> e : s.where("eaccounts", "sno", str(u, "sno"))) {
            t += num(e.get("accamt"));
        }
        return t;
    }

    private static void registerDonations(StandInServer s) {
        s.route("/Api/Card/GetCardBalance", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            return card == null ? fail("未找到校园卡") : ok(row("Name", str(u, "name"), "CardBalance", money(num(card.get("balance"))),
                    "TmpBalance", money(num(card.get("tmpBalance"))), "EaccBalance", money(eaccTotal(s, u))));
        }));
        s.route("/Api/Donation/SaveDonLog", signedIn(s, (r, u) -> {
            Map<String, Object> card = cardOf(s, u, "");
            double amt = num(r.get("amount"));
            if (card == null || Double.isNaN(amt) || amt < 0.01) {
                return fail(card == null ? "未找到校园卡" : "捐赠金额有误");
            }
            String bad = CardRoutes.checkPwd(s, r, card, "password");
            if (bad != null) {
                return fail(bad);
            }
            if (!"normal".equals(str(card, "status")) || "1".equals(str(card, "frozen"))) {
                return fail("校园卡状态异常，不能交易");
            }
            double bal = num(card.get("balance"));
            double tmp = num(card.get("tmpBalance"));
            if (amt > bal + tmp + eaccTotal(s, u) + 1e-9) {
                return fail("余额不足");
            }
            // taken from the card first, then the electronic accounts, then the temporary balance
            double rest = amt;
            double fromCard = Math.min(rest, bal);
            card.put("balance", Math.round((bal - fromCard) * 100) / 100.0);
            rest -= fromCard;
            for (Map<String, Object> e : s.where("eaccounts", "sno", str(u, "sno"))) {
                double take = Math.min(rest, num(e.get("accamt")));
                e.put("accamt", Math.round((num(e.get("accamt")) - take) * 100) / 100.0);
                rest -= take;
            }
            card.put("tmpBalance", Math.round((tmp - rest) * 100) / 100.0);
            CardRoutes.record(s, card, "15", "捐赠", "教育发展基金会", "捐赠系统", -amt);
            s.table("donations").add(row("sno", str(u, "sno"), "Name", str(u, "name"), "Grade", str(card, "deptName"),
                    "DnoAmt", amt, "CreTime", now(), "isAll", r.get("isAll")));
            return StandInServer.envelope(true, "捐赠成功，感谢您捐赠" + money(amt) + "元", null);
        }));
        s.route("/Api/Donation/GetDonList", signedIn(s, (r, u) -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : s.table("donations")) {
                out.add(0, row("Grade", str(d, "Grade"), "Name", str(d, "Name"), "DnoAmt", money(num(d.get("DnoAmt"))), "CreTime", str(d, "CreTime")));
            }
            return list(page(out, r.get("pageindex"), r.get("pagesize"), 10));
        }));
        s.route("/Api/Donation/GetPro", signedIn(s, (r, u) -> {
            Map<String, Object> p = find(s, "pay_pledges", "sno", str(u, "sno"), null);
            Map<String, Object> card = cardOf(s, u, "");
            return ok(row("Name", str(u, "name"), "Gender", "true".equals(str(u, "gender")) ? "男" : "女", "Garde", str(card, "deptName"),
                    "Phone", p == null ? str(u, "phone") : str(p, "Phone"), "QQ", p == null ? str(u, "qq") : str(p, "QQ"),
                    "Email", p == null ? str(u, "email") : str(p, "Email"), "StartDate", p == null ? today() : str(p, "StartDate"),
                    "EndDate", p == null ? today() : str(p, "EndDate"), "Amt", p == null ? "" : str(p, "Amt")));
        }));
        s.route("/Api/Donation/SavePro", signedIn(s, (r, u) -> {
            double amt = num(r.get("amt"));
            if (Double.isNaN(amt) || amt < 0.01) {
                return fail("金额必须大于0.01元");
            }
            if (!r.get("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return fail("邮箱格式不对");
            }
            if (r.get("startdate").compareTo(r.get("enddate")) > 0) {
                return fail("开始日期不能晚于结束日期");
            }
            s.table("pay_pledges").removeIf(p -> str(p, "sno").equals(str(u, "sno")));
            s.table("pay_pledges").add(row("sno", str(u, "sno"), "QQ", r.get("qq"), "Email", r.get("email"), "Phone", r.get("phone"),
                    "StartDate", r.get("startdate"), "EndDate", r.get("enddate"), "Amt", money(amt), "time", now()));
            return StandInServer.envelope(true, "捐赠书签署成功", null);
        }));
    }

    // ---- P5 scan-to-pay: binding phone and pay tools (pay_bindings), pay ids for the wallet page (pay_xzx) ----

    private static void registerScanPay(StandInServer s) {
        s.route("/Api/Account/BindPayInfo", signedIn(s, (r, u) -> {
            if (!r.get("phone").equals(str(u, "phone"))) {
                return fail("手机号码与登记号码不一致");
            }
            Map<String, Object> sms = null;
            for (Map<String, Object> row : s.where("sms_codes", "sno", str(u, "sno"))) {
                if (str(row, "code").equals(r.get("smsCode")) && str(row, "phone").equals(r.get("phone"))) {
                    sms = row;
                }
            }
            if (sms == null) {
                return fail("短信验证码错误");
            }
            String pwd = CardRoutes.plain(s, r, "payPwd");
            if (pwd == null || !pwd.matches("\\d{6}")) {
                return fail("支付密码必须为6位数字");
            }
            List<String> valid = new ArrayList<>();
            for (Map<String, Object> tool : tools(s, u, "")) {
                valid.add(str(tool, "V"));
            }
            for (String tool : r.get("payTools").split(",")) {
                if (!valid.contains(tool)) {
                    return fail("请选择有效的支付方式");
                }
            }
            s.table("sms_codes").remove(sms);
            s.table("pay_bindings").removeIf(b -> str(b, "sno").equals(str(u, "sno")));
            s.table("pay_bindings").add(row("sno", str(u, "sno"), "phone", r.get("phone"), "payTools", r.get("payTools"),
                    "imei", r.get("imei"), "payPwd", pwd, "time", now()));
            return StandInServer.envelope(true, "开通扫码付成功", null);
        }));
        s.route("/Api/SynPay/GenXzxPayId", signedIn(s, (r, u) -> {
            if (find(s, "merchants_cc", "MerAcc", r.get("merId"), null) == null) {
                return fail("商户不存在，请重新扫码");
            }
            String biz = "XZX" + now().replaceAll("\\D", "") + (s.table("pay_xzx").size() + 1);
            s.table("pay_xzx").add(row("bizId", biz, "sno", str(u, "sno"), "merId", r.get("merId"), "posId", r.get("posId"),
                    "scene", r.get("scene"), "chanId", r.get("chanId"), "remark", r.get("remark"), "time", now()));
            return ok(biz);
        }));
    }
}
