/*
 * Builds the settings screen: a first list of function entries that are children of the
 * "SystemSet" function, a second list with feedback and share items, and a third list with push,
 * about and update items. Login state comes from the "iPlanetDirectoryPro" value held by
 * MyApplication. On each resume it shows either the user header (name, sex icon, number, round
 * avatar) or the login button. The push switch lives in isServiceOpen: it is read from the
 * "setting" preferences in initData, flipped by a list tap that starts or stops the PollManager
 * polling service, and written back in onPause. The receiver is registered in onAttach and
 * unregistered in onDestroy.
 */
package brameza.commerce.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.activity.AboutUsActivity;
import brameza.commerce.activity.AccountManagerActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.QuestionAndFeedbackActivity;
import brameza.commerce.activity.SelectSchoolActivity;
import brameza.commerce.adapter.MySettingAdapter;
import brameza.commerce.adapter.SettingAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.CircleBitmapDisplayer;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.FunctionIBDialog;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ListUtil;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.viewhelper.ScrollListView;
import brameza.core.IService.IAccountService;
import brameza.core.IService.ISystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.domain.SystemUser;
import brameza.core.domain.UpdateVesionInfo;
import brameza.core.service.AccountServiceImpl;
import brameza.core.service.SystemServiceImpl;

/**
 * Serves as the click listener for the user header row, the avatar and the login text, while inner
 * listener classes handle the three lists.
 */
public class SettingFragment extends SuperFragment implements View.OnClickListener {
    private SharePreferenceUtil Spu;
    private LinearLayout ll_userinfo_title;
    private LinearLayout ll_header_title;
    private ImageView iv_header_title;
    private TextView tv_username;
    private ImageView iv_usersex;
    private TextView tv_snotype;
    private TextView tv_snonumber;
    private TextView tv_login;
    private TextView tv_show;
    private ListView listView01;
    private ListView listView02;
    private ListView listView03;
    private SettingAdapter mySettingAdapter02;
    private SettingAdapter mySettingAdapter03;
    private List<Function> list;
    private MySettingAdapter mySettingAdapter;
    private View view;
    private int parentID;
    private GetResId resid;
    private boolean sethaveselectsch;
    private MainFragmentActivity mContext;
    private ImageView onOrOffImageView;
    private ImageView onOrOffImageView1;
    /**
     * Set true when an update check is launched and back to false in
     * MyAsyncTaskClick.onPostExecute; while it is true, a second tap on 检查更新 only shows a toast
     * instead of starting another task.
     */
    public boolean isLoading = false;
    private ScrollListView mScrollView = null;
    private ImageView iv_ucard_manager;
    boolean isLogin;
    /**
     * Push polling switch. It is loaded in initData, flipped by the 推送消息 item without an immediate
     * save, and persisted under "pushServiceOpen" in onPause.
     */
    Boolean isServiceOpen;
    /**
     * SMS notification switch, flipped by the 短信通知 item and saved to "mesServiceOpen" right away.
     */
    Boolean isMesServiceOpen;
    List<String> strTitleList02;
    List<Drawable> drawList02;
    List<String> strTitleList03;
    List<Drawable> drawList03;
    private ImageView testImageView;
    public ProgressDialog dialog;
    /**
     * Token fetched through GetToken in the 短信通知 branch; that branch requires it to be non-empty.
     */
    String sk;
    /**
     * True from SignOutSyn.onPreExecute until its onPostExecute finishes.
     */
    boolean isDoingLogout = false;
    /**
     * Filled in onResume from the shared "systemUser" object, and only when a login marker is
     * present.
     */
    private SystemUser sysuser = null;

    /**
     * Polling interval handed to PollManager both in initData and when push is switched on. It is
     * static, so every instance of this fragment shares one value.
     */
    public static int settingSecond = Const.setsendmsgtime;
    private IAccountService accountService;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private AnimateFirstDisplayListener animateFirstListener;
    /**
     * Set at the end of initData from GetSno. It names the avatar file that saveImg writes and is
     * the number sent to GetMyPhoto.
     */
    private String sNO;
    /**
     * Avatar file path built in showUserInfo; PhotoAsyncTask displays it again after its download
     * finishes.
     */
    private String imagePath;
    private FunctionService functionService;

