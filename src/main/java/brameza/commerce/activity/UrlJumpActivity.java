package brameza.commerce.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

import brameza.commerce.plat.R;

public class UrlJumpActivity extends SuperActivity implements View.OnClickListener {

	String URL;
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;
	private ProgressDialog myDialog;

	private String headTitle;
	WebView webView;
	String url;
	final String mimeType = "text/html";
	final String encoding = "utf-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so its views exist by the time the
		// superclass's onCreate executes.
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
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		adaptView();

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);

		Intent intent = getIntent();
		Bundle bundle = null;
		try {
			// If the "Paras" extra is missing, trim throws NullPointerException, the catch shows
			// the error dialog and url stays null.
			url = intent.getStringExtra("Paras").trim();
			StringBuilder surl = new StringBuilder(url);
			// Any value containing "http" anywhere is treated as absolute; for example "pay/list"
			// becomes the server base followed by "pay/list".
			if (!url.contains("http")) {
				surl.insert(0, GetServerUrl());
			}
			// Example: "a/b" ends as base + "a/b?&iPlanetDirectoryPro=<encoded
			// token>&sno=<sno>&FromClient=Android"; if a "?" already exists, the parameters follow
			// the existing query after "&".
			if(!url.contains("?"))
			    surl.append("?");
			//加上iPlanetDirectoryPro
			surl.append("&iPlanetDirectoryPro=")
					.append(URLEncoder.encode(GetToken())).append("&sno=").append(GetSno()).append("&FromClient=Android");
			url = surl.toString();
		} catch (Exception e) {
			openDialog(headTitle, "获取参数错误", R.drawable.schoolcard_error);
		}
		bundle = intent.getExtras();
		headTitle = bundle.getString("HeadTitle");
		tv_title.setText(headTitle);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Only host-lookup failures and code -8 raise a prompt; other load errors pass
				// silently.
				if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					openDialog(
							getResources().getString(
									R.string.schoolcard_transrech_promt),
							"网络异常，请稍后再试", R.drawable.schoolcard_error);
				}

				if (errorCode == -8) {
					openDialog(
							getResources().getString(
									R.string.schoolcard_transrech_promt),
							"连接超时，请稍后再试", R.drawable.schoolcard_error);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Both pseudo-addresses are compared ignoring case and handled by hiding the view
				// and finishing the activity.
				if (url.equalsIgnoreCase("SynMobile://Close")) {
					view.setVisibility(View.GONE);
					finish();
				} else if (url.equalsIgnoreCase("SynMobile://Login")) {
					view.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(UrlJumpActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
				try {
					// Once the view is hidden, any later page start finishes again and swaps the
					// local address for the bundled blank page before it reaches super.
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
		});

		webView.setDownloadListener(new MyWebViewDownLoadListener());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				try {
					// showDialog(1) is requested on every progress update and dismissed only when
					// progress reaches 100.
					UrlJumpActivity.this.showDialog(1);
					if (newProgress == 100) {
						dialogDismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//新开线程判断访问的地址是否真的是url，否则加载友情提示页面
        try {
            // isfirst is an instance field, so the HEAD check runs at most once per activity
            // instance.
            if(isfirst){
            	isfirst = false;
	            new Thread(new Runnable() {
	                @Override
	                public void run() {
	                    Message msg = new Message();
	                    try {
	                        // Every status other than 200 becomes 404, including -1 from
	                        // getRespStatus and any exception such as a null or malformed url.
	                        if(getRespStatus(url)!=200){
	                            msg.what=404;
	                        }
	                        else{
	                            msg.what=200;
	                        }
	                    } catch (Exception e) {
	                        msg.what=404;
	                    }
	                    handler.sendMessage(msg);
	                }
	            }).start();
            }
        } catch (Exception e) {
        }
	}
	boolean isfirst = true;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, so
	 * handleMessage runs there and may touch the WebView.
	 */
	private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 200) {
                // On failure the title_account layout is made visible before the bundled error
                // page is loaded.
                LinearLayout ll_detail = ((LinearLayout) findViewById(R.id.title_account));
                ll_detail.setVisibility(View.VISIBLE);
                webHtml("file:///android_asset/erro.html");
            }else {
            	webHtml(url);
            }
        }
    };
    
    /**
     * Returns the HEAD status code, or -1 when the request throws IOException; other exceptions,
     * such as one from an invalid URL, reach the caller's catch.
     */
    private int getRespStatus(String url) {
        int code = -1;
        try {
            HttpHead requesthead = new HttpHead(url);
            HttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(requesthead);
            code = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
        }
        return code;
    }
	
	
	private void adaptView() {
		adapterView(false);
	}

	/**
	 * The progress dialog is dismissed right after the load starts; onProgressChanged requests it
	 * again while loading continues.
	 */
	private void webHtml(String address) {
		webView.loadUrl(address);
		dialogDismiss();
	}

	/**
	 * Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			dialogDismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// NeedCangoback defaults to true; when it is false, the back key always closes the
			// screen even if history exists.
			if (webView.canGoBack()&&getIntent().getBooleanExtra("NeedCangoback", true)) {
				webView.goBack();
				return false;
			} else {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header back button and its surrounding layout both close the screen.
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		}
	}

}
