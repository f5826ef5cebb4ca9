/*
 * Hosts the electricity-fee screen, with a payment page and a query page in a ViewPager under two
 * radio buttons. Choosing a radio button slides a half-width indicator and moves the pager.
 * Swiping the pager clicks the matching radio button, so both routes pass through
 * onCheckedChanged. Before the query page is shown, its fragment is set to the "PowerFee" type and
 * refreshed.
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
import java.util.List;

import brameza.commerce.adapter.PowerPagerAdapter;
import brameza.commerce.fragment.FeeQueryFragment;
import brameza.commerce.fragment.PowerfeeProFragment;
import brameza.commerce.plat.R;

/**
 * 交电费界面，有缴费和查询两个页面，通过RadioButton和滑动导航进行切换
 */
public class PowerActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private ImageView iv_label;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioGroup mRadioGroup;
	private ViewPager mPager;
	/**
	 * Order matters: index 0 is the payment page and index 1 must be the FeeQueryFragment that
	 * onCheckedChanged casts.
	 */
	private List<Fragment> list_content;
	private PowerPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.power_net_fee);
		super.onCreate(savedInstanceState);
		// Views must be found before listeners attach and before initData fills them.
		setUpView();
		setListener();
		initData();
	}

	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		iv_label = (ImageView) findViewById(R.id.iv_power_net_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_power_net_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_power_net_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_power_net_two);
		mPager = (ViewPager) findViewById(R.id.vp_power_net_pager);
		
		// The indicator is half the screen wide and 10 px tall, one half per tab.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(px_width/2,10);
		iv_label.setLayoutParams(params);
		mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
		mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("交电费");
		adaptView();
		list_content = new ArrayList<Fragment>();
		list_content.add(new PowerfeeProFragment());
		list_content.add(new FeeQueryFragment());
		adapter = new PowerPagerAdapter(getSupportFragmentManager(),
				list_content);
		mPager.setAdapter(adapter);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_power_net_one:
			// Slides the indicator back from the right half, e.g. with px_width 1080 from 539.75
			// to 0; setFillAfter keeps it at the end position.
			TranslateAnimation animation = new TranslateAnimation((float) (px_width / 2 - 0.25), 0,
					0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			mPager.setCurrentItem(0);
			break;
		case R.id.rb_power_net_two:
			TranslateAnimation animation2 = new TranslateAnimation(0, (float) (px_width / 2 - 0.25), 
					0, 0);
			animation2.setFillAfter(true);
			animation2.setDuration(100);
			iv_label.startAnimation(animation2);
			((FeeQueryFragment) list_content.get(1)).setFeeType("PowerFee",
					"电费");
			((FeeQueryFragment) list_content.get(1)).changeState();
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
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}

	private class MyPagerOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Clicking the radio button triggers onCheckedChanged, which sets the same page again;
			// a button that is already checked fires no change, so this does not loop.
			if (arg0 == 0)
				mRadioButton1.performClick();
			else if (arg0 == 1)
				mRadioButton2.performClick();
		}

	}

}
