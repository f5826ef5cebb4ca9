/*
 * Lists ClickApp entries as rows with a name and a count. Rows alternate between two background
 * colors by position parity.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.ClickApp;

/**
 * @description 自助统计--功能列表适配器
 */
public class MyFunctionAdapter extends BaseAdapter {

	private final List<ClickApp> list;
	private final Context context;

	public MyFunctionAdapter(Context context, List<ClickApp> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.schoolcard_statistical_function_item, null);
			viewHolder=new ViewHolder();
			viewHolder.ll=(LinearLayout) convertView.findViewById(R.id.ll_statistical_function_ll);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_statistical_function_name);
			viewHolder.tv_count=(TextView) convertView.findViewById(R.id.tv_statistical_function_count);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		ClickApp app=list.get(position);
		viewHolder.tv_name.setText(app.getName());
		// Appending "" turns the count into a String, so setText receives text.
		viewHolder.tv_count.setText(app.getCount()+"");
		// Even positions (0, 2, 4…) get statistical_function1 and odd positions get
		// statistical_function2. This is set on every bind, so recycled rows take the color of
		// their new position.
		if (position%2==0) {
			viewHolder.ll.setBackgroundResource(R.color.statistical_function1);
		}else{
			viewHolder.ll.setBackgroundResource(R.color.statistical_function2);
		}
		return convertView;
	}
	class ViewHolder{
		public LinearLayout ll;
		public TextView tv_name,tv_count;
	}

}
