/*
 * Lets the user pick a start date, an end date and an account, then opens a history or fee query
 * fragment with them. onCreateView restores any saved dates. It then calls setUpView to inflate
 * and bind the views, setListener to wire them, and initData to fill in dates and account. The
 * account list comes from a SystemUser read from shared storage. current_account and clickPosition
 * are shared by the popup, its item callback and the confirm handler that packs everything into a
 * Bundle.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

import brameza.commerce.activity.FeeQueryActivity;
import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.activity.widget.DateControl;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.common.extension.DateHelper;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.SystemUser;

public class TimeFragment extends SuperFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button bt_confirm;
	private LinearLayout ll_starttime;
	private LinearLayout ll_endtime;
	private RelativeLayout ll_account;
	private TextView tv_startTime;
	private TextView tv_endTime;
	private TextView tv_account;
	private ImageView iv_arrow1, iv_arrow2;
	private View view;
	/**
	 * Index of the highlighted account in list, handed to StringpopAdapter. SetAccount sets it to
	 * the entry equal to current_account, and onItemClick sets it to the tapped row.
	 */
	private int clickPosition = 0;
	/**
	 * Both dates stay empty until restored or confirmed. initData uses them instead of the default
	 * dates only when both are non-empty.
	 */
	protected String str_startTime = "";
	protected String str_endTime = "";
	/**
	 * Null until SetAccount picks the first list entry or the user selects one from the popup.
	 * Sent under the "account" key.
	 */
	private String current_account;

	private List<String> list;
	private StringpopAdapter popAdapter;
	private PopupWindow pop;
	private ListView lv_popup;

	private TextView tv_popwindow_title;

	private ImageButton ib_back_pop;
	private GetResId resid;
	/**
	 * Set from outside through setSearchType and forwarded unchanged under the "sercherposition"
	 * key. It must be set before confirm is pressed.
	 */
	private String serchposition = "";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in onCreateView. The chosen account is not saved
		// here.
		outState.putString("str_startTime", str_startTime);
		outState.putString("str_endTime", str_endTime);
	}

	/**
	 * True for users with several accounts; it decides whether the account row opens the picker.
	 */
	private boolean ismoracc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Restoring happens before initData, so restored dates replace the defaults.
		if (savedInstanceState != null) {// 如实例state不为空
			str_startTime = savedInstanceState.getString("str_startTime");
			str_endTime = savedInstanceState.getString("str_endTime");
		}

		// setUpView must run first, because setListener and initData dereference the views it
		// assigns.
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	/**
	 * 初始化view
	 * 
	 * @param inflater
	 */
	private void setUpView(LayoutInflater inflater) {
		resid = new GetResId(getActivity());
		view = inflater.inflate(R.layout.time_select, null);

		bt_confirm = (Button) view.findViewById(R.id.bt_time_confirm);
		// The background drawable is looked up by the name "button_selector" for the value of
		// GetSchoolCode(), through GetResId.
		bt_confirm
				.setBackgroundResource(resid.getResDrawableIdFromStr(
						GetSchoolCode(), "button_selector"));
		AdaptViewUitl.AdaptSmallView(getActivity(), bt_confirm, 980f, 134f,
				"LinearLayout");

		ll_starttime = (LinearLayout) view.findViewById(R.id.ll_time_starttime);
		tv_startTime = (TextView) view.findViewById(R.id.tv_time_starttime);
		iv_arrow1 = (ImageView) view.findViewById(R.id.iv_time_arrow1);

		ll_endtime = (LinearLayout) view.findViewById(R.id.ll_time_endtime);
		ll_account = (RelativeLayout) view.findViewById(R.id.ll_account);
		tv_endTime = (TextView) view.findViewById(R.id.tv_time_endtime);
		iv_arrow2 = (ImageView) view.findViewById(R.id.iv_time_arrow2);
		tv_account = (TextView) view.findViewById(R.id.tv_account);

	}

	/**
	 * 设置监听
	 */
	private void setListener() {

		ll_starttime.setOnClickListener(this);
		ll_endtime.setOnClickListener(this);
		ll_account.setOnClickListener(this);

		// Swaps the arrow image on press and on release. It returns false so the event is not
		// consumed and the row's click listener still fires.
		ll_starttime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_arrow1.setBackgroundDrawable(getResources().getDrawable(
							me.iwf.photopicker.R.drawable.arrow_click));
					break;

				case MotionEvent.ACTION_UP:
					iv_arrow1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.arrow));
					break;

				default:
					break;
				}
				return false;
			}
		});

		ll_endtime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_arrow2.setBackgroundDrawable(getResources().getDrawable(
							me.iwf.photopicker.R.drawable.arrow_click));
					break;

				case MotionEvent.ACTION_UP:
					iv_arrow2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.arrow));
					break;

				default:
					break;
				}
				return false;
			}
		});

		bt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dates are read from the TextViews rather than the fields, so a date just
				// picked through DateControl is included.
				str_startTime = getTime(tv_startTime);
				str_endTime = getTime(tv_endTime);
				if (!TextUtils.isEmpty(str_startTime)
						&& !TextUtils.isEmpty(str_endTime)) {
					// This compares exact classes. Any other host activity, including a subclass,
					// falls through and nothing opens.
					if (TrjnQueryActivity.class.equals(getActivity()
							.getClass())) {
						redirect(R.id.ll_trjnquery_container, str_startTime,
								str_endTime, new TrjnHistoryFragment());
					} else if (FeeQueryActivity.class.equals(getActivity()
							.getClass())) {

						redirect(R.id.ll_feequery_container, str_startTime,
								str_endTime, new FeeQueryFragment());
					}
				} else {
					Toast.makeText(getActivity(), "请选择时间",
							Toast.LENGTH_SHORT).show();
				}
			}

			private void redirect(int llcontainer, String startTime,
					String endTime, Fragment fragmentTo) {
				// The target fragment reads these keys; current_account may still be null if
				// SetAccount failed.
				Bundle b = new Bundle();
				b.putString("startTime", startTime);
				b.putString("endTime", endTime);
				b.putString("account", current_account);
				b.putString("sercherposition", serchposition);
				pullFragment(llcontainer, fragmentTo, b);

			}

			private String getTime(TextView tv_time) {
				return tv_time.getText().toString().trim();
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		adaptView();
		// With both strings restored, for example after rotation, they are shown. Otherwise the
		// defaults come from DateHelper.getDate1(-90) and getDate1(-1).
		if (!TextUtils.isEmpty(str_startTime)
				&& !TextUtils.isEmpty(str_endTime)) {
			tv_startTime.setText(str_startTime);
			tv_endTime.setText(str_endTime);
		} else {
			tv_startTime.setText(DateHelper.getDate1(-90));
			tv_endTime.setText(DateHelper.getDate1(-1));
		}
		SetAccount();
	}

	private void SetAccount() {
		try {

			// Any exception, such as a missing user or an empty account list, is swallowed here,
			// and the account text keeps its inflated value.
			SystemUser user = (SystemUser) getMyapplication()
					.loadObjFromShared("systemUser");
			ismoracc = user.isIsmoraccount();
			if (ismoracc) {
				list = user.getAccounts();
				ll_account.setClickable(true);
				// The loop keeps the last matching index. On the first call current_account is
				// null, so nothing matches and clickPosition stays 0.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).equals(current_account)) {
						clickPosition = i;
					}
				}
			} else {
				list = new ArrayList<String>();
				list.add(user.getCardNo());
				// Single-account users get a one-entry list built from the card number, and the
				// row cannot be tapped.
				ll_account.setClickable(false);
				((TextView) view.findViewById(R.id.chage_acc))
						.setVisibility(View.GONE);
			}

			// An empty current_account takes the first entry. For example, accounts [A, B] with
			// none chosen yields A at position 0.
			if (TextUtils.isEmpty(current_account)) {
				current_account = list.get(0);
			}
			tv_account.setText(current_account);
		} catch (Exception e) {

		}

	}

	/**
	 * 此处适配相关的view
	 */
	private void adaptView() {
		AdaptViewUitl.AdaptSmallView(getActivity(), iv_arrow1, 29f, 46f,
				"LinearLayout");

		AdaptViewUitl.AdaptSmallView(getActivity(), iv_arrow2, 29f, 46f,
				"LinearLayout");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_time_starttime:
			DateControl dateControl1 = new DateControl(getActivity());
			dateControl1.selectDate(tv_startTime);
			break;
		case R.id.ll_time_endtime:
			DateControl dateControl2 = new DateControl(getActivity());
			dateControl2.selectDate(tv_endTime);
			break;
		case R.id.ll_account:
			showPop();
			break;
		}
	}

	/**
	 * 初始化 选择帐户 弹出窗口的控件
	 * 
	 * @param root
	 */
	private void initPopView(View root) {
		tv_popwindow_title = (TextView) root
				.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) root.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76f, 76f,
				"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	public void showPop() {
		// A new popup view and window are built on each tap, so the views assigned in initPopView
		// always belong to the latest popup.
		View root = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		initPopView(root);
		lv_popup = ((ListView) root.findViewById(R.id.lv_popwindow_layout));

		getActivity().getWindowManager().getDefaultDisplay().getWidth();// 获得屏幕的宽度

		pop = ShowPopupWindowUtil.getInstance().show(getActivity(),
				tv_popwindow_title, root);

		// The adapter receives clickPosition and the popup so it can mark the current account.
		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition,
				pop);
		lv_popup.setAdapter(popAdapter);
		lv_popup.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses first, then rebuilds the adapter so the highlight follows the new position the
		// next time the list is shown.
		pop.dismiss();
		clickPosition = position;
		current_account = (String) parent.getItemAtPosition(position);
		tv_account.setText(current_account);
		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition,
				pop);
		lv_popup.setAdapter(popAdapter);
	}

	public void setSearchType(String seacherposition) {
		this.serchposition = seacherposition;
	}
}
