/*
 * Pages a ViewPager through date lists, where each page is a ListView driven by its own
 * DateAdapter. Every DateAdapter gets an offset from the middle page, plus the header text view,
 * time view and popup passed to this constructor. getCount reports a fixed 12000 pages. Each page
 * is tagged with its position so destroyItem can find it and remove it.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import brameza.commerce.plat.R;

public class ImageAdapter extends PagerAdapter{
	private Context mContext;
	private int itemCount = 12000;
	private View timeView;
	private PopupWindow pop;
	private TextView mTopdate;
	
	
	
	public ImageAdapter(Context mContext, View timeView, PopupWindow pop,
			TextView mTopdate) {
		super();
		this.timeView = timeView;
		this.mContext = mContext;
		this.pop = pop;
		this.mTopdate = mTopdate;
	}

	@Override
	public int getCount() {
		return itemCount;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.list_item, null);
		ListView listView = (ListView) view.findViewById(R.id.listView1);
		// Centres the offset: with 12000 pages, position 6000 gives offset 0, 6001 gives 1 and
		// 5999 gives -1.
		int mPosition = position - itemCount/2;
		DateAdapter adapter = new DateAdapter(mContext, mPosition, listView,mTopdate, timeView, pop);
		listView.setAdapter(adapter);
		view.setTag(position);
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(container.findViewWithTag(position));
	}

}
