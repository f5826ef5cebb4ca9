/*
 * Shows the card transaction query screen. It has a current-day tab and a history tab, a sliding
 * side menu of search types, and a header link to transaction statistics. onCreate runs findView,
 * setListener and initData in that order. initData starts SearchTypeThread, which loads the menu
 * in the background, and then picks the first tab from the Intent. A tab change slides the
 * underline label and puts the matching fragment into the container. A tap on a menu item passes
 * its position to the first fragment in the fragment manager, and the flag set by setMenuType
 * decides how. Back, from the header or the key, returns from TrjnHistoryFragment to TimeFragment,
 * and otherwise closes the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.TrjnSearchTypeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.TimeFragment;
import brameza.commerce.fragment.TrjnCurrentFragment;
import brameza.commerce.fragment.TrjnHistoryFragment;
import brameza.commerce.plat.R;
import brameza.common.viewhelper.SlideHolder;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.service.CardServiceImpl;

public class TrjnQueryActivity extends SuperFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout ll_back;

    private RadioButton rb_current;
    private RadioButton rb_history;
    private RadioGroup rg_type;

    private ImageView iv_label;
    private ImageView iv_title;
    private TextView tv_title;
    private TextView tv_header_type;
    private ImageButton ib_back;
    private SlideHolder sh_slider;

    private ListView lv_menu;

    private List<SearchType> list_searchType;

    private TimeFragment time_fragment;// 时间查询
    private TrjnCurrentFragment current_fragment;// 当日

    private ImageButton ib_type;

    private int flag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved fragment state is removed so the support library does not restore the old
            // fragments when the activity is recreated; initData creates fresh fragments and shows
            // one of them each time.
            savedInstanceState.remove("android:support:fragments");
        }
        setContentView(R.layout.trjnquery);
        // The order matters: setListener and initData both use fields that findView assigns.
        findView();
        setListener();
        initData();
        rb_current.setTextColor(getResources().getColorStateList(
                R.drawable.color_b2g));
        rb_history.setTextColor(getResources().getColorStateList(
                R.drawable.color_b2g));
    }

    protected void findView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        tv_header_type = (TextView) findViewById(R.id.tv_header_type);
        tv_header_type.setText("账单");

        rg_type = (RadioGroup) findViewById(R.id.rg_trjnquery_type);
        rb_current = (RadioButton) findViewById(R.id.rb_trjnquery_current);
        rb_history = (RadioButton) findViewById(R.id.rb_trjnquery_history);

        iv_label = (ImageView) findViewById(R.id.iv_trjnquery_label);
        sh_slider = (SlideHolder) findViewById(R.id.sh_trjnquery_slider);

        ll_container = (LinearLayout) findViewById(R.id.ll_trjnquery_container);
        lv_menu = (ListView) findViewById(R.id.lv_trjnquery_menu_type);
    }

    private LinearLayout ll_container;

    protected void setListener() {
        rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        ib_type.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // 账单统计
        tv_header_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens BillActivity with a statistics title and the card number from GetCardNo.
            case R.id.tv_header_type:
                Intent in = new Intent();
                Bundle b = new Bundle();
                b.putString("Paras", "type");
                in.putExtra("HeadTitle", "交易统计");
                in.putExtra("account", GetCardNo());
                in.setClass(TrjnQueryActivity.this, BillActivity.class);
                startActivity(in);
                break;
            case R.id.ib_header_type:
                // The side menu opens only if it is closed, so repeated taps have no further
                // effect.
                if (!sh_slider.isOpened()) {
                    sh_slider.open();
                }
                break;
            case R.id.ib_header_back:
                // The header back acts as "up" inside the history flow. If the first fragment in
                // the manager is TrjnHistoryFragment, TimeFragment is put back in its place.
                // Otherwise the activity finishes.
                if (TrjnHistoryFragment.class.equals(getSupportFragmentManager()
                        .getFragments().get(0).getClass())) {
                    pullFragment(R.id.ll_trjnquery_container, time_fragment,
                            null);
                } else
                    finish();
                break;
            case R.id.ll_header_back:
                if (TrjnHistoryFragment.class.equals(getSupportFragmentManager()
                        .getFragments().get(0).getClass())) {
                    pullFragment(R.id.ll_trjnquery_container, time_fragment,
                            null);
                } else
                    finish();
                break;
            default:
                break;
        }
    }

    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        ib_type.setVisibility(View.VISIBLE);
        String head = "卡记录查询";

        // The search types load asynchronously, so the side menu has no adapter and takes no item
        // clicks until onPostExecute calls setMenuType.
        SearchTypeThread st = new SearchTypeThread();
        st.execute();

        try {
            head = getIntent().getStringExtra("HeadTitle");
        } catch (Exception e) {
        }
        // The "HeadTitle" extra overrides the default title. A missing or empty extra falls back
        // to the default.
        if (TextUtils.isEmpty(head))
            head = "卡记录查询";
        tv_title.setText(head);
        adaptView();// 适配View

        // 当日交易、历史交易
        current_fragment = new TrjnCurrentFragment();
        time_fragment = new TimeFragment();

        String type = "kong";
        try {
            type = getIntent().getStringExtra("type");

        } catch (Exception e) {
        }
        // Only a "type" extra equal to "tradesuccess", in any case, opens the current-day tab. Any
        // other value, including no extra, opens history. performClick checks the radio button,
        // which fires MyOnCheckedChangeListener to animate the label and load the fragment.
        if ("tradesuccess".equalsIgnoreCase(type))
            rb_current.performClick();
        else
            rb_history.performClick();
    }

    /**
     * 适配View
     */
    private void adaptView() {
        adapterView(false);
        // The underline is a quarter of the screen wide and 10 px high, with a left margin of an
        // eighth, which centres it under the left of the two tabs. For example, with px_width 1080
        // it is 270 wide with margin 135, so its centre is at 270, the middle of the first half.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 4, 10);
        params.setMargins(px_width / 8, 0, 0, 0);
        iv_label.setLayoutParams(params);
    }

    /**
     * doInBackground calls CardServiceImpl.GetSearchType off the UI thread, and onPostExecute
     * handles the result on the UI thread.
     */
    class SearchTypeThread extends AsyncTask<Void, Void, ComResult> {
        @Override
        protected ComResult doInBackground(Void... params) {
            String baseURL = MyApplication.getBaseURL();
            CardServiceImpl impl = new CardServiceImpl(baseURL, TrjnQueryActivity.this);
            ComResult result = impl.GetSearchType();
            return result;
        }

        @Override
        protected void onPostExecute(ComResult result) {
            // The list always starts with a "全部类型" entry whose code is empty, so menu position 0
            // means all types and the server's types start at position 1.
            list_searchType = new ArrayList<SearchType>();
            SearchType st = new SearchType();
            st.setName("全部类型");
            st.setCode("");
            list_searchType.add(st);
            // On a null result, list_searchType is replaced but setMenuType is not called, so the
            // menu stays unpopulated.
            if (result == null) {
                return;
            }
            if (result.isSuccess()) {
                Object object = result.getObject();
                if (object != null) {
                    @SuppressWarnings("unchecked")
                    List<SearchType> Lst = (List<SearchType>) object;
                    list_searchType.addAll(Lst);
                }
                // A successful result installs the menu with flag 2, so item taps go to the
                // TimeFragment branch of onItemClick.
                setMenuType(list_searchType, 2);
            } else {
                // A failure that needs login opens LoginActivity and closes this screen. Any other
                // failure leaves the menu empty.
                if (result.IsNeedLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(TrjnQueryActivity.this, LoginActivity.class);
                    TrjnQueryActivity.this.startActivity(intent);
                    finish();
                    return;
                }
                return;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Replaces the list and the mode flag together, so onItemClick always reads positions against
     * the list now shown in the menu.
     */
    public void setMenuType(List<SearchType> list_searchType, int flag) {
        this.list_searchType = list_searchType;
        this.flag = flag;
        TrjnSearchTypeAdapter tsta = new TrjnSearchTypeAdapter(
                TrjnQueryActivity.this, list_searchType);
        lv_menu.setAdapter(tsta);
        lv_menu.setOnItemClickListener(this);
    }

    public void setShEnable(boolean enable) {
        this.sh_slider.setEnabled(enable);
    }

    /**
     * false uses GONE rather than INVISIBLE, so the menu button gives up its space in the header.
     */
    public void isVisibility(boolean visibility) {
        if (visibility) {
            ib_type.setVisibility(View.VISIBLE);
        } else {
            ib_type.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the header back. It is consumed only when
        // returning from TrjnHistoryFragment to TimeFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TrjnHistoryFragment.class.equals(getSupportFragmentManager()
                    .getFragments().get(0).getClass())) {
                pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
                return true;
            } else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * current keeps the label's last x offset between calls, so the history animation starts from
     * where the current-day animation left the label.
     */
    private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        TranslateAnimation animation;
        float current = 0;

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rb_trjnquery_current) {
                // px_width is an integer, so the halving truncates first. For example, 1081
                // becomes 540 and then 539.75, which moves the label under the right tab.
                double m = px_width / 2;
                m = m - 0.25;
                current = (float) m;
                animation = new TranslateAnimation(0, current, 0, 0);
                // setFillAfter keeps the label at its end position after the 100 ms animation;
                // without it, the label would jump back to x 0.
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_label.startAnimation(animation);
                pullFragment(R.id.ll_trjnquery_container, current_fragment,
                        null);
            } else if (checkedId == R.id.rb_trjnquery_history) {
                float to = 0;
                // The label slides back from the stored offset to 0, and the stored offset is
                // reset to 0 so the next current-day slide starts from 0.
                animation = new TranslateAnimation(current, to, 0, 0);
                current = to;
                animation.setFillAfter(true);
                animation.setDuration(100);
                iv_label.startAnimation(animation);
                pullFragment(R.id.ll_trjnquery_container, time_fragment, null);
            }
        }
    }

    // flag: 0.当日 1.历史 2.具体时间
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Every branch assumes the fragment now shown is the first entry of getFragments.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        try {
            switch (flag) {
                case 0:// 当日
                    // In current-day mode the chosen position is stored and the query runs again
                    // with the full type list, so the fragment can look up the entry at that
                    // position.
                    TrjnCurrentFragment tcf = (TrjnCurrentFragment) list
                            .get(0);
                    tcf.setSearchType(position);
                    tcf.getTrjnQuery(list_searchType);
                    break;
                case 1:// 历史
                    // In history mode, if the shown fragment is TimeFragment rather than
                    // TrjnHistoryFragment, the failed cast is caught and the position goes to
                    // TimeFragment as a string instead.
                    try {
                        TrjnHistoryFragment thf = (TrjnHistoryFragment) list
                                .get(0);
                        thf.setSearchType(position);
                        thf.getTrjnQuery(list_searchType);
                    } catch (Exception e) {
                        TimeFragment ttf = (TimeFragment) list.get(0);
                        ttf.setSearchType("" + position);
                    }
                    break;
                case 2:// 时间
                    // In time mode only the position is recorded, as a string, and no query starts
                    // here.
                    TimeFragment ttf = (TimeFragment) list.get(0);
                    ttf.setSearchType("" + position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu closes after every item tap, whether or not the fragment update succeeded.
        sh_slider.close();
    }

}
