/*
 * Pages through feedback reply notices and opens the detail screen for a tapped one. currentPage
 * starts at 1 and is sent with every request. Each success appends that page, shows an empty view
 * when page one has nothing, sets the load-more state and advances currentPage. The adapter's
 * load-more callback and the retry button both request the current page again.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.FeedbackNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.notice.feedback.FeedbackNoticeContract;
import com.app.synjones.mvp.notice.feedback.FeedbackNoticePresenter;
import com.app.synjones.ui.adapter.FeedbackNoticeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FeedbackNoticeActivity extends BaseActivity<FeedbackNoticePresenter> implements FeedbackNoticeContract.IView {


    private RecyclerView mRecycleView;
    private FeedbackNoticeAdapter adapter;
    /**
     * Next page to request. Only setData advances it, so if a request does not succeed, a retry or
     * load-more asks for the same page.
     */
    private int currentPage = 1;
    public static final int PAGE_SIZE = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback_notice;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("意见反馈通知");
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        adapter = new FeedbackNoticeAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        // Reaching the list end asks for the page held in currentPage.
        adapter.setOnLoadMoreListener(() -> {
            loadMore();
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The extra named "position" carries the notice's info_fb_id, which the detail
                // screen reads back to fetch that notice.
                bundle.putInt("position", ((FeedbackNoticeEntity.ResultBean) FeedbackNoticeActivity.this.adapter.getItem(position)).getInfo_fb_id());
                readyGo(FeedbackNoticeDetailActivity.class, bundle);
            }
        });
    }

    private void loadMore() {
        requestData();
    }

    private void requestData() {
        mPresenter.fetchFeedbackList(currentPage);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new FeedbackNoticePresenter(this);
    }

    @Override
    public void fetchFeedbackNoticeListSuccess(FeedbackNoticeEntity data) {
        List<FeedbackNoticeEntity.ResultBean> result = data.getResult();
        setData(data, result);
        // Load-more is switched back on after each page is handled.
        adapter.setEnableLoadMore(true);
    }

    private void setData(FeedbackNoticeEntity data, List<FeedbackNoticeEntity.ResultBean> result) {
        // A null result is treated the same as an empty one.
        int size = result == null ? 0 : result.size();
        if (size > 0) {
            adapter.addData(result);
        } else {
            // The empty view is used only for page one; an empty later page keeps the rows already
            // shown.
            if (currentPage == 1 && adapter != null) {
                // Clears the data so that the adapter shows the empty view set just below.
                adapter.setNewData(null);
                View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
                ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
                TextView emptyTip = (TextView) emptyView.findViewById(R.id.tv_empty_tip);
                emptyImage.setImageResource(R.drawable.empty_notice_feedback);
                emptyTip.setText("暂无意见反馈通知");
                adapter.setEmptyView(
                        emptyView
                );
            }
        }
        // Paging ends once the adapter holds more items than the server's total; for example, with
        // a total of 20 and 20 items held, the count is not greater, so loading stays open.
        if (adapter.getItemCount() > data.getTotalResult()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        // Advanced even after an empty page.
        currentPage++;
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        requestData();
    }

    /**
     * The contract is shared with the detail screen, so this callback has nothing to do in the
     * list.
     */
    @Override
    public void fetchFeedbackDetailInfoSuccess(FeedbackNoticeEntity.ResultBean info) {

    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
}
