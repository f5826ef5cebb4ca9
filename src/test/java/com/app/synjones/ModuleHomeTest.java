package com.app.synjones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.utils.SpManager;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import brameza.commerce.AppTest;

/** Module jobs M1-M7: home feed, search, messages, mine, sign-in and profile, feedback, web pages. */
@RunWith(RobolectricTestRunner.class)
public class ModuleHomeTest extends AppTest {

    @Before
    public void signedOut() {
        SpManager.getSpUserInfo().clear();
        SpManager.getSpConfig().clear();
    }

    /** The module user that the sign-in screen would have saved. */
    static void signIn(String userId, String phone) {
        SpManager.getSpUserInfo().put("user_id", userId);
        SpManager.getSpUserInfo().put("token", "t" + userId);
        SpManager.getSpUserInfo().put("mobile", phone);
    }

    /** MainActivity as WelcomeActivity opens it. */
    static MainActivity main() {
        Bundle b = new Bundle();
        b.putString("JumpToWeb", null);
        return Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtras(b)).setup().get();
    }

    static TextView text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text) != null || inList(a.getWindow().getDecorView(), a, text);
    }

    /** Scrolls the lists on screen, as a user would, until a row shows the text. */
    static boolean inList(View v, Activity a, String text) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
            int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                rv.scrollToPosition(i);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                if (text(a.getWindow().getDecorView(), text) != null) {
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (inList(((ViewGroup) v).getChildAt(i), a, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the text (in a showing dialog first), or the nearest clickable view around it (a tab, a row). */
    static void click(Activity a, String label) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? SocialTest.exact(d.getWindow().getDecorView(), label) : null;
        v = v != null || d == null || !d.isShowing() ? v : text(d.getWindow().getDecorView(), label);
        v = v != null ? v : text(a.getWindow().getDecorView(), label);
        assertNotNull(label, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The item view of a list that shows the text. */
    static View item(Activity a, String text) {
        View v = text(a.getWindow().getDecorView(), text);
        if (v == null && inList(a.getWindow().getDecorView(), a, text)) {
            v = text(a.getWindow().getDecorView(), text);
        }
        assertNotNull(text, v);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Waits for the condition; on failure reports what the screen shows and what the server was asked. */
    /** Waits twice as long as AppTest's await. */
    @Override
    protected void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        if (!waitFor(done)) {
            super.await(a, done);
        }
    }

    int count(String table, String col, String val) {
        int n = 0;
        for (Map<String, Object> r : server.table(table)) {
            n += val.equals(String.valueOf(r.get(col))) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeFeedClaimsCouponAndShowsDealsAndBell() throws Exception {
        chooseSchool("QD01");
        signIn("10001", "13800000001");
        MainActivity a = main();
        await(a, () -> shows(a, "咖啡满20减5") && shows(a, "双人咖啡套餐"));
        // the top banner fills once its first picture has loaded: a page for each live banner
        android.support.v4.view.ViewPager top = (android.support.v4.view.ViewPager) ((ViewGroup) a.findViewById(R.id.banner_top)).getChildAt(0);
        await(a, () -> top.getAdapter() != null && top.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.notice_circle).getVisibility());
        item(a, "咖啡满20减5").findViewById(R.id.draw_coupon).performClick();
        await(a, () -> count("user_coupons", "userId", "10001") == 1 && shows(a, "已领取"));
        assertEquals("c1", server.where("user_coupons", "userId", "10001").get(0).get("couponId"));
        // a coupon that ran out: the server's message is shown and nothing is recorded
        server.where("coupons", "id", "c2").get(0).put("coupon_surplus", 0);
        item(a, "拉面立减3元").findViewById(R.id.draw_coupon).performClick();
        await(a, () -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("user_coupons", "userId", "10001"));
        // the bell opens the message centre
        a.findViewById(R.id.notice_circle).performClick();
        assertEquals("com.app.synjones.ui.activity.MessageActivity", started(a).getComponent().getClassName());
    }

    @Test
    public void messageCentreMarksNoticeReadAndShowsFeedbackReply() throws Exception {
        signIn("10001", "13800000001");
        Activity m = open(new Intent().setClassName(context(), "com.app.synjones.ui.activity.MessageActivity"));
        await(m, () -> m.findViewById(R.id.system_notice).getVisibility() == View.GONE
                && server.calls.contains("/livingcircle/livingcircle/letter/findnewletter.do"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, m.findViewById(R.id.feedback_notice).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.moments_notice).getVisibility());
        m.findViewById(R.id.item_click_feedback_notice).performClick();
        await(m, () -> "0".equals(server.where("messages", "info_ms_id", "m1").get(0).get("info_ms_status")));
        Activity f = open(started(m));
        await(f, () -> shows(f, "已修复，请重试"));
        m.findViewById(R.id.item_click_system_notice).performClick();
        Activity sys = open(started(m));
        await(sys, () -> shows(sys, "系统升级通知"));
        server.table("wallets").get(2).put("settled", false); // the withdrawal did not go through
        m.findViewById(R.id.item_click_wallet_notice).performClick();
        Activity wallet = open(started(m));
        await(wallet, () -> shows(wallet, "提现到支付宝") && shows(wallet, "提现失败") && shows(wallet, "-5"));
        assertEquals("0", server.where("messages", "info_ms_id", "m3").get(0).get("info_ms_status"));
        m.findViewById(R.id.item_click_moments_notice).performClick();
        Activity chat = open(started(m));
        await(chat, () -> shows(chat, "自行车还在吗？") && shows(chat, "小红"));
    }

    @Test
    public void mineTabShowsWalletSumsAndOpensEntries() throws Exception {
        chooseSchool("QD01");
        signIn("10001", "13800000001");
        MainActivity a = main();
        click(a, "我的");
        // 12.5 + 3 - 5 in the wallet, of which 12.5 settled - 5 withdrawn can be taken out
        await(a, () -> shows(a, "10.50") && shows(a, "7.50"));
        a.findViewById(R.id.tv_balance_tip).performClick();
        Intent web = started(a);
        assertEquals("http://m.shop.example/#/red_balance", web.getStringExtra("webUrl"));
        Activity w = open(web);
        assertEquals("http://m.shop.example/#/red_balance", Shadows.shadowOf((WebView) w.findViewById(R.id.web_view)).getLastLoadedUrl());
        a.findViewById(R.id.click_feedback).performClick();
        Activity fb = open(started(a));
        ((EditText) fb.findViewById(R.id.et_content)).setText("团购页面打不开，一直在加载中");
        click(fb, "提交");
        await(fb, () -> count("module_feedback", "userId", "10001") == 2 && fb.isFinishing());
    }

    @Test
    public void signInWithSmsCodeThenRenameAndSignOut() throws Exception {
        chooseSchool("QD01");
        MainActivity a = main();
        click(a, "我的");
        await(a, () -> a.findViewById(R.id.iv_bg) != null);
        a.findViewById(R.id.iv_bg).performClick();
        Activity login = open(started(a));
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000009");
        login.findViewById(R.id.tv_send_code).performClick();
        await(login, () -> !server.where("module_sms", "phone", "13900000009").isEmpty());
        ((EditText) login.findViewById(R.id.et_code)).setText("000000");
        login.findViewById(R.id.tv_login).performClick();
        await(login, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SpManager.getSpUserInfo().getString("user_id"));
        ((EditText) login.findViewById(R.id.et_code)).setText(String.valueOf(server.where("module_sms", "phone", "13900000009").get(0).get("code")));
        login.findViewById(R.id.tv_login).performClick();
        await(login, () -> login.isFinishing());
        Map<String, Object> u = server.where("module_users", "phone", "13900000009").get(0);
        assertEquals(u.get("userId"), SpManager.getSpUserInfo().getString("user_id"));

        Activity info = open(new Intent().setClassName(context(), "com.app.synjones.ui.activity.PersonalInfoActivity"));
        click(info, "昵称");
        Intent toNick = Shadows.shadowOf(info).getNextStartedActivityForResult().intent;
        Activity nick = open(toNick);
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("新昵称");
        click(nick, "保存");
        await(nick, () -> "新昵称".equals(u.get("nickName")) && nick.isFinishing());
        assertEquals("新昵称", SpManager.getSpUserInfo().getString("nick_name"));

        info.findViewById(R.id.click_logout).performClick();
        click(info, "确定");
        await(info, () -> !u.containsKey("token") && info.isFinishing());
        assertEquals("", SpManager.getSpUserInfo().getString("user_id"));
    }

    @Test
    public void searchTabListsGoodsAndOpensSearchPage() throws Exception {
        chooseSchool("DEMO");
        MainActivity a = main();
        click(a, "淘宝省钱");
        await(a, () -> shows(a, "运动鞋 限时折扣") && shows(a, "蓝牙耳机"));
        // 109 with 满100减20 is 89 after the coupon, 5.5% of which comes back; 7.8 has no coupon
        assertTrue(shows(a, "¥89") && shows(a, "¥20 劵") && shows(a, "约返4.89") && shows(a, "¥7.8") && shows(a, "约返0.62"));
        a.findViewById(R.id.iv_search).performClick();
        Intent web = started(a);
        assertEquals("com.app.synjones.ui.web.WebSearchActivity", web.getComponent().getClassName());
        Activity w = open(web);
        assertTrue(shows(w, "搜索"));
    }

}
