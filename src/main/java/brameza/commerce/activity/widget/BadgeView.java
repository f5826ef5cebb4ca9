package brameza.commerce.activity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数角标：红底白字的小圆点，数量为 0 时隐藏。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		setGravity(Gravity.CENTER);
		setTextSize(10);
		setVisibility(GONE);
	}

	public void setBadgeCount(int count) {
		setText(String.valueOf(count));
		setVisibility(count > 0 ? VISIBLE : GONE);
	}
}
