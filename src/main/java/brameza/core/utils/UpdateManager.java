/*
 * Drives an in-app upgrade: it compares the version name reported by the server with the installed
 * one, asks the user through dialogs, downloads the APK on a worker thread and launches the system
 * installer. checkUpdate is the entry point; it leads to showNoticeDialog, then
 * showDownloadDialog, which starts NewDowloadThread. The worker writes progress and the save path
 * into shared fields and posts message codes to a Handler, whose handleMessage moves the progress
 * bar, starts installApk or shows a failure toast. The activity is kept in a static field set by
 * the constructor, so the static isUpdateByName depends on an instance having been constructed
 * first.
 */
package brameza.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import brameza.common.utils.LogUtil;
import brameza.core.R;
import brameza.core.domain.UpdateVesionInfo;

/**
 * Each instance runs one update flow. The download thread and the UI side communicate only through
 * the fields progress, mSavePath and cancelUpdate and through message codes 1 to 3.
 */
public class UpdateManager {

    /* 下载中 */
    private static final int DOWNLOAD = 1;
    /* 下载结束 */
    private static final int DOWNLOAD_FINISH = 2;
    /* 下载失败 */
    private static final int DOWNLOAD_FAIL = 3;
    HashMap<String, String> mHashMap;
    /* 下载保存路径 */
    private String mSavePath;
    /* 记录进度条数量 */
    private int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;

    private final String up = "现在有程序需要更新是否更新";
    /**
     * Static, so every instance shares the activity of the most recently constructed
     * UpdateManager. Dialogs, toasts, intents and the static isUpdateByName all use it.
     */
    public static Activity mcontext;
    /**
     * Assigned when the download dialog is built. showDownloadDialog creates it before starting
     * the thread, so the first DOWNLOAD message finds a bar to update.
     */
    private ProgressBar mProgressBar;

