/*
 * Fills a two-column grid of function tiles from Function records, each tile showing a name, a
 * subtitle and an icon. getCount pads an odd list with one extra slot so rows stay full. getView
 * binds each position and blanks tiles that are hidden or past the end of the list. setIcon turns
 * the current record's icon name into a local drawable id or a remote address and hands it to
 * Glide. getView and setIcon share the holder and mainListInfo fields, so setIcon must run right
 * after getView sets them.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.ImageDownloader;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class BlockAdapter extends BaseAdapter {

	private String[] splitIconName;
	private String iconName;
	private final Context context;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private final List<Function> list;
	private Function mainListInfo;
	private GetResId resid;
	private String url;
	private final LayoutInflater inflater;
	private ImageDownloader mDownloader;
	private GridView mGridView;

	public BlockAdapter(Context context, List<Function> list, GridView gridView) {
		this.context = context;
		this.list = list;
		this.resid = new GetResId(this.context);
		this.inflater = LayoutInflater.from(this.context);
		mGridView = gridView;
	}

	/**
	 * For example, 5 functions give (5 / 2 + 1) * 2 = 6 slots, while 4 functions give 4.
	 */
	@Override
	public int getCount() {
		// 补齐为偶数个，空位显示为空白块
		if (list.size() % 2 == 0)
			return list.size();
		else
			return ((list.size() / 2) + 1) * 2;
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
	public View getView(final int position, View view, ViewGroup parent) {
		holder = null;
		// The cast to FragmentActivity means the adapter must be created with one. The
		// image-loader setup runs on the first bind in either branch, because options starts out
		// null.
		if (view == null) {
			view = inflater.inflate(R.layout.block_item, null);
			holder = new ViewHolder();
			holder.img_main_item = (ImageView) view
					.findViewById(R.id.imgv_main_item);
			holder.tv_main_item = (TextView) view
					.findViewById(R.id.tev_main_item);
			holder.tev_main_item_f = (TextView) view
					.findViewById(R.id.tev_main_item_f);
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context,
					holder.img_main_item, 160f, 160f, "LinearLayout");
			// 初始化图片加载器
			if (options == null)
				IniImageLoad(context);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			// 初始化图片加载器
			if (options == null)
				IniImageLoad(context);
		}

		// Rows with getIsDisplay false are shown with blank text and no loaded icon.
		// mainListInfo is cleared after each bind.
		try {
			mainListInfo = list.get(position);
			if (mainListInfo.getIsDisplay()) {
				holder.tv_main_item.setText(mainListInfo.getName());
				holder.tev_main_item_f.setText(mainListInfo.getSubTitle());
				setIcon();
			} else {
				holder.tv_main_item.setText("");
				holder.tev_main_item_f.setText("");
				Glide.with(context).clear(holder.img_main_item);
			}
			mainListInfo = null;
		} catch (Exception e) {
			holder.tv_main_item.setText("");
			holder.tev_main_item_f.setText("");
			setIcon();
			view.setBackgroundResource(R.drawable.block_select_false);
		}
		return view;
	}

	/**
	 * Out-of-package icons whose name contains a slash are matched to a bundled drawable by file
	 * name before falling back to the base URL. Out-of-package icons without a slash become
	 * null_icon.
	 */
	private void setIcon() {
		try {
			// 是否为外网链接
			if (mainListInfo.getIsoutpck()) {
				if (mainListInfo.getIconName().contains("/")) {
					try {
						// For example, a name ending in "icons/pay.png" gives "pay". If a drawable
						// of that name exists, its id is used as a decimal string; otherwise the
						// base URL is put in front of the full icon name.
						splitIconName = mainListInfo.getIconName().split("/");
						iconName = splitIconName[splitIconName.length - 1]
								.split("\\.")[0];
						int iconID = resid.getDrawableID(iconName);
						if (iconID != 0) {
							url = iconID + "";
						} else {
							url = MyApplication.getBaseURL()
									+ mainListInfo.getIconName();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					url = "null_icon";
				}
			} else if (mainListInfo.getIconName().startsWith("htt")) {
				// 网络
				url = mainListInfo.getIconName();
				try {
					splitIconName = url.split("/");
					iconName = splitIconName[splitIconName.length - 1]
							.split("\\.")[0];
					int iconID = resid.getDrawableID(iconName);
					if (iconID != 0) {
						url = iconID + "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {

				// 本地
				url = resid.getResDrawableIdFromStr("", mainListInfo
						.getIconName()) + "";
			}
		} catch (Exception e) {
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(R.drawable.null_yy)
					.showImageOnFail(R.drawable.null_icon).cacheInMemory(true).cacheOnDisc(true).build();
			url = "null_icon";
		}
		// This local RequestOptions hides the DisplayImageOptions field of the same name. The
		// Glide requests below use only this placeholder setting.
		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.null_icon).dontAnimate();
		// 数字为本地资源ID，否则按地址加载
		try {
			int res_id = Integer.parseInt(url);
			Glide.with(context).load(res_id).apply(options).into(holder.img_main_item);
		}catch (Exception e){

			Glide.with(context).load(url).apply(options).into(holder.img_main_item);
		}

	}

	public static class ViewHolder {
		public ImageView img_main_item;
		public TextView tv_main_item;
		public TextView tev_main_item_f;
	}

	/**
	 * Initialises the shared ImageLoader singleton with its default configuration and builds the
	 * display options. getView calls it while options is still null.
	 */
	private void IniImageLoad(Context context) {
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// 初始化
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.null_yy)
				.showImageForEmptyUri(R.drawable.null_yy)
				.showImageOnFail(R.drawable.null_icon).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

}
