/*
 * Shows the signed-in user's group bookings as a paged list, ten rows per request, with
 * pull-to-refresh, load-more, an empty view and an error view. Each request goes through the
 * presenter, which answers through fetchUserGroupBookingListSuccess or
 * fetchUserGroupBookingListFailure; both depend on currentPage and isRefresh to decide whether to
 * replace, append or roll back. Tapping a row opens its progress screen and remembers the row
 * index, so a later "userGroupBookingList" broadcast can replace that row with the returned
 * entity.
 */
package com.app.synjones.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.base.BaseLayout;
import com.app.synjones.entity.UserGroupBookingEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.groupBooking.user.UserGroupBookingContract;
import com.app.synjones.mvp.groupBooking.user.UserGroupBookingPresenter;
import com.app.synjones.ui.adapter.UserGroupBookingAdapter;
import com.app.synjones.widget.CustomLoadMoreViewBlackStyle;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Description: 我的拼团列表Activity
 */
public class UserGroupBookingActivity extends BaseActivity<UserGroupBookingPresenter> implements UserGroupBookingContract.IView{

    private RecyclerView mRvGroup;
    private UserGroupBookingAdapter userGroupBookingAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isRefresh;
    private int currentPage = 1;
    /**
     * Page size sent with every request; setData also compares each returned page against it to
     * decide whether more pages exist.
     */
    private int showCount = 10;

    /**
     * Index of the last tapped row; the broadcast receiver overwrites the entity at this index, so
     * it must still match the adapter's contents when the broadcast arrives.
     */
    private int userGroupListPosition;


