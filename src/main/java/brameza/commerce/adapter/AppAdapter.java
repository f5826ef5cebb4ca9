/*
 * Lists platform apps from ApkInfo entries: icon, name, description, download count and size per
 * row. An upgrade button appears when upsdate is "升级", and an open or install button follows
 * state. changeState fills state and upsdate by comparing installed package versions with appVer,
 * and makes appUrl absolute, so it should run before the list is shown. Tapping a row opens the
 * detail activity with the serialized ApkInfo. Install and upgrade start a NewDownLoad task, and
 * icons are fetched by ImageDownloader and placed by finding the row whose image view carries the
 * icon URL as its tag.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.activity.AppPlantformDeteilActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class AppAdapter extends BaseAdapter {
	protected String TAG = "AppAdapter";
	private Context context;
	private Activity activity;
	private List<ApkInfo> list;
	/**
	 * Shared field overwritten on every getView call. The click listeners read list.get(position)
	 * instead of this field or apkInfo.
	 */
	private ViewHolder mHolder;
	private ImageDownloader mDownloader;
	private ListView mListView;
	private NewDownLoad download;
	private String serviceurl;
	private ApkInfo apkInfo;
	private AppPlantFormService apfs;
	private StratOrInstall startorinstall;
	private MyApplication myApplication;
	private LayoutInflater inflater;

	public AppAdapter(Context context, Activity activity, List<ApkInfo> list,
			ListView mListView, String serviceurl) {
		this.context = context;
		this.activity = activity;
		this.list = list;
		this.mListView = mListView;
		this.serviceurl = serviceurl;
		apfs = new AppPlantFormService(context);
		startorinstall = new StratOrInstall(context);
		inflater=LayoutInflater.from(context);
		// Requires an Activity whose Application is MyApplication, otherwise the casts throw.
		myApplication = (MyApplication)((Activity)context).getApplication();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers must read the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.appplatform, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (ImageView) convertView.findViewById(R.id.image_view);
			mHolder.apkname = (TextView) convertView.findViewById(R.id.tv_apkname);
			mHolder.apkintroduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			mHolder.apknum = (TextView) convertView.findViewById(R.id.tv_apkdownloadnum);
			mHolder.upapk = (Button) convertView.findViewById(R.id.bt_apkup);
			mHolder.start = (Button) convertView.findViewById(R.id.bt_start);

			// The icon is sized only when a row is inflated, and recycled rows keep that size.
			AdaptViewUitl.AdaptSmallView(activity, mHolder.mImageView, 200,
					200, "LinearLayout");

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		apkInfo = list.get(position);
		String iconUrl;
		// 图片地址包含http时直接使用
		if (apkInfo.getIcoUrl().contains("http")) {
			iconUrl = apkInfo.getIcoUrl();
		} else {
			// 相对地址前面拼接服务地址；
			iconUrl = serviceurl + apkInfo.getIcoUrl();
		}

		// The URL tag is what the download callback searches for, so a recycled row with a new tag
		// never gets a stale icon.
		mHolder.mImageView.setTag(iconUrl);
		if (TextUtils.isEmpty(apkInfo.getName())) {
			mHolder.apkname.setText("无名应用");
		} else {
			mHolder.apkname.setText(apkInfo.getName());
		}
		if(TextUtils.isEmpty(apkInfo.getMemo())){
			mHolder.apkintroduce
			.setText("这个程序的介绍我就不多说了,喜欢的人可以下载下来玩的,真的,挺好的,希望我的介绍给你带来好运,3Q.别当真,只是一个测试因为服务端没有传递任何介绍的数据过来罢了.");
		}else {
			mHolder.apkintroduce.setText(apkInfo.getMemo());
		}
		
		// For example, downTime 12 and size 3.5 give "下载:12次  | 3.5M".
		mHolder.apknum.setText("下载:" + apkInfo.getDownTime()
				+ "次  | " + apkInfo.getSize() + "M");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						AppPlantformDeteilActivity.class);
				Bundle bundle = new Bundle();
				// ApkInfo must implement Serializable, or this cast throws when the row is tapped.
				bundle.putSerializable("apkinfo", (Serializable) list.get(position));
				LogUtil.i(TAG, list.get(position).getState()+"状态");
				LogUtil.i(TAG, list.get(position).getName()+"名称");
				intent.putExtras(bundle);
				
				context.startActivity(intent);
			}
		});
		
		// The upgrade button text and listener are set only when the state is "升级"; otherwise the
		// button is hidden and its listener cleared.
		if ("升级".equals(list.get(position).getUpsdate())) {
			mHolder.upapk.setText("升级");
			mHolder.upapk.setVisibility(View.VISIBLE);
			mHolder.upapk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						download = new NewDownLoad(context, list.get(position),
								serviceurl, list);
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			mHolder.upapk.setVisibility(View.GONE);
			mHolder.upapk.setOnClickListener(null);
		}
		// Any state other than "打开", including null, shows the install button.
		if ("打开".equals(list.get(position).getState())) {
			mHolder.start.setText("打开");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startorinstall.startapk(list.get(position).getAppName(),
							list.get(position).getStaClass());

				}
			});
		} else {
			mHolder.start.setText("安装");
			mHolder.start.setVisibility(View.VISIBLE);
			mHolder.start.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Marks the application-wide "isChanged" flag before the download starts.
						myApplication.put("isChanged", true);
						download = new NewDownLoad(context, list.get(position),
								serviceurl, list);
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		// Created lazily on the first bind and reused for every later row.
		if (mDownloader == null) {
			mDownloader = new ImageDownloader();
		}
		// 设置默认图片
		mHolder.mImageView.setImageResource(R.drawable.null_yy);
		//非空
		if (mDownloader != null) {
			mDownloader.imageDownload(iconUrl, mHolder.mImageView,
					"/brameza", activity, new OnImageDownload() {

						@Override
						public void onDownloadSucc(Bitmap bitmap,
								String imgurl, ImageView mImageView) {
							// The view is looked up by tag in the ListView rather than taken from
							// the callback argument, so only a row still bound to this URL is
							// updated.
							ImageView imgview = (ImageView) mListView
									.findViewWithTag(imgurl);
							if (imgview != null)
								// 设置图片
								imgview.setImageBitmap(bitmap);
						}
					});
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView mImageView;
		TextView apkname, apkintroduce, apknum;
		Button upapk, start;
	}

	/**
	 * Neither clearAll nor addMore notifies the list view, so callers must call
	 * notifyDataSetChanged afterwards.
	 */
	public void clearAll() {
		list.clear();
	}

	public void addMore(List<ApkInfo> list) {
		// A null or empty list is ignored.
		if (list == null|| list.isEmpty()) {
			return;
		}
		this.list.addAll(list);
	}

	/**
	 * For each item: not installed gives "安装" and "暂不升级". Installed gives "打开", plus "升级" when the
	 * installed versionName differs from appVer. An equal version leaves upsdate unchanged. For
	 * example, installed 1.0 with appVer 1.1 gives 打开 and 升级.
	 */
	public void changeState(final String serviceurl) {
		for (int i = 0; i < list.size(); i++) {
			ApkInfo api = list.get(i);
			// Only URLs without "http" are prefixed, so repeated calls do not prefix twice.
			if (!api.getAppUrl().contains("http")) {
				api.setAppUrl(serviceurl + api.getAppUrl());
			}
			// Each call scans every installed package again through getAllAppsFromPhone.
			String version = isInstalled(api.getAppName());
			if (version != null) {
				api.setState("打开");
				if (version != null && !version.equals(api.getAppVer())) {
					api.setUpsdate("升级");
				}
			} else {
				api.setState("安装");
				api.setUpsdate("暂不升级");
			}
		}
	}

	/**
	 * Maps package name to versionName for all installed packages, and returns an empty map when
	 * there are none.
	 */
	private HashMap<String, String> getAllAppsFromPhone() {
		HashMap<String, String> applists;
		List<PackageInfo> packages;
		packages = Util.getAllApps();
		applists = new HashMap<String, String>();
		// 如果应用数量不为0 程序运行到此.
		if (packages.size() != 0) {
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageinfo = packages.get(i);
				applists.put(packageinfo.packageName, packageinfo.versionName);
			}
		}
		return applists;
	}

	/**
	 * Returns the installed versionName, or null when the package is absent. A package whose
	 * versionName is null is also treated as not installed.
	 */
	public String isInstalled(String packageName) {
		return getAllAppsFromPhone().get(packageName);
	}
}
