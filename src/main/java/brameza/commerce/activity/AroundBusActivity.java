/*
 * Shows a paged list of nearby bus stations, each with the bus lines that stop there, fetched for
 * the school code kept in application state. BusInfoAsync fetches one page of PAGE_SIZE entries in
 * the background and passes a successful result to initLayot. On the first page initLayot creates
 * MyAdapter, and on later pages it appends to it. The footer click handler, the task and initLayot
 * share count, pageIndex and isFirst, and use them to decide whether another page may be requested
 * and what the footer shows. Tapping a bus line row opens AroundBusDetailActivity with that
 * entry's id.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.FoHoShopServiceImpl;

public class AroundBusActivity extends SuperActivity implements View.OnClickListener {
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private ListView lv_content;
    private LinearLayout ll_back;

    /**
     * Size of the most recently loaded page; only a value equal to PAGE_SIZE lets the footer
     * request another page.
     */
    private int count;
    private static final int PAGE_SIZE = 10;
    private ProgressBar loading_pro_bar;
    private RelativeLayout footView;
    private TextView footerText;
    private boolean footView_isClickable = false;
    private MyAdapter myAdapter;
    /**
     * Next page number to request, starting at 1; onPostExecute increments it after each
     * successful response, whether or not data came back.
     */
    private int pageIndex = 1;
    /**
     * Stays true until the first successful response has been handled, because the first page sets
     * footer visibility and the empty view differently from later pages.
     */
    private boolean isFirst = true;
    /**
     * Empty-state view, inflated without a parent, attached over the content in initData and kept
     * hidden unless a load returns nothing.
     */
    private View nullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate is called, so any view lookups made during the
        // superclass startup can find these views.
        setContentView(R.layout.allbus);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);

        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        lv_content = (ListView) findViewById(R.id.lv_allbus_content);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        // pull down
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
        // The footer inflated above serves as the load-more button at the bottom of the list; its
        // spinner stays hidden until a load starts.
        loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
        footView.setVisibility(View.VISIBLE);
        lv_content.addFooterView(footView);

    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With PAGE_SIZE 10, a last page of 10 shows the spinner and fetches page
                // pageIndex. A last page of 4 disables the footer and shows the no-more text and a
                // toast instead.
                if (count == PAGE_SIZE) {
                    loading_pro_bar.setVisibility(View.VISIBLE);
                    footerText.setText("加载中");
                    new BusInfoAsync().execute();
                } else {
                    footView.setVisibility(View.VISIBLE);
                    footView.setEnabled(false);
                    loading_pro_bar.setVisibility(View.INVISIBLE);
                    footerText.setText("没有更多信息了");
                    Toast.makeText(AroundBusActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("周边公交");
        nullView.setVisibility(View.GONE);
        // Added hidden across the whole content area, so it can cover the screen when the list
        // turns out to be empty.
        addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        adaptView();

        // Starts the first page load; later pages are fetched only from the footer tap.
        getBusInfo();
    }

    private void adaptView() {
        adapterView(false);
    }

    private void getBusInfo() {
        new BusInfoAsync().execute();
    }

    /**
     * The adapter keeps the first page's list object as its backing list, and later pages are
     * appended into that same object through addMore before the list is redrawn.
     */
    private void initLayot(List<BusInfo> data) {
        count = data.size();
        if (myAdapter == null) {
            myAdapter = new MyAdapter(this, data);
            lv_content.setAdapter(myAdapter);
        } else {
            myAdapter.addMore(data);
            myAdapter.notifyDataSetChanged();
        }

        if (isFirst) { // 如果是第一次加载，添加nullView
            isFirst = false;
            // On the first page, a short page means nothing more to load, so the footer
            // disappears: 7 entries hide it, while 10 keep it visible.
            if (count < PAGE_SIZE) {
                footView.setVisibility(View.GONE);
            }

            // A first page with no entries makes nullView the list's empty view, so the list shows
            // it instead of blank space.
            if (count == 0) {
                nullView.setVisibility(View.VISIBLE);
                lv_content.setEmptyView(nullView);
            }

        } else {
            // A short later page turns the footer into a disabled no-more marker; a full page
            // resets it to the load-more text with the spinner hidden.
            if (count < PAGE_SIZE) {
                footView.setVisibility(View.VISIBLE);
                footView.setEnabled(false);
                loading_pro_bar.setVisibility(View.INVISIBLE);
                footerText.setText("没有更多信息了");
            } else {
                footView.setVisibility(View.VISIBLE);
                loading_pro_bar.setVisibility(View.GONE);
                footerText.setText("加载更多");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Both header back controls close the screen.
        switch (v.getId()) {
        case R.id.ll_header_back:
        case R.id.ib_header_back:
            this.finish();
            break;
        default:
            break;
        }

    }

    /**
     * Each row is one station: a header with the station name, followed by a separator and one
     * clickable body row per bus line when the station has a sub-list.
     */
    private class MyAdapter extends BaseAdapter {
        private List<BusInfo> list;
        private LayoutInflater inflater;
        private Context context;

        public MyAdapter(Context context, List<BusInfo> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each row is
            // rebuilt whenever it is displayed.
            final BusInfo businfo = list.get(position);

            LinearLayout ll_content = (LinearLayout) inflater.inflate(R.layout.allbus_item_title, null);
            ImageView iv_icon = (ImageView) ll_content.findViewById(R.id.iv_title_icon);

            AdaptViewUitl.AdaptSmallView(AroundBusActivity.this, iv_icon, 54, 54, "LinearLayout");

            TextView tv_stationName = (TextView) ll_content.findViewById(R.id.tv_title_stationname);
            tv_stationName.setText(businfo.getBusStationName());

            List<BusInfo> ll_list = businfo.getList();
            if (ll_list != null) {
                View view = new View(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(0, 0, 0, 0);
                view.setLayoutParams(layoutParams);
                ll_content.addView(view);

                for (int i = 0; i < ll_list.size(); i++) {
                    LinearLayout ll_body = (LinearLayout) inflater.inflate(R.layout.allbus_item_body, null);
                    TextView tv_busnum = (TextView) ll_body.findViewById(R.id.tv_body_busnum);
                    TextView tv_info = (TextView) ll_body.findViewById(R.id.tv_body_info);
                    final ImageView iv_arrow = (ImageView) ll_body.findViewById(R.id.iv_body_arrow);

                    AdaptViewUitl.AdaptSmallView(AroundBusActivity.this, iv_arrow, 29, 46, "LinearLayout");
                    final BusInfo businfo_body = ll_list.get(i);
                    tv_busnum.setText(businfo_body.getBusStationName());
                    // The body line shows the route as start station, a dash, then end station.
                    tv_info.setText(businfo_body.getStartStation() + " - " + businfo_body.getEndStation());

                    if (ll_list.size() > 0) {
                        View view1 = new View(context);
                        view1.setBackgroundColor(context.getResources().getColor(R.color.line_color));
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        layoutParams1.setMargins(0, 0, 0, 0);
                        view1.setLayoutParams(layoutParams1);
                        ll_body.addView(view1);
                    }

                    // Returning false leaves the touch unconsumed, so the click listener below
                    // still fires. The arrow shows the pressed drawable from ACTION_DOWN until
                    // ACTION_UP.
                    ll_body.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                iv_arrow.setBackgroundDrawable(context.getResources()
                                        .getDrawable(me.iwf.photopicker.R.drawable.arrow_click));
                                break;
                            case MotionEvent.ACTION_UP:
                                iv_arrow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrow));
                                break;

                            default:
                                break;
                            }

                            return false;
                        }
                    });
                    ll_body.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AroundBusActivity.this, AroundBusDetailActivity.class);
                            // The detail screen reads this extra as a string and parses it as an
                            // integer, so the id must be numeric.
                            intent.putExtra("id", businfo_body.getBusStationId());
                            Log.e("AroundBusActivity", businfo_body.getBusStationId());
                            startActivity(intent);
                        }
                    });

                    ll_content.addView(ll_body);
                }
            }
            return ll_content;
        }

        /**
         * Appends into the same list the adapter was built with; a null page is ignored.
         */
        public void addMore(List<BusInfo> list2) {
            if (list2 != null) {
                this.list.addAll(list2);
            }
        }

    }

    /**
     * A progress dialog is shown in onPreExecute and dismissed before the result is handled, so
     * success and failure both clear it.
     */
    private class BusInfoAsync extends AsyncTask<Void, Void, ComResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(1);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(ComResult result) {
            super.onPostExecute(result);
            dialogDismiss();
            // On success the page counter advances before the data is checked, so a null result
            // still moves pageIndex forward.
            if (result.isSuccess()) {
                pageIndex++;
                Object data = result.getObject();
                if (data != null) {
                    initLayot((List<BusInfo>) data);
                } else {
                    footView.setVisibility(View.VISIBLE);
                    footView.setEnabled(false);
                    loading_pro_bar.setVisibility(View.INVISIBLE);
                    footerText.setText("没有更多信息了");
                    Toast.makeText(AroundBusActivity.this, "没有更多信息了", Toast.LENGTH_SHORT).show();
                    if (isFirst) {
                        isFirst = false;
                        lv_content.setEmptyView(nullView);
                    }
                }
            } else {
                // A login-required result clears the stored "iPlanetDirectoryPro" value, redirects
                // using this feature's code, and closes this screen.
                if (result.IsNeedLogin()) {
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.AroundBuses.GetCode(), null);
                    finish();
                } else {
                    // The placeholder is added to the list's parent on the first failure and
                    // reused on later ones.
                    ViewGroup listParent = (ViewGroup) lv_content.getParent();
                    View view = listParent.findViewWithTag(R.layout.content_null);
                    if (view == null) {
                        view = LayoutInflater.from(AroundBusActivity.this).inflate(R.layout.content_null, null);
                        view.setTag(R.layout.content_null);
                        listParent.addView(view);
                    }
                    lv_content.setEmptyView(view);
                }
            }

        }

        @Override
        protected ComResult doInBackground(Void... params) {
            // Application state must hold a SchoolCode entry, because a null value would fail at
            // toString before any request is made.
            String schoolCode = myApplication.get("SchoolCode").toString();
            // Page 1 is requested first; pageIndex moves to the next page only once a request
            // succeeds, so a failed page is requested again on the next tap.
            ComResult com = new FoHoShopServiceImpl(GetServerUrl(), AroundBusActivity.this).GetBusStationList(
                    schoolCode, pageIndex, PAGE_SIZE);
            return com;
        }
    }

}
