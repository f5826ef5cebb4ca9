/*
 * Binds inbox message records to rows showing sender, department, title, creation time, HTML
 * content and a read-state label. Rows are recycled through a ViewHolder kept in each view's tag.
 * AddMore appends further records to the same backing list.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.MyNewsInfo;

/**
 * 收件箱适配器
 */
public class InboxAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<MyNewsInfo> mynewsinfos;

	/**
	 * Keeps the caller's list by reference; getCount, getView and AddMore all work on it directly.
	 */
	public InboxAdapter(Context context, List<MyNewsInfo> mynewsinfos) {
		this.context = context;
		this.mynewsinfos = mynewsinfos;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return mynewsinfos.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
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
			convertView = inflater.inflate(R.layout.mynews_item, null);
			holder.sendname = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_sendname);
			holder.department = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_department);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_title);
			holder.year = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_year);
			holder.month = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_month);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_content);
			holder.isread = (TextView) convertView
					.findViewById(R.id.tv_mynews_item_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// If anything throws while binding, including a null field, getView returns the row as
		// bound so far.
		try {
			holder.title.setText(mynewsinfos.get(position).getTitle());
			holder.year.setText(mynewsinfos.get(position).getStrCreateTime());
			// The whole creation time string goes into the year view and the month view is
			// blanked, which also wipes any text left from the row's previous position.
			holder.month.setText("");
			holder.department.setText(mynewsinfos.get(position)
					.getDepartmentName());
			holder.sendname.setText(mynewsinfos.get(position).getSenderName());

			// The body is parsed as HTML, so tags in the message render as styled text rather than
			// showing literally.
			holder.content.setText(Html.fromHtml(mynewsinfos.get(position)
					.getContext()));
			// The read flag is a string compared with "true" exactly; any other value, such as
			// "TRUE", shows the unread label, and a null flag lands in the catch below.
			if (mynewsinfos.get(position).getContentIsRead().equals("true")) {
				holder.isread.setText("已读");
			} else { 
				holder.isread.setText("未读");
			}
		} catch (Exception e) {
			
			e.printStackTrace(); 
			return convertView;
		} 
		return convertView;

	}

	/**
	 * Appends to the backing list without notifying; the list view shows the new rows only after
	 * notifyDataSetChanged is called.
	 */
	public void AddMore(List<MyNewsInfo> news_Infos) {
		mynewsinfos.addAll(news_Infos);

	}

	private class ViewHolder {
		public TextView title;
		public TextView year;
		public TextView month;
		public TextView department;
		public TextView sendname;
		public TextView content;
		public TextView isread;
	}

}
