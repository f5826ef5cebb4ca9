/*
 * Shows a paged list of merchants from the mobile-pay service, ten per request, and opens a detail
 * screen for a tapped row. setUpView finds the header, the list and an inflated footer row,
 * setListener wires the clicks, and initData sets the title from the intent and starts the first
 * fetch. getInfo2show runs each request on an AsyncTask whose completion handler shares pageIndex,
 * isHasMore, count and adapter. The first non-empty page creates the adapter, and later pages are
 * appended to it. A session that needs login is sent to the login flow and the screen closes.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.MerchantsAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.MobilePayServiceImpl;

public class MerchantListActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;
    private String headTitle;
    private String paras;

    // 下面是拖拽效果
    private RelativeLayout footView;
    /**
     * footView, loading_pro_bar and footerText make up the load-more row below the list; the bar
     * and text show whether a page is loading or none remain.
     */
    private ProgressBar loading_pro_bar;
    private TextView footerText;

    private ListView lv_result;
    /**
     * Size of the last page received; 10 means the page was full and another may follow.
     */
    protected int count;
    private View viewnull;
    /**
     * Page number for the next request, starting at 1 and advancing only when a page carries a
     * list.
     */
    private int pageIndex = 1;
    /**
     * Cleared once a later page returns fewer than 10 items; after that, footer clicks only show a
     * toast.
     */
    private boolean isHasMore = true;

    protected MerchantsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate because every findViewById in setUpView needs
        // this layout in place.
        setContentView(R.layout.merchantlist);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        // The header type button is shown with the pay-list image and sized 60 by 60; onClick uses
        // it to open the payment history.
        ib_type.setVisibility(View.VISIBLE);
        ib_type.setBackgroundResource(R.drawable.paylist);
        AdaptViewUitl.AdaptSmallView(MerchantListActivity.this, ib_type, 60f, 60f,
                "LinearLayout");

        lv_result = (ListView) findViewById(R.id.lv_mobilepay_content);
        viewnull = findViewById(R.id.viewnull);

        // Inflated with a null parent, the footer stays detached until a full first page adds it
        // to the list.
        footView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.pulldown_footer, null);
        loading_pro_bar = (ProgressBar) footView
                .findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);
        footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ib_type.setOnClickListener(this);
        lv_result.setOnItemClickListener(this);
        // While isHasMore holds, a footer click shows the spinner and requests the next page; the
        // completion handler resets the spinner and text when a list or an empty result arrives.
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 上拉加载更多
                if (isHasMore) {
                    loading_pro_bar.setVisibility(View.VISIBLE);
                    footerText.setText("加载中");
                    getInfo2show();
                } else {
                    Toast.makeText(MerchantListActivity.this, "没有更多信息了",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The starting intent must carry extras because getExtras() is dereferenced directly;
        // HeadTitle becomes the header text.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");

        tv_title.setText(headTitle);

        adaptView();
        getInfo2show();
    }

    private void getInfo2show() {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPreExecute() {
                // The dialog opens before the request, and dialogDismiss runs first in
                // onPostExecute, ahead of every branch.
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                super.onPostExecute(result);

                // Example: the first page returns 10 items, so the footer is attached and page 2
                // is next; if page 2 returns 4 items, isHasMore turns false and the footer says no
                // more remain.
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        List info = (List) obj;
                        count = info.size();
                        pageIndex++;
                        // The first list creates the adapter, and the footer is added before
                        // setAdapter, as older ListView versions require; a first page under 10
                        // items never gets a footer, so no further pages load.
                        if (adapter == null) {
                            if (count == 10) {
                                lv_result.addFooterView(footView);
                            }
                            adapter = new MerchantsAdapter(MerchantListActivity.this,
                                    info, GetServerUrl());
                            lv_result.setAdapter(adapter);
                        } else {
                            adapter.addInfo(info);
                            adapter.notifyDataSetChanged();
                            if (count == 10) {
                                loading_pro_bar.setVisibility(View.GONE);
                                footView.setClickable(true);
                                footerText.setText("加载完毕！点击加载更多！");
                            } else {
                                isHasMore = false;
                                footView.setClickable(false);
                                loading_pro_bar.setVisibility(View.GONE);
                                footerText.setText("没有更多信息了");
                            }
                        }
                    } else {
                        // A success with no object makes an existing list's footer stop
                        // responding, sets the empty view for a list with no rows, and shows the
                        // service message.
                        if (adapter != null) {
                            footView.setClickable(false);
                            loading_pro_bar.setVisibility(View.GONE);
                            footerText.setText("没有更多信息了");
                        }
                        lv_result.setEmptyView(viewnull);
                        Toast.makeText(MerchantListActivity.this,
                                result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A login-required result clears the iPlanetDirectoryPro entry, redirects with
                    // the MobilePayment code and closes this screen; other failures only show the
                    // message.
                    if (result.IsNeedLogin()) {
                        myApplication.put("iPlanetDirectoryPro", "");
                        RedirectToActivity(true,
                                AllApp.MobilePayment.GetCode(), null);
                        finish();
                    } else {
                        Toast.makeText(MerchantListActivity.this,
                                result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                MobilePayServiceImpl msi = new MobilePayServiceImpl(
                        GetServerUrl(), MerchantListActivity.this);
                // pageIndex is advanced only when a page comes back with a list, so a failed page
                // is requested again on the next click. Two quick footer clicks can fetch the same
                // page in parallel.
                return msi.GetMerchants(GetToken(), GetSchoolCode(), pageIndex, 10);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The footer arrives here as a list item, so it is skipped; a merchant's fields are read
        // back from the row's TextViews rather than from the adapter.
        if (view != footView) {
            TextView name = (TextView) view.findViewById(R.id.tv_merchants_name);
            TextView id1 = (TextView) view.findViewById(R.id.tv_merchants_id);
            TextView info = (TextView) view.findViewById(R.id.tv_merchants_info);
            TextView meracc = (TextView) view.findViewById(R.id.tv_merchants_meracc);
            TextView logourl = (TextView) view.findViewById(R.id.tv_merchants_logourl);
            TextView address = (TextView) view.findViewById(R.id.tv_merchants_address);
            // A row whose meracc text equals 1000110, ignoring case, gets a notice dialog; every
            // other row passes its trimmed fields to MobilePaymentDetailActivity.
            if (!meracc.getText().toString().equalsIgnoreCase("1000110")) {
                Intent intent = new Intent(MerchantListActivity.this,
                        MobilePaymentDetailActivity.class);
                intent.putExtra("name", name.getText().toString().trim());
                intent.putExtra("info", info.getText().toString().trim());
                intent.putExtra("meracc", meracc.getText().toString().trim());
                intent.putExtra("logourl", logourl.getText().toString().trim());
                intent.putExtra("merID", id1.getText().toString().trim());
                intent.putExtra("address", address.getText().toString().trim());
                startActivity(intent);
            } else {
                openDialog("移动支付", "该功能暂未启用，尽请期待.", 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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
            case R.id.ib_header_type:
                Intent intent = new Intent(MerchantListActivity.this,
                        PayHistoryActivity.class);
                intent.putExtra("Paras", "");
                intent.putExtra("HeadTitle", "历史流水");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void adaptView() {
        adapterView(false);
    }
}
