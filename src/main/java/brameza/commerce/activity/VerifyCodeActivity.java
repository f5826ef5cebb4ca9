/*
 * Opens QR-code payment for a logged-in user: the screen asks for the registered mobile number, an
 * SMS code, at least one payment account and a six-digit payment password, then registers the
 * phone with the server. Without a login token, onResume hands off to the login screen. Loading
 * the payment accounts builds one checkbox per account, and checking boxes builds the
 * comma-terminated selePayTools string that RegisterToSer trims and sends. The SMS button works
 * only for a valid number that matches the stored user's phone, and each send starts a 60-second
 * countdown. Server calls run in AsyncTasks that report through dialogs.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

/**
 * 手机注册
 * 
 */
public class VerifyCodeActivity extends SuperActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private GetResId resid;
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private EditText phone_nm;
	private EditText pay_pwd;
	private EditText query_pay_pwd;
	private Button bt_submmit;
	private LinearLayout ll_pay_accs;
	private TextView sms_prompt;
	private TextView tv_popwindow_title;
	private String headTitle;
	private int CurPosition = 0;
	protected CardServiceImpl iaccser;
	/**
	 * Filled by SetPayTools with the server's accounts; onCheckedChanged looks up a checkbox's
	 * label (K) here to find the value (V) it adds to selePayTools.
	 */
	protected List<LookUpNormal> paytools = (List<LookUpNormal>) new ArrayList<LookUpNormal>();
	/**
	 * Selected values, each followed by a comma: checking accounts with values 01 and then 02
	 * gives "01,02,". An empty string means nothing is selected, which blocks submit.
	 */
	private String selePayTools = "";

	/** 通讯相关 */
	private AccountServiceImpl accountser;

	/** 发送短信相关 */
	private EditText et_smscode;
	private Button bt_getsms;
	private int TIME = 1000;// 延迟时间1秒
	/**
	 * Seconds left on the resend countdown; the runnable shows the value, then decrements it, and
	 * resets it to 60 once it reaches 0.
	 */
	protected int i = 60;
	Handler handler = new Handler();
	/**
	 * Runs every TIME ms after GetSms posts it. Each run reschedules itself first, and the zero
	 * branch removes that pending post to end the loop. Starting at 60, the label reads (60), (59)
	 * … (1), and the next run re-enables the button as plain 重新发送.
	 */
	Runnable runnable = new Runnable() { // 每隔1s执行
		@Override
		public void run() {
			try {
				// handler自带方法实现定时器
				handler.postDelayed(this, TIME);
				if (i == 0) {
					i = 60;
					setGetsmsButtonState(true);
					bt_getsms.setText("重新发送");
					handler.removeCallbacks(runnable);
				} else {
					bt_getsms.setText("重新发送" + "("
							+ Integer.toString(i--) + ")");
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Number used for the SMS and for registration; set from the SIM in SetPhoneNum and replaced
	 * whenever the input becomes a valid 11-digit mobile number.
	 */
	private String phone;
	/**
	 * Stays null if loading the stored user fails; the SMS button then cannot proceed, because
	 * there is no registered phone to match.
	 */
	private SystemUser systemUser;
	/**
	 * Read at submit time and kept here so that RegisterToSer's background task can send it.
	 */
	private String IMEI;

	/**
	 * The layout is set before super.onCreate; the findViewById calls in setUpView depend on it
	 * being in place.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.verifycode);
		super.onCreate(savedInstanceState);
	}

	protected void setUpView() {
		resid = new GetResId(this);
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		sms_prompt = (TextView) this.findViewById(R.id.sms_prompt);
		phone_nm = (EditText) this.findViewById(R.id.phone_nm);
		pay_pwd = (EditText) this.findViewById(R.id.pay_pwd);
		query_pay_pwd = (EditText) this.findViewById(R.id.query_pay_pwd);
		bt_getsms = (Button) this.findViewById(R.id.bt_verifycode_getsmscode);
		et_smscode = (EditText) this.findViewById(R.id.et_verifycode_smscode);
		// The SMS button starts disabled until a valid number is typed or read from the SIM.
		setGetsmsButtonState(false);
		ll_pay_accs = (LinearLayout) this.findViewById(R.id.ll_pay_accs);
		bt_submmit = (Button) this.findViewById(R.id.bt_submmit);
		// The submit button's background is looked up by name for the current school code.
		bt_submmit.setBackgroundResource(resid.getResDrawableIdFromStr(
				GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(this, bt_submmit, 980.0F, 134.0F, "LinearLayout");
	}

	private void setGetsmsButtonState(boolean flag) {
		// 如果手机号有错，则发送验证码按钮变灰不可用
		bt_getsms.setEnabled(flag);
		bt_getsms.setTextColor(Color.parseColor(flag ? "#1dd7fe" : "#969696"));
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_submmit.setOnClickListener(this);
		bt_getsms.setOnClickListener(this);
		phone_nm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an 11-character string that Util.isMobileNO accepts enables the SMS button
				// and becomes the current phone. Any other text disables the button but leaves
				// phone at its last valid value.
				if (s.length() == 11 && Util.isMobileNO(s.toString())) {
					phone = s.toString();
					setGetsmsButtonState(true);
				} else {
					setGetsmsButtonState(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		// Without a token, the user is sent to LoginActivity tagged with which=VerifyCode, and
		// this screen is finished; super.onResume still runs afterwards.
		if (TextUtils.isEmpty(GetToken())) {
			Intent intent = new Intent();
			intent.putExtra("which", "VerifyCode");
			intent.setClass(this, LoginActivity.class);
			this.startActivity(intent);
			finish();
		}
		super.onResume();
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("开通扫码付");
		adaptView();
		SetPhoneNum();
		SetPayTools();
		
		// A failed load leaves systemUser null instead of aborting setup.
		try {
			systemUser = (SystemUser) ((MyApplication) getApplication())
					.loadObjFromShared("systemUser");
		} catch (Exception e) {
			// 没有用户信息
		}
		// accountser has to exist before GetSms or RegisterToSer runs, because both use it in
		// their background tasks.
		accountser = new AccountServiceImpl(this.GetServerUrl(), this);
	}

	/**
	 * 选择支付帐号
	 */
	private void SetPayTools() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
				// The service is created here on the UI thread, before doInBackground calls it.
				iaccser = new CardServiceImpl(GetServerUrl(), VerifyCodeActivity.this);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// Each account becomes a checkbox labelled with its K value, with this activity as
				// the listener that maintains selePayTools.
				if (result.isSuccess() && result.getObject() != null) {
					paytools = (List<LookUpNormal>) result.getObject();
					for (LookUpNormal lookUpNormal : paytools) {
						CheckBox cb = new CheckBox(VerifyCodeActivity.this);
						cb.setText(lookUpNormal.getK());
						Drawable cb_drawable = getResources().getDrawable(
								R.drawable.checkbox_bg);
						// setCompoundDrawables uses the drawable's own bounds, so a 64x64 box is
						// set first.
						cb_drawable.setBounds(0, 0, 64, 64);
						cb.setCompoundDrawables(null, null, cb_drawable, null);
						cb.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.app_list_corner_shape_et_ob));
						// Removes the standard check mark so that only the right-side drawable
						// shows the state.
						cb.setButtonDrawable(null);
						ll_pay_accs.addView(cb);// 添加到布局中
						cb.setOnCheckedChangeListener(VerifyCodeActivity.this);
					}
				} else {
					// A failed or empty result leaves nothing to choose from; pressing the
					// dialog's button closes the screen.
					openDialog("绑定出错", "查看您是否有开通电子账户或者支付账户,需开通后才能使用", 0,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// 取消
									finish();
								}
							});
				}

			}

			@Override
			protected ComResult doInBackground(Void... arg0) {
				// Requests the user's accounts of type QRPay.
				ComResult result = iaccser.GetAllEAccount(
						GetToken(), "QRPay");
				return result;
			}
		}.execute();
	}

	/**
	 * 设置手机号
	 */
	private void SetPhoneNum() {

		// If getLine1Number gives nothing, the field stays blank and the SMS button stays
		// disabled.
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		phone = telMgr.getLine1Number();
		if (!TextUtils.isEmpty(phone)) {

			// 针对一些低端手机无法读取号码前带有国家代码，和一些读取号码前没有国家代码做下处理
			if (phone.indexOf("+86") != -1) {
				// Drops the first three characters, so "+86" followed by 11 digits leaves just the
				// 11 digits.
				phone = phone.substring(3);
			}
			phone_nm.setText(phone);
			phone_nm.setSelection(phone.length());
			setGetsmsButtonState(true);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.bt_verifycode_getsmscode:
			// The trimmed input has to equal the stored user's phone; a missing user or phone
			// counts as a mismatch.
			String phone1 = systemUser != null ? systemUser.getPhone() : null;
			if (!TextUtils.isEmpty(phone1)
					&& phone_nm.getText().toString().trim().equals(phone1)) {
				// Locking the field keeps the verified number from being edited before submit.
				phone_nm.setEnabled(false);// 不可用
				GetSms();
			} else {
				// 输入的手机号与登记号码不一致
				openDialog("", "您输入的手机号码与登记号码不一致，请重输", 0);
				// Clearing the text also fires the watcher, which disables the button as well.
				phone_nm.setText("");
				setGetsmsButtonState(false);
			}
			break;
		case R.id.bt_submmit:
			// Checks run in order and stop at the first failure: phone, SMS code, selected
			// accounts, password present, exactly six characters, confirmation matching, then a
			// non-empty IMEI.
			if (TextUtils.isEmpty(this.phone)) {
				openDialog("", "请您正确设置手机号", 0);
				return;
			}
			if (TextUtils.isEmpty(et_smscode.getText().toString().trim())) {
				openDialog("", "验证码不能为空", 0);
				return;
			}

			if (TextUtils.isEmpty(selePayTools)) {
				openDialog("", "请至少选择一种支付方式", 0);
				return;
			}
			if (TextUtils.isEmpty(pay_pwd.getText().toString())) {
				openDialog("", "密码字段不能为空", 0);
				return;
			}
			// Only the length is tested here: "12345" fails and "123456" passes.
			if (pay_pwd.getText().toString().length() != 6) {
				openDialog("", "密码必须为6位纯数字", 0);
				return;
			}
			if (!pay_pwd.getText().toString()
					.equalsIgnoreCase(query_pay_pwd.getText().toString())) {
				openDialog("", "您输入的两次密码不一致，请重新输入", 0);
				return;
			}
			IMEI = Util.getIMEI(this);
			if (TextUtils.isEmpty(IMEI)) {
				openDialog("", "无法绑定该手机，确认是否允许了相应权限", 0);
				return;
			}
			// Registration starts only after the user presses the right-hand confirm button.
			SynDialog.getInstance().dialog2BtnNoClose(this,
					"您确定使用" + this.phone + "开通扫码付吗?", "取消", "确定",
					new SynDialog.Dialog2Listener() {
						@Override
						public void rightOnclick() {
							RegisterToSer();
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
	 * 获取短信验证码
	 */
	private void GetSms() {

		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// On success, the prompt is built from systemUser's phone, which onClick already
				// required to be present.
				if (!result.isSuccess()) {
					openDialog("", result.getMessage(), 0);
				} else {
					openDialog("", getResources().getString(R.string.sms_prom,systemUser.getPhone()), 0);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The button is disabled and the countdown started before the request goes out, so
				// no second send can be triggered while it runs.
				setGetsmsButtonState(false);
				handler.postDelayed(runnable, TIME);
			}

			@Override
			protected ComResult doInBackground(Void... arg0) {
				return accountser.sendSms(GetToken(), phone);
			}

		}.execute();
	}

	/**
	 * 注册手机到消费平台
	 */
	protected void RegisterToSer() {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// A successful registration stores qrpaystatus as "0" in the application before
				// the result dialog opens.
				if (result.isSuccess()) {
					((MyApplication) (getApplication())).put("qrpaystatus", "0");
					SynDialog.getInstance().dialog1Btn(
							VerifyCodeActivity.this,
							"",
							result.getMessage(),
							"立即支付",
							new SynDialog.Dialog1Listener() {
								
								@Override
								public void dismiss() {
									
								}
								
								@Override
								public void centerOnclick() {
									// Reuses the intent that opened this screen, so extras such as
									// merID or Paras carry over. If neither is present, nothing is
									// started and the screen just closes.
									Intent intent = getIntent();
									// back to the merchant's pay screen, or to the scanned code's
									intent.setClass(VerifyCodeActivity.this, intent.hasExtra("merID")
											? MobilePaymentDetailActivity.class : XFBUserActivity.class);
									if (intent.hasExtra("merID") || !TextUtils.isEmpty(intent.getStringExtra("Paras")))
										VerifyCodeActivity.this.startActivity(intent);
									finish();
								}
							}, false);
				} else {
					SynDialog.getInstance().dialog1Btn(
							VerifyCodeActivity.this,
							"",
							result.getMessage(),
							"确定",
							new SynDialog.Dialog1Listener() {
								
								@Override
								public void dismiss() {
									
								}
								
								@Override
								public void centerOnclick() {
									
								}
							}, false);
				}

			}

			@Override
			protected void onPreExecute() {
				// 显示进度条
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Drops the trailing comma from selePayTools, so "01,02," becomes "01,02"; submit
				// has already ensured the string is non-empty. The password passes through
				// EncryptDes before sending.
				return accountser
						.ResUserToSer(
								GetToken(),
								phone,
								selePayTools.substring(0,
										selePayTools.length() - 1), IMEI,
								GetIMSI.getIMSI(VerifyCodeActivity.this), et_smscode
										.getText().toString().trim(),
								EncryptDes(pay_pwd.getText().toString()));
			}
		}.execute();
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Finds the account by checkbox label, using the first match. Checking appends its value
		// plus a comma; unchecking removes that value-plus-comma.
		String text = buttonView.getText().toString();
		if (isChecked) {
			for (LookUpNormal lookUpNormal : paytools) {
				if (lookUpNormal.getK().equals(text)) {
					selePayTools += lookUpNormal.getV() + ",";
					return;
				}
			}
		} else {
			for (LookUpNormal lookUpNormal : paytools) {
				if (lookUpNormal.getK().equals(text)) {
					if (selePayTools.contains(lookUpNormal.getV())) {
						selePayTools = selePayTools.replace(
								lookUpNormal.getV() + ",", "");
					}
					return;
				}
			}
		}
	}

}
