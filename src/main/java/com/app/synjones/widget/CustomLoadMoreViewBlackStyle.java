package com.app.synjones.widget;

import com.app.synjones.module_home.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * 列表底部“加载更多”（深色背景样式，用于视频频道、拼团、商户列表）
 */
public class CustomLoadMoreViewBlackStyle extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_load_more_black;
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
