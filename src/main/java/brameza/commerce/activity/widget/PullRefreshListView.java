package brameza.commerce.activity.widget;

import android.content.Context;
import android.util.AttributeSet;

import brameza.common.viewhelper.MyListView;

/**
 * 下拉刷新列表（我要付款页）：即 MyListView，监听接口 OnRefreshListener 沿用 MyListView 的。
 */
public class PullRefreshListView extends MyListView {

	public PullRefreshListView(Context context) {
		super(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		setonRefreshListener(refreshListener);
	}
}
