/*
 * Binds withdrawal records in a list of two row types: type 1 rows show a month header, and type 2
 * rows show one withdrawal with its status, amount, order number and time. Both row types read
 * their fields from the same record bean.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.WithdrawDepositRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class WithdrawDepositRecordAdapter extends BaseMultiItemQuickAdapter<WithdrawDepositRecordEntity.ResultBean, BaseViewHolder> {
    /**
     * Year-and-month pattern used both to print month headers and to compare a record's month with
     * the current month.
     */
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");

    public WithdrawDepositRecordAdapter() {
        // Starts with no data; each row type is tied to its own layout.
        super(null);
        addItemType(1, R.layout.item_wdraw_record_time);
        addItemType(2, R.layout.item_wdraw_record_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawDepositRecordEntity.ResultBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                // If the record falls in the same year and month as now, the header reads "本月";
                // otherwise it shows the formatted month.
                String time = TextUtils.equals(TimeUtils.millis2String(System.currentTimeMillis(), DEFAULT_FORMAT), TimeUtils.millis2String(item.getCwc_date(), DEFAULT_FORMAT)) ? "本月" : TimeUtils.millis2String(item.getCwc_date(), DEFAULT_FORMAT);
                helper.setText(R.id.tv_time, time);
                break;
            case 2:
                // The color and the 12dp size apply only to the status suffix: status "0" gives
                // green " | 提现成功", and any other value gives red " | 提现失败".
                SpannableStringBuilder stringBuilder = new SpanUtils().append("提现到支付宝账户").append(("0".equals(item.getCwc_status())) ? " | 提现成功" : " | 提现失败").setForegroundColor(Color.parseColor(("0".equals(item.getCwc_status())) ? "#61cb44" : "#f17c7c")).setFontSize(12, true).create();
                // The amount is formatted by StringUtil.decimalFormat and drawn in the DIN medium
                // typeface.
                SpannableStringBuilder moneyBuilder = new SpanUtils().append(StringUtil.decimalFormat(item.getCwc_num())).setTypeface(FontUtils.getDinMdiunTypeFace(mContext)).create();
                helper.setText(R.id.tv_date, item.getTime())
                        .setText(R.id.tv_order_id, "订单编号：" + item.getCwc_id())
                        .setText(R.id.tv_money, moneyBuilder)
                        .setText(R.id.tv_date, TimeUtils.millis2String(item.getCwc_date()))
                        .setText(R.id.tv_name, stringBuilder);
                break;
        }
    }
}
