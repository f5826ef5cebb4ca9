/*
 * Binds each red-packet entry to one list row. It fills the title, expiry and reward-threshold
 * texts, then switches the row's badge and selection state on the entry's status code. Last, it
 * writes the amount as a styled price. The adapter keeps no state; each bind reads only the entry
 * it is given.
 */
package com.app.synjones.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.FontUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 优卡福利适配器
 */
public class ExclusivePrivilegeAdapter extends BaseQuickAdapter<ExclusivePrivilegeEntity.RedListBean, BaseViewHolder> {

    public ExclusivePrivilegeAdapter() {
        super(R.layout.item_exclusive_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExclusivePrivilegeEntity.RedListBean item) {
        // The amount and threshold are passed through StringUtil.decimalFormatToInt before
        // display. The threshold is parsed with Double.valueOf, so getPacketCondition must return
        // numeric text; a null or non-numeric value throws during binding.
        helper.setText(R.id.tv_account_tip, "优卡福利" + StringUtil.decimalFormatToInt(item.getNum()) + "元红包")
                .setText(R.id.tv_date, "有效期至: " + item.getExpireTime())
                .setText(R.id.tv_tip, "购物奖励金额满" + StringUtil.decimalFormatToInt(Double.valueOf(item.getPacketCondition())) + "元，自动结算到钱包");
        TextView tv_account = helper.getView(R.id.tv_account);
        // Status 0 hides the badge and clears selection on both texts. Statuses 1 and 2 both show
        // the badge and select both texts, and differ only in the badge's own selected flag. Any
        // other status touches none of these views, so a recycled row keeps what the previous
        // entry set.
        switch (item.getStatus()){
            case 0:
                helper.getView(R.id.iv_state).setVisibility(View.GONE);
                helper.getView(R.id.tv_account).setSelected(false);
                helper.getView(R.id.tv_account_tip).setSelected(false);
                break;
            case 1:
                helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_account_tip).setSelected(true);
                helper.getView(R.id.tv_account).setSelected(true);
                helper.getView(R.id.iv_state).setSelected(false);
                break;
            case 2:
                helper.getView(R.id.iv_state).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_account_tip).setSelected(true);
                helper.getView(R.id.tv_account).setSelected(true);
                helper.getView(R.id.iv_state).setSelected(true);
                break;
        }
        // SpanUtils styles the text appended last. The 15 size (true means dp) applies to the "¥ "
        // prefix, and the typeface applies only to the amount after it.
        tv_account.setText(new SpanUtils().append("¥ ")
                .setFontSize(15, true)
                .append(StringUtil.decimalFormatToInt(item.getNum()))
                .setTypeface(FontUtils.getDinMdiunTypeFace(mContext))
                .create());

    }
}
