/*
 * Builds the "mine" tab: the user's avatar and name, wallet balance lines, and a grid of entries
 * that lead to other screens or web pages. Each time the tab becomes visible it redraws itself
 * from the stored user info and, when logged in, asks the presenter for the wallet, the privilege
 * state and message notices. The privilege flag kept in the user preferences is shared by
 * onSupportVisible, onClickPrivilege and fetchExclusivePrivilegeSuccess; it decides whether a
 * privilege request is made and whether the privilege screen opens directly. Most entries are
 * guarded by TDevice.checkLoginStatus and do nothing when it returns true.
 */
package com.app.synjones.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.WalletSumEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.mine.MineContract;
import com.app.synjones.mvp.mine.MinePresnter;
import com.app.synjones.ui.activity.CommonWebActivity;
import com.app.synjones.ui.activity.DrawRedPacketActivity;
import com.app.synjones.ui.activity.ExclusivePrivilegeActivity;
import com.app.synjones.ui.activity.FeedbackActivity;
import com.app.synjones.ui.activity.IncomeRecordActivity;
import com.app.synjones.ui.activity.MineCouponActivity;
import com.app.synjones.ui.activity.PersonalInfoActivity;
import com.app.synjones.ui.activity.UserGroupBookingActivity;
import com.app.synjones.ui.activity.WithdrawDepositWithAlipayActivity;
import com.app.synjones.util.FontUtils;
import com.app.synjones.util.UMengBridgeUtil;
import com.app.synjones.widget.ShoppingDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.brameza.lib_umeng.UMengAnslyticsUtil;

import java.util.List;

public class NavMineFragment extends BaseFragment<MinePresnter> implements View.OnClickListener, MineContract.IView {

    private ImageView mIvAvatar;
    private TextView mTvLogin;
    private TextView mTvBalance;
    private TextView mTvWithdrawDeposit;

