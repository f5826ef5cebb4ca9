/*
 * Runs the app's main screen: a bottom navigation bar whose tabs swap fragments inside the
 * bottom_nav_content container. setUpTab builds four tabs (home, TV with a count badge, nearby,
 * mine) when TDevice.isQdSchool() is true, and three tabs (home, search, mine) otherwise.
 * Fragments are created lazily, added once, and then shown or hidden on each tab selection.
 * onNewIntent rebuilds the tabs and jumps to a requested position, and the presenter's TV count
 * result drives the badge. A second back press within two seconds finishes every activity in
 * KJActivityStack.
 */
package com.app.synjones.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.app.module_base.base.BaseActivity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.KJActivityStack;
import com.app.module_base.utils.TDevice;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.main.MainContract;
import com.app.synjones.mvp.main.MainPresenter;
import com.app.synjones.ui.fragment.NavHomeFragment;
import com.app.synjones.ui.fragment.NavMineFragment;
import com.app.synjones.ui.fragment.NavNearbyFragment;
import com.app.synjones.ui.fragment.NavSearchFragment;
import com.app.synjones.ui.fragment.NavTvFragment;
import com.app.synjones.util.UMengBridgeUtil;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.orhanobut.logger.Logger;
import com.brameza.lib_umeng.UMengAnslyticsUtil;

public class MainActivity extends BaseActivity<MainPresenter> implements MainContract.IView {
    /**
     * Last tab index reported by the tab listener; onSaveInstanceState writes it into the
     * saved-state bundle.
     */
    private int selectedPosition = 0;
    /**
     * Bundle key under which selectedPosition is saved.
     */
    private String EXTRA_CURRENT_POSITION = "extra_current_position";
    public BottomNavigationBar mBottomNavBar;
    private FrameLayout mBottomNavContent;
    private BottomNavigationItem mNavClassItem;
    private BottomNavigationItem mNavMineItem;
    private BottomNavigationItem mNavStoreItem;
    private BottomNavigationItem mNavSearchItem;
    /**
     * Set after onResume launches the page from the "JumpToWeb" extra, so resuming again (for
     * example, returning from that page) does not open it a second time; onNewIntent clears it.
     */
    private boolean isJumpToWeb;

    /**
     * Tab fragments stay null until their tab is first shown; hideFrag skips nulls, so hideAllFrag
     * can run before any of them exist.
     */
    private NavMineFragment mMineFragment;
    private NavNearbyFragment mNavNearbyFragment;
    private NavSearchFragment mSearchFragment;
    private NavHomeFragment homeFragment;
    private NavTvFragment mNavTvFragment;

    /**
     * Only created in the isQdSchool branch of setUpTab; in the three-tab layout it stays null and
     * every badge method returns early.
     */
    private TextBadgeItem mTextBadgeItem;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content is installed, so this precedes
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean hasBaseLayout() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean getStatusBarLight() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        // Views must be looked up first, because initBottomNavBar dereferences mBottomNavBar
        // straight away.
        initViewById();
        initBottomNavBar();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    public FrameLayout mContainer;

    private void initViewById() {
        mBottomNavBar = findViewById(R.id.navigation);
        mBottomNavContent = findViewById(R.id.bottom_nav_content);
    }

    private void initBottomNavBar() {
        mBottomNavBar.setAutoHideEnabled(false);
        mBottomNavBar.setMode(BottomNavigationBar.MODE_DEFAULT);
        //背景占位容器
        mContainer = (FrameLayout) mBottomNavBar.findViewById(R.id.bottom_navigation_bar_container);
        //隐藏底部导航栏阴影
        ViewCompat.setElevation(mBottomNavBar, 0);
        mBottomNavBar.setInActiveColor(R.color.fff50);
        mBottomNavBar.setActiveColor(R.color.color_949);
        setUpTab();
        // The "position" extra picks the first tab, defaulting to 0 (home); the listener is
        // attached only after this initial selection is shown.
        setDefaultmFragmentment(getIntent().getIntExtra("position", 0));
        mBottomNavBar.setTabSelectedListener(mOnNavigationItemSelectedListener);
    }

