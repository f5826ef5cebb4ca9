/*
 * Shows paid fee orders in an expandable list, with one group per FeeOrders record and a single
 * detail child. The group row, from the feeorders layout, shows fee name, amount and pay time. The
 * child row, from feeorder_child2, puts getHander, getSection and getPayWay into the views whose
 * ids end in tfje, sjje and qfje. Rows are filled straight from the constructor's list, which
 * AddMore grows in place.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.FeeOrders;

/**
 * 显示缴费项目缴费订单
 */
public class FeeOrdersAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FeeOrders> list;
	/**
	 * One holder field serves both view kinds. Group calls set only the name, money and time
	 * views, and child calls set only the three detail views. Each holder is kept as the tag of
	 * the view it was made for.
	 */
	private VHolders holder;

	public FeeOrdersAdapter(Context context, List<FeeOrders> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// This is fixed at one, so every group expands to a single detail row drawn from
		// list.get(groupPosition).
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new VHolders();
			convertView = inflater.inflate(R.layout.feeorders, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_feeorder_name);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_feeorder_money);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_feeorder_time);
			convertView.setTag(holder);
		} else {
			holder = (VHolders) convertView.getTag();
		}
			FeeOrders feeOrders = list.get(groupPosition);
			holder.tvName.setText(feeOrders.getFeeName());
			// The amount and pay time go in as given, with no currency suffix added.
			holder.tvMoney.setText(feeOrders.getAmount());
			holder.tvTime.setText(feeOrders.getPayTime());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new VHolders();
			convertView = inflater.inflate(R.layout.feeorder_child2, null);
			holder.tvTfje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_tfje);
			holder.tvSjje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_sjje);
			holder.tvQfje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_qfje);
			convertView.setTag(holder);
		} else {
			holder = (VHolders) convertView.getTag();
		}
			FeeOrders feeOrders = list.get(groupPosition);
			holder.tvTfje.setText(feeOrders.getHander());
			holder.tvSjje.setText(feeOrders.getSection());
			holder.tvQfje.setText(feeOrders.getPayWay());
		return convertView;
	}

	/**
	 * 添加更多数据
	 * @param list
	 */
	public void AddMore(List<FeeOrders> list) {
		// This changes the caller's list directly, so without a later notifyDataSetChanged the
		// expandable list keeps showing the old group count.
		this.list.addAll(list);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public interface MyCallback {
		void callback(int state);
	}
}
