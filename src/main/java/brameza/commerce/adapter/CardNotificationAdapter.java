/*
 * Supplies rows for a card notification list view. The row count is fixed at ten and does not
 * depend on the list passed in. Each row is inflated once, its three text views are cached in a
 * ViewHolder stored as the row's tag, and a recycled view reuses that holder. getView sets no
 * text, so every row shows what its layout already holds.
 */
package brameza.commerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CardNotificationAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private List<?> list;
	public CardNotificationAdapter(Context context,List<?> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Ten rows are reported whatever the list holds, even when it is empty.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id zero.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView ==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cardnotification_item, null);
			holder.tv_cardnotification_title = (TextView)convertView.findViewById(R.id.tv_cardnotification_item_title);
			holder.tv_cardnotification_date = (TextView)convertView.findViewById(R.id.tv_cardnotification_item_date);
			holder.tv_cardnotification_state = (TextView)convertView.findViewById(R.id.tv_cardnotification_item_state);
			convertView.setTag(holder);
		}else{
			// A recycled view gets its holder back from the tag, so findViewById is not run again.
			holder = (ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView tv_cardnotification_title;
		public TextView tv_cardnotification_date;
		public TextView tv_cardnotification_state;
	}

}
