/*
 * A ScrollView that reports scroll offsets and the touch events it handles to one registered
 * OnScrollChangedCallback. It also declines to intercept gestures that have moved further
 * horizontally than vertically, so horizontally scrolling children get them. onInterceptTouchEvent
 * adds up the travel on each axis from the down event, and onScrollChanged and onTouchEvent
 * forward to the callback only when one is set.
 */
package brameza.commerce.activity.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView implements ObservableScrollable {

	private boolean mDisableEdgeEffects = true;
	private OnScrollChangedCallback mOnScrollChangedListener;
	private int height = 110;
	private int half = 55;
	private float xDistance, yDistance, xLast, yLast;
	private GestureDetector mGestureDetector;
	private boolean canScroll;
	View.OnTouchListener mGestureListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor creates the detector and sets canScroll; the other two leave the
		// detector null and canScroll false.
		mGestureDetector = new GestureDetector(new YScrollDetector());
		canScroll = true;
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (this.mOnScrollChangedListener == null)
			return;

		this.mOnScrollChangedListener.onScroll(l, t);
	}
	
	
	@Override
	public void setOnScrollChangedCallback(final OnScrollChangedCallback callback) {
		// Replaces any earlier callback; passing null turns forwarding off.
		mOnScrollChangedListener = callback;
    }

	// 拦截ScrollView的事件分发
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			// Totals the absolute step distances: steps of (5,2) then (4,3) give x 9 and y 5, so
			// the move is not intercepted and the child keeps it.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			if (xDistance > yDistance) {
				return false;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onTouchListener(motionEvent);
		}
		return super.onTouchEvent(motionEvent);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e, MotionEvent e2, float l, float m) {
			// Once a scroll is judged more horizontal, canScroll turns false, and no shown code
			// sets it true again.
			if (canScroll) {
				if (Math.abs(m) >= Math.abs(l)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
