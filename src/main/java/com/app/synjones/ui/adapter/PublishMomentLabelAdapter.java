/*
 * Shows publish-moment labels from a list of PublishMomentsEntity, drawing the row at the last
 * adapter position as an add-label button instead of its entity's tip.
 */
package com.app.synjones.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.app.synjones.entity.PublishMomentsEntity;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PublishMomentLabelAdapter extends BaseQuickAdapter<PublishMomentsEntity, BaseViewHolder> {
    public PublishMomentLabelAdapter(@Nullable List<PublishMomentsEntity> data) {
        super(R.layout.item_publish_monents_lable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishMomentsEntity item) {
        ImageView iv_delete = (ImageView) helper.getView(R.id.iv_delete);
        // Last row: the text is cleared and hidden, iv_delete is reused to show the add icon, and
        // no child click is registered for it.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setText(R.id.tv, null);
            helper.getView(R.id.tv).setVisibility(View.INVISIBLE);
            iv_delete.setImageResource(R.drawable.add_lable);
            iv_delete.setVisibility(View.VISIBLE);

        } else {
            helper.setText(R.id.tv, "#" + item.getTip() + "#");
            helper.getView(R.id.tv).setVisibility(View.VISIBLE);
            // Real label: shown as #tip#; the delete icon appears only for new entries, and the
            // row's selected state follows the entity. Clicks on iv_delete reach the adapter's
            // child-click listener.
            iv_delete.setPadding(SizeUtils.dp2px(12), 0, 0, 0);

            iv_delete.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            iv_delete.setImageResource(R.drawable.delete_card);
            helper.getConvertView().setSelected(item.isSelected());

            helper.addOnClickListener(R.id.iv_delete);
        }

    }
}
