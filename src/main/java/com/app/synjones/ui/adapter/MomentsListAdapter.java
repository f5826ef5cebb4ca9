/*
 * Binds feed posts: author, time, optional location, a label coloured by post type ahead of the
 * title, a round avatar and a horizontal strip of images. The comma-separated image string is
 * split into a list. When that list is not empty, a new MomentsListItemAdapter is built for the
 * nested RecyclerView on every bind. Taps on any image are reported through
 * OnRecycleViewItemClickListener with the position of the whole post, not of the image.
 */
package com.app.synjones.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.utils.SpManager;
import com.app.synjones.entity.MomentsListEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.util.SpaceItemTopDecoration;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 动态列表适配器
 */
public class MomentsListAdapter extends BaseQuickAdapter<MomentsListEntity.ResultBean, BaseViewHolder> {
    private MomentsListAdapter.OnRecycleViewItemClickListener onRecycleViewItemClickListener;

    public MomentsListAdapter() {
        super(R.layout.item_moments_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListEntity.ResultBean item) {
        /**
         * 默认用用户的电话号码
         */
        if (TextUtils.isEmpty(item.getNickName()) && SpManager.getSpUserInfo().getString("user_id").equals(item.getLp_userId())) {
            // Only the viewer's own post falls back to the viewer's phone number. It is written
            // back into the item, so later binds see it as the nickname.
            item.setNickName(SpManager.getSpUserInfo().getString("mobile"));
        }
        TextView tvContent = helper.getView(R.id.tv_content);

        helper.setText(R.id.tv_time, item.getLp_createTime())
                .setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_location, new SpanUtils().appendImage(R.drawable.moments_location, 2).append(" " + item.getLp_location()).create())
                .setVisible(R.id.tv_location, !TextUtils.isEmpty(item.getLp_location()));
        //支持单独对一段文字设置颜色
        tvContent.setText(new SpanUtils()
                .append(TextUtils.isEmpty(item.getLp_label()) ? "" : "#" + item.getLp_label() + "#" + " ")
                .setForegroundColor(swithColor(item.getLp_type())).append(item.getLp_title())
                .create());
        //没有定位，隐藏
        helper.getView(R.id.tv_location).setVisibility(TextUtils.isEmpty(item.getLp_location()) ? View.GONE : View.VISIBLE);
        ImageView avater = helper.getView(R.id.iv_avatar);
        Glide.with(mContext).load(item.getPicUrl()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.avatar)).into(avater);

        ArrayList<String> list = new ArrayList<>();
        coverImageViewList(list, item.getLp_imgurils());
        if (!list.isEmpty()) {
            setUpItemImageView(helper, list, item);
        } else {
            // Hidden explicitly because a recycled view may still show the strip from an earlier
            // post.
            helper.<RecyclerView>getView(R.id.recycleview).setVisibility(View.GONE);
        }

    }

    /**
     * Fills list from the raw image string: empty or null adds nothing, "a,b" adds two URLs, and a
     * string with no comma is added as one entry.
     */
    private void coverImageViewList(ArrayList<String> list, String lp_imgurils) {
        if (TextUtils.isEmpty(lp_imgurils)) {
            return;
        }
        if (lp_imgurils.contains(",")) {
            list.addAll(Arrays.asList(lp_imgurils.split(",")));
        } else {
            list.add(lp_imgurils);
        }
    }

    private void setUpItemImageView(BaseViewHolder helper, ArrayList<String> list, MomentsListEntity.ResultBean bean) {
        RecyclerView recycleview = helper.getView(R.id.recycleview);
        recycleview.setNestedScrollingEnabled(false);
        recycleview.setVisibility(View.VISIBLE);
        // A fresh child adapter on each bind carries this post, whose stored image size drives the
        // single-image layout.
        MomentsListItemAdapter momentsListItemAdapter = new MomentsListItemAdapter(bean);
        recycleview.setAdapter(momentsListItemAdapter);
        recycleview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        momentsListItemAdapter.addData(list);
        // Recycled RecyclerViews keep their decorations, so the spacing is added only the first
        // time to avoid growing gaps.
        if (recycleview.getItemDecorationCount() <= 0) {
            recycleview.addItemDecoration(new SpaceItemTopDecoration(0, 0, SizeUtils.dp2px(10), 0, true));
        }

        momentsListItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (onRecycleViewItemClickListener != null) {
                    // getLayoutPosition is read at tap time, so it reflects the post's current
                    // place even if rows shifted after binding.
                    onRecycleViewItemClickListener.onItemClick(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Maps post types 0 to 3 to their own label colours; any other value gets the fallback colour.
     */
    private int swithColor(int type) {
        switch (type) {
            case 0:
                return Color.parseColor("#feac55");
            case 1:
                return Color.parseColor("#66d5d5");
            case 2:
                return Color.parseColor("#a79dff");
            case 3:
                return Color.parseColor("#ff6d90");
            default:
                return Color.parseColor("#7bd0ff");
        }
    }

    /**
     * Only one listener is held: setting another replaces it, and with none set, image taps do
     * nothing.
     */
    public void setOnRecycleViewItemClickListener(OnRecycleViewItemClickListener onRecycleViewItemClickListener) {
        this.onRecycleViewItemClickListener = onRecycleViewItemClickListener;
    }

    public interface OnRecycleViewItemClickListener {
        void onItemClick(int position);
    }
}
