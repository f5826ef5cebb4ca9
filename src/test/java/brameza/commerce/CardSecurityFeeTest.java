package brameza.commerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import brameza.commerce.activity.HangingSolutionsActivity;
import brameza.commerce.activity.ModifyPwdActivity;
import brameza.commerce.activity.ReportLossActivity;
import brameza.commerce.activity.TransferRechargeActivity;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.core.domain.TrjnInfo;

import static brameza.commerce.CardTest.card;
import static brameza.commerce.CardTest.dialogText;
import static brameza.commerce.CardTest.rows;
import static brameza.commerce.CardTest.type;
import static brameza.commerce.MainScreenTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Card security (K jobs) and fees (F jobs), each screen opened by tapping its function tile. */
@RunWith(RobolectricTestRunner.class)
public class CardSecurityFeeTest extends AppTest {
    private Map<String, Object> card;

    @Before
    public void signInFirstUser() {
        CardTest.signIn(server, 0);
        card = card(server, "100001");
    }

    /** The school config turns SMS codes on (as WelcomeActivity reads CanSendSms). */
    private void smsOn() {
        server.where("config", "K", "CanSendSms").get(0).put("V", "1");
        Const.isSend_SMS = true;
    }

    /** Asks for a code with the screen's SMS button and returns the code the server sent. */
    private String sendSms(Activity a) throws InterruptedException {
        int before = server.table("sms_codes").size();
        a.findViewById(R.id.btu_send_sms).performClick();
        assertTrue(waitFor(() -> server.table("sms_codes").size() > before));
        return String.valueOf(server.table("sms_codes").get(before).get("code"));
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void k1_reportLossChecksPasswordAndSmsCode() throws Exception {
        smsOn();
        ReportLossActivity a = openTile("SetCardLost");
        String code = sendSms(a);
        type(a, R.id.et_reportloss_psw, "000000");
        type(a, R.id.ed_send_sms, code);
        a.findViewById(R.id.bt_reportlosss_confirm).performClick();
        confirm();
        assertTrue(waitFor(() -> toast().contains("密码错误")));
        type(a, R.id.et_reportloss_psw, "123456");
        type(a, R.id.ed_send_sms, "999999".equals(code) ? "111111" : "999999");
        a.findViewById(R.id.bt_reportlosss_confirm).performClick();
        confirm();
        assertTrue(waitFor(() -> toast().contains("短信验证码错误")));
        assertEquals("normal", card.get("status"));
        type(a, R.id.ed_send_sms, code);
        a.findViewById(R.id.bt_reportlosss_confirm).performClick();
        confirm();
        assertTrue(waitFor(() -> dialogText().contains("挂失成功")));
        assertEquals("lost", card.get("status"));
        shot(a, "K1_reportloss");
    }

    @Test
    public void k2_cancelLossThenPaymentsWorkAgain() throws Exception {
        card.put("status", "lost");
        HangingSolutionsActivity a = openTile("SetCardUnLost");
        type(a, R.id.et_shc_psw, "123456");
        a.findViewById(R.id.bt_hangingSolution_confirm).performClick();
        assertTrue(waitFor(() -> dialogText().contains("解挂成功")));
        assertEquals("normal", card.get("status"));
        a.findViewById(R.id.bt_hangingSolution_confirm).performClick();
        assertTrue(waitFor(() -> toast().contains("该卡未挂失")));
    }

    @Test
    public void k3_changeQueryPasswordRefusesMismatchAndWrongOldOne() throws Exception {
        ModifyPwdActivity a = openTile("ModifyPwd");
        type(a, R.id.et_modifypwd_oldpsw, "123456");
        type(a, R.id.et_modifypwd_newpsw1, "111111");
        type(a, R.id.et_modifypwd_newpsw2, "222222");
        a.findViewById(R.id.bt_modifypwd_confirm).performClick();
        assertTrue(waitFor(() -> toast().contains("两次输入密码不一致")));
        assertFalse(server.calls.contains("/api/card/changequerypwdplus"));
        type(a, R.id.et_modifypwd_oldpsw, "654321");
        type(a, R.id.et_modifypwd_newpsw2, "111111");
        a.findViewById(R.id.bt_modifypwd_confirm).performClick();
        assertTrue(waitFor(() -> toast().contains("密码错误")));
        type(a, R.id.et_modifypwd_oldpsw, "123456");
        a.findViewById(R.id.bt_modifypwd_confirm).performClick();
        assertTrue(waitFor(() -> dialogText().contains("密码修改成功")));
        assertEquals("111111", card.get("queryPwd"));
    }

    private TransferRechargeActivity transferScreen() throws Exception {
        context().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putInt("limit", 500).commit();
        TransferRechargeActivity a = openTile("TransferRecharge");
        assertTrue(waitFor(() -> ((ViewGroup) a.findViewById(R.id.rg_dao)).getChildCount() == 3));
        return a;
    }

    private void transfer(TransferRechargeActivity a, String amount, String pwd) {
        type(a, R.id.et_transfer_cash, amount);
        type(a, R.id.et_transfer_psw, pwd);
        a.findViewById(R.id.bt_transfer_confirm).performClick();
    }

    @Test
    public void f1_bankTransferMovesMoneyAndShowsTodaysRecord() throws Exception {
        TransferRechargeActivity a = transferScreen();
        transfer(a, "", "123456");
        assertTrue(toast().contains("转账金额、密码不能为空"));
        transfer(a, "600", "123456");
        assertTrue(toast().contains("单笔转账限额"));
        transfer(a, "20", "000000");
        confirm();
        assertTrue(waitFor(() -> dialogText().contains("密码错误")));
        assertEquals(128.5, (Double) card.get("balance"), 0.001);

        transfer(a, "20", "123456");
        confirm();
        assertTrue(waitFor(() -> dialogText().contains("转账成功")));
        assertEquals(148.5, (Double) card.get("balance"), 0.001);
        assertEquals(980.0, (Double) card.get("bankBalance"), 0.001);
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_bt).performClick();
        Intent next = CardTest.started(a);
        assertEquals("tradesuccess", next.getStringExtra("type"));
        TrjnQueryActivity q = open(next);
        ListView lv = q.findViewById(R.id.lv_trjnquery_fg_part_bills);
        boolean one = waitFor(() -> lv.getAdapter() != null && rows(lv) != null && rows(lv).getCount() == 1);
        assertTrue(server.calls + " " + (lv.getAdapter() == null ? "-" : rows(lv).getCount() + ""), one);
        assertEquals("20.00", ((TrjnInfo) rows(lv).getItem(0)).getTranAmt());
        shot(q, "F1_today_after_transfer");
    }

