package brameza.commerce;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import brameza.commerce.activity.AroundBusActivity;
import brameza.commerce.activity.AroundBusDetailActivity;
import brameza.commerce.activity.AroundFoHoShopActivity;
import brameza.commerce.activity.AttendQueryActivity;
import brameza.commerce.activity.AttendQueryDetailActivity;
import brameza.commerce.activity.EditAlertDialog;
import brameza.commerce.activity.LibAccountActivity;
import brameza.commerce.activity.SecondHandMarketActivity;
import brameza.commerce.activity.TeacherSalaryActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.activity.GradesQueryActivity;
import brameza.commerce.activity.MyReccomandBLActivity;
import brameza.commerce.activity.MyReccomandDetailActivity;
import brameza.commerce.activity.QueryBookListActivity;
import brameza.commerce.activity.QuerySubscribeActivity;
import brameza.commerce.activity.MyBorrowActivity;
import brameza.commerce.activity.MyBorrowDetailActivity;
import brameza.commerce.activity.MyHoldBookActivity;
import brameza.commerce.plat.R;

import static brameza.commerce.MainScreenTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Campus services (L jobs), each screen opened by tapping its function tile. */
@RunWith(RobolectricTestRunner.class)
public class CampusServicesTest extends AppTest {

    @Before
    public void signIn() {
        CardTest.signIn(server, 0);
    }

    /** The screen's text and the text of every row of the list with the given id. */
    static String text(Activity a, int listId) {
        return shotText(a) + PaymentTest.rowsText(a.findViewById(listId));
    }

    static boolean hasRows(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount();
    }

    /** The next activity the given one started (taken off its list). */
    static android.content.Intent next(Activity a) {
        return org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    }

    static View row(Activity a, int listId, int i) {
        ListView lv = a.findViewById(listId);
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    @Test
    public void l1_renewShowsNewDueDateAndRulesRefuseRenewal() throws Exception {
        MyBorrowActivity a = openTile("MyBorrow");
        assertTrue(waitFor(() -> hasRows(a, R.id.lv_myborrow_result)));
        String t = text(a, R.id.lv_myborrow_result);
        assertTrue(t, t.contains("算法导论") && t.contains("2026-11-20-2027-01-20") && t.contains("深入理解计算机系统") && !t.contains("数学分析"));

        row(a, R.id.lv_myborrow_result, 0).findViewById(R.id.borrow_again).performClick();
        assertTrue(waitFor(() -> "续借成功，应还日期：2027-02-19".equals(ShadowToast.getTextOfLatestToast())));
        Map<String, Object> loan = server.where("loans", "bookId", "1001").get(0);
        assertEquals("1", loan.get("XJCS"));
        row(a, R.id.lv_myborrow_result, 1).findViewById(R.id.borrow_again).performClick();
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("续借失败：已续借2次")));
        assertEquals("2027-01-05", server.where("loans", "bookId", "1002").get(0).get("YHSJ"));

        MyBorrowActivity again = openTile("MyBorrow");
        assertTrue(waitFor(() -> hasRows(again, R.id.lv_myborrow_result)));
        assertTrue(text(again, R.id.lv_myborrow_result).contains("2026-11-20-2027-02-19"));
        row(again, R.id.lv_myborrow_result, 0).performClick();
        MyBorrowDetailActivity d = open(started(again));
        String dt = shot(d, "L1_borrow_detail");
        assertTrue(dt, dt.contains("算法导论") && dt.contains("2027-02-19") && dt.contains("1次") && dt.contains("机械工业出版社"));

