/*
 * Callbacks for pager setup completion, page release and page selection events.
 */
package com.example.lib_tencentvideo.commom.ui.viewpager;

public interface OnViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);
    void onPageSelected(int position, boolean isBottom);
}
