/*
 * Lets a logged-in user rebind their mobile number. onCreate loads the stored SystemUser to show
 * student number, name and current phone. The submit button checks the password and the new
 * number, then ResponseOnSubmitTel sends both through
 * QuestionAndFeedbackServiceImpl.UpdatePhonePlus on a background task. On success the stored
 * user's phone is updated and VerifyCodeActivity is started with the new number; on failure the
 * service message is shown in a dialog.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.QuestionAndFeedbackServiceImpl;

/**
 * 修改电话号码
 */
public class ChangeTelActivity extends SuperActivity implements View.OnClickListener {
	SharePreferenceUtil sharedPreferences;

	private ProgressDialog dialog;


	private LinearLayout ll_back;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ImageView iv_title;
	boolean success = false;
	boolean isfirst = true;

	private Button submitBt;
	String userid;

	private TextView tv_tel_sno;
	private TextView tv_tel_name;
	public EditText editTextTel;
	private EditText et_pwd;

	private GetResId resid;
	SystemUser systemUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.changetel);
		super.onCreate(savedInstanceState);

		sharedPreferences = new SharePreferenceUtil(this, "setting");
		// User id read from the "setting" preferences; it is passed unchanged to the update
		// request.
		userid = sharedPreferences.loadStringSharedPreference("userId");
		// Any exception in this block shows a login prompt and closes the screen, for example a
		// missing or wrongly typed "systemUser" entry.
		try {
			systemUser = (SystemUser) ((MyApplication) getApplication())
					.loadObjFromShared("systemUser");
			tv_tel_sno.setText(systemUser.getSno());
			tv_tel_name.setText(systemUser.getName());
			editTextTel.setText(systemUser.getPhone());
		} catch (Exception e) {
			Toast.makeText(this, "请检查是否有登入，请登入后使用，谢谢。",
					Toast.LENGTH_SHORT).show();
			ChangeTelActivity.this.finish();
		}
	}


	/**
	 * @desc 控件实例化 void
	 */
	@Override
	protected void setUpView() {

		resid = new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_tel_sno = (TextView) findViewById(R.id.tv_tel_sno);
		tv_tel_name = (TextView) findViewById(R.id.tv_tel_name);
		editTextTel = (EditText) findViewById(R.id.et_tel);
		submitBt = (Button) findViewById(R.id.bt_tel_submmit);
		// The button background is looked up by school code, so each school can supply its own
		// "button_selector" drawable.
		submitBt.setBackgroundResource(resid.getResDrawableIdFromStr(GetSchoolCode(),"button_selector"));
		AdaptViewUitl.AdaptSmallView(this, submitBt, 980, 134,
				"LinearLayout");
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		// The "pku" school code gets a plain password hint; every other school is asked for the
		// campus card query password.
		if (GetSchoolCode().equals("pku")) {
			et_pwd.setHint("请输入密码");
		} else {
			et_pwd.setHint("请输入校园卡查询密码");
		}
	}


	/**
	 * @desc 控件监听 void
	 */
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		submitBt.setOnClickListener(this);
		editTextTel.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("手机设置");
		adaptView();

	}

	/**
	 * @desc adaptView Void
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(ChangeTelActivity.this, R.drawable.tel_icon, 1,
				editTextTel, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(ChangeTelActivity.this, R.drawable.input_icon_4, 1,
				et_pwd, 54, 56);

	}

	/**
	 * @desc 响应提交事件 void
	 */
	public void ResponseOnSubmitTel(final String userId, final String content,
			final String pwd) {
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
					// dialog is the ProgressDialog created in onPreExecute of this same task, so
					// it is set by the time this runs.
					dialog.dismiss();
					if (result.isSuccess()) {

						// Takes the phone from the edit box as it now reads and saves the whole
						// user back under "systemUser".
						systemUser.setPhone(editTextTel.getText().toString());
						((MyApplication) getApplication()).SaveObjToShar("systemUser", systemUser);
						dialogDismiss();
						Toast.makeText(ChangeTelActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						// Clears the password so it is not left on screen after a successful
						// submit.
						et_pwd.setText("");
						// Reuses the intent that opened this screen, so its extras travel on to
						// VerifyCodeActivity along with the new "phone" extra.
						Intent intent = getIntent();
						intent.putExtra("phone", content);
						intent.setClass(ChangeTelActivity.this, VerifyCodeActivity.class);
						startActivity(intent);
					} else {
						dialogDismiss();
						openDialog("手机设置", result.getMessage(),R.drawable.schoolcard_error);

					}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(ChangeTelActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("正在提交中，请稍后...");
				dialog.show();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				QuestionAndFeedbackServiceImpl iQService = new QuestionAndFeedbackServiceImpl(
						GetServerUrl(), ChangeTelActivity.this);
				ComResult compResult = iQService.UpdatePhonePlus(userId,
						content, GetToken(), EncryptDes(pwd));

				return compResult;
			}
		};
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes on Back and still passes the key on to the superclass.
			ChangeTelActivity.this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_header_back:
			ChangeTelActivity.this.finish();
			break;

		case R.id.ib_header_back:
			ChangeTelActivity.this.finish();
			break;
			
		case R.id.bt_tel_submmit:
			// 校园卡验证密码
			String strPwd = et_pwd.getText().toString().trim();
			// An empty password stops here with an error dialog, before the number is checked.
			if (strPwd.isEmpty()) {
				openDialog("手机设置", "查询密码不能为空",R.drawable.schoolcard_error);
				break;
			}

		    String strTel = editTextTel.getText().toString().trim();
			// The number must be non-empty, must not be the literal text "null", must pass
			// Util.isMobileNO and must be exactly 11 characters long.
			if (strTel == null || strTel.equals("") || strTel.equalsIgnoreCase("null")
					|| !Util.isMobileNO(strTel)
					|| strTel.length() != 11) {
				Toast.makeText(ChangeTelActivity.this, "请输入正确的手机号码！",
						Toast.LENGTH_LONG).show();
				return;
			}
			
			// Submitting the number already stored for the user is refused, so no request is sent
			// and no verification step starts.
			if(strTel.equals(systemUser.getPhone())){
				Toast.makeText(ChangeTelActivity.this, "手机号码未修改，无需执行绑定", Toast.LENGTH_LONG).show();
				return;
			}
			
			
			ResponseOnSubmitTel(userid,strTel, strPwd);
			break;
		
		case R.id.question_content:
			editTextTel.setHint("");
			break;
		}
	}

}
