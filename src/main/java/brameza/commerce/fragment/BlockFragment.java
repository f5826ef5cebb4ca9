package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brameza.commerce.plat.R;

/**
 * 首页（模板 0/1 的默认首页）：持卡人信息块 + 校园卡管理下的功能块（九宫格）。
 */
public class BlockFragment extends NineGridFragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = super.onCreateView(inflater, container, savedInstanceState);
		showHeader();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showHeader();
	}

	// 持卡人姓名与余额（登录后缓存的卡信息）
	private void showHeader() {
		if (view == null)
			return;
		showCardInfo((ImageView) view.findViewById(R.id.iv_header_main_icon),
				(TextView) view.findViewById(R.id.tv_header_main_name),
				(TextView) view.findViewById(R.id.tv_header_main_balance),
				(TextView) view.findViewById(R.id.tv_header_main_state));
	}
}
