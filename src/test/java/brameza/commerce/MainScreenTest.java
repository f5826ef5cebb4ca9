package brameza.commerce;

import static brameza.commerce.AccountTest.signIn;
import static brameza.commerce.AccountTest.startApp;
import static brameza.commerce.AccountTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brameza.commerce.activity.AppListActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;

/** Jobs S4-S7: the campus-card main screen, opening functions, web functions and the app hall. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    @Before
    public void freshProcess() {
        brameza.commerce.utils.Global.context = null;
    }

    /** Opens the campus-card main screen as MainActivity's 校园卡 card (or the mine tab) opens it. */
    static Activity openCard(int position) throws Exception {
        return open(new Intent().setClassName(context(), "brameza.commerce.activity.MainFragmentActivity")
                .putExtra("position", position));
    }

    /** Names of the tiles of a grid (an AdapterView over Function rows). */
    static List<String> tiles(Activity a, int id) {
        AdapterView<?> g = a.findViewById(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            names.add(function(g, i) == null ? "" : function(g, i).getName());
        }
        return names;
    }

    /** The function of a grid cell, or null for the blank cells that fill the last row. */
    static Function function(AdapterView<?> g, int i) {
        try {
            return (Function) g.getAdapter().getItem(i);
        } catch (IndexOutOfBoundsException blank) {
            return null;
        }
    }

    /** Taps the tile of a function code as the user would. */
    static void tap(Activity a, int id, String code) {
        AccountTest.drain();
        AdapterView<?> g = a.findViewById(id);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            if (function(g, i) != null && function(g, i).getCode().equalsIgnoreCase(code)) {
                g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
                return;
            }
        }
        fail("no tile " + code);
    }

    /**
     * Opens a function's screen as the user does: the start (once) fills the function list, the
     * campus-card main screen shows the tab that holds the function, and a tap on its tile (or
     * its settings row) opens the screen.
     */
    static <T extends Activity> T openTile(String code) throws Exception {
        FunctionService functions = new FunctionService(context());
        if (functions.GetFuncByCode(code) == null) {
            AccountTest.startApp();
        }
        String parent = functions.GetFuncByCode(code).getParentID();
        List<Function> tabs = functions.GetRootFunc(MyApplication.myFuncString);
        int tab = 0;
        while (!parent.contains("|" + tabs.get(tab).getFuncID() + "|")) {
            tab++;
        }
        Activity m = openCard(tab);
        AccountTest.settle();
        int list = m.findViewById(R.id.gv_onecard_functions) != null ? R.id.gv_onecard_functions
                : m.findViewById(R.id.gv_payment_result) != null ? R.id.gv_payment_result : R.id.list_menu_01;
        tap(m, list, code);
        return open(started(m));
    }

    /** A function row added to the server's list before the start (a school that has it). */
    void addFunction(String id, String parent, String code, String name, String paras, boolean login) {
        Map<String, Object> f = new LinkedHashMap<>(server.table("functions").get(0));
        f.put("ID", id);
        f.put("ParentID", parent);
        f.put("Code", code);
        f.put("Name", name);
        f.put("Paras", paras);
        f.put("IsNeedLogin", String.valueOf(login));
        f.put("Order", id);
        server.table("functions").add(f);
    }

    static String cls(Intent i) {
        return i == null ? "" : i.getComponent().getClassName();
    }

    // ---- S4 ----

    @Test
    public void mainScreenBuildsTabsFromFunctionsAndShowsTheBalance() throws Exception {
        startApp();
        signIn();
        Activity m = openCard(1);
        RadioGroup nav = m.findViewById(R.id.rg_main_nav);
        assertEquals(4, nav.getChildCount());
        assertEquals("校园卡管理", ((RadioButton) nav.getChildAt(0)).getText().toString());
        assertEquals("系统设置", ((RadioButton) nav.getChildAt(3)).getText().toString());
        assertTrue(((RadioButton) nav.getChildAt(1)).isChecked());
        AccountTest.settle();
        assertTrue(tiles(m, R.id.gv_payment_result).contains("手机充值"));
        assertTrue("the tiles are on screen", ((AdapterView<?>) m.findViewById(R.id.gv_payment_result)).getChildCount() > 0);
        TextView balance = m.findViewById(R.id.tv_header_main_balance);
        assertTrue(waitFor(() -> "128.50".equals(balance.getText().toString())));
        assertTrue(server.calls.contains("/api/card/getcardinfo"));

        ((RadioButton) nav.getChildAt(0)).performClick();
        AccountTest.settle();
        assertTrue(tiles(m, R.id.gv_onecard_functions).contains("基本信息"));
        shot(m, "S4_main");

        ((RadioButton) nav.getChildAt(2)).performClick();
        AccountTest.settle();
        String url = Shadows.shadowOf((WebView) m.findViewById(R.id.wv_result)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/Web/Notice?type=1&"));
    }

    // ---- S5 ----

    @Test
    public void tileOpensItsScreenThroughLoginGroupOrBlank() throws Exception {
        addFunction("40", "1", "CampusAround", "校园周边", "", false);
        startApp();
        Activity m = openCard(0);
        AccountTest.settle();

        tap(m, R.id.gv_onecard_functions, "EaccInfo");
        Intent login = started(m);
        assertTrue(cls(login).endsWith("LoginActivity"));
        assertEquals("EaccInfo", login.getStringExtra("which"));

        tap(m, R.id.gv_onecard_functions, "CampusAround");
        Intent group = started(m);
        assertTrue(cls(group).endsWith("JumpFragmentActivity"));
        assertEquals("CampusAround", group.getStringExtra("Code"));
        Activity jump = open(group);
        AccountTest.settle();
        assertFalse(jump.isFinishing());
        // a group page holds the grid fragments that MainFragmentActivity holds
        Activity cardGroup = open(new Intent(context(), brameza.commerce.activity.JumpFragmentActivity.class)
                .putExtra("Code", "CardManage").putExtra("ID", 1).putExtra("HeadTitle", "校园卡管理"));
        AccountTest.settle();
        assertTrue(tiles(cardGroup, R.id.gv_onecard_functions).contains("基本信息"));

        // a code that AllApp does not know
        tap(m, R.id.gv_onecard_functions, "FixCardNotice");
        assertTrue(cls(started(m)).endsWith("BlankActivity"));

        signIn();
        tap(m, R.id.gv_onecard_functions, "EaccInfo");
        assertTrue(cls(started(m)).endsWith("EaccInfoActivity"));
    }

    // ---- S6 ----

    @Test
    public void webFunctionLoadsTheServersPageWithTheToken() throws Exception {
        addFunction("41", "1", "CardGuide_WEB", "使用指南", "/Web/CardGuide", true);
        addFunction("43", "1", "FaqWeb", "常见问题", "/Web/Notice", false);
        startApp();
        signIn();
        Activity m = openCard(0);
        AccountTest.settle();
        tap(m, R.id.gv_onecard_functions, "CardGuide_WEB");
        Intent web = started(m);
        assertTrue(cls(web).endsWith("UrlJumpNoDNActivity"));
        Activity w = open(web);
        WebView view = w.findViewById(R.id.webview);
        String url = Shadows.shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/Web/CardGuide?"));
        assertTrue(url, url.endsWith("iPlanetDirectoryPro=" + token()));
        String page = new java.util.Scanner(new java.net.URL(new java.net.URI(url).toASCIIString()).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("张三") && page.contains("校园卡使用指南"));

        // the page's own link asks for a new login
        AccountTest.drain();
        Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, "BramezaApp://MobileLogin", null);
        assertTrue(cls(started(w)).endsWith("LoginActivity"));
        assertTrue(w.isFinishing());

        // UrlJumpActivity (FaqWeb): the token comes first, and SynMobile://Close closes it
        tap(m, R.id.gv_onecard_functions, "FaqWeb");
        Activity faq = open(started(m));
        WebView fv = faq.findViewById(R.id.webview);
        assertTrue(waitFor(() -> Shadows.shadowOf(fv).getLastLoadedUrl() != null));
        String furl = Shadows.shadowOf(fv).getLastLoadedUrl();
        assertTrue(furl, furl.startsWith(server.url() + "/Web/Notice?&iPlanetDirectoryPro=" + token() + "&sno=20230001"));
        Shadows.shadowOf(fv).getWebViewClient().onPageStarted(fv, "SynMobile://Close", null);
        assertTrue(faq.isFinishing());
    }

    // ---- S7 ----

    @Test
    public void appHallAddsAFunctionToTheGridAndTheDialogRemovesIt() throws Exception {
        startApp();
        Activity m = openCard(1);
        AccountTest.settle();
        assertFalse(tiles(m, R.id.gv_payment_result).contains("使用指南"));
        tap(m, R.id.gv_payment_result, "AddItem");
        Intent hallIntent = started(m);
        assertTrue(cls(hallIntent).endsWith("AppListActivity"));
        AppListActivity hall = open(hallIntent);
        AdapterView<?> list = hall.findViewById(R.id.lv_select_school_result);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        assertTrue(server.calls.contains("/api/appmanage/getapplist"));

        // search by pinyin, then add the web app to this page
        android.widget.Adapter apps = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int all = apps.getCount();
        hall.findViewById(R.id.ib_header_type).performClick();
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        hall.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, hall.findViewById(R.id.rl_serch).getVisibility());
        assertFalse(hall.isFinishing());
        ((EditText) hall.findViewById(R.id.filter_edit)).setText("shiyong");
        AccountTest.settle();
        assertEquals(1, apps.getCount());
        assertTrue(all > 1);
        assertEquals("使用指南", ((ApkInfo) apps.getItem(0)).getName());
        View row = apps.getView(0, null, (android.view.ViewGroup) list);
        AccountTest.drain();
        row.performClick();
        Activity detail = open(started(hall));
        assertEquals("使用指南", ((TextView) detail.findViewById(R.id.tv_appname)).getText().toString());
        assertEquals("添加", ((TextView) detail.findViewById(R.id.tv_query)).getText().toString());
        detail.finish();
        row.findViewById(R.id.bt_libquery).performClick();
        hall.finish();

        Function f = new FunctionService(context()).GetFuncByCode("/Web/CardGuide");
        assertTrue(f.getParentID(), f.getParentID().contains("|2|"));
        Activity again = openCard(1);
        AccountTest.settle();
        assertTrue(tiles(again, R.id.gv_payment_result).contains("使用指南"));

        // long press -> ComCanDialog -> remove
        AdapterView<?> grid = again.findViewById(R.id.gv_payment_result);
        int pos = tiles(again, R.id.gv_payment_result).indexOf("使用指南");
        AccountTest.drain();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(pos, null, grid), pos, pos);
        Intent remove = started(again);
        assertTrue(cls(remove).endsWith("ComCanDialog"));
        Activity dialog = open(remove);
        dialog.findViewById(R.id.tv_delete_func).performClick();
        assertFalse(new FunctionService(context()).GetFuncByCode("/Web/CardGuide").getParentID().contains("|2|"));
    }
}
