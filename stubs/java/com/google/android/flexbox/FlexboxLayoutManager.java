// Stand-in for google flexbox-layout (com.google.android.flexbox, not served by the registries reached here): only the members this app calls.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right in rows, starting a new row when the next item does not fit the
 * width (FlexWrap.WRAP) or keeping one row (NOWRAP); with AlignItems.STRETCH items in a row take
 * the row's height. No scrolling (the app uses it for a short list of avatars).
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public int getAlignItems() {
        return alignItems;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int x = left;
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (flexWrap != FlexWrap.NOWRAP && x > left && width > 0 && x + w > left + width) {
                layoutRow(row, top, rowHeight);
                row.clear();
                top += rowHeight;
                x = left;
                rowHeight = 0;
            }
            row.add(view);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        layoutRow(row, top, rowHeight);
    }

    private void layoutRow(List<View> row, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (View view : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            if (alignItems == AlignItems.STRETCH && rowHeight - lp.topMargin - lp.bottomMargin > h) {
                int insets = h - view.getMeasuredHeight();
                h = rowHeight - lp.topMargin - lp.bottomMargin;
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h - insets, View.MeasureSpec.EXACTLY));
            }
            int l = x + lp.leftMargin;
            int t = top + lp.topMargin;
            layoutDecorated(view, l, t, l + w, t + h);
            x += w + lp.leftMargin + lp.rightMargin;
        }
    }
}