    /**
     * Reacts only to the "card_manager" action, by calling updateUCard.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("card_manager")) {
                updateUCard();
            }
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The filter carries the single action the receiver checks for.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("card_manager");
        // From API 33 the RECEIVER_NOT_EXPORTED overload is used so apps outside this one cannot
        // deliver the broadcast; older levels fall back to the two-argument form. The receiver is
        // registered on the host activity, which is why onDestroy unregisters it from
        // getActivity().
        if (android.os.Build.VERSION.SDK_INT >= 33) getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); // 应用内广播
        else getActivity().registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Null when the host is not a MainFragmentActivity; onResume checks for null before
        // calling showTitleBar.
        mContext = getActivity() instanceof MainFragmentActivity ? (MainFragmentActivity) getActivity() : null;
        // Order matters: setUpView creates the views that setListener wires up and that initData
        // fills, so it has to run first.
        setUpView(inflater);
        setListener();
        initData();
        view.setBackgroundColor(Color.parseColor("#f6f6f6"));
        return view;
    }


    private void setUpView(LayoutInflater inflater) {
        resid = new GetResId(getActivity());
        // Inflated with no parent; the root view is returned from onCreateView and is also the
        // lookup root for every findViewById below.
        view = inflater.inflate(R.layout.setting, null);
        ll_userinfo_title = (LinearLayout) view.findViewById(R.id.ll_userinfo_title_user);
        ll_header_title = (LinearLayout) view.findViewById(R.id.ll_header_title_user);
        iv_header_title = (ImageView) view.findViewById(R.id.iv_header_title_user);
        tv_username = (TextView) view.findViewById(R.id.tv_username_user);
        iv_usersex = (ImageView) view.findViewById(R.id.iv_usersex_user);
        tv_snotype = (TextView) view.findViewById(R.id.tv_snotype_user);
        tv_snonumber = (TextView) view.findViewById(R.id.tv_snonumber);
        tv_login = (TextView) view.findViewById(R.id.tv_login);

        listView01 = (ListView) view.findViewById(R.id.list_menu_01);
        listView02 = (ListView) view.findViewById(R.id.list_menu_02);
        listView03 = (ListView) view.findViewById(R.id.list_menu_03);

        mScrollView = (ScrollListView) view.findViewById(R.id.setting_scrollView);
        testImageView = (ImageView) view.findViewById(R.id.testimageview);
        mScrollView.setImageView(testImageView);
        iv_ucard_manager = (ImageView) view.findViewById(R.id.setting_img);
        tv_show = (TextView) view.findViewById(R.id.tv_show);
        //图片适配
        updateUCard();
        AdaptViewUitl.AdaptSmallView(getActivity(), iv_ucard_manager, 121f, 72f, "RelativeLayout");
    }

    private void setListener() {
        ll_userinfo_title.setOnClickListener((View.OnClickListener) this);
        iv_header_title.setOnClickListener((View.OnClickListener) this);
        tv_login.setOnClickListener((View.OnClickListener) this);
        listView01.setOnItemClickListener(new MyFuncOnClick());
        listView02.setOnItemClickListener(new MyItemOnClickListener());
        listView03.setOnItemClickListener(new MyItemOnClickListener());
    }

    private void initData() {
        functionService = new FunctionService(getActivity());
        // The id of the "SystemSet" function; setFristList shows that function's children.
        parentID = functionService.GetFuncID("SystemSet");
        accountService = new AccountServiceImpl(MyApplication.getBaseURL(), getActivity());
        Spu = new SharePreferenceUtil(getActivity(), "setting");
        Spu.loadStringSharedPreference("serviceIP");
        String userId = Spu.loadStringSharedPreference("userId");
        isServiceOpen = Spu.loadBooleanSharedPreference("pushServiceOpen");
        isMesServiceOpen = Spu.loadBooleanSharedPreference("mesServiceOpen");
        // This is a local variable, not the field; here it only decides whether polling starts.
        // The field isLogin is set in onResume.
        boolean isLogin = !TextUtils.isEmpty(userId);
        // Polling starts on creation only when the saved switch is on and a user id is stored,
        // which keeps a logged-out user from starting the service.
        if (isServiceOpen && isLogin) {
            PollManager.startPollingService(getActivity(), settingSecond,
                    MyService.class, "brameza.commerce.plat.notification.MyService");
        }
        //默认加载列表
        setFristList();
        setSecondList();
        setThrdList();
        //重新设置高度
        ListUtil.setListViewHeightBasedOnChildren(listView01);
        ListUtil.setListViewHeightBasedOnChildren(listView02);
        ListUtil.setListViewHeightBasedOnChildren(listView03);
        // sNO has to be set before showUserInfo can start PhotoAsyncTask, which reads it. onResume
        // runs after onCreateView, so that order holds.
        sNO = this.GetSno();
    }

    /*
    设置第一个列表的数据
     */
    private void setFristList() {
        // The function entries come from the application's myFuncString, filtered to the children
        // of parentID.
        list = functionService.GetChildFunc(((MyApplication) getActivity().getApplication()).myFuncString, parentID);
        String schoolCode = "AllSch";
        if (schoolCode.equalsIgnoreCase("ALL")) {
            for (Function f : list) {
                if (f.getCode().equalsIgnoreCase("SelectSchool")) {
                    sethaveselectsch = true;
                    break;
                }
            }
            // Appends a SelectSchool entry that needs no login, and only when the loop found none,
            // so the entry is never added twice to the same list.
            if (!sethaveselectsch) {
                Function f = new Function();
                f.setCode("SelectSchool");
                f.setIsNeedLogin("false");
                f.setName("选择学校");
                f.setIconName("wu");
                f.setParentID(parentID + "");
                list.add(f);
            }
        }
        // The adapter is rebuilt on every call, and onResume calls this again, so the first list
        // follows the current myFuncString.
        mySettingAdapter = new MySettingAdapter(getActivity(), list);
        listView01.setAdapter(mySettingAdapter);
    }

