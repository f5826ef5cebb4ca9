/*
 * Lists videos from followed channels in pages fetched through the presenter, with
 * pull-to-refresh, load-more and per-row actions to comment, like, open the video or open its
 * channel. refresh and loadMore set currentPage and isRefresh, and the presenter callbacks read
 * both to decide whether to replace or append rows and whether to roll the page back after a
 * failure. A scroll listener accumulates totalDy, which limits tab-click refreshes to when the
 * list has scrolled no more than three screen heights. The first page is requested lazily when the
 * fragment first becomes visible.
 */
package com.app.synjones.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.app.module_base.base.BaseFragment;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.channel.focus.FocusChannelContract;
import com.app.synjones.mvp.channel.focus.FocusChannelPresenter;
import com.app.synjones.ui.activity.ChannelDetailActivity;
import com.app.synjones.ui.activity.MainActivity;
import com.app.synjones.ui.activity.VideoLiveSingleDetailActivity;
import com.app.synjones.ui.adapter.FocusChannelAdapter;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.lib_tencentvideo.commom.ui.entity.FocusChannelEntity;
import com.example.lib_tencentvideo.commom.ui.view.CommentBottomDialogFragment;
import com.orhanobut.logger.Logger;

import java.util.List;

public class FocusChannelFragment extends BaseFragment<FocusChannelPresenter> implements FocusChannelContract.IView {
    private SwipeRefreshLayout      mSwipeRefreshLayout;
    private RecyclerView            mRecyclerView;
    private FocusChannelAdapter     mAdapter;
    /**
     * Pages are 1-based; showCount is the page size, and a page shorter than it ends loading.
     */
    private int                     currentPage = 1;
    private int                     showCount   = 10;

    @Override
    protected void setupPresenter() {
        mPresenter = new FocusChannelPresenter(this);
    }

