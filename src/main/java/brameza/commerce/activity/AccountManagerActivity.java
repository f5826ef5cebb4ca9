/*
 * Shows the signed-in user's account screen. The header has an avatar read from a PNG in the app's
 * files directory, named after the user's Sno, plus the name, a gender icon and the number, all
 * taken from the stored "systemUser" object. initData builds two lists of LookUp rows: nickname,
 * email and QQ from the stored "systemUserAccount", and account and password rows. Tapping a row
 * opens an edit screen. The slide button runs SignOutSyn, which clears session entries in
 * MyApplication and reopens this screen. Tapping the avatar opens a picker; the chosen picture is
 * previewed, uploaded only after confirmation, and then saved over the local avatar file.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import brameza.commerce.activity.widget.ListViewForScrollView;
import brameza.commerce.adapter.AccountManagerAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.CircleBitmapDisplayer;
import brameza.commerce.utils.SynDialog;
import brameza.commerce.utils.Util;
import brameza.common.viewhelper.LockButton;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.domain.SystemUser;
import brameza.core.service.CardServiceImpl;

/**
 * 
 * @des 账户管理
 * 
 *
 */
public class AccountManagerActivity extends SuperActivity implements View.OnClickListener{
	
	private TextView tv_title,tv_username,tv_snotype,tv_snonumber;
	private ListViewForScrollView lv_content1,lv_content2;
	private LockButton bt_login_confirm;  //安全退出
	private ImageView iv_header_title,iv_header_title_user,iv_my_arrow,iv_usersex;
	private ImageButton ib_back,ib_type;
	private ArrayList<LookUp> pswList,basicInfoList;
	private LinearLayout ll_back,ll_userinfo_title;
    private String account,nickName,email,QQ,phone;
    private LookUp lookUp,emailLookUp,qqLookUp,accountLookUp,passwordLookUp;
    private ImageLoader imageLoader ;
    private DisplayImageOptions options; // 显示图片的配置
    private AnimateFirstDisplayListener animateFirstListener;
    private boolean isDoingLogout;
    private SystemUser sysUser;
    private String imagePath;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.account_manager);
		super.onCreate(savedInstanceState);
		// On restore only the two row lists come back from the bundle, under the keys written in
		// onSaveInstanceState.
		if (savedInstanceState!=null) {
			pswList=savedInstanceState.getParcelableArrayList("pswList");
			basicInfoList=savedInstanceState.getParcelableArrayList("basicInfoList");
			Logger.i("onRestoreInstanceState");
		}else {
			setUpView();
			setListener();
			// sysUser feeds both the header and the account row built in initData.
			sysUser=(SystemUser)myApplication.loadObjFromShared("systemUser");
			showUserInfo(sysUser);
			initData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume rebuilds both lists from storage each time the screen comes to the front, so on
		// first start initData runs twice, once from onCreate and once here.
		initData();
	}
	
	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);	
	
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		ll_userinfo_title=  (LinearLayout) findViewById(R.id.ll_userinfo_title_user);
		// The header user area takes no clicks; only the avatar image gets the listener, below.
		ll_userinfo_title.setClickable(false);
		
		iv_header_title_user=(ImageView) findViewById(R.id.iv_header_title_user);
		iv_my_arrow=(ImageView) findViewById(R.id.iv_my_arrow);
		
		tv_username =(TextView) findViewById(R.id.tv_username_user);
		iv_usersex =(ImageView) findViewById(R.id.iv_usersex_user);
		tv_snotype =(TextView) findViewById(R.id.tv_snotype_user);
		tv_snonumber =(TextView) findViewById(R.id.tv_snonumber);
		bt_login_confirm=(LockButton) findViewById(R.id.bt_login_confirm);
		lv_content1 = (ListViewForScrollView) findViewById(R.id.lv_content1);
		lv_content2 = (ListViewForScrollView) findViewById(R.id.lv_content2);		
	}

	@Override
	protected void setListener() { 
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		iv_header_title_user.setOnClickListener(this);
		//listview 个人信息的listviw选择项点击监听
		lv_content1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// The row's code is its label: only the label "手机" opens ChangeTelActivity, and
				// every other label opens ChangeAccountActivity.
				String name=basicInfoList.get(position).getCode();
				Intent intent=new Intent();
				if (!name.equalsIgnoreCase("手机")) {
					intent.setClass(AccountManagerActivity.this, ChangeAccountActivity.class);
				}else {
					intent.setClass(AccountManagerActivity.this, ChangeTelActivity.class);
			}
			// The tapped label goes as "title" along with all four current values, whichever row
			// was chosen.
			intent.putExtra("title", name);
			intent.putExtra("nickName", nickName);
			intent.putExtra("email", email);
			intent.putExtra("phone", phone);
			intent.putExtra("qq", QQ);
			startActivity(intent);
		   }
	     });
		//listview 账户信息的listviw选择项点击监听
		lv_content2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only position 1, the password row built in initData, reacts; tapping the account row
			// at position 0 does nothing.
			if (position==1) {
				Intent intent=new Intent();
				intent.setClass(AccountManagerActivity.this, ModifySPwdActivity.class);
				startActivity(intent);
			}
		  }
	     });
		// This activity is the slide button's finish listener; onClick handles the button's id as
		// the logout case.
		bt_login_confirm.setOnFinish(this);
		}

	@Override
	protected void initData() {
		adapterView(false);
		tv_title.setText("账户管理");
		bt_login_confirm.setObvText("滑动退出");
		iv_my_arrow.setVisibility(View.GONE);
		// The lists are new on each call, so the repeated runs from onCreate and onResume do not
		// duplicate rows.
		pswList=new ArrayList<LookUp>();
		basicInfoList=new ArrayList<LookUp>();
		// If anything here throws, such as when no stored account object exists, basicInfoList
		// keeps only the rows added so far. The account and password rows then keep their values
		// from an earlier call, or stay null.
		try {
			SystemUser sysUserAccount=(SystemUser)myApplication.loadObjFromShared("systemUserAccount");
		    nickName=sysUserAccount.getNickName();
		    email=sysUserAccount.getEmail();
		    phone=sysUserAccount.getPhone();
		    QQ=sysUserAccount.getQQ();
		    account=sysUser.getAccount();
		    lookUp=new LookUp("昵称",nickName);
		    emailLookUp=new LookUp("邮箱", email);
		    qqLookUp=new LookUp("QQ", QQ);
		    accountLookUp=new LookUp("平台账户", account);
		    passwordLookUp=new LookUp("修改密码", "平台密码");
		    basicInfoList.add(lookUp);
		    basicInfoList.add(emailLookUp);
		    basicInfoList.add(qqLookUp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		lv_content1.setAdapter(new AccountManagerAdapter(AccountManagerActivity.this,basicInfoList));
		pswList.add(accountLookUp);
		pswList.add(passwordLookUp);
		lv_content2.setAdapter(new AccountManagerAdapter(AccountManagerActivity.this,pswList));
	}

	
	/**
	 * Shows dialog 1 while running, returns null from the background step, then closes the dialog
	 * and replaces basicInfoList with an empty list.
	 */
	private class MySynThread extends AsyncTask<Void, Void, ComResult> {
		
		@Override
		protected void onPreExecute() {
			AccountManagerActivity.this.showDialog(1);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ComResult result) {
			super.onPostExecute(result);
			dialogDismiss();
			basicInfoList=new ArrayList<LookUp>();
		}
		@Override
		protected ComResult doInBackground(Void... params) {
			return null;
		}
	}
	
	/**
	 * 设置用户信息
	 * @param user
	 */
	private void showUserInfo(SystemUser user) {
		if (user!=null) {
			// The loader is set up only here and in onActivityResult, so it stays null when no
			// stored user was found.
			imageLoader = ImageLoader.getInstance();  // 初始化图片加载器
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			animateFirstListener = new AnimateFirstDisplayListener();
			// The same placeholder is used while loading, for an empty URI and on failure; bitmaps
			// are cached in memory only and drawn round.
			options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.headimg2_bf)  // 在加载的时候显示的图片
			.showImageForEmptyUri(R.drawable.headimg2_bf) // 设置图片地址为空时显示的图片
			.showImageOnFail(R.drawable.headimg2_bf)  // 在加载失败的时候显示的图片
			.cacheInMemory(true) // 内存缓存
			.cacheOnDisc(false) // SD卡缓存
			.displayer(new CircleBitmapDisplayer())//显示圆形图片,否则为方形
			.build();
			
			// For example, Sno "1001" gives files/1001.png under the app's data directory, which
			// is the same file saveImg writes through openFileOutput.
			imagePath = getFilesDir().getParent() +"/files/"+ user.Sno + ".png";
			imageLoader.displayImage("file://"+imagePath,  iv_header_title_user, options,animateFirstListener);
	
			tv_username.setText(user.Name);
			// Only the exact string "true" picks the male icon; any other value, null included,
			// shows the female one.
			iv_usersex.setImageResource("true".equals(user.Gender)? R.drawable.sex_man:R.drawable.sex_women);
			tv_snonumber.setText(user.Sno);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.bt_login_confirm: // 注销
		    	try {
		    		 // The flag is set in SignOutSyn.onPreExecute and cleared at the end of its
		    		 // onPostExecute, so a second slide while logout runs only shows a toast.
		    		 if(!isDoingLogout)
		    		        {                       
		    		            SignOutSyn sign=new SignOutSyn();
		    		            sign.execute("");
		    		        }else{
		    		            Toast.makeText(this, "操作执行中，请稍后...", 1500).show();
		    		        }
				} catch (Exception e) {
					e.printStackTrace();
				} 
		    	break;
		    case R.id.ll_header_back:   
		   case R.id.ib_header_back: 
				finish();
				break;
		case R.id.iv_header_title_user:   // 用户头像
			Intent intent=new Intent(this,SelectPicActivity.class);
			// The result comes back to onActivityResult, which does not check this request code.
			startActivityForResult(intent, TO_SELECT_PHOTO);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用户注销方法
	 *
	 */
	class  SignOutSyn extends AsyncTask<String, String, ComResult>{
		/**
		 * Starts false and is set again on every result; msg only grows by appending failure
		 * messages.
		 */
		boolean isSuccess=false;
        String msg="";

        @Override
        protected void onPostExecute(ComResult result) {
            try {
                // On success the session token entry is emptied and the cached result list dropped
                // from MyApplication before the screen is reopened.
                if (result!=null&&result.isSuccess()) {
                    ((MyApplication)getApplication()).put("iPlanetDirectoryPro", "");
                    ((MyApplication)getApplication()).put("FromcomResultlist", null);
                    isSuccess=true;
                }else
                {
                   msg+=result.getMessage();
                    isSuccess=false;
                }

                if (isSuccess) {
                	Intent intent=new Intent();
                	// The intent names this activity's class, so the screen is opened again.
                	intent.setClass(AccountManagerActivity.this, AccountManagerActivity.this.getClass());
                	// The current instance is finished and a fresh one started, so the new screen
                	// rereads the stored user.
                	finish();
                	startActivity(intent);
				}else {
					openDialog("注销登录", msg, R.drawable.schoolcard_error);
				}
                isDoingLogout=false;
                super.onPostExecute(result);
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            isDoingLogout=true;
            
            super.onPreExecute();
        }
        @Override
        protected ComResult doInBackground(String... params) {
            // The entries keyed by the user's Sno and by "singacc" are cleared; a failure is only
            // printed, and success is returned in every case.
            try { 
            	 MyApplication app = (MyApplication) getApplication();
 			    app.put(GetSno(), null);
 			    app.put("singacc", null);  	
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            ComResult result=new ComResult();
            result.setSuccess(true);
            return result;
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK){
			// imagePath now points at the picked file, which UpPhoto reads if the upload is
			// confirmed.
			imagePath=data.getStringExtra("photo_path");
			if (imageLoader==null) {
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			}
			// The memory cache is cleared first; otherwise a cached bitmap for the same file URI
			// could be shown instead of the file's current content.
			imageLoader.clearMemoryCache();
		    imageLoader.displayImage("file://"+imagePath, iv_header_title_user, options, animateFirstListener);
			SynDialog.getInstance().dialog2Btn(this, "请确定是否上传头像","取消","确定" , new SynDialog.Dialog2Listener() {
				
				@Override
				public void rightOnclick() {
					//确定上传保存图片
					 UpPhoto();
				}
				
				@Override
				public void leftOnclick() {
					//恢复原来图片
					imagePath = getFilesDir().getParent() +"/files/"+ GetSno() + ".png";
					imageLoader.clearMemoryCache();
					imageLoader.displayImage("file://"+imagePath,  iv_header_title_user, options,animateFirstListener);
				}
				
				@Override
				public void dismiss() {
					//恢复原来图片
					imagePath = getFilesDir().getParent() +"/files/"+ GetSno() + ".png";
					imageLoader.clearMemoryCache();
					imageLoader.displayImage("file://"+imagePath,  iv_header_title_user, options,animateFirstListener);
				}
			});

		}
		
	}
	
	/**
	 * 上传头像
	 */
	private void UpPhoto() { 
		// If the picked file no longer exists, nothing is uploaded and no message is shown.
		File thumbFile=new File(imagePath);
		if (thumbFile.exists()) {
			UpDatePhoto(imagePath,240,400);
		}
		 
	}
	
	public void UpDatePhoto(final String path, final int width , final int height ) {
		  new AsyncTask<Void, Void, ComResult>() {
			private CardServiceImpl cardser;
			byte[] imgbyte;

			@Override
			protected void onPreExecute() {
				showDialog(1);
				// The service is built on the UI thread before doInBackground uses it.
				cardser = new CardServiceImpl(MyApplication.getBaseURL(), getApplicationContext());
			}	
			@Override
			protected ComResult doInBackground(Void... params) {					 
				 // The picture is turned into bytes by Util.bitmapToByte at the given width and
				 // height and sent with the user's token.
				 return cardser.UpdateMyPhoto(GetToken(), Util.bitmapToByte(path, width, height));
			}
			
			@Override
			protected void onPostExecute(ComResult result) {	
			dialogDismiss();
			if(result.isSuccess()){
				 Toast.makeText(AccountManagerActivity.this, "更新头像成功", 0).show();
			     imageLoader.displayImage("file://"+imagePath, iv_header_title_user, options, animateFirstListener);
			     // After a successful upload, a copy scaled with the same 240 and 400 replaces the
			     // local avatar file, so the next showUserInfo loads it.
			     Bitmap bmp= Util.getSmallBitmap(path, 240, 400);
				 saveImg(bmp); 
				 }else {
				   Toast.makeText(AccountManagerActivity.this, result.getMessage(), 0).show();
				   }
			}
		}.execute();
	
	}
	
	/**
	 * 保存图片
	 * @param bitmap
	 * @return
	 */
    private boolean saveImg(Bitmap bitmap) {
		if (bitmap != null) {
			try {
				// Writes into the app's files directory under Sno.png, the path showUserInfo
				// reads. The data is JPEG at quality 40, and true is returned whatever compress
				// reports.
				FileOutputStream outputStream = this.openFileOutput(GetSno() + ".png", Context.MODE_PRIVATE);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}	
      return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState!=null) {
			// Both lists are stored under the keys onCreate reads back on restore.
			outState.putParcelableArrayList("pswList", pswList);
			outState.putParcelableArrayList("basicInfoList", basicInfoList);
		}
		Logger.i("onSaveInstanceState");
	}
	
	public static final int TO_SELECT_PHOTO = 3;

}
