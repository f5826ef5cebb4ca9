package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseActivity;
import com.app.synjones.entity.IncomeRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.Income.IncomeRecordContract;
import com.app.synjones.mvp.Income.IncomeRecordPresenter;
import com.app.synjones.ui.adapter.IncomeRecordAdapter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 收益记录：红包收入与提现流水，按月分组，每月前面插一行月份及当月收入、提现合计。
 * 分页从第 1 页开始。
 */
public class IncomeRecordActivity extends BaseActivity<IncomeRecordPresenter> implements IncomeRecordContract.IView {

    /**
     * 提现记录的类型
     */
    private static final int TYPE_WITHDRAW = 4;

    private RecyclerView mRecycleView;
    private IncomeRecordAdapter adapter;
    private int currentPage = 1;
    private int showCount = 10;
    /**
     * 已插入的月份行数，和服务器总数比较时要扣掉
     */
    private int timeItemViewCount;
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");

    @Override
    protected int getContentView() {
        return R.layout.activity_income_record;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("收益记录");
        mRecycleView = findViewById(R.id.recycleview);
        adapter = new IncomeRecordAdapter();
        mRecycleView.setAdapter(adapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setOnLoadMoreListener(() -> requestData());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestData();
    }

    private void requestData() {
        mPresenter.getIncomeRecordData(currentPage, showCount);
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new IncomeRecordPresenter(this);
    }

    @Override
    public void fetchIncomeRecordDataSuccess(IncomeRecordEntity entity) {
        setData(entity);
        adapter.setEnableLoadMore(true);
    }

    private void setData(IncomeRecordEntity entity) {
        List<IncomeRecordEntity.PacketsBean> packets = entity == null ? null : entity.getPackets();
        int size = packets == null ? 0 : packets.size();
        if (size > 0) {
            for (IncomeRecordEntity.PacketsBean bean : packets) {
                bean.setItemType(IncomeRecordEntity.TYPE_NORMAL);
            }
            insertTimeItems(packets);
            adapter.addData(packets);
        } else if (currentPage == 1) {
            adapter.setNewData(null);
            View view = LayoutInflater.from(this).inflate(R.layout.empty_scratch, null, true);
            ImageView imgEmpty = view.findViewById(R.id.iv_empty_img);
            TextView tvEmpty = view.findViewById(R.id.tv_empty_tip);
            imgEmpty.setImageResource(R.drawable.empty_notice_wallet);
            tvEmpty.setText("暂无收益记录");
            adapter.setEmptyView(view);
        }
        if (entity == null || size < showCount || adapter.getData().size() - timeItemViewCount >= entity.getTotalResult()) {
            adapter.loadMoreEnd(false);
        } else {
            adapter.loadMoreComplete();
        }
        currentPage++;
    }

    /**
     * 在每个新月份的第一条记录前插入月份行，并把每条记录的金额累计到所在月份行上。
     * 一个月跨两页时，沿用列表里已有的那个月份行。
     */
    private void insertTimeItems(List<IncomeRecordEntity.PacketsBean> packets) {
        IncomeRecordEntity.PacketsBean header = lastHeaderInAdapter();
        for (int i = 0; i < packets.size(); i++) {
            IncomeRecordEntity.PacketsBean bean = packets.get(i);
            String month = TimeUtils.millis2String(bean.getBalanceTimestamp(), DEFAULT_FORMAT);
            if (header == null || !StringUtils.equals(month, TimeUtils.millis2String(header.getBalanceTimestamp(), DEFAULT_FORMAT))) {
                header = new IncomeRecordEntity.PacketsBean();
                header.setItemType(IncomeRecordEntity.TYPE_TIME);
                header.setBalanceTimestamp(bean.getBalanceTimestamp());
                packets.add(i, header);
                timeItemViewCount += 1;
                i++;
            }
            addUpAmount(header, bean);
        }
        // 月份行跨页时已显示在列表中，需要刷新合计
        notifyHeaderChanged();
    }

    private IncomeRecordEntity.PacketsBean lastHeaderInAdapter() {
        List<IncomeRecordEntity.PacketsBean> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getItemType() == IncomeRecordEntity.TYPE_TIME) {
                return data.get(i);
            }
        }
        return null;
    }

    private void notifyHeaderChanged() {
        List<IncomeRecordEntity.PacketsBean> data = adapter.getData();
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getItemType() == IncomeRecordEntity.TYPE_TIME) {
                adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                return;
            }
        }
    }

    /**
     * 金额字符串带正负号（如 "+1.50"、"-2.00"）：提现计入提现合计，其余正数计入收入合计
     */
    private void addUpAmount(IncomeRecordEntity.PacketsBean header, IncomeRecordEntity.PacketsBean bean) {
        double amount = parseAmount(bean.getNum());
        if (bean.getType() == TYPE_WITHDRAW) {
            header.setWithdrawDepositAccount(header.getWithdrawDepositAccount() + Math.abs(amount));
        } else if (amount > 0) {
            header.setIncomeAccount(header.getIncomeAccount() + amount);
        }
    }

    private static double parseAmount(String num) {
        if (TextUtils.isEmpty(num)) return 0;
        String value = num.replace("¥", "").replace("+", "").replace(",", "").trim();
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClickRetry() {
        super.onClickRetry();
        requestData();
    }

    @Override
    protected boolean hasBaseLayout() {
        return true;
    }
}
