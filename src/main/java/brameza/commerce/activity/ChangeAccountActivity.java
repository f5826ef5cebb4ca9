/*
 * Lets the user change one account field, chosen by the "title" extra (nickname, phone, email or
 * QQ), and submit it to the account service. initData reads the title and the four current values
 * from the launching intent, then fits the input box to that title. The confirm header button
 * checks the entry against the rule for that title and starts MySynThread. The background task
 * sends all four values, so only the edited one differs from what the intent supplied. On success
 * the four values are saved as a new SystemUser and the screen closes.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;

//修改个人账户信息类
public class ChangeAccountActivity extends SuperActivity implements View.OnClickListener, TextWatcher {

	private EditText et_changeaccount;
	private LinearLayout ll_bg;
	private ImageButton ib_header_back;
	private ImageButton ib_header_type;
	private TextView tv_header_title;
	private ImageView iv_title;
	private TextView tv_header_type;
	private ImageButton ib_type;
	private TextView tv_change_account;
	private ImageView iv_icon;
	private LinearLayout ll_header_back;
	/**
	 * Chooses the field being edited. initData and onClick compare it case-insensitively against
	 * the fixed Chinese labels and "QQ", so the intent must supply it.
	 */
	private String title;
	/**
	 * These four start as the intent's values. onClick overwrites only the one that matches title,
	 * and all four are sent and saved together.
	 */
	private String nickname;
	private String phone;
	private String email;
	private String qq;
	private String newValue;
	private ToggleButton btn_clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is installed before super.onCreate, so the views exist by the time the
		// superclass runs its own setup.
		setContentView(R.layout.change_account);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		et_changeaccount = (EditText) findViewById(R.id.et_changeaccount);
		tv_header_type = (TextView) findViewById(R.id.tv_header_type);
		tv_header_type.setVisibility(View.VISIBLE);
		tv_header_type.setText("确定");
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_header_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ll_header_back = (LinearLayout) findViewById(R.id.ll_header_back);
		btn_clear = (ToggleButton) findViewById(R.id.btn_clear);
		AdaptViewUitl.AdaptSmallView(this, btn_clear, 74, 74, "LinearLayout") ;
		// The clear button stays hidden until the text first changes; afterTextChanged then makes
		// it visible.
		btn_clear.setVisibility(View.INVISIBLE);
		tv_change_account = (TextView) findViewById(R.id.tv_change_account);


	}

	@Override
	protected void setListener() {
		ib_header_back.setOnClickListener(this);
		ll_header_back.setOnClickListener(this);
		tv_header_type.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		et_changeaccount.addTextChangedListener(this);
		
	}

	@Override
	protected void initData() {
		adapterView(false);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		nickname = intent.getStringExtra("nickName");
		phone = intent.getStringExtra("phone");
		email = intent.getStringExtra("email");
		qq = intent.getStringExtra("qq");
		tv_header_title.setText("修改" + title);
		et_changeaccount.setHint("请输入新的" + title);
		if (title.equalsIgnoreCase("QQ")){
			// DigitsKeyListener(false, true) accepts digits and a decimal point but no sign.
			et_changeaccount.setKeyListener(new DigitsKeyListener(false, true));
		}
		if (title.equalsIgnoreCase("手机")){
			// Caps the phone entry at 11 characters, the same length ChangeTelActivity demands.
			et_changeaccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					11) });
			et_changeaccount.setKeyListener(new DigitsKeyListener(false, true));
		}
		if (title.equalsIgnoreCase("昵称")) {
			tv_change_account.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_clear:
			// setText("") itself fires afterTextChanged, which makes the button visible again, so
			// hiding it must come after this call.
			et_changeaccount.setText("");
			btn_clear.setVisibility(View.INVISIBLE);
			break;
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;

		case R.id.tv_header_type:
			if (title.equalsIgnoreCase("昵称")){
				//获取昵称
				nickname = et_changeaccount.getText().toString().trim();
				// The isHanzi result must lie within 6 to 10 inclusive: 5 or 11 is rejected with a
				// toast, while 6 through 10 go on.
				int number = Util.getInstance().isHanzi(nickname);
				if (number > 10 || number < 6){
					Toast.makeText(ChangeAccountActivity.this,"昵称长度应在6-10个字符之间",Toast.LENGTH_SHORT).show();
					return;
				}
			}else if (title.equalsIgnoreCase("邮箱")) {
				//判断邮箱是否符合规范
				email = et_changeaccount.getText().toString().trim();
				boolean flag = Util.getInstance().isEmail(email);
				if (!flag) {
					Toast.makeText(ChangeAccountActivity.this, "请输入正确的邮箱！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else if (title.equalsIgnoreCase("手机")) {
				//判断手机号是否正确
				phone = et_changeaccount.getText().toString().trim();
				boolean flag = Util.getInstance().isMobileNO(phone);
				if (!flag) {
					Toast.makeText(ChangeAccountActivity.this, "请输入正确的手机号！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}else if (title.equalsIgnoreCase("QQ")) {
				// QQ gets no format check; the empty check below is its only validation.
				qq = et_changeaccount.getText().toString().trim();
			}
			// This check runs for every title after that title's own check. It is the only check
			// for a title that matches none of the branches.
			if (et_changeaccount.getText().toString().trim().isEmpty()|| et_changeaccount.getText().toString().trim().length() == 0) {
				Toast.makeText(ChangeAccountActivity.this, title + "不能为空!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断后发送数据
			new MySynThread().execute("");
			break;
		}
	}

	private class MySynThread extends AsyncTask<String, String, ComResult> {
		private CardInfo cardInfo;

		@Override
		protected void onPreExecute() {
			// Shows dialog id 1 while the request runs; onPostExecute dismisses it through
			// dialogDismiss.
			showDialog(1);
			super.onPreExecute();
		}
		@Override
		protected ComResult doInBackground(String... params) {
			
			AccountServiceImpl iAccountService = new AccountServiceImpl(
					GetServerUrl(), ChangeAccountActivity.this);
			ComResult comResult;

			// Sends all four values with the session token and school code, whichever one was
			// edited.
			comResult = iAccountService.UpdateMyInfo(GetToken(), nickname, phone, email, qq, GetSchoolCode());
			
			return comResult;
		}
		@Override
		protected void onPostExecute(ComResult comResult) {
			super.onPostExecute(comResult);
			dialogDismiss();
			// When the result is null, only the dialog is dismissed; no message is shown and the
			// screen stays open.
			if (comResult != null && comResult.isSuccess()) {
				Toast.makeText(ChangeAccountActivity.this,
						comResult.getMessage(), Toast.LENGTH_SHORT).show();
				SystemUser systemUser = new SystemUser();
				systemUser.setNickName(nickname);
				systemUser.setPhone(phone);
				systemUser.setEmail(email);
				systemUser.setQQ(qq);
				// The new SystemUser holds only these four fields. It is stored under
				// "systemUserAccount", a key separate from the "systemUser" entry that
				// ChangeTelActivity uses.
				myApplication.SaveObjToShar("systemUserAccount", systemUser);
				ChangeAccountActivity.this.finish();
			} else if (comResult != null) {
				if (comResult.IsNeedLogin()) {
					// Clears the stored "iPlanetDirectoryPro" value before redirecting to the
					// AllApp.ChangeQueryPwd screen and closing this one.
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
					ChangeAccountActivity.this.finish();
					return;
				}
				openDialog("账户管理",comResult.getMessage(),R.drawable.schoolcard_error);
			}
		}
	}

	/**
	 * TextWatcher负责监听EditText输入内容的变化.
	 * <p>
	 * beforeTextChanged()负责监听edittext文字改变前的状态<br>
	 * onTextChanged()负责监听EditText是否输入文本<br>
	 * afterTextChanged()负责监听EditText输入后发生的状态变化<br>
	 * </p>
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Fires for any change, including the clear button's setText(""), which is why onClick
		// hides the button again afterwards.
		btn_clear.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
