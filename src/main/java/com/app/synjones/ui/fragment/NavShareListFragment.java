/*
 * Shows a paged two-column staggered list of shared posts, filtered by the "type" argument set in
 * instantiate. refresh starts over at page 1, and loadMore asks for the next page. Both call the
 * presenter, which answers through fetchShareDisplayListSuccess or fetchDataFial. The isRefresh
 * flag, set by whichever call started the request, decides whether results replace or extend the
 * list and whether a failure rolls the page back. Tapping a post opens the private detail page
 * when its author id equals the stored user id, and the public page otherwise.
 */
package com.app.synjones.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.NavShareEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.shoppingHeart.navShareDisplay.ShareDisplayContract;
import com.app.synjones.mvp.shoppingHeart.navShareDisplay.ShareDisplayPresenter;
import com.app.synjones.ui.activity.PublishDetailByPrivateActivity;
import com.app.synjones.ui.activity.PublishDetailByPublicActivity;
import com.app.synjones.ui.adapter.NavShareListAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

public class NavShareListFragment extends BaseFragment<ShareDisplayPresenter> implements ShareDisplayContract.IView {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NavShareListAdapter adapter;
    /**
     * Page numbers start at 1. The page is raised before a load-more request and lowered again if
     * it fails, so the next scroll asks for the same page.
     */
    private int currentPage = 1;
    private int showCount = 10;
    /**
     * True while the latest request came from refresh. setData and fetchDataFial read it to tell a
     * reload from an append.
     */
    private boolean isRefresh;
    /**
     * Holds the "type" argument. It is read again on each refresh and reused unchanged by
     * loadMore.
     */
    private int isHotOrNew;

    @Override
    protected int getLayoutId() {
        return R.layout.item_shopping_share;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new ShareDisplayPresenter(this);
    }


    @Override
    protected void initWidget(View parent) {
        initViewById(parent);
    }

    private void initViewById(View view) {
        mRecyclerView = view.findViewById(R.id.recycleview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NavShareListAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter calls loadMore when the list is scrolled to its end, but only while
        // load-more is enabled.
        adapter.setOnLoadMoreListener(this::loadMore, mRecyclerView);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            try {
                String userId = SpManager.getSpUserInfo().getString("user_id");
                // A missing stored id becomes -1. A non-numeric id makes Integer.valueOf throw,
                // and the catch below handles it.
                Integer loginUserId = !TextUtils.isEmpty(userId) ? Integer.valueOf(userId) : -1;
                // Own posts open the private detail page, others the public one
                if(this.adapter.getItem(position).getUser().getCu_userId() == loginUserId.intValue()) {
                    Intent intent = new Intent(mActivity, PublishDetailByPrivateActivity.class);
                    intent.putExtra("cardId", "");
                    intent.putExtra("shoppingHeartId", this.adapter.getItem(position).getCsh_id() + "");
                    intent.putExtra("goodId", this.adapter.getItem(position).getGood().getCg_goodId());
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, PublishDetailByPublicActivity.class);
                    intent.putExtra("item_id", this.adapter.getItem(position).getCsh_id());
                    intent.putExtra("csh_isReal", this.adapter.getItem(position).getCsh_isReal());
                    intent.putExtra("goodId", this.adapter.getItem(position).getGood().getCg_goodId());
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                // Any exception here is only logged and no page opens. This covers missing user
                // info, a bad id, or a post without user or good.
                Logger.e("NavShareListFragment # adapter.setOnItemClickListener " + e.toString());
            }
        });
        // Adds 10dp of padding on the left, top and right and none at the bottom. Turning clipping
        // off lets items scroll through the padded area.
        mRecyclerView.setPadding((int) TDevice.dp2px(10), (int) TDevice.dp2px(10), (int) TDevice.dp2px(10), 0);
        mRecyclerView.setClipToPadding(false);
    }

    @Override
    protected void initData() {
        initRefreshLayout();
        refresh();
    }


    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    private void refresh() {
        isRefresh = true;
        mSwipeRefreshLayout.setRefreshing(true);
        // Expects the arguments bundle built by instantiate.
        isHotOrNew = getArguments().getInt("type");
        currentPage = 1;
        // Load-more stays off while page 1 reloads, so reaching the end of the old list cannot
        // start a request for the next page at the same time.
        adapter.setEnableLoadMore(false);
        mPresenter.getShareDisplayList(isHotOrNew, currentPage, showCount);
    }



    public static Fragment instantiate(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        Fragment fragment = new NavShareListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void fetchShareDisplayListSuccess(NavShareEntity values) {
        setData(values.getShopHeartList(), values);
        // Turns load-more back on, because refresh switched it off.
        adapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void fetchDataFial() {
        // A failed refresh keeps page 1 and the current items. Only a failed load-more steps the
        // page back and shows the adapter's retry state.
        if (!isRefresh) {
            --currentPage;
            adapter.loadMoreFail();
        }
        adapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    private void loadMore() {
        ++currentPage;
        isRefresh = false;
        mPresenter.getShareDisplayList(isHotOrNew, currentPage, showCount);

    }

    /**
     * A refresh replaces the list, even with null or empty data, while a load-more appends only
     * non-empty pages. The total loaded is then compared with the server's totalResult. For
     * example, with totalResult 25 and pages of 10, 20 items give loadMoreComplete and 25 give
     * loadMoreEnd. The end call gets true only when the end is reached on a refresh.
     */
    private void setData(List datas, NavShareEntity values) {
        int size = datas == null ? 0 : datas.size();

        if (isRefresh) {
            adapter.setNewData(datas);
        } else if (size > 0) {
            adapter.addData(datas);
        }

        if (adapter.getData().size() >= values.getPage().getTotalResult()) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
        Logger.i("adapter.getItemCount():" + adapter.getItemCount() + "   values.getPage().getTotalResult():" + values.getPage().getTotalPage());
    }
}
