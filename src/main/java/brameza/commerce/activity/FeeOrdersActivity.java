/*
 * Shows the user's fee orders in an expandable list, loaded one page at a time. initData makes the
 * first request, and each later request runs on a background task that reads pageIndex and
 * pageSize when it runs. A result with rows either builds the adapter (first page) or is appended
 * to it. The pull-down footer stays under the list only while full pages keep arriving, and
 * isfirst decides whether an empty or failed result shows the empty view or just a message.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.FeeOrdersAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeOrders;
import brameza.core.service.ThirdServiceImpl;

/**
 * 收费列表的Activity
 */
public class FeeOrdersActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ExpandableListView el_list;
	private FeeOrdersAdapter listAdapter;
	private View nullView;
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	/**
	 * 1-based page to request; pageSize rows are asked for each time, and a page shorter than that
	 * removes the footer because no more pages are expected.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Stays true until the first page with rows has been shown; until then, empty or failed
	 * results fall back to the empty view instead of a toast or a page rollback.
	 */
	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookups the superclass's creation
		// triggers find this screen's views.
		setContentView(R.layout.feelist);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		el_list = (ExpandableListView) findViewById(R.id.el_feelist_list);
		// Inflated without a parent; initData adds it to the window hidden, and it appears only
		// through setEmptyView.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);

		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);

		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// Each tap on the footer asks for the next page. pageIndex grows with each tap and steps
		// back if that page fails, and the rows that come back are appended to the list rather
		// than replacing it.
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageIndex++;
				getFeeList();
			}
		});
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("收费列表");
		adaptView();
		
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		el_list.setGroupIndicator(null);
		getFeeList();
	}

	private void adaptView() {
		adapterView(false);
	}

	private void getFeeList() {

		AsyncTask<Void, Void, ComResult> feeLoadTask = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// A success with no object ends paging: the footer is removed, and on the very
				// first request the empty view is used instead of a toast.
				if (result.isSuccess()) {
					if (result.getObject() != null) {
						List<FeeOrders> feeOrders = (List<FeeOrders>) result
								.getObject();
						showData(feeOrders);
					} else {
						el_list.removeFooterView(footView);
						if (isfirst) {
							el_list.setEmptyView(nullView);
						}
						if (!isfirst) {
							Toast.makeText(FeeOrdersActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					// On a lapsed session the stored iPlanetDirectoryPro value is blanked,
					// RedirectToActivity is called with the PaymentQuerys code, and this screen
					// closes.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.PaymentQuerys.GetCode(), null);
						finish();
					} else {
						openDialog("应缴信息", result.getMessage(),
								R.drawable.schoolcard_error);
						if (isfirst) {
							el_list.setEmptyView(nullView);
						} else {
							pageIndex--;
						}
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... arg0) {
				ThirdServiceImpl thirdServiceImpl = new ThirdServiceImpl(
						GetServerUrl(), FeeOrdersActivity.this);
				// pageIndex is read here on the background thread, after a footer tap has already
				// raised it.
				ComResult result = thirdServiceImpl.GetFeeOrders(GetToken(),
						pageIndex, pageSize);
				return result;
			}

		};

		feeLoadTask.execute();
	}

	private void showData(List<FeeOrders> feeOrders) {

		if (isfirst) {
			// The footer is attached before setAdapter, as ListView requires on older Android
			// versions. It is then dropped if the first page is already short: with pageSize 10, a
			// first page of 7 rows leaves no footer.
			el_list.addFooterView(footView);
			listAdapter = new FeeOrdersAdapter(FeeOrdersActivity.this,
					feeOrders);
			if (feeOrders.size() < pageSize) {
				el_list.removeFooterView(footView);
			}
			el_list.setAdapter(listAdapter);
		} else {
			// A short later page, e.g. 4 of 10 rows, is treated as the last one: the footer goes
			// and a toast is shown before the rows are appended.
			if (feeOrders.size() < pageSize) {
				el_list.removeFooterView(footView);
				Toast.makeText(FeeOrdersActivity.this,
						R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			listAdapter.AddMore(feeOrders);

		}
		// 刷新Adapter
		listAdapter.notifyDataSetChanged();
		isfirst = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}

}
