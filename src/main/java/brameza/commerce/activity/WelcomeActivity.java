/*
 * Runs the launch screen. It optionally takes a storage and location permission prompt, picks the
 * school server, fetches the download URL and the school's key/value configuration, and refreshes
 * the stored function list if needed. It then checks for an update and shows a splash image before
 * opening MainActivity. The blocking configuration work runs off the main thread, started from
 * initView through runnable and the presenter callbacks. fetchOldVersionData posts MSG_SUCCESS or
 * MSG_FAILURE to handler, which continues on the main looper. Every path into MainActivity goes
 * through redirectActivity, whose isOpened flag lets only the first of the timeout, skip, click,
 * load failure or countdown end launch it.
 */
package brameza.commerce.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.synjones.ui.activity.MainActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.FunctionService;
import brameza.common.datahelper.UpdateVesionDAO;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Global;
import brameza.commerce.utils.InstallApkUtil;
import brameza.commerce.utils.RWObjUtil;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.UpdateManager;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.common.utils.MyActivityManager;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.ISystemService;
import brameza.core.domain.BannerPic;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.domain.SchoolInfo;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.SystemServiceImpl;
import brameza.core.utils.JsonHelper;
import brameza.improve.entity.SplashEntity;
import brameza.improve.mvp.splashScreen.SplashScreenContract;
import brameza.improve.mvp.splashScreen.SplashScreenPresenter;

public class WelcomeActivity extends SuperActivity implements SplashScreenContract.IView, View.OnClickListener {

    /**
     * Static, so the double-back-to-exit state is shared by every instance of this activity and
     * survives recreation until the 2 s timer resets it.
     */
    private static Boolean isQuit = false;
    private SharePreferenceUtil sharedPreferences;
    private UpdateManager updateManager;
    private ISystemService service;
    private UpdateVesionInfo versionInfo;
    private String vesionname;
    private String vvesion;
    private String showMessage;
    private static final int MSG_SUCCESS = 0;// 获取目标数据成功的标识
    private static final int MSG_FAILURE = 1;// 获取目标数据失败的标识
    /**
     * Stored by setSchoolInfo under the SinglePage key. Nothing in this class changes it.
     */
    private String SINGLESCHOOLCODE = "Standard";
    /**
     * Server configuration version sent to GetAppConfigPlus. It starts as "0" and is replaced by
     * the value saved under ConfigVersion on the previous successful load.
     */
    private String ConfigVersion = "0";
    /**
     * Set in loaderOver_new. It is true when the SystemSet function's parent ID has no "|", or
     * when that lookup throws, and it forces a function list refresh.
     */
    private boolean mustUpDate = false;
    private ComResult comResultAppInfo;
    /**
     * Set only when homeKeyBehaviour finishes a relaunch. redirectActivity then refuses to start
     * MainActivity from this instance.
     */
    private boolean isHomeKeyBehaviour;
    /**
     * Server address for the configuration request. An empty value sends the user to
     * SelectSchoolActivity instead of loading data.
     */
    private String serverIp;
    /**
     * Background thread that requests the download URL. The null check in initView keeps a second
     * call from starting another one.
     */
    private Thread thread;
    /**
     * Filled by fetchDownloadApkUrlSuccess and copied into the update info. It stays null when
     * that request fails, because the failure callback continues without it.
     */
    private String downloadApkUrl;

    private ImageView mSplashScreenView;
    private TextView mTextViewSkip;
    private SplashScreenPresenter mPresenter;
    /**
     * Handle of the 3 s splash timeout. fetchSplashScreenSuccess disposes it so a splash that
     * arrives in time cancels the fallback jump.
     */
    private Disposable mErrorDisposable;
    private SplashEntity splashEntity;
    private String forwardUrl;
    /**
     * Guard that makes redirectActivity act only once, even if several of its triggers fire.
     */
    private boolean isOpened;
    private Disposable countDownDisposable;

