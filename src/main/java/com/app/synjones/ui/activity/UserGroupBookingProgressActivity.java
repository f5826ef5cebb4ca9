/*
 * Shows one group-buying order's progress and carries out the action for its current step: paying
 * through WeChat to open or join a group, inviting friends by sharing, or showing a redemption QR
 * code. The "EnumStep" extra picks which layouts are visible. Pay and join steps fill the screen
 * from a GroupBookingEntity in the extras. Later steps ask the presenter for the order and fill
 * from the returned UserGroupBookingEntity, which also moves the step indicator. A receiver
 * registered in onCreate calls verifyWechatPay on a "WechatPay" broadcast or when Home, recent
 * apps or the assistant closes system dialogs; a verified payment triggers a refetch of the order.
 */
package com.app.synjones.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import code.ShareUtil;
import code.WechatPayUtil;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.widget.CommonDialog;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.entity.GroupBookingProgressEntity;
import com.app.synjones.entity.GroupBookingProgressItemEntity;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.progress.GroupBookingProgressContract;
import com.app.synjones.mvp.groupBooking.progress.GroupBookingProgressPresenter;
import com.app.synjones.ui.adapter.GroupBookingProgressAdapter;
import com.app.synjones.ui.adapter.GroupProgressProgressAavaterAdapter;
import com.app.synjones.util.FontUtils;
import com.app.synjones.util.QRCodeUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserGroupBookingProgressActivity extends BaseActivity<GroupBookingProgressPresenter> implements View.OnClickListener, GroupBookingProgressContract.IView {

    private ConstraintLayout mLayStepFirst;
    private ConstraintLayout mLayBottomPay;
    private ConstraintLayout mLayContentGroup;
    private ConstraintLayout mLayBottomJoin;
    private TextView mTvJoinTip;
    private RecyclerView mRvStep;
    /**
     * Read from the intent in initWidget and replaced later by joiningGroupBookingSuccess and
     * updateProgressStepData; updateProgressStep, initData and performWechatPay all branch on it.
     */
    private BookingProgressStepEnum bookingProgressStep;
    /**
     * Step labels read by index 0 to 3 in setupRvStep, whose loop is fixed at four, so this array
     * needs at least four entries.
     */
    private String[] strings = new String[]{"选择商品开团", "邀请好友参团", "人满成团", "到店核销"};
    /**
     * Backing list for the step adapter; updateProgressStepData changes these same items through
     * the adapter's getData().
     */
    List<GroupBookingProgressItemEntity> list = new ArrayList<>();
    private static final String groupTitle = "快来组团搞优惠";
    private RecyclerView mRvAvater;
    private TextView mTvBusinessName;
    private TextView mTvGoodsName;
    private TextView mTvBookingNumb;




    private ImageView mIvGoods;
    private TextView mTvSalesVolume;
    private TextView mTvAfterPrice;
    private TextView mTvBeforePrice;
    private GroupBookingEntity mGroupBookingInfo;
    /**
     * Quantity used for both the total and the presenter requests; performAlertGroupDialog resets
     * it to 1, and fullUI_ overwrites it with the order's goods count.
     */
    private int purchaseCount;
    private String collage_id;
    private String user_collage_id;
    /**
     * Remaining-member count taken from the extras; fullUI shows the formed-group text when it is
     * zero or less.
     */
    private int user_collage_enter_num;
    /**
     * WeChat order id set by the pay-success callbacks and cleared by verifyWechatPay, so each
     * payment is verified at most once.
     */
    private String wxOrderId;
    /**
     * Unit group price; updatePurchaseCountAndAccount multiplies it by purchaseCount, so it must
     * be set before that call.
     */
    private double collagePrice;
    private TextView mTvJoinRemainNumb;
    private TextView mTvJoinRemainTimeTip;
    private ImageView mIvBusinessLogo;
    private TextView mTvPayAccount;
    private ConstraintLayout mLayBookPaymentInfo;
    private ConstraintLayout mLayBookJoinInfo;
    private TextView mTvPaymentTime;
    private TextView mTvOrderNumb;
    private CountdownView mCountDownView;
    /**
     * Index into getUserCollageList() for the group being joined; a negative value makes fullUI
     * skip the countdown and the avatars.
     */
    private int itemPosition;
    private View mApplyRefund;
    private TextView mTvJoinNumb;
    private GroupBookingProgressAdapter mGroupBookingProgressAdapter;
    private GroupProgressProgressAavaterAdapter mAvaterAdapter;
    /**
     * Order id used to fetch the order, to build the QR code and to refresh; set from the extras,
     * the pay callbacks and each fetched order.
     */
    private String ordeId;
    /**
     * Share fields written only by handleShareContent; performShare reads them, so a fill method
     * must run before sharing.
     */
    private String userCollageId;
    private String shareImageview;
    private String shareGoodsContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver is registered before super.onCreate, so payment broadcasts are heard for
        // the whole life of the screen; onDestroy unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("WechatPay");
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // 监听系统对话框关闭(Home键、最近任务键等)

        registerReceiver(mReceiver, iFilter);

        //拼团 UI 自底向上进入
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_fade_no);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_booking_progress;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        mToolbarLayout.setTitle("确认订单");
        mToolbarLayout.mIvBack.setImageResource(R.drawable.delete_left_white);
        mToolbarLayout.mIvBack.setPadding(SizeUtils.dp2px(15),0,0,0);

        mLayStepFirst = findViewById(R.id.lay_step_f);
        mLayBottomPay = findViewById(R.id.lay_bottom_pay);
        mLayContentGroup = findViewById(R.id.lay_content_group);
        mLayBottomJoin = findViewById(R.id.lay_bottom_join);
        mTvJoinTip = findViewById(R.id.tv_join_tip);

        mLayBookPaymentInfo = findViewById(R.id.lay_book_payment_info);
        mLayBookJoinInfo = findViewById(R.id.lay_book_join_info);
        mRvAvater = findViewById(R.id.recycleview_avater);
        mTvBusinessName = findViewById(R.id.tv_busines_name);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mIvGoods = findViewById(R.id.iv_goods);
        mTvBookingNumb = findViewById(R.id.tv_booking_numb);
        mTvSalesVolume = findViewById(R.id.tv_sales_volume);
        mTvAfterPrice = findViewById(R.id.tv_after_price);
        mTvBeforePrice = findViewById(R.id.tv_before_price);
        mTvJoinRemainNumb = findViewById(R.id.tv_join_remain_numb);
        mTvJoinRemainTimeTip = findViewById(R.id.tv_remain_time_tip);
        mIvBusinessLogo = findViewById(R.id.iv_avatar);
        mTvPayAccount = findViewById(R.id.tv_pay_account);


        mTvPaymentTime = findViewById(R.id.tv_payment_time);
        mTvOrderNumb = findViewById(R.id.tv_order_number);
        mCountDownView = findViewById(R.id.count_down_view);
        mApplyRefund = findViewById(R.id.apply_refund);
        mTvJoinNumb = findViewById(R.id.tv_join_numb);

        mLayBottomPay.setOnClickListener(this);
        mLayBottomJoin.setOnClickListener(this);


        // The step must be read here, because updateProgressStep runs just below and initData
        // branches on the same field.
        bookingProgressStep = (BookingProgressStepEnum) getIntent().getExtras().get("EnumStep");


        updateProgressStep();
        setupRvStep();
        setupRvAvater();
    }

    /**
     * Toggles the layouts for the current step. The two pay kinds show the step-one block and the
     * pay bar. Every other kind shows the group content and the join bar, and sets the join label
     * text that onClick later matches. STEP_FIRST_TO_JOIN leaves the label text unchanged. No
     * branch re-enables the label or restores its colours, so STEP_FOURTH's disabled styling
     * persists.
     */
    private void updateProgressStep() {
        switch (bookingProgressStep) {
            case STEP_FIRST_WECHAT_PAY:
            case STEP_FIRST_WECHAT_PAY_FROM_JOIN:
                mLayStepFirst.setVisibility(View.VISIBLE);
                mLayBottomPay.setVisibility(View.VISIBLE);

                mTvSalesVolume.setVisibility(View.VISIBLE);

                mLayContentGroup.setVisibility(View.GONE);
                mLayBottomJoin.setVisibility(View.GONE);
                break;
            case STEP_FIRST_TO_JOIN:
                mLayContentGroup.setVisibility(View.VISIBLE);
                mLayBottomJoin.setVisibility(View.VISIBLE);
                mTvSalesVolume.setVisibility(View.GONE);
                mLayStepFirst.setVisibility(View.GONE);
                mLayBottomPay.setVisibility(View.GONE);
                break;
            case STEP_SECOND:
                mLayContentGroup.setVisibility(View.VISIBLE);
                mLayBottomJoin.setVisibility(View.VISIBLE);
                mLayStepFirst.setVisibility(View.GONE);
                mLayBottomPay.setVisibility(View.GONE);
                // onClick matches this exact text to start sharing.
                mTvJoinTip.setText("邀请好友参团");
                mLayBookPaymentInfo.setVisibility(View.VISIBLE);
                mLayBookJoinInfo.setVisibility(View.VISIBLE);

                break;
            case STEP_THIRD:
                mLayContentGroup.setVisibility(View.VISIBLE);
                mLayBottomJoin.setVisibility(View.VISIBLE);
                mLayStepFirst.setVisibility(View.GONE);
                mLayBottomPay.setVisibility(View.GONE);
                // onClick matches this exact text to show the redemption QR code.
                mTvJoinTip.setText("到店使用");
                mLayBookPaymentInfo.setVisibility(View.VISIBLE);
                mLayBookJoinInfo.setVisibility(View.GONE);
                break;
            case STEP_FOURTH:
                mLayContentGroup.setVisibility(View.VISIBLE);
                mLayBottomJoin.setVisibility(View.VISIBLE);
                mLayStepFirst.setVisibility(View.GONE);
                mLayBottomPay.setVisibility(View.GONE);
                // This text matches no branch in onClick, so tapping the join bar does nothing in
                // this step.
                mTvJoinTip.setText("已使用");
                mTvJoinTip.setEnabled(false);
                mTvJoinTip.setClickable(false);
                mTvJoinTip.setTextColor(getResources().getColor(R.color.color_898));
                mTvJoinTip.setBackgroundColor(getResources().getColor(R.color.color_444));
                mLayBookPaymentInfo.setVisibility(View.VISIBLE);
                mLayBookJoinInfo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the four step items numbered 1 to 4, with only the first marked as selecting and
     * selected; updateProgressStepData later advances them.
     */
    private void setupRvStep() {
        for (int i = 0; i < 4; i++) {
            GroupBookingProgressItemEntity entity = new GroupBookingProgressItemEntity();
            entity.setStep(i + 1);
            entity.setSelecting(i == 0);
            entity.setIsSelected(i == 0);

            entity.setProgressTip(strings[i]);
            list.add(entity);
        }


        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelecting()) {
                for (int j = 0; j < i; j++) {
                    list.get(j).setIsSelected(true);
                }
                break;
            }
        }

        mRvStep = findViewById(R.id.recycleview);

        mGroupBookingProgressAdapter = new GroupBookingProgressAdapter(list);
        mRvStep.setAdapter(mGroupBookingProgressAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the four steps sit in one row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvStep.setLayoutManager(linearLayoutManager);
    }


    /**
     * Lays out member avatars in a wrapping flexbox with 15dp side padding; the decoration below
     * gives every item a 21dp gap to its right and below.
     */
    private void setupRvAvater() {
        mRvAvater.setPadding(SizeUtils.dp2px(15), 0, SizeUtils.dp2px(15), 0);

        mAvaterAdapter = new GroupProgressProgressAavaterAdapter();
        mRvAvater.setAdapter(mAvaterAdapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//设置是否换行
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);//设置项目在侧轴上的对齐方式
        mRvAvater.setLayoutManager(flexboxLayoutManager);
        mRvAvater.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.right = SizeUtils.dp2px(21);
                outRect.bottom = SizeUtils.dp2px(21);
            }
        });

    }

    /**
     * Pay and join steps take everything from the extras and show the content at once. Later steps
     * read only the order id and list position, then fetch; the screen fills in
     * fetchUserGroupBookingInfoSuccess. In that branch the "user_collage_id" extra supplies the
     * order id.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();

        if (bookingProgressStep != BookingProgressStepEnum.STEP_SECOND
                && bookingProgressStep != BookingProgressStepEnum.STEP_THIRD
                && bookingProgressStep != BookingProgressStepEnum.STEP_FOURTH) {


            mGroupBookingInfo = (GroupBookingEntity) bundle.getSerializable("groupBookingInfo");
            purchaseCount = bundle.getInt("purchaseCount");
            collage_id = bundle.getString("collage_id");
            user_collage_id = bundle.getString("user_collage_id");
            user_collage_enter_num = bundle.getInt("user_collage_enter_num");
            itemPosition = bundle.getInt("itemPosition");
            fullUI(mGroupBookingInfo);
            showContentView();
        } else {
            ordeId = bundle.getString("user_collage_id");
            // Stays -1 in the first branch, so sendBroadcastToUserGroupList never fires for pay or
            // join steps.
            userGroupListPosition = bundle.getInt("userGroupListPosition");
            performFetchUserGroupBookingInfo(ordeId);
        }
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new GroupBookingProgressPresenter(this);
    }

    /**
     * The pay bar routes by step. The join bar routes by the current label text, which
     * updateProgressStep or the layout sets. The join-dialog text is never set by this class
     * itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lay_bottom_pay) {
            performWechatPay();
        } else if (v.getId() == R.id.lay_bottom_join) {
            if("我要参团".equals(mTvJoinTip.getText().toString())){
                performAlertGroupDialog();
            }else if("邀请好友参团".equals(mTvJoinTip.getText().toString())){
                performShare();
            }else if("到店使用".equals(mTvJoinTip.getText().toString())){
                createQRCodeBitmap(ordeId);
            }

        }
    }

    /**
     * Builds a WeChat OAuth share link from the share type, userCollageId from handleShareContent
     * and the logged-in user id in SpManager. It then shares it with the stored text and image.
     */
    private void performShare() {
        String type = "group";
        String userId = SpManager.getSpUserInfo().getString("user_id");
        String shareGoodsUrl = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=http%3A%2F%2Fm.merchant.example%2FWXMerchantEntry%2Findex.html%23%2Fshare_" + type + "%2F"
                + userCollageId + "/" + userId + "&response_type=code&scope=snsapi_userinfo#wechat_redirect";
        ShareUtil.share(UserGroupBookingProgressActivity.this, shareGoodsContent, shareImageview, shareGoodsUrl, groupTitle);
        Logger.i("shareUrl: " + shareGoodsUrl);
    }

    /**
     * Encodes the order id as a 230dp-square QR bitmap and shows it in a dialog with the id as
     * text. The close icon dismisses it, and any dismissal refreshes the order.
     */
    private void createQRCodeBitmap(String code) {

        Bitmap mBitmap = new QRCodeUtil().createQRImage(code, SizeUtils.dp2px(230),SizeUtils.dp2px(230));

        CommonDialog dialog = new CommonDialog(this,R.layout.dialog_qr_code);
        dialog.show();
        ImageView qr_view = (ImageView) dialog.getView().findViewById(R.id.iv_qr);
        TextView code_Text = (TextView) dialog.getView().findViewById(R.id.tv_code);
        ImageView off_view = (ImageView) dialog.getView().findViewById(R.id.iv_delete);
        code_Text.setText(code);
        qr_view.setImageBitmap(mBitmap);
        off_view.setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        dialog.setOnDismissListener(dialog1 -> {
            //对话框消失的时刷新一次
            refresh();
        });


    }

    /**
     * Set only by refresh() and never cleared, so once a QR dialog has closed, every later fetch
     * result is broadcast to the list.
     */
    private boolean isRefresh;

    /**
     * Marking the refresh first lets the fetch result reach the list screen through
     * sendBroadcastToUserGroupList.
     */
    private void refresh() {
        isRefresh = true;
        performFetchUserGroupBookingInfo(ordeId);
    }

    /**
     * Only the two pay kinds send a request; the presenter answers in
     * execRealCreateGroupAndPaySuccess or execRealJoinGroupAndPaySuccess, which launch WeChat Pay.
     */
    private void performWechatPay() {
        switch (bookingProgressStep) {
            case STEP_FIRST_WECHAT_PAY:
                //调用接口，调起微信支付
                execRealCreateGroupAndPay();
                break;
            case STEP_FIRST_WECHAT_PAY_FROM_JOIN:
                execRealJoinGroupAndPay();
                break;
            default:
                break;
        }
    }

    private void execRealJoinGroupAndPay() {
        mPresenter.execRealJoinGroupAndPay(purchaseCount, collage_id, user_collage_id);
    }

    /**
     * Opens the shared quantity dialog from GroupBookingDetailActivity, starting at 1. Minus never
     * goes below 1, plus is capped by the goods limit, and onRequest sends the join request with
     * the chosen count.
     */
    private void performAlertGroupDialog() {
        purchaseCount = 1;
        GroupBookingDetailActivity.alertGroupDialog(this, mGroupBookingInfo, "参团", new GroupBookingDetailActivity.OnGroupBookingDialogListener() {
            @Override
            public void onMinus(TextView tvNumb) {
                purchaseCount--;
                if (purchaseCount < 1) {
                    purchaseCount = 1;
                }

                tvNumb.setText(purchaseCount + "");
            }

            @Override
            public void onPlus(TextView tvNumb) {
                purchaseCount++;

                // A limit of 0 or less means no cap. With limit 2, taps go 1 to 2, then 3 is
                // pulled back to 2 and a toast appears.
                if (purchaseCount > mGroupBookingInfo.getCollage_goods_limit() && mGroupBookingInfo.getCollage_goods_limit() > 0) {
                    purchaseCount = mGroupBookingInfo.getCollage_goods_limit();
                    showToastCenter("拼团限购" + mGroupBookingInfo.getCollage_goods_limit() + "件");
                }

                tvNumb.setText(purchaseCount + "");
            }

            @Override
            public void onRequest() {
                startJoiningGroupBooKing();
            }
        });
    }

    /**
     * 加入拼团(参团)成功回调执行更新UI
     */
    @Override
    public void joiningGroupBookingSuccess() {
        // Switching to the pay-from-join kind shows the pay bar and makes performWechatPay take
        // the join-and-pay branch; the total is then redrawn for the chosen count.
        bookingProgressStep = BookingProgressStepEnum.STEP_FIRST_WECHAT_PAY_FROM_JOIN;
        updateProgressStep();
        updatePurchaseCountAndAccount();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("WechatPay")) {
                verifyWechatPay();
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                handleSystemAction(intent);
            }
        }

    };

    /**
     * The Home key, recent apps and assistant reasons all run a payment check. A missing reason or
     * any other reason is ignored.
     */
    private void handleSystemAction(Intent intent) {
        String reason = intent.getStringExtra("reason");
        if (reason != null) {
            if (reason.equals("homekey")) {//home键被点击
                verifyWechatPay();
            } else if (reason.equals("recentapps")) {//最近任务键被点击
                verifyWechatPay();
            } else if (reason.equals("assist")) {//唤起助手
                verifyWechatPay();
            }
        }
    }

    /**
     * -1 means no list position was passed in; sendBroadcastToUserGroupList only fires for values
     * above -1.
     */
    private int userGroupListPosition = -1;

    /**
     * Does nothing when no payment is pending. Clearing the id after the request means a later
     * Home press or broadcast does not verify the same order again.
     */
    private void verifyWechatPay() {
        if (TextUtils.isEmpty(wxOrderId)) {
            return;
        }
        mPresenter.verifyWechatPay(wxOrderId);
        wxOrderId = null;
    }


    @Override
    public void fetchUserGroupBookingInfoFailure() {

    }

    @Override
    public void verifyWechatPaySuccess() {
        // Refetches by ordeId, which the pay callbacks set, so the screen moves to the state the
        // server now reports. isRefresh is not set here, so this fetch reaches the list only after
        // an earlier QR dismissal.
        performFetchUserGroupBookingInfo(ordeId);
    }

    public void performFetchUserGroupBookingInfo(String orderId) {

        mPresenter.fetchUserGroupBookingInfo(orderId);
    }

    /**
     * 获取用户拼团订单详情成功
     * @param entity
     */
    @Override
    public void fetchUserGroupBookingInfoSuccess(UserGroupBookingEntity entity) {

        // Fills the screen first, then tells the list screen, using the same entity.
        fullUI_(entity);

        sendBroadcastToUserGroupList(entity);
    }

    /**
     * 更新列表数据
     * @param entity
     */
    private void sendBroadcastToUserGroupList(UserGroupBookingEntity entity) {
        // The initial fetch in initData runs with isRefresh false, so it never broadcasts; only
        // refreshes for screens opened from the list do.
        if (userGroupListPosition > -1 && isRefresh) {
            Intent intent = new Intent("userGroupBookingList");
            intent.putExtra("UserGroupBookingEntity", entity);
            sendBroadcast(intent);
        }
    }

    /**
     * 执行参团并支付 成功
     */
    @Override
    public void execRealJoinGroupAndPaySuccess(GroupBookingProgressEntity entity) {
        // Two different ids come back: getOrder_id feeds the WeChat verification, and getOrderId
        // is the order id used for fetching and the QR code.
        wxOrderId = entity.getValues().getOrder_id();
        ordeId = entity.getValues().getOrderId();
        GroupBookingProgressEntity.PayBean pay = entity.getPay();
        // Launches WeChat Pay with the server-signed fields; the outcome arrives later through
        // mReceiver.
        WechatPayUtil.getInstance(this).pay(pay.getPartnerid(),
                pay.getPrepayid(), pay.getNoncestr(), pay.getTimestamp(), pay.getSign());

    }

    /**
     * 拼团->拼团并支付 成功
     */
    @Override
    public void execRealCreateGroupAndPaySuccess(GroupBookingProgressEntity entity) {
        // Same handling as the join case: store both ids, then start WeChat Pay.
        wxOrderId = entity.getValues().getOrder_id();
        ordeId = entity.getValues().getOrderId();
        GroupBookingProgressEntity.PayBean pay = entity.getPay();
        WechatPayUtil.getInstance(this).pay(pay.getPartnerid(),
                pay.getPrepayid(), pay.getNoncestr(), pay.getTimestamp(), pay.getSign());
    }


    /**
     * Marks items 0 to selectedRange-1 as done and no longer selecting, makes item selectedRange
     * the current one, then applies the step's layouts and redraws. selectedRange must be 0 to 3
     * for the four-item list; for example, 2 marks items 0 and 1 done and makes the third step
     * current.
     */
    private void updateProgressStepData(int selectedRange, BookingProgressStepEnum stepEnum) {

        for (int i = 0; i < selectedRange; i++) {
            mGroupBookingProgressAdapter.getData().get(i).setIsSelected(true);
            mGroupBookingProgressAdapter.getData().get(i).setSelecting(false);
        }

        mGroupBookingProgressAdapter.getData().get(selectedRange).setSelecting(true);
        bookingProgressStep = stepEnum;
        updateProgressStep();
        mGroupBookingProgressAdapter.notifyDataSetChanged();
    }


    /**
     * fullUI by GroupBookingEntity
     * @param mGroupBookingInfo
     */
    private void fullUI(GroupBookingEntity mGroupBookingInfo) {


        //商家名称
        mTvBusinessName.setText(mGroupBookingInfo.getCollage_business().getBusiness_title());
        //产品名称
        mTvGoodsName.setText(mGroupBookingInfo.getCollage_goods().getGoods_title());

        //配置产品 图片资源 多张
        String goods_head_imgUrl = mGroupBookingInfo.getCollage_goods().getGoods_head_imgUrl();
        // Splits the image field into a list and shows its first entry; a null or empty list loads
        // null into Glide.
        List<String> bannerList = GroupBookingDetailActivity.handleStringCovertList(goods_head_imgUrl);
        Glide.with(mContext).load(bannerList == null || bannerList.isEmpty() ? null : bannerList.get(0))
                .apply(new RequestOptions()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop()))).into(mIvGoods);

        //配置商家 图片资源 单张
        String business_logo_url = mGroupBookingInfo.getCollage_business().getBusiness_logo_url();
        // The logo is centre-cropped, cut to a circle and given a white border, in that order.
        Glide.with(mContext).load(business_logo_url)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<Bitmap>(
                                new CenterCrop(),
                                new CircleCrop(),
                                new GlideCircleBorderTransform(2, Color.WHITE)))).into(mIvBusinessLogo);

        //折扣价
        String after_processprice_axis = StringUtil.decimalFormat(mGroupBookingInfo.getCollage_price());
        // Splits the formatted price at the dot into integer and fraction parts, drawn at 22sp and
        // 12sp after a 9sp "¥"; for example, "19.90" becomes "19." and "90". This assumes the
        // formatted text contains a dot.
        String[] split_axi = after_processprice_axis.split("\\.");
        SpanUtils afterSpanUtils = new SpanUtils()
                .append("¥").setFontSize(9, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(split_axi[0] + ".").setFontSize(22, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .append(split_axi[1]).setFontSize(12, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext));

        mTvAfterPrice.setText(afterSpanUtils.create());


        //原价
        SpanUtils beforeSpanUtils = new SpanUtils()
                .append("原价" + StringUtil.decimalFormat(Double.valueOf(mGroupBookingInfo.getCollage_goods().getGoods_cost_price())))
                .setStrikethrough();

        mTvBeforePrice.setText(beforeSpanUtils.create());


        int collage_enter_numb = mGroupBookingInfo.getCollage_enter_num();


        //差x人开团
        int differNumb = user_collage_enter_num;

        SpanUtils spanUtils = new SpanUtils()
                .append("已开团，还差").append("" + differNumb).setFontSize(22, true)
                .append("人成团");

        // Zero or fewer remaining shows the formed-group text instead of the span.
        mTvJoinRemainNumb.setText(user_collage_enter_num <= 0 ? "已成团" : spanUtils.create());


        //x人拼团价
        mTvJoinNumb.setText(collage_enter_numb + "人拼团价");

        // Must be set before updatePurchaseCountAndAccount, which multiplies it by the quantity.
        collagePrice = mGroupBookingInfo.getCollage_price();

        //产品数量 x1
        updatePurchaseCountAndAccount();

        //拼团倒计时及拼团头像列表
        if (itemPosition >= 0) {
            mCountDownView.start(mGroupBookingInfo.getUserCollageList().get(itemPosition).getUser_collage_countDown());

            // Copies nickname and image from the GroupBookingEntity beans into
            // UserGroupBookingEntity beans, the type the avatar adapter holds; addData appends to
            // whatever is already there.
            List<UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean> list = new ArrayList<>();
            List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> user_collage_userlist =
                    mGroupBookingInfo.getUserCollageList().get(itemPosition).getUser_collage_userlist();

            for (int i = 0; i < user_collage_userlist.size(); i++) {
                UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean userCollageUserlistBean = new UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean();
                userCollageUserlistBean.setNickname(user_collage_userlist.get(i).getNickname());
                userCollageUserlistBean.setUserImg(user_collage_userlist.get(i).getUserImg());
                list.add(userCollageUserlistBean);
            }

            mAvaterAdapter.addData(list);

        }

        // Here the share id is the collage's own id; fullUI_ passes the user collage's id instead.
        handleShareContent(mGroupBookingInfo.getId(),
                bannerList.get(0), after_processprice_axis, mGroupBookingInfo.getCollage_goods().getGoods_title());
    }

    /**
     * Stores the share id and image, and builds the share text from the formatted price and the
     * goods title.
     */
    private void handleShareContent(String userCollageId, String shareImageview, String after_processprice_axis, String goods_title) {
        this.userCollageId = userCollageId;
        this.shareImageview = shareImageview;
        this.shareGoodsContent = new StringBuffer().append("我用").append(after_processprice_axis).append("元拼了").append(goods_title).toString();

    }


    /**
     * fullUI by UserGroupBookingEntity
     * @param userGroupBookingEntity
     */
    private void fullUI_(UserGroupBookingEntity userGroupBookingEntity) {

        //商家名称
        mTvBusinessName.setText(userGroupBookingEntity.getCollage().getCollage_business().getBusiness_title());
        //产品名称
        mTvGoodsName.setText(userGroupBookingEntity.getCollage().getCollage_goods().getGoods_title());
        //配置产品 图片资源 多张
        String goods_head_imgUrl = userGroupBookingEntity.getCollage().getCollage_goods().getGoods_head_imgUrl();
        // Same image handling as fullUI; a null or empty list loads null.
        List<String> bannerList = GroupBookingDetailActivity.handleStringCovertList(goods_head_imgUrl);
        Glide.with(mContext).load(bannerList == null || bannerList.isEmpty() ? null : bannerList.get(0))
                .apply(new RequestOptions()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop()))).into(mIvGoods);
        //配置商家 图片资源 单张
        String business_logo_url = userGroupBookingEntity.getCollage().getCollage_business().getBusiness_logo_url();
        Glide.with(mContext).load(business_logo_url)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<Bitmap>(
                                new CenterCrop(),
                                new CircleCrop(),
                                new GlideCircleBorderTransform(2, Color.WHITE)))).into(mIvBusinessLogo);
        //折扣价
        String after_processprice_axis = StringUtil.decimalFormat(userGroupBookingEntity.getCollage().getCollage_price());
        // Same dot split as fullUI, with the same reliance on a dot being present.
        String[] split_axi = after_processprice_axis.split("\\.");
        SpanUtils afterSpanUtils = new SpanUtils()
                .append("¥").setFontSize(9, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))

                .append(split_axi[0] + ".").setFontSize(22, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))

                .append(split_axi[1]).setFontSize(12, true)
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext));

        mTvAfterPrice.setText(afterSpanUtils.create());
        //原价
        SpanUtils beforeSpanUtils = new SpanUtils()
                .append("原价" + StringUtil.decimalFormat(Double.valueOf(userGroupBookingEntity.getCollage().getCollage_goods().getGoods_cost_price())))
                .setStrikethrough();

        mTvBeforePrice.setText(beforeSpanUtils.create());

        // Price and quantity both come from the order and must be set before the total is redrawn.
        collagePrice = userGroupBookingEntity.getCollage().getCollage_price();

        purchaseCount = userGroupBookingEntity.getGoodsNum();

        updatePurchaseCountAndAccount();

        //根据这个字段来控制ui状态
        updateBookingState(userGroupBookingEntity);

        //支付时间
        mTvPaymentTime.setText("付款时间：" + TimeUtils.millis2String(userGroupBookingEntity.getPayTime()));

        //订单编号
        ordeId = userGroupBookingEntity.getOrderId();
        mTvOrderNumb.setText("订单编号：" + userGroupBookingEntity.getOrderId());

        //倒计时
        mCountDownView.start(userGroupBookingEntity.getUserCollage().getUser_collage_countDown());

        //x人拼团价
        mTvJoinNumb.setText(userGroupBookingEntity.getCollage().getCollage_enter_num() + "人拼团价");

        //拼团头像列表
        List<UserGroupBookingEntity.UserCollageBean.UserCollageUserlistBean> user_collage_userlist = userGroupBookingEntity.getUserCollage().getUser_collage_userlist();
        // setNewData replaces the avatars rather than appending, so repeated refreshes don't pile
        // up members.
        mAvaterAdapter.setNewData(user_collage_userlist);

        // Shares with the user collage's id, unlike fullUI.
        handleShareContent(userGroupBookingEntity.getUserCollage().getId(),
                bannerList.get(0), after_processprice_axis, userGroupBookingEntity.getCollage().getCollage_goods().getGoods_title());
    }

    /**
     * 更新拼团状态
     */
    private void updateBookingState(UserGroupBookingEntity userGroupBookingEntity) {

        if (userGroupBookingEntity.getisVerification() == 1) {
            updateProgressStepData(3, BookingProgressStepEnum.STEP_FOURTH);
        } else {
            if (userGroupBookingEntity.getUserCollage().getUser_collage_status() == 1) {
                updateProgressStepData(2, BookingProgressStepEnum.STEP_THIRD);

                mTvJoinRemainNumb.setText("已成团");
            } else if (userGroupBookingEntity.getUserCollage().getUser_collage_status() == 2) {
                updateProgressStepData(1, BookingProgressStepEnum.STEP_SECOND);
                // A countdown of zero or less with the group unfilled shows the failure text and
                // hides the join label. The join bar itself stays visible, and updateProgressStep
                // never makes the label visible again.
                if (userGroupBookingEntity.getUserCollage().getUser_collage_countDown() <= 0) {
                    mTvJoinRemainNumb.setText("人数未满，拼团失败");
                    mTvJoinTip.setVisibility(View.GONE);

                } else {
                    SpanUtils spanUtils = new SpanUtils()
                            .append("已开团，还差").append("" + userGroupBookingEntity.getUserCollage().getUser_collage_enter_num()).setFontSize(22, true)
                            .append("人成团");
                    mTvJoinRemainNumb.setText(spanUtils.create());
                }
            }
        }
    }

    /**
     * 更新数量和账户
     */
    private void updatePurchaseCountAndAccount() {
        mTvSalesVolume.setText("x" + purchaseCount);
        mTvPayAccount.setText("合计¥" + StringUtil.decimalFormat(Double.valueOf(collagePrice * purchaseCount)));
    }

    /**
     * 开始加入拼团
     */
    private void startJoiningGroupBooKing() {
        mPresenter.joiningGroupBooking(purchaseCount, collage_id, user_collage_id);

    }

    /**
     * 拼团->拼团并支付
     */
    private void execRealCreateGroupAndPay() {
        mPresenter.execRealCreateGroupAndPay(purchaseCount, collage_id);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onToolbarLeftClick() {
        finishActivityWithAnim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the exit uses the slide-down animation, mirroring the slide-in
        // set in onCreate.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivityWithAnim();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivityWithAnim() {
        finish();
        // Called after finish(), so the exit transition replaces the default one.
        overridePendingTransition(R.anim.anim_fade_no, R.anim.anim_bottom_out);
    }

    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(R.color.color_1c1);
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    /**
     * The first three kinds are set by callers or joiningGroupBookingSuccess and take their data
     * from the extras. STEP_SECOND, STEP_THIRD and STEP_FOURTH are set by updateBookingState, for
     * status 2, status 1 and a verified order, and their data comes from a fetch.
     */
    public enum BookingProgressStepEnum {
        STEP_FIRST_WECHAT_PAY,
        STEP_FIRST_WECHAT_PAY_FROM_JOIN,
        STEP_FIRST_TO_JOIN,
        STEP_SECOND,
        STEP_THIRD,
        STEP_FOURTH
    }
}
