/*
 * Shows one group-buy offer. initData reads the offer id from the intent's "itemId" extra, and
 * each onResume asks the presenter for the detail. The fetchGroupDetailListSuccess callback keeps
 * the entity in mGroupBookingInfo and fills in the prices, countdown, up to six open groups,
 * merchant info, detail images and a banner sized to the first head image. Clicks on the back,
 * merchant, start-group and see-all views all go through onClick, and the merchant and start-group
 * clicks are ignored until mGroupBookingInfo is set. See-all refetches with a loading state and
 * then lists every open group in a centered dialog. The bottom purchase dialog is static and
 * reports minus, plus and confirm through OnGroupBookingDialogListener, while purchaseCount
 * carries the chosen quantity into the create request and on to the progress screen.
 */
package com.app.synjones.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.allen.library.SuperButton;
import com.app.module_base.base.BaseActivity;
import com.app.module_base.base.BaseLayout;
import com.app.module_base.global.AppContext;
import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.CommonDialog;
import com.app.module_base.widget.GlideCircleBorderTransform;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.detail.GroupBookingDetailContract;
import com.app.synjones.mvp.groupBooking.detail.GroupBookingDetailPresenter;
import com.app.synjones.ui.adapter.GroupBookingDetailAdapter;
import com.app.synjones.ui.adapter.ItemImageViewAdapter;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.FontUtils;
import com.app.synjones.util.GlideImageLoader;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 拼团详情
 */
public class GroupBookingDetailActivity extends BaseActivity<GroupBookingDetailPresenter> implements View.OnClickListener, GroupBookingDetailContract.IView {

    //拼团填充展示的个数
    private static final int maxGroupNumb = 6;

    /**
     * Offer id from the "itemId" extra; it is sent with every detail fetch and with the create
     * request.
     */
    private String collage_id;
    /**
     * Kept so that a row click in createGroupBookingDetailAdapter can close the see-all dialog; it
     * stays null until that dialog has been shown once.
     */
    private CommonDialog groupAllListDialog;

    /**
     * Last loaded detail, replaced on each successful fetch. It is null until the first fetch
     * succeeds, which is why the clicks and dialogs check it first.
     */
    private GroupBookingEntity mGroupBookingInfo;
    private GroupBookingDetailAdapter groupBookingDetailAdapter;
    private ItemImageViewAdapter itemImageViewAdapter;
    /**
     * Quantity chosen in the bottom dialog. It is reset to 1 each time the dialog opens and kept
     * between 1 and a positive limit. It is sent with createGroupBooking and read again in
     * createGroupBookingSuccess.
     */
    private int purchaseCount;

    private TextView mTvBeforePrice;
    private TextView mTvAfterPrice;
    private CountdownView mCountDownView;
    private TextView mTvGoodsName;
    private SuperButton mTipBookingNumb;
    private TextView mTvBookingNumb;
    private RecyclerView mRvGroup;
    private ImageView mIvBusinessLogo;
    private TextView mTvBusinessName;
    private Banner mCenterBannerBySearch;
    private RecyclerView mRvImageView;
    private TextView tvGoGroup;
    private TextView mTvLookAllGroup;

    @Override
    protected int getContentView() {
        return R.layout.activity_group_booking_detail;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Views must be bound first, because the setup methods below use the banner and recycler
        // view fields.
        findViewById_();
        setupTopBanner();
        setupRvGroup();
        setupRvImageView();
    }

