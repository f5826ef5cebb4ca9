package com.example.lib_tencentvideo.commom.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.lib_tencentvideo.R;

/**
 * Load-more cell at the end of the horizontal video strip under the player (a narrow, dark cell).
 */
public final class CustomVideoLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_video_load_more;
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
