package com.app.synjones.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距。给每一项加上 left/top/right/bottom 的偏移；
 * betweenOnly 为 true 时只留项与项之间的间距：第一项不加 left/top，最后一项不加 right/bottom。
 */
public class SpaceItemTopDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final boolean betweenOnly;

    public SpaceItemTopDecoration(int left, int top, int right, int bottom, boolean betweenOnly) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.betweenOnly = betweenOnly;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        outRect.left = betweenOnly && first ? 0 : left;
        outRect.top = betweenOnly && first ? 0 : top;
        outRect.right = betweenOnly && last ? 0 : right;
        outRect.bottom = betweenOnly && last ? 0 : bottom;
    }
}
