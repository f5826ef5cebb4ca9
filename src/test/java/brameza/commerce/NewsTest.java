package brameza.commerce;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.Map;

import brameza.commerce.activity.CardNotificationActivity;
import brameza.commerce.activity.CommonInfomationActivity;
import brameza.commerce.activity.MyNewsActivity;
import brameza.commerce.activity.MyCardMessageActivity;
import brameza.commerce.activity.NewsNoticeActivity;
import brameza.commerce.activity.OASystemActivity;
import brameza.commerce.activity.OASystemSActivity;
import brameza.commerce.notification.MyService;
import brameza.commerce.plat.R;

import static brameza.commerce.MainScreenTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** News, notices and messages (N jobs), each screen opened by tapping its function tile. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    @Before
    public void signIn() {
        CardTest.signIn(server, 0);
        context().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("userId", "1").commit();
    }

    /** The list the screen shows now (its lv_result or, in MyNews, lv_mynews_container), when it has rows. */
    static ListView list(Activity a) {
        for (String name : new String[]{"lv_result", "lv_mynews_container"}) {
            try {
                java.lang.reflect.Field f = a.getClass().getDeclaredField(name);
                f.setAccessible(true);
                ListView lv = (ListView) f.get(a);
                return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount() ? lv : null;
            } catch (ReflectiveOperationException e) {
                // next name
            }
        }
        return null;
    }

    /** The screen's visible text and the text of every row of its list. */
    static String text(Activity a) throws Exception {
        return shot(a, a.getClass().getSimpleName()) + PaymentTest.rowsText(list(a));
    }

    /** Checks a category tab and waits until its list call has been asked for. */
    void tab(Activity a, int id) throws Exception {
        int calls = server.calls.size();
        a.findViewById(id).performClick();
        assertTrue(waitFor(() -> server.calls.size() > calls));
    }

    /** Taps row i of a list (its header rows not counted). */
    static void click(ListView lv, int i) {
        int p = lv.getHeaderViewsCount() + i;
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, i);
    }

    /** Whether the screen shows its "no data" view (its nullView). */
    static boolean emptyShown(Activity a) {
        try {
            java.lang.reflect.Field f = a.getClass().getDeclaredField("nullView");
            f.setAccessible(true);
            return ((View) f.get(a)).getVisibility() == View.VISIBLE;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    @Test
    public void n1_cardNoticesByCategoryThenDetail() throws Exception {
        CardNotificationActivity a = openTile("CardNotice");
        assertTrue(waitFor(() -> list(a) != null));
        String t = text(a);
        assertTrue(t, t.contains("卡务通知") && t.contains("系统公告") && t.contains("寒假期间卡务办理时间") && t.contains("校园卡补办流程调整"));
        assertFalse(t, t.contains("系统升级停机公告"));
        click(list(a), 0);
        assertTrue(started(a).getStringExtra("url").startsWith(server.url() + "/infopub/cardnotice/detail?fbxxid=102"));

        tab(a, 3);
        assertTrue(waitFor(() -> emptyShown(a)));
        assertFalse(text(a).contains("寒假期间卡务办理时间"));
        tab(a, 2);
        assertTrue(waitFor(() -> shotText(a).contains("系统升级停机公告")));
    }

    static String shotText(Activity a) {
        try {
            return text(a);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void n2_faqByChildType() throws Exception {
        CommonInfomationActivity a = openTile("Faq");
        assertTrue(waitFor(() -> shotText(a).contains("校园卡丢了怎么办")));
        String t = text(a);
        assertTrue(t, t.contains("校园卡问题") && t.contains("缴费问题") && t.contains("校园卡丢了怎么办") && !t.contains("电费充值未到账"));
        tab(a, 2);
        assertTrue(waitFor(() -> shotText(a).contains("电费充值未到账")));
        click(list(a), 0);
        assertEquals(server.url() + "/infopub/notice/detail?id=3&needHeader=false", started(a).getStringExtra("url"));
        tab(a, 3);
        assertTrue(waitFor(() -> emptyShown(a)));
        // each tab has its own list in the pager; the one now shown holds no row of the last tab
        assertFalse(PaymentTest.rowsText(PaymentTest.field(a, "lv_result")).contains("电费充值未到账"));
    }

    @Test
    public void n3_newsByCategory() throws Exception {
        NewsNoticeActivity a = openTile("News");
        assertTrue(waitFor(() -> list(a) != null));
        String t = text(a);
        assertTrue(t, t.contains("学校要闻") && t.contains("我校举办冬季运动会") && t.contains("图书馆新馆开放") && !t.contains("期末考试安排"));
        click(list(a), 0);
        assertEquals(server.url() + "/infopub/news/detail?code=XWW&id=11", started(a).getStringExtra("url"));
        tab(a, 2);
        assertTrue(waitFor(() -> shotText(a).contains("期末考试安排")));
    }

    static void menu(MyNewsActivity a, int item, int position) {
        a.onContextItemSelected(new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position + list(a).getHeaderViewsCount(), position);
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void n4_myMessagesReadAndDeleteStayOnNextLoad() throws Exception {
        MyNewsActivity a = openTile("MyNews");
        assertTrue(waitFor(() -> list(a) != null));
        String t = text(a);
        assertTrue(t, t.contains("借书提醒") && t.contains("班会通知") && t.contains("李四") && t.contains("未读") && !t.contains("好的，准时参加"));
        click(list(a), 0);   // 借书提醒: read
        assertTrue(waitFor(() -> ((List<Object>) server.where("messages_cc", "ID", "502").get(0).get("readBy")).contains("1")));
        menu(a, R.id.context_delet, 1);                                       // 班会通知: deleted
        assertTrue(waitFor(() -> ((List<Object>) server.where("messages_cc", "ID", "501").get(0).get("deletedBy")).contains("1")));

        MyNewsActivity again = openTile("MyNews");
        assertTrue(waitFor(() -> list(again) != null));
        String t2 = text(again);
        assertTrue(t2, t2.contains("借书提醒") && t2.contains("已读") && !t2.contains("班会通知"));
        again.findViewById(R.id.rb_mynews_outbox).performClick();
        assertTrue(waitFor(() -> shotText(again).contains("好的，准时参加")));
        assertTrue(shotText(again).contains("李四(已读)"));
        Map<String, Object> m = server.where("messages_cc", "ID", "503").get(0);
        assertFalse(((List<Object>) m.get("deletedBy")).contains("1"));
    }

    @Test
    public void n4_pushServiceStoresCardMessagesThatTheCardMessageScreenShows() throws Exception {
        context().getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("sno", "20230001").putString("cardNo", "100001").commit();
        context().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("ServerMainUrl", server.url()).commit();
        org.robolectric.android.controller.ServiceController<MyService> svc = Robolectric.buildService(MyService.class).create();
        svc.startCommand(0, 1);                     // the first alarm tick only arms the poller
        svc.startCommand(0, 2);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> Shadows.shadowOf(nm).getAllNotifications().size() == 2));
        assertTrue(server.calls.contains("/synnotice/getmymsg"));

        Intent tap = null;
        android.os.Bundle shown = null;             // the FixCard notification's title and text
        for (android.app.Notification n : Shadows.shadowOf(nm).getAllNotifications()) {
            Intent i = Shadows.shadowOf(n.contentIntent).getSavedIntent();
            tap = "FixCard".equals(i.getStringExtra("Paras")) ? i : tap;
            shown = "FixCard".equals(i.getStringExtra("Paras")) ? n.extras : shown;
        }
        assertEquals("拾卡通知", String.valueOf(shown.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        assertEquals("您的校园卡已被拾获，请到一卡通中心领取。", String.valueOf(shown.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        MyCardMessageActivity a = open(tap.putExtra("HeadTitle", "null"));
        String t = text(a);
        assertTrue(t, t.contains("拾卡通知") && t.contains("您的校园卡已被拾获") && !t.contains("超额消费提醒"));

        svc.startCommand(0, 3);                     // nothing new: nothing stored twice
        waitFor(() -> false);
        MyCardMessageActivity trjn = openTile("Trjn");
        String t2 = text(trjn);
        assertTrue(t2, t2.contains("超额消费提醒") && t2.contains("58.00") && !t2.contains("李四的提醒"));
        assertEquals(1, list(trjn).getAdapter().getCount());
    }

    @Test
    public void n5_oaTasksOpenWithTicketAndOaAppNeedsInstall() throws Exception {
        OASystemActivity a = openTile("OASystem");
        assertTrue(waitFor(() -> list(a) != null));
        String t = text(a);
        assertTrue(t, t.contains("签收：期末监考安排") && t.contains("审批：实验室借用申请") && !t.contains("出差报销"));
        click(list(a), 0);
        String url = started(a).getDataString();
        assertTrue(url, url.startsWith(server.url() + "/OASystem/Task?id=7002&iPlanetDirectoryPro="));

        OASystemSActivity s = openTile("Todo");
        assertTrue(CardTest.dialogText().contains("您还没有安装移动云办公"));
    }
}
