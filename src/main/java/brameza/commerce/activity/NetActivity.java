/*
 * Shows the network-fee screen as two tabs, the first backed by NetfeeProFragment and the second
 * by FeeQueryFragment. A RadioGroup and a ViewPager stay in sync in both directions. Checking a
 * radio button slides a half-width indicator line and sets the page. Swiping to a page calls
 * performClick on the matching button, so the same checked-change path runs for both. Selecting
 * the second tab also tells the query fragment to show network fees and refresh its state.
 * onCreate calls setUpView, setListener and initData itself, in that order, because listeners need
 * the views and tab switches need list_content.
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
import brameza.commerce.fragment.NetfeeProFragment;
import brameza.commerce.plat.R;

public class NetActivity extends SuperFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private ImageButton ib_back, ib_type;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_title;

	private ImageView iv_label;
	private RadioGroup mRadioGroup;// rg_power_net_type
	private RadioButton mRadioButton1, mRadioButton2;
	private ViewPager mPager;// vp_power_net_pager

	/**
	 * Index 0 is NetfeeProFragment and index 1 is FeeQueryFragment. onCheckedChanged casts index
	 * 1, so the order added in initData must not change.
	 */
	private List<Fragment> list_content;// 两个标签的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.power_net_fee);
		super.onCreate(savedInstanceState);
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
		// 初始化横线标签长度一样//
		LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
				px_width / 2, 10);
		// The indicator is half the screen width and 10 px tall, one segment per tab. Example:
		// with px_width 720 it is 360 px wide.
		iv_label.setLayoutParams(layoutparams);
		// 颜色
		mRadioButton1.setTextColor(this.getResources().getColorStateList(
				R.drawable.color_b2g));
		mRadioButton2.setTextColor(this.getResources().getColorStateList(
				R.drawable.color_b2g));
	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("网费缴费");
		adaptView();
		list_content = new ArrayList<Fragment>();
		list_content.add(new NetfeeProFragment());
		list_content.add(new FeeQueryFragment());
		PowerPagerAdapter adapter = new PowerPagerAdapter(
				getSupportFragmentManager(), list_content);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);

	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		TranslateAnimation animation;
		switch (checkedId) {
		case R.id.rb_power_net_one:
			// Slides the indicator from the right half back to x = 0 over 100 ms. setFillAfter
			// keeps it where it stops, because the animation does not move the view's real
			// position. Example: with px_width 720 the offset is 359.75 px.
			animation = new TranslateAnimation(px_width / 2 - 0.25f, 0, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			mPager.setCurrentItem(0);

			break;
		case R.id.rb_power_net_two:
			animation = new TranslateAnimation(0, px_width / 2 - 0.25f, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			((FeeQueryFragment) list_content.get(1)).setFeeType("NetFee", "网费");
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

	// ViewPager切换监听//
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				mRadioButton1.performClick();
			} else if (arg0 == 1) {
				mRadioButton2.performClick();
			}

		}

	}

}
