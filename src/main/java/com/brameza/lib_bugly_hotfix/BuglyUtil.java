/*
 * Sets up Bugly hotfix support. initBugly sets the Beta patch flags, registers a listener that
 * shows a toast at each patch stage, and then initializes the SDK as a development device. The
 * other two methods pass through to Beta to install Tinker or to undo initialization.
 */
package com.brameza.lib_bugly_hotfix;

import android.content.Context;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

import java.util.Locale;

public class BuglyUtil {
    //초기화 패치
    public static void initBugly(Context context) {

        // 在调用Bugly初始化sdk之前开启自动下载补丁
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        // These flags let a received patch be applied and the user be told to restart, without
        // further calls.
        Beta.canAutoPatch = true;
        Beta.canNotifyUserRestart = true;

        //热更新补丁状态回调
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                // Every toast uses the context captured from initBugly, so that context must stay
                // valid for as long as callbacks can arrive.
                Toast.makeText(context, "补丁下载地址" + patchFileUrl, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // The percentage uses long arithmetic, and a zero total shows 0 rather than
                // throwing ArithmeticException. For example, 512 of 2048 bytes shows 25%.
                Toast.makeText(context,
                        String.format(Locale.getDefault(), "%s %d%%", Beta.strNotificationDownloading,
                                (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)), Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Toast.makeText(context, "补丁下载成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadFailure(String msg) {
                Toast.makeText(context, "补丁下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplySuccess(String msg) {
                Toast.makeText(context, "补丁应用成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onApplyFailure(String msg) {
                Toast.makeText(context, "补丁应用失败", Toast.LENGTH_SHORT).show();
            }

            // A rollback is reported with no toast.
            @Override
            public void onPatchRollback() {

            }
        };

        // 设置为开发设备
        Bugly.setIsDevelopmentDevice(context, true);
        // SDK初始化，第三个参数为调试模式
        Bugly.init(context, "Your APPID", true);
        // 设置为开发设备
        Bugly.setIsDevelopmentDevice(context, true);
    }

    //热更新补丁加载
    public static void installTinker(Context context){
        Beta.installTinker(context);
    }

    //清理 热更新补丁加载
    public static void unInstallTinker(){
        Beta.unInit();
    }
}
