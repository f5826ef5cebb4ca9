package com.app.synjones.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向头像列表的间距：除第一个外，每个头像左移 space（负值时头像互相叠压）
 */
public class AvatarSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public AvatarSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
