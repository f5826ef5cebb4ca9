/*
 * Shows electronic account records as rows of three label-value pairs: type, name and balance.
 * Each row layout has three included sub-layouts that share the same left and right text view ids.
 * The holder therefore looks up each sub-layout first and then finds its left and right children
 * inside it. Labels are reset on every bind, and the balance is formatted by Util.getFormatArm and
 * prefixed with a currency sign.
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
import brameza.commerce.utils.Util;
import brameza.core.domain.EaccInfo;

public class EaccInfoAdapter extends BaseAdapter {

	private final Context context;
	private final List<EaccInfo> eaccInfos;

	/**
	 * Unlike the other adapters, no inflater is cached; getView asks LayoutInflater.from(context)
	 * each time a row is built.
	 */
	public EaccInfoAdapter(Context context, List<EaccInfo> eaccInfos) {
		super();
		this.context = context;
		this.eaccInfos = eaccInfos;
	}

	@Override
	public int getCount() {
		return eaccInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return eaccInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.eaccinfo_item, null);
			holder = new ViewHolder();

			// Searching the whole row for tv_table_item_left would always find the first match.
			// Searching inside each sub-layout gives three distinct left views.
			holder.type_left = (TextView) convertView.findViewById(R.id.tv_eccacinfo_type)
					.findViewById(R.id.tv_table_item_left);
			holder.name_left = (TextView) convertView.findViewById(R.id.tv_eccacinfo_name)
					.findViewById(R.id.tv_table_item_left);
			holder.accamt_left = (TextView) convertView.findViewById(R.id.tv_eccacinfo_amount)
					.findViewById(R.id.tv_table_item_left);

			// The same scoping picks the value view of each pair.
			holder.type_right = (TextView) convertView.findViewById(R.id.tv_eccacinfo_type)
					.findViewById(R.id.tv_table_item_right);
			holder.name_right = (TextView) convertView.findViewById(R.id.tv_eccacinfo_name)
					.findViewById(R.id.tv_table_item_right);
			holder.accamt_right = (TextView) convertView.findViewById(R.id.tv_eccacinfo_amount)
					.findViewById(R.id.tv_table_item_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The labels are fixed, but they are set on every bind rather than once at inflation.
		holder.type_left.setText("账户类型");
		holder.name_left.setText("账户名称");
		holder.accamt_left.setText("账户余额");
		
		EaccInfo eaccInfo = eaccInfos.get(position);

		holder.type_right.setText(eaccInfo.getAcctype());
		holder.name_right.setText(eaccInfo.getName());
		// The raw balance string goes to Util.getFormatArm, and the result is shown after the "¥ "
		// prefix.
		String accamt = eaccInfo.getAccamt();
		// The colour is set on every bind, so a recycled row always shows the balance in the
		// resource's red.
		holder.accamt_right.setTextColor(context.getResources().getColor(R.color.font_red_color));
		holder.accamt_right.setText("¥ "+Util.getFormatArm(accamt));

		return convertView;
	}

	/***
	 * 视图容器
	 */
	public static class ViewHolder {
		public TextView type_left;
		public TextView name_left;
		public TextView accamt_left;
		
		public TextView type_right;
		public TextView name_right;
		public TextView accamt_right;
	}
}
