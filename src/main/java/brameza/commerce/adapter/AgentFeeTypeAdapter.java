/*
 * Popup list adapter for LookUpNormal entries: each row shows the K, V and M values and a radio
 * button checked only for the row matching the position given at construction. A new row view is
 * inflated on every getView call, with no recycling.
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
 *@作用：点击AgentFee,自定义弹出框所使用的Adapter
 */
public class AgentFeeTypeAdapter extends BaseAdapter {
	private final List<LookUpNormal> lookUps;

	private final Context context;
	private final PopupWindow pop;
	/**
	 * Static, so building another adapter changes the checked row for every existing instance as
	 * well.
	 */
	private static int clickPosition;

	public AgentFeeTypeAdapter(Context context, List<LookUpNormal> list,
			int position, PopupWindow pop) {
		this.context = context;
		this.lookUps = list;
		AgentFeeTypeAdapter.clickPosition = position;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.schoolcard_searchtype, null);
		TextView tv_name = (TextView) view
				.findViewById(R.id.tv_searchtype_typename);
		TextView tv_code = (TextView) view
				.findViewById(R.id.tv_searchtype_typecode);
		TextView tv_money = (TextView) view
				.findViewById(R.id.tv_searchtype_money);
		RadioButton rb_checked = (RadioButton) view
				.findViewById(R.id.rb_searchtype_rb);
		tv_name.setText(lookUps.get(position).getK());
		tv_code.setText(lookUps.get(position).getV());
		tv_money.setText(lookUps.get(position).getM());
		// With clickPosition 2, only row 2 is checked and every other row is explicitly unchecked.
		if (position == clickPosition) {
			rb_checked.setChecked(true);
		} else {
			rb_checked.setChecked(false);
		}
		return view;
	}

}
