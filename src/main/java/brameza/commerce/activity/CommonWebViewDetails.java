/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, inside a WebView
 * with JavaScript, file access and zoom enabled. initData configures the view and installs three
 * handlers: a client that turns host-lookup and timeout errors into dialogs, a chrome client that
 * drives the progress dialog, and a download listener that hands files to another app. It then
 * loads the page once. Back, whether from the hardware key or the header buttons, walks the
 * WebView history first and closes the screen only when no earlier page remains.
 */
package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;

/**
 * H5网页视图的实现
 */
public class CommonWebViewDetails extends SuperActivity implements View.OnClickListener{
	private ImageView		iv_title;
	private ImageButton		ib_back;
	private LinearLayout	ll_back;
	private TextView		tv_title;
	private ImageButton		ib_type;
	WebView				webView;


	/** 加载网页的方式1 */
	final String		mimeType	= "text/html";
	/** 加载网页的方式2 */
	final String		encoding	= "utf-8";
	/** 判断是否第一次加载 */
	boolean				isfirst		= true;

	/** 加载对话框 */
	private ProgressDialog	myDialog;
	private Handler			handler;
	String url;
	String URL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is inflated before the superclass setup runs.
		setContentView(R.layout.commonwebviewdetails);
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView)this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)this.findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout)this.findViewById(R.id.ll_header_back);
		tv_title = (TextView)this.findViewById(R.id.tv_header_title);
		ib_type = (ImageButton)this.findViewById(R.id.ib_header_type);
		webView = (WebView)this.findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText(getResources().getString(R.string.notificationdetails));
		adaptView();
		// 滚动条覆盖在内容之上
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置通过文件链接可以访问其他本地文件
		webView.getSettings().setAllowFileAccess(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// 实现网页可以自适应手机屏幕
		webView.getSettings().setUseWideViewPort(true);
		// The launching intent must carry an "url" extra, and surrounding whitespace is trimmed
		// before loading.
		url = getIntent().getStringExtra("url").trim();
		webView.setWebViewClient(new WebViewClient() {
			private String	TAG	= "CommonWebView";

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { // 网络异常
				LogUtil.i(TAG, "errorCode----------------------------->" + errorCode);
				// -2 and -8 match WebViewClient's host-lookup and timeout error codes, and each
				// gets its own message; any other error code is only logged.
				if (errorCode == -2) {
					openDialog("温馨提示", "网络异常，请稍后再试", R.drawable.schoolcard_error);
				}
				if (errorCode == -8) // 网络连接超时错误
				{
					openDialog("温馨提示", "连接超时，请稍后再试", R.drawable.schoolcard_error);
				}
			}

		});
		// 设置下载监听器
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try {
					// Dialog 1 is requested on every progress report and dismissed once progress
					// reaches 100, so it stays up while the page loads.
					showDialog(1);
					if (newProgress == 100) {
						dialogDismiss();
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			// The flag limits loading to the first call on this instance, and any exception thrown
			// while loading is swallowed.
			if (isfirst) {
				isfirst = false;
				webHtml(url);
			}
		}
		catch (Exception e) {
			
		}
	}

	/**
	 * 功能：适配不同屏幕界面的页面布局
	 */
	private void adaptView() {
		adapterView(false);
	}

	/**
	 * @Title: webHtml(浏览当前页面)
	 */
	private void webHtml(String url) {
		webView.loadUrl(url);
		// loadUrl returns before the page finishes, so the dialog closed here can be shown again
		// by later progress reports.
		dialogDismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With history, the WebView goes back one page and the activity stays open; with no
			// history, the activity finishes.
			if (webView.canGoBack()) {
				webView.goBack();
				return false;
			}
			else {
				finish();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_header_back:
				// Passing a null event works because the back branch of onKeyDown never reads the
				// event.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
			case R.id.ib_header_back:
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
				break;
		}
	}

	/**
	 * 下载监听器
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		// 这里就只是更新UI 和打开 内置浏览器下载
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Opens the download address with ACTION_VIEW so another app, such as a browser,
			// performs the download.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			dialogDismiss();
		}
	}


}
