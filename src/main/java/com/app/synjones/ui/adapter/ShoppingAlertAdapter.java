/*
 * Binds red-packet offers into alert rows: the amount with a "¥" prefix, the expiry text, and the
 * cumulative withdrawal threshold at which the packet is granted.
 */
package com.app.synjones.ui.adapter;

import com.app.module_base.utils.StringUtil;
import com.app.synjones.entity.ExclusivePrivilegeEntity;
import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShoppingAlertAdapter extends BaseQuickAdapter<ExclusivePrivilegeEntity.RedListBean,BaseViewHolder> {
    public ShoppingAlertAdapter(){
        super(R.layout.item_shopping_alert);
    }
    @Override
    protected void convert(BaseViewHolder helper, ExclusivePrivilegeEntity.RedListBean item) {
      // Both the amount and the threshold go through decimalFormatToInt before their text is
      // added, while the expiry time is shown as it arrives.
      helper.setText(R.id.tv_account,"¥"+ StringUtil.decimalFormatToInt(item.getNum()))
        .setText(R.id.tv_date,"有效期至"+item.getExpireTime())
        .setText(R.id.tv_tip,"提现金额累计达"+StringUtil.decimalFormatToInt(Double.valueOf(item.getPacketCondition()))+"元时赠送");
    }
}
