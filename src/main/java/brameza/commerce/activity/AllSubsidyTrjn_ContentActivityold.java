/*
 * Shows a paged list of subsidy transactions. initData reads the Paras and HeadTitle extras,
 * builds the card service and an unattached footer, then requests page 1. Each request runs on an
 * AsyncTask, and onPostExecute takes one of four paths: it renders the rows, shows the empty view,
 * sends the user back to sign in, or shows a toast with the error. showData and onPostExecute
 * share pageIndex and isfirst: pageIndex advances only after a page loads successfully, and
 * isfirst decides whether rows build a new adapter or are appended to the existing one.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.SubsidyAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.CardServiceImpl;

/**
 * 所有补贴交易流水
 * */
public class AllSubsidyTrjn_ContentActivityold extends SuperActivity  implements View.OnClickListener {
	private ImageButton ib_type; //类型按钮
	private String paras; 
	private String headTitle;//补贴类型  
	String account;
	boolean success = false; 
	private CardServiceImpl cardser;
	/**
	 * A page with fewer rows than this is treated as the last one, and the load-more footer is
	 * then removed.
	 */
	int pageSize = 10;
	int pageIndex = 1; 
	private ListView lv_result;
	SubsidyAdapter listAdapter;
	private ProgressBar progressBar;
	private List listString; 
	/** Header  */
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	
	/**
	 * Stays true until the first page with data is shown; an empty result while it is true shows
	 * nullView, and an empty result afterwards shows a toast instead.
	 */
	boolean isfirst=true;
	private List<SidyTrjnSub> sidyTrjnSubs;
	private View nullView;
	
	RelativeLayout footView;
	private TextView footerText;
	ProgressBar loading_pro_bar;
	int mLastItem;
	TextView pulldown_footer_text;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		setContentView(R.layout.subsidy);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
    	nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		lv_result = (ListView) findViewById(R.id.lv_subsidy_result);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		// nullView is added hidden over the whole content so it can later become the list's empty
		// view.
		addContentView(nullView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		showDialog(1);
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent(); 
		// Requires the launching Intent to carry extras; getExtras() returns null otherwise and
		// this line throws.
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");//补贴类型
		tv_title.setText(headTitle);

		cardser=new CardServiceImpl(GetServerUrl(), this);
		account = GetCardNo();
		
		lv_result.setVerticalScrollBarEnabled(true);	// 显示滚动条
		// 透明的列表选择器
		lv_result.setSelector(new ColorDrawable(0));
		pulldown_footer_text = (TextView) findViewById(R.id.pulldown_footer_text);
		// The footer is inflated here but attached only by showData, so it never appears before
		// the first page has data.
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.pulldown_footer, null);
		footerText = (TextView) footView
				.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		// 点击底部加载下一页
		footView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap on the footer asks for the page after the field pageIndex, which moves
				// forward only once that page loads. Page numbers start at 1.
				ResponseOnClickGetAllSubsidyTrjn(account,pageIndex + 1,pageSize);

			}
		});
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		Intent in=getIntent();
		String lmid=in.getStringExtra("lmid");
		ResponseOnClickGetAllSubsidyTrjn(account,pageIndex ,pageSize );
	}
	/**
	 * The parameters shadow the fields, so onPostExecute sees the page that was requested rather
	 * than the page last loaded.
	 */
	public void ResponseOnClickGetAllSubsidyTrjn(final String cardNo,final int pageIndex ,
			final int pageSize ){
		AsyncTask<Void, Void, ComResult> task=new AsyncTask<Void, Void, ComResult>() {
			
			@Override
			protected ComResult doInBackground(Void... params) {
				
		return	cardser.getAllSubsidyTrjn(GetToken(), pageIndex, pageSize, "");
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				// The dialog is dismissed before branching, so every outcome clears it.
				dialogDismiss();
				if (result.isSuccess()) {// 返回数据
					// The requested page is committed only on success, so a failed footer tap
					// retries the same page: with pageIndex 2, a tap requests 3, and if that fails
					// the next tap requests 3 again.
					AllSubsidyTrjn_ContentActivityold.this.pageIndex = pageIndex;

					Object object = result.getObject();
					if (object != null) {// 获取信息结构
							sidyTrjnSubs=(List<SidyTrjnSub>) object;
							showData(sidyTrjnSubs);
					}else	{
						
						// An empty result on the first load shows nullView; any later empty result
						// only removes the footer and shows a toast.
						if(isfirst){
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						
						if(!isfirst){
							Toast.makeText(AllSubsidyTrjn_ContentActivityold.this,
									R.string.flush_success, Toast.LENGTH_SHORT)
									.show();
						}
						
					}
				
				} else if (result.IsNeedLogin()) {
					// Clears the stored iPlanetDirectoryPro token, hands off through
					// RedirectToActivity with the Subsidy code, and closes this screen.
					myApplication.put("iPlanetDirectoryPro", "");// 清除登陆处理
					RedirectToActivity(true,AllApp
					.Subsidy.GetCode(),null);
					finish();
				} else {
					Toast.makeText(AllSubsidyTrjn_ContentActivityold.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
				
			}
			
		};
		task.execute();
		
		
	}

	/**
	 * Example with pageSize 10: a first page of 7 rows adds the footer, removes it again before
	 * setAdapter, and shows 7 rows. A later page of 4 rows removes the footer, shows a toast, and
	 * appends the 4 rows.
	 */
	protected void showData(List<SidyTrjnSub> sidyTrjnSubs) {
		if (isfirst) {
			// The footer is added before setAdapter because older ListView versions reject
			// addFooterView after an adapter is set.
			lv_result.addFooterView(footView);
			listAdapter = new SubsidyAdapter(AllSubsidyTrjn_ContentActivityold.this,
					sidyTrjnSubs);
			if (sidyTrjnSubs.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);
		} else {
			 
				if (sidyTrjnSubs.size() < pageSize) {
					lv_result.removeFooterView(footView);
					Toast.makeText(AllSubsidyTrjn_ContentActivityold.this,
							R.string.flush_success, Toast.LENGTH_SHORT).show();
				 
				}
				 
			listAdapter.AddMore(sidyTrjnSubs); 

		}
		isfirst=false; 
		listAdapter.notifyDataSetChanged();

	}
	
	private void adaptView() {
		adapterView(false);
	}

	@Override
	public void onClick(View v) 
	{
		// Both header back controls simply close the screen.
		switch(v.getId()){
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		
		}
		
	}
	 
}
