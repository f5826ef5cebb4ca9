/*
 * Lists the user's mobile-payment orders in pages of 10 and opens an order's details when a row is
 * tapped. Creating the view only builds and wires it; no data is fetched until changeState is
 * called, which resets paging, empties the adapter and requests page 1. Further pages are
 * requested from the footer. Each reply in onPostExecute either creates the adapter, appends to
 * it, or closes the footer. Unlike MerchantListFragment, pageIndex advances only after a non-null
 * page arrives, so a failed request simply asks for the same page again.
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

import brameza.commerce.activity.MobilePaymentListActivity;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.service.MobilePayServiceImpl;

public class MobilePayHistoryFragment extends SuperFragment implements AdapterView.OnItemClickListener {
	private View view;
	private ListView lv_result;
	private FragmentActivity activity;
	private MyOrdersAdapter adapter;
	private int count ;
	
	//下拉加载全部 View
	private RelativeLayout footView;
	private ProgressBar loading_pro_bar;
	private TextView footerText; //点击加载更多，...
	
	//无订单信息
	private View viewnull;
	
	private boolean isHasMore = true;
	
	/**
	 * Next page to request, 1-based.
	 */
	private int pageIndex =1;
	private boolean isDataIni = false ;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activity = getActivity();
		
		setUpView(inflater);
		
		setListener();
        
		return view;
	}
	
	//切换状态时刷新数据
	public void changeState(){
		isDataIni = true;
		if(isDataIni){
			// Paging restarts at 1 and the cleared adapter is kept, so the first reply after a
			// refresh goes through the append branch instead of creating a new adapter.
			pageIndex =1;
			if(adapter != null)
				adapter.clearAll();
			// isHasMore is reset here, so a refresh may load more again after the end was reached.
			isHasMore = true;
			initData();
		}
	}
	
	//绑定View
	private void setUpView(LayoutInflater inflater){
		view = inflater.inflate(R.layout.mobilepayhistory, null);
		lv_result = (ListView) view.findViewById(R.id.lv_mobilepay_history_content);
		
		viewnull = view.findViewById(R.id.viewnull);
		
		// The footer is attached on the first page only if that page holds 10 orders; otherwise a
		// later full page, such as one after a refresh, attaches it.
		footView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
	}
	
	//设置监听
	private void setListener(){
		lv_result.setOnItemClickListener(this);
		
		// Each click requests the page at pageIndex while isHasMore holds; otherwise it only shows
		// a toast.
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
		//查询订单信息
			getInfo2show();
	}
	//绑定数据至适配器
	private void getInfo2show(){
		new AsyncTask<Void, Void, ComResult>() {
            @Override
            protected void onPreExecute() {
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
                		List orders = (List) obj;
                		// Advanced before the page is sized, so whatever triggers the next
                		// request, it asks for the following page.
                		pageIndex++;
                		count = orders.size();
               		 if (adapter == null) {// 第一次绑定
         
                			 // Example: a first page of 10 orders attaches the footer, while a
                			 // first page of 6 leaves it off.
                			 if(count == 10){
                				 lv_result.addFooterView(footView);
                				}
                			 adapter = new MyOrdersAdapter(activity,
           							orders);
           					lv_result.setAdapter(adapter);
           				} else {
           					adapter.addInfo(orders);
           					adapter.notifyDataSetChanged();
           					// 判断是否还有更多数据
                			if(count == 10){
                				// Older Android versions accept addFooterView only before an
                				// adapter is set, so the adapter is detached, the footer added,
                				// and the same adapter put back; this runs when a full page
                				// reaches a list that has no footer yet.
                				if(lv_result.getFooterViewsCount() == 0){
                					lv_result.setAdapter(null);
                					lv_result.addFooterView(footView);
                					lv_result.setAdapter(adapter);
                				}
                				loading_pro_bar.setVisibility(View.GONE);
                				footView.setClickable(true);
                				footerText.setText("加载完毕！点击加载更多！");
                			}else{
                				// A page shorter than 10 ends paging until changeState sets
                				// isHasMore back to true.
                				isHasMore = false;
                				footView.setClickable(false);
                				loading_pro_bar.setVisibility(View.GONE);
                				footerText.setText("没有更多信息了");
                			}
           				}
                	}else{
                		// A successful reply with no list closes off the footer for a list already
                		// shown, and shows the empty view and the server's message.
                		if(adapter!=null){
                		//判断是否还有更多数据
                				footView.setClickable(false);
                				loading_pro_bar.setVisibility(View.GONE);
                				footerText.setText("没有更多信息了");
                		}
                		//没有数据
                		lv_result.setEmptyView(viewnull);
                		Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                	}
                }else{
                	// On a login-required reply, the value under "iPlanetDirectoryPro" is blanked,
                	// RedirectToActivity is called, and the host activity is finished; any
                	// exception from these steps is caught and dropped.
                	if(result.IsNeedLogin()){
                		try {

							
							getMyapplication().put("iPlanetDirectoryPro", "");
							
							RedirectToActivity(true, AllApp.MobilePayment.GetCode(), null);
							
							getActivity().finish();
						} catch (Exception e) {
							
						}
                		
                	}else{
                		// Other failures leave pageIndex unchanged, so the next footer click asks
                		// for the same page.
                		Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                	}
                }
            }
            @Override
            protected ComResult doInBackground(Void... params) {
                // Both empty strings are passed as they are, and pageIndex moves to the next
                // page only once a page of orders has arrived.
                return new MobilePayServiceImpl(GetServerUrl(),getActivity()).GetMyOrders(
						GetToken(), "", "", pageIndex, 10);
            }
            
        }.execute();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Footer clicks are ignored here; the footer has its own handler.
		if (view == footView)
			return ;
		// The order id comes from the row's id TextView, because MyOrdersAdapter.getItem returns
		// null.
		TextView tvid =(TextView) view.findViewById(R.id.tv_mobilepayhis_item_id);
		//查看详情
		Intent it = new Intent(activity,MobilePaymentListActivity.class);
		it.putExtra("id", tvid.getText().toString().trim());
		it.putExtra("tag", "CusOrder");
		startActivity(it);
		
	}
}
