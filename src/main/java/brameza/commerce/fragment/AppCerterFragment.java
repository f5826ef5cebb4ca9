package brameza.commerce.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brameza.commerce.adapter.AppPlatformAdapter;
import brameza.commerce.busiservice.AppPlantFormService;
import brameza.commerce.utils.Util;
import brameza.core.domain.ApkInfo;

/**
 * 应用中心：本机记录的平台应用（本地表 ApkInfo），已安装的可打开、卸载，版本不同的可升级。
 */
public class AppCerterFragment extends SuperFragment {

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView emptyView = new TextView(getActivity());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无应用");
		emptyView.setVisibility(View.GONE);
		root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyView);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadApps();
	}

	/** 本机应用的包名 -> 版本名 */
	private HashMap<String, String> installedVersions() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (PackageInfo info : Util.getAllApps())
			map.put(info.packageName, info.versionName);
		return map;
	}

	private void loadApps() {
		List<ApkInfo> list = new ArrayList<ApkInfo>();
		HashMap<String, String> map = installedVersions();
		try {
			list = new AppPlantFormService(getActivity()).GetAll();
			for (ApkInfo info : list) {
				String installed = map.get(info.getAppName());
				if (installed != null) {
					info.setState("打开");
					info.setUnOrInstall("卸载");
					if (!TextUtils.isEmpty(info.getAppVer()) && !info.getAppVer().equals(installed))
						info.setUpsdate("升级");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setAdapter(new AppPlatformAdapter(getActivity(), list, listView, map, GetServerUrl()));
	}
}
