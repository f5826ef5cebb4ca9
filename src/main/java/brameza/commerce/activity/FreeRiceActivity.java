/*
 * Lists free-rice records for the signed-in card over a date range, ten rows per page. initData
 * sets a default range and calls getListInfo, which runs MyAsynForData. Its background step
 * fetches a page through getFreeRiceComResult and, for a new query, also the count and sum; both
 * land in the comResult and sumResult fields for onPostExecute to read on the UI thread. Rows pile
 * up in allTrjnInfos: a new query clears them and rewrites the summary line, while each footer tap
 * appends the next page.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.FreeRiceAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.VisibilityUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.FreeRiceService;

public class FreeRiceActivity extends SuperActivity implements View.OnClickListener {

	// 控件
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private Button btn_query;
	private TextView tv_begin;
	private TextView tv_end;
	private TextView tv_info;
	private ListView lv_freerice;
	private View nullView;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	// 自定义
	private String paras;
	private String headTitle;
	/**
	 * The signed-in user's card number, sent with both the list request and the count-and-sum
	 * request.
	 */
	private String cardno;
	private String begin_Date;
	private String end_Date;
	private FreeRiceService freeRiceService;
	private FreeRiceAdapter dateAdapter;
	/**
	 * Current 1-based page. getFreeRiceComResult resets it to 1 for a new query and adds one for a
	 * footer tap. If that extra page fails it takes the one back, so the next tap retries the same
	 * page.
	 */
	private int PAGEINDEX = 1;
	/**
	 * Every row loaded for the current range; final, so each adapter built in onPostExecute is
	 * given the same list.
	 */
	private final List<TrjnInfo> allTrjnInfos = new ArrayList<TrjnInfo>();
	/**
	 * Written on the background thread and read in onPostExecute after the task finishes.
	 */
	private ComResult comResult;
	private ComResult sumResult;
	RelativeLayout footView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		setContentView(R.layout.freerice);
		super.onCreate(savedInstanceState);
		openDialog("提示", "免费米饭只能是在校正式学生享受，教职工、非全日制在校生没有记录。",
				R.drawable.schoolcard_right);
	};

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		tv_begin = (TextView) findViewById(R.id.tv_freerice_begin);
		tv_end = (TextView) findViewById(R.id.tv_freerice_end);
		btn_query = (Button) findViewById(R.id.btn_freerice_query);
		tv_info = (TextView) findViewById(R.id.tv_freerice_allinfo);
		lv_freerice = (ListView) findViewById(R.id.freeRiceListView);
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		footView.setVisibility(View.VISIBLE);
		// The footer is added before any adapter is set, which older ListView versions require.
		lv_freerice.addFooterView(footView);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		tv_begin.setOnClickListener(this);
		tv_end.setOnClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getListInfo(true);
			}
		});
	}

	@Override
	protected void initData() {
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		adaptView();

		iv_title.setVisibility(View.GONE);
		Intent intent = getIntent();
		// getExtras() must be non-null, so the launching intent has to carry extras. A missing
		// HeadTitle falls back to the text FreeRice.
		paras = intent.getExtras().getString("Paras");
		if (intent.getExtras().getString("HeadTitle") != null) {
			headTitle = intent.getExtras().getString("HeadTitle");
		} else {
			headTitle = "FreeRice";
		}
		tv_title.setText(headTitle);
		adapterView(false);

		freeRiceService = new FreeRiceService(GetServerUrl(), this);
		cardno = GetCardNo();

		// The default range comes from DateHelper.getDate with offsets -7 and 0. It is written
		// into the two fields below, which query() later compares against the stored range.
		begin_Date = DateHelper.getDate(-7);
		end_Date = DateHelper.getDate(0);

		// 将查询的起止日期显示到文本中
		tv_begin.setText(begin_Date);
		tv_end.setText(end_Date);

		getListInfo(false);

	}

	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tv_begin,
				29.0f, 46.0f);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow, 3, tv_end,
				29.0f, 46.0f);
	}

	private void getListInfo(boolean ismore) {
		// 查询
		new MyAsynForData(begin_Date, end_Date, ismore).execute("");
	}

	// 按照用户选择的时间段进行查询
	private void query() {
		// The field texts are compared with the stored range. Only when that check fails are they
		// taken as the new range, and page 1 is reloaded with a fresh summary.
		if (tv_begin.getText().toString().trim() == begin_Date
				&& tv_end.getText().toString().trim() == end_Date) {
		} else {
			begin_Date = tv_begin.getText().toString().trim();
			end_Date = tv_end.getText().toString().trim();
			getListInfo(false);
		}
	}

	private ComResult getFreeRiceComResult(String begin, String end,
			Boolean ismore) {
		if (ismore) {
			PAGEINDEX += 1;
		} else {
			PAGEINDEX = 1;
		}
		// The page size of 10 here must match the size check in onPostExecute, which treats any
		// shorter page as the last.
		comResult = freeRiceService.GetRiceList(GetToken(), cardno, begin_Date,
				end_Date, PAGEINDEX, 10);
		if (ismore && !comResult.isSuccess()) {
			PAGEINDEX -= 1;
		}
		return comResult;
	}

	class MyAsynForData extends AsyncTask<String, Void, Void> {

		private final String begin;
		private final String end;
		private final boolean ismore;

		public MyAsynForData(String begin, String end, boolean ismore) {
			super();
			this.begin = begin;
			this.end = end;
			this.ismore = ismore;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
			loading_pro_bar.setVisibility(View.VISIBLE);
			footerText.setText("加载中...");
			if (lv_freerice.getVisibility() == View.VISIBLE) {
				VisibilityUtil.setVisibility(lv_freerice);
			} else {
				VisibilityUtil.setInvisibility(lv_freerice);
			}
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			getFreeRiceComResult(begin, end, ismore);

			// The count-and-sum request is made only for a new query; a footer page keeps the
			// summary already shown.
			if (!ismore) {
				sumResult = freeRiceService.GetRiceCountAndSum(GetToken(),
						cardno, begin_Date, end_Date);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loading_pro_bar.setVisibility(View.GONE);
			footerText.setText("加载完毕！点击加载更多！");
			dialogDismiss();

			// For a new query the old rows are dropped first and the current adapter is notified,
			// so stale rows do not stay on screen if this query returns none.
			List<TrjnInfo> trjnInfos = (List<TrjnInfo>) comResult.getObject();
			if (!ismore) {
				allTrjnInfos.clear();
				if (dateAdapter != null) {
					dateAdapter.notifyDataSetChanged();
				}
				VisibilityUtil.setVisibility(footView);
				String info = "本次查询";
				if (sumResult != null && sumResult.isSuccess()) {
					List<Object> sumValue = (List<Object>) sumResult
							.getObject();
					if (sumValue != null && sumValue.size() == 2) {
						// Expects a two-item list: the count at index 0 and a Long at index 1 that
						// is multiplied by 50 for the gram total, so a value of 3 shows as 150克.
						info = "本次查询" + " 共有" + sumValue.get(0) + "条；" + "共"
								+ ((Long) sumValue.get(1)) * 50L + "克";
					} else {
						info = "本次查询" + "没有记录";
					}
				} else {
					// On a lapsed session the stored iPlanetDirectoryPro value is blanked and
					// RedirectToActivity is called with the FreeRice code; unlike the fee list,
					// this screen is not finished here.
					if (sumResult.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.FreeRice.GetCode(),null);
					} else {
						// The error dialog is skipped once the activity is finishing, since a
						// dialog cannot be attached to a window that is going away.
						if (!FreeRiceActivity.this.isFinishing()) {
							openDialog(headTitle, sumResult.getMessage(),
									R.drawable.schoolcard_error);
						}
						info = "本次查询" + "没有记录";
					}
				}
				tv_info.setText(info);
			}
			if (trjnInfos != null && trjnInfos.size() > 0) {
				allTrjnInfos.addAll(trjnInfos);
				// Fewer than 10 rows means the range is exhausted: a page of 10 rows keeps the
				// footer, while a page of 4 shows a toast and hides it.
				if (trjnInfos.size() < 10) {
					Toast.makeText(FreeRiceActivity.this,
							R.string.flush_success, Toast.LENGTH_SHORT)
							.show();
					VisibilityUtil.setInvisibility(footView);
				}
				if (ismore) {
					dateAdapter.notifyDataSetChanged();
				} else {
					// A new query gets a new adapter over allTrjnInfos; footer pages only notify
					// the adapter already set.
					dateAdapter = new FreeRiceAdapter(FreeRiceActivity.this,
							allTrjnInfos);
					lv_freerice.setAdapter(dateAdapter);
				}
			} else {
				// No rows, on either a new query or a later page, makes nullView the list's empty
				// view.
				lv_freerice.setEmptyView(nullView);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_freerice_begin:
			// Each date field gets its own DateControl bound to that field; query() reads the
			// field texts, not begin_Date and end_Date.
			DateControl dateControl = new DateControl(FreeRiceActivity.this);
			dateControl.selectDate(tv_begin);
			break;
		case R.id.tv_freerice_end:
			DateControl dateControl2 = new DateControl(FreeRiceActivity.this);
			dateControl2.selectDate(tv_end);
			break;
		case R.id.btn_freerice_query:
			query();
			break;
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}
}
