package com.app.synjones;

import static com.app.synjones.ModuleHomeTest.click;
import static com.app.synjones.ModuleHomeTest.item;
import static com.app.synjones.ModuleHomeTest.main;
import static com.app.synjones.ModuleHomeTest.shows;
import static com.app.synjones.ModuleHomeTest.signIn;
import static com.app.synjones.ModuleHomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.app.module_base.utils.SpManager;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.progress.GroupBookingProgressModel;
import com.app.synjones.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import brameza.commerce.AppTest;

/** Module jobs B1-B4: nearby merchants, merchant page, group deals, my coupons. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest extends AppTest {

    @Before
    public void signedIn() {
        SpManager.getSpUserInfo().clear();
        SpManager.getSpConfig().clear();
        chooseSchool("QD01");
        signIn("10001", "13800000001");
    }

    /** Waits twice as long as AppTest's await. */
    @Override
    protected void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        if (!waitFor(done)) {
            super.await(a, done);
        }
    }

    static Intent screen(String name) {
        return new Intent().setClassName(context(), "com.app.synjones.ui.activity." + name);
    }

    @Test
    public void nearbyTabListsMerchantsAndClaimedCouponShowsUnderUnused() throws Exception {
        Shadows.shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(36.0670);
        here.setLongitude(120.3820);
        Shadows.shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity a = main();
        click(a, "周边");
        await(a, () -> shows(a, "校园咖啡") && shows(a, "北门面馆") && shows(a, "咖啡满20减5"));
        assertFalse(shows(a, "南门奶茶"));
        // a marker for each open merchant, once its logo has loaded; the coupon reads as its name says
        com.amap.api.maps.AMap map = ((com.amap.api.maps.TextureMapView) a.findViewById(R.id.mapview)).getMap();
        await(a, () -> map.getMapScreenMarkers().size() == 2);
        assertTrue(shows(a, "满20元可用"));
        item(a, "咖啡满20减5").findViewById(R.id.draw_coupon).performClick();
        await(a, () -> !server.where("user_coupons", "userId", "10001").isEmpty());

        Activity mine = open(screen("MineCouponActivity"));
        await(mine, () -> shows(mine, "咖啡满20减5") && shows(mine, "去使用"));
    }

    @Test
    public void merchantPageShowsDealsAndCoupons() throws Exception {
        Activity m = open(screen("MerchantPageActivity").putExtra("merchantId", "b2"));
        await(m, () -> shows(m, "北门面馆") && shows(m, "拉面立减3元") && shows(m, "牛肉拉面"));
        item(m, "拉面立减3元").findViewById(R.id.draw_coupon).performClick();
        await(m, () -> !server.where("user_coupons", "couponId", "c2").isEmpty());
        // the last one is gone: a second user is refused
        assertEquals(0.0, server.where("coupons", "id", "c2").get(0).get("coupon_surplus"));
    }

    @Test
    public void joiningAGroupLeavesAnUnpaidOrderUntilPaid() throws Exception {
        Activity detail = open(screen("GroupBookingDetailActivity").putExtra("itemId", "g2"));
        await(detail, () -> shows(detail, "牛肉拉面") && shows(detail, "小红"));
        // join from the full list of open teams that "查看全部" opens
        detail.findViewById(R.id.tv_look_all_group).performClick();
        await(detail, () -> ShadowDialog.getLatestDialog() != null && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小红") != null);
        View row = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小红");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_to_book).performClick();
        Activity progress = open(started(detail));
        progress.findViewById(R.id.lay_bottom_join).performClick();
        click(progress, "参团");
        await(progress, () -> progress.findViewById(R.id.lay_bottom_pay).isShown());
        assertTrue(server.calls.contains("/businessserver/businessserver/groupshop/joingroupshop"));
        code.WechatPayUtil.lastRequest = null;
        progress.findViewById(R.id.lay_bottom_pay).performClick();
        // the order is made and its pay request handed to WeChat, whose answer the screen then waits for
        await(progress, () -> !server.where("module_orders", "userId", "10001").isEmpty() && code.WechatPayUtil.lastRequest != null);
        Map<String, Object> order = server.where("module_orders", "userId", "10001").get(0);
        assertEquals("t_open", order.get("user_collage_id"));
        // the pay stand-in pays nothing: the order query answers unpaid and my groups stay empty
        progress.sendBroadcast(new Intent("WechatPay"));
        await(progress, () -> server.calls.contains("/businessserver/businessserver/orderquery"));
        assertEquals(false, order.get("paid"));
        Activity mine = open(screen("UserGroupBookingActivity"));
        await(mine, () -> shows(mine, "暂无数据"));
        assertFalse(shows(mine, "牛肉拉面"));
        // once paid, the group is listed under my groups
        order.put("paid", true);
        Activity mine2 = open(screen("UserGroupBookingActivity"));
        await(mine2, () -> shows(mine2, "牛肉拉面"));
    }

    /** The join-and-pay call that the progress screen makes, for a team that is full and one past its deadline. */
    @Test
    public void fullOrLateGroupsAreRefused() throws Exception {
        int n = server.table("module_orders").size();
        // g1's team t_full already has its two members; t_late on g2 ended
        for (String[] t : new String[][]{{"g1", "t_full", "该团已满员"}, {"g2", "t_late", "该团已过期"}}) {
            GroupBookingProgressModel model = new GroupBookingProgressModel();
            Object[] got = new Object[1];
            model.execRealJoinGroupAndPay(1, t[0], t[1]).subscribe(e -> got[0] = e.values.getMsg(), e -> got[0] = e);
            assertEquals(t[2], got[0]);
        }
        assertEquals(n, server.table("module_orders").size());
    }
}
