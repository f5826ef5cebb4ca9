/*
 * Shows three red-packet tabs in a ViewPager linked to a TabLayout, each page a RedPacketFragment
 * created with its tab index 0, 1 or 2. The starting tab comes from the intent extra "positon",
 * and switcheFragment lets other code move to a tab. The toolbar's right text opens a help page in
 * the in-app web view.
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
import com.app.module_base.entity.WebParamBuilder;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.scratch.ScratchPresenter;
import com.app.synjones.ui.fragment.RedPacketFragment;

/**
 * 刮刮卡
 */
public class ScratchActivity extends BaseActivity<ScratchPresenter> {

    private TabLayout tablayout;
    private ViewPager viewpager;
    /**
     * Tab titles indexed by page position; the 3 returned by getCount must match this length.
     */
    private String[] titles = new String[]{"未领红包", "已领红包", "失效红包"};
    private MyAdapter adapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_scratch;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {

        // Hides the title bar's divider line view.
        mToolbarLayout.getTitlebar().findViewById(R.id.view_line).setVisibility(View.GONE);
        mToolbarLayout.setTitle("购物奖励");
        mToolbarLayout.setRtghtText("使用帮助");

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpage);
        //设置适配器
        adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        //关联
        tablayout.setupWithViewPager(viewpager);


        //选中指定的页面
        int positon = getIntent().getIntExtra("positon", 0);
        viewpager.setCurrentItem(positon);

    }

    public void switcheFragment(int positon) {

        viewpager.setCurrentItem(positon);
        // notifyDataSetChanged makes the pager re-check its pages after the switch.
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setupPresenter() {
    }


    @Override
    protected void onToolbarRightClick() {
        super.onToolbarRightClick();
        CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl("http://m.shop-portal.example/#/red_packet_help"));
    }


    class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RedPacketFragment.instantiate(0);
                case 1:
                    return RedPacketFragment.instantiate(1);
                case 2:
                    return RedPacketFragment.instantiate(2);
                // Any position outside 0 to 2 falls back to the first tab's fragment.
                default:
                    return RedPacketFragment.instantiate(0);
            }
        }

        @Override
        public int getCount() {
            return 3;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Left empty so the superclass implementation, which removes the fragment, is never
         * called; once created, fragments stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不销毁页面
        }

    }


}
