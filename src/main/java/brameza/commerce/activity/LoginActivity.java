/*
 * Runs the sign-in screen. On create it attempts silent sign-ins from values in the application
 * map. It then loads the list of sign-in types, either from a cached object or from a background
 * LoginTypeThread, and builds one tab button per type, pre-filling any saved account for the
 * chosen tab. Pressing confirm checks the phone-state permission and starts a SignInThread. Every
 * background result comes back to the main thread through the single handler, keyed by the message
 * codes below. A successful result persists the user profile in several stores and forwards the
 * incoming intent to the page named by its "which" extra.
 */
package brameza.commerce.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.module_base.entity.BaseEntity;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.http.ApiClient;
import com.app.module_base.utils.GsonUtil;
import com.app.module_base.utils.LaunchPermissionSetting;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.synjones.api.ApiService;
import com.app.synjones.ui.activity.CommonWebActivity;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.RWObjUtil;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.Des;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.viewhelper.KeyboardLayout;
import brameza.common.viewhelper.LockButton;
import brameza.core.IService.IAccountService;
import brameza.core.IService.INoticeService;
import brameza.core.IService.ISystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.LookUp;
import brameza.core.domain.LookUpNormal;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.NoticeServiceImpl;
import brameza.core.service.SystemServiceImpl;

/**
 * The selected sign-in code is shared through myApplication under "signType". setLoginInfo and
 * setLoginStyle write it, and performLogin reads it, so a tab must be selected before confirm can
 * do anything.
 */
public class LoginActivity extends SuperActivity implements OnClickListener {

    /**
     * Holds the single in-flight binding request from bindDataWithNewYouKa; both of that request's
     * callbacks dispose it through unDetachSubscribe.
     */
    Disposable subscribe;
    private ISystemService sysservice;
    private IAccountService service;
    private View separatorLine;
    private View line_logintype;
    private FrameLayout fl_header_titlebar;
    private RelativeLayout ll_otherTypes;
    private LinearLayout ll_huologintxt;
    private int icon_res;
    private GetResId resid;
    private String card_account;
    private String query_password;
    private KeyboardLayout ll_login;
    private ToggleButton toggle_saveacc;
    private ToggleButton bt_toggleye;
    private LinearLayout ll_toggleye;
    /**
     * Cached sign-in types as read back by RWObjUtil; when present and no reload is needed it is
     * replayed through the handler exactly like a fresh network result.
     */
    private Object logtypeobj;
    private SharePreferenceUtil shareUtil;
    private String OldSignTypeVersion;
    private String CurSignTypeVersion;
    /**
     * Message codes for handler.what: 1 carries the sign-in types, 2 signals a stored user, 3 and
     * 4 carry a failed ComResult. Any other code, including the empty message 0 sent by
     * SignInThread, shows the generic error dialog.
     */
    private final int LOGIN_TYPES = 1;
    private final int FINSH = 2;
    private final int FAIL_SIGN_IN = 3;
    private final int FAIL_USER_INFO = 4;
    private final String SIGN_TYPE = "signType";
    private final String SIGN_NAME = "singname";
    private final String SIGN_ACC = "singacc";
    private final String BoCoType = "BoCoType";
    /**
     * Created on the main thread with the no-arg constructor, so it binds to the main looper and
     * every message below is handled on the UI thread even when sent from SignInThread or
     * LoginTypeThread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every outcome first clears the busy flag and dismisses the progress dialog opened by
            // showDialog(1), so a failed attempt re-enables the confirm path.
            isLoading = false;
            dialogDismiss();
            // 获取登录类型,此处只是获取列表信息，还没发送登录请求，所以返回的值为登录类型信息
            if (msg.what == LOGIN_TYPES) {
                // Exceptions while building the tabs, such as a ComResult whose payload is not a
                // List of LoginInfo, are only printed, leaving the tab row empty.
                try {
                    initLoginLayout(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // 点击登录后的判断
            else if (msg.what == FINSH) {
                // The four unread counters are zeroed before the fetch so badges from a previous
                // user do not survive while the new counts load.
                Const.count.put("MyMessage", 0);
                Const.count.put("MyFileCount", 0);
                Const.count.put("MyMail", 0);
                Const.count.put("OACount", 0);
                GetMyUnReadNewsCount(GetToken());
                // Navigation is decided by the stored sign-in-types result, not by the sign-in
                // result; toActivity only moves on when that earlier result was a success.
                toActivity(loginTypes_comResult);
            } else if (msg.what == FAIL_SIGN_IN) {
                // FAIL_SIGN_IN and FAIL_USER_INFO both show the server message from the ComResult
                // in msg.obj, so that object must not be null.
                ComResult result = (ComResult) msg.obj;
                openDialog("登录", result.getMessage(),
                        R.drawable.schoolcard_error);
            } else if (msg.what == FAIL_USER_INFO) {
                ComResult result = (ComResult) msg.obj;
                openDialog("登录", result.getMessage(),
                        R.drawable.schoolcard_error);
            } else {
                openDialog("登录", "系统异常，请联系管理员",
                        R.drawable.schoolcard_error);
            }
        }

        // Fetches unread counts off the main thread and merges them into Const.count in
        // onPostExecute, which runs on the UI thread.
        private void GetMyUnReadNewsCount(final String ticket) {
            new AsyncTask<Void, Void, ComResult>() {

                @Override
                protected ComResult doInBackground(Void... params) {
                    // noticeservice is created in initData, so this path relies on initData having
                    // run before any FINSH message arrives.
                    return noticeservice.GetMyUnReadCount(ticket);
                }

                @Override
                protected void onPostExecute(ComResult comResult) {
                    super.onPostExecute(comResult);
                    // A null ComResult here would throw, as isSuccess is called without a null
                    // check.
                    if (comResult.isSuccess()) {
                        Object obj = comResult.getObject();
                        if (obj != null) {
                            @SuppressWarnings("unchecked")
                            List<LookUp> listLu = (List<LookUp>) obj;
                            // Each LookUp code becomes a counter key and its value is parsed as an
                            // int, for example code "MyMail" with value "3" sets the MyMail
                            // counter to 3; a non-numeric value throws NumberFormatException.
                            for (int i = 0; i < listLu.size(); i++) {
                                Const.count.put(listLu.get(i).getCode(), Integer
                                        .parseInt(listLu.get(i).getValue()));
                            }

                            // The broadcast goes out only after every count has been stored, so
                            // receivers read complete values from Const.count.
                            Intent receiverIntent = new Intent();
                            receiverIntent.setAction("cn.abel.action.broadcast");
                            LoginActivity.this.sendBroadcast(receiverIntent);

                        }
                    }
                }

            }.execute();
        }
    };
    private String transprom;
    /**
     * One shared layout object for all tab buttons: zero width with weight 1 makes the buttons
     * split the row equally, e.g. three types give each a third.
     */
    private LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
    private LinearLayout ll_transprompts;
    private LinearLayout log_prompt;
    private TextView log_prompt1;
    private TextView log_prompt2;
    private TextView log_prompt3;
    private TextView tv_bar;
    private EditText et_pwd;
    private EditText et_account;
    private String phoneNumber;
    private String imsi;
    private SharePreferenceUtil sharePre;
    private RelativeLayout.LayoutParams linearParams;
    private LinearLayout ll_loginType;
    /**
     * The last sign-in-types result; it is reused by the FINSH branch to decide whether to
     * navigate.
     */
    private ComResult loginTypes_comResult;
    private INoticeService noticeservice;
    private LinearLayout ll_back;
    private TextView tv_title;
    private ImageButton ib_back, ib_type;
    /**
     * Number of sign-in types returned by the server before AutoSignIn is filtered out; a value of
     * 1 makes back and header-back finish at once and hides the other-types area.
     */
    private int TYPECOUNT = 0;
    private ImageView iv_title, logo_icon;
    protected int SUCCESS = 1;
    protected int FALSE = 0;
    protected boolean fristLoading = true;
    private ProgressDialog mDialog;
    private LockButton bt_confirm;
    /**
     * Stays false unless a version key is missing or the stored versions differ, in which case the
     * cached types are bypassed.
     */
    private boolean IsNeedLoadSignType;
    private LinearLayout ll_saveacc;
    private brameza.commerce.manager.SharePreferenceManager sharePreferenceManager;
    private TextView tv_userid;
    public String version;
    /**
     * Set from the intent's "userid" extra; a non-empty value switches the screen into
     * bind-and-sign-in mode.
     */
    private String userid = "";
    /**
     * Guards against starting a second SignInThread while one is running; the handler resets it.
     */
    private boolean isLoading = false;
    /**
     * Static reference to the latest created instance, assigned in onCreate.
     */
    public static LoginActivity instance;

