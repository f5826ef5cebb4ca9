package brameza.commerce.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.NineMainFragmentActivity;
import brameza.commerce.application.MyApplication;

/**
 * 通用工具：主界面跳转、尺寸换算、金额格式、手机号校验、应用安装检测与下载提示等。
 */
public class Util {

	private static Util instance;

	public static Util getInstance() {
		if (instance == null)
			instance = new Util();
		return instance;
	}

	private static Context appContext() {
		if (Global.context != null)
			return Global.context.getApplicationContext();
		return MyApplication.getInstance();
	}

	/**
	 * 进入主界面：ismorepage 为多页主界面 MainFragmentActivity，否则九宫格主界面
	 * NineMainFragmentActivity；要求先登录（isfirstlogin）且尚未登录时先进入登录页。
	 */
	public static Intent ToDifPage(Context context, boolean ismorepage, boolean isfirstlogin) {
		Intent intent = new Intent();
		String token = "";
		MyApplication app = MyApplication.getInstance();
		if (app != null && app.get("iPlanetDirectoryPro") != null)
			token = app.get("iPlanetDirectoryPro").toString();
		if (isfirstlogin && TextUtils.isEmpty(token)) {
			intent.setClass(context, LoginActivity.class);
		} else if (ismorepage) {
			intent.setClass(context, MainFragmentActivity.class);
		} else {
			intent.setClass(context, NineMainFragmentActivity.class);
		}
		return intent;
	}

	public static void setOrientation(Activity activity, MyApplication application) {
		if (activity != null)
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = context.getResources().getDimensionPixelSize(resourceId);
		return result;
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 清除图片缓存（功能图标、横幅），版本或功能列表变化后调用。
	 */
	public static void CleanCache() {
		try {
			ImageLoader loader = ImageLoader.getInstance();
			if (loader.isInited()) {
				loader.clearMemoryCache();
				loader.clearDiskCache();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 金额保留两位小数，无法解析时原样返回。
	 */
	public static String getFormatArm(float amt) {
		return getFormatArm(String.valueOf(amt));
	}

	public static String getFormatArm(String amt) {
		if (TextUtils.isEmpty(amt))
			return "0.00";
		try {
			return new DecimalFormat("0.00").format(Double.parseDouble(amt.trim()));
		} catch (Exception e) {
			return amt;
		}
	}

	/**
	 * 金额输入框：只允许两位小数，不允许以多个0开头。
	 */
	public static TextWatcher IsMoney(final EditText editText) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = s.toString();
				if (str.contains(".") && str.length() - 1 - str.indexOf(".") > 2) {
					str = str.substring(0, str.indexOf(".") + 3);
					editText.setText(str);
					editText.setSelection(str.length());
				}
				if (str.startsWith(".")) {
					str = "0" + str;
					editText.setText(str);
					editText.setSelection(2);
				}
				if (str.startsWith("0") && str.length() > 1 && !str.substring(1, 2).equals(".")) {
					editText.setText(str.substring(1));
					editText.setSelection(editText.getText().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null)
			return false;
		Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
		Matcher m = p.matcher(mobiles.trim());
		return m.matches();
	}

	public boolean isEmail(String email) {
		if (email == null)
			return false;
		return Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matcher(email.trim()).matches();
	}

	/**
	 * 字符长度：汉字计 2，其他计 1。
	 */
	public int isHanzi(String str) {
		int n = 0;
		if (str == null)
			return 0;
		for (char c : str.toCharArray()) {
			n += (c >= 0x4e00 && c <= 0x9fa5) ? 2 : 1;
		}
		return n;
	}

	/**
	 * 半角转全角，使提示文字排版整齐。
	 */
	public static String ToDBC(String input) {
		if (input == null)
			return null;
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 分享链接（系统分享）。
	 */
	public void shareH5(Activity activity, View view, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		try {
			activity.startActivity(Intent.createChooser(intent, "分享到"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享本应用（下载页链接，系统分享）。
	 */
	public void sharePublic(Activity activity) {
		shareH5(activity, null, "http://m.campusapp.example/download/main");
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean IsInstalled(String packageName) {
		if (TextUtils.isEmpty(packageName))
			return false;
		try {
			appContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 手机上已安装的非系统应用。
	 */
	public static List<PackageInfo> getAllApps() {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		try {
			List<PackageInfo> all = appContext().getPackageManager().getInstalledPackages(0);
			for (PackageInfo info : all) {
				if (info.applicationInfo == null
						|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
					apps.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apps;
	}

	/**
	 * 未安装时提示下载，确定后用浏览器打开下载地址。
	 */
	public static void DownLoadAPPdialog(final Context context, String name, final String url) {
		new AlertDialog.Builder(context).setTitle("下载提示")
				.setMessage("您还没有安装" + name + "，是否下载安装？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void SchNavigationAPPdialog(Context context) {
		new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("请先安装校园导航后使用")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 列表底部的“添加”按钮。
	 */
	public static View getAddButtonView(Context context, int resId) {
		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		layout.setGravity(Gravity.CENTER);
		int pad = dip2px(context, 10);
		layout.setPadding(pad, pad, pad, pad);
		ImageView iv = new ImageView(context);
		iv.setImageResource(resId);
		layout.addView(iv);
		return layout;
	}

	/**
	 * 按目标尺寸缩小读入图片。
	 */
	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			final int heightRatio = Math.round((float) options.outHeight / (float) reqHeight);
			final int widthRatio = Math.round((float) options.outWidth / (float) reqWidth);
			inSampleSize = Math.max(1, Math.min(heightRatio, widthRatio));
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * 缩小后的图片按 JPEG 压缩为字节（上传用）。
	 */
	public static byte[] bitmapToByte(String filePath, int width, int height) {
		Bitmap bm = getSmallBitmap(filePath, width, height);
		if (bm == null)
			return new byte[0];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return baos.toByteArray();
	}
}
