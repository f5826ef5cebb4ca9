/*
 * Shows a list of trade-time buttons, one per row, and stores the text of the last button tapped
 * in the time field. The row count is the listString value from the constructor, not the list
 * size. Rows are recycled through a ViewHolder kept in the view tag.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.List;

import brameza.commerce.activity.PaymentQuerysActivity;
import brameza.commerce.plat.R;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;

@SuppressWarnings("unused")
public class PaymentQuerysAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	private List<String> tradetime;
	private String time;
	private int listString;
	protected String startime;
	private String endtime;
	public PaymentQuerysAdapter (Context context,List<String> tradetime,int listString)
	{
		this.context = context;
		this.tradetime = tradetime;
		this.listString=listString;
		inflater = LayoutInflater.from(context);
		// endtime is computed once, when the adapter is built.
		endtime=DateHelper.getDate(0);
	}
	
	@Override
	public int getCount() {
		// Must not exceed tradetime.size(), or tradetime.get in getView throws for the extra
		// positions.
		return listString;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paymentquerys_item, null);
			// The context must be a PaymentQuerysActivity, since the arrow adaptation below casts
			// it.
			viewHolder.time = (Button) convertView.findViewById(R.id.tv_paymentquerys_date); 
			//箭头适配
			AdaptViewUitl.AdaptDrawableImg((PaymentQuerysActivity)context, R.drawable.arrow, 3, viewHolder.time, 29, 46);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
			viewHolder.time.setText(tradetime.get(position).toString());
			// A new listener is set on every bind and replaces the one from a recycled row, so a
			// tap always records the text at the row's current position.
			viewHolder.time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					time=tradetime.get(position).toString();
				}
			});

		return convertView;
	}

	private class ViewHolder {
		public Button time;
		public ImageView arrow;
	}
}
