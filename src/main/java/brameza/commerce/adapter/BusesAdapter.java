/*
 * Lists bus lines, binding each Buses record's number, time frame, start stop, end stop and route
 * into one row. Rows are inflated once and then reused through a ViewHolder kept in the view tag.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.Buses;

public class BusesAdapter extends BaseAdapter {
	private Context context;
	// 用来导入布局
	private LayoutInflater inflater;
	private List<Buses> mylist;

	public BusesAdapter(Context context, List<Buses> mylist) {
		super();
		this.context = context;
		this.mylist = mylist;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return mylist.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * getCount reports the full list size, so position always indexes mylist directly. The record
	 * is read once into a local, and its five fields are copied into the cached labels.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		View view;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// 导入布局并赋值给convertview
			view = inflater.inflate(R.layout.buses_item, null);
			// 初始化组件
			viewholder.tv_busno = (TextView) view.findViewById(R.id.tv_bus_busno);
			viewholder.tv_timefrag = (TextView) view.findViewById(R.id.tv_bus_timefrag);
			viewholder.tv_stars = (TextView) view.findViewById(R.id.tv_bus_starts);
			viewholder.tv_ends = (TextView) view.findViewById(R.id.tv_bus_ends);
			viewholder.tv_rout = (TextView) view.findViewById(R.id.tv_bus_rout);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		// 适配数据
		Buses buses=mylist.get(position);
		viewholder.tv_busno.setText(buses.getBusno());
		viewholder.tv_timefrag.setText(buses.getTimeframe());
		viewholder.tv_stars.setText(buses.getStartings());
		viewholder.tv_ends.setText(buses.getEndings());
		viewholder.tv_rout.setText(buses.getRoute());
		return view;
	}

	/**
	 * Holds the five labels found at inflation, so rebinding a recycled row needs no findViewById
	 * lookups.
	 */
	private class ViewHolder {
		public TextView tv_busno,tv_timefrag,tv_stars,tv_ends,tv_rout;
	}
}
