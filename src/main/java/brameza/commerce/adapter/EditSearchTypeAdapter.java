/*
 * Shows a list of search type strings, one text view per row. Rows are recycled through a ViewHold
 * kept in the view's tag, and each call sets the text from the string at that position.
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

public class EditSearchTypeAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> searchTypes;
	/**
	 * The list is kept by reference, not copied, so later changes by the caller show up after the
	 * list view is refreshed.
	 */
	public EditSearchTypeAdapter(Context context, List<String> searchType) {
		this.context = context;
		searchTypes = searchType;
	}

	@Override
	public int getCount() {
		return searchTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// The item is the string itself, so a click handler can read the chosen search type
		// directly.
		return searchTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView==null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(R.layout.edit_searchtype, null);
			viewHold.content = (TextView)convertView.findViewById(R.id.tv_searchtype_content);
			convertView.setTag(viewHold);
		}else {
			viewHold = (ViewHold)convertView.getTag();
		}
		// The text is rebound on every call, so a recycled row shows the string at its new
		// position.
		viewHold.content.setText(searchTypes.get(position));
		return convertView;
	}
	public class ViewHold{
		public TextView content;
	}
}
