/*
 * Lists payment orders in a plain list, one row per Order, with the same type name on every row.
 * Each row shows the creation time, the amount prefixed with ￥, the fee and payment outcomes as 成功
 * or 失败 in matching colors, and the name memo. clearAll empties the caller's list in place and
 * refreshes the view.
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
import brameza.core.domain.Order;

public class FeeQueryAdapter extends BaseAdapter {
	private final Context context;
	private final List<Order> list_result;
	private String typeName;

	public FeeQueryAdapter(Context context, List<Order> result,String typeName) {
		this.context = context;
		this.list_result = result;
		this.typeName=typeName;
	}

	@Override
	public int getCount() {
		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.feequery_fg_item, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_type);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_time);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_amount);
			holder.tv_resultoffeestate = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_resultoffeestate);
			holder.tv_resultofpaystate = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_resultofpaystate);
			holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Order orders = list_result.get(position);
		holder.tv_type.setText(typeName);
		holder.tv_time.setText(orders.getStrCreateTime());
		// The amount always uses the failure color, whatever the order's states.
		holder.tv_amount.setTextColor(context.getResources().getColor(R.color.font_failt_color));;
		holder.tv_amount.setText("￥" + orders.getAmount());
		// Both branches set the text and the color because rows are recycled. For example, a row
		// reused from a successful order that now holds a failed one must switch back to
		// font_failt_color, or it would keep the old color.
		if(orders.isFeeState()){
			holder.tv_resultoffeestate.setTextColor(context.getResources().getColor(R.color.font_sucess_color));
			holder.tv_resultoffeestate.setText("成功");
		}else{
			holder.tv_resultoffeestate.setTextColor(context.getResources().getColor(R.color.font_failt_color));
			holder.tv_resultoffeestate.setText("失败");
		}
		// Payment state is judged apart from fee state, so one row can show 成功 for the fee and 失败
		// for the payment.
		if(orders.isPayState()){
			holder.tv_resultofpaystate.setTextColor(context.getResources().getColor(R.color.font_sucess_color));
			holder.tv_resultofpaystate.setText("成功");
		}else{
			holder.tv_resultofpaystate.setTextColor(context.getResources().getColor(R.color.font_failt_color));
			holder.tv_resultofpaystate.setText("失败");
		}

		holder.tv_remark.setText(orders.getNameMemo());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type;
		public TextView tv_time;
		public TextView tv_amount;
		public TextView tv_resultoffeestate;
		public TextView tv_resultofpaystate;
		public TextView tv_wayofpay;
		public TextView tv_remark;

	}

	public void clearAll() {
		// When the list is null or already empty, this skips both the clear and the notification.
		// Otherwise it clears the list shared with the caller, so the caller's own reference sees
		// it empty too.
		if (this.list_result != null && !this.list_result.isEmpty()) {
			this.list_result.clear();
			this.notifyDataSetChanged();
		}
	}
}
