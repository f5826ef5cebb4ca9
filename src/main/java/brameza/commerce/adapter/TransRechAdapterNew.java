/*
 * Shows key/value pairs as radio rows for transfer recharge, with the key as name and the value as
 * account type, and checks the row at clickPosition. Rows are recycled through a ViewHolder. No
 * check listener is attached, so clickPosition changes only when a constructor runs.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.LookUpNormal;

/**
 * 转账充值得适配器
 *
 */
public class TransRechAdapterNew extends BaseAdapter {
	
	private String TAG="TeansRechAdapter";
	private final Context context;
	private final List<LookUpNormal> list;
	private final LayoutInflater inflater;
	/**
	 * Static, so every instance shares it and the latest constructor's n wins. A value of -1
	 * matches no row.
	 */
	private static int clickPosition = -1;
	public TransRechAdapterNew(Context context, List<LookUpNormal> list,int n) {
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


	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.schoolcard_transferrecharge_sp, null);
			holder=new ViewHolder();
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_transrech_sp_name);
			holder.tv_acctype = (TextView) convertView.findViewById(R.id.tv_transrech_sp_acctype);
			holder.rb_ischecked=(RadioButton) convertView.findViewById(R.id.rb_transrech_rb);
			holder.line=(View)convertView.findViewById(R.id.transpop_line);
			// The cast requires the context to be an Activity. The button is adapted once, when
			// the row is first inflated, with the values 60 and 60.
			AdaptViewUitl.AdaptSmallView((Activity)context, holder.rb_ischecked, 60, 60, "LinearLayout");
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		LookUpNormal lookUp=list.get(position);
		//放置默认值
		holder.tv_name.setText(lookUp.getK());
		holder.tv_acctype.setText(lookUp.getV());
		
		// Set both ways because a recycled row may still be checked from the position it showed
		// before.
		if (position == clickPosition) {
			holder.rb_ischecked.setChecked(true);
		} else {
			holder.rb_ischecked.setChecked(false);
		}
		

		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		// The divider under each row is indented 15dp, except under the last row, which starts
		// flush at the left edge.
		int leftMargin=position==getCount()-1?0:Util.dip2px(context,15);
		layoutParams.setMargins(leftMargin,0, 0, 1);
		
		holder.line.setLayoutParams(layoutParams);
		return convertView;
	}

	public static class ViewHolder {
		public TextView tv_name;
		public TextView tv_acctype;
		public RadioButton rb_ischecked;
		public View line;
	}
}
