package brameza.commerce.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 安装下载好的 APK。Android 8.0 起需允许“安装未知应用”，未允许时先打开设置页，
 * 返回结果（UNKNOWN_CODE）后由调用方（WelcomeActivity.onActivityResult）再次安装。
 */
public class InstallApkUtil {

	public static final int UNKNOWN_CODE = 0x2019;
	private static final String AUTHORITY = "brameza.commerce.plat.fileprovider";

	private final Context context;
	private final File apkFile;
	private final UpdateManager updateManager;

	public InstallApkUtil(Context context, File apkFile, UpdateManager updateManager) {
		this.context = context;
		this.apkFile = apkFile;
		this.updateManager = updateManager;
	}

	public void install() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				&& !context.getPackageManager().canRequestPackageInstalls()
				&& context instanceof Activity) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
					Uri.parse("package:" + context.getPackageName()));
			((Activity) context).startActivityForResult(intent, UNKNOWN_CODE);
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(context, AUTHORITY, apkFile);
			i.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}
}
