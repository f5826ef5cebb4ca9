package brameza.commerce.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.AppAdapter;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.service.DaTingServiceImpl;

/**
 * 应用平台：服务器上发布的应用（/Api/AppManage/GetAppList），点击进入应用详情下载或打开。
 */
public class AppPlatformFragment extends SuperFragment {

	private static final String PAGE_SIZE = "100";

	private ListView listView;
	private TextView emptyView;
	private final List<ApkInfo> apkInfos = new ArrayList<ApkInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView = new TextView(getActivity());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无应用");
		emptyView.setVisibility(View.GONE);
		root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyView);
		new GetAppListTask().execute();
		return root;
	}

	private class GetAppListTask extends AsyncTask<Void, Void, ComResult> {
		@Override
		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected ComResult doInBackground(Void... params) {
			return new DaTingServiceImpl(GetServerUrl(), getActivity()).GetAppList("1", PAGE_SIZE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ComResult result) {
			dialogDismiss();
			if (getActivity() == null)
				return;
			apkInfos.clear();
			if (result != null && result.isSuccess() && result.getObject() != null) {
				apkInfos.addAll((List<ApkInfo>) result.getObject());
			} else if (result != null) {
				emptyView.setText(result.getMessage());
			}
			listView.setAdapter(new AppAdapter(getActivity(), getActivity(), apkInfos, listView, GetServerUrl()));
		}
	}
}
