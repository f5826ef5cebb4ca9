/*
 * Shows a paged list of wallet income and expense notices, fetched from WalletNoticePresenter ten
 * rows at a time by offset. initData asks for offset 0. setData appends each page it receives and
 * advances currentPage, so the next load-more or retry asks for currentPage * 10. A short page
 * ends paging, and an empty first result shows an empty-state view. Tapping a row opens
 * IncomeRecordActivity, except for failed withdrawals to Alipay. The inner adapter turns each
 * entity into a row with a status label and a signed amount.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.WalletNoticeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.notice.wallet.WalletNoticeContract;
import com.app.synjones.mvp.notice.wallet.WalletNoticePresenter;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WalletNoticeActivity extends BaseActivity<WalletNoticePresenter> implements WalletNoticeContract.IView {
    private RecyclerView mRecycleView;
    private WalletNoticeAdapter adapter;
    /**
     * Count of pages received so far; it starts at 0 in initData and is the multiplier for the
     * next request offset.
     */
    private int currentPage;

    @Override
    protected int getContentView() {
        return R.layout.activity_wallet_notice;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("钱包收支消息");
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new WalletNoticeAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        // fetchWalletNotcieListSuccess re-enables load-more after every page, so this listener can
        // fire again once the new rows are shown.
        adapter.setOnLoadMoreListener(() -> loadMore());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //提现到支付宝失败无详情跳转
                if ("提现到支付宝".equals(((WalletNoticeEntity) WalletNoticeActivity.this.adapter.getItem(position)).getInfo_p_desc()) && "-".equals(((WalletNoticeEntity) WalletNoticeActivity.this.adapter.getItem(position)).getType())) {
                    return;
                }
                readyGo(IncomeRecordActivity.class);
            }
        });
    }

    private void loadMore() {
        // Paging is by offset: after two pages have been received, currentPage is 2, so this asks
        // for offset 20.
        requestData(currentPage * 10);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentPage = 0;
        requestData(0);
    }

    private void requestData(int index) {
        mPresenter.fetchWalletNotcieList(index);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new WalletNoticePresenter(this);
    }

    @Override
    public void fetchWalletNotcieListSuccess(List<WalletNoticeEntity> mList) {
        setData(mList);
        adapter.setEnableLoadMore(true);
    }

    private void setData(List<WalletNoticeEntity> mList) {
        // A null list is treated like an empty one.
        int size = mList == null ? 0 : mList.size();
        if (size > 0) {
            adapter.addData(mList);
        } else {
            // The empty view is installed only when nothing has been shown yet; an empty later
            // page leaves the existing rows alone.
            if (adapter.getItemCount() == 0 && adapter != null) {
                adapter.setNewData(null);
                View view = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
                ImageView imgEmpty = view.findViewById(R.id.iv_empty_img);
                TextView tvEmpty = view.findViewById(R.id.tv_empty_tip);
                imgEmpty.setImageResource(R.drawable.empty_notice_wallet);
                tvEmpty.setText("暂无钱包收支消息");
                adapter.setEmptyView(view);
            }
        }
        // A page of fewer than ten rows is taken as the last one and closes load-more. A full page
        // keeps it open, so a total that is an exact multiple of ten costs one extra empty
        // request.
        if (size < 10) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        // Advanced on every successful response, empty pages included.
        currentPage++;
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Asks again for the page not yet received, since currentPage only moves forward in
        // setData.
        requestData(currentPage * 10);
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }

    /**
     * Binds each WalletNoticeEntity to an item_wallet_notice row.
     */
    private class WalletNoticeAdapter extends BaseQuickAdapter<WalletNoticeEntity, BaseViewHolder> {

        public WalletNoticeAdapter() {
            super(R.layout.item_wallet_notice);
        }

        @Override
        protected void convert(BaseViewHolder helper, WalletNoticeEntity item) {
            //显示状态字段
            String state = "";
            // Status mapping: a withdrawal to Alipay is labelled success for "+" and failure for
            // "-". Reclaimed shopping-reward or share red packets get an order-invalid label, and
            // a reclaimed exclusive-benefit red packet gets a condition-invalid label. Any other
            // description leaves the label empty.
            if ("提现到支付宝".equals(item.getInfo_p_desc())) {
                if ("+".equals(item.getType())) {
                    state = "提现成功";
                } else if ("-".equals(item.getType())) {
                    state = "提现失败";
                    helper.getView(R.id.tv_detail).setVisibility(View.GONE);
                }
            } else if ("购物奖励红包收回".equals(item.getInfo_p_desc()) || "分享赚红包收回".equals(item.getInfo_p_desc())) {
                state = "订单失效";
            } else if ("专属福利红包收回".equals(item.getInfo_p_desc())) {
                state = "赠送条件失效";
            }
            //处理金额格式及字体
            SpannableStringBuilder amount = new SpanUtils()
                    .append(item.getType())
                    .setTypeface(FontUtils.getDinMdiunTypeFace(getApplication()))
                    .append(StringUtil.decimalFormat(item.getInfo_p_money()))
                    .create();
            // The amount cell shows the type sign followed by the money formatted by
            // StringUtil.decimalFormat. It is built as a spannable so the custom typeface can be
            // set on one appended segment.
            helper.setText(R.id.tv_title, item.getInfo_p_desc())
                    .setText(R.id.tv_time, item.getInfo_fb_date())
                    .setText(R.id.tv_order_number, item.getInfo_p_typeDesc())
                    .setText(R.id.tv_account, amount);

            // An empty status hides the label with INVISIBLE rather than GONE, so the row keeps
            // its layout space.
            if (!TextUtils.isEmpty(state)) {
                helper.getView(R.id.tv_state).setVisibility(View.VISIBLE);
                // Only "+" rows put the label in its selected state; every other status leaves it
                // unselected.
                helper.getView(R.id.tv_state).setSelected("+".equals(item.getType()));
                helper.setText(R.id.tv_state, state);
            } else {
                helper.getView(R.id.tv_state).setVisibility(View.INVISIBLE);
            }
        }
    }
}
