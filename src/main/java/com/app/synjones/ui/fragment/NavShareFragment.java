/*
 * Shows a two-page pager of NavShareListFragment lists, created with the arguments 1 and 2, under
 * two custom tab labels whose text sizes come from a local sp-to-pixel conversion. Tapping a label
 * moves the pager, and the pager's page-change callback restyles the labels through onChangeTitle.
 */
package com.app.synjones.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.utils.TDevice;
import com.app.synjones.module_home.R;
import com.app.synjones.util.LayoutUtils;

/**
 * @Description 导购---炫耀晒单
 */

public class NavShareFragment extends BaseFragment implements  View.OnClickListener  {

    private ViewPager mViewPager;
    private LinearLayout mTabLayout;
    private MyAdapter adapter;
    /**
     * Its length sets the page count, and getPageTitle indexes it directly.
     */
    private String[] titles = {"最热", "最新"};
    private TextView tv_cur_f, tv_cur_s;
    private View view_cur_line_f, view_cur_line_s;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_share;
    }

    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initWidget(View view) {
        initViewById(view);
    }
    @Override
    protected void initData() {
    }

    private void initViewById(View view) {
        View tv_header = view.findViewById(R.id.tv_header);
        mTabLayout = (LinearLayout) view.findViewById(R.id.tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpage);
        // Both positions include the status-bar height, and the header's adds 36dp more, so the
        // header sits below the tab row.
        LayoutUtils.setLayY(mTabLayout, (int) TDevice.dp2px(15), (int) mActivity.getStatusBarHeight(), 0, 0);
        LayoutUtils.setLayY(tv_header, (int) TDevice.dp2px(15), (int) (TDevice.dp2px(36) + mActivity.getStatusBarHeight()), 0, 0);
        adapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        tv_cur_f = (TextView) view.findViewById(R.id.tv_cur_f);
        tv_cur_s = (TextView) view.findViewById(R.id.tv_cur_s);
        view_cur_line_f = view.findViewById(R.id.view_cur_line_f);
        view_cur_line_s = view.findViewById(R.id.view_cur_line_s);
        view.findViewById(R.id.rl_cur_f).setOnClickListener(this);
        view.findViewById(R.id.rl_cur_s).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChangeTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0's styling is applied directly because setting the adapter does not call
        // onPageSelected for the first page; the label views must already be looked up.
        onChangeTitle(0);
    }

    /**
     * The selected label gets 17sp bold text and its underline, and the other gets 14sp regular
     * text with its underline hidden; text colors are not changed here.
     */
    private void onChangeTitle(int position) {
        if (position == 0) {
            tv_cur_f.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(17f));
            tv_cur_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
            tv_cur_f.getPaint().setFakeBoldText(true);
            tv_cur_s.getPaint().setFakeBoldText(false);
            view_cur_line_f.setVisibility(View.VISIBLE);
            view_cur_line_s.setVisibility(View.GONE);
        } else {
            tv_cur_f.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(14));
            tv_cur_s.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp2px(17));
            tv_cur_f.getPaint().setFakeBoldText(false);
            tv_cur_s.getPaint().setFakeBoldText(true);
            view_cur_line_f.setVisibility(View.GONE);
            view_cur_line_s.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The state adapter calls getItem to build a fresh list fragment whenever a page has to be
     * created.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // With two titles, only cases 0 and 1 are reached; default would apply only if more
            // titles were added.
            switch (position) {
                case 0:
                    return NavShareListFragment.instantiate(1);
                case 1:
                    return NavShareListFragment.instantiate(2);
                default:
                    return NavShareListFragment.instantiate(1);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_cur_f) {
            mViewPager.setCurrentItem(0, true);
        } else if (v.getId() == R.id.rl_cur_s) {
            mViewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Multiplies by the font scale and adds 0.5 before truncating, which rounds to the nearest
     * pixel for positive values. For example, 17sp at a scale of 3.0 gives 51.5, which becomes 51.
     */
    public int sp2px(float spValue) {
        final float fontScale = mActivity.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
