/*
 * Compares a server-supplied version with the installed version name, then shows either a
 * one-button notice or an update prompt that can download and install a new APK. checkUpdate is
 * the entry point. The download path runs showDownloadDialog, then dowloadAPK, then a
 * NewDowloadThread that streams the file into the external "download" directory, then the handler,
 * which moves the progress bar and calls installApk when the download finishes. The worker thread
 * and the UI share progress, cancelUpdate and mSavePath. The constructor must run first, because
 * it sets the static mcontext that isUpdateByName reads and it creates the handler on the
 * constructing thread.
 */
package brameza.commerce.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.utils.PermissionUtil;
import com.app.module_base.utils.SpManager;
import com.blankj.utilcode.util.AppUtils;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import brameza.commerce.activity.GuideActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.UpdateVesionInfo;

public class UpdateManager {

    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 100;
    /**
     * Static, so the activity passed to the most recently built instance is the one every instance
     * and the static version check use.
     */
    public static Activity mcontext;
    HashMap<String, String> mHashMap;
    /**
     * Set only inside the download thread's run, so resolveApkFile and installApk can resolve a
     * path only after a download has started.
     */
    private String mSavePath;
    private String TAG;
    private UpdateVesionInfo updateInfo;
    /**
     * Written by the download thread and read by the handler when it handles DOWNLOAD.
     */
    private int progress;
    /**
     * Set by the cancel button, polled by the download loop after each chunk, and checked by
     * installApk so a cancelled download never installs.
     */
    private boolean cancelUpdate = false;
    private MyApplication myapplication;
    private final Boolean rtt=false;
    private AlertDialog prodialog;//更新进度条
    private NewDowloadThread newDowloadThread;
    private ProgressBar mProgressBar;
    private Dialog nodownlaoddialog;
    private final String up = "现在有程序需要更新是否更新";
    private Dialog downlaoddialog;
    private int no_UpPgTitle;
    private final int dialogtitle;
    private final int dialoginfo;
    private final int btn_ok;
    private final int btn_cancel;
    private final int prg_title;
    private final int btn_later, no_btn_ok, no_UPpgInfo;
    private final Boolean isfromwecom;
    private final boolean isShowGuideImg;
    private final int imgCount;

    /**
     * The int arguments are resource ids for dialog texts. The Boolean isfromwecom is unboxed at
     * its uses, so it must not be null.
     */
    public UpdateManager(UpdateVesionInfo updateInfo, Activity context, int dialogTitle, int dialogInfo, int btnOk, int btnLater,
                         int prgTitle, int btncancel, int nobtnok, int nouppginfo, Boolean isfromwecom, boolean isShowGuideImg, int imgCount) {
        LogUtil.i(TAG, "UpdateManager-->UpdateManager-->线程ID:" + Thread.currentThread().getId());
        mcontext = context;
        this.dialogtitle = dialogTitle;
        this.dialoginfo = dialogInfo;
        this.btn_ok = btnOk;
        this.btn_cancel = btncancel;
        this.prg_title = prgTitle;
        this.btn_later = btnLater;
        this.no_btn_ok = nobtnok;
        this.no_UPpgInfo = nouppginfo;

        this.updateInfo = updateInfo;
        if (null != updateInfo) {
            // Replaces any server URL the info carried with the application's base URL plus
            // "/DownLoad". dowloadAPK later appends the school code to it.
            String serveralUrl = ((MyApplication) context.getApplication()).getBaseURL() + "/DownLoad";
            updateInfo.setServerUrl(serveralUrl);
        }
        this.isfromwecom = isfromwecom;
        this.isShowGuideImg = isShowGuideImg;
        this.imgCount = imgCount;
    }