    /**
     * Created on the main thread with the no-argument constructor, so messages posted from the
     * background loader are handled on the main looper, where views and dialogs may be touched.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    // The splash only continues when UpdateManager.checkUpdate returns true.
                    // Otherwise the update flow keeps the screen here.
                    if (isupdate()) {
                        //如果是第一次登陆的话那么引导页面
                        if (isShowGuidImg()) {
                            Intent intent = new Intent(
                                    WelcomeActivity.this,
                                    GuideActivity.class);
                            WelcomeActivity.this.startActivity(intent);
                            finish();
                        } else {
                            // 如果不是第一次登陆的话
                            fetchSplashScreen();
                        }
                    }
                    break;

                case MSG_FAILURE:
                    if (!StringUtil.isNullOrEmpty(showMessage)) {
                        // When loaderOver_new has left a reason in showMessage, two dialogs
                        // appear: a plain one and the error one whose button opens wireless
                        // settings.
                        openDialog("", showMessage,
                                0);
                        showGetDataFail(showMessage);
                    } else {
                        showGetDataFail("获取网络数据失败，请查看您的手机网络是否通畅");
                    }
                    break;

                default:
                    showGetDataFail("获取网络数据失败，请查看您的手机网络是否通畅");
                    break;
            }
        }
    };

    /**
     * homeKeyBehaviour may already have called finish. The rest of onCreate still runs, but
     * redirectActivity will not open MainActivity for that instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeKeyBehaviour();
        setContentView(R.layout.activity_welcome);
        setupPresenter();
        requestPermissions();
    }

    private void setupPresenter() {
        mPresenter = new SplashScreenPresenter(this);
    }

    /**
     * Both branches call initView. A denied permission only changes the log line, and startup
     * continues either way.
     */
    private void requestPermissions() {
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                // 定位权限
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(grant -> {
            if (grant) {
                initView(null);
                Logger.i("granted ture&:" + grant);
            } else {
                initView(null);
                Logger.i("granted:false&" + grant);
            }
        });
    }

    @Override
    protected void setUpView() {
    }

    private void fetchDownloadApkUrl() {
        mPresenter.fetchDownloadApkUrl();
    }

