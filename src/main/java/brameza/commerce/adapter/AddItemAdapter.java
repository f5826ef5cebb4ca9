/*
 * Fills ApkInfo rows with a name, an icon loaded asynchronously, an action image, and a memo line
 * that shows size and download count when a size is known. getView stores the current item and
 * holder in fields that setIcon then reads, so setIcon only works when called from getView right
 * after they are set. Downloaded bitmaps are applied by finding an ImageView in the list by the
 * returned tag.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ApkInfo;

public class AddItemAdapter  extends BaseAdapter{
	private Context context;
	private List<ApkInfo> apkinfos;
	private LayoutInflater inflater;
	private ApkInfo apkinfo;
	private String url;

	private ViewHolder holder = null;

	private ImageDownloader mDownloader;

	protected ListView mListView;

	public AddItemAdapter(Context context, List<ApkInfo> apkinfos,
			ListView mListView) {
		this.context = context;
		this.apkinfos = apkinfos;
		this.mListView = mListView;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return apkinfos.size();
	}

	@Override
	public ApkInfo getItem(int position) {
		return apkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// holder and apkinfo are fields shared with setIcon and are overwritten on each call.
		holder = null;
		apkinfo = apkinfos.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.additem_item, null);
			holder.tv_apkname =  (TextView) convertView
					.findViewById(R.id.tv_apkname);
			holder.iv_icon =  (ImageView) convertView
					.findViewById(R.id.image_view);
			holder.iv_setup =  (ImageView) convertView
					.findViewById(R.id.iv_setup);
			holder.tv_apkmemo =  (TextView) convertView
					.findViewById(R.id.tv_apkmemo);
			
			// The context is cast to Activity, so the adapter needs an Activity context.
			AdaptViewUitl.AdaptSmallView((Activity) context, holder.iv_icon,
					132, 133,"LinearLayout");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		setIcon();

		AdaptViewUitl.AdaptSmallView((Activity) context, holder.iv_setup, 166, 78,
				"LinearLayout");
		
		holder.tv_apkname.setText(apkinfo.getName());
		// A size of 12 with 30 downloads shows the size with an M suffix, two tabs, then the
		// count; an empty or null size shows the memo instead.
		if (!TextUtils.isEmpty(apkinfo.getSize())) {
			holder.tv_apkmemo.setText("大小："+apkinfo.getSize()+"M\t\t次数："+apkinfo.getDownTime());
		} else {
			holder.tv_apkmemo.setText(apkinfo.getMemo());
		}
		return convertView;
	}

	private void setIcon(){
		
		url = apkinfo.getIcoUrl();
		// The placeholder is set first so that a recycled row does not keep the previous item's
		// icon while the new one loads.
		holder.iv_icon.setImageResource(R.drawable.null_yy);
		if (mDownloader == null)
			mDownloader = new ImageDownloader();
		if (mDownloader != null) {
			mDownloader.imageDownload(url, holder.iv_icon, "/brameza",
					(Activity) context, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap, String tag, ImageView mImageView) {
							// The bitmap goes to whichever view in the list currently carries the
							// returned tag, and nothing is set if no view has it.
							ImageView iv = (ImageView) mListView
									.findViewWithTag(tag);
							if (iv != null) {
								iv.setImageBitmap(bitmap);
							}
						}
					});
		}
	}
	private class ViewHolder {

		public TextView tv_apkname;

		public ImageView iv_icon;

		public ImageView iv_setup;

		public TextView tv_apkmemo;
	}
}
