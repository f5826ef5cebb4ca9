/*
 * Shows a configured web page inside the fragment. The page's address comes from the function
 * looked up by the code "CommonInfomation_WEB", with client and school parameters added. The
 * WebView has JavaScript, file access, DOM storage and zoom enabled, with the zoom buttons hidden.
 * Its client shows a progress dialog while a page loads and sends navigations to other activities:
 * ordinary links to a detail activity and one app-specific address to the login screen. Downloads
 * are handed to whatever app can view the URL.
 */
package brameza.commerce.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Field;

import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.core.domain.Function;

public class WebFragment extends SuperFragment {

	private WebView webView;
	private View view;
    
	private WebSettings webSettings;
	public int ParentID;
	private MainFragmentActivity mContext;
	
	private FunctionService functionService;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		// Null when the host is some other activity, so onResume then skips showing the title bar.
		mContext = getActivity() instanceof MainFragmentActivity ? (MainFragmentActivity) getActivity() : null;
		setUpView(inflater);
		return view;
	}
	public void onResume() {
		if (mContext != null) mContext.showTitleBar();
		super.onResume();
	}
	@SuppressLint("NewApi")
	private void setUpView(LayoutInflater inflater) {
		functionService = new FunctionService(getActivity());
		final Function function = functionService.GetFuncByCode("CommonInfomation_WEB");
		view = inflater.inflate(R.layout.weburl, null);
		webView = (WebView) view.findViewById(R.id.wv_result);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);  
		webSettings = webView.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);//设置可以访问文件
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true); //支持缩放
		webView.clearCache(true);  
		webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。
		webSettings.setUseWideViewPort(true);  
		// 若上面是false，则该WebView不可缩放，这个不管设置什么都不能缩放。   
		if (Build.VERSION.SDK_INT >= 11) {
			//隐藏缩放控件
			webSettings.setDisplayZoomControls(false);
		}else{
			 setZoomControlGone(webView);
		}

		// 设置默认使用缓存  
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				dialogDismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// When isFrist is set, the first navigation loads inside this WebView and the flag
				// is cleared. Every other navigation opens UrlJumpNoDNActivity with the URL as
				// Paras, and this view stays on its current page.
				if(isFrist){
					isFrist = false;
					return false;
				}
				Intent intent = new Intent(getActivity(),
						UrlJumpNoDNActivity.class);
				intent.putExtra("HeadTitle","详情");
				intent.putExtra("Paras", url);
				startActivity(intent);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				dialogShow(getActivity());

				// Matched case-insensitively. The WebView is hidden and the login screen is
				// opened.
				if(url.equalsIgnoreCase("BramezaApp://MobileLogin") == true){
					view.setVisibility(View.GONE);
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
				
			}

		});

		webView.setDownloadListener(new MyWebViewDownLoadListener());

		if (function != null && function.getParas() != null)
			webHtml((function.getParas().startsWith("http") ? "" : GetServerUrl()) + function.getParas()
					+ "&FromClient=Android&schoolcode=" + GetSchoolCode());

	}

	private void webHtml(String url) {

		webView.loadUrl(url);
	}
    /**
     * Replaces WebView's private mZoomButtonsController field with a controller whose zoom
     * controls are hidden. If the field cannot be found or set, the error is printed and the
     * default controls remain.
     */
    public void setZoomControlGone(View view) {    
        Class classType;    
        Field field;    
        try {    
            classType = WebView.class;    
            field = classType.getDeclaredField("mZoomButtonsController");    
            field.setAccessible(true);    
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(        view);    
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);    
            try {    
                field.set(view, mZoomButtonsController);    
            } catch (Exception e) {    
                e.printStackTrace();    
            }    
        } catch (Exception e) {    
            e.printStackTrace();    
        }    
    } 
    protected boolean isFrist;
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            // The download URL is opened with ACTION_VIEW, so another app handles the file instead
            // of the WebView.
            startActivity(intent);
		}

	}

}
