package brameza.commerce.adapter;

import android.widget.TextView;

/**
 * 收费列表（FeeListAdapter）分组行与明细行共用的控件。
 */
class VHolder {
	TextView tvName;
	TextView tvMoney;
	TextView tvTime;
	TextView tvTfje;
	TextView tvSjje;
	TextView tvQfje;
}
