package brameza.commerce.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.module_base.utils.KJActivityStack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.githang.statusbar.StatusBarCompat;
import com.umeng.analytics.MobclickAgent;

import brameza.commerce.activity.widget.MyProgresss;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.CircleBitmapDisplayer;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;
import brameza.core.domain.SystemUser;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 校园卡各功能界面的基类。子类先 setContentView 再调用 super.onCreate，
 * 这里依次调用 setUpView（找控件）、setListener（设监听）、initData（填数据）。
 * 还提供：进度框 showDialog(ProgressMy)/dialogDismiss、提示框 openDialog、标题栏适配 adapterView、
 * 登录用户与令牌、服务器地址、按功能代码跳转 RedirectToActivity、密码加密 EncryptDes。
 */
public class SuperActivity extends Activity {

	protected static final int ProgressMy = 0x01;

	protected static MyApplication myApplication;
	protected Dialog dialog = null;
	protected Context context;
	protected int px_width, px_height;
	/** 屏幕宽高（像素） */
	protected int windowWidth, windowHeight;

	protected ImageView iv_title, iv_icon;
	protected ImageButton ib_back, ib_type;
	private FrameLayout fl_header_titlebar;

	/** 头像等图片加载 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private GetResId resid;
	private Toast toast;
	private AlertDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myApplication = (MyApplication) getApplication();
		context = this;
		Util.setOrientation(this, myApplication);
		KJActivityStack.create().addActivity(this);
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
		super.onCreate(savedInstanceState);
		MyActivityManager.getInstance().addActivity(this);
		px_width = windowWidth = getResources().getDisplayMetrics().widthPixels;
		px_height = windowHeight = getResources().getDisplayMetrics().heightPixels;
		if (!imageLoader.isInited())
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
				.displayer(new CircleBitmapDisplayer()).build();
		resid = new GetResId(this);
		setUpView();
		setListener();
		initData();
	}

	/** 找到界面控件 */
	protected void setUpView() {
	}

	/** 设置监听 */
	protected void setListener() {
	}

