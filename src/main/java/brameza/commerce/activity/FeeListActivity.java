/*
 * Lists fees page by page in an expandable list. Each call to getFeeList runs a background request
 * through ThirdServiceImpl for pageIndex and pageSize. On success, showData either builds the
 * adapter for the first page or appends later pages. A clickable footer view advances pageIndex to
 * load the next page. The footer is removed once a page comes back shorter than pageSize or empty.
 * isfirst decides whether an empty or failed result shows the empty view or only affects paging.
 * An expired login clears the token and redirects.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.FeeListAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeList;
import brameza.core.service.ThirdServiceImpl;

public class FeeListActivity extends SuperActivity implements View.OnClickListener {

	private ImageButton ib_back, ib_type;
	private ImageView iv_title;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ExpandableListView el_list;
	private FeeListAdapter listAdapter;
	private RelativeLayout footView;
	private TextView footerText;
	private ProgressBar loading_pro_bar;
	private View nullView;
	/**
	 * pageIndex starts at 1, and each footer click advances it. pageSize is also the threshold for
	 * spotting the last page.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	/**
	 * Stays true until showData has shown a page. An empty or failed first load therefore leaves
	 * it true.
	 */
	private boolean isfirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.feelist);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		el_list=(ExpandableListView) findViewById(R.id.el_feelist_list);
		
		// nullView starts hidden and is laid over the content, and the list uses it as its empty
		// view when there is nothing to show.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		footView = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.pulldown_footer, null);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		loading_pro_bar = (ProgressBar) footView
				.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		footView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The page number moves forward before the request, and a failed request moves it
				// back.
				FeeListActivity.this.pageIndex++;
				getFeeList();
			}
		});	
	}

	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("收费列表");
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// Passing null removes the expand/collapse arrow from each group row.
		el_list.setGroupIndicator(null); 
		getFeeList();
	}

	private void adaptView() {
		adapterView(false);
	}
	
	private void getFeeList(){
		new AsyncTask<Void, Void, ComResult>(){

			@Override
			protected void onPreExecute() {
				showDialog(1);
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				if(result.isSuccess()){
					if(result.getObject()!=null){
						List<FeeList> list=(List<FeeList>) result.getObject();
						showData(list);
					}else{
						// No object means no more data. The footer goes away, and the first load
						// shows the empty view while later loads show a "done" toast (duration 0
						// is a short toast).
						el_list.removeFooterView(footView);
						if(isfirst){
							el_list.setEmptyView(nullView);
						}
						if(!isfirst){
							Toast.makeText(FeeListActivity.this, R.string.flush_success, 0).show();
						}
					}
					
				}else{
					if (result.IsNeedLogin()) {
						myApplication.put("iPlanetDirectoryPro", "");//token清空
						RedirectToActivity(true, AllApp.PaymentQuerys.GetCode(), null);
						finish();
					} else {
						openDialog("应缴信息", result.getMessage(), R.drawable.schoolcard_error);
						if(isfirst){
							el_list.setEmptyView(nullView);
						}else{
							// A failed later page undoes the footer click's increment. For
							// example, if page 2 fails, pageIndex returns to 1 and the next click
							// requests page 2 again.
							pageIndex--;
						}
					}
					
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ThirdServiceImpl feeimpl=new ThirdServiceImpl(GetServerUrl(), FeeListActivity.this);
				ComResult result=feeimpl.GetFeeList(GetToken(),pageIndex ,pageSize);
				return result;
			}
			
		}.execute();
	}
	
	private void showData(List<FeeList> list){
		if(isfirst){
			// The footer is added before setAdapter, which older ListView versions require for
			// header and footer views.
			el_list.addFooterView(footView);
			listAdapter=new FeeListAdapter(FeeListActivity.this, list);
			// A first page smaller than pageSize, for example 7 < 10, means no further pages, so
			// the footer is removed straight away.
			if(list.size()<pageSize){
				el_list.removeFooterView(footView);
			}
			el_list.setAdapter(listAdapter);
		}else{
			if(list.size()<pageSize){
				el_list.removeFooterView(footView);
				Toast.makeText(FeeListActivity.this, R.string.flush_success, 0).show();
			}
			// Later pages are appended to the existing adapter, and a short page also removes the
			// footer and shows the "done" toast.
			listAdapter.AddMore(list);
		}
		listAdapter.notifyDataSetChanged();
		isfirst=false;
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

}
