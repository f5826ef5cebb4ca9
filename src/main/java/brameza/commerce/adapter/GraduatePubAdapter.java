/*
 * Lists graduation donations, one row per GraduatesPublic record. Each row shows the record's
 * grade, name, donated amount with a 元 suffix, and creation time. AddMore grows the list given to
 * the constructor in place.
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
import brameza.core.domain.GraduatesPublic;

/**
 * 
 * 毕业捐赠适配器
 */
public class GraduatePubAdapter extends BaseAdapter {
	private Context context;
	private List<GraduatesPublic> result;
	private LayoutInflater inflater;
	

	public GraduatePubAdapter(Context context,List<GraduatesPublic> result) {
		this.context = context;
		this.result=result;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns null for every row, so click handlers must read result by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.graduatepub_item, null);
			holder = new ViewHolder();

			holder.school_name = (TextView) convertView.findViewById(R.id.school_name);
			holder.student_name = (TextView) convertView.findViewById(R.id.student_name);
			holder.donate_amt = (TextView) convertView.findViewById(R.id.donate_amt);
			holder.donate_time = (TextView) convertView.findViewById(R.id.donate_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any exception while filling a row is printed and swallowed. On a recycled row, the views
		// not yet set keep the previous record's text.
		try {
			// The grade value goes into the view named school_name.
			holder.school_name.setText(this.result.get(position).getGrade());
			holder.student_name.setText(this.result.get(position).getName());
			holder.donate_amt.setText(this.result.get(position).getDnoAmt()+"元");
			holder.donate_time.setText(this.result.get(position).getCreTime());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView school_name;
		public TextView student_name; // 学生姓名
		public TextView donate_amt; // 捐赠金额
		public TextView donate_time; // 捐赠时间
	}

	/**
	 * 添加更多数据
	 * @param list
	 */
	public void AddMore(List<GraduatesPublic> list) {
		// This appends to the constructor's list without notifying, so the caller must call
		// notifyDataSetChanged for the extra rows to show.
		this.result.addAll(list);
	}
	

}
