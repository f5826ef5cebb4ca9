/*
 * Lists fee categories, one row per FeeType, showing its name and value in the feequerytype
 * layout.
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
import brameza.core.domain.FeeType;

public class FeeTypeAdapter extends BaseAdapter {

	private Context context;
	private List<FeeType> list;  //费用类别list
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 */
	public FeeTypeAdapter(Context context, List<FeeType> typeList) {
		this.context = context;
		this.list = typeList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count follows the list given to the constructor. The adapter keeps that reference,
		// so changes to the list show after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null, and getItemId returns 0 for every row, so a click handler must look
		// up the FeeType in its own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 //用于存放item子控件变量
		ViewHolder holder = null;
		 // 加载布局
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.feequerytype, null);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_feequerytype_type);
			holder.tv_code = (TextView) convertView.findViewById(R.id.tv_feequerytype_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call so a recycled row never keeps the previous category.
		holder.tv_type.setText(list.get(position).getName());
		holder.tv_code.setText(list.get(position).getValue());
		
		
		return convertView;
	}

	/**
	 * 内部类，ViewHolder
	 */

	private class ViewHolder {
		public TextView tv_type;  //缴费类型
		public TextView tv_code;  //缴费说明
	}

}
