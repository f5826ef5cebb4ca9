/*
 * Shows FAQ entries using the same row layout as the notice list: title, creation time and sender.
 * Rows are recycled through a ViewHolder tag, and each call rebinds the three text views from the
 * FAQInfo at that position. AddMore and Clean change the list the adapter was built with, in
 * place.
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
import brameza.core.domain.FAQInfo;

public class FAQAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FAQInfo> faqInfos;

	public FAQAdapter(Context context,
			List<FAQInfo> faqinfos) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		faqInfos = faqinfos;
	}

	@Override
	public int getCount() {
		return faqInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the real FAQInfo, so click handlers can open the chosen entry.
		return faqInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// This reuses the notice row layout and its view ids, so the two lists look the same.
			convertView = inflater.inflate(R.layout.commoninfomation_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_title);
			holder.year = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_year);
			holder.fbr = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_fbr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(faqInfos.get(position).getTitle());
		// Concatenating with "" turns whatever getStrCreateTime returns into text, including a
		// null, which becomes "null".
		holder.year.setText(""+faqInfos.get(position).getStrCreateTime());
		// A missing sender arrives as the literal text "null" and is shown as a fixed default
		// label.
		if (faqInfos.get(position).getSenderName().equals("null")){
			holder.fbr.setText("校园一卡通");
		}else{
			holder.fbr.setText(faqInfos.get(position).getSenderName());
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView year;
		public TextView fbr;
		
	}
	/**
	 * Appends a further page to the same list. The caller must then call notifyDataSetChanged for
	 * the new rows to appear.
	 */
	public void AddMore(List<FAQInfo> list){
		faqInfos.addAll(list);
	}
	/**
	 * Clears the shared list in place; the caller's reference sees it empty too.
	 */
	public void Clean(){
		faqInfos.clear();
	}

}
