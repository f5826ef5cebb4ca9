/*
 * Water-fee screen with two pages, payment and query, shown in a ViewPager and selected through a
 * two-button RadioGroup. The two stay in step both ways. Checking a button moves the pager and
 * slides the underline image, and swiping the pager clicks the matching button, which routes back
 * through onCheckedChanged. Switching to the query page first resets that fragment to the
 * water-fee type. The header back controls close the screen.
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
import brameza.commerce.fragment.WaterFeeQueryFragment;
import brameza.commerce.fragment.WaterfeeProFragment;
import brameza.commerce.plat.R;

public class WaterActivity extends SuperFragmentActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private ImageView iv_label;
	private LinearLayout ll_back;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private ViewPager mPager;// 页卡内容
	private List<Fragment> list_content;// 水费与水费查询
	private PowerPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. Views, listeners and data are then set up in
		// that order, because setListener and initData use the views found in setUpView.
		setContentView(R.layout.water);
		super.onCreate(savedInstanceState);
		this.setUpView();
		this.setListener();
		initData();
	}

	protected void setUpView() {
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		iv_label = (ImageView) this.findViewById(R.id.iv_power_net_label);
		mRadioGroup = (RadioGroup) this.findViewById(R.id.rg_power_net_type);
		mRadioButton1 = (RadioButton) this
				.findViewById(R.id.rb_power_net_one);
		mRadioButton2 = (RadioButton) this
				.findViewById(R.id.rb_power_net_two);
		mPager = (ViewPager) this.findViewById(R.id.vp_power_net_pager);
		// The underline is a quarter of px_width wide and indented by an eighth, which centres it
		// under the first half. With px_width 1080 it is 270 wide at margin 135, centred at 270.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				px_width / 4, 10);
		params.setMargins(px_width / 8, 0, 0, 0);
		iv_label.setLayoutParams(params);
		mRadioButton1.setTextColor(getResources()
				.getColorStateList(R.drawable.color_b2g));
		mRadioButton2.setTextColor(getResources()
				.getColorStateList(R.drawable.color_b2g));

	}

	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	protected void initData() {

		// 初始化标题
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("交水费");

		adaptView();

		// Page order matters: onCheckedChanged casts index 1 to WaterFeeQueryFragment, and pager
		// indices 0 and 1 map to the two radio buttons.
		list_content = new ArrayList<Fragment>();
		list_content.add(new WaterfeeProFragment());
		list_content.add(new WaterFeeQueryFragment());// 交易查詢頁面
		adapter = new PowerPagerAdapter(this.getSupportFragmentManager(),
				list_content);
		mPager.setAdapter(adapter);
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		// Slides the underline from px_width/2 - 0.25 back to its laid-out start. With px_width
		// 1080 it moves from 539.75 to 0, and fill-after keeps it there.
		case R.id.rb_power_net_one:
			//下划线向左移动
			android.view.animation.TranslateAnimation animation1 = new TranslateAnimation(
					px_width / 2 - 0.25f, 0, 0, 0);
			animation1.setFillAfter(true);// True:图片停在动画结束位置
			animation1.setDuration(100);
			iv_label.startAnimation(animation1);
			mPager.setCurrentItem(0);// 同步
			break;
		// Mirrors the first case: the underline moves half a screen right to sit under the second
		// button. Offsets are relative to its laid-out position.
		case R.id.rb_power_net_two:
			//下划线向右移动
			android.view.animation.TranslateAnimation animation2 = new TranslateAnimation(
					0, px_width / 2 - 0.25f, 0, 0);
			animation2.setFillAfter(true);// True:图片停在动画结束位置
			animation2.setDuration(100);
			iv_label.startAnimation(animation2);
			//Table选择改变的时候会强制执行onCheckedChanged()函数进行选项卡切换,而不会通知fragment进行切换,即查询不会进行,这里添加手动重置的过程
			((WaterFeeQueryFragment)list_content.get(1)).setFeeType("WaterFee","水费");
			((WaterFeeQueryFragment)list_content.get(1)).changeState();
			mPager.setCurrentItem(1);// 同步
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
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
		public void onPageSelected(int arg0) {
			// Clicking the radio button for the newly selected page checks it, so onCheckedChanged
			// moves the underline and refreshes the query page. Any other index is ignored.
			if (arg0 == 0) {
				mRadioButton1.performClick();
			} else if (arg0 == 1) {
				mRadioButton2.performClick();
			}

		}

	}

}
