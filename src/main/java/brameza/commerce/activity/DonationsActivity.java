/*
 * Acts as the donation menu: a school-specific header image sits above three rows that open the
 * donation-book signing screen, the campus balance donation screen and the public donation list.
 * setUpView finds the rows and resizes their icons and arrows. initData loads strings, applies the
 * header background and reads the intent's title. Each row starts its activity with a "HeadTitle"
 * extra, and both header back controls close the menu.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;

public class DonationsActivity extends SuperActivity implements View.OnClickListener {
	private ImageView iv_title,i_amt,i_book,i_note,ia_amt,ia_book,ia_note;
	private ImageButton ib_back,ib_type;
	private LinearLayout ll_back ,ll_hbg,amt,book,note;
	private TextView tv_title;
	private String headTitle, balance_donat,paras;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.donations);
		super.onCreate(savedInstanceState);		
	}
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		i_book = (ImageView) findViewById(R.id.book_img);
		i_amt = (ImageView) findViewById(R.id.amt_img);
		i_note = (ImageView) findViewById(R.id.note_img);
		
		ia_book = (ImageView) findViewById(R.id.book_arr);
		ia_amt = (ImageView) findViewById(R.id.amt_arr);
		ia_note = (ImageView) findViewById(R.id.note_arr);
		
		book = (LinearLayout)findViewById(R.id.ll_book);
		amt = (LinearLayout)findViewById(R.id.ll_amt);
		note = (LinearLayout)findViewById(R.id.ll_note);
	
		// Icons are scaled to 54 by 54 and arrows to 32 by 46 through AdaptViewUitl.
		AdaptViewUitl.AdaptSmallView(this, i_book, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ia_book, 32, 46, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, i_amt, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ia_amt, 32, 46, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, i_note, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, ia_note, 32, 46, "LinearLayout");
	}	
	@Override
	protected void setListener() {		
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		book.setOnClickListener(this);
		amt.setOnClickListener(this);
		note.setOnClickListener(this);
	}	
	@Override
	protected void initData() {
		// balance_donat must be loaded here, because the amount row passes it on as the next
		// screen's title.
		GetAllString();
		adaptView();
		iv_title.setVisibility(View.INVISIBLE);
		
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		paras=bundle.getString("Paras");		
		// The launching intent must carry extras, and their "HeadTitle" entry becomes the header
		// text.
		headTitle=bundle.getString("HeadTitle");
		tv_title.setText(headTitle);		
		// The book row is made visible only for schools whose code is not "hbue"; for that code it
		// keeps the visibility set by the layout. CompusBalanceActivity treats the same code
		// specially by leaving the amount blank.
		if (!GetSchoolCode().equalsIgnoreCase("hbue")) {
			book.setVisibility(View.VISIBLE);
		}
	}
	private void GetAllString() {
		balance_donat = getResources().getString(R.string.balance_donat);
	}
	private void adaptView() {
		ll_hbg = (LinearLayout)this.findViewById(R.id.ll_head_view);
  		GetResId resId=new GetResId(this);
  		//获取图片资源id
  		int tmpId=resId.getResDrawableIdFromStr(GetSchoolCode(), "jz_head");
  		//设置背景
  		ll_hbg.setBackgroundResource(tmpId);
  		AdaptViewUitl.AdaptSpecialView(this,ll_hbg , 610, "LinearLayout");
		adapterView(false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {  
		case R.id.ll_book:
			Intent book_intent=new Intent(this, SignBookActivity.class);
			// Each row sets its own fixed header title for the screen it opens.
			book_intent.putExtra("HeadTitle", "签署捐赠书");
			startActivity(book_intent);
			break;
		case R.id.ll_amt:
			Intent donations_intent=new Intent(this, CompusBalanceActivity.class);
			// CompusBalanceActivity reads this extra as its header title.
			donations_intent.putExtra("HeadTitle", balance_donat);
			startActivity(donations_intent);
			break;
		case R.id.ll_note:
			Intent compi_intent=new Intent(this, GraduatePublicActivity.class);
			compi_intent.putExtra("HeadTitle", "捐赠公示");
			startActivity(compi_intent);
			break;			
			case R.id.ib_header_back:
				finish();
				break;
		case R.id.ll_header_back:
				finish();
				break;
		}
	}
}
