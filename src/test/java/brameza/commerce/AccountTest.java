package brameza.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import brameza.commerce.activity.AccountManagerActivity;
import brameza.commerce.activity.AddreManageActivity;
import brameza.commerce.activity.ChangeTelActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.ModifySPwdActivity;
import brameza.commerce.activity.PreferenceSetActivity;
import brameza.commerce.activity.QuestionAndFeedbackActivity;
import brameza.commerce.activity.UnbundingActivity;
import brameza.commerce.activity.WelcomeActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;

/** Jobs A1-A8: campus-card login and account screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /** Each test is a new process: no context of an earlier test's activity may stay in Global. */
    @Before
    public void freshProcess() {
        brameza.commerce.utils.Global.context = null;
    }

    // ---- helpers shared with MainScreenTest ----

    /** Runs the program's start (WelcomeActivity, school DEMO) until it opens the module's MainActivity. */
    static void startApp() throws Exception {
        startApp("DEMO");
    }

    static void startApp(String school) throws Exception {
        chooseSchool(school);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next;
        while ((next = waitForStart(screen)) != null && !next.getComponent().getClassName().endsWith(".MainActivity")) {
            screen = open(next);
        }
        assertTrue("the start reached MainActivity", next != null);
        drain();
    }

    /** Lets the main looper and background tasks run for half a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
    static void drain() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Class name of the next activity that the activity started ("" if none). */
    static String startedName(Activity a) {
        Intent i = started(a);
        return i == null || i.getComponent() == null ? "" : i.getComponent().getClassName();
    }

    /** Slides the login screen's slide-to-confirm button to its end. */
    static void slide(View v) {
        long t = SystemClock.uptimeMillis();
        int x = Math.max(v.getWidth(), 100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Opens the login screen as RedirectToActivity opens it for a function, and types and slides. */
    static LoginActivity typeLogin(String which, String account, String password) throws Exception {
        drain();
        Intent i = new Intent(context(), LoginActivity.class).putExtra("which", which)
                .putExtra("Paras", "").putExtra("HeadTitle", "登录");
        LoginActivity a = open(i);
        assertTrue("sign types shown", waitFor(() -> ((ViewGroup) a.findViewById(R.id.ll_login_logintype)).getChildCount() > 0));
        ((EditText) a.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_login_pwd)).setText(password);
        slide(a.findViewById(R.id.bt_login_confirm));
        return a;
    }

    /** Signs in as user 20230001 through LoginActivity (for the screens behind login). */
    static void signIn() throws Exception {
        LoginActivity a = typeLogin("EaccInfo", "20230001", "123456");
        assertTrue("signed in", waitFor(() -> startedName(a).endsWith("EaccInfoActivity")));
        drain();
    }

    static String token() {
        Object t = MyApplication.getInstance().get("iPlanetDirectoryPro");
        return t == null ? "" : t.toString();
    }

    Map<String, Object> user(String sno) {
        return server.where("users", "sno", sno).get(0);
    }

    /** Posts a form to the stand-in server and returns its answer. */
    String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    static void clickRow(ListView lv, int position) {
        drain();
        View row = lv.getAdapter().getView(position, null, lv);
        lv.performItemClick(row, position, position);
    }

    // ---- A1 ----

    @Test
    public void loginChecksFieldsAndPasswordThenGoesOnToTheScreenAsked() throws Exception {
        startApp();
        LoginActivity empty = typeLogin("EaccInfo", "20230001", "");
        settle();
        assertTrue(toast("用户名或密码不能为空"));
        assertFalse(server.calls.contains("/api/account/signin"));

        LoginActivity wrong = typeLogin("EaccInfo", "20230001", "999999");
        assertTrue(waitFor(() -> toast("用户名或密码错误")));
        assertEquals("", token());
        assertEquals("", startedName(wrong));

        LoginActivity good = typeLogin("EaccInfo", "20230001", "123456");
        assertTrue(waitFor(() -> startedName(good).endsWith("EaccInfoActivity")));
        assertTrue(post("/Api/Account/IsSignIn", "iPlanetDirectoryPro=" + token()).contains("\"success\":true"));
        assertEquals("20230001", context().getSharedPreferences("setting", 0).getString("sno", ""));
        assertTrue(good.isFinishing());
    }

    @Test
    public void phoneSignTypeLogsInWithTheSmsCode() throws Exception {
        startApp();
        LoginActivity a = typeLogin("EaccInfo", "", "");
        ViewGroup types = a.findViewById(R.id.ll_login_logintype);
        for (int i = 0; i < types.getChildCount(); i++) {
            if ("手机号".equals(((android.widget.TextView) types.getChildAt(i)).getText().toString())) {
                drain();
                types.getChildAt(i).performClick();
            }
        }
        Intent phoneIntent = started(a);
        assertTrue(phoneIntent.getComponent().getClassName().endsWith("PhoneLogin"));
        Activity p = open(phoneIntent);
        ((EditText) p.findViewById(R.id.username_edit)).setText("13800000002");
        p.findViewById(R.id.getCaptcha).performClick();
        assertTrue(waitFor(() -> user("20230002").get("smsCode") != null));
        ((EditText) p.findViewById(R.id.password_edit)).setText("000000x");
        p.findViewById(R.id.but_userlogin_submit).performClick();
        assertTrue(waitFor(() -> toast("用户名或密码错误")));
        ((EditText) p.findViewById(R.id.password_edit)).setText((String) user("20230002").get("smsCode"));
        p.findViewById(R.id.but_userlogin_submit).performClick();
        assertTrue(waitFor(() -> startedName(p).endsWith("EaccInfoActivity")));
        assertEquals("李四", MyApplication.getInstance().loadObjFromShared("systemUser") == null ? ""
                : ((brameza.core.domain.SystemUser) MyApplication.getInstance().loadObjFromShared("systemUser")).getName());
    }

    @Test
    public void casSignTypeLogsInThroughTheSchoolsWebPage() throws Exception {
        startApp("NORTH");
        LoginActivity login = open(new Intent(context(), LoginActivity.class).putExtra("which", "EaccInfo")
                .putExtra("Paras", "").putExtra("HeadTitle", "登录"));
        // the school's only sign type is its CAS web page: the login screen hands over to WebLogin
        assertTrue(waitFor(() -> startedName(login).endsWith("WebLogin")));
        Activity web = open(started(login));
        android.webkit.WebView page = web.findViewById(R.id.weblogin);
        assertEquals(server.url() + "/api/Account/GetST", Shadows.shadowOf(page).getLastLoadedUrl());
        // the user signs in on the page (its form posted as the browser would), which leads on to the ticket
        String next = post("/api/Account/GetST", "username=20230001&password=123456").replaceAll("(?s).*url=([^\"]+)\".*", "$1");
        drain();
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, server.url() + next);
        assertTrue(waitFor(() -> startedName(web).endsWith("EaccInfoActivity")));
        assertEquals("20230001", context().getSharedPreferences("setting", 0).getString("sno", ""));
        assertTrue(post("/Api/Account/IsSignIn", "iPlanetDirectoryPro=" + token()).contains("\"success\":true"));
    }

    // ---- A2 ----

    @Test
    public void profileNicknameAndPhotoAreSavedOnTheServer() throws Exception {
        startApp();
        signIn();
        AccountManagerActivity m = open(new Intent(context(), AccountManagerActivity.class));
        ListView rows = m.findViewById(R.id.lv_content1);
        assertTrue("the profile rows are on screen", waitFor(() -> rows.getChildCount() == 3 && rows.getChildAt(2).getGlobalVisibleRect(new android.graphics.Rect())));
        clickRow(rows, 0);
        Intent edit = started(m);
        assertEquals("昵称", edit.getStringExtra("title"));
        Activity c = open(edit);
        ((EditText) c.findViewById(R.id.et_changeaccount)).setText("校园新昵称");
        c.findViewById(R.id.tv_header_type).performClick();
        assertTrue(waitFor(() -> "校园新昵称".equals(user("20230001").get("nickname"))));
        assertTrue(waitFor(c::isFinishing));
        // and a new photo
        m.findViewById(R.id.iv_header_title_user).performClick();
        CardTest.uploadPickedPhoto(server, m);
    }

    // ---- A3 ----

    @Test
    public void changedPasswordSignsInAndTheOldOneNoLonger() throws Exception {
        startApp();
        signIn();
        ModifySPwdActivity a = MainScreenTest.openTile("ModifySPwd");
        ((EditText) a.findViewById(R.id.et_modifyspwd_oldpsw)).setText("000000");
        ((EditText) a.findViewById(R.id.et_modifyspwd_newpsw1)).setText("246810");
        ((EditText) a.findViewById(R.id.et_modifyspwd_newpsw2)).setText("246810");
        a.findViewById(R.id.bt_modifyspwd_confirm).performClick();
        assertTrue(waitFor(() -> toast("原密码错误")));
        ((EditText) a.findViewById(R.id.et_modifyspwd_oldpsw)).setText("123456");
        a.findViewById(R.id.bt_modifyspwd_confirm).performClick();
        assertTrue(waitFor(() -> "246810".equals(user("20230001").get("password"))));

        LoginActivity old = typeLogin("EaccInfo", "20230001", "123456");
        assertTrue(waitFor(() -> toast("用户名或密码错误")));
        LoginActivity now = typeLogin("EaccInfo", "20230001", "246810");
        assertTrue(waitFor(() -> startedName(now).endsWith("EaccInfoActivity")));
    }

    // ---- A4 ----

    @Test
    public void phoneChangeNeedsTheQueryPasswordAndGoesOnToTheCode() throws Exception {
        startApp();
        signIn();
        ChangeTelActivity a = MainScreenTest.openTile("ChangeTel");
        ((EditText) a.findViewById(R.id.et_tel)).setText("13900001111");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("111111");
        drain();
        a.findViewById(R.id.bt_tel_submmit).performClick();
        assertTrue(waitFor(() -> toast("查询密码错误")));
        assertEquals(null, started(a));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
        a.findViewById(R.id.bt_tel_submmit).performClick();
        assertTrue(waitFor(() -> "13900001111".equals(user("20230001").get("phone"))));
        Intent verify = waitForStart(a);
        assertTrue(verify.getComponent().getClassName().endsWith("VerifyCodeActivity"));
        assertEquals("13900001111", verify.getStringExtra("phone"));
    }

    // ---- A5 ----

    @Test
    public void unbindWechatClearsTheBinding() throws Exception {
        startApp();
        signIn();
        UnbundingActivity a = MainScreenTest.openTile("Unbunding");
        ((EditText) a.findViewById(R.id.et_pwd)).setText("111111");
        a.findViewById(R.id.bt_tel_submmit).performClick();
        assertTrue(waitFor(() -> toast("查询密码错误")));
        assertEquals("wx_zhangsan", user("20230001").get("wxh"));
        ((EditText) a.findViewById(R.id.et_pwd)).setText("123456");
        a.findViewById(R.id.bt_tel_submmit).performClick();
        assertTrue(waitFor(() -> "".equals(user("20230001").get("wxh"))));
    }

    // ---- A6 ----

    @Test
    public void questionIsRecorded() throws Exception {
        startApp();
        signIn();
        Activity m = MainScreenTest.openCard(3);
        settle();
        clickRow((ListView) m.findViewById(R.id.list_menu_02), 0);
        QuestionAndFeedbackActivity a = open(started(m));
        ((EditText) a.findViewById(R.id.question_content)).setText("食堂刷卡机经常无响应");
        ((EditText) a.findViewById(R.id.et_ques_phone)).setText("13800000001");
        a.findViewById(R.id.tv_header_type).performClick();
        assertTrue(waitFor(() -> server.table("feedback").size() == 1));
        assertEquals("食堂刷卡机经常无响应", server.table("feedback").get(0).get("question"));
    }

    // ---- A7 ----

    @Test
    public void settingsTabChecksUpdatesLogsOutAndStoresThePreference() throws Exception {
        startApp();
        signIn();
        Activity m = MainScreenTest.openCard(3);
        settle();
        clickRow((ListView) m.findViewById(R.id.list_menu_03), 1);
        Activity about = open(started(m));
        assertTrue(shot(about, "A7_about").contains("关于我们"));
        clickRow((ListView) m.findViewById(R.id.list_menu_03), 2);
        assertTrue(waitFor(() -> server.calls.contains("/api/system/getlatestupgrade")));

        drain();
        m.findViewById(R.id.ll_userinfo_title_user).performClick();
        AccountManagerActivity am = open(started(m));
        slide(am.findViewById(R.id.bt_login_confirm));
        assertTrue(waitFor(() -> "".equals(token())));

        PreferenceSetActivity p = MainScreenTest.openTile("CustomSet");
        p.findViewById(R.id.custom).performClick();
        p.findViewById(R.id.rb_sure).performClick();
        assertEquals(2, context().getSharedPreferences("set", 0).getInt("isMoban", -1));
    }

    // ---- A8 ----

    @Test
    public void addressesAddedEditedAndDeletedAreWhatTheListShowsWhenOpenedAgain() throws Exception {
        Intent tile = MainScreenTest.openTile("AddreManage").getIntent();
        ActivityController<AddreManageActivity> list = Robolectric.buildActivity(AddreManageActivity.class, tile).setup();
        address(list, list.get().findViewById(R.id.addnew_address), "张三", "13800000001", "一号楼101", false);
        address(list, list.get().findViewById(R.id.addnew_address), "李四", "13800000002", "二号楼202", true);
        ListView lv = list.get().findViewById(R.id.add_listview);
        assertEquals(2, lv.getAdapter().getCount());
        address(list, lv.getAdapter().getView(1, null, lv).findViewById(R.id.manaaddr_change), "", "", "三号楼303", true);
        lv = list.get().findViewById(R.id.add_listview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.manaaddr_delete).performClick();
        java.util.ArrayList<View> ok = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确 定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        AddreManageActivity again = open(tile);
        ListView left = again.findViewById(R.id.add_listview);
        assertEquals(1, left.getAdapter().getCount());
        View row = left.getAdapter().getView(0, null, left);
        assertEquals("李四 13800000002 三号楼303", ((TextView) row.findViewById(R.id.manaaddrname)).getText() + " "
                + ((TextView) row.findViewById(R.id.manaaddrphone)).getText() + " " + ((TextView) row.findViewById(R.id.manaaddress)).getText());
        assertTrue(((ToggleButton) row.findViewById(R.id.manaaddr_toggle)).isChecked());
        shot(again, "A8_addresses");
    }

    /** Taps a button of the address list that opens the form, fills it, saves, and comes back to the list. */
    private static void address(ActivityController<AddreManageActivity> list, View button, String name, String phone,
            String address, boolean isDefault) throws Exception {
        drain();
        button.performClick();
        Activity form = open(started(list.get()));
        ((EditText) form.findViewById(R.id.new_addr_nameedit)).setText(name);
        ((EditText) form.findViewById(R.id.new_addr_phoneedit)).setText(phone);
        ((EditText) form.findViewById(R.id.new_address_edit)).setText(address);
        ((ToggleButton) form.findViewById(R.id.new_addr_toggle)).setChecked(isDefault);
        form.findViewById(R.id.addre_baochun).performClick();
        assertTrue(form.isFinishing());
        list.pause().resume();
    }

    // ---- a stale token sends the user back to the login ----

    @Test
    public void staleTokenGoesBackToLogin() throws Exception {
        startApp();
        signIn();
        MyApplication.getInstance().put("iPlanetDirectoryPro", "stale-token");
        ModifySPwdActivity a = MainScreenTest.openTile("ModifySPwd");
        ((EditText) a.findViewById(R.id.et_modifyspwd_oldpsw)).setText("123456");
        ((EditText) a.findViewById(R.id.et_modifyspwd_newpsw1)).setText("246810");
        ((EditText) a.findViewById(R.id.et_modifyspwd_newpsw2)).setText("246810");
        a.findViewById(R.id.bt_modifyspwd_confirm).performClick();
        assertTrue(waitFor(() -> startedName(a).endsWith("LoginActivity")));
        assertEquals("123456", user("20230001").get("password"));
    }
}
