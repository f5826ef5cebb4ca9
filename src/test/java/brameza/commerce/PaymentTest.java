package brameza.commerce;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import brameza.commerce.activity.AgentFeeActivity;
import brameza.commerce.activity.AgentFeeDetailActivity;
import brameza.commerce.activity.AgentFeePayActivity;
import brameza.commerce.activity.CompusBalanceActivity;
import brameza.commerce.activity.DonationsActivity;
import brameza.commerce.activity.FeeListActivity;
import brameza.commerce.activity.FeeOrdersActivity;
import brameza.commerce.activity.GraduatePublicActivity;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.MerchantListActivity;
import brameza.commerce.activity.MobilePayHisCost;
import brameza.commerce.activity.MobilePaymentDetailActivity;
import brameza.commerce.activity.MobilePaymentDetailInfoActivity;
import brameza.commerce.activity.MobilePaymentListActivity;
import brameza.commerce.activity.MyPayActivity;
import brameza.commerce.activity.PayHistoryActivity;
import brameza.commerce.activity.PayTuitionActivity;
import brameza.commerce.activity.PayTuitionFeeActivity;
import brameza.commerce.activity.PayTuition_DetailActivity;
import brameza.commerce.activity.ScanUserActivity;
import brameza.commerce.activity.SignBookActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.activity.VerifyCodeActivity;
import brameza.commerce.activity.XFBUserActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;

