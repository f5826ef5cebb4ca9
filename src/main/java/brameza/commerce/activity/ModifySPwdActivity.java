/*
 * Lets the user change their platform password. A confirm click sets isLoading, shows a progress
 * dialog and starts a worker thread. The thread reads the three fields, checks them, and if they
 * pass calls PermissionService.ChangePasswordPlus with the old and new passwords run through
 * EncryptDes. Every path in the thread posts exactly one message code to handler, which runs on
 * the UI thread, dismisses the dialog, clears isLoading and shows the outcome. The GetPhoto task
 * fetches the account photo, saves it with saveImg and shows it from that saved file.
 */
package brameza.commerce.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.PermissionService;

public class ModifySPwdActivity extends SuperActivity implements View.OnClickListener{
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;
	private EditText et_oldpsw;
	private EditText et_newpsw1;
	private EditText et_newpsw2;
	private Button bt_confirm;
	
	/**
	 * Written by the worker thread before it sends SUCCESS, NEEDLOGIN or FAIL, and read by handler
	 * to show the server's message.
	 */
	private ComResult result;
	/**
	 * Set in GetPhoto.onPreExecute and read in onPostExecute, so it always points at the file
	 * saveImg writes for the current GetSno().
	 */
	private String imagePath;
	private File file;
	
	/**
	 * Codes carried in Message.what from the worker thread to handler; they only need to be
	 * distinct from each other.
	 */
	private static final int OLDPWD_EMPTY = 0;
	private static final int NOT_MATCH = 1;
	private static final int SUCCESS = 2;
	private static final int FAIL = 3;
	private static final int NEWPWD_EMPTY = 4;
	protected static final int NEEDLOGIN = 5;
	protected static final int  REPEAT = 6;
	/**
	 * Guards against a second concurrent request; cleared in handler, which each started request
	 * always reaches.
	 */
	private boolean isLoading = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.modifyspwd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		et_oldpsw = (EditText) findViewById(R.id.et_modifyspwd_oldpsw);
		et_newpsw1 = (EditText) findViewById(R.id.et_modifyspwd_newpsw1);
		et_newpsw2 = (EditText) findViewById(R.id.et_modifyspwd_newpsw2);
		bt_confirm = (Button) findViewById(R.id.bt_modifyspwd_confirm);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("修改平台密码");
		adaptView();
	}
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptSmallView(this, bt_confirm,992, 137, "LinearLayout");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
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
		case R.id.bt_modifyspwd_confirm:
			// While a request is running, further confirm clicks only show a toast and start
			// nothing.
			if(isLoading){
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
			}else{
				isLoading = true;
				// This dialog stays up until handler calls dialogDismiss for the request's single
				// result message.
				showDialog(1);
				modifysPwd();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Created as a field while the activity is built on the UI thread, so handleMessage runs there
	 * and may touch views and dialogs.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialogDismiss();
			isLoading = false;
			switch (msg.what) {
			case OLDPWD_EMPTY:
				openDialog("修改密码", "原密码不能空", R.drawable.schoolcard_error);
				break;
			case NOT_MATCH:
				openDialog("修改密码", "两次输入密码不一致", R.drawable.schoolcard_error);
				break;
			case SUCCESS:
				openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_right, ModifySPwdActivity.this, true);
				break;
			case FAIL:
				openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_error);
				break;
			case NEWPWD_EMPTY: 
				openDialog("修改密码", "新密码不能空", R.drawable.schoolcard_error);
				break;
			case REPEAT:
				openDialog("修改密码", "新、旧密码不能相同", R.drawable.schoolcard_error);
				break;
			case NEEDLOGIN:
				// The stored value under this key is cleared before redirecting, and the activity
				// finishes so the user cannot come back to this screen.
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	private void modifysPwd(){
		GetCardNo();
		SharedPreferences preferences = getSharedPreferences("setting",
				MODE_PRIVATE);
		// Read on the UI thread before the worker starts; yields "" when no userId has been saved.
		final String userid = preferences.getString("userId", "");
		new Thread() {
			public void run() {
				Message msg = new Message();
				PermissionService service = new PermissionService(GetServerUrl(),ModifySPwdActivity.this);
				// Values are trimmed, so a field holding only spaces counts as empty.
				String oldpsw = et_oldpsw.getText().toString().trim();
				String newpsw1 = et_newpsw1.getText().toString().trim();
				String newpsw2 = et_newpsw2.getText().toString().trim();
				// Checks run in a fixed order: empty old password, then empty new password, then
				// old equal to new, then the two new entries differing. For example, old "a", new1
				// "a", new2 "b" reports REPEAT rather than NOT_MATCH.
				if(StringUtil.isNullOrEmpty(oldpsw) || StringUtil.isNullOrEmpty(newpsw1) || StringUtil.isNullOrEmpty(newpsw2)){
					if(StringUtil.isNullOrEmpty(oldpsw)){
						msg.what = OLDPWD_EMPTY;
						handler.sendMessage(msg);
					}else if(StringUtil.isNullOrEmpty(newpsw1) || StringUtil.isNullOrEmpty(newpsw2)){
						msg.what = NEWPWD_EMPTY;
						handler.sendMessage(msg);
					}
				}else{
					if(oldpsw.equals(newpsw1)){
						msg.what = REPEAT;
						handler.sendMessage(msg);
					}else if(newpsw1.equals(newpsw2)){
						// Only the old password and the first new entry are sent; the second entry
						// serves just for the match check.
						String password1 = EncryptDes(oldpsw);
						String password2 = EncryptDes(newpsw1);
						result = service.ChangePasswordPlus(GetToken(), userid, password1, password2);
						// Success is tested first, then whether the server requires a fresh login;
						// anything else is shown as a failure with the server's message.
						if(result.isSuccess()){
							msg.what = SUCCESS;
							handler.sendMessage(msg);
						}else if(result.IsNeedLogin()){
							msg.what = NEEDLOGIN;
							handler.sendMessage(msg);
						}else{
							msg.what = FAIL;
							handler.sendMessage(msg);
						}
					}else{
						msg.what = NOT_MATCH;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Writes the bitmap as PNG to the app-private file named GetSno() + ".png", replacing any
	 * earlier one. Returns false for a null bitmap or when the file cannot be opened.
	 */
	private boolean saveImg(Bitmap icon) {
		if (icon != null) {
			FileOutputStream fos;
			try {
				fos = openFileOutput(GetSno() + ".png",
						MODE_PRIVATE);
				icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * The download and save run in doInBackground off the UI thread. onPostExecute then loads the
	 * image from the file URI that onPreExecute built, under the same name saveImg uses.
	 */
	private class GetPhoto extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			imagePath = getFilesDir().getParent()+"/files/"+GetSno()+".png";
		}

		@Override
		protected String doInBackground(String... arg0) {
			AccountServiceImpl accountServiceImpl = new AccountServiceImpl(GetServerUrl(),ModifySPwdActivity.this);
			Bitmap photo = accountServiceImpl.GetMyPhoto(GetToken(), GetSno());
			saveImg(photo);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			imageLoader.displayImage("file://" + imagePath, iv_icon,
					options, animateFirstListener);
		}
	}
}
