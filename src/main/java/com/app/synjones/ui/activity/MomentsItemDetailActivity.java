/*
 * Shows one moments post in detail. initData reads itemId from the intent extras and asks
 * MomentsListItemDetailPresenter for the post. fetchItemDetailDataSuccess fills the views and
 * keeps the post in mResultBeam, which the like, close-trade and private-message actions then read
 * and update. The nickname and avatar come from the launching intent's extras rather than from the
 * fetched post. As the scroll view moves past the large avatar, a compact title bar fades in.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.module_base.widget.SynDialog;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.moments.itemDetail.MomentsListItemDetailContract;
import com.app.synjones.mvp.moments.itemDetail.MomentsListItemDetailPresenter;
import com.app.synjones.ui.adapter.ItemImageViewAdapter;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MomentsItemDetailActivity extends BaseActivity<MomentsListItemDetailPresenter> implements
        MomentsListItemDetailContract.IView, View.OnClickListener {
    private NestedScrollView mNestedScrollView;
    private RecyclerView mRecycleView;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_location;
    private TextView tv_content;
    private ItemImageViewAdapter adapter;
    private ImageView iv_avatar;
    private ImageView iv_title_avatar;
    private ImageView iv_private_message;
    private ImageView iv_deal_over;
    private TextView tv_title_private_message;
    private TextView mToolbarLayoutTitle;
    private View lay_title_center;
    private TextView tv_closed_trade;
    private TextView tv_approve;
    /**
     * Null until the detail fetch succeeds; onClick ignores every tap until then.
     */
    private MomentsListEntity.ResultBean mResultBeam;

    @Override
    protected int getContentView() {
        return R.layout.activity_moments_item_detail;
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        findViewById_();
        mRecycleView = findViewById(R.id.recycleview);
        // The RecyclerView sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the images scroll with the page.
        mRecycleView.setNestedScrollingEnabled(false);
        adapter = new ItemImageViewAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Adds a SpaceItemTopDecoration with 20dp passed as its fourth argument.
        mRecycleView.addItemDecoration(new SpaceItemTopDecoration(0,0,0, SizeUtils.dp2px(20),true));
        mRecycleView.setLayoutManager(linearLayoutManager);
        View view = new View(mContext);
        view.setMinimumHeight(0);
        adapter.addFooterView(view);
        // The compact title starts fully transparent, matching a scroll position of zero.
        changeTitileAlpha(0);
        mNestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Alpha is 0 above the avatar's top and rises linearly over one title-height past it,
            // then stays at 1. For example, with the avatar top at 300, a title height of 100 and
            // scrollY at 350, the alpha is 0.5.
            if (scrollY >= iv_avatar.getTop()) {
                if (scrollY <= iv_avatar.getTop() + mToolbarLayoutTitle.getHeight()) {
                    changeTitileAlpha((scrollY - (iv_avatar.getTop() * 1.0f)) / mToolbarLayoutTitle.getHeight());
                } else {
                    changeTitileAlpha(1f);
                }
            } else {
                changeTitileAlpha(0);
            }

        });
        tv_closed_trade.setOnClickListener(this);
        tv_approve.setOnClickListener(this);
        iv_private_message.setOnClickListener(this);
        tv_title_private_message.setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
    }

    /**
     * Fades the title's center block and its private-message button together. onClick accepts taps
     * on that button only when its alpha is at least 0.9.
     */
    public void changeTitileAlpha(float alpha) {
        lay_title_center.setAlpha(alpha);
        tv_title_private_message.setAlpha(alpha);
    }

    private void findViewById_() {
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.lay_title));
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_location = findViewById(R.id.tv_location);
        tv_content = findViewById(R.id.tv_content);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_title_avatar = findViewById(R.id.iv_title_avatar);
        iv_private_message = findViewById(R.id.iv_private_message);
        mToolbarLayoutTitle = findViewById(R.id.tv_title);
        lay_title_center = findViewById(R.id.lay_title_center);
        mNestedScrollView = findViewById(R.id.scrollView);
        tv_closed_trade = findViewById(R.id.tv_closed_trade);
        iv_deal_over = findViewById(R.id.iv_deal_over);
        tv_approve = findViewById(R.id.tv_approve);
        tv_title_private_message = findViewById(R.id.tv_title_private_message);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects an itemId extra, which both list click handlers in MomentsActivity put into the
        // bundle.
        Bundle mBundle = getIntent().getExtras();
        mPresenter.fetchItemDetailData(mBundle.getInt("itemId"));
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MomentsListItemDetailPresenter(this);
    }

    @Override
    public void fetchItemDetailDataSuccess(MomentsListEntity.ResultBean item) {
        this.mResultBeam = item;
        // Builds the content as an optional "#label# " in the post type's color, followed by the
        // title. For example, label "x" with type 1 gives "#x# " in #66d5d5. The content view is
        // hidden when the title is empty.
        if (!TextUtils.isEmpty(item.getLp_title())) {
            tv_content.setText(new SpanUtils().append(TextUtils.isEmpty(item.getLp_label()) ? "" : "#" + item.getLp_label() + "# ").setForegroundColor(swithColor
                    (item.getLp_type())).append(item.getLp_title()).create());
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        tv_time.setText(item.getLp_createTime());
        String nickName = getIntent().getExtras().getString("nickName");
        tv_name.setText(nickName);
        // For posts with lp_real 1, the owner (whose id matches the saved user_id) gets the trade
        // controls and no chat buttons, while other users get the chat buttons. Any other lp_real
        // value hides the trade button and both chat buttons.
        if (1 == item.getLp_real()) {
            if (item.getLp_userId().equals(SpManager.getSpUserInfo().getString("user_id"))) {
                setTv_closed_trade(item, true);
                iv_private_message.setVisibility(View.INVISIBLE);
                tv_title_private_message.setVisibility(View.GONE);
            } else {
                setTv_closed_trade(item, false);
                iv_private_message.setVisibility(View.VISIBLE);
                tv_title_private_message.setVisibility(View.VISIBLE);
            }
        } else {
            tv_closed_trade.setVisibility(View.GONE);
            iv_private_message.setVisibility(View.INVISIBLE);
            tv_title_private_message.setVisibility(View.GONE);
        }

        // The like button is shown selected when lc_status is nonzero.
        tv_approve.setSelected(item.getLc_status() == 0 ? false : true);
        tv_approve.setText(item.getLc_count() + "人已赞");
        mToolbarLayoutTitle.setText(nickName);
        // Null or empty URL lists add no images.
        ArrayList<String> urls = coverImageViewList(item.getLp_imgurils());
        if (urls != null && !urls.isEmpty()) {
            adapter.addData(urls);
        }
        if (!TextUtils.isEmpty(item.getLp_location())) {
            tv_location.setText(new SpanUtils().appendImage(R.drawable.moments_location, 2).append(" " + item.getLp_location())
                    .create());
        } else {
            tv_location.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(getIntent().getExtras().getString("avatarUrl")).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_avatar);
        Glide.with(mContext).load(getIntent().getExtras().getString("avatarUrl")).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(iv_title_avatar);

        // mResultBeam is the same object as item. These receiver fields, and the first image URL,
        // are what the chat screen gets through the serialized bean in onClick.
        mResultBeam.setReceiveUserImg(getIntent().getExtras().getString("avatarUrl"));
        mResultBeam.setReceiveUserNick(nickName);
        mResultBeam.setReceiveUserId(item.getLp_userId());
        if (urls != null && !urls.isEmpty()) {
            mResultBeam.setGoodImgUrl(urls.get(0));
        }
    }

    @Override
    public void perfromApproveSuccess() {
        // Flips the local like state without refetching: status 0 becomes 1 and the count goes up,
        // status 1 becomes 0 and the count goes down. For example, a status of 0 with count 4
        // becomes status 1 with count 5.
        mResultBeam.setLc_status(mResultBeam.getLc_status() == 0 ? 1 : 0);
        mResultBeam.setLc_count(mResultBeam.getLc_status() == 1 ? (mResultBeam.getLc_count() + 1) : mResultBeam.getLc_count() - 1);
        tv_approve.setSelected(mResultBeam.getLc_status() == 0 ? false : true);
        tv_approve.setText(mResultBeam.getLc_count() + "人已赞");
    }

    @Override
    public void closedTradeSuccess() {
        // After the trade is closed, the close button gives way to the deal-over mark.
        tv_closed_trade.setVisibility(View.GONE);
        iv_deal_over.setVisibility(View.VISIBLE);
    }

    /**
     * Only posts with lp_type 0 have trade controls. A status of 1 shows the deal-over mark;
     * otherwise the close button is shown to the owner only.
     */
    private void setTv_closed_trade(MomentsListEntity.ResultBean item, boolean isUser) {
        if (null != item && item.getLp_type() == 0) {
            if (item.getLp_status() == 1) {
                iv_deal_over.setVisibility(View.VISIBLE);
                tv_closed_trade.setVisibility(View.GONE);
            } else {
                tv_closed_trade.setVisibility(isUser ? View.VISIBLE : View.GONE);
            }
        } else {
            tv_closed_trade.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for an empty string; otherwise splits on commas. For example, "a,b" gives [a,
     * b] and "a" gives [a]. Java's split drops trailing empty pieces.
     */
    private ArrayList<String> coverImageViewList(String lp_imgurils) {
        ArrayList<String> paths = new ArrayList<>();
        if (TextUtils.isEmpty(lp_imgurils)) {
            return null;
        }
        if (lp_imgurils.contains(",")) {
            // 分割
            String[] strings = lp_imgurils.split(",");
            List<String> lists = Arrays.asList(strings);
            paths.addAll(lists);
        } else {
            // 添加
            paths.add(lp_imgurils);
        }
        return paths;
    }


    /**
     * Maps post types 0 to 3 to their label colors; any other type gets the default color.
     */
    private int swithColor(int lp_type) {
        switch (lp_type) {
            case 0:
                return Color.parseColor("#feac55");
            case 1:
                return Color.parseColor("#66d5d5");
            case 2:
                return Color.parseColor("#a79dff");
            case 3:
                return Color.parseColor("#ff6d90");
            default:
                return Color.parseColor("#7bd0ff");
        }
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        initData(null);
    }

    @Override
    public void onClick(View v) {
        if (mResultBeam == null) {
            return;
        }
        if (v.getId() == R.id.tv_closed_trade) {
            // When TDevice.checkLoginStatus returns true, the action stops here; the same check
            // guards liking and private messaging below.
            if (TDevice.checkLoginStatus(this)) return;
            perfromClosedTrade();
        } else if (v.getId() == R.id.tv_approve) {
            if (TDevice.checkLoginStatus(this)) return;
            performApprove();
        } else if (v.getId() == R.id.iv_finish) {
            finish();
        } else if (v.getId() == R.id.iv_private_message || (v.getId() == R.id.tv_title_private_message && tv_title_private_message.getAlpha() >= 0.9)) {
            if (TDevice.checkLoginStatus(this)) return;
            Intent intent = new Intent(this, SimplifyChatRoomActivity.class);
            Bundle bundle = new Bundle();
            mResultBeam.setFrom(0);
            mResultBeam.setType(4);
            bundle.putSerializable("ResultBeam", mResultBeam);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 点赞
     */
    private void performApprove() {
        // Asks for the opposite of the current like status. The local count and status change only
        // in perfromApproveSuccess.
        mPresenter.perfromApprove(mResultBeam.getLc_status() == 0 ? 1 : 0, mResultBeam.getLp_id());
    }

    private void perfromClosedTrade() {
        // Only the right-hand "关闭" button sends the close request. The left button and dismissing
        // the dialog do nothing.
        SynDialog.getInstance().dialog2Btn(this, "是否关闭交易", "取消", "关闭", new SynDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {
            }

            @Override
            public void rightOnclick() {
                //关闭交易
                mPresenter.closedTrade(mResultBeam.getLp_id());
            }

            @Override
            public void dismiss() {
            }
        });
    }
}
