/*
 * Renders a record list that mixes two row kinds keyed by item type: type 1 is a month header and
 * type 2 is a record row. A header shows "本月" when the record's creation month matches the current
 * month under DEFAULT_FORMAT, and otherwise shows that year and month. A record row sets a fixed
 * name, the order id and a FORMATTER timestamp, then calls showTextWithStatus to fill the amount
 * cell from uor_status and, for status 2, to replace the name.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.RedPacketRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RedPacketRecordAdapter extends BaseMultiItemQuickAdapter<RedPacketRecordEntity, BaseViewHolder> {
    /**
     * The year-month pattern is used both to compare months and to display them; both formatters
     * use the default locale and time zone.
     */
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");
    private final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy/MM/dd/ HH:mm:ss");


    public RedPacketRecordAdapter(List<RedPacketRecordEntity> data) {
        super(data);
        // The numbers returned by getItemType must match these registrations, because convert
        // switches on the same two values and binds nothing for any other type.
        addItemType(2, R.layout.item_wdraw_record_normal);
        addItemType(1, R.layout.item_wdraw_record_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketRecordEntity item) {
        switch (item.getItemType()) {
            case 2:
                // tv_name is set here before showTextWithStatus runs, so the status-2 branch there
                // can overwrite it with the "订单失效" suffix.
                helper.setText(com.app.synjones.module_home.R.id.tv_name, "购物补助")
                        .setText(com.app.synjones.module_home.R.id.tv_order_id, "订单号：" + item.getUor_orderId())
                        .setText(com.app.synjones.module_home.R.id.tv_date, FORMATTER.format(item.getUor_createTime()));
                showTextWithStatus(helper, item);
                break;
            case 1:
                String time = "";
                // Months are compared as formatted strings. For example, a record created on any
                // day of the current calendar month formats to the same year-month text as now and
                // shows "本月"; a record from the previous month shows its own year-month text.
                if(TextUtils.equals(TimeUtils.millis2String(System.currentTimeMillis(), DEFAULT_FORMAT),TimeUtils.millis2String(item.getUor_createTime(), DEFAULT_FORMAT))){
                    time= "本月";
                }else {
                    time= TimeUtils.millis2String(item.getUor_createTime(), DEFAULT_FORMAT);
                }
                helper.setText(com.app.synjones.module_home.R.id.tv_time, time);
                break;
        }
    }

    /**
     * Builds the amount cell from uor_status. Codes 0, 3 and 4 show only a status phrase at 15sp,
     * while 1 and 2 show the formatted money at 20sp in the DIN typeface. Any other code leaves
     * spanMoney null, and that null is passed to setText.
     */
    private void showTextWithStatus(BaseViewHolder helper, RedPacketRecordEntity item) {
        SpannableStringBuilder spanMoney = null;
        switch (item.getUor_status()) {
            case 0:  //待匹配
                spanMoney = new SpanUtils().append("疯狂匹配中").setForegroundColor(Color.parseColor("#ff5a47")).setFontSize(15, true).create();
                break;
            case 1:    //匹配成功
                spanMoney = new SpanUtils().append(StringUtil.decimalFormat(item.getUor_money())).setForegroundColor(Color.parseColor("#333333")).setFontSize(20, true).setTypeface(FontUtils.getDinMdiunTypeFace(mContext)).create();
                break;
            // Status 2 shows the money in grey instead of dark, and also rewrites tv_name with a
            // red 12sp " | 订单失效" suffix.
            case 2:
                spanMoney = new SpanUtils().append(StringUtil.decimalFormat(item.getUor_money())).setForegroundColor(Color.parseColor("#999999")).setFontSize(20, true).setTypeface(FontUtils.getDinMdiunTypeFace(mContext)).create();
                helper.setText(com.app.synjones.module_home.R.id.tv_name, new SpanUtils().append("购物补助").append(" | 订单失效").setForegroundColor(Color.parseColor("#f17c7c")).setFontSize(12, true).create());
                break;
            case 3:  //匹配失败
                spanMoney = new SpanUtils().append("匹配失败").setForegroundColor(Color.parseColor("#333333")).setFontSize(15, true).create();
                break;
            case 4:  //订单失效匹配成功
                spanMoney = new SpanUtils().append("匹配成功，订单失效").setForegroundColor(Color.parseColor("#333333")).setFontSize(15, true).create();
                break;
        }
        helper.setText(R.id.tv_money, spanMoney);
    }
}
