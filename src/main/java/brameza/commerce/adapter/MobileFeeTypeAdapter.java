/*
 * Lists fee-type choices as rows with a radio button, checking only the row whose index equals the
 * stored click position. Each row shows the K and V values and the M value formatted as money. A
 * one-pixel divider under each row is indented, except under the last row.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.LookUpNormal;

/**
 * @description 缴费项目适配器
 */
public class MobileFeeTypeAdapter extends BaseAdapter {
	private final List<LookUpNormal> lookUps;
	private final Context context;
	/**
	 * This field is static, so the most recently built adapter sets the checked row for every
	 * instance.
	 */
	private static int clickPosition;
	private final PopupWindow pop;
	/**
	 * Scratch value rewritten on each bind, holding the money text for the current row.
	 */
	private String arm;

	public MobileFeeTypeAdapter(Context context, List<LookUpNormal> lookUps,
			int position, PopupWindow pop) {
		this.context = context;
		this.lookUps = lookUps;
		clickPosition = position;
		this.pop = pop;
	}

	public int getCount() {
		return lookUps.size();
	}

	public Object getItem(int position) {
		return lookUps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde holde;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.schoolcard_searchtype, null);
			holde = new ViewHolde();
			holde.typeName = (TextView) convertView
					.findViewById(R.id.tv_searchtype_typename);
			holde.typeCode = (TextView) convertView
					.findViewById(R.id.tv_searchtype_typecode);
			holde.type_money = (TextView) convertView
					.findViewById(R.id.tv_searchtype_money);
			holde.rb_ischecked = (RadioButton) convertView
					.findViewById(R.id.rb_searchtype_rb);
			holde.serchtype_line = (View) convertView
					.findViewById(R.id.serchtype_line);
			 AdaptViewUitl.AdaptSmallView((Activity) context,
					holde.rb_ischecked, 60, 60,"LinearLayout");
			convertView.setTag(holde);
		} else {
			holde = (ViewHolde) convertView.getTag();
		}
		holde.typeName.setText(lookUps.get(position).getK());
		holde.typeCode.setText(lookUps.get(position).getV());
		// M is parsed and formatted to two decimals with a ￥ prefix; for example, "12.5" becomes
		// "￥12.50". Text that fails to parse, including null, is caught and shown unchanged.
		try {
			arm = new DecimalFormat("0.00").format(Float
					.parseFloat(lookUps.get(position).getM()));
			arm = "￥" + arm;
		} catch (Exception e) {
			arm = lookUps.get(position).getM();
		}
		holde.type_money.setText(arm);
		// The check state is set in both branches because a recycled row keeps the check state of
		// the row it last showed.
		if (position == clickPosition) {
			holde.rb_ischecked.setChecked(true);
		} else {
			holde.rb_ischecked.setChecked(false);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// The divider is 1 px high with a 1 px bottom margin. With 5 rows, position 4 gets a left
		// margin of 0, and every other row gets 15dp converted to pixels.
		params.setMargins(position == (getCount() - 1) ? 0 : Util.dip2px(
				context, 15), 0, 0, 1);
		holde.serchtype_line.setLayoutParams(params);
		
		return convertView;
	}

	public class ViewHolde {
		private TextView typeName;
		private TextView typeCode;
		private TextView type_money;
		private RadioButton rb_ischecked;
		private View serchtype_line;
	}

}
