package brameza.commerce.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import brameza.core.domain.ApkInfo;

/**
 * 应用大厅的一个应用：是否已安装、是否需更新、下载、启动（把登录参数传给对方）。
 * ApkInfo.AppName 为包名，StaClass 为启动类，AppVer 为服务器上的版本。
 */
public class AppInfoUtil {

	private final Context context;
	private final ApkInfo apkInfo;
	private final Bundle params;

	public AppInfoUtil(Context context, ApkInfo apkInfo, Bundle params) {
		this.context = context;
		this.apkInfo = apkInfo;
		this.params = params;
	}

	private PackageInfo getPackageInfo() {
		try {
			return context.getPackageManager().getPackageInfo(apkInfo.getAppName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean IsInstalled() {
		return apkInfo != null && !TextUtils.isEmpty(apkInfo.getAppName()) && getPackageInfo() != null;
	}

	/** 已安装版本与服务器版本不同则需要更新 */
	public boolean isUpdate() {
		PackageInfo info = getPackageInfo();
		if (info == null || TextUtils.isEmpty(apkInfo.getAppVer()))
			return false;
		return !apkInfo.getAppVer().trim().equals(info.versionName);
	}

	public void showDownloadDialog() {
		Util.DownLoadAPPdialog(context, apkInfo.getName(), apkInfo.getAppUrl());
	}

	public void startapk() {
		Intent intent = null;
		try {
			intent = context.getPackageManager().getLaunchIntentForPackage(apkInfo.getAppName());
		} catch (Exception e) {
			intent = null;
		}
		if (intent == null && !TextUtils.isEmpty(apkInfo.getStaClass())) {
			intent = new Intent();
			intent.setClassName(apkInfo.getAppName(), apkInfo.getStaClass());
		}
		if (intent == null) {
			new StratOrInstall(context).openDialog("应用大厅", "抱歉，无法启动该应用，请联系管理员。", 0);
			return;
		}
		if (params != null)
			intent.putExtra("singin_params", params);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			new StratOrInstall(context).openDialog("应用大厅", "抱歉，无法启动该应用，请联系管理员。", 0);
		}
	}
}
