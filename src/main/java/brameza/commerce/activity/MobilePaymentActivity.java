/*
 * Hosts two pages in a ViewPager, a merchant list and a payment history fragment, which the user
 * switches by swiping or with a two-button RadioGroup. A thin indicator image slides under the
 * checked button. Two listeners keep tab and page in step: a selected page clicks its radio
 * button, and a checked button sets the page. onCreate calls setUpView, setListener and initData
 * itself, in that order, once the layout is set.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import brameza.commerce.adapter.PowerPagerAdapter;
import brameza.commerce.fragment.MerchantListFragment;
import brameza.commerce.fragment.MobilePayHistoryFragment;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class MobilePaymentActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageButton ib_back;
	private ImageButton ib_type;
	private ImageView iv_title;
	private ImageView iv_label;
	private TextView tv_title;
	private LinearLayout ll_back;
	private ViewPager mPager;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private ArrayList<Fragment> list_content;
	private PowerPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mobilepay);
		super.onCreate(savedInstanceState);
		setUpView();
		setListener();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_label = (ImageView) findViewById(R.id.iv_mobilepayment_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_mobilepayment_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_mobilepayment_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_mobilepayment_two);
		mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		mPager = (ViewPager) findViewById(R.id.vp_mobilepayment_pager);
		// The indicator is a quarter of the screen wide and indented an eighth, which centres it
		// under the first button; for px_width 1080 it is 270 pixels wide with a 135 margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px_width / 4, 10);
        lp.setMargins(px_width / 8, 0, 0, 0);
		iv_label.setLayoutParams(lp);
		
		AdaptViewUitl.AdaptSmallView(MobilePaymentActivity.this, ib_back, 76f,
				76f, "LinearLayout");
	}

	protected void setListener() {
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("移动支付");
		adaptView();
		list_content = new ArrayList<>();
		// The merchant fragment gets the school code before it is added. The order of list_content
		// makes page 0 the merchants and page 1 the history, which the cast in onCheckedChanged
		// relies on.
		MerchantListFragment mlf = new MerchantListFragment();
		mlf.setSchoolCode(GetSchoolCode());
		list_content.add(mlf);
		list_content.add(new MobilePayHistoryFragment());
		adapter = new PowerPagerAdapter(getSupportFragmentManager(), list_content);
		mPager.setAdapter(adapter);
		// The listener is already registered at this point, so checking the first button can run
		// onCheckedChanged and show page 0.
		mRadioButton1.performClick();
	}
	
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_mobilepayment_one:
			// The indicator slides by px_width / 2 - 0.25, with integer halving first, so 1080
			// gives 539.75; setFillAfter keeps it at the end position.
			TranslateAnimation mTranslateAnimation = new TranslateAnimation(
					(float) (px_width / 2 - 0.25), 0, 0, 0);
			mTranslateAnimation.setFillAfter(true);
			mTranslateAnimation.setDuration(100);
			iv_label.startAnimation(mTranslateAnimation);
			mPager.setCurrentItem(0);
			break;
		case R.id.rb_mobilepayment_two:
			TranslateAnimation mTranslateAnimation1 = new TranslateAnimation(0,
					(float) (px_width / 2 - 0.25), 0, 0);
			mTranslateAnimation1.setFillAfter(true);
			mTranslateAnimation1.setDuration(100);
			iv_label.startAnimation(mTranslateAnimation1);
			((MobilePayHistoryFragment) list_content.get(1)).changeState();
			mPager.setCurrentItem(1);
			break;
		default:
			break;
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
	

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Only pages 0 and 1 exist; clicking the matching button keeps the tab in step with a
			// swipe, and any setCurrentItem it triggers names the page already shown.
			if (arg0 == 0) {
				mRadioButton1.performClick();
			} else if (arg0 == 1) {
				mRadioButton2.performClick();
			}
		}
	}
}
