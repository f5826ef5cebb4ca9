/*
 * Shows a school's merchants in a paged list and opens a detail screen for the merchant that is
 * tapped. onCreateView builds the views, wires the row and footer listeners, then fetches page 1.
 * Each later page is fetched when the footer is clicked, through the same getInfo2show task. The
 * task's onPostExecute creates the adapter on the first page and appends to it afterwards, and
 * pageIndex, isHasMore and count carry the paging state between calls. Every request reads
 * schoolCode, including the first one made from onCreateView, so setSchoolCode takes effect for
 * that first page only if it is called before the view is created.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.activity.MobilePaymentDetailActivity;
import brameza.commerce.adapter.MerchantsAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.service.MobilePayServiceImpl;

/**
 * 用于商户列表展示，点击跳转商户详情
 */
public class MerchantListFragment extends SuperFragment implements AdapterView.OnItemClickListener{
	private View view;
	private ListView lv_result;
	private FragmentActivity activity;
	private MerchantsAdapter adapter;
	/**
	 * Size of the last page received; a full page of 10 is taken to mean more may follow.
	 */
	private int count;
	
	//下拉加载全部 View
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText; //点击加载更多，...
	
	//无商户信息
	private View viewnull;
	
	/**
	 * Cleared once a later page comes back short; after that the footer only shows a toast.
	 */
	private boolean isHasMore = true;
	
	/**
	 * Next page to request, 1-based, with a fixed page size of 10.
	 */
	private int pageIndex=1;
	
	//学校编码
	private String schoolCode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activity = getActivity();
		
		setUpView(inflater);
		
		setListener();
        
		initData();
        
		return view;
	}
	
	public void setSchoolCode(String schoolCode){
		this.schoolCode = schoolCode;
	}
	
	
	
	//绑定View
	private void setUpView(LayoutInflater inflater){
		view = inflater.inflate(R.layout.merchantlist, null);
		lv_result = (ListView) view.findViewById(R.id.lv_mobilepay_content);
		viewnull = view.findViewById(R.id.viewnull);
		
		// The footer is built here but attached only when the first page holds exactly 10
		// merchants, so a shorter first page leaves the list with no footer to ask for more.
		footView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
	}
	
	//设置监听
	private void setListener(){
		lv_result.setOnItemClickListener(this);
		
		// While isHasMore is true, a footer click requests the next page; the spinner and text set
		// here are reset in onPostExecute.
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//加载更多
				if(isHasMore){
					loading_pro_bar.setVisibility(View.VISIBLE);
					footerText.setText("加载中");
					//加载数据
					getInfo2show();
				}else{
					Toast.makeText(activity, "没有更多信息了", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	//初始化数据
	private void initData(){
			getInfo2show();
	}
	//绑定数据至适配器
	private void getInfo2show(){
		new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPreExecute() {
                // The progress dialog covers the whole request and is dismissed first thing in
                // onPostExecute, whatever the outcome.
                dialogShow(activity);
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(ComResult result) {
                dialogDismiss();
                super.onPostExecute(result);
                if(result.isSuccess()){
                	Object obj = result.getObject();
                	if(obj!=null){
                		
                		// Raw cast: the list is passed to MerchantsAdapter without its element
                		// type being checked.
                		List merlist = (List) obj;
                		count = merlist.size();
                		
                		if(adapter == null){
                			
                			// Example: a first page of 10 merchants gets the footer, while a first
                			// page of 7 does not, so paging stops there.
                			if(count == 10){
                				lv_result.addFooterView(footView);
                			}
                			
                			adapter = new MerchantsAdapter(activity,merlist,GetServerUrl());
                			lv_result.setAdapter(adapter);
                		}else{
                			adapter.addInfo(merlist);
                			adapter.notifyDataSetChanged();
                        	//判断是否还有更多数据
                			if(count == 10){
                				loading_pro_bar.setVisibility(View.GONE);
                				footView.setClickable(true);
                				footerText.setText("加载完毕！点击加载更多！");
                			}else{
                				isHasMore = false;
                				footView.setClickable(false);
                				loading_pro_bar.setVisibility(View.GONE);
                				footerText.setText("没有更多信息了");
                			}
                			
                		}
                	}else{
                		//判断是否还有更多数据
                		if(adapter != null){
                				footView.setClickable(false);
                				loading_pro_bar.setVisibility(View.GONE);
                				footerText.setText("没有更多信息了");
                		}
                		//没有数据
                		lv_result.setEmptyView(viewnull);
                		Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                	}
                }else{
                	// Undoes the increment made in doInBackground, so the next footer click asks
                	// for the failed page again.
                	pageIndex--;
                	// On a login-required reply, the value stored under "iPlanetDirectoryPro" is
                	// blanked, RedirectToActivity is called with true and the mobile payment code,
                	// and the host activity is finished.
                	if(result.IsNeedLogin()){
                		
                	    getMyapplication().put("iPlanetDirectoryPro", "");
                		RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
                		getActivity().finish();
                		
                	}else{
                		// On other failures the footer text is put back so the same page can be
                		// retried.
                		if(adapter != null){
                			loading_pro_bar.setVisibility(View.GONE);
                			footerText.setText("加载完毕！点击加载更多！");
                		}
                		Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                	}
                }
            }
            @Override
            protected ComResult doInBackground(Void... params) {
                // pageIndex is post-incremented here, so each request moves on to the next page and
                // a failed one steps it back; page 1 is asked for first.
                return new MobilePayServiceImpl(GetServerUrl(),getActivity()).GetMerchants(GetToken(), schoolCode, pageIndex++, 10);
            }
            
        }.execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Clicks on the footer row also reach this listener; they are ignored here because the
		// footer has its own click handler.
		if (view == footView)
			return ;
		
		TextView tvname = (TextView) view.findViewById(R.id.tv_merchants_name);
		TextView tvid = (TextView) view.findViewById(R.id.tv_merchants_id);
		TextView tvinfo = (TextView) view.findViewById(R.id.tv_merchants_info);
		TextView tvmeracc = (TextView) view.findViewById(R.id.tv_merchants_meracc);
		TextView tvlogourl = (TextView) view.findViewById(R.id.tv_merchants_logourl);
		TextView tvaddress = (TextView) view.findViewById(R.id.tv_merchants_address);
		
		// The merchant data is read back from the row's TextViews rather than from the adapter, so
		// the detail screen gets what the row shows, trimmed.
		String clickId = tvmeracc.getText().toString();
		// A row whose merchant account equals this fixed value, compared ignoring case, opens a
		// notice dialog instead of the detail screen.
		if(!clickId.equalsIgnoreCase("1000110")){
			Intent it = new Intent(activity,MobilePaymentDetailActivity.class);
			it.putExtra("name", tvname.getText().toString().trim());
			it.putExtra("info", tvinfo.getText().toString().trim());
			it.putExtra("meracc", tvmeracc.getText().toString().trim());
			it.putExtra("logourl", tvlogourl.getText().toString().trim());
			it.putExtra("merID", tvid.getText().toString().trim());
			it.putExtra("address", tvaddress.getText().toString().trim());
			startActivity(it);
		}else{
			openDialog("移动支付", "该功能暂未启用，尽请期待.", 0);
		}
	}
}
