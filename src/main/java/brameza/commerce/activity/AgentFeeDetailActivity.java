/*
 * Shows the details of one collected fee item and lets the user go on to pay it. getInfo reads the
 * item id and a type code from the launching intent. fillData then fetches the item in the
 * background through a fee service, picking the call by type. showUncalledFee writes the result
 * into the labels and stores merc, detail_id, name and money. The confirm button passes those
 * fields and the type to AgentFeePayActivity, and is refused while isLoading is set.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AgentFeePayActivityManager;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IAgentFeeService;
import brameza.core.domain.AgentFee;
import brameza.core.domain.ComResult;
import brameza.core.service.AgentFeeServiceImpl;

/**
 * 类说明：代收费详情
 *
 */
public class AgentFeeDetailActivity extends SuperActivity implements
        View.OnClickListener {
	/**
	 * These codes are compared with the "type" extra. Only SELECT_PAY, ALREADY_PAY and OUT_PAY
	 * have their own branches. Any other value, including MUST_PAY and the -1 default, takes the
	 * fallback paths.
	 */
	private final int MUST_PAY = 0; // 必缴代收费
	private final int SELECT_PAY = 1; // 可选代收费
	private final int ALREADY_PAY = 2; // 已缴代收费
	private final int OUT_PAY = 3; // 逾期代收费	
	private int type; // 类型
	/**
	 * Static, so it is shared by every instance of this screen, and each getInfo call overwrites
	 * it.
	 */
	private static int item_id; // 代收费条目id
	/**
	 * Set in onPreExecute and cleared in onPostExecute. onClick reads it so payment cannot start
	 * on half-filled fields.
	 */
	private boolean isLoading = false; // 数据是否正在加载
	private String merc;
	private int detail_id;
	private String name;
	
	// Layout
	private ScrollView sv; // 整个数据部分的布局
	private LinearLayout ll_null; // 无数据布局
	
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_title;
	private LinearLayout ll_back;
	// Detail
	private TextView tv_proname;
	private TextView tv_startTime;
	private TextView tv_endTime;
	private TextView tv_merc;
	private TextView tv_mercName;
	private TextView tv_feetermname;
	private TextView tv_amount;
	private TextView tv_realamount;
	private LinearLayout ll_realamount;
	private View line;
	private Button bt_confirm;
	/**
	 * Filled from the fee amount in showUncalledFee and forwarded as a float extra.
	 */
	private float money;
	
	private String TAG = "AgentFeeDetail";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Adds this screen to the shared AgentFeePayActivityManager instance before the layout is
		// set.
		AgentFeePayActivityManager.getInstance().addActivity(this);
		setContentView(R.layout.agentfee_detail);
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 获取传递的代收费对象条目id及操作标识码
	 */
	private void getInfo() {
		Intent intent = getIntent();
		// 将前一页面传递的代收费条目id及标识码传递给变量
		int id = intent.getIntExtra("id", -1);
		// If either extra is missing it falls back to -1. An id of -1 makes getDataFromWeb return
		// null, which shows the empty layout.
		int type = intent.getIntExtra("type", -1);
		
		item_id = id;
		this.type = type;
		
		LogUtil.i(TAG, "item_id的值:" + item_id);
		LogUtil.i(TAG, "current_checkedId的值:" + this.type);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_proname = (TextView) findViewById(R.id.tv_agent_detail_proname);
		tv_startTime = (TextView) findViewById(R.id.tv_agent_detail_starttime);
		tv_endTime = (TextView) findViewById(R.id.tv_agent_detail_endtime);
		tv_merc = (TextView) findViewById(R.id.tv_agent_detail_merc);
		tv_mercName = (TextView) findViewById(R.id.tv_agent_detail_mercname);
		tv_feetermname = (TextView) findViewById(R.id.tv_agent_detail_feetermname);
		tv_amount = (TextView) findViewById(R.id.tv_agent_detail_amount);
		tv_realamount = (TextView) findViewById(R.id.tv_agent_detail_realamount);
		ll_realamount = (LinearLayout) findViewById(R.id.ll_agent_detail_realamount);
		line = (View) findViewById(R.id.v_agent_detail_realamount);
		bt_confirm = (Button) findViewById(R.id.bt_agent_detail_confirm);
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		sv = (ScrollView) findViewById(R.id.sv_detail_content);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		setMyTitle("代收费");
		adaptView();
		// getInfo must run before fillData, because getDataFromWeb reads item_id and type.
		getInfo();
		fillData();//填充数据
	}
	
	/**
	 * @param title 设置标题
	 */
	private void setMyTitle(String title){
		iv_title.setVisibility(View.INVISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		ib_type.setVisibility(View.INVISIBLE);
		tv_title.setText(title);
	}
	
	/**
	 * 调整视图，去掉不需要的部分
	 */
	private void adaptView() {
		adapterView(false);
	}
	
	/**
	 * 填充详情数据
	 */
	private void fillData() {
		// onPreExecute and onPostExecute run on the UI thread around the network call in
		// doInBackground, so only they touch views and the loading dialog.
		new AsyncTask<Void, Void, ComResult>() {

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
				super.onPostExecute(result);
				// A null result, for example from a missing id, hides the detail content and shows
				// the empty layout.
				if (result == null) {
					sv.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
					return;
				}
				// On success with no object, the content is hidden and the server message is
				// toasted. On failure, an error dialog shows the message and the views are left as
				// they were.
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						AgentFee fee = (AgentFee) obj;
						showUncalledFee(fee);
					} else {
						sv.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						Toast.makeText(AgentFeeDetailActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// 提示错误框
					openDialog("代收费",result.getMessage(),R.drawable.schoolcard_error);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// A new service is built for each load, from the server address and this activity.
				IAgentFeeService service = new AgentFeeServiceImpl(
						GetServerUrl(), AgentFeeDetailActivity.this);
				return getDataFromWeb(service);
			}
		}.execute();
	}
	
	/**
	 * 联网获取数据
	 * 
	 * @param service
	 * @return 返回结果
	 */
	private ComResult getDataFromWeb(IAgentFeeService service){
		if (item_id != -1) {
			// Type 1 (SELECT_PAY) uses GetSelectFeeDetail. Types 0, 2, 3 or any other value use
			// GetFeeTermDetail. Both calls receive the token and item_id.
			switch (type) {
			case SELECT_PAY:
				// 可选收费项目
				return service.GetSelectFeeDetail(GetToken(), item_id);
			default:
				// 其他类型均按收费项目获取
				return service.GetFeeTermDetail(GetToken(),
						item_id);
			}
		}
		return null;
	}
		
	private void showUncalledFee(AgentFee fee) {
		// The button is shown by default and hidden again only for ALREADY_PAY and OUT_PAY, which
		// cannot be paid from here.
		bt_confirm.setVisibility(View.VISIBLE);
		if (type == SELECT_PAY) {
			// 隐藏实缴金额一栏
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			// Optional fees show getAmount. Every other type shows getRawAmount.
			tv_amount.setText(fee.getAmount()+"元");
			money = fee.getAmount();
		} else if (type == ALREADY_PAY) {
			bt_confirm.setVisibility(View.GONE);
			// Only already-paid fees show the real-amount row and its divider line.
			ll_realamount.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			tv_amount.setText(fee.getRawAmount()+ "元");
			tv_realamount.setText(fee.getRealAmount()+"元");
			money = fee.getRawAmount();
		}else if(type == OUT_PAY){
			bt_confirm.setVisibility(View.GONE);
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_amount.setText(fee.getRawAmount()+ "元");
			money = fee.getRawAmount();
		} 
		else {
			ll_realamount.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
			tv_amount.setText( fee.getRawAmount()+ "元");
			money = fee.getRawAmount();
		}
		//设置其他文字
		tv_proname.setText(fee.getName());
		// detail_id, merc and name are kept for the confirm intent. The same name fills both the
		// project and fee-term labels.
		detail_id = fee.getId();
		tv_startTime.setText(fee.getStartDate());
		tv_endTime.setText(fee.getEndDate());
		this.merc = fee.getMerc();
		tv_mercName.setText(fee.getMercName());
		tv_feetermname.setText(fee.getName());
		name = fee.getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		case R.id.bt_agent_detail_confirm:
			// While loading, the fields may still hold defaults, so the user gets a retry toast
			// instead.
			if(!isLoading){
				Intent intent = new Intent(this,AgentFeePayActivity.class);
				intent.putExtra("merc", merc);
				intent.putExtra("detail_id", detail_id);
				intent.putExtra("name", name);
				intent.putExtra("money",money);
				
				// The type is forwarded along with merc, detail_id, name and money, so the pay
				// screen gets the same code used to choose the fetch call.
				intent.putExtra("type", type);
				Log.e("AgentFeeDetailActivity", "merc:"+merc);
				startActivity(intent);
			} else {
				Toast.makeText(this, "正在加载数据，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
