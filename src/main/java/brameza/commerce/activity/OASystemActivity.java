/*
 * Shows a paged list of OA task items fetched with the session token, and opens a tapped item's
 * link through the system with the token appended. initData reads Paras and HeadTitle from the
 * launching intent, resets the MyFileCount preference to 0, builds a clickable footer and requests
 * page 1. ResponseOnClickGetOAList fetches each page in an AsyncTask and passes non-null results
 * to showData. showData creates the adapter for the first page and appends later pages. isfirst
 * and pageIndex are the paging state shared by these steps.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.List;

import brameza.commerce.adapter.OASystemAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.IService.IOAsystemService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.service.OAsystemImpl;

/**
 * oa应用统一处理类，提供应用列表，点击事件，回调接口回调
 *
 */
public class OASystemActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private List<NewsNotice> oasysSubs;
	OASystemAdapter listAdapter;
	boolean success = false;  
    private TextView footerText;
	RelativeLayout footView;
	private ProgressBar progressBar;
	SharePreferenceUtil sharpreferences;
	String account;
	/**
	 * pageSize is 10 and pageIndex starts at 1, growing by one per footer click; a page shorter
	 * than pageSize means there is no more data.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	/**
	 * Stays true until the first non-null page is shown; it decides between creating and appending
	 * to the adapter, and between setting the empty view and toasting.
	 */
	boolean isfirst =true;
	ProgressBar loading_pro_bar;
	TextView pulldown_footer_text;
	int mLastItem;

	private IOAsystemService oasyservice;
	private List listString;
	private ListView lv_result;
	private String paras;
	private String headTitle;
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back,ib_type;
	private LinearLayout ll_back;
	private View nullView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.oasystem);
		super.onCreate(savedInstanceState);

	}
	@Override
	protected void setUpView() {
		nullView = this.getLayoutInflater().inflate(R.layout.nullview, null); 
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_oasystem_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		lv_result.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		// nullView is added over the content but hidden; it only appears once set as the list's
		// empty view.
		this.addContentView( nullView, new ViewGroup.LayoutParams(-1, -1)); 
		this.showDialog(1);
		sharpreferences = new SharePreferenceUtil(this, "setting");
		sharpreferences.saveSharedPreferences("MyFileCount",0);//消息恢复为0
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// The launching intent is expected to carry extras holding Paras and HeadTitle.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		oasyservice = new OAsystemImpl(GetServerUrl(),this);
		account = GetCardNo();
		
		lv_result.setVerticalScrollBarEnabled(true);
		lv_result.setSelector(new ColorDrawable(0));
		pulldown_footer_text=(TextView)findViewById(R.id.pulldown_footer_text);
		footView=(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		footerText=(TextView)footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar=(ProgressBar)footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		// Each footer click requests the next page; pageIndex is incremented before the call, so
		// page 1 is not fetched again.
		footView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pageIndex++;
				ResponseOnClickGetOAList(account, pageIndex, pageSize);
			}
		});
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		String lmid=getIntent().getStringExtra("lmid");
		ResponseOnClickGetOAList(account, pageIndex, pageSize);
	}
	

	/**
	 * Parameters are final because the anonymous AsyncTask captures them; the progress dialog is
	 * shown in onPreExecute and dismissed in onPostExecute.
	 */
	public void ResponseOnClickGetOAList(final String account, final int pageIndex, final int pageSize) {
		AsyncTask<Void, Void, ComResult> asyncTask = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return oasyservice.getOATasks(GetToken(),pageIndex, pageSize);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// A success with a non-null list goes to showData. A success with a null object
				// removes the footer, showing the empty view on the first load or a toast
				// afterwards. A failure needing login clears the stored ticket, redirects and
				// finishes. Any other failure shows the server's message.
				if (result.isSuccess()) {
					Object object = result.getObject();
					if (object != null) {
						oasysSubs=(List<NewsNotice>) object;		
						showData(oasysSubs);
					}else {
						if(isfirst)
						lv_result.setEmptyView(nullView);
						// removeFooterView is only attempted once an adapter has been set.
						if(lv_result.getAdapter()!=null){
							lv_result.removeFooterView(footView);	
						}
						if(!isfirst)
						   Toast.makeText(OASystemActivity.this,R.string.flush_success, Toast.LENGTH_SHORT).show();	
					}
				} else {
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");
						RedirectToActivity(true, AllApp.OASystem.GetCode(), null);
						finish();
					} else {
						if(isfirst)
						lv_result.setEmptyView(nullView);
						Toast.makeText(OASystemActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				OASystemActivity.this.showDialog(1);
			}
		};
		asyncTask.execute();
	}



	/**
	 * On the first page, the footer is added before setAdapter and removed at once if fewer than
	 * pageSize items came back. Example: 7 items on page 1 leaves no footer. 10 items keep it, and
	 * a later page of 4 removes it and toasts flush_success.
	 */
	protected void showData(List<NewsNotice> oasysSubs2) {
		if (isfirst) {
		    lv_result.addFooterView(footView);
			listAdapter = new OASystemAdapter(this, oasysSubs2);
			lv_result.setAdapter(listAdapter);
			if (oasysSubs2.size()<pageSize&&lv_result.getAdapter()!=null){
			lv_result.removeFooterView(footView);
			}
		} else {
			if(oasysSubs2.size()<pageSize&&lv_result.getAdapter()!=null){
				lv_result.removeFooterView(footView);
				Toast.makeText(this,R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			listAdapter.AddMore(oasysSubs2);
		}
		isfirst=false;
		listAdapter.notifyDataSetChanged();
	}

	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		}
	}

	/**
	 * Builds the URL from the item's subtitle plus the UTF-8-encoded token as an extra query
	 * parameter, then asks the system to VIEW it. If building fails, the URL stays empty; a failed
	 * launch shows a toast.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		String url = "";
		try {
			NewsNotice data = (NewsNotice) adapterView.getItemAtPosition(position);
			url = data.getSubTitle() + "&iPlanetDirectoryPro=" + URLEncoder.encode(GetToken(), "UTF-8");
		} catch (Exception e) {

		}
		 
		listAdapter.notifyDataSetChanged();
		 Intent intent =new Intent();        
		 intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);   
        try {
        	startActivity(intent);//启动别的应用
		} catch (Exception e) {
			Toast.makeText(this, "启动应用异常", Toast.LENGTH_SHORT).show();

		}   
	}
}
