/*
 * Runs the network-fee payment screen. For the school code "xjtu" it shows a WebView that loads a
 * server payment page with the login token. For every other school it builds a native form, loads
 * the fee types in the background, and lets the user pick a type, query a balance and confirm a
 * payment. The chosen type code and name sit in static fields, which the type popup, the balance
 * query and the payment task all read. The payment task sends a logged-out user back to login.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.util.List;
import java.util.regex.Pattern;

import brameza.commerce.adapter.NetFareAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ScreenSizeUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.domain.Send_SMS;
import brameza.core.service.NetFeeImpl;

/**
 * 网费缴费界面
 */
public class NetfeeProFragment extends SuperFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private View view;
	private Button bt_type,bt_confirm;
	private EditText et_account,et_money,et_pwd,et_bankpwd;
	private TextView bt_balance,tv_balance;//余额查询按钮与显示
	//消息提醒框
	private LinearLayout ll_netprompts;
	//缴费金额选择框
	private RadioGroup money_select;
	private Send_SMS send_sms;
	private TextView tv_prom;//缴费金额选择时的提示
	//pop
	private ImageButton ib_back_pop;
	private TextView tv_popwindow_title;
	private PopupWindow pop;
	private ListView lv_popup;
	private NetFareAdapter netFareAdapter;
	/**
	 * Static, so the chosen type code and its list position outlive this fragment instance and are
	 * restored when MyInitAsync runs again.
	 */
	private static String NET_TYPE;/**网费类型*/
	private static String NET_NAME;
	private static int clickPosition = 0;
	private NetFeeImpl netFeeImpl;
	private GetResId resid;//获取资源文件
	private SharePreferenceUtil sharutil;
	private int beishu;
	/**
	 * isLoading makes the confirm button refuse clicks. It is set by IscardNoExistAsync and
	 * cleared when that task fails or when PayAsync finishes.
	 */
	private boolean isLoading=false,ishavingBalance=false;
	private  String iszhejiang="zju";//该学校允许修改缴费账号
	//缴费变量
	private String pay_pwd,pay_bankpwd,pay_account,pay_amount,pay_cardNo,pay_cookie,pay_sno,pay_name,pay_type;
	
	/**
	 * Used only for school "hbue": 4 buttons in steps of 20, labelled 20, 40, 60 and 80 yuan.
	 */
	private int COUNT = 4, MULTIPLE = 20;// 缴费金额选项的个数与初始值
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The "xjtu" branch never runs setUpView or initData, so form fields such as et_money stay
		// null there and only the WebView is shown.
		if (GetSchoolCode().equalsIgnoreCase("xjtu")) {
			WebView view = new WebView(getActivity());
			view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			view.clearCache(true);
			view.getSettings().setAllowFileAccess(true);
			view.getSettings().setSupportZoom(true);
			view.getSettings().setBuiltInZoomControls(true);
			view.getSettings().setUseWideViewPort(true);
			view.getSettings().setJavaScriptEnabled(true);
		    // The token is passed as the iPlanetDirectoryPro query parameter, and needHeader=false
		    // goes with it.
		    view.loadUrl(this.GetServerUrl()+"/autopay/netfee/pay4xjtu?iPlanetDirectoryPro="+this.GetToken()+"&needHeader=false");
			/**保持当前Activity进行网页访问*/
		    view.setWebViewClient(new WebViewClient() {
		    	@Override
		    	public void onPageFinished(WebView view, String url) {
		    	}
		    });
		    view.setWebChromeClient(new WebChromeClient(){
			    /**webView进度条*/
		    	public void onProgressChanged(WebView view, int newProgress){
		    		try {
						// dialogShow is called on every progress callback, and the dialog is
						// dismissed only when progress reaches 100.
						dialogShow(getActivity());
			            if (newProgress == 100) {
			            	dialogDismiss();
			            }
					} catch (Exception e) {
						e.printStackTrace();
					}
		    	}
		    });
		    // Stored in the field so that the shared return statement returns the WebView, not a
		    // stale inflated layout.
		    this.view = view;
		} else {
		    // The order matters: listeners need the views from setUpView, and initData adds radio
		    // buttons whose checking fires the listener registered in setListener.
		    setUpView(inflater);
			/**设置监听*/
			setListener();
			/**图标适配*/
			adapterView();
			initData();
		    
		}
		return view;
	}
	private void setUpView(LayoutInflater inflater) {
		resid = new GetResId(getActivity());
		view = inflater.inflate(R.layout.netfare, null);
			    
	    bt_type = (Button) view.findViewById(R.id.bt_netfare_type);
	    et_account = (EditText) view.findViewById(R.id.et_netfare_account);
		et_money = (EditText)view. findViewById(R.id.et_netfare_money);
		et_pwd = (EditText) view.findViewById(R.id.et_netfare_password);
		if(Const.IsNotNeedPwd_TextBox)
		{
			et_pwd.setVisibility(View.GONE);
		}
		et_bankpwd=(EditText) view.findViewById(R.id.et_netfare_bankpassword);
		bt_confirm=(Button) view.findViewById(R.id.bt_netfare_confirm);
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(this.GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm, 980, 134,"LinearLayout");
		/**设置表单中的值*/
		et_account.setText(this.GetSno());
		// The card number defaults to the student number, and only school "zju" may edit it.
		if(!iszhejiang.equalsIgnoreCase(this.GetSchoolCode()))
			et_account.setEnabled(false);
	    bt_balance=(TextView)view.findViewById(R.id.bt_power_balance);
	    tv_balance=(TextView)view.findViewById(R.id.tv_power_balance); 
		// Underlined with HTML so the text view reads as a link.
		bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));
		ll_netprompts=(LinearLayout) view.findViewById(R.id.ll_netprompts);
		
		//金额选择
		money_select=(RadioGroup) view.findViewById(R.id.rg_money_select);
		tv_prom=(TextView) view.findViewById(R.id.tv_prom);
		//短信验证
		send_sms=(Send_SMS) view.findViewById(R.id.send_sms);
		if(Const.IsNeedBankpwd)
			et_bankpwd.setVisibility(View.VISIBLE);
	}
	private void setListener() {
		//缴费金额按钮点击
		money_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		bt_type.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_balance.setOnClickListener(this);
		// Util.IsMoney returns a watcher that is attached to the amount field as the user types.
		et_money.addTextChangedListener(Util.IsMoney(et_money));
	}
	private void adapterView() {
		/**网费      余额查询*/
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.ic_free_type,1,bt_type,54,54);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_2,1,et_account,54,54);
		if (GetSchoolCode().equalsIgnoreCase("hubu")) {
			et_money.setHint("请输入需要缴的月数");
			AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.iput_icon_time,1,et_money,54,54);
		} else {
			AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_3,1,et_money,54,54);
		}
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,1,et_pwd,54,56);
		AdaptViewUitl.AdaptDrawableImg(getActivity(), R.drawable.input_icon_4,1,et_bankpwd,54,56);
	}
	private void initData() {
		// For these three schools, fixed amount buttons replace the free amount field.
		// IniMoneySelect hides et_money but keeps it as the holder of the chosen amount.
		if(GetSchoolCode().equalsIgnoreCase("hbue")){
			IniMoneySelect(COUNT, MULTIPLE);
		}else if(GetSchoolCode().equalsIgnoreCase("hfut")){
			IniMoneySelect(2, 30);
		}else if(GetSchoolCode().equalsIgnoreCase("wit")){
			IniMoneySelect(4, 5);
		}
		netFeeImpl=new NetFeeImpl(this.GetServerUrl(), getActivity());
		sharutil=new SharePreferenceUtil(getActivity(), "set");
		// The month price for "hubu" comes from the "set" preferences. Integer.parseInt throws if
		// the stored value is missing or not numeric.
		beishu=Integer.parseInt(sharutil.loadStringSharedPreference("NetFeePrice"));
		/**消息提醒的添加*/
		IniNetPrompt();
		
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("NetFare");
		send_sms.SetServerURL(this.GetServerUrl());
		send_sms.Settoken(this.GetToken());
		// The SMS widget stays configured even when hidden, and PayAsync still reads a code from
		// it.
		if(!Const.isSend_SMS)
			send_sms.setVisibility(View.GONE);
		//异步执行初始化
		new MyInitAsync(getActivity()).execute();
	}

