package standin;

import static standin.ModuleRoutes.auth;
import static standin.ModuleRoutes.copy;
import static standin.ModuleRoutes.number;
import static standin.ModuleRoutes.eq;
import static standin.ModuleRoutes.err;
import static standin.ModuleRoutes.field;
import static standin.ModuleRoutes.intField;
import static standin.ModuleRoutes.now;
import static standin.ModuleRoutes.ok;
import static standin.ModuleRoutes.page;
import static standin.ModuleRoutes.row;
import static standin.ModuleRoutes.rows;
import static standin.ModuleRoutes.text;
import static standin.ModuleRoutes.user;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The module's social and reward paths (jobs W1-W7): moments with likes, private letters (kept in
 * module_letters beside the message centre's), scratch rebates, shopping-heart posts with thumbs,
 * the shopping award, Alipay binding and withdrawals, red packets and income records. Money moves
 * through the "wallets" ledger that the wallet sums are computed from.
 */
final class SocialRoutes {
    private SocialRoutes() {
    }

    private static final String L = "/livingcircle/livingCircle/";
    private static final String C = "/cardserver/ScratchCardServer/";
    private static final long DAY = 24 * 60 * 60 * 1000L;

    static void register(StandInServer s) {
        registerMoments(s);
        registerLetters(s);
        registerScratch(s);
        registerShoppingHeart(s);
        registerWallet(s);
    }

    static String date(long ms, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        return f.format(new java.util.Date(ms));
    }

