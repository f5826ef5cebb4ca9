// Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The default load-more row, built in code (the library's own layout is not available): a spinner
 * with "正在加载中...", "加载失败，请点我重试" and "没有更多数据".
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    private final int loadingId = View.generateViewId();
    private final int failId = View.generateViewId();
    private final int endId = View.generateViewId();

    @Override
    public View onCreateView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setId(loadingId);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar bar = new ProgressBar(context);
        int size = (int) (20 * density);
        loading.addView(bar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = text(context, "正在加载中...");
        loadingText.setPadding((int) (4 * density), 0, 0, 0);
        loading.addView(loadingText);
        root.addView(loading, match());

        TextView fail = text(context, "加载失败，请点我重试");
        fail.setId(failId);
        root.addView(fail, match());

        TextView end = text(context, "没有更多数据");
        end.setId(endId);
        root.addView(end, match());
        return root;
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(14);
        return tv;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return loadingId;
    }

    @Override
    protected int getLoadFailViewId() {
        return failId;
    }

    @Override
    protected int getLoadEndViewId() {
        return endId;
    }
}
