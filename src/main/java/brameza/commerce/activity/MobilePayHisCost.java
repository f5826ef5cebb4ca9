/*
 * Lists a merchant's orders from the mobile-pay service, ten at a time, for the merchant ID in the
 * intent, and opens an order screen for a tapped row. initData starts the first fetch, and the
 * first page creates the adapter. Footer clicks append further pages until a short page clears
 * isHasMore. Unlike the merchant list, pageIndex advances on every successful response, even one
 * with no object.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MobilePayHisCost extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ListView lv_result;

	// 下面是拖拽效果
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;

	private MyOrdersAdapter adapter;
	private int count;
	private int pageIndex = 1;
	private boolean isHasMore = true;
	private String merID;// 商户编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobliepayhiscost);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_mobilepayhiscost_result);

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
				if (isHasMore) { // 上拉加载更多
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					getInfo2show();
				} else {
					Toast.makeText(MobilePayHisCost.this, "没有更多信息了",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("商户流水");
		// The merID extra is stored once and sent with every page request.
		merID = getIntent().getStringExtra("merID");
		adaptView();
		getInfo2show();
	}
	
	private void adaptView() {
		adapterView(false);
	}

	private void getInfo2show() {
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
					// Example: page 1 succeeds, so pageIndex becomes 2 before the result is
					// examined, and the next click asks for page 2 whether or not page 1 held
					// data.
					pageIndex++;
					Object obj = result.getObject();
					if (obj != null) {
						List info = (List) obj;
						count = info.size();
						// Only a first page of exactly 10 items attaches the footer before
						// setAdapter; a shorter first page leaves the list with no way to load
						// more.
						if (adapter == null) {
							if (count == 10) {
								lv_result.addFooterView(footView);
							}
							adapter = new MyOrdersAdapter(MobilePayHisCost.this,
									info);
							lv_result.setAdapter(adapter);
						} else {
							adapter.addInfo(info);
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
						// An empty success disables an existing footer and shows the service
						// message; no empty view is set here.
						if (adapter != null) {
							loading_pro_bar.setVisibility(View.GONE);
							footView.setClickable(false);
							footerText.setText("没有更多信息了");
						}
						Toast.makeText(MobilePayHisCost.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// A login-required failure clears the stored iPlanetDirectoryPro value,
					// redirects with the MobilePayment code and finishes; other failures show the
					// message.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true,
								AllApp.MobilePayment.GetCode(), null);
						finish();
					} else {
						Toast.makeText(MobilePayHisCost.this,
								result.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
				super.onPostExecute(result);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				MobilePayServiceImpl msi = new MobilePayServiceImpl(
						GetServerUrl(), MobilePayHisCost.this);
				// The two empty strings are passed through as filter arguments. pageIndex is
				// incremented only after a successful request.
				return msi.GetMercOrders(GetToken(), merID, "", "", pageIndex,
						10);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is skipped; a row passes its trimmed item id and the tag MercOrders to
		// MobilePaymentListActivity.
		if (view != footView) {
			TextView id1 = (TextView) view
					.findViewById(R.id.tv_mobilepayhis_item_id);
			Intent intent = new Intent(MobilePayHisCost.this, MobilePaymentListActivity.class);
			intent.putExtra("id", id1.getText().toString().trim());
			intent.putExtra("tag", "MercOrders");
			startActivity(intent);
		}
	}
}