    /**
     * Withdrawable amount from the last wallet response, handed to the withdraw screen; it stays
     * 0.0 until a wallet response arrives.
     */
    private double remainWithdrawAmount;

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_mine_temp;
    }

    @Override
    protected void initData() {
    }

    /**
     * Runs on every return to this tab, so name, avatar and balances follow login state changes
     * made elsewhere. When logged in, the label falls back to the mobile number if the nickname is
     * empty. When logged out, the wallet lines are drawn from a freshly constructed entity rather
     * than from a request.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (TDevice.isLogin(mActivity)) {
            String nickName = SpManager.getSpUserInfo().getString("nick_name");
            String mobile = SpManager.getSpUserInfo().getString("mobile");
            String portraitUrl = SpManager.getSpUserInfo().getString("portrait_url");
            Glide.with(this)
                    .load(portraitUrl)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CenterCrop(), new CircleCrop(),
                            new GlideCircleBorderTransform(4, 0xFFFFFFFF)))
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar))
                    .into(mIvAvatar);
            mTvLogin.setText(TextUtils.isEmpty(nickName) ? mobile : nickName);
            mPresenter.getWalletInfo();
            //判断用户是否拥有特权，拥有的话就不请求特权api
            if(SpManager.getSpUserInfo().getBoolean("Exclusive_privilege")==false){
                mPresenter.getExclusivePrivilege(0);
            }
            mPresenter.getMessageNotcie();
        } else {
            Glide.with(this)
                    .load(R.drawable.avatar)
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CenterCrop(), new CircleCrop(),
                            new GlideCircleBorderTransform(4, 0xFFFFFFFF)))
                            .placeholder(R.drawable.avatar)
                            .error(R.drawable.avatar))
                    .into(mIvAvatar);
            mTvLogin.setText("未登录");
            spanTextView(new WalletSumEntity());
        }
        Logger.i("NavMineFragment-->onSupportVisible");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Logger.i("NavMineFragment-->onSupportInvisible");
    }

    @Override
    public void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> messagesList) {

    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MinePresnter(this);
    }

    @Override
    protected void initWidget(View view) {
        mTvLogin = view.findViewById(R.id.tv_name);
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvWithdrawDeposit = view.findViewById(R.id.tv_withdraw_deposit);
        NestedScrollView scrollView = view.findViewById(R.id.scrollView);
        view.findViewById(R.id.click_manager_card).setOnClickListener(this);
        view.findViewById(R.id.click_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_award).setOnClickListener(this);
        view.findViewById(R.id.tv_exclusive).setOnClickListener(this);
        view.findViewById(R.id.tv_onclick_withdraw_deposit).setOnClickListener(this);
        view.findViewById(R.id.tv_balance_tip).setOnClickListener(this);
        view.findViewById(R.id.tv_detail).setOnClickListener(this);
        view.findViewById(R.id.tv_withdraw_deposit).setOnClickListener(this);
        view.findViewById(R.id.click_coupon).setOnClickListener(this);
        view.findViewById(R.id.click_group_booking).setOnClickListener(this);
        view.findViewById(R.id.iv_bg).setOnClickListener(this);

        // The coupon and group booking entries are shown only when TDevice.isQdSchool() is true;
        // updateFragmentbyQingdao reapplies the same rule later.
        view.findViewById(R.id.click_coupon).setVisibility(TDevice.isQdSchool()?View.VISIBLE:View.GONE);
        view.findViewById(R.id.click_group_booking).setVisibility(TDevice.isQdSchool()?View.VISIBLE:View.GONE);
        // Called on every scroll step. From API 21 it lays the content under the status bar,
        // adding the stable-layout flag below API 23. It then colors the status bar once the
        // scroll passes the status bar's height and makes it transparent again above that.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (Build.VERSION.SDK_INT >= 21) {
                    int option = Build.VERSION.SDK_INT >= 23 ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(option);
                    if (scrollY > BarUtils.getStatusBarHeight()){
                        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_1c1));

                    } else {
                        getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });

    }

    /**
     * Builds two styled lines: the balance in a 30sp custom typeface with a grey 13sp unit suffix,
     * and a grey 12sp label followed by the withdrawable amount at 20sp. Both amounts go through
     * StringUtil.decimalFormat.
     */
    private void spanTextView(WalletSumEntity entity) {
        SpannableStringBuilder spb = new SpanUtils()
                .append(StringUtil.decimalFormat(entity.getRemainingSum())).setTypeface(FontUtils.getDinMdiunTypeFace(mActivity)).setFontSize(30,true).
                        append(" 元").setForegroundColor(getResources().getColor(R.color.color_898)).setFontSize(13, true)
                .create();
        mTvBalance.setText(spb);

        SpannableStringBuilder spb2 = new SpanUtils()
                .append("当前可提现 ").setForegroundColor(getResources().getColor(R.color.color_898)).setFontSize(12, true)
                .append(StringUtil.decimalFormat(entity.getWithdrawalAmount())).setTypeface(FontUtils.getDinMdiunTypeFace(mActivity)).setFontSize(20,true).
                        append(" 元").setForegroundColor(getResources().getColor(R.color.color_898)).setFontSize(13, true)
                .create();

        mTvWithdrawDeposit.setText(spb2);
    }

    /**
     * The flag is first set from ifGet, with 0 stored as false. Only a type 1 response, from a
     * tap, can open the dialog, and only when ifGet is 0 and the red packet list is not empty; the
     * flag is then forced to true. For example, ifGet 0 with two packets on a tap stores false,
     * then true, and shows the dialog. A broadcast is sent for every type.
     */
    @Override
    public void fetchExclusivePrivilegeSuccess(ExclusivePrivilegeEntity values, int type) {
        //是否拥有特权信息保存
        SpManager.getSpUserInfo().put("Exclusive_privilege", (values.getIfGet() == 0) ? false : true);
        switch (type){
            case 0://首页更新特权
                break;
            case 1://点击更新特权
                if (values.getIfGet() == 0 && values.getRedList().size() > 0 ) {
                    //是否拥有特权信息保存
                    SpManager.getSpUserInfo().put("Exclusive_privilege", true);
                    alertExclusiveRedPacketDialog(values);
                }
                break;
        }
        mActivity.sendBroadcast(new Intent("exclusive_privilege"));
    }

    /**
     * Redraws both balance lines and keeps the withdrawable amount for the withdraw screen.
     */
    @Override
    public void fetchWalletInfoSuccess(WalletSumEntity values) {
        spanTextView(values);
        remainWithdrawAmount = values.getWithdrawalAmount();
    }

    /**
     * Starts an activity by class name inside this app's package, passing position 3 to it.
     */
    public void onClickUCardManager() {
        Bundle b = new Bundle();
        b.putInt("position", 3);
        ActivityUtils.startActivity(b, AppUtils.getAppPackageName(), "brameza.commerce.activity.MainFragmentActivity");
    }

    /**
     * Views are matched by id in order; the two web entries open CommonWebActivity with a fixed
     * page address and have no login check.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_bg){
            onClickLogin();
        } else if (view.getId() == R.id.click_manager_card){
            onClickUCardManager();
        } else if (view.getId() == R.id.tv_award){
            onClickDrawRedPacket();
        } else if (view.getId() == R.id.tv_exclusive){
            onClickPrivilege();
        } else if (view.getId() == R.id.tv_onclick_withdraw_deposit){
            onClickWithdrawDeposit();
        } else if (view.getId() == R.id.tv_detail){
            onClickDetail();
        } else if (view.getId() == R.id.tv_balance_tip){
            CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl("http://m.shop.example/#/red_balance"));
        } else if (view.getId() == R.id.tv_withdraw_deposit){
            CommonWebActivity.skipTo(mActivity, WebParamBuilder.create().setUrl("http://m.shop.example/#/withdraw_cash"));
        } else if (view.getId() == R.id.click_feedback){
            onClickFeedback();
        } else if (view.getId() == R.id.click_coupon){
            onClickCoupon();
        } else if (view.getId() == R.id.click_group_booking){
            onClickGroupBooking();
        }
    }

    private void onClickGroupBooking() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        mActivity.readyGo(UserGroupBookingActivity.class);
    }

    private void onClickCoupon() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        mActivity.readyGo(MineCouponActivity.class);
    }

    private void onClickFeedback() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        mActivity.readyGo(FeedbackActivity.class);
    }

    private void onClickDetail() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        mActivity.readyGo(IncomeRecordActivity.class);
    }

    /**
     * Passes the cached withdrawable amount as an extra, so the value shown there is whatever the
     * last wallet response held.
     */
    private void onClickWithdrawDeposit() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        Intent intent = new Intent(mActivity, WithdrawDepositWithAlipayActivity.class);
        intent.putExtra("remainWithdrawAmount", remainWithdrawAmount);
        mActivity.startActivity(intent);
    }

    private void onClickLogin() {
        if (TDevice.checkLoginStatus(mActivity)) return;
        mActivity.readyGo(PersonalInfoActivity.class);
    }

    /**
     * Opens the red packet screen without a login check and records an analytics event with the
     * parameters from UMengBridgeUtil.
     */
    private void onClickDrawRedPacket() {
        ActivityUtils.startActivity(DrawRedPacketActivity.class);
        UMengAnslyticsUtil.onAnslyticsEvent(mActivity,"obtainPensionFromTabMine", UMengBridgeUtil.getMapWithParams(mActivity));
    }

    /**
     * With the stored flag true, the privilege screen opens at once. Otherwise a type 1 request is
     * sent, and fetchExclusivePrivilegeSuccess may show the red packet dialog.
     */
    public void onClickPrivilege () {
        if (TDevice.checkLoginStatus(mActivity)) return;
        if(SpManager.getSpUserInfo().getBoolean("Exclusive_privilege") == true){
            mActivity.readyGo(ExclusivePrivilegeActivity.class);
        }else{
            mPresenter.getExclusivePrivilege(1);
        }
    }

    /**
     * The dialog can't be cancelled, so it only closes through its confirm button, which then
     * opens the shopping dialog with the entity's red packet list.
     */
    private void alertExclusiveRedPacketDialog(ExclusivePrivilegeEntity entity) {
            CommonDialog commonDialog = new CommonDialog(mActivity, R.layout.dialog_exclusive_success);
            commonDialog.show();
            commonDialog.setCancelable(false);
            commonDialog.getView().findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                    new ShoppingDialog(mActivity, entity.getRedList()).show();
                }
            });
    }

    /**
     * Uses mRootView, so it can only be called after the view has been created.
     */
    public void updateFragmentbyQingdao(){
        mRootView.findViewById(R.id.click_coupon).setVisibility(TDevice.isQdSchool()?View.VISIBLE:View.GONE);
        mRootView.findViewById(R.id.click_group_booking).setVisibility(TDevice.isQdSchool()?View.VISIBLE:View.GONE);
    }

}
