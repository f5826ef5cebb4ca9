/*
 * Lets the user sign in with one of several account types that the server reports. When it loads,
 * multiTypeLogin asks the server in the background for a list of login types and adds one tab per
 * type. A tab-change listener relabels that tab's form, fills in saved credentials and records the
 * tab's code as "signType" in the application store. A login button click passes through login,
 * which validates the input and sets the isLoading guard. It then runs MyAsync, which signs in,
 * loads the user, session key and permission codes, and forwards to the screen named by the
 * launching intent.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.plat.R;
import brameza.common.extension.StringUtil;
import brameza.common.httphelper.GetIMSI;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IAccountService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LoginInfo;
import brameza.core.domain.MyUser;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.PermissionService;

/**
 * 登录界面
 */
public class UserLoginActivity extends TabActivity {

    /**
     * 充值
     */
    private static int TRANSRECH = 1;

    /**
     * 基本信息
     */
    private static int BASICINFO = 0;

    /**
     * 账号查询
     */
    private static int ACCOUNT = 2;

    /**
     * 挂失
     */
    private static int REPORTLOSS = 3;

    /**
     * 解除挂失
     */
    private static int RELIEVELOSS = 4;

    /**
     * 修改密码
     */
    private static int MODIFYPWD = 5;

    //字段信息
    private TabHost tabHost;

    /**
     * UI标题
     */
    private TextView tv_title ;

    /**
     * 标题图片
     */
    private ImageView iv_title;

    /**
     * 返回按钮
     */
    private ImageButton ib_back;

    /**
     * Header button next to the title; only sized in adaptView.
     */
    private ImageButton ib_type;

    /**
     * The password and account fields, plus the two label views below, are rebound to the current
     * tab's views on every tab change. Login reads from whichever tab was last selected.
     */
    private EditText password_edit_passwd = null;

    private EditText acc_edit_acc = null;

    private TextView login_username_input = null;

    private TextView login_password_input = null;

    /**
     * Set to 1 through 5 in onTabChanged according to which of the five known tab codes is
     * selected.
     */
    private int state = 1;

    private final Button but_userlogin = null;

    /**
     * Blocks a second login while one is running. It is set in login and cleared in
     * MyAsync.onPostExecute only when the activity is not finishing.
     */
    private boolean isLoading = false;

    /**
     * Handed to MyAsync, whose onPreExecute creates its own progress dialog in place of this
     * value.
     */
    private ProgressDialog dialog;

    boolean isFirstNull = false;

    /**
     * Read once in onCreate and sent with every SignIn request, together with pN and the device
     * model.
     */
    String imsi; // IMSI

    String pN; // 号码

    private String TAG = "UserLoginActivity";

    /**
     * Holds the last trimmed account and password read from the form. onTabChanged also uses these
     * values as the defaults when reading saved credentials.
     */
    private String account;
    private String password;

    private MyUser myCurrentUser;

    // 账号类型代码
    private String logcode;

    // 账号类型
    private String logname;

