/*
 * Receives a view's scroll offsets and the touch events it handles.
 */
package brameza.commerce.activity.widget.scrollview;

import android.view.MotionEvent;

public interface OnScrollChangedCallback {
	public void onScroll(int l, int t);
	public void onTouchListener(MotionEvent ev);
}
