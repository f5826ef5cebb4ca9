/*
 * Shows the child functions under the parent ID from SuperFragment as a list. FunctionService
 * supplies the children allowed by MyApplication.myFuncString, and NoticeAdapter draws them. A tap
 * reads the row's hidden code and login-flag texts and passes them, with the item's paras, to
 * RedirectToActivity. When Const.IsCanAdDeItem is set and the parent is itself top level, a
 * long-press opens ComCanDialog and a footer button opens AppListActivity. Every onResume reloads
 * the list and swaps in a new adapter.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.adapter.NoticeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Global;
import brameza.commerce.utils.Util;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.database.TableFactory;
import brameza.core.domain.Function;

public class NoticeFragment extends SuperFragment implements AdapterView.OnItemLongClickListener{

	private ListView lv;
	private View  footview;
	/**
	 * Children of parentID; replaced on each reload, and row clicks index into whichever list is
	 * current.
	 */
	private List<Function> list;
	private NoticeAdapter adapter;
	private SharePreferenceUtil sharpreferences;
	private int parentID;
	private String userid;
	private FunctionService functionService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		parentID = GetParentID ();
		functionService = new FunctionService (getActivity ());
		// First load happens before inflation; onResume repeats it through ininum.
		list = functionService.GetChildFunc(MyApplication.myFuncString,parentID);
		View v =  inflater.inflate(R.layout.notice, null);
		
		lv = (ListView) v.findViewById(R.id.lv_notice_result);
		
		if(Const.IsCanAdDeItem){
			// Editing is enabled only when the parent's own parent ID is 0, i.e. the parent sits
			// at top level.
			if(functionService.GetParentIdById(parentID+"")==0){
				SetItemCanDeAd();
			}
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Code and login flag come from the row's text views, not the Function object;
				// parseBoolean gives true only for "true" in any case, so "TRUE" gives true and ""
				// gives false.
				String code = ((TextView)view.findViewById(R.id.tv_notice_item_code)).getText().toString().trim();
				String activityparas = ((TextView)view.findViewById(R.id.tv_notice_item_isneedlogin)).getText().toString().trim();
				RedirectToActivity(Boolean.parseBoolean(activityparas), code, list.get(position).getParas());

			}
		});
		

		// The adapter also receives the function ID looked up by the code "OAOffice".
		adapter = new NoticeAdapter(getActivity(),list,lv,functionService.GetFuncID("OAOffice"));
		
		lv.setAdapter(adapter);
	// Case-insensitive, so a parent code of "campusaround" also skips the banner.
	if(!GetParentCode ().equalsIgnoreCase ("CampusAround")){
		LoadBannerImage(R.id.ll_banner);
	}	
		return v;
	}
	
	//设置item可以添加点删除
	private void SetItemCanDeAd(){
		lv.setOnItemLongClickListener(this);
		footview = Util.getAddButtonView(getActivity(),R.drawable.button_add_item);
		// Adds the footer only when the list has none yet.
		if(lv.getFooterViewsCount()==0){
			lv.addFooterView(footview);
		}
		footview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AppListActivity.class);
				intent.putExtra("HeadTitle", "添加应用");
				intent.putExtra("ParentId", parentID);
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Re-creates the tables if the "Function" model is missing, then reloads the list and adapter;
	 * a reload failure is swallowed and the previous list and adapter stay.
	 */
	private void ininum(){
		try {
			if(TableFactory.GetTableModel("Function")==null){
				Global.InitTable();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			try {
				list = functionService.GetChildFunc(MyApplication.myFuncString,parentID);
				adapter = new NoticeAdapter(getActivity(),list,lv,functionService.GetFuncID("OAOffice"));
				lv.setAdapter(adapter);
			} catch (Exception e) {
			}
	}
	
	@Override
	public void onResume() {
		// doInBackground does nothing, so the task only defers ininum to onPostExecute, which runs
		// on the UI thread after onResume returns, where touching the ListView is allowed.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
			    ininum();
				super.onPostExecute(result);
			}
		}.execute(new Void[0]);
		super.onResume();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ComCanDialog.class);
		Function function = (Function) parent.getItemAtPosition(position);
		intent.putExtra("functionId", function.getID());
		// The parent ID is fetched again from GetParentID rather than read from the field.
		intent.putExtra("parentId", GetParentID());
		startActivity(intent);
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


}
