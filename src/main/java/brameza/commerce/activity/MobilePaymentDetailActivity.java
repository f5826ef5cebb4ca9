/*
 * Payment screen for one merchant: it checks the login token and a QR-pay status, then fills the
 * header from Intent extras and loads merchant info and the payment tools in one background task.
 * The user picks a tool from a popup list and enters amount, password and remark. pay() checks the
 * amount against the chosen tool's balance and starts MyPayAsync, which encrypts the password and
 * submits the payment. payCode and payMoney are set first by ShowPayTools from the first tool and
 * then by onItemClick, and isLoading blocks a second submission while one is running.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import brameza.commerce.adapter.MobileFeeTypeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.scanres.MerFinalUtils;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.IService.IAgentFeeService;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.MercInfo;
import brameza.core.domain.Send_SMS;
import brameza.core.service.AgentFeeServiceImpl;
import brameza.core.service.MobilePayServiceImpl;

/**
 * 缴费详细页面
 */
public class MobilePaymentDetailActivity extends SuperActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton ib_back, ib_type;
	private TextView tv_title, tv_address, tv_totalamt, tv_historycost, tv_leiji;
	private ImageView iv_icon, iv_title;
	private EditText et_money, et_pwd, et_beizhu;
	private Button bt_type, bt_confirm;

	/**
	 * Filled first from the Intent extras in getInfo2show, then overwritten by the merchant info
	 * returned from the server when that call succeeds.
	 */
	private String name, info, meracc, merID, logourl, address;
	private String money;
	/**
	 * payCode and payMoney come from the first tool in ShowPayTools or from the tapped popup row;
	 * payMoney is the tool's balance text, possibly prefixed by a currency sign, which pay()
	 * strips before parsing.
	 */
	private String payName, payCode, payMoney;// 支付方式名称,code，金额
	private Intent intent;
	private MercInfo mercInfo;
	private LinearLayout ll_back, ll_info;
	private PopupWindow pop;
	private ImageButton ib_back_pop;
	private TextView tv_popwindow_title;

	private List<LookUpNormal> list_agentFee;
	/**
	 * Starts at 0 to match ShowPayTools preselecting the first tool; it is passed to the adapter
	 * so the popup can mark the current choice.
	 */
	private int clickPosition = 0;// 当前选中支付方式
	private ListView lv_popup;
	private MobileFeeTypeAdapter agentFeeTypeAdapter;
	/**
	 * isLoading is true from MyPayAsync.onPreExecute until onPostExecute. isAdmin comes from the
	 * merchant info and makes the header type button visible.
	 */
	private boolean isLoading = false, isAdmin = false;
	/**
	 * Cleared when cached pay tools were shown, so the background task then fetches only the
	 * merchant info.
	 */
	private boolean IsNeedLoadPayTools = true;
	private String isNeedBindState;
	private Send_SMS send_sms;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the views exist when setUpView looks
		// them up by id.
		setContentView(R.layout.mobilepaydetial);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_info = (LinearLayout) findViewById(R.id.ll_mobilepaydetail_info);
		iv_icon = (ImageView) findViewById(R.id.iv_mobilepaydetail_icon);
		tv_leiji = (TextView) findViewById(R.id.tv_leiji);
		tv_address = (TextView) findViewById(R.id.tv_mobilepaydetail_address);
		tv_totalamt = (TextView) findViewById(R.id.tv_mobilepaydetail_totalamt);
		tv_historycost = (TextView) findViewById(R.id.tv_mobilepaydetail_historycost);
		et_money = (EditText) findViewById(R.id.et_mobilepaydetail_money);
		bt_type = (Button) findViewById(R.id.bt_mobilepaydetail_type);
		et_pwd = (EditText) findViewById(R.id.et_mobilepaydetail_password);
		et_beizhu = (EditText) findViewById(R.id.et_beizhu);
		bt_confirm = (Button) findViewById(R.id.bt_mobilepaydetail_confirm);
		send_sms = (Send_SMS) findViewById(R.id.send_sms);

		AdaptViewUitl.AdaptSmallView(this, ib_type, 60f, 60f, "LinearLayout");
		ib_type.setBackgroundResource(R.drawable.paylist);

	}
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		tv_historycost.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		et_money.addTextChangedListener(Util.IsMoney(et_money));

	}
	@Override
	protected void initData() {
		// The SMS widget is given its timer, app code, server URL and token here; hiding it does
		// not stop MyPayAsync from reading its value.
		send_sms.SetTime(Const.RsmsTime);
		send_sms.SetappCode("MobilePayment");

		send_sms.SetServerURL(GetServerUrl());
		send_sms.Settoken(GetToken());
		if (!Const.isSend_SMS)
			send_sms.setVisibility(View.GONE);


		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		this.intent = getIntent();
		// Without a token the user is sent to LoginActivity, tagged with this screen's name, and
		// this activity finishes so it is not left behind the login screen.
		if (TextUtils.isEmpty(GetToken())) {
			intent = new Intent();
			intent.putExtra("which", "MobilePaymentDetail");
			intent.setClass(MobilePaymentDetailActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			IsNeedToVerify();
		}
	}

	// 根据绑定状态决定直接显示、跳转验证或提示
	private void IsNeedToVerify() {

		isNeedBindState = (String) myApplication.get("qrpaystatus");
		// A missing status is treated as "0", the state where the payment form is shown directly.
		isNeedBindState = TextUtils.isEmpty(isNeedBindState) ? "0" : isNeedBindState;
		if (!TextUtils.isEmpty(isNeedBindState)) {
			if (isNeedBindState.equalsIgnoreCase("0")) {
				// Pay tools saved by an earlier visit fill the selector at once; clearing
				// IsNeedLoadPayTools then skips the network fetch.
				Object tools = myApplication.loadObjFromShared("compaytools");
				if (tools != null) {
					ShowPayTools((ComResult) tools);
					IsNeedLoadPayTools = false;
				}
				getInfo2show();
				if (name == null) {
					name = "";
				}
				tv_title.setText(name);
				if (money != null && money.length() > 0) {
					et_money.setText(money);
				}
			} else if (isNeedBindState.equalsIgnoreCase("1")) {
				// Status "1" forwards the same Intent, with all its extras, to the verification
				// screen and closes this one.
				intent.setClass(this, VerifyCodeActivity.class);
				startActivity(intent);
				finish();
			} else {
				// Any other status shows the message stored under "qrpaystatusview".
				openDialog("", (String) myApplication.get("qrpaystatusview"), 0, this, true);
			}
		} else {
			openDialog("", "抱歉，您暂时无法使用该功能", 0);
			finish();
		}
	}

	/**
	 * 适配主页面
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptSmallView(this, iv_icon, 216f, 186f, "LinearLayout");

	}

	/**
	 * 获取发动方传递进来的详细信息显示
	 */
	private void getInfo2show() {
		name = intent.getStringExtra("name");
		info = intent.getStringExtra("info");
		meracc = intent.getStringExtra("meracc");
		logourl = intent.getStringExtra("logourl");
		merID = intent.getStringExtra("merID");
		address = intent.getStringExtra("address");
		// The Intent's logo is shown first with ic_empty as the placeholder; only when it finishes
		// loading does the info area become clickable, so the info screen is opened only with a
		// real bitmap in iv_icon.
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 显示从Intent传入地址的图片
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisc(false).displayer(new SimpleBitmapDisplayer()).build();
		imageLoader.displayImage(logourl, iv_icon, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				ll_info.setOnClickListener(MobilePaymentDetailActivity.this);
			}
		});
		tv_address.setText(address);
		// When no merID was passed, it is derived from the "Paras" extra; any failure is ignored
		// and merID stays null.
		if (merID == null) {
			try {
				MerFinalUtils.buildbPaySign(intent.getStringExtra("Paras"));
				merID = MerFinalUtils.getmerId();
			} catch (Exception e) {
			}
		}

		// 异步获取数据
		new AsyncTask<Void, Void, ComResult>() {
			// Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
			// on the UI thread.
			private ComResult comResult_type;// 支付工具
			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				super.onPostExecute(result);
				if (result.isSuccess()) {
					Object object = result.getObject();
					if (object != null) {
						mercInfo = (MercInfo) object;
						name = mercInfo.getName();
						info = mercInfo.getInfo();
						meracc = mercInfo.getMerAcc();
						isAdmin = mercInfo.isAdmin();
						// The server returns a relative logo path, so the base URL is prepended
						// before the image is loaded again.
						logourl = MyApplication.getBaseURL() + mercInfo.getLogo();
						// 图片
						imageLoader.displayImage(logourl, iv_icon, options);
						tv_title.setText(name);
						tv_totalamt.setText("  \u00A5 " + Util.getFormatArm(mercInfo.getTotalAmt()));
					} else {
						Toast.makeText(MobilePaymentDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (result.IsNeedLogin()) {
					myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
					finish();
				} else {
					Toast.makeText(MobilePaymentDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}

				if (isAdmin) {
					ib_type.setVisibility(View.VISIBLE);
				}
				// Pay tools are shown here only when they did not come from the cache.
				if (IsNeedLoadPayTools) {
					ShowPayTools(comResult_type);
				}

			}
			@Override
			protected ComResult doInBackground(Void... params) {
				IMobilePayService mobilePayService = new MobilePayServiceImpl(GetServerUrl(), MobilePaymentDetailActivity.this);
				ComResult result = mobilePayService.GetMercInfo(GetToken(), merID);// 获取商户信息
				if (IsNeedLoadPayTools) {
					IAgentFeeService  iAgent = new AgentFeeServiceImpl(GetServerUrl(), MobilePaymentDetailActivity.this);
					comResult_type = iAgent.GetPayToolsSimpleInfo(GetToken(),"QRPayTools");// 扫码支付工具
					// A successful answer with no object means no QR-specific tools exist, so the
					// query is repeated with an empty type.
					if (comResult_type.isSuccess()&&comResult_type.getObject()==null) {//默认查询

						comResult_type = iAgent.GetPayToolsSimpleInfo(GetToken(), "");

					}
				}
				return result;
			}
		}.execute();


	}

	/**
	 * A successful result is cached under "compaytools" for the next visit and the first tool is
	 * preselected, using K as the label, V as the code and M as the balance; a failure clears the
	 * cache and shows the server message.
	 */
	private void ShowPayTools(ComResult result) {
		if (result.getObject() != null && result.isSuccess()) {
			myApplication.SaveObjToShar("compaytools", result);
			Object object = result.getObject();
			if (object != null) {
				list_agentFee = (List<LookUpNormal>) object;// 这里用的是公用的查询码模型
				bt_type.setText(list_agentFee.get(0).getK());
				payCode = list_agentFee.get(0).getV();
				payMoney = list_agentFee.get(0).getM();
			}
		} else {
			myApplication.SaveObjToShar("compaytools", null);
			Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 初始化pop页面
	 * @param popView
	 */
	private void initPopView(View popView) {
		tv_popwindow_title = (TextView) popView.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择支付方式");
		ib_back_pop = (ImageButton) popView.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(MobilePaymentDetailActivity.this, ib_back_pop, 76f, 76f,
                "LinearLayout");
		// 设置返回图片点击事件
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 显示pop
	 *
	 * @param list
	 */
	private void showPop(List<LookUpNormal> list) {

		// The popup view is inflated anew on each open, and pop is kept in a field so the back
		// button and onItemClick can dismiss it.
		View popupWindow_view = LayoutInflater.from(MobilePaymentDetailActivity.this).inflate(R.layout.schoolcard_popwindow_listview,
				null);

		// 初始化pop页面
		initPopView(popupWindow_view);
		// 初始化listview
		lv_popup = (ListView) popupWindow_view.findViewById(R.id.lv_popwindow_layout);

		getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, popupWindow_view);
		// 设置适配
		agentFeeTypeAdapter = new MobileFeeTypeAdapter(MobilePaymentDetailActivity.this, list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);
		lv_popup.setOnItemClickListener(MobilePaymentDetailActivity.this);

	}

	/**
	 * 监听pop内部点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Name, code and balance are read from the row's TextViews, not from list_agentFee, so
		// payMoney holds the displayed text.
		pop.dismiss();
		clickPosition = position;
		TextView tv_name = (TextView) view.findViewById(R.id.tv_searchtype_typename);
		TextView tv_code = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
		TextView tv_money = (TextView) view.findViewById(R.id.tv_searchtype_money);
		String name_str = tv_name.getText().toString().trim();
		String code_str = tv_code.getText().toString().trim();
		String money_str = tv_money.getText().toString().trim();
		payCode = code_str;
		payName = name_str;
		payMoney = money_str;
		bt_type.setText(payName);
		// A new adapter with the updated clickPosition makes the list show the new selection.
		agentFeeTypeAdapter = new MobileFeeTypeAdapter(MobilePaymentDetailActivity.this, list_agentFee, clickPosition,
				pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);

	}

	/**
	 * Carries the amount, password and pay type code from pay() to the server call; remark is read
	 * from the remark field only when the task runs.
	 */
	private class MyPayAsync extends AsyncTask<Void, Void, ComResult> {
		private String str_pwd, str_money, payType, merAcc, remark;

		public MyPayAsync(String str_money, String str_pwd, String payType, String merAcc) {
			this.str_money = str_money;
			this.str_pwd = str_pwd;
			this.payType = payType;
			this.merAcc = merAcc;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
			isLoading = true;
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			isLoading = false;
			if (result.isSuccess()) {
				// On success, confirming the dialog closes the screen; on failure the screen stays
				// open so the user can try again.
				openDialog("移动支付", result.getMessage(), R.drawable.schoolcard_right, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				openDialog("移动支付", result.getMessage(), R.drawable.schoolcard_error);
			}
			super.onPostExecute(result);
		}

		@Override
		protected ComResult doInBackground(Void... params) {
			// The SMS widget's value is sent with the payment, and the password is passed through
			// EncryptDes before DoMercPayPlus receives it.
			String send_SMS_md5=send_sms.Get_SMS_MG();
			IMobilePayService mobilePayService = new MobilePayServiceImpl(GetServerUrl(), MobilePaymentDetailActivity.this);

            // 加密密码
            str_pwd = EncryptDes(str_pwd);
            remark=et_beizhu.getText().toString().trim();
            return mobilePayService.DoMercPayPlus(GetToken(), merID, payType, str_pwd, str_money,remark,send_SMS_md5);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				finish();
				break;
			// Both the header button and the history text open the cost history for the current
			// merID.
			case R.id.ib_header_type:// 点击title右边的图片
			case R.id.tv_mobilepaydetail_historycost:
				Intent intent = new Intent();
				intent.setClass(MobilePaymentDetailActivity.this, MobilePayHisCost.class);
				intent.putExtra("merID", merID);
				startActivity(intent);
				break;

			case R.id.ll_mobilepaydetail_info:
				// The loaded logo bitmap travels in the extras together with the text fields, so
				// the info screen can show it without reloading.
				BitmapDrawable bm = (BitmapDrawable) iv_icon.getDrawable();
				if (bm != null) {
					intent = new Intent(MobilePaymentDetailActivity.this, MobilePaymentDetailInfoActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("info", info);
					intent.putExtra("bitmap", bm.getBitmap());
					intent.putExtra("logourl", logourl);
					intent.putExtra("merID", merID);
					intent.putExtra("address", address);
					startActivity(intent);
				}
				break;
			case R.id.bt_mobilepaydetail_type:
				// The popup opens only once pay tools have arrived, either from the cache or from
				// the server.
				if (list_agentFee != null && !list_agentFee.isEmpty()) {
					showPop(list_agentFee);
				} else {
					Toast.makeText(MobilePaymentDetailActivity.this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_mobilepaydetail_confirm:
				pay();
				break;
			default:
				break;
		}
	}

	/**
	 * 支付
	 */
	private void pay() {
		// 判断金额是否为空
		String money = et_money.getText().toString().trim();
		// 判断密码
		String pwd = et_pwd.getText().toString().trim();
		// Each empty case gets its own message: amount only, password only, or both.
		if (TextUtils.isEmpty(money) && !TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "金额不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(money)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(money) && TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "金额和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Payment starts only when a balance text is known from the selected tool; otherwise
		// pressing confirm does nothing.
		if (!TextUtils.isEmpty(payMoney)) {
			// 去掉特殊符号
			if (payMoney.contains("￥") || payMoney.contains("¥")) {
				// The first character is dropped on the assumption that it is the sign, e.g.
				// "¥12.50" becomes "12.50"; the field itself is overwritten, so later calls see
				// the stripped text.
				payMoney = payMoney.substring(1);
			}
			// 检验余额是否足够
			try {
				// A balance of "未知" or "null" skips the check and goes straight to payment. For
				// example, an amount of 20 against a balance of 12.50 gives 20 > 12.5 and shows
				// "余额不足".
				if (!"未知".equals(payMoney) && !"null".equals(payMoney)) {
					double isMoney = Double.parseDouble(money);
					double isPayMoney = Double.parseDouble(this.payMoney);
					if (isMoney > isPayMoney) {
						openDialog("", "余额不足", 0);
						return;
					}
				}
				// While an earlier payment is still running, a second tap shows a message instead
				// of submitting again.
				if (!isLoading) {
					new MyPayAsync(money, pwd, payCode, meracc).execute();
				} else {
					// 提示正在加载
					openDialog("", "正在加载", 0);
				}
			} catch (Exception e) {
				// A parse failure of either the amount or the balance lands here, and no payment
				// is sent.
				openDialog("", "获取余额出错，请联系管理员", 0);
			}

		}
	}

}
