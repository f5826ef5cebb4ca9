/*
 * Binds red-packet entries into one fixed item layout. The packet image depends on a mode chosen
 * at construction, and the amount text depends on the entry. In mode 0 the image follows
 * isNeedAnimal; in any other mode it follows isAlreadyDraw. An amount of -100 gets a fixed label
 * in a smaller size instead of a formatted price.
 */
package com.app.synjones.ui.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.utils.StringUtil;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.RedPacketEntity;
import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/***
 * 我领取的红包和可领取的红包 的合并
 */
public class RedPacketImageViewAdapter extends BaseQuickAdapter<RedPacketEntity, BaseViewHolder> {
    /***
     * 是可领取的红包还是我领取的红包
     * 0  可领取的红包
     * 1 我领取的红包
     */
    private int status;

    /**
     * The argument is stored as the mode, not used as a layout: the layout is always
     * item_red_packet_imageview and the adapter starts with a null data list.
     */
    public RedPacketImageViewAdapter(int layout ) {
        super(R.layout.item_red_packet_imageview, null);
        this.status = layout;
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketEntity item) {
        ImageView iv_red_packet = helper.getView(R.id.iv_red_packet);
        if (status == 0) {  //可领取的红包
            if (item.isNeedAnimal()) {
                iv_red_packet.setImageResource(R.drawable.red_packet_selected);
            } else {
                iv_red_packet.setImageResource(R.drawable.red_packet_image);
            }
        } else {
            // Any mode other than 0 lands here, so a drawn packet shows the normal image and an
            // undrawn one shows the disabled image.
            if (item.isAlreadyDraw()) {
                iv_red_packet.setImageResource(R.drawable.red_packet_image);
            } else {
                iv_red_packet.setImageResource(R.drawable.red_packet_disable);
            }
        }

        // -100 is a marker, not a price; it shows fixed text at 10sp converted to pixels, while
        // other amounts get a "¥" prefix plus the integer-formatted value.
        if(item.getAmount() == -100){     //神秘红包
            TextView tv_money = helper.getView(R.id.tv_money);
            tv_money.setText("神秘红包");
            tv_money.setTextSize(TypedValue.COMPLEX_UNIT_PX, TDevice.sp2px(10));
        }else {
            helper.setText(R.id.tv_money, "¥" + StringUtil.decimalFormatToInt(item.getAmount()));
        }
    }
}
