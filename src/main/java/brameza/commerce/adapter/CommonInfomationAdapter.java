/*
 * Shows notice entries as list rows with a title, a time and a sender. Rows are recycled through a
 * ViewHolder tag, and each getView call rebinds all three text views from the NoticeContent at
 * that position. AddInfo and Clean change the same list object the adapter was built with, so the
 * caller's list changes too.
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
import brameza.core.domain.NoticeContent;

public class CommonInfomationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<NoticeContent> noticecons;

	public CommonInfomationAdapter(Context context,
			List<NoticeContent> noticecons) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.noticecons = noticecons;
	}

	@Override
	public int getCount() {
		return noticecons.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike some other adapters here, this returns the real NoticeContent, so click handlers
		// can read it with getItemAtPosition.
		return noticecons.get(position);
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
			convertView = inflater.inflate(R.layout.commoninfomation_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_title);
			holder.year = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_year);
			holder.fbr = (TextView) convertView.findViewById(R.id.tv_commoninfomation_item_fbr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The BZ field fills the title slot and CJSJ fills the time slot.
		holder.title.setText(noticecons.get(position).getBZ());
		holder.year.setText(noticecons.get(position).getCJSJ());
		// The sender arrives as the literal text "null" when it is missing, and that text is
		// replaced by a fixed default sender label.
		if (noticecons.get(position).getFBZ().equals("null")){
			holder.fbr.setText("校园一卡通");
		}else{
			holder.fbr.setText(noticecons.get(position).getFBZ());
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView title;
		public TextView year;
		public TextView fbr;
		
	}
	/**
	 * Appends to the existing list. Nothing here calls notifyDataSetChanged, so the caller must do
	 * that before the new rows appear.
	 */
	public void AddInfo(List<NoticeContent> list){
		noticecons.addAll(list);
	}
	/**
	 * Empties the shared list; the list view shows no rows once it is told the data changed.
	 */
	public void Clean(){
		noticecons.clear();
	}

}
