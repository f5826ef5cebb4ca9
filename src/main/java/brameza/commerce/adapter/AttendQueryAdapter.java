/*
 * Shows attendance records, one row each with a name, a time and a remark. Rows are inflated once
 * and then reused through a ViewHolder kept in the view tag, and AddInfo appends more records to
 * the bound list.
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
import brameza.core.domain.AttendData;

public class AttendQueryAdapter extends BaseAdapter {

	private Context context;
	// 用来导入布局
	private LayoutInflater inflater;
	private List<AttendData> attendData;

	public AttendQueryAdapter(Context context, List<AttendData> attendData) {
		super();
		this.context = context;
		this.attendData = attendData;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return attendData.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when no recycled view is offered. Otherwise its ViewHolder comes back
	 * from the tag set at inflation, so every row view passed in must have been built here.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		View view;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// 导入布局并赋值给convertview
			view = inflater.inflate(R.layout.attendquerydetial_item, null);
			// 初始化组件
			viewholder.name = (TextView) view.findViewById(R.id.tv_attend_item_name);
			viewholder.time = (TextView) view.findViewById(R.id.tv_attend_time);
			viewholder.bz = (TextView) view.findViewById(R.id.tv_attend_item_bz);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		// 适配数据
		viewholder.time.setText(attendData.get(position).getTime());
		viewholder.name.setText(attendData.get(position).getName());
		viewholder.bz.setText(attendData.get(position).getRemark());
		return view;
	}

	private class ViewHolder {
		public TextView name,time,bz;
	}

	/**
	 * Appends to the constructor's list in place. The caller must call notifyDataSetChanged
	 * afterwards for the new rows to show.
	 */
	public void AddInfo(List<AttendData> attendData) {
		this.attendData.addAll(attendData);
	}

}
