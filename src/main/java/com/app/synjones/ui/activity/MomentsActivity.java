/*
 * Shows a paged list of moments posts under a collapsing header, driven by MomentsListPresenter
 * through the MomentsListContract.IView callbacks. Pull-to-refresh, the first load, a new intent
 * and load-more all go through requestData, which stores in isRefresh which kind of request was
 * sent last. The success and failure callbacks read that flag to decide whether to replace or
 * append the adapter data and how to end the load-more state. currentPage is reset to 1 for a
 * refresh and advanced after each successful page. Scrolling the app bar fades in the toolbar and
 * title, swaps the icons, and decides whether pull-to-refresh is allowed.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.MessageNoticeEntity;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.moments.momentsList.MomentsListContract;
import com.app.synjones.mvp.moments.momentsList.MomentsListPresenter;
import com.app.synjones.ui.adapter.MomentsListAdapter;
import com.app.synjones.widget.CustomLoadMoreView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class MomentsActivity extends BaseActivity<MomentsListPresenter> implements View.OnClickListener, MomentsListContract.IView {
    private TextView tv_school_name;
    private TextView tv_title;
    /**
     * Dot that shows whether any message notice is unread; its visibility is set in
     * getMessageNotcieStatusSuccess.
     */
    private View view_notice_circle;
    private RecyclerView mRecycleView;
    private MomentsListAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Clickable view that opens SelectItemMomentsActivity; it is also passed to
     * ActivityUtils.startActivity when that screen is launched.
     */
    private View view;

    @Override
    protected int getContentView() {
        return R.layout.activity_moments;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        tv_title = findViewById(R.id.tv_title);
        RelativeLayout lay_title = findViewById(R.id.lay_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        ImageView iv_setting = findViewById(R.id.iv_setting);
        ImageView iv_backdrop = findViewById(R.id.iv_backdrop);
        view_notice_circle = findViewById(R.id.notice_circle);
        tv_school_name = findViewById(R.id.tv_school_name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        BarUtils.addMarginTopEqualStatusBarHeight(lay_title);
        // Sizes the backdrop to the screen width while keeping the drawable's aspect ratio. For
        // example, a 750x500 drawable gives a ratio of 0.667, so on a 1080px-wide screen the
        // height becomes 720. This relies on the layout giving iv_backdrop a drawable before Glide
        // replaces it.
        Drawable drawableBackA = iv_backdrop.getDrawable();
        float drwableWidthHeightRatio = (float) drawableBackA.getIntrinsicHeight() / drawableBackA.getIntrinsicWidth();
        ViewGroup.LayoutParams layoutParams = iv_backdrop.getLayoutParams();
        layoutParams.height = (int) (drwableWidthHeightRatio * ScreenUtils.getScreenWidth());
        iv_backdrop.requestLayout();
        // Loads the header image with a black overlay at alpha 120 of 255, which darkens it behind
        // the white title and icons.
        Glide.with(MomentsActivity.this).load(R.drawable.moments_header_bg).apply(RequestOptions.bitmapTransform(new ColorFilterTransformation
                (Color.argb(120, 0, 0, 0)))).into(iv_backdrop);
        view = findViewById(R.id.iv);
        view.setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new MomentsListAdapter();
        adapter.setLoadMoreView(new CustomLoadMoreView());
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        // BaseQuickAdapter calls this when the list nears its end; loadMore requests the page held
        // in currentPage.
        adapter.setOnLoadMoreListener(() -> loadMore());
        // A tap on a row and a tap reported through the adapter's own item callback build the same
        // bundle. The detail screen reads itemId to fetch the post, and nickName and avatarUrl to
        // fill its header.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("nickName", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getNickName());
                bundle.putString("avatarUrl", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getPicUrl());
                bundle.putInt("itemId", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getLp_id());
                readyGo(MomentsItemDetailActivity.class, bundle);
            }
        });
        adapter.setOnRecycleViewItemClickListener(new MomentsListAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("nickName", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getNickName());
                bundle.putString("avatarUrl", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getPicUrl());
                bundle.putInt("itemId", ((MomentsListEntity.ResultBean) MomentsActivity.this.adapter.getItem(position)).getLp_id());
                readyGo(MomentsItemDetailActivity.class, bundle);
            }
        });
        appBarLayout = findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and -totalScrollRange when it
                // is collapsed, so scale runs from 0 to 1. For example, an offset of -300 with a
                // range of 400 gives 0.75.
                float scale = Math.abs(i * 1.0f) / appBarLayout.getTotalScrollRange();

                // Makes the toolbar white with scaled opacity; at a scale of 0.75, the alpha
                // becomes 191.
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), scale));
                // From 0.8 onward the toolbar is nearly white, so dark icons are used. Below that,
                // white icons are shown and the back button fades as 1 - scale.
                if (scale >= 0.8f) {
                    iv_back.setAlpha(scale);
                    iv_back.setImageResource(R.drawable.back_left_moments_black);
                    iv_setting.setImageResource(R.drawable.home_message_notice);
                } else {
                    iv_back.setAlpha(1 - scale);
                    iv_back.setImageResource(R.drawable.back_left_moments_write);
                    iv_setting.setImageResource(R.drawable.mine_message);
                }
                Logger.i("onOffsetChanged:" + scale);
                // Pull-to-refresh is allowed only while the app bar is fully expanded. The enabled
                // state is left untouched while a refresh is running.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setEnabled(i == 0);
                }
                tv_title.setAlpha(scale);
            }
        });

        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the notice dot when the screen comes back, unless a refresh is already running;
        // requestData(true) fetches the notice status itself.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            fetchMessageNoticeStatus();
        }
    }

    /**
     * 滚动至顶部
     */
    public void smoothTop() {
        // Scrolls the list to the first item and resets the app bar behavior's offset to 0, so the
        // header shows fully expanded again. The offset is reset only when the behavior is an
        // AppBarLayout.Behavior.
        mRecycleView.smoothScrollToPosition(0);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    private void refresh() {
        requestData(true);
    }

    /**
     * Keeps the RGB channels and scales only the alpha, cutting off any fraction. For example,
     * opaque white with a fraction of 0.5 gets alpha 127.
     */
    public static int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Keeps currentPage, which setData already advanced past the last page loaded.
        requestData(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one, then reloads from page 1.
        setIntent(intent);
        if (intent != null) {
            requestData(true);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData(true);
    }

    /**
     * Asks for the notice status only when TDevice.isLogin is true; the result arrives in
     * getMessageNotcieStatusSuccess.
     */
    public void fetchMessageNoticeStatus() {
        if (TDevice.isLogin(this)) {
            mPresenter.getMessageNotcieStatus();
        }
    }

    /**
     * Records whether the most recent request was a refresh; setData and fetchMomentsListDataFaile
     * read it to handle the response.
     */
    private boolean isRefresh;
    private int currentPage = 1;
    private int showCount = 10;

    /**
     * A refresh updates the notice dot, goes back to page 1 and shows the spinner. A load-more
     * sends the current page unchanged.
     */
    private void requestData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        if (this.isRefresh) {
            fetchMessageNoticeStatus();
            currentPage = 1;
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
        mPresenter.getMomentsListData(currentPage, showCount);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MomentsListPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv) {
            ActivityUtils.startActivity(this, SelectItemMomentsActivity.class, view);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_setting) {
            onClickMessage();
        }
    }

    private void onClickMessage() {
        if (TDevice.checkLoginStatus(this)) {
            return;
        }
        ActivityUtils.startActivity(MessageActivity.class);
    }

    @Override
    public void fetchMomentsListDataSuccess(MomentsListEntity entity) {
        // Both the collapsed title and the header label show the school name followed by "生活圈".
        tv_title.setText(entity.getSchoolName() + "生活圈");
        tv_school_name.setText(entity.getSchoolName() + "生活圈");
        setData(entity);
        // Turns load-more back on after each successful page and stops the refresh spinner.
        adapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getMessageNotcieStatusSuccess(List<MessageNoticeEntity> data) {
        // The dot is made visible as soon as any entry has status "1", and the loop stops there.
        // An empty list, or a list with no "1" entry, leaves the dot invisible.
        if (!data.isEmpty()) {
            for (MessageNoticeEntity entity : data) {
                if (("1").equals(entity.getInfo_ms_status())) {
                    view_notice_circle.setVisibility(View.VISIBLE);
                    break;
                } else {
                    view_notice_circle.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            view_notice_circle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void fetchMomentsListDataFaile() {
        // currentPage is not advanced on failure, so retrying a failed load-more asks for the same
        // page again. A failed refresh only stops the spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        if (!isRefresh) {
            adapter.loadMoreFail();
        }
    }

    public void setData(MomentsListEntity entity) {
        // On a refresh, the new page replaces all data, the list and header scroll back to the
        // top, and the empty view may be shown. On a load-more, the page is appended only when it
        // has items.
        int size = entity == null ? 0 : entity.getResult().size();
        if (isRefresh) {
            adapter.setNewData(entity.getResult());
            smoothTop();
            setEmptyView();
        } else {
            if (size > 0) {
                adapter.addData(entity.getResult());
            }
        }

        // Once the adapter's item count exceeds totalResult, loadMoreEnd(false) stops further
        // loading. Otherwise loadMoreComplete lets the adapter ask for the next page.
        if (adapter.getItemCount() > entity.getTotalResult()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        // Advances the page after each success. Because a refresh first sets currentPage to 1, the
        // next load-more asks for page 2.
        currentPage++;
    }

    private void setEmptyView() {
        // Runs from setData during a refresh, before currentPage++, so currentPage is still 1
        // here. The empty layout with its image and "暂无数据" text is installed only when the first
        // page returned no items.
        if (currentPage == 1) {
            if (adapter != null && adapter.getData().size() == 0) {
                adapter.setNewData(null);
                View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
                ImageView emptyImage = emptyView.findViewById(R.id.iv_empty_img);
                TextView emptyTip = emptyView.findViewById(R.id.tv_empty_tip);
                emptyImage.setImageResource(R.drawable.empty_notice_feedback);
                emptyTip.setText("暂无数据");
                adapter.setEmptyView(emptyView);
            }
        }
    }
}