//	缴费金额的提醒
	private void IniNetPrompt() {
		String prompt=(String) sharutil.loadStringSharedPreference(this.GetSchoolCode()+"NetFarePrompt");
		if(prompt!=null){
			// Prompts are stored as one string split on the full-width semicolon. AddPrompts skips
			// empty pieces, such as one after a trailing separator.
			String[] prompts=prompt.split("；");
			for(int i=0;i<prompts.length;i++){
				AddPrompts(prompts[i]);
			}
		}
	}
//	异常处理
	public void exit() {
		openDialog("提示信息", "未知异常,点击确定退出", R.drawable.schoolcard_error, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming kills the whole app process, not just this screen.
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		});
	}
	/**
	 * 获取缴费种类集合
	 */
	public List<LookUp> getNetType() {
		// A synchronous network call, so it must run off the UI thread. A non-null list is also
		// cached in the application's netTypes.
		ComResult result = netFeeImpl.GetNetFeeType();
		Object object=result.getObject();
		List<LookUp> type_s=null;
		if (object!=null) {
			type_s = (List<LookUp>) object;
			this.getMyapplication().netTypes=type_s;
		}
		return type_s;
	}
	/**
	 * 初始化POP
	 */
	private void initPopView(View view) {
		// 设置title-文字
		tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		
		// 返回Btn
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76, 76,"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}
	public void showPop(List<LookUp> type_s) {
		View view_pop = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		initPopView(view_pop);
		lv_popup = (ListView) view_pop.findViewById(R.id.lv_popwindow_layout);
		int popWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

		// 获取popwindow对象
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(),tv_popwindow_title, view_pop);
		
		// clickPosition tells the adapter which row to mark as the current choice.
		netFareAdapter = new NetFareAdapter(getActivity(), type_s,clickPosition, pop);
		lv_popup.setAdapter(netFareAdapter);
		lv_popup.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
		pop.dismiss();
		// The code and name are read back from the tapped row's text views, not from the list, so
		// they match whatever the adapter rendered.
		clickPosition = position;
		TextView tv_typename = (TextView) view.findViewById(R.id.tv_searchtype_typename);
		TextView tv_typecode = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
		String typeName = tv_typename.getText().toString().trim();
		String typecode = tv_typecode.getText().toString().trim();
		NET_TYPE = typecode;
		NET_NAME=typeName;
		// 切换选择的缴费类型
		bt_type.setText(typeName);
		
		// Rebuilt with the new clickPosition so the mark moves to the chosen row when the popup is
		// opened again.
		netFareAdapter = new NetFareAdapter(getActivity(),this.getMyapplication().netTypes, clickPosition, pop);
		lv_popup.setAdapter(netFareAdapter);
	}
	/**
	 * 密码验证后缴费
	 */
	private void pay() {
		pay_pwd=et_pwd.getText().toString().trim();
		pay_bankpwd=et_bankpwd.getText().toString().trim();
		pay_sno = this.GetSno();
		pay_account=this.GetAccount();
		if(GetSchoolCode().equalsIgnoreCase("hubu"))
			pay_amount=Integer.parseInt(et_money.getText().toString().trim())*beishu+"";
		else
			pay_amount=et_money.getText().toString().trim();
		pay_cardNo=et_account.getText().toString().trim();
		pay_cookie=this.GetToken();
		// The checks run in order: a card number, then an amount that is non-empty, at most 15
		// characters and greater than 0, then each password only if its field is visible. The
		// first failure shows its own dialog and stops.
		if (!StringUtil.isNullOrEmpty(pay_cardNo)) {
		// Example: "0" and "-5" fail the greater-than-0 test, while "12.5" passes. A non-numeric
		// string such as "." would make parseDouble throw.
		if (!StringUtil.isNullOrEmpty(pay_amount) && pay_amount.length()<=15 && Double.parseDouble(pay_amount)>0) {
			if (et_pwd.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(pay_pwd)){
				openDialog("网费缴费", "校园卡查询密码不能为空.", R.drawable.schoolcard_error);
				return;
			}
			if (et_bankpwd.getVisibility() == View.VISIBLE && StringUtil.isNullOrEmpty(pay_bankpwd)){
				openDialog("网费缴费", "银行卡密码不能为空.", R.drawable.schoolcard_error);
				return;
			}
			// If no type has loaded, pay_type and pay_name keep their earlier values, which may be
			// null.
			if (NET_TYPE!=null)
				pay_type=NET_TYPE;
			if (NET_NAME!=null)
				pay_name=NET_NAME;
			new PayAsync(getActivity()).execute();
		} else
			openDialog("网费缴费", "交费金额位数不能大于15位，交费金额不能为空或者负值.", R.drawable.schoolcard_error);
		} else 
			openDialog("网费缴费", "网费充值帐号不能为空.", R.drawable.schoolcard_error);
	}
	
	/**
	 * 网费是否存在
	 */
	public boolean isExist(String fVCCODE, String fSMALLCODE, String netID) {
		ComResult result = null;
		result = netFeeImpl.IsExists(fVCCODE, fSMALLCODE, netID);
		// Throws if IsExists returns null. A false result means the account was not found or the
		// lookup failed.
		return result.isSuccess();
	}
	/**
	 * 缴费
	 * @param pKID 网费缴费类型的Lookup的Code
	 * @param passwd 校园卡查询密码
	 * @param vCCODE 网费缴费类型的Lookup的Code
	 * @param vCNAME 网费缴费类型的Lookup的Name
	 * @param sNO 学号
	 * @param vTRANFITTIER 缴费账号
	 * @param vTRANSIDE  金额
	 * @param vcardidorphone 网费充值账号
	 * @param cookie 登录令牌
	 * @param smsCode 短信验证码
	 * @param bankcardpassword 银行卡密码
	 */
	public ComResult doPay(String pKID, String passwd, String vCCODE, String vCNAME, String sNO, String vTRANFITTIER,
			             String vTRANSIDE, String vcardidorphone, String cookie, String smsCode, String bankcardpassword){
		return netFeeImpl.DoPay(pKID, passwd, vCCODE, vCNAME, sNO, vTRANFITTIER, vTRANSIDE, vcardidorphone, cookie, smsCode, bankcardpassword);

	}	
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_netfare_type:
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
			// The clicked button's window token is used, since getCurrentFocus() returns null when no view has focus.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			// bt_type only gets text once MyInitAsync has loaded more than one type, so an empty
			// label means the types are not ready yet.
			if (!TextUtils.isEmpty(bt_type.getText().toString())) {
				showPop(this.getMyapplication().netTypes);
			}else {
				Toast.makeText(getActivity(), "正在加载,请稍等", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_netfare_confirm:
			if (isLoading) {
				Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT).show();
				break;
			}
			if(GetSchoolCode().equalsIgnoreCase("hubu")){
				// Example: with a price of 10, "0" gives 0 and is rejected, while "2" asks to
				// confirm a total of 20 yuan. isInteger runs first, so parseInt only sees
				// sign-and-digit text.
				if(StringUtil.isNullOrEmpty(et_money.getText().toString().trim())||
						!isInteger(et_money.getText().toString().trim())||
						Integer.parseInt(et_money.getText().toString().trim())*beishu==0)
					openDialog("网费缴纳", "输入月份只能是不为0的整数且不能为空", R.drawable.schoolcard_error);
				else
					CreatNetPromDialog("确定从校园卡电子账户支付网费"+et_money.getText().toString().trim()+"个月(合计："+Integer.parseInt(et_money.getText().toString().trim())*beishu+"元)吗？");
			}else 
				CreatNetPromDialog(getResources().getString(resid.getResStringIdFromStr(this.GetSchoolCode(),
						"netdopay_prom"))+et_money.getText().toString().trim()+"(元)吗？");
			break;
		case R.id.bt_power_balance:
			/**帐号*/
			pay_account=this.GetAccount();
			/**余额查询*/
			GetBalance(NET_TYPE, NET_TYPE, et_account.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void CreatNetPromDialog(String Prom){
		showAlertDialog(getActivity(), "网费缴费", Prom, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//执行缴费
				pay();
				// pay() only validates and starts an AsyncTask, so the dialog closes at once
				// without waiting for the result.
				TBDLdismiss();
			}

		}, null);
	}
	/**
	 * 异步缴费
	 */
	private class PayAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private ComResult doPay_comResult;
		public PayAsync(Context context) {
			this.context = context;
		}
		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params) {
			String smsCode=send_sms.Get_SMS_MG();
			// The type code is passed both as pKID and as vCCODE, and the account argument is read
			// again from et_account rather than from pay_cardNo.
			doPay_comResult =doPay(NET_TYPE,pay_pwd,NET_TYPE,pay_name,pay_sno,et_account.getText().toString().trim(),pay_amount,pay_cardNo,pay_cookie,smsCode,pay_bankpwd);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading=false;
			// On success the amount and password fields are cleared so a repeat tap cannot resend
			// the same payment data.
			if (doPay_comResult.isSuccess()) {
				openDialog("网费缴费", doPay_comResult.getMessage(), R.drawable.schoolcard_right,null);
				try {
					et_bankpwd.setText("");
					et_money.setText("");
					et_pwd.setText("");
				} catch (Exception e) {
				}
			}else {
				if(doPay_comResult.IsNeedLogin()){
					((MyApplication)getActivity().getApplication()).put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
				}else
					openDialog("网费缴费", doPay_comResult.getMessage(), R.drawable.schoolcard_error, null);
			}
			
		}
	}
	
	/**
	 * 网费余额查询
	 */
	private void GetBalance(final String accout,final String xiaoqu,String netID) {
		AsyncTask<Void, Void, ComResult> async = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
				
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				if (result.isSuccess()) {
					Object b=result.getObject();
					String msg=result.getMessage();
					// The balance object is shown with toString(). A success with a null object
					// leaves the old text in place.
					if(b!=null)
						tv_balance.setText(b.toString());
				} else
					openDialog("网费缴费", result.getMessage(), R.drawable.schoolcard_error);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// This flag is set on the background thread and is not read anywhere in this
				// class.
				ishavingBalance=true;
				return netFeeImpl.GetBalance(accout, xiaoqu, netID);
			}

		};
		async.execute();
	}
	
