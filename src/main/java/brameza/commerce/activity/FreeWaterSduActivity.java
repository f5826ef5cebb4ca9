/*
 * Fetches one count from the third-party service and shows it in the count text view. The layout
 * is set before the base-class onCreate, and initData then sets the header title, resizes the icon
 * and starts getResult. getResult runs GetHotWater with the server URL and token in the
 * background. It passes a successful result to showData. A failure that needs login empties the
 * stored "iPlanetDirectoryPro" value, redirects with this page's code and closes the screen. Any
 * other failure opens an error dialog with the service message.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

public class FreeWaterSduActivity extends SuperActivity implements OnClickListener {

    private ImageButton ib_back, ib_type;
    private LinearLayout ll_back;
    private ImageView iv_icon, iv_title;
    private TextView tv_title, tv_bar, tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before super.onCreate so that the findViewById calls in
        // setUpView find the header and count views.
        setContentView(R.layout.freewatersdu);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        iv_icon = (ImageView) findViewById(R.id.iv_freewatersdu_icon);
        tv_bar = (TextView) findViewById(R.id.tv_freewatersdu_bar);
        tv_count = (TextView) findViewById(R.id.tv_freewatersdu_count);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("免费开水");
        adaptView();
        getResult();
    }

    /**
     * 自适应窗口
     */
    private void adaptView() {
        adapterView(false);
        // Sizes the icon through the shared helper with a 60 by 60 target.
        AdaptViewUitl.AdaptSmallView(this, iv_icon, 60, 60, "LinearLayout");
    }

    /**
     * 获取数据
     */
    private void getResult() {
        // onPreExecute and onPostExecute run on the UI thread, so they can show dialogs and change
        // views; only doInBackground runs off it.
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPreExecute() {
                showDialog(1);
            }

            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                if (result.isSuccess()) {
                    showData(result);
                } else {
                    if (result.IsNeedLogin()) {
                        String code = AllApp.FreeWaterSdu.GetCode();
                        // The key is emptied before the redirect, and finish follows so that going
                        // back does not land on this screen again.
                        myApplication.put("iPlanetDirectoryPro", "");
                        RedirectToActivity(true, code, null);
                        finish();
                    } else {
                        openDialog("免费开水", result.getMessage(), R.drawable.schoolcard_error);
                    }
                }
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                // A new service object is built for each fetch, from the current server URL with
                // this activity as context.
                ThirdServiceImpl service = new ThirdServiceImpl(GetServerUrl(), FreeWaterSduActivity.this);
                ComResult result = service.GetHotWater(GetToken());
                return result;
            }

        }.execute();
    }

    /**
     * 显示数据
     *
     * @param result
     */
    protected void showData(ComResult result) {
        // A non-null object is cast to Integer, so the service must put an Integer there or this
        // throws ClassCastException. For example, 12 is shown as "12" through string
        // concatenation.
        Object obj = result.getObject();
        if (null != obj) {
            Integer count = (Integer) obj;
            tv_count.setText(count + "");
        } else {
            openDialog("自助餐", result.getMessage(), R.drawable.schoolcard_error);
        }
    }

    @Override
    public void onClick(View v) {
        // Both header back views share one case and just close the activity.
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                finish();
                break;
        }

    }

}
