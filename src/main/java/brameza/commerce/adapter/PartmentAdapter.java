/*
 * Lists departments or users for a single-choice picker; each row shows the name, the code, a
 * shared type label and a radio button. The checked row is the one at clickPosition, which is set
 * in the constructor. Rows are inflated fresh on every getView call.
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
import brameza.core.domain.DeptAndUser;

/**
 * 部门行政单位适配器
 */
public class PartmentAdapter extends BaseAdapter {
	/**
	 * Static, so it is shared by every instance: building a new adapter moves the checked row for
	 * all existing ones too.
	 */
	private static int clickPosition;
	private final Context context;
	private final List<DeptAndUser> partmentnames;
	private String type_name;
	private final PopupWindow pop;
	public PartmentAdapter(Context context, List<DeptAndUser> partmentnames,String type_name,int clickPosition,PopupWindow pop) {
		this.context = context;
		this.partmentnames = partmentnames;
		PartmentAdapter.clickPosition=clickPosition;
		this.type_name=type_name;
		this.pop=pop;
	}

	@Override
	public int getCount() {
		return partmentnames.size();
	}
	@Override
	public Object getItem(int position) {
		return partmentnames.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.partment_serch, null);
		TextView textView=(TextView)view.findViewById(R.id.tv_partment_serch);
		TextView tv_perp_code=(TextView)view.findViewById(R.id.tv_perp_code);
		TextView tv_serch_type=(TextView)view.findViewById(R.id.tv_serch_type);
		RadioButton radioButton=(RadioButton)view.findViewById(R.id.rb_partment_rb);
		textView.setText(partmentnames.get(position).getName());
		// Every row shows the same type_name label.
		tv_serch_type.setText(type_name);
		tv_perp_code.setText(partmentnames.get(position).getCode());
		// Both branches set the state, so a fresh row's radio button always matches clickPosition.
		if(position==clickPosition){
			radioButton.setChecked(true);
		}else{
			radioButton.setChecked(false);
		}
		return view;
	}
}
