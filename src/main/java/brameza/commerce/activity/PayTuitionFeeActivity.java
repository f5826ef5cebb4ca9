/*
 * Lets the user pay a tuition order handed over from the detail screen. The intent extras supply
 * the title and a PayTuitionContent, and fillData shows the order's year and amount and seeds the
 * payment-type list with a single bank-card entry. Tapping confirm checks the password and runs
 * pay on an AsyncTask, which calls SynPayService with the order fields. On success a confirm
 * dialog leads to MainFragmentActivity; on failure an error dialog is shown. Two popups pick a
 * payment type and an account, and both send the user's choice back through onItemClick, which
 * tells them apart by ListView id.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.AgentFeeTypeAdapter;
import brameza.commerce.adapter.AgentFeeTypeContentAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.SynDialog;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.PayTuitionContent;
import brameza.core.service.AgentFeeServiceImpl;
import brameza.core.service.SynPayService;

public class PayTuitionFeeActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_title;
	private LinearLayout ll_back;

	private TextView tv_name;
	private TextView tv_money;

	private Button bt_type;
	private EditText et_pwd;
	private Button bt_confirm;
	private AgentFeeTypeAdapter agentFeeTypeAdapter;

	private int detail_id;
	private PopupWindow pop;
	private ListView lv_popup;

	/**
	 * 选择账号pop 和适配器，每一个pop都有一个单独的适配器
	 */
	private PopupWindow pop2;
	private ListView lv_popup2;

	private String headTitle;
	private ImageView iv_arrow;

	private LinearLayout ll_onetype;
	private TextView tv_onetype_money;
	private TextView tv_onetype_name;
	private TextView tv_onetype_code;
	private LinearLayout ll_moretype_click;
	private LinearLayout ll_moretype;
	private TextView tv_moretype_money;
	private TextView tv_moretype_name;
	private TextView tv_moretype_code;
	private TextView tv_popwindow_title;
	private ImageButton ib_back_pop; // 弹出popwindow对话框的返回按钮
	private float money; // 支付的金额
	private String merc;
	private String name;
	private String payName;
	private List<LookUpNormal> list_agentFee = new ArrayList<LookUpNormal>(); // 订单类型集合
	/**
	 * Index of the last chosen row in list_agentFee, passed to each new AgentFeeTypeAdapter; 0 is
	 * the bank-card entry that fillData seeds.
	 */
	private int clickPosition = 0;
	private List<LookUpNormal> list_agentFee2; // 单个订单类型的子类型集合
	/**
	 * Same role as clickPosition, for the account popup list.
	 */
	private int clickPosition2 = 0;
	private String payCode;
	private String payCode2; // 选择的二级类别编号
	private String payMoney2; // 选择的二级类别金额
	private String payName2;
	private AgentFeeTypeContentAdapter agentFeeTypeContentAdapter;
	private String payType; // 支付类型
	private PayTuitionContent paytuition;// 从第一个页面传过来的信息

	/**
	 * Set before pay starts and cleared in its onPostExecute, so a second confirm tap while a
	 * request runs only shows a toast.
	 */
	private boolean isloading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paytuitionfee);
		super.onCreate(savedInstanceState);
	}
	/**
	 * Reads the extras the detail screen puts on the intent; it must run before fillData, which
	 * dereferences paytuition.
	 */
	private void getInfo() {
		getIntent();
		Intent intent = getIntent();
		headTitle = intent.getExtras().getString("HeadTitle");
		paytuition = (PayTuitionContent) intent.getExtras().getSerializable("paytuition");
		tv_title.setText(headTitle);
		this.payType = "xf";
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) this.findViewById(R.id.ll_header_title);
		bt_type = (Button) this.findViewById(R.id.bt_paytuition_type);
		et_pwd = (EditText) this.findViewById(R.id.et_paytuition_password);
		bt_confirm = (Button) this.findViewById(R.id.bt_paytuition_confirm);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		tv_name = (TextView) this.findViewById(R.id.tv_paytuition_name);
		tv_money = (TextView) this.findViewById(R.id.tv_paytuition_money);
		iv_arrow = (ImageView) this.findViewById(R.id.iv_arrow);

		tv_onetype_name = (TextView) this.findViewById(R.id.tv_paytuition_onetype_name);
		tv_onetype_money = (TextView) this.findViewById(R.id.tv_paytuition_onetype_money);
		tv_onetype_code = (TextView) this.findViewById(R.id.tv_paytuition_onetype_code);
		tv_moretype_name = (TextView) this.findViewById(R.id.tv_paytuition_moretype_name);
		tv_moretype_money = (TextView) this.findViewById(R.id.tv_paytuition_moretype_money);
		tv_moretype_code = (TextView) this.findViewById(R.id.tv_paytuition_moretype_code);
		ll_onetype = (LinearLayout) this.findViewById(R.id.ll_paytuition_onetype);
		ll_moretype = (LinearLayout) this.findViewById(R.id.ll_paytuition_moretype);
		ll_moretype_click = (LinearLayout) this.findViewById(R.id.ll_paytuition_moretype_click);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		ll_moretype_click.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// headTitle is still null here because getInfo runs later; getInfo then writes the real
		// title into tv_title, so this call mainly sets the header's visibility.
		setMyTitle(headTitle);
		adaptView();
		getInfo();
		fillData();
	}


	private void setMyTitle(String title) {
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		ib_type.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}
	private void adaptView() {
		/* 窗口适配 */
		adapterView(false);
		/*文本框文字前的图片和后面的箭头的适配*/
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, bt_type, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1, et_pwd, 54, 56);
		/*显示的金额后面的三角*/
		AdaptViewUitl.AdaptSmallView(this, iv_arrow, 29, 46, "LinearLayout");
	}
	/**
	 * Needs paytuition from getInfo. The seeded entry makes list_agentFee non-empty, so tapping
	 * the type button opens the popup instead of the error toast.
	 */
	private void fillData() {
		// 第一层布局的数据
		tv_name.setText(paytuition.getYear());
		tv_money.setText(paytuition.getAmount());
		// 展开更多之后的第一条数据显示
		LookUpNormal fristItem = new LookUpNormal();
		fristItem.setK("绑定的银行卡");
		fristItem.setV("CardBank");
		fristItem.setM("未知");
		list_agentFee.add(fristItem);
		bt_type.setText(fristItem.getK());
	}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				finish();
				break;
			case R.id.bt_paytuition_type:// 点击支付类型显示popwindow
				if (list_agentFee != null && !list_agentFee.isEmpty())
					showPop(list_agentFee);
				else
					Toast.makeText(this, "获取数据异常，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			case R.id.ll_paytuition_moretype_click:// 点击二级显示popwindow
				showPop2(list_agentFee2);
				break;
			case R.id.bt_paytuition_confirm:// 点击完成,开始支付
				// 密码有效性判断
				String pwd = et_pwd.getText().toString().trim();
				// Input that is only whitespace trims to an empty string and is rejected the same
				// way as an empty field.
				if (!TextUtils.isEmpty(pwd)) {
					if (isloading == true) {
						Toast.makeText(this, "正在支付", Toast.LENGTH_SHORT).show();
					} else {
						isloading = true;
						pay(pwd);
					}
				} else {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * 用输入的密码支付当前订单
		 */
		private void pay(final String accPwd) {
			// Shows the progress dialog, calls the pay service off the UI thread, then closes the
			// dialog and reports the result.
			new AsyncTask<Void, Void, ComResult>() {

				@Override
				protected void onPreExecute() {
					// 显示dialog
					showDialog(1);
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(ComResult result) {
					dialogDismiss();
					// Cleared whatever the outcome, so the user can try again after a failed
					// payment.
					isloading = false;
					if (result.isSuccess()) {
						// On success the server message is shown in a confirm dialog rather than
						// leaving the screen at once.
						JumpToTrjnQueryActivity(PayTuitionFeeActivity.this, result.getMessage());						
					} else {
						openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
					}
					super.onPostExecute(result);
				}

				@Override
				protected ComResult doInBackground(Void... params) {
					// The order ID, package ID, code and amount come from paytuition, while the
					// account and pay type are passed as the literals "CardBank" and "xf", which
					// match the seeded list entry and payType.
					ComResult result = new SynPayService(GetServerUrl(), PayTuitionFeeActivity.this)
							.DoYongYouPay(GetToken(),paytuition.getOrderID(),paytuition.getOrderPackageID(), paytuition.getCode(), null,accPwd,paytuition.getAmount(), "CardBank", "xf");
					return result;
				}

			}.execute();
		}
		/**
		 * Only the right-hand button acts: it starts MainFragmentActivity from the given context,
		 * then closes this screen. The left button and a plain dismiss leave the user on this
		 * screen.
		 */
		public void JumpToTrjnQueryActivity(final Context contenxt, String message) {
			SynDialog.getInstance().dialog2Btn(this, message, "取消", "确定", new SynDialog.Dialog2Listener() {
				@Override
				public void rightOnclick() {
					Intent intent = new Intent();
					intent.setClass(contenxt, MainFragmentActivity.class);
					contenxt.startActivity(intent);
					
					TBDLdismiss();
					finish();
				}
				@Override
				public void leftOnclick() {
				}
				@Override
				public void dismiss() {
				}
			});
		}
	// pop的适配
	private void initPopView(final View view) {
		// Both popup layouts must contain these title and back-button ids, because showPop and
		// showPop2 both call this method.
		tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
		// Both popups share this title view and back button, which dismisses the popup showing this view.
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account layout is recognised by its list id; any other view is treated as
				// the type popup.
				PopupWindow current = view.findViewById(R.id.lv_agentfee_popwindow_layout) != null ? pop2 : pop;
				current.dismiss();
			}
		});
	}

	/**
	 * 选择账号pop
	 */
	private void showPop2(List<LookUpNormal> list2) {
		// 设置pop布局
		View view = LayoutInflater.from(this).inflate(R.layout.agentfee_popwindow_listview, null);
		// A fresh view and adapter are built on every open, and the new popup replaces the earlier
		// pop2 reference.
		lv_popup2 = (ListView) view.findViewById(R.id.lv_agentfee_popwindow_layout);
		// 获取屏幕的宽度
		this.getWindowManager().getDefaultDisplay().getWidth();
		initPopView(view);
		// The title view found by initPopView is passed to the helper, and the popup is shown
		// before the list gets its adapter.
		pop2 = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
		// clickPosition2 carries the last account choice into the new adapter.
		agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(this, list2, clickPosition2, pop2);
		lv_popup2.setAdapter(agentFeeTypeContentAdapter);
		lv_popup2.setOnItemClickListener(this);
	}
	private void showPop(List<LookUpNormal> list) {
		// 设置pop布局
		View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		// 获取屏幕的宽度
		this.getWindowManager().getDefaultDisplay().getWidth();
		initPopView(view);
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
		// Built the same way as the account popup, using the type list and clickPosition.
		agentFeeTypeAdapter = new AgentFeeTypeAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(agentFeeTypeAdapter);
		lv_popup.setOnItemClickListener(this);
	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both popup lists use this activity as their click listener, so the clicked
			// ListView's id decides which selection is being made.
			switch (parent.getId()) {
			/* pop列表 */
			case R.id.lv_popwindow_layout: {
				pop.dismiss();
				clickPosition = position;
				/* 缴费类型 */
				TextView tv = (TextView) view.findViewById(R.id.tv_searchtype_typename);
				TextView tvcode = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
				String paytime_txt = tv.getText().toString().trim();
				String tv_code = tvcode.getText().toString().trim();
				payCode = tv_code;
				payName = paytime_txt;
				bt_type.setText(paytime_txt);
				// The adapter is rebuilt with the new clickPosition on the list of the popup that
				// was just dismissed.
				agentFeeTypeAdapter = new AgentFeeTypeAdapter(this, list_agentFee, clickPosition, pop);
				lv_popup.setAdapter(agentFeeTypeAdapter);
				break;
			}

			case R.id.lv_agentfee_popwindow_layout: {
				pop2.dismiss();
				clickPosition2 = position;
				// The account name, balance and code come from the tapped row, and picking any
				// account switches the screen to the multi-account row.
				TextView tv_name = (TextView) view.findViewById(R.id.tv_agent_pay_item_name);
				TextView tv_money = (TextView) view.findViewById(R.id.iv_agent_pay_item_money);
				TextView tv_code = (TextView) view.findViewById(R.id.iv_agent_pay_item_type);
				String paytime_txt = tv_name.getText().toString().trim();
				String tv_money_txt = tv_money.getText().toString().trim();
				String tv_code_txt = tv_code.getText().toString().trim();
				payCode2 = tv_code_txt;
				payName2 = paytime_txt;
				payMoney2 = tv_money_txt;
				ll_moretype.setVisibility(View.VISIBLE);
				ll_onetype.setVisibility(View.GONE);
				tv_moretype_name.setText(payName2);
				tv_moretype_money.setText(payMoney2);
				agentFeeTypeContentAdapter = new AgentFeeTypeContentAdapter(this, list_agentFee, clickPosition2, pop2);
				lv_popup2.setAdapter(agentFeeTypeContentAdapter);
				break;
			}
			}
		}
	/**
	 * Loads the accounts for payCode on a worker thread, picks one of two display rows from the
	 * account count and sets payCode2 to the first account's code.
	 */
	private void getPayAccount() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				// 显示dialog
				showDialog(1);
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						// The result object is cast unchecked to a list of LookUpNormal; an object
						// that is not a list would throw ClassCastException here.
						list_agentFee2 = (List<LookUpNormal>) obj;
						if (list_agentFee2 != null && !list_agentFee2.isEmpty()) {
							// 默认的payCode2为第一个账户
							if (list_agentFee2.size() > 1) {
								ll_moretype.setVisibility(View.VISIBLE);
								ll_onetype.setVisibility(View.GONE);
								tv_moretype_name.setText(list_agentFee2.get(0).getK());
								tv_moretype_money.setText(list_agentFee2.get(0).getM());
								tv_moretype_code.setText(list_agentFee2.get(0).getV());
								payCode2 = list_agentFee2.get(0).getV();
							} else {
								ll_moretype.setVisibility(View.GONE);
								ll_onetype.setVisibility(View.VISIBLE);
								tv_onetype_name.setText(list_agentFee2.get(0).getK());
								tv_onetype_money.setText(list_agentFee2.get(0).getM());
								tv_onetype_code.setText(list_agentFee2.get(0).getV());
								payCode2 = list_agentFee2.get(0).getV();
							}
						} else {
							ll_moretype.setVisibility(View.GONE);
							ll_onetype.setVisibility(View.GONE);
						}
					} else {
						ll_moretype.setVisibility(View.GONE);
						ll_onetype.setVisibility(View.GONE);
					}
				} else {
					ll_moretype.setVisibility(View.GONE);
					ll_onetype.setVisibility(View.GONE);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// payCode is only set after a type is picked in the popup, so before that it is
				// null.
				ComResult result = new AgentFeeServiceImpl(GetServerUrl(), PayTuitionFeeActivity.this)
						.GetPayToolsSimpleInfo(GetToken(), payCode);
				return result;
			}
		}.execute();
	}

}
