/*
 * Shows a comments list page from the server in a WebView, built from the code passed in the
 * "Paras" extra. A progress dialog is shown while the page loads and is closed when progress
 * reaches 100. Host lookup and timeout errors open an error dialog. The header back button goes
 * through onKeyDown, so it walks back through web history before closing the screen, and downloads
 * are handed to another app through an ACTION_VIEW intent.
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

public class BookSReccodActivity extends SuperActivity implements View.OnClickListener {
    WebView webView;
    /*
     * 界面布局文件
     */
    private ImageView iv_title;
    private ImageButton ib_back;
    private TextView tv_title;
    private ImageButton ib_type;
    private LinearLayout ll_back;

    String URL;
    private ProgressDialog myDialog;
    /**
     * Makes the page load only once per instance, even if initData runs again.
     */
    boolean isfirst = true;
    final String mimeType = "text/html";
    final String encoding = "utf-8";
    String url;
    private String headTitle;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so its views exist before the superclass
        // setup starts.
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
        webView.getSettings().setJavaScriptEnabled(true);// 设置js可用
        webView.getSettings().setAllowFileAccess(true);// 设置webview可以访问文件
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        Intent intent = getIntent();
        // "Paras" must be present, because trim is called on it directly; it becomes the Code
        // query value unencoded, so " A1 " gives
        // .../Comments/Comments/List?Code=A1&needHeader=false.
        url = intent.getStringExtra("Paras").trim();
        url = GetServerUrl() + "/Comments/Comments/List?Code=" + url + "&needHeader=false";
        headTitle = intent.getExtras().getString("HeadTitle");
        tv_title.setText(headTitle);

        webView.setWebViewClient(new WebViewClient() {
            //webview client helps WebView to handle the events .
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // -2 is WebViewClient.ERROR_HOST_LOOKUP and -8 is ERROR_TIMEOUT; any other error
                // code shows nothing.
                if (errorCode == -2)//NetError
                {
                    openDialog(getResources().getString(R.string.schoolcard_transrech_promt), "网络异常，请稍后再试",
                            R.drawable.schoolcard_error);
                }
                if (errorCode == -8)
                {
                    openDialog(getResources().getString(R.string.schoolcard_transrech_promt), "连接超时，请稍后再试",
                            R.drawable.schoolcard_error);
                }
            }

        });
        webView.setDownloadListener(new MyWebViewDownLoadListener());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // Asks for the loading dialog on every progress callback and closes it only at
                    // 100.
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
            // 当第一次是调用的时候
            if (isfirst) {
                isfirst = false;
                webHtml(url);
            }
        } catch (Exception e) {
        }
    }
    private void adaptView() {
        adapterView(false);
    }

    private void webHtml(String url) {
        webView.loadUrl(url);
        // loadUrl returns before the page loads, so this dismissal happens at once; the progress
        // callbacks show the dialog again until loading finishes.
        dialogDismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)// 监控/拦截/屏蔽返回键
        {
            // Uses web history first: the key is reported as not handled after going back, and as
            // handled after finish().
            if (webView.canGoBack()) // 表示按返回键时的操作
            {
                webView.goBack(); // 后退
                return false;
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_header_back:
            case R.id.ll_header_back:
                // A null event is enough here, because the back-key branch never reads it.
                this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                break;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download URL is opened with ACTION_VIEW so another app handles it, and the
            // loading dialog is then closed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            dialogDismiss();
        }

    }

}
