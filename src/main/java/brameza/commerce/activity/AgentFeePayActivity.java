/*
 * Lets the user pay one collected fee: it takes the item, amount and type from the launching
 * Intent, loads the payment accounts for that item, then loads the payment tools of the chosen
 * account, and submits both codes with a password. Each server call runs in an AsyncTask behind a
 * progress dialog and updates fields on the UI thread in onPostExecute. The calls are chained:
 * fillData preselects the first account and then calls getPayAccount, and picking another account
 * in the first popup calls getPayAccount again, so payCode must be set before each of these calls.
 * payCode and payCode2 hold the current selections that pay sends, and the two popups, told apart
 * by list id in onItemClick, change them.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.AgentFeeTypeAdapter;
import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.commerce.utils.SynDialog;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.service.AgentFeeServiceImpl;

public class AgentFeePayActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageButton ib_back;
    private ImageView iv_title;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_title;
    /**
     * Amount to charge, from the "money" extra (0 if absent); it is shown as text and sent as a
     * string by pay.
     */
    private float money;
    /**
     * Fee item id from the "detail_id" extra, -1 if absent; it is sent with both the account
     * lookup and the payment.
     */
    private int detail_id;
    private String merc;
    private String name;
    /**
     * "bs" for type 0 and "xs" for type 1; any other or missing type leaves it null, and it is
     * passed as is to GetPayTools and DoUnicornPay.
     */
    private String payType;
    private Button bt_type;
    private PopupWindow pop;
    private PopupWindow pop2;
    private List<LookUpNormal> list_agentFee;  //交费账户
    private List<LookUpNormal> list_agentFee2;  //交费工具账户

    private AgentFeeTypeAdapter agentFeeTypeAdapter;
    private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;

    private ListView lv_popup;
    private ListView lv_popup2;
    private ImageButton ib_back_pop;
    private TextView tv_popwindow_title;
    private String payCode; //交费账户Code
    private String payName; //交费账户name
    private String payName2;  //交费工具账户名字
    private String payCode2;  //交费工具账户code
    private String payMoney2; //交费工具账户余额
    private EditText et_pwd;
    private Button bt_confirm;
    /**
     * Row index last picked in the account popup, handed to each new AgentFeeTypeAdapter;
     * clickPosition2 plays the same role for the tool popup.
     */
    private int clickPosition = 0;
    private int clickPosition2 = 0;
    /**
     * Set when a payment starts and cleared in its onPostExecute, so a second confirm tap while a
     * request is running only shows a toast.
     */
    private boolean isloading = false;
    private LinearLayout ll_back;
    private TextView tv_name;
    private TextView tv_money;
    private ImageView iv_arrow;
    private TextView tv_onetype_name;
    private TextView tv_onetype_money;
    private TextView tv_onetype_code;
    private TextView tv_moretype_name;
    private TextView tv_moretype_money;
    private TextView tv_moretype_code;
    private LinearLayout ll_onetype;
    private LinearLayout ll_moretype;
    private LinearLayout ll_moretype_click;   //多个交费工具布局的点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views can already be found while the
        // superclass's onCreate runs.
        setContentView(R.layout.agent_fee_pay);
        super.onCreate(savedInstanceState);
    }

    private void getInfo(){
        Intent intent = getIntent();
        merc = intent.getStringExtra("merc");
        detail_id = intent.getIntExtra("detail_id", -1);
        name = intent.getStringExtra("name");
        money = intent.getFloatExtra("money", 0);
        int type = intent.getIntExtra("type", -1);
        if (type == 0) {
            payType = "bs";
        } else if (type == 1) {
            payType = "xs";
        }
    }

    @Override
    protected void setUpView() {
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_title = (LinearLayout) findViewById(R.id.ll_header_title);

        bt_type = (Button) findViewById(R.id.bt_agentfeepay_type);
        et_pwd = (EditText) findViewById(R.id.et_agentfeepay_password);
        bt_confirm = (Button) findViewById(R.id.bt_agentfeepay_confirm);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        tv_name = (TextView) findViewById(R.id.tv_agentfeepay_name);
        tv_money = (TextView) findViewById(R.id.tv_agentfeepay_money);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);


        tv_onetype_name = (TextView) findViewById(R.id.tv_agentfeepay_onetype_name);
        tv_onetype_money = (TextView) findViewById(R.id.tv_agentfeepay_onetype_money);
        tv_onetype_code = (TextView) findViewById(R.id.tv_agentfeepay_onetype_code);

        tv_moretype_name = (TextView) findViewById(R.id.tv_agentfeepay_moretype_name);
        tv_moretype_money = (TextView) findViewById(R.id.tv_agentfeepay_moretype_money);
        tv_moretype_code = (TextView) findViewById(R.id.tv_agentfeepay_moretype_code);

        ll_onetype = (LinearLayout) findViewById(R.id.ll_agentfeepay_onetype);
        ll_moretype = (LinearLayout) findViewById(R.id.ll_agentfeepay_moretype);

        ll_moretype_click = (LinearLayout) findViewById(R.id.ll_agentfeepay_moretype_click);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        bt_type.setOnClickListener(this);
        //设置支付工具账户布局的点击监听
        ll_moretype_click.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setMyTitle("代收费");
        adaptView();
        // getInfo must run before fillData, because fillData's background request reads detail_id
        // and payType.
        getInfo();
        fillData();
    }

    private void setMyTitle(String myTitle) {
        iv_title.setVisibility(View.INVISIBLE);
        ll_title.setVisibility(View.VISIBLE);
        ib_type.setVisibility(View.INVISIBLE);
        tv_title.setText(myTitle);
    }

    //适配控件尺寸
    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, bt_type, 29, 46);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);
        AdaptViewUitl.AdaptSmallView(this, iv_arrow, 29, 46, "LinearLayout");


    }

    private void fillData() {
        // Loads the payment accounts for this fee item; the progress dialog opens in onPreExecute
        // and is dismissed first in onPostExecute, whatever the outcome.
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                tv_name.setText(name);

                // Concatenation formats the float, e.g. 12.5f shows as "12.5" and 10f as "10.0".
                tv_money.setText(money + "");
                if (result.isSuccess()) {
                    Object object = result.getObject();
                    if (object != null) {
                        list_agentFee = (List<LookUpNormal>) object;

                        // The first account is preselected: its K text goes on the button and its
                        // V code into payCode, which getPayAccount then needs to load the tools.
                        // An empty list leaves the button and tools untouched and shows no error.
                        if (list_agentFee != null && !list_agentFee.isEmpty()) {
                            bt_type.setText(list_agentFee.get(0).getK());
                            payCode = list_agentFee.get(0).getV();
                            getPayAccount();

                        }

                    } else {
                        // A successful reply that carries no object is treated as an error, and
                        // its message is shown.
                        openDialog("代收费", result.getMessage(), R.drawable.schoolcard_error);
                    }
                } else {
                    openDialog("代收费", result.getMessage(), R.drawable.schoolcard_error);
                }
                super.onPostExecute(result);
            }

            @Override
            protected ComResult doInBackground(Void... params) {
                ComResult comResult = new AgentFeeServiceImpl(GetServerUrl(), AgentFeePayActivity.this)
                        .GetPayTools(GetToken(), detail_id, payType);
                return comResult;

            }

        }.execute();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            /* 显示支付工具选择面板*/
            case R.id.bt_agentfeepay_type:
                // Accounts come from fillData; until that succeeds with a non-empty list, tapping
                // shows a toast instead of the popup.
                if (list_agentFee != null && !list_agentFee.isEmpty()) {
                    showPop(list_agentFee);
                } else {
                    Toast.makeText(AgentFeePayActivity.this, "获取数据异常，请稍后再试", 0).show();
                }
                break;

            case R.id.ll_agentfeepay_moretype_click:
                // Only reachable through the multi-tool row, which getPayAccount shows when more
                // than one tool came back.
                showPop2(list_agentFee2);
                break;

			/*	提交支付*/
            case R.id.bt_agentfeepay_confirm:
                // The password is trimmed, and an empty result blocks payment with a toast.
                String pwd = et_pwd.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    if (isloading == false) {
                        isloading = true;
                        pay(pwd);
                    }else {
                        Toast.makeText(AgentFeePayActivity.this, "正在支付", 0).show();
                    }
                } else {
                    Toast.makeText(AgentFeePayActivity.this, "密码不能为空", 0).show();
                }
                break;

            case R.id.ll_header_back:
            case R.id.ib_header_back:
                // 跳转到代收费选项界面
                AgentFeePayActivityManager.getInstance().exit();
                intent = new Intent(this, AgentFeeActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Submits the payment in the background. isloading is reset in onPostExecute whatever the
     * outcome, which lets the confirm button start another attempt. A success hands the server
     * message to JumpToTrjnQueryActivity, and a failure shows it in an error dialog.
     */
    private void pay(final String accPwd) {
        new AsyncTask<Void, Void, ComResult>() {

            @Override
            protected void onPreExecute() {
                showDialog(1);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                isloading = false;
                if (result.isSuccess()) {
                    JumpToTrjnQueryActivity(AgentFeePayActivity.this, result.getMessage());
                } else {
                    openDialog("代收费", result.getMessage(), R.drawable.schoolcard_error);
                }
                super.onPostExecute(result);
            }

            @Override
            protected ComResult doInBackground(Void... params) {

                // Sends the current account (payCode) and tool (payCode2) selections; payCode2 is
                // null when the last tool lookup failed or returned nothing. money becomes a
                // string the same way as on screen, e.g. 12.5f gives "12.5".
                return submitPayment(GetToken(), detail_id, payCode, "android", payCode2, accPwd, money + "", payType);
            }

            private ComResult submitPayment(String token, int detailId, String accountCode, String source,
                                       String toolCode, String password, String amount, String type) {
                return new AgentFeeServiceImpl(GetServerUrl(), AgentFeePayActivity.this)
                        .DoUnicornPay(token, detailId, accountCode, source, toolCode, password, amount, type);
            }

        }.execute();
    }

    /**
     * Shows the server message in a two-button dialog. Only the right button leaves, starting
     * AgentFeeActivity from the given context and finishing this one; the left button and
     * dismissal keep the user on this screen.
     */
    public void JumpToTrjnQueryActivity(final Context contenxt, String message) {

        SynDialog.getInstance().dialog2Btn(AgentFeePayActivity.this, message, "取消", "确定", new SynDialog.Dialog2Listener() {
            @Override
            public void leftOnclick() {

            }
            @Override
            public void rightOnclick() {
                Intent intent = new Intent();
                intent.setClass(contenxt, AgentFeeActivity.class);
                contenxt.startActivity(intent);
                finish();
            }

            @Override
            public void dismiss() {
            }
        });
    }


    /**
     * Shared by both popups: it sets the title, sizes the back button and makes it dismiss
     * whichever popup fields are set. tv_popwindow_title is reassigned on each call and serves as
     * the anchor passed to ShowPopupWindowUtil.show.
     */
    private void initPopView(View view) {
        tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                }
                if (pop2 != null) {
                    pop2.dismiss();
                }
            }
        });
    }

    // 显示支付工具集合小面板
    private void showPop2(List<LookUpNormal> list_agentFee2) {
        View view = LayoutInflater.from(this).inflate(R.layout.agentfee_popwindow_listview, null);
        initPopView(view);
        lv_popup2 = (ListView) view.findViewById(R.id.lv_agentfee_popwindow_layout);
        getWindowManager().getDefaultDisplay().getWidth();
        // The new popup replaces pop2, and the adapter receives clickPosition2 and the popup
        // itself. Item taps go to onItemClick, which tells the two lists apart by id.
        pop2 = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
        agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(this, list_agentFee2, clickPosition2, pop2);
        lv_popup2.setAdapter(agentFeeTypeContentAdapter);
        lv_popup2.setOnItemClickListener(this);

    }


    // 显示小面板
    private void showPop(List<LookUpNormal> list_agentFee) {
        // 获取xml对应的View
        View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
        lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
        getWindowManager().getDefaultDisplay().getWidth();
        initPopView(view);
        pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
        // The new popup replaces pop, and the adapter receives the last chosen account index and
        // the popup.
        agentFeeTypeAdapter = new AgentFeeTypeAdapter(this, list_agentFee, clickPosition, pop);
        lv_popup.setAdapter(agentFeeTypeAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list id chooses the branch. A row's values are read back from its own TextViews, not
        // from the list by position.
        switch (parent.getId()) {
            case R.id.lv_popwindow_layout:
                TextView tv_code;
                pop.dismiss();
                clickPosition = position;
                TextView tv_name = (TextView) view.findViewById(R.id.tv_searchtype_typename);
                tv_code = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
                String topupType = tv_name.getText().toString().trim();
                // The chosen row's code becomes payCode. The adapter is then rebuilt with the new
                // position, and getPayAccount reloads the tools for this account, which also
                // resets the tool selection.
                payCode = tv_code.getText().toString().trim();
                payName = topupType;
                bt_type.setText(payName);

                agentFeeTypeAdapter = new AgentFeeTypeAdapter(this, list_agentFee, clickPosition, pop);
                lv_popup.setAdapter(agentFeeTypeAdapter);
                getPayAccount();
                break;

            case R.id.lv_agentfee_popwindow_layout:
                pop2.dismiss();
                clickPosition2 = position;
                TextView tv_paytool_balance;
                tv_name = (TextView) view.findViewById(R.id.tv_agent_pay_item_name);
                TextView tv_paytool_code = (TextView) view.findViewById(R.id.tv_agent_pay_item_money);
                tv_paytool_balance = (TextView) view.findViewById(R.id.iv_agent_pay_item_type);

                String toolsName = tv_name.getText().toString().trim();
                String toolsMoney = tv_paytool_code.getText().toString().trim();
                // payCode2, the tool that pay sends, is read from the row's iv_agent_pay_item_type
                // TextView. The name and money fill the multi-tool row, which is forced visible.
                payCode2 = tv_paytool_balance.getText().toString().trim();
                payName2 = toolsName;
                payMoney2 = toolsMoney;
                //设置布局显示界面布局
                ll_moretype.setVisibility(View.VISIBLE);
                ll_onetype.setVisibility(View.GONE);
                tv_moretype_name.setText(payName2);
                tv_moretype_money.setText(payMoney2);

                agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(this, list_agentFee, clickPosition2, pop2);
                lv_popup2.setAdapter(agentFeeTypeContentAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the tools for payCode and picks the layout by count: more than one tool shows the
     * clickable multi-tool row, and exactly one shows the fixed single row. Both layouts show the
     * first tool's K, M and V and set payCode2 to its V. For example, three tools show the multi
     * row with tool 0 preselected.
     */
    private void getPayAccount(){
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
                // Cleared before any branch, so payCode2 is set again only when tools came back.
                payCode2 = null;
                if (result.isSuccess()) {
                    Object object = result.getObject();
                    if (object != null) {
                        list_agentFee2 = (List<LookUpNormal>) object;
                        //按工具个数切换单个或多个工具的布局
                        if (list_agentFee2 != null && !list_agentFee2.isEmpty()) {
                            if (list_agentFee2.size() > 1) {
                                ll_moretype.setVisibility(View.VISIBLE);
                                ll_onetype.setVisibility(View.GONE);
                                tv_moretype_name.setText(list_agentFee2.get(0).getK());
                                tv_moretype_money.setText(list_agentFee2.get(0).getM());
                                tv_moretype_code.setText(list_agentFee2.get(0).getV());
                                payCode2 = list_agentFee2.get(0).getV();
                            } else {
                                ll_moretype.setVisibility(View.GONE);
                                ll_onetype.setVisibility(View.VISIBLE);
                                tv_onetype_name.setText(list_agentFee2.get(0).getK());
                                tv_onetype_money.setText(list_agentFee2.get(0).getM());
                                tv_onetype_code.setText(list_agentFee2.get(0).getV());
                                payCode2 = list_agentFee2.get(0).getV();
                            }

                        } else {
                            // With no tools, or a failed request, both layouts are hidden and
                            // payCode2 stays empty, so no tool of an earlier account remains
                            // selected.
                            ll_moretype.setVisibility(View.GONE);
                            ll_onetype.setVisibility(View.GONE);
                        }

                    } else {
                        // A null object or a failed reply hides both rows without any message.
                        ll_moretype.setVisibility(View.GONE);
                        ll_onetype.setVisibility(View.GONE);
                    }
                } else {
                    ll_moretype.setVisibility(View.GONE);
                    ll_onetype.setVisibility(View.GONE);
                }

            }

            @Override
            protected ComResult doInBackground(Void... params) {
                // payCode is read when the task runs, so the caller must have set it before
                // calling execute.
                ComResult comResult = new AgentFeeServiceImpl(GetServerUrl(), AgentFeePayActivity.this)
                        .GetPayToolsSimpleInfo(GetToken(), payCode);
                return comResult;

            }

        }.execute();

    }
}
