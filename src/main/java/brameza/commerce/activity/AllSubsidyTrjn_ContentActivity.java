/*
 * Shows a paged list of subsidy transactions for one card account, fetched from CardServiceImpl in
 * an AsyncTask. initData picks the account from the stored user and loads page 1. Pull-to-refresh
 * requests the next page and appends it. Choosing another account in a popup resets paging and
 * reloads. The fields account, pageIndex, isfirst and listAdapter are shared by these paths:
 * isfirst decides whether a result replaces the list or is appended to it.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.adapter.SubsidyAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.common.viewhelper.MyListView;
import brameza.core.domain.ComResult;
import brameza.core.domain.SystemUser;
import brameza.core.domain.newtrunk.SidyTrjnSub;
import brameza.core.service.CardServiceImpl;

public class AllSubsidyTrjn_ContentActivity extends SuperActivity
		implements View.OnClickListener,android.widget.AdapterView.OnItemClickListener{
	private ImageButton ib_back,ib_back_pop;
	private ImageButton ib_type;
	private TextView tv_title;
	private ImageView iv_title;
	boolean success = false;
	private String headTitle,paras;
	int pageSize = 10;
	/**
	 * Last page that loaded successfully; it starts at 1 and is set from the request's own index
	 * only in onPostExecute on success.
	 */
	int pageIndex = 1;
	private LinearLayout ll_back;
	private CardServiceImpl cardser;
	private List<SidyTrjnSub> sidyTrjnSubs;
	private MyListView lv_result;
	private View nullView;
	private PopupWindow pop;
	private ListView lv_popup;
	private RelativeLayout ll_account;
	private TextView tv_account,tv_popwindow_title;
	private boolean ismoracc;
	/**
	 * Accounts offered in the popup: the user's account list when the user has several, otherwise
	 * just the card number; the first entry is the account loaded at start.
	 */
	private List<String> list;
	private StringpopAdapter popAdapter;
	/**
	 * Index of the selected account in list, passed to StringpopAdapter when the popup is built;
	 * it stays 0 until an account is picked.
	 */
	private int clickPosition;
	SubsidyAdapter listAdapter ;
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.subsidynew);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
        ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
        ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		lv_result = (MyListView) findViewById(R.id.lv_subsidy_result);
		ll_account = (RelativeLayout) this.findViewById(R.id.ll_account);
		tv_account = (TextView) findViewById(R.id.tv_account);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		lv_result.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Pull-to-refresh loads the page after pageIndex and appends it, rather than
				// reloading page 1; pageIndex moves forward only once that page loads.
				ResponseOnClickGetAllSubsidyTrjn(account, pageIndex + 1, pageSize);
			}
		});
	}

	@Override
	protected void initData() {
		adaptView();
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		showDialog(1);
		iv_title.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		paras = intent.getExtras().getString("Paras");
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		cardser = new CardServiceImpl(GetServerUrl(), this);
		try {
			// Any exception here, including an empty account list at list.get(0), is swallowed,
			// which leaves account null for the fallback below.
			SystemUser user = (SystemUser) myApplication.loadObjFromShared("systemUser");
			ismoracc = user.isIsmoraccount();

			// A user with several accounts gets a clickable account row that opens the popup; a
			// user with one card gets a fixed row and the change label is hidden.
			if(ismoracc){
				list = user.getAccounts();
				ll_account.setClickable(true);
			}
			else {
				list = new ArrayList<String>();
				list.add(user.getCardNo());
				ll_account.setClickable(false);
				((TextView)findViewById(R.id.chage_acc)).setVisibility(View.GONE);
			}
			account = list.get(0);
			tv_account.setText(account);
		}
		catch (Exception e){

		}

		// Falls back to GetCardNo() only when no account was chosen from the stored user just above.
		if (account == null) {
			account = GetCardNo();
		}
		lv_result.setVerticalScrollBarEnabled(true);
		lv_result.setSelector(new ColorDrawable(0)); 
		Intent intent1 = getIntent();
		ResponseOnClickGetAllSubsidyTrjn(account, pageIndex, pageSize);
	}	
	/**
	 * True until one page has been shown for the current account, so the next non-null result
	 * builds a new adapter instead of appending; onItemClick sets it back to true.
	 */
	boolean isfirst = true;
	/**
	 * The parameters shadow the fields of the same name, so each task keeps the page and account
	 * it was started with even if the user switches account meanwhile.
	 */
	public void ResponseOnClickGetAllSubsidyTrjn(final String account,final int pageIndex,final int pageSize) {
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... arg0) {
				ComResult result = cardser.getAllSubsidyTrjn(
						GetToken(), pageIndex, pageSize,account);
				return result;
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				lv_result.onRefreshComplete();
				if (result.isSuccess()) {
					// The field moves forward only here, so a failed refresh for page 3 leaves
					// pageIndex at 2 and the next pull asks for page 3 again.
					AllSubsidyTrjn_ContentActivity.this.pageIndex = pageIndex;
					Object result1 = result.getObject();
					// A null object on success means no rows: on the first load an empty adapter
					// is set and the null view appears as the empty view; on a later refresh only
					// a toast is shown and the list is kept.
					if (result1 != null) {
						sidyTrjnSubs = (List<SidyTrjnSub>) result1;
						showData(sidyTrjnSubs);
					}
					else {
						if (isfirst) {
							listAdapter = new SubsidyAdapter(AllSubsidyTrjn_ContentActivity.this, new ArrayList<SidyTrjnSub>());
							lv_result.setAdapter(listAdapter);
							lv_result.setEmptyView(nullView);
						}
						if (!isfirst) {
							Toast.makeText(AllSubsidyTrjn_ContentActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
					}
				} 
				else if(result.IsNeedLogin()){
	                   myApplication.put("iPlanetDirectoryPro", "");
	                   RedirectToActivity(true, AllApp.Subsidy
	                           .GetCode(), null);
	                   finish();
	            }
				else{
					Toast.makeText(AllSubsidyTrjn_ContentActivity.this, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPreExecute() {
				showDialog(1);				
				super.onPreExecute();
			}
		};
		task.execute();
	}
	/**
	 * Example: the first load of page 1 with 10 rows creates the adapter; a refresh that returns
	 * page 2 passes its rows to AddMore, so 20 rows are shown.
	 */
	protected void showData(List<SidyTrjnSub> ls) {
		if(isfirst){
			listAdapter = new SubsidyAdapter(this, ls);
			lv_result.setAdapter(listAdapter);
		}
		else{
			listAdapter.AddMore(ls);
		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}

	private void adaptView() {
		boolean image = false;
		adapterView(image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_account:
			showPop();
			break;
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			finish();
			break;
		}

	}

	/**
	 * Sets the popup title and makes the popup's back button dismiss it; it depends on pop being
	 * assigned in showPop before that button is tapped.
	 */
	private void initPopView(View view) {
		tv_popwindow_title = (TextView) view.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76, 76, "LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	/**
	 * 显示popwindow
	 */
	public void showPop() {
		
		View view = LayoutInflater.from(this).inflate(R.layout.schoolcard_popwindow_listview, null);
		initPopView(view);
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		int width = getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title, view);
		popAdapter= new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		pop.dismiss();
		// Resetting pageIndex to 1 and isfirst to true makes the next result replace the previous
		// account's rows instead of being appended to them.
		pageIndex = 1;
		isfirst = true;
		clickPosition = position;
		account = (String) parent.getItemAtPosition(position);
		tv_account.setText(account);
		// The popup adapter is rebuilt with the new clickPosition so the popup marks the chosen
		// account the next time it opens.
		popAdapter= new StringpopAdapter(this, list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		ResponseOnClickGetAllSubsidyTrjn(account, pageIndex, pageSize);
	}

}
