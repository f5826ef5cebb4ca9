/*
 * Shows card notifications grouped into categories, with one tab and one list page per category. A
 * background task fetches the categories, and showTitleData builds a RadioGroup tab and a
 * ViewPager ListView for each one. Checking the first tab starts a paged list fetch whose result
 * showDetailData puts into the current list. Tabs, page swipes and the "load more" footer all work
 * on shared state: lv_result is the visible list, and currentLmid, pageIndex and isfirst track the
 * category and page being loaded. One CommonInfomationAdapter is reused, and when the category
 * changes its rows are replaced rather than appended. Tapping a row opens the notice detail page
 * in a web view.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.CommonInfomationAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NoticeContent;
import brameza.core.domain.USearchType;
import brameza.core.service.NoticeServiceImpl;

/**
 * 校园卡通知的Activity
 *
 */
public class CardNotificationActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title;
    private ImageView iv_lable, iv_title;
    private ImageView iv_icon;
    // 顶部按钮
    private ImageButton ib_back;
    private INoticeService iNoticeser;
    private AsyncTask<Void, Void, ComResult> getAllMessge;
    private AsyncTask<Void, Void, ComResult> GetListResult;
    private String headTitle;
    private String paras;
    private RadioGroup rg_commoninfomation_type;
    private LinearLayout ll_back;
    private HorizontalScrollView hs_common_horizontalScrollView;
    private ListView lv_result;
    private ImageButton ib_type;
    private RelativeLayout rl_rbtype;
    /**
     * Category codes, parallel to lmmc (category names); index i belongs to the radio button with
     * id i + 1 and to lv_results[i].
     */
    String[] lmid;
    CommonInfomationAdapter listAdapter;
    int mLastItem;
    int pageSize = 10;
    /**
     * 1-based page number of the current category; the footer increments it before requesting and
     * a failed request rolls it back.
     */
    int pageIndex = 1;
    /**
     * True while the next list response is the first page of a category, so showDetailData builds
     * a fresh adapter instead of appending; every list response sets it back to false.
     */
    boolean isfirst = true;
    RelativeLayout footView;
    ProgressBar loading_pro_bar;
    private TextView footerText;
    private int length;
    protected boolean success;
    int rb_width;
    List<String> tiTle;
    List<String> contentId;
    List<String> sendName;
    List<String> year;
    List<String> month;
    List<String> timer;
    private List<NoticeContent> noticeContents;

    List<Integer> isSelect;

    private List listString;
    protected String[] lmmc;
    /**
     * Five slots to start with; showTitleData replaces the array with one sized to the categories
     * it receives.
     */
    private ListView[] lv_results = new ListView[5];
    private View nullView;
    private ViewPager mViewPager;
    protected String currentLmid;
    /**
     * Category whose rows listAdapter currently holds; a later page for a different category
     * clears the adapter first.
     */
    private String oldlmid;
    private ArrayList<View> mViews;
    /**
     * Number of category tabs; it starts at 1 so the width divisions in adaptView and the tab code
     * never divide by zero before categories arrive.
     */
    private int COUNT = 1;
    private String TAG = "CardNotificationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that the findViewById lookups in the
        // setUpView override find their views.
        setContentView(R.layout.commoninfomation);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        // Placeholder list inflated outside the layout; showTitleData or a tab change later points
        // lv_result at a page list.
        lv_result = (ListView) getLayoutInflater()
                .inflate(R.layout.layout_2, null)
                .findViewById(R.id.lv_subsidy_result);
        rg_commoninfomation_type = (RadioGroup) findViewById(R.id.rg_commoninfomation_type);
        hs_common_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_common_horizontalScrollView);
        iv_lable = (ImageView) findViewById(R.id.iv_commoninfomation_label);
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);
        // Footer shown under a list while more pages may exist; clicking it loads the next page.
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.pulldown_footer, null);
        loading_pro_bar = (ProgressBar) footView
                .findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView
                .findViewById(R.id.pulldown_footer_text);
        mViewPager = (ViewPager) findViewById(R.id.pager);

    }

    @Override
    protected void setListener() {
        rg_commoninfomation_type
                .setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

        footView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Increments first so the request asks for the next page; on failure
                // ResponseOnClickGetXxlmList restores the previous number.
                pageIndex++;
                ResponseOnClickGetXxlmList(currentLmid, pageIndex, pageSize);
            }

        });

        lv_result.setOnItemClickListener(this);

    }

    @Override
    protected void initData() {
        // The empty-data view is laid over the whole content, hidden, and shown only through
        // setEmptyView when a first page has no data.
        nullView.setVisibility(View.GONE);
        addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        iv_title.setVisibility(View.INVISIBLE);
        // 设置列宽
        adaptView(1);

        Intent mIntent = getIntent();
        paras = mIntent.getExtras().getString("Paras");
        headTitle = mIntent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);

        iNoticeser = new NoticeServiceImpl(GetServerUrl(), this);
        // The lists below are created after this call, but the task's onPostExecute runs later on
        // the main thread, so they exist by the time its result is used.
        ResponseOnGetCardNotificationLM();
        // 初始化吖
        tiTle = new ArrayList<String>();
        contentId = new ArrayList<String>();
        sendName = new ArrayList<String>();
        year = new ArrayList<String>();
        month = new ArrayList<String>();
        timer = new ArrayList<String>();
        isSelect = new ArrayList<Integer>();
        listString = new ArrayList();

        mViews = new ArrayList<View>();

    }

    private void adaptView(int length) {
        this.length = length;
        adapterView(false);
        LinearLayout.LayoutParams layoutParams = null;
        if (COUNT >= 3) {
            // Indicator width is one tab wide: with px_width 720 and 2 categories it is 360 by 10;
            // from 3 categories on it stays at 240.
            layoutParams = new LinearLayout.LayoutParams(px_width / 3, 10);
        } else {
            layoutParams = new LinearLayout.LayoutParams(px_width / COUNT, 10);
        }
        iv_lable.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                finish();
                break;
        }
    }

    /**
     * 获取校园卡通知栏目
     */
    public void ResponseOnGetCardNotificationLM() {
        getAllMessge = new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected brameza.core.domain.ComResult doInBackground(
                    Void... arg0) {
                return iNoticeser.getCardNotificationLM();
            }

            @Override
            protected void onPostExecute(brameza.core.domain.ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                final ProgressDialog progressDialog = new ProgressDialog(
                        CardNotificationActivity.this);
                // On success, showTitleData sets COUNT and adds the tabs; on failure the indicator
                // is hidden and the server message is shown in a dialog.
                if (result.isSuccess()) {
                    if (COUNT > 1) {
                        iv_lable.setVisibility(View.VISIBLE);
                    }
                    showTitleData(result);
                } else {
                    iv_lable.setVisibility(View.GONE);
                    openDialog(headTitle, result.getMessage(),
                            R.drawable.schoolcard_error);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!isFinishing()) {
                    showDialog(1);
                }
            }
        };
        getAllMessge.execute();
    }

    // 提取展示数据
    protected void showTitleData(brameza.core.domain.ComResult result) {
        Object obj = result.getObject();
        // An empty list is handled the same way as a missing one.
        if (obj != null && !((List<?>) obj).isEmpty()) {
            List<USearchType> userInfor = (List<USearchType>) obj;
            int length = userInfor.size();
            lmid = new String[length];
            lmmc = new String[length];
            lv_results = new ListView[length];

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT);

            // An empty list takes the branch without categories, so COUNT is at least 1 here.
            COUNT = length;

            params.width = px_width / COUNT;
            // Each tab is px_width / 3 once there are more than three, so they scroll
            // horizontally; e.g. 720 px with 5 categories gives 240 px tabs, and 2 categories give
            // 360 px.
            if (COUNT > 3) {
                params.width = px_width / 3;
            } else {
                params.width = px_width / COUNT;
            }

            for (int i = 0; i < length; i++) {
                lv_results[i] = (ListView) getLayoutInflater().inflate(
                        R.layout.layout_2, null).findViewById(
                        R.id.lv_subsidy_result);
                mViews.add(lv_results[i]);

                lmid[i] = userInfor.get(i).getCode();
                lmmc[i] = userInfor.get(i).getName();
                RadioButton radioButton = (RadioButton) LayoutInflater.from(
                        this).inflate(R.layout.comm_rb, null);
                radioButton.setText(lmmc[i]);
                // Ids start at 1, so checkedId - 1 maps a tab back to its index in lmid and
                // lv_results.
                radioButton.setId(i + 1);

                radioButton.setTextColor(getResources().getColorStateList(
                        R.drawable.color_b2g)); // 设置RadioButton的文本颜色
                radioButton.setLayoutParams(params);
                rg_commoninfomation_type.addView(radioButton);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.ver_divide_line, null);

                RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT);

                params2.setMargins(0, 15, 0, 15);
                params2.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(params2);

                // Dividers go only between buttons, so the RadioGroup children alternate button
                // and divider; button k sits at child index 2k, which getCurrentCheckedRadioLeft
                // and onPageSelected rely on.
                if (i != length - 1) {
                    rg_commoninfomation_type.addView(view);
                }
                adaptView(length);
                RadioButton rb = (android.widget.RadioButton) rg_commoninfomation_type
                        .getChildAt(0);
                // Checking the first button fires onCheckedChanged with id 1 only when it changes
                // state, so the first category's list is requested once.
                rb.setChecked(true);
            }
        } else {
            iv_lable.setVisibility(View.GONE);
            // Without categories, a single page is used with category code "null" stored at index
            // 1, and the list is requested with that code.
            lmid = new String[2];
            lmid[1] = "null";
            currentLmid = lmid[1];
            // The request is started before lv_result is replaced, but its result arrives later on
            // the main thread, so it lands in the list assigned here.
            ResponseOnClickGetXxlmList(lmid[1], pageIndex, pageSize);
            lv_results[0] = (ListView) getLayoutInflater().inflate(
                    R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
            lv_result = lv_results[0];
            mViews.add(lv_results[0]);
            lv_result.setOnItemClickListener(this);

        }
    }

    /**
     * 获取栏目下的通知列表
     */
    public void ResponseOnClickGetXxlmList(final String lmid,
                                           final int pageIndex, final int pageSize) {
        GetListResult = new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected brameza.core.domain.ComResult doInBackground(
                    Void... arg0) {
                return iNoticeser.getCardNotificationList(lmid, pageIndex,
                        pageSize);
            }

            @Override
            protected void onPostExecute(brameza.core.domain.ComResult result) {
                super.onPostExecute(result);
                loading_pro_bar.setVisibility(View.GONE);
                // Restores the footer from its loading state whatever the outcome.
                footerText.setText("加载更多");
                dialogDismiss();

                if (COUNT > 1) {
                    iv_lable.setVisibility(View.VISIBLE);
                }

                if (result.isSuccess()) {

                    // The pager adapter is attached on the first response, by which time mViews
                    // holds every category page.
                    if (mViewPager.getAdapter() == null) {
                        mViewPager.setAdapter(new MyPagerAdapter());
                    }

                    Object object = result.getObject();

                    // A missing result, or one whose text is "null", means there are no rows: a
                    // first page shows the empty view, and a later page removes the footer and
                    // toasts that everything is loaded.
                    if (object == null
                            || object.toString().equals(String.valueOf("null"))) {
                        if (isfirst) {
                            lv_result.setEmptyView(nullView);
                        }
                        lv_result.removeFooterView(footView);
                        if (!isfirst) {
                            Toast.makeText(CardNotificationActivity.this,
                                    R.string.flush_success, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        noticeContents = (List<NoticeContent>) object;

                        showDetailData(noticeContents, lmid);
                    }

                } else {
                    if (mViewPager.getAdapter() == null && isfirst) {
                        lv_result.setEmptyView(nullView);
                        mViewPager.setAdapter(new MyPagerAdapter());
                    }
                    // Undoes the footer's increment: if page 3 fails, the field returns to 2 so
                    // the next click asks for page 3 again.
                    if (pageIndex > 1) {
                        CardNotificationActivity.this.pageIndex = pageIndex - 1;
                    }
                    openDialog(headTitle, result.getMessage(),
                            R.drawable.schoolcard_error);
                }
                isfirst = false;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!isFinishing()) {
                    showDialog(1);
                }
            }
        };
        GetListResult.execute();
    }

    /**
     * 作用：用于设置详细内容
     *
     * @param functionId
     * @param lmid
     */
    protected void showDetailData(List<NoticeContent> functionId, String lmid) {

        if (isfirst) {
            oldlmid = lmid;
            // The footer is added before setAdapter, which older ListView versions require for
            // footers to appear.
            if (lv_result.getFooterViewsCount() < 1) {
                lv_result.addFooterView(footView);
            }
            listAdapter = new CommonInfomationAdapter(this, functionId);

            lv_result.setAdapter(listAdapter);
            // A page shorter than pageSize is the last one: with pageSize 10 and 7 rows the footer
            // is removed at once.
            if (functionId.size() < pageSize) {
                if (lv_result.getAdapter() != null) {
                    lv_result.removeFooterView(footView);
                }
            }
        } else {
            if (functionId.size() < pageSize) {
                if (lv_result.getAdapter() != null) {
                    lv_result.removeFooterView(footView);
                    Toast.makeText(CardNotificationActivity.this,
                            R.string.flush_success, Toast.LENGTH_SHORT).show();
                }

            }
            // A later page of the same category is appended; a result for another category
            // replaces the adapter's rows.
            if (oldlmid.equals(lmid)) {
                listAdapter.AddInfo(functionId);
            } else {
                listAdapter.Clean();
                oldlmid = lmid;
                listAdapter.AddInfo(functionId);
            }
        }
        isfirst = false;
        listAdapter.notifyDataSetChanged();
    }

    // 清空数据
    private void Clear() {
        if (noticeContents != null) {
            noticeContents.clear();
        }
    }

    private class MyOnCheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {

        float current_dis = 0.0f;
        TranslateAnimation translateAnimation;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // With three or more tabs the strip scrolls so the checked tab, and the one before it,
            // stay visible.
            if (COUNT >= 3) {
                int currentCheckedRadioLeft = getCurrentCheckedRadioLeft(
                        checkedId - 1, px_width / 3);
                hs_common_horizontalScrollView.smoothScrollTo(
                        currentCheckedRadioLeft, 0);
            }

            onChangeChecked(checkedId);
            Clear();

        }

        private void onChangeChecked(int checkedId) {

            nullView.setVisibility(View.GONE);
            // Cancels pending fetches so a late result cannot fill the newly selected list;
            // getAllMessge is set before any tab exists.
            getAllMessge.cancel(true);
            if (GetListResult != null)
                GetListResult.cancel(true);
            mViewPager.setCurrentItem(checkedId - 1);
            // Every later list callback and footer action works on this page's list.
            lv_result = lv_results[checkedId - 1];
            pageIndex = 1;

            if (COUNT >= 3) {
                // The indicator slides from its last offset to the tab's left edge, which uses
                // integer division before subtracting 0.25: with px_width 720, COUNT 2 and
                // checkedId 2 it moves to 359.75; setFillAfter keeps it there.
                translateAnimation = new TranslateAnimation(current_dis,
                        (float) ((checkedId - 1) * px_width / 3 - 0.25), 0, 0);
                current_dis = (float) ((checkedId - 1) * px_width / 3 - 0.25);
            } else {
                translateAnimation = new TranslateAnimation(current_dis,
                        (float) ((checkedId - 1) * px_width / COUNT - 0.25), 0,
                        0);
                current_dis = (float) ((checkedId - 1) * px_width / COUNT - 0.25);
            }
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(100);
            iv_lable.startAnimation(translateAnimation);

            currentLmid = lmid[checkedId - 1];
            // The reload starts the category at page 1 with a fresh adapter.
            isfirst = true;
            if (lv_result.getFooterViewsCount() > 0 && listAdapter != null) {
                lv_result.removeFooterView(footView);
            }

            // Clears the old rows from the list before the new category's first page arrives.
            lv_result.setAdapter(null);
            ResponseOnClickGetXxlmList(lmid[checkedId - 1], pageIndex, pageSize);
            lv_result.setOnItemClickListener(CardNotificationActivity.this);

        }

        // 计算容器的左边距
        private int getCurrentCheckedRadioLeft(int checkedId, int rb_width) {
            // Reads the button at child index checkedId * 2 because of the dividers, and returns
            // the left edge of the tab before it: index 3 with 240 px tabs gives 480, and index 0
            // gives 0.
            if (((RadioButton) rg_commoninfomation_type.getChildAt(checkedId * 2))
                    .isChecked()) {
                if (checkedId == 0) {
                    return 0;
                } else {
                    return checkedId * rb_width - rb_width;
                }
            }
            return 0;
        }
    }

    /**
     * Pages are the category ListViews in mViews; each view is also its own page key.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // A view still attached to another parent is removed first, because adding a view
                // that already has a parent throws.
                if (mViews.get(position).getParent() == null) {
                    ((ViewPager) container).addView(mViews.get(position), 0);
                } else {
                    ((ViewGroup) mViews.get(position).getParent())
                            .removeView(mViews.get(position));
                    ((ViewPager) container).addView(mViews.get(position), 0);
                }
            } catch (Exception e) {
                Log.d("parent=", "" + mViews.get(position).getParent());
                e.printStackTrace();
            }
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity comparison matches each page to
            // its key.
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Swiping clicks the tab button at child index 2 * page, which keeps the tabs in step
            // and triggers the list reload through the check listener.
            rg_commoninfomation_type.getChildAt(arg0 * 2).performClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        NoticeContent noticeContent = (NoticeContent) arg0.getItemAtPosition(arg2);
        String fbxxid = String.valueOf(noticeContent.getFBXXID());
        listAdapter.notifyDataSetChanged();

        LogUtil.i(TAG, "fbxxid-------------------->" + fbxxid);
        // The detail page is built from the base URL and the notice's FBXXID, with
        // needHeader=false, and is opened in CommonWebViewDetails through the "url" extra.
        String cardNoticeDetail_URL_Format = MyApplication.getBaseURL() + "/infopub/cardnotice/detail?fbxxid=" + fbxxid + "&needHeader=false";

        Intent toCommonWebView = new Intent(this, CommonWebViewDetails.class);
        toCommonWebView.putExtra("url", cardNoticeDetail_URL_Format);
        this.startActivity(toCommonWebView);
    }

}
