/*
 * Shared base for fragment-hosting screens, built on the support FragmentActivity. onCreate and
 * onDestroy keep the activity registered in both activity stacks for exactly its lifetime.
 * adapterView styles a common header, and pullFragment swaps fragments into a container. The user
 * and token getters all read from the MyApplication object, so they see whatever other screens
 * stored there. Menu items, the exit dialog and the managed progress dialog share the protected
 * dialog field and the ProgressMy id.
 */
package brameza.commerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.module_base.utils.KJActivityStack;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.fragment.SuperFragment;
import brameza.commerce.plat.R;
import brameza.commerce.utils.FunctionIBDialog;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.MyActivityManager;
import brameza.common.utils.ScreenSizeUtil;
import brameza.core.domain.SystemUser;

/**
 * Base activity for fragment hosts. It registers itself with two activity stacks until it is
 * destroyed, paints the status bar and background, records the screen size and offers accessors
 * for the stored user and app values.
 */
public class SuperFragmentActivity extends FragmentActivity {
    // region property
    private ImageView iv_title;
    private ImageButton ib_back, ib_type;
    protected MyApplication myApplication;
    /**
     * Screen width and height in pixels, filled once in onCreate from ScreenSizeUtil.
     */
    protected int px_width, px_height;
    /**
     * When set before adapterView runs, the header gets the status-bar height added to its top
     * padding, so content can sit under a transparent status bar.
     */
    public boolean isNoStatuBar;
    private FrameLayout fl_header_titlebar;
    //endregion