    /**
     * Binds the views and click listeners, and switches the status bar colour according to the
     * scroll position.
     */
    private void findViewById_() {

        View iv_back = findViewById(R.id.iv_back);
        // 透明状态栏下，返回按钮顶部留出状态栏高度的边距
        BarUtils.addMarginTopEqualStatusBarHeight(iv_back);
        iv_back.setOnClickListener(this);

        mTvBeforePrice = findViewById(R.id.tv_before_price);
        mTvAfterPrice = findViewById(R.id.tv_after_price);
        mCountDownView = findViewById(R.id.count_down_view);
        mTvGoodsName = findViewById(R.id.tv_goods_name);
        mTipBookingNumb = findViewById(R.id.tip_booking_numb);
        mTvBookingNumb = findViewById(R.id.tv_booking_numb);
        mRvGroup = findViewById(R.id.recycleview_group);
        mIvBusinessLogo = findViewById(R.id.iv_business_logo);
        mTvBusinessName = findViewById(R.id.tv_busines_name);
        mCenterBannerBySearch = findViewById(R.id.banner);
        mRvImageView = findViewById(R.id.recycleview_image);
        tvGoGroup = findViewById(R.id.tv_go_group);
        mTvLookAllGroup = findViewById(R.id.tv_look_all_group);
        NestedScrollView scrollView = findViewById(R.id.scrollView);

        ///////////////setListener///////////////////////
        findViewById(R.id.into_merchant_page).setOnClickListener(this);
        mTvLookAllGroup.setOnClickListener(this);
        tvGoGroup.setOnClickListener(this);

        // Each scroll reapplies the layout-fullscreen flags, so content stays drawn behind the
        // status bar. Setting this value replaces any other system UI flags. Below M,
        // LAYOUT_STABLE is also set; from M on only LAYOUT_FULLSCREEN is set.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int systemUiVisibility = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    } else {
                        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    }
                    getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);

                    // Past one status-bar height the bar turns solid; for example, at 80 px
                    // scrolled with a 72 px bar it becomes color_1c1. At 72 px or less it stays
                    // transparent.
                    if (scrollY > BarUtils.getStatusBarHeight()) {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.color_1c1));
                    } else {
                        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });

    }

    private void setupTopBanner() {
        //设置图片加载器
        mCenterBannerBySearch.setImageLoader(new GlideImageLoader());
    }

    private void setupRvGroup() {
        // The page list uses adapter type 0, while the see-all dialog builds its own adapter with
        // type 1.
        groupBookingDetailAdapter = createGroupBookingDetailAdapter(mRvGroup, 0);
    }

    private void setupRvImageView() {
        itemImageViewAdapter = new ItemImageViewAdapter();
        mRvImageView.setAdapter(itemImageViewAdapter);
        mRvImageView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list scrolls together with the outer NestedScrollView
        // instead of on its own.
        mRvImageView.setNestedScrollingEnabled(false);
        mRvImageView.setFocusableInTouchMode(false);
        // Adds a 10 dp gap above every item except adapter position 0, so the images are spaced
        // apart with no gap at the very top.
        mRvImageView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    outRect.top = SizeUtils.dp2px(10f);
                }
            }
        });

        //添加一个高度为0的占位footer
        View view = new View(mContext);
        view.setMinimumHeight(0);
        // The footer takes the position after the last image, so it also gets the 10 dp top offset
        // from the decoration above.
        itemImageViewAdapter.addFooterView(view);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getExtras() is used without a check, so the activity must be started with a bundle; a
        // missing "itemId" leaves collage_id null.
        collage_id = getIntent().getExtras().getString("itemId");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here reloads the detail each time the screen comes back to the front, so the
        // group list, counts and countdown are refilled from fresh data.
        mPresenter.fetchGroupDetailList(collage_id);

    }

    @Override
    protected void setupPresenter() {
        mPresenter = new GroupBookingDetailPresenter(this);
    }

    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        return super.getLayoutBuilder().setProgressBarViewBg(getResources().getColor(R.color.color_181));
    }

    ///////////////////////Listener/////////////////////////////////

    @Override
    public void onClick(View v) {
        // Branches on view id; there is one branch for each view registered in findViewById_.
        if (v.getId() == R.id.iv_back) {
            finish();

        } else if (v.getId() == R.id.tv_go_group) {
            // Ignored until the detail has loaded, because the dialog is filled from it.
            if (mGroupBookingInfo == null) return;
            performAlertGroupDialog();

        } else if (v.getId() == R.id.into_merchant_page) {
            // The merchant id comes from the loaded detail, hence the null guard.
            if (mGroupBookingInfo == null) return;
            Bundle bundle = new Bundle();
            bundle.putString("merchantId", mGroupBookingInfo.getCollage_business().getId());
            ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
        } else if (v.getId() == R.id.tv_look_all_group) {
            // Does not open the dialog directly: it refetches with a loading indicator, and
            // fetchGroupDetailListWithLoadingSuccess opens the dialog with the fresh data.
            mPresenter.fetchGroupDetailListWithLoading(collage_id);
        }
    }

    /**
     * Lists every open group in a new centered dialog on each call, not the six-row slice shown on
     * the page. The field is overwritten, so the newest dialog is the one a join click closes.
     */
    private void alertGroupAllListDialog() {
        if (mGroupBookingInfo == null) return;
        //弹出空窗口
        groupAllListDialog = new CommonDialog(this, R.layout.dialog_center_group_list);
        groupAllListDialog.show();
        //加入内容
        RecyclerView recyclerview = (RecyclerView) groupAllListDialog.getView().findViewById(R.id.recycleview);
        //最后一个参数为1,表示加载的是alert布局
        GroupBookingDetailAdapter adapter = createGroupBookingDetailAdapter(recyclerview, 1);
        //传入所有待拼团数据
        List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> userCollageUserlistBeanList = handleBookingUserList(mGroupBookingInfo.getUserCollageList());
        adapter.setNewData(userCollageUserlistBeanList);

        //子项宽度设为rv的内容宽度
        recyclerview.post(() -> {
            // Runs after the dialog list has been laid out, so getWidth is non-zero. Each attached
            // child is stretched to the content width; for example, 600 px wide with 20 px padding
            // on each side gives 560 px. Only the children present at that moment are changed.
            int parentWidth = recyclerview.getWidth() - recyclerview.getPaddingLeft() - recyclerview.getPaddingRight();
            for (int i = 0; i < recyclerview.getChildCount(); i++) {
                View childAt = recyclerview.getChildAt(i);
                if (childAt == null) {
                    return;
                }
                childAt.getLayoutParams().width = parentWidth;
                childAt.requestLayout();
            }
        });

        //关闭弹窗
        groupAllListDialog.getView().findViewById(R.id.iv_delete).setOnClickListener(v -> groupAllListDialog.dismiss());
    }

    /**
     * Used by both the page list and the dialog list. The click handler captures rv and adapter,
     * so it reads the countdown of the list that was actually tapped.
     */
    private GroupBookingDetailAdapter createGroupBookingDetailAdapter(RecyclerView rv, int type) {
        GroupBookingDetailAdapter adapter = new GroupBookingDetailAdapter(type);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemChildClickListener((ada, v, position) -> {
            //去拼团
            if (v.getId() == R.id.btn_to_book) {
                Bundle bundle = new Bundle();
                // Join path for an existing group. The progress screen gets the outer group's id
                // and enter count, which handleBookingUserList copied onto the row item.
                bundle.putSerializable("EnumStep", UserGroupBookingProgressActivity.BookingProgressStepEnum.STEP_FIRST_TO_JOIN);
                bundle.putString("collage_id", mGroupBookingInfo.getId());
                bundle.putString("user_collage_id", adapter.getItem(position).getOut_user_collage_id());
                bundle.putInt("user_collage_enter_num", adapter.getItem(position).getOut_user_collage_enter_num());
                // Reads the row's live countdown, so the next screen continues from the time now
                // on screen rather than the value from the last fetch.
                CountdownView countdownView = (CountdownView) ada.getViewByPosition(rv, position, R.id.count_down_view);
                long remainTime = countdownView.getRemainTime();
                //把当前剩余的倒计时更新到model对象上
                mGroupBookingInfo.getUserCollageList().get(position).setUser_collage_countDown(remainTime);
                bundle.putSerializable("groupBookingInfo", mGroupBookingInfo);
                bundle.putSerializable("itemPosition", position);
                ActivityUtils.startActivity(bundle, UserGroupBookingProgressActivity.class);

                // Closes the see-all dialog if it is showing, so it is not left open behind the
                // progress screen.
                if (groupAllListDialog != null && groupAllListDialog.isShowing()) {
                    groupAllListDialog.dismiss();
                }
            }
        });
        return adapter;
    }

    /**
     * 拼团
     */
    private void performAlertGroupDialog() {

        // Every opening starts from one item, whatever was chosen last time.
        purchaseCount = 1;

        alertGroupDialog(this, mGroupBookingInfo, "开团", new OnGroupBookingDialogListener() {


            @Override
            public void onMinus(TextView tvbookNumb) {
                // Decrease is clamped: pressing minus at 1 leaves the count at 1.
                purchaseCount = purchaseCount - 1;
                if (purchaseCount < 1) purchaseCount = 1;
                tvbookNumb.setText("" + purchaseCount);
            }

            @Override
            public void onPlus(TextView tvbookNumb) {

                // A limit of 0 or less means no cap. With a limit of 3, pressing plus at 3 gives
                // 4, which is reset to 3 and a toast shows the limit.
                purchaseCount = purchaseCount + 1;
                //超过限购数量时提示
                if (purchaseCount > mGroupBookingInfo.getCollage_goods_limit() && mGroupBookingInfo.getCollage_goods_limit() > 0) {
                    purchaseCount = mGroupBookingInfo.getCollage_goods_limit();
                    showToastCenter("拼团限购" + mGroupBookingInfo.getCollage_goods_limit() + "件");
                }
                tvbookNumb.setText("" + purchaseCount);

            }

            @Override
            public void onRequest() {
                // Reached only after the dialog's login check has let the tap through.
                requestCreateGroup();
            }
        });
    }

    /**
     * 发起创建拼团请求
     */
    private void requestCreateGroup() {
        // createGroupBookingSuccess reads purchaseCount again for the progress screen, so the
        // value sent here is the one passed on.
        mPresenter.createGroupBooking(purchaseCount, collage_id);
    }

    ////////////////////////////dialog/////////////////////////////////

    public interface OnGroupBookingDialogListener {
        /**
         * Each button callback gets the dialog's quantity TextView; the listener keeps the count
         * and must write the new value into that view itself.
         */
        void onMinus(TextView tv_book_numb);

        void onPlus(TextView tv_book_numb);

        void onRequest();
    }

    /*
     * 拼团底部弹窗
     * */
    public static void alertGroupDialog(Activity activity, GroupBookingEntity groupBookingEntity, String text, OnGroupBookingDialogListener listener) {
        //弹出空窗口
        CommonDialog commonDialog = new CommonDialog(activity, R.layout.dialog_bottom_group, Gravity.BOTTOM);
        // The dialog is shown first; its views are then looked up and filled from the entity.
        commonDialog.show();
        //加入dialog内容
        fullDialogUI(groupBookingEntity, commonDialog.getView());
        TextView tv_book_numb = commonDialog.getView().findViewById(R.id.tv_book_numb);
        TextView textView = commonDialog.getView().findViewById(R.id.tv_go_book);
        // text labels the confirm button; this activity passes the start-group label.
        textView.setText(text);
        //添加减按钮
        commonDialog.getView().findViewById(R.id.book_minus).setOnClickListener(v -> listener.onMinus(tv_book_numb));
        //添加加按钮
        commonDialog.getView().findViewById(R.id.book_plus).setOnClickListener(v -> listener.onPlus(tv_book_numb));
        //退出按钮
        commonDialog.getView().findViewById(R.id.iv_delete).setOnClickListener(v -> commonDialog.dismiss());
        //底部按钮
        commonDialog.getView().findViewById(R.id.tv_go_book).setOnClickListener(v -> {
            // When checkLoginStatus returns true, the tap stops here and the dialog stays open
            // with no request. Only otherwise is onRequest called and the dialog dismissed.
            if (TDevice.checkLoginStatus(activity)) {
                return;
            }
            listener.onRequest();
            commonDialog.dismiss();
        });

    }

    /**
     * Fills the dialog's goods summary using only the entity and the view passed in, with no
     * activity state, so it works from the static alertGroupDialog.
     */
    private static void fullDialogUI(GroupBookingEntity groupBookingEntity, View dialogView) {
        TextView tv_dialog_title = dialogView.findViewById(R.id.tv_dialog_title);
        ImageView iv_dialog_goods = dialogView.findViewById(R.id.iv_dialog_goods);
        TextView tv_after_price = dialogView.findViewById(R.id.tv_after_price);
        TextView tv_before_price = dialogView.findViewById(R.id.tv_before_price);
        TextView tv_booking_numb = dialogView.findViewById(R.id.tv_booking_numb);
        TextView tv_booking_limit = dialogView.findViewById(R.id.tv_booking_limit);

        tv_dialog_title.setText(groupBookingEntity.getCollage_goods().getGoods_title());
        // The first head image is loaded; a null or empty goods_head_imgUrl makes
        // handleStringCovertList return null, and then nothing is loaded.
        List<String> headImgUrls = handleStringCovertList(groupBookingEntity.getCollage_goods().getGoods_head_imgUrl());
        Glide.with(AppContext.getContext())
                .load(headImgUrls == null || headImgUrls.isEmpty() ? null : headImgUrls.get(0))
                .apply(new RequestOptions()
                        .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(12)))
                )
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(iv_dialog_goods);
        //处理价格，分两截，小数点后数字要小些
        String[] splitPrice = StringUtil.decimalFormat(groupBookingEntity.getCollage_price()).split("\\.");
        // splitPrice[0] plus a re-added dot is the integer part, and splitPrice[1] holds the
        // decimals. For a formatted "12.50", the text shows a size-9 sign, "12." at 18 and "50" at
        // 12.
        tv_after_price.setText(
                new SpanUtils()
                        .append("¥").setFontSize(9, true).setTypeface(FontUtils.getDinMdiunTypeFace(AppContext.getContext()))
                        .append(splitPrice[0] + ".").setFontSize(18, true).setTypeface(FontUtils.getDinMdiunTypeFace(AppContext.getContext()))
                        .append(splitPrice[1]).setFontSize(12, true).setTypeface(FontUtils.getDinMdiunTypeFace(AppContext.getContext()))
                        .create()
        );
        tv_before_price.setText(
                new SpanUtils()
                        .append("原价" + StringUtil.decimalFormat(Double.valueOf(groupBookingEntity.getCollage_goods().getGoods_cost_price())))
                        .setStrikethrough()
                        .create()
        );
        tv_booking_numb.setText(groupBookingEntity.getCollage_enter_num() + "人拼团价");
        // A limit above 0 that is not 10000 is shown as a cap; 0, negative values and exactly
        // 10000 all show the no-limit text.
        tv_booking_limit.setText((groupBookingEntity.getCollage_goods_limit() > 0 && groupBookingEntity.getCollage_goods_limit() != 10000) ? "拼团限购" + groupBookingEntity.getCollage_goods_limit() + "件" : "不限购");
    }

    @Override
    public void fetchGroupDetailListSuccess(GroupBookingEntity groupBookingEntity) {
        // Stored before fullUI so the click handlers and dialogs work with this detail.
        mGroupBookingInfo = groupBookingEntity;
        fullUI(groupBookingEntity);
    }

    @Override
    public void createGroupBookingSuccess() {
        //请求拼团接口后跳转进度界面
        Bundle bundle = new Bundle();
        // A new group has no outer group yet, so it gets an empty user-group id, an enter count of
        // 0 and item position -1, unlike the join path in createGroupBookingDetailAdapter.
        bundle.putSerializable("EnumStep", UserGroupBookingProgressActivity.BookingProgressStepEnum.STEP_FIRST_WECHAT_PAY);
        bundle.putInt("purchaseCount", purchaseCount);
        bundle.putString("collage_id", mGroupBookingInfo.getId());
        bundle.putSerializable("groupBookingInfo", mGroupBookingInfo);
        bundle.putString("user_collage_id", "");
        bundle.putInt("user_collage_enter_num",0);
        bundle.putSerializable("itemPosition", -1);
        ActivityUtils.startActivity(bundle, UserGroupBookingProgressActivity.class);
    }

    @Override
    public void fetchGroupDetailListWithLoadingSuccess(GroupBookingEntity groupBookingEntity) {
        mGroupBookingInfo = groupBookingEntity;
        // The see-all dialog is built from this freshly fetched detail.
        alertGroupAllListDialog();
    }

    @Override
    protected boolean isToolbarEnable() {
        // The page draws its own back button under the status bar, so the base toolbar is turned
        // off.
        return false;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    /**
     * Fills the page in this order: prices, title, countdown, open-group list, merchant, detail
     * images, then banner. The banner step returns early when there are no head images, so it has
     * to stay last.
     */
    private void fullUI(GroupBookingEntity groupBookingEntity) {
        mTvBeforePrice.setText(
                new SpanUtils()
                        .append("¥" + StringUtil.decimalFormat(Double.valueOf(groupBookingEntity.getCollage_goods().getGoods_cost_price())))
                        .setStrikethrough()
                        .append(" 原价")
                        .setFontSize(12, true)
                        .create()
        );
        // Same integer and decimal split as the dialog price, at the larger sizes 18, 24 and 18.
        String[] splitPrice = StringUtil.decimalFormat(groupBookingEntity.getCollage_price()).split("\\.");
        mTvAfterPrice.setText(
                new SpanUtils()
                        .append("¥").setFontSize(18, true).setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                        .append(splitPrice[0] + ".").setFontSize(24, true).setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                        .append(splitPrice[1]).setFontSize(18, true).setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                        .create()
        );
        mTvGoodsName.setText(groupBookingEntity.getCollage_goods().getGoods_title());
        mTipBookingNumb.setText(groupBookingEntity.getCollage_enter_num() + "人拼团价");
        setupCountDown(groupBookingEntity);
        List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> userCollageUserlist
                = handleBookingUserList(groupBookingEntity.getUserCollageList());
        // The page shows at most maxGroupNumb groups; for example, nine open groups become the
        // first six, and the label then reads 6, not 9.
        if (userCollageUserlist.size() > maxGroupNumb) {
            userCollageUserlist = userCollageUserlist.subList(0, maxGroupNumb);
        }
        mTvBookingNumb.setText(userCollageUserlist.size() + "人在拼团");
        // The count label and the see-all link are both hidden when no group is open.
        mTvBookingNumb.setVisibility(userCollageUserlist.size() > 0 ? View.VISIBLE : View.GONE);
        mTvLookAllGroup.setVisibility(userCollageUserlist.size() > 0 ? View.VISIBLE : View.GONE);
        groupBookingDetailAdapter.setNewData(userCollageUserlist);

        Glide.with(mContext)
                .load(groupBookingEntity.getCollage_business().getBusiness_logo_url())
                .apply(RequestOptions.bitmapTransform
                                //圆形裁剪后描边
                                (new MultiTransformation<>(
                                        new CenterCrop(),
                                        new CircleCrop(),
                                        //拼接个边框
                                        new GlideCircleBorderTransform(2.0f, Color.WHITE)
                                ))
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar)
                )
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into(mIvBusinessLogo);
        mTvBusinessName.setText(groupBookingEntity.getCollage_business().getBusiness_title());
        //先展示上面图标再加载拼接图片
        String goods_detail_imgUrl = groupBookingEntity.getCollage_goods().getGoods_detail_imgUrl();
        itemImageViewAdapter.setNewData(handleStringCovertList(goods_detail_imgUrl));
        //banner加载
        List<String> headImgUrls = handleStringCovertList(groupBookingEntity.getCollage_goods().getGoods_head_imgUrl());
        if (headImgUrls == null || headImgUrls.isEmpty()) {
            return;
        }
        //banner自适应高度
        BitmapUtil.GetBitmapRateFromNet(this, headImgUrls.get(0), new BitmapUtil.OnLoadResourceReadyListenter() {
            @Override
            public void onComplete(float bitMapHeight) {
                // 得到控件高度（屏幕宽度X宽高比）
                int currentBannerHeight = (int) ((float) ScreenUtils.getScreenWidth() * bitMapHeight);
                // 设置控件高度
                mCenterBannerBySearch.getLayoutParams().height = currentBannerHeight;
                mCenterBannerBySearch.requestLayout();
                //设置图片集合
                mCenterBannerBySearch.setImages(headImgUrls);
                //banner设置方法全部调用完毕时最后调用
                mCenterBannerBySearch.start();
            }
        });

    }

    /**
     * Splits a comma-separated URL string. Null or empty input returns null, and input with no
     * comma returns a one-element list. "a,b" gives [a, b], and since split drops trailing empty
     * strings, "a," gives [a]. The comma branch returns a fixed-size Arrays.asList list.
     */
    public static List<String> handleStringCovertList(String imgStrUrls) {
        if (TextUtils.isEmpty(imgStrUrls)) {
            return null;
        }
        List<String> imgUrls = new ArrayList<>();
        if (imgStrUrls.contains(",")) {
            imgUrls = Arrays.asList(imgStrUrls.split(","));
        } else {
            imgUrls.add(imgStrUrls);
        }
        return imgUrls;
    }

    /**
     * Makes one row per open group: only the member whose userid equals the group's
     * user_collage_userid is kept, and that member gets the group's countdown, enter count and id
     * copied onto it. A group with no matching member adds no row, so the result can be shorter
     * than the input. The entity's beans are changed in place.
     */
    private List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> handleBookingUserList(List<GroupBookingEntity.UserCollageListBean> userCollageList) {
        List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> userCollageUserlistBeans = new ArrayList<>();
        for (int i = 0; i < userCollageList.size(); i++) {
            //处理的是外层列表的
            GroupBookingEntity.UserCollageListBean outerMostCollageList = userCollageList.get(i);
            List<GroupBookingEntity.UserCollageListBean.UserCollageUserlistBean> userCollageUserlist = outerMostCollageList.getUser_collage_userlist();
            for (int j = 0; j < userCollageUserlist.size(); j++) {
                //找到当前用户userid在内层列表的item
                if (outerMostCollageList.getUser_collage_userid().equals(userCollageUserlist.get(j).getUserid())) {
                    userCollageUserlist.get(j).setUser_collage_countDown(outerMostCollageList.getUser_collage_countDown());
                    userCollageUserlist.get(j).setOut_user_collage_enter_num(outerMostCollageList.getUser_collage_enter_num());
                    //记录外层拼团的id
                    userCollageUserlist.get(j).setOut_user_collage_id(outerMostCollageList.getId());
                    userCollageUserlistBeans.add(userCollageUserlist.get(j));
                    break;
                }
            }
        }
        return userCollageUserlistBeans;
    }

    private void setupCountDown(GroupBookingEntity groupBookingEntity) {
        // Restarted on every successful fetch, so each resume resets the page countdown from the
        // fresh collage_validTime.
        mCountDownView.start(groupBookingEntity.getCollage_validTime());
    }

}
