/*
 * Binds income and withdrawal records to two row layouts: items of type 1 become month headers
 * with totals, and items of type 2 become single records. The adapter library picks the layout
 * from each item's type, as registered in the constructor, and then calls convert, which branches
 * on the holder's view type. For a record row, the item's own type field chooses the icon, the
 * order-number text and whether a negative amount adds a grey reclaim note after the name.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.IncomeRecordEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 收入记录适配器
 */
public class IncomeRecordAdapter extends BaseMultiItemQuickAdapter<IncomeRecordEntity.PacketsBean, BaseViewHolder> {
    /**
     * Formats timestamps to year and month only, so two times in the same calendar month give
     * identical strings. The header uses this to detect the current month.
     */
    private final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy年MM月");

    public IncomeRecordAdapter() {
        // Starts with no data; rows arrive later through the adapter's data methods.
        super(null);
        addItemType(1, R.layout.item_income_record_time);
        addItemType(2, R.layout.item_income_record_normal);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeRecordEntity.PacketsBean item) {
        switch (holder.getItemViewType()) {
            case 1:
                String balanceTime = TimeUtils.millis2String(System.currentTimeMillis(), DEFAULT_FORMAT);
                String balanceTime2 = TimeUtils.millis2String(item.getBalanceTimestamp(), DEFAULT_FORMAT);
                String dateTimeMonth = "";
                // Both the current time and the record time are formatted to the month and
                // compared as text. For example, any timestamp in the current month shows "本月"
                // instead of its year and month.
                if (TextUtils.equals(balanceTime, balanceTime2)) {
                    dateTimeMonth = "本月";
                } else {
                    dateTimeMonth = TimeUtils.millis2String(item.getBalanceTimestamp(), DEFAULT_FORMAT);
                }
                // Both totals are strings parsed with Double.valueOf, so they must hold numbers; a
                // non-numeric value throws while the row is bound.
                holder.setText(R.id.tv_time, dateTimeMonth)
                        .setText(R.id.tv_account, "收入 ¥" + StringUtil.decimalFormat(Double.valueOf(item.getIncomeAccount())) + " | 提现 ¥" + StringUtil.decimalFormat(Double.valueOf(item.getWithdrawDepositAccount())));

                break;
            case 2:
                String orderNum = "";
                int drawableRes = R.drawable.record_icon_award;
                // Types 0, 1 and 3 prefix the order id with "订单号：", type 4 uses "订单编号：", and types
                // 2 and 6 show the bare id. Any other type keeps the award icon and an empty order
                // line.
                switch (item.getType()) {
                    case 0:
                    case 1:
                        orderNum = "订单号：" + item.getOrderId();
                        drawableRes = R.drawable.record_icon_award;
                        // A minus sign anywhere in the amount string marks the packet as taken
                        // back, which appends a reason after the name.
                        if (item.getNum().contains("-")) {
                            // SpanUtils styles the segment appended last, so only the reason turns
                            // grey at 12sp while the packet name keeps the view's own style.
                            SpannableStringBuilder builder = new SpanUtils()
                                    .append(item.getPacketName())
                                    .append(" | 订单失效收回红包")
                                    .setForegroundColor(Color.parseColor("#999999"))
                                    .setFontSize(12, true)
                                    .create();
                            holder.setText(R.id.tv_name, builder);
                        } else {
                            holder.setText(R.id.tv_name, item.getPacketName());
                        }
                        break;
                    case 2:
                        orderNum = item.getOrderId();
                        drawableRes = R.drawable.record_icon_exclusive;
                        if (item.getNum().contains("-")) {
                            SpannableStringBuilder builder = new SpanUtils()
                                    .append(item.getPacketName())
                                    .append(" | 未达到条件收回红包")
                                    .setForegroundColor(Color.parseColor("#999999"))
                                    .setFontSize(12, true)
                                    .create();
                            holder.setText(R.id.tv_name, builder);
                        } else {
                            holder.setText(R.id.tv_name, item.getPacketName());
                        }
                        break;
                    case 3:
                        orderNum = "订单号：" + item.getOrderId();
                        drawableRes = R.drawable.record_icon_share;
                        if (item.getNum().contains("-")) {
                            SpannableStringBuilder builder = new SpanUtils()
                                    .append(item.getPacketName())
                                    .append(" | 订单失效收回红包")
                                    .setForegroundColor(Color.parseColor("#999999"))
                                    .setFontSize(12, true)
                                    .create();
                            holder.setText(R.id.tv_name, builder);
                        } else {
                            holder.setText(R.id.tv_name, item.getPacketName());
                        }
                        break;
                    case 4://提现
                        drawableRes = R.drawable.record_icon_wdraw_alipay;
                        orderNum = "订单编号：" + item.getOrderId();
                        holder.setText(R.id.tv_name, item.getPacketName());

                        break;
                    case 5:
                        holder.setText(R.id.tv_name, item.getPacketName());
                        drawableRes = R.drawable.record_icon_draw_redpacket;
                        orderNum = "订单号：" + item.getOrderId();

                        break;
                    case 6://暗号红包
                        holder.setText(R.id.tv_name, item.getPacketName());
                        drawableRes = R.drawable.record_icon_shibboleth_redpacket;
                        orderNum = item.getOrderId();
                        break;
                    default:
                        break;
                }
                // The amount text is shown as given, including any minus sign, in the typeface
                // from FontUtils.
                SpannableStringBuilder amount = new SpanUtils().append(item.getNum())
                        .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                        .create();
                holder.setText(R.id.tv_money, amount)
                        .setText(R.id.tv_date, item.getBalanceTime())
                        .setText(R.id.tv_order_id, orderNum);
                // The icon chosen in the switch is set last, so each record row replaces whatever
                // image a recycled view held.
                ImageView view = holder.getView(R.id.iv_image);
                view.setImageResource(drawableRes);
                break;

        }
    }
}
