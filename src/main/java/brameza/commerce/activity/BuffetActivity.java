/*
 * Shows a count fetched from the server through ThirdServiceImpl.GetBufConut using the current
 * token. The request runs in an AsyncTask, with a dialog shown before it starts and closed when
 * the result comes back on the UI thread. On success the count fills tv_count. If the result says
 * login is needed, the stored "iPlanetDirectoryPro" value is cleared and the user is sent to
 * login; any other failure opens a dialog with the server message.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.service.ThirdServiceImpl;

/**
 * 自助餐门户activity
 */

public class BuffetActivity extends SuperActivity implements View.OnClickListener {

	/*
	 * 界面控件
	 */
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	/*
	 * 自定控件布局和资源
	 */
	private ImageView iv_icon;
	private TextView tv_bar;
	private TextView tv_count;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.buffet);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_icon = (ImageView) findViewById(R.id.iv_buffet_icon);
		tv_bar = (TextView) findViewById(R.id.tv_buffet_bar);
		tv_count = (TextView) findViewById(R.id.tv_buffet_count);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		iv_title.setVisibility(View.INVISIBLE);

		tv_title.setText("自助餐");

		adaptView();
		// The header must already be set up, because the dialog and result handling run on this
		// screen.
		getResult();
	}

	/**
	 * 适应机型，调整布局
	 */
	private void adaptView() {
		adapterView(false);
		AdaptViewUitl.AdaptSmallView(this, iv_icon, 60, 60,
				"LinearLayout");
	}

	private void getResult() {
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				// The result is used without a null check, so GetBufConut must always return a
				// ComResult.
				if (result.isSuccess()) {
					showData(result);
				} else {
					if(result.IsNeedLogin())
					{
						//跳转到登录界面
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.Buffet.GetCode(), null);
						// Finishing here removes this screen, so back from login does not return
						// to a stale page.
						BuffetActivity.this.finish();
					}
					else {
						openDialog("自助餐", result.getMessage(),
								R.drawable.schoolcard_error);
					}
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ThirdServiceImpl server = new ThirdServiceImpl(
						GetServerUrl(), BuffetActivity.this);
				return server.GetBufConut(GetToken());
			}

		}.execute();
	}

	protected void showData(ComResult result) {
		Object object = result.getObject();

		if (object != null) {
			// A successful result must carry an Integer; a count of 12 shows as "12", and a null
			// object shows the server message instead.
			Integer count = (Integer) object;
			tv_count.setText(count + "");
		} else {
			openDialog("自助餐", result.getMessage(),
					R.drawable.schoolcard_error);
		}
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
}
