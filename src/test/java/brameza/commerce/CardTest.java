package brameza.commerce;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import brameza.commerce.activity.BasicInfoActivity;
import brameza.commerce.activity.EaccInfoActivity;
import brameza.commerce.activity.SerchUserActivity;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.core.domain.SystemUser;
import standin.StandInServer;

import static brameza.commerce.MainScreenTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Card information and records (C jobs), each screen opened by tapping its function tile. */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends AppTest {

    @Before
    public void signInFirstUser() {
        signIn(server, 0);
    }

    /** Starts a session for a row of "users" and keeps it where the sign-in screen keeps it. */
    static Map<String, Object> signIn(StandInServer server, int row) {
        chooseSchool("DEMO");
        Map<String, Object> u = server.table("users").get(row);
        MyApplication app = (MyApplication) context();
        SystemUser user = new SystemUser();
        user.setSno(String.valueOf(u.get("sno")));
        user.setCardNo(String.valueOf(u.get("cardNo")));
        user.setAccount(String.valueOf(u.get("account")));
        user.setName(String.valueOf(u.get("name")));
        app.put("iPlanetDirectoryPro", server.issueToken(u));
        app.SaveObjToShar("systemUser", user);
        MyApplication.eaccInfos = new ArrayList<>();
        Const.isSend_SMS = false;
        return u;
    }

    static Map<String, Object> card(StandInServer server, String cardNo) {
        return server.where("cards", "cardNo", cardNo).get(0);
    }

    /** The visible text of the dialog shown last, "" when none. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The rows of a list (its footer not counted). */
    static ListAdapter rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Answers the photo picker that the screen opened with a new picture, confirms the upload and waits for the card's new photo. */
    static void uploadPickedPhoto(StandInServer server, Activity a) throws Exception {
        Intent pick = started(a);
        java.io.File photo = new java.io.File(a.getCacheDir(), "new.png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 60, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        org.robolectric.Shadows.shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "更新头像成功".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
        assertTrue(String.valueOf(card(server, "100001").get("photo")).length() > 20);
    }

    @Test
    public void c1_basicInfoOfOwnCardAndOfSearchedAccount() throws Exception {
        BasicInfoActivity a = openTile("BasicInfo");
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_basicinfo_content)).getChildCount() > 0));
        String t = shot(a, "C1_basicinfo");
        assertTrue(t, t.contains("张三") && t.contains("128.50") && t.contains("学生卡") && t.contains("正常")
                && t.contains("计算机学院") && t.contains("电子账户") && t.contains("50.00"));

        // a new photo: the picker's result is uploaded after the confirmation
        a.findViewById(R.id.iv_header_function_icon).performClick();
        uploadPickedPhoto(server, a);

        SerchUserActivity s = openTile("SerchUser");
        s.findViewById(R.id.ll_serch).performClick();
        assertEquals("请输入需要查询的信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_account, "20239999");
        s.findViewById(R.id.ll_serch).performClick();
        open(started(s));
        assertTrue(waitFor(() -> "未找到校园卡".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        type(s, R.id.et_account, "20230002");
        s.findViewById(R.id.ll_serch).performClick();
        Intent next = started(s);
        assertEquals("20230002", next.getStringExtra("account"));
        BasicInfoActivity other = open(next);
        assertTrue(waitFor(() -> ((ViewGroup) other.findViewById(R.id.ll_basicinfo_content)).getChildCount() > 0));
        String o = shot(other, "C1_serchuser");
        assertTrue(o, o.contains("李四") && o.contains("数学学院") && o.contains("5.00"));
    }

    @Test
    public void c2_electronicAccountsListed() throws Exception {
        EaccInfoActivity a = openTile("EaccInfo");
        ListView lv = a.findViewById(R.id.lv_eaccinfo_list);
        assertTrue(waitFor(() -> lv.getAdapter() != null));
        assertEquals(2, lv.getAdapter().getCount());
        brameza.core.domain.EaccInfo second = (brameza.core.domain.EaccInfo) lv.getAdapter().getItem(1);
        assertEquals("补助账户", second.getName());
        assertEquals("30.00", second.getAccamt());
        String t = shot(a, "C2_eaccinfo");
        assertTrue(t, t.contains("电子账户") && t.contains("50.00"));
    }

    /** Opens the history tab, types the date range and asks. */
    private TrjnQueryActivity history(String from, String to) throws Exception {
        TrjnQueryActivity a = openTile("TrjnQuery");
        waitFor(() -> a.findViewById(R.id.tv_time_starttime) != null);
        ((TextView) a.findViewById(R.id.tv_time_starttime)).setText(from);
        ((TextView) a.findViewById(R.id.tv_time_endtime)).setText(to);
        a.findViewById(R.id.bt_time_confirm).performClick();
        waitFor(() -> a.findViewById(R.id.tv_trjnquery_fg_part_count) != null
                && server.calls.contains("/api/card/gethistorytrjn") && !a.isDestroyed()
                && ((TextView) a.findViewById(R.id.tv_trjnquery_fg_part_count)).getText().toString().startsWith("共计"));
        return a;
    }

    @Test
    public void c3_historyByDateRangePagesAndEmptyRange() throws Exception {
        TrjnQueryActivity a = history("2025-11-01", "2025-11-30");
        ListView lv = a.findViewById(R.id.lv_trjnquery_fg_part_bills);
        assertTrue(waitFor(() -> lv.getAdapter() != null && rows(lv) != null));
        assertEquals("共计13笔", ((TextView) a.findViewById(R.id.tv_trjnquery_fg_part_count)).getText().toString());
        assertEquals(10, rows(lv).getCount());
        shot(a, "C3_history_page1");
        // the load-more footer asks for page 2: the three older records
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        footer.performClick();
        assertTrue(waitFor(() -> rows(lv).getCount() == 13));
        assertEquals("2025-11-02 12:01:00", ((brameza.core.domain.TrjnInfo) rows(lv).getItem(12)).getJnDateTime());
        assertEquals("没有更多信息了.", ((TextView) footer.findViewById(R.id.pulldown_footer_text)).getText().toString());
        // the type menu: only the top-up of that month
        ListView types = a.findViewById(R.id.lv_trjnquery_menu_type);
        StringBuilder type = new StringBuilder();
        texts(types.getAdapter().getView(2, null, types), type);
        assertTrue(type.toString(), type.toString().contains("充值"));
        types.performItemClick(null, 2, 2);
        lv.scrollListBy(lv.getHeight()); // the user scrolls the list before the rows come
        // the rows come from the background task before the count is set on the main thread
        TextView count = a.findViewById(R.id.tv_trjnquery_fg_part_count);
        assertTrue(waitFor(() -> rows(lv).getCount() == 1 && "共计1笔".contentEquals(count.getText())));
        assertEquals("100.00", ((brameza.core.domain.TrjnInfo) rows(lv).getItem(0)).getTranAmt());

        TrjnQueryActivity empty = history("2020-01-01", "2020-01-31");
        assertTrue(waitFor(() -> !empty.findViewById(R.id.lv_trjnquery_fg_part_bills).isShown()));
        assertTrue(empty.findViewById(R.id.ll_null).isShown());
        assertEquals("共计0笔", ((TextView) empty.findViewById(R.id.tv_trjnquery_fg_part_count)).getText().toString());
    }

    @Test
    public void c3_billOfThisMonthByMerchant() throws Exception {
        Map<String, Object> t = new java.util.LinkedHashMap<>(server.table("transactions").get(0));
        t.put("jnDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        server.table("transactions").add(t);
        TrjnQueryActivity q = openTile("TrjnQuery");
        q.findViewById(R.id.tv_header_type).performClick();
        Intent bill = started(q);
        Activity a = open(bill);
        ListView lv = (ListView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.id_viewpager)).getChildAt(0)).getChildAt(0);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        brameza.core.domain.LookUpKV row = (brameza.core.domain.LookUpKV) lv.getAdapter().getItem(1);
        assertEquals(t.get("mercName"), row.getK());
        assertEquals("-6.50,1", row.getV());
        shot(a, "C3_bill");
    }

    private static String shotText(Activity a) {
        StringBuilder b = new StringBuilder();
        texts(a.getWindow().getDecorView(), b);
        return b.toString();
    }

    @Test
    public void c4_subsidiesOfTheCard() throws Exception {
        Activity a = openTile("AllSubsidyTrjn");
        ListView lv = a.findViewById(R.id.lv_subsidy_result);
        assertTrue(waitFor(() -> lv.getAdapter() != null && rows(lv).getCount() == 2));
        shot(a, "C4_subsidy");
        String t = PaymentTest.rowsText(lv);
        assertTrue(t, t.contains("困难补助") && t.contains("150.00") && t.contains("已领") && t.contains("未领"));
    }

    @Test
    public void c5_freeRiceCountAndPortionsInRange() throws Exception {
        Activity a = openTile("FreeRice");
        waitFor(() -> server.calls.contains("/api/card/getmfcountandsum"));
        ((TextView) a.findViewById(R.id.tv_freerice_begin)).setText("2025-11-01");
        ((TextView) a.findViewById(R.id.tv_freerice_end)).setText("2025-11-05");
        a.findViewById(R.id.btn_freerice_query).performClick();
        TextView info = a.findViewById(R.id.tv_freerice_allinfo);
        // 3 and 4 Nov: two meals, 2 + 1 portions of 50 g
        assertTrue(waitFor(() -> info.getText().toString().contains("共有2条")));
        assertTrue(info.getText().toString(), info.getText().toString().contains("150克"));
        // each row: the meal's time and its grams
        String rows = PaymentTest.rowsText(a.findViewById(R.id.freeRiceListView));
        assertTrue(rows, rows.contains("2025-11-03 12:00:00") && rows.contains("100.0") && rows.contains("50.0"));
    }

    @Test
    public void c6_hotWaterAndBuffetCounts() throws Exception {
        Activity w = openTile("FreeWaterSdu");
        assertTrue(waitFor(() -> "12".equals(((TextView) w.findViewById(R.id.tv_freewatersdu_count)).getText().toString())));
        card(server, "100001").put("buffetCount", 4.0);
        Activity b = openTile("Buffet");
        assertTrue(waitFor(() -> "4".equals(((TextView) b.findViewById(R.id.tv_buffet_count)).getText().toString())));
    }

    @Test
    public void c7_statisticsFromPaymentsAndCalls() throws Exception {
        Map<String, Object> paid = new java.util.LinkedHashMap<>();
        paid.put("amount", 30.0);
        paid.put("success", true);
        server.table("pay_log").add(paid);
        Activity a = openTile("StatisticalAnalysis");
        assertTrue(waitFor(() -> server.calls.contains("/api/statistics/getclickapp") && shotText(a).contains("卡记录查询")));
        String t = shot(a, "C7_statistics");
        assertTrue(t, t.contains("30.0") && t.contains("转账充值"));
    }

    @Test
    public void c8_spendingLabelSharesAndPaymentLabelsListed() throws Exception {
        Activity a = openTile("ConsumeLabel");
        a.findViewById(R.id.btn_share).performClick();
        Intent share = started(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Activity p = openTile("PaymentQuerys");
        ListView lv = p.findViewById(R.id.lv_paymentquerys_result);
        assertEquals(3, lv.getAdapter().getCount());
        StringBuilder row = new StringBuilder();
        texts(lv.getAdapter().getView(1, null, lv), row);
        assertTrue(row.toString(), row.toString().contains("近一周查询"));
    }

    @Test
    public void c5_datePickerOpensOnTheStartDateAndSetsIt() throws Exception {
        Activity a = openTile("FreeRice");
        TextView begin = a.findViewById(R.id.tv_freerice_begin);
        begin.performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow();
        ArrayList<View> days = new ArrayList<>();
        // the pager's middle page (tag 6000) is this month; its 15th is picked
        assertTrue(waitFor(() -> {
            View month = pop.getContentView().findViewWithTag(6000);
            if (month != null) {
                month.findViewsWithText(days, "15", View.FIND_VIEWS_WITH_TEXT);
            }
            return !days.isEmpty();
        }));
        ((View) days.get(0).getParent()).performClick();
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM").format(new java.util.Date()) + "/15", begin.getText().toString());
        assertTrue(!pop.isShowing());
    }
}
