/*
 * Binds a list of FoHoShop records into rows that show a name, an address, a description and a
 * phone number, and makes the phone and address labels tappable. getView inflates a row once,
 * keeps its four labels in a ViewHolder stored as the view tag, and reads that tag back when a row
 * is recycled. A tap on the phone label dials the shop, and a tap on the address label opens
 * RoutePlanActivity with the shop's coordinates. AddInfo appends to the same list the adapter
 * reads from.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.RoutePlanActivity;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.FoHoShop;

public class AroundFoodShopHotelAdapter extends BaseAdapter {
	private Context context;
	// 用来导入布局
	private LayoutInflater inflater;
	private List<FoHoShop> fohoshops;

	public AroundFoodShopHotelAdapter(Context context, List<FoHoShop> fohoshops) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fohoshops = fohoshops;
	}

	public int getCount() {
		return fohoshops.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both listeners are attached again on every bind, so a recycled row acts on the position it
	 * now shows and not the one it was built for. position is final so the anonymous listeners can
	 * capture it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		View view;
		if (convertView == null) {
			viewholder = new ViewHolder();
			// 导入布局并赋值给convertview
			view = inflater.inflate(R.layout.around_fohoshop_item_new, null);
			// 初始化组件
			viewholder.tv_name = (TextView) view
					.findViewById(R.id.tv_fohoshop_name);
			viewholder.tv_address = (TextView) view
					.findViewById(R.id.tv_fohoshop_address);
			viewholder.tv_price = (TextView) view
					.findViewById(R.id.tv_fohoshop_price);
			viewholder.tv_tel = (TextView) view
					.findViewById(R.id.tv_fohoshop_tel);
			// The context is cast to Activity, so the adapter must be built with an Activity
			// context. The icon sizing runs once per inflated row and is skipped on reuse.
			AdaptViewUitl.AdaptDrawableImg((Activity) context,
					R.drawable.table_icon_address, 1, viewholder.tv_address,
					54f, 54f);
			AdaptViewUitl.AdaptDrawableImg((Activity) context,
					R.drawable.table_icon_2, 1, viewholder.tv_tel, 54f, 54f);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) view.getTag();
		}
		// 适配数据
		viewholder.tv_name.setText(fohoshops.get(position).getName());
		viewholder.tv_address.setText(fohoshops.get(position).getAddress());
		viewholder.tv_price.setText(fohoshops.get(position).getDescription());
		viewholder.tv_tel.setText(fohoshops.get(position).getPhone());

		// 电话号码的点击事件
		viewholder.tv_tel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Uri uri = Uri.parse("tel:"
						+ fohoshops.get(position).getPhone());
				// 调用拨号器（需要 CALL_PHONE 权限）
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(uri);
				context.startActivity(intent);
			}
		});
		// 地址的点击事件
		viewholder.tv_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// LocationX is sent under the key Lat and LocationY under Lng, so the receiving
				// screen must read those keys.
				intent.putExtra("Lat", fohoshops.get(position).getLocationX());
				intent.putExtra("Lng", fohoshops.get(position).getLocationY());
				intent.setClass(context, RoutePlanActivity.class);
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView tv_name, tv_address, tv_price, tv_tel;

	}

	/**
	 * Adds in place to the list given to the constructor. Nothing here refreshes the view, so the
	 * caller must call notifyDataSetChanged before the new rows appear.
	 */
	public void AddInfo(List<FoHoShop> fohoshops) {
		this.fohoshops.addAll(fohoshops);
	}

}
