/*
 * Shows one borrowed or recommended book from the serializable MyBorrowInfo passed in the intent,
 * one label/value row per field that has a value. When detail_type is "推荐" a submit button
 * appears. It opens EditAlertDialog with the book's ID, copy number, token and server URL. The
 * result code that comes back decides whether a success dialog or an error is shown.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.core.domain.MyBorrowInfo;

public class MyBorrowDetailActivity extends SuperActivity implements View.OnClickListener {
	private Button submit_bt;
	private ImageView iv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private TextView tv_title;

	private String headTitle;

	private String paras;
	private ImageButton ib_type;
	private MyBorrowInfo borrowInfo;
	private LinearLayout ll_content;
	private String Btype;
	/**
	 * Full-width, 1-pixel-high layout used for the divider placed under each row.
	 */
	private android.widget.LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, 1);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myborrowdetail);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_content = (LinearLayout) findViewById(R.id.ll_myborrow_content);
		submit_bt = (Button) findViewById(R.id.submit_bt);
	}
	
	/**
	 * Skips content that is empty or contains "null" anywhere. This also drops concatenations such
	 * as "null元" or "null页" that arise when a getter returns null. Each shown row is followed by a
	 * divider line.
	 */
	private void AddView(String AlertTitle,String content){
		if(!TextUtils.isEmpty(content)&&!content.contains("null")){
			View view = getLayoutInflater().inflate(R.layout.table_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_table_item_left);
			tv.setText(AlertTitle);
			TextView tv1 = (TextView) view.findViewById(R.id.tv_table_item_right);
			tv1.setText(content);
			View divideLine = LayoutInflater.from(this).inflate(R.layout.ver_divide_line,null);
			divideLine.setLayoutParams(LP_FW);
			ll_content.addView(view);
			ll_content.addView(divideLine);
		}
	};

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		submit_bt.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// getExtras() must return a bundle here, so this activity has to be started with extras.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		if (!TextUtils.isEmpty(headTitle)) {
			tv_title.setText(headTitle);
		}else{
			tv_title.setText("本书详情");
		}
		adaptView();
		borrowInfo = (MyBorrowInfo) getIntent().getSerializableExtra("borrowInfo");
		Btype = getIntent().getStringExtra("detail_type");
		// The try absorbs the NullPointerException thrown when detail_type is absent; the button
		// then keeps the visibility set in the layout.
		try {
			if(Btype.equals("推荐")){
				submit_bt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		ShowData(borrowInfo);
	}
	
	/**
	 * If borrowInfo is null, the first getter throws and the exception is caught here, so no rows
	 * appear. An exception part way through stops the remaining rows from being added.
	 */
	private void ShowData(MyBorrowInfo borrowInfo){
		try{
			AddView("读者证号：",borrowInfo.getDZZH());
			AddView("标    题:",borrowInfo.getBT());
			AddView("作    者:",borrowInfo.getZZ());
			AddView("版    本：",borrowInfo.getBB());
			AddView("价    格：",borrowInfo.getJG()+"元");
			AddView("分册号：",borrowInfo.getJCH());
			AddView("出版地：",borrowInfo.getCBD());
			AddView("出版社：",borrowInfo.getCBS());
			AddView("条形码：",borrowInfo.getTXM());
			AddView("操作员：",borrowInfo.getCZY());
			AddView("页卷数：",borrowInfo.getYM()+"页");
			AddView("出版日期：",borrowInfo.getCBSJ());
			AddView("标准编号：",borrowInfo.getISBN());
			AddView("借出时刻：",borrowInfo.getJYSJ());
			AddView("限还时刻：",borrowInfo.getYHSJ());
			AddView("续借次数：",borrowInfo.getXJCS()+"次");
			AddView("处理状态：",borrowInfo.getZT());
			AddView("预约时间：",borrowInfo.getYYSJ());
			AddView("到书时间：",borrowInfo.getDSSJ());
			AddView("取书时间：",borrowInfo.getQSSJ());
			AddView("类    型：",borrowInfo.getLX());
			AddView("附    件：",borrowInfo.getFJ());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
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
		// Request code 0. The outcome arrives in onActivityResult and is decided only by the
		// result code EditAlertDialog sets.
		case R.id.submit_bt:
			Intent intent = new Intent(this,EditAlertDialog.class);
			intent.putExtra("bookid", borrowInfo.getID());
			intent.putExtra("copies", borrowInfo.getJCH());
			intent.putExtra("token", GetToken());
			intent.putExtra("serurl", GetServerUrl());
			startActivityForResult(intent,0);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 shows a success dialog whose button closes this screen, and 500 shows the "error"
		// extra from data. Any other code, such as a cancel, is ignored.
		if(resultCode == 200){
			openDialog("好书荐购", "恭喜您荐书成功，感谢您的推荐。", R.drawable.schoolcard_right,new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		} else if (resultCode == 500) {
			openDialog("好书荐购", data.getStringExtra("error"), 0);
		}
		
	}
	private void adaptView() {
		adapterView(false);
	}
}
