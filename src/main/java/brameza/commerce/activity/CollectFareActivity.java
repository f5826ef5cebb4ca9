/*
 * Shows a fee list split into three tabs (pending, paid and owed), chosen through a radio group.
 * Each tab is one third of the screen width. Checking a tab moves the indicator image to that
 * third and replaces the list adapter with eight generated rows. initData selects the first tab by
 * clicking it and then fills the list the same way. The rows are built locally in a loop: titles
 * cycle through three fee names, and the amounts start from a different base for each tab.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.CollectFareAdapter;
import brameza.commerce.fragment.TrjnCurrentFragment;
import brameza.commerce.fragment.TrjnHistoryFragment;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.CollectContent;

public class CollectFareActivity extends SuperFragmentActivity {

	private RadioGroup rg_type;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private TextView tv_title;
	private ImageView iv_title;
	private RadioButton rb_collectfare_waitpayment;
	private RadioButton rb_collectfare_alreadypayment;
	private RadioButton rb_collectfare_owepayment;
	private ImageView iv_icon;
	private ImageView iv_label;
	private ListView lv_container;
	/**
	 * X offset in pixels of the indicator image: 0, a third or two thirds of px_width for the
	 * first, second and third tab.
	 */
	private int Current_dept = 0;// 动画图片偏移量
	private TrjnCurrentFragment current_fragment;
	private TrjnHistoryFragment history_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectfare);
		// findView must run before setListener and initData, because both use the views it looks
		// up.
		findView();
		setListener();
		initData();
	}

	protected void findView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		rg_type = (RadioGroup) findViewById(R.id.rg_collectfare_type);
		rb_collectfare_waitpayment = (RadioButton) findViewById(R.id.rb_collectfare_waitpayment);
		rb_collectfare_alreadypayment = (RadioButton) findViewById(R.id.rb_collectfare_alreadypayment);
		rb_collectfare_owepayment = (RadioButton) findViewById(R.id.rb_collectfare_owepayment);
		iv_label = (ImageView) findViewById(R.id.iv_collectfare_label);
		lv_container = (ListView) findViewById(R.id.ll_collectfare_container);
	}

	protected void setListener() {
		rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
	}

	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("代收费");

		adaptView();
		current_fragment = new TrjnCurrentFragment();
		history_fragment = new TrjnHistoryFragment();

		// Each of the three tabs takes a third of px_width; with a width of 1080 each is 360
		// pixels wide, matching the indicator offsets used in the listener.
		rb_collectfare_waitpayment.setWidth(px_width / 3);
		rb_collectfare_alreadypayment.setWidth(px_width / 3);
		rb_collectfare_owepayment.setWidth(px_width / 3);

		// Clicking the first tab checks it and fires the listener, which setListener has already
		// attached.
		rb_collectfare_waitpayment.performClick();

		// Fills the list with the same rows as the first tab, replacing the adapter that the click
		// above just set.
		List<CollectContent> list = new ArrayList<CollectContent>();
		for (int i = 0; i < 8; i++) {
			CollectContent cct = new CollectContent();
			if (i % 3 == 0) {
				cct.setItem_title("党费:");
			} else if (i % 3 == 1) {
				cct.setItem_title("考试费:");
			} else if (i % 3 == 2) {
				cct.setItem_title("学杂费:");
			}
			// i + 100 is added as integers before the text is joined, so i = 7 gives "107.00元".
			// Titles cycle by i % 3, so i = 7 gets "考试费:".
			cct.setItem_fare(i + 100 + ".00" + "元");
			list.add(cct);
		}
		CollectFareAdapter adapter = new CollectFareAdapter(this, list);
		lv_container.setAdapter(adapter);
	}

	private void adaptView() {
		adapterView(false);
		AdaptViewUitl
				.AdaptSmallView(this, iv_label, 359, 19,
						"LinearLayout");
	}

	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (checkedId == R.id.rb_collectfare_waitpayment) {

				Current_dept = 0;
				// From and to X are equal, so the image is placed at the offset without sliding,
				// and fillAfter keeps it there after the 100 ms run.
				translateAnimation = new TranslateAnimation(Current_dept, 0, 0,
						0);
				translateAnimation.setFillAfter(true);// true:图片停在动画结束位置
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);

				List<CollectContent> list = new ArrayList<CollectContent>();
				for (int i = 0; i < 8; i++) {
					CollectContent cct = new CollectContent();
					if (i % 3 == 0) {
						cct.setItem_title("党费:");
					} else if (i % 3 == 1) {
						cct.setItem_title("考试费:");
					} else if (i % 3 == 2) {
						cct.setItem_title("学杂费:");
					}
					cct.setItem_fare(i + 100 + ".00" + "元");
					list.add(cct);
				}
				CollectFareAdapter adapter = new CollectFareAdapter(
						CollectFareActivity.this, list);
				lv_container.setAdapter(adapter);

			} else if (checkedId == R.id.rb_collectfare_alreadypayment) {
				// The second tab sits one third in; with px_width 1080 the image is placed at 360.
				Current_dept = px_width / 3;
				translateAnimation = new TranslateAnimation(Current_dept,
						px_width / 3, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);

				List<CollectContent> list = new ArrayList<CollectContent>();
				for (int i = 0; i < 8; i++) {
					CollectContent cct = new CollectContent();
					if (i % 3 == 0) {
						cct.setItem_title("党费:");
					} else if (i % 3 == 1) {
						cct.setItem_title("考试费:");
					} else if (i % 3 == 2) {
						cct.setItem_title("学杂费:");
					}
					// Paid tab amounts run from 190.00 to 197.00.
					cct.setItem_fare(i + 190 + ".00" + "元");
					list.add(cct);
				}
				CollectFareAdapter adapter = new CollectFareAdapter(
						CollectFareActivity.this, list);
				lv_container.setAdapter(adapter);

			} else if (checkedId == R.id.rb_collectfare_owepayment) {
				// With px_width 1080 the third tab's offset is 1080 * 2 / 3 = 720.
				Current_dept = px_width * 2 / 3;
				translateAnimation = new TranslateAnimation(Current_dept,
						px_width * 2 / 3, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);

				List<CollectContent> list = new ArrayList<CollectContent>();
				for (int i = 0; i < 8; i++) {
					CollectContent cct = new CollectContent();
					if (i % 3 == 0) {
						cct.setItem_title("党费:");
					} else if (i % 3 == 1) {
						cct.setItem_title("考试费:");
					} else if (i % 3 == 2) {
						cct.setItem_title("学杂费:");
					}
					// Owed tab amounts run from 10.00 to 17.00.
					cct.setItem_fare(i + 10 + ".00" + "元");
					list.add(cct);
				}
				CollectFareAdapter adapter = new CollectFareAdapter(
						CollectFareActivity.this, list);
				lv_container.setAdapter(adapter);
			}
		}

	}

}