    /**
     * Chooses the server, starts analytics, builds the service and, when online, starts the
     * background thread. It takes null from requestPermissions, so its savedInstanceState check
     * never blocks the thread.
     */
    private void initView(Bundle savedInstanceState) {
        _findViewById(savedInstanceState);
        SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(
                WelcomeActivity.this);
        sharedPreferences = new SharePreferenceUtil(this, "isShowGuideImg");
        // Single-school build. It uses the saved school if there is one, otherwise the demo
        // default with school code AllSch and port 443.
        if (!Const.isChooseSch) {
            // 如果是单独版
            if (sharePreferenceManager.GetSchooCode() != null) {
                setServerInfo(true, sharePreferenceManager.GetSchooCode(),
                        sharePreferenceManager.GetSchoolIp(),
                        sharePreferenceManager.GetSchoolPort(),
                        sharePreferenceManager.GetSchoolName());
                serverIp = sharePreferenceManager.GetSchoolIp();
            } else {
                setServerInfo(true, "AllSch", "https://api.service.example", "443", "\u6f14\u793a\u5b66\u6821");
                serverIp = "https://api.service.example";
            }
        } else {
            // 如果是多个学校集成的话，未选择学校时跳转到学校选择页
            String serverPort = sharePreferenceManager.GetSchoolPort();
            String schoolCode = sharePreferenceManager.GetSchooCode();
            // In the multi-school build, an empty saved school code or the AllSch placeholder
            // means no real school has been picked yet. Either one sends the user to school
            // selection and ends this screen.
            if (TextUtils.isEmpty("https://api.service.example") || TextUtils.isEmpty(schoolCode) || schoolCode.equalsIgnoreCase("AllSch")) {
                Intent intent = new Intent(this, SelectSchoolActivity.class);
                startActivity(intent);
                finish();
                return;
            } else {
                // The base URL is set to the fixed host with the saved port. setServerInfo right
                // after then calls setBaseURL again with the saved school IP and port.
                MyApplication.setBaseURL("https://api.service.example", serverPort);
                serverIp = "https://api.service.example";
                setServerInfo(true, sharePreferenceManager.GetSchooCode(),
                        sharePreferenceManager.GetSchoolIp(),
                        sharePreferenceManager.GetSchoolPort(),
                        sharePreferenceManager.GetSchoolName());
            }
        }
        // A service IP already set on MyApplication takes priority. The request then goes to
        // MyApplication's base URL rather than the value chosen above.
        if (!TextUtils.isEmpty(MyApplication.getServiceIP())) serverIp = MyApplication.getBaseURL(); // 服务器设置优先
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, "", sharePreferenceManager.GetSchooCode()));

        // The system service is built from whichever base URL the steps above left in place.
        // loaderOver_new and GetBannerPic both call it.
        service = new SystemServiceImpl(MyApplication.getBaseURL(), this);

        Global.context = WelcomeActivity.this;

        if (!"".equals(serverIp)) {
            if (isNetWorkConnected()) {
                // Runs the download URL request on a plain thread. Its presenter callbacks then
                // call fetchOldVersionData, which performs the blocking configuration calls.
                if (thread == null && savedInstanceState == null) {
                    thread = new Thread(runnable);
                    thread.start();
                }
            } else {
                // Without an active connected network no data is requested. Each button of the
                // dialog that follows finishes this activity.
                showSetNetworkDialog();
            }
        } else {
            Intent intent = new Intent(this, SelectSchoolActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 初始化闪屏图片和跳过按钮
     *
     * @param savedInstanceState
     */
    private void _findViewById(Bundle savedInstanceState) {
        mSplashScreenView = (ImageView) this.findViewById(R.id.iv_image);
        mTextViewSkip = (TextView) this.findViewById(R.id.tv_skip);
        mTextViewSkip.setOnClickListener(this);
        mSplashScreenView.setOnClickListener(this);
        // Moves the skip label down by the status bar height so it is not drawn under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(mTextViewSkip);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        Global.App_Start();// 初始化APP
        ActivityList.InitFunc();// 所有功能列表对象初始化
    }

    /**
     * Refreshes the cached banner list and welcome picture URL only when the server's picture
     * version differs from the saved one, or nothing is cached yet.
     */
    private void GetBannerPic(String schoolCode, String picType, String picVer, SharePreferenceUtil sharedPreferences) {
        String savePicVer = sharedPreferences.loadStringSharedPreference("PicVersion");
        // Example: saved PicVersion "5", server "5" and a cached BannerPic object means no
        // request. A server "6" or a missing cache triggers the download.
        if (savePicVer == null || !savePicVer.equals(picVer) || RWObjUtil.getObject("BannerPic", this) == null) {
            ComResult result = service.GetPicByType(schoolCode, "");
            if (result.isSuccess()) {

                try {
                    List<BannerPic> banner = new ArrayList<>();
                    // Banner entries are collected. A WelPic entry is saved as the server URL plus
                    // its path, and with several WelPic entries the last one wins.
                    for (BannerPic b : (List<BannerPic>) result.getObject()) {
                        if (b.getPicType().equals("Banner")) {
                            banner.add(b);
                        } else if (b.getPicType().equals("WelPic")) {
                            sharedPreferences.saveSharedPreferences("WelcomeAllSch", GetServerUrl() + b.getPicPath());
                        }
                    }
                    // An empty banner list is stored as null rather than an empty list.
                    RWObjUtil.saveObject("BannerPic", this, banner.size() == 0 ? null : banner);
                    try {
                        sharedPreferences.saveSharedPreferences("PicVersion", picVer);
                    } catch (Exception e) {
                        sharedPreferences.saveSharedPreferences("PicVersion", "0");
                    }
                } catch (Exception e) {
                    // Any failure while sorting or saving resets PicVersion to "0". The next
                    // launch then refetches unless the server also reports "0".
                    sharedPreferences.saveSharedPreferences("PicVersion", "0");
                }
            }
        }
    }

    /**
     * Starts the splash request and a 3 s fallback together. The fallback jumps to MainActivity if
     * the presenter has not answered in time.
     */
    private void fetchSplashScreen() {
        mPresenter.fetchSplashScreen();
        Observable.just(true)
                .delay(3000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        mErrorDisposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull Boolean aBoolean) {
                        // 闪屏数据超时未返回，直接进入主页
                        if (null != mPresenter) {
                            // Stops the presenter before jumping, so a late splash response is not
                            // applied to this finishing screen.
                            mPresenter.onDestroy();
                        }
                        redirectActivity(null);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // no op
                    }

                    @Override
                    public void onComplete() {
                        // no op
                    }
                });
    }

    private void homeKeyBehaviour() {
        // 从桌面重新进入时已有任务在前台，直接关闭本页
        int flags = getIntent().getFlags();
        // Android sets this flag when the launcher brings an existing task to the front, so this
        // instance would duplicate the running app.
        boolean isIncorrectStart = (flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isIncorrectStart) {
            finish();
            Logger.e("homeKeyBehaviour--------return--------------");
            isHomeKeyBehaviour = true;
            return;
        }
    }

    /**
     * Runs on whichever thread the presenter callback uses. Only the resulting message is handed
     * to the main thread through handler.
     */
    private void fetchOldVersionData() {
        if (loaderOver_new()) {
            handler.obtainMessage(MSG_SUCCESS).sendToTarget();
        } else {
            handler.obtainMessage(MSG_FAILURE).sendToTarget();
        }
    }

    /**
     * Loads the server configuration into a key/value map. It saves the settings into the set
     * preferences and Const flags, builds the school and update info, and refreshes the function
     * list when needed. It returns false with showMessage filled on failure. It uses the field
     * sharedPreferences, so initView must have run first.
     */
    @SuppressLint("NewApi")
    private Boolean loaderOver_new() {
        FunctionService funcService = new FunctionService(this);
        UpdateVesionDAO us = new UpdateVesionDAO(this);
        SharePreferenceUtil sharedPreferences = new SharePreferenceUtil(this, "set");
        // A first run or a version change re-enables the guide flag and clears the cache. Example:
        // saved "2.1", installed "2.2" means both happen and "2.2" is saved.
        if (null == sharedPreferences.loadStringSharedPreference("VersionName")
                || !sharedPreferences.loadStringSharedPreference("VersionName").equals(Util.getVersionName(this))
                )
        // 版本变化时更新保存的版本号，重新显示引导页并清空缓存
        {
            sharedPreferences.saveSharedPreferences("VersionName", Util.getVersionName(this));
            this.sharedPreferences.saveSharedPreferences("isShowGuideImg", true);
            Util.CleanCache();
        }
        try {
            ConfigVersion = sharedPreferences.loadStringSharedPreference("ConfigVersion");
        }catch (Exception e){

        }

        // Sends the last saved ConfigVersion so the server can tell whether the configuration has
        // changed.
        comResultAppInfo = service.GetAppConfigPlus(serverIp,"Android", ConfigVersion);

        Map<String, String> Keyvalue = new HashMap<String, String>();

            // A failed request stops loading here. handler then shows this message through
            // MSG_FAILURE.
            if (!comResultAppInfo.isSuccess()) {
                // 获取学校配置失败
                showMessage = "学校信息获取失败，请联系管理员。";
                return false;
            }
            // A fresh configuration is parsed into the map and its raw JSON is cached under
            // mapvalue. Duplicate keys keep the last value. The Old* type versions are reset to
            // "0".
            if (comResultAppInfo.getObject() != null) {
                sharedPreferences.saveSharedPreferences("OldSignTypeVersion", "0");
                sharedPreferences.saveSharedPreferences("OldShoopsTypeVersion", "0");
                List<LookUpKV> list = (List<LookUpKV>) JsonHelper.GetItemList(comResultAppInfo.getObject().toString(), LookUpKV.class).getObject();
                for (int i = 0; i < list.size(); i++) {
                    LookUpKV d = list.get(i);
                    Keyvalue.put(d.getK(),d.getV());
                }
                sharedPreferences.saveSharedPreferences("mapvalue",comResultAppInfo.getObject().toString());
            } else {
                // With no configuration object in the result, the map is rebuilt from the JSON
                // saved under mapvalue on an earlier successful load.
                List<LookUpKV> list = (List<LookUpKV>) JsonHelper.GetItemList(sharedPreferences.loadStringSharedPreference("mapvalue"), LookUpKV.class).getObject();
                for (int i = 0; i < list.size(); i++) {
                    LookUpKV d = list.get(i);
                    Keyvalue.put(d.getK(),d.getV());
                }
            }
            try {
                // FirstPage must parse as an integer. Example: "2" stores isMoban 2, while a
                // missing or non-numeric value stores isMoban 0 and AppPlatVition "1".
                sharedPreferences.saveSharedPreferences("isMoban", Integer.parseInt(Keyvalue.get("FirstPage")));
                sharedPreferences.saveSharedPreferences("AppPlatVition", !TextUtils.isEmpty(Keyvalue.get("AppPlatVition")) ? Keyvalue.get("AppPlatVition") : "1");
                sharedPreferences.saveSharedPreferences("NetFeePrice", !TextUtils.isEmpty(Keyvalue.get("NetFeePrice")) ? Keyvalue.get("NetFeePrice") : "1");
            }catch ( Exception e){
                // This fallback writes isMoban and AppPlatVition only. NetFeePrice keeps whatever
                // value was saved before.
                sharedPreferences.saveSharedPreferences("isMoban",0);
                sharedPreferences.saveSharedPreferences("AppPlatVition","1");
            }
            try {
                // Fee prompts are keyed by school code, so prompts saved for one school are not
                // read under another school's code.
                sharedPreferences.saveSharedPreferences(GetSchoolCode() + "PowerFarePrompt", Keyvalue.get("PowerFarePrompt"));
                sharedPreferences.saveSharedPreferences(GetSchoolCode() + "TransferRechargePrompt", Keyvalue.get("TransferRechargePrompt"));
                sharedPreferences.saveSharedPreferences(GetSchoolCode() + "WaterFarePrompt", Keyvalue.get("WaterFarePrompt"));
                sharedPreferences.saveSharedPreferences(GetSchoolCode() + "NetFarePrompt", Keyvalue.get("NetFarePrompt"));
                sharedPreferences.saveSharedPreferences("SignInPrompt", Keyvalue.get("SignInPrompt"));
            } catch (Exception e) {

            }
            try {
                SharePreferenceUtil spu = new SharePreferenceUtil(this, "guide");
                // The shared secret is DES-encrypted and stored as hex text in the guide
                // preference file. Any failure is only printed.
                spu.saveSharedPreferences("AppCommonSecret", AryConversion.binary2Hex(Des.encrypt(Keyvalue.get("AppCommonSecret"), "CHANGEME")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // limit must parse as an integer. The bank flags are true only for the exact value
                // "1".
                sharedPreferences.saveSharedPreferences("limit", Integer.parseInt(Keyvalue.get("limit")));
                sharedPreferences.saveSharedPreferences("isNeedBankPwd", Keyvalue.get("isNeedBankPwd") != null ? Keyvalue.get("isNeedBankPwd").equals("1") : false);
                sharedPreferences.saveSharedPreferences("isNeedBankNo", Keyvalue.get("isNeedBankNo") != null ? Keyvalue.get("isNeedBankNo").equals("1") : false);
                sharedPreferences.saveSharedPreferences("showBankNO", Keyvalue.get("showBankNO"));
            } catch (Exception e) {
                // Defaults used when limit is missing or not numeric: 200, no bank password and
                // showBankNO "false".
                sharedPreferences.saveSharedPreferences("limit", 200);
                sharedPreferences.saveSharedPreferences("isNeedBankPwd", false);
                sharedPreferences.saveSharedPreferences("isNeedBanNo", false);
                sharedPreferences.saveSharedPreferences("showBankNO", "false");

            }
            try {
                // Saving ConfigVersion here makes the next launch send this version to
                // GetAppConfigPlus.
                sharedPreferences.saveSharedPreferences("ConfigVersion", Keyvalue.get("ConfigVersion"));
                sharedPreferences.saveSharedPreferences("CurShoopsTypeVersion", Keyvalue.get("ConfigVersion"));
            } catch (Exception e) {
                sharedPreferences.saveSharedPreferences("ConfigVersion", "0");
                sharedPreferences.saveSharedPreferences("CurShoopsTypeVersion", Keyvalue.get("ConfigVersion"));
            }
            try {
                sharedPreferences.saveSharedPreferences("CurSignTypeVersion", Keyvalue.get("SignTypeVersion"));
            } catch (Exception e) {
                sharedPreferences.saveSharedPreferences("CurSignTypeVersion", "0");
            }
            try {
                sharedPreferences.saveSharedPreferences("HotFunction", Keyvalue.get("HotFunction"));
            } catch (Exception e) {
                sharedPreferences.saveSharedPreferences("HotFunction", "");
            }
            try {
                //推送相关的
                sharedPreferences.saveSharedPreferences("ServerPushUrl", Keyvalue.get("ServerPushUrl"));
                sharedPreferences.saveSharedPreferences("ServerSignInUrl", Keyvalue.get("ServerSignInUrl"));
                sharedPreferences.saveSharedPreferences("ServerMainUrl", Keyvalue.get("ServerMainUrl"));
            } catch (Exception ex) {
                sharedPreferences.saveSharedPreferences("ServerPushUrl", "");
                sharedPreferences.saveSharedPreferences("ServerSignInUrl", "");
                sharedPreferences.saveSharedPreferences("ServerMainUrl", "");
            }

            // Each Const flag is true only when its key is exactly "1". A missing key or any other
            // value gives false.
            Const.isCanSetIp = Keyvalue.get("CanSetIp") != null ? Keyvalue.get("CanSetIp").equals("1") : false;
            Const.isSend_SMS = Keyvalue.get("CanSendSms") != null ? Keyvalue.get("CanSendSms").equals("1") : false;
            Const.ismorepage = Keyvalue.get("IsMorePage") != null ? Keyvalue.get("IsMorePage").equals("1") : false;
            Const.Isfirstlogin = Keyvalue.get("Isfirstlogin") != null ? Keyvalue.get("Isfirstlogin").equals("1") : false;
            Const.IsNeedBankpwd = Keyvalue.get("IsNeedBankpwd") != null ? Keyvalue.get("IsNeedBankpwd").equals("1") : false;
            Const.IsCanAdDeItem = Keyvalue.get("IsCanAdDeItem") != null ? Keyvalue.get("IsCanAdDeItem").equals("1") : false;
            Const.IsNotNeedPwd_TextBox = Keyvalue.get("IsNotNeedPwd_TextBox") != null ? Keyvalue.get("IsNotNeedPwd_TextBox").equals("1") : false;


        SharePreferenceManager sharePreferenceManage = new SharePreferenceManager(
                    WelcomeActivity.this);
            // The school name and the server's IP, port and icon come from the configuration,
            // while the code comes from the saved selection. The result is published through
            // MyApplication and myApplication.
            SchoolInfo s = new SchoolInfo();
            s
                    .setSchoolName(Keyvalue
                            .get("SchName"));
            s.setSchoolCode(sharePreferenceManage
                    .GetSchooCode());
            s.setServerIP(Keyvalue.get("SchIp"));
            s.setPort(Keyvalue.get("SchPort"));
            s.setLogoName(Keyvalue.get("SchIcon"));
            MyApplication.schoolInfo = s;
            setSchoolInfo(s);
            // 获取Banner图片
            GetBannerPic(GetSchoolCode(), "", Keyvalue.get("PicVersion"), sharedPreferences);

            // The version falls back to the installed version name when Vesion is missing or
            // empty.
            UpdateVesionInfo up = new UpdateVesionInfo();

            try {
                if (Keyvalue.get("Vesion") == null || Keyvalue.get("Vesion").isEmpty()) {
                    up.setVesion(Util.getVersionName(this));
                } else {
                    up.setVesion(Keyvalue.get("Vesion"));
                }
            }catch (Exception e){
                Log.e("welcomeActivity","(map.get(AppGetName.Vesion).isEmpty()) e:"+e);
            }
            // FunVesion, IsMustUpgrade and Size are parsed with no local catch. A missing or
            // malformed value throws out of this method before any message is posted.
            up.setFunVesion(Integer.parseInt(Keyvalue.get("FunVesion")));
            up.setServerUrl(Keyvalue.get("ServerUrl"));
            up.setDownloadApkUrl(downloadApkUrl);
            up.setName(Keyvalue.get("AppName"));
            if (Keyvalue
                    .get("IsMustUpgrade").equalsIgnoreCase("1")) {
                up.setIsMustUpgrade(true);
            } else {
                up.setIsMustUpgrade(false);
            }
            up.setRemark(Keyvalue.get("Remark"));
            up.setSize(Long.parseLong(Keyvalue.get("Size")));
            setUpdateInfo(up);
            // Locally stored function version. It is compared below with FunVesion from the
            // server, which setUpdateInfo has placed in versionInfo.
            int funVesion = us.selectfunvesion();
            try {
               // A SystemSet function whose parent ID has no "|", or a failed lookup, forces the
               // refresh below.
               mustUpDate = !funcService.GetFuncByCode(AllApp.SystemSet.GetCode()).getParentID().contains("|");
            } catch (Exception e) {
               mustUpDate = true;
            }



            // Example: local 3 and server 4 refreshes the list and stores 4. Equal versions still
            // refresh after a school change, when the school has no stored functions, or when
            // mustUpDate is set.
            if (funVesion != versionInfo.getFunVesion()
                    || MyApplication.schoolChanged || ActivityList.GetAllFuncList(GetSchoolCode()).size() == 0 ||
                    mustUpDate
                    ) {
                // 如果功能版本不同或换了学校，那么更新功能列表
                List lfi = (List) service
                        .GetMainListInfo(GetSchoolCode(), "Android")
                        .getObject();
                try {
                        // After a school change the whole list goes through updateList. Otherwise
                        // update_without_delete is used and the cache is cleared.
                        if (MyApplication.schoolChanged) {
                            funcService.updateList(lfi);
                        } else {
                            funcService.update_without_delete(lfi);
                            Util.CleanCache();
                        }
                    // The new function version is stored only after the list update succeeds. A
                    // failure keeps the old number, so the next launch retries.
                    us.update(versionInfo.getFunVesion());// 更新版本号
                } catch (Exception ex) {
                    showMessage = "系统异常，功能点初始化失败，请联系管理员！";
                    return false;
                }
            }
            return true;
    }

    /**
     * Copies the school details into the application-wide map. A null school leaves the map as it
     * is.
     */
    private void setSchoolInfo(SchoolInfo s) {
        if (s != null) {
            myApplication.put("SchoolName", s.getSchoolName());
            myApplication.put("SchoolCode", s.getSchoolCode());
            myApplication.put("ServerIP", s.getServerIP());
            myApplication.put("LogoName", s.getLogoName());
            myApplication.put("SchoolRemark", s.getRemark());
            myApplication.put("SinglePage", SINGLESCHOOLCODE);
        }
    }

    /**
     * Keeps the parsed update info for isupdate and the function-version check. It replaces the
     * download server URL with the fixed host, port 443 and /DownLoad.
     */
    private void setUpdateInfo(UpdateVesionInfo up) {

            if (up != null) {
                versionInfo = up;
                versionInfo.setServerUrl("https://api.service.example" + ":"
                        + "443"
                        + "/DownLoad");
                vvesion = up.getVesion();
                vesionname = up.getName();
                myApplication.put("vvesion", vvesion);
                myApplication.put("vesionname", vesionname);

            }
    }

    private boolean isShowGuidImg() {
        // 读取引导页标志，但始终不显示引导页
        sharedPreferences.loadBooleanSharedPreference("isShowGuideImg");
        return false;
    }

    /**
     * Every call in this class passes true, which sets the push server and points the base URL at
     * the given IP and port. The else branch uses the saved IP and port, with 8070 when no port is
     * saved.
     */
    private void setServerInfo(boolean iSchooCode, String SchooCode,
            String SchoolIp, String SchoolPort, String SchoolName) {
        SharePreferenceManager sharePreferenceManager = new SharePreferenceManager(
                WelcomeActivity.this);
        sharePreferenceManager.GetSchoolIp();
        if (iSchooCode) {
            sharePreferenceManager.SavePushSer("http://push.service.example");
            myApplication.setBaseURL(SchoolIp, SchoolPort);
        } else {
            String savedSchoolIp = sharePreferenceManager.GetSchoolIp();
            SchoolPort = sharePreferenceManager.GetSchoolPort();

            if (StringUtil.isNullOrEmpty(SchoolPort)) {
                SchoolPort = "8070";
            }
            myApplication.setBaseURL(savedSchoolIp, SchoolPort);
        }

        try {
            SchoolInfo s = new SchoolInfo();
            s.setSchoolName(SchoolName);
            s.setSchoolCode(SchooCode);
            s.setServerIP(SchoolIp);
            s.setPort(SchoolPort);
            myApplication.schoolInfo = s;
        } catch (Exception ex) {

        }
    }

    /**
     * Reports true only when there is an active network and it is connected. No network at all
     * gives false.
     */
    private boolean isNetWorkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WelcomeActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    // 当网络连接失败的时候，就出现一个设置网络的对话框的弹框：
    private void showSetNetworkDialog() {
            // Each choice finishes this activity. The right button first tries to open wireless
            // settings.
            SynDialog.getInstance().dialog2Btn(WelcomeActivity.this,
                    "网络错误请检查网络状态", "取消", "确定", new SynDialog.Dialog2Listener() {

                        @Override
                        public void rightOnclick() {
                            try {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                            } catch (Exception e) {
                                // Shown when no activity handles the wireless settings action.
                                Toast.makeText(WelcomeActivity.this, "抱歉，无线跳转不支持。", Toast.LENGTH_SHORT).show();
                            }

                            finish();
                        }

                        @Override
                        public void leftOnclick() {
                            finish();
                        }

                        @Override
                        public void dismiss() {
                            finish();
                        }
                    });
    }

    /**
     * Executed by the background thread started in initView.
     */
    private final Runnable runnable = new Runnable() {
        //这里实现线程运行
        @Override
        public void run() {
            fetchDownloadApkUrl();
        }

    };
    /**
     * Returns checkUpdate's answer. If building or checking throws, it shows the error and returns
     * true, so startup continues to the splash as if no update blocked it.
     */
    private Boolean isupdate() {
        try {
            updateManager = new UpdateManager(versionInfo, this,
                    R.string.schoolcard_update_title,
                    R.string.schoolcard_update_info,
                    R.string.schoolcard_update_nowbtn,
                    R.string.schoolcard_update_laterbtn,
                    R.string.schoolcard_update_prgtitle,
                    R.string.schoolcard_update_cancelbtn,
                    R.string.schoolcard_no_update_btn,
                    R.string.schoolcard_no_update_info, true,
                    isShowGuidImg(), myApplication.bitmap_list.size());
            return updateManager.checkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            openDialog("", "系统异常" + "," + e.getMessage(),
                    0);
            return true;
        }
    }
    /**
     * 获取网络数据失败
     */
    private void showGetDataFail(String Message) {
        // The dialog's button opens wireless settings and then closes this screen.
        openDialog("获取网络数据", Message,
                R.drawable.schoolcard_error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent setting = new Intent(
                                    "android.settings.WIRELESS_SETTINGS");
                            startActivity(setting);
                            finish();
                    }
                });
    }

    /**
     * 继承父类方法，当按下返回键时的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Timer timer = new Timer();
            // First press: arm the exit and start a 2 s timer that disarms it. A second press
            // within those 2 s takes the else branch.
            if (!isQuit) {
                isQuit = true;
                openDialog("", "再按一次返回键退出程序",
                        0);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // 取消退出
                        isQuit = false;
                    }
                };
                timer.schedule(task, 2000L);

            } else {
                // Closes every activity tracked by MyActivityManager and then kills the process.
                MyActivityManager.getInstance().exit();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        return false;
    }

    /**
     * 获取安装应用的页返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the unknown-sources screen the update installation is resumed. Any other
        // result closes this screen.
        if (requestCode == InstallApkUtil.UNKNOWN_CODE) {
            updateManager.installApk();
            Logger.i("onActivityResult---1" );

        } else {
            finish();
        }
        Logger.i("onActivityResult---2" + "resultCode:" + resultCode + "requestCode:" + requestCode);
    }

    @Override
    public void fetchSplashScreenSuccess(SplashEntity bean) {
        // The splash data arrived before the 3 s fallback, so that fallback jump is cancelled.
        mErrorDisposable.dispose();
        this.splashEntity = bean;
        // A failed image load jumps straight on. A loaded image starts the 3 s skip countdown
        // instead.
        Glide.with(this)
                .load(bean.getId_url())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        redirectActivity(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        startCountDown();
                        return false;
                    }
                })
                .into(mSplashScreenView);
    }

    @Override
    public void fetchSplashScreenFaile() {
        redirectActivity(null);
    }

    @Override
    public void fetchDownloadApkUrlFailure() {
        // Without a download URL, loading still continues and downloadApkUrl stays null in the
        // update info.
        fetchOldVersionData();
    }

    @Override
    public void fetchDownloadApkUrlSuccess(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
        fetchOldVersionData();
    }

    private void startCountDown() {
        // Emits 0, 1 and 2 at one-second intervals, showing 跳过 3, 跳过 2 and 跳过 1. Completion then
        // opens MainActivity.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countDownDisposable = d;
                    }

                    @Override
                    public void onNext(Long count) {
                        if (null != mTextViewSkip) {
                            mTextViewSkip.setVisibility(View.VISIBLE);
                            mTextViewSkip.setText("跳过 " + (3 - count));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        redirectActivity(null);
                    }

                    @Override
                    public void onComplete() {
                        redirectActivity(null);
                    }
                });
    }

    /**
     * Opens MainActivity once, passing the ad URL, possibly null, as JumpToWeb, and finishes.
     * Later triggers and finished relaunch instances return early.
     */
    private void redirectActivity(String jumpUrl) {
        if (isOpened || isHomeKeyBehaviour) {
            return;
        }
        isOpened = true;
        // Counted only for a click on a loaded splash with a non-empty jump URL. Skips, timeouts
        // and countdown ends send null and are not counted.
        addupSplashScreenPV(jumpUrl);
        Bundle bundle = new Bundle();
        // 广告跳转地址通过 JumpToWeb 参数传递到MainActivity中
        bundle.putString("JumpToWeb", jumpUrl);
        ActivityUtils.startActivity(bundle,MainActivity.class);
        finish();
    }

    private void addupSplashScreenPV(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        if (null == splashEntity) {
            return;
        }
        mPresenter.addupSplashScreenPV(splashEntity.getId_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing both timers keeps them from calling redirectActivity after the activity is
        // gone.
        if (null != mErrorDisposable && !mErrorDisposable.isDisposed()) {
            mErrorDisposable.dispose();
        }

        if (null != countDownDisposable && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }

        mPresenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_skip) {
            redirectActivity(null);
        } else if (view.getId() == R.id.iv_image) {
            // A click before any splash data has loaded is ignored.
            if (null == splashEntity) {
                return;
            }
            forwardUrl = splashEntity.getId_forwardUrl();
            redirectActivity(forwardUrl);
        }
    }
}
