/*
 * Shows tuition payment records, one row per item with its year and its amount in yuan. Rows are
 * recycled through a ViewHolder stored in the view tag, and AddInfo appends to the list given to
 * the constructor.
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
import brameza.core.domain.PayTuitionContent;

public class PayTuitionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PayTuitionContent> PayTuitionContents;

	public PayTuitionAdapter(Context context, List<PayTuitionContent> payTuitionItems) {
		this.context = context;
		this.PayTuitionContents = payTuitionItems;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return PayTuitionContents.size();
	}

	@Override
	public Object getItem(int position) {
		return PayTuitionContents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the cached
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paytuition_item, null);
			viewHolder.year = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.arm = (TextView) convertView.findViewById(R.id.tv_arm);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.year.setText(PayTuitionContents.get(position).getYear());
		// The amount is shown as its string form followed by the yuan sign, e.g. 120 becomes
		// "120元".
		viewHolder.arm.setText(PayTuitionContents.get(position).getAmount()+"元");
		return convertView;
	}
	/**
	 * 新数据合并
	 */
	public void AddInfo(List<PayTuitionContent>  payTuitionItems)
	{
		// Changes the caller's list in place; the owner must call notifyDataSetChanged afterwards.
		this.PayTuitionContents.addAll(payTuitionItems);
	}
	private class ViewHolder {

		public TextView year;
		public TextView arm;

	}
}
