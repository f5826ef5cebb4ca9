/*
 * Fills a grid of function entries, each showing an icon, name, code, parameters and a login flag.
 * getView binds the entry at the position into a recycled ViewHolder and stores that holder and
 * entry in fields, which setIcon then reads. setIcon therefore has to run right after those fields
 * are set. Icons are fetched by ImageDownloader. On success the grid is searched for the image
 * view tagged with that address, so a view recycled for another entry is not overwritten.
 */
package brameza.commerce.adapter;

import android.app.Activity;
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

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class MainListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<Function> list;
	private final Context context;
	private Function mainListInfo;
	private GridView mGridView;
	private ViewHolder holder;
	private ImageDownloader mDownloader;
	private String url;

	public MainListAdapter(Context context, List<Function> catesName, GridView mGridView) {
		this.context = context;
		this.list = catesName;
		inflater = LayoutInflater.from(this.context);
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View view, ViewGroup parent) {

		// holder and mainListInfo are fields because setIcon reads them; they describe only the
		// row currently being bound and change on every getView call.
		holder = null;
		
		if (view == null) {
			view = inflater.inflate(R.layout.schoolcard_main_gridview, null);
			// 构造holder
			holder = new ViewHolder();
			holder.img_main_item = (ImageView) view.findViewById(R.id.imgv_main_item);
			holder.tv_main_item = (TextView) view.findViewById(R.id.tev_main_item);
			holder.tv_main_paras= (TextView) view.findViewById(R.id.tev_main_activityparas);
			holder.tv_main_isneedlogin = (TextView) view.findViewById(R.id.tev_main_needlogin);
			holder.tv_main_code = (TextView) view.findViewById(R.id.tev_main_code);
			// Sizes the icon to 170 by 170; the cast requires the context to be a
			// FragmentActivity.
			AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.img_main_item,170,170, "LinearLayout");
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		mainListInfo = list.get(position);
		
			// Name, code and icon are bound only for displayed entries, so for a hidden entry a
			// recycled view keeps its previous text and icon, while the login flag below is
			// written either way.
			if(mainListInfo.getIsDisplay()) {
				holder.tv_main_item.setText(mainListInfo.getName());
				holder.tv_main_code.setText(mainListInfo.getCode());
				holder.img_main_item.setTag(mainListInfo.getIconName());
				setIcon();
				
			}
				holder.tv_main_isneedlogin.setText(mainListInfo.getIsNeedLogin()+"");
			if(mainListInfo.getParas()!=null){
				holder.tv_main_paras.setText(mainListInfo.getParas());
			}
			
		return view;

	}
	
	private void setIcon() {
		
		// Entries flagged by getIsoutpck prefix the icon name with the application's base URL;
		// other entries use the icon name as the full address.
		if(mainListInfo.getIsoutpck()) {
			url = MyApplication.getBaseURL() + mainListInfo.getIconName();
		} else {
			url = mainListInfo.getIconName();
		}
		
		// The tag becomes the download address, replacing the icon name set in getView, and
		// null_yy shows until the download completes.
		holder.img_main_item.setTag(url);
		holder.img_main_item.setImageResource(R.drawable.null_yy);
		if(mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		if(mDownloader != null) {
			mDownloader.imageDownload(url, holder.img_main_item,
					"/brameza", (Activity) context, new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap, String url, ImageView imageView) {
							// 按图片地址找到对应的图标，避免复用的视图显示错图
							ImageView mImageView = (ImageView) mGridView
									.findViewWithTag(url);
							if (mImageView != null) {
								mImageView.setImageBitmap(bitmap);
							}
						}
					});
		}
	}

	/**
	 * Fades an image in over 500 ms the first time each address finishes loading, recording the
	 * addresses in a synchronized list shared by every instance.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public static class ViewHolder {
		/**
		 * 功能名称
		 */
		public TextView tv_main_item;
		/**
		 * 功能参数
		 */
		public TextView tv_main_paras;
		/**
		 * 功能图标
		 */
		public ImageView img_main_item;
		/**
		 * 是否需要认证
		 */
		public TextView tv_main_isneedlogin;
		/**
		 * 功能编号
		 */
		public TextView tv_main_code;
	}
}
