/*
 * Lets the user change a six-digit password for one of their card accounts, confirmed with an SMS
 * code from the Send_SMS view. initData loads the account list from the stored user and configures
 * the SMS view. The confirm button checks the length, sets isLoading and opens a progress dialog;
 * modifyPwd then validates the input and calls the card service on a worker thread. The worker
 * posts exactly one message code to handler, which runs on the UI thread, closes the dialog,
 * clears isLoading and shows the matching outcome. A popup list lets a user with several accounts
 * choose which one the change applies to.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.service.CardServiceImpl;

public class ModifyPwdActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * These are the message codes the worker thread puts in Message.what and handler switches on,
	 * so each value must stay distinct.
	 */
	protected static final int NEEDLOGIN = 5;
	private static final int NOT_MATCH = 1;
	private static final int SUCCESS = 2;
	private static final int FAIL = 3;
	private static final int OLDPWD_EMPTY = 0;
	private static final int NEWPWD_EMPTY = 4;
	protected static final int REPEAT = 6;
	private EditText et_oldpsw;
	private Button bt_confirm;
	private EditText et_newpsw1;
	private EditText et_newpsw2;

	private ImageButton ib_back;
	private TextView tv_title;
	private ImageView iv_title;
	private LinearLayout ll_back;
	/**
	 * Blocks a second submit while a request is running. onClick sets it, and handler clears it on
	 * every message.
	 */
	private boolean isLoading = false;

	private PopupWindow pop;
	/**
	 * The worker thread writes this field, and handler reads it for the SUCCESS and FAIL messages
	 * to show the server's text.
	 */
	private ComResult result;
	private ListView lv_popup;
	
	private List<String> list;
	private String current_account;
	private Send_SMS send_sms;
	private RelativeLayout ll_account;
	private TextView tv_account;
	private StringpopAdapter popAdapter;
	
	private TextView tv_popwindow_title;
	private ImageButton ib_back_pop;
	
	/**
	 * Index of the chosen account, passed to each new StringpopAdapter.
	 */
	private int clickPosition = 0;
	
	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.modifypwd);
		super.onCreate(arg0);

	}

	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		
		et_oldpsw = (EditText) findViewById(R.id.et_modifypwd_oldpsw);
		et_newpsw1 = (EditText) findViewById(R.id.et_modifypwd_newpsw1);
		et_newpsw2 = (EditText) findViewById(R.id.et_modifypwd_newpsw2);
		bt_confirm = (Button) findViewById(R.id.bt_modifypwd_confirm);
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 980, 134,
				"LinearLayout");
		send_sms = (Send_SMS) findViewById(R.id.send_sms);
		ll_account = (RelativeLayout)findViewById(R.id.ll_account);
		tv_account = (TextView)findViewById(R.id.tv_account);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		
		ll_back.setOnClickListener(this); 
		ll_account.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("修改密码");
		adaptView();

		//获取账户
		try {
			SystemUser systemUser = (SystemUser)myApplication.loadObjFromShared("systemUser");
			// A multi-account user gets every account in the list and an enabled picker. Anyone
			// else gets a one-entry list holding the card number, a disabled picker and a hidden
			// change hint.
			if(systemUser.isIsmoraccount()) {
				list = systemUser.getAccounts();
				ll_account.setClickable(true);
			} else {
				list = new ArrayList<String>();
				list.add(systemUser.getCardNo());
				ll_account.setClickable(false);
				((TextView)findViewById(R.id.chage_acc)).setVisibility(View.GONE);
			}
			// The first entry is the default account. If any step fails, for example nothing is
			// stored or the list is empty, the catch falls back to GetCardNo() and the account
			// text stays unset.
			current_account = list.get(0);
			tv_account.setText(current_account);
		} catch(Exception e) {
			current_account = GetCardNo();
		}

		// Gives the SMS view the resend time, the "ModifyPwd" app code, the server URL and the
		// token. The view is hidden when Const.isSend_SMS is false.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("ModifyPwd");
		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if(!Const.isSend_SMS)
			send_sms.setVisibility(View.GONE);
		
	}

	private void adaptView() {
		adapterView(false);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to super
		// afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			this.finish();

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
		case R.id.bt_modifypwd_confirm:
			// The length check uses the untrimmed text, and both new fields must be exactly six
			// characters before any request starts.
			if(et_newpsw1.getText().length() == 6 && et_newpsw2.getText().length() == 6) {
				if (isLoading) {
					Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT)
					.show();
				} else {
					// isLoading and the dialog are both set before the thread starts, and handler
					// undoes both when the result message arrives.
					isLoading = true;
					showDialog(1);
					modifyPwd();
				}
			} else {
				Toast.makeText(this, "密码必须为六位，请重新输入！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_account:
			showPop();
			break;
		}
	}
	

	/**
	 * 修改密码
	 */
	private void modifyPwd() {
		GetCardNo();
		new Thread() {

			@Override
			public void run() {
				// The SMS code is read on the worker thread at submit time, together with the
				// three field values.
				String sms_ms = send_sms.Get_SMS_MG();
				
				Message msg = new Message();
				final CardServiceImpl impl = new CardServiceImpl(
						GetServerUrl(), ModifyPwdActivity.this);
				final String oldPwd = et_oldpsw.getText().toString().trim();
				final String newPwd1 = et_newpsw1.getText().toString().trim();
				final String newPwd2 = et_newpsw2.getText().toString().trim();
				// Validation runs in order: old equal to new gives REPEAT, then the two new
				// entries must match or the result is NOT_MATCH, and only then is the server
				// called. For example, old "123456" with new "654321" twice reaches the server,
				// but new "654321" and "654320" gives NOT_MATCH.
				if (!StringUtil.isNullOrEmpty(oldPwd)
						&& !StringUtil.isNullOrEmpty(newPwd1)
						&& !StringUtil.isNullOrEmpty(newPwd2)) {
					if(oldPwd.equals(newPwd1)) {
						msg.what = REPEAT;
						handler.sendMessage(msg);
					} else if (newPwd1.equals(newPwd2)) {
						// Only the old password and the first new entry are encrypted and sent,
						// along with the SMS code and current_account; the second entry serves
						// only the match check.
						String encryptDesOldpwd = EncryptDes(oldPwd);
						String encryptDesPwd1 = EncryptDes(newPwd1);
						result = impl.ChangeQueryPwdPlus(GetToken(),
								encryptDesOldpwd, encryptDesPwd1, sms_ms, current_account);
						if (result.isSuccess()) {
							msg.what = SUCCESS;
							handler.sendMessage(msg);
						} else {
							if(result.IsNeedLogin()) {
								
								msg.what = NEEDLOGIN;
								handler.sendMessage(msg);
							}
							else {
								msg.what = FAIL;
								handler.sendMessage(msg);
							}
						}
					} else {
						msg.what = NOT_MATCH;
						handler.sendMessage(msg);
					}
				} else {
					// This branch runs when some field is empty after trimming. Six spaces pass
					// the length check in onClick but trim to "", which gives NEWPWD_EMPTY. The
					// old field is checked first, so when both are empty the message is
					// OLDPWD_EMPTY. At least one field is empty here, so one of the two messages
					// is always sent.
					if(StringUtil.isNullOrEmpty(oldPwd)) {
						msg.what = OLDPWD_EMPTY;
						handler.sendMessage(msg);
					} else if(StringUtil.isNullOrEmpty(newPwd1) || StringUtil.isNullOrEmpty(newPwd2)) {
						msg.what = NEWPWD_EMPTY;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so its messages
	 * run on the UI thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialogDismiss();
			isLoading = false;
			switch (msg.what) {
			case REPEAT:
				openDialog("修改密码", "新、旧密码不能相同", R.drawable.schoolcard_error);
				break;
			case OLDPWD_EMPTY:
				openDialog("修改密码", "原密码不能空", R.drawable.schoolcard_error);
				break;
			case NOT_MATCH:
				openDialog("修改密码", "两次输入密码不一致", R.drawable.schoolcard_error);
				break;
			case SUCCESS:
				// On success the stored login value and "FromcomResultlist" are cleared. The
				// dialog's button closes the dialog and finishes the screen.
				myApplication.put("iPlanetDirectoryPro", "");
				myApplication.put("FromcomResultlist", null);
				openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_right,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								TBDLdismiss();
								ModifyPwdActivity.this.finish();

							}
						});
				break;
			case FAIL:
				openDialog("修改密码", result.getMessage(), R.drawable.schoolcard_error);
				break;
			case NEWPWD_EMPTY:
				openDialog("修改密码", "新密码不能空", R.drawable.schoolcard_error);
				break;
			case NEEDLOGIN:
				myApplication.put("iPlanetDirectoryPro", "");
				// Sends the user to login tagged with the ChangeQueryPwd code and closes this
				// screen.
				RedirectToActivity(true, AllApp.ChangeQueryPwd.GetCode(), null);
				ModifyPwdActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};
	
	private void initPopView(View v) {
		tv_popwindow_title = (TextView)v.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton)v.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
		// The popup's back button dismisses pop. showPop assigns pop right after initPopView
		// returns, before any click can arrive.
		ib_back_pop.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 显示popupwindow
	 */
	public void showPop() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		getWindowManager().getDefaultDisplay().getWidth();
		initPopView(view);
		// Each call inflates a fresh view and popup, replacing pop, lv_popup and popAdapter.
		// onItemClick works on the latest ones.
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
		popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
			pop.dismiss();
			clickPosition = position;
			// The chosen account replaces current_account, which the next modifyPwd sends. The
			// adapter is rebuilt so it receives the new clickPosition.
			current_account = (String)parent.getItemAtPosition(position);
			tv_account.setText(current_account);
			popAdapter = new StringpopAdapter(this, list, clickPosition, pop);
			lv_popup.setAdapter(popAdapter);
	}
}
