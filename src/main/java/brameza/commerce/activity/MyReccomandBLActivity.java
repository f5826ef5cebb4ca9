/*
 * Shows a paged list of recommended books fetched from ThirdServiceImpl. The first page builds the
 * adapter, and later pages are appended. A clickable footer under the list requests the next page.
 * The footer is removed once a page comes back with fewer than pageSize items or with no data,
 * which marks the end of the list. The isfirst flag separates the first load from "load more"
 * everywhere results are handled. It decides whether to create or append, whether to show the
 * empty view, and whether to toast that the refresh is done.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.MyBorrowAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyReccomandBLActivity extends SuperActivity implements
        View.OnClickListener {

    private ImageButton ib_back, ib_type;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageView iv_title;
    private ListView lv_result;


    private String paras, headTitle;
    private ThirdServiceImpl reccomandService;
    /**
     * 1-based page number. It is only ever incremented, by the footer click, and it is never reset
     * or rolled back when a fetch fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    RelativeLayout footView;
    private TextView footerText;
    ProgressBar loading_pro_bar;
    private View nullView;
    MyBorrowAdapter listAdapter;
    /**
     * True until the first non-null page is shown. After that, results are appended to listAdapter
     * instead of replacing it.
     */
    boolean isfirst = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myreccomand);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpView() {
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		lv_result = (ListView) findViewById(R.id.lv_myborrow_result);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);


    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // Requires the launching Intent to carry extras; getExtras() returning null would throw
        // here.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();

        // The empty-state view is overlaid on the content but hidden. It only appears once it is
        // set as the ListView's empty view, and the list then shows it when it has no items.
        nullView.setVisibility(View.GONE);
        addContentView(nullView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        footView = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.pulldown_footer, null);
        footerText = (TextView) footView
                .findViewById(R.id.pulldown_footer_text);
        loading_pro_bar = (ProgressBar) footView
                .findViewById(R.id.pulldown_footer_loading);
        loading_pro_bar.setVisibility(View.GONE);

        // Each footer tap fetches the next page. Example: after page 1 of 10 items, a tap requests
        // page 2 with size 10.
        footView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pageIndex = pageIndex + 1;
                ResponseOnClickGetBorrow(pageIndex, pageSize);
            }
        });
        reccomandService = new ThirdServiceImpl(this.GetServerUrl(), this);
        ResponseOnClickGetBorrow(pageIndex, pageSize);
    }

    private void ResponseOnClickGetBorrow(int pageIndex, int pageSize) {

        new AsyncTask<Void, Void, ComResult>() {
            private List<MyBorrowInfo> myBorrowInfoItems;
            @Override
            protected ComResult doInBackground(Void... params) {
                // Uses the method's parameters, which at call time equal the pageIndex and
                // pageSize fields.
                return reccomandService.GetReccomandBookList(GetToken(),pageIndex,pageSize);
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                if (result.isSuccess()) {
                    Object object = result.getObject();
                    if (object != null) {
                        myBorrowInfoItems = (List) object;
                        showData(myBorrowInfoItems);
                    } else {
                        // A null payload means no more data. On the first load this is an empty
                        // list, so the empty view is attached. On later loads it is the end of
                        // paging, so the footer is removed and a finished toast is shown.
                        if (isfirst){
                            lv_result.setEmptyView(nullView);
                        }
                        lv_result.removeFooterView(footView);
                        if (!isfirst){
                            Toast.makeText(MyReccomandBLActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (result.IsNeedLogin()) {
                    // The session needs login: the stored "iPlanetDirectoryPro" value is blanked,
                    // the user is redirected with this feature's code, and this screen closes.
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.ReccomandBL.GetCode(),
                            null);
                    finish();
                } else {
                    Toast.makeText(MyReccomandBLActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    lv_result.setEmptyView(nullView);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog(1);
            }

        }.execute();
    }

    protected void showData(List<MyBorrowInfo> minfos) {
        if (isfirst) {
            // The footer is added before setAdapter because older ListView versions only accept
            // footers added before the adapter is set.
            lv_result.addFooterView(footView);
            listAdapter = new MyBorrowAdapter(MyReccomandBLActivity.this, minfos, "推荐",reccomandService,GetToken());
            // A short first page is also the last one. Example: 7 items < 10 removes the footer,
            // so no "load more" is offered.
            if (minfos.size() < pageSize) {
                lv_result.removeFooterView(footView);
            }
            lv_result.setAdapter(listAdapter);
        } else {
            // A short later page ends paging. The footer goes away and the user is told the load
            // finished, but the items are still appended.
            if (minfos.size() < pageSize) {
                lv_result.removeFooterView(footView);
                Toast.makeText(MyReccomandBLActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
            }
            listAdapter.AddMore(minfos);
        }
        isfirst = false;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on Back and still passes the event to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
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

            default:
                break;
        }
    }


    private void adaptView() {
        adapterView(false);
    }
}