    /**
     * 重载的方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; et_pwd is only assigned in setUpView, so the
        // listener below relies on super.onCreate having already run setUpView.
        setContentView(R.layout.login);
        super.onCreate(savedInstanceState);
        // Silent sign-in is attempted right after the superclass setup; its task uses service,
        // which initData creates.
        fistlogin();
        instance = this;


        // Falls back to "0" when the package info cannot be read; the value is sent with every
        // sign-in request.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "0";
        }

        // The Done action on the password field only hides the soft keyboard and consumes the
        // event; it does not submit the form.
        et_pwd.setOnEditorActionListener(new OnEditorActionListener() // 键盘enter键完成的方法
                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Other editor actions return false so the framework handles them
                        // normally.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                            Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            return true;
                        }
                        return false;
                    }

                });
    }

    @Override
    protected void setUpView() {
        // Views are looked up once here and reused by every later method; any id missing from the
        // login layout yields a null field and a crash on first use.
        resid = new GetResId(this);
        ll_login = (KeyboardLayout) findViewById(R.id.ll_login);
        iv_title = (ImageView) findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView) findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) findViewById(R.id.ib_header_type);
        ll_transprompts = (LinearLayout) findViewById(R.id.ll_transprompts);
        ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
        tv_bar = (TextView) findViewById(R.id.tv_login_bar);
        et_account = (EditText) findViewById(R.id.et_login_account);
        et_pwd = (EditText) findViewById(R.id.et_login_pwd);
        bt_confirm = (LockButton) findViewById(R.id.bt_login_confirm);
        bt_confirm.setCheckStatu(et_account);
        ll_loginType = (LinearLayout) findViewById(R.id.ll_login_logintype);
        ll_otherTypes = (RelativeLayout) findViewById(R.id.ll_login_other_types);
        bt_toggleye = (ToggleButton) findViewById(R.id.toggleye);
        toggle_saveacc = (ToggleButton) findViewById(R.id.toggle_saveacc);
        ll_toggleye = (LinearLayout) findViewById(R.id.ll_toggleye);
        ll_saveacc = (LinearLayout) findViewById(R.id.ll_saveacc);
        sc_content = (ScrollView) findViewById(R.id.sc_content);
        ll_huologintxt = (LinearLayout) findViewById(R.id.ll_huologintxt);
        separatorLine = (View) findViewById(R.id.fgx);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        logo_icon = (ImageView) findViewById(R.id.login_logo_icon);
        AdaptViewUitl
                .AdaptSmallView(this, logo_icon, 355, 355, "LinearLayout");
        // Keeps the tab row's own layout object so the keyboard listener can change its height in
        // place and reapply it.
        linearParams = (RelativeLayout.LayoutParams) ll_loginType.getLayoutParams();
    }

    /**
     * 设置监听，显示隐藏及处理函数
     */
    @Override
    protected void setListener() {
        // Turning on "save account" persists the choice as "isSave" and hides the show-password
        // toggle.
        toggle_saveacc
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        sharePre.saveSharedPreferences("isSave",
                                Boolean.valueOf(isChecked));
                        bt_toggleye.setVisibility(isChecked ? View.GONE
                                : View.VISIBLE);
                        // Hiding the eye toggle also unchecks it, which through its own listener
                        // returns the password field to masked input.
                        if (bt_toggleye.getVisibility() == View.GONE) {
                            bt_toggleye.setChecked(false);
                        }
                    }
                });

        ll_back.setOnClickListener(this);
        ll_saveacc.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        ll_toggleye.setOnClickListener(this);
        et_account.setOnClickListener(this);
        et_pwd.setOnClickListener(this);
        // Checked shows the password as plain text; unchecked combines the text class with the
        // password variation so characters are masked.
        bt_toggleye.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                et_pwd.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT
                        : InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Confirm leads to the permission check; performLogin runs directly when the permission is
        // already held, otherwise after onRequestPermissionsResult.
        bt_confirm.setOnFinish(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    requestPhoneStatePermission();
                } catch (Exception e) {
                    // Only an exception whose text names READ_PHONE_STATE leads to the explanation
                    // dialog; any other exception is dropped silently.
                    if (e.toString().contains("android.permission.READ_PHONE_STATE"))
                        alertPermissionDialog();
                }
            }
        });


        // Reacts to the soft keyboard: state -3 compacts the tab row, -2 and -1 restore it. The
        // first two defer their changes through an AsyncTask, so they are applied in onPostExecute
        // on the UI thread after a 2 ms background pause, rather than inside the keyboard
        // callback.
        ll_login.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    // Compact layout: helper text hidden, separator shown, tabs aligned to the
                    // bottom with wrap-content height.
                    case -3:
                        new AsyncTask<Void, Void, Void>() {
                            private Thread thread;

                            @Override
                            protected void onPostExecute(Void result) {
                                ll_huologintxt.setVisibility(View.GONE);
                                separatorLine.setVisibility(View.VISIBLE);
                                ll_loginType.setGravity(Gravity.BOTTOM);
                                linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                ll_loginType.setLayoutParams(linearParams);
                                super.onPostExecute(result);
                            }

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                try {
                                    thread.currentThread();
                                    Thread.sleep(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }.execute();

                        break;
                    case -2:
                        new AsyncTask<Void, Void, Void>() {
                            private Thread thread;

                            @Override
                            protected void onPostExecute(Void result) {
                                ll_huologintxt.setVisibility(View.VISIBLE);
                                separatorLine.setVisibility(View.GONE);
                                // Restored height is a quarter of windowHeight from the
                                // superclass, e.g. 1920 px gives a 480 px tab area with centered
                                // buttons.
                                linearParams.height = windowHeight / 4;
                                ll_loginType.setGravity(Gravity.CENTER);
                                ll_loginType.setLayoutParams(linearParams);
                                super.onPostExecute(result);
                            }

                            @Override
                            protected Void doInBackground(Void... arg0) {
                                try {
                                    thread.currentThread();
                                    Thread.sleep(2);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        }.execute();
                        break;
                    // Same restore as -2 but applied immediately, without the deferred task.
                    case -1:
                        ll_huologintxt.setVisibility(View.VISIBLE);
                        separatorLine.setVisibility(View.GONE);

                        linearParams.height = windowHeight / 4;
                        ll_loginType.setGravity(Gravity.CENTER);
                        ll_loginType.setLayoutParams(linearParams);
                        break;
                }
            }
        });
    }

    /**
     * Both rationale branches make the same request with request code 1, which
     * onRequestPermissionsResult matches.
     */
    private void requestPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            }

        } else {
            performLogin();
        }
    }

    /**
     * Only request code 1 is handled; each entry in the arrays is checked, and with the single
     * permission requested above there is exactly one entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    performLogin();
                } else {
                    alertPermissionDialog();
                }
            }
        }
    }

    /**
     * Explains why the phone-state permission is needed; the neutral button opens the system app
     * settings and the negative button opens a help web page.
     */
    private void alertPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("您禁止了权限..");
        builder.setMessage("优卡应用需要获取手机识别码权限，以保证安全性。\n禁止该权限将无法正常使用本应用。\n请在 设置-应用-优卡-权限中开启该权限");
        builder.setNeutralButton("去设置",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LaunchPermissionSetting.GoToSetting(LoginActivity.this);
                    }
                });
        builder.setNegativeButton("帮助",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommonWebActivity.skipTo(LoginActivity.this, WebParamBuilder.create().setUrl("http://m.campus-guide.example/#/guide"));
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Coloring the neutral button is cosmetic; if the button cannot be fetched the error is
        // logged and the dialog stays as shown.
        try {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.BLUE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("e:" + e);

        }
    }

    /**
     * Collects everything the sign-in call needs. The device IMSI and line number are read from
     * the phone, and both inputs are trimmed. The selected type comes from the application map.
     */
    private void performLogin() {
        imsi = GetIMSI.getIMSI(this);
        TelephonyManager phoneMgr = (TelephonyManager) this
                .getSystemService(this.TELEPHONY_SERVICE);
        phoneNumber = phoneMgr.getLine1Number();
        String str_account = et_account.getText().toString().trim();
        String str_pwd = et_pwd.getText().toString().trim();
        // With no "signType" set yet, which happens when no tab has been selected, the method
        // returns without feedback.
        Object obj = myApplication.get("signType");
        if (obj != null) {
            String signType = (String) obj;
            // The chosen type is recorded before the request, so it is kept even if sign-in fails.
            sharePreferenceManager.setLoginType(signType);
            SignInThread signIn = new SignInThread(str_account, str_pwd,
                    signType, imsi, phoneNumber);
            // 点击登录后的具体处理请循此方法
            if (signIn.checkOutParams()) {
                // A second tap while a sign-in is pending only shows a short toast; checkOutParams
                // has already run by then and may have shown its empty-field dialog.
                if (isLoading) {
                    Toast.makeText(this, "正在加载", 0).show();
                } else {
                    isLoading = true;
                    signIn.start();
                    // Opens the superclass dialog with id 1; the handler dismisses it when any
                    // result arrives.
                    showDialog(1);

                }
            }
        }
    }

    /**
     * 依次在界面显示控件
     */
    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        // Setup order matters: the strings and services are created first, because the tab builder
        // and the sign-in threads use them.
        GetAllString();
        icon_res = resid.getResDrawableIdFromStr(GetSchoolCode(), "login_logo");
        logo_icon.setBackgroundResource(icon_res);
        // The account service uses the application base URL, while the notice and system services
        // below use GetServerUrl.
        String baseUrl = myApplication.getBaseURL();
        service = new AccountServiceImpl(baseUrl, this);

        String ImgRoot = GetServerUrl();
        noticeservice = new NoticeServiceImpl(ImgRoot, this);

        ImgRoot = GetServerUrl();
        sysservice = new SystemServiceImpl(ImgRoot, this);
        iv_title.setVisibility(View.INVISIBLE);
        tv_title.setText("登录");
        adaptView();

        fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);


        // For these two school codes the header title bar is hidden; setLoginStyle shows it again
        // in bind mode.
        if (GetSchoolCode().equalsIgnoreCase("xjtu")
                || (GetSchoolCode().equalsIgnoreCase("xjufes"))) {
            fl_header_titlebar.setVisibility(View.GONE);
        }
        // The sign-in types are reloaded when either version key is missing or the two differ. For
        // example, a stored old version of "3" and a current version of "4" force a reload.
        // initLoginLayout copies the current value into the old key only after a successful load.
        shareUtil = new SharePreferenceUtil(this, "set");
        CurSignTypeVersion = shareUtil
                .loadStringSharedPreference("CurSignTypeVersion");
        OldSignTypeVersion = shareUtil
                .loadStringSharedPreference("OldSignTypeVersion");
        if (CurSignTypeVersion == null || OldSignTypeVersion == null) {
            IsNeedLoadSignType = true;
        } else if (!OldSignTypeVersion.equals(CurSignTypeVersion)) {
            IsNeedLoadSignType = true;
        }

        sharePre = new SharePreferenceUtil(this, "setting");
        sharePreferenceManager = new SharePreferenceManager(this);
        // The cached object is the whole ComResult saved by initLoginLayout, not just the list.
        logtypeobj = (Object) RWObjUtil.getObject("SignType", this);// 读取登录类型
        // The cached result is posted rather than handled inline, so it is processed after
        // initData returns and after showDialog(1) below, letting the handler's dismiss close that
        // dialog.
        if (logtypeobj != null && !IsNeedLoadSignType) {
            Message msg = Message.obtain();
            msg.what = LOGIN_TYPES;
            msg.obj = logtypeobj;
            handler.sendMessage(msg);
        } else {
            // 如果没有缓存登录类型信息或者后台有有更新登录类型信息
            // 获取登录类型
            LoginTypeThread loadLoginType = new LoginTypeThread();
            // The network fetch runs off the main thread and reports back with the same
            // LOGIN_TYPES message.
            loadLoginType.start();
        }

        // One progress dialog covers both paths above; the handler dismisses it on whichever
        // message arrives.
        showDialog(1);
        // Cached notices are shown only when the "SignInPrompt" key exists; the text is split into
        // separate lines by IniNetPrompt.
        transprom = shareUtil.loadStringSharedPreference("SignInPrompt");
        if (transprom != null) {
            IniNetPrompt();// 显示缓存的登录提示
        }
    }

    /**
     * Pushes the signed-in user's profile to a second platform. It does nothing unless TDevice
     * reports a signed-in state and reads that platform's user id from SpManager.
     */
    private void bindDataWithNewYouKa(SystemUser systemUser) {
        if (!TDevice.isLogin(this)) return;
        String user_id = SpManager.getSpUserInfo().getString("user_id");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", "" + systemUser.id);
        hashMap.put("account", systemUser.Account);
        hashMap.put("sno", systemUser.getSno());
        hashMap.put("cardno", systemUser.CardNo);
        hashMap.put("name", systemUser.getName());
        hashMap.put("nickname", systemUser.getNickName());
        // Gender is sent as "1" only when the string is exactly "true"; anything else, including
        // null, becomes "0".
        hashMap.put("gender", "true".equals(systemUser.getGender()) ? "1" : "0");
        hashMap.put("phone", systemUser.getPhone());
        hashMap.put("email", systemUser.Email);
        hashMap.put("qq", systemUser.getQQ());
        hashMap.put("cardid", systemUser.getCardNo());
        hashMap.put("schoolcode", systemUser.schoolcode);
        hashMap.put("schoolname", systemUser.schoolname);
        hashMap.put("userId", user_id);
        // The map is serialized to one JSON string and passed as the request body argument to
        // ApiService.binding.
        String json = GsonUtil.getInstance().toJson(hashMap);

        // Subscribed on the io scheduler with no observeOn, so both callbacks run off the main
        // thread; they only log, then dispose the subscription.
        subscribe = ApiClient.getRetrofit().create(ApiService.class)
                .binding(json)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseEntity>() {
                    @Override
                    public void accept(BaseEntity s) throws Exception {
                        android.util.Log.d("Login", s.responsemsg);
                        unDetachSubscribe();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        android.util.Log.d("Login", throwable.toString());
                        unDetachSubscribe();
                    }
                });

    }

    /**
     * Safe to call repeatedly: it disposes only when a subscription exists and is not already
     * disposed.
     */
    private void unDetachSubscribe() {
        if (subscribe != null && !subscribe.isDisposed())
            subscribe.dispose();
    }

    /**
     * 显示
     *
     * @param context
     * @param message
     */
    public void ShowProssDialog(Context context, String message) {
        // Non-cancelable spinner used by the silent sign-in task; any failure to create or show it
        // is swallowed, so the sign-in still proceeds without it.
        try {
            mDialog = new ProgressDialog(context);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.setMessage(message);
            // The user cannot back out of the spinner; only HideProssDialog closes it.
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏
     */
    public void HideProssDialog() {
        // Tolerates the dialog never having been created and ignores errors from dismissing it.
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attempts silent sign-in from credentials left in the application map. If any of the three
     * keys is missing, toString throws, the exception is printed and that attempt is skipped.
     * Whu_fistlogin then runs in either case.
     */
    @SuppressLint("NewApi")
    private void fistlogin() {
        try {
            // Both name and password must be non-empty; the stored type is passed through as the
            // sign-in type unchanged.
            String username = myApplication.get("zju_username").toString();
            String userpasswrod = myApplication.get("zju_password").toString();
            String login_type = myApplication.get("zju_logintype").toString();
            System.out.println("firstLogin" + username);
            if (!username.isEmpty() && !userpasswrod.isEmpty()) {
                firstlogin_AsyncTask doim = new firstlogin_AsyncTask(username,
                        userpasswrod, login_type);
                doim.execute("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the first attempt started a task, so both silent sign-ins can be in
        // flight together.
        Whu_fistlogin();
    }

    /**
     * Second silent sign-in path, keyed by the "whu_sno" value and fixed to the "AutoSignIn" type;
     * a missing key makes toString throw and the attempt is skipped.
     */
    private void Whu_fistlogin() {
        try {
            String username = (String) myApplication.get("whu_sno").toString();
            String userpasswrod = (String) myApplication.get(
                    "iPlanetDirectoryPro");
            // Proceeds only for a non-empty identifier.
            if (!username.isEmpty()) {
                userpasswrod = EncryptDes("");
                firstlogin_AsyncTask doim = new firstlogin_AsyncTask(username,
                        userpasswrod, "AutoSignIn");
                doim.execute("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the two localized labels reused for tab captions, hints and the status bar text.
     */
    private void GetAllString() {
        card_account = getResources().getString(R.string.card_account);
        query_password = getResources().getString(R.string.query_password);
    }

    /**
     * Scales the field icons and toggles for the screen through AdaptViewUitl, using the sizes
     * given in each call.
     */
    private void adaptView() {
        adapterView(false);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.login_icon_boc, 1,
                tv_userid, 54, 56);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.logini_synsno_icon, 1,
                et_account, 54, 56);
        AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4, 1,
                et_pwd, 54, 56);
        AdaptViewUitl
                .AdaptSmallView(this, bt_toggleye, 65, 33, "LinearLayout");
        AdaptViewUitl.AdaptSmallView(this, toggle_saveacc, 64, 64,
                "LinearLayout");
    }

    /**
     * 显示登录类型
     *
     * @param message
     */
    private void initLoginLayout(Message message) {
        // Turns the sign-in types result into tab buttons. A single web-login type forwards
        // straight to WebLogin. Otherwise the tabs are built from the list, with the type used
        // last moved to the front.
        Object obj = message.obj;
        if (obj != null) {
            loginTypes_comResult = (ComResult) obj;
            // Only a successful result is cached, so a failed fetch is retried on the next launch.
            if (loginTypes_comResult.isSuccess()) {
                // Recording the current version as loaded stops initData from reloading until the
                // two values differ again.
                shareUtil.saveSharedPreferences("OldSignTypeVersion",
                        CurSignTypeVersion);
                RWObjUtil.saveObject("SignType", this, obj);// 缓存登录类型
                obj = loginTypes_comResult.getObject();// 获取登录类型
                if (obj != null) {
                    List<LoginInfo> loginTypes = (List<LoginInfo>) obj;

                    // getStringExtra returns null when the extra is absent; the later
                    // TextUtils.isEmpty check treats null and "" the same way.
                    Intent intent = getIntent();
                    try {
                        userid = intent.getStringExtra("userid");
                    } catch (Exception e) {
                        userid = "";
                    }
                    // The same intent, with all its extras, is handed to WebLogin, and this screen
                    // finishes.
                    if (loginTypes.size() == 1
                            && loginTypes.get(0).getCode()
                                    .equals("CasLoginType")) {// 仅有外部网页登录方式时直接跳转，并把剩下的数据传过去
                        String which = intent.getStringExtra("which");
                        String Para = intent.getStringExtra("Paras");
                        intent.setClass(this, WebLogin.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // The last sign-in code saved through SharePreferenceManager decides which
                        // tab comes first.
                        String loginType = sharePreferenceManager
                                .getLoginCode();
                        TYPECOUNT = loginTypes.size();
                        if (!TextUtils.isEmpty(loginType)) {
                            // If the code occurs more than once, the last match wins, because the
                            // loop does not stop early.
                            int index = -1;
                            for (int i = 0; i < loginTypes.size(); i++) {
                                if (loginType.equals(loginTypes.get(i)
                                        .getCode())) {
                                    index = i;
                                }
                            }
                            // 添加之前登录成功的方式
                            if (index != -1) {
                                // Moves the matching type to the front and keeps the rest in
                                // order, e.g. [SynCard, SynSno, SynPhone] with saved SynSno
                                // becomes [SynSno, SynCard, SynPhone].
                                List<LoginInfo> list = new ArrayList<LoginInfo>();
                                list.add(loginTypes.get(index));
                                for (int i = 0; i < loginTypes.size(); i++) {
                                    if (i != index) {
                                        list.add(loginTypes.get(i));
                                    }
                                }
                                initLoginBt(list, ll_loginType);
                            } else {
                                initLoginBt(loginTypes, ll_loginType);
                            }
                        } else {
                            initLoginBt(loginTypes, ll_loginType);
                        }
                    }
                }
            } else {
                openDialog("登录", loginTypes_comResult.getMessage(),
                        R.drawable.schoolcard_error);
            }
        } else {
            openDialog("登录", loginTypes_comResult.getMessage(),
                    R.drawable.schoolcard_error);
        }
    }

    /**
     * 设置登录方式，目前包括校园卡号、学工号、手机号
     *
     * @param loginTypes
     * @param ll_loginType
     */
    private void initLoginBt(List<LoginInfo> loginTypes,
            LinearLayout ll_loginType) {
        // Creates one button per shown type and then selects a default tab; a null or empty list
        // leaves the row untouched.
        if (loginTypes != null && !loginTypes.isEmpty()) {
            // TYPECOUNT counts the unfiltered list, so it can still be 1 when that single type is
            // later hidden here.
            if (TYPECOUNT == 1) {
                ll_otherTypes.setVisibility(View.GONE);
            }
            // AutoSignIn is never shown as a tab; filtering into a new list also keeps the
            // caller's list unchanged by the swaps below.
            List<LoginInfo> shownTypes = new ArrayList<LoginInfo>();
            for (LoginInfo info : loginTypes) {
                if (!"AutoSignIn".equalsIgnoreCase(info.getCode())) {
                    shownTypes.add(info);
                }
            }
            loginTypes = shownTypes;
            for (int i = 0; i < loginTypes.size(); i++) {
                // While building the first button, a phone, web or BoCo type in front is pushed
                // back by swapping with the next positions, checking up to the fourth entry. For
                // example, [SynPhone, CasLoginType, SynCard] is swapped to [CasLoginType,
                // SynPhone, SynCard] and then to [SynCard, SynPhone, CasLoginType].
                if (i == 0 && loginTypes.size() > 1 && (loginTypes.get(0).getCode().equals("SynPhone")
                        || loginTypes.get(0).getCode().equals("CasLoginType")
                        || loginTypes.get(0).getCode().equals("BoCoType"))) {// 这些登录类型不放在首位
                    LoginInfo login = loginTypes.get(0);
                    loginTypes.set(0, loginTypes.get(1));
                    loginTypes.set(1, login);
                    if (loginTypes.size() > 2 && (loginTypes.get(0).getCode().equals("SynPhone")
                            || loginTypes.get(0).getCode()
                                    .equals("CasLoginType")
                            || loginTypes.get(0).getCode().equals("BoCoType"))) {// 这些登录类型不放在首位
                        // The inner set returns the element it replaced, so one statement swaps
                        // positions 0 and 2; the same pattern swaps 0 and 3 below.
                        loginTypes.set(2, loginTypes.set(0, loginTypes.get(2)));
                        if (loginTypes.size() > 3 && (loginTypes.get(0).getCode().equals("SynPhone")
                                || loginTypes.get(0).getCode()
                                        .equals("CasLoginType")
                                || loginTypes.get(0).getCode()
                                        .equals("BoCoType"))) {// 这些登录类型不放在首位
                            loginTypes.set(3, loginTypes.set(0, loginTypes.get(3)));
                        }
                    }
                }
                if (loginTypes.get(i).getCode().equalsIgnoreCase("AutoSignIn")) {
                    continue;

                } else {
                    setLoginBt(loginTypes, ll_loginType, params, i);
                }
            }
            // Selects the second tab when a phone type is still first, otherwise the first; if
            // that index has no button the exception falls back to index 0.
            try {
                if (!loginTypes.get(0).getCode().equals("SynPhone")) {
                    setLoginStyle(loginTypes, 0);
                } else {
                    setLoginStyle(loginTypes, 1);
                }
            } catch (Exception e) {
                setLoginStyle(loginTypes, 0);
            }
        }
    }

    /**
     * Index of the tab most recently chosen through click.
     */
    private int count = 0;

    /**
     * 设置登录图标及登录切换事件
     *
     * @param loginTypes
     * @param ll_loginType
     * @param params
     * @param i
     */
    private void setLoginBt(final List<LoginInfo> loginTypes,
            LinearLayout ll_loginType, LinearLayout.LayoutParams params, final int i) {
        // Inflates one tab button, labels it, gives it the type's icon and appends it. Buttons are
        // added in list order, so a child's index in ll_loginType equals its list index, which
        // setLoginStyle depends on.
        int icon_res = 0;
        final Button bt = (Button) LayoutInflater.from(LoginActivity.this)
                .inflate(R.layout.login_bt_type, null);
        // Margins are reset on the shared params object, which every button uses.
        params.setMargins(0, 0, 0, 0);
        bt.setLayoutParams(params);
        // For the "cnccdc" school code one card label is replaced by the card_account string; for
        // all other codes a different card label is replaced instead.
        if (GetSchoolCode().equalsIgnoreCase("cnccdc")) {
            if ("园区卡号".equals(loginTypes.get(i).getName())) {
                bt.setText(card_account);
            } else {
                bt.setText(loginTypes.get(i).getName());
            }
        } else {
            if ("校园卡号".equals(loginTypes.get(i).getName())) {
                bt.setText(card_account);
            } else {
                bt.setText(loginTypes.get(i).getName());
            }
        }

        // The icon is looked up from the type code with the "logini" prefix via GetResId.
        icon_res = new GetResId(this).getResDrawableIdFromStr(loginTypes.get(i)
                .getCode(), "logini"); // 获取登录图标
        AdaptViewUitl.AdaptDrawableImg(LoginActivity.this, icon_res, 2, bt,
                104, 104);
        ll_loginType.addView(bt);
        // The index i and the list are captured, so each button keeps its own type.
        bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone and web types open their own activities, passing this screen's intent and
                // extras, without finishing this screen; all other types switch the form in place.
                if (loginTypes.get(i).getCode().equals("SynPhone")) { // 手机号单独登录
                    Intent intent = getIntent();
                    String which = intent.getStringExtra("which");
                    String Para = intent.getStringExtra("Paras");
                    intent.setClass(LoginActivity.this, PhoneLogin.class);
                    LoginActivity.this.startActivity(intent);
                } else if (loginTypes.get(i).getCode().equals("CasLoginType")) {// 跳转到外部网页登录
                    Intent intent = getIntent();
                    String which = intent.getStringExtra("which");
                    String Para = intent.getStringExtra("Paras");
                    intent.setClass(LoginActivity.this, WebLogin.class);
                    LoginActivity.this.startActivity(intent);
                } else {
                    click(i, loginTypes);
                }
                // Runs after every branch, so the tapped button is marked selected even when
                // another activity was started.
                v.setSelected(true);
            }
        });
    }

    /**
     * 登录切换及监听事件
     * 
     * @param loginTypes
     * @param i
     */
    private void click(int i, final List<LoginInfo> loginTypes) {
        // Records the tapped index and redraws the tab row and form for that type.
        count = i;
        setLoginStyle(loginTypes, i);
    }

    /**
     * Looked up in setUpView.
     */
    private ScrollView sc_content;

    /**
     * 显示标题栏具体某个登录标签
     * 
     * @param loginTypes
     * @param i
     */
    private void setLoginStyle(final List<LoginInfo> loginTypes, final int i) {
        // 字体字号变色
        for (int j = 0; j < ll_loginType.getChildCount(); j++) {
            ((Button) ll_loginType.getChildAt(j))
                    .setTextColor(getResources().getColor(
                            R.color.font_fbt_color));
            ((Button) ll_loginType.getChildAt(j)).setSelected(false);
        }
        ((Button) ll_loginType.getChildAt(i)).setTextColor(getResources()
                .getColor(R.color.font_zbtu_color));
        ((Button) ll_loginType.getChildAt(i)).setSelected(true);

        // The loop above has reset every button to the normal color and unselected state, then
        // highlighted button i. Below, the form is filled from the saved record for this type
        // code.
        String name = loginTypes.get(i).getName();
        String code = loginTypes.get(i).getCode();

        // 导入保存的之前登录的账号信息
        String[] arr_userInfo = getAccountAndPwd(code);
        // The saved record is read as [code it belongs to, account, stored password].
        String str_which = arr_userInfo[0];
        String str_text1 = arr_userInfo[1];

        // 动态拼接字符串，获取图片资源
        try {
            // Icon names are built from the code, e.g. "SynCard" gives "logini_syncard_icon"; if
            // the lookup throws, the generic student-number icon is used.
            int icon_res = resid.getDrawableID("logini_" + code.toLowerCase()
                    + "_icon"); // 获取登录图标
            AdaptViewUitl.AdaptDrawableImg(this, icon_res, 1, et_account, 54,
                    56);
        } catch (Exception e) {
            int icon_res = resid.getDrawableID("logini_synsno_icon");
            AdaptViewUitl.AdaptDrawableImg(this, icon_res, 1, et_account, 54,
                    56);
        }

        String str_text2;
        try {
            // Stored values of six characters or fewer are used as they are; longer ones are
            // DES-decrypted with the application's common secret. SignInThread stores the
            // encrypted form, so a normal saved password takes the decrypt path. Any failure,
            // including a short record array, leaves the password empty.
            if (arr_userInfo[2].length() <= 6)
                str_text2 = arr_userInfo[2];
            else
                str_text2 = Des.decrypt(arr_userInfo[2], myApplication
                        .getCommScret());
        } catch (Exception e) {
            str_text2 = "";
        }

        // One school code fills the account from a phone lookup by IMSI. That branch locks the
        // account field, uses the service-password hint, and skips the saved-record and bind-mode
        // handling below.
        if ("jsyzsx".equalsIgnoreCase(GetSchoolCode())) {// 各个单独处理
            String imsi = GetIMSI.getIMSI(this);
            jsyzsx_login_getphone getphone = new jsyzsx_login_getphone(imsi,
                    arr_userInfo);
            getphone.execute("");
            et_pwd.setHint("请输入手机号服务密码");
            ll_huologintxt.setVisibility(View.VISIBLE);
            et_account.setEnabled(false);
            myApplication.put("signType", code);
        } else {
            // The saved credentials are filled in only when the saved record is for this same type
            // and both values are non-empty; selecting another type clears both fields.
            if (!TextUtils.isEmpty(str_which) && str_which.equals(code)) { // 如果之前登录过
                tv_bar.setText("您选择了" + name + "登录");
                // setLoginInfo below rewrites the status text and hints for every type, so the
                // text set just above is immediately replaced.
                if (!TextUtils.isEmpty(str_text1) && !TextUtils.isEmpty(str_text2)) {
                    et_account.setText(str_text1);
                    et_pwd.setText(str_text2);
                }
                myApplication.put("signType", code);
                myApplication.put("singname", name);
            } else {
                et_account.setText("");
                et_pwd.setText("");
            }
            setLoginInfo(name, code);
            // A userid passed in the intent puts the screen into bind mode: the title bar is
            // shown, the id is displayed and the confirm label changes.
            if (!TextUtils.isEmpty(userid)) {
                fl_header_titlebar.setVisibility(View.VISIBLE);
                openDialog("登录", "您暂未绑定账号，请绑定后使用。",
                        R.drawable.schoolcard_error);
                tv_userid.setVisibility(View.VISIBLE);
                tv_userid.setText(userid);
                bt_confirm.setText("绑定登入");
            }
        }
    }

    /**
     * Sets the status text and hints for a type, and stores "signType" and "singname" in every
     * branch, so any tab selection makes performLogin usable.
     */
    private void setLoginInfo(String name, String code) {
        // Default text; each branch below replaces it except the SynCard branch, which keeps it.
        tv_bar.setText("您选择了" + card_account + "登录");
        if ("SynCard".equals(code)) {
            et_account.setHint("请输入" + card_account);
            et_pwd.setHint(query_password);
            myApplication.put("signType", code);
            myApplication.put("singname", name);
        } else if ("SynSno".equals(code)) {
            tv_bar.setText("您选择了学工号登录");
            et_account.setHint("请输入学工号");
            et_pwd.setHint(query_password);
            myApplication.put("signType", code);
            myApplication.put("singname", name);
        } else if ("SynAirMobile".equals(code)) {
            tv_bar.setText("您选择了手机号登录");
            et_account.setHint("请输入手机号");
            et_pwd.setHint("请输入手机号服务密码");
            myApplication.put("signType", code);
            myApplication.put("singname", name);

        } else {
            tv_bar.setText("您选择了" + name + "登录");
            et_account.setHint("请输入" + name);
            // The "pku" school code gets a generic password hint; other unknown types get a hint
            // that includes the type name.
            if (GetSchoolCode().equals("pku")) {
                et_pwd.setHint("请输入密码");
            } else {
                et_pwd.setHint("请输入" + name + "密码");
            }
            myApplication.put("signType", code);
            myApplication.put("singname", name);
        }
    }

    /**
     * 选择登录方式，判断是否登录成功，登录成功保存用户信息
     * 
     */
    @SuppressLint("NewApi")
    private class SignInThread extends Thread {
        /**
         * Background sign-in. checkOutParams is called on the main thread before start because it
         * may open a dialog. run reports every outcome through the handler, except a success with
         * a user object, which goes through saveUserInfo.
         */
        private String str_account;
        private String str_pwd;
        private String signType;
        private String imsi;
        private String phoneNumber;

        public SignInThread(String str_account, String str_pwd,
                String signType, String imsi, String phoneNumber) {
            this.str_account = str_account;
            this.str_pwd = str_pwd;
            this.signType = signType;
            this.imsi = imsi;
            this.phoneNumber = phoneNumber;
        }

        /**
         * Rejects an empty account or password with a dialog and returns false, so no thread is
         * started.
         */
        private boolean checkOutParams() {
            if (TextUtils.isEmpty(str_account) || TextUtils.isEmpty(str_pwd)) {
                openDialog("登录", "用户名或密码不能为空",
                        R.drawable.schoolcard_error);
                return false;
            } else {
                return true;
            }
        }

        /**
         * Runs off the main thread but reads tv_userid and toggle_saveacc directly; the bound user
         * id text is sent along with the credentials.
         */
        @Override
        public void run() {
            // The password is replaced by its encrypted form before the request, and that
            // encrypted form is what gets saved below.
            str_pwd = EncryptDes(str_pwd);
            ComResult signIn_comResult = service.SignInAndGetUserPlat(str_account,
                    str_pwd, signType, imsi, phoneNumber, null, Build.MODEL,
                    tv_userid.getText().toString(), version);
            // The type is always saved; the account and password are saved only when "save
            // account" is on, otherwise null values are stored for that type.
            if (signIn_comResult.isSuccess()) {
                if (toggle_saveacc.isChecked()) {
                    saveAccountAndPwd(str_account, str_pwd, signType);
                } else {
                    saveAccountAndPwd(null, null, signType);
                }

                // 友盟统计
                MobclickAgent.onProfileSignIn(signType.toUpperCase() + "1",
                        str_account);

                // Stored as "tab name:account", e.g. a tab named 学工号 with account 2019001 gives
                // "学工号:2019001".
                myApplication.put("singacc", myApplication.get("singname")
                        + ":" + str_account);
                // The result message field carries the session value kept under
                // "iPlanetDirectoryPro".
                myApplication.put("iPlanetDirectoryPro",
                        signIn_comResult.getMessage());
                myApplication.SaveObjToShar("compaytools", null);
                myApplication.put("transfer", null);

                // A success without a user object sends message 0, which the handler reports as a
                // system error.
                if (signIn_comResult.getObject() != null) {
                    saveUserInfo(signIn_comResult);
                } else {
                    handler.sendEmptyMessage(0);
                }

            } else {
                // Failures hand the whole result to the handler so its message can be shown.
                Message msg = Message.obtain();
                msg.what = FAIL_SIGN_IN;
                msg.obj = signIn_comResult;
                handler.sendMessage(msg);
            }
        }
    }

    // 上次登录信息存储
    @SuppressLint("NewApi")
    private void saveAccountAndPwd(String account, String pwd, String which) {
        // Writes the record that getAccountAndPwd reads back as [type code, account, password].
        new SharePreferenceManager(this).setLoginInfo(which, account, pwd);
    }

    // 上次登录信息显示
    private String[] getAccountAndPwd(String which) {
        // Reads back the record written by saveAccountAndPwd for setLoginStyle to pre-fill the
        // form.
        return new SharePreferenceManager(this).getLoginInfo(which);
    }

    // 保存用户信息
    private void saveUserInfo(ComResult signIn_comResult) {
        // Persists the signed-in user and tells the handler to navigate. It is called from
        // SignInThread on a background thread and from the silent sign-in task on the main thread.
        Object obj = signIn_comResult.getObject();
        // The object must be a SystemUser; the cast below throws otherwise, after this Base64 copy
        // has already been written.
        shareUtil.saveObjByBase64ToShared("userinfo", obj);

        // The full user goes to the in-memory map and to shared storage, so it survives a restart.
        SystemUser systemUser = (SystemUser) obj;
        myApplication.put("systemUser", systemUser);
        // 缓存账号信息到本地，重启后在需要使用。
        myApplication.SaveObjToShar("systemUser", systemUser);

        // 二维码支付状态
        myApplication.put("qrpaystatus", systemUser.getQrpaystatus());
        myApplication.put("qrpaystatusview", systemUser.getQrpaystatusview());

        // A separate object holding only the four editable profile fields is stored under its own
        // key.
        SystemUser systemUserAccount = new SystemUser(); // 封装新对象，用来存储资料里的对象
        systemUserAccount.setNickName(systemUser.getNickName());
        systemUserAccount.setPhone(systemUser.getPhone());
        systemUserAccount.setEmail(systemUser.getEmail());
        systemUserAccount.setQQ(systemUser.getQQ());

        myApplication.SaveObjToShar("systemUserAccount", systemUserAccount);
        // The "setting" file is the same one used for "isSave"; commit writes synchronously, so
        // the values are on disk before FINSH is posted.
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userId", "" + systemUser.getId());
        editor.putString("cardNo", systemUser.getCardNo());
        editor.putString("sno", systemUser.getSno());
        editor.putString("wxh", systemUser.getWxh());
        editor.putString("nickname", systemUser.getNickName());
        editor.putString("email", systemUser.getEmail());
        editor.putString("phone", systemUser.getPhone());
        editor.putString("QQ", systemUser.getQQ());
        // Card and fixed-card flags are looked up per card number through MyCardMessageService.
        editor.putString("cardFlag",
                new MyCardMessageService(this).getFlagByType("CardInfo",
                        systemUser.getCardNo()));
        editor.putString("nfixFlag",
                new MyCardMessageService(this).getFlagByType("FixCard",
                        systemUser.getCardNo()));
        editor.commit();
        // 登录成功后把登录状态设为true
        MyApplication app = (MyApplication) getApplication();
        // Marks the application as signed in.
        app.put("isLogin", true);

        // A non-empty function list from the server sets the application's restart flag.
        MyApplication.myFuncString = systemUser.getMyFuncs();
        if (!StringUtil.isNullOrEmpty(MyApplication.myFuncString)) {
            MyApplication.isNeedRestart = true;
        }
        // Posts FINSH to the main thread; the handler then resets counters, fetches unread counts
        // and navigates.
        Message msg = Message.obtain();
        msg.what = FINSH;
        msg.obj = handler.sendMessage(msg);

        // Binding to the second platform runs after FINSH is posted, and any exception is only
        // logged, so it cannot block navigation.
        try {
            bindDataWithNewYouKa(systemUser); // 绑定数据到新优卡平台
        } catch (Exception e) {
            android.util.Log.d("Login--", e.toString());
        }
    }


    /**
     * 跳转到相应页面
     *
     * @param comResult
     */
    private void toActivity(ComResult comResult) {
        // Reuses the incoming intent, so extras beyond the three re-put below are carried to the
        // next page.
        if (comResult != null && comResult.isSuccess()) {
            Intent intent = getIntent();
            String which = intent.getStringExtra("which");
            String Para = intent.getStringExtra("Paras");
            String HeadTitle = intent.getStringExtra("HeadTitle");
            // The class name comes from ActivityList for the "which" extra; an unknown or missing
            // mapping makes Class.forName throw, and Util.ToDifPage supplies a fallback intent.
            try {
                intent.setClass(LoginActivity.this,
                        Class.forName(ActivityList.getClassName(which)));
            } catch (Exception e) {
                e.printStackTrace();
                intent = Util.ToDifPage(LoginActivity.this, Const.ismorepage,
                        false);
            }
            // The target receives the key "Which" with a capital W, while this screen reads
            // "which".
            intent.putExtra("Paras", Para);
            intent.putExtra("Which", which);
            intent.putExtra("HeadTitle", HeadTitle);
            startActivity(intent);
            LoginActivity.this.finish();
        } else {
            dialog(comResult);
        }
    }

    /**
     * 弹出提示框
     *
     */
    private void dialog(ComResult comResult) {
        // An empty server message is replaced by a generic network-error text.
        String msg = comResult.getMessage();
        if (StringUtil.isNullOrEmpty(msg)) {
            msg = "网络异常，请稍后再试";
        }
        // Skips the dialog when the activity is finishing, as it cannot be shown then.
        if (!isFinishing()) {
            openDialog("提示信息", msg, R.drawable.schoolcard_error);
        }
    }

    /**
     * 按下手机的返回按钮时的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen when only one type exists or the other-types area is already
        // visible; otherwise it just reveals that area.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TYPECOUNT == 1) {
                this.finish();
            } else {
                if (ll_otherTypes.getVisibility() == View.VISIBLE) {
                    this.finish();
                } else {
                    ll_otherTypes.setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        // All other keys are also reported as consumed.
        return true;
    }

    /**
     * Opens a picker for several phone numbers passed as one comma-separated string; the choice
     * comes back in onActivityResult.
     */
    private void yzsy_login(String phones) {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, Select_Phone.class);
        intent.putExtra("phone", phones);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code: 138 puts the picked value into
        // the account field, and 139 switches to bind mode.
        if (138 == resultCode) {
            String str_pwd = data.getStringExtra("ps");
            et_account.setText(str_pwd);
        } else if (resultCode == 139) {// 未绑定优卡平台id弹出功能更换
            String userid = data.getStringExtra("userid");
            openDialog("登录", "您暂未绑定账号，请绑定后使用。",
                    R.drawable.schoolcard_error);
            tv_userid.setVisibility(View.VISIBLE);
            tv_userid.setText(userid);
            bt_confirm.setText("绑定登入");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 读取公告
    private void IniNetPrompt() {
        // Cached notices are split on the full-width semicolon, e.g. "A；B" gives two lines; empty
        // pieces are skipped by AddPrompts.
        if (transprom != null) {
            // Each piece becomes its own bullet row in ll_transprompts.
            String[] Prompts = transprom.split("；");
            for (int i = 0; i < Prompts.length; i++) {
                AddPrompts(Prompts[i]);
            }
        }
    }

    /**
     * Builds one bullet row: a dot image in its own container followed by the notice text.
     */
    private void AddPrompts(String str) {
        if (!TextUtils.isEmpty(str)) {
            // With 8 dp as the unit, the dot gets a 32 dp left inset, a 6 dp top margin and an 8
            // dp right margin; the row gets an 8 dp top margin and a 16 dp right margin.
            int dip2px = Util.dip2px(this, 8);
            int topMargin = Util.dip2px(this, 6);
            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams0.setMargins(dip2px * 4, topMargin, dip2px, 0);
            LinearLayout ll_promt = new LinearLayout(this);
            LinearLayout ll_promt0 = new LinearLayout(this);
            ll_promt0.setLayoutParams(layoutParams0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, dip2px, dip2px * 2, 0);
            ll_promt.setLayoutParams(layoutParams);
            ImageView iv = new ImageView(this);
            iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
            TextView tv = (TextView) getLayoutInflater().inflate(
                    R.layout.promptview, null);
            tv.setText(str);
            ll_promt0.addView(iv);
            ll_promt.addView(ll_promt0);
            AdaptViewUitl.AdaptSmallView(this, iv, 36, 36, "LinearLayout");
            ll_promt.addView(tv);
            ll_transprompts.addView(ll_promt);
        }
    }

    /**
     * 监听事件处理
     */
    @Override
    public void onClick(View v) {
        // Handles clicks on the layout-level targets registered in setListener; the two fields are
        // registered too but have no case here.
        switch (v.getId()) {
        // The eye toggle stays clickable only while it is unchecked.
        case R.id.ll_toggleye:
            bt_toggleye.setClickable(!bt_toggleye.isChecked());
            break;
        // Both header back targets follow the same rule as the hardware back key.
        case R.id.ll_header_back:
            if (TYPECOUNT == 1) {
                this.finish();
            } else {
                if (ll_otherTypes.getVisibility() == View.VISIBLE) {
                    this.finish();
                } else {
                    ll_otherTypes.setVisibility(View.VISIBLE);
                }
            }
            break;
        case R.id.ib_header_back:
            if (TYPECOUNT == 1) {
                this.finish();
            } else {
                if (ll_otherTypes.getVisibility() == View.VISIBLE) {
                    this.finish();
                } else {
                    ll_otherTypes.setVisibility(View.VISIBLE);
                }
            }
            break;
        case R.id.ll_saveacc:
            // Tapping the row flips the toggle, which fires its listener and saves "isSave".
            toggle_saveacc.setChecked(!toggle_saveacc.isChecked());
            break;
        }
    }

    /**
     * Silent sign-in with credentials that did not come from the form. It reuses the same service
     * call and saveUserInfo as SignInThread but does not go through the handler or the isLoading
     * guard.
     */
    class firstlogin_AsyncTask extends AsyncTask<String, String, String> {
        private ComResult signIn_comResult_first;
        private String username;
        private String userpasswrod;
        private String userlogintype;

        public firstlogin_AsyncTask(String username, String userpasswrod,
                String userlogintype) {
            this.username = username;
            this.userpasswrod = userpasswrod;
            this.userlogintype = userlogintype;

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; it writes the activity's imsi and
            // phoneNumber fields, which doInBackground then sends.
            ShowProssDialog(LoginActivity.this, "自动登陆中...");
            imsi = GetIMSI.getIMSI(LoginActivity.this);
            TelephonyManager phoneMgr = (TelephonyManager) LoginActivity.this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = phoneMgr.getLine1Number();
        }

        @Override
        protected String doInBackground(String... params) {
            // The password is passed as given, without EncryptDes, and no bound user id is sent.
            signIn_comResult_first = service.SignInAndGetUserPlat(username,
                    userpasswrod, userlogintype, imsi, phoneNumber, null,
                    Build.MODEL, null,version);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            HideProssDialog();
            // A null result means the call returned nothing and is shown as a system error.
            if (signIn_comResult_first == null) {
                openDialog("登录", "系统异常，请联系管理员",
                        R.drawable.schoolcard_error);
            } else if (signIn_comResult_first.isSuccess()) {
                // Success stores the session message and, when a user object is present, saves it,
                // which also leads to navigation via FINSH.
                myApplication.put("iPlanetDirectoryPro",
                        signIn_comResult_first.getMessage());
                myApplication.put("compaytools", null);
                if (signIn_comResult_first.getObject() != null) {
                    saveUserInfo(signIn_comResult_first);
                }
            } else {
                // On rejection the account is put into the form with an empty password, so the
                // user can finish signing in manually.
                et_account.setText(username);
                et_pwd.setText("");
                openDialog("登录", signIn_comResult_first.getMessage(),
                        R.drawable.schoolcard_error);
            }

            super.onPostExecute(result);
        }
    }

    private void getphonepasswrod_bysha() {
    }

    /**
     * Fetches the sign-in types off the main thread; the result, which may be a failure, goes to
     * initLoginLayout through the handler.
     */
    private class LoginTypeThread extends Thread {
        @Override
        public void run() {
            ComResult comResult = service.GetLoginInfo();
            Message msg = Message.obtain();
            msg.what = LOGIN_TYPES;
            msg.obj = comResult;
            handler.sendMessage(msg);
        }
    }

    /**
     * Looks up the phone numbers tied to this device's IMSI and fills the account field, or opens
     * the picker when there are several.
     */
    class jsyzsx_login_getphone extends AsyncTask<String, String, String> {

        private String[] sharpinfo;
        private String isi;
        private ComResult comResult;

        public jsyzsx_login_getphone(String isi, String[] sharpinfo) {
            this.isi = isi;
            this.sharpinfo = sharpinfo;
        }

        @Override
        protected void onPreExecute() {

            // Shows the superclass progress dialog; onPostExecute dismisses it before reading the
            // result.
            showDialog(1);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The system service call runs in the background; onPostExecute dereferences its
            // result without a null check.
            comResult = sysservice.GetPhoneByImsi(isi);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dialogDismiss();
            if (comResult.isSuccess()) {
                List<LookUpNormal> fatherLook = (List<LookUpNormal>) comResult
                        .getObject();
                try {
                    // Several numbers are joined with commas, e.g. values A and B give "A,B", and
                    // handed to the picker.
                    if (fatherLook.size() > 1) {
                        String phone = "";
                        for (int i = 0; i < fatherLook.size(); i++) {
                            LookUpNormal lookUpNormal = fatherLook.get(i);
                            if (i > 0) {
                                phone += "," + lookUpNormal.getV();
                            } else {
                                phone = lookUpNormal.getV();
                            }
                        }
                        yzsy_login(phone);
                    } else {
                        // For a single number, the stored password is also filled in, but only
                        // when that number matches the saved account, ignoring case. An empty list
                        // throws on get(0), and the outer catch then only prints it.
                        String text1 = fatherLook.get(0).getV();
                        try {
                            // A short saved record throws here; the catch still puts the number
                            // into the account field.
                            if (text1.equalsIgnoreCase(sharpinfo[1])) {
                                et_account.setText(text1);
                                et_pwd.setText(sharpinfo[2]);
                            } else {
                                et_account.setText(text1);
                            }

                        } catch (Exception e) {
                            et_account.setText(text1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openDialog("登录", comResult.getMessage(),
                        R.drawable.schoolcard_error);
            }
            super.onPostExecute(result);
        }
    }
}
