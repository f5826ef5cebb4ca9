/*
 * Shows a library account screen with two tabs: radio buttons on top and a ViewPager below holding
 * LibAccountFragment and LibQueryFragment. A tab change slides an indicator image and switches the
 * page. Swiping the pager clicks the matching radio button, which runs the same tab-change path,
 * so the buttons, indicator and page stay in step.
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
import brameza.commerce.fragment.LibAccountFragment;
import brameza.commerce.fragment.LibQueryFragment;
import brameza.commerce.plat.R;

public class LibAccountActivity extends SuperFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	/** 公用header */
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	/** 标签 */
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private ImageView iv_label;
	/** 内容部分 */
	private ViewPager mPager;
	private List<Fragment> list_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.libaccount);
		super.onCreate(savedInstanceState);
		setUpView();
		setListener();
		initData();
	}

	protected void setUpView() {
		// 公用header
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// 标签
		iv_label = (ImageView) findViewById(R.id.iv_lib_label);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_lib_type);
		mRadioButton1 = (RadioButton) findViewById(R.id.rb_lib_one);
		mRadioButton2 = (RadioButton) findViewById(R.id.rb_lib_two);
		// 内容部分
		mPager = (ViewPager) findViewById(R.id.vp_lib_pager);
		// The indicator is half the screen width and 10 pixels high, so it covers exactly one of
		// the two tabs.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) px_width / 2, 10);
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
		tv_title.setText("图书账户");

		adaptView();
		list_content = new ArrayList<Fragment>();
		list_content.add(new LibAccountFragment());
		list_content.add(new LibQueryFragment());

		PowerPagerAdapter adapter = new PowerPagerAdapter(getSupportFragmentManager(),
				list_content);
		mPager.setAdapter(adapter);
		mPager.setCurrentItem(0);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rb_lib_one:

			// Slides the indicator from the right half back to its resting left position;
			// setFillAfter keeps it there when the animation ends.
			TranslateAnimation animation = new TranslateAnimation((float) (px_width / 2 - 0.25), 0,
					0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			mPager.setCurrentItem(0);
			break;
		case R.id.rb_lib_two:

			// Slides the indicator from the left edge to the right half and, with setFillAfter,
			// leaves it under the second tab.
			TranslateAnimation animation1 = new TranslateAnimation(0,
					(float) (px_width / 2 - 0.25), 0, 0);
			animation1.setFillAfter(true);
			animation1.setDuration(100);
			iv_label.startAnimation(animation1);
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
		public void onPageSelected(int position) {
			// performClick checks the radio button and so goes through onCheckedChanged, which
			// moves the indicator and sets the page that is already showing.
			if (position == 0) {
				mRadioButton1.performClick();
			} else if (position == 1) {
				mRadioButton2.performClick();
			}
		}

	}
}
