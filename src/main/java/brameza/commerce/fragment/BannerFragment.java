package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.widget.RollViewPager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.RWObjUtil;
import brameza.commerce.utils.Util;
import brameza.core.domain.BannerPic;

/**
 * 首页横幅：WelcomeActivity 保存的横幅图片（RWObjUtil "BannerPic"）自动轮播，下方圆点指示；
 * 没有横幅时显示默认图片。
 */
public class BannerFragment extends SuperFragment {

	private RollViewPager rollViewPager;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout root = new FrameLayout(getActivity());
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int height = getResources().getDisplayMetrics().widthPixels * 2 / 5;

		List<BannerPic> banners = null;
		try {
			banners = (List<BannerPic>) RWObjUtil.getObject("BannerPic", getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (banners == null || banners.isEmpty()) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(R.drawable.banner);
			root.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			return root;
		}

		LinearLayout dots = new LinearLayout(getActivity());
		dots.setOrientation(LinearLayout.HORIZONTAL);
		List<View> dotLists = new ArrayList<View>();
		int size = Util.dip2px(getActivity(), 6);
		int margin = Util.dip2px(getActivity(), 3);
		for (int i = 0; i < banners.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, 0, margin, 0);
			dot.setBackgroundResource(i == 0 ? R.drawable.dot_focus : R.drawable.dot_normal);
			if (banners.size() == 1)
				dot.setVisibility(View.GONE);
			dots.addView(dot, lp);
			dotLists.add(dot);
		}
		rollViewPager = new RollViewPager(getActivity(), dotLists, new RollViewPager.OnPagerClickCallBack() {
			@Override
			public void pagerClickCallBack(int position) {
				// 横幅只作展示
			}
		});
		rollViewPager.setImageUrlList(banners);
		root.addView(rollViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		FrameLayout.LayoutParams dlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dlp.bottomMargin = Util.dip2px(getActivity(), 8);
		root.addView(dots, dlp);
		rollViewPager.startRoll();
		return root;
	}
}
