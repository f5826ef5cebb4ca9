/*
 * Runs the pay-by-scan screen for a merchant code passed in the launching intent's "Paras" extra,
 * with the "HeadTitle" extra as the screen title. It sends the user to LoginActivity when there is
 * no token. It then checks the "qrpaystatus" value held by myApplication and the stored phone
 * number, and sends the user to VerifyCodeActivity when either requires it. When payment is
 * allowed, it fetches a transaction id in the background through SynPayService and fills the
 * account selector from the saved SystemUser. On confirm it builds a pay URL from the phone, the
 * selected account, the merchant code and a two-decimal amount, then hands that URL to
 * UrlJumpNoDNActivity and closes. The account popup and the confirm path share list, clickPosition
 * and current_account.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.scanres.WalletFinalUtils;
import brameza.commerce.scanres.WalletScanPayAPI;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.domain.User_Scan;
import brameza.core.service.SynPayService;

public class XFBUserActivity extends SuperActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private EditText et_phone, et_amount;
    private Button bt_xfb_confirm;
    private ImageButton ib_type, ib_back;
    private PopupWindow pop;
    private LinearLayout ll_back;
    /**
     * isNeedBindState holds "qrpaystatus": "0" allows paying, "1" forces phone verification, and
     * any other non-empty value shows the text stored under "qrpaystatusview".
     */
    private String paras, current_account, headTitle,isNeedBindState;
    /**
     * Index into list of the highlighted account, handed to StringpopAdapter each time the popup
     * is built; it starts at 0 to match current_account = list.get(0).
     */
    private int clickPosition = 0;// 记录选择的哪一个,初始设为0
    private RelativeLayout ll_account;
    private ListView lv_popup;
    private StringpopAdapter popAdapter;
    private List<String> list;
    private ImageView iv_title;
    private TextView tv_title, tv_account, tv_popwindow_title ;
    private TextView tv_mername;
    protected SynPayService synser;
    private ImageButton ib_back_pop;
    /**
     * Taken from SystemUser; true means the user has several accounts and the account row opens
     * the chooser.
     */
    private boolean ismoracc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.xfbuser_new);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        ll_account = (RelativeLayout) findViewById(R.id.ll_account);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_mername = (TextView) findViewById(R.id.tv_mername);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // The phone number comes from getPhone() in IsNeedToVerify, so the field is display-only.
        et_phone.setEnabled(false);
        et_amount = (EditText) findViewById(R.id.et_amount);
        bt_xfb_confirm = (Button) findViewById(R.id.bt_xfb_confirm);
    }

    @Override
    protected void setListener() {
        ib_back.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        bt_xfb_confirm.setOnClickListener(this);
        et_amount.addTextChangedListener(Util.IsMoney(et_amount));
    }

    @Override
    protected void initData() {
        iv_title.setVisibility(View.INVISIBLE);// 消费宝图标隐藏
        Intent it = getIntent();
        // getExtras() returns null when the intent carries no extras, so the launcher must always
        // supply "Paras" and "HeadTitle" in a Bundle.
        paras = it.getExtras().getString("Paras");
        headTitle = it.getExtras().getString("HeadTitle");
        WalletFinalUtils.buildbPaySign(paras);// the scanned merchant code
        tv_title.setText(headTitle);
        adaptView();
        //1 验证是否需要登录
        if (TextUtils.isEmpty(GetToken())) {
            // The same intent is reused, so Paras and HeadTitle travel to LoginActivity together
            // with which=XFBScan.
            it.putExtra("which", "XFBScan");
            it.setClass(this, LoginActivity.class);
            startActivity(it);
            finish();
        } else {
            // 2验证商户设置
            IsNeedToVerify();
            // IsNeedToVerify may already have called finish() or opened another screen; only a
            // status of exactly "0" continues here.
            if (isFinishing() || !"0".equals(isNeedBindState)) {
                return;
            }
            if (!TextUtils.isEmpty(getPhone())) {
            	getTrnNumble();
            	SetCardNoToSelectBtn();
			} else {
				//3 设置当前手机号码
				it.setClass(this, VerifyCodeActivity.class);
				startActivity(it);
				finish();
			}
        }
    }

    private void SetCardNoToSelectBtn(){
    	try {
			// The user object saved under "systemUser" decides whether the account row is a single
			// fixed card or a chooser.
			SystemUser user = (SystemUser)myApplication.loadObjFromShared("systemUser");
			ismoracc = user.isIsmoraccount();
			// Single-account user: the list holds only the card number, the row cannot be tapped
			// and the change-account label is hidden.
			if(!ismoracc){
			list = new ArrayList<String>();	
			list.add(user.getCardNo());
			ll_account.setClickable(false);
			TextView chage_acc = (TextView)findViewById(R.id.chage_acc);
			chage_acc.setVisibility(View.GONE);
			}
			else {
				// Multi-account user: the chooser shows getAccounts() and the row opens showPop on
				// tap.
				list = user.getAccounts();
				ll_account.setClickable(true);
			}
			// The first entry becomes the default selection, matching clickPosition 0.
			current_account = list.get(0);
			tv_account.setVisibility(View.VISIBLE);
			tv_account.setText(current_account);

		} catch (Exception e) {
	
		}
		
    }


	//商家文控
    private void IsNeedToVerify() {
		isNeedBindState = (String) myApplication.get("qrpaystatus");
		if (!TextUtils.isEmpty(isNeedBindState)) {
			if (isNeedBindState.equalsIgnoreCase("0")) {

				String phone= getPhone();
				if (TextUtils.isEmpty(phone)) {
					// A "0" status with no stored phone cannot pay, so the screen closes after the
					// message.
					openDialog("", "无法获取到手机号，无法使用本功能", 0);
					finish();
					return;
				}else{
					et_phone.setText(getPhone());
	            	tv_mername.setText(WalletFinalUtils.getmerName());
					getTrnNumble();
				}
			} else {
				// 表现:当前账号需要进行手机号码验证
				if (isNeedBindState.equalsIgnoreCase("1")) {
					// 需要进行手机号验证
					Intent it = getIntent();
					// Status "1" passes the original intent and its extras to phone verification,
					// then closes this screen.
					it.setClass(this, VerifyCodeActivity.class);
					startActivity(it);
					finish();
				} else {
					// 表现:不能支持该业务，同时显示原因
					openDialog("", (String) myApplication.get("qrpaystatusview"), 0,this, true);
				}

			}

		} else {
			// A missing or empty status is treated as no access.
			openDialog("", "抱歉，您暂时无法使用该功能", 0);
			finish();
		}
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
  //获取BIZ
    private void getTrnNumble(){
    
		// onPreExecute runs on the UI thread and creates synser before doInBackground uses it off
		// the UI thread; onPostExecute runs back on the UI thread with the result.
		new AsyncTask<Void, Void, ComResult>(){

                protected void onPostExecute(ComResult result){
                	if (result.isSuccess()) {
                		// On success the returned object's string form is stored as the biz id for
                		// the later pay request; otherwise the server message is shown.
                		WalletFinalUtils.setBiz(result.getObject().toString());
					} else {
						openDialog("",result.getMessage(),0,XFBUserActivity.this,true);	
					}
                	
                	
                	super.onPostExecute(result);
                    
                }
                
                protected void onPreExecute(){
                    synser = new SynPayService(GetServerUrl(), XFBUserActivity.this);
                    
                    super.onPreExecute();
                }
                
                protected ComResult doInBackground(Void... params) {
                	
                    return synser.GenXzxPayId(GetToken(), 
                    		WalletFinalUtils.getmerCode(),
                    		WalletFinalUtils.getwindowNo(),
                    		"barcode",
                    		"1000003",
                    		WalletFinalUtils.getPhoneIp(),
                    		"");
                }
            }.execute();
		
	}

    // 用户识别码生成及交易请求
    private void iniXFBParas(String httpPara) {
		// The pay request carries the displayed phone, the account chosen in the row or popup, and
		// the merchant's unit code.
		User_Scan userScan = new User_Scan();
		userScan.setPhoneNumber(et_phone.getText().toString());
		userScan.setOneCardId(current_account);
		userScan.setSchoolId(WalletFinalUtils.getmerucode());
		// Always two decimals, for example "5" becomes "5.00" and "0.5" becomes "0.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		Intent it = new Intent();
		it.setClass(this, UrlJumpNoDNActivity.class);
		it.putExtra("HeadTitle", "扫码付");
		//拼接URL地址
		String url = WalletScanPayAPI.scanPayUrlBuild(httpPara,userScan,  df.format(Double.parseDouble(et_amount.getText().toString())) + "");
		it.putExtra("Paras", url + "&NEEDHEADER=FALSE");
		it.putExtra("NeedCangoback", false);
		startActivity(it);
		// Closing here means going back from the pay page does not return to this form.
		finish();
	}


    
    //通过回退键finish();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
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
            case R.id.bt_xfb_confirm:// 确定
            	String str_amount = et_amount.getText().toString().trim();
            	// Only these exact spellings count as zero, so "0.5" or "12" go on to build the
            	// request.
            	if(TextUtils.isEmpty(str_amount)||str_amount.equals("0")||str_amount.equals("0.")||str_amount.equals("0.0")||str_amount.equals("0.00")){

            		openDialog("", "金额不能为0", 0);
            		// The field is cleared so the user re-enters an amount after the message.
            		et_amount.setText("");
            	}else{
            		// paras is the scanned code string read from the launching intent in initData.
            		iniXFBParas(paras);
            	}
                break;
            case R.id.ll_account:// 账户
                // The row is clickable only for multi-account users, so the chooser opens only for
                // them.
                showPop();
                break;
            default:
                break;
        }
    }

    /**
     * popupwindow初始化
     */
    private void initPopView(View v){
    	tv_popwindow_title = (TextView)v.findViewById(R.id.tv_popwindow_title);
    	tv_popwindow_title.setText("选择帐户");
    	ib_back_pop = (ImageButton)v.findViewById(R.id.ib_back_pop);
    	// The popup's back button is resized to 76x76 for a LinearLayout parent and simply
    	// dismisses pop.
    	AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76,
				"LinearLayout");
    	ib_back_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
			}
		});
    }
    
    /**
     * 显示 popwindow
     */
    public void showPop() {
    	// The popup view, list and adapter are rebuilt on every open, so each open reflects the
    	// current list and clickPosition.
    	View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
        initPopView(view);
        lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
        int accLationWidth = getWindowManager().getDefaultDisplay().getWidth();
        pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
        // The adapter receives clickPosition to mark the current account, and pop so it can work
        // with the same window.
        popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    private void adaptView(){
    	adapterView(false);
    	// The confirm button is scaled to 980x134 for a LinearLayout parent.
    	AdaptViewUitl.AdaptSmallView(this, bt_xfb_confirm, 980, 134,
    			"LinearLayout");
    }
    
    //popupwindow点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pop.dismiss(); // 选择完成以后让popupwindow消失
		// The position is stored so the next showPop highlights the same entry.
		clickPosition = position; // 点击那一项就把position 传给clickPosition
		// The chosen string becomes current_account, which iniXFBParas sends as the card id.
		current_account = (String) parent.getItemAtPosition(position);// 获取账户
		tv_account.setText(current_account);
		// The adapter is rebuilt around the new clickPosition.
		popAdapter = new StringpopAdapter(this, list,
				clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
	}
}
