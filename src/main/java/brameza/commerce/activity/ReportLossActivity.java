/*
 * Reports a campus card as lost. initData builds the account list: all bound accounts from the
 * stored SystemUser when it has several, otherwise just the card number. It then shows the first
 * one, and the account row opens a popup whose selection changes current_account. The confirm
 * button opens a yes/no dialog whose confirming side calls RePortNow. RePortNow reads the SMS code
 * and starts MyAsync, which calls SetCardLostPlus off the main thread and, on success, shows a
 * dialog that moves to another page and closes this one. RePortNow sets isLoading and MyAsync
 * clears it, blocking overlapping requests.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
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
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.CheckUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.common.viewhelper.CheckView;
import brameza.core.IService.ICardService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.service.CardServiceImpl;

/**
 * 程序名称：	挂失页
 * 功能描述：	校园卡、一卡通挂失
 * 文件名：	ReportLossActivity.java
 */
public class ReportLossActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private EditText et_cardid;
	private EditText et_psw;
	/**
	 * 磁卡状态
	 */
	private String cardstatu;
	/**
	 * 立即挂失按钮
	 */
	private Button bt_confirm;
	
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	
	private CheckView checkView;
	/**
	 * Filled by CheckUtil in initCheckNum and pushed into checkView; a new set is made on each tap
	 * of checkView.
	 */
	private int[] checkNum;
	
	private File file;
	private ICardService iCardService;
	
	private String reportloss;
	
	private GetResId resid;
	
	private LinearLayout ll_back;
	private ImageView iv_title;

	private Send_SMS send_sms;
	private boolean isLoading = false;
	private TextView tv_account;
	private String current_account; // 当前的卡号
	private RelativeLayout ll_account; //选择已绑定卡号的布局
	
	private PopupWindow pop; // 帐户切换框
	private ListView lv_popup; // 帐户的列表
	private StringpopAdapter popAdapter; //帐户列表的数据源		
	private List<String> list; //帐户列表的数据源	
	/**
	 * Passed to StringpopAdapter so the popup can mark the selected row; it starts at 0 to match
	 * list.get(0) in initData.
	 */
	private int clickPosition = 0; // 账户当前选择的是第几条 如果是 0 表示是第一条  1 表示是第二条
	
	private TextView tv_popwindow_title;
	private View ib_back_pop;


	@Override
	protected void onCreate(Bundle paramBundle)
	{
		setContentView(R.layout.reportloss);
		super.onCreate(paramBundle);
	}
	
	
	@Override
	public void onResume() {
        super.onResume();
	}
	
	@Override
	protected void setUpView(){
		resid = new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		checkView = (CheckView) findViewById(R.id.checkView);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		et_psw = (EditText) findViewById(R.id.et_reportloss_psw);
		et_cardid = (EditText) findViewById(R.id.et_reportloass_cardid);
		bt_confirm = (Button) findViewById(R.id.bt_reportlosss_confirm);
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(),"button_selector"));
		AdaptViewUitl.AdaptSmallView(ReportLossActivity.this, bt_confirm, 980, 134, "LinearLayout");
		send_sms = (Send_SMS)findViewById(R.id.send_sms);
		ll_account = (RelativeLayout) findViewById(R.id.ll_account);
		
		tv_account = (TextView) findViewById(R.id.tv_account);
		
		// With the password box hidden, onClick later uses the field's visibility to pick the
		// confirmation text and to skip the empty-password check.
		if (Const.IsNotNeedPwd_TextBox) {
			et_psw.setVisibility(View.GONE);
			checkView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		ll_account.setOnClickListener(this);
	}
	/**
	 * 初始化动态验证码功能
	 */
	protected void initCheckNum() {
		// 初始化数字防伪卡
		checkNum = CheckUtil.getCheckNum();
		checkView.setCheckNum(checkNum);
		checkView.invaliChenkNum();
		checkView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		GetAllStrign();
		SystemUser user = (SystemUser)myApplication.loadObjFromShared("systemUser");
		try {
			// Multi-account users get the full list and a clickable account row; everyone else
			// gets a one-item list holding GetCardNo(), a non-clickable row, and a hidden
			// change-account marker.
			if (user!=null&&user.isIsmoraccount()) {
				list = user.getAccounts();
				
				ll_account.setClickable(true);
			}else {
				list = new ArrayList<String>();
				list.add(GetCardNo());
				
				ll_account.setClickable(false);
				
				findViewById(R.id.chage_acc).setVisibility(View.GONE);
			}
			
			// An empty or missing list throws here; the catch leaves current_account unset and the
			// account views as the layout defined them.
			current_account = list.get(0);
			tv_account.setText(current_account);
			et_cardid.setText(current_account);
		} catch (Exception e) {
		}
		
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText(reportloss);
		// The SMS sender gets its resend time, the "SetCardLost" app code, server URL and token;
		// it is hidden entirely when Const.isSend_SMS is false.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("SetCardLost");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
		
		adaptView();
	}
	
	private void GetAllStrign() {
		reportloss = getResources().getString(R.string.reportloss);
	}

	/**
	 * 适配
	 */
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.ll_account:
			showPop();
			break;

		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.checkView:
			initCheckNum();
			break;
		case R.id.bt_reportlosss_confirm:
			// A new service is created on each confirm tap and stored in the field that
			// MyAsync.doInBackground calls.
			iCardService = new CardServiceImpl(GetServerUrl(), ReportLossActivity.this);
			// Captured as final so the dialog listener uses the password as it was at tap time.
			final String passw = et_psw.getText().toString().trim();	
	
			SynDialog.Dialog2Listener dialog2Listener = new SynDialog.Dialog2Listener() {
				
				@Override
				public void rightOnclick() {
					// current_account is read when the dialog's right button is tapped; the
					// password is passed through EncryptDes before it reaches the request.
					RePortNow(current_account,EncryptDes(passw));
				}
				
				@Override
				public void leftOnclick() {
					
				}
				
				@Override
				public void dismiss() {
					
				}
			};
			String content;
			// When the password field is hidden, no empty check runs and whatever the hidden field
			// holds is still encrypted and sent.
			if (et_psw.getVisibility() != View.VISIBLE) {
				content = "卡片解挂需持卡人持卡到校园卡管理和结算中心办理。地点：示例楼A101室   电话:01000000000";
				SynDialog.getInstance().dialog2Btn(this, content, "取消", "确定", dialog2Listener);
			}else {
				if (StringUtil.isNullOrEmpty(passw)) {
					openDialog(reportloss, "密码不能为空",R.drawable.schoolcard_error);
				}else {
					content = "您确定挂失您的校园卡吗？卡片解挂需持卡人持卡到卡物中心办理。";
					SynDialog.getInstance().dialog2Btn(this, content, "取消", "确定", dialog2Listener);
				}
			}
			
			break;

		default:
			break;
		}
	}

	private void RePortNow(final String current_card, String passw) {
		if (isLoading) {
			Toast.makeText(this, "正在加载", Toast.LENGTH_SHORT).show();
			return;
		}
		// The SMS code is read on the main thread before the task starts, then handed to MyAsync
		// through its constructor.
		String sms_mg = send_sms.Get_SMS_MG();
		// Dialog id 1 is shown before the task begins; MyAsync.onPostExecute calls dialogDismiss
		// when the request returns.
		showDialog(1);
		
		isLoading = true;
		new MyAsync(this, current_card, passw,sms_mg).execute("");
		
		
	}
	
	/**
	 * The task's result type is Void, so the service result is kept in comResult during
	 * doInBackground and read back in onPostExecute on the main thread.
	 */
	private final class MyAsync extends AsyncTask<String, Void, Void>
	{
		private Context context;
		private String passw;
		private String account;
		private ComResult comResult;
		private String smsCode;

		public MyAsync(Context context, String account, String passw, String smsCode)
		{
			super();
			this.context = context;
			this.passw = passw;
			this.account = account;
			this.smsCode = smsCode;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params){
			comResult = iCardService.SetCardLostPlus(GetToken(), passw, smsCode,account);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			
			dialogDismiss();
			isLoading = false;
			if(!comResult.isSuccess()){
				openDialog(reportloss,comResult.getMessage(), R.drawable.schoolcard_error);
			}else{
				// The later setIcon call replaces the launcher icon, so the success icon is the
				// one shown.
				AlertDialog.Builder alert = new AlertDialog.Builder(ReportLossActivity.this)
				.setIcon(brameza.core.R.drawable.ic_launcher)
				.setTitle(reportloss)
				.setMessage(comResult.getMessage())
				.setIcon(R.drawable.schoolcard_right)
				.setPositiveButton("确认"
				        ,new DialogInterface.OnClickListener(){
				        	@Override
					        public void onClick(DialogInterface dialog, int which) {
					        		dialog.dismiss();
					        		// context is the activity handed in by RePortNow;
					        		// Const.ismorepage decides which page Util.ToDifPage returns
					        		// before this screen finishes.
					        		Intent intent = Util.ToDifPage(context, Const.ismorepage, false);
					        		startActivity(intent);
					        		finish();
					        }})
				        ;
				if(alert!=null){
					alert.show();
				}
				
				
			}
		}
	}

	/**
	 * 初始化弹出框
	 * @param parentView 依赖的视图
	 */
	private void initPopView(View parentView) {
		tv_popwindow_title = (TextView) parentView.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = parentView.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
				
			}
		});
	}
	/**
	 * 功能：显示弹出框
	 */
	public void showPop() {
		// The popup layout is inflated fresh on every call, so the list view and title view fields
		// always refer to the newest popup.
		View parent = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView)parent.findViewById(R.id.lv_popwindow_layout);		
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		// Must run before the show call below, because it sets tv_popwindow_title, which that call
		// receives; on the first call the field would otherwise still be null.
		initPopView(parent);
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, parent);
		popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pop.dismiss();
		clickPosition = position;
	    // The chosen item becomes the account sent by the next loss report, and both the label and
	    // the card-number field show it.
	    current_account = (String) parent.getItemAtPosition(position);		
		tv_account.setText(current_account);
		et_cardid.setText(current_account);
	    // The adapter is rebuilt with the new clickPosition so the list marks the row just picked.
	    popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
	    
	}
	
}
