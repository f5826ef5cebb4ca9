/*
 * Shows a two-page bill statistics screen in a ViewPager, with one BillFragment per title in
 * mTitles, both built for the currently selected account. The account list comes from the stored
 * SystemUser: all accounts for a multi-account user, otherwise the single card number. Picking an
 * account in the popup rebuilds the pager adapter with fresh item IDs, so both pages are recreated
 * for the new account. Swipes and tab clicks are kept in step: page scrolling drives the
 * ColorTrackView colour progress, and page selection fires the matching tab's click, which slides
 * iv_label and sets the page.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.fragment.BillFragment;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.common.viewhelper.ColorTrackView;
import brameza.core.domain.SystemUser;

public class BillActivity extends SuperFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private String[] mTitles = new String[]{"商户分组统计",
            "交易类型统计"};
    /**
     * One slot per title, filled by initDatas; the adapter's getItem builds its own instances
     * rather than reading from this array.
     */
    private BillFragment[] mFragments = new BillFragment[mTitles.length];
    private String headTitle;
    private String paras;
    /**
     * Holds the two tabs in page order, so index i is the tab for pager position i; onPageScrolled
     * depends on this.
     */
    private List<ColorTrackView> mTabs = new ArrayList<ColorTrackView>();
    /**
     * Page the pager opens on the first time initDatas runs.
     */
    private int CurrentItem = 0;
    /**
     * Increases on every initDatas call, so each new adapter gets item IDs that no earlier adapter
     * used.
     */
    private long pagerGeneration = 0;
    private ColorTrackView tab_achert;
    private ColorTrackView tab_type;
    //标签
    private ImageView iv_label;
    /*
     * 选择用户布局
     */
    private TextView tv_account;
    //当前选择的账户
    private String current_account;
    private List<String> list;
    /**
     * True when the stored user has several accounts; only then is the account row clickable.
     */
    private boolean ismoracc;

    private TextView tv_popwindow_title;
    private PopupWindow pop;
    private ListView lv_popup;
    private RelativeLayout ll_account;
    private StringpopAdapter popAdapter;
    /**
     * Index of the last account picked in the popup, given to StringpopAdapter each time it is
     * built.
     */
    private int clickPosition = 0;
    private ImageButton ib_back_pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill);
        setUpView();
        setListener();
        initData();
    }

    protected void setUpView() {
        iv_label = (ImageView) findViewById(R.id.iv_bill_label);
        // The label is a quarter of px_width wide with an eighth as left margin, which centres it
        // under the first of two half-width tabs; with px_width 720 it spans 90 to 270, centred at
        // 180.
        LinearLayout.LayoutParams label_params = new LinearLayout.LayoutParams(px_width / 4, 10);
        label_params.setMargins(px_width / 8, 0, 0, 0);
        iv_label.setLayoutParams(label_params);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        tab_achert = (ColorTrackView) findViewById(R.id.id_tab_01);
        tab_type = (ColorTrackView) findViewById(R.id.id_tab_02);
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_01));
        mTabs.add((ColorTrackView) findViewById(R.id.id_tab_02));
        ll_account = (RelativeLayout) findViewById(R.id.ll_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
    }

    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tab_achert.setOnClickListener(this);
        tab_type.setOnClickListener(this);
        ll_account.setOnClickListener(this);

    }

    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The Intent must carry an extras bundle holding "Paras" and "HeadTitle"; getExtras() is
        // read here without a check.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();
        try {
            // Any exception in this block is swallowed, including a missing stored user or an
            // empty account list at list.get(0); current_account then stays null and the fragments
            // are built with a null account.
            SystemUser systemUser = (SystemUser) myApplication.loadObjFromShared("systemUser");
            ismoracc = systemUser.isIsmoraccount();
            if (ismoracc) {
                list = systemUser.getAccounts();
                ll_account.setClickable(true);
            } else {
                list = new ArrayList<String>();
                list.add(systemUser.getCardNo());
                ll_account.setClickable(false);
                TextView chage_acc = (TextView) findViewById(R.id.chage_acc);
                chage_acc.setVisibility(View.GONE);
            }
            //获取当前界面选择的账户
            current_account = list.get(0);
            tv_account.setVisibility(View.VISIBLE);
            tv_account.setText(current_account);
        } catch (Exception e) {
        }

        // The adapter must be set before iniViewPager attaches the page listener that reads mTabs.
        initDatas(CurrentItem);
        iniViewPager();
    }

    private void initDatas(final int item) {
        for (int i = 0; i < mTitles.length; i++) {
            mFragments[i] = BillFragment.newInstance(mTitles[i], (i + 1) + "", current_account);
        }
        // FragmentPagerAdapter finds existing fragments by item ID, so shifting the base forces
        // new fragments for a new account: the first call gives IDs 0 and 1, the second 2 and 3,
        // the third 4 and 5.
        final long itemIdBase = pagerGeneration++ * mTitles.length;
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public long getItemId(int position) {
                return itemIdBase + position;
            }

            @Override
            public Fragment getItem(int position) {
                // Reads current_account when the pager asks for the page, and the page number
                // passed on is position + 1, so "1" or "2".
                return BillFragment.newInstance(mTitles[position], (position + 1) + "", current_account);
            }
        };

        mViewPager.setAdapter(mAdapter);
        // Restores the page the user was on, so an account change does not jump back to the first
        // tab.
        mViewPager.setCurrentItem(item);
    }

    private void initPopView(View popView) {
        tv_popwindow_title = (TextView) popView.findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) popView.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
        // The pop field is read only when the button is clicked, after showPop has assigned it.
        ib_back_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    public void showPop() {
        View popLayout = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
        initPopView(popLayout);
        lv_popup = (ListView) popLayout.findViewById(R.id.lv_popwindow_layout);
        // 获取屏幕宽度
        @SuppressWarnings("deprecation")
        int widows_width = getWindowManager().getDefaultDisplay().getWidth();
        // The popup is anchored to the popup's own title view, and the returned window is kept so
        // the back button and item clicks can dismiss it.
        pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, popLayout);

        // Passing clickPosition lets the list mark the account chosen last time.
        popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    private void iniViewPager() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                //positionOffset，当前页面偏移的百分比，position，当前页面
                if (positionOffset > 0) {
                    ColorTrackView left = mTabs.get(position);
                    ColorTrackView right = mTabs.get(position + 1);
                    //设置颜色渐变方向：从左到右
                    left.setDirection(1);
                    //设置颜色渐变方向：从右到左
                    right.setDirection(0);
                    //设置颜色直接变更速度
                    left.setProgress(1 - positionOffset);
                    right.setProgress(positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reuses the tab click handling so a swipe also animates iv_label; the
                // setCurrentItem inside it targets the page already selected.
                if (position == 0) {
                    tab_achert.performClick();
                } else if (position == 1) {
                    tab_type.performClick();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // After finish() the key is still passed to the superclass, so its own back handling runs
        // as well.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_header_back:
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.id_tab_01:
            {
                // Slides the label from half of px_width back to its laid-out spot under the first
                // tab; fillAfter keeps it where the animation ends.
                TranslateAnimation animation = new TranslateAnimation((float) (px_width / 2 - 0.25), 0, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_label.startAnimation(animation);
            }
            mViewPager.setCurrentItem(0);
            break;
            case R.id.id_tab_02:
            {
                // Slides the label from its laid-out spot to half of px_width further right, under
                // the second tab.
                TranslateAnimation animation = new TranslateAnimation(0, (float) (px_width / 2 - 0.25), 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_label.startAnimation(animation);
            }
            mViewPager.setCurrentItem(1);
            break;

            case R.id.ll_account:
                showPop();
                break;
        }
    }

    private void adaptView() {
        adapterView(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The popup is closed first, then the new choice is recorded before anything that reads
        // current_account.
        pop.dismiss();
        clickPosition = position;
        current_account = (String) parent.getItemAtPosition(position);
        tv_account.setText(current_account);

        // A new adapter is built so the list shows the new clickPosition the next time it is seen.
        popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);

        // Rebuilds both pages for the new account on the current page, then reattaches the page
        // listener.
        initDatas(mViewPager.getCurrentItem());
        iniViewPager();
    }


}
