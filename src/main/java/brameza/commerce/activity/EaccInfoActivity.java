/*
 * Shows the user's electronic account records in a list. initData sets the header title and starts
 * MyAsync. MyAsync shows a progress dialog and fetches the records through CardServiceImpl, using
 * the server URL and session token. Its onPostExecute then picks one outcome. A list fills the
 * adapter. An empty success hides the list and shows the empty layout. An expired login clears the
 * token and redirects. Any other failure opens an error dialog.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.adapter.EaccInfoAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.CardInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.EaccInfo;
import brameza.core.service.CardServiceImpl;

/**
 * 电子帐户信息
 */
public class EaccInfoActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageButton ib_back, ib_type;
	private ImageView iv_title;
	private LinearLayout ll_null, ll_back;
	private ListView lv_eaccinfo_list;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the header and list views already exist
		// whenever the superclass's creation work looks them up.
		setContentView(R.layout.eaccinfo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_null = (LinearLayout) findViewById(R.id.ll_basicinfo_null);
		lv_eaccinfo_list = (ListView) findViewById(R.id.lv_eaccinfo_list);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("电子账户信息");
		adaptView();
		// The card number is handed to the task as its account.
		new MyAsync(this, GetCardNo()).execute("");
	}

	private void adaptView() {
		adapterView(false);
	}

	class MyAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private CardInfo cardInfo;
		private final String account;
		private ComResult comResult;
		private List<EaccInfo> eaccInfos;

		public MyAsync(Context context, String account) {
			this.context = context;
			this.account = account;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Progress dialog 1 stays up until onPostExecute dismisses it, on every outcome.
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Any exception here leaves comResult null, and onPostExecute reports that as a
				// network error.
				CardServiceImpl impl = new CardServiceImpl(GetServerUrl(),
						EaccInfoActivity.this);
				comResult = impl.GetEaccInfo(GetToken());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			if (comResult == null) {
				openDialog("电子账户信息", "网络异常请稍后再试",
						R.drawable.schoolcard_error);
				return;
			}
			if (comResult.isSuccess()) {
				// A successful result with a null message is still treated as a network error. The
				// list is only filled when a message is present.
				if (comResult.getMessage() == null) {
					openDialog("电子账户信息", "网络异常请稍后再试",
							R.drawable.schoolcard_error);
				} else {
					// A null object on success is taken as "no accounts": the list is hidden and
					// the empty layout ll_null is shown.
					if (comResult.getObject() != null) {
						eaccInfos = (List<EaccInfo>) comResult
								.getObject();
						if (eaccInfos != null) {
							EaccInfoAdapter eadapter = new EaccInfoAdapter(
									context, eaccInfos);
							lv_eaccinfo_list.setAdapter(eadapter);
						} else {
							openDialog("电子账户信息", "网络异常请稍后再试.",
									R.drawable.schoolcard_error);
						}
					} else {
						lv_eaccinfo_list.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
						if (!comResult.isSuccess()) {
							openDialog("电子账户信息", comResult.getMessage(),
									R.drawable.schoolcard_error);
						}
					}
				}
			} else {
				// On an expired session the stored token is blanked, the user is redirected with
				// this screen's AllApp code, and this screen closes.
				if (comResult.IsNeedLogin()) {//检查客户端验证是否过期
					myApplication.put("iPlanetDirectoryPro", "");//token清空
					RedirectToActivity(true, AllApp.EaccInfo.GetCode(), null);
					finish();
				} else {
					openDialog("电子账户信息", comResult.getMessage(),
							R.drawable.schoolcard_error);

				}
			}
		}

	}

	/**
	 * 点击返回键，返回上级界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen, and the superclass still gets the event afterwards.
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

		default:
			break;
		}
	}

}
