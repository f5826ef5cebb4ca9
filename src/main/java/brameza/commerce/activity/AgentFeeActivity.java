/*
 * Shows agent-collected fee records in four tabs, each a ListView page in a ViewPager, chosen
 * through a row of radio buttons with a sliding label underneath. Choosing a tab, by tapping or by
 * swiping the pager, runs the checked-change listener: it resets paging, moves the label, switches
 * the page and starts an AsyncTask that fetches one page of records from IAgentFeeService. The
 * result either builds a new AgentFeeAdapter or is appended to the existing one. All tabs share
 * one adapter, one footer view and the paging state (startPage, count, current_checkId), so only
 * the selected tab holds data at a time. Tapping the footer fetches the next page of the same tab.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import brameza.commerce.adapter.AgentFeeAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.ComResult;
import brameza.core.service.AgentFeeServiceImpl;

public class AgentFeeActivity extends SuperActivity implements View.OnClickListener {

    private ImageView iv_lable;
    private ImageView iv_title;
    private RadioGroup rg_choices;
    private ViewPager mViewPager;
    private ImageButton ib_back;
    private ImageButton ib_type;
    private TextView tv_title;
    private ImageButton ib_header_but;
    private LinearLayout ll_title;
    private LinearLayout ll_back;
    private View nullView;
    private List<View> mViews;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Current horizontal offset of the sliding label; each new animation starts from here.
     */
    private float current_distance = 0;

    /**
     * Tab indices; they equal the radio button ids, the pager positions and the indices into
     * mViews.
     */
    private final int MUST_PAY = 0;
    private final int SELECT_PAY = 1;
    private final int ALREADY_PAY = 2;
    private final int OUT_PAY = 3;
    private final int FUNCTION = 4;

    /**
     * One-based number of the next page to request; it is reset to 1 on every tab change and
     * advanced by each fetch.
     */
    private int startPage = 1;

    private String[] types = {"必缴项目", "选缴项目", "已交费", "逾期未交"};
    /**
     * Size of the most recently fetched page; the footer uses it to decide whether another page
     * may exist.
     */
    private int count;
    private boolean isOtherFuction = false;
    private ProgressBar loading_pro_bar;
    private TextView footerText;
    private RelativeLayout footView;
    /**
     * Tab whose data the shared adapter currently holds; -1 until the first load finishes.
     */
    private int current_checkId = -1;
    private int pageSize = 10;
    private boolean flag =true;
    private AgentFeeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers this screen with the shared manager of fee-payment activities.
        AgentFeePayActivityManager manager = AgentFeePayActivityManager.getInstance();
        manager.addActivity(this);

        // The layout is installed before super.onCreate runs, so any view lookups made during the
        // superclass setup can find these views.
        setContentView(R.layout.agentfee);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpView() {
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
        // Inflated without a parent and attached later in initViewPager as a full-screen overlay,
        // so it can serve as the empty view of whichever list has no data.
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        iv_lable = (ImageView) findViewById(R.id.iv_agentfee_choice);
        mViewPager = (ViewPager) findViewById(R.id.vp_agentfee_pager);
        rg_choices = (RadioGroup) findViewById(R.id.rg_agentfee_choices);
        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // A single footer is shared by all four lists; it is moved between them when the tab
        // changes.
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
        loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        footView.setVisibility(View.GONE);
        ib_header_but = (ImageButton) findViewById(R.id.ib_header_but);
        initViewPager();
    }

    private void initViewPager() {
        nullView.setVisibility(View.GONE);
        // The overlay starts hidden and is laid over the whole content view.
        addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        LayoutInflater mInflater = LayoutInflater.from(this);
        mViews = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            View curView = mInflater.inflate(R.layout.agent_content, null);
            ListView mListView = (ListView) curView.findViewById(R.id.lv_agent_result);
            // The ListView itself is stored, not the inflated root, so it still has that root as
            // its parent; MyPagerAdapter.instantiateItem detaches it before adding it to the
            // pager.
            mViews.add(mListView);
        }
    }

    @Override
    protected void setListener() {
        ib_header_but.setOnClickListener(this);
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        rg_choices.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A full page (count equal to pageSize) suggests more records may exist, so the
                // next page of the current tab is requested. A shorter page disables the footer so
                // it cannot be tapped again until a tab change re-enables it.
                if (count == pageSize) {
                    loading_pro_bar.setVisibility(View.VISIBLE);
                    footerText.setText("加载中");
                    showResult(current_checkId);
                } else {
                    footView.setEnabled(false);
                    loading_pro_bar.setVisibility(View.INVISIBLE);
                    footerText.setText("没有更多信息了");
                    Toast.makeText(AgentFeeActivity.this,"没有更多信息了",Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void initData() {
        setTitle("代收费");
        adaptView();
        initRB(rg_choices);
        mViewPager.setAdapter(new MyPagerAdapter());
        // Child 0 is the first radio button (id 0), so this click runs the checked-change listener
        // and loads the first tab.
        rg_choices.getChildAt(0).performClick();

    }

    private void setTitle(String title) {
        iv_title.setVisibility(View.INVISIBLE);
        ll_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }

    private void adaptView(){
        adapterView(false);
        AdaptViewUitl.AdaptSmallView(this, iv_lable, 359, 19, "LinearLayout");
        // The label is one third of px_width wide and 10 pixels high, the same width as one tab,
        // so sliding it by that width moves it under the next tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 3, 10);
        iv_lable.setLayoutParams(params);
    }

    private void initRB(RadioGroup mRadioGroup) {

        // All buttons share one LayoutParams instance, and so do all dividers. Each button is a
        // third of px_width wide, so four tabs are wider than px_width.
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup.LayoutParams vLineParams = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT);
        vLineParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.width = px_width / 3;
        for (int i = 0; i < 4; i++) {
            RadioButton mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.agentfee_rb, null);
            View v_divide_line = LayoutInflater.from(this).inflate(R.layout.ver_divide_line, null);
            mRadioButton.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
            mRadioButton.setText(types[i]);
            // Ids 0 to 3 let the checked-change listener use the checked id directly as the pager
            // position and the list index.
            mRadioButton.setId(i);
            mRadioButton.setLayoutParams(layoutParams);
            vLineParams.setMargins(0, 15, 0, 15);
            v_divide_line.setLayoutParams(vLineParams);
            mRadioGroup.addView(mRadioButton);
            // Dividers go only between buttons, so the group holds 7 children with button i at
            // child index 2 * i.
            if (i != 3) {
                mRadioGroup.addView(v_divide_line);
            }

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_header_back:
                this.finish();
                break;
            case R.id.ib_header_back:
                this.finish();
                break;
            // Opens the transaction query screen with an empty Paras extra.
            case R.id.ib_header_type:
                Intent intent = new Intent();
                intent.setClass(this, PaymentQuerysActivity.class);
                intent.putExtra("Paras", "");
                intent.putExtra("HeadTitle", "交易查询");
                startActivity(intent);
                break;
        }
    }

    private void setAnimation2label(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);
        // A TranslateAnimation does not move the view's real layout, so fill-after keeps the label
        // drawn at its end position until the next animation.
        animation.setFillAfter(true);
        animation.setDuration(100);
        iv_lable.startAnimation(animation);
    }

    /**
     * Ids outside 0 to 3 return 0 without switching the page or loading anything.
     */
    private float getAfterDistance(int checkedId) {
        float after_distance = 0;
        if (checkedId == 0) {
            after_distance = getLeftdistance(MUST_PAY);
        } else if (checkedId == 1) {
            after_distance = getLeftdistance(SELECT_PAY);
        } else if (checkedId == 2) {
            after_distance = getLeftdistance(ALREADY_PAY);
        } else if (checkedId == 3) {
            after_distance = getLeftdistance(OUT_PAY);
        }
        return after_distance;
    }

    /**
     * Besides computing the offset, this switches the pager page, starts the data load and stores
     * the new offset. The integer division happens first: with px_width 720 and tab 2, the offset
     * is 240 * 2 = 480 and 481 is returned.
     */
    private float getLeftdistance(int checkId) {
        mViewPager.setCurrentItem(checkId);
        showResult(checkId);
        float after_distance = px_width / 3 * checkId;
        setCurrentDistance(after_distance);
        return after_distance + 1;
    }

    private void setCurrentDistance(float after_distance2) {
        this.current_distance = after_distance2;

    }

    /**
     * The fetch runs on a background thread; the progress dialog is shown before it and dismissed
     * when the result arrives on the UI thread.
     */
    private void showResult(final int checkedId) {
        new AsyncTask<Void, Void, ComResult>() {
            // Copies the tab index into the task. showData reads this copy to pick the list and
            // its parameter to choose between a new adapter and appending; both hold the same
            // value.
            final int checkId = checkedId;

            @Override
            protected void onPreExecute() {
                showDialog(1);
                mViewPager.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                return getData();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                try {
                    showData(checkedId, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            private ComResult getData() {
                ComResult comResult = null;
                IAgentFeeService service = new AgentFeeServiceImpl(GetServerUrl(), AgentFeeActivity.this);
                if (checkId == 0) {
                    // Post-increment sends the current page number and advances it, so the first
                    // request after a tab change asks for page 1 and the next footer tap asks for
                    // page 2.
                    comResult = service.GetUncalledFee(GetToken(), startPage++, pageSize);
                } else if (checkId == 1) {
                    comResult = service.GetSelectableFee(GetToken(), startPage++, pageSize);
                } else if (checkId == 2) {
                    comResult = service.GetPaidFee(GetToken(), startPage++, pageSize);
                } else if (checkId == 3) {
                    comResult = service.GetOutDateFee(GetToken(), startPage++, pageSize);
                }
                return comResult;
            }

            private void showData(int checkedId, ComResult result) {
                final ListView listView = (ListView) mViews.get(checkId);
                ViewGroup listParent = (ViewGroup) listView.getParent();
                // The tag lookup adds the empty-content placeholder to the list's parent only
                // once, however many pages are loaded.
                if (listParent.findViewWithTag(R.layout.content_null) == null) {
                    View nullContent = LayoutInflater.from(AgentFeeActivity.this).inflate(R.layout.content_null, null);
                    nullContent.setTag(R.layout.content_null);
                    listParent.addView(nullContent);
                }
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        List list = (List) obj;
                        // This page's size is saved for the footer's next-page check before the
                        // list is shown.
                        count = list.size();
                        if (list != null) {
                            // A tab change, or the very first load, builds a fresh adapter; a
                            // later page of the same tab is appended. This works because
                            // current_checkId is updated only after this check.
                            if (adapter == null || checkedId != current_checkId) {
                                // The footer is attached only when this first page holds at least
                                // 10 rows.
                                if(count>=10){
                                    listView.addFooterView(footView);
                                }
                                adapter = new AgentFeeAdapter(AgentFeeActivity.this, list, checkedId);
                                listView.setAdapter(adapter);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                                        // The record id is read from a TextView in the tapped row,
                                        // so parseInt throws NumberFormatException if that text is
                                        // not an integer. The tab index is passed along as the
                                        // record type.
                                        int id = Integer.parseInt(((TextView) itemView.findViewById(R.id.tv_agentfee_item_id)).getText().toString().trim());
                                        Intent intent = new Intent(AgentFeeActivity.this, AgentFeeDetailActivity.class);
                                        intent.putExtra("id", id);
                                        intent.putExtra("type", current_checkId);
                                        startActivity(intent);

                                    }
                                });

                            }else{
                                adapter.addMore(list);
                                adapter.notifyDataSetChanged();
                            }
                            // Records which tab the adapter now holds, so the next page for this
                            // tab is appended.
                            current_checkId = checkedId;
                            footView.setVisibility(View.VISIBLE);
                            loading_pro_bar.setVisibility(View.GONE);
                            footerText.setText("加载更多");
                        } else {
                            listView.setEmptyView(nullView);
                        }
                    } else {
                        listView.setEmptyView(nullView);
                    }
                } else if (result.IsNeedLogin()) {
                    // When the server asks for a new login, the stored token is cleared, the login
                    // screen is opened and this screen closes.
                    myApplication.put("iPlanetDirectoryPro","");
                    RedirectToActivity(true, AllApp.Power.GetCode(), null);
                    finish();
                } else {
                    // The failed page is asked for again on the next load.
                    startPage--;
                    listView.setEmptyView(nullView);
                    openDialog("代收费", result.getMessage(), R.drawable.schoolcard_error);

                }

            }

        }.execute();

    }

    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // divider views sit between the radio buttons, so each page's button is at an even index
            rg_choices.getChildAt(position * 2).performClick();
        }

    }

    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Paging restarts at page 1, the shared adapter is emptied, and the footer is detached
            // from the previously shown list so it can be attached to the new one.
            startPage = 1;
            footView.setVisibility(View.VISIBLE);
            nullView.setVisibility(View.GONE);
            if (adapter != null) {
                footView.setEnabled(true);
                adapter.clearInfo();
                if(current_checkId!=-1){
                    ((ListView)mViews.get(current_checkId)).removeFooterView(footView);
                    adapter.notifyDataSetChanged();
                }
            }
            // Java evaluates arguments left to right, so the old current_distance is read as the
            // start before getAfterDistance stores the new offset. This call also switches the
            // page and starts the load.
            setAnimation2label(current_distance, getAfterDistance(checkedId));
            // Scrolls so that the tab left of the selected one sits at the left edge: with
            // px_width 720 and tab 2, current_distance is 480 and the scroll goes to 480 - 240 =
            // 240.
            mHorizontalScrollView.smoothScrollTo((int) current_distance - px_width / 3, 0);
        }

    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Always 4, one page per tab.
            return mViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // On first use the list is still inside the root it was inflated with, so it is
                // detached first; a view cannot be added to a second parent. Each page is inserted
                // at child index 0.
                if (mViews.get(position).getParent() == null) {
                    ((ViewPager) container).addView(mViews.get(position), 0);
                } else {
                    ((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
                    ((ViewPager) container).addView(mViews.get(position), 0);
                }

            } catch (Exception e) {
                Log.d("parent=", mViews.get(position).getParent() + "");
                e.printStackTrace();
            }
            // The list view itself is the page key, so isViewFromObject compares by identity.
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
