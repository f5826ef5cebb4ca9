/*
 * Runs an endlessly looping, self-advancing banner pager. The three-argument constructor takes the
 * indicator dots and a click callback, and setImageUrlList supplies the banners; startRoll then
 * installs the adapter and page listener, jumps to the middle of a very large virtual page range
 * and queues a switch every 4 seconds through the handler. The adapter maps each virtual position
 * onto a banner by modulo, while the page listener highlights the matching dot, records the real
 * index for clicks and pauses the timer during a drag. startRoll needs the banner list set first,
 * because the adapter and sendViewPagerMessage read it.
 */
package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.core.domain.BannerPic;

public class RollViewPager extends ViewPager {

	private ViewPagerAdapter viewPagerAdapter;
	private Context ct;
	private List<BannerPic> imageUrlLists;
	private List<View> dotLists;
	/**
	 * Virtual page count, derived from the dot count: 3 dots give 3 × 100 × 10000 = 3,000,000
	 * pages and a halfPageSize of 1,500,000.
	 */
	private int pageSize = 0;
	private int halfPageSize = 0;
	private final static int SWITCH_VIEW_PAGER = 0;
	private float downY;
	private float downX;
	/**
	 * When false, move events are dropped in dispatchTouchEvent, so the user cannot swipe; the
	 * timed switching keeps running.
	 */
	public boolean canSwitch = true;
	/**
	 * Dot index of the selected page, set in onPageSelected and passed to the click callback.
	 */
	private int currentPositon = 0;
	private OnPagerClickCallBack onPagerClickCallBack;

	/**
	 * Each SWITCH_VIEW_PAGER message advances one page, and that step queues the next message, so
	 * the roll repeats until the message is removed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SWITCH_VIEW_PAGER) {
				switchViewPagerImageView();
			}
		}
	};

	public RollViewPager(Context context) {
		super(context);
	}

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only this constructor sets the context, dots and callback; the other two leave them null,
	 * while instantiateItem and onPageSelected use them.
	 */
	public RollViewPager(Context ct, List<View> dotLists,
			OnPagerClickCallBack onPagerClickCallBack) {
		super(ct);
		this.ct = ct;
		this.dotLists = dotLists;
		pageSize = dotLists.size() * 100 * 10000;
		halfPageSize = pageSize / 2;
		this.onPagerClickCallBack = onPagerClickCallBack;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!canSwitch) {
				return false;// 如果true，则继续向下传递，如果false，抬起消失
			}
			float moveX = ev.getX();
			float moveY = ev.getY();
			// Compares travel since the down event: a down at (100,100) and a move to (130,110)
			// give 30 > 10, so the parent is told not to intercept and the pager keeps the
			// horizontal swipe.
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)
					&& getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);// 请求父控件不要拦截touch事件
			} else {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_CANCEL:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截touch事件
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending switch so that no page change is queued after the view leaves the
		// window.
		handler.removeMessages(SWITCH_VIEW_PAGER);
		super.onDetachedFromWindow();
	}

	public void setImageUrlList(List<BannerPic> imageUrlLists) {
		this.imageUrlLists = imageUrlLists;
	}

	/**
	 * Only the first call creates the adapter and listener; each call re-centres the pager and
	 * queues one more delayed switch.
	 */
	public void startRoll() {
		if (viewPagerAdapter == null) {
			setOnPageChangeListener(new MyOnPageChangeListener());
			viewPagerAdapter = new ViewPagerAdapter(imageUrlLists);
			setAdapter(viewPagerAdapter);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		// Starting in the middle lets the user swipe backward about as far as forward.
		setCurrentItem(halfPageSize);
		sendViewPagerMessage();
	}

	public void switchViewPagerImageView() {
		setCurrentItem(getCurrentItem() + 1);
		sendViewPagerMessage();
	}

	public class ViewPagerAdapter extends PagerAdapter {

		private List<BannerPic> bannerlis;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public ViewPagerAdapter(List<BannerPic> bannerLis) {
			super();
			this.bannerlis = bannerLis;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 网络加载图片路径
			View view = android.view.View.inflate(ct,
					R.layout.viewpager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			// Wraps the virtual position onto a banner: with 3 banners, position 1,500,001 gives
			// 1,500,001 % 3 = 1, the second banner.
			int index = position % imageUrlLists.size();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(ct));
			// RGB_565 bitmaps scaled exactly, with the banner drawable shown while loading, for an
			// empty URI and on failure; results are cached in memory and on disk.
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showStubImage(R.drawable.banner)
					.showImageForEmptyUri(R.drawable.banner)
					.showImageOnFail(R.drawable.banner).cacheInMemory(true)
					.cacheOnDisc(true).build();
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// bannerlis is the same list startRoll passes in, so its index matches the modulo
			// above; the path is appended to the base URL.
			imageLoader.displayImage(MyApplication.getBaseURL()
					+ bannerlis.get(index).getPicPath(), imageView, options);
			((ViewPager) container).addView(view);
			// 设置监听，当图片被点击时调用这个方法
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the selected page's dot index, kept by the page listener, rather
					// than this item's own position.
					onPagerClickCallBack.pagerClickCallBack(currentPositon);
				}
			});
			return view;
		}

		@Override
		public int getCount() {
			// Same virtual range as pageSize, but counted from the banners rather than the dots.
			return imageUrlLists.size() * 100 * 10000;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Reduces the virtual position to a dot index so that only that dot gets the focus
			// drawable.
			position = position % dotLists.size();
			for (int i = 0; i < dotLists.size(); i++) {
				dotLists.get(i).setBackgroundResource(
						i == position ? R.drawable.dot_focus
								: R.drawable.dot_normal);
				// A lone dot is hidden, since there is nothing to page between.
				if(dotLists.size()==1){
					dotLists.get(i).setVisibility(View.GONE);
				}
			}
			currentPositon = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// ViewPager reports state 0 when idle; any other state (dragging or settling) stops
			// the timer, and returning to idle starts a new 4-second wait.
			if (arg0 != 0) {
				cancelViewPagerMessage();
			} else {
				sendViewPagerMessage();
			}
		}

	}

	private void sendViewPagerMessage() {
		// One banner or none never rolls; the next switch fires 4000 ms later.
		if (imageUrlLists.size() > 1) {
			handler.sendEmptyMessageDelayed(SWITCH_VIEW_PAGER, 4000);
		}
	}

	private void cancelViewPagerMessage() {
		handler.removeMessages(SWITCH_VIEW_PAGER);
	}

	public interface OnPagerClickCallBack {
		void pagerClickCallBack(int position);
	}
}
