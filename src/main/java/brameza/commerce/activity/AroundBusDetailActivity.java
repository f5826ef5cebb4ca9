/*
 * Shows the details of one bus line, whose id arrives as a string extra named "id". initData
 * parses the id. An anonymous AsyncTask then loads the line by that id in the background and hands
 * the result to showBusDetail. showBusDetail fills in the line name, route endpoints, running
 * hours, stop list and remark, or opens an error dialog. A result that requires login sends the
 * user to the login redirect instead and closes the screen.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.BusInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.FoHoShopServiceImpl;

public class AroundBusDetailActivity extends SuperActivity implements View.OnClickListener {
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private LinearLayout ll_back;
    private ImageButton ib_type;

    private ImageView iv_bus;
    private TextView tv_busnum;
    private ImageView iv_location;
    private TextView tv_startstation;
    private ImageView iv_time;
    private TextView tv_time;
    private TextView tv_allstation;
    private TextView tv_remark;
    /**
     * Set from the intent in initData and read by the background task, so it must be parsed before
     * getBusDetailInfo runs.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.bus_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        iv_bus = (ImageView) findViewById(R.id.iv_detail_bus);
        tv_busnum = (TextView) findViewById(R.id.tv_detail_busnum);
        iv_location = (ImageView) findViewById(R.id.iv_detail_loaction);
        tv_startstation = (TextView) findViewById(R.id.tv_detail_startstation);
        iv_time = (ImageView) findViewById(R.id.iv_detail_time);
        tv_time = (TextView) findViewById(R.id.tv_detail_time);
        tv_allstation = (TextView) findViewById(R.id.tv_detail_allstation);
        tv_remark = (TextView) findViewById(R.id.tv_detail_remark);

    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The extra must be a decimal integer string. A missing or non-numeric value makes
        // parseInt throw NumberFormatException before any fetch starts.
        id = Integer.parseInt(this.getIntent().getStringExtra("id"));
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("周边公交");
        adaptView();
        getBusDetailInfo();
    }

    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptSmallView(AroundBusDetailActivity.this, iv_bus, 54, 54, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(AroundBusDetailActivity.this, iv_location, 54, 54, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(AroundBusDetailActivity.this, iv_time, 54, 54, "LinearLayout");
    }

    private void getBusDetailInfo() {
        // The progress dialog is dismissed before showBusDetail runs, so any error dialog it opens
        // does not sit behind the progress dialog.
        new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                showBusDetail(result);
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                return new FoHoShopServiceImpl(GetServerUrl(), AroundBusDetailActivity.this).GetBusLineByID(id);
            }
        }.execute();
    }

    /**
     * Handles four cases. Success with data fills the views, and success with null data opens a
     * dialog with the server message. A login-required failure clears "iPlanetDirectoryPro",
     * redirects and finishes, and any other failure opens the same error dialog.
     */
    private void showBusDetail(ComResult result) {
        if (result.isSuccess()) {
            Object data = result.getObject();
            if (data != null) {
                BusInfo businfo = (BusInfo) data;
                tv_busnum.setText(businfo.getBusLineName());
                tv_startstation.setText(businfo.getStartStation() + " - " + businfo.getEndStation());
                // Running hours are shown as start time, a dash, then end time, as the strings
                // come from the service.
                tv_time.setText(businfo.getRunSTime() + " - " + businfo.getRunETime());
                tv_allstation.setText(businfo.getBusForLine());
                // A remark that is empty, or that holds the literal text "null" in any letter
                // case, is replaced by the placeholder text.
                if(!TextUtils.isEmpty(businfo.getRemark())&&!businfo.getRemark().equalsIgnoreCase("null")){
                	tv_remark.setText(businfo.getRemark());
                }else{
                	tv_remark.setText("暂无");
                }
                
            } else {
                openDialog("周边公交", result.getMessage(), R.drawable.schoolcard_error);
            }
        } else {
            if (result.IsNeedLogin()) {
                myApplication.put("iPlanetDirectoryPro", "");
                RedirectToActivity(true, AllApp.AroundBuses.GetCode(), null);
                finish();
            } else {
                openDialog("周边公交", result.getMessage(), R.drawable.schoolcard_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both header back controls close the screen and return to the list.
        switch (v.getId()) {
        case R.id.ll_header_back:
            this.finish();
            break;
        case R.id.ib_header_back:
            this.finish();
            break;
        default:
            break;
        }

    }

}
