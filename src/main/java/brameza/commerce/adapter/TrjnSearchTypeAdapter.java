/*
 * Lists search types, each row showing a SearchType's name and code, trimmed, in two text views.
 * Rows are recycled through a ViewHolder kept in the view's tag.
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
import brameza.core.domain.SearchType;

public class TrjnSearchTypeAdapter extends BaseAdapter {

	private Context context;
	private List<SearchType> list;
	private LayoutInflater inflater;

	public TrjnSearchTypeAdapter(Context context, List<SearchType> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for all, so entries can only be
		// read from the list by index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The row is inflated only when there is nothing to recycle. The holder in the tag saves
		// repeated view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.trjnquery_menu_item, null);
			holder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_menu_item_type);
			holder.tv_code = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_menu_item_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and code are trimmed, so both must be non-null.
		holder.tv_type.setText(list.get(position).getName().trim());
		holder.tv_code.setText(list.get(position).getCode().trim());

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_type;
		public TextView tv_code;
	}
}
