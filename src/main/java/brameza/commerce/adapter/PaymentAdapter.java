/*
 * Fills a three-column grid with one cell per Function, each showing an icon, a name and a flag
 * image. getCount pads the count up to a multiple of three. Positions past the end of the list
 * fall into the catch block in getView, which renders a blank cell. getView stores the current
 * holder and Function in fields that setIcon then reads, so setIcon must run right after they are
 * set. setIcon picks either a local drawable id or a remote URL and hands the result to Glide.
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

/**
 * @Description: 业务大厅 功能 gridview adapter
 */
public class PaymentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Function> list;

	protected GridView mGridView;
	// imageloader加载图片类
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Overwritten on every getView call; setIcon works on whatever holder was assigned last.
	 */
	private ViewHolder holder;
	private String iconName;
	/**
	 * 图片地址url
	 */
	private String url;

	private Function function;
	/**
	 * 获取资源ID类
	 */
	private GetResId resid;
	/**
	 * 图片下载
	 */
	private ImageDownloader mDownloader;
	private String[] splitIconName;

	public PaymentAdapter(Context context, List<Function> list,
						  GridView mGridView) {
		this.context = context;
		this.list = list;
		this.mGridView = mGridView;
		resid = new GetResId(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		int itemCount = list.size();
		// Pads to the next multiple of three: 7 items give 9 cells, 9 stay 9, and an empty list
		// gives 0.
		if (itemCount % 3 == 0) {
			return itemCount;
		}
		// 补齐为3的倍数
		int i = itemCount + 1;
		for (; i % 3 != 0; i++) {
		}
		return i;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		/*
		 * 加这个判断，只在第一次加载布局文件，第二次滑动回来不用加载布局文件,提高运行速度
		 */
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.payment_item, null);
			holder.iv_icon = (ImageView) convertView
					.findViewById(R.id.iv_payment_item_icon);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_payment_item_name);
			holder.iv_hryd = (ImageView) convertView.findViewById(R.id.iv_hryd);
			// 适配图标大小
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_icon, 100, 100,"LinearLayout");
			AdaptViewUitl.AdaptSpecialView((FragmentActivity) context, holder.iv_hryd, 310, "FrameLayout");
			
			// 初始化
			if (options == null) {
				IniImageLoad(context);
			}
			// 设置holder在convertView中
			convertView.setTag(holder);
		} else {
			// 取出缓存 转型类
			holder = (ViewHolder) convertView.getTag();
			if (options == null) {
				IniImageLoad(context);
			}
		}
		// 给组件赋值
		try {
			function = list.get(position);
			// Codes starting with "hryd" get the hryd_t flag; all others get hryd_f.
			if (function.getCode().startsWith("hryd")) {
				holder.iv_hryd.setBackgroundResource(R.drawable.hryd_t);
			} else {
				holder.iv_hryd.setBackgroundResource(R.drawable.hryd_f);
			}
			setIcon();
			holder.tv_name.setText(function.getName());
		} catch (Exception e) {
			// Reached for padding cells, where list.get throws. function is cleared, so setIcon
			// falls into its own catch, and the cell gets a blank name and the block_select_false
			// background.
			function=null;
			holder.iv_hryd.setBackgroundResource(R.drawable.hryd_f);
			holder.tv_name.setText("");
			setIcon();
			convertView.setBackgroundResource(R.drawable.block_select_false);
		}

		return convertView;
	}

	/**
	 * 控制Icon
	 */
	private void setIcon() {
		try {
			// Three sources: third-party apps use the base URL plus the icon name, names starting
			// with "htt" are full URLs, and anything else is resolved to a local drawable id.
			if (function.getIsoutpck()) {// 第三方应用
				url = MyApplication.getBaseURL() + function.getIconName();
				// Shows the generic icon before the Glide load below.
				holder.iv_icon.setImageResource(R.drawable.null_yy);
			} else if (function.getIconName().startsWith("htt")) {// 外部应用
				url = function.getIconName();
				try {
					splitIconName = url.split("/");
					iconName = splitIconName[splitIconName.length - 1]
							.split("\\.")[0];
					int id = resid.getDrawableID(iconName + "_fx");
					if (id != 0) {
						url = id + "";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				url = function.getIconName();
				int id = resid.getResDrawableIdFromStr("fx", url);
				// url ends up as a numeric string here, which the parse below treats as a resource
				// id.
				url = id + "";
			}

		} catch (Exception e) {
			// On any failure the icon falls back to the "null_icony" name and the options field is
			// rebuilt without a stub image.
			url = "null_icony";
			options = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageForEmptyUri(R.drawable.null_yy)
					.showImageOnFail(R.drawable.null_icon).cacheInMemory(true)
					.cacheOnDisc(true).build();
		}
		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.null_icon)
				.dontAnimate();
		try {
			// A numeric url is a drawable id from the branches above; any other text fails to
			// parse and is loaded as a URL or path instead.
			int id = Integer.parseInt(url);
			Glide.with(context).load(id).apply(options).into(holder.iv_icon);
		}catch (Exception e)
		{
			Glide.with(context).load(url).apply(options).into(holder.iv_icon);
		}
	}

	/**
	 * 图片加载配置项
	 */
	private void IniImageLoad(Context context) {
		// Initializes the global ImageLoader singleton with default settings. It also builds the
		// display options: RGB_565 bitmaps, exact scaling, null_yy while loading and for empty
		// URIs, null_icon on failure, plus memory and disk caching.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.null_yy)
				.showImageForEmptyUri(R.drawable.null_yy)
				.showImageOnFail(R.drawable.null_icon).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
	}

	// 缓存item中的控件
	private class ViewHolder {
		public ImageView iv_icon, iv_hryd;
		public TextView tv_name;
	}

}
