/*
 * Phone top-up screen: the user enters a mobile number and a query password, picks one of three
 * fixed amounts and, when the server offers more than one, a payment account, then confirms a
 * charge. initData reads the title from the launching intent, builds the amount buttons, creates
 * the SynPayService, starts MyInitAsync to load payment accounts and fills the notice list from
 * shared preferences. Server calls run in AsyncTasks whose results update views on the main
 * thread. The selected amount (se_money) and account (current_paytool_item) are fields shared
 * between the listeners and the confirm handler, and the isloading flag stops a second charge from
 * starting while one is in flight.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.List;

import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.PromptHelper;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ScreenSizeUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.service.SynPayService;

public class PhoneChargeActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Service behind the balance, account-list and payment requests; every background task here
     * calls it, so it must exist before MyInitAsync starts.
     */
    private SynPayService synpay;
    private ImageButton ib_back, ib_back_pop, ib_type;

    private ImageView iv_title, iv_arrow;

    private TextView tv_title, tv_popwindow_title, type_k, type_v, type_m,
            bt_balance, tv_balance;

    private LinearLayout ll_back, ll_paytool, ll_chargeprompts, tool_type;

    private String headTitle;

    private RadioGroup money_select;

    private ToggleButton operator_type;

    private List<LookUpNormal> type_list;

    /**
     * Index of the chosen account in type_list. Because it is static it keeps its value across
     * instances of this activity, which is why MyInitAsync resets it when a newly loaded list is
     * shorter.
     */
    private static int clickPosition = 0;

    /**
     * Account used for charging; null until the list loads, and it stays null when the list is
     * empty, which the confirm handler checks before asking for confirmation.
     */
    private LookUpNormal current_paytool_item;

    private Button pcharge_confirm;

    private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;

    private PopupWindow pop;

    private ListView lv_popup;

    private SharePreferenceUtil sharutil;

    private String paras;

    /**
     * Must stay equal to the number of labels in IniMoneySelect, because the label array gets this
     * length and indexes 0 to 2 are filled directly.
     */
    private int COUNT = 3; // 充值金额个数

    private int MULTIPLE = 20;

    /**
     * Amount in yuan of the checked button, parsed from its label by MyOnCheckedChangeListener and
     * read when the confirm dialog is built.
     */
    public int se_money;

    /**
     * True from the moment a charge is confirmed until ChargePay's result arrives; a confirm in
     * that window only shows a toast.
     */
    private boolean isloading = false;
    private ProgressDialog dialog;

    private EditText phone_no, et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass onCreate runs, so the views already exist when
        // the superclass code runs.
        setContentView(R.layout.phonecharge);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        money_select = (RadioGroup) findViewById(R.id.rg_money_select);
        operator_type = (ToggleButton) findViewById(R.id.operator_type);
        type_k = (TextView) findViewById(R.id.tv_type_name);
        type_v = (TextView) findViewById(R.id.tv_type_code);
        type_m = (TextView) findViewById(R.id.tv_type_money);
        phone_no = (EditText) findViewById(R.id.phone_no);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        ll_chargeprompts = (LinearLayout) findViewById(R.id.ll_chargeprompts);
        ll_paytool = (LinearLayout) findViewById(R.id.ll_pay_tool);
        tool_type = (LinearLayout) findViewById(R.id.bt_paytool_type);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        pcharge_confirm = (Button) findViewById(R.id.bt_pcharge_confirm);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        bt_balance = (TextView) findViewById(R.id.bt_balance);
        // The balance label is rendered underlined through HTML and its clicks are handled in
        // onClick like a link.
        bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tool_type.setOnClickListener(this);
        pcharge_confirm.setOnClickListener(this);
        // The amount group has its own listener class; all other clicks go to onClick.
        money_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        bt_balance.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        paras = intent.getExtras().getString("Paras");
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);
        adaptView();
        // 初始化充值金额
        IniMoneySelect(COUNT, MULTIPLE);

        // IniPrompt reads from this store, so it must be created before IniPrompt at the end of
        // this method.
        sharutil = new SharePreferenceUtil(this, "set");
        // Created after the amount buttons and before MyInitAsync, whose doInBackground calls it.
        synpay = new SynPayService(GetServerUrl(), this);
        // 初始化充值方式信息
        new MyInitAsync(PhoneChargeActivity.this).execute("");

        // 初始化充值须知
        IniPrompt();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 按下返回键，结束当前activity
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        // For the back key finish() is called and the event is still passed on to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_header_back:
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.bt_balance:

                String m = phone_no.getText().toString().trim();
                // A number is accepted only if it is non-empty, passes Util.isMobileNO and has
                // exactly 11 characters; otherwise a toast is shown and no request is made.
                if (m.isEmpty() || !Util.isMobileNO(m) || m.length() != 11) {
                    Toast.makeText(PhoneChargeActivity.this, "请输入正确的手机号码！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
                GetTelBalance(m);

                break;

            case R.id.bt_paytool_type:

                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the focused view's window token before the account
                // popup opens.
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭输入法

                showPop(type_list);

                break;

            case R.id.bt_pcharge_confirm:

                final String tel_no = phone_no.getText().toString().trim();
                final String pwd = et_pwd.getText().toString().trim();

                // Checks run in the order password, number, account; the first failure shows its
                // message and ends the click.
                if (pwd.isEmpty()) {
                    openDialog(headTitle, "查询密码不能为空", R.drawable.schoolcard_error);
                    break;
                }


                if (tel_no.isEmpty() || !Util.isMobileNO(tel_no) || tel_no.length() != 11) {
                    Toast.makeText(PhoneChargeActivity.this, "请输入正确的手机号码！",
                            Toast.LENGTH_LONG).show();
                    break;
                }
                if (current_paytool_item == null) {
                    openDialog(headTitle, "暂无可用的支付方式", R.drawable.schoolcard_error);
                    break;
                }
                // The confirmation text is built from the account label (getK), the number and
                // se_money as they are at click time.
                SynDialog.getInstance().dialog2Btn(PhoneChargeActivity.this, "确定使用" + current_paytool_item.getK() + "给" + tel_no + "充值" + se_money + "元吗？", "取消", "确定", new SynDialog.Dialog2Listener() {
                    @Override
                    public void rightOnclick() {
                        // isloading blocks a second ChargePay while the first is pending; it is
                        // cleared in ChargePay's onPostExecute. The account code sent is getV().
                        if (isloading) {
                            Toast.makeText(PhoneChargeActivity.this, "正在支付", Toast.LENGTH_SHORT).show();
                        } else {
                            isloading = true;
                            ChargePay(tel_no, pwd, current_paytool_item.getV(),
                                    se_money);
                        }


                    }

                    @Override
                    public void leftOnclick() {

                    }

                    @Override
                    public void dismiss() {

                    }
                });

                break;

            default:
                break;
        }

    }

    /**
     * Queries the balance of tel_no in the background with dialog 1 shown. On success the result
     * object, cast to String, goes into tv_balance; on failure tv_balance is set to 0 and an
     * apology dialog opens.
     */
    private void GetTelBalance(final String tel_no) {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPostExecute(ComResult result) {

                super.onPostExecute(result);
                dialogDismiss();
                if (result.isSuccess()) {
                    tv_balance.setText((String) result.getObject());
                } else {
                    tv_balance.setText("0");
                    openDialog(headTitle, "暂不支持该手机号码余额查询，给您带来不便，请谅解。", R.drawable.schoolcard_error);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDialog(1);
            }

            @Override
            protected ComResult doInBackground(Void... params) {

                return synpay.GetSduMobileBalance(GetToken(), tel_no);
            }
        }.execute();
    }


    /**
     * Sets the popup title and makes its back button dismiss pop; showPop assigns pop right after
     * this call, before any click can reach the button.
     */
    private void initPopView(View viewLayout) {
        tv_popwindow_title = (TextView) viewLayout
                .findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");

        ib_back_pop = (ImageButton) viewLayout.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(PhoneChargeActivity.this, ib_back_pop,
                76.0f, 76.0f, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Inflates the account list layout, opens it as a popup through ShowPopupWindowUtil and binds
     * an AgentFeeTypeContentAdapter over the type_list field, giving it clickPosition and the
     * popup. Item clicks come back to onItemClick.
     */
    public void showPop(List<LookUpNormal> paytlist) {
        View viewLayout = LayoutInflater.from(PhoneChargeActivity.this).inflate(
                R.layout.agentfee_popwindow_listview, null);

        lv_popup = (ListView) viewLayout
                .findViewById(R.id.lv_agentfee_popwindow_layout);
        initPopView(viewLayout);
        getWindowManager().getDefaultDisplay().getWidth();
        pop = ShowPopupWindowUtil.getInstance().show(PhoneChargeActivity.this,
                tv_popwindow_title, viewLayout);

        agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(
                PhoneChargeActivity.this, type_list, clickPosition, pop);
        lv_popup.setAdapter(agentFeeTypeContentAdapter);
        lv_popup.setOnItemClickListener(PhoneChargeActivity.this);
    }

    /**
     * Closes the popup, stores the position for the next time the list is shown or reloaded, and
     * copies the picked item's K, V and M values into the three account text views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        pop.dismiss();
        clickPosition = position;
        current_paytool_item = (LookUpNormal) parent.getAdapter().getItem(
                position);
        type_k.setText(current_paytool_item.getK());
        type_v.setText(current_paytool_item.getV());
        type_m.setText(current_paytool_item.getM());
    }

    /**
     * 屏幕自适应 Adapt control screen
     */
    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tool_type,
                29.0f, 46.0f);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.phone_no, 1, phone_no,
                54.0f, 54.0f);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.operat, 1,
                operator_type, 54.0f, 54.0f);
        AdaptViewUitl.AdaptSmallView(PhoneChargeActivity.this, iv_arrow, 29.0f,
                46.0f, "LinearLayout");
    }

    /**
     * 初始化充值金额选择
     */
    private void IniMoneySelect(int count, int Multiple) {
        // Builds one equally wide RadioButton per amount label and adds it to money_select.
        int[] screenSize = ScreenSizeUtil.getScreenSize(this);
        int screenWidth = screenSize[0];
        int layMRL = Util.dip2px(this, 15);
        String[] lb = new String[count];

        lb[0] = "30元";
        lb[1] = "50元";
        lb[2] = "100元";

        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // Splits the screen width minus count+1 gaps of 15dp among the buttons. Example: a 1080px
        // screen where 15dp is 45px gives (1080 - 4*45) / 3 = 300px per button.
        param.width = (screenWidth - (count + 1) * layMRL)
                / lb.length;// 金额居中显示

        // No left margin; 15dp on the right, top and bottom.
        param.setMargins(0, layMRL, layMRL, layMRL);
        for (int i = 0; i < lb.length; i++) {
            RadioButton rb = new RadioButton(this);
            rb.setTextColor(getResources().getColor(R.color.font_normal_color));
            rb.setText(lb[i]);
            // Ids run from 1 to count, and these are the values the RadioGroup reports as
            // checkedId.
            rb.setId(i + 1);
            rb.setBackgroundDrawable(getResources().getDrawable(R.drawable.box));
            rb.setBackgroundColor(getResources().getColor(R.color.net_btn));
            rb.setPadding(0, 10, 0, 10);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setGravity(Gravity.CENTER);
            // All buttons share this one LayoutParams instance.
            rb.setLayoutParams(param);
            // Child 0 is checked again after each add, so the first amount starts selected.
            money_select.addView(rb);
            ((RadioButton) (money_select.getChildAt(0))).setChecked(true);
        }
    }

    /**
     * Restyles every button on each change: the checked one gets box_click, the head_back color
     * and white text, and each other button goes back to the box style.
     */
    private class MyOnCheckedChangeListener implements
            RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            for (int i = 0; i < money_select.getChildCount(); i++) {
                RadioButton button = (RadioButton) (money_select.getChildAt(i));
                if (button.isChecked()) {
                    button.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.box_click));
                    button.setBackgroundColor(getResources().getColor(
                            R.color.head_back));
                    button.setPadding(0, 10, 0, 10);
                    button.setTextColor(getResources().getColor(
                            com.allen.library.R.color.white));
                    String money_text = button.getText().toString().trim();
                    // The label's last character, the currency sign, is dropped before parsing;
                    // for example the label for 50 becomes the integer 50.
                    se_money = Integer.parseInt(money_text.substring(0,
                            money_text.length() - 1));
                } else {
                    button.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.box));
                    button.setBackgroundColor(getResources().getColor(
                            R.color.net_btn));
                    button.setPadding(0, 10, 0, 10);
                    button.setTextColor(getResources().getColor(
                            R.color.font_normal_color));
                }

            }

        }
    }

    /**
     * Loads the mobile-fee payment accounts in the background with dialog 1 shown, then picks
     * current_paytool_item from the list.
     */
    private class MyInitAsync extends AsyncTask<String, Void, ComResult> {
        private final Context context;

        public MyInitAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            showDialog(1);

        }

        @Override
        protected ComResult doInBackground(String... arg0) {
            return synpay.GetPayToolInfo(GetToken(), "1",
                    "MobileFee", "bs");

        }

        @Override
        protected void onPostExecute(ComResult result) {
            dialogDismiss();
            if (result.isSuccess()) {
                Object obj = result.getObject();
                type_list = null;
                if (obj != null) {
                    // The result object is cast unchecked to a list of LookUpNormal.
                    type_list = (List<LookUpNormal>) obj;
                    // clickPosition is static and may come from a longer earlier list, so it is
                    // reset to 0 to keep the get below in range.
                    if (clickPosition >= type_list.size()) {
                        clickPosition = 0;
                    }
                    // An empty list leaves current_paytool_item null, which later stops the
                    // confirm handler.
                    current_paytool_item = type_list.isEmpty() ? null : type_list.get(clickPosition);
                    // The account row is shown only when there is a choice; with exactly one
                    // account it is hidden but current_paytool_item is still set, so confirm
                    // charges that account.
                    if (type_list.size() > 1) {
                        ll_paytool.setVisibility(View.VISIBLE);
                        type_k.setText(current_paytool_item.getK());
                        type_v.setText(current_paytool_item.getV());
                        type_m.setText(current_paytool_item.getM());
                    } else {
                        ll_paytool.setVisibility(View.GONE);
                    }
                } else {
                    ll_paytool.setVisibility(View.GONE);
                }
            } else {

                // A login-required result clears the stored iPlanetDirectoryPro value, redirects
                // through RedirectToActivity with AllApp.Net.GetCode() and closes this screen.
                if (result.IsNeedLogin()) {
                    myApplication.put("iPlanetDirectoryPro", "");
                    RedirectToActivity(true,
                            AllApp.Net.GetCode(), null);
                    finish();
                } else {
                    openDialog("手机充值", result.getMessage(),
                            R.drawable.schoolcard_error);
                }
            }

        }

    }

    /**
     * Notices are stored under the school code plus PhoneChargePrompt as one string separated by
     * full-width semicolons; each piece becomes one prompt view. A null value adds nothing.
     */
    private void IniPrompt() {
        String a = sharutil.loadStringSharedPreference(GetSchoolCode()
                + "PhoneChargePrompt");
        String[] b = null;
        if (a != null) {
            // Example: a stored value of A；B yields two prompts, A and B.
            b = a.split("；");
            for (int i = 0; i < b.length; i++) {
                AddPrompts(b[i]);
            }
        }
    }

    protected void AddPrompts(String msg) {
        ll_chargeprompts.addView(PromptHelper.AddPrompts(msg, this));
    }


    /**
     * Submits the charge with the account code and the amount converted to a decimal string. A
     * spinner ProgressDialog is created in onPreExecute and dismissed when the result arrives, at
     * which point isloading is also cleared.
     */
    private void ChargePay(final String tel_no, final String pwd, final String paytoolCode, final int se_money) {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected ComResult doInBackground(Void... params) {

                return synpay.GetPay(GetToken(), tel_no, paytoolCode, pwd, se_money + "");
            }

            @Override
            protected void onPostExecute(ComResult result) {

                super.onPostExecute(result);
                dialog.dismiss();
                isloading = false;
                if (result.isSuccess()) {
                    dialogDismiss();
                    openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_right);
                    // The number and password fields are emptied only after a successful charge.
                    phone_no.setText("");
                    et_pwd.setText("");
                } else {
                    dialogDismiss();
                    openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(PhoneChargeActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在提交中，请稍后...");
                dialog.show();

            }
        }.execute();
    }

}
