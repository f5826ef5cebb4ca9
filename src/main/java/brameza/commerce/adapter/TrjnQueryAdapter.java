/*
 * Renders transaction records as rows showing time, merchant or transaction name, signed amount,
 * card balance, POS code and system name. Rows are recycled through a ViewHolder in the view's
 * tag, and each call rebinds the displayed fields from the record at that position.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.core.domain.TrjnInfo;

/**
 * 查询流水的适配器
 *
 */
public class TrjnQueryAdapter extends BaseAdapter {

	private final Context context;
	private final List<TrjnInfo> list;
	private final LayoutInflater inflater;

	public TrjnQueryAdapter(Context context, List<TrjnInfo> list) {
		this.context = context;
		this.list = list;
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
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated. Recycled rows get them from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.trjnquery_fg_lv_item, null);
			holder = new ViewHolder();
			holder.tv_dealtime = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_dealtime);
			holder.tv_nameofmerchant = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_nameofmerchant);
			holder.tv_nameoftrade = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_nameoftrade);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_amount);
			holder.tv_remainofmoney = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_remainofmoney);
			holder.tv_sysName = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_sysName);
			holder.tv_posnum = (TextView) convertView
					.findViewById(R.id.tv_trjnquery_item_PosNum);
			holder.thf_lineview = (View) convertView
					.findViewById(R.id.thf_lineview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrjnInfo demo = list.get(position);
		// Getters used with trim() must return non-null strings, or the call throws out of
		// getView.
		holder.tv_dealtime.setText(demo.getJnDateTime().trim());

		String merName = demo.getMercName().trim();
		// A merchant name that is empty after trimming falls back to the transaction name.
		if (TextUtils.isEmpty(merName)) {
			holder.tv_nameofmerchant.setText(demo.getTranName().trim());
		} else {
			holder.tv_nameofmerchant.setText(merName);
		}
		String transamt = demo.getTranAmt();

		// Amounts above zero take the first color. Zero, negative or non-numeric text takes the
		// second, so "12.50" gets the first and "-3" or "abc" the second.
		try {
			float traAmt = Float.parseFloat(transamt);
			holder.tv_amount.setTextColor(Color.parseColor(traAmt > 0 ? "#43d4ad"
					: "#ff6d51"));
		} catch (Exception e) {
			holder.tv_amount.setTextColor(Color.parseColor("#ff6d51"));
		}
		// Text that cannot be parsed is shown as it was received.
		String transamtrmb;
		try {
			transamtrmb = Util
					.getFormatArm(Float.parseFloat(transamt));
		} catch (Exception e) {
			transamtrmb = transamt;
		}
		holder.tv_amount.setText("¥ " + transamtrmb);
		// The balance is parsed unguarded and must be numeric text.
		String cardBalance = Util.getFormatArm(Float.parseFloat(demo
					.getCardBalance()));
		holder.tv_remainofmoney.setText("结余 " + cardBalance + "元");

		holder.tv_posnum.setText(demo.getPosCode().trim());

		holder.tv_sysName.setText(demo.getSysName().trim());

		// The divider sits 12dp below the row content and is indented 15dp on the left except
		// under the last row. With three records, only position 2 is flush.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		// 如果是最后一个，则不缩进
		int leftMargin = (position == list.size() - 1) ? 0 : Util
				.dip2px(context, 15);
		lp.setMargins(leftMargin, Util.dip2px(context, 12), 0, 1);
		holder.thf_lineview.setLayoutParams(lp);

		return convertView;
	}

	public class ViewHolder {
		public TextView tv_dealtime;
		public TextView tv_nameofmerchant;
		public TextView tv_nameoftrade;
		public TextView tv_amount;
		public TextView tv_remainofmoney;
		public TextView tv_sysName;
		public TextView tv_posnum;
		public View thf_lineview;
	}
}