    public void updateNavContentBotoomMargin(int bottomMargin) {
        // Skips the layout update when the margin is unchanged, so repeated calls with the same
        // value cause no relayout. For example, resetContainerBottomMargin passes dp2px(51) and
        // setContainerBottomMargin passes 0.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBottomNavContent.getLayoutParams();
        if (bottomMargin == layoutParams.bottomMargin) {
            return;
        }
        layoutParams.bottomMargin = bottomMargin;
        mBottomNavContent.setLayoutParams(layoutParams);
    }


    private void setUpTab() {
        // Restores the opaque bar and the 51dp content margin each time the tabs are rebuilt,
        // including from onNewIntent after clearAll.
        resetContainerBottomMargin();
        if (TDevice.isQdSchool()) {
            // Badge starts hidden; requestTvLastNumbSuccess fills it in and shows it once a
            // positive count arrives.
            mTextBadgeItem = new TextBadgeItem()
                    .setBackgroundColor(Color.parseColor("#ffe200"))
                    .setTextColor(Color.BLACK)
                    .hide(false);
            //设置图标
            mNavStoreItem = new BottomNavigationItem(R.drawable.nav_home_pre_qd, "首页")
                    .setInactiveIconResource(R.drawable.nav_home_nor_qd);
            // In this layout the indexes are 0 home, 1 TV (carrying the badge), 2 nearby and 3
            // mine. onTabSelectedByQd and onTabSelectedIndex rely on this order.
            mNavSearchItem = new BottomNavigationItem(R.drawable.nav_live_pre_qd, "TV")
                    .setInactiveIconResource(R.drawable.nav_live_nor_qd)
                    .setBadgeItem(mTextBadgeItem);
            mNavClassItem = new BottomNavigationItem(R.drawable.nav_coupon_pre_qd, "周边")
                    .setInactiveIconResource(R.drawable.nav_coupon_nor_qd);
            mNavMineItem = new BottomNavigationItem(R.drawable.nav_mine_pre_qd, "我的")
                    .setInactiveIconResource(R.drawable.nav_mine_nor_qd);

            mBottomNavBar
                    .addItem(mNavStoreItem)
                    .initialise();
            mBottomNavBar
                    .addItem(mNavSearchItem)
                    .initialise();
            mBottomNavBar
                    .addItem(mNavClassItem)
                    .initialise();
            mBottomNavBar
                    .addItem(mNavMineItem)
                    .initialise();
        } else {
            // In this layout the indexes are 0 home, 1 search and 2 mine, with no badge item.
            mNavStoreItem = new BottomNavigationItem(R.drawable.nav_home_pre_qd, "首页")
                    .setInactiveIconResource(R.drawable.nav_home_nor_qd);
            mNavSearchItem = new BottomNavigationItem(R.drawable.nav_search_pre, "淘宝省钱")
                    .setInactiveIconResource(R.drawable.nav_search_nor);
            mNavMineItem = new BottomNavigationItem(R.drawable.nav_mine_pre_qd, "我的")
                    .setInactiveIconResource(R.drawable.nav_mine_nor_qd);

            mBottomNavBar
                    .addItem(mNavStoreItem)
                    .initialise();
            mBottomNavBar
                    .addItem(mNavSearchItem)
                    .initialise();
            mBottomNavBar
                    .addItem(mNavMineItem)
                    .initialise();
        }

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        requestTvLast();
    }


    @Override
    protected boolean hasLeftBack() {
        return false;
    }

    @Override
    protected boolean isToolbarEnable() {
        return false;
    }

    @Override
    protected void setupPresenter() {
        mPresenter = new MainPresenter(this);
    }

    /**
     * Any non-zero position outside the isQdSchool layout falls to the search branch. For example,
     * position 2 shows the search fragment even though tab 2 is the mine tab there.
     */
    private void setDefaultmFragmentment(int defaultPostion) {
        //设置默认选中的tab
        mBottomNavBar.setFirstSelectedPosition(defaultPostion).initialise();

        if (defaultPostion == 0) {//首页
            if (null == homeFragment) {
                homeFragment = new NavHomeFragment();
            }
            addFrag(homeFragment);
            // addFrag has already committed the add in its own transaction; showing happens in a
            // second transaction, committed with plain commit().
            getSupportFragmentManager().beginTransaction().show(homeFragment).commit();
        } else if (TDevice.isQdSchool()) {//TV/周边/我的(如发布视频后回到 TV)
            // Reuses the tab handler for positions 1–3, for example to return to TV after
            // publishing a video.
            onTabSelectedByQd(defaultPostion);
        } else {//搜索
            if (null == mSearchFragment) {
                mSearchFragment = new NavSearchFragment();
            }
            addFrag(mSearchFragment);
            getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
        }

        Logger.i("position:" + defaultPostion);
    }

