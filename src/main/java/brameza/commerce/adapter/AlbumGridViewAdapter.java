/*
 * Grid adapter for the images of one folder. Each cell shows a thumbnail loaded asynchronously by
 * BitmapCache, a ToggleButton checked when the item is in selectedDataList, and a confirm button
 * shown only for selected items. Toggle clicks are passed to an external OnItemClickListener with
 * the position, the new checked state and that cell's confirm button. The adapter never edits
 * selectedDataList itself, so a selection changed by the listener shows on the next getView. Each
 * ImageView is tagged with its image path, and the load callback compares against that tag to drop
 * bitmaps meant for a cell that has since been rebound.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import brameza.commerce.domain.ImageItem;
import brameza.commerce.plat.R;
import brameza.commerce.utils.BitmapCache;
import brameza.commerce.utils.GetResId;

/**
 * 这个是显示一个文件夹里面的所有图片时用的适配器
 *
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();

	private DisplayMetrics dm;
	private Context mContext;
	// 图片缓存
	BitmapCache cache;
	private GetResId Res;

	private ArrayList<ImageItem> selectedDataList;
	private ArrayList<ImageItem> dataList;

	/**
	 * The context is cast to Activity to read the display metrics, so passing any other Context
	 * throws ClassCastException. The metrics are only used by dipToPx.
	 */
	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		cache = new BitmapCache();
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		// 获取屏幕的显示参数
		dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		Res = new GetResId(mContext);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids cannot tell the cells apart.
		return 0;
	}

	// 根据dataList的大小去显示，获取一个View；
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// 这是一个item，里面有选择的按钮和view的初始化

			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_imageview, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(Res
					.getWidgetID("image_view"));
			holder.toggleButton = (ToggleButton) convertView.findViewById(Res
					.getWidgetID("toggle_button"));

			holder.choosetoggle = (Button) convertView.findViewById(Res
					.getWidgetID("choosedbt"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path;
		// 没有对应的数据时使用默认路径
		if (dataList != null && dataList.size() > position)
			path = dataList.get(position).imagePath;
		else
			path = "camera_default";

		// Any path that contains this substring shows the no-pictures drawable, whether it is the
		// default or a real path.
		if (path.contains("camera_default")) {
			holder.imageView.setImageResource(Res
					.getDrawableID("plugin_camera_no_pictures"));

		} else {
				// Reaching here means the path came from dataList, so the position is in range.
				ImageItem item = dataList.get(position);
				// 用路径做标记，防止异步加载的图片显示到错误的item上
				holder.imageView.setTag(item.imagePath);
				try {
					// 异步加载图片，完成后通过callback回调
					cache.displayBmp(holder.imageView, item.thumbnailPath,
							item.imagePath, callback, mContext);
				} catch (Exception e) {
				}
			}

		// Positions are stored as tags so a recycled cell's listener reads the position of its
		// current binding, not its first one.
		holder.toggleButton.setTag(position);
		holder.choosetoggle.setTag(position);

		// A new listener is attached on each bind so it holds this cell's confirm button.
		holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.choosetoggle));

		// 如果在已选择的图片中，则设为已选择；
		if (selectedDataList.contains(dataList.get(position))) {

			holder.toggleButton.setChecked(true);
			holder.choosetoggle.setVisibility(View.VISIBLE);;//确认按钮显示

		} else {
			holder.toggleButton.setChecked(false);
			holder.choosetoggle.setVisibility(View.GONE);;//确认按钮隐藏

		}
		
		return convertView;
	}
	// 指定一个holder类，里面指定了view，button
	private class ViewHolder {
		private ImageView imageView;
		private ToggleButton toggleButton;
		private TextView textView;
		private Button choosetoggle;
	}
	//手动选择
	
	private class ToggleClickListener implements android.view.View.OnClickListener {
		Button chooseBt;
		
		public ToggleClickListener(Button choosetoggle) {
			this.chooseBt = choosetoggle;
		}
		
		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {

				ToggleButton toggleButton = (ToggleButton) view;
				// The position comes from the tag set in getView.
				int position = (Integer) toggleButton.getTag();
				
				// 外部设置了侦听器，而且没有超出数组范围时才回调
				if (dataList != null && mOnItemClickListener != null
						&& position < dataList.size()) {
					// ToggleButton flips its state before onClick runs, so isChecked() already
					// gives the state after the click.
					mOnItemClickListener.onItemClick(toggleButton, position,
							toggleButton.isChecked(), chooseBt);
				}
			}
		}
	}

	// 定义点击回调接口
	public static interface OnItemClickListener {
		// 点击按钮，返回被点击的按钮，选择的位置，是否选择，确认按钮
		public void onItemClick(ToggleButton view, int position,
				boolean isChecked, Button chooseBt);

	}

	/**
	 * Stays null until setOnItemClickListener is called, and until then toggle clicks are not
	 * forwarded.
	 */
	private OnItemClickListener mOnItemClickListener;

	// 缓存的回调
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				// 返回的图片必须和当前的标记对应
				String url = (String) params[0];
				// The first extra parameter must equal the path stored on the view in getView. If
				// the cell now shows another image, the bitmap is only logged and not applied.
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	// dip转换为像素
	public int dipToPx(int dip) {
		// Rounds to the nearest pixel. For example, 10 dip at density 2.75 gives 27.5 + 0.5, which
		// truncates to 28 px.
		return (int) (dip * dm.density + 0.5f);
	}

}
