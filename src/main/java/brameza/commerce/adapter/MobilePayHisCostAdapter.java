/*
 * Lists Orders as history rows showing the date, the amount with a "元" suffix, the name, the id
 * and a status word. The status text is parsed as an int: 0 shows "成功" in one color, and any other
 * number shows "失败" in another. addInfo appends a non-null batch to the list passed to the
 * constructor, without notifying the view.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.Orders;

public class MobilePayHisCostAdapter extends BaseAdapter {
	private final List<Orders> list;
	private final Context context;

	public MobilePayHisCostAdapter(Context context, List<Orders> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mobliepayhiscost_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_time);
			viewHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_money);
			viewHolder.tv_id = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_id);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_name);
			viewHolder.tv_state = (TextView) convertView
					.findViewById(R.id.tv_mobilepayhiscost_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Orders orders = list.get(position);
		viewHolder.tv_time.setText(orders.getDate());
		viewHolder.tv_money.setText(orders.getAmt() + "元");
		viewHolder.tv_name.setText(orders.getName());
		// Integer.parseInt throws NumberFormatException for a null or non-numeric status, so every
		// order needs a numeric status string.
		int state=Integer.parseInt(orders.getStatus());
		// Both the text and the color are set in each branch, so a recycled row never keeps the
		// previous row's state.
		if (state==0) {
			viewHolder.tv_state.setText("成功");
			viewHolder.tv_state.setTextColor(Color.parseColor("#e3b428"));
		} else {
			viewHolder.tv_state.setText("失败");
			viewHolder.tv_state.setTextColor(Color.parseColor("#5bc392"));
		}
		viewHolder.tv_id.setText(orders.getId());
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_time;
		public TextView tv_money;
		public TextView tv_id;
		public TextView tv_name;
		public TextView tv_state;
	}

	public void addInfo(List<Orders> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
}
