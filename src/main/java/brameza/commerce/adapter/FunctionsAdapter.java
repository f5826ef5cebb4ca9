/*
 * Fills a fixed menu of nine card functions, each with an icon and a label taken by position from
 * two parallel arrays. Every row is sized through AdaptViewUitl before its icon and label are set.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class FunctionsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private Activity activity;

	// 功能一系列图标
	private int[] icons={R.drawable.schoolcard_jbxx,R.drawable.schoolcard_lscx,R.drawable.schoolcard_dzzhxx,R.drawable.schoolcard_xykgs,R.drawable.schoolcard_xykjg,
			R.drawable.schoolcard_xgmm,R.drawable.schoolcard_bzls,R.drawable.schoolcard_jhktz,R.drawable.schoolcard_kxx};

	// 功能一系列图标名字
	private String[]  text={"基本信息","流水查询","电子账户信息","校园卡挂失","校园卡解挂","修改查询密码","补助查询","拾卡信息","卡消息"};

	private List<?> list;

	public FunctionsAdapter(Context context, List<?> list){
		this.context=context;
		this.list=list;
		activity=activity;
		this.inflater=LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		// The count comes from icons, so text must hold at least as many entries. Both hold nine
		// now, and an icon added without a label would throw ArrayIndexOutOfBoundsException.
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// rowView carries the returned view so that a newly inflated row and a recycled
		// convertView share one return path.
		View rowView = null;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.onecard_item, null);
			holder.iv = (ImageView) rowView.findViewById(R.id.iv_onecard_item_icon);
			holder.tv = (TextView) rowView.findViewById(R.id.tv_onecard_item_text);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			rowView=convertView;
		}

		// The context is cast to Activity here, so the adapter must be built with an Activity
		// context or this call throws ClassCastException. It runs for new and recycled rows alike.
		AdaptViewUitl.AdaptSmallView((Activity)context, holder.iv, 178, 200, "LinearLayout");
		holder.iv.setBackgroundResource(icons[position]);
		holder.tv.setText(text[position]);

		return rowView;
	}

}
