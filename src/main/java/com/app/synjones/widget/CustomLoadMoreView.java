package com.app.synjones.widget;

import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部“加载更多”（浅色背景样式）
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
