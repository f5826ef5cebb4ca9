/*
 * Shows a list of three preset query periods under a title taken from the launching Intent.
 * initData reads the extras, builds the period labels and binds them to a PaymentQuerysAdapter.
 * The header back controls and the Back key close the screen.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.PaymentQuerysAdapter;
import brameza.commerce.plat.R;
import brameza.common.extension.DateHelper;

public class PaymentQuerysActivity extends SuperActivity implements View.OnClickListener {
	private LinearLayout ll_back;
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private ListView lv_result;
	PaymentQuerysAdapter listAdapter;

	/**
	 * Header title text, taken from the "HeadTitle" extra.
	 */
	private String headTitle;// 标头

	private String paras;

	private Time time;
	private String endtime;
	private String startime;
	private List<String> tradetime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.paymentquerys);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		this.iv_title = (ImageView) findViewById(R.id.iv_header_title);
		this.ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		this.tv_title = (TextView) findViewById(R.id.tv_header_title);
		this.ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		this.ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		this.lv_result = (ListView) findViewById(R.id.lv_paymentquerys_result);

	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		this.ll_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		this.iv_title.setVisibility(View.INVISIBLE);
		// Called before the extras are read; it only depends on the already found views.
		adaptView();
		Intent intent = getIntent();
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");

		tv_title.setText(headTitle);
		// The adapter receives these three labels together with their count of 3, in this order.
		tradetime = new ArrayList<String>();
		tradetime.add("近三日查询");
		tradetime.add("近一周查询");
		tradetime.add("近一月查询");

		// The Time object is created in the GMT+8 zone and set to the current system time.
		time = new Time("GMT+8");
		time.setToNow();// 取得系统时间。
		// The end date is taken from DateHelper.getDate with an argument of 0.
		endtime = DateHelper.getDate(0);
		listAdapter = new PaymentQuerysAdapter(PaymentQuerysActivity.this, tradetime, tradetime.size());
		lv_result.setAdapter(listAdapter);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key event is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		}
	}

}
