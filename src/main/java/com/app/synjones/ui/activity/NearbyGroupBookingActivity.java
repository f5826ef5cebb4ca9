/*
 * Shows a paginated two-column staggered list of group-booking entries and opens a detail screen
 * for the tapped entry. initData requests the first page, and the adapter's load-more listener
 * requests each later page through the same requestData path. The presenter answers through
 * fetchGroupBookingListSuccess or fetchGroupBookingListFailure. setData appends the rows, tells
 * the adapter whether another page may exist and advances currentPage, the one piece of paging
 * state shared by requests and the failure handler.
 */
package com.app.synjones.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.base.BaseLayout;
import com.app.synjones.entity.GroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.nearby.GroupBookingContract;
import com.app.synjones.mvp.groupBooking.nearby.GroupBookingPresenter;
import com.app.synjones.ui.adapter.GroupBookingAdapter;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class NearbyGroupBookingActivity extends BaseActivity<GroupBookingPresenter> implements GroupBookingContract.IView {
    private RecyclerView mRvGroup;
    private GroupBookingAdapter mGroupBookingAdapter;
    /**
     * One-based number of the next page to request; only setData increments it, so after a failed
     * request the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request; setData also compares the reply size against it to detect
     * the last page.
     */
    private int showCount = 10;


    @Override
    protected int getContentView() {
        return R.layout.activity_nearby_group_booking;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("周边团");

        mRvGroup = findViewById(R.id.recycleview);
        mRvGroup.setPadding(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10));
        // With clipToPadding off, the first and last rows scroll through the 10dp padding instead
        // of being clipped at it.
        mRvGroup.setClipToPadding(false);
        mGroupBookingAdapter = new GroupBookingAdapter(GroupBookingAdapter.ITEM_ORIENTATION.VERTICAL);
        mRvGroup.setAdapter(mGroupBookingAdapter);
        mRvGroup.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even adapter positions get a 5dp right gap and odd positions a 5dp left gap,
                // making 10dp between the two columns; for example, position 0 gets right 5dp and
                // position 3 gets left 5dp. Every item also gets 10dp below it.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = SizeUtils.dp2px(5);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });
        mGroupBookingAdapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRvGroup.setLayoutManager(layoutManager);
        mGroupBookingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转团详情页面
                Bundle bundle = new Bundle();
                // The detail screen receives the tapped entry's id under the "itemId" key.
                bundle.putString("itemId", mGroupBookingAdapter.getItem(position).getId());
                ActivityUtils.startActivity(bundle, GroupBookingDetailActivity.class);
            }
        });
        // Needs no page argument, because setData has already moved currentPage to the next page.
        mGroupBookingAdapter.setOnLoadMoreListener(() -> loadMore());

    }

    private void loadMore() {
        requestData();
    }


    private void requestData() {
        mPresenter.fetchGroupBookingList(currentPage, showCount);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new GroupBookingPresenter(this);
    }

    @Override
    public void fetchGroupBookingListSuccess(List<GroupBookingEntity> groupBookingList) {
        setData(groupBookingList);
        // Load-more is switched on only once a reply has succeeded.
        mGroupBookingAdapter.setEnableLoadMore(true);
    }

    @Override
    public void fetchGroupBookingListFailure() {
        // If currentPage is still 1, no page has loaded yet, so the whole screen shows the empty
        // view. Later failures only mark the load-more footer as failed, and the same page can be
        // requested again.
        if (currentPage == 1) {
            showEmptyView();
        } else {
            mGroupBookingAdapter.loadMoreFail();
        }
    }


    private void setData(List<GroupBookingEntity> data) {
        // A null reply is treated as an empty page.
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            mGroupBookingAdapter.addData(data);
        }
        // With showCount 10, a reply of 7 rows (or 0) calls loadMoreEnd and stops further paging,
        // while a reply of 10 calls loadMoreComplete so another page can be requested.
        if (size < showCount) {
            mGroupBookingAdapter.loadMoreEnd(false);
        } else {
            mGroupBookingAdapter.loadMoreComplete();
        }
        // Advances even after a short or empty reply.
        currentPage++;
    }


    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        return super.getLayoutBuilder().setProgressBarViewBg(getResources().getColor(R.color.color_181));
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(R.color.color_1c1);
    }
}
