package com.app.synjones;

import static com.app.synjones.ModuleHomeTest.click;
import static com.app.synjones.ModuleHomeTest.shows;
import static com.app.synjones.ModuleHomeTest.signIn;
import static com.app.synjones.ModuleHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.module_base.utils.SpManager;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.adapter.ChannelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import brameza.commerce.AppTest;

/** Video jobs V1-V5: the TV tab, channels, creating a channel, publishing a video, nearby channels. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    @Before
    public void qdSchoolSignedIn() {
        SpManager.getSpUserInfo().clear();
        chooseSchool("QD01");
        signIn("10001", "13800000001");
        SpManager.getSpUserInfo().put("nick_name", "小明");
    }

    boolean has(String table, String... colVal) {
        for (Map<String, Object> r : server.table(table)) {
            boolean all = true;
            for (int i = 0; i < colVal.length; i += 2) {
                all &= colVal[i + 1].equals(String.valueOf(r.get(colVal[i])));
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** MainActivity opened on its TV tab, as the publish screen opens it (the home tab's dialogs stay out of the way). */
    static MainActivity tv() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("position", 1)).setup().get();
    }

    /** The row of the list (by id) that shows the text, or null. */
    static View row(Activity a, int list, String text) {
        ViewGroup rv = a.findViewById(list);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    static View focusRow(Activity a, String text) {
        return row(a, R.id.recycler_view, text);
    }

    /** The phone is at the place, with location allowed. */
    static void at(double lat, double lng) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        Shadows.shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** The title of the video the recommended page is playing. */
    static String playing(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_video_des)).getText().toString();
    }

    @Test
    public void pushedVideoIsPlayedFirst() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class)
                .putExtra("position", 1).putExtra("openVideoKey", "f1001")).setup().get();
        await(a, () -> "食堂新菜品测评".equals(playing(a)));
    }

    @Test
    public void tvTabShowsFeedAndFollowedChannelVideoAndLikes() throws Exception {
        MainActivity a = tv();
        // recommended page: newest video of an approved channel; the badge counts one unread video
        await(a, () -> "新生篮球赛集锦".equals(playing(a)) && "1".equals(String.valueOf(a.getBadgeText())));
        // the player's first frame takes the cover away
        await(a, () -> a.findViewById(R.id.player_iv_cover).getVisibility() == View.GONE);
        shot(a, "video_tv");
        // the pause button pauses the playing video and shows the big pause sign
        a.findViewById(R.id.iv_pause).performClick();
        await(a, () -> a.findViewById(R.id.iv_player_pause).getAlpha() == 1);
        assertTrue(server.calls.contains("/livingcircle/livingcircle/video/videoclicknum"));
        // focus page: only the followed channel c2; reading it clears the badge
        int[] lists = new int[1];
        ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                lists[0]++;
            }
        });
        click(a, "关注");
        // the tab's refresh and the page's first load both fetch the list: the like waits for both answers
        await(a, () -> lists[0] >= 2 && focusRow(a, "篮球社频道") != null && a.getBadgeText() == null);
        assertTrue(focusRow(a, "新生篮球赛集锦") != null && focusRow(a, "食堂新菜品测评") == null);
        focusRow(a, "篮球社频道").findViewById(R.id.tv_like).performClick();
        await(a, () -> has("video_likes", "videoId", "v3", "userId", "10001")
                && "1".equals(((TextView) focusRow(a, "篮球社频道").findViewById(R.id.tv_like)).getText().toString()));
        // a second tap is answered on the phone
        focusRow(a, "篮球社频道").findViewById(R.id.tv_like).performClick();
        await(a, () -> "已赞过".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentIsPublishedShownAndDeletedAndEmptyOneRefused() throws Exception {
        MainActivity a = tv();
        click(a, "关注");
        await(a, () -> focusRow(a, "篮球社频道") != null);
        focusRow(a, "篮球社频道").findViewById(R.id.tv_comment).performClick();
        await(a, () -> server.calls.contains("/livingcircle/livingcircle/video/getcommentlistbyvideoid"));
        Dialog d = ShadowDialog.getLatestDialog();
        View sheet = d.getWindow().getDecorView();
        await(a, () -> text(sheet, "0条评论") != null);
        sheet.findViewById(R.id.show_input_comment).performClick();
        EditText input = sheet.findViewById(R.id.et_content);
        input.setText("   ");
        sheet.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        input.setText("这球投得漂亮");
        sheet.findViewById(R.id.tv_send).performClick();
        // the first comment brings the load-more row, whose page-2 answer carries the total: the delete waits for it
        await(a, () -> has("video_comments", "fileId", "f1003", "userId", "10001", "content", "这球投得漂亮")
                && text(sheet, "1条评论") != null && text(sheet, "这球投得漂亮") != null && text(sheet, "没有更多数据") != null);
        // the count goes back to the list row
        assertEquals("1", ((TextView) focusRow(a, "篮球社频道").findViewById(R.id.tv_comment)).getText().toString());
        text(sheet, "删除").performClick();
        click(a, "确认");
        await(a, () -> !has("video_comments", "fileId", "f1003") && text(sheet, "0条评论") != null);
        assertNull(text(sheet, "这球投得漂亮"));
    }

    /** The next screen started (and consumed) by the activity or through the app. */
    static Intent next(Activity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i != null ? i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void channelPageUnfollowsFollowsAndPlaysItsVideos() throws Exception {
        MainActivity a = tv();
        click(a, "关注");
        await(a, () -> focusRow(a, "篮球社频道") != null);
        next(a);
        focusRow(a, "篮球社频道").findViewById(R.id.iv_cover).performClick();
        Intent single = next(a);
        assertEquals("/video/f1003.mp4", single.getStringExtra("playUrl"));
        open(single).findViewById(R.id.iv_pause).performClick();
        focusRow(a, "篮球社频道").findViewById(R.id.iv_avatar).performClick();
        Activity c = open(next(a));
        await(c, () -> shows(c, "1粉丝") && shows(c, "取消关注") && shows(c, "1作品"));
        shot(c, "video_channel");
        click(c, "取消关注");
        await(c, () -> shows(c, "0粉丝") && !has("channel_follows", "channelId", "c2", "userId", "10001"));
        click(c, "关注");
        await(c, () -> shows(c, "1粉丝") && has("channel_follows", "channelId", "c2", "userId", "10001"));
        // a video of the channel opens the channel's video pager, where it can be liked
        RecyclerView grid = c.findViewById(R.id.recycleview);
        grid.getChildAt(1).performClick();
        Activity v = open(next(c));
        await(v, () -> shows(v, "新生篮球赛集锦"));
        v.findViewById(R.id.iv_video_like).performClick();
        await(v, () -> has("video_likes", "videoId", "v3", "userId", "10001") && shows(v, "1"));
    }

    static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = field(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void createdChannelWaitsForReviewAndBadPhoneIsRefused() throws Exception {
        MainActivity a = tv();
        await(a, () -> server.calls.contains("/livingcircle/livingcircle/channel/handlechannel"));
        a.findViewById(R.id.lay_header_container).findViewById(R.id.iv_channel_avater).performClick();
        await(a, () -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建商家频道") != null);
        click(a, "创建商家频道");
        Activity c = open(next(a));
        // the logo comes back from the picture picker
        c.findViewById(R.id.tv_upload_avater).performClick();
        File logo = new File(context().getCacheDir(), "logo.png");
        Files.write(logo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Shadows.shadowOf(c).receiveResult(next(c), Activity.RESULT_OK, new Intent().putExtra("photo_path", logo.getPath()));
        // the place: located, then described on the map
        at(36.07, 120.42);
        c.findViewById(R.id.tv_location).performClick();
        Intent[] pick = new Intent[1];
        await(c, () -> (pick[0] = next(c)) != null);
        Activity m = open(pick[0]);
        field(m.getWindow().getDecorView()).setText("青岛大学东门");
        click(m, "确定");
        Shadows.shadowOf(c).receiveResult(pick[0], Activity.RESULT_OK, Shadows.shadowOf(m).getResultIntent());
        ((EditText) c.findViewById(R.id.et_channel_name)).setText("小明的摄影频道");
        ((EditText) c.findViewById(R.id.et_username)).setText("小明");
        ((EditText) c.findViewById(R.id.et_qq)).setText("10001");
        ((EditText) c.findViewById(R.id.et_mobile)).setText("1390000000");
        c.findViewById(R.id.tv_apply).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_mobile)).setText("13900000001");
        c.findViewById(R.id.tv_apply).performClick();
        await(c, () -> has("channels", "userId", "10001", "status", "0", "channel_location", "青岛大学东门", "channelType", "1")
                && shows(c, "审核中..."));
        Map<String, Object> row = server.where("channels", "userId", "10001").get(0);
        assertEquals(36.07, (Double) row.get("channel_latitude"), 1e-6);
        assertTrue(String.valueOf(row.get("channel_logo")).startsWith("data:image/png;base64,"));
    }

    /** The phone's media store, holding one video. */
    public static class Media extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{1L, path, "match.mp4", 15000L, new File(path).length()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Waits for the activity to start the named screen. */
    Intent started(Activity a, String cls) throws Exception {
        Intent[] i = new Intent[1];
        await(a, () -> (i[0] = next(a)) != null && i[0].getComponent().getClassName().endsWith(cls));
        return i[0];
    }

    @Test
    public void publishedVideoPlaysOnTheTvTabAndFromItsChannel() throws Exception {
        signIn("10002", "13800000002");
        File video = new File(context().getCacheDir(), "match.mp4");
        Files.write(video.toPath(), new byte[4096]);
        Media.path = video.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = tv();
        await(a, () -> server.calls.contains("/livingcircle/livingcircle/channel/handlechannel"));
        a.findViewById(R.id.lay_header_container).findViewById(R.id.iv_channel_avater).performClick();
        Intent choose = started(a, "TCVideoJoinChooseActivity");
        assertEquals("c1", choose.getStringExtra("channelId"));
        Activity ch = open(choose);
        ViewGroup grid = ch.findViewById(R.id.recycler_view);
        await(ch, () -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        Activity p = open(started(ch, "PublishEditerActivity"));
        ((EditText) p.findViewById(R.id.et_publish_content)).setText("食堂的新窗口");
        p.findViewById(R.id.tv_publish).performClick();
        // the store keeps the upload under the signature's channel; the app goes on to the TV tab, which plays it first
        Intent tab = started(p, "MainActivity");
        assertEquals("发布成功,等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(has("video_signs", "userId", "10002", "channelId", "c1") && has("videos", "channelId", "c1", "fileName", "食堂的新窗口"));
        Activity t = open(tab);
        await(t, () -> "食堂的新窗口".equals(playing(t)));
        t.findViewById(R.id.tv_video_des).performClick();
        Activity c = open(started(t, "ChannelDetailActivity"));
        await(c, () -> shows(c, "3作品"));
        ((RecyclerView) c.findViewById(R.id.recycleview)).getChildAt(1).performClick();
        Activity v = open(started(c, "VideoLiveDetailActivity"));
        await(v, () -> shows(v, "食堂的新窗口") && v.findViewById(R.id.player_iv_cover).getVisibility() == View.GONE);
        shot(v, "video_published");
    }

    static RecyclerView listWith(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = listWith(((ViewGroup) v).getChildAt(i), adapter);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void nearbyListsApprovedChannelsNearestFirstAndOpensOne() throws Exception {
        at(36.16, 120.49);
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("position", 2)).setup().get();
        a.findViewById(R.id.rl_cur_s).performClick();
        ChannelAdapter[] list = new ChannelAdapter[1];
        await(a, () -> listWith(a.getWindow().getDecorView(), ChannelAdapter.class) != null
                && (list[0] = (ChannelAdapter) listWith(a.getWindow().getDecorView(),
                ChannelAdapter.class).getAdapter()).getData().size() == 2
                && server.calls.contains("/livingcircle/livingcircle/channel/getchanneldistancelist"));
        assertEquals("校园美食频道", list[0].getData().get(0).getChannel_name());
        assertEquals("篮球社频道", list[0].getData().get(1).getChannel_name());
        // the list below the map: scroll to the nearest channel
        RecyclerView rv = listWith(a.getWindow().getDecorView(), ChannelAdapter.class);
        rv.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        View first = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            first = text(rv.getChildAt(i), "校园美食频道") != null ? rv.getChildAt(i) : first;
        }
        assertEquals("校园美食频道", ((TextView) first.findViewById(R.id.tv_busines_name)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_distance)).getText().toString().endsWith("m"));
        first.findViewById(R.id.tv_into_merchant_page).performClick();
        assertEquals("c1", started(a, "ChannelDetailActivity").getStringExtra("channelId"));
    }
}
