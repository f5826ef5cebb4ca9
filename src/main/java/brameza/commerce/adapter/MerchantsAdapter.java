/*
 * Shows merchant records as list rows, each loading a logo from baseUrl plus the record's logo
 * path through the shared Universal Image Loader singleton, with one placeholder drawable for the
 * stub, an empty URI and a failed load. Images are cached in memory only, never on disc. The
 * constructor must run first, since it prepares the inflater, the loader and the display options
 * that getView relies on. Rows reuse a ViewHolder kept in the view's tag. addInfo appends to the
 * very list the caller passed in, and does not itself notify the view.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Merchants;

/**
 * @Description:商家界面适配器
 */
public class MerchantsAdapter extends BaseAdapter {

	private List<Merchants> list;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	private String baseUrl;
	/**
	 * The list is kept by reference, not copied, so rows always reflect the caller's list. The
	 * same options object is shared by every row.
	 */
	public MerchantsAdapter(Context context,List<Merchants> list,String baseUrl) {
		this.context=context;
		this.list=list;
		this.baseUrl=baseUrl;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		animateFirstListener = new AnimateFirstDisplayListener();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.null_pic_arc)
		.showImageForEmptyUri(R.drawable.null_pic_arc)
		.showImageOnFail(R.drawable.null_pic_arc)
		.cacheInMemory(true).cacheOnDisc(false).build();//显示
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=inflater.inflate(R.layout.merchants_item, null);
			viewHolder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_merchants_icon);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_merchants_name);
			viewHolder.tv_info=(TextView) convertView.findViewById(R.id.tv_merchants_info);
			viewHolder.tv_meracc=(TextView) convertView.findViewById(R.id.tv_merchants_meracc);
			viewHolder.tv_logourl=(TextView) convertView.findViewById(R.id.tv_merchants_logourl);
			viewHolder.tv_id=(TextView) convertView.findViewById(R.id.tv_merchants_id);
			viewHolder.tv_address=(TextView) convertView.findViewById(R.id.tv_merchants_address);
			 // Both AdaptViewUitl calls cast the context to Activity, so the adapter must be built
			 // with an Activity. They run only when a row is first inflated, so recycled rows are
			 // not scaled a second time.
			 AdaptViewUitl.AdaptDrawableImg((Activity) context, R.drawable.addremanage, 1,viewHolder.tv_address,60, 60);
			 AdaptViewUitl.AdaptSmallView((Activity) context,viewHolder.iv_icon, 216,186, "LinearLayout");
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		Merchants merchants=list.get(position);
		// The two parts are joined with no separator added. For example, a baseUrl ending in
		// "/img/" and a logo path "a.png" give "/img/a.png", while a baseUrl without the trailing
		// slash gives "/imga.png".
		String musicurl=baseUrl+merchants.getLogoUrl();
		Log.e("MerchantsAdapters", musicurl);
		imageLoader.displayImage(musicurl, viewHolder.iv_icon, options);//显示
		viewHolder.tv_name.setText(merchants.getName());
		// Only the literal text "null" is blanked here; any other value, including an empty
		// string, is shown as it is.
		if("null".equals(merchants.getInfo())){
			viewHolder.tv_info.setText("");
		}else{
		viewHolder.tv_info.setText(merchants.getInfo());
		}
		viewHolder.tv_meracc.setText(merchants.getMerAcc());
		// Appending "" turns the id into a String for setText.
		viewHolder.tv_id.setText(merchants.getId()+"");
		// The row keeps the full composed logo URL, not just the record's path.
		viewHolder.tv_logourl.setText(musicurl);
		viewHolder.tv_address.setText(merchants.getAddress());
		return convertView;
	}
	private class ViewHolder{
		public ImageView iv_icon;
		public TextView tv_name;
		public TextView tv_info;
		public TextView tv_meracc;
		public TextView tv_logourl;
		public TextView tv_id;
		public TextView tv_address;
	}
	public void addInfo(List<Merchants> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}
	/**
	 * Fades an image in only the first time its URI finishes loading.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This list is static and synchronized, so it is shared by every listener instance and
		 * thread for the life of the process. It only grows, since nothing shown removes entries.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the animation and is not recorded, so a later successful load of
			// the same URI still fades in.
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
}