    // region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cast requires the manifest to declare MyApplication as the application class;
        // otherwise onCreate fails with a ClassCastException.
        myApplication = (MyApplication) getApplication();
        // Orientation and the status-bar colour are applied before super.onCreate, so the window
        // is configured before any restored fragments are created.
        Util.setOrientation(this, myApplication);
        KJActivityStack.create().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        super.onCreate(savedInstanceState);
        // Add this activity to the manager
        MyActivityManager.getInstance().addActivity(this);
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#f4f4f4"));
        // Index 0 is taken as the width and index 1 as the height.
        int[] screenArray = ScreenSizeUtil.getScreenSize(this);
        px_width = screenArray[0];
        px_height = screenArray[1];
    }

    @Override
    protected void onDestroy() {
        // Deregistration mirrors the two registrations in onCreate, so a destroyed activity is no
        // longer reached by MyActivityManager.exit or the stack.
        MyActivityManager.getInstance().removeActivity(this);
        KJActivityStack.create().removeActivity(this);
        super.onDestroy();
    }

    // endregion

    // region menu
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The branch is chosen by the item's order value rather than its id: 0 opens the main
        // screen, 1 asks to exit and 2 runs the shared menu action. Every item is still passed on
        // to super afterwards.
        switch (item.getOrder()) {
            case 0:
                Intent openMainActivity = new Intent(this, MainFragmentActivity.class);
                startActivity(openMainActivity);
                break;
            case 1:
                isExit();
                break;
            case 2:
                FunctionIBDialog.myMenuIntent(this);
                break;
            default:
                break;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    public void isExit() {
        AlertDialog.Builder isExit = new AlertDialog.Builder(this);
        isExit.setTitle("提示信息");
        isExit.setMessage("确认退出吗？");
        // Confirming first closes every activity known to MyActivityManager, then ends the whole
        // process, not just this screen.
        isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // 清除所有Activity
                MyActivityManager.getInstance().exit();
                System.exit(0);
            }
        });
        // The cancel listener is empty; the dialog simply closes.
        isExit.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
            }
        });
        isExit.create();
        isExit.show();
    }

    // endregion

    // region dialog
    protected Dialog dialog = null;

    /**
     * Legacy managed-dialog hook. Only ProgressMy builds a new cancelable progress dialog. Any
     * other id returns whatever the dialog field already holds, which may be null or an earlier
     * progress dialog.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ProgressMy:
                MyProgresss myProgresss = new MyProgresss(getThisContext());
                myProgresss.setCancelable(true);
                dialog = myProgresss;
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * When this activity is embedded in a parent activity, the dialog is attached to the parent's
     * context. Otherwise it uses this activity.
     */
    private Activity getThisContext() {
        if (getParent() != null) {
            return getParent();
        } else {
            return SuperFragmentActivity.this;
        }
    }

    // 自定义的Dialog
    protected void dialogDismiss() {
        // Dismisses only when a dialog exists and is showing. It goes through
        // dismissDialog(ProgressMy), so it assumes the showing dialog was created under that id.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dismissDialog(ProgressMy);
            }
        }
    }

    // endregion

    // region View操作
    protected static final int ProgressMy = 0x01;

    protected void adapterView(boolean isGone) {
        // The layout in use must contain these header views; fl_header_titlebar is used without a
        // null check.
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
        new GetResId(this);
        if (isNoStatuBar) {
            // The 10 dp padding is used as the bottom padding and as the base of the top padding.
            int paddingInt = Util.dip2px(this, 10);
            // The status-bar height in pixels is added to the pixel padding. With density 3, a
            // 72 px bar adds 72 to 30, giving a top padding of 102 px.
            int padding = Util.getStatusBarHeight(this);
            fl_header_titlebar.setPadding(0, paddingInt + padding, 0, paddingInt);
        }
        fl_header_titlebar.setBackgroundResource(R.drawable.app_list_corner_shape_nt025);
        // Pixel sizes handed to AdaptViewUitl: the title image gets 150, the back button 76 by 76,
        // and the type button 66 by 67.
        AdaptViewUitl.AdaptSpecialView(this, iv_title, 150, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ib_back, 76, 76, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, ib_type, 66, 67, "LinearLayout");
        // If a layout lacks either view, findViewById returns null and the resulting exception is
        // swallowed. If the first view is missing, the second is not hidden either.
        try {
            findViewById(R.id.ll_header_main_image).setVisibility(View.GONE);
            findViewById(R.id.hide_click).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
        //endregion

        // region fragment
    protected void pullFragment(int layoutId, SuperFragment superFragment,
                                Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Arguments are attached before the transaction. Reusing a fragment that is already added
        // could make setArguments throw.
        superFragment.setArguments(bundle);
        ft.replace(layoutId, superFragment);
        // Commits even after the activity state has been saved, so the replacement is not
        // rejected, but it may be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

        // endregion

        // region 公共方法
    /**
     * logo下载本地路径
     *
     * @param fileName 文件名
     */
    public String getLogoPath(String fileName) {

        // Builds a path inside the app's private files directory; for "logo.png" the result is the
        // files directory followed by "/logo.png".
        return getFilesDir().getAbsoluteFile() + "/" + fileName;
    }

        // endregion

        // region 页面统计
    @Override
    protected void onPause() {
        super.onPause();
        // The MobclickAgent pause and resume calls are paired with the lifecycle so each visible
        // period of the screen is recorded as a session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

        // endregion

        // region 公共属性
    protected SystemUser GetUser() {
        // Falls back to a freshly built SystemUser when nothing is stored under "systemUser", so
        // callers get default field values rather than null.
        SystemUser systemUser = new SystemUser();
        Object user = ((MyApplication) this.getApplication()).loadObjFromShared("systemUser");
        if (user != null)
            return (SystemUser) user;
        return systemUser;
    }

    protected String GetSno() {
        SystemUser systemUser = GetUser();
        if (systemUser != null)
            return systemUser.Sno;
        return null;
    }

    protected int GetID() {
        SystemUser systemUser = GetUser();
        if (systemUser != null)
            return systemUser.id;
        return 0;
    }

    protected String GetName() {
        SystemUser systemUser = GetUser();
        if (systemUser != null)
            return systemUser.Name;
        return null;
    }

    protected String GetAccount() {
        SystemUser systemUser = GetUser();
        if (systemUser != null)
            return systemUser.Account;
        return null;
    }

    protected String GetCardNo() {
        SystemUser systemUser = GetUser();
        if (systemUser != null)
            return systemUser.CardNo;
        return null;
    }

    protected String GetSchoolCode() {
        // Returns an empty string, not null, when no school information has been loaded.
        if (MyApplication.schoolInfo != null) {
            return MyApplication.schoolInfo.getSchoolCode();
        }
        return "";
    }


    public String GetToken() {
        // The token is whatever was stored on the application under "iPlanetDirectoryPro". It is
        // "" when nothing is stored.
        return getAppInfo("iPlanetDirectoryPro");
    }

    protected String getAppInfo(String paramString) {
        String str;
        // Any stored object is turned into text with toString; a missing value becomes "".
        Object localObject = getAppValue(paramString);
        if (localObject != null)
            str = localObject.toString();
        else
            str = "";
        return str;
    }

    /**
     * Values live on the application object and are shared by every activity for the lifetime of
     * the process.
     */
    protected void setAppValue(String paramString, Object paramObject) {
        ((MyApplication) getApplication()).put(paramString, paramObject);
    }

    protected Object getAppValue(String paramString) {
        return ((MyApplication) getApplication()).get(paramString);
    }

    public String GetServerUrl() {
        return MyApplication.getBaseURL();
    }

    @SuppressWarnings("deprecation")
    protected void showCardInfo(LinearLayout ll_systemuser_info,
                                ImageView iv_systemuser_head, TextView tv_systemuser_name,
                                TextView tv_systemuser_account, TextView tv_systemuser_cardno) {
        try {

            myApplication.get(GetSno());
            SystemUser systemUser = (SystemUser) myApplication
                    .loadObjFromShared("systemUser");
            // With a stored user, the panel is made visible and PersistInfo fills it using the
            // user number, server URL and token.
            if (systemUser != null) {
                ll_systemuser_info.setVisibility(View.VISIBLE);
                PersistInfo persistInfo = new PersistInfo(this, GetSno(),
                        GetServerUrl(), GetToken());
                persistInfo.show(systemUser, iv_systemuser_head, tv_systemuser_name,
                        tv_systemuser_account, tv_systemuser_cardno, null, null);
            } else {
                // Without a stored user, the panel's visibility is left as it is. The name falls
                // back to the last name saved in the "userName" preferences, if it is not empty.
                SharedPreferences sharedPreferences = SuperFragmentActivity.this
                        .getSharedPreferences("userName",
                                Context.MODE_PRIVATE);
                String lastName = sharedPreferences.getString("lastName", "");
                if (!TextUtils.isEmpty(lastName))
                    tv_systemuser_name.setText(lastName);
                // The head image is looked up as a PNG named after the user number in the private
                // files directory. The bundled headimg2 drawable is used when that file does not
                // exist.
                File sdfile = new File(SuperFragmentActivity.this.getFilesDir()
                        .getAbsolutePath() + "/" + GetSno() + ".png");
                if (sdfile.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(sdfile
                            .getAbsolutePath());
                    Drawable drawable = new BitmapDrawable(bm);
                    iv_systemuser_head.setBackgroundDrawable(drawable);
                } else {
                    Drawable d = getResources().getDrawable(
                            R.drawable.headimg2);
                    iv_systemuser_head.setBackgroundDrawable(d);
                }
            }
        } catch (Exception ex) {
            // Any failure while filling the panel is only printed, leaving the views partly
            // filled.
            ex.printStackTrace();
        }
    }

        // endregion

}
