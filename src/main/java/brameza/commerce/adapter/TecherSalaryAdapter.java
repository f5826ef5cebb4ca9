/*
 * Lists teacher salary items, showing each LookUp's code as the item name and its value as the
 * amount. Rows are recycled through a ViewHolder kept in the view's tag.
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
import brameza.core.domain.LookUp;

/**
 * 教师工资的适配器
 *
 */
public class TecherSalaryAdapter extends BaseAdapter {

	private final Context context;
	private final List<LookUp> list;
	private final LayoutInflater inflater;

	public TecherSalaryAdapter(Context context, List<LookUp> list) {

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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only when there is no row to reuse. Otherwise the
		// holder saved in the tag supplies them.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.techersalaty_item, null);
			holder.salaryname = (TextView) convertView
					.findViewById(R.id.tv_salaryname);
			holder.salary = (TextView) convertView.findViewById(R.id.tv_salary);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.salaryname.setText(list.get(position).getCode());
		holder.salary.setText(list.get(position).getValue());

		return convertView;
	}

	/**
	 * Clears the list passed to the constructor, so the caller's list is emptied too. The view
	 * updates only after notifyDataSetChanged.
	 */
	public void Clean() {
		list.clear();
	}

	public static class ViewHolder {
		public TextView salaryname;
		public TextView salary;
	}
}
