/*
 * Shows a payment QR code that refreshes itself: each fetch runs on a background task, and a
 * Handler schedules the next fetch once the last one finishes. The flags isLoading and isPaused
 * are shared by the lifecycle methods and the task, so at most one fetch is running and no timer
 * stays queued while the screen is paused. A successful result's message is passed to the list
 * adapter as the new code content.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import brameza.commerce.activity.widget.PullRefreshListView;
import brameza.commerce.adapter.MyPayAdapter;
import brameza.commerce.plat.R;
import brameza.core.domain.ComResult;
import brameza.core.service.AccountServiceImpl;

/**
 * 我的付款的二维码页面
 */
public class MyPayActivity extends SuperActivity implements View.OnClickListener {
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;
	private PullRefreshListView lv_refresh;
	private boolean isLoading;
	private boolean isPaused;
	private MyPayAdapter mypayadapter;
	/**
	 * Message 0 means "fetch now". It is sent right away from onResume, and 60 s after each
	 * finished fetch from onPostExecute.
	 */
	private Handler handler=new Handler(){
		public void handleMessage  (Message msg)
		{
			if (msg.what==0) {
				getMyPay();
			}
		};
	};


	/**
	 * Holds the latest code content. The adapter receives this initial value before the first
	 * fetch completes.
	 */
	private String ewm=new String();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mypay);
		super.onCreate(savedInstanceState);

		//最大化亮度屏幕
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 255 × (1/255) = 1.0f, the top of the 0–1 range for screenBrightness, so the screen is at
		// full brightness while this page is shown.
		lp.screenBrightness = Float.valueOf(255) * (1f / 255f);
		getWindow().setAttributes(lp);
	}

	@Override
	protected void setUpView() {
		adapterView(false);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		lv_refresh = (PullRefreshListView)findViewById(R.id.lv_activity_mypay_refresh);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		lv_refresh.setOnRefreshListener(new PullRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getMyPay();
			}
		});
	}

	@Override
	protected void initData() {
		tv_title.setText("我的付款");
		lv_refresh.setAdapter(mypayadapter=new MyPayAdapter(this, ewm));
		showDialog(1);
		getMyPay();
	}

	/**
	 * Guard against overlapping fetches: a pull-to-refresh or timer tick that arrives while a task
	 * is running only shows a toast. isLoading is cleared in onPostExecute.
	 */
	private void getMyPay(){
		if (isLoading==false) {
			isLoading=true;

			new MyPayAsyncTask().execute();

		}else
		{
			Toast.makeText(MyPayActivity.this, "正在获取二维码，请稍后", Toast.LENGTH_SHORT).show();
		}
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

	@Override
	protected void onPause() {
		super.onPause();
		isPaused=true;
		// Drops any pending 60 s refresh, so no fetch starts while the screen is in the
		// background.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: if a fetch finishes while paused, onPostExecute skips scheduling. On resume
		// isLoading is false, so a fetch is sent at once. If the task is still running at resume,
		// nothing is sent here; it schedules the next tick itself when it finishes, because
		// isPaused is false by then.
		if (isPaused) {
			isPaused=false;
			if (!isLoading) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	private class MyPayAsyncTask extends AsyncTask<Void, ComResult, ComResult>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ComResult result) {
			super.onPostExecute(result);
			dialogDismiss();
			lv_refresh.onRefreshComplete();
			isLoading=false;
			// The next refresh is timed from the end of this fetch, whether it succeeded or
			// failed.
			if (!isPaused) {
				handler.sendEmptyMessageDelayed(0,60000);
			}
			if (result.isSuccess()) {
				ewm=result.getMessage();
				mypayadapter.updateewm(ewm);
			}else
			{
				Toast.makeText(MyPayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected ComResult doInBackground(Void... params) {
			// Clears any queued tick so that only the tick scheduled at the end of this fetch
			// stays pending.
			handler.removeCallbacksAndMessages(null);
			return new AccountServiceImpl(GetServerUrl(), MyPayActivity.this).GetMyPay(GetToken());
		}

	}
}
