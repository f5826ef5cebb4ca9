/*
 * Base fragment that the app's screens extend. It supplies shared setup, a progress dialog,
 * session lookups, navigation to feature screens and message dialogs. onCreateView colours the
 * status bar, caches the application object, applies orientation and builds the resource helper,
 * so subclasses should call it before using the other helpers. Session values such as the token,
 * user and school code are read from the application's stores on each call. RedirectToActivity
 * resolves a function code and hands off to RedirectToJumpActivity, StartNomalActivity or
 * GetIntent, which build the Intent and divert to LoginActivity when a login is required and no
 * token is held.
 */
package brameza.commerce.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;

import java.io.File;

import brameza.commerce.activity.BlankActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.LogUtil;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.CardInfo;
import brameza.core.domain.Function;
import brameza.core.domain.SystemUser;

public abstract class SuperFragment extends Fragment {
    /**
     * Set by onCreateView or lazily by getMyapplication; showCardInfo reads the field directly, so
     * it stays null until one of those has run.
     */
    protected MyApplication myApplication;
    /**
     * Message queued by openDialog while no activity is attached; onAttach shows it once and then
     * clears it.
     */
    private String mPendingToastText;
    /**
     * Created on the first attached openDialog call and reused afterwards, so repeated messages
     * replace the text instead of stacking toasts.
     */
    private Toast toast;
    private Dialog dialog;
    /**
     * Holds only the most recent dialog from showAlertDialog; TBDLdismiss cancels this one, and an
     * older dialog cannot be reached once a newer call replaces it.
     */
    private AlertDialog dlg;
    /**
     * Built in onCreateView; the dialog methods rebuild it if it is still null.
     */
    private GetResId resid;
    /**
     * Single progress dialog shared by dialogShow and dialogDismiss, created on the first
     * dialogShow call.
     */
    protected Dialog mdialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        myApplication = getMyapplication();
        Util.setOrientation(getActivity(), myApplication);
        resid = new GetResId(getActivity());
        // Drops the fragment-manager state saved under this key, so the restored bundle no longer
        // carries the previous fragment state.
        if (savedInstanceState != null)
            savedInstanceState.remove("android:support:fragments");
        // The base Fragment implementation returns null, so subclasses inflate and return their
        // own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Requires an attached fragment, because getActivity() is dereferenced on the first call.
     */
    public MyApplication getMyapplication() {
        if (myApplication == null) {
            myApplication = (MyApplication) getActivity().getApplication();
        }
        return myApplication;
    }

    /**
     * Replaces mdialog with a new cancelable progress dialog. A null activity leaves mdialog
     * unchanged and returns null.
     */
    private Dialog getDialog(Activity activity) {
        if (activity != null) {
            mdialog = new MyProgresss(activity);
            mdialog.setCancelable(true);
            return mdialog;
        } else {
            return null;
        }
    }

    /**
     * The dialog is created only on the first call and is then reused, even if a different
     * activity is passed later. The activity must not be null.
     */
    protected void dialogShow(Activity activity) {
        if (mdialog == null) {
            getDialog(activity);
        }
        // Showing a dialog on a finishing activity can fail with a window token error, and showing
        // it twice is unnecessary, so both cases are skipped.
        if (!mdialog.isShowing() && !activity.isFinishing()) {
            mdialog.show();
        }
    }