    @Test
    public void f1_lostCardRefusesTransfer() throws Exception {
        card.put("status", "lost");
        TransferRechargeActivity a = transferScreen();
        transfer(a, "20", "123456");
        confirm();
        assertTrue(waitFor(() -> dialogText().contains("挂失")));
        assertEquals(1000.0, (Double) card.get("bankBalance"), 0.001);
    }

    @Test
    public void f1_secondTransferAfterReopeningSucceeds() throws Exception {
        TransferRechargeActivity a = transferScreen();
        a.findViewById(R.id.bt_transfer_type).performClick();
        ListView to = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_popwindow_layout);
        to.performItemClick(to.getAdapter().getView(1, null, to), 1, 1);
        transfer(a, "20", "123456");
        confirm();
        assertTrue(waitFor(() -> (Double) server.where("eaccounts", "account", "E100001").get(0).get("accamt") == 70.0));
        TransferRechargeActivity again = transferScreen();
        transfer(again, "10", "123456");
        confirm();
        assertTrue(waitFor(() -> (Double) card.get("balance") == 138.5));
    }

    @Test
    public void k4_foundCardsSearchedClaimedAndNoticePosted() throws Exception {
        brameza.commerce.activity.NfixCard_ContentActivity a = openTile("NfixCard_Content");
        assertTrue(waitFor(() -> server.calls.contains("/api/synnotice/getnfixcardlist")));
        a.findViewById(R.id.ib_header_type1).performClick();
        Intent search = started(a);
        Activity e = open(search);
        type(e, R.id.et_serch_content, "李四");
        e.findViewById(R.id.ll_serch).performClick();
        org.robolectric.Shadows.shadowOf(a).receiveResult(search, 1000, org.robolectric.Shadows.shadowOf(e).getResultIntent());
        // the found-card tab's list (the pager holds the found and the lost tab)
        ViewGroup pager = a.findViewById(R.id.vp_pager);
        ListView[] shown = new ListView[1];
        assertTrue(waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView l = (ListView) pager.getChildAt(i);
                if (l.getAdapter() != null && rows(l) != null && rows(l).getCount() == 1) {
                    shown[0] = l;
                }
            }
            return shown[0] != null;
        }));
        ListView lv = shown[0];
        // the owner (李四) opens the notice from the list and claims the card
        CardTest.signIn(server, 1);
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
        Intent detail = started(a);
        assertEquals("100002", ((brameza.core.domain.NfxiCardInfo) detail.getSerializableExtra("nfixcardInfo")).getFromCardID());
        Activity d = open(detail);
        assertTrue(d.findViewById(R.id.bt_foundlc).isShown());
        d.findViewById(R.id.bt_foundlc).performClick();
        assertTrue(waitFor(() -> dialogText().contains("认领成功")));
        assertEquals("1", server.where("lostcards", "FromCardID", "100002").get(0).get("claimed"));

        // posting a found-card notice; a name is required
        a.findViewById(R.id.ib_header_type).performClick();
        Activity post = open(started(a));
        type(post, R.id.et_ls_cardno, "100055");
        post.findViewById(R.id.bt_submit).performClick();
        assertTrue(toast().contains("姓名和卡号不能为空"));
        type(post, R.id.et_lsname, "孙八");
        type(post, R.id.et_ls_address, "二食堂");
        post.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> post.isFinishing()));
        Map<String, Object> n = server.where("lostcards", "FromCardID", "100055").get(0);
        assertEquals("孙八", n.get("FromName"));
        assertEquals("李四", n.get("ToName"));
    }

    /** Opens a room-fee screen (electricity or water) from its tile and waits for the first building. */
    private Activity roomFeeScreen(String code) throws Exception {
        brameza.commerce.application.MyApplication.isGetType = false;
        brameza.commerce.application.MyApplication.isGetWaterType = false;
        brameza.commerce.application.MyApplication.map_xiaoqu.clear();
        brameza.commerce.application.MyApplication.map_build.clear();
        brameza.commerce.application.MyApplication.map_waterxiaoqu.clear();
        brameza.commerce.application.MyApplication.map_waterbuild.clear();
        Activity a = openTile(code);
        assertTrue(waitFor(() -> a.findViewById(R.id.bt_power_buildingnum) != null
                && "东校区1号楼".contentEquals(((android.widget.TextView) a.findViewById(R.id.bt_power_buildingnum)).getText())));
        return a;
    }

    /** Types room, amount and password, confirms, and waits for the answer (a dialog or a toast) to say the text. */
    private boolean payRoom(Activity a, String room, String amount, String answer) throws InterruptedException {
        type(a, R.id.et_power_roomnum, room);
        type(a, R.id.et_power_money, amount);
        type(a, R.id.et_power_password, "123456");
        a.findViewById(R.id.bt_power_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
        return waitFor(() -> (toast() + dialogText()).contains(answer));
    }

    /** The order history tab: switches to it and returns its list once it shows the given number of orders. */
    private ListView history(Activity a, int orders) throws InterruptedException {
        a.findViewById(R.id.rb_power_net_two).performClick();
        ListView lv = a.findViewById(R.id.lv_feequery_fg_result);
        assertTrue(waitFor(() -> lv.getAdapter() != null && rows(lv) != null && rows(lv).getCount() == orders));
        return lv;
    }

    @Test
    public void f3_electricityMovesCardAndRoomBalancesAndIsListed() throws Exception {
        Activity a = roomFeeScreen("PowerFare");
        Map<String, Object> room = server.where("fee_rooms", "kind", "PowerFee").get(0);
        assertTrue(payRoom(a, "909", "10", "房间不存在"));
        assertTrue(payRoom(a, "101", "500", "余额不足"));
        type(a, R.id.et_power_money, "");
        a.findViewById(R.id.bt_power_confirm).performClick();
        assertTrue(toast().contains("交费金额"));
        assertTrue(payRoom(a, "101", "10", "缴费成功"));
        assertEquals(118.5, (Double) card.get("balance"), 0.001);
        assertEquals(45.2, (Double) room.get("balance"), 0.001);
        assertEquals(1, server.where("pay_log", "success", "true").size());
        ListView lv = history(a, 2);
        assertEquals(10f, ((brameza.core.domain.Order) rows(lv).getItem(0)).getAmount(), 0.001);
        shot(a, "F3_power_history");
    }

    @Test
    public void f4_waterFeeMovesBalancesAndIsListed() throws Exception {
        Activity a = roomFeeScreen("Water");
        assertTrue(payRoom(a, "909", "8", "房间不存在"));
        int shown = ShadowToast.shownToastCount();
        assertTrue(payRoom(a, "101", "8", "缴费成功"));
        assertTrue("the second message is shown too", ShadowToast.shownToastCount() > shown);
        assertEquals(120.5, (Double) card.get("balance"), 0.001);
        assertEquals(20.0, (Double) server.where("fee_rooms", "kind", "WaterFee").get(0).get("balance"), 0.001);
        history(a, 1);
    }

    @Test
    public void f2_phoneTopUpFromCard() throws Exception {
        Activity a = openTile("PhoneCharge");
        assertTrue(waitFor(() -> "校园卡".contentEquals(((android.widget.TextView) a.findViewById(R.id.tv_type_name)).getText())));
        type(a, R.id.phone_no, "13800000001");
        a.findViewById(R.id.bt_balance).performClick();
        assertTrue(waitFor(() -> "8.80".contentEquals(((android.widget.TextView) a.findViewById(R.id.tv_balance)).getText())));
        type(a, R.id.et_pwd, "000000");
        a.findViewById(R.id.bt_pcharge_confirm).performClick();
        confirm();
        assertTrue(waitFor(() -> toast().contains("密码错误")));
        type(a, R.id.et_pwd, "123456");
        a.findViewById(R.id.bt_pcharge_confirm).performClick();
        confirm();
        assertTrue(waitFor(() -> toast().contains("充值成功")));
        double paid = 128.5 - (Double) card.get("balance");
        assertTrue(paid > 0);
        assertEquals(8.8 + paid, (Double) server.where("phone_accounts", "phone", "13800000001").get(0).get("balance"), 0.001);
    }

    @Test
    public void f6_publicLineFeeQueriedAndPaid() throws Exception {
        Activity a = openTile("PublicCommunicationFee");
        type(a, R.id.ed_chongzhihao, "8801001");
        a.findViewById(R.id.bt_publicfee_chaxun).performClick();
        assertTrue(waitFor(() -> "计算机学院办公室".contentEquals(((android.widget.TextView) a.findViewById(R.id.tv_username)).getText())));
        ((android.widget.RadioButton) a.findViewById(R.id.rdb_yuyin)).setChecked(true);
        type(a, R.id.ed_amt, "15");
        a.findViewById(R.id.bt_publicfee_confirm).performClick();
        assertTrue(toast().contains("校园卡查询密码"));
        type(a, R.id.ed_pwd, "123456");
        a.findViewById(R.id.bt_publicfee_confirm).performClick();
        assertTrue(waitFor(() -> toast().contains("充值成功")));
        assertEquals(113.5, (Double) card.get("balance"), 0.001);
        assertEquals(35.0, (Double) server.where("zdt_accounts", "type", "voice").get(0).get("balance"), 0.001);
    }

    @Test
    public void f5_networkFeeChecksAccountAndPays() throws Exception {
        context().getSharedPreferences("set", Context.MODE_PRIVATE).edit().putString("NetFeePrice", "1").commit();
        Activity a = openTile("NetFare");
        assertTrue(waitFor(() -> a.findViewById(R.id.bt_netfare_type) != null
                && "包月30元".contentEquals(((android.widget.TextView) a.findViewById(R.id.bt_netfare_type)).getText())));
        type(a, R.id.et_netfare_account, "net20230001");
        a.findViewById(R.id.bt_power_balance).performClick();
        assertTrue(waitFor(() -> "3.50".contentEquals(((android.widget.TextView) a.findViewById(R.id.tv_power_balance)).getText())));
        for (String[] c : new String[][]{{"nobody", "网络账号不存在"}, {"net20230001", "网费缴纳成功"}}) {
            type(a, R.id.et_netfare_account, c[0]);
            type(a, R.id.et_netfare_money, "20");
            type(a, R.id.et_netfare_password, "123456");
            a.findViewById(R.id.bt_netfare_confirm).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dl_bts).performClick();
            assertTrue(c[1], waitFor(() -> dialogText().contains(c[1])));
        }
        assertEquals(108.5, (Double) card.get("balance"), 0.001);
        assertEquals(23.5, (Double) server.where("net_accounts", "account", "net20230001").get(0).get("balance"), 0.001);
        history(a, 1);
    }
}