    private BottomNavigationBar.OnTabSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationBar.OnTabSelectedListener() {

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }

        @Override
        public void onTabSelected(int position) {
            // Records the index that onSaveInstanceState later stores.
            if (selectedPosition != position) {
                selectedPosition = position;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getStatusBarColor());
            }
            // Hiding every created fragment first leaves exactly the newly shown one visible. The
            // TV count is then refreshed on every selection.
            hideAllFrag();
            onTabSelectedByQd(position);
            requestTvLast();

        }
    };

    /**
     * 添加fragment
     *
     * @param fragment
     */
    private void addFrag(Fragment fragment) {
        // Adds the fragment to bottom_nav_content only when it is not already added, so repeated
        // calls add it once. The transaction is committed even when empty and tolerates being
        // committed after state saving.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != fragment && !fragment.isAdded()) {
            // 如果已经被add 则fragment非空 调用isAdded() 一定返回真
            transaction.add(R.id.bottom_nav_content, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFrag() {
        // Each hideFrag call commits its own transaction rather than batching all five.
        hideFrag(homeFragment);
        hideFrag(mMineFragment);
        hideFrag(mSearchFragment);
        hideFrag(mNavNearbyFragment);
        hideFrag(mNavTvFragment);
    }

    /**
     * 隐藏fragment
     *
     * @param fragment .
     */
    private void hideFrag(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments that are null or not yet added are skipped; an empty transaction is still
        // committed.
        if (null != fragment && fragment.isAdded()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void resetContainerBottomMargin() {
        // Opaque bar plus a 51dp bottom margin keeps the fragment content above the bar.
        mBottomNavBar.setBarBackgroundColor(R.color.color_1c1);
        mContainer.setBackgroundColor(getResources().getColor(R.color.color_1c1));

        updateNavContentBotoomMargin(SizeUtils.dp2px(51f));

    }

    public void setContainerBottomMargin() {
        // Transparent bar plus zero margin lets the fragment content run underneath the bar.
        mBottomNavBar.setBarBackgroundColor(R.color.transparent);
        mContainer.setBackgroundColor(getResources().getColor(R.color.transparent));

        updateNavContentBotoomMargin(0);
    }

    public BottomNavigationBar getBottomNavBar() {
        return mBottomNavBar;
    }


    /**
     * Handles positions 0 and 3 directly and delegates 1 and 2 to onTabSelectedIndex, which
     * branches on isQdSchool. Index 3 exists only in the four-tab layout. Positions outside 0–3
     * show nothing, after the listener has already hidden every fragment.
     */
    private void onTabSelectedByQd(int position) {
        switch (position) {
            case 0:
                // Created and added only on first use; afterwards the existing instance is just
                // shown again.
                if (null == homeFragment) {
                    homeFragment = new NavHomeFragment();
                    addFrag(homeFragment);
                }

                getSupportFragmentManager().beginTransaction().show(homeFragment).commitAllowingStateLoss();
                // Each tab selection logs a named analytics event with the parameters from
                // UMengBridgeUtil.
                UMengAnslyticsUtil.onAnslyticsEvent(this, "navTabFirst", UMengBridgeUtil.getMapWithParams(this));
                break;
            case 1:
                onTabSelectedIndex(1);
                UMengAnslyticsUtil.onAnslyticsEvent(this, "navTabSecond", UMengBridgeUtil.getMapWithParams(this));
                break;
            case 2:
                onTabSelectedIndex(2);
                break;
            case 3:
                if (null == mMineFragment) {
                    mMineFragment = new NavMineFragment();
                    addFrag(mMineFragment);
                }
                getSupportFragmentManager().beginTransaction().show(mMineFragment).commitAllowingStateLoss();
                UMengAnslyticsUtil.onAnslyticsEvent(this, "navTabFour", UMengBridgeUtil.getMapWithParams(this));
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏或显示bottomnavbar   true表示要隐藏
     */
    public void hideAndShowBottomNavBar(boolean isHideNavBar) {
        if (mBottomNavBar != null) {
            // GONE removes the bar from layout entirely, unlike INVISIBLE.
            if (isHideNavBar) {//隐藏已打开的view
                mBottomNavBar.setVisibility(View.GONE);
            } else { //打开导航栏
                mBottomNavBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In the four-tab layout index 1 is TV and index 2 is nearby. In the three-tab layout index 1
     * is search and index 2 is mine.
     */
    private void onTabSelectedIndex(int position) {
        if (TDevice.isQdSchool()) {
            switch (position) {
                case 1:
                    //直播
                    if (null == mNavTvFragment) {
                        mNavTvFragment = new NavTvFragment();
                        //umeng
                        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("openVideoKey"))) {
                            String com_video_key = getIntent().getStringExtra("openVideoKey");
                            Bundle bundle = new Bundle();
                            bundle.putString("pushVideoValue", com_video_key);
                            mNavTvFragment.setArguments(bundle);
                        }

                    }
                    // Called on every selection, but addFrag adds the fragment only once.
                    addFrag(mNavTvFragment);
                    getSupportFragmentManager().beginTransaction().show(mNavTvFragment).commitAllowingStateLoss();
                    //隐藏底部导航栏阴影
                    ViewCompat.setElevation(mBottomNavBar, 0);//将阴影变为0dp
                    break;
                case 2:
                    //周边
                    if (null == mNavNearbyFragment) {
                        mNavNearbyFragment = new NavNearbyFragment();
                        addFrag(mNavNearbyFragment);
                    }
                    getSupportFragmentManager().beginTransaction().show(mNavNearbyFragment).commitAllowingStateLoss();
                    // Called on every selection of the nearby tab, not only on first creation.
                    mNavNearbyFragment.onTabClick();
                    break;
                default:
                    break;

            }
        } else {
            switch (position) {
                case 1:
                    //搜索
                    if (null == mSearchFragment) {
                        mSearchFragment = new NavSearchFragment();
                        addFrag(mSearchFragment);
                    }
                    getSupportFragmentManager().beginTransaction().show(mSearchFragment).commitAllowingStateLoss();
                    break;
                case 2:
                    //我的
                    if (null == mMineFragment) {
                        mMineFragment = new NavMineFragment();
                        addFrag(mMineFragment);
                    }
                    getSupportFragmentManager().beginTransaction().show(mMineFragment).commitAllowingStateLoss();
                    // In the three-tab layout, choosing mine logs both this event and
                    // "navTabThird" below.
                    UMengAnslyticsUtil.onAnslyticsEvent(this, "navTabFour", UMengBridgeUtil.getMapWithParams(this));
                    break;
                default:
                    break;

            }
        }
        // Logged after either branch, whatever position was passed.
        UMengAnslyticsUtil.onAnslyticsEvent(this, "navTabThird", UMengBridgeUtil.getMapWithParams(this));
    }

    /**
     * Time of the last back press that showed the exit hint; 0 makes the first press always show
     * the hint.
     */
    private long initTime = 0;

    /**
     * 按两次返回键退出.
     *
     * @param keyCode key code
     * @param event   event
     * @return whether the event was consumed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at time t records t; a press at t+1500 ms exits, while a press at
            // t+2500 ms shows the hint again and records the new time. Both outcomes consume the
            // event.
            if ((System.currentTimeMillis() - initTime) > 2000) {
                showToast("再按一次退出");

                initTime = System.currentTimeMillis();
            } else {
                // Finishes every activity tracked by KJActivityStack, not just this one.
                KJActivityStack.create().finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isJumpToWeb) {
            return;
        }

        // Reads the extras from the current intent, which onNewIntent replaces through setIntent.
        Bundle bundle = getIntent().getExtras();

        if (bundle == null || isJumpToWeb) {
            return;
        }

        String url = bundle.getString("JumpToWeb");
        if (!TextUtils.isEmpty(url)) {
            CommonWebActivity.skipTo(this, WebParamBuilder.create().setUrl(url));
            // Set only when a non-empty URL was launched; an absent or empty extra leaves the flag
            // false.
            isJumpToWeb = true;
        }
    }

    //当前activity 被回收时存的值
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the tab index under EXTRA_CURRENT_POSITION.
        outState.putInt(EXTRA_CURRENT_POSITION, selectedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 通过代码跳转到指定栏目
     *
     * @param fragmentPos 通过跳转的fragment 的索引
     */
    public void setFragmentSelected(int fragmentPos) {
        // Ignored until initViewById has found the bar.
        if (mBottomNavBar != null) {
            mBottomNavBar.selectTab(fragmentPos);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes onResume and the TV fragment's argument setup read the new
        // extras rather than those from launch.
        setIntent(intent);
        // Clearing the flag lets a "JumpToWeb" URL in this new intent open in the following
        // onResume.
        isJumpToWeb = false;

        if (intent != null) {
            int fragmentPos;
            //umeng push 跳转
            String com_video_key = intent.getStringExtra("openVideoKey");
            if (!TextUtils.isEmpty(com_video_key)) {
                // Passes the pushed video key to any receiver registered for
                // "umeng_push_update_video_list", then targets index 1, the TV tab in the four-tab
                // layout.
                Intent intentReceiver = new Intent("umeng_push_update_video_list");
                intentReceiver.putExtra("openVideoKey", com_video_key);
                sendBroadcast(intentReceiver);
                fragmentPos = 1;
            } else {
                // Without a video key, the "position" extra decides the tab, defaulting to 0.
                fragmentPos = intent.getIntExtra("position", 0);
            }

            // Clearing and rebuilding makes the tab set follow the current isQdSchool() result
            // before the target index is selected.
            mBottomNavBar.clearAll();
            setUpTab();
            updateFragment();
            setFragmentSelected(fragmentPos);
        }
    }

    /**
     * Notifies only the mine and home fragments, and only those already created.
     */
    private void updateFragment() {
        if (null != mMineFragment) {
            mMineFragment.updateFragmentbyQingdao();
        }
        if (null != homeFragment) {
            homeFragment.updateFragmentbyQingdao();

        }
    }

    @Override
    public void requestTvLastNumbSuccess(final int number) {
        // Null in the three-tab layout, so the count is ignored there.
        if (mTextBadgeItem == null) {
            return;
        }
        if (number > 0) {
            // Counts of 99 or more read "99+", and 1–98 show the number. For example, 42 shows
            // "42", 150 shows "99+", and 0 or a negative count clears and hides the badge.
            if (number >= 99) {
                mTextBadgeItem.setText("99+");
            } else {
                mTextBadgeItem.setText(number + "");
            }
            // new Handler() uses the calling thread's looper; after 200 ms the badge is shown only
            // if it is still hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTextBadgeItem.isHidden()) {
                        mTextBadgeItem.show();
                    }
                }
            }, 200);
        } else {
            if (mTextBadgeItem != null && !mTextBadgeItem.isHidden()) {
                mTextBadgeItem.setText(null);
                mTextBadgeItem.hide();
            }
        }
        Logger.i("mTextBadgeItem.isHidden():" + mTextBadgeItem.isHidden());

    }

    /**
     * Clears the text and hides the badge only when a badge exists and is visible.
     */
    public void cleanTextBadge() {
        if (mTextBadgeItem != null && !mTextBadgeItem.isHidden()) {
            mTextBadgeItem.setText(null);
            mTextBadgeItem.hide();
        }
    }

    public CharSequence getBadgeText() {
        if (mTextBadgeItem == null)
            return null;

        // Reads the badge text by calling a method named "getText" through reflection. A null
        // result, or a result that is not a CharSequence, yields null.
        Object badgeText = ReflectUtils.reflect(mTextBadgeItem).method("getText").get();
        Logger.i("badgeText--:" + badgeText);
        if (badgeText != null && badgeText instanceof CharSequence) {
            return (CharSequence) badgeText;
        } else {
            return null;
        }
    }

    /**
     * Runs from initData and after each tab selection, and asks the presenter for the TV count
     * only for a logged-in user in the isQdSchool layout.
     */
    private synchronized void requestTvLast() {
        if (TDevice.isLogin(this)) {
            if (TDevice.isQdSchool()) {
                mPresenter.requestTvLast();
            }
        }
    }

}