    static long parseDate(Object v) {
        if (v instanceof Number) {
            return (long) number(v);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        try {
            return f.parse(text(v)).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> row, String key) {
        Object v = row.get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<>();
            row.put(key, v);
        }
        return (List<Object>) v;
    }

    static boolean has(List<Object> ids, Object id) {
        for (Object o : ids) {
            if (eq(o, id)) {
                return true;
            }
        }
        return false;
    }

    // ---- W1 moments: list, detail, like toggle, close a trade, publish ----

    static Map<String, Object> moment(StandInServer s, Map<String, Object> m, Map<String, Object> viewer) {
        Map<String, Object> v = copy(m);
        List<Object> liked = list(m, "likedBy");
        v.remove("likedBy");
        v.put("lc_count", liked.size());
        v.put("lc_status", viewer != null && has(liked, viewer.get("userId")) ? 1 : 0);
        Map<String, Object> author = row(s, "module_users", "userId", m.get("lp_userId"));
        v.put("nickName", author == null ? "" : author.get("nickName"));
        v.put("picUrl", author == null ? "" : author.get("picUrl"));
        long t = (long) number(m.get("lp_createTime"));
        v.put("lp_createTime", now() - t < 60 * 1000L ? "刚刚" : date(t, "MM-dd HH:mm"));
        return v;
    }

    static void registerMoments(StandInServer s) {
        s.route(L + "circle/list.do", r -> {
            Map<String, Object> viewer = user(s, r);
            List<Map<String, Object>> all = new ArrayList<>(s.table("moments"));
            // pinned posts first, then the newest
            all.sort(Comparator.<Map<String, Object>>comparingDouble(m -> -number(m.get("lp_order"))).thenComparingDouble(m -> -number(m.get("lp_createTime"))));
            int size = Math.max(1, intField(r, "showCount", 10));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : page(all, intField(r, "currentPage", 1), size)) {
                out.add(moment(s, m, viewer));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("totalResult", all.size());
            v.put("showCount", size);
            v.put("totalPage", (all.size() + size - 1) / size);
            v.put("result", out);
            Map<String, Object> school = viewer == null ? null : row(s, "schools", "SchoolCode", viewer.get("schoolCode"));
            v.put("schoolName", school == null ? "校园" : school.get("SchoolName"));
            return ok(v);
        });
        s.route(L + "circle/info.do", r -> {
            Map<String, Object> m = row(s, "moments", "lp_id", field(r, "lp_id"));
            return m == null ? err("700001", "该动态已删除") : ok(moment(s, m, user(s, r)));
        });
        auth(s, L + "collect", (r, u) -> {
            Map<String, Object> m = row(s, "moments", "lp_id", field(r, "lc_lp_id"));
            if (m == null) {
                return err("700001", "该动态已删除");
            }
            List<Object> liked = list(m, "likedBy");
            boolean like = intField(r, "lc_status", 1) == 1;
            if (like == has(liked, u.get("userId"))) {
                return err("700002", like ? "已经赞过了" : "还没有赞过");
            }
            if (like) {
                liked.add(text(u.get("userId")));
            } else {
                liked.removeIf(o -> eq(o, u.get("userId")));
            }
            return ok(liked.size());
        });
        auth(s, L + "finish", (r, u) -> {
            Map<String, Object> m = row(s, "moments", "lp_id", field(r, "lp_id"));
            if (m == null || !eq(m.get("lp_userId"), u.get("userId"))) {
                return err("700003", "只能关闭自己发布的交易");
            }
            if (!eq(m.get("lp_type"), "0")) {
                return err("700004", "只有交易可以关闭");
            }
            m.put("lp_status", 1);
            return ok(null);
        });
        auth(s, L + "publish", (r, u) -> {
            String title = field(r, "lp_title").trim();
            int type = intField(r, "lp_type", -1);
            if (title.isEmpty()) {
                return err("700005", "请输入要发布的内容");
            }
            if (type < 0 || type > 4) {
                return err("700006", "请选择发布类型");
            }
            int id = 0;
            for (Map<String, Object> m : s.table("moments")) {
                id = Math.max(id, (int) number(m.get("lp_id")));
            }
            id++;
            // the pictures come as Base64 parts joined by commas; they are kept as addresses
            List<String> urls = new ArrayList<>();
            String images = field(r, "lp_imgurils");
            if (!images.isEmpty()) {
                for (int n = 0; n < images.split(",").length; n++) {
                    urls.add(s.url() + "/pic/moment_" + id + "_" + n + ".jpg");
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lp_id", id);
            m.put("lp_userId", text(u.get("userId")));
            m.put("lp_type", type);
            m.put("lp_title", title);
            m.put("lp_content", field(r, "lp_content"));
            m.put("lp_label", field(r, "lp_label").replace("#", ""));
            m.put("lp_labelType", intField(r, "lp_labelType", 0));
            m.put("lp_imgurils", String.join(",", urls));
            m.put("lp_location", field(r, "lp_location"));
            m.put("lp_schoolCode", text(u.get("schoolCode")));
            m.put("lp_createTime", now());
            m.put("lp_status", 0);
            m.put("lp_real", 1);
            m.put("lp_order", 0);
            m.put("lp_widthImg", intField(r, "lp_widthImg", 0));
            m.put("lp_heightImg", intField(r, "lp_heightImg", 0));
            m.put("likedBy", new ArrayList<>());
            s.table("moments").add(m);
            return ok(id);
        });
    }

    // ---- W2 one-line letters between two users ----

    static void registerLetters(StandInServer s) {
        auth(s, L + "letter/dialogueList.do", (r, u) -> {
            String other = field(r, "receiveUserId");
            List<Map<String, Object>> talk = new ArrayList<>();
            for (Map<String, Object> l : s.table("module_letters")) {
                boolean mine = eq(l.get("sendUserId"), u.get("userId")) && eq(l.get("receiveUserId"), other);
                boolean theirs = eq(l.get("sendUserId"), other) && eq(l.get("receiveUserId"), u.get("userId"));
                if (mine || theirs) {
                    if (theirs) {
                        l.put("isRead", "1");
                    }
                    Map<String, Object> m = copy(l);
                    m.put("type", (int) number(l.get("type")));
                    m.put("formatTime", date((long) number(l.get("sendTime")), "MM-dd HH:mm"));
                    talk.add(m);
                }
            }
            // newest first: the screen shows index 0 at the bottom
            talk.sort((a, b) -> Double.compare(number(b.get("sendTime")), number(a.get("sendTime"))));
            int size = Math.max(1, intField(r, "showCount", 10));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("totalResult", talk.size());
            v.put("resultList", page(talk, intField(r, "currentPage", 1), size));
            return ok(v);
        });
        auth(s, L + "letter/sendLetter.do", (r, u) -> {
            Map<String, Object> to = row(s, "module_users", "userId", field(r, "receiveUserId"));
            if (to == null) {
                return err("710001", "对方不存在");
            }
            if (eq(to.get("userId"), u.get("userId"))) {
                return err("710002", "不能给自己发私信");
            }
            int type = intField(r, "type", 0);
            String content = field(r, "content").trim();
            if (type == 0 && content.isEmpty()) {
                return err("710003", "请输入发送内容");
            }
            if (content.length() > 100) {
                return err("710004", "一句话不能超过100字");
            }
            Map<String, Object> l = new LinkedHashMap<>();
            l.put("id", "l" + (s.table("module_letters").size() + 1) + "_" + now());
            l.put("type", String.valueOf(type));
            l.put("lp_id", intField(r, "lp_id", 0));
            l.put("lp_title", field(r, "lp_title"));
            l.put("lp_imgurils", field(r, "lp_imgurils"));
            Map<String, Object> m = row(s, "moments", "lp_id", field(r, "lp_id"));
            l.put("lp_userId", m == null ? "" : text(m.get("lp_userId")));
            l.put("sendUserId", text(u.get("userId")));
            l.put("sendUserNick", u.get("nickName"));
            l.put("sendUserImg", u.get("picUrl"));
            l.put("receiveUserId", text(to.get("userId")));
            l.put("receiveUserNick", to.get("nickName"));
            l.put("receiveUserImg", to.get("picUrl"));
            l.put("content", content);
            l.put("sendTime", now());
            l.put("formatTime", date(now(), "MM-dd HH:mm"));
            l.put("isRead", "0");
            l.put("userId", text(u.get("userId")));
            l.put("nick", u.get("nickName"));
            l.put("user_img", u.get("picUrl"));
            l.put("from", intField(r, "from", 0));
            s.table("module_letters").add(l);
            return ok(null);
        });
    }

    // ---- W3 scratch rebates: claimed and expired cards, order match, draw, recall ----

    static Map<String, Object> good(StandInServer s, Object goodId) {
        Map<String, Object> g = row(s, "social_goods", "cg_goodId", goodId);
        return g == null ? new LinkedHashMap<>() : copy(g);
    }

    static Map<String, Object> card(StandInServer s, Map<String, Object> c) {
        Map<String, Object> v = copy(c);
        Map<String, Object> g = good(s, c.get("cg_goodId"));
        v.put("cg_title", g.get("cg_title"));
        v.put("cg_linkurl", g.get("cg_linkurl"));
        v.put("cr_orderId", c.get("orderNum"));
        v.put("now", now());
        return v;
    }

    static boolean rebateExpired(Map<String, Object> c) {
        return eq(c.get("status"), "0") && now() > number(c.get("cs_card_createTime")) + 15 * DAY;
    }

    static void registerScratch(StandInServer s) {
        auth(s, C + "scratch/getScratchRebateInfo.do", (r, u) -> {
            int status = intField(r, "status", 1);
            int start = Math.max(0, intField(r, "startRow", 0));
            int size = Math.max(1, intField(r, "showCount", 6));
            List<Map<String, Object>> mine = rows(s, "scratch_cards", "userId", u.get("userId"));
            mine.sort((a, b) -> Double.compare(number(b.get("cs_card_createTime")), number(a.get("cs_card_createTime"))));
            Map<String, Object> v = new LinkedHashMap<>();
            if (status == 2) {
                List<Map<String, Object>> rebate = new ArrayList<>();
                List<Map<String, Object>> order = new ArrayList<>();
                for (Map<String, Object> c : mine) {
                    if (rebateExpired(c)) {
                        rebate.add(card(s, c));
                    } else if (Boolean.TRUE.equals(c.get("orderInvalid"))) {
                        order.add(card(s, c));
                    }
                }
                v.put("rebateExpireList", start == 0 ? rebate : new ArrayList<>());
                v.put("OrderExpireList", start == 0 ? order : new ArrayList<>());
                return ok(v);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : mine) {
                boolean drawn = eq(c.get("status"), "1") && !Boolean.TRUE.equals(c.get("orderInvalid"));
                boolean open = eq(c.get("status"), "0") && !rebateExpired(c);
                if (status == 1 ? drawn : open) {
                    out.add(card(s, c));
                }
            }
            v.put("list", start >= out.size() ? new ArrayList<>() : out.subList(start, Math.min(out.size(), start + size)));
            return ok(v);
        });
        auth(s, C + "scratch/getOrderInfo.do", (r, u) -> {
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", field(r, "cardId"));
            if (c == null || !eq(c.get("userId"), u.get("userId"))) {
                return err("720001", "红包不存在");
            }
            Map<String, Object> o = row(s, "social_shop_orders", "orderId", field(r, "orderNum"));
            // 0 not matched, 1 matched (go draw), 2 the order already gave a red packet
            int st = o == null || !eq(o.get("goodId"), c.get("cg_goodId")) || !eq(o.get("status"), "paid") ? 0 : text(o.get("claimedBy")).isEmpty() ? 1 : 2;
            if (st != 0) {
                c.put("orderNum", field(r, "orderNum"));
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("status", st);
            v.put("rebate", o == null ? 0 : o.get("rebate"));
            return ok(v);
        });
        auth(s, C + "scratch/cancleOrderId.do", (r, u) -> {
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", field(r, "cardId"));
            if (c == null || !eq(c.get("userId"), u.get("userId")) || !eq(c.get("status"), "0")) {
                return err("720002", "该红包不能修改订单号");
            }
            c.put("orderNum", "");
            return ok(null);
        });
        auth(s, C + "scratch/extractRebate.do", (r, u) -> {
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", field(r, "cardId"));
            if (c == null || !eq(c.get("userId"), u.get("userId")) || !eq(c.get("status"), "0") || rebateExpired(c)) {
                return err("720003", "该红包不能抽取");
            }
            Map<String, Object> o = row(s, "social_shop_orders", "orderId", field(r, "orderNum"));
            if (o == null || !eq(o.get("goodId"), c.get("cg_goodId")) || !eq(o.get("status"), "paid") || !text(o.get("claimedBy")).isEmpty()) {
                return err("720004", "订单未匹配");
            }
            // one of the five amounts on the card, at most the order's rebate
            double best = 0;
            for (int n = 1; n <= 5; n++) {
                double a = number(c.get("cs_card_num" + n));
                if (a <= number(o.get("rebate")) && a > best) {
                    best = a;
                }
            }
            o.put("claimedBy", text(u.get("userId")));
            c.put("status", 1);
            c.put("orderNum", o.get("orderId"));
            c.put("cr_card_num", best);
            income(s, u, best, "购物奖励", text(o.get("orderId")), 1);
            return ok(best);
        });
    }

    /** One line in the wallet ledger (not yet withdrawable until the order settles). */
    static Map<String, Object> income(StandInServer s, Map<String, Object> u, double amount, String desc, String orderId, int kind) {
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("id", s.table("wallets").size() + 1);
        w.put("userId", text(u.get("userId")));
        w.put("type", "income");
        w.put("amount", money(amount));
        w.put("settled", false);
        w.put("desc", desc);
        w.put("date", date(now(), "yyyy-MM-dd HH:mm:ss"));
        w.put("orderId", orderId);
        w.put("kind", kind);
        s.table("wallets").add(w);
        return w;
    }

    // ---- W4 shopping-heart posts: goods, publish, detail, views, thumbs, the square ----

    static int approvals(Map<String, Object> p, int status) {
        int n = 0;
        for (Object t : list(p, "thumbs")) {
            n += eq(((Map<?, ?>) t).get("status"), String.valueOf(status)) ? 1 : 0;
        }
        return n;
    }

    static Map<?, ?> thumbOf(Map<String, Object> p, Object userId) {
        for (Object t : list(p, "thumbs")) {
            if (eq(((Map<?, ?>) t).get("userId"), userId)) {
                return (Map<?, ?>) t;
            }
        }
        return null;
    }

    static List<String> urls(Map<String, Object> g) {
        List<String> out = new ArrayList<>();
        for (String u : text(g.get("cg_imgUrls")).split(",")) {
            if (!u.trim().isEmpty()) {
                out.add(u.trim());
            }
        }
        return out;
    }

    static Map<String, Object> userBean(StandInServer s, Object userId) {
        Map<String, Object> u = row(s, "module_users", "userId", userId);
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("cu_userId", (int) number(userId));
        v.put("cu_userPhone", u == null ? "" : u.get("phone"));
        v.put("cu_nickName", u == null ? "" : u.get("nickName"));
        v.put("cu_picUrl", u == null ? "" : u.get("picUrl"));
        return v;
    }

    static Map<String, Object> post(StandInServer s, Map<String, Object> p) {
        Map<String, Object> v = copy(p);
        v.remove("thumbs");
        v.put("csh_id", (int) number(p.get("csh_id")));
        v.put("csh_approve", approvals(p, 0));
        v.put("csh_against", approvals(p, 1));
        v.put("sortPV", (int) number(p.get("csh_pv")) + 10 * approvals(p, 0));
        v.put("good", good(s, p.get("goodId")));
        v.put("user", userBean(s, p.get("csh_userId")));
        return v;
    }

    static void registerShoppingHeart(StandInServer s) {
        auth(s, C + "heart/shoppingHeartGoodInfo.do", (r, u) -> {
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", field(r, "cardId"));
            if (c == null || !eq(c.get("userId"), u.get("userId")) || !eq(c.get("cg_goodId"), field(r, "goodId"))) {
                return err("730001", "商品不存在");
            }
            Map<String, Object> g = good(s, c.get("cg_goodId"));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("goodInfo", g);
            v.put("cardId", c.get("cs_cardId"));
            v.put("goodId", c.get("cg_goodId"));
            v.put("urls", urls(g));
            return ok(v);
        });
        auth(s, C + "heart/publishShoppingHeart.do", (r, u) -> {
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", field(r, "cardId"));
            String content = field(r, "content").trim();
            if (c == null || !eq(c.get("userId"), u.get("userId")) || !eq(c.get("status"), "1")) {
                return err("730002", "只有已领取的红包可以分享购物心得");
            }
            if (!eq(c.get("cs_csh_id"), "0") && !text(c.get("cs_csh_id")).isEmpty()) {
                return err("730003", "已经分享过购物心得");
            }
            if (content.length() < 5 || content.length() > 240) {
                return err("730004", "请输入5到240字的购物心得");
            }
            int id = 0;
            for (Map<String, Object> p : s.table("share_posts")) {
                id = Math.max(id, (int) number(p.get("csh_id")));
            }
            id++;
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("csh_id", id);
            p.put("csh_userId", text(u.get("userId")));
            p.put("cardId", c.get("cs_cardId"));
            p.put("goodId", c.get("cg_goodId"));
            p.put("csh_type", intField(r, "type", 1) == 1 ? 1 : 0);
            p.put("csh_content", content);
            p.put("csh_createTime", now());
            p.put("csh_pv", 0);
            p.put("csh_status", 1);
            p.put("csh_isReal", "1");
            p.put("thumbs", new ArrayList<>());
            s.table("share_posts").add(p);
            c.put("cs_csh_id", String.valueOf(id));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("shoppingHeartId", String.valueOf(id));
            return ok(v);
        });
        s.route(C + "heart/shoppingHeartInfo.do", r -> {
            Map<String, Object> p = row(s, "share_posts", "csh_id", field(r, "shoppingHeartId"));
            if (p == null) {
                return err("730005", "购物心得不存在");
            }
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", p.get("cardId"));
            Map<String, Object> viewer = user(s, r);
            Map<?, ?> mine = viewer == null ? null : thumbOf(p, viewer.get("userId"));
            Map<String, Object> g = good(s, p.get("goodId"));
            long created = (long) number(p.get("csh_createTime"));
            boolean doubled = c != null && number(c.get("crd_card_num")) > 0;
            Map<String, Object> heart = new LinkedHashMap<>();
            heart.put("csh_status", p.get("csh_status"));
            heart.put("csh_createTime", created);
            heart.put("csh_pv", p.get("csh_pv"));
            heart.put("redStatus", !doubled && now() < created + 2 * DAY ? 1 : 0);
            heart.put("csh_content", p.get("csh_content"));
            heart.put("csh_type", p.get("csh_type"));
            heart.put("csh_isReal", (int) number(p.get("csh_isReal")));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Object t : list(p, "thumbs")) {
                if (eq(((Map<?, ?>) t).get("status"), "0")) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("cut_userPic", ((Map<?, ?>) t).get("pic"));
                    users.add(b);
                }
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("orderStatus", c != null && Boolean.TRUE.equals(c.get("orderInvalid")) ? 2 : 1);
            v.put("date", now());
            v.put("goodInfo", g);
            v.put("userStatus", mine == null ? "" : text(mine.get("status")));
            v.put("approve", approvals(p, 0));
            v.put("against", approvals(p, 1));
            v.put("shoppingHeart", heart);
            v.put("doubleStatus", doubled ? 1 : 0);
            v.put("users", users);
            v.put("urls", urls(g));
            return ok(v);
        });
        s.route(C + "share/shoppingHeartPVNum.do", r -> {
            Map<String, Object> p = row(s, "share_posts", "csh_id", field(r, "cut_shopping_heart_id"));
            if (p == null) {
                return err("730005", "购物心得不存在");
            }
            p.put("csh_pv", (int) number(p.get("csh_pv")) + 1);
            return ok(null);
        });
        auth(s, C + "share/thumb.do", (r, u) -> {
            Map<String, Object> p = row(s, "share_posts", "csh_id", field(r, "cut_shopping_heart_id"));
            if (p == null) {
                return err("730005", "购物心得不存在");
            }
            // 0 thumb up, 1 thumb down, 3 take the thumb down back
            int st = intField(r, "cut_status", 0);
            Map<?, ?> mine = thumbOf(p, u.get("userId"));
            if (st == 3) {
                if (mine == null || !eq(mine.get("status"), "1")) {
                    return err("730006", "还没有点氼");
                }
                list(p, "thumbs").remove(mine);
                return ok(approvals(p, 0));
            }
            if (mine != null) {
                return err("730007", eq(mine.get("status"), "0") ? "已经点赞了哦" : "您已点氼，请取消点氼后再点赞");
            }
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("userId", text(u.get("userId")));
            t.put("status", st == 1 ? 1 : 0);
            t.put("pic", field(r, "cut_userPic"));
            t.put("nick", field(r, "cut_nickName"));
            t.put("phone", field(r, "cut_userPhone"));
            list(p, "thumbs").add(t);
            // ten thumbs up within two days double the red packet of the card the post was written for
            Map<String, Object> c = row(s, "scratch_cards", "cs_cardId", p.get("cardId"));
            if (st == 0 && approvals(p, 0) == 10 && c != null && number(c.get("crd_card_num")) <= 0
                    && !Boolean.TRUE.equals(c.get("orderInvalid")) && now() < number(p.get("csh_createTime")) + 2 * DAY) {
                c.put("crd_card_num", c.get("cr_card_num"));
                Map<String, Object> owner = row(s, "module_users", "userId", p.get("csh_userId"));
                if (owner != null) {
                    income(s, owner, number(c.get("cr_card_num")), "购物心得红包翻倍", text(c.get("orderNum")), 3);
                }
            }
            return ok(approvals(p, 0));
        });
        s.route(C + "shopHeart/showShopHeartList.do", r -> {
            boolean hot = intField(r, "isHotOrNew", 1) == 1;
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : s.table("share_posts")) {
                if (eq(p.get("csh_status"), "1")) {
                    all.add(post(s, p));
                }
            }
            all.sort(hot ? Comparator.comparingDouble(p -> -number(p.get("sortPV"))) : Comparator.comparingDouble(p -> -number(p.get("csh_createTime"))));
            int pg = intField(r, "currentPage", 1);
            int size = Math.max(1, intField(r, "showCount", 10));
            Map<String, Object> pageInfo = new LinkedHashMap<>();
            pageInfo.put("showCount", size);
            pageInfo.put("totalPage", (all.size() + size - 1) / size);
            pageInfo.put("totalResult", all.size());
            pageInfo.put("currentPage", pg);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("page", pageInfo);
            v.put("currentPage", text(pg));
            v.put("showCount", text(size));
            v.put("isHotOrNew", hot ? "1" : "2");
            v.put("shopHeartList", page(all, pg, size));
            return ok(v);
        });
        s.route(C + "shopHeart/getShopHeartInfoByUserId.do", r -> {
            Map<String, Object> p = row(s, "share_posts", "csh_id", field(r, "cshId"));
            if (p == null) {
                return err("730005", "购物心得不存在");
            }
            Map<String, Object> viewer = user(s, r);
            Map<?, ?> mine = viewer == null ? null : thumbOf(p, viewer.get("userId"));
            Map<String, Object> thumb = new LinkedHashMap<>();
            thumb.put("cut_shopping_heart_id", text(p.get("csh_id")));
            thumb.put("cut_userId", viewer == null ? "" : text(viewer.get("userId")));
            thumb.put("cut_status", mine == null ? null : text(mine.get("status")));
            Map<String, Object> heart = post(s, p);
            heart.put("csh_id", text(p.get("csh_id")));
            heart.remove("good");
            heart.remove("user");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userThumb", thumb);
            info.put("good", good(s, p.get("goodId")));
            info.put("user", userBean(s, p.get("csh_userId")));
            info.put("shopHeart", heart);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("cshId", text(p.get("csh_id")));
            v.put("userId", text(p.get("csh_userId")));
            v.put("ShopHeartInfo", info);
            return ok(v);
        });
    }

    // ---- W5-W7 the wallet: shopping award, Alipay, withdrawals, red packets, income records ----

    static Map<String, Object> alipayOf(StandInServer s, Map<String, Object> u) {
        return row(s, "social_alipay", "userId", u.get("userId"));
    }

    static Map<String, Object> alipayAnswer(int code, String msg, Map<String, Object> bind) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("code", code);
        v.put("msg", msg);
        v.put("cd_alipay_id", bind == null ? "" : bind.get("cd_alipay_id"));
        v.put("cd_user_name", bind == null ? "" : bind.get("cd_user_name"));
        return v;
    }

    /** Income records' type: 0 shopping award, 2 exclusive packet, 3 doubled by a post, 4 withdrawal, 5 red packet. */
    static int kind(Map<String, Object> w) {
        if (eq(w.get("type"), "withdraw")) {
            return 4;
        }
        if (w.get("kind") != null) {
            return (int) number(w.get("kind"));
        }
        return text(w.get("desc")).contains("专享") ? 2 : 0;
    }

    static void registerWallet(StandInServer s) {
        auth(s, C + "wallet/getShoppingAward.do", (r, u) -> {
            double sum = 0;
            for (Map<String, Object> w : rows(s, "wallets", "userId", u.get("userId"))) {
                sum += eq(w.get("type"), "income") ? number(w.get("amount")) : 0;
            }
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("sum", String.valueOf(money(sum)));
            return ok(v);
        });
        auth(s, C + "alipay/bindingAlipay.do", (r, u) -> {
            Map<String, Object> bind = alipayOf(s, u);
            int type = intField(r, "type", 2);
            if (type == 2) {
                return ok(alipayAnswer(1, "", bind));
            }
            if (type == 1) {
                if (bind == null) {
                    return err("740001", "未绑定支付宝账户");
                }
                s.table("social_alipay").remove(bind);
                return ok(alipayAnswer(1, "解绑成功", null));
            }
            String name = field(r, "cd_user_name").trim();
            String account = field(r, "cd_alipay_id").trim();
            if (name.isEmpty() || !(account.matches("1\\d{10}") || account.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+"))) {
                return err("740002", "请输入正确的支付宝账号和真实姓名");
            }
            if (bind == null) {
                bind = new LinkedHashMap<>();
                bind.put("userId", text(u.get("userId")));
                s.table("social_alipay").add(bind);
            }
            bind.put("cd_user_name", name);
            bind.put("cd_alipay_id", account);
            return ok(alipayAnswer(1, "绑定成功", bind));
        });
        auth(s, C + "alipay/withdrawCash.do", (r, u) -> {
            Map<String, Object> bind = alipayOf(s, u);
            if (bind == null) {
                return ok(alipayAnswer(0, "提现必须先绑定支付宝账户", null));
            }
            double amount;
            try {
                amount = money(Double.parseDouble(field(r, "amount")));
            } catch (NumberFormatException e) {
                return ok(alipayAnswer(0, "请输入正确的金额", bind));
            }
            if (amount < 0.1) {
                return ok(alipayAnswer(0, "每笔提现金额必须大于0.1元", bind));
            }
            if (amount > ModuleRoutes.walletSums(s, u.get("userId"))[1]) {
                return ok(alipayAnswer(0, "可提现余额不足", bind));
            }
            String id = "W" + date(now(), "yyyyMMdd") + String.format("%05d", s.table("withdrawals").size() + 1);
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", s.table("wallets").size() + 1);
            w.put("userId", text(u.get("userId")));
            w.put("type", "withdraw");
            w.put("amount", amount);
            w.put("settled", true);
            w.put("desc", "提现到支付宝");
            w.put("date", date(now(), "yyyy-MM-dd HH:mm:ss"));
            w.put("orderId", id);
            s.table("wallets").add(w);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("cwc_id", id);
            c.put("cwc_uid", (int) number(u.get("userId")));
            c.put("cwc_status", "0");
            c.put("cwc_alipay_id", bind.get("cd_alipay_id"));
            c.put("cwc_date", now());
            c.put("cwc_num", amount);
            s.table("withdrawals").add(c);
            return ok(alipayAnswer(1, "提现成功", bind));
        });
        auth(s, C + "alipay/cashList.do", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : rows(s, "withdrawals", "cwc_uid", u.get("userId"))) {
                all.add(copy(c));
            }
            all.sort((a, b) -> Double.compare(number(b.get("cwc_date")), number(a.get("cwc_date"))));
            int size = Math.max(1, intField(r, "showCount", 10));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("totalResult", all.size());
            v.put("showCount", size);
            v.put("totalPage", (all.size() + size - 1) / size);
            v.put("result", page(all, intField(r, "currentPage", 1), size));
            return ok(v);
        });
        auth(s, C + "redPacket/getRedPacket", (r, u) -> {
            String orderId = field(r, "uor_orderId").trim();
            Map<String, Object> o = row(s, "social_shop_orders", "orderId", orderId);
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("isPop", 0);
            v.put("firstMatch", 0);
            v.put("money", 0);
            if (o == null) {
                v.put("status", "未查询到该订单，请稍后再试");
            } else if (!eq(o.get("status"), "paid")) {
                v.put("status", "该订单已失效");
            } else if (!text(o.get("claimedBy")).isEmpty()) {
                v.put("status", "该订单已领取过购物红包");
            } else {
                o.put("claimedBy", text(u.get("userId")));
                boolean first = rows(s, "red_packets", "userId", u.get("userId")).isEmpty();
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("userId", text(u.get("userId")));
                p.put("uor_orderId", orderId);
                p.put("uor_money", money(number(o.get("rebate"))));
                p.put("uor_status", 0);
                p.put("uor_createTime", now());
                s.table("red_packets").add(p);
                income(s, u, number(o.get("rebate")), "购物补助", orderId, 5);
                v.put("isPop", 1);
                v.put("firstMatch", first ? 1 : 0);
                v.put("money", money(number(o.get("rebate"))));
                v.put("status", "领取成功");
            }
            return ok(v);
        });
        auth(s, C + "redPacket/getRedPacketList", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> p : rows(s, "red_packets", "userId", u.get("userId"))) {
                Map<String, Object> m = copy(p);
                Map<String, Object> o = row(s, "social_shop_orders", "orderId", p.get("uor_orderId"));
                // an order refunded after the draw takes its red packet back
                m.put("uor_status", o != null && !eq(o.get("status"), "paid") ? 1 : 0);
                all.add(m);
            }
            all.sort((a, b) -> Double.compare(number(b.get("uor_createTime")), number(a.get("uor_createTime"))));
            int start = Math.max(0, intField(r, "startRow", 0));
            int size = Math.max(1, intField(r, "showCount", 10));
            return ok(start >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(start, Math.min(all.size(), start + size))));
        });
        auth(s, C + "wallet/getWalletInfoList.do", (r, u) -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> w : rows(s, "wallets", "userId", u.get("userId"))) {
                long t = parseDate(w.get("date"));
                int kind = kind(w);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderId", w.get("orderId") == null ? text(w.get("id")) : text(w.get("orderId")));
                m.put("num", (kind == 4 ? "-" : "+") + String.format("%.2f", number(w.get("amount"))));
                m.put("balanceTime", date(t, "yyyy-MM-dd HH:mm"));
                m.put("balanceTimestamp", t);
                m.put("packetName", text(w.get("desc")));
                m.put("status", Boolean.TRUE.equals(w.get("settled")) ? 1 : 0);
                m.put("type", kind);
                all.add(m);
            }
            all.sort((a, b) -> Double.compare(number(b.get("balanceTimestamp")), number(a.get("balanceTimestamp"))));
            int size = Math.max(1, intField(r, "showCount", 10));
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("totalResult", all.size());
            v.put("packets", page(all, intField(r, "currentPage", 1), size));
            return ok(v);
        });
    }
}
