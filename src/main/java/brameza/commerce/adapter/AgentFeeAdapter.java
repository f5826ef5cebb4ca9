/*
 * Shows AgentFee rows with id, name and one amount, reusing views through a ViewHolder tag.
 * checkedId, fixed at construction, picks the amount: the selectable-fee category shows getAmount
 * and any other value shows getRawAmount. addMore and clearInfo change the list in place without
 * notifying observers.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.AgentFeeActivity;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.AgentFee;

public class AgentFeeAdapter extends BaseAdapter {
	private Context context;
	private List<AgentFee> list;
	private LayoutInflater inflater;
	/**
	 * Category codes compared with checkedId; of these only SELECT_PAY changes how a row is
	 * filled.
	 */
	private final int MUST_PAY = 0;// 必缴类
	private final int SELECT_PAY = 1;// 可选缴类
	private final int NOT_PAY = 2;// 不缴类
	private final int OUT_PAY = 3;// 欠缴类
	private int checkedId;

	public AgentFeeAdapter(Context context, List<AgentFee> list, int checkedId) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.checkedId = checkedId;
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		// Always null, so getItemAtPosition on the list view yields null for this adapter.
		return null;
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.agent_content_item, null);
			holder.id = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_id);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_name);
			holder.rawmmount_name = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_rawmmount_name);
			holder.rawmmount = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_rawmmount);
			holder.realamount = (TextView) convertView
					.findViewById(R.id.tv_agentfee_item_realamount);
			holder.arrow = (ImageView) convertView
					.findViewById(R.id.tv_agentfee_item_arrow);
			holder.ll_realamount = (LinearLayout) convertView
					.findViewById(R.id.ll_agentfee_item_realamount);
			// The context is cast to AgentFeeActivity, so the adapter only works inside that
			// activity.
			AdaptViewUitl.AdaptSmallView((AgentFeeActivity) context,
					holder.arrow, 29, 46, "LinearLayout");

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AgentFee agentFee = list.get(position);
		// Both branches hide the name and real-amount views and differ only in the amount shown:
		// checkedId 1 uses getAmount, while 0, 2, 3 or any other value use getRawAmount.
		if (checkedId == SELECT_PAY ) {
			holder.name.setVisibility(View.GONE);
			holder.ll_realamount.setVisibility(View.GONE);
			holder.rawmmount_name.setText(agentFee.getName());
			// Appending "" turns the numeric id into text; setText with a bare int would be read
			// as a resource id.
			holder.id.setText(agentFee.getId() + "");
			holder.rawmmount.setText(agentFee.getAmount() + "");
		} else {
			holder.name.setVisibility(View.GONE);
			holder.ll_realamount.setVisibility(View.GONE);
			holder.rawmmount_name.setText(agentFee.getName());
			holder.id.setText(agentFee.getId() + "");
			holder.rawmmount.setText(agentFee.getRawAmount()+"");

		}
		return convertView;
	}

	public void addMore(List<AgentFee> list) {
		// A null batch is ignored; otherwise the rows are appended to the end.
		if (list != null)
			this.list.addAll(list);
	}

	public void clearInfo() {
		if (this.list != null) {
			list.clear();
		}
	}

	private class ViewHolder {
		public TextView id;
		public TextView name;
		public TextView rawmmount_name;
		public TextView rawmmount;
		public TextView realamount;
		public ImageView arrow;
		public LinearLayout ll_realamount;
		
	}
}
