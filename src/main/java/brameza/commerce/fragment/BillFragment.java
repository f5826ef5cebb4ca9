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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import brameza.commerce.adapter.BillAdapter;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUpKV;
import brameza.core.service.CardServiceImpl;

/**
 * 账单的一页：本月（1 日至今天）按商户分组（类型 1）或按交易类型（类型 2）的统计，
 * 数据来自 /Api/Card/GetMyBill。
 */
public class BillFragment extends SuperFragment {

	private static final String ARG_TITLE = "title";
	private static final String ARG_TYPE = "billType";
	private static final String ARG_ACCOUNT = "account";

	private ListView listView;
	private TextView emptyView;
	private final List<LookUpKV> billInfos = new ArrayList<LookUpKV>();

	public static BillFragment newInstance(String title, String billType, String account) {
		BillFragment fragment = new BillFragment();
		Bundle bundle = new Bundle();
		bundle.putString(ARG_TITLE, title);
		bundle.putString(ARG_TYPE, billType);
		bundle.putString(ARG_ACCOUNT, account);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		FrameLayout root = new FrameLayout(getActivity());
		listView = new ListView(getActivity());
		listView.setDividerHeight(0);
		root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView = new TextView(getActivity());
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("本月无数据");
		emptyView.setVisibility(View.GONE);
		root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setEmptyView(emptyView);
		listView.setAdapter(new BillAdapter(getActivity(), billInfos));
		new GetBillTask().execute();
		return root;
	}

	private String arg(String key) {
		Bundle b = getArguments();
		return b == null ? "" : b.getString(key, "");
	}

	private class GetBillTask extends AsyncTask<Void, Void, ComResult> {
		@Override
		protected ComResult doInBackground(Void... params) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Calendar calendar = Calendar.getInstance();
			String endDate = format.format(calendar.getTime());
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			String beginDate = format.format(calendar.getTime());
			// GetMyBill 的第四个参数作为 billType 发送，第五个作为账号发送
			return new CardServiceImpl(GetServerUrl(), getActivity()).GetMyBill(GetToken(), beginDate,
					endDate, arg(ARG_TYPE), arg(ARG_ACCOUNT));
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ComResult result) {
			if (getActivity() == null)
				return;
			billInfos.clear();
			if (result != null && result.isSuccess() && result.getObject() != null) {
				billInfos.addAll((List<LookUpKV>) result.getObject());
			} else if (result != null && result.getMessage() != null) {
				emptyView.setText(result.getMessage());
			}
			((BillAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}
}
