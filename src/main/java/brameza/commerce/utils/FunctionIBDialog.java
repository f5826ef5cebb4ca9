package brameza.commerce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import brameza.commerce.activity.SelectSchoolActivity;
import brameza.commerce.plat.R;
import brameza.core.domain.UpdateVesionInfo;

/**
 * 菜单与设置页的公共对话框：菜单“更多”、检查更新结果。
 */
public class FunctionIBDialog {

	/**
	 * 选项菜单第三项：切换学校、检查更新等入口。
	 */
	public static void myMenuIntent(final Activity activity) {
		final String[] items = {"切换学校", "关于"};
		new AlertDialog.Builder(activity).setTitle("更多")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent(activity, SelectSchoolActivity.class);
							intent.putExtra("isVisibleBackBt", true);
							activity.startActivity(intent);
						} else {
							new AlertDialog.Builder(activity).setTitle("关于")
									.setMessage("当前版本：" + Util.getVersionName(activity))
									.setPositiveButton("确定", null).show();
						}
					}
				}).show();
	}

	/**
	 * 设置页“检查更新”：有新版本时提示下载，否则提示已是最新版本。
	 */
	public static void getUpdateInfo(UpdateVesionInfo updateVesionInfo, Activity activity) {
		if (activity == null)
			return;
		if (updateVesionInfo == null) {
			new AlertDialog.Builder(activity).setTitle("检查更新")
					.setMessage("获取版本信息失败，请稍后再试").setPositiveButton("确定", null).show();
			return;
		}
		UpdateManager manager = new UpdateManager(updateVesionInfo, activity,
				R.string.schoolcard_update_title,
				R.string.schoolcard_update_info,
				R.string.schoolcard_update_nowbtn,
				R.string.schoolcard_update_laterbtn,
				R.string.schoolcard_update_prgtitle,
				R.string.schoolcard_update_cancelbtn,
				R.string.schoolcard_no_update_btn,
				R.string.schoolcard_no_update_info, false, false, 0);
		manager.checkUpdate();
	}
}
