package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.CardRoutes.list;
import static standin.CardRoutes.now;
import static standin.CardRoutes.num;
import static standin.CardRoutes.page;
import static standin.CardRoutes.str;
import static standin.StandInServer.envelope;
import static standin.StandInServer.fail;
import static standin.StandInServer.needLogin;
import static standin.StandInServer.ok;

/**
 * The stand-in server's paths for news, notices and messages (card notices, FAQ, news, my messages,
 * OA to-do) and the campus services (library, grades, attendance, salary, second-hand market, around
 * campus). Tables: notices, faq, news, messages_cc, oa_todo, books, loans, holds, lib_accounts,
 * grades, attendance, salaries, market_posts, buses, shops, and the campus_* category tables.
 */
final class CampusRoutes {
    private CampusRoutes() {
    }

    static void register(StandInServer s) {
        registerNotices(s);
        registerMessages(s);
        registerLibrary(s);
        registerGrades(s);
        registerLibAccount(s);
        registerStaff(s);
        registerMarketAndAround(s);
    }

    // ---- helpers ----


    /** Rows of a table whose column equals the value, or all rows when the value is empty. */
    static List<Map<String, Object>> filter(List<Map<String, Object>> rows, String col, String value) {
        if (value.isEmpty()) {
            return new ArrayList<>(rows);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (value.equalsIgnoreCase(str(row, col))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Copies of rows with only the given columns, as text (JsonHelper reads every field as a string). */
    static List<Map<String, Object>> cols(List<Map<String, Object>> rows, String... cols) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(cols(row, cols));
        }
        return out;
    }

    static Map<String, Object> cols(Map<String, Object> row, String... cols) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : cols) {
            m.put(c, str(row, c));
        }
        return m;
    }

    /** Rows sorted by a text column, newest (largest) first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String col) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        out.sort((a, b) -> str(b, col).compareTo(str(a, col)));
        return out;
    }

    /** A plain HTML page. */
    static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><div>" + body + "</div></body></html>";
    }

    /** Whether a list column (JSON array or "|"-joined text) holds the value. */
    @SuppressWarnings("unchecked")
    static boolean has(Map<String, Object> row, String col, String value) {
        return ids(row, col).contains(value);
    }

    @SuppressWarnings("unchecked")
    static List<String> ids(Map<String, Object> row, String col) {
        Object v = row.get(col);
        List<String> out = new ArrayList<>();
        if (v instanceof List) {
            for (Object o : (List<Object>) v) {
                out.add(AccountRoutes.str(o));
            }
        } else if (v != null && !String.valueOf(v).isEmpty()) {
            Collections.addAll(out, String.valueOf(v).split("\\|"));
        }
        return out;
    }

    static void add(Map<String, Object> row, String col, String value) {
        List<String> l = ids(row, col);
        if (!l.contains(value)) {
            l.add(value);
        }
        row.put(col, l);
    }

    // ---- N1-N3: card notices, FAQ and common information, news ----

    private static void registerNotices(StandInServer s) {
        s.route("/Api/SynNotice/GetCardType", r -> ok(cols(s.table("campus_notice_types"), "Code", "Name")));
        s.route("/Api/SynNotice/GetCardNoticeList", r -> list(cols(page(
                newestFirst(filter(s.table("notices"), "lmid", r.get("lmid").equals("null") ? "" : r.get("lmid")), "CJSJ"),
                r.get("pageIndex"), r.get("pageSize"), 10), "FBXXID", "BZ", "NR", "CJSJ", "FBZ", "FBJG", "FWCS", "Attachs")));
        s.route("/infopub/cardnotice/detail", r -> {
            List<Map<String, Object>> rows = s.where("notices", "FBXXID", r.get("fbxxid"));
            if (rows.isEmpty()) {
                return html("通知不存在", "");
            }
            Map<String, Object> n = rows.get(0);
            n.put("FWCS", String.valueOf((int) num(str(n, "FWCS")) + 1));
            return html(str(n, "BZ"), str(n, "NR") + "<p>" + str(n, "FBZ") + " " + str(n, "CJSJ") + "</p>");
        });

        // FAQ and common information: child categories of the typeCode the function passes, then
        // the contents of a category (and of the sysCode when given).
        s.route("/Api/SynNotice/GetChildType", r -> list(cols(filter(s.table("campus_faq_types"), "Parent", r.get("typeCode")), "Code", "Name")));
        s.route("/Api/SynNotice/GetContents", r -> list(cols(page(newestFirst(
                filter(filter(s.table("faq"), "sysCode", r.get("sysCode")), "typeCode", r.get("typeCode")), "StrCreateTime"),
                r.get("pageIndex"), r.get("pageSize"), 10), "ID", "Title", "SenderName", "StrCreateTime", "SenderID")));
        s.route("/infopub/notice/detail", r -> {
            List<Map<String, Object>> rows = s.where("faq", "ID", r.get("id"));
            return rows.isEmpty() ? html("内容不存在", "") : html(str(rows.get(0), "Title"), str(rows.get(0), "Content"));
        });

        s.route("/Api/News/GetCategory", r -> list(cols(filter(s.table("campus_news_types"), "Parent", r.get("typeCode")), "Code", "Name")));
        s.route("/Api/News/GetContents", r -> list(cols(page(newestFirst(
                filter(s.table("news"), "typeCode", r.get("typeCode")), "DateTime"),
                r.get("pageIndex"), r.get("pageSize"), 10), "ID", "Title", "SubTitle", "Writer", "DateTime")));
        s.route("/infopub/news/detail", r -> {
            for (Map<String, Object> n : s.where("news", "ID", r.get("id"))) {
                if (r.get("code").isEmpty() || r.get("code").equals("null") || r.get("code").equalsIgnoreCase(str(n, "typeCode"))) {
                    return html(str(n, "Title"), str(n, "Content"));
                }
            }
            return html("新闻不存在", "");
        });
    }

    // ---- N4, N5: my messages (inbox and outbox, read and deleted per user), OA to-do ----

    private static void registerMessages(StandInServer s) {
        s.route("/Api/Notice/GetMesList", r -> {
            String me = r.get("userId");
            if (me.isEmpty()) {
                return needLogin();
            }
            boolean inbox = !"2".equals(r.get("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : s.table("messages_cc")) {
                boolean mine = inbox ? has(m, "to", me) : me.equals(str(m, "from"));
                if (!mine || has(m, "deletedBy", me)) {
                    continue;
                }
                Map<String, Object> o = cols(m, "ID", "Title", "StrCreateTime", "Context", "DepartmentName", "Status", "ContentCategoryID");
                o.put("SenderName", userName(s, str(m, "from")));
                o.put("ContentIsRead", String.valueOf(has(m, "readBy", me)));
                List<Map<String, Object>> receivers = new ArrayList<>();
                for (String to : ids(m, "to")) {
                    Map<String, Object> rc = new LinkedHashMap<>();
                    rc.put("UserID", to);
                    rc.put("Name", userName(s, to));
                    rc.put("IsRead", String.valueOf(has(m, "readBy", to)));
                    rc.put("ContentID", str(m, "ID"));
                    receivers.add(rc);
                }
                o.put("Receivers", new com.google.gson.Gson().toJson(receivers));
                rows.add(o);
            }
            return list(page(newestFirst(rows, "StrCreateTime"), r.get("pageIndex"), r.get("pageSize"), 10));
        });
        // type 1 marks the messages read, 2 deletes them for this user (contentId may be "|"-joined).
        s.route("/Api/Notice/SetIsReadOrDelRec", r -> {
            String me = r.get("userId");
            if (me.isEmpty()) {
                return needLogin();
            }
            int changed = 0;
            for (String id : r.get("contentId").split("\\|")) {
                for (Map<String, Object> m : s.where("messages_cc", "ID", id.trim())) {
                    if (has(m, "to", me) || me.equals(str(m, "from"))) {
                        add(m, "2".equals(r.get("type")) ? "deletedBy" : "readBy", me);
                        changed++;
                    }
                }
            }
            return changed == 0 ? fail("消息不存在") : ok(null);
        });

        // The push service's poll (MyService): card messages of the sno newer than the last one it
        // stored (bigNotiID), newest first; Flag is the message time.
        s.route("/synnotice/getmymsg", r -> {
            if (r.get("sno").isEmpty()) {
                return fail("学号不能为空");
            }
            double last = num(r.get("bigNotiID"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : filter(s.table("campus_card_msgs"), "sno", r.get("sno"))) {
                if (Double.isNaN(last) || num(str(m, "ID")) > last) {
                    Map<String, Object> o = cols(m, "Type", "Flag", "Title", "Context");
                    o.put("ID", (int) num(str(m, "ID")));
                    rows.add(o);
                }
            }
            rows.sort((a, b) -> (Integer) b.get("ID") - (Integer) a.get("ID"));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("CardMsg", rows.isEmpty() ? null : rows);
            return ok(obj);
        });

        s.route("/Api/OASystem/GetTasks", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            // SubTitle is the task's page, which the screen opens with the ticket appended.
            List<Map<String, Object>> rows = cols(page(newestFirst(filter(s.table("oa_todo"), "sno", str(u, "sno")), "DateTime"),
                    r.get("pageIndex"), r.get("pageSize"), 10), "ID", "Title", "Writer", "DateTime");
            for (Map<String, Object> row : rows) {
                row.put("SubTitle", s.url() + "/OASystem/Task?id=" + row.get("ID"));
            }
            return list(rows);
        });
        s.route("/OASystem/Task", r -> {
            Map<String, Object> u = s.userOf(r);
            List<Map<String, Object>> rows = s.where("oa_todo", "ID", r.get("id"));
            if (u == null || rows.isEmpty() || !str(rows.get(0), "sno").equals(str(u, "sno"))) {
                return html("无权查看", "");
            }
            return html(str(rows.get(0), "Title"), str(rows.get(0), "State") + " " + str(rows.get(0), "Writer"));
        });
    }

    static String userName(StandInServer s, String id) {
        for (Map<String, Object> u : s.table("users")) {
            if (id.equals(str(u, "id"))) {
                return str(u, "name");
            }
        }
        return id;
    }

    // ---- L1, L2: library loans, holds, renewals, search, recommendations ----

    static final String[] BOOK_COLS = {"JYSJ", "YHSJ", "XJCS", "ZZ", "CBS", "CBSJ", "JG", "YM", "ID", "ISBN", "BT", "LX", "JCH",
            "BB", "CBD", "TXM", "ZT", "YYSJ", "DSSJ", "FJ", "DZZH", "QSSJ", "CZY"};
    /** Renewals a loan may have. */
    static final int MAX_RENEWALS = 2;
    static final int LOAN_DAYS = 30;

    /** A book (with a loan's or hold's columns over it) as MyBorrowInfo reads it. */
    static Map<String, Object> borrowInfo(Map<String, Object> book, Map<String, Object> over) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String c : BOOK_COLS) {
            String v = over == null ? "" : str(over, c);
            m.put(c, v.isEmpty() ? str(book, c) : v);
        }
        return m;
    }

    static Map<String, Object> book(StandInServer s, String id) {
        List<Map<String, Object>> b = s.where("books", "ID", id);
        return b.isEmpty() ? null : b.get(0);
    }

    static List<Map<String, Object>> rowsOf(StandInServer s, String table, Map<String, Object> u) {
        return filter(s.table(table), "sno", str(u, "sno"));
    }

    static String plusDays(String day, int days) {
        java.time.LocalDate d;
        try {
            d = java.time.LocalDate.parse(CardRoutes.day(day));
        } catch (Exception e) {
            d = java.time.LocalDate.now();
        }
        return d.plusDays(days).toString();
    }

    private static void registerLibrary(StandInServer s) {
        s.route("/Api/Library/GetMyBorrow", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> loan : rowsOf(s, "loans", u)) {
                Map<String, Object> b = book(s, str(loan, "bookId"));
                if (b != null) {
                    rows.add(borrowInfo(b, loan));
                }
            }
            return list(rows);
        });
        s.route("/Api/Library/GetMyHoldBook", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> hold : rowsOf(s, "holds", u)) {
                Map<String, Object> b = book(s, str(hold, "bookId"));
                if (b != null) {
                    rows.add(borrowInfo(b, hold));
                }
            }
            return list(rows);
        });
        // A renewal: within the renewal limit, not overdue, and nobody else waiting for the book.
        s.route("/Api/Library/ReBorrowBook", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            Map<String, Object> loan = null;
            for (Map<String, Object> l : rowsOf(s, "loans", u)) {
                loan = str(l, "bookId").equals(r.get("bookID")) ? l : loan;
            }
            if (loan == null) {
                return fail("未找到该书的借阅记录");
            }
            int times = (int) num(str(loan, "XJCS"));
            if (times >= MAX_RENEWALS) {
                return fail("续借失败：已续借" + times + "次，达到续借上限");
            }
            if (str(loan, "YHSJ").compareTo(CardRoutes.today()) < 0) {
                return fail("续借失败：该书已超期，请先归还");
            }
            for (Map<String, Object> h : s.where("holds", "bookId", r.get("bookID"))) {
                if (!str(h, "sno").equals(str(u, "sno"))) {
                    return fail("续借失败：该书已被其他读者预约");
                }
            }
            loan.put("XJCS", String.valueOf(times + 1));
            loan.put("YHSJ", plusDays(str(loan, "YHSJ"), LOAN_DAYS));
            return envelope(true, "续借成功，应还日期：" + str(loan, "YHSJ"), null);
        });
        // A hold: only on a book whose copies are all lent, once per reader, not on one's own loan.
        s.route("/Api/Library/HoldBook", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            Map<String, Object> b = book(s, r.get("bookID"));
            if (b == null) {
                return fail("图书不存在");
            }
            List<Map<String, Object>> loans = s.where("loans", "bookId", str(b, "ID"));
            for (Map<String, Object> l : loans) {
                if (str(l, "sno").equals(str(u, "sno"))) {
                    return fail("您正在借阅该书，不能预约");
                }
            }
            for (Map<String, Object> h : s.where("holds", "bookId", str(b, "ID"))) {
                if (str(h, "sno").equals(str(u, "sno"))) {
                    return fail("您已预约过该书");
                }
            }
            if (loans.size() < (int) num(str(b, "copies"))) {
                return fail("该书尚有可借馆藏，请直接到馆借阅");
            }
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("bookId", str(b, "ID"));
            h.put("sno", str(u, "sno"));
            h.put("YYSJ", CardRoutes.today());
            h.put("ZT", "等待到书");
            s.table("holds").add(h);
            return envelope(true, "预约成功", null);
        });

        s.route("/Api/Library/QueryBook", r -> {
            if (s.userOf(r) == null) {
                return needLogin();
            }
            // classNo is the category's name ("所有" for any); pubdate is "year-month".
            String[][] fields = {{"title", "BT"}, {"author", "ZZ"}, {"isbn", "ISBN"}, {"publisher", "CBS"},
                    {"pubdate", "CBSJ"}, {"subject", "subject"}, {"classNo", "category"}};
            List<Map<String, Object>> rows = new ArrayList<>();
            boolean any = false;
            for (String[] f : fields) {
                any |= !r.get(f[0]).trim().isEmpty() && !r.get(f[0]).trim().equals("所有");
            }
            if (!any) {
                return fail("请至少输入一个查询条件");
            }
            for (Map<String, Object> b : s.table("books")) {
                boolean match = true;
                for (String[] f : fields) {
                    String want = r.get(f[0]).trim().toLowerCase();
                    if (f[0].equals("classNo") && want.equals("所有")) {
                        want = "";
                    } else if (f[0].equals("pubdate") && !want.isEmpty()) {
                        String[] ym = want.split("-");
                        want = ym.length < 2 ? ym[0] : String.format("%s-%02d", ym[0], (int) num(ym[1]));
                    }
                    match &= want.isEmpty() || str(b, f[1]).toLowerCase().contains(want);
                }
                if (match) {
                    Map<String, Object> m = borrowInfo(b, null);
                    int lent = s.where("loans", "bookId", str(b, "ID")).size();
                    m.put("ZT", lent < (int) num(str(b, "copies")) ? "可借" : "已借出");
                    rows.add(m);
                }
            }
            return list(page(rows, r.get("pageIndex"), r.get("pageSize"), 10));
        });
        // Recommendations: a new title to buy, listed with its vote count (JG); a reader votes once.
        s.route("/Api/Library/Recommend", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (r.get("bookName").trim().isEmpty()) {
                return fail("书名不能为空");
            }
            for (Map<String, Object> rc : s.table("campus_recommends")) {
                if (str(rc, "BT").equals(r.get("bookName").trim()) && str(rc, "ZZ").equals(r.get("author").trim())) {
                    return fail("该书已被推荐，请到荐购列表中投票");
                }
            }
            Map<String, Object> rc = new LinkedHashMap<>();
            rc.put("ID", String.valueOf(9000 + s.table("campus_recommends").size() + 1));
            rc.put("BT", r.get("bookName").trim());
            rc.put("ZZ", r.get("author").trim());
            rc.put("CBS", r.get("publisher").trim());
            rc.put("JCH", r.get("volumns").trim());
            rc.put("BB", r.get("edition").trim());
            rc.put("ISBN", r.get("ISBN").trim());
            rc.put("DZZH", str(u, "sno"));
            rc.put("CBSJ", CardRoutes.today());
            rc.put("votes", new ArrayList<>(Collections.singletonList(str(u, "sno"))));
            s.table("campus_recommends").add(rc);
            return envelope(true, "推荐成功", null);
        });
        s.route("/Api/Library/GetReccomandBookList", r -> {
            if (s.userOf(r) == null) {
                return needLogin();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> rc : s.table("campus_recommends")) {
                Map<String, Object> m = borrowInfo(rc, null);
                m.put("JG", String.valueOf(ids(rc, "votes").size()));
                rows.add(m);
            }
            rows.sort((a, b) -> (int) (num(b.get("JG")) - num(a.get("JG"))));
            return list(page(rows, r.get("pageIndex"), r.get("pageSize"), 10));
        });
        s.route("/Api/Library/VoteToRecommandBook", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<Map<String, Object>> rc = s.where("campus_recommends", "ID", r.get("bookid"));
            if (rc.isEmpty()) {
                return fail("荐购记录不存在");
            }
            if (r.get("reason").trim().isEmpty()) {
                return fail("请填写推荐理由");
            }
            if (has(rc.get(0), "votes", str(u, "sno"))) {
                return fail("您已推荐过该书");
            }
            add(rc.get(0), "votes", str(u, "sno"));
            add(rc.get(0), "reasons", r.get("reason").trim());
            return envelope(true, "推荐成功", null);
        });
    }

    // ---- L4: grades, one term per page, newest term first; xn narrows to one school year ----

    private static void registerGrades(StandInServer s) {
        s.route("/Api/Score/Query", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<String> terms = new ArrayList<>();
            List<Map<String, Object>> mine = filter(rowsOf(s, "grades", u), "XN", r.get("xn"));
            for (Map<String, Object> g : mine) {
                String term = str(g, "XN") + "/" + str(g, "XQ");
                if (!terms.contains(term)) {
                    terms.add(term);
                }
            }
            terms.sort(Collections.reverseOrder());
            int index = (int) (num(r.get("pageIndex")) > 0 ? num(r.get("pageIndex")) : 1);
            if (index > terms.size()) {
                return ok(null);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> g : mine) {
                if ((str(g, "XN") + "/" + str(g, "XQ")).equals(terms.get(index - 1))) {
                    Map<String, Object> o = cols(g, "XN", "XQ", "KCMC", "CJ", "XF");
                    o.put("XH", str(u, "sno"));
                    rows.add(o);
                }
            }
            return ok(rows);
        });
    }

    // ---- L3: library account; its balance is the sum of the reader's fee records (fines negative) ----

    static double libBalance(StandInServer s, Map<String, Object> u) {
        double sum = 0;
        for (Map<String, Object> f : rowsOf(s, "lib_accounts", u)) {
            sum += num(str(f, "Fee"));
        }
        return Math.round(sum * 100) / 100.0;
    }

    private static void registerLibAccount(StandInServer s) {
        s.route("/Api/Library/GetBalance", r -> {
            Map<String, Object> u = s.userOf(r);
            return u == null ? needLogin() : ok(CardRoutes.money(libBalance(s, u)));
        });
        // Paying the fines from the card: the amount must be what is owed, the card password right
        // and the balance enough; the card pays and a payment record clears the debt.
        s.route("/Api/Library/SaveAccount", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            double owed = -libBalance(s, u);
            if (owed <= 0) {
                return fail("您没有需要缴纳的赔罚款");
            }
            if (Math.abs(num(r.get("amt")) - owed) > 0.005) {
                return fail("缴费金额与欠款不符");
            }
            String bad = CardRoutes.payFromCard(s, r, CardRoutes.cardOf(s, u, ""), "pwd", r.get("amt"), r.get("subject").isEmpty() ? "图书馆缴费" : r.get("subject"), "图书馆");
            if (bad != null) {
                return fail(bad);
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("Id", String.valueOf(5000 + s.table("lib_accounts").size() + 1));
            f.put("sno", str(u, "sno"));
            f.put("Barcode", "");
            f.put("Subject", r.get("subject"));
            f.put("Fee", CardRoutes.money(owed));
            f.put("CreateDate", now());
            s.table("lib_accounts").add(f);
            return envelope(true, "缴纳成功，本次缴纳" + CardRoutes.money(owed) + "元", null);
        });
        s.route("/Api/Library/GetAccountList", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<Map<String, Object>> rows = cols(newestFirst(rowsOf(s, "lib_accounts", u), "CreateDate"), "Barcode", "Id", "Subject", "Fee", "CreateDate");
            for (Map<String, Object> row : rows) {
                row.put("ReaderId", str(u, "sno"));
                row.put("ReaderName", str(u, "name"));
            }
            return list(page(rows, r.get("pageIndex"), r.get("pageSize"), 10));
        });
    }

    // ---- L5, L6: attendance (departments, people, records) and salaries ----

    private static void registerStaff(StandInServer s) {
        s.route("/Api/KaoQin/GetDepts", r -> s.userOf(r) == null ? needLogin() : list(cols(s.table("campus_depts"), "Code", "Name")));
        s.route("/Api/KaoQin/GetUsers", r -> s.userOf(r) == null ? needLogin()
                : list(cols(filter(s.table("campus_dept_users"), "dept", r.get("deptno")), "Code", "Name")));
        // type 1 lists only the abnormal records; times are compared by day.
        s.route("/Api/KaoQin/GetDatas", r -> {
            String from = r.get("starttime").trim();
            String to = r.get("endtime").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : filter(filter(s.table("attendance"), "dept", r.get("deptno")), "sno", r.get("sno"))) {
                String day = CardRoutes.day(str(a, "Time").split(" ")[0]);
                if ((!from.isEmpty() && day.compareTo(CardRoutes.day(from)) < 0) || (!to.isEmpty() && day.compareTo(CardRoutes.day(to)) > 0)) {
                    continue;
                }
                if ("1".equals(r.get("type")) && "正常".equals(str(a, "Remark"))) {
                    continue;
                }
                rows.add(cols(a, "Name", "Time", "Remark"));
            }
            rows.sort((x, y) -> str(x, "Time").compareTo(str(y, "Time")));
            return list(page(rows, r.get("pageindex"), r.get("pagesize"), 10));
        });
        s.route("/Api/Finance/GetSalaries", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : rowsOf(s, "salaries", u)) {
                if ((int) num(str(p, "year")) == (int) num(r.get("year")) && (int) num(str(p, "month")) == (int) num(r.get("month"))) {
                    rows.add(cols(p, "Code", "Value"));
                }
            }
            return list(rows);
        });
    }

    // ---- L7, L8: second-hand posts; bus stations and lines, shops around the campus ----

    private static void registerMarketAndAround(StandInServer s) {
        s.route("/Api/infopub/GetInfoType", r -> list(cols(s.table("campus_market_types"), "K", "V")));
        s.route("/Api/infopub/create", r -> {
            Map<String, Object> u = s.userOf(r);
            if (u == null) {
                return needLogin();
            }
            if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) {
                return fail("标题和内容不能为空");
            }
            if (filter(s.table("campus_market_types"), "V", r.get("infoType")).isEmpty()) {
                return fail("请选择信息类型");
            }
            if (!r.get("price").trim().isEmpty() && Double.isNaN(num(r.get("price")))) {
                return fail("价格格式不正确");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("ID", String.valueOf(8000 + s.table("market_posts").size() + 1));
            p.put("sno", str(u, "sno"));
            p.put("title", r.get("title").trim());
            p.put("content", r.get("content").trim());
            p.put("price", r.get("price").trim());
            p.put("infoType", r.get("infoType"));
            p.put("phone", r.get("phone").trim());
            p.put("images", r.get("images"));
            p.put("time", now());
            s.table("market_posts").add(p);
            return envelope(true, "发布成功", p.get("ID"));
        });

        // The second-hand web list that UrlJumpNoDNActivity shows (its 发布 button opens the post form).
        s.route("/InfoPub/SecondHand/List", r -> {
            StringBuilder b = new StringBuilder();
            for (Map<String, Object> p : newestFirst(s.table("market_posts"), "time")) {
                b.append("<p>").append(str(p, "title")).append(" ￥").append(str(p, "price")).append(" ").append(str(p, "phone")).append("</p>");
            }
            return html("二手市场", b.toString());
        });

        // Stations (of the school, when one is named) with the lines that stop there.
        s.route("/Api/CampRound/GetBusStationList", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> st : filter(s.table("campus_bus_stations"), "school", r.get("schcode"))) {
                Map<String, Object> o = cols(st, "ID", "Name", "Remark", "Address");
                List<Map<String, Object>> lines = new ArrayList<>();
                for (Map<String, Object> line : s.table("buses")) {
                    if (has(line, "stations", str(st, "ID"))) {
                        lines.add(cols(line, "ID", "Name", "StartStation", "EndStation"));
                    }
                }
                o.put("BusLines", lines);
                rows.add(o);
            }
            return list(page(rows, r.get("pindex"), r.get("psize"), 10));
        });
        s.route("/Api/CampRound/GetBusLineByID", r -> {
            List<Map<String, Object>> rows = s.where("buses", "ID", r.get("id"));
            if (rows.isEmpty()) {
                return fail("线路不存在");
            }
            Map<String, Object> o = cols(rows.get(0), "ID", "Name", "RunSTime", "RunETime", "StartStation", "EndStation", "Remark");
            List<String> names = new ArrayList<>();
            for (String id : ids(rows.get(0), "stations")) {
                for (Map<String, Object> st : s.where("campus_bus_stations", "ID", id)) {
                    names.add(str(st, "Name"));
                }
            }
            o.put("BusStationID", String.join(",", ids(rows.get(0), "stations")));
            o.put("BusForLine", String.join("→", names));
            return ok(o);
        });
        s.route("/Api/CampRound/GetCampRounds", r -> list(cols(page(filter(s.table("shops"), "typeCode", r.get("typeCode")),
                r.get("pageIndex"), r.get("pageSize"), 10), "ID", "Name", "Phone", "Address", "Description", "LocationX", "LocationY")));
    }
}
