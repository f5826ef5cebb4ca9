/*
 * Shows the user's mobile payment orders as a paged list of ten orders per request. initData sets
 * the header from the launching intent and starts the first load. Each load calls
 * MobilePayServiceImpl.GetMyOrders off the UI thread, then on the UI thread either builds the
 * adapter or appends to it. A footer row, added only after a full first page, requests the next
 * page. Tapping an order opens MobilePaymentListActivity for that order, and a response that needs
 * login clears a stored value, redirects and closes this screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.fragment.MyOrdersAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.service.MobilePayServiceImpl;

public class PayHistoryActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Next page to request, starting at 1. It is raised only on success, so after a failed request
	 * the next footer tap asks for the same page again.
	 */
	private int pageIndex = 1;
	/**
	 * Size of the last page received. A value of 10 means the page was full and more orders may
	 * exist.
	 */
	private int count;
	private MyOrdersAdapter adapter;
	/**
	 * Set to false once a later page has fewer than 10 orders. After that the footer listener
	 * shows a toast instead of loading.
	 */
	private boolean isHasMore = true;

	/**
	 * Footer row used to load more orders. Its spinner and text show the state of the next-page
	 * request.
	 */
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;

	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ListView lv_result;
	private String paras, headTitle;
	private View viewnull;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setUpView looks up its views in this layout, so the layout has to be set before those
		// lookups run.
		setContentView(R.layout.mobilepayhistory);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);// 标题左边头像
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);// 标题栏左边返回键
		tv_title = (TextView) findViewById(R.id.tv_header_title);// 当前的标题名
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);// 标题栏右边按键
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);// 标题栏左边整个按键布局
		lv_result = (ListView) findViewById(R.id.lv_mobilepay_history_content);
		viewnull = findViewById(R.id.viewnull);

		// Inflated without a parent because it is attached later with addFooterView, and only when
		// the first page is full.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);

		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isHasMore) {
					// The spinner shows while the next page loads; onPostExecute hides it again
					// once a later page arrives.
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					getInfo2show();
				} else {
					Toast.makeText(PayHistoryActivity.this, "没有更多信息了",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void getInfo2show() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				// This dialog is closed by dialogDismiss at the start of onPostExecute, whatever
				// the result.
				showDialog(1);
				super.onPreExecute();
			}

			protected ComResult doInBackground(Void... params) {
				MobilePayServiceImpl service = new MobilePayServiceImpl(
						GetServerUrl(), PayHistoryActivity.this);

				// The page number is advanced only after a successful request. The page size of 10
				// must match the checks against count in onPostExecute.
				return service.GetMyOrders(GetToken(), "", "", pageIndex, 10);

			}

			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				super.onPostExecute(result);
				if (result.isSuccess()) {
					pageIndex++;
					Object object = result.getObject();
					if (object != null) {
						List orderList = (List) object;
						count = orderList.size();
						// On the first page the footer is added before setAdapter, the order older
						// ListView versions need for footers. With 23 orders, page 1 returns 10
						// and adds the footer. Page 2 returns 10 and keeps the footer clickable.
						// Page 3 returns 3, which sets isHasMore to false and disables the footer.
						if (adapter == null) {
							if (count == 10) {
								lv_result.addFooterView(footView);
							}
							adapter = new MyOrdersAdapter(
									PayHistoryActivity.this, orderList);
							lv_result.setAdapter(adapter);
						} else {
							adapter.addInfo(orderList);
							adapter.notifyDataSetChanged();
							if (count == 10) {
								loading_pro_bar.setVisibility(View.GONE);
								footView.setClickable(true);
								footerText.setText("加载完毕！点击加载更多！");
							} else {
								isHasMore = false;
								footView.setClickable(false);
								loading_pro_bar.setVisibility(View.GONE);
								footerText.setText("没有更多信息了");
							}
						}
					} else {
						// A null page after data is already shown ends paging in the footer. In
						// both cases the empty view and the server message are shown, and a null
						// first page leaves the list with no adapter, so the empty view appears.
						if (adapter != null) {
							footView.setClickable(false);
							loading_pro_bar.setVisibility(View.GONE);
							footerText.setText("没有更多信息了");
						}
						lv_result.setEmptyView(viewnull);
						Toast.makeText(PayHistoryActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Login required: the stored iPlanetDirectoryPro value is set to empty, the
					// user is sent to the screen for the MobilePayment code, and this activity
					// finishes. Any exception from these steps is ignored.
					if (result.IsNeedLogin()) {

						try {
							myApplication.put("iPlanetDirectoryPro", "");
							RedirectToActivity(
									true,
									AllApp.MobilePayment.GetCode(),
									null);
							PayHistoryActivity.this.finish();
						} catch (Exception e) {
						}

					} else {
						Toast.makeText(PayHistoryActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();

					}
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row also reaches this listener. It is skipped here because its own click
		// listener loads the next page.
		if (view != footView) {
			// The order id is read from the row's displayed text, trimmed, and sent with the tag
			// CusOrder.
			TextView tv_id = (TextView) view
					.findViewById(R.id.tv_mobilepayhis_item_id);
			Intent intent = new Intent(this, MobilePaymentListActivity.class);
			intent.putExtra("id", tv_id.getText().toString().trim());
			intent.putExtra("tag", "CusOrder");
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		// getExtras is used directly, so the screen must be started with an extras bundle.
		// HeadTitle becomes the header text.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);

		adaptView();
		getInfo2show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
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
		}
	}

	private void adaptView() {
		adapterView(false);
	}
}
