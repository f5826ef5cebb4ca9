/*
 * Gathers a phone number, school id, card number and amount for a scan-to-pay request, then opens
 * a web page activity with a payment URL built from them. On start, initData checks for a login
 * token; without one it forwards to login. With a token, the application-wide "qrpaystatus" value
 * decides the path: fill the phone and load payment tools in the background, go to code
 * verification, or show a status message. Loaded tools fill payTools, which the pay-tool button
 * shows in a popup list. A pick there updates CurrentPayTool, payToolsCurPosition and the button
 * label, while confirm builds the request from the form.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.MobileFeeTypeAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.scanres.WalletFinalUtils;
import brameza.commerce.scanres.WalletScanPayAPI;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.User_Scan;
import brameza.core.service.CardServiceImpl;
import brameza.core.service.SynPayService;

public class ScanUserActivity extends SuperActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private EditText et_phone, et_schid, et_cardno, et_amount;
	protected CardServiceImpl cardser;
	protected SynPayService synser;
	private ImageView iv_title;
	private ImageButton ib_type,ib_back,ib_back_pop;
	private Button bt_paytool,bt_san_confirm;
	private LinearLayout ll_back;
	private TextView tv_title,tv_popwindow_title;
	private String headTitle, paras;

	private List<LookUpNormal> payTools = new ArrayList<LookUpNormal>();
	private MobileFeeTypeAdapter adapter;
	private LookUpNormal CurrentPayTool;
	private int payToolsCurPosition = 0;
	private String isNeedBindState;
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass creation step runs, so the views exist for any
		// lookups that step triggers.
		setContentView(R.layout.scanuser);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_schid = (EditText) findViewById(R.id.et_schid);
		et_cardno = (EditText) findViewById(R.id.et_cardno);
		// The card number and school id are prefilled; the school id comes from the wallet
		// merchant code.
		et_cardno.setText(GetCardNo());
		et_schid.setText(WalletFinalUtils.getmerCode());
		et_amount = (EditText) findViewById(R.id.et_amount);
		bt_san_confirm=(Button) findViewById(R.id.bt_san_confirm);
		bt_paytool=(Button) findViewById(R.id.bt_paytool);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_san_confirm.setOnClickListener(this);
		bt_paytool.setOnClickListener(this);
		//限制金额输入格式
		et_amount.addTextChangedListener(Util.IsMoney(et_amount));
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// getExtras() must be non-null here; "Paras" holds the base URL that confirm later passes
		// to iniSanParas.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		//设置自适应
		adaptView();
		//判断是否登录
		if (TextUtils.isEmpty(GetToken())) {
			// The incoming intent is reused, so Paras and HeadTitle travel on to the login screen
			// along with which="ScanUser".
			intent.putExtra("which", "ScanUser");
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			// "0" means ready, "1" means verification is needed, any other non-empty value shows
			// the "qrpaystatusview" message, and a null or empty status means the feature is
			// unavailable.
			isNeedBindState = (String) SuperActivity.myApplication.get("qrpaystatus");
			if (!TextUtils.isEmpty(isNeedBindState)) {
				if (isNeedBindState.equalsIgnoreCase("0")) {
					//赋值手机号
					et_phone.setText(getPhone());
					//获取支付工具列表
					SetPayTools();
				}else if(isNeedBindState.equalsIgnoreCase("1")){
				// 状态为1时跳转验证码页面
					intent.setClass(this, VerifyCodeActivity.class);
					startActivity(intent);
					finish();
				}else{
					//其他情况提示状态信息
					openDialog("", (String) SuperActivity.myApplication.get("qrpaystatusview"), 0,this, true);
				}
			}else{
				// The activity is finished right after the dialog is requested.
				openDialog("", "抱歉，您暂时无法使用该功能", 0);
				finish();
			}
		}
	}

	/**
	 * 获取支付工具列表
	 */
	private void SetPayTools() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return cardser.GetAllEAccount(GetToken(), "QRPayTools");
			}

			@Override
			protected void onPreExecute() {
				// 打开等待对话框
				showDialog(1);
				// cardser is created here on the UI thread before doInBackground runs;
				// doInBackground calls it directly.
				cardser = new CardServiceImpl(GetServerUrl(), ScanUserActivity.this);
				super.onPreExecute();
			};

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ComResult result) {
				// 取消等待对话框
				dialogDismiss();
				if (result.isSuccess()) {
					// The loaded list replaces payTools. If it is empty, CurrentPayTool stays
					// unset, the button text is unchanged, and tapping the pay-tool button only
					// shows the wait message.
					payTools = (List<LookUpNormal>) result.getObject();
					if(payTools.size()>0) {
						//获取第一个支付工具
						CurrentPayTool=payTools.get(0);
						bt_paytool.setText(CurrentPayTool.getK());
					}
				} else {
					openDialog("", result.getMessage(), 0,ScanUserActivity.this, true);
				}
			}
		}.execute();
	}


	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * The card id comes from GetCardNo() rather than the editable field, while phone, school id
	 * and amount are read from the form as typed. If scanPayUrlBuild returns U, the next screen
	 * receives Paras "U&NEEDHEADER=FALSE".
	 */
	private void iniSanParas(String url) {
		User_Scan model = new User_Scan();
// 		电话号码
		model.setPhoneNumber(et_phone.getText().toString());
		model.setOneCardId(GetCardNo());
		model.setSchoolId(et_schid.getText().toString());
		Intent intent = new Intent();
		intent.setClass(this, UrlJumpNoDNActivity.class);
		intent.putExtra("HeadTitle", "移动支付扫码付");
		intent.putExtra("Paras", WalletScanPayAPI.scanPayUrlBuild(url, model,et_amount.getText().toString())
				+ "&NEEDHEADER=FALSE");
		startActivity(intent);
		//关闭本页面
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity is finished, yet the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				finish();
				break;
			case  R.id.bt_paytool:
				// A fresh adapter is built on each open with the saved position, so the last
				// choice carries into the new list.
				if (payTools.size() > 0) {
					View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview,null);
					adapter = new MobileFeeTypeAdapter(this, payTools,payToolsCurPosition, null);
					ListView listView = (ListView) view.findViewById(R.id.lv_popwindow_layout);
					// This must run before show, because it assigns tv_popwindow_title, which is
					// passed to show below.
					initPopView(view);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(this);
					pop = ShowPopupWindowUtil.getInstance().show(this,tv_popwindow_title,view);
				} else {
					openDialog("", "等待数据加载完成再试", 0);
				}
				break;
			case R.id.bt_san_confirm:
				iniSanParas(paras);
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化弹出框的控件
	 *
	 * @param view
	 */
	private void initPopView(View view) {
		tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择支付方式");
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76,"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pop is only assigned after show returns, so the check covers the window field
				// being unset.
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
	}

	private void adaptView() {
		adapterView(false);
		// Sizes the confirm button from a 980 by 134 design size.
		AdaptViewUitl.AdaptSmallView(ScanUserActivity.this, bt_san_confirm,980f, 134f, "LinearLayout");
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
		//选择PopWindow点击
		payToolsCurPosition = position;
		// The position is saved so the next popup adapter receives the current choice.
		CurrentPayTool = (LookUpNormal)adapter.getItemAtPosition(position); //获取当前选中Item数据
		bt_paytool.setText(CurrentPayTool.getK());
		pop.dismiss();
	}
}
