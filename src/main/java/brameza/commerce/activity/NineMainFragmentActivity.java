/*
 * Hosts the main screen, swapping an all-functions fragment and a settings fragment in one
 * container and tracking which one is shown in CurrentFragment. onCreate binds the header views,
 * loads the function page through initData, wires the header clicks and clears the title.
 * onRestart reloads that page unless settings are showing. initData also starts a polling service
 * unless the pushServiceOpen preference is false. On the function page, the header back controls
 * start IsLoginThread, which checks the token in the background and hands the result to handler,
 * which then opens login or shows a toast.
 */
package brameza.commerce.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.fragment.AllFunctionFragment;
import brameza.commerce.fragment.SettingFragment;
import brameza.commerce.notification.MyService;
import brameza.commerce.notification.PollManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.PersistInfo;
import brameza.common.utils.LogUtil;
import brameza.common.utils.MyActivityManager;
import brameza.core.service.AccountServiceImpl;

/*
 * 主界面
 */

public class NineMainFragmentActivity extends SuperFragmentActivity implements View.OnClickListener {
    private boolean isGetCardInfo = false;
	private String myRight;
	/**
	 * Static, so the double-press exit flag is shared by every instance; the first back press sets
	 * it and a timer clears it two seconds later.
	 */
	private static Boolean isQuit =false;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private static boolean isShowLogo = false;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back,ib_type;//标题上切换版面按钮
	private LinearLayout ll_title;
	private LinearLayout ll_back;

	private LinearLayout ll_main_container;//容纳fragment的容器
	private String LOG_MAIN = "MAINACTIVITYFRAGMENT";
	/**
	 * Holds either AllfuncFragement (0) or SettingFragement (1); onClick and onRestart compare
	 * against these to decide what to reload or swap.
	 */
	private int CurrentFragment =0; //当前版面   0 图标    1设置
	private int SettingFragement =1;  //设置版面 
	private int AllfuncFragement =0;  //全部功能版面
	private ViewFlipper viewFlipper;
	private boolean visible;   

	private GestureDetector detector;

	private Animation leftInAnimation;

	private Animation leftOutAnimation;

	private Animation rightInAnimation;

	private Animation rightOutAnimation;

