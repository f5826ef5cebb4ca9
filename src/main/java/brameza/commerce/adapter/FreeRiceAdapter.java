/*
 * Shows transaction records as rows of time, merchant name and a scaled amount. getView joins the
 * record's logic date and time, reformats them for display, and multiplies the amount string by 50
 * before showing it.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.TrjnInfo;

/**
 * 
 * 免费稻花香交易记录适配器
 */
public class FreeRiceAdapter extends BaseAdapter {
	private final Context context;
	private final List<TrjnInfo> list;
	private final LayoutInflater inflater;

	public FreeRiceAdapter(Context context, List<TrjnInfo> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(this.context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.freerice_item, null);
			holder = new ViewHolder();
			holder.tv_dealtime = (TextView) convertView.findViewById(R.id.tv_freerice_dealtime);
			holder.tv_mercname = (TextView) convertView.findViewById(R.id.tv_freerice_mercname);
			holder.tv_tranamt = (TextView) convertView.findViewById(R.id.tv_freerice_tranamt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TrjnInfo info = (TrjnInfo) list.get(position);
		String time;
		// Two formatters are built on each call. One reads the joined source string, and the other
		// writes it back with dashes and colons.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HHmmss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		// The date and time are joined with a space to match the yyyyMMdd HHmmss pattern. If
		// parsing fails, the raw joined string is shown unchanged.
		time = info.getLogicDate() +" "+info.getJnDateTime();
		try {
			Date date = sdf.parse(time);
			time = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.tv_dealtime.setText(time);
		String tranAmt = info.getTranAmt();
		// The amount is parsed as a float and multiplied by 50, so "2.5" is shown as "125.0". Only
		// ParseException is caught, so a null or non-numeric amount throws out of getView.
		float along =50;
		tranAmt = (Float.parseFloat(tranAmt)*along)+"";
		holder.tv_tranamt.setText(tranAmt);
		holder.tv_mercname.setText(info.getMercName());
	
		return convertView;
	}

	class ViewHolder {
		public TextView tv_dealtime;
		public TextView tv_mercname;
		public TextView tv_tranamt;
	}
}