    /**
     * Uses the manager that holds this fragment. commitAllowingStateLoss avoids an exception when
     * the state is already saved, and any other failure is only printed.
     */
    protected void LoadBannerImage(int viewlay) {
        try {
            // 建立事务
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            // 用BannerFragment替换指定容器中的内容
            transaction.replace(viewlay, new BannerFragment());
            // 提交事务
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog has been created or the dialog is hidden.
     */
    protected void dialogDismiss() {
        if (mdialog != null && mdialog.isShowing()) {
            mdialog.dismiss();
        }
    }

    /**
     * Reads "ParentID" from the arguments and defaults to 1. With no arguments bundle, the
     * exception is swallowed and 1 is returned.
     */
    public int GetParentID() {
        Bundle myBundle = this.getArguments();
        int code = 1;
        try {
            code = myBundle.getInt("ParentID", 1);
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * Unlike GetParentID, there is no guard, so the arguments must have been set.
     */
    public String GetParentCode() {
        Bundle myBundle = this.getArguments();
        String code = myBundle.getString("code");
        return code;
    }

    /**
     * Loads the user stored under "systemUser" in the application's shared-object store. It
     * returns null when nobody is stored.
     */
    protected SystemUser GetUser() {
        MyApplication app = (MyApplication) this.getActivity()
                .getApplication();
        SystemUser user = (SystemUser) app.loadObjFromShared("systemUser");
        if (user != null) {
            return user;
        }
        return null;
    }

    /**
     * The arguments are attached before the transaction, since a Fragment rejects setArguments
     * once it is active. The activity's manager is used, not this fragment's child manager.
     */
    protected void pullFragment(int id, Fragment frag, Bundle bundle) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        frag.setArguments(bundle);
        ft.replace(id, frag);
        ft.commitAllowingStateLoss();
    }

    protected String GetSno() {
        SystemUser user = this.GetUser();
        if (user != null) {
            return user.Sno;
        }
        return null;
    }

    /**
     * Returns true when no login is needed. Otherwise it returns true only if a non-empty token
     * exists; for example, needLogin=true with an empty token gives false.
     */
    protected boolean isLogin(boolean needLogin) {
        String cookie = this.GetToken();
        return needLogin ? !StringUtil.isNullOrEmpty(cookie) : true;
    }

    /**
     * Maps the code to a class name through ActivityList. If the user is allowed, it targets that
     * class with Code, SchoolCode, ID and HeadTitle; otherwise it targets LoginActivity with Code,
     * ID and HeadTitle. ID must be numeric, or Integer.parseInt throws.
     */
    public void RedirectToJumpActivity(boolean isLogin, String which,
                                       String Paras, String ID, String HeadTitle) {
        Intent intent = new Intent();
        String activityName = ActivityList.getClassName(which);
        if (!StringUtil.isNullOrEmpty(activityName)) {
            if (isLogin(isLogin)) {
                ComponentName componentName = new ComponentName(getActivity(),
                        activityName);
                intent.putExtra("Code", Paras);
                intent.putExtra("SchoolCode", GetSchoolCode());
                intent.putExtra("ID", Integer.parseInt(ID));
                intent.putExtra("HeadTitle", HeadTitle);
                intent.setComponent(componentName);
            } else {
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("Code", Paras);
                intent.putExtra("ID", Integer.parseInt(ID));
                intent.putExtra("HeadTitle", HeadTitle);
            }
        }
        // Passes on the ParentID of the current arguments in every branch.
        intent.putExtra("ParentId", GetParentID());
        startActivity(intent);
    }

    public void RedirectToActivity(boolean isLogin, String which, String Paras) {
        FunctionService funcservice = new FunctionService(this.getActivity());
        try {
            Function f = funcservice.GetFuncByCode(which);
            // These five codes always go through JumpFragment. The login flag comes from the
            // Function record, and the isLogin parameter is ignored.
            if (which.equalsIgnoreCase("CardManage")
                    || which.equalsIgnoreCase("FinanceApp")
                    || which.equalsIgnoreCase("ElecLibrary")
                    || which.equalsIgnoreCase("CampusAround")
                    || which.equalsIgnoreCase("OAOffice")) {
                // Converts the flag to its string form first, so only a value reading "true" (any
                // case) requires login.
                RedirectToJumpActivity(
                        Boolean.parseBoolean(f.getIsNeedLogin() + ""),
                        "JumpFragment",
                        f.getCode(),
                        f.getFuncID() + "",
                        f.getName());
            } else {
                // Codes containing "_WEB" use the "URLJump" entry, but still carry the original
                // Function record.
                if (which.contains("_WEB"))
                    StartNomalActivity(isLogin, "URLJump", Paras, f);
                else
                    StartNomalActivity(isLogin, which, Paras, f);
            }
        } catch (Exception e) {
            // Any exception raised while resolving or launching, including a non-numeric ID, ends
            // in this toast.
            e.printStackTrace();
            Toast.makeText(getActivity(), "该功能暂未启用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * @param isLogin  是否需要登录
     * @param which    功能模块
     * @param Paras    链接or其他
     * @param function
     */
    private void StartNomalActivity(boolean isLogin, String which,
                                    String Paras, Function function) {
        // Chooses between an external package, a web page, a platform-integrated app or an
        // internal screen. It then adds ParentId and starts the resulting Intent.
        try {
            Intent intent = new Intent();
            String activityName = ActivityList.getClassName(which);
            // 优先内部应用
            if (ActivityList.getIsOutpackge(which)
                    || StringUtil.isNullOrEmpty(activityName)) {
                // 先判断是否启动外部应用
                if (!StringUtil.isNullOrEmpty(ActivityList.getpackageName(which))) {
                    // When the package is installed, a missing login leads to LoginActivity;
                    // otherwise the package's own launch intent replaces the Intent.
                    if (Util.IsInstalled(ActivityList.getpackageName(which))) {
                        if (!isLogin(isLogin)) {
                            intent.setClass(getActivity(), LoginActivity.class);
                            intent.putExtra("Paras", Paras);
                            intent.putExtra("HeadTitle",
                                    ActivityList.getFuncName(which));
                        } else {
                            PackageManager packageManager = getActivity()
                                    .getPackageManager();
                            intent = packageManager
                                    .getLaunchIntentForPackage(ActivityList.getpackageName(which));
                        }
                    } else {
                        // When the package is not installed, the navigation entry gets its own
                        // dialog, and every other entry gets the generic error message.
                        if (which.equals("SchNavigation")) {  //校园导航
                            Util.SchNavigationAPPdialog(getActivity());
                        } else
                            openDialog("启动出错", "请检查是否已安装本程序,未安装请安装后使用", R.drawable.schoolcard_error);
                    }
                } else {
                    // Without a package name, LoginActivity receives which and Paras, so the
                    // target can be identified after login.
                    if (!isLogin(isLogin)) {
                        intent.setClass(getActivity(), LoginActivity.class);
                        intent.putExtra("which", which);
                        intent.putExtra("Paras", Paras);
                    } else {
                        // Builds a web address by appending the token as a query parameter. For
                        // example, code "portal/page" with token "T" becomes
                        // "portal/page?iPlanetDirectoryPro=T".
                        if (function.getParas() != null && function.getParas().contains("Wap")) {
                            String urlpara = function.getCode() + "?iPlanetDirectoryPro=" + GetToken();
                            intent.putExtra("Paras", urlpara);
                            intent.putExtra("HeadTitle", function.getName());
                            intent.setClass(getActivity(), UrlJumpNoDNActivity.class);
                        } else if (function.getIsoutpck()) {
                            //是否基于云平台集成的应用
                            ApkInfo info = new AppPlantFormService(getActivity()).GetAppInfoByAppName(which);
                            // 对于在发布平台上可查找到的应用都用包名作为参数传递
                            if (Util.IsInstalled(which)) {
                                // Session values for the target app are bundled under
                                // "singin_params".
                                Bundle mBundle = new Bundle();
                                mBundle.putString("iPlanetDirectoryPro", GetToken());
                                mBundle.putString("sno", GetSno());
                                mBundle.putString("name", GetName());
                                mBundle.putString("schoolcode", GetSchoolCode());
                                try {
                                    // Targets the start class reported by the platform record. If
                                    // that fails, for example when the record is null, it falls
                                    // back to the package's launch intent and then to
                                    // BlankActivity.
                                    ComponentName componentName = new ComponentName(which, info.getStaClass());
                                    intent.putExtra("singin_params", mBundle);
                                    intent.setComponent(componentName);
                                } catch (Exception e) {
                                    try {
                                        PackageManager packageManager = getActivity()
                                                .getPackageManager();
                                        intent = packageManager
                                                .getLaunchIntentForPackage(which);
                                        intent.putExtra("singin_params", mBundle);
                                    } catch (Exception e2) {
                                        intent.setClass(getActivity(), BlankActivity.class);
                                    }
                                }
                                // Added to whichever Intent the steps above produced.
                                intent.putExtra("Token", GetToken());
                            } else {
                                // When the app is not installed, a download is offered. A URL
                                // without "http" is treated as relative and prefixed with the
                                // server base URL; an empty URL falls back to BlankActivity.
                                String url = info.getAppUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    if (url.contains("http")) {
                                        Util.DownLoadAPPdialog(getActivity(), which, url);
                                    } else {
                                        Util.DownLoadAPPdialog(getActivity(), which, GetServerUrl() + url);
                                    }
                                } else
                                    intent.setClass(getActivity(), BlankActivity.class);
                            }
                        } else {
                            // Functions that are neither web pages nor platform apps open
                            // BlankActivity.
                            intent.setClass(getActivity(), BlankActivity.class);
                        }
                    }
                }
            } else {
                // Used when an internal class exists and the entry is not flagged as external.
                intent = GetIntent(isLogin, which, Paras, intent, function);
            }
            // Added on every path that reaches here, including the login and fallback ones.
            intent.putExtra("ParentId", GetParentID());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure at any step, including an unknown class, is logged and reported with a
            // toast instead of crashing.
            LogUtil.i("mainActivity", "跳转出错:" + e.getMessage());
            Toast.makeText(this.getActivity(), "该功能暂未启用！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the supplied Intent and returns it. An unmapped code gives BlankActivity.
     */
    private Intent GetIntent(boolean isLogin, String which, String Paras,
                             Intent intent, Function function) throws ClassNotFoundException {
        String activityName = ActivityList.getClassName(which);
        if (!StringUtil.isNullOrEmpty(activityName)) {
            // When login is required and there is no token, LoginActivity receives which and Paras
            // so it can continue to the target.
            if (!isLogin(isLogin)) {
                intent.setClass(getActivity(), LoginActivity.class);
                intent.putExtra("which", which);
                intent.putExtra("Paras", Paras);
                // When reading the name from function throws, for example because function is
                // null, the title falls back to ActivityList's name.
                try {
                    intent.putExtra("HeadTitle", function.getName());
                } catch (Exception e) {
                    intent.putExtra("HeadTitle",
                            ActivityList.getFuncName(which));
                }

            } else {
                // An unknown class name throws ClassNotFoundException, which propagates to
                // StartNomalActivity's catch.
                intent.setClass(getActivity(), Class.forName(activityName));
                intent.putExtra("Paras", Paras);
                try {
                    intent.putExtra("HeadTitle", function.getName());
                } catch (Exception e) {
                    intent.putExtra("HeadTitle",
                            ActivityList.getFuncName(which));
                }
            }
        } else {
            intent.setClass(getActivity(), BlankActivity.class);
        }
        return intent;
    }

    /**
     * Returns an empty string, never null, when no school information is loaded.
     */
    protected String GetSchoolCode() {
        if (MyApplication.schoolInfo != null)
            return MyApplication.schoolInfo.getSchoolCode();
        return "";
    }

    // 获取Cookie
    public String GetToken() {
        // The token is the value stored under "iPlanetDirectoryPro", or "" when it is absent.
        // isLogin treats "" as logged out.
        String iPlanetDirectoryPro = getAppInfo("iPlanetDirectoryPro");
        return iPlanetDirectoryPro;
    }

    /**
     * Never returns null: a missing value or a detached fragment yields "".
     */
    protected String getAppInfo(String key) {
        Object object = getAppValue(key);
        if (object != null)
            return object.toString();
        else
            return "";
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    protected Object getAppValue(String key) {
        if (this.getActivity() != null) {
            MyApplication myApplication = (MyApplication) getActivity()
                    .getApplication();
            return myApplication.get(key);
        }
        return null;
    }

    public String GetServerUrl() {
        return MyApplication.getBaseURL();
    }

    @Override
    public void onAttach(Activity activity) {
        // Flushes a message queued while detached. Clearing it ensures it is shown only once.
        if (!TextUtils.isEmpty(mPendingToastText)) {
            Toast.makeText(activity, mPendingToastText, Toast.LENGTH_LONG)
                    .show();
            mPendingToastText = "";
        }
        super.onAttach(activity);
    }

    /**
     * Title and icon are ignored; only a centred toast is shown. Once a toast exists, later calls
     * change its text and show it again. When detached, a fixed message is queued instead of the
     * content.
     */
    public void openDialog(String title, String content, int draw) {
        if (toast != null) {
            toast.setText(content);
            toast.show();
        } else {
            if (getActivity() == null) {// activity not attached
                mPendingToastText = "出错了，请重试";
            } else {
                // Built on the application context, so the reused toast is not tied to one
                // activity.
                toast = Toast
                        .makeText(getActivity().getApplicationContext(),
                                content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * show() is called before setContentView, so the custom layout replaces the window content
     * that show() installs. The title background is a drawable looked up per school code. With no
     * listener, the button cancels the dialog; a supplied listener must dismiss it itself.
     * Failures are only printed.
     */
    public void openDialog(String title, String content, int iconid, View.OnClickListener buttonSure) {
        try {
            if (resid == null)
                resid = new GetResId(getActivity());
            final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
                    android.app.ActionBar.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.one_bt_diloag);
            Button button = (Button) window.findViewById(R.id.dl_bt);
            TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
            dl_title.setBackgroundDrawable(getResources().getDrawable(resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk")));
            dl_title.setText(title);
            TextView dl_content = (TextView) window.findViewById(R.id.dl_content);
            dl_content.setText(content);
            if (buttonSure == null) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                    }
                });
            } else
                button.setOnClickListener(buttonSure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button dialog on the given context and stores it in dlg. The OK listener is
     * applied as given, and a null cancel listener defaults to TBDLdismiss. Unlike openDialog,
     * exceptions here are not caught.
     */
    public AlertDialog showAlertDialog(Context context, String title,
                                       String content, View.OnClickListener okListener,
                                       View.OnClickListener cancleListener) {
        if (resid == null)
            resid = new GetResId(getActivity());
        dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.two_bt_diloag);
        Button button1 = (Button) window.findViewById(R.id.dl_bts);
        Button button2 = (Button) window.findViewById(R.id.dl_btc);
        TextView dl_title = (TextView) window
                .findViewById(R.id.dl_title);
        dl_title.setBackgroundDrawable(getResources().getDrawable(
                resid.getResDrawableIdFromStr(GetSchoolCode(),
                        "dialog_title_bk")));
        dl_title.setText(title);
        TextView dl_content = (TextView) window
                .findViewById(R.id.dl_content);

        dl_content.setText(content);
        button1.setOnClickListener(okListener);
        if (cancleListener == null)
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TBDLdismiss();
                }
            });
        else
            button2.setOnClickListener(cancleListener);
        return dlg;
    }

    /**
     * Cancels the dialog most recently created by showAlertDialog. The exception raised when none
     * exists is swallowed.
     */
    protected void TBDLdismiss() {
        try {
            dlg.cancel();
        } catch (Exception e) {
        }
    }

    protected void showCardInfo(ImageView iv_icon, TextView tv_name,
                                TextView tv_state, TextView tv_balance) {
        try {
            // Needs myApplication set by onCreateView. With a stored user, PersistInfo fills the
            // views. Without one, the last saved name and an avatar file named after the student
            // number are used, or a default image. Any exception is only printed.
            Object obj = myApplication.get(GetSno());
            // 登录后缓存持卡人信息
            SystemUser user = (SystemUser) myApplication
                    .loadObjFromShared("systemUser");
            if (user != null) {
                PersistInfo info = new PersistInfo(getActivity(), GetSno(),
                        GetServerUrl(), GetToken());
                CardInfo cardinfo = null;
                if (obj != null) {
                    cardinfo = (CardInfo) obj;
                }
                info.show(user, iv_icon, tv_name, tv_state, tv_balance, null,
                        null);
            } else {
                if (!TextUtils.isEmpty(this.getActivity().getSharedPreferences(
                        "userName", Context.MODE_PRIVATE)
                        .getString("lastName", ""))) {
                    tv_name.setText(getActivity().getSharedPreferences(
                            "userName", Context.MODE_PRIVATE).getString(
                            "lastName", ""));
                }
                File file2 = new File(getActivity().getFilesDir()
                        .getAbsolutePath()
                        + "/" + GetSno() + ".png");
                if (file2.exists()) {
                    Bitmap b = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    iv_icon.setBackgroundDrawable(new BitmapDrawable(b));
                } else {
                    iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.headimg2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no user is stored.
     */
    protected String GetAccount() {
        SystemUser user = this.GetUser();
        if (user != null) {
            return user.Account;
        }
        return null;
    }

    /**
     * Returns null when no user is stored.
     */
    protected String GetName() {
        SystemUser user = this.GetUser();
        if (user != null) {
            return user.Name;
        }
        return null;
    }
}
