/*
 * Shows a list of image address strings, one ImageView row each, and loads the pictures through
 * Universal Image Loader. The loader and its display options are set up lazily on the first
 * getView call and reused for later rows. Each row then passes its address, view and options to
 * displayImage, which fills the view.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import brameza.commerce.plat.R;

public class ImagesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<String> images;
	private ImageLoader imageLoader ;
	private DisplayImageOptions options;

	public ImagesAdapter(Context context, List<String> images) {
		this.mContext = context;
		this.images = images;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.secondhand_item, null);
			viewHolder.imgdraw = (ImageView) convertView
					.findViewById(R.id.img_secondhand);
			convertView.setTag(viewHolder);
			
			// Both branches check options, so the loader is set up on the first getView whether or
			// not a recycled row is passed in; IniImageLoad sets imageLoader and options together.
			if(options == null){
				IniImageLoad(mContext);
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

			if (options == null) {
				IniImageLoad(mContext);
			}
		}

		imageLoader.displayImage(images.get(position), viewHolder.imgdraw, options);

		return convertView;
	}
	/**
	 * 设置显示图片的配置
	 */
	private void IniImageLoad(Context mContext2) {
		// Uses the library's process-wide singleton with a default configuration built from this
		// context; the options decode with RGB_565, cache in memory only, and show null_yy while
		// loading, for an empty address and on failure.
		imageLoader = ImageLoader.getInstance();
		// 初始化
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(mContext2);
		imageLoader.init(config);

		// 图片显示选项
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.null_yy)
				.showImageForEmptyUri(R.drawable.null_yy)
				.showImageOnFail(R.drawable.null_yy)
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.build();
	}

	private class ViewHolder {
		public ImageView imgdraw;
	}

}