    /*
    设置第二个列表的数据
     */
    private void setSecondList() {
        strTitleList02 = new ArrayList<>();
        drawList02 = new ArrayList<>();
        strTitleList02.add("问题反馈");
        drawList02.add(getResources().getDrawable(R.drawable.set_question_2x));
        // Share is left out for the school codes "xiada" and "xjufe", compared without regard to
        // case. For example, the code "XJUFE" gives a list with only 问题反馈.
        String schoolCode = GetSchoolCode();
        if (!schoolCode.equalsIgnoreCase("xiada") && (!schoolCode.equalsIgnoreCase("xjufe"))) {
            strTitleList02.add("应用分享");
            drawList02.add(getResources().getDrawable(R.drawable.appshare_2x));
        }
        // Titles and drawables are paired by index. MyItemOnClickListener compares String.valueOf
        // of the tapped item with these same literal titles.
        mySettingAdapter02 = new SettingAdapter(
                getActivity(), strTitleList02, drawList02);
        listView02.setAdapter(mySettingAdapter02);
    }

    /*
 设置第三个列表的数据
  */
    private void setThrdList() {
        // Three fixed entries. Their titles are matched literally in MyItemOnClickListener.
        strTitleList03 = new ArrayList<>();
        drawList03 = new ArrayList<>();
        strTitleList03.add("推送消息");
        drawList03.add(getResources().getDrawable(R.drawable.set_notice_2x));
        strTitleList03.add("关于我们");
        drawList03.add(getResources().getDrawable(R.drawable.set_about_2x));
        strTitleList03.add("检查更新");
        drawList03.add(getResources().getDrawable(R.drawable.set_replace_2x));
        mySettingAdapter03 = new SettingAdapter(
                getActivity(), strTitleList03, drawList03);
        listView03.setAdapter(mySettingAdapter03);
    }

    @Override
    public void onResume() {
        // Restores the host's title bar, which this screen expects to be visible, when the host is
        // MainFragmentActivity.
        if (mContext != null) mContext.showTitleBar();
        super.onResume();
        // Reloads the first list so that entries track any change to the function data since the
        // fragment was created.
        setFristList();
        // A non-empty "iPlanetDirectoryPro" value counts as logged in. SignOutSyn resets it to "",
        // which hides the user header on the next resume.
        if (!TextUtils.isEmpty((String) ((MyApplication) getActivity().getApplication()).get("iPlanetDirectoryPro"))) {
            isLogin = true;
            sysuser = (SystemUser) getMyapplication().loadObjFromShared("systemUser");
        } else {
            isLogin = false;
        }
        // The user header and the login button are shown exclusively: exactly one of the two is
        // visible.
        ll_userinfo_title.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tv_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);

