/*
 * Shows the detail of one payment record: initData fills a two-column table (fixed labels on the
 * left, values on the right) from the launching Intent's extras, and shows the amount and a
 * coloured status line. handlerwdy can later overwrite the same right-hand cells from a JSON reply
 * delivered as a Message, and ResponseOnClickGetMyOrderDetail holds a background task that asks
 * SynPayService for the order detail. The header back controls and the Back key close the screen.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.core.domain.ComResult;
import brameza.core.service.SynPayService;

public class PaymentQuery_DetailActivity extends SuperActivity implements View.OnClickListener {
	/**
	 * Built inside the background task of ResponseOnClickGetMyOrderDetail from the application
	 * base URL and this activity.
	 */
	protected SynPayService iSynPayService;
	private LinearLayout ll_back;
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private String jnl;
	private String amt;
	private String status;
	private String tradename;
	private String tradetime;
	private String recname;
	private TextView tv_paymentquery_detail_time_right;
	private TextView tv_paymentquery_detail_name_right;
	private TextView tv_paymentquery_detail_transjnl_right;
	private TextView tv_paymentquery_detail_receptname_right;
	private TextView tv_paymentquery_detail_time_left;
	private TextView tv_paymentquery_detail_name_left;
	private TextView tv_paymentquery_detail_transjnl_left;
	private TextView tv_paymentquery_detail_receptname_left;
	private TextView tv_paymentquery_detail_amt;
	private TextView tv_paymentquery_detail_state;
	private TextView tv_paymentquery_detail_paytool_left;
	private TextView tv_paymentquery_detail_paytool_right;
	private String tradeway;
	/**
	 * Runs on the main thread, so it may touch views directly; what = 0 carries a reply under
	 * "comResult", and what = 1 carries an error text under "msg".
	 */
	Handler handlerwdy = new Handler() {
		private boolean success;

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				success = msg.getData().getBoolean("success");
				success = true;
				if (success) {
					try {
						// The reply's "obj" member is itself a JSON string, so it is parsed a
						// second time below; a literal text value "null" means no detail and
						// leaves the table unchanged.
						JSONObject response = new JSONObject(msg.getData().getString("comResult"));
						if (!response.getString("obj").equals("null")) {
							JSONObject json = new JSONObject(response.getString("obj"));

							tv_paymentquery_detail_time_right.setText(json.getString("TradeTime"));
							tv_paymentquery_detail_name_right.setText(json.getString("TradeName"));
							tv_paymentquery_detail_transjnl_right.setText(json.getString("Jnl"));
							// The amount gets the currency suffix, e.g. "12.50" is shown as
							// "12.50元".
							tv_paymentquery_detail_amt.setText(json.getString("Amt") + "元");
							// Only the status code "0" counts as success and gets the success
							// colour; any other code is shown as failed.
							if (json.getString("Status").equals("0")) {
								tv_paymentquery_detail_state.setTextColor(getResources()
										.getColor(R.color.font_sucess_color));
								tv_paymentquery_detail_state.setText("交易成功");
							} else {
								tv_paymentquery_detail_state.setTextColor(getResources()
										.getColor(R.color.font_failt_color));
								tv_paymentquery_detail_state.setText("交易失败");
							}
							// The server sends a missing payee as the text "null", which is
							// replaced by a fixed placeholder label instead of being printed.
							if (json.getString("RecName").equals("null")) {
								tv_paymentquery_detail_receptname_right.setText("保密");
							} else {
								tv_paymentquery_detail_receptname_right.setText(json.getString("RecName"));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Reached even after a JSONException, so the progress dialog is always closed
					// for a what = 0 message.
					dialogDismiss();
				} else {
					if (!isFinishing()) {
						dialogDismiss();
						openDialog("支付详情", msg.getData().getString("msg"), R.drawable.schoolcard_error);
					}
				}
				break;
			case 1:
				// Skipped while the activity is finishing, so no dialog is opened on a closing
				// window.
				if (!isFinishing()) {
					dialogDismiss();
					openDialog("支付详情", msg.getData().getString("msg"), R.drawable.schoolcard_error);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that any view lookup made from the base-class
		// onCreate finds these views.
		this.setContentView(R.layout.paymentquery_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		this.iv_title = (ImageView) findViewById(R.id.iv_header_title);
		this.ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		this.tv_title = (TextView) findViewById(R.id.tv_header_title);
		this.ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		this.ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// Each table row is an included layout whose cells share the ids tv_table_item_left and
		// tv_table_item_right, so the row is found first and the cell is looked up inside that
		// row.
		this.tv_paymentquery_detail_time_right = (TextView) findViewById(R.id.tv_paymentquery_detail_time)
				.findViewById(R.id.tv_table_item_right);
		this.tv_paymentquery_detail_name_right = (TextView) findViewById(R.id.tv_paymentquery_detail_name)
				.findViewById(R.id.tv_table_item_right);
		this.tv_paymentquery_detail_transjnl_right = (TextView) findViewById(R.id.tv_paymentquery_detail_transjnl)
				.findViewById(R.id.tv_table_item_right);
		this.tv_paymentquery_detail_receptname_right = (TextView) findViewById(R.id.tv_paymentquery_detail_receptname)
				.findViewById(R.id.tv_table_item_right);

		this.tv_paymentquery_detail_time_left = (TextView) findViewById(R.id.tv_paymentquery_detail_time)
				.findViewById(R.id.tv_table_item_left);
		this.tv_paymentquery_detail_name_left = (TextView) findViewById(R.id.tv_paymentquery_detail_name)
				.findViewById(R.id.tv_table_item_left);
		this.tv_paymentquery_detail_transjnl_left = (TextView) findViewById(R.id.tv_paymentquery_detail_transjnl)
				.findViewById(R.id.tv_table_item_left);
		this.tv_paymentquery_detail_receptname_left = (TextView) findViewById(R.id.tv_paymentquery_detail_receptname)
				.findViewById(R.id.tv_table_item_left);
		this.tv_paymentquery_detail_amt = (TextView) findViewById(R.id.tv_paymentquery_detail_amt);
		this.tv_paymentquery_detail_state = (TextView) findViewById(R.id.tv_paymentquery_detail_state);
		this.tv_paymentquery_detail_paytool_right = (TextView) findViewById(R.id.tv_paymentquery_detail_paytool)
				.findViewById(R.id.tv_table_item_right);
		this.tv_paymentquery_detail_paytool_left = (TextView) findViewById(R.id.tv_paymentquery_detail_paytool)
				.findViewById(R.id.tv_table_item_left);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		this.ll_back.setOnClickListener(this);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		this.iv_title.setVisibility(View.INVISIBLE);
		this.tv_title.setText("支付详情");
		this.tv_paymentquery_detail_time_left.setText("交易时间");
		this.tv_paymentquery_detail_name_left.setText("交易名称");
		this.tv_paymentquery_detail_transjnl_left.setText("订单号");
		this.tv_paymentquery_detail_paytool_left.setText("支付工具");
		this.tv_paymentquery_detail_receptname_left.setText("收款方");
		// Extra keys are case-sensitive: the order number is read under lowercase "jnl", while the
		// other values use capitalised keys.
		jnl = this.getIntent().getExtras().getString("jnl");
		amt = this.getIntent().getExtras().getString("Amt");
		status = this.getIntent().getExtras().getString("Status");
		tradename = this.getIntent().getExtras().getString("TradeName");
		tradetime = this.getIntent().getExtras().getString("TradeTime");
		recname = this.getIntent().getExtras().getString("RecName");
		tradeway = this.getIntent().getExtras().getString("TradeWay");
		tv_paymentquery_detail_transjnl_right.setText(jnl);
		tv_paymentquery_detail_time_right.setText(tradetime);
		tv_paymentquery_detail_name_right.setText(tradename);
		tv_paymentquery_detail_amt.setText(amt + "元");
		// Uses the same rule as the handler: status "0" is success and anything else is failure.
		if (status.equals("0")) {
			tv_paymentquery_detail_state.setTextColor(getResources().getColor(R.color.font_sucess_color));
			tv_paymentquery_detail_state.setText("交易成功");
		} else {
			tv_paymentquery_detail_state.setTextColor(getResources().getColor(R.color.font_failt_color));
			tv_paymentquery_detail_state.setText("交易失败");
		}
		tv_paymentquery_detail_paytool_right.setText(tradeway);
		tv_paymentquery_detail_receptname_right.setText(recname);

		adaptView();
	}

	/**
	 * Wraps the order-detail request in an AsyncTask whose onPreExecute opens dialog 1.
	 */
	private void ResponseOnClickGetMyOrderDetail(final String jnl) {
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Runs off the main thread; it passes the order number held in the jnl field and
				// the token from GetToken() to GetMyOrderDetailCom.
				PaymentQuery_DetailActivity.this.iSynPayService = new SynPayService(MyApplication.getBaseURL(),
						PaymentQuery_DetailActivity.this);
				return PaymentQuery_DetailActivity.this.iSynPayService.GetMyOrderDetailCom(
						PaymentQuery_DetailActivity.this.jnl, GetToken());
			}

		};
		if (!isFinishing()) {
			showDialog(1);
		}
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The header back icon and the row around it both just close the screen.
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		}
	}

}
