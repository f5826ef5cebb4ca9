/*
 * Shows book search results for a reservation search one page at a time, using the criteria passed
 * in the starting intent. initData reads those criteria and requests the first page. Each request
 * runs ThirdServiceImpl.getQueryBook on an AsyncTask with the current pageIndex and pageSize.
 * showData then either builds a MyBorrowAdapter or appends the page to it. A clickable footer
 * raises pageIndex and requests again, and is removed once a page comes back shorter than
 * pageSize; the isfirst flag, shared by the task callbacks and showData, separates the first load
 * from later pages.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.MyBorrowAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.SynDialog;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class QueryBookListActivity extends SuperActivity implements
		View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ListView lv_result;
	/**
	 * Fixed page size sent with each query; a page holding fewer items than this is taken as the
	 * last one.
	 */
	int pageSize = 10;
	/**
	 * One-based page number sent with each query; only the footer click advances it, and it does
	 * so before the request starts.
	 */
	int pageIndex = 1;
	/**
	 * True until showData has handled a page; decides between creating and appending to the
	 * adapter, and whether an empty result brings the purchase-suggestion dialog or only a toast.
	 */
	boolean isfirst = true;
	MyBorrowAdapter listAdapter;
	private View nullView;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private ThirdServiceImpl QueryService;
	private TextView pulldown_footer_text;
	private String title;
	private String author;
	private String isbn;
	private String publisher;
	private String pubdate;
	private String subject;
	private String classNo;
	private String paras;
	private String headTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate runs, so the views exist once that call
		// proceeds.
		setContentView(R.layout.myborrow);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		// Inflated without a parent; initData later adds it over the whole window, and it is used
		// as the list's empty view.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_myborrow_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// getExtras() is read for every field, so the activity must be started with extras, as
		// QuerySubscribeActivity does.
		title = intent.getExtras().getString("title");
		author = intent.getExtras().getString("author");
		isbn = intent.getExtras().getString("isbn");
		publisher = intent.getExtras().getString("publisher");
		pubdate = intent.getExtras().getString("pubdate");
		subject = intent.getExtras().getString("subject");
		classNo = intent.getExtras().getString("classNo");
		tv_title.setText("查询预约");
		adaptView();
		// Kept hidden until the list adopts it as its empty view after a failed or empty first
		// load.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		QueryService = new ThirdServiceImpl(this.GetServerUrl(), this);
		// The first request starts before the footer below is built; this works because
		// onPostExecute runs on the main thread only after initData has returned, so showData
		// finds footView set.
		ResponseOnClickGetQueryBook(this.GetToken(), title, author, isbn,
				publisher, pubdate, subject, classNo);

		pulldown_footer_text = (TextView) findViewById(R.id.pulldown_footer_text);
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		// Load more: pageIndex rises first (for example from 1 to 2), so the new task asks for the
		// next page.
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex++;
				ResponseOnClickGetQueryBook(GetToken(), title, author, isbn,
						publisher, pubdate, subject, classNo);
			}
		});
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);

	}

	/**
	 * Starts one AsyncTask per call; pageIndex and pageSize are read from the fields when
	 * doInBackground runs, and the result is handled on the main thread.
	 */
	private void ResponseOnClickGetQueryBook(final String token,
			final String title, final String author, final String isbn,
			final String publisher, final String pubdate, final String suject,
			final String classNo) {
		new AsyncTask<Void, Void, ComResult>() {
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... params) {
				return QueryService.getQueryBook(token, title, author, isbn,
						publisher, pubdate, suject, classNo, pageIndex, pageSize);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// On success, a non-null object is cast to a list of MyBorrowInfo and shown; a
				// null object means no further matches.
				if (result.isSuccess()) {
					Object object = result.getObject();
					if (object != null) {
						myBorrowInfoItems = (List<MyBorrowInfo>) object;
						showData(myBorrowInfoItems);
					} else {
						// Nothing found on the first load: set the empty view and offer a purchase
						// recommendation, whose right button opens MyReccomandDetailActivity with
						// the ISBN, title, author and publisher and closes this screen.
						if (isfirst) {
							lv_result.setEmptyView(nullView);
							SynDialog.getInstance().dialog2Btn(
									QueryBookListActivity.this,
									"图书馆暂未收录本书，是否推荐购买？", "取消", "确定",
									new SynDialog.Dialog2Listener() {
										@Override
										public void rightOnclick() {
											Intent intent = new Intent(
													QueryBookListActivity.this,
													MyReccomandDetailActivity.class);
											intent.putExtra("ISBN", isbn);
											intent.putExtra("bookName",
													title);
											intent.putExtra("author", author);
											intent.putExtra("publisher",
													publisher);
											QueryBookListActivity.this
													.startActivity(intent);
											QueryBookListActivity.this.finish();
										}
										
										@Override
										public void leftOnclick() {
										}

										@Override
										public void dismiss() {

										}
									});
						}
						// With no more results the footer goes away; on later pages a toast
						// reports the refresh instead of the dialog.
						lv_result.removeFooterView(footView);
						if (!isfirst)
							Toast.makeText(QueryBookListActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
					}
				} else {
					// When the server demands a login, the stored iPlanetDirectoryPro value is
					// emptied and RedirectToActivity is called with this feature's code before
					// closing.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.QuerySubscribe.GetCode(), null);
						finish();
					} else {
						if (isfirst)
							lv_result.setEmptyView(nullView);
						Toast.makeText(QueryBookListActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Dialog id 1 stays up while the request runs and is dismissed by dialogDismiss at
				// the start of onPostExecute.
				showDialog(1);
			}
		}.execute();
	}

	protected void showData(
			List<MyBorrowInfo> myBorrowInfoItems) {
		// First page: the footer is attached before setAdapter and dropped at once if the page is
		// short; for example, 7 items with pageSize 10 means there is no next page.
		if (isfirst) {
			lv_result.addFooterView(footView);
			listAdapter = new MyBorrowAdapter(QueryBookListActivity.this,
					myBorrowInfoItems, "预约", QueryService, GetToken());
			if (myBorrowInfoItems.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);
		} else {
			// Later pages are appended to the existing adapter, and a short page removes the
			// footer and shows the refresh toast.
			if (myBorrowInfoItems.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(QueryBookListActivity.this, R.string.flush_success,
						Toast.LENGTH_SHORT).show();
			}
			listAdapter.AddMore(myBorrowInfoItems);
		}
		// Cleared after any non-null page, so later empty results take the toast path rather than
		// the dialog.
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity, then the default key handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		}
	}

	private void adaptView() {

		this.adapterView(false);
	}
}