	FunctionService functionService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(LOG_MAIN,"onCreate");
		setContentView(R.layout.ninemain);
		// Order matters: setUpView must find the header views before initData and setTitle touch
		// them, and setlis attaches listeners to those same views.
		setUpView();
		initData();
		setlis();
		setTitle("");

		
	}

	private void setlis() {
		// The header back container and its button both route to onClick, which handles them
		// identically.
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_type.setOnClickListener(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(LOG_MAIN,"onResume");
		if(!TextUtils.isEmpty(this.GetSno())) {
			try{
				if(myApplication.get(this.GetSno()) == null) {
					PersistInfo persistInfo = new PersistInfo(this, this.GetSno(), this.GetServerUrl(), this.GetToken());
					persistInfo.storeInfo(this);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(CurrentFragment != SettingFragement){
			initData();
		}
	}

	private void setUpView(){
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_title = (LinearLayout) findViewById(R.id.ll_header_title);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_main_container = (LinearLayout) findViewById(R.id.ll_main_container);
		tv_title.setText("");
	}

	/**
	 * Any exception while setting the title or loading the fragment shows a server-error dialog
	 * whose button kills the process; the push-service check below still runs in either case.
	 */
	private void initData(){

		try {
			//根据学校代码确定标题栏设置
			setTitle("",isShowLogo);

			//动态加载fragment
			ini();
			adaptView();
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("MainFragmentActivity....", "有异常了");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("服务器异常，请稍后重试");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			builder.show();
		}
		
		//判断是否开启推送服务，若开启则开启服务
		SharedPreferences preferences=getSharedPreferences("setting", MODE_PRIVATE);
		String ip=preferences.getString("serviceIP", "");
		boolean open=preferences.getBoolean("pushServiceOpen", true);
		String identify=preferences.getString("userId", "");
		if(open){
			//开启服务
			PollManager.startPollingService(this, SettingFragment.settingSecond, MyService.class,"brameza.commerce.plat.notification.MyService");
		}
	}

	private void ini() {
		// Passes ParentID 0 to the all-functions fragment; onClick rebuilds the same bundle when
		// returning from settings.
		AllFunctionFragment allfunctionftm = new AllFunctionFragment();
		Bundle bundle2 =new Bundle();
		bundle2.putInt("ParentID", 0);
		pullFragment(R.id.ll_main_container, allfunctionftm,bundle2);
	}

	private void adaptView() {
		adapterView(false);
		// viewFlipper is only looked up here, so onClick relies on initData having run before any
		// header click.
		viewFlipper=(ViewFlipper) findViewById(R.id.mViewFliper_vf);
	}

	/**
	 * Looks up a title image resource from the school code; 0 means none exists, which forces
	 * showLogo to false. With showLogo true, the text header is hidden and only the image shows.
	 * Otherwise the image stays visible beside the login-icon back button and the type button.
	 */
	public void setTitle(String title,boolean showLogo) {
		//没有对应的标题图片时不显示logo
		int resIdFromStr = new GetResId(this).getResIdFromStr(myApplication.getSchoolCode(),1);
		if(resIdFromStr != 0){
			iv_title.setBackgroundResource(resIdFromStr );
		}else{
			showLogo = false;
		}

		if(showLogo) {
			ll_title.setVisibility(View.GONE);
			iv_title.setVisibility(View.VISIBLE);
		} else {
			iv_title.setVisibility(View.VISIBLE);
			ib_back.setBackgroundResource(R.drawable.login);//设置标题栏头像
			ib_back.setVisibility(View.VISIBLE);
			ib_type.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){  
			Timer tExit=new Timer();  
			if(!isQuit){  
				isQuit=true;
				 Toast.makeText(getBaseContext(), "再按一次返回键退出程序", Toast.LENGTH_SHORT).show();  

				tExit.schedule(new TimerTask(){  

					@Override  
					public void run() {    
						isQuit=false; //取消退出      
					}
				}, 2000);  
			} else {    
				MyActivityManager.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid()); 

			}  
		} 



		return false;
	}

	@Override
	public void onClick(View v) {
		// Both header-back cases share logic. From settings, they restore the flipper, clear the
		// container and reload the function page with the login icon. From the function page, they
		// start a login check instead.
		switch (v.getId()) {
		case R.id.ll_header_back:
			if(CurrentFragment == SettingFragement){
				viewFlipper.setVisibility(View.VISIBLE);
				ll_main_container.removeAllViews();
				ib_back.setBackgroundResource(R.drawable.login);
				CurrentFragment = AllfuncFragement;
				AllFunctionFragment allfunctionftm = new AllFunctionFragment();
				Bundle bundle2 =new Bundle();
				bundle2.putInt("ParentID", 0);
				pullFragment(R.id.ll_main_container, allfunctionftm,bundle2);
			}else{
				new IsLoginThread(NineMainFragmentActivity.class).start();	
			}
			break;
		case R.id.ib_header_back:
			if(CurrentFragment == SettingFragement){
				viewFlipper.setVisibility(View.VISIBLE);
				ll_main_container.removeAllViews();
				ib_back.setBackgroundResource(R.drawable.login);
				CurrentFragment = AllfuncFragement;
				AllFunctionFragment allfunctionftm = new AllFunctionFragment();
				Bundle bundle2 =new Bundle();
				bundle2.putInt("ParentID", 0);
				pullFragment(R.id.ll_main_container, allfunctionftm,bundle2);
			}else{
				new IsLoginThread(NineMainFragmentActivity.class).start();	
			}
			break;
		// The type button only switches into settings; pressing it again while in settings does
		// nothing. The back icon changes so that the back control now means return to the function
		// page.
		case R.id.ib_header_type:
			if(CurrentFragment  != SettingFragement ){
				ll_main_container.removeAllViews();
				viewFlipper.setVisibility(View.GONE);
				SettingFragment settingftm = new SettingFragment();
				pullFragment(R.id.ll_main_container, settingftm,null);
				ib_back.setBackgroundResource(R.drawable.ib_back_selector);
				CurrentFragment = SettingFragement;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * The constructor runs on the caller's thread and shows dialog 1 there. run performs the
	 * sign-in check in the background and posts the outcome to handler, because the dialog and
	 * navigation must be handled on the main thread.
	 */
	protected class IsLoginThread extends Thread {
		final Class<?> toActivity;
		public IsLoginThread(Class<?> toActivity){
			this.toActivity = toActivity;
			showDialog(1);
		}
		@Override
		public void run() {
			AccountServiceImpl aServiceImpl = new AccountServiceImpl(MyApplication.getBaseURL(), NineMainFragmentActivity.this);
			boolean isLogin = aServiceImpl.IsSignIn(GetToken()).isSuccess(); 
			Message message = Message.obtain();
			// what is 1 for signed in and 0 otherwise; obj carries the target class for handler to
			// read back.
			if(isLogin){
				message.what = 1;
			}else{
				message.what = 0;
			}

			message.obj = toActivity;
			handler.sendMessage(message);
		}

	}

	/**
	 * Dismisses the dialog opened by IsLoginThread, then opens LoginActivity when the token is not
	 * signed in, or tells the user they are already logged in.
	 */
	final Handler handler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dialogDismiss();
			int isLogin = msg.what;
			Class toActivity = (Class)msg.obj;
			if(isLogin == 0){
				Intent loginintent = new Intent(NineMainFragmentActivity.this, LoginActivity.class);
				startActivity(loginintent );
			}else{
				Toast.makeText(NineMainFragmentActivity.this, "您已经登陆", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
