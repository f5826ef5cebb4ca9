/*
 * Lists tuition fee records from UnicornServiceImpl.GetYongYouFeeList in pages of 200, using the
 * Paras extra as the query. initData attaches a hidden empty-state view, sets the header title and
 * starts the first load. GetResult runs the request off the UI thread and passes any non-null
 * result to showData, which creates or extends the adapter. The shared isfirst flag separates the
 * first load from later ones. A footer row requests the next page and is dropped once a page comes
 * back short, and tapping a record opens PayTuition_DetailActivity with it.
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

import brameza.commerce.adapter.PayTuitionAdapter;
import brameza.commerce.plat.R;
import brameza.core.domain.ComResult;
import brameza.core.domain.PayTuitionContent;
import brameza.core.service.UnicornServiceImpl;

/**
 * 学费显示
 * 
 */
public class PayTuitionActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ProgressBar loading_pro_bar;
	private TextView footerText;

	RelativeLayout footView;

	// 布局
	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	private LinearLayout ll_back;

	private ListView lv_result;

	private String paras, headTitle;
	private AsyncTask<Void, Void, ComResult> GetListResult;
	private View nullView;
	// 所有的学费记录集合
	protected List<PayTuitionContent> PayTuitionContents;
	/**
	 * True until the first response is handled, whatever its outcome. onPostExecute and showData
	 * both clear it.
	 */
	protected boolean isfirst = true;

	/**
	 * Page to request; the footer listener raises it before every load after the first.
	 */
	protected int pageIndex = 1;
	// 适配器
	private PayTuitionAdapter listAdapter;
	/**
	 * Records asked for per page. showData treats any page smaller than this as the last one.
	 */
	private int pageSize = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// setUpView looks up its views in this layout, so the layout has to be set before those
		// lookups run.
		setContentView(R.layout.paytuition);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);

		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		lv_result = (ListView) findViewById(R.id.lv_content);

		// 与控件绑定
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		// Inflated without a parent. showData attaches it on the first successful page, and only
		// if no footer is attached yet.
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
		// Each tap asks for the next page.
		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIndex++;
				GetResult();

			}
		});

		lv_result.setOnItemClickListener(this);

	}

	@Override
	protected void initData() {
		// 设置隐藏
		nullView.setVisibility(View.GONE);
		// nullView is added to the window at full size but kept hidden. After setEmptyView, the
		// ListView shows it only while there is no adapter or no rows.
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		iv_title.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);

		adaptView();
		GetResult();
	}

	/***
	 * 处理 从后台传递过来的值
	 */
	private void GetResult() {
		GetListResult = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				UnicornServiceImpl service = new UnicornServiceImpl(
						GetServerUrl(), PayTuitionActivity.this);
				return service.GetYongYouFeeList(GetToken(), paras, pageIndex, pageSize);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// The footer spinner and text are reset and the loading dialog is closed on every
				// response, before the result is checked.
				loading_pro_bar.setVisibility(View.GONE);
				footerText.setText("加载更多");
				dialogDismiss();
				if (result.isSuccess()) {
					if (result.getObject() != null
							&& (!result.getObject().toString().equals("null"))) {
						PayTuitionContents = (List<PayTuitionContent>) result
								.getObject();
						showData(PayTuitionContents);
					} else {
						// 显示的处理
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}

						// With no data the footer is removed, so no further pages can be
						// requested. On loads after the first, a flush_success toast reports the
						// end of the list.
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(PayTuitionActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}

					}

				} else {
					// 显示的处理
					if (isfirst) {
						lv_result.setEmptyView(nullView);
					}
					// Errors appear in a dialog that uses the header text as its title and shows
					// the server message.
					openDialog(headTitle, result.getMessage(),
							R.drawable.schoolcard_error);
				}
				// Cleared here as well as in showData, so error and empty responses also end the
				// first-load state.
				isfirst = false;

			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Skips the dialog when the activity is already finishing, so it is not shown on a
				// closing window.
				if (!isFinishing()) {
					showDialog(1);
				}

			}
		}.execute();
	}

	/**
	 * 数据的显示问题
	 * 
	 * @param PayTuitionContents
	 *            记录
	 */
	protected void showData(List<PayTuitionContent> PayTuitionContents) {
		if (isfirst) {// 首次展现
			// The footer is added before setAdapter and removed again if the first page is short.
			// With 450 records, page 1 returns 200 and keeps the footer, and page 2 appends
			// another 200. Page 3 returns 50, which removes the footer and shows flush_success.
			if (lv_result.getFooterViewsCount() < 1)
				lv_result.addFooterView(footView);
			listAdapter = new PayTuitionAdapter(this, PayTuitionContents);
			lv_result.setAdapter(listAdapter);
			if (PayTuitionContents.size() < pageSize
					&& lv_result.getAdapter() != null) {
				lv_result.removeFooterView(footView);
			}
		} else {
			if (PayTuitionContents.size() < pageSize
					&& lv_result.getAdapter() != null) {// 加载到的记录不足一页
				lv_result.removeFooterView(footView);
				Toast.makeText(PayTuitionActivity.this, R.string.flush_success,
						Toast.LENGTH_SHORT).show();
			}
			// New records are appended to the adapter created by the first successful page.
			listAdapter.AddInfo(PayTuitionContents);
		}

		isfirst = false;
		// 更新页面
		listAdapter.notifyDataSetChanged();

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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped record is passed whole to the detail screen under the paytuition key, with a
		// fixed header title.
		PayTuitionContent item = (PayTuitionContent) parent.getItemAtPosition(position);

		listAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, PayTuition_DetailActivity.class);
		intent.putExtra("paytuition", item);
		intent.putExtra("HeadTitle", "缴费详情");
		startActivity(intent);

	}

}
