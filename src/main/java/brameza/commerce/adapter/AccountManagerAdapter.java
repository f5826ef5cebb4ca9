/*
 * Lists LookUp entries as rows, each labelled with its code and showing its value, and reuses row
 * views through a ViewHolder tag. The last row gets a rounded background. The arrow is hidden on
 * the row whose code equals the platform-account label. Clean empties the list it was given in
 * place, without notifying observers.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.core.domain.LookUp;

public class AccountManagerAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final List<LookUp> list;
	private String title;
	public AccountManagerAdapter(Context context, ArrayList<LookUp> alist) {
		this.context = context;
		this.list = alist;
		inflater = LayoutInflater.from(context);

	}
	@Override
	public int getCount() {

		// A null list counts as empty instead of failing.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		if (list != null && position < list.size()) {
			return list.get(position);
		} else {
			return null;
		}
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
			convertView = inflater.inflate(R.layout.accountmanager_item, null);
			// The background is chosen only when a row is first inflated, so a recycled view keeps
			// the look of the position it was made for.
			setBackgroundLeft(convertView, position);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_salaryname);
			// Reads the layout's default text, before the code is written into the view.
			title=holder.name.getText().toString();
			holder.value = (TextView) convertView.findViewById(R.id.tv_salary);
			holder.iv_my_arrow = (ImageView) convertView.findViewById(R.id.iv_my_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list!=null&&list.get(position)!=null) {
			// Only hides the arrow, for the row whose code matches this label.
			if ("平台账户".equals(list.get(position).getCode())) {
				holder.iv_my_arrow.setVisibility(View.GONE);
			}
		}
		holder.name.setText(list.get(position).getCode());
		holder.value.setText(list.get(position).getValue());
		return convertView;
	}
	
	public void Clean(){
		if (list!=null) {
			list.clear();
		}
	}
	/**
	 * 最后一个item（或唯一的item）设置圆角背景
	 * @param view
	 * @param position
	 */
	private void setBackgroundLeft(View view, int position) {
		// The size check is already covered by the last-position test: with 4 items only position
		// 3 gets the rounded shape.
		if(list.size() == 1 || position == list.size()-1){
			view.setBackgroundResource(R.drawable.app_list_corner_shape_et_ob);
			view.setPadding(Util.dip2px(context, 0), 0, 0, 0);
		}
	}
	
	public static class ViewHolder {

		public TextView name;
		public TextView value;
		public ImageView iv_my_arrow;

	}
}