    /**
     * Returns true when no update will be offered, which happens when there is no info or the
     * server version is not newer. In that case the caller is expected to carry on. Example:
     * server "1.2" against installed "1.2.1" shows the plain notice (unless isfromwecom) and
     * returns true.
     */
    public Boolean checkUpdate() {
        Boolean isneedexit = false;
        if (null != updateInfo) {
            if (UpdateManager.isUpdateByName(updateInfo.getVesion())) {
                if (!isfromwecom) {
                    showNoNoticeDialog();
                }
                isneedexit = true;
            } else {
                // Only this branch returns false; the prompt then decides what happens next.
                showNoticeDialog(updateInfo.getIsMustUpgrade());
            }
        } else {
            if (!isfromwecom) {
                showNoNoticeDialog();
            }
            isneedexit = true;
        }

        return isneedexit;
    }

    /**
     * When upgrading is mandatory, the left button text offers closing the program instead of
     * postponing.
     */
    private void showNoticeDialog(final Boolean ismustupbBoolean) {
        String leftStr = ismustupbBoolean ? "关闭程序" : "稍后更新";
        SynDialog.getInstance().dialog2BtnNoClose(mcontext, updateInfo.getRemark(), "立即更新", leftStr, new SynDialog.Dialog2Listener() {
            @Override
            public void rightOnclick() {
                // Leaves the update flow: it finishes the activity when the update is mandatory,
                // and otherwise moves on from the welcome screen.
                redirtActivity(ismustupbBoolean);
            }

            @Override
            public void leftOnclick() {
                // Writing the APK to external storage needs the storage permission, so the
                // download dialog opens only after it is granted. If it is refused, a toast is
                // shown and the flow continues as if the update were skipped.
                PermissionUtil.externalStorageand(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionSuccess() { //request permission success, do something.
                        showDownloadDialog();
                    }

                    @Override
                    public void onRequestPermissionFailure() { //request permission failed
                        Toast.makeText(mcontext, "需要开启对您手机的存储权限才能下载安装", Toast.LENGTH_SHORT).show();
                        redirtActivity(ismustupbBoolean);

                    }
                }, new RxPermissions(mcontext));
            }

            @Override
            public void dismiss() {
            }
        });
    }


    /**
     * Navigates only from the welcome activity. Called from any other activity with a
     * non-mandatory update, it does nothing.
     */
    public void redirtActivity(Boolean ismustupbBoolean) {
        if (ismustupbBoolean) {
            mcontext.finish();
        } else {
            String context=mcontext.getLocalClassName();

            if (mcontext.getLocalClassName().contains("activity.WelcomeActivity")) {
                Intent intent = new Intent();

                // The guide pages are shown only when they are enabled and at least one image
                // exists; otherwise Util.ToDifPage chooses the next page.
                if (isShowGuideImg && imgCount > 0) {
                    intent.setClass(mcontext, GuideActivity.class);
                } else {
                    intent = Util.ToDifPage(mcontext, Const.ismorepage, Const.Isfirstlogin);
                }
                mcontext.startActivity(intent);
                mcontext.finish();
            }

        }
    }


    /**
     * The dialog and mProgressBar are created before dowloadAPK starts the thread, so the
     * handler's first DOWNLOAD message already finds the bar.
     */
    private void showDownloadDialog() {//显示下载更新进度
        prodialog = new AlertDialog.Builder(mcontext).create();
        // Not cancelable, so the only way out during a download is the cancel text.
        prodialog.setCancelable(false);
        prodialog.show();
        Window window = prodialog.getWindow();
        window.setContentView(R.layout.schoolcard_update_progressbar);
        mProgressBar = (ProgressBar) window.findViewById(R.id.setip_progress);
        TextView tv_cancelup = (TextView) window.findViewById(R.id.tv_cancelup);
        tv_cancelup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prodialog.dismiss();
                cancelUpdate = true;
                // The loop stops through cancelUpdate, which it checks after each chunk. The
                // interrupt does not end a blocking read by itself.
                newDowloadThread.interrupt();
                if (isfromwecom) {
                    mcontext.finish();

                } else {
                    Intent intent = new Intent();
                    if (mcontext.getLocalClassName().contains("activity.WelcomeActivity")) {
                        intent = Util.ToDifPage(mcontext, Const.ismorepage, Const.Isfirstlogin);
                        mcontext.startActivity(intent);
                        mcontext.finish();
                    }
                }
            }
        });
        dowloadAPK();
        myapplication = (MyApplication) mcontext.getApplicationContext();
        // Stores the version code of the package queried by getVersionCode under the "vvesion" key
        // of the application object.
        int vvesion = getVersionCode(mcontext);
        myapplication.put("vvesion", vvesion);
    }

    //下载安装包，优先使用下发的下载地址
    private void dowloadAPK() {
        LogUtil.i("apkurl", updateInfo.getServerUrl() + " updateInfo.getDownloadApkUrl():" + updateInfo.getDownloadApkUrl());
        String url = "";
        SharePreferenceManager sPUtil = new SharePreferenceManager(mcontext);
        String str_shcode = sPUtil.GetSchooCode();
        String urlstrpram = "?schoolCode=" + str_shcode;
        // Default address: the server URL plus "?schoolCode=" and the stored school code. A
        // non-empty download URL from the server replaces it entirely.
        url = updateInfo.getServerUrl() + urlstrpram;
        if (!TextUtils.isEmpty(updateInfo.getDownloadApkUrl())) {
            url = updateInfo.getDownloadApkUrl();
        }
        // getSize() is unboxed into a long by the thread constructor, so a null size throws here.
        newDowloadThread = new NewDowloadThread(updateInfo.getName(), updateInfo.getSize(), url);
        newDowloadThread.start();
    }


    /**
     * Called by the handler on the UI thread after DOWNLOAD_FINISH. Any failure, including a
     * rejected file name, is logged and the install is skipped.
     */
    public void installApk() {
        if (cancelUpdate) {
            return;
        }

        try {
            File apkFile = resolveApkFile(updateInfo.getName());
            if (!apkFile.exists()) {
                return;
            }

            // The user-info clearing below runs only after install() returns without throwing.
            new InstallApkUtil(mcontext, apkFile, this).install();

            cleanSpForWxLogin();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("installApk--->Exception:" + e.toString());
        }


    }

    /**
     * Canonical paths remove ".." and symbolic links before the check. For example, the name
     * "../x.apk" resolves to the parent of the download directory and is rejected. An empty name
     * resolves to the directory itself, which does not start with the directory path followed by a
     * separator, so it is rejected too.
     */
    private File resolveApkFile(String name) throws IOException {
        File base = new File(mSavePath).getCanonicalFile();
        File apkFile = new File(base, name).getCanonicalFile();
        if (!apkFile.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid apk file name: " + name);
        }
        return apkFile;
    }

    private void cleanSpForWxLogin() {
        int currentAppVersionCode = AppUtils.getAppVersionCode();
        // Clears the stored user info only when the running app's version code is 213 or lower.
        if (currentAppVersionCode <= 213) {
            SpManager.getSpUserInfo().clear();
        }
    }

    private void publicApk(File apkFile) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(mcontext, "brameza.commerce.plat.fileprovider", apkFile);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mcontext.startActivity(i);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * UpdateManager must be constructed on the main thread for these view updates to run there.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgressBar.setProgress(progress);
                    break;

                case DOWNLOAD_FINISH:
                    // The dialog is dismissed before installing, so the installer is not hidden
                    // behind the progress dialog.
                    prodialog.dismiss();
                    installApk();
                    break;

                default:
                    break;
            }
        }
    };


    /*
     * getVersionCode
     */
    public static int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            // Queries a fixed package name rather than the running app, and returns 0 when that
            // package is not installed.
            versionCode = ctx.getPackageManager().getPackageInfo(
                    "brameza.schoolcard.activity", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Any failure while building the dialog is printed and swallowed, so checkUpdate still returns
     * normally.
     */
    private void showNoNoticeDialog() {
        try {
            final android.app.AlertDialog dlg = new AlertDialog.Builder(mcontext).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The layout is set after show(), because AlertDialog installs its own content when it
            // is first created; setting it earlier would be overwritten.
            window.setContentView(R.layout.one_bt_diloag);
            TextView btn_ok = (TextView) window.findViewById(R.id.dl_bt);
            TextView tv_title = (TextView) window.findViewById(R.id.dl_title);
            tv_title.setText(this.dialogtitle);
            TextView tv_content = (TextView) window.findViewById(R.id.dl_content);
            tv_content.setText(Util.ToDBC(mcontext.getString(this.no_UPpgInfo)));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.cancel();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs the transfer off the UI thread and reports to the UI only through handler messages.
     */
    private class NewDowloadThread extends Thread {

        private final String vapkName;
        private final String vapkURL;
        private final long vapksize;

        public NewDowloadThread(String apkName, Long size, String apkURL) {
            this.vapkName = apkName;
            this.vapkURL = apkURL;
            this.vapksize = size;

        }

        @Override
        public void run() {
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // The download is attempted only when external storage is mounted; otherwise
                    // the else branch hands the URL to another app.
                    String sdPath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdPath + "download";
                    URL url = new URL(vapkURL);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.connect();
                    // This can be -1 when the server sends no length, and then the computed
                    // percentage is not meaningful.
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(mSavePath);
                    // mkdir creates only the last path segment, so this relies on the external
                    // storage root already existing.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = resolveApkFile(vapkName);
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    // Reads in 1024-byte chunks. Example: with length 2,048,000, after 1000 full
                    // chunks count is 1,024,000 and progress is (1,024,000 / 2,048,000) × 100 =
                    // 50.
                    byte buf[] = new byte[1024];
                    int count = 0;
                    do {
                        int numread = ins.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(DOWNLOAD);
                        // A read of -1 marks the end of the stream. Only this path sends
                        // DOWNLOAD_FINISH, so a cancelled loop never triggers the install.
                        if (numread <= 0) {
                            handler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);

                    } while (!cancelUpdate);
                    fos.close();
                    ins.close();
                } else {
                    // Without usable storage, the URL is opened in a viewer app, all tracked
                    // activities are closed, and the process ends.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(vapkURL);
                    intent.setData(content_url);
                    mcontext.startActivity(intent);
                    MyActivityManager.getInstance().exit();
                    System.exit(0);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Any exception from this dismiss is ignored.
            try {
                downlaoddialog.dismiss();
            } catch (Exception e) {

            }

        }
    }

    /*
     * getVersionName
     */
    public static String getVersionName(Context ctx) {
        // Returns null when the package lookup fails. isUpdateByName would then throw when it
        // splits that null.
        String versionName = null;
        try {
            versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns true when newVersion is not newer than the installed name, meaning no update is
     * offered. Parts are compared left to right, and the first unequal part decides.
     */
    public static boolean isUpdateByName(String newVersion) {
        String currentVersion = getVersionName(mcontext);
        // dotted parts of digits compare as numbers, so 1.10 is newer than 1.9
        String[] newParts = newVersion.split("\\."), currentParts = currentVersion.split("\\.");
        for (int i = 0; i < Math.min(newParts.length, currentParts.length); i++) {
            // A part that is not all digits on either side is compared as text. For example,
            // "1.2a" against "1.2b" gives order < 0, so the result is true.
            int order = newParts[i].matches("\\d+") && currentParts[i].matches("\\d+")
                    ? Long.compare(Long.parseLong(newParts[i]), Long.parseLong(currentParts[i]))
                    : newParts[i].compareTo(currentParts[i]);
            if (order != 0) {
                return order < 0;
            }
        }
        // When all shared parts are equal, the result is true unless the new version has more
        // parts. For example, "1.2.1" against "1.2" returns false, so an update is offered.
        return newParts.length <= currentParts.length;
    }
}
