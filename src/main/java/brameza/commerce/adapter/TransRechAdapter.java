/*
 * Shows accounts for transfer recharge as radio rows with name and account type, and tracks one
 * chosen row in clickPosition. Tapping a row's button stores its position and refreshes the list.
 * Every redraw checks only the row whose position matches, so the rows act like one radio group.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.core.domain.EaccInfo;

/**
 * 转账充值得适配器
 *
 */
public class TransRechAdapter extends BaseAdapter {
	
	private String TAG="TeansRechAdapter";
	private final Context context;
	private final List<EaccInfo> list;
	private final LayoutInflater inflater;
	private int selectedPosition = -1;
	/**
	 * Static, so it is shared by every instance of this adapter. Each constructor call replaces it
	 * with its n, and -1 means no row is chosen.
	 */
	private static int clickPosition = -1;
	private RadioButton rb_ischecked;
	public TransRechAdapter(Context context, List<EaccInfo> list,int n) {
		this.context = context;
		this.list = list;
		clickPosition=n;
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

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so convertView is never reused and the ViewHolder
		// class is not used here.
		convertView = inflater.inflate(R.layout.schoolcard_transferrecharge_sp, null);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_transrech_sp_name);
		TextView tv_acctype = (TextView) convertView.findViewById(R.id.tv_transrech_sp_acctype);
		rb_ischecked=(RadioButton) convertView.findViewById(R.id.rb_transrech_rb);
		EaccInfo eaccinfo=list.get(position);
		//放置默认值
		tv_name.setText(eaccinfo.getName());
		tv_acctype.setText(eaccinfo.getAcctype());
		
		// The initial state is set before the listener is attached, so only a later change
		// fires it. Checking a row stores its position and unchecking clears it to -1, and each
		// change triggers another refresh.
		rb_ischecked.setChecked(position == clickPosition);
		rb_ischecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					
					// With rows 0 to 2 and row 1 chosen, tapping row 2 sets clickPosition to 2,
					// and the refresh redraws row 1 unchecked.
					clickPosition = position;
				}else{
					clickPosition = -1;
				}
				//刷新列表以更新选中状态
				notifyDataSetChanged();
			}
		});
		LogUtil.i(TAG, "clickPosition++++++++++++"+clickPosition);
		// This sets the same state that was set before the listener was attached, so the listener
		// does not fire again here.
		if (position == clickPosition) {
			rb_ischecked.setChecked(true);
		} else {
			rb_ischecked.setChecked(false);
		}
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_acctype;
		public RadioButton rb_ischecked;
	}
}
