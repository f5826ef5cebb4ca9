/*
 * Shows the child functions under the parent ID from SuperFragment in a grid drawn by
 * PaymentAdapter. When Const.IsCanAdDeItem is set, SetItemCanDeAd adds a synthetic "AddItem" entry
 * and turns on long-press editing. A tap on "AddItem" opens AppListActivity, and a tap on
 * "DrawRedPacket" starts an activity by class name inside this app's own package. Any other tap
 * goes to RedirectToActivity. Each onResume shows the host's title bar, reloads the list and sets
 * a new adapter. Exceptions in both click handlers are swallowed.
 */
package brameza.commerce.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.List;

import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.adapter.PaymentAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.core.domain.Function;

public class PaymentFragment extends SuperFragment implements AdapterView.OnItemLongClickListener{

	private GridView gv;
	private List<Function> list;
	private PaymentAdapter adapter;
	private int parentID;
	private FunctionService functionService;
	/**
	 * Null when the host is not a MainFragmentActivity; onResume checks for that before calling
	 * showTitleBar.
	 */
	private MainFragmentActivity mContext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mContext = getActivity() instanceof MainFragmentActivity ? (MainFragmentActivity) getActivity() : null;
		parentID = GetParentID();
		functionService = new FunctionService (getActivity ());
		View  v =  inflater.inflate(R.layout.payment, null);
		gv = (GridView) v.findViewById(R.id.gv_payment_result);
		
		if(Const.IsCanAdDeItem){
			SetItemCanDeAd();
		}

		// Without the flag, the list has not been loaded yet here; onResume loads it and replaces
		// this adapter.
		adapter =new PaymentAdapter(getActivity(),list,gv);
		gv.setAdapter(adapter);
		// The grid shows this view while the adapter has no items.
		gv.setEmptyView(inflater.inflate(R.layout.nullview, null));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				try{
					Function f = (Function) parent.getItemAtPosition(position);
					// "AddItem" is matched ignoring case, while "DrawRedPacket" must match
					// exactly.
					if(f.getCode().equalsIgnoreCase("AddItem")){
						Intent intent = new Intent();
						intent.setClass(getActivity(), AppListActivity.class);
						intent.putExtra("HeadTitle", "添加应用");
						intent.putExtra("ParentId", parentID);
						startActivity(intent);
					}else if("DrawRedPacket".equals(f.getCode())){
						// Starts the activity by its class name inside the app's own package.
						ActivityUtils.startActivity(AppUtils.getAppPackageName(),
										 "com.app.synjones.ui.activity.DrawRedPacketActivity");
					}
					else{
						RedirectToActivity(f.getIsNeedLogin ()
								,f.getCode() , f.getParas());
					}
				}
				catch(Exception ex){
					
				}
			}
		});
		return v;
	}



	@Override
	public void onResume() {
		if (mContext != null) mContext.showTitleBar();
		super.onResume();
		// The add entry is shown after resuming only when Const.IsCanAdDeItem allows it.
		if(Const.IsCanAdDeItem){
			SetItemCanDeAd();
		}else{
			list = functionService.GetChildFunc(MyApplication.myFuncString,parentID);
		}
	
		// A fresh adapter is built each time around the list that was just reloaded.
		adapter =new PaymentAdapter(getActivity(),list,gv);
		gv.setAdapter(adapter);
	}


	//设置item可以添加点删除
	private void SetItemCanDeAd(){
		// Reloads the list on every call, so the add entry is appended to a fresh list each time.
		list = functionService.GetChildFunc(MyApplication.myFuncString,parentID);

		try {
			// The last-item check stops a second "AddItem" when one is already last. An empty list
			// throws on get(size-1), and the catch then appends the entry, so an empty parent
			// still shows the add cell.
			if(!(list.get(list.size()-1)).getCode().equalsIgnoreCase("AddItem")){
				Function function = new Function();
				function.setIsNeedLogin("false");
				function.setCode("AddItem");
				function.setName("添加应用");
				function.setSubTitle("添加功能点");
				function.setIsDisplay("true");
				function.setIconName( AllApp.AddItem.GetIconName());
				function.setParentID(parentID+"");
				function.setOrders(function.getOrders()+1+"");
				list.add(function);
			}
			gv.setOnItemLongClickListener(this);
		} catch (Exception e) {
			// Builds the same "AddItem" entry as the try branch and enables long-press.
			Function function = new Function();
			function.setIsNeedLogin("false");
			function.setCode("AddItem");
			function.setName("添加应用");
			function.setSubTitle("添加功能点");
			function.setIsDisplay("true");
			function.setIconName( AllApp.AddItem.GetIconName());
			function.setParentID(parentID+"");
			function.setOrders(function.getOrders()+1+"");
			list.add(function);
			gv.setOnItemLongClickListener(this);
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try{
			Function f = (Function) parent.getItemAtPosition(position);
			// The synthetic add entry cannot be edited; every long-press is reported as handled by
			// returning true.
			if(!f.getCode().equalsIgnoreCase("AddItem")){
				Intent intent = new Intent();
				intent.setClass(getActivity(), ComCanDialog.class);
				intent.putExtra("functionId", f.getID());
				intent.putExtra("parentId", parentID);
				startActivity(intent);
			}
		}catch(Exception ex){
			
		}
		return true;
	}

}