    /**
     * Strip that holds the tabs. It stays hidden until the list of login types has loaded.
     */
    private LinearLayout ll_tabwidget2;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            account = ((EditText) findViewById(R.id.username_edit)).getText().toString().trim();
            password = ((EditText) findViewById(R.id.password_edit)).getText().toString().trim();
            tabHost.getCurrentTab();
            login(account, password, (String)((MyApplication)getApplication()).get("signType"));
        }
    };

    /**
     * adaptView must run before the title text is set, because it binds tv_title. ll_tabwidget2 is
     * looked up after multiTypeLogin starts. This works because that task's onPostExecute runs
     * only after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolcard_userlogin);
        getApplication().getSharedPreferences("savepwd", Context.MODE_PRIVATE);
        adaptView();
        tv_title.setText("登录");
        multiTypeLogin();

        imsi = GetIMSI.getIMSI(UserLoginActivity.this);
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Taken from the platform telephony service. This value may be null when the SIM does not
        // provide a number, and it is passed to SignIn as is.
        pN = manager.getLine1Number();

        ll_tabwidget2 = (LinearLayout) findViewById(R.id.ll_tabwidget2);
        // At this point tabHost has already been set by the task's onPreExecute, which runs
        // synchronously inside execute. updateTab therefore finds an empty tab widget and does
        // nothing.
        ll_tabwidget2.setVisibility(View.GONE);
        updateTab(tabHost);
    }

    /**
     * Binds the four header views and passes design width and height pairs with a parent layout
     * name to AdaptViewUitl for sizing. The title image is then hidden so only the text title
     * shows.
     */
    private void adaptView(){
        iv_title = (ImageView)findViewById(R.id.iv_header_title);
        ib_back = (ImageButton) findViewById(R.id.ib_header_back);
        tv_title = (TextView)findViewById(R.id.tv_header_title);
        ib_type = (ImageButton)findViewById(R.id.ib_header_type);

        AdaptViewUitl.AdaptHugeView(this,iv_title,992.0F, 137.0F,"FrameLayout");
        AdaptViewUitl.AdaptSmallView(this,ib_back,76.0F,55.0F,"LinearLayout");
        AdaptViewUitl.AdaptSmallView(this,ib_type,66.0F,67.0F,"LinearLayout");
        iv_title.setVisibility(View.INVISIBLE);
    }

    /**
     * Back finishes the activity explicitly and still passes the event on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Loads the login types and builds the tabs. It is also called again from the error dialog's
     * reload button, which repeats the setup and the request from the start.
     */
    private void multiTypeLogin() {
        AsyncTask<String, Void, Void> myAsyncTask = new AsyncTask<String, Void, Void>() {
            ProgressDialog mDialog;
            ComResult mComResult;
            IAccountService service = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the calling UI thread during execute, so tabHost is
                // assigned before execute returns. The updateTab calls that follow execute, and
                // the one in onCreate, rely on this.
                tabHost = getTabHost();
                tabHost.setup();
                String serverUrl = MyApplication.getBaseURL();
                LogUtil.i("serverUrl", serverUrl);
                // The service is built on the UI thread with the current base URL and is then used
                // from doInBackground.
                service = new AccountServiceImpl(serverUrl,UserLoginActivity.this);
            }

            @Override
            protected Void doInBackground(String... params) {
                // The only network call of this task. Its result is read back on the UI thread in
                // onPostExecute.
                mComResult = service.GetLoginInfo();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                List<LoginInfo> loginInfos;
                try {
                    // A null result, or an object that is not a list, makes this throw. The catch
                    // turns that into loginInfos being null, which leads to the error-dialog
                    // branch below.
                    loginInfos = (List<LoginInfo>) mComResult.getObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    loginInfos = null;
                }
                // Registered before any tab is added. Adding the first tab makes it current, and
                // that fires this listener, so the first login type's form is wired without a user
                // tap.
                tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                    private String TAG = "UserLogin";
                    @Override
                    public void onTabChanged(String s) {
                        // Each tab inflates its own copy of the item layout. Every lookup below
                        // therefore goes through this tab's view, not the activity.
                        View v = tabHost.getCurrentView();
                        updateTab(tabHost);

                        LogUtil.i(TAG, account + "=====");
                        acc_edit_acc = (EditText) v.findViewById(R.id.username_edit);
                        // Returning false lets the touch continue to normal focus and cursor
                        // handling after the hint is replaced.
                        acc_edit_acc.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View arg0, MotionEvent arg1) {
                                acc_edit_acc.setHint("提示：最多输入字符数为30");
                                return false;
                            }
                        });
                        password_edit_passwd = (EditText) v.findViewById(R.id.password_edit);
                        login_username_input = (TextView) v.findViewById(R.id.login_user_input);
                        login_password_input = (TextView) v.findViewById(R.id.login_password_input);
                        // Saved credentials live in the "pwd" preferences and are used only when
                        // "issetup" is true. A missing key falls back to the current account or
                        // password field, so a first visit with nothing typed fills in null.
                        SharedPreferences sp = getSharedPreferences("pwd", 0);
                        boolean saved = sp.getBoolean("issetup", false);
                        ((MyApplication)getApplication()).put("signType", s);
                        final Button button = (Button) v.findViewById(R.id.but_userlogin_submit);
                        // Each known code sets its own labels and hints and attaches the same
                        // login handler. A code not matched by any branch leaves the form's texts
                        // as inflated and its button without a click handler. Example: tag
                        // "SynCard" sets state to 2 and uses the account-number labels.
                        if ("SynDream".equals(s)) {
                            state = 1;
                            login_username_input.setText(getResources().getString(R.string.schoolcard_servicenumber));
                            login_password_input.setText(getResources().getString(R.string.schoolcard_servicenumber_pwd));
                            acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_servicenumber_hint));
                            password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_servicenumber_pwd_hint));
                            if (saved) {
                                acc_edit_acc.setText(sp.getString("account", account));
                                password_edit_passwd.setText(sp.getString("password", password));
                            }
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    // The input is read from this tab's view v, so two tabs with
                                    // the same field ids do not mix up their text. Trimming makes
                                    // an all-space entry empty.
                                    account = ((EditText) v.findViewById(R.id.username_edit)).getText().toString().trim();
                                    password = ((EditText) v.findViewById(R.id.password_edit)).getText().toString().trim();
                                    login(account, password, (String)((MyApplication)getApplication()).get("signType"));
                                }
                            });
                        } else if ("SynCard".equals(s)) {
                            state = 2;
                            login_username_input.setText(getResources().getString(R.string.schoolcard_accountnumber));
                            login_password_input.setText(getResources().getString(R.string.schoolcard_transrech_querypwd));
                            acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_accountnumber_hint));
                            password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_modifypwd_querypwd_hint));
                            if (saved) {
                                acc_edit_acc.setText(sp.getString("account", account));
                                password_edit_passwd.setText(sp.getString("password", password));
                            }
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    account = ((EditText) v.findViewById(R.id.username_edit)).getText().toString().trim();
                                    password = ((EditText) v.findViewById(R.id.password_edit)).getText().toString().trim();
                                    login(account, password, (String)((MyApplication)getApplication()).get("signType"));
                                }
                            });
                        } else if ("SynSno".equals(s)) {
                            state = 3;
                            login_username_input.setText(getResources().getString(R.string.schoolcard_studentnumber1));
                            login_password_input.setText(getResources().getString(R.string.schoolcard_transrech_querypwd));
                            acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_studentnumber_hint));
                            password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_modifypwd_querypwd_hint));
                            if (saved) {
                                acc_edit_acc.setText(sp.getString("account", account));
                                password_edit_passwd.setText(sp.getString("password", password));
                            }
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    account = ((EditText) v.findViewById(R.id.username_edit)).getText().toString().trim();
                                    password = ((EditText) v.findViewById(R.id.password_edit)).getText().toString().trim();
                                    login(account, password, (String)((MyApplication)getApplication()).get("signType"));
                                }
                            });
                        } else if ("UIAS".equals(s)) {
                            state = 4;
                            login_username_input.setText(getResources().getString(R.string.schoolcard_uias_number));
                            login_password_input.setText(getResources().getString(R.string.schoolcard_uias_pwd));
                            acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_uias_number_hint));
                            password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_uias_pwd_hint));
                            if (saved) {
                                acc_edit_acc.setText(sp.getString("account", account));
                                password_edit_passwd.setText(sp.getString("password", password));
                            }
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    account = ((EditText) v.findViewById(R.id.username_edit)).getText().toString().trim();
                                    password = ((EditText) v.findViewById(R.id.password_edit)).getText().toString().trim();
                                    login(account, password, (String)((MyApplication)getApplication()).get("signType"));
                                }
                            });
                        }else if ("SynEmail".equals(s)){
                            state = 5;
                            login_username_input.setText(getResources().getString(R.string.schoolcard_synemail_number));
                            login_password_input.setText(getResources().getString(R.string.schoolcard_synemail_pwd));
                            acc_edit_acc.setHint(getResources().getString(R.string.schoolcard_synemail_number_hint));
                            password_edit_passwd.setHint(getResources().getString(R.string.schoolcard_synemail_pwd_hint));
                            if (saved) {
                                acc_edit_acc.setText(sp.getString("account", account));
                                password_edit_passwd.setText(sp.getString("password", password));
                            }
                            button.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View arg0) {
                                    account = ((EditText) v.findViewById(R.id.username_edit)).getText().toString().trim();
                                    password = ((EditText) v.findViewById(R.id.password_edit)).getText().toString().trim();
                                    login(account, password, (String)((MyApplication)getApplication()).get("signType"));
                                }
                            });
                        }

                    }
                });
                // The loop counts from 1 to size and reads element i-1. For two login types, it
                // adds tabs 0 and 1, restyles them, and selects tab 0 after each addition so the
                // first type stays shown.
                if (loginInfos != null) {
                    for (int i = 1; i <= loginInfos.size(); i++) {
                        LayoutInflater.from(UserLoginActivity.this).inflate(R.layout.schoolcard_loginform, null);
                        // Tab tag is the type code and indicator text is the type name. The
                        // factory inflates a fresh form for the tab when it is first shown.
                        tabHost.addTab(tabHost.newTabSpec(loginInfos.get(i - 1).getCode())
                                .setIndicator(loginInfos.get(i - 1).getName())
                                .setContent(new TabHost.TabContentFactory() {
                                    public View createTabContent(String tag) {
                                        return LayoutInflater.from(UserLoginActivity.this).inflate(R.layout.schoolcard_userlogin_item, null);
                                    }
                                })
                        );
                        updateTab(tabHost);
                        tabHost.setCurrentTab(0);
                    }
                    // The strip is shown whenever a list came back. An empty list adds no tabs and
                    // still shows the empty strip.
                    ll_tabwidget2.setVisibility(View.VISIBLE);
                } else {
                    ll_tabwidget2.setVisibility(View.GONE);
                    // The dialog is skipped when the activity is finishing, because its window can
                    // no longer host a dialog.
                    if (!isFinishing()) {
                        new AlertDialog.Builder(UserLoginActivity.this)
                                .setTitle(getResources().getString(R.string.schoolcard_transrech_promt))
                                .setIcon(R.drawable.schoolcard_error)
                                .setMessage(getResources().getString(R.string.schoolcard_neterror_try))
                                .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }

                                }).setNeutralButton("重新加载", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reloading reruns the whole task, including tabHost.setup and a
                                // new service.
                                multiTypeLogin();
                            }
                        }).show();
                    }
                    updateTab(tabHost);
                }

            }
        };
        // doInBackground ignores the argument.
        myAsyncTask.execute("");
        // This runs right after onPreExecute, before any tab exists. Tabs are styled again once
        // they are added.
        updateTab(tabHost);
    }

    /**
     * Restyles every tab indicator. Each one gets the shared background, and its title is moved
     * from bottom-aligned to centred. Passing 0 removes a rule, and -1 is RelativeLayout.TRUE.
     * This relies on the indicator's title sitting in a RelativeLayout. Only the current tab's
     * title is set to black; the others keep their existing colour.
     */
    private void updateTab(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.login_table_bg));
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            if (tabHost.getCurrentTab() == i) {
                tv.setTextColor(Color.parseColor("#000000"));
            }

        }
    }

    /**
     * 登录
     */
    public void login(String account, String password, String signType) {
        // Callers trim the input first, so whitespace alone is reported here as an empty name or
        // password.
        if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(password)) {
            if (!isFinishing()) {
                new AlertDialog.Builder(UserLoginActivity.this).setIcon(brameza.core.R.drawable.ic_launcher).setTitle("用户登录").setMessage("用户名或密码不能为空")
                        .setIcon(R.drawable.schoolcard_error).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        } else {
            // A second tap while a request is running only shows a toast. No second MyAsync is
            // started.
            if (isLoading) {
                Toast.makeText(UserLoginActivity.this, "正在登陆...", Toast.LENGTH_SHORT).show();
            } else {
                //设置为true，请求完成值为false
                isLoading = true;
                // Both fields are locked until MyAsync.onPostExecute unlocks them. They are never
                // null here, because login is only reached from buttons wired in onTabChanged,
                // which binds the fields first.
                acc_edit_acc.setFocusable(false);
                acc_edit_acc.setFocusableInTouchMode(false);
                password_edit_passwd.setFocusable(false);
                password_edit_passwd.setFocusableInTouchMode(false);
                checkForLogin(account, password, signType);
            }
        }

    }

    /**
     * 登录实现
     */
    private void checkForLogin(String account, String password, String signType) {
        // Starts the sign-in task with the already trimmed input and the selected sign type code.
        new MyAsync(UserLoginActivity.this, account, password, dialog, signType).execute("");
    }

    /**
     * Runs sign-in and the follow-up user and permission requests off the UI thread. It records
     * only the success flag and result, then shows the outcome in onPostExecute.
     */
    class MyAsync extends AsyncTask<String, Void, Void> {
        private ComResult comResult;
        private final Context context;
        private final String account;
        private String password;
        private ProgressDialog dialog;
        private boolean success;
        private float cardBalance;
        private float bankBalance;
        private String cardNo;
        private String sno;
        private String name;
        private boolean isState;
        private boolean isFrozen;
        private String bankNo;
        private final String signType;

        /**
         * The password is kept so that doInBackground can pass it through Encrypt before sending.
         */
        public MyAsync(Context context, String account, String password, ProgressDialog dialog, String signType) {
            this.context = context;
            this.account = account;
            this.password = password;
            this.dialog = dialog;
            this.signType = signType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isFinishing()) {
                // The spinner is created only for a live activity. onPostExecute dismisses it
                // under the same check.
                dialog = new ProgressDialog(context);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("正在登录...");
                dialog.show();
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            IAccountService service = new AccountServiceImpl(MyApplication.getBaseURL(),UserLoginActivity.this);
            // Encrypt runs here on the background thread. An override must not touch views.
            password = Encrypt(password);
            // Sends the account, the processed password, the sign type code, the device IMSI and
            // line number read in onCreate, and the device model.
            comResult = service.SignIn(account, password, signType,imsi,pN,Build.MODEL);
            success = comResult.isSuccess();
            LogUtil.i("返回的是否成功", success + "");
            if (success) {
                // On success, the result object's text is the session key. It is used for GetUser
                // and GetMyFuncCode and is stored in the application store even if GetUser then
                // fails.
                String sk = comResult.getObject().toString();
                LogUtil.i("sk", sk);
                // 获取用户对象
                ComResult result = service.GetUser(sk);
                ((MyApplication) getApplication()).put("iPlanetDirectoryPro", sk);
                // If GetUser fails, no user, settings or permission codes are saved, but "isLogin"
                // is still set to true below.
                if (result.isSuccess()) {
                    SystemUser user = (SystemUser) result.getObject();
                    ((MyApplication)getApplication()).SaveObjToShar("systemUser", user);
                    SharedPreferences sp1 = getSharedPreferences("setting",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp1.edit();
                    // The numeric id is stored as text. The two flags below come from
                    // MyCardMessageService by type name and card number.
                    editor.putString("userId", user.getId() + "");
                    editor.putString("cardNo", user.getCardNo());
                    editor.putString("sno", user.getSno());
                    editor.putString("cardFlag", new MyCardMessageService(UserLoginActivity.this).getFlagByType("CardInfo", user.getCardNo()));
                    editor.putString("nfixFlag", new MyCardMessageService(UserLoginActivity.this).getFlagByType("FixCard", user.getCardNo()));
                    // commit writes synchronously, which is fine on this background thread.
                    editor.commit();
                    // 获取权限功能代码信息
                    PermissionService ps = new PermissionService(MyApplication.getBaseURL(),UserLoginActivity.this);
                    // Permission codes for this session and user are kept in a static field. A
                    // non-empty result sets isNeedRestart; an empty one leaves that flag as it
                    // was.
                    String userFuncString = ps.GetMyFuncCode(sk, user.getId());
                    LogUtil.i("login", userFuncString);
                    MyApplication.myFuncString = userFuncString;
                    if (!StringUtil.isNullOrEmpty(userFuncString)) {
                        MyApplication.isNeedRestart = true;
                    }
                }
                ((MyApplication) getApplication()).put("isLogin", true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // isLoading is cleared only here. If the activity is already finishing, the flag stays
            // true, but the screen is about to close anyway.
            if (!isFinishing()) {
                dialog.dismiss();
                isLoading = false;
            }
            if (success) {
                // The launching intent is reused, so its extras carry through. Its "which" extra
                // picks the target class through ActivityList. A null or unknown value, or a
                // missing class, falls back to MainFragmentActivity. The target then gets "Paras",
                // "Which" and a "HeadTitle".
                Intent intent = getIntent();
                String which = intent.getStringExtra("which");
                String paras = intent.getStringExtra("Paras");
                try {
                    intent.setClass(UserLoginActivity.this, Class.forName(ActivityList.getClassName(which)));
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.setClass(UserLoginActivity.this, MainFragmentActivity.class);
                }
                intent.putExtra("Paras", paras);
                intent.putExtra("Which", which);
                intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
                startActivity(intent);
                // Finishing takes the login screen off the back stack once the target opens.
                finish();
            } else {
                dialog();
            }
            //文本输入框可编辑
            acc_edit_acc.setFocusable(true);
            acc_edit_acc.setFocusableInTouchMode(true);
            password_edit_passwd.setFocusable(true);
            password_edit_passwd.setFocusableInTouchMode(true);
            super.onPostExecute(aVoid);

        }

        /**
         * The server's message is shown when it has one. Otherwise a fixed network-error text is
         * used.
         */
        private void dialog() {
            String msg = comResult.getMessage();
            if (StringUtil.isNullOrEmpty(msg)) {
                msg = "网络异常，请稍后再试";
            }
            if (!isFinishing()) {
                openDialog("提示信息", msg, R.drawable.schoolcard_error);
            }
        }
    }

    /**
     * 打开对话框
     *
     * @param title   标题
     * @param message 信息
     * @param img     图片id
     */
    public void openDialog(String title, String message, int img) {
        // The second setIcon call replaces the launcher icon with img. The single button only
        // dismisses the dialog.
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setIcon(brameza.core.R.drawable.ic_launcher).setTitle(title).setMessage(message)
                    .setIcon(img).setPositiveButton("确认", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * 加密（目前原样返回）
     */
    protected String Encrypt(String password) {
        // Called from MyAsync.doInBackground on a worker thread. Its return value is what SignIn
        // sends as the password.
        return password;
    }

}
