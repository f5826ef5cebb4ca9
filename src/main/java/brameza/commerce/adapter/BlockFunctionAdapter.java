/*
 * Shows at most four function shortcuts, each with an icon and a name, taken from a list of
 * Function records. getView inflates or reuses a row, stores the record in the function field,
 * then calls setIcon, which reads both that field and the holder field to choose and load the
 * icon. An icon resolves to a local drawable id when one matches and to a remote address
 * otherwise, and Glide loads whichever results.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class BlockFunctionAdapter extends BaseAdapter {

	private String[] splitIconName;
	private String iconName;
	private Context context;
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Function> list;
	private Function function;
	private GetResId resid;
	private String url;
	private LayoutInflater inflater;
	private ImageDownloader mDownloader;

	public BlockFunctionAdapter(Context context, List<Function> list) {
		this.context = context;
		this.list = list;
		this.resid = new GetResId(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Records after the fourth are never shown. A list of 2 shows 2 tiles, and a list of 7
		// shows 4.
		return list.size() < 4 ? list.size() : 4;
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
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.adapter_blockfunction, null);
			holder.iv_icon = (ImageView) view
					.findViewById(R.id.iv_adblock_icon);
			holder.tv_name = (TextView) view
					.findViewById(R.id.tv_adblock_text);
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context,
					holder.iv_icon, 137f, 137f, "LinearLayout");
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

		// If the bind throws, function is cleared so setIcon takes its fallback path. The tile is
		// then marked with the block_select_false background and shows no name.
		try {
			function = list.get(position);
			setIcon();
			holder.tv_name.setText(function.getName());
		} catch (Exception e) {
			function = null;
			holder.tv_name.setText("");
			setIcon();
			view.setBackgroundResource(R.drawable.block_select_false);
		}
		return view;
	}

	/**
	 * Local and "htt" icons look for a drawable variant with an up suffix. A name ending in
	 * "pay.png" looks up "pay_up", and a local name goes through getResDrawableIdFromStr with
	 * "up".
	 */
	private void setIcon() {
		try {
			// 是否为外网链接
			if (function.getIsoutpck()) {
				// Out-of-package icons get the base URL in front of their name, and the null_yy
				// image is set before the Glide load starts.
				url = MyApplication.getBaseURL() + function.getIconName();
				holder.iv_icon.setImageResource(R.drawable.null_yy);
			} else if (function.getIconName().startsWith("htt")) {
				// 网络
				url = function.getIconName();
				try {
					splitIconName = url.split("/");
					iconName = splitIconName[splitIconName.length - 1]
							.split("\\.")[0];
					int iconID = resid.getDrawableID(iconName + "_up");
					if (iconID != 0) {
						url = iconID + "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// 本地
				url = function.getIconName();
				url = resid.getResDrawableIdFromStr("up",url)+ "";
			}
		} catch (Exception e) {
			url = "null_icony";
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.null_yy)
					.showImageOnFail(R.drawable.null_icon).cacheInMemory(true)
					.cacheOnDisc(true).build();
		}

		// 数字为本地资源ID，否则按地址加载
		try {
			int res_id = Integer.parseInt(url);
			Glide.with(context).load(res_id).into(holder.iv_icon);
		}catch (Exception e){

			Glide.with(context).load(url).into(holder.iv_icon);
		}
	}

	private class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;
	}

	/**
	 * Initialises the shared ImageLoader singleton with its default configuration and builds the
	 * display options. It runs while options is still null.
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
