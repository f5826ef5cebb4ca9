/*
 * Shows the details of one app entry passed in as the "apkinfo" intent extra, loads its icon in
 * the background and sets up one action button. The button depends on the installed version, found
 * by building a package-name-to-versionName map from Util.getAllApps and looking up getAppName. If
 * the app is missing, the button offers install, which records "isChanged" in the application
 * store and starts a download task. If the installed version differs, it offers an upgrade through
 * the same download task. If the versions match, it launches the app through StratOrInstall.
 */
package brameza.commerce.activity;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.NewDownLoad;
import brameza.commerce.utils.OnImageDownload;
import brameza.commerce.utils.StratOrInstall;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;

public class AppPlantformDeteilActivity extends SuperActivity implements
		View.OnClickListener {

	private ImageButton ib_back, ib_type;
	private ImageView iv_title, icon;
	private LinearLayout ll_back;
	private TextView tv_title, apkname, apkintroduce, apknum, apksize,
			apkversion, apkuptime;
	private ApkInfo apkinfo;
	private ImageDownloader mDownloader;
	private NewDownLoad download;
	private StratOrInstall startorinstall;
	private String TAG = "AppPlantform";
	private List<PackageInfo> appInfos;
	private Button installorstart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.appplantformdeteil);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		icon = (ImageView) findViewById(R.id.image_view);
		apkname = (TextView) findViewById(R.id.tv_apkname);
		apkintroduce = (TextView) findViewById(R.id.tv_introduce);
		apknum = (TextView) findViewById(R.id.tv_apkdownloadnum);
		apksize = (TextView) findViewById(R.id.tv_apksize);
		apkuptime = (TextView) findViewById(R.id.tv_apkuptime);
		apkversion = (TextView) findViewById(R.id.tv_apkvesion);
		installorstart = (Button) findViewById(R.id.bt_installorstart);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();
		tv_title.setText("应用详情");
		startorinstall = new StratOrInstall(this);
		// The extra must be present, since the calls below read from it without a null check.
		apkinfo = (ApkInfo) getIntent().getSerializableExtra("apkinfo");

		mDownloader = new ImageDownloader();
		// The icon address is the server URL followed by the entry's relative icon path. The
		// callback sets the bitmap only when it is given a view.
		mDownloader.imageDownload(GetServerUrl() + apkinfo.getIcoUrl(), icon,
				"/brameza", this, new OnImageDownload() {

					@Override
					public void onDownloadSucc(Bitmap bmp,
							String urlString, ImageView iv) {
						if (iv != null) {
							iv.setImageBitmap(bmp);
						}
					}
				});
		apkname.setText(apkinfo.getName());
		LogUtil.i(TAG, apkinfo.getName() + "namemanmajenmaj");
		apkintroduce.setText(apkinfo.getMemo());
		apknum.setText("下载:" + apkinfo.getDownTime() + "次" + "   大小:"
				+ apkinfo.getSize() + "M");
		apkuptime.setText("更新:" + apkinfo.getCreTime());
		apkversion.setText("版本:" + apkinfo.getAppVer());
		// A null result means no installed package matches the entry's getAppName.
		String str = isInstalled(apkinfo.getAppName());

		if (str != null) {
			// Versions are compared as exact strings, so "1.0" against "1.0.0" counts as an
			// upgrade.
			if (!str.equals(apkinfo.getAppVer())) {
				installorstart.setText("升级");

				installorstart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							download = new NewDownLoad(
									AppPlantformDeteilActivity.this, apkinfo,
									GetServerUrl());
							download.execute();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			} else {
				installorstart.setText("打开");
				installorstart.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startorinstall.startapk(apkinfo.getAppName(),
								apkinfo.getStaClass());
					}
				});
			}

		} else {
			installorstart.setText("安装");
			installorstart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Only the install path sets this flag in the application store; upgrades
						// do not.
						myApplication.put("isChanged", true);
						download = new NewDownLoad(
								AppPlantformDeteilActivity.this, apkinfo,
								GetServerUrl());
						download.execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * 是否安装，返回已安装的版本号，未安装返回null
	 */
	public String isInstalled(String appname) {
		// The full map of installed packages is rebuilt on every call.
		HashMap<String, String> appInfos = getAllAppsFromPhone();
		String string = appInfos.get(appname);
		return string;
	}

	/**
	 * 获取手机已安装的应用map
	 */
	private HashMap<String, String> getAllAppsFromPhone() {
		// Replaces the field with the current package list. If a package name repeats, the last
		// one wins.
		appInfos = Util.getAllApps();
		HashMap<String, String> appName_Version_maps = null;
		appName_Version_maps = new HashMap<String, String>();
		for (int i = 0; i < appInfos.size(); i++) {
			PackageInfo packageInfo = appInfos.get(i);
			appName_Version_maps.put(packageInfo.packageName,
					packageInfo.versionName);
		}
		return appName_Version_maps;
	}

	/**
	 * 适配
	 */
	private void adaptView() {
		// Applies the shared view adaptation and then sizes the icon view with the given values.
		adapterView(false);
		AdaptViewUitl.AdaptSmallView(AppPlantformDeteilActivity.this, icon,
				200, 200, "LinearLayout");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		}
	}

}
