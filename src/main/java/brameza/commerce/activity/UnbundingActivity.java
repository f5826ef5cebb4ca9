/*
 * Lets a signed-in user remove the account binding stored under "wxh" by confirming with a
 * password. On start it reads "wxh" and "userId" from the "setting" preferences and fills the
 * labels from a cached SystemUser, or shows a "not bound" dialog when no value is stored. Pressing
 * submit checks the input and runs UnBunding, an AsyncTask that calls AccountServiceImpl.UpdateWxh
 * off the main thread behind a spinner. On success it blanks the saved "wxh" and two entries held
 * by MyApplication, so later submits stop at the "not bound" check.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;

public class UnbundingActivity extends SuperActivity implements View.OnClickListener{
	

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private TextView tv_tel_sno;
	private TextView tv_tel_name;
	private TextView tv_wxh;
	private Button submitBt;
	private EditText et_pwd;
	String userid;
	private Intent in;
	private String code;
	private String HeadTitle;
	private ProgressDialog dialog;
	/* 表明修改是否成功 */
	boolean success = false;
	private String wxh;

	SystemUser systemUser;
	boolean isfirst = true;
	
	SharePreferenceUtil sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.unbunding);
		super.onCreate(savedInstanceState);
		sharedPreferences = new SharePreferenceUtil(this, "setting");
		wxh = sharedPreferences
                .loadStringSharedPreference("wxh");
		// TextUtils.isEmpty treats both a missing and an empty stored value as "not bound"; in
		// that case the user labels are left unfilled.
		if(TextUtils.isEmpty(wxh)){
			openDialog(HeadTitle, "您暂未绑定任何账号，请绑定后使用。",
					R.drawable.schoolcard_error, this, true);
		}else{
		    userid = sharedPreferences.loadStringSharedPreference("userId");
                try {
				// Any exception here, including a failed cast or a null user whose getSno call
				// throws, is treated as "not logged in": a toast is shown and the activity closes.
				systemUser = (SystemUser) ((MyApplication) getApplication()).loadObjFromShared("systemUser");
				tv_tel_sno.setText(systemUser.getSno());
				tv_tel_name.setText(systemUser.getName());
				tv_wxh.setText(wxh);
			} catch (Exception e) {
				Toast.makeText(this, "请检查是否有登入，请登入后使用，谢谢。",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_tel_sno = (TextView) findViewById(R.id.tv_tel_sno);
		tv_tel_name = (TextView) findViewById(R.id.tv_tel_name);
		tv_wxh = (TextView) findViewById(R.id.tv_wxh);
		submitBt = (Button)findViewById(R.id.bt_tel_submmit);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		submitBt.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		in = getIntent();
		// Title and Paras come from the launching intent's extras; the fixed fallback values are
		// used only when getIntent returns null.
		if (in != null) {
			Bundle bu = in.getExtras();
			code = bu.getString("Paras");
			HeadTitle = bu.getString("HeadTitle");
		} else {
			code = "erro";
			HeadTitle = "解绑";
		}
		tv_title.setText(HeadTitle);
		adaptView();
	}
	
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this,R.drawable.input_icon_4,1,et_pwd,54,56);
	}

	public void UnBunding(final String pwd) {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult comResult) {
				super.onPostExecute(comResult);
				// The task can finish after the user has left, so the dialog is dismissed only
				// while the activity still exists.
				if (!isDestroyed()) {
					dialog.dismiss();
				}
				if (comResult.isSuccess()) {
					// Clearing "wxh" makes the check in onClick refuse any further submit without
					// another network call.
					sharedPreferences.saveSharedPreferences("wxh", "");
					dialogDismiss();
					openDialog(HeadTitle, comResult.getMessage(),
							R.drawable.schoolcard_right, UnbundingActivity.this,
							true);
					((MyApplication) getApplication()).put("iPlanetDirectoryPro","");
					((MyApplication) getApplication()).put("FromcomResultlist", null);
				} else {
					dialogDismiss();
					openDialog(HeadTitle, comResult.getMessage(),
							R.drawable.schoolcard_error);
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(UnbundingActivity.this);
				dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("正在解绑，请稍后...");
				dialog.show();
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				AccountServiceImpl asi = new AccountServiceImpl(
						GetServerUrl(), UnbundingActivity.this);
				// Sends the session token, an empty string and the entered password; the service's
				// ComResult decides success and supplies the message shown to the user.
				ComResult comResult = asi.UpdateWxh(GetToken(),
						"", pwd);
				return comResult;

			}

		}.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity explicitly, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.bt_tel_submmit:
			// Trimming means a password made only of spaces counts as empty and is refused before
			// any request.
			String pwd = et_pwd.getText().toString().trim();
			if(pwd.isEmpty()){
				openDialog(HeadTitle, "查询密码不能为空",
						R.drawable.schoolcard_error);
			}else if(TextUtils.isEmpty(wxh)){
				openDialog(HeadTitle, "您暂未绑定任何账号，请绑定后使用。",
						R.drawable.schoolcard_error, this, true);
			}else {
				UnBunding(pwd);
			}
			break;

		}
	}

}
