/*
 * Lists fare items, each row showing a title, an amount and an arrow image. Every list element is
 * cast to CollectContent in getView. Rows are recycled through a ViewHolder kept in the view's
 * tag. The arrow is resized through AdaptViewUitl only when a row is first inflated, and that call
 * needs the context to be a CollectFareActivity.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.CollectFareActivity;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.CollectContent;

public class CollectFareAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<?> list;

	/**
	 * Preconditions: the context must be a CollectFareActivity and every element must be a
	 * CollectContent, because getView casts both.
	 */
	public CollectFareAdapter(Context context, List<?> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the list's current size, so elements added to the caller's list show
		// up on the next refresh.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.collectfare_item, null);
			holder.tv_waitpayment_item_title = (TextView) convertView
					.findViewById(R.id.tv_waitpayment_item_title);
			holder.tv_waitpayment_item_fare = (TextView) convertView
					.findViewById(R.id.tv_waitpayment_item_fare);
			holder.iv_waitpayment_arrow = (ImageView) convertView
					.findViewById(R.id.iv_waitpayment_item_arrow);
			// Resizing runs once for each inflated row. A recycled row keeps the size it already
			// has, so this call is not repeated for it.
			AdaptViewUitl.AdaptSmallView((CollectFareActivity)context, holder.iv_waitpayment_arrow, 29, 46, LinearLayout.class.getSimpleName());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast fails if the list holds anything other than CollectContent.
		CollectContent content = (CollectContent) list.get(position);
		holder.tv_waitpayment_item_fare.setText(content.getItem_fare());
		holder.tv_waitpayment_item_title.setText(content.getItem_title());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_waitpayment_item_fare;
		public TextView tv_waitpayment_item_title;
		public ImageView iv_waitpayment_arrow;
	}
}
