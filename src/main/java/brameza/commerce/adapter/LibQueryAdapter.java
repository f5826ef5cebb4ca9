/*
 * Lists fee records with date, subject and amount, recycling rows through a ViewHolder kept in
 * each row's tag. Amounts arrive as strings and are parsed, formatted to two decimals and prefixed
 * with a currency sign. clearAll empties the shared list and refreshes the view.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.LibFee;

public class LibQueryAdapter extends BaseAdapter {
	

	private final List<LibFee> list_result;
	private final Context context;
	
	private DecimalFormat decimalFormat;

	public LibQueryAdapter(Context context, List<LibFee> list_result2) {
		this.context = context;
		this.list_result = list_result2;
		// The pattern keeps at least one integer digit and exactly two decimals with no grouping:
		// 5 becomes "5.00", 0.5 becomes "0.50" and 1234.567 becomes "1234.57" under
		// DecimalFormat's default half-even rounding.
		decimalFormat = new DecimalFormat("###0.00");
	}

	@Override
	public int getCount() {

		return list_result.size();
	}

	@Override
	public Object getItem(int position) {
		return list_result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.libquery_fg_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_time);
			viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_amount);
			viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_feequery_fg_item_remark);
			viewHolder.tv_lib_subject = (TextView) convertView.findViewById(R.id.tv_lib_subject);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LibFee libFee = list_result.get(position);

		viewHolder.tv_time.setText(libFee.getCreateDate());
		viewHolder.tv_amount.setTextColor(context.getResources().getColor(R.color.font_failt_color));
		// The fee string is parsed as a float first, so float precision applies before formatting,
		// and a non-numeric fee throws NumberFormatException out of getView.
		viewHolder.tv_amount.setText("￥"+decimalFormat.format(Float.parseFloat(libFee.getFee())));
		viewHolder.tv_lib_subject.setText(libFee.getSubject());
		viewHolder.tv_remark.setText("暂无");
		return convertView;
	}
    /**清空已查询的数据并刷新列表
     * */
    public void clearAll(){
    	// Clears the caller's list in place; nothing is notified when the list is null or already
    	// empty.
    	if (list_result != null && !list_result.isEmpty()) {
            list_result.clear();
            notifyDataSetChanged();
        }
    }


     class ViewHolder {
    	TextView tv_time;
		TextView tv_amount;
		TextView tv_remark;
		TextView tv_lib_subject;
	}
}
