/*
 * Fetches the user's held books from a remote service on a background thread and lists them, with
 * a cancel-reservation label on each row. initData reads the header title from the launching
 * Intent, builds a ThirdServiceImpl from the server URL and starts ResponseOnClickGetBorrow with
 * the current token. onPostExecute then fills the list through showData, sends the user to log in
 * again, or shows the error message.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.MyBorrowAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyBorrowInfo;
import brameza.core.service.ThirdServiceImpl;

public class MyHoldBookActivity extends SuperActivity implements View.OnClickListener {
	MyBorrowAdapter listAdapter;
	private ListView lv_result;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private View nullView;
	private LinearLayout ll_back;
	private String headTitle;
	private String paras;
	/**
	 * Created in initData before the fetch starts; showData also hands it to the adapter.
	 */
	private ThirdServiceImpl holdBookService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myborrow);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setUpView() {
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
		Intent it = getIntent();
		paras = it.getExtras().getString("Paras"); // 获取传递的参数
		headTitle = it.getExtras().getString("HeadTitle"); // 获取传递的参数
		tv_title.setText(headTitle);
		adaptView(); // 设置view
		nullView.setVisibility(View.GONE);
		// The empty-state view is attached hidden; setEmptyView shows it when the fetch yields
		// nothing or fails.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		holdBookService = new ThirdServiceImpl(GetServerUrl(), this);
		ResponseOnClickGetBorrow(GetToken());
	}
	
	private void ResponseOnClickGetBorrow(final String s_token) {
		// onPreExecute opens dialog 1, doInBackground runs the blocking call off the UI thread,
		// and onPostExecute dismisses the dialog before handling the result on the UI thread.
		new AsyncTask<Void, Void, ComResult>() {
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... voids) {
				return holdBookService.GetMyHoldBook(s_token);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object oresult = result.getObject();
					if (oresult != null) {
						// The result object is taken to be a list of MyBorrowInfo; the cast is
						// unchecked.
						myBorrowInfoItems = (List<MyBorrowInfo>) oresult;
						showData(myBorrowInfoItems);
					} else {
						lv_result.setEmptyView(nullView);
					}
				} else {
					// When the server reports that a login is needed, the stored
					// iPlanetDirectoryPro value is blanked, the app redirects using this screen's
					// MyHoldeBook code, and this activity closes.
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true,
								AllApp.MyHoldeBook.GetCode(), null);
						finish();
					} else {
						Toast.makeText(MyHoldBookActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
						lv_result.setEmptyView(nullView);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}

	protected void showData(List<MyBorrowInfo> myBorrowInfoItems) {
		// Each call builds a new adapter with the 取消预约 label, the shared service and a freshly
		// read token.
		listAdapter = new MyBorrowAdapter(this, myBorrowInfoItems, "取消预约", holdBookService, GetToken());
		lv_result.setAdapter(listAdapter);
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
		default:
			break;
		}
	}

	/**
	 * 设置view
	 */
	private void adaptView() {
		adapterView(false);
	}
}
