package brameza.commerce.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Bimp;
import brameza.commerce.utils.Util;

/**
 * 发布页的图片格子：已选图片（Bimp.tempSelectBitmap）加一个“添加”格，满 9 张后不再显示添加格。
 */
public class GridAdapter extends BaseAdapter {

	private static final int MAX = 9;
	private final Context context;

	public GridAdapter(Context context) {
		this.context = context;
	}

	/** 选择的图片变化后刷新 */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		return size >= MAX ? MAX : size + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView instanceof ImageView) {
			image = (ImageView) convertView;
		} else {
			image = new ImageView(context);
			int size = Util.dip2px(context, 72);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		if (position == Bimp.tempSelectBitmap.size()) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return image;
	}
}
