/*
 * Shows ApkInfo rows with name, description, download count and up to three buttons (upgrade,
 * open, uninstall). Each button appears only when the matching string field holds the exact label.
 * Icons are fetched through ImageDownloader and matched back to their row by the URL stored as the
 * ImageView tag. addMore appends to the backing list but does not redraw the rows.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.MySQLiteDAO;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.core.domain.ApkInfo;

public class AppPlatformAdapter extends BaseAdapter{

	/**
	 * apkInfos is set to this same list object, so items added through addMore are counted by
	 * getCount once the list is redrawn.
	 */
	List<ApkInfo> apkInfosnew;
	private List<ApkInfo> apkInfos;
	private Context context;
	private ListView mListView;
	private LayoutInflater inflater;
	private StratOrInstall startorinstall;
	private ApkInfo apkInfo;
	private String url;
	private HashMap<String ,String> map;
	ImageDownloader mDownloader;
	/**
	 * A single holder field that each getView call reassigns; it is only valid during that call.
	 */
	private ViewHolder mHolder;
	private MySQLiteDAO mysqllite;
	private String serverurl;
	protected NewDownLoad download;
	public AppPlatformAdapter(Context context, List<ApkInfo> apkInfosnew,
		ListView mListView,HashMap<String ,String> map,String serverurl) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.apkInfosnew = apkInfosnew;
		this.mListView = mListView;
		startorinstall = new StratOrInstall(context);
		this.map = map;
		this.serverurl = serverurl;
		mysqllite = new MySQLiteDAO(context);
		this.apkInfos =  this.apkInfosnew;
	}

	@Override
	public int getCount() {
		return apkInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return apkInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.appplatform, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.image_view);
			mHolder.apkname = (TextView) convertView.findViewById(R.id.tv_apkname);
			mHolder.apkintroduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			mHolder.apknum = (TextView) convertView.findViewById(R.id.tv_apkdownloadnum);
			mHolder.upapk = (Button) convertView.findViewById(R.id.bt_apkup);
			mHolder.unorinstall = (Button) convertView.findViewById(R.id.bt_unorinstall);
			mHolder.start = (Button) convertView.findViewById(R.id.bt_start);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		apkInfo = apkInfos.get(position);
		// the row's own item, so the buttons act on this row and not on the last bound one
		final ApkInfo item = apkInfo;
		url = apkInfo.getIcoUrl();
		// The URL tag lets the download callback find the right view with findViewWithTag; if the
		// row has since been recycled for another URL, the lookup fails and the bitmap is dropped.
		mHolder.mImageView.setTag(url);
		mHolder.apkname.setText(apkInfo.getName());
		mHolder.apkintroduce.setText(apkInfo.getMemo());
		mHolder.apknum.setText(apkInfo.getDownTime());
		if("升级".equals(apkInfo.getUpsdate())){
			mHolder.upapk.setText("升级");
			mHolder.upapk.setVisibility(View.VISIBLE);
			mHolder.upapk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						// Starts the download with the whole list and stores the item in the
						// application under "upDateApk".
						download = new NewDownLoad(context, item,serverurl,apkInfos);
						download.execute();
						MyApplication appliaction = (MyApplication) ((Activity) context).getApplication();
						appliaction.put("upDateApk", item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mHolder.upapk.setVisibility(View.GONE);
		}
		// The listener is attached only when the button is shown; hidden buttons keep whatever
		// listener a recycled row gave them.
		if("打开".equals(apkInfo.getState())){
			mHolder.start.setText("打开");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					startorinstall.startapk(item.getAppName(), item.getStaClass());
				}
			});
		} else {
			mHolder.start.setVisibility(View.GONE);
		}
		if("卸载".equals(apkInfo.getUnOrInstall())){
			mHolder.unorinstall.setText("卸载");
			mHolder.unorinstall.setVisibility(View.VISIBLE);
			mHolder.unorinstall.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					item.getState();
					startorinstall.uninstallapk(item.getAppName());
				}
			});
		} else {
			mHolder.unorinstall.setVisibility(View.GONE);
		}
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}

		// The launcher icon is set before the download so a recycled row does not show the
		// previous row's icon.
		mHolder.mImageView.setImageResource(brameza.core.R.drawable.ic_launcher);
		if (mDownloader != null) {
			mDownloader.imageDownload(url, mHolder.mImageView, "/brameza",
					(Activity) context, new OnImageDownload() {
						@Override
						public void onDownloadSucc(Bitmap bitmap, String imageUrl,
								ImageView img) {
							ImageView mImageView = (ImageView) mListView
									.findViewWithTag(imageUrl);
							if (mImageView != null) {
								mImageView.setImageBitmap(bitmap);
								// Clearing the tag stops later lookups for the same URL from
								// matching this view again.
								mImageView.setTag("");
							}
						}
					});
		}
		return convertView;
	}
	private class ViewHolder {
		ImageView mImageView;
		TextView apkname,apkintroduce,apknum;
		Button upapk,start,unorinstall;
	}
	/**
	 * Null or empty input is ignored.
	 */
	public void addMore(List<ApkInfo> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		apkInfosnew.addAll(data);
	}
	public void addMore(ApkInfo data) {
		if (data == null) {
			return;
		}
		apkInfosnew.add(data);
	}
}