        MyHoldBookActivity h = openTile("MyHoldeBook");
        assertTrue(waitFor(() -> hasRows(h, R.id.lv_myborrow_result)));
        String ht = text(h, R.id.lv_myborrow_result);
        assertTrue(ht, ht.contains("数学分析") && ht.contains("9787040295665") && !ht.contains("算法导论"));
        // an ended session signs in again and comes back to the held books
        brameza.commerce.application.MyApplication.getInstance().put("iPlanetDirectoryPro", "stale-token");
        MyHoldBookActivity stale = openTile("MyHoldeBook");
        assertTrue(waitFor(() -> stale.isFinishing()));
        Intent login = next(stale);
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
        assertEquals("MyHoldeBook", login.getStringExtra("which"));
    }

    @Test
    public void l4_gradesOneTermPerPageNewestFirst() throws Exception {
        GradesQueryActivity a = openTile("GradesQuery");
        assertTrue(waitFor(() -> hasRows(a, R.id.lv_gradesquery_content)));
        String t = text(a, R.id.lv_gradesquery_content);
        assertTrue(t, t.contains("2026-2027") && t.contains("第一学期") && t.contains("数据结构") && t.contains("90")
                && !t.contains("高等数学") && !t.contains("实变函数"));
        ListView lv = a.findViewById(R.id.lv_gradesquery_content);
        int calls = server.calls.size();
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();   // 加载更多
        assertTrue(waitFor(() -> text(a, R.id.lv_gradesquery_content).contains("程序设计基础")));
        String t2 = text(a, R.id.lv_gradesquery_content);
        assertTrue(t2, t2.contains("第二学期") && t2.contains("线性代数") && t2.contains("数据结构") && !t2.contains("高等数学"));
        assertTrue(server.calls.size() > calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void l2_searchHoldRecommendAndVote() throws Exception {
        QuerySubscribeActivity q = openTile("QuerySubscribe");
        CardTest.type(q, R.id.et_bytitle, "线性");
        q.findViewById(R.id.bt_query_confirm).performClick();
        QueryBookListActivity l = open(next(q));
        assertTrue(waitFor(() -> hasRows(l, R.id.lv_myborrow_result)));
        String t = text(l, R.id.lv_myborrow_result);
        assertTrue(t, t.contains("线性代数") && t.contains("同济大学数学系") && !t.contains("数学分析") && !t.contains("算法导论"));
        row(l, R.id.lv_myborrow_result, 0).findViewById(R.id.borrow_again).performClick();   // 预约
        assertTrue(waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1005", server.where("holds", "sno", "20230001").get(1).get("bookId"));

        CardTest.type(q, R.id.et_bytitle, "算法");
        q.findViewById(R.id.bt_query_confirm).performClick();
        QueryBookListActivity l2 = open(next(q));
        assertTrue(waitFor(() -> hasRows(l2, R.id.lv_myborrow_result)));
        row(l2, R.id.lv_myborrow_result, 0).findViewById(R.id.borrow_again).performClick();
        assertTrue(waitFor(() -> "您正在借阅该书，不能预约".equals(ShadowToast.getTextOfLatestToast())));

        CardTest.type(q, R.id.et_bytitle, "量子计算");
        CardTest.type(q, R.id.et_byauthoer, "尼尔森");
        q.findViewById(R.id.bt_query_confirm).performClick();
        QueryBookListActivity none = open(next(q));
        assertTrue(waitFor(() -> CardTest.dialogText().contains("图书馆暂未收录本书")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        MyReccomandDetailActivity rec = open(started(none));
        rec.findViewById(R.id.bt_reccomand).performClick();
        assertTrue(waitFor(() -> server.table("campus_recommends").size() == 2));
        assertEquals("尼尔森", server.table("campus_recommends").get(1).get("ZZ"));

        MyReccomandBLActivity bl = openTile("ReccomandBL");
        assertTrue(waitFor(() -> hasRows(bl, R.id.lv_myborrow_result)));
        String bt = text(bl, R.id.lv_myborrow_result);
        assertTrue(bt, bt.contains("机器学习") && bt.contains("量子计算"));
        row(bl, R.id.lv_myborrow_result, 0).performClick();                                     // 机器学习
        MyBorrowDetailActivity d = open(started(bl));
        d.findViewById(R.id.submit_bt).performClick();
        EditAlertDialog vote = open(started(d));
        CardTest.type(vote, R.id.dl_content, "课程需要");
        vote.findViewById(R.id.dl_bts).performClick();
        assertTrue(waitFor(() -> ((java.util.List<Object>) server.where("campus_recommends", "ID", "9001").get(0).get("votes")).contains("20230001")));
        // a vote with no reason is refused, and the book's screen says why
        d.findViewById(R.id.submit_bt).performClick();
        Intent toVote = started(d);
        EditAlertDialog empty = open(toVote);
        empty.findViewById(R.id.dl_bts).performClick();
        assertTrue(waitFor(empty::isFinishing));
        org.robolectric.Shadows.shadowOf(d).receiveResult(toVote, org.robolectric.Shadows.shadowOf(empty).getResultCode(), org.robolectric.Shadows.shadowOf(empty).getResultIntent());
        assertEquals("请填写推荐理由", ShadowToast.getTextOfLatestToast());

        // a full page of 10 shows the footer, which loads the next page once
        for (int i = 0; i < 10; i++) {
            java.util.Map<String, Object> b = new java.util.HashMap<>(server.where("books", "ID", "1005").get(0));
            b.put("ID", "19" + i);
            server.table("books").add(b);
        }
        CardTest.type(q, R.id.et_bytitle, "线性");
        CardTest.type(q, R.id.et_byauthoer, "");
        q.findViewById(R.id.bt_query_confirm).performClick();
        QueryBookListActivity more = open(next(q));
        ListView ml = more.findViewById(R.id.lv_myborrow_result);
        assertTrue(waitFor(() -> ml.getAdapter() != null && CardTest.rows(ml).getCount() == 10 && ml.getFooterViewsCount() == 1));
        PaymentTest.<View>field(more, "footView").performClick();
        assertTrue(waitFor(() -> CardTest.rows(ml).getCount() == 11 && ml.getFooterViewsCount() == 0));
        shot(more, "L2_search_next_page");
    }

    @Test
    public void l3_libraryFinesPaidFromCardWithPassword() throws Exception {
        for (int i = 0; i < 9; i++) {                                                        // 11 records: a full page and one more
            Map<String, Object> row = new java.util.LinkedHashMap<>(server.table("lib_accounts").get(0));
            row.put("Fee", "0.00");
            server.table("lib_accounts").add(row);
        }
        LibAccountActivity a = openTile("LibAccount");
        assertTrue(waitFor(() -> shotText(a).contains("-13.50元")));
        CardTest.type(a, R.id.et_compusbalance_pwd, "654321");
        a.findViewById(R.id.bt_compusbalance_confirm).performClick();
        assertTrue(CardTest.dialogText().contains("您确定缴纳您的赔罚款金额-13.50吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
        assertTrue(waitFor(() -> said("密码错误")));
        assertEquals(128.5, (Double) CardTest.card(server, "100001").get("balance"), 0.001);

        CardTest.type(a, R.id.et_compusbalance_pwd, "123456");
        a.findViewById(R.id.bt_compusbalance_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
        assertTrue(waitFor(() -> said("缴纳成功，本次缴纳13.50元")));
        assertEquals(115.0, (Double) CardTest.card(server, "100001").get("balance"), 0.001);
        assertTrue(waitFor(() -> shotText(a).contains("0元") && !shotText(a).contains("-13.50元")));

        a.findViewById(R.id.rb_lib_two).performClick();                                      // fee records
        ListView lv = a.findViewById(R.id.lv_feequery_fg_result);
        assertTrue(waitFor(() -> lv.getAdapter() != null && CardTest.rows(lv).getCount() == 10));
        assertTrue(waitFor(() -> text(a, R.id.lv_feequery_fg_result).contains("污损赔偿")));
        assertEquals("13.50", server.table("lib_accounts").get(server.table("lib_accounts").size() - 1).get("Fee"));
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        assertEquals("点击加载", ((TextView) footer.findViewById(R.id.pulldown_footer_text)).getText().toString());
        footer.performClick();                                                               // page 2 of the 12 records held now
        assertTrue(waitFor(() -> CardTest.rows(lv).getCount() == 12));
        shot(a, "L3_fee_records_page2");

        // a closed screen is let go: the activity stack no longer holds it
        org.robolectric.android.controller.ActivityController<LibAccountActivity> closed =
                org.robolectric.Robolectric.buildActivity(LibAccountActivity.class, a.getIntent()).setup().destroy();
        assertTrue(!PaymentTest.<java.util.List<?>>field(com.app.module_base.utils.KJActivityStack.create(), "activityStack").contains(closed.get()));
    }

    /** Whether the screen told the user the text, in a dialog or a toast. */
    static boolean said(String text) {
        String toast = ShadowToast.getTextOfLatestToast();
        return CardTest.dialogText().contains(text) || (toast != null && toast.contains(text));
    }

    static String shotText(Activity a) {
        try {
            return shot(a, a.getClass().getSimpleName());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void l5_attendanceOfADepartmentWithinDates() throws Exception {
        AttendQueryActivity a = openTile("AttendQuery");
        assertTrue(waitFor(() -> shotText(a).contains("计算机学院") && shotText(a).contains("所有人员")));
        ((TextView) a.findViewById(R.id.tv_start_time)).setText("2026-12-08");
        ((TextView) a.findViewById(R.id.tv_end_time)).setText("2026-12-09");
        a.findViewById(R.id.bt_attend_confirm).performClick();
        AttendQueryDetailActivity d = open(next(a));
        assertTrue(waitFor(() -> hasRows(d, R.id.lv_result)));
        String t = text(d, R.id.lv_result);
        assertTrue(t, t.contains("2026-12-08 08:35:00") && t.contains("迟到") && t.contains("赵老师") && t.contains("2026-12-09 07:58:00")
                && !t.contains("2026-12-07") && !t.contains("钱老师"));
    }

    @Test
    public void l6_salaryOfLastMonth() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(java.time.LocalDate.of(2026, 12, 10).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        TeacherSalaryActivity a = openTile("TeacherSalary");
        assertTrue(waitFor(() -> hasRows(a, R.id.lv_salary_result)));
        String t = text(a, R.id.lv_salary_result);
        assertTrue(t, t.contains("基本工资") && t.contains("岗位津贴") && t.contains("7310.50") && !t.contains("6880.00") && !t.contains("5100.00"));
    }

    @Test
    public void l9_timetableTileOpensItsScreen() throws Exception {
        Activity a = openTile("MySyllabus");
        assertTrue(shot(a, "L9_syllabus").contains("我的课程表"));
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = withText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void l8_busStationsLineDetailAndShopsAround() throws Exception {
        AroundBusActivity a = openTile("AroundBus");
        assertTrue(waitFor(() -> hasRows(a, R.id.lv_allbus_content)));
        String t = text(a, R.id.lv_allbus_content);
        assertTrue(t, t.contains("学校南门") && t.contains("图书馆站") && t.contains("K28路") && !t.contains("站前路"));
        ((View) withText(row(a, R.id.lv_allbus_content, 0), "校园1路").getParent()).performClick();
        AroundBusDetailActivity d = open(next(a));
        assertTrue(waitFor(() -> shotText(d).contains("学校南门→图书馆站")));
        assertTrue(shotText(d).contains("06:30"));

        AroundFoHoShopActivity f = openTile("AroundFoodsnew");
        assertTrue(waitFor(() -> hasRows(f, R.id.lv_fohoshop_list)));
        String ft = text(f, R.id.lv_fohoshop_list);
        assertTrue(ft, ft.contains("老王面馆") && ft.contains("川味小厨") && !ft.contains("学苑宾馆"));
    }

    @Test
    public void l7_secondHandPostFromTheWebListsPublishButton() throws Exception {
        UrlJumpNoDNActivity web = openTile("URLJump");
        web.findViewById(R.id.tv_header_type).performClick();
        SecondHandMarketActivity a = open(next(web));
        CardTest.type(a, R.id.et_shtitle, "高等数学教材");
        CardTest.type(a, R.id.et_shcontent, "同济第七版，有笔记。");
        CardTest.type(a, R.id.et_shphone, "13800000001");
        CardTest.type(a, R.id.et_shprice, "12.5");
        assertTrue(waitFor(() -> server.calls.contains("/api/infopub/getinfotype")));
        waitFor(() -> false);
        a.findViewById(R.id.tv_shtype).performClick();
        java.lang.reflect.Field f = SecondHandMarketActivity.class.getDeclaredField("lv_popup");
        f.setAccessible(true);
        ListView pop = (ListView) f.get(a);
        pop.performItemClick(pop.getAdapter().getView(0, null, pop), 0, 0);
        assertEquals("书籍资料", ((TextView) a.findViewById(R.id.tv_shtype)).getText().toString());
        a.findViewById(R.id.bt_shsub).performClick();
        assertTrue(waitFor(() -> server.table("market_posts").size() == 2));
        Map<String, Object> post = server.table("market_posts").get(1);
        assertEquals("高等数学教材", post.get("title"));
        assertEquals("1", post.get("infoType"));
        assertEquals("12.5", post.get("price"));
        assertEquals("20230001", post.get("sno"));
        assertTrue(waitFor(() -> said("发布成功")));
    }
}
