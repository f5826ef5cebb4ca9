/*
 * Shows a list of card messages in a list view, one row per MyCardMessageInfo. When no recycled
 * view is passed in, getView inflates a row and keeps its four child views in a ViewHolder stored
 * as the row's tag. On every call it rebinds the name, flag, content and a type icon from the item
 * at that position, so a recycled row never keeps another item's data.
 */
package brameza.commerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.MyCardMessageInfo;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CardInfoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	// Kept by reference, so getCount and getView see any change the caller later makes to this
	// list.
	private List<MyCardMessageInfo> mylist;

	public CardInfoAdapter(Context context, List<MyCardMessageInfo> mylist) {
		this.context = context;
		this.mylist = mylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change when items are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is built only when the list view has none to recycle; a recycled row already
		// has its holder set as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cardinfo_item, null);
			holder.tv_cardinfo_title = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_title);
			holder.tv_cardinfo_date = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_date);
			holder.tv_cardinfo_content = (TextView) convertView
					.findViewById(R.id.tv_cardinfo_item_content);
			holder.iv_msg_notice_type = (ImageView) convertView.findViewById(R.id.iv_msg_notice_type);
			convertView.setTag(holder);
		} else {
			// The tag is the holder set when this view was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_cardinfo_title.setText(mylist.get(position).getName());
		// The type is matched ignoring case against three names. Any other value, for example
		// "System", falls through to the generic message icon in the else branch.
		if(mylist.get(position).getType().equalsIgnoreCase("CardInfo")){
			holder.iv_msg_notice_type.setImageResource(R.drawable.cardinfo_notice);
		}else if(mylist.get(position).getType().equalsIgnoreCase("FixCard")){
			holder.iv_msg_notice_type.setImageResource(R.drawable.fixcardinfo_notice);
		}else if(mylist.get(position).getType().equalsIgnoreCase("Trjn")){
			holder.iv_msg_notice_type.setImageResource(R.drawable.serialinfo_notice);
		}else{
			holder.iv_msg_notice_type.setImageResource(R.drawable.system_msg_notice);
		}
		// The item's flag field, not a date field, fills the date text view.
		holder.tv_cardinfo_date.setText(mylist.get(position).getFlag());
		holder.tv_cardinfo_content.setText(mylist.get(position).getContext());
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_cardinfo_title;
		public TextView tv_cardinfo_date;
		public TextView tv_cardinfo_content;
		public ImageView iv_msg_notice_type;
	}
}
