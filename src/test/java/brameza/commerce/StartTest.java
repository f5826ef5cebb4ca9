package brameza.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import brameza.commerce.activity.SelectSchoolActivity;
import brameza.commerce.activity.SetIPActivity;
import brameza.commerce.activity.WelcomeActivity;
import brameza.commerce.activity.widget.SortModel;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.plat.R;

/** The start (S1-S3). Run alone, it is the README's start command: it writes each screen reached to target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startReachesTheMainScreenWithTheFunctionsFromTheServer() throws Exception {
        chooseSchool("DEMO");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shot(screen, "1-WelcomeActivity");
        int n = 2;
        Intent next;
        while ((next = waitForStart(screen)) != null && !next.getComponent().getClassName().endsWith(".MainActivity")) {
            screen = open(next);
            shot(screen, n++ + "-" + screen.getClass().getSimpleName());
        }
        assertNotNull("the start opened no main screen", next);
        assertEquals("com.app.synjones.ui.activity.MainActivity", next.getComponent().getClassName());
        screen = open(next);
        shot(screen, n + "-MainActivity");
        assertTrue(server.calls.contains("/api/system/getappconfigplus"));
        assertEquals(server.where("functions", "School", "*").size(), ActivityList.GetAllFuncList("DEMO").size());
    }

    @Test
    public void anOfferedUpdateDownloadsThePackage() throws Exception {
        server.where("config", "K", "Vesion").get(0).put("V", "10.0.0"); // newer than the app's 3.0.0 by number, older by letters
        server.where("config", "K", "IsMustUpgrade").get(0).put("V", "1");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        chooseSchool("DEMO");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(waitFor(() -> CardTest.dialogText().contains("立即更新") && CardTest.dialogText().contains("关闭程序")));
        // a must-upgrade stops the start here: no 跳过 to pass it, and no main screen
        assertTrue(!welcome.findViewById(R.id.tv_skip).isShown() && started(welcome) == null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "download/校园卡");
        assertTrue(waitFor(() -> apk.length() == 1024));
    }

    @Test
    public void withNoSchoolTheUserPicksOneAndTheAppRestarts() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = waitForStart(welcome);
        assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
        SelectSchoolActivity select = open(next);
        ListView list = select.findViewById(R.id.lv_select_school_result);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue("the school rows are on screen", waitFor(() -> list.getChildCount() == 2));
        int north = 0;
        while (!((SortModel) list.getAdapter().getItem(north)).getSchoolCode().equals("NORTH")) {
            north++;
        }
        list.performItemClick(list, north, 0);
        assertEquals(WelcomeActivity.class.getName(), started(select).getComponent().getClassName());
        assertEquals("NORTH", context().getSharedPreferences("guide", Context.MODE_PRIVATE).getString("SchoolCode", ""));
    }

    @Test
    public void theSavedServerAddressIsTheOneTheServicesCall() throws Exception {
        SetIPActivity setIp = Robolectric.buildActivity(SetIPActivity.class).setup().get();
        EditText field = setIp.findViewById(R.id.edt_serverip);
        field.setText("");
        ((Button) setIp.findViewById(R.id.but_setip)).performClick();
        assertEquals("数据不可为空！请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(server.url(), context().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("serviceIP", ""));

        field.setText(" http://127.0.0.1:1 ");
        ((Button) setIp.findViewById(R.id.but_setip)).performClick();
        assertEquals("http://127.0.0.1:1", MyApplication.getBaseURL());
        assertEquals(WelcomeActivity.class.getName(), started(setIp).getComponent().getClassName());
    }
}
