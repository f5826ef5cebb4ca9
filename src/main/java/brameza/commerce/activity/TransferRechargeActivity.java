/*
 * Runs a money transfer or recharge screen that moves an amount from a bank source or a stored
 * e-account into a campus card or another e-account. initData prepares the title, the notice
 * prompts, the SMS widget and options for particular school codes, then starts MyAsyncTaskForList.
 * That task loads the shared e-account list if it is empty, reads the limit and bank-field flags
 * from preferences into transferInfo, and builds the two radio groups. The user picks a source and
 * a destination through the radio groups or popup lists, which record their choice in shared
 * fields such as currentToAcc, clickPosition, view, cong_transType and to_transType. On confirm
 * the input is checked, the user confirms in a dialog, and the request either opens a web payment
 * page or runs MyAsync, which calls BankTransferPlus.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.TransRechAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.domain.FlowRadioGroup;
import brameza.core.domain.Send_SMS;
import brameza.core.domain.SystemUser;
import brameza.core.domain.TransferInfo;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.SystemServiceImpl;

/**
 * 转账充值Activity
 */
public class TransferRechargeActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView iv_title, iv_transfer_dot2;
	private TextView tv_title, tv_transfer_text_bank, tv_paytype, tv_account;
	private ImageButton ib_back, ib_type;
	private Button bt_confirm, bt_type;
	private EditText et_cash, et_psw, et_bankcard, et_bankpwd;
	private LinearLayout ll_back, ll_transprompts, zj_LinearLayout,
			ll_paytype;
	private RelativeLayout rl_yzsx, ll_account;
	private String headTitle;

	private Drawable drawable_arrow;
	private PopupWindow pop, pop1, pop2;
	private View view;
	private ArrayList<EaccInfo> accounts;
	/**
	 * Destination chosen through either radio group or the bt_type popup; MyAsync reads its
	 * acctype to pick the transfer type.
	 */
	private EaccInfo currentToAcc;// 转入帐号
	/**
	 * Selected pay-type entry from typefrom; only its acctype is checked in the confirm flow, to
	 * choose a web payment branch for the scmc and hnu school codes.
	 */
	private EaccInfo curreninfo;// 转入途径

	private SharePreferenceUtil sharutil;
	private Send_SMS send_sms;

	private FlowRadioGroup radioGroup_dao;
	private FlowRadioGroup radioGroup_cong;
	private String str_param_bankcard;
	private String str_param_bankpwd;
	/**
	 * Set from transferInfo after the list task finishes; on confirm it decides whether the bank
	 * account field is checked and sent.
	 */
	private boolean isShowBankCard;// 是否显示银行账号编辑框
	private boolean isShowBankPwd;// 是否显示银行密码编辑框
	private TransferInfo transferInfo;// 转账返回对象
	/**
	 * Source kind set by the source radio group: "bank" or "ecc". It stays null until that group
	 * fires, and MyAsync then leaves transferType unchanged.
	 */
	private String cong_transType;// 从_转账到
	/**
	 * Destination kind from the destination radio group: "xycard" for index 0, "ecc" for later
	 * indices.
	 */
	private String to_transType;
	private TransRechAdapter adapter;
	/**
	 * Position of the last row picked in the destination popup; 0 makes MyAsync send str_acctype
	 * instead of reading the row view.
	 */
	private int clickPosition;

	/**
	 * Blocks a second confirm while a confirmation dialog or transfer is pending; cleared on
	 * cancel, on dismiss, in the web branches and in MyAsync.onPostExecute.
	 */
	private boolean isLoading = false;
	/**
	 * Destination acctype sent for the school code in TS_sccode; the destination radio group
	 * overwrites it.
	 */
	private String zhejiang_toaccount = "card";
	private String TS_sccode = "zju";

	/**
	 * PayTypeFrom, TypeFrom and CurrentAcc are the values of CurrentId, telling onItemClick which
	 * popup list the clicked position belongs to.
	 */
	private final int PayTypeFrom = 0, TypeFrom = 1;
	private ArrayList<EaccInfo> typefrom;
	private String fromaccount;
	private int typePosition;
	private final int CurrentAcc = 2;
	private int CurrentId = -1;
	private int accPosition;
	private GetResId resid = null;
	private String transferType;// 转账类型
	private boolean ismoracc = false;
	private List<String> list;

	/**
	 * Radio ids in radioGroup_cong are indices into myApplication.eaccInfos, set by
	 * createcongacclist. Any id other than the bank button means that e-account is the source, so
	 * the destination group is rebuilt without it.
	 */
	RadioGroup.OnCheckedChangeListener changeListener_cong = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != R.id.rd_cong_bank) {
				EaccInfo eaccinfo = myApplication.eaccInfos.get(checkedId);
				createtoacclist_del(checkedId);
				cong_transType = "ecc";
				fromaccount = eaccinfo.getAccount();
			} else {
				createtoacclist();
				cong_transType = "bank";
			}
		}
	};

	/**
	 * checkedId is the index into eaccInfos that createtoacclist gives as the button id. Index 0
	 * is handled as the campus card and later indices as e-accounts, whose acctype becomes
	 * zhejiang_toaccount.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			List<EaccInfo> eaccinfos = myApplication.eaccInfos;
			EaccInfo eaccinfo = eaccinfos.get(checkedId);
			if (checkedId == 0) {
				zhejiang_toaccount = "card";
				bt_type.setText(eaccinfo.getName());
				to_transType = "xycard";
			} else if (checkedId > 0) {
				zhejiang_toaccount = eaccinfo.getAcctype();
				bt_type.setText(eaccinfo.getName());
				to_transType = "ecc";
			}
			// Records the chosen destination for the confirm flow; the button text is updated so
			// the confirmation message names it.
			currentToAcc = eaccinfos.get(checkedId);
		}
	};

	/**
	 * 初始化layout
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置view
		setContentView(R.layout.transfer_accounts);
		// setContentView runs before super.onCreate, so the layout is already set when the
		// superclass's onCreate runs.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		resid = new GetResId(this);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);// 标题图片
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);// 标题返回Button
		tv_title = (TextView) findViewById(R.id.tv_header_title);// 标题
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);// 标题item类型
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);// 返回
		ll_transprompts = (LinearLayout) findViewById(R.id.ll_transprompts);// 注意事项父布局

		iv_transfer_dot2 = (ImageView) findViewById(R.id.iv_transfer_dot2);
		bt_type = (Button) findViewById(R.id.bt_transfer_type);// Button
		et_cash = (EditText) findViewById(R.id.et_transfer_cash);// 转账金额
		et_psw = (EditText) findViewById(R.id.et_transfer_psw);// 转账密码
		// With this flag set the transfer password field is hidden, and the empty-password check
		// on confirm is skipped.
		if (Const.IsNotNeedPwd_TextBox)
			et_psw.setVisibility(View.GONE);

		et_bankcard = (EditText) findViewById(R.id.et_transrech_bankcard);// 银行账号
		et_bankpwd = (EditText) findViewById(R.id.et_transrech_bankpwd);// 银行密码
		tv_bankcard = (TextView) findViewById(R.id.tv_transrech_bankcard);// 银行账号
		tv_bankpwd = (TextView) findViewById(R.id.tv_transrech_bankpwd);// 银行密码

		bt_confirm = (Button) findViewById(R.id.bt_transfer_confirm);// 确定按钮
		// The confirm button background is looked up by school code and a resource name, so each
		// school can supply its own selector.
		bt_confirm.setBackgroundResource(resid.getResDrawableIdFromStr(
				GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(this, bt_confirm, 980f, 134f, "LinearLayout");

		send_sms = (Send_SMS) findViewById(R.id.send_sms);
		zj_LinearLayout = (LinearLayout) findViewById(R.id.is_zhejiang);// 浙江地区

		// 单选group
		radioGroup_dao = (FlowRadioGroup) findViewById(R.id.rg_dao);
		radioGroup_cong = (FlowRadioGroup) findViewById(R.id.rg_cong);

		tv_transfer_text_bank = (TextView) findViewById(R.id.tv_transfer_text_bank);
		rl_yzsx = (RelativeLayout) findViewById(R.id.rl_yzsx);

		ll_paytype = (LinearLayout) findViewById(R.id.ll_paytype);
		tv_paytype = (TextView) findViewById(R.id.tv_paytype);

		ll_account = (RelativeLayout) findViewById(R.id.ll_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
	}

	/**
	 * 设置listener
	 */
	@Override
	protected void setListener() {
		bt_type.setOnClickListener(this);// 显示下拉列表
		bt_confirm.setOnClickListener(this);// 确定按钮
		ib_back.setOnClickListener(this);// 标题返回Button
		ll_back.setOnClickListener(this);// 返回
		ll_paytype.setOnClickListener(this);
		radioGroup_dao.setOnCheckedChangeListener(changeListener);// 单选按钮
		radioGroup_cong.setOnCheckedChangeListener(changeListener_cong);// 单选按钮
		ll_account.setOnClickListener(this);
		// Any exception from building the money-input watcher is swallowed, leaving the amount
		// field without it.
		try {
			et_cash.addTextChangedListener(Util.IsMoney(et_cash));
		} catch (Exception e) {
		}
	}

	/**
	 * Used by initData to pick the argument for MyAsyncTaskForList; only SetMoreAccount assigns
	 * it.
	 */
	private EaccInfo current_account = null;

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		try {
			// Missing extras throw here, and the catch falls back to the default title.
			headTitle = getIntent().getExtras().getString("HeadTitle");
		} catch (Exception e) {
			headTitle = "转账充值";
		}
		tv_title.setText(headTitle);
		sharutil = new SharePreferenceUtil(this, "set");// 保存值工具类
		adaptView();
		IniNetPrompt();
		// 发送短信的等待时间
		send_sms.SetTime(Const.RsmsTime);
		// 当前AppCode
		send_sms.SetappCode("TransferRecharge");
		// ServerURL
		send_sms.SetServerURL(GetServerUrl());
		// token
		send_sms.Settoken(GetToken());
		// When SMS sending is turned off the widget is hidden, but MyAsync still reads Get_SMS_MG
		// from it.
		if (!Const.isSend_SMS)
			send_sms.setVisibility(View.GONE);

		String sc = GetSchoolCode();
		// Layout tweaks by school code: jsyzsx shows an extra row, while scmc and hnu show a
		// pay-type selector backed by the typefrom list.
		if ("jsyzsx".equalsIgnoreCase(GetSchoolCode())) {
			rl_yzsx.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3_zhh,
					1, iv_transfer_dot2, 5f, 5f);
		} else if ("scmc".equalsIgnoreCase(GetSchoolCode())) {
			ll_paytype.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow_selector,
					3, tv_paytype, 28f, 46f);
			typefrom = new ArrayList<EaccInfo>();
			EaccInfo info = new EaccInfo();
			info.setName("银行卡");
			info.setAcctype("card");

			EaccInfo info2 = new EaccInfo();
			info2.setName("翼支付");
			info2.setAcctype("epay");
			typefrom.add(info2);
			// tv_paytype and curreninfo start from the first entry in typefrom; on confirm, scmc
			// with acctype "epay" goes to the web payment page.
			tv_paytype.setText(typefrom.get(0).getName());
			curreninfo = typefrom.get(0);
		} else if ("hnu".equalsIgnoreCase(GetSchoolCode())) {
			ll_paytype.setVisibility(View.VISIBLE);
			AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow_selector,
					3, tv_paytype, 28f, 46f);
			typefrom = new ArrayList<EaccInfo>();
			EaccInfo info = new EaccInfo();
			info.setName("银行卡");
			info.setAcctype("bank");

			EaccInfo info2 = new EaccInfo();
			info2.setName("神州浩天");
			info2.setAcctype("SzhtPay");
			typefrom.add(info2);
			// For hnu, a curreninfo with acctype "SzhtPay" later sends the confirm flow to the
			// UnionPay web page rather than MyAsync.
			tv_paytype.setText(typefrom.get(0).getName());
			curreninfo = typefrom.get(0);
		}
		// Passes the selected account's acctype when one is set, otherwise the card number from
		// GetCardNo().
		if (current_account != null)
			new MyAsyncTaskForList(this, current_account.getAcctype())
					.execute("");
		else
			new MyAsyncTaskForList(this, GetCardNo()).execute("");
		// For the school code in TS_sccode, the single destination button is replaced by the
		// zj_LinearLayout area.
		if (TS_sccode.equalsIgnoreCase(sc)) {
			bt_type.setVisibility(View.GONE);
			zj_LinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the saved SystemUser; for multi-account users it shows the account selector and turns
	 * each account string into an EaccInfo whose name and acctype are both that string. It expects
	 * a non-empty accounts list, since the first entry becomes current_account.
	 */
	private void SetMoreAccount() {
		SystemUser suser = (SystemUser) myApplication
				.loadObjFromShared("systemUser");
		ismoracc = suser.isIsmoraccount();
		if (ismoracc) {
			ll_account.setVisibility(View.VISIBLE);
			list = suser.getAccounts();
			AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow,
					3, tv_account, 28f, 46f);
			accounts = new ArrayList<EaccInfo>();
			for (int i = 0; i < list.size(); i++) {
				EaccInfo info = new EaccInfo();
				info.setName(list.get(i));
				info.setAcctype(list.get(i));
				accounts.add(info);
			}
			current_account = accounts.get(0);
			tv_account.setText(current_account.getName());
		}
	}

	/**
	 * 创建单选按钮
	 */
	private void createtoacclist() {
		// Rebuilds the destination group from the shared e-account list; each button id is its
		// list index, and onCheckedChanged relies on this.
		List<EaccInfo> eaccinfos = myApplication.eaccInfos;
		EaccInfo eaccinfo;

		int count = eaccinfos.size();
		if (count > 0) {
			radioGroup_dao.removeAllViews();
			for (int i = 0; i < count; i++) {
				eaccinfo = eaccinfos.get(i);
				String str = eaccinfo.getName();
				RadioButton childbtn = new RadioButton(this);
				childbtn.setText(str);
				int id = i;
				try {
					Integer.parseInt(eaccinfo.getAccount());
				} catch (Exception e) {
				}
				childbtn.setId(id);
				// The first entry is pre-checked so a destination is selected by default.
				if (i == 0)
					childbtn.setChecked(true);
				radioGroup_dao.addView(childbtn);
			}
		}
	}

	/**
	 * Same as createtoacclist but leaves out the entry whose index equals id, the e-account chosen
	 * as source. For example, with three entries and id 1, only buttons 0 and 2 are added.
	 */
	private void createtoacclist_del(int id) {
		List<EaccInfo> eaccinfos = myApplication.eaccInfos;
		EaccInfo eaccinfo;

		int count = eaccinfos.size();
		if (count > 0) {
			radioGroup_dao.removeAllViews();
			for (int i = 0; i < count; i++) {
				eaccinfo = eaccinfos.get(i);
				String str = eaccinfo.getName();
				RadioButton childbtn = new RadioButton(this);
				childbtn.setText(str);
				int accid = i;
				try {
					Integer.parseInt(eaccinfo.getAccount());
				} catch (Exception e) {
				}

				if (i == 0)
					childbtn.setChecked(true);

				// Only added buttons get an id, so the remaining ids still match their eaccInfos
				// indices.
				if (accid != id) {
					childbtn.setId(accid);
					radioGroup_dao.addView(childbtn);
				}
			}
		}
	}

	/**
	 * Fills the source group with hidden buttons, one per e-account, skipping entries named 校园卡.
	 * It does not clear the group first, so each call appends.
	 */
	private void createcongacclist() {
		List<EaccInfo> eaccinfos = myApplication.eaccInfos;
		EaccInfo eaccinfo;

		int count = eaccinfos.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				eaccinfo = eaccinfos.get(i);
				String str = eaccinfo.getName();
				RadioButton childbtn = new RadioButton(this);
				childbtn.setText(str);
				childbtn.setVisibility(View.GONE);
				int accid = i;
				try {
					Integer.parseInt(eaccinfo.getAccount());
				} catch (Exception e) {
				}
				if (!str.equals("校园卡")) {
					childbtn.setId(accid);
					radioGroup_cong.addView(childbtn);
				}
			}
		}
	}

	/**
	 * 界面适配
	 */
	private void adaptView() {
		// 界面适配
		adapterView(false);
		// Button添加左右drawable
		AdaptViewUitl.AdaptLeftAndRightDrawableImg(this, bt_type,
				R.drawable.input_icon_card, 54f, 54f, R.drawable.arrow, 28f,
				46f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3,
				1, et_cash, 54f, 54f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_card,
				1, et_bankcard, 54f, 54f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_psw, 54f, 56f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_bankpwd, 54f, 56f);

		// The password hint is looked up by school code from a string resource named transfer_psw.
		int hint = resid.getResStringIdFromStr(GetSchoolCode(),
				"transfer_psw");
		String str_hint = getResources().getString(hint);
		et_psw.setHint(str_hint);
	}

	/**
	 * 是否显示银行账号
	 * 
	 * @return
	 */
	public boolean isShowBankCard(TransferInfo info) {
		boolean flag = false;
		if (info.isIsNeedBankNo()) {
			et_bankcard.setVisibility(View.VISIBLE);
			tv_bankcard.setVisibility(View.VISIBLE);
			flag = true;
		} else {
			et_bankcard.setVisibility(View.GONE);
			tv_bankcard.setVisibility(View.GONE);
			flag = false;
		}
		return flag;
	}

	/**
	 * 是否显示银行密码
	 */
	public boolean isShowBankPwd(TransferInfo info) {
		boolean flag = false;
		if (info.isIsNeedBankPwd()) {
			et_bankpwd.setVisibility(View.VISIBLE);
			bt_type.setVisibility(View.GONE);
			flag = true;
		} else {
			et_bankpwd.setVisibility(View.GONE);
			tv_bankpwd.setVisibility(View.GONE);
			String sc = GetSchoolCode();
			if (TS_sccode.equalsIgnoreCase(sc))
				flag = false;
			else {
				bt_type.setVisibility(View.VISIBLE);
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * 对button控件的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
			// 点击finish
			TransferRechargeActivity.this.finish();
			break;
		case R.id.ll_paytype:
			// CurrentId is set before the popup opens so onItemClick can tell which list the
			// clicked position indexes.
			CurrentId = PayTypeFrom;
			View targetview = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			// A new adapter is made on each open, with the remembered position passed in; typefrom
			// is only built for scmc and hnu, where this row is visible.
			adapter = new TransRechAdapter(this, typefrom, typePosition);
			ListView listView = (ListView) targetview
					.findViewById(R.id.lv_popwindow_layout);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			pop1 = ShowPopupWindowUtil.getInstance().show(this, ll_paytype,
					targetview, windowWidth, windowHeight);
			// Resets the pay-type text to the remembered selection typePosition.
			fillData(typePosition);
			break;
		case R.id.ll_header_back:
			TransferRechargeActivity.this.finish();
			break;
		case R.id.ll_account:
			CurrentId = CurrentAcc;
			View view = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			adapter = new TransRechAdapter(this, accounts, accPosition);
			ListView listView2 = (ListView) view
					.findViewById(R.id.lv_popwindow_layout);
			listView2.setAdapter(adapter);
			listView2.setOnItemClickListener(this);
			pop2 = ShowPopupWindowUtil.getInstance().show(this, ll_account,
					view, windowWidth, windowHeight);
			break;
		case R.id.bt_transfer_type:
			// 点击事件
			CurrentId = TypeFrom;
			View view2 = LayoutInflater.from(this).inflate(
					R.layout.schoolcard_popwindow_listview, null);
			List<EaccInfo> eaccinfos = myApplication.eaccInfos;
			// The destination popup lists the shared eaccInfos, the same list the radio groups
			// use, so positions match radio ids.
			adapter = new TransRechAdapter(this, eaccinfos, clickPosition);
			ListView listView1 = (ListView) view2
					.findViewById(R.id.lv_popwindow_layout);
			listView1.setAdapter(adapter);
			listView1.setOnItemClickListener(this);
			pop = ShowPopupWindowUtil.getInstance().show(this, bt_type, view2,
					windowWidth, windowHeight);
			break;
		case R.id.bt_transfer_confirm:

			String url = GetServerUrl();
			new CardServiceImpl(url, TransferRechargeActivity.this);
			// The transfer password is encrypted with EncryptDes before the empty check below.
			final String password = EncryptDes(et_psw.getText().toString()
					.trim());
			final String amount = et_cash.getText().toString().trim();
			String str_pwd_bankcard;
			// Checks run in a set order: bank account, bank password, then transfer password and
			// amount, length, and range. The first failure shows a dialog and returns before
			// isLoading is set.
			if (isShowBankCard) {
				str_param_bankcard = et_bankcard.getText().toString().trim();
				if (TextUtils.isEmpty(str_param_bankcard)) {
					openDialog("转账充值", "银行账号不能为空", R.drawable.schoolcard_error);
					return;
				}
			}
			if (isShowBankPwd) {
				str_param_bankpwd = et_bankpwd.getText().toString().trim();

				if (TextUtils.isEmpty(str_param_bankpwd)) {
					openDialog("转账充值", "银行卡密码不能为空", R.drawable.schoolcard_error);
					return;
				}
				// The bank password field is overwritten with its encrypted form, which MyAsync
				// sends.
				str_pwd_bankcard = EncryptDes(str_param_bankpwd);
				str_param_bankpwd = str_pwd_bankcard;
			}
			if ((StringUtil.isNullOrEmpty(password) && (et_psw.getVisibility() != View.GONE))
					|| StringUtil.isNullOrEmpty(amount)) {
				openDialog("转账充值", "转账金额、密码不能为空", R.drawable.schoolcard_error);
				return;
			}

			// Amounts longer than 15 characters are refused before parsing.
			if (amount.length() > 15) {
				openDialog("转账充值", "输入金额最多15位.", R.drawable.schoolcard_error);
				return;
			}

			double mon = Double.parseDouble(amount);
			// Range check against the loaded limit: with limit 100, "150" and "0.005" both fail,
			// while "0.01" and "100" pass.
			if (mon < (0.01) || mon > transferInfo.getLimit()) {
				openDialog("转账充值", "输入金额有误，单笔转账限额最小为0.01元，最大为"
						+ transferInfo.getLimit() + "元", R.drawable.schoolcard_error);
				return;
			}
			// 等待上一次请求的结果
			if (isLoading) {
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
				return;
			}
			// Set before the confirmation dialog, so taps during the dialog or a running transfer
			// only show the toast.
			isLoading = true;
			StringBuffer accounttype = new StringBuffer();
			accounttype
					.append(bt_type.getText().toString().trim());
			SynDialog.getInstance().dialog2Btn(this,
					" 您确认给" + accounttype + "转账" + amount + "元吗？", "取消", "确定",
					new SynDialog.Dialog2Listener() {

						@Override
						public void leftOnclick() {
							isLoading = false;
						}

						@Override
						public void rightOnclick() {
							// For scmc with the epay pay type, the transfer runs as a web page:
							// the path carries the amount, the destination acctype and the
							// encrypted password, and isLoading is cleared at once.
							if (GetSchoolCode().equals("scmc")
									&& curreninfo != null
									&& curreninfo.getAcctype()
											.equals("epay")) {
								Intent intent = new Intent();
								String pars="/Synpays/BestPay/Index?OrderType=BankToCard&Amt="
										+ amount
										+ "&PayWay=&ToAccount="
										+ currentToAcc.getAcctype()
										+ "&pwd="+password;
								intent.putExtra("Paras",pars);
								intent.putExtra("HeadTitle", "翼支付");
								intent.setClass(TransferRechargeActivity.this,
										UrlJumpNoDNActivity.class);
								startActivity(intent);
								isLoading = false;
							} else if (GetSchoolCode()
									.equalsIgnoreCase("hnu")
									&& curreninfo != null
									&& curreninfo.getAcctype()
											.equals("SzhtPay")) {
								// 充值到神州浩天接口
								Intent intent = new Intent();
								intent.putExtra(
										"Paras",
										"/synpays/UnionPay/Guider?OrderType=PayPlatToCard&Amt="
												+ amount
												+ "&PayWay=PayPlat&ToAccount="
												+ currentToAcc.getAcctype()
												+ "&key=&secret=");
								intent.putExtra("HeadTitle", "支付");
								intent.setClass(TransferRechargeActivity.this,
										UrlJumpNoDNActivity.class);
								startActivity(intent);
								isLoading = false;
							} else {
								// Clears the bank fields that are not shown, so hidden fields go
								// out as empty strings and not as null or an older value: card
								// only clears the password, password only clears the card, neither
								// clears both.
								if (!(isShowBankCard && isShowBankPwd)) {
									if (isShowBankCard) {
										str_param_bankpwd = "";

									} else {
										if (!isShowBankPwd) {
											str_param_bankpwd = "";
											str_param_bankcard = "";
										} else {
											str_param_bankcard = "";
										}
									}
								}
								// The fourth argument is not stored by MyAsync's constructor; the
								// account type is worked out again in doInBackground.
								new MyAsync(TransferRechargeActivity.this,
										password, amount, "card",
										str_param_bankcard, str_param_bankpwd)
										.execute("");
							}
							// The amount and password fields are cleared right after submitting,
							// whichever branch ran.
							TBDLdismiss();
							et_cash.setText("");
							et_psw.setText("");
							et_bankpwd.setText("");
						}

						@Override
						public void dismiss() {
							isLoading = false;
						}

					});

			break;
		}
	}

	/**
	 * 点击listview中的某个位置的数据
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		// Stores the clicked row; MyAsync later reads the destination acctype text from this view
		// when clickPosition is not 0.
		this.view = view;

		if (CurrentId == PayTypeFrom) {
			curreninfo = (EaccInfo) parent.getItemAtPosition(position);
			tv_paytype.setText(curreninfo.getName());
			typePosition = position;
			pop1.dismiss();
		} else if (CurrentId == CurrentAcc) {
			tv_account.setText(accounts.get(position).getName());
			accPosition = position;
			pop2.dismiss();
		} else {
			currentToAcc = (EaccInfo) parent.getItemAtPosition(position);
			// Button text is taken from the row's name TextView, not from the EaccInfo.
			String spname = ((TextView) view
					.findViewById(R.id.tv_transrech_sp_name)).getText()
					.toString().trim();
			bt_type.setText(spname);
			clickPosition = position;
			// Refreshes the adapter so it reflects the new clickPosition before the popup closes.
			adapter.notifyDataSetChanged();
			pop.dismiss();
		}
	}

	/**
	 * 是否转账成功 转账成功跳转至交易查询
	 * 
	 * @param contenxt
	 * @param msg
	 */
	public void JumpToTrjnQueryActivity(final Context contenxt, String msg) {
		// Shows the success message; tapping its button opens the transaction query list with type
		// "tradesuccess" and closes this screen.
		openDialog("转账充值", msg, R.drawable.schoolcard_right,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转至交易查询的子列表,并finish当前的Activity
						Intent intent = new Intent();
						intent.setClass(contenxt, TrjnQueryActivity.class);
						intent.putExtra("type", "tradesuccess");
						contenxt.startActivity(intent);
						TransferRechargeActivity.this.finish();
					}
				});

	}

	/**
	 * popwindow 填充数据
	 * 
	 * @param position
	 */
	private void fillData(int position) {
		// Needs typefrom to hold an entry at position.
		tv_paytype.setText(typefrom.get(position).getName());

	}

	/**
	 * Sends one transfer request in the background while showing dialog 1, and reports the outcome
	 * through dialogs.
	 */
	class MyAsync extends AsyncTask<String, Void, Void> {

		private final Context context;
		private final String password;
		private final String amount;
		private final String str_bankcard;
		private final String str_bankpwd;

		private ComResult comResult;
		private CardServiceImpl service;

		private String str_acctype;

		@SuppressLint("NewApi")
		public MyAsync(Context context, String password, String amount,
				String str_acctype, String str_bankcard, String str_bankpwd) {
			this.context = context;
			this.password = password;
			this.amount = amount;
			this.str_bankcard = str_bankcard;
			this.str_bankpwd = str_bankpwd;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Works out transferType from the source and destination kinds: bank source gives "",
			// e-account to e-account gives "eacctoeacc", and e-account to campus card gives
			// "eacctocard".
			if ("bank".equalsIgnoreCase(cong_transType)) {
				transferType = "";
			} else if ("ecc".equalsIgnoreCase(cong_transType)) {
				if ("ecc".equalsIgnoreCase(to_transType))
					transferType = "eacctoeacc";
				else if ("xycard".equalsIgnoreCase(to_transType))
					transferType = "eacctocard";
			}
			String str_masg = send_sms.Get_SMS_MG();
			service = new CardServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);

			String str = GetSchoolCode();
			// For the TS_sccode school, the destination comes from zhejiang_toaccount set by the
			// radio group.
			if (TS_sccode.equalsIgnoreCase(str)) {
				comResult = service.BankTransferPlus(GetToken(),
						zhejiang_toaccount, password, amount, str_bankcard,
						str_bankpwd, str_masg, transferType, fromaccount);

			} else {
				// For multi-account users, a "card" destination becomes "banktocard" with the
				// acctype of the account at accPosition; any other destination becomes
				// "banktoeacc" and keeps the earlier str_acctype.
				if (ismoracc) {
					if ("card".equalsIgnoreCase(currentToAcc.getAcctype())) {
						transferType = "banktocard";
						str_acctype = accounts.get(accPosition).getAcctype();
					} else {
						transferType = "banktoeacc";
					}

				} else
					str_acctype = "card";
				// Position 0 sends str_acctype; other positions send the acctype text shown in the
				// last clicked row view.
				if (clickPosition == 0) {
					comResult = service.BankTransferPlus(GetToken(),
							str_acctype, password, amount, str_bankcard,
							str_bankpwd, str_masg, transferType, fromaccount);
				} else {
					String str_toAcc = ((TextView) view
							.findViewById(R.id.tv_transrech_sp_acctype))
							.getText().toString().trim();
					comResult = service.BankTransferPlus(GetToken(), str_toAcc,
							password, amount, str_bankcard, str_bankpwd,
							str_masg, transferType, fromaccount);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			isLoading = false;
			// A result with no message counts as a network failure; otherwise isSuccess picks the
			// success or error dialog.
			if (comResult.getMessage() == null) {
				openDialog("转账充值", "网络异常请稍后再试", R.drawable.schoolcard_error,
						null);
			} else if (comResult.isSuccess()) {
				// 转账成功跳转至交易查询
				JumpToTrjnQueryActivity(TransferRechargeActivity.this,
						comResult.getMessage());
			} else {
				openDialog("转账充值", comResult.getMessage(),
						R.drawable.schoolcard_error, null);
			}
		}
	}

	/**
	 * 自定义异步任务
	 */
	class MyAsyncTaskForList extends AsyncTask<String, String, String> {
		/**
		 * Loads the e-account list if the shared cache is empty, then applies transfer settings
		 * and builds both radio groups.
		 */
		private final Context context;

		private ComResult comResult;
		private ComResult comResultlist;

		private CardServiceImpl service;
		private SystemServiceImpl systemService;
		private final String transferLimitCode = "TransferLimit";
		private final String cardNo;

		public MyAsyncTaskForList(Context context, String cardNo) {
			this.context = context;
			this.cardNo = cardNo;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
			transferInfo = new TransferInfo();
			// A default limit of 100 is set before the background work, so transferInfo is
			// non-null and has a limit even before onPostExecute.
			transferInfo.setLimit(100);
			service = new CardServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);
			systemService = new SystemServiceImpl(GetServerUrl(),
					TransferRechargeActivity.this);
		}

		@Override
		protected String doInBackground(String... params) {
			// The server is only asked when the shared list is empty; otherwise comResult stays
			// null.
			if (myApplication.getEaccSize() <= 0) {
				// 获取账户列表
				comResult = service.GetEaccInfo(GetToken());
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialogDismiss();
			try {
				// Settings come from shared preferences; if any read throws, the fallback is a
				// limit of 200, no bank fields, and "false" as the bank text.
				transferInfo.setLimit(sharutil.loadIntSharedPreference("limit"));
				transferInfo.setIsNeedBankNo(sharutil
						.loadBooleanSharedPreference("isNeedBankNo"));
				transferInfo.setIsNeedBankPwd(sharutil
						.loadBooleanSharedPreference("isNeedBankPwd"));
				transferInfo.setShowBankNO(sharutil
						.loadStringSharedPreference("showBankNO"));
			} catch (Exception e) {
				transferInfo.setLimit(200);
				transferInfo.setIsNeedBankNo(false);
				transferInfo.setIsNeedBankPwd(false);
				transferInfo.setShowBankNO("false");
			}
			StringBuffer sb = new StringBuffer();
			sb.append("单笔转账最大限额");
			if (transferInfo != null) {
				setAppValue(transferLimitCode, transferInfo);
				sb.append(transferInfo.getLimit() + "元");
				tv_transfer_text_bank.setText(transferInfo.getShowBankNO()
						+ "转账到：");

				// Stores the visibility flags that the confirm flow checks.
				isShowBankCard = isShowBankCard(transferInfo);
				isShowBankPwd = isShowBankPwd(transferInfo);
			}
			// When the cache was empty, the new list always starts with the campus card entry, so
			// index 0 means the campus card. The fetched e-accounts are added after it, except for
			// hbue and njmu.
			if (myApplication.getEaccSize() <= 0) {
				List<EaccInfo> eaccInfos = new ArrayList<EaccInfo>();

				EaccInfo campCardInfo = new EaccInfo();
				campCardInfo.setName(getResources()
						.getString(R.string.campcard));
				campCardInfo.setAcctype("card");
				eaccInfos.add(campCardInfo);
				if (!(GetSchoolCode().equalsIgnoreCase("hbue") || GetSchoolCode()
						.equalsIgnoreCase("njmu"))) {
					if (comResult.isSuccess()) {
						Object object = comResult.getObject();
						if (object != null) {
							eaccInfos.addAll((List<EaccInfo>) object);
						}
					} else if (comResult.IsNeedLogin()) {
						// On a login-required result, the iPlanetDirectoryPro value is cleared,
						// the app redirects to login with the Transfer code, and the screen
						// finishes; the list is still stored and the groups built below.
						myApplication.put("iPlanetDirectoryPro", "");
						// 重新登录
						RedirectToActivity(true, AllApp.Transfer.GetCode(),
								null);

						finish();
					} else {
						openDialog("转账充值", comResult.getMessage(),
								R.drawable.schoolcard_error);
					}
				}
				myApplication.eaccInfos = eaccInfos;
				createtoacclist();
				createcongacclist();
			} else {
				createtoacclist();
				createcongacclist();
			}
			super.onPostExecute(result);
		}
	}

	private TextView tv_bankcard;
	private TextView tv_bankpwd;

	// 注意事项：欢迎页缓存的学校转账提示，以"；"分条
	private void IniNetPrompt() {
		// The prompt string is read from preferences under the school code plus
		// "TransferRechargePrompt" and split on the full-width semicolon "；". For example, "A；B"
		// gives two notice rows.
		String prompt = sharutil.loadStringSharedPreference(GetSchoolCode() + "TransferRechargePrompt");
		if (prompt != null) {
			String[] prompts = prompt.split("；");
			for (int i = 0; i < prompts.length; i++) {
				AddPrompts(prompts[i]);
			}
		}
	}

	private void AddPrompts(String str) {
		// Empty pieces, such as the middle piece of "A；；B", add no row; the notice area is only
		// shown once a non-empty piece arrives.
		if (!TextUtils.isEmpty(str)) {
			ll_transprompts.setVisibility(View.VISIBLE);
			int eight = Util.dip2px(this, 8);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// eight is 8dp in pixels; the dot's wrapper gets a 16dp left margin, a 6dp top margin
			// and an 8dp right margin, and the row itself an 8dp top and 16dp right margin.
			params.setMargins(2 * eight, Util.dip2px(this, 6), eight, 0);
			LinearLayout layout = new LinearLayout(this);
			LinearLayout l1 = new LinearLayout(this);
			l1.setLayoutParams(params);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, eight, 2 * eight, 0);
			layout.setLayoutParams(params1);
			ImageView img_dot = new ImageView(this);
			img_dot.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
			TextView tv = (TextView) getLayoutInflater().inflate(R.layout.promptview, null);
			tv.setText(str);
			l1.addView(img_dot);
			layout.addView(l1);
			AdaptViewUitl.AdaptSmallView(this, img_dot, 36, 36, "LinearLayout");
			layout.addView(tv);
			ll_transprompts.addView(layout);
		}
	}

}