    //接收广播，用广播携带的拼团实体更新列表中被点击的条目
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("userGroupBookingList")){
                UserGroupBookingEntity userGroupBookingEntity = (UserGroupBookingEntity) intent.getSerializableExtra("UserGroupBookingEntity");
                notifyItem(userGroupBookingEntity);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The receiver listens only for this one action, and onDestroy unregisters it, so
        // registration and unregistration must stay paired.
        IntentFilter filter = new IntentFilter();
        filter.addAction("userGroupBookingList");
        if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED); // 应用内广播
        else registerReceiver(mReceiver, filter);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_group_booking;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        mToolbarLayout.setTitle("我的拼团");

        mRvGroup = findViewById(R.id.recycleview);
        userGroupBookingAdapter = new UserGroupBookingAdapter();
        mRvGroup.setAdapter(userGroupBookingAdapter);
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        userGroupBookingAdapter.setLoadMoreView(new CustomLoadMoreViewBlackStyle());
        //设置间距
        mRvGroup.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //将第一项上方的间距设置为10
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = SizeUtils.dp2px(10);
                }
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });
        userGroupBookingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int user_collage_status = userGroupBookingAdapter.getItem(position).getUserCollage().getUser_collage_status();
                String user_collage_id = userGroupBookingAdapter.getItem(position).getOrderId();
                Bundle bundle = new Bundle();
                userGroupListPosition = position;
                bundle.putInt("userGroupListPosition", userGroupListPosition);
                bundle.putString("user_collage_id", user_collage_id);
                // Status 1 opens the progress screen at the third step and status 2 at the second;
                // any other status starts it without an "EnumStep" extra.
                if (user_collage_status == 1) {
                    bundle.putSerializable("EnumStep",UserGroupBookingProgressActivity.BookingProgressStepEnum.STEP_THIRD);
                } else if (user_collage_status == 2) {
                    bundle.putSerializable("EnumStep",UserGroupBookingProgressActivity.BookingProgressStepEnum.STEP_SECOND);
                }
                ActivityUtils.startActivity(bundle, UserGroupBookingProgressActivity.class);
            }
        });

        userGroupBookingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Of the row's child views, only a tap on the avatar is handled; it opens the
                // merchant page for the booking's business id.
                if (view.getId() == R.id.iv_avatar) {
                    Bundle bundle = new Bundle();
                    bundle.putString("merchantId", userGroupBookingAdapter.getItem(position).getCollage().getBusinessId());
                    ActivityUtils.startActivity(bundle, MerchantPageActivity.class);
                }

            }
        });
        userGroupBookingAdapter.setOnLoadMoreListener(() -> loadMore());
    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());
    }

    /**
     * Resetting to page 1 together with isRefresh makes setData replace the whole list instead of
     * appending to it.
     */
    private void refresh() {
        isRefresh = true;
        currentPage = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        requestData();
    }

    public void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Advances the page before requesting; if the request fails, the failure callback steps it
     * back.
     */
    private void loadMore() {
        currentPage += 1;
        requestData();
    }

    //请求网络数据
    private void requestData() {
        // Always asks for the page held in currentPage, so refresh, load-more, the initial load
        // and retry differ only in how they set that field first.
        mPresenter.fetchUserGroupBookingList(currentPage, showCount);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new UserGroupBookingPresenter(this);
    }

    @Override
    public void fetchUserGroupBookingListSuccess(List<UserGroupBookingEntity> data) {
        // Load-more is re-enabled only after setData has run, so its loadMoreEnd or
        // loadMoreComplete state applies to the page just received.
        setData(data);
        userGroupBookingAdapter.setEnableLoadMore(true);
    }

    private void notifyItem(UserGroupBookingEntity userGroupBookingEntity) {
        if (userGroupBookingEntity == null) {
            return;
        }
        // Any exception from replacing the row, for example an index the list no longer has, is
        // logged and the list is left unchanged.
        try {
            userGroupBookingAdapter.setData(userGroupListPosition, userGroupBookingEntity);
        } catch (Exception e) {
            Logger.i("UserGroupBookingActivity--->userGroupBookingEntity 对象合并失败---- ");
        }
    }

    @Override
    public void fetchUserGroupBookingListFailure() {
        // A failure on the first page shows the full-screen error view. A later page rolls the
        // counter back, so if page 3 fails the counter returns to 2 and the next load-more asks
        // for page 3 again.
        if (currentPage == 1) {
            stopRefresh();
            showErrorView();
        } else {
            currentPage -= 1;
            userGroupBookingAdapter.loadMoreFail();
        }
    }

    private void setData(List<UserGroupBookingEntity> data) {
        // A null response counts as an empty page.
        int size = data == null ? 0 : data.size();
        if (size > 0) {
            // On the initial load isRefresh is still false, so page 1 is appended to the empty
            // adapter rather than set as new data.
            if (isRefresh) {
                userGroupBookingAdapter.setNewData(data);
                stopRefresh();
            } else {
                userGroupBookingAdapter.addData(data);
            }
        } else if (currentPage == 1 && userGroupBookingAdapter != null) {
            userGroupBookingAdapter.setNewData(null);
            View emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.empty_scratch, null, true);
            ImageView ivEmptyImg = emptyView.findViewById(R.id.iv_empty_img);
            TextView noGoodsTip = emptyView.findViewById(R.id.tv_empty_tip);
            emptyView.findViewById(R.id.fl_content).setBackgroundColor(
                    getResources().getColor(R.color.color_181));
            ivEmptyImg.setImageResource(R.drawable.empty_notice_system);
            noGoodsTip.setText("暂无数据");
            userGroupBookingAdapter.setEmptyView(emptyView);
        }

        // A short page ends paging. With showCount 10, a page of 7 rows or an empty page calls
        // loadMoreEnd, while a full page of 10 calls loadMoreComplete so another load can follow.
        if (size < showCount) {
            userGroupBookingAdapter.loadMoreEnd(false);
        } else {
            userGroupBookingAdapter.loadMoreComplete();
        }
    }

    @Override
    protected int getBarColorTheme() {
        return getResources().getColor(com.app.module_base.R.color.color_1c1);
    }

    @Override
    protected BaseLayout.Builder getLayoutBuilder() {
        // The progress view uses the same background colour as the empty view built in setData.
        return super.getLayoutBuilder().setProgressBarViewBg(
                getResources().getColor(R.color.color_181));
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Re-requests currentPage, which is still 1 after a first-page failure because only later
        // pages are rolled back.
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so the activity no longer receives item
        // updates once it is destroyed.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }
}
