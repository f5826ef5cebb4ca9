/*
 * Shows payment query results; each row has the trade name, the amount in yuan, the trade time, a
 * journal number and a colored status. Rows are recycled through a ViewHolder stored in the view
 * tag, and AddMore appends to the caller's list.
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
import brameza.core.domain.newtrunk.PaymentQuerySub;

@SuppressWarnings("unused")
public class PaymentQueryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	List<PaymentQuerySub> payments;
	public PaymentQueryAdapter (Context context,List<PaymentQuerySub> payments)
	{
		this.context = context;
		this.payments=payments;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row and reused from the tag afterwards.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paymentquery_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_paymentquery_name); 
			viewHolder.jnl = (TextView) convertView.findViewById(R.id.tv_paymentquery_jnl);
			viewHolder.cash = (TextView) convertView.findViewById(R.id.tv_paymentquery_cash);
			viewHolder.time = (TextView) convertView.findViewById(R.id.tv_paymentquery_time);
			viewHolder.state = (TextView) convertView.findViewById(R.id.tv_paymentquery_state);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every getter used here must return non-null, since toString is called on it with no
		// catch around the bind.
		viewHolder.name.setText(payments.get(position).getTradeName().toString());
		viewHolder.cash.setText(payments.get(position).getAmt().toString()+"元");
		viewHolder.time.setText(payments.get(position).getTradeTime().toString());
		// Only status "0" counts as success and is shown in #ffb400; every other value, such as
		// "1" or "", shows the failure text in #24db83.
		if(payments.get(position).getStatus().toString().equals("0"))
		{
			viewHolder.state.setTextColor(Color.parseColor("#ffb400"));
			viewHolder.state.setText("交易成功");
		}else{
			viewHolder.state.setTextColor(Color.parseColor("#24db83"));
			viewHolder.state.setText("交易失败");
		}
		viewHolder.jnl.setText(payments.get(position).getJnl().toString());
		return convertView;
	}
	/**
	 * 新数据合并
	 */
	public void AddMore(List<PaymentQuerySub> paymentQuerySubs)
	{
		// Changes the list given to the constructor in place; call notifyDataSetChanged
		// afterwards.
		this.payments.addAll(paymentQuerySubs);
	}
	private class ViewHolder {
		public TextView state;
		public TextView time;
		public TextView cash;
		public TextView jnl;
		public TextView name;
	}
}
