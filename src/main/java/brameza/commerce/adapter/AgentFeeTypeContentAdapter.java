/*
 * Shows a list of fee-type entries as rows, each with the entry's K value as name, M as money and
 * V as type. The radio button is checked only on the row whose position equals the click position
 * given to the constructor. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.LookUpNormal;

/**
 * 常用缴费类型
 */
public class AgentFeeTypeContentAdapter extends BaseAdapter {

	private final List<LookUpNormal> lookUps;
	private final Context context;
	private final PopupWindow pop;
	/**
	 * Static, so every instance shares it and each new adapter overwrites it. The adapter created
	 * last decides which row is checked in any instance.
	 */
	private static int clickPosition;

	public AgentFeeTypeContentAdapter(Context context,
			List<LookUpNormal> lookUps, int clickPosition, PopupWindow pop) {
		this.context = context;
		this.lookUps = lookUps;
		AgentFeeTypeContentAdapter.clickPosition = clickPosition;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		return lookUps.size();
	}

	@Override
	public Object getItem(int position) {
		return lookUps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root layout params of agent_pay_item are not
			// applied from the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.agent_pay_item, null);
			holder.box = (RadioButton) convertView
					.findViewById(R.id.rb_type_rb);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_agent_pay_item_name);
			holder.money = (TextView) convertView
					.findViewById(R.id.iv_agent_pay_item_money);
			holder.type = (TextView) convertView
					.findViewById(R.id.iv_agent_pay_item_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LookUpNormal lookUpNormal = lookUps.get(position);
		holder.name.setText(lookUpNormal.getK());
		holder.money.setText(lookUpNormal.getM());
		holder.type.setText(lookUpNormal.getV());

		// Both branches set the state because a recycled row keeps its old check. For example,
		// with clickPosition 2, rows 0, 1 and 3 are unchecked and only row 2 is checked.
		if (position == clickPosition) {
			holder.box.setChecked(true);
		} else {
			holder.box.setChecked(false);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView type;
		public TextView name;
		public RadioButton box;
		public TextView money;
	}
}
