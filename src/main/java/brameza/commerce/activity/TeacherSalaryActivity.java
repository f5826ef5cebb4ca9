/*
 * Salary detail screen that shows pay items for a chosen year and month. initData sets the
 * previous calendar month as the default and builds a five-year list and a twelve-month list. It
 * then starts the first background fetch through ThirdServiceImpl. Tapping the year or month label
 * opens a popup list. The chosen row updates the label, and the numbers parsed back from both
 * labels drive a new fetch. onPostExecute either fills the list, shows the empty view, sends the
 * user to log in again, or toasts the server message.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.adapter.TecherSalaryAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.ThirdServiceImpl;

public class TeacherSalaryActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    // region property
    private ImageButton ib_back, ib_back_pop, ib_type;
    private ImageView iv_title;
    private TextView tv_title, tv_year, tv_month, tv_popwindow_title;
    private LinearLayout ll_back;
    private ListView lv_result;
    private String paras;
    private String headTitle;
    private View nullView;
    /**
     * Initial values only; initData replaces Year and Month from a DatePicker before the first
     * request.
     */
    private int Year = 2014;
    private int Month = 8;
    /**
     * The year and month flags are stored as each LookUp's code. onItemClick compares against
     * FLAGYEAR to tell which list a tapped row came from.
     */
    private String FLAGYEAR = "yearclick";
    private String FLAGMONTH = "monthclick";
    TecherSalaryAdapter listAdapter;
    private List<LookUp> year_list;
    private ArrayList<LookUp> month_list;
    /**
     * Being static, this value is shared by all instances of the activity. It holds the saved
     * position of whichever list is being opened.
     */
    private static int clickPosition;
    /**
     * Last chosen row in each popup list, restored when that list is reopened.
     */
    private int YClickPosition = 0;
    private int MClickPosition = 0;
    private ThirdServiceImpl salaryService;
    private PopupWindow pop;
    private ListView lv_popup;
    private NetFareAdapter netFareAdapter;

    // endregion

    // region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the header and salary views exist when the
        // base class set-up runs.
        setContentView(R.layout.techersalary);
        super.onCreate(savedInstanceState);
    }

    // endregion

    // region 继承方法
    @Override
    protected void setUpView() {
        nullView = getLayoutInflater().inflate(R.layout.nullview, null);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        tv_year = (TextView) findViewById(R.id.tv_salary_year);
        tv_month = (TextView) findViewById(R.id.tv_salary_month);
        lv_result = (ListView) findViewById(R.id.lv_salary_result);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        tv_month.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // getExtras() must be non-null; starting this screen without extras fails here.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();
        nullView.setVisibility(View.GONE);
        this.addContentView(nullView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        DatePicker datePicker = new DatePicker(this);
        // DatePicker months run from 0, so the raw value already equals the previous month in
        // 1-based terms. In March it returns 2, which is shown as 2月.
        Year = datePicker.getYear();
        // 月是从0开始
        Month = datePicker.getMonth();
        // In January the raw month is 0. The label then shows the previous year and the month
        // becomes 12, so the default is always the month before the current one.
        if (Month != 0) {
            tv_year.setText(Year + "年");
        } else {
            tv_year.setText((Year - 1) + "年");
            Month = 12;
        }
        tv_month.setText(Month + "月");
        year_list = new ArrayList<LookUp>();
        // The year list runs from the current year back four more years, newest first. It starts
        // from Year, which was not decremented in the January case.
        for (int i = 0; i < 5; i++) {
            LookUp LookUp = new LookUp();
            LookUp.setCode(FLAGYEAR);
            LookUp.setName((Year - i) + "年");
            year_list.add(LookUp);
        }
        month_list = new ArrayList<LookUp>();
        for (int i = 0; i < 12; i++) {
            LookUp LookUp = new LookUp();
            LookUp.setCode(FLAGMONTH);
            LookUp.setName((i + 1) + "月");
            month_list.add(LookUp);
        }

        salaryService = new ThirdServiceImpl(GetServerUrl(), this);
        String year = tv_year.getText().toString();
        // The year is parsed back from the label by dropping its trailing 年 character, so a
        // January start queries December of the previous year.
        ResponseOnClickGetSalaryDetail(GetToken(), Integer.parseInt(year.substring(0, year.length() - 1)), Month);
    }

    /**
     * popwindow
     *
     * @param v
     */
    private void initPopView(View v) {
        tv_popwindow_title = (TextView) v
                .findViewById(R.id.tv_popwindow_title);
        // The popup title text is fixed to 选择帐户 for both the year and the month lists.
        tv_popwindow_title.setText("选择帐户");
        // 返回
        ib_back_pop = (ImageButton) v.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76f, 76f, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    public void showPop(List<LookUp> lookUps, String flag) {
        // Any flag other than FLAGYEAR is treated as the month list.
        if (flag.equals(FLAGYEAR)) {
            clickPosition = YClickPosition;
        } else
            clickPosition = MClickPosition;

        View v = LayoutInflater.from(this).inflate(
                R.layout.schoolcard_popwindow_listview, null);
        lv_popup = (ListView) v.findViewById(R.id.lv_popwindow_layout);
        this.getWindowManager().getDefaultDisplay().getWidth();
        initPopView(v);
        pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title,
                v);
        // The adapter receives the list, the restored position and the popup itself.
        netFareAdapter = new NetFareAdapter(this, lookUps, clickPosition, pop);
        lv_popup.setAdapter(netFareAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    /**
     * 获取指定年月的工资明细
     */
    private void ResponseOnClickGetSalaryDetail(final String token, final int Year, final int Month) {
        new AsyncTask<Void, Void, ComResult>() {
            private List<LookUp> salaryItems;

            @Override
            protected ComResult doInBackground(Void... params) {
                ComResult result = salaryService.getSalaries(token, Year, Month);
                return result;
            }

            @Override
            protected void onPostExecute(ComResult result) {
                super.onPostExecute(result);
                dialogDismiss();
                // A successful result with a null object clears any previous rows and falls back
                // to the empty view. The object is otherwise cast to a list of LookUp without a
                // check.
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        salaryItems = (List<LookUp>) obj;
                        showData(salaryItems);
                    } else {
                        if (listAdapter != null) {
                            listAdapter.Clean();
                            listAdapter.notifyDataSetChanged();
                        }
                        lv_result.setEmptyView(nullView);
                    }
                } else if (result.IsNeedLogin()) {
                    // When the server asks for a new login, the stored token value is blanked
                    // before redirecting with the TeacherSalary code. This screen then closes.
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true, AllApp.TeacherSalary.GetCode(),
                            null);

                    finish();
                } else {
                    Toast.makeText(TeacherSalaryActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    lv_result.setEmptyView(nullView);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is shown before the request starts, and dialogDismiss in
                // onPostExecute hides it whatever the outcome.
                TeacherSalaryActivity.this.showDialog(1);
            }
        }.execute();
    }

    /**
     * 显示获取的数据
     */
    protected void showData(List<LookUp> Items) {
        // Each result set gets a new adapter rather than updating the old one.
        listAdapter = new TecherSalaryAdapter(this, Items);
        lv_result.setAdapter(listAdapter);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key event is still passed on to super.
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
            case R.id.tv_salary_year:
                showPop(year_list, FLAGYEAR);
                break;
            case R.id.tv_salary_month:
                showPop(month_list, FLAGMONTH);
                break;
            default:
                break;
        }
    }
    // endregion

    // region private method
    private void adaptView() {
        adapterView(false);
    }

    // endregion

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        pop.dismiss();
        TextView type = (TextView) view.findViewById(R.id.tv_searchtype_typename);
        TextView code = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
        // The row's code text tells the two lists apart. Only the matching label and its saved
        // position are updated.
        if (code.getText().toString().equals(FLAGYEAR)) {
            YClickPosition = position;
            tv_year.setText(type.getText().toString());
        } else {
            MClickPosition = position;
            tv_month.setText(type.getText().toString());
        }

        // Both labels are re-parsed by dropping their last character. "11月" gives 11, and the year
        // label gives its number the same way.
        String year = tv_year.getText().toString();
        Year = Integer.parseInt(year.substring(0, year.length() - 1));
        String month = tv_month.getText().toString();
        Month = Integer.parseInt(month.substring(0, month.length() - 1));
        ResponseOnClickGetSalaryDetail(this.GetToken(), Year, Month);
    }
}
