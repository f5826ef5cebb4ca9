/*
 * Shows the withdrawal history in pages of ten, grouped by month, with a header row inserted
 * before the first record of each month. requestData asks the presenter for page currentPage of
 * size showCount. setData marks each new record as starting a month or continuing one by comparing
 * its month string with the record before it, including the last row already in the adapter.
 * createTimeItemView then inserts the header rows and counts them in timeItemViewCount, which is
 * subtracted again when deciding whether all totalResult records are loaded.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.WithdrawDepositRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.wDepositRecord.WithdrawDepositRecordContract;
import com.app.synjones.mvp.wDepositRecord.WithdrawDepositRecordPresenter;
import com.app.synjones.ui.adapter.WithdrawDepositRecordAdapter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class WithdrawDepositRecordActivity extends BaseActivity<WithdrawDepositRecordPresenter> implements WithdrawDepositRecordContract.IView {

    private RecyclerView mRecycleView;
    private WithdrawDepositRecordAdapter adapter;
    /**
     * One-based page number, advanced after every successful response.
     */
    private int currentPage = 1;
    private int showCount = 10;
    /**
     * Running total of header rows added across all pages; they are not server records, so the
     * end-of-list check leaves them out.
     */
    private int timeItemViewCount;
    /**
     * Records are grouped by the string this format produces, so two timestamps in the same year
     * and month compare equal and get no header between them.
     */
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");

    @Override
    protected int getContentView() {
        return R.layout.activity_withdraw_deposit_record;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("提现记录");
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new WithdrawDepositRecordAdapter();
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        adapter.setOnLoadMoreListener(() -> loadMore());
    }

    private void loadMore() {
        requestData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        mPresenter.getWDRecordInfo(currentPage, showCount);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new WithdrawDepositRecordPresenter(this);
    }

    @Override
    public void fetchMultipleItemDataSuccess(WithdrawDepositRecordEntity mListResultData) {
        setData(mListResultData);
        adapter.setEnableLoadMore(true);
    }

    public void setData(WithdrawDepositRecordEntity mList) {
        // A null entity counts as zero records.
        int size = mList == null ? 0 : mList.getResult().size();
        if (size > 0) {

            for (int i = 0; i < mList.getResult().size(); i++) {
                if (i == 0) {
                    // The first record in an empty list always starts a month.
                    if (adapter.getItemCount() == 0) {
                        mList.getResult().get(i).setItemType(1);
                    } else {
                        // For a later page, the first record is compared with the last row already
                        // shown, so a month split across two pages gets only one header.
                        if (!StringUtils.equals(TimeUtils.millis2String(mList.getResult().get(i).getCwc_date(), DEFAULT_FORMAT), TimeUtils.millis2String(adapter.getItem(adapter.getData().size() - 1).getCwc_date(), DEFAULT_FORMAT))) {
                            mList.getResult().get(i).setItemType(1);
                        } else {
                            mList.getResult().get(i).setItemType(2);
                        }
                    }

                } else {
                    // Type 1 marks a record whose month differs from the record before it; type 2
                    // means the same month.
                    if (!StringUtils.equals(TimeUtils.millis2String(mList.getResult().get(i).getCwc_date(), DEFAULT_FORMAT), TimeUtils.millis2String(mList.getResult().get(i - 1).getCwc_date(), DEFAULT_FORMAT))) {
                        mList.getResult().get(i).setItemType(1);
                    } else {
                        mList.getResult().get(i).setItemType(2);
                    }
                }
            }
            // Must run after the marking loop, because it reads the type 1 marks and rewrites
            // them.
            createTimeItemView(mList);


            Logger.i("adapter.getItemCount()" + adapter.getItemCount() + "adapter.getData().size()-1:" + (adapter.getData().size() - 1));
            adapter.addData(mList.getResult());
        } else {
            // The empty view appears only when the first page comes back empty.
            if (currentPage == 1 && adapter != null) {
                adapter.setNewData(null);
                View view = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
                ImageView imgEmpty = view.findViewById(R.id.iv_empty_img);
                TextView tvEmpty = view.findViewById(R.id.tv_empty_tip);
                imgEmpty.setImageResource(R.drawable.empty_withdraw_deposit);
                tvEmpty.setText("暂无提现记录");
                adapter.setEmptyView(view);
            }
        }
        // Example: with totalResult 12, a first page of ten records over two months gives twelve
        // rows minus two headers. Ten is below twelve, so loading stays open. A second page of two
        // same-month records gives fourteen rows minus two, which reaches twelve and closes it.
        if (mList == null || adapter.getData().size() - timeItemViewCount >= mList.getTotalResult()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        // Incremented for empty pages too.
        currentPage++;
    }

    /**
     * 生成时间itemestyle的view
     */
    private void createTimeItemView(WithdrawDepositRecordEntity mList) {
        // Inserting at i shifts the record to i + 1, where the next pass sees it as type 2 and
        // skips it, so each month gets one header. The header carries only type 1 and the record's
        // date, and the size is reread each pass so the loop covers the grown list.
        for (int i = 0; i < mList.getResult().size(); i++) {
            WithdrawDepositRecordEntity.ResultBean data = mList.getResult().get(i);
            if (data.getItemType() == 1) {
                data.setItemType(2);
                WithdrawDepositRecordEntity.ResultBean tempData = new WithdrawDepositRecordEntity.ResultBean();
                tempData.setItemType(1);
                tempData.setCwc_date(data.getCwc_date());
                mList.getResult().add(i, tempData);
                timeItemViewCount += 1;
            }
        }

    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        // Requests currentPage, which is the next page not yet received.
        requestData();
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }


}