    @Override
    protected void initWidget(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        // The spinner stops 100dp plus the status bar height down from the top.
        mSwipeRefreshLayout.setProgressViewEndTarget(false, SizeUtils.dp2px(100) + BarUtils.getStatusBarHeight());
        mRecyclerView = root.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new FocusChannelAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Arguments must be set, since getArguments() is dereferenced here; the top padding plus
        // setClipToPadding(false) start the first row below the header while rows still scroll
        // through the padded area.
        int headerContainerHeight = getArguments().getInt("headerContainerHeight");
        mRecyclerView.setPadding(0, headerContainerHeight, 0, 0);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.scrollToPosition(0);
        mAdapter.setOnLoadMoreListener(() -> {
            loadMore();
        }, mRecyclerView);
        mAdapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        // Routes each child click by view id; clicks on any other child do nothing.
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (view.getId() == R.id.tv_comment) {// 评论
                performComment(position);
            } else if (view.getId() == R.id.tv_like) {// 喜欢
                performLike(position);
            } else if (view.getId() == R.id.iv_cover) {// 封面
                performClickVideoDetail(position, view);
            } else if (view.getId() == R.id.iv_avatar ||
                    view.getId() == R.id.tv_channel_name) {// 跳到频道详情界面
                Bundle bundle = new Bundle();
                bundle.putString("channelId", mAdapter.getItem(position).getChannel().getId());
                ActivityUtils.startActivity(bundle, ChannelDetailActivity.class);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates the negated vertical scroll: scrolling down 300px moves totalDy to
                // -300.
                totalDy -= dy;
            }
        });
    }


    /**
     * Passes the play and cover URLs; on Lollipop and later the cover runs a shared-element
     * transition under the name from activity_shared_element.
     */
    private void performClickVideoDetail(int position, View item) {
        Intent intent = new Intent(mActivity, VideoLiveSingleDetailActivity.class);
        intent.putExtra("playUrl", mAdapter.getItem(position).getFileUrl());
        intent.putExtra("coverUrl", mAdapter.getItem(position).getCoverUrl());
        //单个共享元素动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(mActivity,
                    Pair.create(item.findViewById(R.id.iv_cover),
                            getResources().getString(R.string.activity_shared_element)));


            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }

    }

    /**
     * The callback keeps the position captured when the dialog opened, updates that row's comment
     * count in place and rebinds only that row.
     */
    private void performComment(int position) {
        CommentBottomDialogFragment dialogFragment = CommentBottomDialogFragment.newIcnstance();
        Bundle bundle = new Bundle();
        bundle.putString("fileId", mAdapter.getItem(position).getFileId());
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), CommentBottomDialogFragment.class.getSimpleName());
        dialogFragment.setOnFragmentCallBack(new CommentBottomDialogFragment.OnFragmentCallBack() {
            @Override
            public void onChangeCommentCount(int commentCount) {
                mAdapter.getItem(position).setCommentNum(commentCount);
                mAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * An already-liked item (isLike == 1) only shows a toast; otherwise the item's id is sent with
     * its position so the success callback can update the same row.
     */
    private void performLike(int position) {
        if (mAdapter.getItem(position).getIsLike() == 1) {
            showToastCenter("已赞过");
            return;
        }
        String fileId = mAdapter.getItem(position).getId();
        mPresenter.performVideoLike(fileId, position);
    }

    private boolean isRefresh;

    /**
     * Resets to the first page; isRefresh makes setData replace the list instead of appending to
     * it.
     */
    private void refresh() {
        currentPage = 1;
        isRefresh = true;
        mPresenter.fetchFocusChannelList(currentPage, showCount);
    }

    private void loadMore() {
        isRefresh = false;
        // currentPage rises before the request, and a failed load steps it back one page.
        currentPage++;
        mPresenter.fetchFocusChannelList(currentPage, showCount);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first fetch runs with isRefresh still false, so setData appends its rows or, if none
        // arrive, shows the empty view.
        mPresenter.fetchFocusChannelList(currentPage, showCount);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        ((MainActivity) mActivity).resetContainerBottomMargin();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_foucus_channel;
    }

    @Override
    public void fetchFocusChannelListSuccess(List<FocusChannelEntity> entites) {
        setData(entites);
        // Load-more is re-enabled only after the new data has been applied.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void fetchFocusChannelListFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
        // With an empty list a failure only stops the spinner; otherwise a failed load-more steps
        // the page back, and both refresh and load-more failures mark the footer as failed.
        if (mAdapter.getData().size() > 0) {
            if (!isRefresh) {
                currentPage--;
            }
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void performVideoLikeSuccess(int position) {
        // A successful like updates the count and the liked flag locally and rebinds the row
        // instead of fetching again.
        int p = mAdapter.getItem(position).getLikeNum() + 1;
        mAdapter.getItem(position).setLikeNum(p);
        mAdapter.getItem(position).setIsLike(1);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Example with showCount 10: a load-more returning 4 rows appends them and calls
     * loadMoreEnd(false), while 10 rows call loadMoreComplete and allow another load; null data
     * counts as size 0.
     */
    private void setData(List<FocusChannelEntity> datas) {
        final int size = datas == null ? 0 : datas.size();
        if (isRefresh) {
            mAdapter.setNewData(datas);
            refreshSuccess();
        } else {
            if (size > 0) {
                mAdapter.addData(datas);
            }
        }
        // An empty first page shows the dark empty layout.
        if (currentPage == 1 && mAdapter.getData().size() == 0) {
            mAdapter.setNewData(datas);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.empty_black, null, true);
            mAdapter.setEmptyView(view);
        }
        if (size < showCount) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * After a refresh the list goes back to the top and the badges on the parent NavTvFragment and
     * on MainActivity are cleared; both casts assume those hosts.
     */
    private void refreshSuccess() {
        mRecyclerView.scrollToPosition(0);
        ((NavTvFragment) getParentFragment()).cleanTextBadge();
        ((MainActivity) mActivity).cleanTextBadge();
    }


    private int totalDy;

    public void onClickTabRefresh() {
        // Example: with a 1920px screen height, a tab click refreshes only while |totalDy| ≤ 5760.
        if (Math.abs(totalDy) <= ScreenUtils.getScreenHeight() * 3) {
            refresh();
        }
        Logger.i(" totalDy:" + totalDy);
    }
}
