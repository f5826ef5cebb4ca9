/*
 * Lists the user's coupons in three tabs, each a MineCouponFragment built with index 0, 1 or 2,
 * matching the three titles in order. The intent extra "positon" picks the starting tab (default
 * 0), and the toolbar's right text opens a usage-help dialog that its tv_close view dismisses.
 */
package com.app.synjones.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.widget.CommonDialog;
import com.app.synjones.module_home.R;
import com.app.synjones.ui.fragment.MineCouponFragment;

public class MineCouponActivity extends BaseActivity {
    /**
     * Order must match the fragment index built in MyAdapter.getItem, since getPageTitle reads
     * this array by position.
     */
    private String[] titles = {"未使用", "已使用", "已过期"};
    private TabLayout tablayout;
    private ViewPager viewpager;
    private MyAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_mine_coupon;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        mToolbarLayout.setTitle("我的优惠券");
        mToolbarLayout.setRtghtText("使用说明");
        mToolbarLayout.getTitlebar().findViewById(R.id.view_line).setVisibility(View.GONE);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpage);
        adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
        // Callers must use this exact key; ViewPager clamps an out-of-range index to a valid tab.
        int intExtra = getIntent().getIntExtra("positon", 0);
        viewpager.setCurrentItem(intExtra);
    }

    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        alertHelperDialog();
    }

    private void alertHelperDialog() {
        // A new dialog is built on each tap; the close listener captures this local to dismiss it.
        CommonDialog dialog = new CommonDialog(this, R.layout.dialog_coupon_helper);
        dialog.show();
        View view = dialog.getView();
        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    protected void setupPresenter() {

    }

    /**
     * Creates the three coupon fragments by tab index.
     */
    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return MineCouponFragment.instantiate(0);
                case 1:
                    return MineCouponFragment.instantiate(1);
                case 2:
                    return MineCouponFragment.instantiate(2);
                default:
                    return MineCouponFragment.instantiate(0);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles directly, which stays in range because getCount returns 3.
            return titles[position];
        }

        /**
         * Leaving out the super call stops FragmentStatePagerAdapter from removing the fragment,
         * so each tab, once created, stays in the FragmentManager with its loaded list.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept instead of being destroyed
        }
    }
}