	/** 初始化数据 */
	protected void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		dialogDismiss();
		MyActivityManager.getInstance().removeActivity(this);
		KJActivityStack.create().removeActivity(this);
		super.onDestroy();
	}

	// region dialog

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case ProgressMy:
				MyProgresss myProgresss = new MyProgresss(getParent() != null ? getParent() : this);
				myProgresss.setCancelable(true);
				dialog = myProgresss;
				break;
			default:
				break;
		}
		return dialog;
	}

	/** 关闭进度框 */
	protected void dialogDismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dismissDialog(ProgressMy);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 居中的短提示（标题与图标不显示）。
	 */
	public void openDialog(String title, String content, int draw) {
		if (toast != null) {
			toast.setText(content);
			toast.show();
		} else {
			toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * 一个按钮的提示框；按钮监听为空时点击关闭。
	 */
	public void openDialog(String title, String content, int iconid, View.OnClickListener buttonSure) {
		try {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			this.dlg = dlg;
			Window window = showDialogWindow(dlg, R.layout.one_bt_diloag, title, content);
			Button button = (Button) window.findViewById(R.id.dl_bt);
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
	 * 一个按钮的提示框；isFinish 为 true 时点击后关闭本界面。
	 */
	public void openDialog(String title, String content, int iconid, final Activity activity,
						   final boolean isFinish) {
		openDialog(title, content, iconid, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TBDLdismiss();
				if (isFinish && activity != null)
					activity.finish();
			}
		});
	}

	/**
	 * 两个按钮的提示框；取消监听为空时点击关闭。
	 */
	public AlertDialog showAlertDialog(Context context, String title, String content,
									   View.OnClickListener okListener, View.OnClickListener cancleListener) {
		dlg = new AlertDialog.Builder(context).create();
		Window window = showDialogWindow(dlg, R.layout.two_bt_diloag, title, content);
		Button button1 = (Button) window.findViewById(R.id.dl_bts);
		Button button2 = (Button) window.findViewById(R.id.dl_btc);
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

	/** 显示提示框，铺满宽度，填入标题（按学校换底色）和内容。 */
	private Window showDialogWindow(AlertDialog dlg, int layout, String title, String content) {
		dlg.show();
		Window window = dlg.getWindow();
		window.setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT,
				android.app.ActionBar.LayoutParams.WRAP_CONTENT);
		window.setContentView(layout);
		TextView dl_title = (TextView) window.findViewById(R.id.dl_title);
		int bk = resid.getResDrawableIdFromStr(GetSchoolCode(), "dialog_title_bk");
		if (bk != 0)
			dl_title.setBackgroundResource(bk);
		dl_title.setText(title);
		((TextView) window.findViewById(R.id.dl_content)).setText(content);
		return window;
	}

	protected void TBDLdismiss() {
		try {
			dlg.cancel();
		} catch (Exception e) {
		}
	}

	/** 取数失败等无法继续时关闭本界面 */
	protected void exit() {
		dialogDismiss();
		finish();
	}

	/**
	 * 确认后退出整个程序。
	 */
	public void isExit() {
		AlertDialog.Builder isExit = new AlertDialog.Builder(this);
		isExit.setTitle("提示信息");
		isExit.setMessage("确认退出吗？");
		isExit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				MyActivityManager.getInstance().exit();
				System.exit(0);
			}
		});
		isExit.setNegativeButton("取消", null);
		isExit.show();
	}

	// endregion

	// region 标题栏

	/**
	 * 适配公共标题栏（返回、标题图片、类型按钮）。isGone 为 true 时隐藏返回按钮。
	 */
	protected void adapterView(boolean isGone) {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		try {
			if (fl_header_titlebar != null)
				fl_header_titlebar.setBackgroundResource(R.drawable.app_list_corner_shape_nt025);
			if (iv_title != null)
				AdaptViewUitl.AdaptSpecialView(this, iv_title, 150, "LinearLayout");
			if (ib_back != null) {
				AdaptViewUitl.AdaptSmallView(this, ib_back, 76, 76, "LinearLayout");
				if (isGone)
					ib_back.setVisibility(View.GONE);
			}
			if (ib_type != null)
				AdaptViewUitl.AdaptSmallView(this, ib_type, 66, 67, "LinearLayout");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			findViewById(R.id.ll_header_main_image).setVisibility(View.GONE);
			findViewById(R.id.hide_click).setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	// endregion

	// region 公共属性

	protected SystemUser GetUser() {
		Object user = myApplication().loadObjFromShared("systemUser");
		if (user != null)
			return (SystemUser) user;
		return null;
	}

	private MyApplication myApplication() {
		if (myApplication == null)
			myApplication = (MyApplication) getApplication();
		return myApplication;
	}

	protected String GetSno() {
		SystemUser user = GetUser();
		return user != null ? user.Sno : null;
	}

	protected int GetID() {
		SystemUser user = GetUser();
		return user != null ? user.id : 0;
	}

	protected String GetName() {
		SystemUser user = GetUser();
		return user != null ? user.Name : null;
	}

	protected String GetAccount() {
		SystemUser user = GetUser();
		return user != null ? user.Account : null;
	}

	protected String GetCardNo() {
		SystemUser user = GetUser();
		return user != null ? user.CardNo : null;
	}

	protected String getPhone() {
		SystemUser user = GetUser();
		return user != null ? user.getPhone() : "";
	}

	protected String getGender() {
		SystemUser user = GetUser();
		return user != null ? user.getGender() : "";
	}

	/** 登录用户绑定的账号（多账号时），未绑定时为 null */
	protected List<String> GetAccounts() {
		SystemUser user = GetUser();
		return user != null && user.isIsmoraccount() ? user.getAccounts() : null;
	}

	protected String GetSchoolCode() {
		if (MyApplication.schoolInfo != null)
			return MyApplication.schoolInfo.getSchoolCode();
		return "";
	}

	/** 登录令牌（Cookie iPlanetDirectoryPro），未登录时为 "" */
	public String GetToken() {
		return getAppInfo("iPlanetDirectoryPro");
	}

	protected String getAppInfo(String key) {
		Object object = getAppValue(key);
		return object != null ? object.toString() : "";
	}

	protected void setAppValue(String key, Object value) {
		myApplication().put(key, value);
	}

	protected Object getAppValue(String key) {
		return myApplication().get(key);
	}

	public String GetServerUrl() {
		return MyApplication.getBaseURL();
	}

	public String getLogoPath(String fileName) {
		return getFilesDir().getAbsoluteFile() + "/" + fileName;
	}

	/**
	 * 密码等敏感字段用公共密钥 DES 加密，转为大写十六进制；加密失败返回原文。
	 */
	protected String EncryptDes(String str) {
		try {
			return AryConversion.binary2Hex(Des.encrypt(str, myApplication().getCommScret())).toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
			return str;
		}
	}

	protected boolean isLogin(boolean needLogin) {
		return !needLogin || !StringUtil.isNullOrEmpty(GetToken());
	}

	// endregion

	// region 功能跳转

	protected int GetParentID() {
		try {
			return getIntent().getIntExtra("ParentId", 1);
		} catch (Exception e) {
			return 1;
		}
	}

	/**
	 * 二级功能页（JumpFragmentActivity）。
	 */
	public void RedirectToJumpActivity(boolean isLogin, String which, String Paras, String ID,
									   String HeadTitle) {
		Intent intent = new Intent();
		String activityName = ActivityList.getClassName(which);
		if (!StringUtil.isNullOrEmpty(activityName)) {
			if (isLogin(isLogin)) {
				intent.setComponent(new ComponentName(this, activityName));
				intent.putExtra("SchoolCode", GetSchoolCode());
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			intent.putExtra("Code", Paras);
			intent.putExtra("ID", Integer.parseInt(ID));
			intent.putExtra("HeadTitle", HeadTitle);
		}
		intent.putExtra("ParentId", GetParentID());
		startActivity(intent);
	}

	/**
	 * 按功能代码打开界面：分类代码进二级功能页，含 _WEB 的进网页，其余按 ActivityList 查类名；
	 * 需要登录而未登录时先进登录页（登录后由 which/Paras 继续）。
	 */
	public void RedirectToActivity(boolean isLogin, String which, String Paras) {
		try {
			Function f = new FunctionService(this).GetFuncByCode(which);
			if (which.equalsIgnoreCase("CardManage") || which.equalsIgnoreCase("FinanceApp")
					|| which.equalsIgnoreCase("ElecLibrary") || which.equalsIgnoreCase("CampusAround")
					|| which.equalsIgnoreCase("OAOffice")) {
				RedirectToJumpActivity(Boolean.parseBoolean(f.getIsNeedLogin() + ""), "JumpFragment",
						f.getCode(), f.getFuncID() + "", f.getName());
			} else if (which.contains("_WEB")) {
				StartNomalActivity(isLogin, "URLJump", Paras, f);
			} else {
				StartNomalActivity(isLogin, which, Paras, f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "该功能暂未启用！", Toast.LENGTH_LONG).show();
		}
	}

	private String headTitleOf(String which, Function function) {
		if (function != null && function.getName() != null)
			return function.getName();
		return ActivityList.getFuncName(which);
	}

	private void StartNomalActivity(boolean isLogin, String which, String Paras, Function function) {
		try {
			Intent intent = new Intent();
			String activityName = ActivityList.getClassName(which);
			String packageName = ActivityList.getpackageName(which);
			if (ActivityList.getIsOutpackge(which) || StringUtil.isNullOrEmpty(activityName)) {
				if (!StringUtil.isNullOrEmpty(packageName)) {
					// 外部应用
					if (!Util.IsInstalled(packageName)) {
						openDialog("启动出错", "请检查是否已安装本程序,未安装请安装后使用", R.drawable.schoolcard_error);
						return;
					}
					if (!isLogin(isLogin)) {
						intent.setClass(this, LoginActivity.class);
						intent.putExtra("Paras", Paras);
						intent.putExtra("HeadTitle", ActivityList.getFuncName(which));
					} else {
						intent = getPackageManager().getLaunchIntentForPackage(packageName);
					}
				} else if (!isLogin(isLogin)) {
					intent.setClass(this, LoginActivity.class);
					intent.putExtra("which", which);
					intent.putExtra("Paras", Paras);
				} else if (function != null && function.getParas() != null && function.getParas().contains("Wap")) {
					intent.putExtra("Paras", function.getCode() + "?iPlanetDirectoryPro=" + GetToken());
					intent.putExtra("HeadTitle", function.getName());
					intent.setClass(this, UrlJumpNoDNActivity.class);
				} else if (function != null && function.getIsoutpck()) {
					// 云平台集成的应用
					ApkInfo info = new AppPlantFormService(this).GetAppInfoByAppName(which);
					if (Util.IsInstalled(which)) {
						intent = getPackageManager().getLaunchIntentForPackage(which);
						intent.putExtra("Token", GetToken());
					} else if (info != null && !TextUtils.isEmpty(info.getAppUrl())) {
						String url = info.getAppUrl();
						Util.DownLoadAPPdialog(this, which, url.contains("http") ? url : GetServerUrl() + url);
						return;
					} else {
						intent.setClass(this, BlankActivity.class);
					}
				} else {
					intent.setClass(this, BlankActivity.class);
				}
			} else if (!isLogin(isLogin)) {
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("which", which);
				intent.putExtra("Paras", Paras);
				intent.putExtra("HeadTitle", headTitleOf(which, function));
			} else {
				intent.setClass(this, Class.forName(activityName));
				intent.putExtra("Paras", Paras);
				intent.putExtra("HeadTitle", headTitleOf(which, function));
			}
			intent.putExtra("ParentId", GetParentID());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("SuperActivity", "跳转出错:" + e.getMessage());
			Toast.makeText(this, "该功能暂未启用！", Toast.LENGTH_LONG).show();
		}
	}

	// endregion

	/**
	 * 图片第一次显示时淡入。
	 */
	protected static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && view instanceof ImageView) {
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(view, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
