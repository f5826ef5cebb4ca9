/*
 * Shows a web page in a WebView and lets it steer the activity through special URLs. initData
 * reads the header title and target address from the launching intent. It turns the address into a
 * full URL carrying the user's identity and token, installs clients that intercept links, page
 * starts, errors and downloads, and then loads the URL. A progress dialog is shown on every page
 * start and dismissed when the page finishes. The back key and the header back controls walk back
 * through WebView history before closing. The header action button either opens another activity
 * or shares a built link, depending on the title.
 */
package brameza.commerce.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.common.extension.DateHelper;
import brameza.common.httphelper.HttpUrlConnHelper;

public class UrlJumpNoDNActivity extends SuperActivity implements View.OnClickListener {

	private ImageButton ib_back;
	private LinearLayout ll_back;
	private RelativeLayout rl_share;
	private TextView tv_title;
	private TextView tv_type;
	private ImageButton ib_type;
	private ProgressDialog myDialog;
	private ImageView iv_title;
	private Intent in;
	private String headTitle;
	String url, URL;
	WebView webView;
	// 设置获取到的流以什么方式解析
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	// 设置进度为第一次执行
	boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass runs, so any view lookups made during
		// super.onCreate find these views.
		setContentView(R.layout.urljump);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		tv_type = (TextView) findViewById(R.id.tv_header_type);
		webView = (WebView) findViewById(R.id.webview);
		rl_share = (RelativeLayout) findViewById(R.id.rl_share);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		tv_type.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		tv_title.setText(getResources().getString(R.string.notificationdetails));
		adaptView();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);			// 加载内容可以缩放
		webView.clearCache(true);					// 清空Cache
		webSettings.setBuiltInZoomControls(true);	// 内置缩放控制条
		webSettings.setUseWideViewPort(true);		// 设置双击放大,双击缩小
		// setDisplayZoomControls exists only from API 11, so older devices hide the zoom buttons
		// through reflection instead.
		if (Build.VERSION.SDK_INT >= 11) {			//不显示webview缩放按钮
			webSettings.setDisplayZoomControls(false);
		} else {
			setZoomControlGone(webView);
		}
		in = getIntent();
		try {
			// A missing extra or null title throws here, and the catch turns it into an error
			// dialog, leaving url unchanged.
			headTitle = in.getExtras().getString("HeadTitle");
			tv_title.setText(headTitle);
			// Only these two titles make the header action visible; each label matches a branch in
			// onClick.
			if (headTitle.equals("二手市场")) {
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText("发布");
			} else if (headTitle.equals("饭堂日记")) {
				tv_type.setVisibility(View.VISIBLE);
				tv_type.setText("分享");
			}
			url = in.getStringExtra("Paras").trim();
			StringBuilder sb = new StringBuilder(url);
			if (!url.startsWith("http"))
				sb.insert(0, GetServerUrl());
			if (!url.contains("?")) {
				sb.append("?");
			}
			// The check is case-insensitive because the URL is upper-cased first, so
			// "needHeader=false" also matches.
			if (url.toUpperCase().contains("NEEDHEADER=FALSE")) {
				((LinearLayout) findViewById(R.id.title_account)).setVisibility(View.VISIBLE);
			}
			// iPlanetDirectoryPro固定传在后面
			url = sb.append("&sno=").append(GetSno()).append("&name=").append(GetName()).append("&FromClient=Android")
					.append("&schoolcode=").append(GetSchoolCode()).append("&iPlanetDirectoryPro=")
					.append(URLEncoder.encode(GetToken())).toString();
		} catch (Exception e) {
			openDialog(headTitle, "获取参数错误", R.drawable.schoolcard_error);
		}
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				dialogDismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The method returns true for every URL, so all navigation goes through here.
				// Ordinary links are reloaded in this same WebView rather than opened in a
				// browser.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (url.startsWith("mqqopensdkapi")) {
					// 腾讯开放平台
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (Exception e) {
						// 配置，应用出错
					}
					// The activity closes after handing off to the external app, even when
					// startActivity threw and the exception was swallowed.
					finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 页面开始加载
				showDialog(1);
				view.loadUrl("javascript:getFTRJAmt()");

				// These app-scheme URLs are matched ignoring case. Each one hides the WebView and
				// closes the activity, and the login URL first starts LoginActivity.
				if (url.equalsIgnoreCase("BramezaApp://MobileClose")) {
					view.setVisibility(View.GONE);
					finish();
				} else if (url.equalsIgnoreCase("BramezaApp://MobileLogin")) {
					view.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(UrlJumpNoDNActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else if (url.equalsIgnoreCase("BramezaApp://MobileHome")) {
					view.setVisibility(View.GONE);
					finish();
				}
				try {
					// A hidden view means one of the app-scheme URLs matched. The local url is
					// then swapped for a bundled page before the base class sees it.
					if (view.getVisibility() == View.GONE) {
						try {
							finish();
						} catch (Exception e) {
						}
						url = "file:///android_asset/nullindex.html";
					}
				} catch (Exception e) {
				}
				super.onPageStarted(view, url, favicon);
			}

			// 证书错误时取消加载
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError er) {
				handler.cancel();
			}

			// 处理网络请求异常
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// DNS failures and timeouts show a prompt dialog. Unsupported schemes go to the
				// default handling. Any other error loads the bundled error page and hides the
				// header action, since that action no longer applies.
				switch (errorCode) {
				case WebViewClient.ERROR_HOST_LOOKUP:
					openDialog(
							getResources()
									.getString(
											R.string.schoolcard_transrech_promt), "网络异常，请稍后再试", R.drawable.schoolcard_error);
					break;
				case WebViewClient.ERROR_TIMEOUT:
					openDialog(
							getResources()
									.getString(
											R.string.schoolcard_transrech_promt), "连接超时，请稍后再试", R.drawable.schoolcard_error);
					break;
				case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
					super.onReceivedError(view, errorCode, description, failingUrl);
					break;
				default:
					webHtml("file:///android_asset/erro.html");
					tv_type.setVisibility(View.GONE);
					break;
				}
			}

		});
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webHtml(url);
	}

	/**
	 * Sends a HEAD request and returns its HTTP status code, or -1 when the request throws an
	 * IOException.
	 */
	private int getRespStatus(String url) {
		int result = -1;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpHead request = new HttpHead(url);
			HttpResponse response = client.execute(request);
			result = response.getStatusLine().getStatusCode();
		} catch (IOException e) {

		}
		return result;
	}

	private void adaptView() {
		adapterView(false);
	}

	/**
	 * The dialog is dismissed right after loadUrl starts, without waiting for the page.
	 * onPageStarted shows it again once loading actually begins.
	 */
	private void webHtml(String url) {
		webView.loadUrl(url);
		dialogDismiss();
	}

	/**
	 * Downloads are not saved by the WebView. The download URL is handed to whatever app handles
	 * ACTION_VIEW for it.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			dialogDismiss();
		}
	}

	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			// "NeedCangoback" defaults to true, so history navigation applies unless the caller
			// passes false. When it applies, the key goes to goBack instead of closing the screen.
			if (webView.canGoBack() && getIntent().getBooleanExtra("NeedCangoback", true)) {
				webView.goBack();
				return false;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			if (webView.canGoBack() && getIntent().getBooleanExtra("NeedCangoback", true)) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.tv_header_type:
			// This title opens SecondHandMarketActivity. The other title builds a share link from
			// the user's details and yesterday's date.
			if (headTitle.equals("二手市场")) {
				Intent intent_1 = new Intent();
				intent_1.setClass(this, SecondHandMarketActivity.class);
				startActivity(intent_1);
			} else if (headTitle.equals("饭堂日记")) {
				HttpUrlConnHelper httpUrlConnHelper = new HttpUrlConnHelper(this);
				httpUrlConnHelper.Put("sno", GetSno());
				httpUrlConnHelper.Put("cardno", GetCardNo());
				httpUrlConnHelper.Put("name", GetName());
				// 昨天的年月日
				httpUrlConnHelper.Put("date", DateHelper.getDate(-1));
				String params = null;
				try {
					// The helper's byte output is decoded as UTF-8 to form the query string
					// appended after "FanTangRiJi2_Share2?".
					params = new String(httpUrlConnHelper.getDate(""), "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				StringBuilder shareUrl = new StringBuilder(GetServerUrl())
						.append("/syncard/manage/FanTangRiJi2_Share2?").append(params);
				Util.getInstance().shareH5(this, rl_share, shareUrl.toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets WebView's private mZoomButtonsController field to a new controller whose zoom controls
	 * are hidden. Any reflection or access failure is printed and otherwise ignored.
	 */
	public void setZoomControlGone(View view) {
		try {
			Class classType;
			Field field;
			try {
				classType = WebView.class;
				field = classType.getDeclaredField("mZoomButtonsController");
				field.setAccessible(true);
				ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
				mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
				try {
					field.set(view, mZoomButtonsController);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
