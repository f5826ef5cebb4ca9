/*
 * Shows a grid of the user's functions and opens one when its cell is tapped. The functions come
 * from FunctionService.GetMyFunction with MyApplication.myFuncString and are drawn by
 * MainListAdapter. onCreateView inflates the layout first, then attaches the listener, then loads
 * data, because both later steps use gv_functions. A click reads the login flag, code and paras
 * from hidden text views in the cell and passes them to RedirectToActivity.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.adapter.MainListAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

public class OneCardFragment extends SuperFragment {

	private View view;
	private int ParentID;
	private GridView gv_functions;
	private List<Function> listmaInfos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setUpView(inflater);
		setListener();
		initData();
		
		return view;
	}
	private void setUpView(LayoutInflater inflater){
		view = inflater.inflate(R.layout.onecard, null);
		gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
	}
	private void setListener(){
		gv_functions.setOnItemClickListener(new MyOnItemClickListener());
	}
	private void initData(){
		ParentID = GetParentID();
		SetMainFunc();
		
		
	}
	private void SetMainFunc() {
		String myFunc =MyApplication.myFuncString;
		FunctionService fs = new FunctionService(getActivity());
		// On a load failure the stack trace is printed and the grid is left without an adapter.
		try {
			listmaInfos = fs.GetMyFunction(myFunc);
			 gv_functions.setAdapter(new MainListAdapter(getActivity(),listmaInfos,gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * One listener instance serves every click, so a cell with an empty login flag reuses the
		 * value set by the previous click, which starts as false.
		 */
		private boolean isNeedLogin = false;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tev = (TextView) view.findViewById(R.id.tev_main_item);
			ImageView iv = (ImageView) view.findViewById(R.id.imgv_main_item);
			String data = tev.getText().toString();
			String isNeedLoginStr = ((TextView) view
					.findViewById(R.id.tev_main_needlogin)).getText().toString()
					.trim();
			String code = ((TextView) view
					.findViewById(R.id.tev_main_activityparas)).getText().toString().trim();
			String packname = ((TextView) view
					.findViewById(R.id.tev_main_code)).getText().toString();
			// An empty flag leaves isNeedLogin unchanged instead of parsing it to false.
			if (!isNeedLoginStr.equals("")) {
				isNeedLogin = Boolean.parseBoolean(isNeedLoginStr);
			}
			LogUtil.i("brameza",data);
			// The tev_main_code text goes second and the tev_main_activityparas text third, as
			// code and paras.
			RedirectToActivity(isNeedLogin, packname, code);
		}

	}
}