    private Dialog downlaoddialog;
    private Dialog nodownlaoddialog;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this UpdateManager. Messages sent from the download thread are handled there, which
     * keeps view work off the worker.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgressBar.setProgress(progress);
                    break;
                // Sent when a read returns no more bytes. installApk then looks up the file the
                // worker wrote.
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    Toast.makeText(mcontext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private int no_UpPgTitle;
    private final Boolean rtt = false;

    private final String TAG = "UpdateManager";
    private final Class<?> directActivityClass;
    private final UpdateVesionInfo updateInfo;
    private final Boolean isfromwecom;
    private final boolean isShowGuideImg;
    private final int imgCount;

    private final int dialogtitle;
    private final int dialoginfo;
    private final int btn_ok;
    private final int btn_cancel;
    private final int prg_title;
    private final int btn_later;
    private final int no_btn_ok;
    private final int no_UPpgInfo;

    /**
     * 构造函数
     *
     * @param updateInfo      更新信息
     * @param context         用于展示的activity
     * @param isfromwecom     为true时不提示已是最新版本，取消下载时直接关闭页面
     * @param isShowGuideImg  是否显示引导页
     * @param directActivity  暂不更新或取消下载后要跳转的activity
     */
    public UpdateManager(UpdateVesionInfo updateInfo, Activity context,
                         boolean isfromwecom, boolean isShowGuideImg, int imgCount,
                         Class<?> directActivity) {
        super();
        LogUtil.i(TAG, TAG + "-->UpdateManager-->线程ID:"
                + Thread.currentThread().getId());
        // Overwrites the shared static activity, which also affects any other live instance.
        mcontext = context;

        // Resource ids for the dialog text. The buttons in showNoticeDialog and showNoNoticeDialog
        // are only added when their id is non-zero.
        dialogtitle = R.string.core_update_title;
        dialoginfo = R.string.core_update_info;
        btn_ok = R.string.core_update_nowbtn;
        btn_cancel = R.string.core_update_laterbtn;
        prg_title = R.string.core_update_prgtitle;
        btn_later = R.string.core_update_cancelbtn;
        no_btn_ok = R.string.core_no_update_btn;
        no_UPpgInfo = R.string.core_no_update_info;
        directActivityClass = directActivity;
        this.updateInfo = updateInfo;
        if (this.updateInfo != null) {
            this.updateInfo.setServerUrl(updateInfo.getServerUrl());

        }
        this.isfromwecom = isfromwecom;

        this.isShowGuideImg = isShowGuideImg;
        this.imgCount = imgCount;
    }

    /**
     * 检测软件更新
     */
    public Boolean checkUpdate() {
        // Returns true when no upgrade prompt is shown (no update info, or the server version name
        // equals the installed one) and false when the upgrade notice is shown. With isfromwecom
        // true, the "already latest" dialog is suppressed.
        Boolean ret = false;
        if (updateInfo == null) {
            if (!isfromwecom)
                showNoNoticeDialog();
            ret = true;
        } else if (isUpdateByName(updateInfo.getVesion())) {
            if (!isfromwecom)
                showNoNoticeDialog();
            ret = true;
        } else {
            showNoticeDialog(updateInfo.getIsMustUpgrade());
            ret = false;
        }
        return ret;
    }

    /**
     * 提示是否存在新版本
     *
     * @param isMustUpgrade 出现该提示条件，是必须更新
     */
    private void showNoticeDialog(Boolean isMustUpgrade) {
        // 显示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(dialogtitle);
        // The message is the fixed prompt followed by the server's remark on a new line.
        builder.setMessage(up + '\n' + updateInfo.getRemark());
        // Not cancelable, so the user has to pick one of the buttons to leave the dialog.
        builder.setCancelable(false);
        // 更新
        if (btn_ok != 0) {
            builder.setPositiveButton(btn_ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // 显示下载对话框
                            showDownloadDialog();
                        }
                    });
            // 暂不升级
            if (!isMustUpgrade) {
                // Optional upgrade: the negative button skips the update and opens
                // directActivityClass, unless the current activity's local class name contains
                // activity.MainFragmentActivity, in which case it only dismisses.
                if (btn_later != 0) {
                    builder.setNegativeButton(btn_later,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    if (!mcontext
                                            .getLocalClassName()
                                            .contains("activity.MainFragmentActivity")) {
                                        Intent intent = new Intent();
                                        intent.setClass(mcontext,
                                                directActivityClass);
                                        mcontext.startActivity(intent);
                                        mcontext.finish();
                                    }
                                }
                            });
                }
            } else {
                // Mandatory upgrade: the only alternative to updating is closing the current
                // activity.
                if (btn_later != 0) {
                    builder.setNegativeButton("关闭程序",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    mcontext.finish();
                                }
                            });
                }

            }
        }
        builder.create().show();
    }

    /**
     * 显示下载进度
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(prg_title);
        builder.setCancelable(false);
        final LayoutInflater inflater = LayoutInflater.from(mcontext);
        View v = inflater.inflate(R.layout.common_update_progressbar, null);
        // This bar is the one handleMessage updates on each DOWNLOAD message.
        mProgressBar = (ProgressBar) v.findViewById(R.id.setip_progress);
        builder.setView(v);
        // 取消更新
        builder.setNegativeButton(btn_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With isfromwecom the activity is simply finished. Otherwise the download
                        // is flagged for cancellation.
                        dialog.dismiss();
                        // 设置取消状态
                        if (isfromwecom)
                            mcontext.finish();
                        else {
                            // The worker checks this flag after each buffer it writes and then
                            // leaves its loop. Navigation to directActivityClass happens only when
                            // the current activity is a WelcomeActivity.
                            cancelUpdate = true;
                            Intent intent = new Intent();
                            if (mcontext.getLocalClassName().contains(
                                    "activity.WelcomeActivity")) {
                                intent.setClass(mcontext, directActivityClass);
                                mcontext.startActivity(intent);
                                mcontext.finish();
                            }

                        }
                    }
                });
        // The dialog is shown before the download starts so that its progress bar exists when
        // progress messages arrive.
        downlaoddialog = builder.create();
        downlaoddialog.show();

        // 下载文件
        dowloadAPK();
    }

    private void dowloadAPK() {

        LogUtil.i("apkurl", updateInfo.getServerUrl() + " "
                + "updateInfo.getDownloadApkUrl():"
                + updateInfo.getDownloadApkUrl());
        String urlString = updateInfo.getServerUrl();
        // The dedicated download URL, when non-empty, takes precedence over the server URL.
        if (!TextUtils.isEmpty(updateInfo.getDownloadApkUrl())) {
            urlString = updateInfo.getDownloadApkUrl();
        }
        NewDowloadThread downloadThread = new NewDowloadThread(updateInfo.getName(),updateInfo.getSize(),urlString);
        downloadThread.start();
    }

    /**
     * Worker that streams the APK to external storage, or hands the URL to a viewer when storage
     * is not mounted.
     */
    private class NewDowloadThread extends Thread{



        private final String vapkName;
        private final String vapkURL;
        private final long vapksize;
        public NewDowloadThread(String apkName, Long apksize,String apkurl) {
            super();
            vapkName = apkName;
            vapkURL=apkurl;
            vapksize = apksize;
        }

        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // Files go to <external storage>/download/<apk name>. mSavePath is shared with
                    // installApk, which rebuilds the same path on the handler thread.
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(vapkURL);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    // Connect timeout of 3000 ms; a failure raises IOException, which is reported
                    // as DOWNLOAD_FAIL.
                    conn.setConnectTimeout(3000);
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();

                        // 创建输入流
                        InputStream is = conn.getInputStream();

                        File file = new File(mSavePath);
                        // 判断文件目录是否存在
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        // Throws IOException for names that would resolve outside the download
                        // directory.
                        File apkFile = resolveApkFile(mSavePath, vapkName);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        // 缓存
                        byte buf[] = new byte[1024];
                        // 写入到文件中
                        do {
                            // Each pass reads up to 1024 bytes and posts a progress update before
                            // writing.
                            int numread = is.read(buf);
                            // Progress is the percentage of Content-Length read so far, e.g.
                            // 512000 of 1024000 bytes gives (0.5 * 100) = 50.
                            count += numread;
                            // 计算进度条位置
                            progress =(int) (((float) count / length) * 100);
                            // 更新进度
                            handler.sendEmptyMessage(DOWNLOAD);
                            // A non-positive read means end of stream, and DOWNLOAD_FINISH
                            // triggers installation.
                            if (numread <= 0) {
                                // 下载完成
                                handler.sendEmptyMessage(DOWNLOAD_FINISH);
                                break;
                            }
                            // 写入文件
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);// 点击取消就停止下载.
                        fos.close();
                        is.close();
                } else {
                        // Without mounted external storage, the APK URL is opened with ACTION_VIEW
                        // for another app to handle, and the current activity is finished.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(vapkURL);
                        intent.setData(content_url);
                        mcontext.startActivity(intent);
                        mcontext.finish();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }
            // 取消下载对话框显示
            downlaoddialog.dismiss();
        }
    }
    /**
     * 安装APK文件
     */
    private void installApk() {
        try {
            // Uses updateInfo.getName(), the same name the worker wrote under. A missing file ends
            // the method without any message.
            File apkfile = resolveApkFile(mSavePath, updateInfo.getName());
            if (!apkfile.exists()) {
                return;
            }
            // 通过Intent安装APK文件
            Intent i = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(FileProvider.getUriForFile(mcontext, mcontext.getPackageName() + ".fileprovider", apkfile),
                        "application/vnd.android.package-archive");
            } else {
                i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
            }
            mcontext.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Canonicalizes both paths and requires the target to lie strictly inside dir. For example,
     * "app.apk" under /sdcard/download passes, while "../app.apk" or an empty name throws
     * IOException. The returned File is built from the raw dir and name.
     */
    private static File resolveApkFile(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return new File(dir, name);
    }

    /**
     * Returns the installed versionCode of pkgname, or 0 when the package is not found.
     */
    public static int getVersionCode(Context context, String pkgname) {
        int versionCode = 0;
        try {
            // 获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    pkgname, 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Tells the user no update is needed. The dialog has only a dismissing OK button, or no button
     * when its id is 0.
     */
    private void showNoNoticeDialog() {
        // 显示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setTitle(dialogtitle);
        builder.setMessage(no_UPpgInfo);
        builder.setCancelable(false);

        if (no_btn_ok != 0) {
            builder.setPositiveButton(no_btn_ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        builder.create().show();
    }

    /**
     * Returns true when nowversion equals the installed versionName, meaning no update is needed.
     * It reads the static mcontext, so a constructor must have run first.
     */
    public static boolean isUpdateByName(String nowversion) {
        boolean tmp = false;
        String nowdname = getVersionName(mcontext);
        if (nowversion.equals(nowdname)) {

            tmp = true;
        }
        return tmp;
    }

    /**
     * Returns the installed versionName of the app's own package, or null when the lookup fails.
     */
    public static String getVersionName(Context context) {
        String verName = null;
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

}