import static brameza.commerce.CardTest.card;
import static brameza.commerce.CardTest.dialogText;
import static brameza.commerce.CardTest.rows;
import static brameza.commerce.CardTest.type;
import static brameza.commerce.MainScreenTest.openTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Payments, orders and donations (P jobs), each screen opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

    @Before
    public void signInFirstUser() {
        Map<String, Object> u = CardTest.signIn(server, 0);
        MyApplication app = (MyApplication) context();
        brameza.core.domain.SystemUser su = (brameza.core.domain.SystemUser) app.loadObjFromShared("systemUser");
        su.setPhone(String.valueOf(u.get("phone"))); // as the sign-in answer gives it
        app.SaveObjToShar("systemUser", su);
    }

    /** A private field of a screen (the fee tabs' lists, the pay tool chosen, the code drawn). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks row i of a list as a finger would (its own row view) and returns the started intent. */
    static Intent clickRow(Activity a, ListView lv, int i) {
        View row = lv.getAdapter().getView(i, null, lv);
        lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
        return started(a);
    }

    /** Waits for the condition and fails with the server's calls and the last toast when it does not come. */
    void until(java.util.function.BooleanSupplier c) throws InterruptedException {
        if (!waitFor(c)) { // the message is built only then: the server may still be adding to its calls
            org.junit.Assert.fail(server.calls + " / " + toast() + " / " + dialogText());
        }
    }

    /** The text of all rows of a list (none for a missing list or adapter), its header and footer views left out. */
    static String rowsText(ListView lv) {
        StringBuilder b = new StringBuilder();
        android.widget.ListAdapter ad = lv == null ? null : rows(lv);
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            CardTest.texts(ad.getView(i, null, lv), b);
        }
        return b.toString();
    }

    static String groupsText(ExpandableListView el) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < el.getExpandableListAdapter().getGroupCount(); i++) {
            CardTest.texts(el.getExpandableListAdapter().getGroupView(i, false, null, el), b);
        }
        return b.toString();
    }

    static String toast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    /** Opens the pay screen from the fee list's row (tab 0, must-pay) through the detail screen. */
    AgentFeePayActivity payScreen(AgentFeeActivity list, int row) throws Exception {
        ListView due = PaymentTest.<List<ListView>>field(list, "mViews").get(0);
        until(() -> due.getAdapter() != null && rows(due).getCount() == 2);
        AgentFeeDetailActivity d = open(clickRow(list, due, row));
        until(() -> text(d, R.id.tv_agent_detail_amount).endsWith("元"));
        d.findViewById(R.id.bt_agent_detail_confirm).performClick();
        AgentFeePayActivity p = open(started(d));
        until(() -> field(p, "payCode2") != null);
        return p;
    }

    @Test
    public void p1_agentFeePaidMovesFromDueToPaid() throws Exception {
        AgentFeeActivity list = openTile("AgentFee");
        // 教材费 300.00 is more than the card holds
        AgentFeePayActivity p = payScreen(list, 1);
        assertEquals("300.0", text(p, R.id.tv_agentfeepay_money));
        assertTrue(!p.findViewById(R.id.tv_agentfeepay_onetype_code).isShown() && !p.findViewById(R.id.tv_agentfeepay_moretype_code).isShown());
        type(p, R.id.et_agentfeepay_password, "123456");
        p.findViewById(R.id.bt_agentfeepay_confirm).performClick();
        until(() -> toast().equals("校园卡余额不足"));
        // 住宿费 100.00: a wrong password is refused, the right one pays
        p = payScreen(list, 0);
        type(p, R.id.et_agentfeepay_password, "000000");
        p.findViewById(R.id.bt_agentfeepay_confirm).performClick();
        until(() -> toast().equals("密码错误"));
        assertEquals(128.5, (Double) card(server, "100001").get("balance"), 0.001);
        type(p, R.id.et_agentfeepay_password, "123456");
        p.findViewById(R.id.bt_agentfeepay_confirm).performClick();
        until(() -> dialogText().contains("缴费成功"));
        Map<String, Object> fee = server.table("agent_fees").get(0);
        assertEquals(true, fee.get("paid"));
        assertEquals(28.5, (Double) card(server, "100001").get("balance"), 0.001);
        List<Map<String, Object>> tr = server.table("transactions");
        assertEquals(-100.0, (Double) tr.get(tr.size() - 1).get("tranAmt"), 0.001);

        AgentFeeActivity again = openTile("AgentFee");
        ListView due = PaymentTest.<List<ListView>>field(again, "mViews").get(0);
        until(() -> due.getAdapter() != null && rows(due).getCount() == 1);
        ((android.widget.RadioGroup) again.findViewById(R.id.rg_agentfee_choices)).getChildAt(4).performClick();
        ListView paid = PaymentTest.<List<ListView>>field(again, "mViews").get(2);
        until(() -> paid.getAdapter() != null && rows(paid).getCount() == 2);
        shot(again, "P1_agentfee_paid");
        String t = rowsText(paid);
        assertTrue(t, t.contains("2026年住宿费") && t.contains("2025年保险费"));
    }

    @Test
    public void p2_tuitionPaidFromBankCardThenBackHome() throws Exception {
        PayTuitionActivity list = openTile("PayTuition");
        ListView lv = list.findViewById(R.id.lv_content);
        until(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
        // 住宿费 1200.00 is more than the bank card holds (1000.00)
        PayTuitionFeeActivity p = tuitionPay(list, lv, 1);
        type(p, R.id.et_paytuition_password, "123456");
        p.findViewById(R.id.bt_paytuition_confirm).performClick();
        until(() -> toast().equals("银行卡余额不足"));
        p = tuitionPay(list, lv, 0);
        assertEquals("450.00", text(p, R.id.tv_paytuition_money));
        type(p, R.id.et_paytuition_password, "123456");
        p.findViewById(R.id.bt_paytuition_confirm).performClick();
        until(() -> dialogText().contains("缴费成功"));
        assertEquals(550.0, (Double) card(server, "100001").get("bankBalance"), 0.001);
        assertEquals(true, server.table("tuition").get(0).get("paid"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MainFragmentActivity.class.getName(), started(p).getComponent().getClassName());
        PayTuitionActivity again = openTile("PayTuition");
        ListView lv2 = again.findViewById(R.id.lv_content);
        until(() -> lv2.getAdapter() != null && rows(lv2).getCount() == 1);
        // a full page of 200 shows the footer, which loads the rest once
        for (int i = 0; i < 200; i++) {
            Map<String, Object> t = new java.util.HashMap<>(server.table("tuition").get(1));
            t.put("OrderID", "T9" + i);
            server.table("tuition").add(t);
        }
        PayTuitionActivity full = openTile("PayTuition");
        ListView lv3 = full.findViewById(R.id.lv_content);
        until(() -> lv3.getAdapter() != null && rows(lv3).getCount() == 200 && lv3.getFooterViewsCount() == 1);
        PaymentTest.<View>field(full, "footView").performClick();
        until(() -> rows(lv3).getCount() == 201 && lv3.getFooterViewsCount() == 0);
        lv3.setSelection(200);
        shot(full, "P2_tuition_next_page");
    }

    PayTuitionFeeActivity tuitionPay(Activity list, ListView lv, int row) throws Exception {
        PayTuition_DetailActivity d = open(clickRow(list, lv, row));
        d.findViewById(R.id.bt_paytuition).performClick();
        return open(started(d));
    }

    @Test
    public void p3_financeFeesAndOrders() throws Exception {
        FeeListActivity f = openTile("FeeList");
        ExpandableListView el = f.findViewById(R.id.el_feelist_list);
        until(() -> el.getExpandableListAdapter() != null && el.getExpandableListAdapter().getGroupCount() == 2);
        shot(f, "P3_feelist");
        String t = groupsText(el);
        assertTrue(t, t.contains("学费") && t.contains("5000.00") && t.contains("住宿费"));
        FeeOrdersActivity o = openTile("FeeOrders");
        ExpandableListView el2 = o.findViewById(R.id.el_feelist_list);
        until(() -> el2.getExpandableListAdapter() != null && el2.getExpandableListAdapter().getGroupCount() == 2);
        String t2 = groupsText(el2);
        assertTrue(t2, t2.contains("4000.00") && t2.contains("2025-09-02 10:00:00"));
    }

    @Test
    public void p4_payMerchantThenOrderInHistories() throws Exception {
        AccountTest.startApp();
        AccountTest.signIn(); // not bound yet: the merchant's screen sends the user to bind first
        MerchantListActivity list = openTile("MobilePayment");
        ListView lv = list.findViewById(R.id.lv_mobilepay_content);
        until(() -> lv.getAdapter() != null && rows(lv).getCount() == 2);
        VerifyCodeActivity v = open(started(open(clickRow(list, lv, 0))));
        bind(v);
        MobilePaymentDetailActivity d = open(started(v)); // 立即支付 goes back to the merchant
        until(() -> text(d, R.id.tv_mobilepaydetail_totalamt).contains("0.00") && text(d, R.id.bt_mobilepaydetail_type).startsWith("校园卡"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ib_header_type).getVisibility()); // the merchant's admin
        type(d, R.id.et_mobilepaydetail_money, "15.00");
        type(d, R.id.et_mobilepaydetail_password, "654321");
        d.findViewById(R.id.bt_mobilepaydetail_confirm).performClick();
        until(() -> toast().equals("密码错误"));
        type(d, R.id.et_mobilepaydetail_password, "123456");
        d.findViewById(R.id.bt_mobilepaydetail_confirm).performClick();
        until(() -> dialogText().contains("支付成功"));
        assertEquals(113.5, (Double) card(server, "100001").get("balance"), 0.001);
        assertEquals("第一食堂", server.table("cc_orders").get(0).get("merName"));

        list.findViewById(R.id.ib_header_type).performClick();
        PayHistoryActivity h = open(started(list));
        ListView hl = h.findViewById(R.id.lv_mobilepay_history_content);
        until(() -> hl.getAdapter() != null && rows(hl).getCount() == 1);
        MobilePaymentListActivity o = open(clickRow(h, hl, 0));
        until(() -> text(o, R.id.tv_mobilepaylist_state).equals("交易成功"));
        assertTrue(text(o, R.id.tv_mobilepaylist_amt).contains("15.00"));
        // the merchant's admin sees the order in the merchant's history
        d.findViewById(R.id.tv_mobilepaydetail_historycost).performClick();
        MobilePayHisCost mc = open(started(d));
        ListView ml = mc.findViewById(R.id.lv_mobilepayhiscost_result);
        until(() -> ml.getAdapter() != null && rows(ml).getCount() == 1);
        assertTrue(rowsText(ml).contains("张三"));
        // the merchant's row opens its QR screen once the logo has loaded
        until(() -> d.findViewById(R.id.ll_mobilepaydetail_info).hasOnClickListeners());
        d.findViewById(R.id.ll_mobilepaydetail_info).performClick();
        MobilePaymentDetailInfoActivity qr = open(started(d));
        assertNotNull(((android.widget.ImageView) qr.findViewById(R.id.iv_zxing)).getDrawable());
        // another merchant's pay screen has no 流水 button for this user
        MobilePaymentDetailActivity other = open(clickRow(list, lv, 1));
        until(() -> text(other, R.id.tv_mobilepaydetail_totalamt).contains("0.00"));
        assertEquals(View.GONE, other.findViewById(R.id.ib_header_type).getVisibility());
    }

    /** Binds the phone with the card as pay tool on the verify screen, up to the success dialog's 立即支付. */
    void bind(VerifyCodeActivity v) throws Exception {
        Shadows.shadowOf((android.app.Application) context()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf(context().getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("860000000000001");
        android.view.ViewGroup accs = v.findViewById(R.id.ll_pay_accs);
        until(() -> accs.getChildCount() == 3);
        type(v, R.id.phone_nm, "13800000001");
        v.findViewById(R.id.bt_verifycode_getsmscode).performClick();
        until(() -> !server.table("sms_codes").isEmpty());
        ((android.widget.CheckBox) accs.getChildAt(0)).setChecked(true);
        type(v, R.id.pay_pwd, "112233");
        type(v, R.id.query_pay_pwd, "112233");
        type(v, R.id.et_verifycode_smscode, "000000");
        v.findViewById(R.id.bt_submmit).performClick();
        confirmDialog();
        until(() -> dialogText().contains("短信验证码错误"));
        type(v, R.id.et_verifycode_smscode, String.valueOf(server.table("sms_codes").get(0).get("code")));
        v.findViewById(R.id.bt_submmit).performClick();
        confirmDialog();
        until(() -> dialogText().contains("开通扫码付成功"));
        assertEquals("card", server.table("pay_bindings").get(0).get("payTools"));
        confirmDialog();
    }

    @Test
    public void p6_paymentCodeIsDrawnAsQr() throws Exception {
        MyPayActivity a = openTile("ToPay");
        until(() -> !server.table("paycodes").isEmpty() && server.table("paycodes").get(0).get("code").equals(field(a, "ewm")));
        ListView lv = a.findViewById(R.id.lv_activity_mypay_refresh);
        android.widget.ImageView iv = rows(lv).getView(0, null, lv).findViewById(R.id.iv_mypay);
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        com.google.zxing.BinaryBitmap bin = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px)));
        // The image holds only the code, so it is read as a pure barcode; the general detector misses some codes.
        assertEquals(server.table("paycodes").get(0).get("code"), new com.google.zxing.qrcode.QRCodeReader().decode(bin,
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void p7_donateFromBalanceShowsInDonorListAndPledge() throws Exception {
        DonationsActivity menu = openTile("DonationSdu");
        menu.findViewById(R.id.ll_amt).performClick();
        CompusBalanceActivity c = open(started(menu));
        until(() -> text(c, R.id.tv_compusbalance_allmoney).equals("208.50元"));
        type(c, R.id.et_compusbalance_realpay, "10");
        type(c, R.id.et_compusbalance_pwd, "111111");
        c.findViewById(R.id.bt_compusbalance_confirm).performClick();
        until(() -> toast().equals("密码错误"));
        type(c, R.id.et_compusbalance_pwd, "123456");
        c.findViewById(R.id.bt_compusbalance_confirm).performClick();
        until(() -> dialogText().contains("捐赠成功"));
        assertEquals(118.5, (Double) card(server, "100001").get("balance"), 0.001);

        menu.findViewById(R.id.ll_note).performClick();
        GraduatePublicActivity g = open(started(menu));
        ListView gl = g.findViewById(R.id.lv_result);
        until(() -> gl.getAdapter() != null && rows(gl).getCount() == 2);
        String t = rowsText(gl);
        assertTrue(t, t.indexOf("张三") >= 0 && t.indexOf("张三") < t.indexOf("李四") && t.contains("10.00"));

        menu.findViewById(R.id.ll_book).performClick();
        SignBookActivity sb = open(started(menu));
        until(() -> text(sb, R.id.et_signbook_phone).equals("13800000001"));
        type(sb, R.id.et_signbook_money, ".");
        sb.findViewById(R.id.bt_signbook_confirm).performClick();
        assertTrue(AccountTest.toast("金额必须大于0.01元"));
        type(sb, R.id.et_signbook_money, "100");
        sb.findViewById(R.id.bt_signbook_confirm).performClick();
        until(() -> dialogText().contains("捐赠书签署成功"));
        assertEquals("100.00", server.table("pay_pledges").get(0).get("Amt"));
    }

    static void confirmDialog() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void p5_bindPhoneThenScanToPayOpensWalletPage() throws Exception {
        AccountTest.startApp();
        AccountTest.signIn(); // the phone is not bound yet
        String scanned = "merCode=1000101&merName=第一食堂&payUrl=http://pay.example/&ucode=DEMO&sign=s1&windowNo=07";
        brameza.commerce.Zxing.CaptureActivity.nextResult = scanned; // the camera reads a merchant's code
        XFBUserActivity x = open(started(openTile("Capture")));
        AccountTest.settle();
        assertTrue("an unbound user is only sent to bind", server.table("pay_xzx").isEmpty());
        VerifyCodeActivity v = open(started(x));
        bind(v);
        XFBUserActivity pay = open(started(v));
        List<Map<String, Object>> ids = server.table("pay_xzx"); // one per GenXzxPayId call, the paying screen asks twice
        until(() -> ids.size() == 2 && ids.get(1).get("bizId").equals(brameza.commerce.scanres.WalletFinalUtils.getBiz()));
        assertEquals("第一食堂", text(pay, R.id.tv_mername));
        type(pay, R.id.et_amount, "8");
        pay.findViewById(R.id.bt_xfb_confirm).performClick();
        Intent web = started(pay);
        assertEquals(UrlJumpNoDNActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("Paras");
        assertTrue(url, url.contains("bizId=" + ids.get(1).get("bizId")) && url.contains("amount=8.00")
                && url.contains("merchId=1000101") && url.contains("userPhone=13800000001") && url.contains("onecardNo=100001"));
        // signed in again, bound: the other scan screen pays at once, with pay tools from the server and the same wallet page
        AccountTest.signIn();
        ScanUserActivity su = openTile("ScanUser");
        until(() -> text(su, R.id.bt_paytool).startsWith("校园卡"));
        type(su, R.id.et_amount, "5.00");
        su.findViewById(R.id.bt_san_confirm).performClick();
        String url2 = started(su).getStringExtra("Paras");
        assertTrue(url2, url2.contains("amount=5.00") && url2.contains("onecardNo=100001") && url2.contains("merchId=1000101"));
        // the 开通扫码付 tile binds with no merchant to go back to: 立即支付 only closes it
        server.table("pay_bindings").clear();
        server.table("sms_codes").clear();
        VerifyCodeActivity tile = openTile("VerifyCode");
        AccountTest.drain();
        bind(tile);
        assertTrue(tile.isFinishing() && started(tile) == null);
    }
}
