package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.MainListAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.core.domain.Function;

/**
 * 九宫格主界面（NineMainFragmentActivity）的全部功能：用户有权限、显示在首页的所有非标签页功能，
 * 点击按功能代码跳转。
 */
public class AllFunctionFragment extends SuperFragment implements AdapterView.OnItemClickListener {

	private GridView gv_functions;
	private List<Function> listmaInfos = new ArrayList<Function>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.onecard, null);
		gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
		gv_functions.setOnItemClickListener(this);
		LoadBannerImage(R.id.ll_banner);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		SetMainFunc();
	}

	private void SetMainFunc() {
		try {
			List<Function> all = new FunctionService(getActivity()).GetMyFunction(MyApplication.myFuncString);
			listmaInfos = new ArrayList<Function>();
			for (Function f : all) {
				String parent = f.getParentID();
				// 根结点（标签页）不显示
				if (parent == null || parent.equals("0") || parent.equals("|0|"))
					continue;
				listmaInfos.add(f);
			}
			gv_functions.setAdapter(new MainListAdapter(getActivity(), listmaInfos, gv_functions));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position >= listmaInfos.size())
			return;
		Function f = listmaInfos.get(position);
		RedirectToActivity(f.getIsNeedLogin(), f.getCode(), f.getParas());
	}
}
