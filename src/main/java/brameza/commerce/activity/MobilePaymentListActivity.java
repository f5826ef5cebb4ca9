/*
 * Shows the details of one payment record fetched from the server by its ID, for either a customer
 * order or a merchant order. initData reads the "id" and "tag" extras. The tag picks the account
 * label and also which service call getInfo2show makes on a background thread. onPostExecute runs
 * back on the UI thread and does one of three things: it fills the views through setResult, it
 * shows the server's message, or, when the session needs a fresh login, it clears the stored login
 * entry and redirects.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Util;
import brameza.core.IService.IMobilePayService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Orders;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePaymentListActivity extends SuperActivity implements
		View.OnClickListener {
	private ImageButton ib_back;
	private ImageButton ib_type;
	private TextView tv_title;
	private ImageView iv_title;
	private LinearLayout ll_back;

	private TextView tv_amt;
	private TextView tv_time;
	private TextView tv_account;
	private TextView tv_name;
	private TextView tv_sn;
	private TextView tv_state;
	private TextView tv_payment_type;
	private TextView tv_location;
	private ImageView iv_state;
	private TextView tv_left_account;

	private String id;
	//static
	private static String CUSORDER_TAG = "CusOrder";
	private static String MercOrders_TAG = "MercOrders";
	private String tag;
	
	@Override
	protected void onCreate(Bundle arg0) {
		
		setContentView(R.layout.mobilepaymentlist);
		super.onCreate(arg0);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		
		tv_amt = (TextView) findViewById(R.id.tv_mobilepaylist_amt);
		tv_time = (TextView) findViewById(R.id.tv_mobilepaylist_time);
		tv_payment_type = (TextView)findViewById(R.id.payment_type);
		tv_location = (TextView)findViewById(R.id.mobilepaylist_location);
		tv_account = (TextView) findViewById(R.id.tv_mobilepaylist_account);
		tv_name = (TextView) findViewById(R.id.tv_mobilepaylist_name);
		tv_sn = (TextView) findViewById(R.id.tv_mobilepaylist_sn);
		tv_state = (TextView) findViewById(R.id.tv_mobilepaylist_state);
		iv_state = (ImageView)findViewById(R.id.iv_mobilepaylist_state);
		tv_left_account = (TextView)findViewById(R.id.tv_mobilepaylist_left_account);	
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("流水详情");
		
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		tag = intent.getStringExtra("tag");
		// For a customer order the other party is shown as the merchant account; for any other tag
		// it is shown as the paying account.
		if(tag.equals(CUSORDER_TAG)) {
			tv_left_account.setText("商户帐号");
		} else {
			tv_left_account.setText("付款帐号");
		}
		adaptView();
		getInfo2show();
	}

	private void adaptView() {
		adapterView(false);
	}

	private void getInfo2show() {
		// The network call runs in doInBackground, off the UI thread. The progress dialog opened
		// in onPreExecute is closed first thing in onPostExecute, whatever the result.
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {

				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();

				if (result.isSuccess()) {
					// Both tag branches handle the result the same way: a non-null object is cast
					// to Orders and shown, and a null one is reported with the server's message.
					if(tag.equals(CUSORDER_TAG)) {
						Object object = result.getObject();
						if (object != null) {
							Orders orders = (Orders) object;
							setResult(orders);
						} else
							Toast.makeText(MobilePaymentListActivity.this,
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
					} else if(tag.equals(MercOrders_TAG)) {
						Object object = result.getObject();
						if (object != null) {
							Orders orders = (Orders) object;
							setResult(orders);
						} else
							Toast.makeText(MobilePaymentListActivity.this,
									result.getMessage(), Toast.LENGTH_SHORT)
									.show();
					}

				} else {
					// Clears the stored "iPlanetDirectoryPro" value, sends the user to the login
					// flow tagged with the MobilePayment code, and then closes this screen.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true,
								AllApp.MobilePayment.GetCode(), null);
						finish();
					} else {
						Toast.makeText(MobilePaymentListActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				super.onPostExecute(result);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// A new service instance is built for each request with the current server URL.
				// The token and the record ID go into whichever call the tag selects.
				IMobilePayService imps = new MobilePayServiceImpl(GetServerUrl(), MobilePaymentListActivity.this);
				if(tag.equals(CUSORDER_TAG)) {
					return imps.GetCusOrder(GetToken(), id);
				} else if(tag.equals(MercOrders_TAG)) {
					return imps.GetMercOrder(GetToken(), id);
				}
				return null;
			
			}
		}.execute();
	}

	private void setResult(Orders orders) {
		// The amount is trimmed and formatted by Util.getFormatArm, and the ¥ prefix is
		// concatenated in front of it.
		tv_amt.setText(Html.fromHtml("<font color='#ff6d51'>¥ </font>") + Util.getFormatArm(orders.getAmt().trim()));
		tv_time.setText(orders.getDate().trim());
		tv_account.setText(orders.getAcc().trim());
		tv_name.setText(orders.getName().trim());
		tv_sn.setText(orders.getSn().trim());
		// If the address or payment type getter returns null, the exception is swallowed. A
		// failure on the address also skips setting the payment type.
		try {
			tv_location.setText(orders.getAddress().trim());
			tv_payment_type.setText(orders.getPaytype().trim());
		} catch (Exception e) {
		}
		// Only status "0" counts as success; any other value, including null, shows the failure
		// text and icon.
		if ("0".equals(orders.getStatus())) {
			tv_state.setText("交易成功");
			iv_state.setImageResource(R.drawable.mobilepay_success);
		} else {
			tv_state.setText("交易失败");
			iv_state.setImageResource(R.drawable.mobilepay_failed);
		}
	}

	@Override
	public void onClick(View v) {
		// Either back control ends the activity.
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		}
	}

}
