/*
 * Shows the borrowed items for the current token in a list fetched from a remote service.
 * setUpView binds the header and list views, setListener wires both back controls, and initData
 * sets the title from the starting Intent, adds a hidden empty-state overlay, creates the service
 * and starts the fetch. The fetch runs in an AsyncTask behind a progress dialog, and its result
 * decides between filling the list, showing the empty view, redirecting to login or showing an
 * error toast.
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

public class MyBorrowActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;

	private ListView lv_result;
	MyBorrowAdapter listAdapter;
	private String headTitle;

	private String paras;
	private View nullView;
	private ImageButton ib_type;
	private ThirdServiceImpl borrowService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so the views already exist for any setup
		// the base class does at that point.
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
		Intent intent = getIntent();
		// The starting Intent must carry extras, or getExtras() returns null and this line throws.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		adaptView();
		// The empty-state view starts hidden over the whole content and only appears once it is
		// set as the list's empty view while the list has no items.
		nullView.setVisibility(View.GONE);
		this.addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
		borrowService = new ThirdServiceImpl(GetServerUrl(), this);
		String token = GetToken();
		ResponseOnClickGetBorrow(token);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back finishes the screen and still passes the event on to the base class.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void ResponseOnClickGetBorrow(final String token) {
		new AsyncTask<Void, Void, ComResult>() {
			private List<MyBorrowInfo> myBorrowInfoItems;

			@Override
			protected ComResult doInBackground(Void... params) {
				return borrowService.getMyBorrow(token);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// The dialog opened in onPreExecute is closed first, whichever branch follows.
				dialogDismiss();
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						myBorrowInfoItems = (List<MyBorrowInfo>) obj;
						showData(myBorrowInfoItems);
					} else {
						// A successful call with no payload is treated like an empty list.
						lv_result.setEmptyView(nullView);
					}
				} else if(result.IsNeedLogin()) {
                	// For a result that needs login, the stored "iPlanetDirectoryPro" value is
                	// cleared before redirecting with this screen's AllApp code, and this screen
                	// is closed.
                	myApplication.put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.MyBorrow.GetCode(), null);
					finish();
				}else{
					Toast.makeText(MyBorrowActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					lv_result.setEmptyView(nullView);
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
		// A new adapter is built on each call with a fixed label, the shared service and a freshly
		// read token.
		listAdapter = new MyBorrowAdapter(MyBorrowActivity.this,
				myBorrowInfoItems, "续借",borrowService,GetToken());
		lv_result.setAdapter(listAdapter);
	}
}