        showUserInfo(sysuser);
    }


    /**
     * 显示用户信息
     */
    private void showUserInfo(SystemUser sysuser) {
        if (sysuser != null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
            animateFirstListener = new AnimateFirstDisplayListener();
            // The stub, empty-URI and failure cases all show the same headimg2_bf placeholder;
            // images are cached in memory only and drawn as circles.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.headimg2_bf)
                    .showImageForEmptyUri(R.drawable.headimg2_bf)
                    .showImageOnFail(R.drawable.headimg2_bf)
                    .cacheInMemory(true)
                    .cacheOnDisc(false)
                    .displayer(new CircleBitmapDisplayer()).build();
            // The parent of the files dir plus "/files/" is the files dir itself, where
            // openFileOutput in saveImg writes. For example, Sno "2019001" gives
            // <filesDir>/2019001.png, which matches saveImg's file when sNO equals sysuser.Sno.
            imagePath = getActivity().getFilesDir().getParent() + "/files/" + sysuser.Sno + ".png";
            boolean exists = new File(imagePath).exists();
            // Starts a download only when no cached avatar exists. The display call below still
            // runs at once, showing the placeholder on failure, and PhotoAsyncTask shows the image
            // again once it is saved.
            if (!exists) {
                PhotoAsyncTask task = new PhotoAsyncTask();
                task.execute();
            }

            imageLoader.displayImage("file://" + imagePath, iv_header_title, options, animateFirstListener);
            Logger.i("imagePath:" + imagePath);
            tv_username.setText(sysuser.Name);
            // Only the exact string "true" gives the male icon; any other value, null included,
            // gives the female icon.
            iv_usersex.setImageResource("true".equals(sysuser.Gender) ? R.drawable.sex_man : R.drawable.sex_women);
            tv_snonumber.setText(sysuser.Sno);
        }
    }

    /**
     * Returns false for a null bitmap or when the file cannot be opened, and true otherwise.
     * MODE_PRIVATE replaces any existing file of the same name.
     */
    private boolean saveImg(Bitmap bitmap) {
        FileOutputStream bos;
        String imgname = null;
        if (bitmap != null) {
            try {
                imgname = sNO + ".png";
                bos = getActivity().openFileOutput(imgname, Context.MODE_PRIVATE);
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists the push switch flipped by the list item; without this, the next initData would
        // read the old value.
        Spu.saveSharedPreferences("pushServiceOpen", isServiceOpen);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The user header opens account management, and the login text opens the login screen.
            case R.id.ll_userinfo_title_user:
                Intent intent = new Intent();
                intent.setClass(getActivity(), AccountManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login:
                Intent intentFragment = new Intent();
                intentFragment.setClass(getActivity(), LoginActivity.class);
                startActivity(intentFragment);
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach and uses the same activity.
        getActivity().unregisterReceiver(mReceiver);
    }

    private void updateUCard() {
    }

    /**
     * Fades an image in over 500 ms only the first time its URI is shown. The static synchronized
     * list is shared by every listener instance for the life of the process, so later loads of the
     * same avatar URI appear without the animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    // 退出函数
    class SignOutSyn extends AsyncTask<String, String, ComResult> {
        boolean isSuccess = false;
        String msg = "";

        @Override
        protected void onPostExecute(ComResult comResult) {
            try {
                // On success, the analytics profile is signed off and the login marker is emptied,
                // so the relaunched screen counts the user as logged out.
                if ((comResult != null) && (comResult.isSuccess())) {
                    MobclickAgent.onProfileSignOff();
                    ((MyApplication) getActivity().getApplication()).put("iPlanetDirectoryPro", "");
                    ((MyApplication) getActivity().getApplication()).put("FromcomResultlist", null);

                    isSuccess = true;
                } else {
                    msg = "" + comResult.getMessage();
                    isSuccess = false;
                }
                if (isSuccess) {
                    Intent intent = new Intent();
                    // The intent takes the activity's class before finish is called, so the same
                    // activity restarts fresh and its onResume sees the cleared marker.
                    intent.setClass(getActivity(), getActivity().getClass());
                    getActivity().finish();
                    startActivity(intent);
                } else {
                    // On failure the returned message is shown in a dialog titled 注销登录.
                    openDialog("注销登录", msg, R.drawable.schoolcard_error);
                }
                // Clears the logout flag set in onPreExecute, on both the success and the failure
                // path.
                isDoingLogout = false;
                super.onPostExecute(comResult);
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            isDoingLogout = true;
            super.onPreExecute();
        }

        @Override
        protected ComResult doInBackground(String... arg0) {
            try {
                final MyApplication myApplication = (MyApplication) getActivity().getApplication();
                myApplication.put(GetSno(), null);
                myApplication.put("singacc", null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is always marked successful, whether or not the clearing above threw.
            ComResult cr = new ComResult();
            cr.setSuccess(true);
            return cr;
        }

        /**
         * Sends the isCanSend flag with the given token through accountService.setCanSendSms in
         * the background. It then toasts success or failure, and shows nothing when no result came
         * back.
         */
        class SetCanSendSyn extends AsyncTask<String, String, String> {
            private String sk;
            private boolean isCanSend;
            ComResult comResult;

            public SetCanSendSyn(String token, boolean isCanSend) {
                this.sk = token;
                this.isCanSend = isCanSend;
            }

            @Override
            protected void onPostExecute(String result) {
                if (comResult != null) {
                    if (comResult.isSuccess()) {
                        Toast.makeText(getActivity(), "设置成功！", 1000).show();
                    } else {
                        Toast.makeText(getActivity(), "设置失败！", 1000).show();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... url) {
                comResult = accountService.setCanSendSms(sk, isCanSend);
                return null;
            }
        }

    }

    // 检查更新
    class MyAsyncTaskClick extends AsyncTask<String, String, String> {
        /**
         * Stays null if the request throws; it is still passed to FunctionIBDialog.getUpdateInfo,
         * whose exception is caught and printed.
         */
        UpdateVesionInfo updateVesionInfo;
        private final Context mContext;
        private final ImageView newImageView;
        boolean isNeed;

        public MyAsyncTaskClick(Context context, ImageView myImageView) {
            this.mContext = context;
            this.newImageView = myImageView;
        }

        @Override
        protected void onPreExecute() {
            // dialogShow here and dialogDismiss in onPostExecute bracket the request.
            dialogShow(getActivity());
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                ISystemService seer = new SystemServiceImpl(MyApplication.getBaseURL(), getActivity());
                ComResult result;
                // For "zju" an empty school code is sent; every other school sends its own code,
                // both with platform "Android".
                if (GetSchoolCode().equalsIgnoreCase("zju")) {
                    result = seer.GetUpdateVesionInfo("", "Android");
                } else {
                    result = seer.GetUpdateVesionInfo(GetSchoolCode(), "Android");
                }
                updateVesionInfo = (UpdateVesionInfo) result.getObject();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Resets the guard so the 检查更新 item can start a new check, even when this one failed.
            isLoading = false;
            dialogDismiss();
            try {
                FunctionIBDialog.getUpdateInfo(updateVesionInfo, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }


    class MyItemOnClickListener implements AdapterView.OnItemClickListener {
        private String TAG = "SettingFragment";

        @Override
        public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2,
                                long arg3) {
            // The item is dispatched on its string form, which must equal one of the literal
            // titles below.
            String result = String.valueOf(arg0.getItemAtPosition(arg2));
            if (result.equals("系统设置")) {
                // 无操作
            } else if (result.equals("应用分享")) {
                Util.getInstance().sharePublic(getActivity());
            } else if (result.equals("检查更新")) {
                // Hides the new-version badge on the tapped row before the check starts.
                arg1.findViewById(R.id.img_vision_new).setVisibility(
                        View.GONE);
                if (isLoading) {
                    Toast.makeText(getActivity(), "正在检查更新中，请稍候再试..", Toast.LENGTH_SHORT).show();
                } else {
                    isLoading = true;
                    MyAsyncTaskClick myAsyncTask = new MyAsyncTaskClick(
                            getActivity(), (ImageView) arg1
                            .findViewById(R.id.img_vision_new));
                    myAsyncTask.execute("");
                }
            } else if (result.equals("换肤")) {
                // 无操作
            } else if (result.equals("问题反馈")) {
                Intent intent11 = new Intent(mContext, QuestionAndFeedbackActivity.class);
                startActivity(intent11);
            } else if (result.equals("关于我们")) {
                Intent intent = new Intent(mContext, AboutUsActivity.class);
                startActivity(intent);
            } else if (result.equals("偏好设置")) {
                Toast.makeText(getActivity(), "该功能暂未启用", Toast.LENGTH_SHORT).show();
            } else if (result.equals("推送消息")) {
                // The push toggle only checks that the user id is non-null. Its new state is saved
                // in onPause, not here.
                final String userId = Spu.loadStringSharedPreference("userId");
                onOrOffImageView = (ImageView) arg1.findViewById(R.id.img_onoroff);
                LogUtil.i(TAG, "------------------------>userid---->" + userId);
                if (userId != null) {
                    if (isServiceOpen) {
                        isServiceOpen = false;
                        onOrOffImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_list_off));
                        // Turning push off stops the polling service that initData or an earlier
                        // tap started, using the same service class and name.
                        PollManager.stopPollingService(getActivity(),
                                MyService.class, "brameza.commerce.plat.notification.MyService");
                    } else {
                        isServiceOpen = true;
                        onOrOffImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_list_on));
                        // Turning push on restarts polling with the same interval and service that
                        // initData uses.
                        PollManager.startPollingService(getActivity(),
                                settingSecond,
                                MyService.class, "brameza.commerce.plat.notification.MyService");
                    }
                    LogUtil.i(TAG, "isServiceOpen------------------->" + isServiceOpen);

                } else {
                    Toast.makeText(getActivity(), "此功能需要登录", 1500).show();
                }

            } else if (result.equals("短信通知")) {

                final String userId = Spu.loadStringSharedPreference("userId");
                sk = GetToken();
                // The SMS toggle requires both a non-empty user id and a non-empty token.
                if (!userId.equals("") && !StringUtil.isNullOrEmpty(sk)) {
                    if (isMesServiceOpen) {
                        isMesServiceOpen = false;
                        onOrOffImageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_list_off));
                    } else {
                        isMesServiceOpen = true;
                        onOrOffImageView1.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_list_on));
                    }
                    LogUtil.i(TAG, "isMesServiceOpen------------------->" + isMesServiceOpen);
                    // Unlike the push switch, this one is saved immediately.
                    Spu.saveSharedPreferences("mesServiceOpen", isMesServiceOpen);
                } else {
                    Toast.makeText(getActivity(), "此功能需要登录", 1500).show();
                }
            }


        }

    }

    /**
     * Handles the function list: SelectSchool opens school selection with its back button shown,
     * and every other entry goes to RedirectToActivity with its login flag, code and parameters.
     */
    class MyFuncOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            Function function = (Function) arg0.getItemAtPosition(arg2);
            if (function.getCode().equalsIgnoreCase("SelectSchool")) {
                Intent intent = new Intent(getActivity(), SelectSchoolActivity.class);
                intent.putExtra("isVisibleBackBt", true);
                startActivity(intent);

            } else {
                RedirectToActivity(function.getIsNeedLogin(), function.getCode(), function.getParas());
            }
        }

    }

    /**
     * Downloads the avatar with the current token and sNO, saves it through saveImg, then shows
     * imagePath again on the UI thread whether or not saving succeeded.
     */
    private class PhotoAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imageLoader.displayImage("file://" + imagePath, iv_header_title, options, animateFirstListener);
        }

        @Override
        protected Void doInBackground(Void... params) {
            AccountServiceImpl service = new AccountServiceImpl(GetServerUrl(), getActivity());
            // This is a network call, so it stays in doInBackground, off the UI thread.
            Bitmap bmp = service.GetMyPhoto(GetToken(), sNO);
            saveImg(bmp);
            return null;
        }
    }
}
