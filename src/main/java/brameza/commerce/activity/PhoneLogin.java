/*
 * Runs phone-number sign-in with an SMS verification code. initData fills the account field from
 * saved login info, or from the SIM's line number when none is saved, and builds the account
 * service. The captcha button sends a code request on an AsyncTask and starts a 60-second
 * countdown. Submit starts SignInThread, which calls the service off the UI thread and reports
 * back through handler with a message code. On success it stores the session value and user
 * details, then opens the screen named by the launching intent's "which" extra.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;

/**
 * 手机号验证登录Activity
 */
public class PhoneLogin extends SuperActivity implements View.OnClickListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private Button getCapcha;
	private EditText et_account;
	private EditText et_pwd;
	private Button btn_submit;
	/**
	 * Countdown that disables the captcha button and shows the seconds left; it is created in
	 * initData and started each time a code is requested.
	 */
	private TimeCount time;
	private String account;
	private String password;
	/**
	 * Set when a sign-in thread starts and cleared by handler on any reply, so a second tap on
	 * submit only shows a toast and starts no second thread.
	 */
	private boolean isLoading = false;
	/**
	 * When true, run saves the account after a successful sign-in; when false, it saves a null
	 * account for the login type.
	 */
	private boolean isSave = true;
	private AccountServiceImpl service;
	/**
	 * Message codes read by handler; any other code, such as the 0 sent when no user object comes
	 * back, shows the generic system error dialog.
	 */
	private final int FINSH = 2;
	private final int FAIL_SIGN_IN = 3;	//登陆失败
	private final int FAIL_USER_INFO = 4;	//获取用户信息失败
	private ProgressDialog dialog;
	private SharePreferenceManager sharePreferenceManager;
	/**
	 * Key under which login info is stored and read, and the sign type passed to the service.
	 */
	private String SIGNTYPE = "SynPhone";
	String imsi;
	String pN;
	int count = 30;

	/**
	 * setUpView, setListener and initData below override SuperActivity methods and are not called
	 * from this onCreate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.phonelogin);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		getCapcha = (Button) findViewById(R.id.getCaptcha);
		btn_submit = (Button) findViewById(R.id.but_userlogin_submit);
		et_account = (EditText) findViewById(R.id.username_edit);
		et_pwd = (EditText) findViewById(R.id.password_edit);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		getCapcha.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("手机号登入");
		sharePreferenceManager = new SharePreferenceManager(this);
		adaptView();
		imsi = GetIMSI.getIMSI(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		pN = telephonyManager.getLine1Number();
		getSystemService(Context.TELEPHONY_SERVICE);
		// data[1] holds the saved account; when it is empty, the SIM line number is used, and that
		// may itself be null or empty.
		String[] data = getAccountAndPwd(SIGNTYPE);
		if(TextUtils.isEmpty(data[1])){
			et_account.setText(pN);
		}else{
			et_account.setText(data[1]);
		}
		// 60000 ms total with a 1000 ms step gives about one tick per second for a minute.
		time = new TimeCount(60000, 1000);
		service = new AccountServiceImpl(GetServerUrl(), this);

	}

	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon6, 1,
				et_account, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
				et_pwd, 54, 56);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.getCaptcha:

			account = et_account.getText().toString().trim();
			// A code is requested only for a non-empty 11-character entry that is not the text
			// "null" and passes Util.isMobileNO.
			if (account != null && !account.equals("") && !account.equalsIgnoreCase("null")
					&& Util.isMobileNO(account) && account.length() == 11) {
				GetCaptcha();
			}else {
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.but_userlogin_submit:
			account = et_account.getText().toString().trim();
			if(account == null){
				Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
				return;
			}
			//包括验证码
			password = et_pwd.getText().toString().trim();
			// The login type is recorded before the fields are checked, so it is stored even when
			// sign-in does not start.
			sharePreferenceManager.setLoginType(SIGNTYPE);
			SignInThread sit = new SignInThread(account, password,SIGNTYPE,imsi,pN);
			// checkOutParams shows its own error dialog when the account or code is empty, so
			// nothing more is needed on false.
			if (sit.checkOutParams()) {
				if (isLoading) {
					Toast.makeText(PhoneLogin.this, "正在加载", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				isLoading = true;
				sit.start();
				showDialog(1);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void GetCaptcha() {
		// The countdown starts in onPreExecute on the UI thread before the request runs;
		// onPostExecute only calls the superclass, so the button stays locked whatever the server
		// answers.
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected ComResult doInBackground(Void... params) {

				ComResult result = service.GetSmsPwd(account);
				return result;
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try {
					time.start();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		};

		task.execute();
	}



	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕
			getCapcha.setText("重新获取");
			getCapcha.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时进行中
			getCapcha.setClickable(false);
			// The label is whole seconds, e.g. 42500 ms left gives 42500 / 1000 = 42, shown as
			// "42秒".
			getCapcha.setText(millisUntilFinished / 1000 + "秒");
		}
	}


	/**
	 * Carries a copy of the form values so that later edits to the fields do not change a sign-in
	 * already running.
	 */
	private class SignInThread extends Thread {
		private String str_account;
		private String str_pwd;
		private String signType;
		private String imsi;
		private String phoneNumber;

		public SignInThread(String strAccount, String strPwd,String type,String imsi,String phoneNumber) {
			this.str_account = strAccount;
			this.str_pwd = strPwd;
			this.signType = type;
			this.imsi = imsi;
			this.phoneNumber = phoneNumber;
		}

		private boolean checkOutParams() {
			if (!TextUtils.isEmpty(str_account) && !TextUtils.isEmpty(str_pwd)) {
				return true;
			} else {
				openDialog("登录", "用户名或密码不能为空", R.drawable.schoolcard_error);
				return false;
			}
		}

		@Override
		public void run() {
			// Encrypt as defined in this class returns its input unchanged; a subclass may
			// override it.
			str_pwd = Encrypt(str_pwd);

			// Blocking network call, which is why it runs on this thread and not the UI thread.
			ComResult result = service.SignInAndGetUser(str_account, str_pwd,signType,imsi,phoneNumber, null, Build.MODEL, null);
			if (result.isSuccess()) {
				if (isSave) {
					saveAccountAndPwd(str_account, str_pwd, signType);
				} else {
					saveAccountAndPwd(null, null, signType);
				}
				// The success message is stored in the application under "iPlanetDirectoryPro"
				// before the user object is handled.
				myApplication.put("iPlanetDirectoryPro", result.getMessage());
				if (result.getObject() != null ) {
					// saveUserInfo runs on this same background thread and posts FINSH when done.
					saveUserInfo(result);
				} else {
					handler.sendEmptyMessage(0);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = FAIL_SIGN_IN;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}

	}

	/**
	 * Reuses the launching intent, retargeted to the class that ActivityList maps "which" to, so
	 * its other extras carry over.
	 */
	private void toActivity() {

		Intent it = getIntent();
		String which = it.getStringExtra("which");
		String Paras = it.getStringExtra("Paras");
		try {
			it.setClass(PhoneLogin.this, Class.forName(ActivityList
					.getClassName(which)));
		} catch (Exception e1) {
			e1.printStackTrace();
			// Any failure resolving the class, such as an unknown "which", switches to the page
			// chosen by Util.ToDifPage.
			it = Util.ToDifPage(this, Const.ismorepage, Const.Isfirstlogin);
		}
		it.putExtra("Paras", Paras);
		it.putExtra("Which", which);
		it.putExtra("HeadTitle", ActivityList.getFuncName(which));
		startActivity(it);
		finish();
		// Also closes the main login screen so that back does not return to either login page.
		LoginActivity.instance.finish();
	}

	/**
	 * Created with the activity, so it handles messages on the UI thread; every message first
	 * clears isLoading and dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			dialogDismiss();
			if (msg.what == FINSH) {

				toActivity();

			} else if (msg.what == FAIL_SIGN_IN) {

				ComResult result = (ComResult) msg.obj;
				openDialog("登录", result.getMessage(), R.drawable.schoolcard_error);

			} else if (msg.what == FAIL_USER_INFO) {

				ComResult result = (ComResult) msg.obj;
				openDialog("登录", result.getMessage(), R.drawable.schoolcard_error);
			} else {
				openDialog("登录", "系统异常，请联系管理员", R.drawable.schoolcard_error);
			}
		}
	};

	/**
	 * Saves the signed-in user to the application and to the "setting" preferences, including card
	 * flags looked up by card number.
	 */
	private void saveUserInfo(ComResult result) {
		SystemUser systemUser = (SystemUser) result.getObject();
		myApplication.SaveObjToShar("systemUser", systemUser);

		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);

		String userIdStr = "" + systemUser.getId();
		String carNoStr = systemUser.getCardNo();
		String snoStr = systemUser.getSno();

		SharedPreferences.Editor myEditor = sharedPreferences.edit();
		myEditor.putString("userId", userIdStr);
		myEditor.putString("cardNo", carNoStr);
		myEditor.putString("sno", snoStr);

		MyCardMessageService myCardMessageService = new MyCardMessageService(
				this);
		// Looks up two flags for the user's card, "CardInfo" and "FixCard", stored as cardFlag and
		// nfixFlag.
		String cardFlag = myCardMessageService.getFlagByType("CardInfo",
				systemUser.getCardNo());
		myEditor.putString("cardFlag", cardFlag);

		String cardFlag2 = new MyCardMessageService(this).getFlagByType("FixCard",
				systemUser.getCardNo());
		myEditor.putString("nfixFlag", cardFlag2);

		// commit writes synchronously, which is acceptable here because this runs off the UI
		// thread.
		myEditor.commit();

		((MyApplication) getApplication()).put("isLogin", true);

		MyApplication.myFuncString = systemUser.getMyFuncs();
		// A non-empty function list marks the application as needing a restart.
		if (!StringUtil.isNullOrEmpty(MyApplication.myFuncString)) {
			MyApplication.isNeedRestart = true;
		}
		Message msg = Message.obtain();
		msg.what = FINSH;
		msg.obj = handler.sendMessage(msg);

	}

	/**
	 * Stores only the type and account; the third argument passed to setLoginInfo is null.
	 */
	private void saveAccountAndPwd(String account, String pwd, String type) {
		SharePreferenceManager spm = new SharePreferenceManager(this);
		spm.setLoginInfo(type,account, null);
	}

	private String[] getAccountAndPwd(String type) {
		SharePreferenceManager spm = new SharePreferenceManager(this);
		return spm.getLoginInfo(type);
	}

	protected String Encrypt(String str) {
		return str;
	}

}
