/*
 * Binds a list of Hotels records to list rows, one row per element of the list given to the
 * constructor. getView inflates the hotelheral_item layout only when no recycled row is offered.
 * It caches the row's four text views in a ViewHolder stored as the row's tag. On every call it
 * fills those views with the name, address, promotion and telephone of the element at the
 * requested position.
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
import brameza.core.domain.Hotels;

/**
 * 酒店优惠界面适配器
 */
public class HotelheralAdapter extends BaseAdapter {
	private Context context;
	private List<Hotels> mylist;
	private LayoutInflater inflater;
	

	/**
	 * The list is held by reference, so the row count and content follow whatever the caller later
	 * does to it; the inflater is created once here.
	 */
	public HotelheralAdapter(Context context, List<Hotels> mylist) {
		this.context = context;
		this.mylist = mylist;
		inflater = LayoutInflater.from(context);
		
		
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotelheral_item, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_peri_name);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_peri_address);
			viewHolder.tv_promotion = (TextView) convertView.findViewById(R.id.tv_peri_promotion);
			viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tv_peri_tel);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Looked up on each call, so a recycled row is overwritten with the data for its new
		// position.
		Hotels hotels = mylist.get(position);

		viewHolder.tv_name.setText(hotels.getName());
		viewHolder.tv_address.setText(hotels.getAddress());
		viewHolder.tv_promotion.setText(hotels.getPromotion());
		viewHolder.tv_tel.setText(hotels.getTel());

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_promotion;
		public TextView tv_tel;
	}

}
