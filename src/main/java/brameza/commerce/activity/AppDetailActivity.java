/*
 * Shows one app entry, passed in as a serialized ApkInfo, and acts on it according to its numeric
 * state: 1 is download, 2 is add, 3 is open and 4 is update. initData fills the views, styles the
 * main button by state, computes maxorders from the existing children of parentid, and reads from
 * shared preferences whether the app was already rated. onClick routes the main button by the same
 * state. Downloads and updates go through AppInfoUtil, Wap-type entries go through UpdataWeb,
 * adding goes through AddItemToPage, and opening either starts UrlJumpNoDNActivity or
 * AppInfoUtil.startapk. A rating is recorded under both the appName key and the name key, and
 * either key being set counts as rated.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AppInfoUtil;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.UpdateManager;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;

public class AppDetailActivity extends SuperActivity implements View.OnClickListener {
	private LinearLayout bt_libquery; 
	private LinearLayout bt_query; 
	private ApkInfo appInfo;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private int parentid;
	/**
	 * The order value given to an added entry: one past the last child's order, or 100 when that
	 * lookup fails.
	 */
	private int maxorders=100;
	private TextView appname;
	private TextView version;
	private TextView size;
	private TextView memo;
	private ImageView icon;
	private TextView tv_query;
	private  ImageLoader imageLoader ;
	private DisplayImageOptions options;
	private FunctionService functionService;
	private Bundle params;
	private RatingBar rab_pj;
	private SharePreferenceUtil sharutil; 
	private TextView tv_state;
	private boolean ispj;
	private TextView version_size;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.appdetail);
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		appname=(TextView)findViewById(R.id.tv_appname);
		version=(TextView)findViewById(R.id.vision);
		size=(TextView)findViewById(R.id.size);
		memo=(TextView)findViewById(R.id.memo);
		tv_state=(TextView)findViewById(R.id.tv_state);
		tv_query=(TextView)findViewById(R.id.tv_query); 
		icon=(ImageView)findViewById(R.id.im_icon); 
		bt_libquery = (LinearLayout) findViewById(R.id.bt_libquery);
		bt_query= (LinearLayout) findViewById(R.id.bt_query);
		rab_pj=(RatingBar)findViewById(R.id.rab_pj);
		tv_title=(TextView)findViewById(R.id.tv_header_title);
		// Sizes the icon through AdaptSmallView to 180 by 180 within a LinearLayout parent.
		AdaptViewUitl.AdaptSmallView(this, icon, 180.0f, 180.0f, "LinearLayout");
	}

	@Override
	protected void setListener() {
		bt_libquery.setOnClickListener(this);
		bt_query.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);

		
	}

	@Override
	protected void initData() {
		 tv_state.setText("评价");
		 IniImageLoad();
		 adapterView(false);
		 tv_title.setText("应用详情");
		 Intent intent=getIntent();
		 appInfo=(ApkInfo)intent.getSerializableExtra("appinfo");
		 parentid=intent.getIntExtra("parentid", 0);
		 params=new Bundle();
			// Carries the token and sno to every AppInfoUtil built in onClick.
			params.putString("iPlanetDirectoryPro", GetToken());
			params.putString("sno",GetSno());
		 // parseInt throws on a non-numeric state; a state outside 1 to 4 leaves the button
		 // unstyled.
		 switch (Integer.parseInt(appInfo.getState())) {
		 case 1:
			 bt_query.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blued));
			 tv_query.setTextColor(Color.parseColor("#20986a"));;
			 tv_query.setText("下载");
			 break;
		 case 2:
			 bt_query.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_bluea));
			 tv_query.setTextColor(Color.parseColor("#34c7ce"));;
			 tv_query.setText("添加");
			 break;
		 case 3:
			 bt_query.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blueo));
			 tv_query.setTextColor(Color.parseColor("#808080"));;
			 tv_query.setText("打开");
			 break;
		 case 4:
			 bt_query.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blueu));
			 tv_query.setTextColor(Color.parseColor("#007aff"));;
			 tv_query.setText("更新");
			 break; 
			 default:
				 break;
		 }
		 functionService=new FunctionService(this);
		 try {
			 // Example: if the children's orders are 1, 2 and 5, maxorders becomes 6. The last
			 // element as returned is used, not the largest. An empty list makes get(-1) throw,
			 // which falls back to 100.
			 List<Function> fs=functionService.GetChildFunc(MyApplication.myFuncString, parentid);
			 maxorders=fs.get(fs.size()-1).getOrders()+1;
		} catch (Exception e) { 
			maxorders=100;
		}
		 
		 sharutil = new SharePreferenceUtil(this, Const.AppFileName);
		 ispj = sharutil.loadBooleanSharedPreference(appInfo.getAppName());
			// The entry counts as rated if either preference key is true; a rated entry gets a
			// read-only RatingBar.
			if (!ispj && !sharutil.loadBooleanSharedPreference(appInfo.getName())) {
				tv_state.setText("评价");
			}
			else {
				tv_state.setText("已评价");
				rab_pj.setIsIndicator(true);
			}
		 appname.setText(appInfo.getName()); 
		 // For a local app, the version comes from UpdateManager and the size is hidden. An icon
		 // string starting with "http" is loaded from that URL; anything else is looked up as a
		 // drawable resource by name.
		 if(appInfo.getIsLocalApp()){
			 version.setText("版本："+UpdateManager.getVersionName(this));
			 size.setVisibility(View.GONE);
			 GetResId iconid=new GetResId(this);
			 if(appInfo.getIcoUrl().startsWith("http"))
			  imageLoader.displayImage(appInfo.getIcoUrl(),icon,options);
			 else
				 icon.setBackgroundResource(iconid.getResDrawableIdFromStr("", appInfo.getIcoUrl()));
			 
		 }else{
		 version.setText("版本："+appInfo.getAppVer());
		 // Wap-type entries have no download size, so the size line is hidden.
		 if(appInfo.getCType()!=null&&appInfo.getCType().contains("Wap")){
		 size.setVisibility(View.GONE);
		 }else
		 size.setText("大小："+appInfo.getSize());
		 memo.setText(appInfo.getMemo()); 
			 // Remote icon paths are relative and are prefixed with the server URL.
			 imageLoader.displayImage(GetServerUrl()+appInfo.getIcoUrl(),icon,options);
		 }
	}
	
	 
	/**
	 * Configures the shared image loader so that loading, empty and failed images all use the same
	 * placeholder, with RGB_565 bitmaps that take two bytes per pixel, cached in memory and on
	 * disk.
	 */
	private void  IniImageLoad(){ 
		
		 imageLoader = ImageLoader.getInstance();  
	        		imageLoader.init(ImageLoaderConfiguration.createDefault(this));  
	        		options = new DisplayImageOptions.Builder()  
	        		        .bitmapConfig(Bitmap.Config.RGB_565)    
	        		        .imageScaleType(ImageScaleType.EXACTLY)
	        		        .showStubImage(R.drawable.schoolcard_zwsy)     
	        		        .showImageForEmptyUri(R.drawable.schoolcard_zwsy)       
	        		        .showImageOnFail(R.drawable.schoolcard_zwsy)               
	        		        .cacheInMemory(true)                        
	        		        .cacheOnDisc(true)  
	        		        .displayer(new SimpleBitmapDisplayer())
	        		        .build(); 
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_query:  
			AppInfoUtil appInfoUtil=new AppInfoUtil(this, appInfo, params);
			switch (Integer.parseInt(appInfo.getState())) {
			case 1:
			case 4:
				// A Wap-type entry is not downloaded; its function record is updated, and its
				// state is set to 3 locally, so the next tap takes the open branch.
				if(appInfo.getCType()!=null&&appInfo.getCType().contains("Wap")){
				
					 UpdataWeb(appInfo);
					 appInfo.setState("3"); 
					 tv_query.setText("打开");
				}else{
					// Example: an appUrl of "files/a.apk" becomes the base URL followed by
					// "files/a.apk", while a URL that already contains "http" is left unchanged.
					if(appInfo.getAppUrl().contains(".apk")&&!appInfo.getAppUrl().contains("http")){
					appInfo.setAppUrl(MyApplication.getBaseURL()+appInfo.getAppUrl());
					}
					AppInfoUtil	apinfoUtil=new AppInfoUtil(this, appInfo, params);
					apinfoUtil.showDownloadDialog();
					Toast.makeText(this, "下载", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: 
			 
				// The state is switched to 3 first, so after the entry is added the button opens
				// it on the next tap.
				appInfo.setState("3");
				tv_query.setText("打开");
				AddItemToPage(appInfo);
				break;
			case 3:
			 if(appInfo.getCType()!=null&&appInfo.getCType().contains("Wap")){
				 Intent intent=new Intent(); 
	 				intent.setClass(this, UrlJumpNoDNActivity.class);
	 				// Paras is the appName with the current token appended as an
	 				// iPlanetDirectoryPro query parameter.
	 				intent.putExtra("Paras",  
	 						appInfo.getAppName()+"?iPlanetDirectoryPro="+GetToken());
	 				intent.putExtra("HeadTitle", appInfo.getName());
	 				startActivity(intent);
 	 				finish();
			 }else{
			 
				 appInfoUtil.startapk();
			 }
				break; 
				default:
					break;
				}
			break;
			case R.id.bt_libquery: 
				// The preferences are re-read on each tap. The rating value only appears in the
				// toast, for example "4.0", and is not stored; only the rated flag is stored.
				ispj = sharutil.loadBooleanSharedPreference(appInfo.getAppName());
				if (!ispj && !sharutil.loadBooleanSharedPreference(appInfo.getName())) {
					sharutil.saveSharedPreferences(appInfo.getAppName(), true);
					sharutil.saveSharedPreferences(appInfo.getName(), true);
					Toast.makeText(this, "感谢您的"+rab_pj.getRating()+"分评价，我们会继续加油的。",Toast.LENGTH_SHORT).show();
					tv_state.setText("已评价");
					rab_pj.setIsIndicator(true);
				}
				else {
					Toast.makeText(this, "您已经评价过了，感谢您的评价",Toast.LENGTH_SHORT).show();
					 
				}
				break;
			case R.id.ll_header_back:
				finish();
			break;
			case R.id.ib_header_back:
				finish();
			break;
			}//end switch
		 
	}
	/**
	 * 更新网页
	 * */
	private void UpdataWeb(ApkInfo appInfo){
		Function function=functionService.GetFuncByName(appInfo.getName());
		function.setParentID(function.getParentID()+"|"+parentid+"|");
		function.setIsDisplay("true");
		function.setIsstyle("true");
		function.setCode(appInfo.getAppName());
		try {
			function.setPackgestring(appInfo.getStaClass());
		} catch (Exception e) {
		}
		functionService.Update(function);
		
		// Stores the rendered-state flag and records the installed version under the key formed by
		// name plus memo.
		sharutil.saveSharedPreferences(appInfo.getName() + "state", true);
		sharutil.saveSharedPreferences(appInfo.getName() + appInfo.getMemo(),
				"" + appInfo.getAppVer());
	}
	
	/**
	 * When GetFuncID returns 1, a new record is built by overwriting the first root function and
	 * inserting it, with ParentID "|parentid|" and order maxorders. Otherwise the stored record
	 * with the matching code gets the parent marker appended and is updated. Both paths then store
	 * the state flags and version, and a dialog confirms the add.
	 */
	protected void AddItemToPage(ApkInfo apkInfo) {

		Function function;
		if (functionService.GetFuncID(apkInfo.getAppName()) == 1) {// 新建
			function = (Function) functionService.GetRootFunc(MyApplication.myFuncString).get(0);
			function.setName(apkInfo.getName());
			function.setCode(apkInfo.getAppName());
			function.setIconName(apkInfo.getIcoUrl());
			function.setIsNeedLogin("true");
			function.setIsstyle("true");
			function.setOrders(""+maxorders);
			function.setParentID("|" + parentid + "|");
			try {
				function.setParas(apkInfo.getCType());
			} catch (Exception e) {
			}
			
			// Only an entry with an app URL is marked as an outside package and gets a package
			// string; both paths insert the record.
			if (!TextUtils.isEmpty(apkInfo.getAppUrl())) {
				function.setPackgestring(apkInfo.getStaClass());
				function.setIsoutpck("true");
				apkInfo.setAppUrl(apkInfo.getAppUrl());
				functionService.Insert(function); 
			}else{
				functionService.Insert(function); 
			} 
		}
		
		else{ //已有
			 function = functionService.GetFuncByCode(apkInfo.getAppName());
			function.setParentID(function.getParentID() + "|" + parentid + "|");
			function.setIsDisplay("true");
			function.setOrders(""+maxorders);
			function.setIsstyle("true");
			try {
				function.setPackgestring(apkInfo.getStaClass());
			} catch (Exception e) {
			}
			functionService.Update(function);
		}

		sharutil.saveSharedPreferences(function.getCode() + "state", true);
		sharutil.saveSharedPreferences(appInfo.getName() + "state", true);
		sharutil.saveSharedPreferences(apkInfo.getName() + apkInfo.getMemo(),
				"" + apkInfo.getAppVer());
		// An outside-package entry closes just the dialog and stays on this screen; any other
		// entry closes the whole screen.
		if(function.getIsoutpck()){
			openDialog("应用详情", "添加成功", R.drawable.schoolcard_error,
					new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
		 
							TBDLdismiss();
						}
					});
		}else{
			openDialog("应用详情", "添加成功", R.drawable.schoolcard_error,
					new View.OnClickListener() {
		
						@Override
						public void onClick(View v) {
		 
							finish();
						}
					});
		}
	}

}
