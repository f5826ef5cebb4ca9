/*
 * Runs a single sign-on login inside a WebView and turns the redirect it ends on into a signed-in
 * app user. initData clears cookies, may rewrite the endpoint hosts, and loads the start page.
 * onPageFinished then watches each finished URL for a ticket or authorization code. A matching URL
 * goes to an AsyncTask that calls GetHtml, which resolves a student number over HTTP and starts
 * SignInThread. That thread saves the user and posts to the main-thread handler, which opens the
 * activity named in the launching intent.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.ActivityList;
import brameza.commerce.busiservice.MyCardMessageService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AryConversion;
import brameza.common.utils.Des;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.service.AccountServiceImpl;
import brameza.core.utils.JsonHelper;

/*
 * 使用Android自带的WebView的SSO登录界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebLogin extends SuperActivity implements View.OnClickListener{
    private WebView webView;
    private ProgressDialog dialog;
    /**
     * Written only by the handler, which resets it to false on every message.
     */
    private boolean isLoading = false;
    private boolean isSave = true;
    /**
     * Message codes for handler. SignInThread and saveUserInfo post them from the background
     * thread.
     */
    private final int FINSH = 2;
    private final int FAIL_SIGN_IN = 3;
    private final int FAIL_USER_INFO=4;
    private String SIGNTYPE="CasLoginType";
    int count = 30;
    /**
     * Default endpoints. initData swaps their scheme and host for the configured server address,
     * if there is one.
     */
    private  String urlST="http://card.school-a.example:8070/api/Account/GetST";
    private  String urlTIC="http://card.school-a.example:8070/api/Account/GetNetIdByTicket";
    private  String urlNETID="http://card.school-a.example:8070/api/Account/GetSnoByGetNetId";
    private  String urlSJTULOGIN="http://card.school-b.example/api/Account/JaLogin";
    
    String imsi;
    String pN;
    private AccountServiceImpl service;
    /**
     * Set only once a ticket or code URL has been seen. Until then onDestroy calls cancel on null,
     * and the catch there absorbs the exception.
     */
    private AsyncTask<Void, Void, ComResult> mysynctask;
    private TextView tv_title;
    private EditText et_account;
    private EditText et_pwd;
    private String account;
    private String password;
    private ImageButton ib_back;
    private LinearLayout ll_back;
    private ImageButton ib_type;
    private TextView headTitle;
    private ImageView iv_title;
    
    @Override
    protected void onDestroy() {
    	try {
    		SignInThread.interrupted();
    		mysynctask.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	super.onDestroy();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.weblogin);
    	super.onCreate(savedInstanceState);
    }
    @Override
    @SuppressWarnings("deprecation")
    protected void setUpView() {
    	iv_title = (ImageView) findViewById(R.id.iv_header_title);
    	ib_back = (ImageButton) findViewById(R.id.ib_header_back);
    	tv_title = (TextView) findViewById(R.id.tv_header_title);
    	ib_type = (ImageButton) findViewById(R.id.ib_header_type);
    	ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
    	webView = (WebView) findViewById(R.id.weblogin);
    	adapterView(false);
    }
    
	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(android.view.View.INVISIBLE);
		tv_title.setText("网页登入");
		// Cookies are removed so the login page opens without any session cookies left from an
		// earlier login.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		// 设置了服务器地址（setting/serviceIP）时，CAS 各地址改发到该地址
		String ip = MyApplication.getServiceIP();
		if (!TextUtils.isEmpty(ip)) {
			urlST = urlST.replaceFirst("^https?://[^/]+", ip);
			urlTIC = urlTIC.replaceFirst("^https?://[^/]+", ip);
			urlNETID = urlNETID.replaceFirst("^https?://[^/]+", ip);
			urlSJTULOGIN = urlSJTULOGIN.replaceFirst("^https?://[^/]+", ip);
		}
		// The page loads asynchronously and its callbacks arrive on the main thread after initData
		// returns, so service is assigned before GetHtml can use it.
		IniWebPage();
		service = new AccountServiceImpl(
				GetServerUrl(), this);
	}
	
    @SuppressLint("SetJavaScriptEnabled") 
	@SuppressWarnings("deprecation")
	private void IniWebPage() {
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.clearCache(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// Passwords and form data are not stored by the WebView, and the cleared cache and history
		// keep earlier pages out.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.clearHistory();
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				try{
					// Any finished URL containing "ticket" counts as the end of the login
					// redirect. The whole URL is handed on, and the view is destroyed so it stops
					// navigating.
					if (url.contains("ticket")) {
						showDialog(1);
						GetURLSno(url);
						try {
							view.destroy();
						} catch (Exception e) {
						}
					}else if (GetSchoolCode().equalsIgnoreCase("sjtu")) {
						if (url.contains("ulogin")) {
							view.loadUrl(urlSJTULOGIN);
						}else if (url.contains("JaLogin?state")) {
							GetURLSno(url);
							try {
								view.destroy();
							} catch (Exception e) {
							}
						}else if (url.contains("response_type=code")) {
							if (url.contains("jatkt")) {
								Toast.makeText(WebLogin.this, "认证授权页面", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(WebLogin.this, "认证授权页面取消", Toast.LENGTH_SHORT).show();
								finish();
							}
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
        	@Override
        	public void onProgressChanged(WebView view, int newProgress) {
        		try {
        			// Shows the dialog on every progress step and dismisses it at 100, so it stays
        			// visible across each page load.
        			showDialog(1);
        			if (newProgress == 100) {
        				dialogDismiss();
        			}
    			} catch (Exception e) {
    				e.printStackTrace();
				}
        	}
        });
		try {
			// isfirst (declared below, initially true) makes sure the start URL is loaded at most
			// once per activity instance.
			if (isfirst) {
				isfirst = !isfirst;
				if (GetSchoolCode().equalsIgnoreCase("sjtu")) {
					// JavaScript is turned on only for the OAuth-style path.
					webView.getSettings().setJavaScriptEnabled(true);
					webHtml(urlSJTULOGIN);
				}else {
					webHtml(urlST);
				}
			}
		} catch (Exception e) {
		}
	}
    
	/**
	 * Runs GetHtml off the main thread. A successful sign-in reaches the user through handler, not
	 * through onPostExecute.
	 */
	protected void GetURLSno(final String urlsno) {
		mysynctask = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				try {
					// On the special-school path a started sign-in still returns success false
					// with a null object. toString then throws, the catch swallows it, and no
					// dialog appears.
					if (!result.isSuccess()) {
						openDialog("登入", result.getObject().toString(), R.drawable.schoolcard_error);
					}
				} catch (Exception e) {
				}
			}
			@Override
			protected void onPreExecute() {
				 showDialog(1);
			}
			@Override
			protected ComResult doInBackground(Void... params) {
				return GetHtml(urlsno);
			}
		}.execute();
	}
	
	private boolean isfirst = true;
	private void webHtml(String url) {
		webView.loadUrl(url);
		
	}
	
    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Created on the main thread, so the background thread's messages are handled there. Each
	 * message clears isLoading and the progress dialog before acting on msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isLoading = false;
			dialogDismiss();
			if (msg.what == FINSH) {//登入成功
				toActivity();
			} else if (msg.what == FAIL_SIGN_IN) {
				ComResult rlt = (ComResult) msg.obj;
				openDialog("登录", rlt.getMessage(),
						R.drawable.schoolcard_error,WebLogin.this,true);// 显示信息
			} else if (msg.what == FAIL_USER_INFO) {
				ComResult rlt = (ComResult) msg.obj;
				openDialog("登录", rlt.getMessage(),
						R.drawable.schoolcard_error,WebLogin.this,true);// 显示信息
			}else{
				openDialog("登录", "系统异常，请联系管理员",
						R.drawable.schoolcard_error,WebLogin.this,true);
			}
		}
	};
	
	/**
	 * Reuses the launching intent and retargets it to the class that ActivityList maps "which" to.
	 * If the lookup or Class.forName fails, Util.ToDifPage supplies the intent instead. Note the
	 * extra is read as "which" but forwarded as "Which".
	 */
	private void toActivity() {
		Intent intent_s = getIntent();
		String which = intent_s.getStringExtra("which");
		String paras = intent_s.getStringExtra("Paras");
		try {
			Class<?> actClass = Class.forName(ActivityList
					.getClassName(which));
			intent_s.setClass(WebLogin.this, actClass);
		} catch (Exception e) {
			e.printStackTrace();
			intent_s = Util.ToDifPage(this, Const.ismorepage, false);
		}
		intent_s.putExtra("Paras", paras);
		intent_s.putExtra("Which", which);
		intent_s.putExtra("HeadTitle", ActivityList
				.getFuncName(which));
		startActivity(intent_s);
		finish();
		// Needs LoginActivity.instance to be set; otherwise this throws after the new activity has
		// already started.
		LoginActivity.instance.finish();
	}
	
	/**
	 * Runs on SignInThread, not the main thread. It persists the user and then posts FINSH so
	 * toActivity runs on the main thread.
	 */
	private void saveUserInfo(ComResult result) {

		SystemUser sysUser = (SystemUser) result.getObject();
		myApplication.SaveObjToShar("systemUser", sysUser);
		// 向默认属性文件存入登陆的用户信息
		SharedPreferences settings = this.getSharedPreferences("setting",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Concatenating with "" turns the numeric id into a string for the preferences file.
		editor.putString("userId", "" + sysUser.getId());
		editor.putString("cardNo", sysUser.getCardNo());
		editor.putString("sno", sysUser.getSno());
		editor.putString("cardFlag", new MyCardMessageService(this)
				.getFlagByType("CardInfo", sysUser.getCardNo()));
		editor.putString("nfixFlag", new MyCardMessageService(this)
				.getFlagByType("FixCard", sysUser.getCardNo()));
		editor.commit();// 提交刷新数据
		MyApplication app = (MyApplication) this.getApplication();
		app.put("isLogin", true);// 设置成已经成功登陆的标志位
		MyApplication.myFuncString = sysUser.getMyFuncs();
		// The restart flag is raised only when the user has a non-empty function list.
		if (!StringUtil.isNullOrEmpty(MyApplication.myFuncString)) {
			MyApplication.isNeedRestart = true;
		}
		Message msg = Message.obtain();
		msg.what = FINSH;
		msg.obj = handler.sendMessage(msg);
	}
	
	/**
	 * Called on the AsyncTask's background thread. Every failure branch leaves success false and
	 * puts a user-facing message in the object.
	 */
	public ComResult GetHtml(String htmlstr) {
		ComResult result = new ComResult();
		result.setSuccess(false);
		if (GetSchoolCode().equalsIgnoreCase("sjtu")) {
			String[] sds = htmlstr.split("&");
			String snoString = "";
			HashMap<String, String> paras=new HashMap<String, String>();
			for (int i = 0; i < sds.length; i++) {
				try {
					String[] paraStrings=sds[i].split("=");
					paras.put(paraStrings[0], paraStrings[1]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String st = paras.get("code");
			// using http get to finish cas login ,and then get the sno and finally get the user
			ComResult comResult = service.JaGetSno(st);
			snoString=(String)comResult.getObject();
			if (snoString==null || TextUtils.isEmpty(snoString)) {
				result.setObject("无法获取st或者sno，请联系管理员。");
	
			}else {
				SignInThread sit = new SignInThread(snoString, "111111", SIGNTYPE,
						imsi, pN);
				sit.start();
			}
			
		}else {
			try {
				// The ticket URL itself is fetched, and its JSON body gives the service ticket st.
				HttpGet request = new HttpGet(htmlstr);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
					try {
						InputStream is = response.getEntity().getContent();
						String jsonString = WebLogin.convertToString(is);
						ComResult comResult = JsonHelper.GetNormalResult(jsonString);
						String st = (String)comResult.getObject();
						String snoString = "";
						if (st==null || TextUtils.isEmpty(st)) {
							result.setObject("无法获取st或者sno，请联系管理员。");
						}else {
							// using http get to finish cas login ,and then get the netid ,finally get the sno
							ComResult comResult2 = service.GetSnoByCasLogin(urlTIC, "st", st);
							ComResult comResult3 = service.GetSnoByCasLogin(urlNETID, "netid", comResult2.getObject().toString());
							// On this path the returned result is the last lookup's, so
							// onPostExecute reports its outcome.
							result=comResult3;
							snoString=comResult3.getObject().toString();
							SignInThread sit = new SignInThread(snoString, "123456",
									SIGNTYPE,imsi, pN);
							sit.start();
						}
					} catch (Exception e) {
						result.setObject("无法获取st或者sno，请联系管理员。");
					}
				} else {
					result.setObject("抱歉，连接出问题了，错误码" + response.getStatusLine().getStatusCode());
				}
			} catch (Exception e) {
				result.setObject("抱歉，连接出问题了。");
			}
		}
		return result;
			 
	}
	
	/**
	 * Reads line by line and re-adds "\n", so non-empty output always ends with a newline. The
	 * reader uses the platform default charset. An IOException ends the read quietly and keeps
	 * what was read so far. The stream is not closed here.
	 */
	public static String convertToString(InputStream is) {
        StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            ;
        }
        return sb.toString();
    }
	
	/**
	 * Returns the password as given; SignInThread calls it before DES encoding.
	 */
	protected String Encrypt(String password){
		return password;
	}
	/**
	 * Signs in on a plain thread because the service call blocks. Results come back only through
	 * handler or saveUserInfo.
	 */
	private class SignInThread extends Thread {
		private String str_account;
		private String str_pwd;
		private String signType;
		private String imsi;
		private String pN;
		
		public SignInThread(String account, String pwd, String type, String imsi, String loginParam) {
			this.str_account = account;
			this.str_pwd = pwd;
			this.signType=type;
			this.imsi = imsi;
			this.pN = loginParam;
		}

		public void run() {
			str_pwd = Encrypt(str_pwd);
			String str_encode = "";
			try {
				// The password is URL-encoded as UTF-8, DES-encrypted with the fixed key, and
				// converted to upper-case hex. If this throws, str_encode stays empty and sign-in
				// is still attempted.
				str_encode = AryConversion.binary2Hex(Des.encrypt(
						URLEncoder.encode(str_pwd, "utf-8"), "<DES_KEY>"))
						.toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ComResult rlt = service.SignInAndGetUser(str_account, str_encode,
					signType, imsi, pN, null, android.os.Build.MODEL, null);
			if (rlt.isSuccess()) {//登入成功
				// On success the result's message field holds the session token, which is stored
				// in the application under that cookie name.
				myApplication.put("iPlanetDirectoryPro", rlt.getMessage());// 保存登录成功返回的iPlanetDirectoryPro
				Log.e("COOKIEKEY", "iPlanetDirectoryPro saved");
				// If success comes with no user object, no message is posted and the screen stays
				// where it is.
				if (rlt.getObject() != null) {
					saveUserInfo(rlt);
				} 
			} else {
				Message msg = Message.obtain();
				msg.what = FAIL_SIGN_IN;
				msg.obj = rlt;
				handler.sendMessage(msg);
			}
		}
	}
}
