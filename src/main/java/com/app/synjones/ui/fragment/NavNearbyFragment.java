/*
 * Shows two swipeable pages, a nearby-business list and a channel list, under a pair of custom tab
 * labels that replace a stock tab layout. Swiping and tapping a label both go through the
 * ViewPager, whose page-change callback restyles the labels in onChangeTitle and records the
 * selected page in position. The adapter keeps each child fragment in a field of this class, so
 * onTabClick can forward a tab re-tap to whichever child is showing.
 */
package com.app.synjones.ui.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.brameza.ui.fragment.NearbyChannelFragment;
import com.app.module_base.base.BaseFragment;
import com.app.synjones.module_home.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * ================================================
 * 描    述：商家---附近
 * ================================================
 */

public class NavNearbyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created lazily by the adapter; stays null until the pager first asks for page 0, hence the
     * null checks in onTabClick.
     */
    private NearbyBusinesFragment mNavNearbyBusinesFragment;
    private NearbyChannelFragment mChannelFragment;
    private ViewPager mViewPager;
    /*** 当前选择position*/
    private int position;
    private LinearLayout tablayout;

    private TextView tv_cur_f, tv_cur_s;
    private View view_cur_line_f, view_cur_line_s;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nearby;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initWidget(View view) {
        tv_cur_f = (TextView) view.findViewById(R.id.tv_cur_f);
        tv_cur_s = (TextView) view.findViewById(R.id.tv_cur_s);
        view_cur_line_f = view.findViewById(R.id.view_cur_line_f);
        view_cur_line_s = view.findViewById(R.id.view_cur_line_s);
        view.findViewById(R.id.rl_cur_f).setOnClickListener(this);
        view.findViewById(R.id.rl_cur_s).setOnClickListener(this);

        tablayout = view.findViewById(R.id.tablayout);
        // Pushes the tab row down by the status-bar height so it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(tablayout);
        mViewPager = view.findViewById(R.id.viewpager);
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
              onChangeTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Setting the adapter does not fire onPageSelected for the first page, so page 0's styling
        // is applied here; this must come after the label views are looked up, because
        // onChangeTitle dereferences them.
        onChangeTitle(0);

        // The listener consumes every touch and stops the parent from intercepting it, so touches
        // that start on the indicator do not reach the parent's own touch handling.
        view.findViewById(R.id.tab_indicator).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Forwards a re-tap of this screen's tab to the visible child page; any other position value
     * does nothing.
     */
    public void onTabClick() {
        switch (position) {
            case 0:
                if (mNavNearbyBusinesFragment != null) {
                    mNavNearbyBusinesFragment.onTabClick();
                }
                break;
            case 1:
                if (mChannelFragment != null) {
                    mChannelFragment.onTabClick();

                }
                break;
        }
    }



    /**
     * FragmentPagerAdapter keeps the fragments it has created in the child FragmentManager and
     * calls getItem only for pages it does not yet hold.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (mNavNearbyBusinesFragment == null) {
                    mNavNearbyBusinesFragment = new NearbyBusinesFragment();
                }
                return mNavNearbyBusinesFragment;
            } else  {
                if (mChannelFragment == null) {
                    mChannelFragment = new NearbyChannelFragment();
                }
                return mChannelFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    /**
     * Sizes are converted from sp once and applied in raw pixels: the selected label gets 15sp,
     * bold, the highlight color and its underline, while the other gets 13sp, white, regular
     * weight and no underline.
     */
    private void onChangeTitle(int i) {
        position = i;
        if (i == 0) {
            tv_cur_f.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(15));
            tv_cur_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(13));
            tv_cur_f.setTextColor(Color.parseColor("#ff540b"));
            tv_cur_s.setTextColor(Color.parseColor("#ffffff"));
            tv_cur_f.getPaint().setFakeBoldText(true);
            tv_cur_s.getPaint().setFakeBoldText(false);
            view_cur_line_f.setVisibility(View.VISIBLE);
            view_cur_line_s.setVisibility(View.GONE);
        } else {
            tv_cur_f.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(13));
            tv_cur_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.sp2px(15));
            tv_cur_f.setTextColor(Color.parseColor("#ffffff"));
            tv_cur_s.setTextColor(Color.parseColor("#ff540b"));
            tv_cur_f.getPaint().setFakeBoldText(false);
            tv_cur_s.getPaint().setFakeBoldText(true);
            view_cur_line_f.setVisibility(View.GONE);
            view_cur_line_s.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // Both labels only move the pager with a smooth scroll; the label styling changes later,
        // through onPageSelected.
        if (v.getId() == R.id.rl_cur_f) {
            mViewPager.setCurrentItem(0, true);
        } else if (v.getId() == R.id.rl_cur_s) {
            mViewPager.setCurrentItem(1, true);
        }
    }
}
