package com.app.synjones;

import static com.app.synjones.MerchantTest.screen;
import static com.app.synjones.ModuleHomeTest.click;
import static com.app.synjones.ModuleHomeTest.item;
import static com.app.synjones.ModuleHomeTest.main;
import static com.app.synjones.ModuleHomeTest.shows;
import static com.app.synjones.ModuleHomeTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.activity.MomentsActivity;
import com.app.synjones.ui.adapter.MomentsListAdapter;
import com.app.synjones.ui.fragment.NavShareListFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import brameza.commerce.AppTest;

/** Module jobs W1-W7: moments, letters, scratch rewards, shopping-heart posts, exclusive privilege, withdrawal, red packets. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends AppTest {

    @Before
    public void signedIn() {
        SpManager.getSpUserInfo().clear();
        SpManager.getSpConfig().clear();
        chooseSchool("QD01");
        signIn("10001", "13800000001");
    }

    /** The visible text view whose whole text is the label (a toolbar button beside a title that contains it). */
    static TextView exact(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = exact(((ViewGroup) v).getChildAt(i), label);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The mine tab of the module's main screen, once the wallet sums are in (12.50 settled - 5.00 withdrawn). */
    MainActivity mineTab() throws Exception {
        MainActivity a = main();
        click(a, "我的");
        await(a, () -> shows(a, "7.50"));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A column of the server row whose key column holds the value (numbers read from data.json compare as whole numbers). */
    Object field(String table, String col, String val, String key) {
        for (Map<String, Object> r : server.table(table)) {
            Object v = r.get(col);
            if (val.equals(v instanceof Double && (Double) v % 1 == 0 ? String.valueOf(((Double) v).longValue()) : String.valueOf(v))) {
                return r.get(key);
            }
        }
        throw new AssertionError(table + " has no " + col + "=" + val);
    }


    @Test
    public void publishedMomentShowsFirstThenLikeAndCloseOwnTrade() throws Exception {
        server.where("module_users", "userId", "10002").get(0).put("nickName", "");
        ActivityController<MomentsActivity> mc = Robolectric.buildActivity(MomentsActivity.class, new Intent(context(), MomentsActivity.class)).setup();
        MomentsActivity m = mc.get();
        await(m, () -> shows(m, "出二手自行车") && text(m, R.id.tv_school_name).equals("校园生活圈"));
        // an author with no nickname is not shown under the viewer's own phone number
        assertEquals("", ((TextView) item(m, "考试周图书馆占座攻略").findViewById(R.id.tv_name)).getText().toString());
        shot(m, "W1_moments");
        m.findViewById(R.id.iv).performClick();
        Activity select = open(started(m));
        await(select, () -> shows(select, "分享"));
        click(select, "分享");
        Activity publish = open(started(select));
        ((EditText) publish.findViewById(R.id.et_content)).setText("周末一起去爬山吗");
        exact(publish.getWindow().getDecorView(), "发布").performClick();
        await(publish, () -> publish.isFinishing());
        Map<String, Object> row = server.where("moments", "lp_title", "周末一起去爬山吗").get(0);
        assertEquals("10001", row.get("lp_userId"));
        assertEquals("周末一起去爬山吗", row.get("lp_content"));
        assertEquals(1, row.get("lp_type"));
        // back on the feed (CLEAR_TOP | SINGLE_TOP): the new post is first
        mc.newIntent(started(publish));
        RecyclerView list = m.findViewById(R.id.recycleview);
        await(m, () -> "周末一起去爬山吗".equals(((MomentsListAdapter) list.getAdapter()).getData().get(0).getLp_title()));

        item(m, "出二手自行车").performClick();
        Activity detail = open(started(m));
        await(detail, () -> text(detail, R.id.tv_approve).equals("1人已赞"));
        detail.findViewById(R.id.tv_approve).performClick();
        await(detail, () -> text(detail, R.id.tv_approve).equals("2人已赞"));
        assertTrue(((List<?>) field("moments", "lp_id", "7", "likedBy")).contains("10001"));
        assertEquals(View.GONE, detail.findViewById(R.id.iv_deal_over).getVisibility());
        detail.findViewById(R.id.tv_closed_trade).performClick();
        exact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        await(detail, () -> detail.findViewById(R.id.iv_deal_over).getVisibility() == View.VISIBLE);
        assertEquals(1, field("moments", "lp_id", "7", "lp_status"));
    }

    @Test
    public void letterToTheAuthorOfAMoment() throws Exception {
        SpManager.getSpUserInfo().clear();
        signIn("10002", "13800000002");
        Bundle b = new Bundle();
        b.putInt("itemId", 7);
        b.putString("nickName", "小明");
        Activity detail = open(screen("MomentsItemDetailActivity").putExtras(b));
        await(detail, () -> text(detail, R.id.tv_approve).equals("1人已赞"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_private_message).getVisibility());
        detail.findViewById(R.id.iv_private_message).performClick();
        Activity chat = open(started(detail));
        await(chat, () -> shows(chat, "自行车还在吗？"));
        ((EditText) chat.findViewById(R.id.et_content)).setText("周六能看车吗");
        chat.findViewById(R.id.tv_send).performClick();
        await(chat, () -> !server.where("module_letters", "content", "周六能看车吗").isEmpty());
        Map<String, Object> l = server.where("module_letters", "content", "周六能看车吗").get(0);
        assertEquals("10002", l.get("sendUserId"));
        assertEquals("10001", l.get("receiveUserId"));
        assertEquals(7, l.get("lp_id"));
        assertTrue(shows(chat, "周六能看车吗"));
        // opened again, the sent line is read back from the server as the same text row
        detail.findViewById(R.id.iv_private_message).performClick();
        Activity again = open(started(detail));
        await(again, () -> shows(again, "周六能看车吗") && shows(again, "自行车还在吗？"));
        shot(again, "W2_letters_reloaded");
    }

    @Test
    public void scratchTabsThenShareAShoppingHeartPost() throws Exception {
        Activity scratch = open(screen("ScratchActivity").putExtra("positon", 1));
        await(scratch, () -> shows(scratch, "不锈钢保温杯 500ml") && shows(scratch, "分享购物心得，红包翻倍"));
        item(scratch, "不锈钢保温杯 500ml").findViewById(R.id.tv_already_share).performClick();
        Activity write = open(started(scratch));
        await(write, () -> text(write, R.id.tv_title).equals("不锈钢保温杯 500ml"));
        ((EditText) write.findViewById(R.id.et_content)).setText("保温效果很好，一整天都是热水");
        write.findViewById(R.id.tv_publish).performClick();
        await(write, () -> write.isFinishing());
        Map<String, Object> post = server.where("share_posts", "csh_content", "保温效果很好，一整天都是热水").get(0);
        assertEquals("10001", post.get("csh_userId"));
        assertEquals(String.valueOf(post.get("csh_id")), field("scratch_cards", "cs_cardId", "sc1", "cs_csh_id"));
        Activity mine = open(started(write));
        await(mine, () -> shows(mine, "保温效果很好") && shows(mine, "0人觉得很赞"));
        assertEquals(1, post.get("csh_pv"));

        // the expired tab lists the card past its 15 days and the card whose order was refunded
        click(scratch, "失效红包");
        await(scratch, () -> shows(scratch, "无线蓝牙耳机") && shows(scratch, "轻便跑步鞋"));
    }

    /** A plain module screen to hold the square's list fragment (its own host, NavShareFragment, is shown by nothing). */
    public static class Host extends BaseActivity {
        @Override
        protected int getContentView() {
            return R.layout.activity_exclusive_privilege;
        }

        @Override
        protected void initWidget(Bundle savedInstanceState) {
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
            FrameLayout box = new FrameLayout(this);
            box.setId(View.generateViewId());
            setContentView(box);
            getSupportFragmentManager().beginTransaction().add(box.getId(), NavShareListFragment.instantiate(1)).commitNow();
        }

        @Override
        protected void setupPresenter() {
        }
    }

    @Test
    public void squareListsPostsAndAThumbUpIsCounted() throws Exception {
        Host h = Robolectric.buildActivity(Host.class).setup().get();
        await(h, () -> shows(h, "音质很好，续航也长，值得买") && shows(h, "鞋码偏小"));
        item(h, "音质很好").performClick();
        Activity other = open(started(h));
        await(other, () -> text(other, R.id.tv_dianzan_up).equals("赞·1"));
        other.findViewById(R.id.ll_dianzan_up).performClick();
        await(other, () -> ((List<?>) field("share_posts", "csh_id", "1", "thumbs")).size() == 2);
        assertEquals("赞·2", text(other, R.id.tv_dianzan_up));
        // a second thumb from the same user is refused by the screen and the server alike
        other.findViewById(R.id.ll_dianzan_up).performClick();
        assertEquals("已经点赞了哦", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((List<?>) field("share_posts", "csh_id", "1", "thumbs")).size());
    }

    @Test
    public void exclusivePrivilegeShowsPacketsAndAwardAndLeadsToDraw() throws Exception {
        SpManager.getSpUserInfo().put("Exclusive_privilege", true);
        // as the mine tab's entry opens it once the privilege is held
        Activity ep = open(screen("ExclusivePrivilegeActivity"));
        // 12.50 + 3.00 of shopping awards in the wallet
        await(ep, () -> shows(ep, "当前累计购物奖励金额为：¥ 15.50") && shows(ep, "优卡福利5元红包") && shows(ep, "优卡福利10元红包"));
        assertEquals(true, field("module_users", "userId", "10001", "exclusiveGot"));
        item(ep, "优卡福利5元红包").performClick();
        assertEquals("com.app.synjones.ui.activity.DrawRedPacketActivity", started(ep).getComponent().getClassName());
    }

    @Test
    public void withdrawLowersTheBalanceAndShowsInTheRecords() throws Exception {
        MainActivity a = mineTab();
        a.findViewById(R.id.tv_onclick_withdraw_deposit).performClick();
        Intent toWithdraw = started(a);
        assertEquals(7.5, toWithdraw.getDoubleExtra("remainWithdrawAmount", 0), 0.001);
        Activity w = open(toWithdraw);
        await(w, () -> text(w, R.id.tv_alipay_account).equals("小明(13800000001)"));
        ((EditText) w.findViewById(R.id.et_amount)).setText("5");
        w.findViewById(R.id.tv_submit).performClick();
        // the success screen is started for a result once the server's answer is handled
        await(w, () -> server.table("withdrawals").size() == 2 && Shadows.shadowOf(w).peekNextStartedActivityForResult() != null
                && Shadows.shadowOf(w).peekNextStartedActivityForResult().intent.getComponent().getClassName().endsWith(".WithdrawDepositSuccessActivity"));
        Intent toSuccess = Shadows.shadowOf(w).getNextStartedActivityForResult().intent;
        Activity ok = open(toSuccess);
        ok.findViewById(R.id.tv_submit).performClick();
        assertTrue(ok.isFinishing());
        Shadows.shadowOf(w).receiveResult(toSuccess, Activity.RESULT_OK, null);
        await(w, () -> text(w, R.id.tv_remain_draw_amount).equals("可提现金额为：¥2.50"));
        exact(w.getWindow().getDecorView(), "提现记录").performClick();
        Activity records = open(started(w));
        await(records, () -> shows(records, "订单编号：" + server.table("withdrawals").get(1).get("cwc_id")) && shows(records, "订单编号：W2026120200001"));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefusedByTheServer() throws Exception {
        // the screen was opened with 7.50 to take out, but 6.50 has been withdrawn elsewhere since
        Map<String, Object> elsewhere = new java.util.LinkedHashMap<>();
        elsewhere.put("userId", "10001");
        elsewhere.put("type", "withdraw");
        elsewhere.put("amount", 6.5);
        elsewhere.put("settled", true);
        elsewhere.put("desc", "提现到支付宝");
        elsewhere.put("date", "2026-12-03 12:00:00");
        server.table("wallets").add(elsewhere);
        Activity w = open(screen("WithdrawDepositWithAlipayActivity").putExtra("remainWithdrawAmount", 7.5));
        await(w, () -> text(w, R.id.tv_alipay_account).equals("小明(13800000001)"));
        ((EditText) w.findViewById(R.id.et_amount)).setText("5");
        w.findViewById(R.id.tv_submit).performClick();
        await(w, () -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("withdrawals").size());
    }

    @Test
    public void withdrawalWithoutAlipayIsRefusedUntilOneIsBound() throws Exception {
        Activity w = open(screen("WithdrawDepositWithAlipayActivity").putExtra("remainWithdrawAmount", 7.5));
        await(w, () -> text(w, R.id.tv_alipay_account).equals("小明(13800000001)"));
        // unbind, then a withdrawal asks for an Alipay account and sends nothing
        w.findViewById(R.id.tv_unbind).performClick();
        exact(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除绑定").performClick();
        await(w, () -> server.table("social_alipay").isEmpty() && w.findViewById(R.id.lay_bind).getVisibility() == View.VISIBLE);
        int calls = server.calls.size();
        ((EditText) w.findViewById(R.id.et_amount)).setText("1");
        w.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 10; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(calls, server.calls.size());
        assertEquals(1, server.table("withdrawals").size());
        // binding an account on its screen shows it on the withdrawal screen
        w.findViewById(R.id.tv_bind).performClick();
        Intent toBind = Shadows.shadowOf(w).getNextStartedActivityForResult().intent;
        Activity bind = open(toBind);
        ((EditText) bind.findViewById(R.id.et_username)).setText("小红");
        ((EditText) bind.findViewById(R.id.et_account)).setText("xiaohong@example.com");
        bind.findViewById(R.id.tv_submit).performClick();
        await(bind, bind::isFinishing);
        assertEquals("xiaohong@example.com", server.table("social_alipay").get(0).get("cd_alipay_id"));
        Shadows.shadowOf(w).receiveResult(toBind, Activity.RESULT_OK, Shadows.shadowOf(bind).getResultIntent());
        assertEquals("小红(xiaohong@example.com)", text(w, R.id.tv_alipay_account));
    }

    @Test
    public void drawnRedPacketShowsInTheRecordsOnce() throws Exception {
        MainActivity a = mineTab();
        a.findViewById(R.id.tv_award).performClick();
        Activity draw = open(started(a));
        ((EditText) draw.findViewById(R.id.et_order_id)).setText("2026121000001");
        draw.findViewById(R.id.tv_draw).performClick();
        await(draw, () -> !server.table("red_packets").isEmpty() && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("2.50", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("10001", field("social_shop_orders", "orderId", "2026121000001", "claimedBy"));
        d.findViewById(R.id.tv_look).performClick();
        Activity income = open(started(draw));
        await(income, () -> shows(income, "购物补助") && shows(income, "+2.50"));
        Activity records = open(screen("RedPacketRecordActivity"));
        await(records, () -> shows(records, "订单号：2026121000001"));
        // the same order again, and a refunded order, give nothing
        ((EditText) draw.findViewById(R.id.et_order_id)).setText("2026121000001");
        draw.findViewById(R.id.tv_draw).performClick();
        await(draw, () -> "该订单已领取过购物红包".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) draw.findViewById(R.id.et_order_id)).setText("2026121000002");
        draw.findViewById(R.id.tv_draw).performClick();
        await(draw, () -> "该订单已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.table("red_packets").size());
    }

    @Test
    public void clickedPushesOpenTheScratchPageForAnOrderAndTheRedPacketRecords() throws Exception {
        // the push handlers are set at the app's start; the helper opens the scratch page without passing the order on
        MainActivity a = main();
        UMessage order = new UMessage();
        order.extra.put("orderId", "2026120100001");
        UMessage packet = new UMessage();
        packet.extra.put("redMoneySyccessKey", "2.50");
        PushAgent push = PushAgent.getInstance(context());
        push.deliver(context(), order);
        push.click(context(), order);
        assertEquals("com.app.synjones.ui.activity.ScratchActivity", VideoTest.next(a).getComponent().getClassName());
        push.deliver(context(), packet);
        push.click(context(), packet);
        assertEquals("com.app.synjones.ui.activity.RedPacketRecordActivity", VideoTest.next(a).getComponent().getClassName());
    }
}