//	缴费金额选择按钮的初始化
	private void IniMoneySelect(int m ,int n){
		et_money.setVisibility(View.GONE);
		tv_prom.setVisibility(View.VISIBLE);
		int width[] = ScreenSizeUtil.getScreenSize(getActivity());
		int w = Util.dip2px(getActivity(), 15);
		// Only the "wit" branch hard-codes labels. It fills indexes 0 to 3, so it relies on being
		// called with m equal to 4.
		String[] st=new String[m];
		if(GetSchoolCode().equalsIgnoreCase("wit")){
			st[0]="5元";
			st[1]="10元";
			st[2]="20元";
			st[3]="60元";
		}else{
			for (int i=0;i<st.length;i++){
				st[i]=(i+1)*n+"元";
			}
		}
		 RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			// Each button gets an equal share of the screen width after the gaps. Example: width
			// 1080 px, w 45 px and 4 buttons gives (1080 - 5*45)/4 = 213 px each.
			params.width = (width[0]-(st.length+1)*w)/st.length;
			params.setMargins(0, w, w, w);
			for (int i = 0; i < st.length; i++) { 
	        RadioButton radio = new RadioButton(getActivity());
	        radio.setTextColor(getResources().getColor(R.color.font_normal_color));
	        radio.setText(st[i]);
	        // The ids run from 1 to m. The change listener multiplies checkedId by the step, so
	        // button 3 for "hbue" gives 60.
	        radio.setId(i+1);
	        // The drawable is set, then replaced at once by the plain colour on the next line. The
	        // listener uses the same pair for its selected and unselected styles.
	        radio.setBackgroundDrawable(getResources().getDrawable(R.drawable.box));
	        radio.setBackgroundColor(getResources().getColor(R.color.net_btn));
	        radio.setPadding(0, 10, 0, 10);
			radio.setButtonDrawable(android.R.color.transparent);
			radio.setGravity(Gravity.CENTER);
	        radio.setLayoutParams(params);
	        money_select.addView(radio);
	        ((RadioButton) money_select.getChildAt(0)).setChecked(true);
	       
			}
	}
	
	/**
	 * 选择金额以及验证按钮的监听
	 */
	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Every button is restyled on each change, so exactly the checked one shows the
			// highlight colours.
			for(int i=0;i<money_select.getChildCount();i++){
				RadioButton rdBtn=(RadioButton)money_select.getChildAt(i);
				if(rdBtn.isChecked()){
					rdBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.box_click));
					rdBtn.setBackgroundColor(getResources().getColor(R.color.head_back));
					rdBtn.setPadding(0, 10, 0, 10);
					rdBtn.setTextColor(getResources().getColor(com.allen.library.R.color.white));
					
					// Example for "hfut": checkedId 2 gives "60". The hbue default branch uses a
					// step of 20, matching MULTIPLE.
					if(GetSchoolCode().equalsIgnoreCase("hfut"))
						et_money.setText(""+checkedId*30);
					else if(GetSchoolCode().equalsIgnoreCase("wit")){
						// For "wit" the amount is the label minus its last character, so "20元"
						// becomes "20".
						et_money.setText(rdBtn.getText().toString().subSequence(0, rdBtn.getText().length()-1));
					}else{
						et_money.setText(checkedId*20 + "");
					}
					
				}else{
					rdBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.box));
					rdBtn.setBackgroundColor(getResources().getColor(R.color.net_btn));
					rdBtn.setPadding(0, 10, 0, 10);
					rdBtn.setTextColor(getResources().getColor(R.color.font_normal_color));
				}
			}
			
		}
		
	}
	/**
	 * 消息提醒的添加
	 * @param i 提醒内容
	 */
	private void AddPrompts(String i) {
		if(!TextUtils.isEmpty(i)){
			ll_netprompts.setVisibility(View.VISIBLE);
			int eight = Util.dip2px(getActivity(), 8);
			int six = Util.dip2px(getActivity(), 6);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The outer row spans the width with top and right margins. The inner wrapper indents
			// the dot 16dp on the left, and the text view follows the dot.
			params.setMargins(2 * eight, six, eight, 0);
			LinearLayout layout = new LinearLayout(getActivity());
			LinearLayout l1=new LinearLayout(getActivity());
			l1.setLayoutParams(params);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0,eight, 2 * eight, 0);
			layout.setLayoutParams(params1);
			ImageView img_dot=new ImageView(getActivity());
			img_dot.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
			TextView tv= (TextView) getActivity().getLayoutInflater().inflate(R.layout.promptview, null);
			tv.setText(i);
			l1.addView(img_dot);
			layout.addView(l1);
			AdaptViewUitl.AdaptSmallView(getActivity(), img_dot, 36, 36,"LinearLayout");
			layout.addView(tv);
			ll_netprompts.addView(layout);
		}
	}

	/**
	 * 正则表达式：验证是否是整数(+number,-number)
	 */
	public static boolean isInteger(String str) {
		// Matches an optional sign then any number of digits. Since the digit part can be empty,
		// "" and "+" also match.
		Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
		return pattern.matcher(str).matches();
	}
	/**
	 * 异步IscardNoExistAsync
	 */
	private class IscardNoExistAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private boolean iscardNoExist;

		public IscardNoExistAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			// isLoading is set before the check so the confirm button cannot start a second
			// payment while it runs.
			isLoading = true;
			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params) {
			// The chosen type code fills both the code and small-code arguments, and the logged-in
			// account is checked.
			iscardNoExist = isExist(pay_type,pay_type, pay_account);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (iscardNoExist) {
				// The loading dialog stays open here because PayAsync shows it again and dismisses
				// it when the payment ends.
				new PayAsync(context).execute();
			} else {
				dialogDismiss();
				openDialog("网费缴费", "帐号不存在.", R.drawable.schoolcard_error);
				isLoading = false;
			}
		}
	}
	
	/**
	 * 异步初始化
	 */
	private class MyInitAsync extends AsyncTask<String, Void, ComResult> {
		private final Context context;
		private List<LookUp> type_list;
		
		public MyInitAsync(Context context) {
			this.context = context;
		}

		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected ComResult doInBackground(String... params) {
			ComResult result = null;
			// A result cached under "nettype" is used instead of a network fetch, so the types
			// reach the server only once until that cache is cleared.
			Object object = ((MyApplication)getActivity().getApplication()).loadObjFromShared("nettype");
			if(object!=null)
				result=(ComResult)object;
			else
				result=netFeeImpl.GetNetFeeType();
			return result;
		}
		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			// The fragment may have been detached while the task ran, and every step below needs
			// the activity.
			if (getActivity() == null)
				return;
			if (result.isSuccess()) {
				((MyApplication)getActivity().getApplication()).SaveObjToShar("nettype",result);
				Object object=result.getObject();
				if (object!=null) {
					type_list=(List<LookUp>) object;
					getMyapplication().netTypes=type_list;
					
					// The list is indexed with the static clickPosition. If a newer list is
					// shorter than an old choice, get throws.
					NET_TYPE=type_list.get(clickPosition).getCode();;
					String typeName =type_list.get(clickPosition).getName();
					NET_NAME=typeName;
					// With one type the button is hidden and that type is used silently.
					if (type_list.size() > 1) {//单个时不显示类型选择
						bt_type.setVisibility(View.VISIBLE);
						bt_type.setText(typeName);
					}else {
						bt_type.setVisibility(View.GONE);
					}
					
				} else 
					exit();
			} else {
				if(result.IsNeedLogin()){
					getMyapplication().put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
				}else
					openDialog("转账充值", result.getMessage(), R.drawable.schoolcard_error);
			}
		}
		
	}
}
