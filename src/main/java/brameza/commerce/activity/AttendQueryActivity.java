/*
 * Shows a form for choosing a department, a person in it and a date range, then opens
 * AttendQueryDetailActivity with those choices. On load it fetches the department list in the
 * background, then loads members of the first department through GetMember. Member lists are
 * cached in usermap by department code. A single popup list serves both choices: showPop fills it,
 * and onItemClick tells department rows from person rows by a hidden type text in the tapped row.
 * The chosen codes are kept in the hidden TextViews tv_partment_code and tv_pername_code. Those
 * fields drive later usermap lookups and the extras sent on confirm.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.PartmentAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.DeptAndUser;
import brameza.core.service.AttendServiceImpl;

public class AttendQueryActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView im_end_time, im_start_time, im_partment, im_per_name;
    private TextView tv_partment, tv_pername, tv_partment_code, tv_pername_code;
    private List<DeptAndUser> depts;
    private Map<String, List<DeptAndUser>> usermap;
    /**
     * Type tags passed to PartmentAdapter along with a list. onItemClick compares a row's
     * tv_serch_type text with them to decide whether a department or a person was tapped.
     */
    private String PARTMENT = "partment";
    private String PERNAME = "pername";
    private LinearLayout ll_partmentselect, ll_pernameselect, ll_back;
    private Button attend_confirm;
    private ListView lv_popup;
    private PartmentAdapter PartmentAdapter;
    private PopupWindow pop;
    private TextView tv_popwindow_title, tv_title;
    private ImageButton ib_back_pop, ib_back, ib_type;
    private String begin_Date, end_Date;
    /**
     * Index of the chosen department in depts. It is handed to PartmentAdapter as the selected
     * position when the department popup is built or rebuilt.
     */
    private int PTClickPosition = 0;
    /**
     * Index of the chosen entry in the current department's member list. It is reset to 0 when a
     * department change selects the "所有人员" entry.
     */
    private int PNClickPosition = 0;
    /**
     * Holds the position that showPop gives the adapter, copied from PTClickPosition or
     * PNClickPosition depending on which list is shown.
     */
    private static int clickPosition;
    private TextView start_time, end_time;
    private ImageView iv_title;
    /**
     * True until the first GetMember finishes. That first result fills in default department and
     * person values instead of acting as a popup selection.
     */
    private boolean isFirst = true;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.attendquery);
        super.onCreate(savedInstanceState);
    }

    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

        ll_partmentselect = (LinearLayout) findViewById(R.id.ll_partment_select);
        ll_pernameselect = (LinearLayout) findViewById(R.id.ll_pername_select);
        im_partment = (ImageView) findViewById(R.id.im_partment);
        im_per_name = (ImageView) findViewById(R.id.im_per_name);
        im_start_time = (ImageView) findViewById(R.id.im_start_time);
        im_end_time = (ImageView) findViewById(R.id.im_end_time);
        tv_partment = (TextView) findViewById(R.id.tv_partment);
        tv_pername = (TextView) findViewById(R.id.tv_pername);
        tv_pername_code = (TextView) findViewById(R.id.tv_pername_code);
        tv_partment_code = (TextView) findViewById(R.id.tv_partment_code);

        start_time = (TextView) findViewById(R.id.tv_start_time);
        end_time = (TextView) findViewById(R.id.tv_end_time);
        attend_confirm = (Button) findViewById(R.id.bt_attend_confirm);
    }

    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        attend_confirm.setOnClickListener(this);
        ll_partmentselect.setOnClickListener(this);
        ll_pernameselect.setOnClickListener(this);
    }

    /**
     * The default range text comes from DateHelper.getDate with offsets -7 and 0 for start and
     * end. The user can change both later through DateControl.
     */
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("考勤查询");

        // usermap must exist before GetAllDepts starts, because the GetMember call that follows
        // reads and writes it on a background thread.
        usermap = new HashMap<String, List<DeptAndUser>>();
        GetAllDepts();
        begin_Date = DateHelper.getDate(-7);
        end_Date = DateHelper.getDate(0);
        start_time.setText(begin_Date);
        end_time.setText(end_Date);


        adaptView();
    }

    /**
     * Loads departments through AttendServiceImpl.GetDepts off the main thread. On success with a
     * non-empty list it stores depts and chains into GetMember for the first entry. Any other
     * outcome leaves the form locked or leaves the screen.
     */
    private void GetAllDepts() {

        AsyncTask<Void, Void, ComResult> query = new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPostExecute(final ComResult result) {
                dialogDismiss();
                if (result.isSuccess()) {
                    final Object object = result.getObject();
                    if (object != null && !((List<DeptAndUser>) object).isEmpty()) {
                        depts = (List<DeptAndUser>) object;
                        // The first department becomes the default selection. An empty list is
                        // handled the same way as a missing one.
                        GetMember(depts.get(0).getName(), depts.get(0).getCode(), 0, null);
                    } else {
                        // No departments means nothing can be queried, so every input is made
                        // unclickable before the message is shown.
                        NoPermission();
                        openDialog("考勤查询", "抱歉，您的权限不足,无法查看！", R.drawable.schoolcard_error);
                    }
                } else {
                    // A login-required result clears the stored "iPlanetDirectoryPro" value and
                    // redirects with this feature's code. The activity then finishes, so the user
                    // returns through the login flow.
                    if (result.IsNeedLogin()) {
                        myApplication.put("iPlanetDirectoryPro", "");
                        RedirectToActivity(true, AllApp.AttendQuery.GetCode(), null);
                        finish();
                    } else {
                        openDialog("考勤查询", result.getMessage(), R.drawable.schoolcard_error);
                        NoPermission();
                    }
                }
                super.onPostExecute(result);
            }

            // Disables the date fields, the confirm button and both selectors. Nothing re-enables
            // them later in this class.
            private void NoPermission() {
                start_time.setClickable(false);
                end_time.setClickable(false);
                attend_confirm.setClickable(false);
                ll_partmentselect.setClickable(false);
                ll_pernameselect.setClickable(false);
            }

            @Override
            protected void onPreExecute() {
                // The progress dialog opened here is closed by dialogDismiss at the start of
                // onPostExecute, whatever the result.
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                AttendServiceImpl service = new AttendServiceImpl(GetServerUrl(), AttendQueryActivity.this);
                ComResult result = service.GetDepts(GetToken());
                return result;
            }
        };
        query.execute();
    }

    /**
     * Loads and caches one department's members, then updates the form. deptName is used only on
     * the first load and partment only on later popup picks. position becomes PTClickPosition when
     * a department is picked.
     */
    private void GetMember(final String deptName, final String code, final int position, final String partment) {
        AsyncTask<Void, Void, Void> query = new AsyncTask<Void, Void, Void>() {
            private List<DeptAndUser> users;

            @Override
            protected Void doInBackground(Void... params) {
                // On a cache hit the network call is skipped, but onPostExecute still runs and
                // reads the cached list, so re-picking a department costs no request.
                if (usermap.containsKey(code)) {
                    return null;
                }

                AttendServiceImpl service = new AttendServiceImpl(GetServerUrl(), AttendQueryActivity.this);
                ComResult result1 = service.GetUsers(GetToken(), code);

                if (result1.isSuccess()) {
                    final Object object = result1.getObject();
                    if (object != null) {
                        users = new ArrayList<DeptAndUser>();

                        // Adds a synthetic "所有人员" entry with an empty code ahead of the real
                        // members. Choosing it leaves tv_pername_code empty in the intent.
                        final DeptAndUser user = new DeptAndUser();
                        user.setName("所有人员");
                        user.setCode("");
                        final List<DeptAndUser> list = (List<DeptAndUser>) object;
                        //如果只有一个部门，并且该部门只有一个人，则不显示所有人员选项
                        if (depts.size() != 1 || list.size() != 1) {
                            users.add(user);
                        }
                        users.addAll(list);
                        // Only a successful, non-null user list is cached. After a failure the map
                        // has no entry for this code, so the lookups in onPostExecute must allow
                        // for a null list.
                        usermap.put(code, users);
                    } else {
                        openDialog("考勤查询", result1.getMessage(), R.drawable.schoolcard_error);
                    }
                } else {
                    openDialog("考勤查询", result1.getMessage(), R.drawable.schoolcard_error);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                dialogDismiss();
                // Example of the default choice: with two departments and one member, users is
                // [所有人员, member], size 2, so "所有人员" is chosen. With one department and one member,
                // users is [member], so that member is chosen. An empty member list yields [所有人员],
                // and get(0) picks that entry.
                if (isFirst) { //第一次进入显示默认数据
                    isFirst = false;
                    tv_partment.setText(deptName);
                    tv_partment_code.setText(code);

                    //所选中的部门有“所有人员”则选择，否则选择部门下第一个人员
                    if (usermap != null && usermap.get(code) != null && usermap.get(code).size() > 1) {
                        tv_pername.setText("所有人员");
                        tv_pername_code.setText("");
                    } else if (usermap != null && usermap.get(code) != null) {
                        tv_pername.setText(usermap.get(code).get(0).getName());
                        tv_pername_code.setText(usermap.get(code).get(0).getCode());
                    }
                } else { //点击部门选择
                    // A department pick from the popup stores its position and name and rebuilds
                    // the popup adapter. The new adapter marks the new position and keeps pop as
                    // its window.
                    PTClickPosition = position;
                    tv_partment.setText(partment);
                    tv_partment_code.setText(code);
                    PartmentAdapter = new PartmentAdapter(AttendQueryActivity.this, depts, PARTMENT, PTClickPosition, pop);
                    lv_popup.setAdapter(PartmentAdapter);
                    //如果有所有人员，则默认选择所有人员
                    if (usermap.get(code) != null && usermap.get(code).size() > 1) {
                        PNClickPosition = 0;
                        tv_pername.setText("所有人员");
                        tv_pername_code.setText("");
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }
        };
        query.execute();
    }

    /**
     * Sets up the popup header: a fixed title and a back button that only dismisses pop.
     */
    private void initPopView(View view) {
        tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Opens the shared selection popup for either list. A null list shows a "nothing to query"
     * dialog instead; this happens when depts never loaded or no members are cached for the
     * current department code.
     */
    public void showPop(List<DeptAndUser> list, String str) {
        if (list != null) {
            if (str.equals(PARTMENT)) {
                clickPosition = PTClickPosition;
            } else {
                clickPosition = PNClickPosition;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
            initPopView(view);
            lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);

            getWindowManager().getDefaultDisplay().getWidth();


            // pop is replaced on every call. The adapters and onItemClick always use the most
            // recently shown window.
            pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);

            PartmentAdapter = new PartmentAdapter(this, list, str, clickPosition, pop);
            lv_popup.setAdapter(PartmentAdapter);
            // This activity handles row taps for both list types, telling them apart in
            // onItemClick.
            lv_popup.setOnItemClickListener(this);
        } else {
            openDialog("考勤查询", "暂无可查询的项目！", R.drawable.schoolcard_error);
        }
    }

    /**
     * Reads the tapped row's hidden type, text and code views. A department row hands off to
     * GetMember, which updates the form after loading. A person row updates the form directly and
     * rebuilds the adapter at the new position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pop.dismiss();
        TextView tv_type = (TextView) view.findViewById(R.id.tv_serch_type);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_partment_serch);
        TextView tv_code = (TextView) view.findViewById(R.id.tv_perp_code);
        String temp = tv_content.getText().toString().trim();
        tv_type.getText().toString();
        if (tv_type.getText().equals(PARTMENT) && depts != null && depts.size() > 0) {
            GetMember(tv_content.getText().toString(), tv_code.getText().toString(), position, temp);
        } else if (tv_type.getText().equals(PERNAME) && usermap.get(tv_partment_code.getText()) != null) {
            try {
                PNClickPosition = position;
                tv_pername.setText(temp);

                tv_pername_code.setText(tv_code.getText().toString());
                PartmentAdapter = new PartmentAdapter(this, usermap.get(tv_partment_code.getText()), PERNAME, PNClickPosition, pop);
                lv_popup.setAdapter(PartmentAdapter);

            } catch (Exception e) {
                e.printStackTrace();
                openDialog("考勤查询", "您的网不给力，请稍后再试", R.drawable.schoolcard_error);

            }
        } else {
            openDialog("考勤查询", "暂无可查询的项目！", R.drawable.schoolcard_error);
        }
    }

    /**
     * Resizes the four row icons to 22 by 36 through AdaptViewUitl, after adapterView(false) runs.
     */
    private void adaptView() {

        adapterView(false);
        AdaptViewUitl.AdaptSmallView(this, im_start_time, 22, 36, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, im_end_time, 22, 36, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, im_partment, 22, 36, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, im_per_name, 22, 36, "LinearLayout");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
                finish();
                break;
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.ll_partment_select:
                showPop(depts, PARTMENT);
                break;
            case R.id.ll_pername_select:
                // The person popup lists the members cached for the department code currently
                // shown. It gets null, and so the fallback dialog, until that department's members
                // have loaded.
                showPop(usermap.get(tv_partment_code.getText()), PERNAME);
                break;
            case R.id.tv_start_time:
                // DateControl writes the chosen date into the TextView it is given. That text is
                // parsed again on confirm.
                DateControl dateOne = new DateControl(this);
                dateOne.selectDate(start_time);
                break;
            case R.id.tv_end_time:
                DateControl dateTwo = new DateControl(this);
                dateTwo.selectDate(end_time);
                break;

            case R.id.bt_attend_confirm:
                // Both dates are parsed as yyyy-MM-dd. Only a start strictly after the end is
                // rejected, because after() is false for equal dates, so a one-day range is
                // allowed.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                Date beginTime = null;
                Date endTime;
                try {
                    beginTime = sdf.parse(start_time.getText().toString());
                    endTime = sdf.parse(end_time.getText().toString());
                    if (beginTime.after(endTime)) {
                        openDialog("考勤查询", "日期选择不对，起始日期不能大于结束日期！", R.drawable.schoolcard_error);
                    } else {
                        // The extras carry the TextView contents as CharSequence values. They
                        // include the department code and the person code, which is empty when
                        // "所有人员" is selected.
                        Intent intent = new Intent();
                        intent.putExtra("start_time", start_time.getText());
                        intent.putExtra("end_time", end_time.getText());
                        intent.putExtra("partment_code", tv_partment_code.getText());
                        intent.putExtra("pername_code", tv_pername_code.getText());
                        intent.setClass(this, AttendQueryDetailActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
