/*
 * Shows sent messages: creation time, title, HTML-rendered content and a list of receivers with
 * their read state. getView reuses rows through a ViewHolder kept in the view tag. It parses each
 * message's receivers from a JSON string with Gson on every bind. Any failure while filling a row
 * blanks the receiver text and still returns the row.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.NewReceiver;

//已发送的消息数据适配器
@SuppressWarnings("unused")
public class OutboxAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<?> list;
	List<MyNewsInfo> mynewsInfos = null;
	public OutboxAdapter(Context context,List<MyNewsInfo> mynewsInfos)
	{
		this.context = context;
		this.mynewsInfos = mynewsInfos;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return mynewsInfos.size();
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
		
		// Only a new row is inflated and has its views looked up; a recycled row brings its holder
		// back from the tag.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.outbox_item, null);
			
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_outbox_item_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_outbox_item_content);
			viewHolder.year = (TextView) convertView.findViewById(R.id.tv_outbox_item_year);
			viewHolder.month = (TextView) convertView.findViewById(R.id.tv_outbox_item_month);
			viewHolder.resname = (TextView) convertView.findViewById(R.id.tv_outbox_item_resname);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// The whole create-time string goes into the year field, and the month field is
			// cleared.
			viewHolder.year.setText(mynewsInfos.get(position).getStrCreateTime());
			viewHolder.month.setText("");
			viewHolder.title.setText(mynewsInfos.get(position).getTitle());
			viewHolder.content.setText(Html.fromHtml(mynewsInfos.get(position).getContext()));
			
			Gson gson = new Gson();
			Type type1 = new TypeToken<List<NewReceiver>>() {
			}.getType();
			// Receivers arrive as a JSON array string; a null or malformed value ends in the catch
			// block, which blanks the receiver line.
			List<NewReceiver> receivers = gson.fromJson(mynewsInfos.get(position).getReceivers(), type1);
			
			StringBuilder resname = new StringBuilder();
			// Receivers are laid out two per line: each entry ends with a separator, and after
			// every odd index that separator is swapped for a newline. E.g. A read, B unread, C
			// read gives "A(read)、B(unread)\nC(read)、" before the last character is cut.
			for (int i = 0; i < receivers.size(); i++) {
				NewReceiver receiver = receivers.get(i);
				String name = receiver.getName();
				// Only the exact lower-case string "true" counts as read; a null value throws and
				// blanks the line.
				boolean isread = Boolean.valueOf(receiver.getIsRead().equals("true")).booleanValue();
				if(isread)
				{
					resname.append(receiver.getName()+"(已读)、");
				    if(i%2==1){
						resname.deleteCharAt(resname.length() - 1);
				    	resname.append("\n");
				    }
				}
				else{
					resname.append(receiver.getName()+"(未读)、");
					if(i%2==1){
						resname.deleteCharAt(resname.length() - 1);
					     resname.append("\n");
					    }
				}  
			}
			// Drops the trailing separator or newline; with no receivers the length is 0,
			// substring throws, and the catch shows an empty line.
			viewHolder.resname.setText(resname.substring(0,resname.length()-1));
		} catch (Exception e) {
			viewHolder.resname.setText("");
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * 新数据合并
	 */
	public void AddMore(List<MyNewsInfo> mynewsInfo){
		// Appends to the list given to the constructor; notifyDataSetChanged is needed before the
		// list redraws.
		this.mynewsInfos.addAll(mynewsInfo);
	}
	private class ViewHolder {
		public TextView resname;
		public TextView month;
		public TextView year;
		public TextView content;
		public TextView title;
	}
}
