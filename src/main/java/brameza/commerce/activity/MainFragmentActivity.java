/*
 * Runs the main screen: a bottom bar of radio buttons built from the user's root functions, and a
 * container whose fragment follows the checked button. onCreate finds the views, registers the bar
 * listener and calls initData, which prepares the Function table, builds the bar through initRB
 * and fills the card header. Checking a button makes the listener fetch the Function by the button
 * id and pass its code to initFragement, which pulls the matching fragment. onResume sends the
 * user to WelcomeActivity when no school code is stored, and onRestart rebuilds the bar on
 * request. The static COUNT and rootFuncIDS are shared by the bar builder and the listener.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import brameza.commerce.activity.widget.BadgeView;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.fragment.SuperFragment;
import brameza.commerce.fragment.AppCerterFragment;
import brameza.commerce.fragment.AppPlatformFragment;
import brameza.commerce.fragment.BlockFragment;
import brameza.commerce.fragment.Home_PKUfragment;
import brameza.commerce.fragment.Homefragment;
import brameza.commerce.fragment.NineGridFragment;
import brameza.commerce.fragment.NoticeFragment;
import brameza.commerce.fragment.PaymentFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.fragment.WebFragment;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Global;
import brameza.commerce.utils.PersistInfo;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ImageUtil;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.database.TableFactory;
import brameza.core.domain.Function;

public class MainFragmentActivity extends SuperFragmentActivity implements
		View.OnClickListener {
	// 菜单数
	private static int COUNT = 4;
	private static final String TAG = "MainFragmentActivity";
	private String[] tab_text = { "校园一卡通", "缴费充值", "通知消息", "设置" };
	private RadioGroup rg_nav;
	private HorizontalScrollView hs_nav;
	// 导航底部
	private int[] tab_icons = { R.drawable.tab_icon_xyykt,
			R.drawable.tab_icon_autopay, R.drawable.tab_icon_notice,
			R.drawable.tab_icon_set };

	// 用户信息
	private LinearLayout ll_myinfos;

	// 状态消息
	private TextView tv_name, tv_state, tv_balance;
	// 退出标记
	private static Boolean isQuit = false;

	private boolean isGetCardInfo = false;
	/**
	 * Function IDs of the bar buttons in display order, refilled by initRB. Each button's view id
	 * is its function ID, so indexOf(checkedId) gives the button's position for scrolling.
	 */
	private List<Integer> rootFuncIDS = new ArrayList<Integer>();

	/**
	 * 判断手指当前在屏幕上的坐标值
	 */
	private float xDown;
	private float yDown;
	private float xMove;
	private float yMove;

	/**
	 * 判断手指移动的最小速度值
	 */
	private static final int YSPEED_MIN = 1000;
	/**
	 * 判断手指滑动的距离，来调整菜单的显示和隐藏
	 */
	private static final int XDISTANCE_MIN = 50;
	private static final int YDISTANCE_MIN = 100;

	private VelocityTracker mVelocityTracker;

	private boolean visible;
	// the tag of log
	private String LOG_MAIN = "MAINACTIVITYFRAGMENT";
	// the currentFuncId of selected function
	private int currentFuncId = 0;
	/**
	 * Holds the currentFuncId that was in effect before the latest initFragement call.
	 */
	private int oldFuncId;
	private boolean isFirst = true;
	private GetResId getResId = null;
	private FrameLayout fl_header_titlebar;// 自定义标题栏布局
	private static boolean isShowLogo = false;
	private ImageButton ib_back;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_title;// 文字标题栏布局
	private TextView tv_type;

	private int functionID = 0;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstListener;
	private ImageView iv_icon;

	// Notice badge
	private BadgeView noticebadge;
	private LinearLayout ll_nav;
	private TextView tv_header_main_balance_txt;
	/**
	 * Reassigned on every setTitle call to read the stored logo URI.
	 */
	private SharePreferenceUtil sharutil;// 共享参数

	/**
	 * Obtains one tracker lazily and feeds it each event. recycleVelocityTracker releases it and
	 * clears the field, so the next call here obtains a fresh one.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// Units of 1000 make the velocity pixels per second. Only the vertical component is used
		// and its sign is dropped, so a 1200 px/s upward fling returns 1200.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(LOG_MAIN, "onCreate");
		setContentView(R.layout.main);

		// Any exception from view lookup, listener setup or data loading is printed and swallowed,
		// leaving the activity showing whatever was built so far.
		try {
			getResId = new GetResId(MainFragmentActivity.this);
			setUpView();
			setListener();
			initData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a school code the main screen is not set up: the user is sent to the welcome
		// screen and this activity is finished.
		if (TextUtils.isEmpty(GetSchoolCode())) {
			Intent intent = new Intent();
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			this.finish();
		} else {

			// An int extra "position" selects the bar button at that index, and -1, the default
			// when the extra is absent, leaves the selection alone. Checking the button fires the
			// bar listener, which opens its fragment.
			if (getIntent().getIntExtra("position", -1) != -1) {
				RadioButton rb = (RadioButton) rg_nav.getChildAt(getIntent()
						.getIntExtra("position", -1));
				rb.setChecked(true);
			}
			if (!TextUtils.isEmpty(GetSno())) {
				try {
					// Restore preferences
					if (myApplication.get(GetSno()) == null) {
						// The persisted info is built and stored only when the application holds
						// no entry for the current GetSno() value. Failures are printed and
						// ignored.
						PersistInfo pinfo = new PersistInfo(this, GetSno(),
								GetServerUrl(), GetToken());
						pinfo.storeInfo(this);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtil.i("res", "restrt");
		// Rebuilds the bar when the application requests it or when the bar was never populated.
		// The flag is then cleared so the next restart does not rebuild again.
		if (MyApplication.isNeedRestart || rg_nav == null
				|| rg_nav.getChildCount() == 0) {
			initData();
			MyApplication.isNeedRestart = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setUpView() {
		// Must run before setListener and initData, which use rg_nav, ib_type, hs_nav and the
		// header views found here.
		fl_header_titlebar = (FrameLayout) findViewById(R.id.fl_header_titlebar);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		tv_type = (TextView) findViewById(R.id.tv_header_type);
		iv_icon = (ImageView) findViewById(R.id.iv_header_main_icon);
		tv_name = (TextView) findViewById(R.id.tv_header_main_name);
		ll_myinfos = (LinearLayout) findViewById(R.id.ll_myinfos);
		tv_state = (TextView) findViewById(R.id.tv_header_main_state);
		tv_balance = (TextView) findViewById(R.id.tv_header_main_balance);
		// netbar
		rg_nav = (RadioGroup) findViewById(R.id.rg_main_nav);

		ll_nav = (LinearLayout) findViewById(R.id.ll_main_nav);
		hs_nav = (HorizontalScrollView) findViewById(R.id.hs_main_horizontalScrollView);
		// The background colour is looked up by name through GetResId, so getResId must exist
		// before this method runs.
		hs_nav.setBackgroundResource(getResId.getResColorIdFromStr(
				"AllSch", "font_nagtiviback_color"));
		tv_header_main_balance_txt = (TextView) findViewById(R.id.tv_header_main_balance_txt);

	}

	private void setListener() {
		RGOncheckedChangeListener rgOncheckedChangeListener = new RGOncheckedChangeListener();
		// Button ids are function IDs, so the checkedId this listener receives is the ID used to
		// look up the Function.
		rg_nav.setOnCheckedChangeListener(rgOncheckedChangeListener);
		ib_type.setOnClickListener(this);

	}

	private void initData() {

		try {
			// The Function table must exist before initRB queries root functions. It is created
			// only when TableFactory has no model for it.
			if (TableFactory.GetTableModel("Function") == null) {
				// Function table is null,then init table
				Global.InitTable();// 初始化基础表
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences sp = getSharedPreferences("setting", 0);
		String IP = sp.getString("serviceIP", "");

		// For the "zju" school code the balance label and value are hidden in the header.
		if (GetSchoolCode().equalsIgnoreCase("zju")) {
			tv_header_main_balance_txt.setVisibility(View.GONE);
			tv_balance.setVisibility(View.GONE);
		}

		try {
			// Any failure while building the bar or the card info shows a dialog whose only button
			// kills the app's process.
			adaptView();
			initRB(rg_nav, px_width);
			showCardInfo();// 更新一卡通信息
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("MainFragmentActivity....", "有异常了");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("服务器异常，请稍后重试");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							android.os.Process
									.killProcess(android.os.Process.myPid());
						}
					});
			builder.show();

		}
		// Polling is on unless the "pushServiceOpen" preference was stored as false. The interval
		// comes from SettingFragment.settingSecond.
		boolean isPush = sp.getBoolean("pushServiceOpen", true);
		String userId = sp.getString("userId", "");
		if (isPush) {
			PollManager.startPollingService(this, SettingFragment.settingSecond,
					MyService.class, "brameza.commerce.plat.notification.MyService");
		}

		this.ib_type.setVisibility(View.GONE);
		ib_type.setBackgroundResource(R.drawable.saoyisao);

	}

	private void adaptView() {
		adapterView(true);
	}

	List<Function> rootFunctions;
	RadioButton rb;
	private String myRight;
	FunctionService functionService;

	/**
	 * 初始化RadioGroup
	 */
	private void initRB(RadioGroup rg_nav, int px_width2) {
		AdaptViewUitl.AdaptSpecialView(this, this.hs_nav, 160f, "LinearLayout");
		// Both containers are cleared first, so calls from onRestart, initData or the listener's
		// error path rebuild the bar instead of appending to it.
		rg_nav.removeAllViews();
		ll_nav.removeAllViews();
		Global.App_Start();

		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);

		myRight = myApplication.myFuncString;
		functionService = new FunctionService(this);
		rootFunctions = functionService.GetRootFunc(myRight);
		// COUNT becomes the number of root functions allowed by the rights string. With none, the
		// division below throws ArithmeticException, which reaches the caller.
		COUNT = rootFunctions.size();
		// 根据结果，构建RadioButton
		LogUtil.i("rootfunccount", COUNT + myRight);
		params.width = px_width2 / COUNT;
		// At most four buttons share the width. A px_width2 of 1080 with 3 functions gives 360
		// each; with 6 functions it gives 270 each, so four fit and the rest are reached by
		// scrolling hs_nav.
		if (COUNT <= 4)
			params.width = px_width2 / COUNT;
		else
			params.width = px_width2 / 4;
		// Cleared so the IDs stay aligned one to one with the buttons added below.
		this.rootFuncIDS.clear();// 先清空
		for (int i = 0; i < COUNT; i++) {
			Function function = rootFunctions.get(i);
			LogUtil.i("funcName", function.getName());
			this.rootFuncIDS.add(function.getID());
			rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.rb,
					null);
			rb.setText(function.getName());
			int resID;
			// With a GetResId the icon and the text colour come from "AllSch" resources by name.
			// Otherwise ImageUtil resolves the icon name, falling back to b2b_selector, and the
			// bundled colour list is used.
			if (getResId != null) {
				resID = getResId.getResDrawableIdFromStr("AllSch",
						function.getIconName());
				rb.setTextColor(getResources().getColorStateList(
						getResId.getResDrawableIdFromStr("AllSch",
								"color_green2gray")));
			} else {
				resID = ImageUtil.GetResourceId(function.getIconName(), this,
						R.drawable.b2b_selector);
				rb.setTextColor(getResources().getColorStateList(
						R.drawable.color_green2gray));
			}
			try {
				// If the icon cannot be adapted at 90f, a stock icon at 60f is used, so the button
				// still gets an image.
				AdaptViewUitl.AdaptDrawableImg(this, resID, 2, rb, 90f, 90f);
			} catch (Exception e) {
				AdaptViewUitl.AdaptDrawableImg(this,
						R.drawable.schoolcard_zwsy, 2, rb, 60f, 60f);
			}
			// The view id doubles as the function ID, which the listener and rootFuncIDS rely on.
			rb.setId(function.getID());

			rb.setLayoutParams(params);

			rg_nav.addView(rb);
		}
		// Checking the first new button fires the listener, which opens that function's fragment.
		RadioButton firstButton = (RadioButton) rg_nav.getChildAt(0);
		firstButton.setChecked(true);
		firstButton.performClick();
	}

	/**
	 * 获取Bottom View的高度
	 */
	public int getBottomHeight() {
		// Measuring with an unspecified spec gives the bar's natural height, even before layout
		// has run.
		hs_nav.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		return hs_nav.getMeasuredHeight();
	}

	/**
	 * 根据功能代码显示对应的Fragement
	 * 
	 * @param actionStr
	 *            功能代码
	 * @param parentID
	 *            父功能ID
	 * @param funcName
	 *            功能名称
	 */
	private void initFragement(String actionStr, int parentID, String funcName) {

		SuperFragment tempFragment;
		// 跳转到指定的Fragement
		String target = actionStr;
		// Saves the previous value before the branches below may change currentFuncId. Branches
		// that do not assign it leave the old value in place.
		oldFuncId = currentFuncId;
		Bundle bundle = new Bundle();
		bundle.putInt("ParentID", parentID);
		LogUtil.i("parentID", parentID + "");
		// The title is set from funcName first. The home branch then overrides it with an empty
		// title.
		setTitle(funcName, isShowLogo);
		// Card management and home share one screen, and the "isMoban" preference picks its
		// layout. A value of 0 or 1 gives BlockFragment. A value of 2 gives a school-specific home
		// for "pku" or "standa" and BlockFragment otherwise. Any other value gives
		// NineGridFragment.
		if (target.equalsIgnoreCase(AllApp.CardManage.GetCode())
				|| target.equalsIgnoreCase(AllApp.Home.GetCode())) {// 显示首页

			currentFuncId = 0;
			setTitle("", isShowLogo);
			int isMoban = new SharePreferenceUtil(this, "set")
					.loadIntSharedPreference("isMoban");
			switch (isMoban) {
			case 0:
				tempFragment = new BlockFragment();
				pullFragment(R.id.ll_main_container, tempFragment, bundle);
				break;
			case 1:
				tempFragment = new BlockFragment();
				pullFragment(R.id.ll_main_container, tempFragment, bundle);

				break;
			case 2:
				if (GetSchoolCode().equalsIgnoreCase("pku")) {
					tempFragment = new Home_PKUfragment();
					pullFragment(R.id.ll_main_container, tempFragment, bundle);
				}
				else if (GetSchoolCode().equalsIgnoreCase("standa")) {
					tempFragment = new Homefragment();
					pullFragment(R.id.ll_main_container, tempFragment, bundle);
				} else {
					tempFragment = new BlockFragment();
					pullFragment(R.id.ll_main_container, tempFragment, bundle);
				}

				break;
			default:
				tempFragment = new NineGridFragment();
				pullFragment(R.id.ll_main_container, tempFragment, bundle);
				break;

			}

		} else if (target.equalsIgnoreCase(AllApp.AutoPay.GetCode())) {
			currentFuncId = 1;
			tempFragment = new PaymentFragment();

			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else if (target.equalsIgnoreCase(AllApp.Notice.GetCode())) {
			currentFuncId = 2;
			tempFragment = new WebFragment();
			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else if (target.equalsIgnoreCase(AllApp.CampusAround.GetCode())) {
			// The code is passed in the bundle alongside ParentID.
			bundle.putString("code", target);
			tempFragment = new NoticeFragment();

			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else if (target.equalsIgnoreCase(AllApp.SystemSet.GetCode())) {
			currentFuncId = 3;
			tempFragment = new SettingFragment();

			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else if (target.equalsIgnoreCase(AllApp.AppPlatform.GetCode())) {

			tempFragment = new AppPlatformFragment();

			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else if (target.equalsIgnoreCase(AllApp.AppCenter.GetCode())) {

			tempFragment = new AppCerterFragment();

			pullFragment(R.id.ll_main_container, tempFragment, bundle);
		} else {
			// Codes with no branch of their own open a generic fragment with the code in the
			// bundle: NineGridFragment for the "tjufe" school code, NoticeFragment otherwise.
			if (this.GetSchoolCode().equalsIgnoreCase("tjufe")) {
				bundle.putString("code", target);
				tempFragment = new NineGridFragment();
				pullFragment(R.id.ll_main_container, tempFragment, bundle);
			} else {
				bundle.putString("code", target);
				tempFragment = new NoticeFragment();
				pullFragment(R.id.ll_main_container, tempFragment, bundle);
			}
		}
	}

	/**
	 * 获取当前选择RadioButton的滚动位置
	 * 
	 * @param current
	 *            被点击RadioButton的下标
	 * @param boundaryWidth
	 *            每个RadioButton的宽度，如果在第一个直接设为0
	 * @return 距离左边的距离
	 */

	private int getCurrentCheckedRadioLeft(int current, int boundaryWidth) {

		// Returns one button width less than the button's left edge, so the previous button stays
		// in view. For example, index 5 with width 270 gives 5*270-270 = 1080. Index 0 or an
		// unchecked button gives 0.
		if (((RadioButton) rg_nav.getChildAt(current)).isChecked()
				&& current != 0) {
			return current * boundaryWidth - boundaryWidth;
		}
		return 0;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so the set of already shown URIs is shared by every listener
		 * instance in the process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			// Only the first successful load of each URI fades in over 500 ms. Later loads of the
			// same URI appear without animation.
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

	private void onloardlogo() {
		String logoFilePath = getLogoPath("logo.png");
		// The logo file from getLogoPath is used only if it exists. Otherwise iv_title keeps its
		// current background.
		if (new File(logoFilePath).exists())// 判断使用那个版本的logo
		{
			Bitmap mapTemp = BitmapFactory.decodeFile(logoFilePath);
			BitmapDrawable bd = new BitmapDrawable(mapTemp);
			iv_title.setBackgroundDrawable(bd);
		}
	}

	private String getCurSno() {
		// Reads "sno" from the preference file named here, giving an empty string when the key is
		// absent.
		SharedPreferences sp = this.getSharedPreferences("settting", 0);
		String currentSno = sp.getString("sno", "");
		return currentSno;
	}

	@Override
	public void onClick(View v) {
	}

	private class RGOncheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			try {
				// Only a bar with more than four buttons scrolls. With four or fewer, every button
				// already has its own share of the width.
				if (COUNT > 4) {
					int index = rootFuncIDS.indexOf(checkedId);
					int left = getCurrentCheckedRadioLeft(index, px_width / 4);
					hs_nav.smoothScrollTo(left, 0);
				}

				// The function's code selects the fragment, its FuncID becomes the ParentID passed
				// to it, and its name becomes the title.
				Function function = functionService.GetByID(checkedId);
				LogUtil.i("parentid", "id=" + checkedId + "," + function.toString());
				initFragement(function.getCode(), function.getFuncID(),
						function.getName());
			} catch (Exception e) {
				// Any failure while switching tabs rebuilds the whole bar, which checks the first
				// button again and re-enters this listener; a failure on the first button itself
				// does not rebuild again.
				if (rootFuncIDS.indexOf(checkedId) != 0)
					initRB(rg_nav, px_width);
			}

		}

	}

	public void hideTitleBar() {
		// The null checks let these be called before setUpView has found the bar without throwing.
		if (fl_header_titlebar != null)
			fl_header_titlebar.setVisibility(View.GONE);
	}

	public void showTitleBar() {
		if (fl_header_titlebar != null)
			fl_header_titlebar.setVisibility(View.VISIBLE);

	}

	public void setTitle(String title, boolean needIcon) {

		// Reads the logo URI stored under "LogoName" in the "set" preferences on each call.
		sharutil = new SharePreferenceUtil(this, "set");
		String logoName = sharutil.loadStringSharedPreference("LogoName");
		if (needIcon) {

			ll_title.setVisibility(View.GONE);
			iv_title.setVisibility(View.VISIBLE);

			// The image loader and its options are created once, on the first call that needs the
			// logo. logo_d is shown when the URI is empty or loading fails.
			if (options == null || imageLoader == null
					|| animateFirstListener == null) {
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.logo_d)
						.showImageOnFail(R.drawable.logo_d).cacheOnDisc(true)
						.build();
				imageLoader = ImageLoader.getInstance(); // 获取实例
				imageLoader
						.init(ImageLoaderConfiguration.createDefault(this));
				animateFirstListener = new AnimateFirstDisplayListener();

			}
			imageLoader.displayImage(logoName, iv_title, options);

		} else {
			iv_title.setVisibility(View.INVISIBLE);
			ll_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);

			// In text mode, tapping the title finishes this activity.
			tv_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void showCardInfo() {
		// Delegates to the superclass, which fills the given header views with card details.
		super.showCardInfo(this.ll_myinfos, this.iv_icon, this.tv_name,
				this.tv_balance, this.tv_state);// showCardInfo作为父窗体的函数

	}

}
