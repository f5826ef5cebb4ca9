/*
 * Collects a recharge account, amount, card password and call type, looks up the account's
 * balances and submits a payment through CardServiceImpl. The query button runs
 * AsyncTask_GetZdtInfo, which fills a right-hand panel with one line per entry of the returned
 * "Info" array and shows the account holder's name. The confirm button checks the three inputs in
 * order and then runs AsyncTask_DoZdtPay. Both tasks call the service on a background thread
 * behind a progress dialog that is shown in onPreExecute and dismissed in onPostExecute. A popup
 * list built from feetype lets the user pick a type whose label is copied onto the type button.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.adapter.PublicFeeTypeAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.service.CardServiceImpl;

/**
 * 公共通讯缴费界面
 */
public class PublicCommunicationFeeActivity extends SuperActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText ed_pwd, ed_amt, ed_chongzhihao;

    private Button bt_public_fee_type, bt_publicfee_confirm,
            bt_publicfee_chaxun;

    private TextView tv_popwindow_title, tv_title, tv_username;

    private LinearLayout ly_show_taocan, ly_showtaocan_right;

    private ImageButton ib_back, ib_type, ib_back_pop;
    private ImageView iv_title;

    private PopupWindow pop;

    /**
     * This field is static, so the chosen popup row carries over across instances of this
     * activity. It is passed to the adapter as the highlighted row each time the popup is built.
     */
    private static int clickPosition = 0;

    private Send_SMS send_sms;

    private PublicFeeTypeAdapter adapter;

    private RadioGroup rdg_chongzhitype;

    private RadioButton rdb_santong, rdb_yuyin;

    /**
     * Entries are separated by "*", and settypelist turns them into the popup's rows.
     */
    private String feetype = "三通,santong*语音,yuyan";
    /**
     * Last row tapped in the popup, together with its view, both written in onItemClick.
     */
    private int position;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so the views exist for any setup the base class
        // runs from onCreate.
        setContentView(R.layout.publiccommunicationfee);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        bt_publicfee_chaxun = (Button) findViewById(R.id.bt_publicfee_chaxun);
        ly_show_taocan = (LinearLayout) findViewById(R.id.ly_show_taocan);
        bt_public_fee_type = (Button) findViewById(R.id.bt_public_fee_type);
        send_sms = (Send_SMS) findViewById(R.id.send_sms);
        tv_username = (TextView) findViewById(R.id.tv_username);
        ly_showtaocan_right = (LinearLayout) findViewById(R.id.ly_showtaocan_right);
        ed_amt = (EditText) findViewById(R.id.ed_amt);
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        bt_publicfee_confirm = (Button) findViewById(R.id.bt_publicfee_confirm);
        ed_chongzhihao = (EditText) findViewById(R.id.ed_chongzhihao);
        rdg_chongzhitype = (RadioGroup) findViewById(R.id.rdg_chongzhitype);
        rdb_yuyin = (RadioButton) findViewById(R.id.rdb_yuyin);
        rdb_santong = (RadioButton) findViewById(R.id.rdb_santong);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        bt_publicfee_chaxun.setOnClickListener(this);
        bt_public_fee_type.setOnClickListener(this);
        bt_publicfee_confirm.setOnClickListener(this);

    }

    @Override
    protected void initData() {

        // Configures the SMS code widget before deciding whether to show it. When Const.isSend_SMS
        // is false the widget is hidden, yet its code is still read and sent when paying.
        send_sms.SetTime(20);
        send_sms.SetappCode("SetCardUnLost");
        send_sms.SetServerURL(GetServerUrl());
        send_sms.Settoken(GetToken());
        send_sms.Setshowtxtleftpic(false);
        ((TextView) send_sms.retView()).setCompoundDrawables(null, null, null,
                null);
        if (!Const.isSend_SMS) {
            send_sms.setVisibility(View.GONE);
        }

        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("公共通讯缴费");

        adaptView();
    }

    private void adaptView() {
        adapterView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_header_back:
                finish();
                break;
            case R.id.bt_publicfee_chaxun:
                // The balance panel is shown even when the account field is empty and the query is
                // refused.
                ly_show_taocan.setVisibility(View.VISIBLE);// 显示所有布局

                // A blank account number opens an error dialog instead of starting the query.
                if (TextUtils.isEmpty(ed_chongzhihao.getText().toString())) {
                    openDialog("公共通讯缴费", "充值账号不能为空",
                            R.drawable.schoolcard_error);
                } else {
                    new AsyncTask_GetZdtInfo().execute("");
                }

                break;

            case R.id.bt_public_fee_type:
                // Hides the keyboard first, which needs getCurrentFocus() to return a view, since
                // otherwise getWindowToken throws.
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                View contentView_talk = LayoutInflater.from(this).inflate(
                        R.layout.schoolcard_popwindow_listview, null);
                // A new adapter and list are built on every tap, seeded with clickPosition so the
                // last choice appears selected.
                adapter = new PublicFeeTypeAdapter(this, settypelist(),
                        clickPosition);
                ListView lv_view = (ListView) contentView_talk
                        .findViewById(R.id.lv_popwindow_layout);
                lv_view.setAdapter(adapter);
                lv_view.setOnItemClickListener(this);
                initPopView(contentView_talk);
                // initPopView must run first because it assigns tv_popwindow_title, which is
                // passed here. pop, set by this call, is later used by the close button and by
                // onItemClick.
                pop = ShowPopupWindowUtil.getInstance().show(this,
                        tv_popwindow_title, contentView_talk);
                break;

            case R.id.bt_publicfee_confirm:
                // The checks run in the order account, amount, password, and the first empty field
                // stops with its own dialog. The payment task starts only when all three fields
                // are filled.
                if (TextUtils.isEmpty(ed_chongzhihao.getText().toString())) {
                    openDialog("公共通讯缴费", "充值号码不能为空",
                            R.drawable.schoolcard_error);
                } else if (TextUtils.isEmpty(ed_amt.getText().toString())) {
                    openDialog("公共通讯缴费", "充值金额不能为空",
                            R.drawable.schoolcard_error);
                } else if (TextUtils.isEmpty(ed_pwd.getText().toString())) {
                    openDialog("公共通讯缴费", "校园卡查询密码",
                            R.drawable.schoolcard_error);
                } else {
                    new AsyncTask_DoZdtPay().execute("");
                }
                break;
        }
    }

    private void initPopView(View view) {
        tv_popwindow_title = (TextView) view
                .findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76,
                "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup stored in pop, which show() assigned when the popup opened.
                pop.dismiss();
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        this.position = position;
        this.view = view;
        // The label is read from the tapped row's own view, so the button shows exactly what the
        // adapter rendered.
        String sp_type = ((TextView) view.findViewById(R.id.tv_transrech_sp_name)).getText().toString().trim();
        bt_public_fee_type.setText(sp_type);

        // Storing the row and then refreshing the adapter moves the highlight before the popup
        // closes.
        clickPosition = position;
        adapter.notifyDataSetChanged();
        pop.dismiss();
    }

    private List<String> settypelist() {
        // split takes a regex, so "*" is escaped. For example, "三通,santong*语音,yuyan" gives two
        // rows, "三通,santong" and "语音,yuyan", and the comma parts stay inside each row.
        String[] resType = feetype.split("\\*");
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < resType.length; i++) {
            list.add(resType[i]);
        }
        return list;
    }

    /**
     * 执行公共缴费操作
     *
     */
    class AsyncTask_DoZdtPay extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which runs after it on the UI thread.
         */
        private ComResult comResult;
        /**
         * Type code sent to the service. It stays "" when neither radio button is checked.
         */
        private String zdtType = "";

        public AsyncTask_DoZdtPay() {
            // The radio state is read in the constructor, on the UI thread, so the type reflects
            // the selection at the moment of the tap.
            @SuppressWarnings("unused")
            int rbid = rdg_chongzhitype.getCheckedRadioButtonId();
            // A checked voice button gives "voice" and a checked santong button gives "sms". Voice
            // is tested first.
            if (rdb_yuyin.isChecked()) {
                zdtType = "voice";
            } else if (rdb_santong.isChecked()) {
                zdtType = "sms";
            }
        }

        @Override
        protected void onPreExecute() {
            // Dialog id 1 is shown here and closed by dialogDismiss in onPostExecute.
            showDialog(1);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CardServiceImpl cardservice = new CardServiceImpl(GetServerUrl(),
                    PublicCommunicationFeeActivity.this);
            // The password, account and amount are read from the fields when the task runs. They
            // are sent with the fixed values "card" and "Android", the token and the SMS code.
            comResult = cardservice.DoZdtPay("card", ed_pwd.getText()
                    .toString(), ed_chongzhihao.getText().toString(), zdtType,
                    ed_amt.getText().toString(), "Android", GetToken(),
                    send_sms.Get_SMS_MG());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialogDismiss();
            // Success and failure both show the service message, and only the icon differs.
            if (comResult.isSuccess()) {
                openDialog("转账充值", comResult.getMessage(),
                        R.drawable.schoolcard_right);
            } else {
                openDialog("转账充值", comResult.getMessage(),
                        R.drawable.schoolcard_error);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 查询用户可用帐户余额
     *
     */
    class AsyncTask_GetZdtInfo extends AsyncTask<String, String, String> {
        private ComResult comResult;

        @Override
        protected void onPreExecute() {
            // Dialog id 1 is shown here and closed by dialogDismiss in onPostExecute.
            showDialog(1);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            CardServiceImpl cardservice = new CardServiceImpl(GetServerUrl(),
                    PublicCommunicationFeeActivity.this);
            comResult = cardservice.GetZdtInfo(ed_chongzhihao.getText()
                    .toString(), GetToken());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialogDismiss();
            if (comResult.isSuccess()) {
                JSONObject jsonobject = (JSONObject) comResult.getObject();

                String[] taoCAN = null;
                String[] Value = null;
                try {
                    // The panel is cleared before rebuilding so repeated queries do not stack
                    // lines.
                    ly_showtaocan_right.removeAllViews();
                    // A missing key or a malformed entry throws JSONException, which ends the
                    // loop. Lines already added stay, and the name lookup below still runs.
                    JSONArray jacary = jsonobject.getJSONArray("Info");
                    for (int i = 0; i < jacary.length(); i++) {
                        JSONObject jactemp = jacary.getJSONObject(i);
                        taoCAN = new String[jacary.length()];
                        Value = new String[jacary.length()];
                        taoCAN[i] = jactemp.getString("Name").toString();
                        Value[i] = jactemp.getString("Value").toString();

                        String showData = taoCAN[i] + "    " + "余额" + Value[i]
                                + "元";
                        TextView tv = new TextView(myApplication);
                        // For example, an entry with Name "A" and Value "12.5" shows as "A
                        // 余额12.5元" with the amount in red, using Html.fromHtml.
                        tv.setText(Html.fromHtml(taoCAN[i] + "        "
                                + "余额" + "<font color=red>" + Value[i]
                                + "</font>" + "元"));
                        tv.setWidth(LayoutParams.WRAP_CONTENT);
                        tv.setTextColor(getResources().getColor(
                                R.color.font_normal_color));
                        // The size comes from a dimension resource already in pixels, so
                        // COMPLEX_UNIT_PX keeps it from being scaled again.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                                .getDimensionPixelSize(
                                        R.dimen.textsize_small_up));
                        ly_showtaocan_right.addView(tv);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                try {
                    @SuppressWarnings("UnusedAssignment")
                    String aString = null;
                    // The holder's name is a top-level "Name" key, separate from the per-entry
                    // names. If the key is missing, the username view keeps its previous text.
                    aString = jsonobject.getString("Name").toString();
                    tv_username.setText(aString);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // On failure the panel holds a single line with the service message.
                ly_showtaocan_right.removeAllViews();
                TextView tv = new TextView(myApplication);
                tv.setText(comResult.getMessage());
                tv.setWidth(LayoutParams.WRAP_CONTENT);
                tv.setTextColor(getResources().getColor(
                        R.color.font_normal_color));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                        .getDimensionPixelSize(R.dimen.textsize_small_up));
                ly_showtaocan_right.addView(tv);
            }

            super.onPostExecute(result);
        }

    }

}
