/*
 * Shows fee records in an expandable list where each record is one group with exactly one child
 * row. The group row shows the fee name, getYJJE and getSection, and the child row shows getTFJE,
 * getSJJE and getQFJE, each with a 元 suffix. Rows read straight from the constructor's list, which
 * AddMore extends in place.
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
import brameza.core.domain.FeeList;

public class FeeListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<FeeList> list;
	/**
	 * One holder field serves both getGroupView and getChildView and is overwritten on every call.
	 * Group calls fill only the name, money and time views, and child calls fill only the three
	 * amount views. Each holder is stored as the tag of the view it was built for.
	 */
	private VHolder holder;

	public FeeListAdapter(Context context, List<FeeList> list) {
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
		// There is one child per group, so childPosition is always 0 and getChildView reads the
		// same record as its group.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// This returns null for every position, so callers must take records from their own list
		// rather than through the adapter.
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
			holder = new VHolder();
			convertView = inflater.inflate(R.layout.feeorders, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_feeorder_name);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_feeorder_money);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_feeorder_time);
			convertView.setTag(holder);
		} else {
			holder = (VHolder) convertView.getTag();
		}
			FeeList feeOrders = list.get(groupPosition);
			holder.tvName.setText(feeOrders.getFeeName());
			holder.tvMoney.setText(feeOrders.getYJJE());
			holder.tvTime.setText(feeOrders.getSection());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new VHolder();
			convertView = inflater.inflate(R.layout.feeorder_child, null);
			holder.tvTfje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_tfje);
			holder.tvSjje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_sjje);
			holder.tvQfje = (TextView) convertView.findViewById(R.id.tv_feeorder_child_qfje);
			convertView.setTag(holder);
		} else {
			holder = (VHolder) convertView.getTag();
		}
			FeeList feeOrders = list.get(groupPosition);
			holder.tvTfje.setText(feeOrders.getTFJE()+"元");
			holder.tvSjje.setText(feeOrders.getSJJE()+"元");//实交金额
			holder.tvQfje.setText(feeOrders.getQFJE()+"元");//欠费金额
		return convertView;
	}

	/**
	 * 添加更多数据
	 * @param list
	 */
	public void AddMore(List<FeeList> list) {
		// This appends to the same list object passed to the constructor and does not call
		// notifyDataSetChanged, so the caller must do so for the new groups to appear.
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
