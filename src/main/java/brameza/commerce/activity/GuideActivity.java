/*
 * Shows a first-run guide: a swipeable pager of images with a row of position dots, ending in a
 * button that leads into the app. initData chooses a single-image view when guideImgs has one
 * entry, and builds the pager and dots otherwise. With the three images declared, only the pager
 * branch runs. Reaching the last image, or the single image, writes false under "isShowGuideImg"
 * and reveals the button through btClick. The button then opens school selection or the page built
 * by Util.ToDifPage.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import brameza.commerce.adapter.GuidetAdapter;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;

public class GuideActivity extends SuperActivity {

	private ViewPager vp;
	private LinearLayout ll_point_group;
	private Button bt;
	/**
	 * Each entry is one pager page and one dot, and the array length selects the branch in
	 * initData.
	 */
	private int[] guideImgs = new int[] { R.drawable.guide1, R.drawable.guide2,
	 R.drawable.guide3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.schoolcard_guide);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		vp = (ViewPager) this.findViewById(R.id.vp_guide_viewpager);
		bt = (Button) this.findViewById(R.id.bt_guide_button);
		// Sizes the button through the shared helper with a 646 by 133 target.
		AdaptViewUitl.AdaptSmallView(this, bt, 646, 133, "LinearLayout");
		ll_point_group = (LinearLayout) this.findViewById(R.id.ll_gpoint);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		if (guideImgs != null && guideImgs.length == 1) {
			ImageView iv_guide = (ImageView) this
					.findViewById(R.id.iv_guide_one_image);
			iv_guide.setVisibility(View.VISIBLE);
			iv_guide.setScaleType(ImageView.ScaleType.FIT_XY);
			Drawable draw = this.getResources().getDrawable(guideImgs[0]);
			iv_guide.setBackgroundDrawable(draw);

			// commit writes the preference synchronously, so the stored false is in place before
			// the button appears.
			SharedPreferences sp = this.getSharedPreferences("isShowGuideImg",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putBoolean("isShowGuideImg", false);
			editor.commit();
			btClick();

		} else if (guideImgs != null && guideImgs.length > 1) {
			// 导航小圆圈
			for (int i = 0; i < guideImgs.length; i++) {
				// One dot per image; only the first starts enabled, and the enabled state marks
				// the current page.
				ImageView point = new ImageView(this);
				point.setBackgroundResource(R.drawable.point_bg);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				point.setLayoutParams(layoutParams);

				// The margin is set after setLayoutParams, but on the same params object the view
				// keeps, so the 10-pixel left gap still applies.
				layoutParams.leftMargin = 10;
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				ll_point_group.addView(point);// 给布局添加一个点
			}

			GuidetAdapter adapter = new GuidetAdapter(GuideActivity.this,
					guideImgs);
			vp.setAdapter(adapter);
			vp.setOnPageChangeListener(new OnPageChangeListener() {
				private String TAG = "GuideActivity";

				@Override
				public void onPageSelected(int arg0) {
					LogUtil.i(TAG, "位置是===========" + arg0 + "  list_fl  "
							+ guideImgs.length);
					// With three images the last position is 2. Each time it is reached, the
					// preference is committed again and the button listener is set again; any
					// other page hides the button.
					if (arg0 == guideImgs.length - 1) {// 最后一个
						LogUtil.i(TAG, "我执行了===============");
						SharedPreferences sp = getSharedPreferences(
								"isShowGuideImg", Context.MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putBoolean("isShowGuideImg", false);
						editor.commit();
						btClick();
					} else {
						bt.setVisibility(View.GONE);
					}
					// The modulo keeps the index within the dot count before it is used with
					// getChildAt.
					int index = arg0 % guideImgs.length;
					// Disables the previous dot and enables the current one. lastIndex starts at
					// 0, which matches the first dot being enabled at setup.
					ll_point_group.getChildAt(lastIndex).setEnabled(false);// 把前一个点还原
					ll_point_group.getChildAt(index).setEnabled(true);// 设置当前显示的点是选中状态
					lastIndex = index;

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});

		}

	}

	/**
	 * Shows the button and sets its click handler. Calling it again replaces the earlier handler.
	 */
	public void btClick() {
		bt.setVisibility(View.VISIBLE);
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When Const.isChooseSch is set, the stored school code and name are checked
				// first. If StringUtil.isNullOrEmpty reports them, the user goes to
				// SelectSchoolActivity and the return skips the default route.
				if (Const.isChooseSch) {
					SharePreferenceManager spManager = new SharePreferenceManager(
							GuideActivity.this);
					String schoolName = spManager.GetSchoolName();
					String schooCode = spManager.GetSchooCode();
					spManager.GetSchoolIp();
					spManager.GetSchoolPort();
					if (StringUtil.isNullOrEmpty(schooCode, schoolName)) {
						Intent toIntent = new Intent();
						toIntent.setClass(GuideActivity.this,
								SelectSchoolActivity.class);
						startActivity(toIntent);
						finish();
						return;
					}
				}
				// Util.ToDifPage builds the destination intent from the Const.ismorepage and
				// Const.Isfirstlogin flags. The guide then finishes so that Back does not return
				// to it.
				Intent intent = Util.ToDifPage(GuideActivity.this,
						Const.ismorepage, Const.Isfirstlogin);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * The index of the dot enabled last, so the next page change knows which dot to disable.
	 */
	protected int lastIndex = 0;// 记录上一次点的位置

}
