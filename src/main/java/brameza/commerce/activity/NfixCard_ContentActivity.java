/*
 * Shows two paged lists of card records, picked-up cards on pager page 0 with CARDTYPE "0" and
 * lost cards on page 1 with CARDTYPE "1", in a ViewPager under a radio-button tab bar with a
 * sliding indicator. Checking a tab, or swiping to a page, goes through MyOnCheckedChangeListener:
 * it points lv_result at that page's list, resets paging and starts an AsyncTask request through
 * CardServiceImpl. A pull-to-refresh on the current list requests the next page and appends it to
 * temp_nfix. Searching, returning from the search screen, pressing Enter or a set
 * Const.isGetNfixCard flag on resume all restart from page 1 through GetSearchResult. The fields
 * lv_result, pageIndex, isfirst, currentSerchContent and CARDTYPE are shared by both tabs, so only
 * the tab that was selected last holds valid paging state.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.PickCardAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.viewhelper.MyListView;
import brameza.core.domain.ComResult;
import brameza.core.domain.NfxiCardInfo;
import brameza.core.service.CardServiceImpl;

public class NfixCard_ContentActivity extends SuperActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ImageButton ib_back;
    private ImageButton ib_serch;
    private TextView tv_title;
    /**
     * The indexes match the pager pages and the CARDTYPE values set for them: 0 holds picked-up
     * cards, 1 holds lost cards.
     */
    private MyListView[] lv_results = new MyListView[2]; // 第一个是拾卡，第二个是挂失
    /**
     * Points at whichever of lv_results belongs to the selected tab; every request result and
     * refresh callback acts on this field.
     */
    private MyListView lv_result;
    private ImageButton ib_type;
    protected List<NfxiCardInfo> nfixcardInfos;
    /**
     * Accumulated rows across pages; item clicks index into it. After a first page it is the same
     * list object that was handed to the PickCardAdapter constructor.
     */
    private List<NfxiCardInfo> temp_nfix;
    protected int Currentfirst;
    private ImageView iv_icon;
    private View nullView; // 没有数据界面
    private ImageView iv_title; // 标题图标
    private RadioGroup rg_type;
    private RadioButton rb_losscard, rb_getcard;
    private ImageView iv_label;
    private ViewPager mViewPager;
    private ArrayList<View> mViews; // viewpager 的一堆view
    /**
     * 上一个页面传来的参数
     */
    private String paras;
    /**
     * title
     */
    private String headTitle;
    private LinearLayout ll_back;
    /**
     * 当前搜索条件
     */
    private String currentSerchContent;
    private boolean issearch;
    int mLastItem;
    PickCardAdapter listAdapter;
    private RelativeLayout rl_titem;
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pickcard);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否进行了挂失/退货
        if (Const.isGetNfixCard) {
            // The shared static flag is cleared before reloading so that a later resume does not
            // trigger the reload again.
            Const.isGetNfixCard = false;
            GetSearchResult("");
        }
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ib_serch = (ImageButton) findViewById(R.id.ib_header_type1);
        findViewById(R.id.jg_padding).setVisibility(View.VISIBLE);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ib_type.setVisibility(View.VISIBLE);
        ib_serch.setVisibility(View.VISIBLE);
        ib_type.setBackgroundResource(R.drawable.type_edit);
        ib_serch.setBackgroundResource(R.drawable.type_serch);
        AdaptViewUitl.AdaptSmallView(this, ib_type, 76, 76, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ib_serch, 76, 76, "LinearLayout");
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);
        rg_type = (RadioGroup) findViewById(R.id.rg_card_type);
        rb_losscard = (RadioButton) findViewById(R.id.rb_losscard);
        rb_getcard = (RadioButton) findViewById(R.id.rb_getcard);
        iv_label = (ImageView) findViewById(R.id.iv_card_label);
        mViewPager = (ViewPager) findViewById(R.id.vp_pager);
        // Placeholder list that is not in the pager; onCheckedChanged replaces this reference with
        // one of lv_results.
        lv_result = new MyListView(this);
        rl_titem = (RelativeLayout) findViewById(R.id.rl_titem);
    }


    @Override
    protected void setListener() {
        rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ib_type.setOnClickListener(this);
        ib_serch.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is both the request code and the result code used with the search screen opened
        // from onClick.
        if (resultCode == 1000) {
            currentSerchContent = data.getStringExtra("serchcontent");
            GetSearchResult(currentSerchContent);
        }
    }

    /**
     * 初始界面，根据学校配置
     */
    @Override
    protected void initData() {
        //判断是否是浙大
        if (GetSchoolCode().equalsIgnoreCase("zju0")) {
        } else {
            // For school code zju0 the tab bar stays as laid out and swipes are not mapped to
            // tabs; MyPagerAdapter.getCount also returns 1 for it, so only the picked-up card page
            // exists.
            mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
            rl_titem.setVisibility(View.VISIBLE);
        }
        // The empty-data view is added over the whole content area and kept hidden until a failed
        // or empty first load passes it to setEmptyView.
        nullView.setVisibility(View.GONE);
        // 把空页面添加上去
        this.addContentView(nullView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        iv_title.setVisibility(View.INVISIBLE);
        // 准备首界面
        mViews = new ArrayList<View>();
        for (int i = 0; i < 2; i++) {
            // layout_2 is inflated once per page, and only its list with id lv_subsidy_result is
            // kept as the page view.
            lv_results[i] = (MyListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);// 把list初始化
            mViews.add(lv_results[i]);
        }
        mViewPager.setAdapter(new MyPagerAdapter());
        adaptView();
        Intent intent = getIntent();
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        // At this point lv_result is still the list created in setUpView; the pager lists get
        // their item listener at the end of onCheckedChanged.
        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(NfixCard_ContentActivity.this, NfixCard_DetailActivity.class);
                intent.putExtra("nfixcardInfo", temp_nfix.get(position - ((MyListView) parent).getHeaderViewsCount()));
                intent.putExtra("CARDTYPE", CARDTYPE);
                startActivity(intent);
            }
        });
        getIntent().getStringExtra("lmid");
        // Clicking the picked-up card tab runs onCheckedChanged, which performs the first load.
        rb_getcard.performClick();
    }

    /**
     * The page size is also the threshold for the end-of-list toast: a later page with fewer than
     * 10 rows shows it.
     */
    int pageSize = 10;
    int pageIndex = 1;
    /**
     * True while the next successful response is page 1 of a new list: that response creates the
     * adapter instead of appending.
     */
    boolean isfirst = true;

    boolean success = false;

    /**
     * The network call runs in doInBackground; the UI is updated in onPostExecute. Both read the
     * shared fields lv_result, isfirst and temp_nfix when they run, not when the request was
     * started.
     */
    public void ResponseOnClickGetNfixCardList(final int pageIndex,
                                               final int pageSize, final String searchcondition, final String cardtype) {
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected ComResult doInBackground(Void... params) {
                CardServiceImpl cardService = new CardServiceImpl(GetServerUrl(), NfixCard_ContentActivity.this);
                // The card type sent is read from the CARDTYPE field, so callers set that field
                // before calling this method.
                return cardService.getNfixCardList(pageIndex, pageSize, searchcondition, CARDTYPE);
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                // Ends the list's refresh state whether or not the request worked, so a
                // pull-to-refresh does not stay stuck.
                lv_result.onRefreshComplete();
                nullView.setVisibility(View.GONE);
                if (result.isSuccess()) {
                    Object ccinfolist = result.getObject();
                    if (ccinfolist != null) {
                        nfixcardInfos = (List<NfxiCardInfo>) ccinfolist;
                        // A first page gets a new adapter, and temp_nfix becomes the same list so
                        // that clicks and later appends use it.
                        if (isfirst) {
                            listAdapter = new PickCardAdapter(NfixCard_ContentActivity.this, nfixcardInfos);
                            lv_result.setAdapter(listAdapter);
                            temp_nfix = nfixcardInfos;
                        } else {
                            // Fewer rows than requested, e.g. 7 of 10, means the server has no
                            // further pages.
                            if (nfixcardInfos.size() < pageSize)
                                Toast.makeText(NfixCard_ContentActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
                            // temp_nfix can still be null if no first page ever returned a list.
                            if (temp_nfix == null)
                                temp_nfix = new ArrayList<>();
                            temp_nfix.addAll(nfixcardInfos);
                        }
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // 没有数据
                        lv_result.setEmptyView(nullView);
                    }
                } else {
                    if (isfirst) {
                        lv_result.setEmptyView(nullView);
                        // onRefresh increments pageIndex before it requests, so 0 becomes 1 and
                        // page 1 is asked for again.
                        NfixCard_ContentActivity.this.pageIndex = 0;
                    }
                    openDialog(headTitle,
                            result.getMessage(), R.drawable.schoolcard_error);


                }
                // This is cleared only after a successful request, so a refresh after a failed
                // first page loads page 1 again.
                if (result.isSuccess())
                    isfirst = false;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Detaches the empty view while loading, so it is not shown for a list that is
                // only waiting for data.
                lv_result.setEmptyView(null);
            }
        }.execute();
    }

    /**
     * 设置标签指示条的大小和位置
     */
    private void adaptView() {
        adapterView(false);
        // Each of the two tabs is px_width/2 wide; the indicator is a quarter of the screen wide,
        // offset by an eighth. For px_width 720 it is 180 px wide at x 90, centred under the first
        // tab (0 to 360).
        LinearLayout.LayoutParams linearlayout_params = new LinearLayout.LayoutParams(
                px_width / 4, 10);
        linearlayout_params.setMargins(px_width / 8, 0, 0, 0);
        iv_label.setLayoutParams(linearlayout_params);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        switch (keyCode) {
            // finish is called, and the key is still passed on to the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.ib_header_type: // 新增
            {
                Intent intent = new Intent();
                intent.setClass(NfixCard_ContentActivity.this, NfixCard_SubmitNewActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ib_header_type1: // 打开搜索界面
            {
                Intent intent = new Intent();
                intent.setClass(NfixCard_ContentActivity.this, EditSerchActivity.class);
                // The chosen text comes back in onActivityResult under the key serchcontent.
                startActivityForResult(intent, 1000);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 触发搜索后
     */
    private void GetSearchResult(String SearchingString) {
        // Resets paging so that the response builds a new adapter from page 1 instead of appending
        // to the old rows.
        isfirst = true;
        pageIndex = 1;
        currentSerchContent = SearchingString;
        // Clearing empties the list the current adapter was built on, so old rows go away before
        // the new result arrives.
        if (temp_nfix != null)
            temp_nfix.clear();
        showDialog(1);
        ResponseOnClickGetNfixCardList(pageIndex, pageSize, SearchingString, CARDTYPE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent it = new Intent(NfixCard_ContentActivity.this, NfixCard_DetailActivity.class);
        // List positions count header views, so the header count is subtracted; with one header,
        // position 1 maps to temp_nfix index 0.
        it.putExtra("nfixcardInfo", temp_nfix.get(position - ((MyListView) parent).getHeaderViewsCount()));
        it.putExtra("CARDTYPE", CARDTYPE);
        startActivity(it);
    }

    /**
     * Sent to the service and to the detail screen; onCheckedChanged sets it to "0" for picked-up
     * cards and "1" for lost cards.
     */
    public String CARDTYPE = "1";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //说明点了搜索框的键盘回车键
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            // Only the key-up event reloads, so one Enter press gives one request; the reload uses
            // an empty search string.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // 在这里实现搜索
                GetSearchResult("");
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * RadioGroup监听
     */
    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        TranslateAnimation translateAnimation;
        /**
         * Holds the indicator's current x offset, so each animation starts where the previous one
         * stopped.
         */
        float current_dis = 0;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            showDialog(1);
            // Switching tabs drops any search, so later refresh pages are unfiltered too.
            currentSerchContent = "";
            switch (checkedId) {
                case R.id.rb_losscard: // 挂失
                {
                    lv_result = lv_results[1];
                    // Removing the adapter hides rows from an earlier visit until the new first
                    // page builds a fresh adapter.
                    if (lv_result.getAdapter() != null)
                        lv_result.setAdapter(null);
                    // Each refresh asks for the next page with the current search text, e.g. after
                    // page 1 the next pull requests page 2.
                    lv_result.setonRefreshListener(new MyListView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            pageIndex++;
                            ResponseOnClickGetNfixCardList(pageIndex, pageSize, currentSerchContent, CARDTYPE);
                        }
                    });
                    mViewPager.setCurrentItem(1);// 挂失
                    isfirst = true;
                    pageIndex = 1;
                    float from = current_dis;
                    // Moves the indicator by half the screen width minus 0.25 px; for px_width 720
                    // it goes from 0 to 359.75, under the second tab.
                    float to = current_dis = (float) (px_width / 2 - 0.25);
                    translateAnimation = new TranslateAnimation(from, to, 0, 0);
                    // Fill-after keeps the indicator at the end position, because the animation
                    // does not move its layout position.
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(100);
                    iv_label.startAnimation(translateAnimation);
                    // CARDTYPE is set before the request because doInBackground reads the field,
                    // not the argument.
                    CARDTYPE = "1";
                    ResponseOnClickGetNfixCardList(pageIndex, pageSize, "", CARDTYPE);//挂失
                }
                break;
                case R.id.rb_getcard: // 捡卡
                {
                    lv_result = lv_results[0];
                    if (lv_result.getAdapter() != null)
                        lv_result.setAdapter(null);
                    lv_result.setonRefreshListener(new MyListView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            pageIndex++;
                            ResponseOnClickGetNfixCardList(pageIndex, pageSize, currentSerchContent, CARDTYPE);
                        }
                    });
                    mViewPager.setCurrentItem(0);
                    isfirst = true;
                    pageIndex = 1;
                    float from = current_dis;
                    float to = current_dis = 0;
                    translateAnimation = new TranslateAnimation(from, to, 0, 0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(100);
                    iv_label.startAnimation(translateAnimation);
                    CARDTYPE = "0";
                    ResponseOnClickGetNfixCardList(pageIndex, pageSize, "", CARDTYPE);//捡卡
                }
                break;
            }
            // Attached after the switch so that the newly selected list opens the detail screen on
            // item click.
            lv_result.setOnItemClickListener(NfixCard_ContentActivity.this);
        }
    }

    /**
     * 每个item相应的列表数据
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Refreshes the shared adapter whenever the pager settles on a page.
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            // Two pages normally; school code zju0 shows only the picked-up card page.
            if (!GetSchoolCode().equalsIgnoreCase("zju0"))
                return mViews.size();
            return 1;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough here.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // A view can have only one parent, so a page view still attached elsewhere is
                // removed from it before being added to the pager.
                if (mViews.get(position).getParent() == null) {
                    ((ViewPager) container).addView(mViews.get(position), 0);
                } else {
                    ((ViewGroup) (mViews.get(position).getParent()))
                            .removeView(mViews.get(position));
                    ((ViewPager) container).addView(mViews.get(position), 0);
                }
            } catch (Exception e) {
                // Failures while attaching are only logged, and the view is still returned as the
                // page key.
                Log.d("parent=", mViews.get(position).getParent() + "");
                e.printStackTrace();
            }
            return mViews.get(position);
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * ViewPager页面切换的监听器
     */
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The page index is used as the child index in rg_type, so the group's children must
            // be in page order; clicking the button runs the same path as tapping a tab.
            View currentradio_button = rg_type.getChildAt(arg0);
            currentradio_button.performClick();
        }
    }

}
