/*
 * Shows one tuition charge read from the intent extras and forwards it to the payment screen.
 * initData reads the title and the serialized PayTuitionContent, then fills in the item name,
 * year, student number, amount and order ID. The confirm button starts PayTuitionFeeActivity with
 * the same object under "paytuition" and the title "支付" under "HeadTitle", then finishes this
 * screen so Back does not return here.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.core.domain.PayTuitionContent;

public class PayTuition_DetailActivity extends SuperActivity implements View.OnClickListener {
	/* 页面部件 */
	// 顶部标题栏
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	// 底部部件,确认支付
		private Button bt_confirm;
	//缴费详情item
	private TextView tv_item_name;  
	private TextView tv_time;       
	private TextView tv_amont;      
	private TextView tv_sno;        
	private TextView tv_orderid;    
	private TextView tv_memo;
	
	private PayTuitionContent paytuition;//从第一个页面传过来的信息
	private String headTitle;
	private String currentmemo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paytuition_detail);
		super.onCreate(savedInstanceState);
	}
		@Override
	protected void setUpView() {
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		tv_item_name = (TextView) this.findViewById(R.id.tv_item_name);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_amont = (TextView) this.findViewById(R.id.tv_amont);
		tv_sno = (TextView) this.findViewById(R.id.tv_sno);
		tv_orderid = (TextView) this.findViewById(R.id.tv_orderid);
		tv_memo = (TextView) this.findViewById(R.id.tv_memo);
		bt_confirm = (Button) this.findViewById(R.id.bt_paytuition);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		headTitle = intent.getExtras().getString("HeadTitle");
		// Every row below reads from this object, so the "paytuition" extra must be present.
		paytuition = (PayTuitionContent) intent.getExtras().getSerializable("paytuition");
		tv_title.setText(headTitle);
		tv_item_name.setText(paytuition.getPayName());
		tv_time.setText(paytuition.getYear());
		tv_sno.setText(paytuition.getSno());
		tv_amont.setText(paytuition.getAmount());
		// The memo is the two memo parts joined together; the row is hidden when the joined text
		// is empty and shown otherwise.
		currentmemo = paytuition.getMemo1() + paytuition.getMemo2();
		if (TextUtils.isEmpty(currentmemo))
			tv_memo.setVisibility(View.GONE);
		else
			tv_memo.setText(currentmemo);
		tv_orderid.setText(paytuition.getOrderID());
	}
	private void adaptView() {
		/* 窗口适配 */
		adapterView(false);
	}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_header_back:
			case R.id.ib_header_back:
				finish();
				break;
			case R.id.bt_paytuition:
				// These extra keys must match the ones PayTuitionFeeActivity.getInfo reads.
				Intent intent=new Intent(this,PayTuitionFeeActivity.class);
				intent.putExtra("paytuition", paytuition);
				intent.putExtra("HeadTitle", "支付");
				startActivity(intent);
				// After finish the case falls through into default, which does nothing.
				finish();
			default:
				break;
			}
		}

}
