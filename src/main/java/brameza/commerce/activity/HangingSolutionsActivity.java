/*
 * Lets the user submit a card number and password to cancel a lost-card report, with the user's
 * name, number, balance and photo shown in a header. onResume fills the header from a cached
 * SystemUser, or else runs MySynThread to fetch the card info and photo from the server. Tapping
 * confirm checks both fields and then starts MyAsync. MyAsync passes the password through
 * EncryptDes and sends it with the code read from the Send_SMS view, then shows a success or error
 * dialog. The isLoading flag is shared between onClick and MyAsync, which clears it when it
 * finishes.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.IService.ICardService;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.CardServiceImpl;

/**
 * 卡片解挂Activity
 */
public class HangingSolutionsActivity extends SuperActivity implements
		View.OnClickListener {
	private ImageView iv_title; // 以下是header里的控件
	private ImageButton ib_back;
	private TextView tv_title; // header标题
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private LinearLayout ll_bg;
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_sno;
	private TextView tv_balance;
	private EditText cardnum;
	private EditText cardpwd;
	private Button bt_confirm;
	/**
	 * Title text read from resources in GetAllString; it is reused as the header title and as the
	 * title of every dialog.
	 */
	private String hanging_solution;

	private Send_SMS send_sms;
	/**
	 * True from the moment a confirm request starts until MyAsync's onPostExecute runs; a tap in
	 * between only shows a toast.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.hangingsolutions);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			PersistInfo persistInfo = new PersistInfo(this, GetSno(),
					GetServerUrl(), GetToken());
			myApplication.get(GetSno());
			SystemUser systemUser = (SystemUser) myApplication
					.loadObjFromShared("systemUser");
			// A cached user fills the header at once; otherwise the default head image is shown
			// while MySynThread loads the data.
			if (systemUser != null) {
				persistInfo.show(systemUser, iv_icon, tv_name, tv_balance,
						tv_sno, imageLoader, options);
			} else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headimg2));
				new MySynThread().execute("");
			}
		} catch (Exception e) {
			// Any failure is only printed, so the header may stay partly empty.
			e.printStackTrace();
		}
	}

	@Override
	protected void setUpView() {
		// header对应控件
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// 顶部布局
		ll_bg = (LinearLayout) findViewById(R.id.ll_header_function_bg);
		iv_icon = (ImageView) findViewById(R.id.iv_header_function_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_function_name);
		tv_sno = (TextView) findViewById(R.id.tv_header_function_sno);
		tv_balance = (TextView) findViewById(R.id.tv_header_function_balance);
		// 内容布局
		cardnum = (EditText) findViewById(R.id.et_shc_no);
		cardpwd = (EditText) findViewById(R.id.et_shc_psw);
		bt_confirm = (Button) findViewById(R.id.bt_hangingSolution_confirm);
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 980, 134,
				"LinearLayout");
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
	}

	@Override
	protected void setListener() {

		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		GetAllString();
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText(hanging_solution);
		// The card number field is prefilled, so the user usually only has to type the password.
		cardnum.setText(GetCardNo());

		adaptView();
		// Sets up the Send_SMS view with its timer, the app code "SetCardUnLost", the server URL
		// and the token; MyAsync later reads the entered code from it.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("SetCardUnLost");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		// When SMS sending is switched off the view is hidden, but MyAsync still reads Get_SMS_MG
		// from it.
		if (!Const.isSend_SMS) {
			send_sms.setVisibility(View.GONE);
		}
	}

	private void GetAllString() {
		hanging_solution = getResources().getString(R.string.hanging_solution);

	}

	private void adaptView() {
		adapterView(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Header界面
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_hangingSolution_confirm:
			final String str_cardnum = cardnum.getText().toString().trim();
			final String str_cardpwd = cardpwd.getText().toString().trim();
			// Both values are trimmed first, so input made only of spaces counts as empty and
			// shows the error dialog without a request.
			if (!StringUtil.isNullOrEmpty(str_cardnum)
					&& !StringUtil.isNullOrEmpty(str_cardpwd)) {
				if (isLoading) {
					Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
				} else {
					isLoading = true;
					new MyAsync(this, str_cardnum, str_cardpwd).execute("");
				}
			} else {
				openDialog(hanging_solution, "帐号密码不能为空",
						R.drawable.schoolcard_error);
			}
			break;

		}

	}

	/**
	 * Sends the cancel request off the UI thread; a progress dialog stays up from onPreExecute
	 * until onPostExecute.
	 */
	class MyAsync extends AsyncTask<String, Void, Void> {
		private ProgressDialog dialog;
		private final Context context;
		private final String str_cardnum;
		private String str_cardpwd;
		private ComResult comResult;

		public MyAsync(Context context, String str_cardnum, String str_cardpwd) {
			this.context = context;
			this.str_cardnum = str_cardnum;
			this.str_cardpwd = str_cardpwd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {
			String msg = send_sms.Get_SMS_MG();
			ICardService us = new CardServiceImpl(GetServerUrl(),
					HangingSolutionsActivity.this);
			// The password field is overwritten with the EncryptDes output, so only that form
			// reaches SetCardUnLostPlus.
			str_cardpwd = EncryptDes(str_cardpwd);
			comResult = us.SetCardUnLostPlus(GetToken(), str_cardnum,
					str_cardpwd, msg);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading = false;
			if (comResult.isSuccess()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						HangingSolutionsActivity.this)
						.setIcon(brameza.core.R.drawable.ic_launcher)
						.setTitle(hanging_solution)
						.setMessage(comResult.getMessage())
						.setIcon(R.drawable.schoolcard_right)
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										// After the user confirms, the screen moves on to the page
										// given by Util.ToDifPage and closes itself.
										startActivity(Util.ToDifPage(context,
												Const.ismorepage, false));
										finish();
									}
								});
				if (builder != null) {
					builder.show();
				}
			} else {
				// A session that needs a new login clears the stored "iPlanetDirectoryPro" value,
				// redirects with the BasicInfo code and closes this screen.
				if (comResult.IsNeedLogin()) {
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.BasicInfo.GetCode(), null);
					finish();
				} else {
					openDialog(hanging_solution, comResult.getMessage(),
							R.drawable.schoolcard_error);
				}
			}

		}

	}

	/**
	 * Caches the card info under the user's number and fills the header; with a null cardinfo
	 * nothing changes.
	 */
	private void showInfo(CardInfo cardinfo, boolean result, String urlString) {
		if (cardinfo != null) {
			myApplication.put(GetSno(), cardinfo);
			if (result) {// 头像已保存到本地
				imageLoader.displayImage("file://" + urlString, iv_icon,
						options, animateFirstListener);
			} else {
				iv_icon.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headimg2));
			}
			tv_name.setText(cardinfo.getName());
			tv_balance.setText(cardinfo.getCardBalance() + "");
			boolean state = cardinfo.isState();
			boolean frozen = cardinfo.isFrozen();

			tv_sno.setText(cardinfo.getSno());
		}
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 to "<sno>.png" in the app's private files
	 * directory, the same file MySynThread's imagePath points to. It returns false for a null
	 * bitmap or when the file can't be opened.
	 */
	private boolean saveImg(Bitmap bitmap) {
		if (bitmap != null) {
			FileOutputStream outputStream;
			try {
				outputStream = openFileOutput(GetSno() + ".png", MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	private class MySynThread extends AsyncTask<String, String, String> {
		private CardInfo cardInfo;
		private String imagePath;
		private File file;
		private boolean isSaveImg;

		@Override
		protected void onPreExecute() {
			showDialog(1);
			super.onPreExecute();
			// The path is built here on the UI thread, so doInBackground only has to check whether
			// the file exists.
			imagePath = getFilesDir().getParent() + "/files/" + GetSno()
					+ ".png";
			file = new File(imagePath);
		}

		@Override
		protected String doInBackground(String... params) {
			ComResult result;
			// 个人信息
			result = new CardServiceImpl(GetServerUrl(),
					HangingSolutionsActivity.this).GetCardInfo(GetToken());
			// If the request fails, cardInfo stays null and showInfo leaves the header alone.
			if (result != null && result.isSuccess()) {
				cardInfo = (CardInfo) result.getObject();

				AccountServiceImpl accountService = new AccountServiceImpl(
						GetServerUrl(), HangingSolutionsActivity.this);
				// The photo is downloaded only once; an existing file is treated as already saved.
				if (!file.exists()) {
					Bitmap bitmap = accountService.GetMyPhoto(GetToken(),
							GetSno());
					isSaveImg = saveImg(bitmap);
				} else {
					isSaveImg = true;
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialogDismiss();
			// 刷新界面
			showInfo(cardInfo, isSaveImg, imagePath);
		}

	}

}
