/*
 * Lists system notices page by page and opens a notice's link in a web page when it has one.
 * requestData asks the presenter for the current page. fetchNoticeListSuccess passes the result to
 * setData, which appends rows, shows an empty view when the first page is empty, and ends paging
 * once the loaded count reaches the server total. The inner adapter binds each notice and resizes
 * its banner to the image's aspect ratio once that ratio is known.
 */
package com.app.synjones.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.synjones.entity.SystemNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.notice.system.SystemNoticeContract;
import com.app.synjones.mvp.notice.system.SystemNoticePresenter;
import com.app.synjones.ui.adapter.FeedbackNoticeAdapter;
import com.app.synjones.util.BitmapUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SystemNoticeActivity extends BaseActivity<SystemNoticePresenter> implements SystemNoticeContract.IView {

    private RecyclerView mRecycleView;
    private SystemNoticeAdapter adapter;
    /**
     * Next page to request. It advances only in setData, so a failed or retried request asks for
     * the same page again.
     */
    private int currentPage = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("系统通知");
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new SystemNoticeAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        adapter.setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Notices without a link do nothing when tapped. convert also hides their tap
                // hint.
                if(TextUtils.isEmpty(SystemNoticeActivity.this.adapter.getItem(position).getInfo_sys_go_url())){
                    return;
                }
                CommonWebActivity.skipTo(SystemNoticeActivity.this, WebParamBuilder.create().setUrl(SystemNoticeActivity.this.adapter.getItem(position).getInfo_sys_go_url()));
                // Reports the view for this notice id after the web page is launched.
                mPresenter.statisticSystemNoticePV(SystemNoticeActivity.this.adapter.getItem(position).getInfo_sys_id());
            }
        });
    }


    private void loadMore() {
        requestData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        mPresenter.fetchNoticeList(currentPage);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new SystemNoticePresenter(this);
    }

    @Override
    public void fetchNoticeListSuccess(SystemNoticeEntity data) {
        setData(data);
        adapter.setEnableLoadMore(true);
    }




    private void setData(SystemNoticeEntity systemNoticeEntity) {
        // getResult() must not be null when the entity is present. A null entity sets size 0 here
        // and ends paging at the total check below.
        int size = systemNoticeEntity == null ? 0 : systemNoticeEntity.getResult().size();

        // Non-empty pages are appended to the rows already loaded.
        if (size > 0) {
            adapter.addData(systemNoticeEntity.getResult());
        } else {
            // Only an empty first page shows the empty view. An empty later page just falls
            // through to the paging-end check.
            if (currentPage == 1 && adapter != null) {
                adapter.setNewData(null);
                View emptyView = LayoutInflater.from(this)
                        .inflate(R.layout.empty_scratch, null, true);
                ImageView iv_empty_img = emptyView.findViewById(R.id.iv_empty_img);
                TextView tv_empty_tip = emptyView.findViewById(R.id.tv_empty_tip);
                iv_empty_img.setImageResource(R.drawable.empty_notice_system);
                tv_empty_tip.setText("暂无系统通知");
                adapter.setEmptyView(emptyView);
            }
        }

        // Paging ends when loaded rows reach the total. For example, with a total of 25 in pages
        // of 10, the third response brings the count to 25, and loadMoreEnd(false) shows the
        // end-of-list footer.
        if (systemNoticeEntity == null || adapter.getData().size() >= systemNoticeEntity.getTotalResult()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }

        currentPage++;
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Requests currentPage again, which is still the page that was not loaded.
        requestData();
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    /**
     * Binds each notice row. Tapping is handled in initWidget.
     */
    private class SystemNoticeAdapter extends BaseQuickAdapter<SystemNoticeEntity.ResultBean, BaseViewHolder> {

        public SystemNoticeAdapter() {
            super(R.layout.item_system_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, SystemNoticeEntity.ResultBean item) {
            ImageView iv_image = helper.getView(R.id.iv_image);
            // The ratio arrives asynchronously from the banner URL, and the image height is then
            // set from the view's current width.
            BitmapUtil.GetBitmapRateFromNet(mContext, item.getInfo_sys_banner(), new BitmapUtil.OnLoadResourceReadyListenter() {
                @Override
                public void onComplete(float rate) {
                    // For example, a width of 1000 px and a ratio of 0.5 give a height of 500 px.
                    iv_image.getLayoutParams().height = (int) (iv_image.getWidth() * rate);
                    iv_image.requestLayout();
                }
            });
            //公告图片
            Glide.with((Context) mContext).load(item.getInfo_sys_banner()).into(iv_image);
            //标题
            helper.setText(R.id.tv_title, item.getInfo_sys_title());
            //详情内容
            helper.setText(R.id.tv_desc, item.getInfo_sys_content());
            //公告发布时间
            helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getInfo_sys_time(), FeedbackNoticeAdapter.DEFAULT_FORMAT));
            //点击跳转提示
            helper.getView(R.id.tv_tip).setVisibility(TextUtils.isEmpty(item.getInfo_sys_go_url()) ? View.GONE : View.VISIBLE);
        }
    }

}
