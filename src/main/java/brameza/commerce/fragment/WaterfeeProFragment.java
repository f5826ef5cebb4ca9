/*
 * Drives a screen for paying a water fee: the user picks a pay type, a xiaoqu, a building and a
 * unit, types room, amount and passwords, and the fragment queries a balance or submits the
 * payment through WaterFeeImpl. Lookup lists are fetched in a chain (types, then xiaoqu for the
 * chosen type, then buildings for the chosen xiaoqu) by AsyncTasks, and each level is cached on
 * the application object so it is fetched only once per process. fillDataToPop then renders the
 * buttons from those caches using the static click positions and copies the chosen codes into the
 * static pay_* fields. Popup selections update the positions and either redraw from cache or
 * restart the chain at the missing level. Confirm validates input, asks for agreement and runs
 * PayAsync, which reads the pay_* fields and the values checkInfo captured.
 */
package brameza.commerce.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.PowerFeeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.Util;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.WaterFeeImpl;

/**
 * One onClick serves every button registered in setListener and dispatches on the view id.
 */
public class WaterfeeProFragment extends SuperFragment implements
		View.OnClickListener {

	private View view;
	private Button bt_type, bt_campus, bt_buildingnum, bt_unit, bt_confirm;
	private TextView tv_type, tv_campus, tv_buildingnum1, tv_buildingnum2;
	private EditText et_buildingnum, et_roomnum, et_money, et_pwd, et_bankpwd;
	// popupwindow
	private TextView tv_popwindow_title;
	private ImageButton ib_back_pop;

	// 余额查询与首次使用提示
	private TextView bt_balance, tv_balance;
	private LinearLayout ll_prompts;
	private SharePreferenceUtil sharutil;

	private final int flag = 1;
	/**
	 * LV_* ids tell the shared item listener which list the popup is showing; they are compared
	 * against LV_ID, which showPop sets each time a popup opens and which stays at -1 until then.
	 */
	private final int LV_TYPE = 1;
	private static final int LV_XIAOQU = 2;
	private static final int LV_BUILD = 3;
	private static final int LV_UNIT = 4;
	public static int LV_ID = -1;

	/**
	 * Selected indices into the type list, the cached xiaoqu list, the cached building list and
	 * initUnit's list; being static they outlive this fragment instance, and onItemClick resets
	 * the lower levels to 0 when a higher level changes so they stay inside the new lists.
	 */
	private static int type_clickPosition = 0;
	private static int xiaoqu_clickPosition = 0;
	private static int build_clickPosition = 0;
	private static int unit_clickPosition = 0;

	private PowerFeeAdapter powerFeeAdapter;
	private WaterFeeImpl waterFeeImpl;
	private ListView lv_popup;
	private PopupWindow pop;

	/**
	 * Copied from the application caches by fillDataToPop; null means no list is cached, so the
	 * campus or building popup is not opened and the building number must be typed.
	 */
	private List<LookUp> xiaoqu_list, build_list;

	/**
	 * Only IsRoomAvailableAsync sets this, and PayAsync clears it; while true the confirm button
	 * shows a toast instead of paying.
	 */
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// setUpView must run first because every later step uses the views it assigns, and
		// initData comes last because fillDataToPop writes into those views.
		setUpView(inflater);
		setListener();
		adapterView();
		initData();

		return view;
	}

	// 初始化控件
	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.power, null);

		bt_campus = (Button) view.findViewById(R.id.bt_power_campus);
		tv_campus = (TextView) view.findViewById(R.id.tv_power_campus);
		et_buildingnum = (EditText) view
				.findViewById(R.id.et_power_buildingnum);
		tv_buildingnum1 = (TextView) view
				.findViewById(R.id.tv_power_buildingnum1);
		bt_buildingnum = (Button) view.findViewById(R.id.bt_power_buildingnum);
		tv_buildingnum2 = (TextView) view
				.findViewById(R.id.tv_power_buildingnum2);
		bt_unit = (Button) view.findViewById(R.id.bt_power_unit);

		et_roomnum = (EditText) view.findViewById(R.id.et_power_roomnum);
		et_money = (EditText) view.findViewById(R.id.et_power_money);
		et_pwd = (EditText) view.findViewById(R.id.et_power_password);
		et_bankpwd = (EditText) view.findViewById(R.id.et_power_bankpassword);

		bt_confirm = (Button) view.findViewById(R.id.bt_power_confirm);
		// 支付的类别
		bt_type = (Button) view.findViewById(R.id.bt_power_type);
		tv_type = (TextView) view.findViewById(R.id.tv_power_type);

		// 余额查询
		bt_balance = (TextView) view.findViewById(R.id.bt_power_balance);
		tv_balance = (TextView) view.findViewById(R.id.tv_power_balance);
		// Underlined text makes this TextView look like a link; setListener registers it as the
		// balance-query button.
		bt_balance.setText(Html.fromHtml("<u>余额查询:</u>"));

		// 首次使用提示
		ll_prompts = (LinearLayout) view.findViewById(R.id.ll_prompts);

		// 添加银行密码输入框
		if (Const.IsNeedBankpwd)
			et_bankpwd.setVisibility(View.VISIBLE);

	}

	private void setListener() {
		bt_campus.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_buildingnum.setOnClickListener(this);
		bt_type.setOnClickListener(this);
		bt_balance.setOnClickListener(this);
		bt_unit.setOnClickListener(this);
		// Util.IsMoney returns the TextWatcher attached to the amount field.
		et_money.addTextChangedListener(Util.IsMoney(et_money));

	}

	private void adapterView() {
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.arrow, 3, bt_type, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(), R.drawable.arrow, 3,
				bt_campus, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(), R.drawable.arrow, 3,
				bt_buildingnum, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(), R.drawable.arrow, 3,
				bt_unit, 29, 46);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.input_icon_1, 1, et_buildingnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.input_icon_2, 1, et_roomnum, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.input_icon_3, 1, et_money, 54, 54);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.input_icon_4, 1, et_pwd, 54, 56);
		AdaptViewUitl.AdaptDrawableImg(this.getActivity(),
				R.drawable.input_icon_4, 1, et_bankpwd, 54, 56);
	}

	// 初始化
	private void initData() {

		// Prompt rows come from preferences only, so they are drawn before any network data
		// arrives.
		IniWaterPrompt();
		// For this school the unit button is shown with the same label as initUnit's first entry,
		// which matches the default unitCode of "0".
		if (new SharePreferenceManager(getActivity()).GetSchooCode()
				.equalsIgnoreCase("Njmu")) {
			bt_unit.setVisibility(bt_unit.VISIBLE);
			bt_unit.setText("无单元");
		}

		// Must exist before getTypes or fillDataToPop paths start, since every background call
		// goes through it.
		waterFeeImpl = new WaterFeeImpl(GetServerUrl(), getActivity());

		// 支付类型
		boolean ishavingtypes = isHadTypes();
		if (!ishavingtypes)
			getTypes();
		else {
			if (getMyapplication().waterPayTypes == null) {
				exit();
			} else {
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
						build_clickPosition);
			}
		}

	}

	/**
	 * Prompts are read from the "set" preference file under the school code plus "WaterFarePrompt"
	 * and split on the full-width semicolon; for example "a；b" adds two rows, and a missing value
	 * adds none.
	 */
	private void IniWaterPrompt() {
		sharutil = new SharePreferenceUtil(getActivity(), "set");
		// 第一次使用缴水费的提示。
		String waterProtips = sharutil
				.loadStringSharedPreference(GetSchoolCode()
						+ "WaterFarePrompt");

		if (waterProtips != null) {
			String[] temp = waterProtips.split("；");
			for (int i = 0; i < temp.length; i++) {
				AddPrompts(temp[i]);
			}
		}
	}

	// 判断是否存在相应楼栋
	private boolean isHadBuild(String xiaoqu_value) {
		// Any cached list, even an empty one, counts as present; the cache is keyed by xiaoqu
		// value only.
		return getMyapplication().map_waterbuild.get(xiaoqu_value) == null ? false
				: true;
	}

	private boolean isHadTypes() {
		return getMyapplication().isGetWaterType;
	}

	/**
	 * Starts the lookup chain: on success the types are cached and, if the selected type has no
	 * cached xiaoqu list, getXiaoquFromType continues the chain.
	 */
	private void getTypes() {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				Object objResult = result.getObject();
				if (result.isSuccess() && objResult != null) {
					
					List<LookUp> list = (List<LookUp>) objResult;
					getMyapplication().waterPayTypes = list;
					String paytypecode = "";

					paytypecode = getMyapplication().waterPayTypes.get(
							type_clickPosition).getCode();

					if (!isHadXiaoqu(paytypecode))
						getXiaoquFromType(paytypecode);

				} else if (result.IsNeedLogin()) {
					getMyapplication().put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Power.GetCode(),null);
					getActivity().finish();
				} else {
					// Clearing both the flag and the list makes the next initData call getTypes
					// again instead of drawing or exiting.
					getMyapplication().isGetWaterType = false;
					getMyapplication().waterPayTypes = null;
					openDialog("交水费", result.getMessage(),
							R.drawable.schoolcard_error);
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {

				// Set on the worker thread before the request so a fragment created meanwhile
				// takes the cached-types branch in initData.
				getMyapplication().isGetWaterType = true;

				return waterFeeImpl.GetPayTypeList();
			}

		}.execute();

	}

	private boolean isHadXiaoqu(String paytypecode) {
		return getMyapplication().map_waterxiaoqu.get(paytypecode) == null ? false
				: true;

	}

	/**
	 * Fetches the xiaoqu list for one pay type, caches it under that code, and then either fetches
	 * buildings for the selected xiaoqu or redraws from cache.
	 */
	private void getXiaoquFromType(final String paytypecode) {

		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());

			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				if (result.isSuccess()) {

					Object objResult = result.getObject();
					if (objResult != null) {
						getMyapplication().waterxiaoqus = (List<LookUp>) objResult;
						getMyapplication().putWaterXiaoQu(paytypecode,
								getMyapplication().waterxiaoqus);
					} else {
						// A successful empty answer is cached as a single blank entry so
						// isHadXiaoqu reports it as loaded, xiaoqu_clickPosition 0 stays valid,
						// and fillDataToPop takes its single-entry branch, which hides the campus
						// button.
						LookUp lookup = new LookUp("", "");
						List<LookUp> list = new ArrayList<LookUp>();
						list.add(lookup);
						getMyapplication().waterxiaoqus = list;
						getMyapplication().putWaterXiaoQu(paytypecode, list);
					}
					String xiaoqu_value = getMyapplication().waterxiaoqus.get(
							xiaoqu_clickPosition).getValue();
					if (!isHadBuild(xiaoqu_value))
						getBuildFromTypeAndXiaoqu(paytypecode, xiaoqu_value);
					else
						fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
								build_clickPosition);

				} else {
					// On failure nothing is put in the map, so the next selection of this type
					// fetches again.
					getMyapplication().waterxiaoqus = null;
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				getMyapplication().isGetWaterType = true;
				return waterFeeImpl.GetXiaoQu(paytypecode, GetToken());

			}

		}.execute();

	}

	/**
	 * Fetches buildings for one type and xiaoqu and caches them under the xiaoqu value alone, so
	 * another type that has the same xiaoqu value reads this list from cache.
	 */
	private void getBuildFromTypeAndXiaoqu(final String paytypecode,
			final String xiaoquvalue) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				Object objResult = result.getObject();
				if (result.isSuccess() && objResult != null) {
					getMyapplication().waterbuilds = (List<LookUp>) objResult;
					getMyapplication().putWaterBuild(xiaoquvalue,
							getMyapplication().waterbuilds);
				} else {
					getMyapplication().waterbuilds = null;
				}
				// Every path of this task ends in a redraw or the exit dialog.
				if (getMyapplication().waterPayTypes == null) {
					exit();
				} else {
					fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
							build_clickPosition);
				}

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				getMyapplication().isGetWaterType = true;
				return waterFeeImpl.GetBuild(paytypecode, xiaoquvalue,
						GetToken());
			}
		}.execute();

	}

	private boolean IsExist(String payTypeCode, String xiaoquCode,
			String buildCode, String roomNum) {
		return waterFeeImpl.IsExist(payTypeCode, xiaoquCode, buildCode,
				roomNum, GetToken()).isSuccess() ? true : false;
	}

	private boolean ishavingBalance = false;

	/**
	 * Queries the balance for the given location plus the current unitCode; ishavingBalance is set
	 * on the worker thread and cleared in onPostExecute, and onClick refuses a new query while it
	 * is set.
	 */
	private void GetBalance(final String payTypeCode, final String xiaoqu,
			final String build, final String room) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				dialogShow(getActivity());
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				ishavingBalance = false;
				if (result.isSuccess()) {
					Object objResult = result.getObject();
					if (objResult != null) {
						// The result object is expected to be a Float; for example 12.5 is shown
						// as "12.5".
						tv_balance.setText("" + (Float) objResult);
					}
				} else {

					openDialog("交水费", result.getMessage(),
							R.drawable.schoolcard_error);

				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				ishavingBalance = true;
				return waterFeeImpl.GetBalance(payTypeCode, xiaoqu, build,
						room, unitCode, GetToken());
			}
		}.execute();
	}

	/**
	 * Redraws the pickers from the caches at the given positions and copies the selected codes and
	 * names into the static pay_* fields; positions must be valid indices of the cached lists.
	 */
	@SuppressWarnings("unchecked")
	public void fillDataToPop(int typePosition, int xiaoquPosition,
			int buildPosition) {

		if (getMyapplication().waterPayTypes != null) {
			// The type picker is only useful when there is more than one type; with a single type
			// it is hidden and that type is used.
			if (getMyapplication().waterPayTypes.size() > 1) {
				bt_type.setVisibility(View.VISIBLE);
			} else {
				bt_type.setVisibility(View.GONE);
				tv_type.setVisibility(View.GONE);
			}
		} else {
			bt_type.setVisibility(View.GONE);
			tv_type.setVisibility(View.GONE);
		}

		bt_type.setText(getMyapplication().waterPayTypes.get(typePosition)
				.getName());
		String paytypecode = getMyapplication().waterPayTypes.get(typePosition)
				.getCode();
		pay_type = paytypecode;

		// 填充校区
		List<LookUp> xiaqu = getMyapplication().map_waterxiaoqu
				.get(paytypecode);
		xiaoqu_list = xiaqu;

		List<LookUp> build = null;
		if (xiaoqu_list != null) {
			String xiaoquName = xiaqu.isEmpty() ? "" : xiaqu.get(xiaoquPosition).getName();
			String xiaoquValue = xiaqu.isEmpty() ? "" : xiaqu.get(xiaoquPosition).getValue();
			build = getMyapplication().map_waterbuild.get(xiaoquValue);
			// More than one xiaoqu shows the campus picker; exactly one hides it but still uses
			// that entry; an empty list hides it, clears the xiaoqu fields and looks buildings up
			// under the empty key. For example, with three entries and xiaoquPosition 2 the button
			// shows the third name and pay_xiaoqu gets its value.
			if (xiaqu.size() > 1) {
				bt_campus.setVisibility(Button.VISIBLE);
				bt_campus.setText(xiaoquName);
				pay_xiaoqu = xiaoquValue;
				pay_xiaoquName = xiaoquName;

			} else if (xiaqu.size() == 1) {
				bt_campus.setVisibility(Button.GONE);
				tv_campus.setVisibility(TextView.GONE);
				pay_xiaoqu = xiaoquValue;
				pay_xiaoquName = xiaoquName;
			} else {
				bt_campus.setVisibility(Button.GONE);
				tv_campus.setVisibility(TextView.GONE);
				build = getMyapplication().map_waterbuild.get("");
				pay_xiaoqu = "";
				pay_xiaoquName = "";
			}
		}
		build_list = build;
		// 填充楼栋
		if (build_list != null) {
			String buildName = build.isEmpty() ? "" : build.get(buildPosition).getName();
			String buildValue = build.isEmpty() ? "" : build.get(buildPosition).getValue();
			bt_buildingnum.setText(buildName);
			pay_buildName = buildName;
			pay_build = buildValue;
			// A non-empty building list shows the picker and hides the typed field; an empty or
			// missing list shows the typed field, and checkInfo then takes pay_build from what was
			// typed.
			if (build.size() >= 1) {
				bt_buildingnum.setVisibility(Button.VISIBLE);
				et_buildingnum.setVisibility(EditText.GONE);
				tv_buildingnum1.setVisibility(TextView.GONE);
			} else {
				bt_buildingnum.setVisibility(Button.GONE);
				tv_buildingnum2.setVisibility(TextView.GONE);
				et_buildingnum.setVisibility(EditText.VISIBLE);
			}
		} else {
			bt_buildingnum.setVisibility(Button.GONE);
			tv_buildingnum2.setVisibility(TextView.GONE);
			et_buildingnum.setVisibility(EditText.VISIBLE);
		}

	}

	/**
	 * Shown when cached state is unusable; confirming the dialog kills the whole process, so the
	 * next launch starts from empty caches.
	 */
	public void exit() {
		openDialog("提示信息", "未知异常,点击确定退出", R.drawable.schoolcard_error,
				new View.OnClickListener() {
					@SuppressWarnings("all")
					@Override
					public void onClick(View v) {
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});

	}

	/**
	 * Static, so values chosen on one instance carry over; written by fillDataToPop and checkInfo
	 * and read by GetBalance, PayAsync and IsRoomAvailableAsync.
	 */
	private static String pay_type, pay_xiaoqu, pay_xiaoquName, pay_build,
			pay_buildName;
	private String room, pwd, bankpwd, amount;
	private String build_num;
	/**
	 * Sent with balance and payment calls; "0" matches the second argument of initUnit's first
	 * entry and is replaced when a unit is picked.
	 */
	private String unitCode = "0";

	// 单击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 支付类型
		case R.id.bt_power_type:
			showPop(getMyapplication().waterPayTypes, LV_TYPE,
					type_clickPosition);
			break;
		// 校区
		case R.id.bt_power_campus:
			if (xiaoqu_list != null) {
				showPop(xiaoqu_list, LV_XIAOQU, xiaoqu_clickPosition);
			}

			break;
		// 楼栋
		case R.id.bt_power_buildingnum:
			if (build_list != null)
				showPop(build_list, LV_BUILD, build_clickPosition);

			break;

		case R.id.bt_power_unit:
			showPop(initUnit(), LV_UNIT, unit_clickPosition);
			break;
		// 余额查询
		case R.id.bt_power_balance:
			// Both building and room numbers are required, and only one balance query may run at a
			// time.
			String buildNo = getBuildNo();
			String roomNo = et_roomnum.getText().toString().trim();
			if (TextUtils.isEmpty(roomNo) || TextUtils.isEmpty(buildNo)) {
				Toast.makeText(getActivity(), "楼栋号、房间号不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (ishavingBalance) {
				Toast.makeText(getActivity(), "正在获余额", Toast.LENGTH_SHORT).show();
				break;
			}
			GetBalance(pay_type, pay_xiaoqu, buildNo, roomNo);

			break;
		// 确定
		case R.id.bt_power_confirm:
			if (isLoading) {
				Toast.makeText(getActivity(), "正在加载.", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			payPowerFee();
			break;
		}
	}

	// 根据要填充的数据使用同一个方法展示PopwindowListview
	public void showPop(List<LookUp> list, int lv_id, int clickPosition) {

		LV_ID = lv_id;
		View popview_main = LayoutInflater.from(getActivity()).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		initPopView(popview_main);
		lv_popup = (ListView) popview_main.findViewById(R.id.lv_popwindow_layout);
		getActivity().getWindowManager().getDefaultDisplay().getWidth();
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(), tv_popwindow_title, popview_main);
		
		powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
				clickPosition, pop);
		// listview设置数据
		lv_popup.setAdapter(powerFeeAdapter);
		MyOnItemClick myOnItemClick = new MyOnItemClick(list);
		lv_popup.setOnItemClickListener(myOnItemClick);

	}

	// ListPopupWindow 的ItemClick方法
	private class MyOnItemClick implements AdapterView.OnItemClickListener {
		private final List<LookUp> list;
		private int id;

		private MyOnItemClick(List<LookUp> list) {
			this.list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowId) {
			// The button text is taken from the clicked row's own text view rather than from the
			// list entry.
			long lvid = LV_ID;
			String click_str = ((TextView) v
					.findViewById(R.id.tv_searchtype_typename)).getText()
					.toString().trim();
			// 让点击出来出现在Button上
			if (lvid == LV_TYPE) {
				// 类型
				bt_type.setText(click_str);
				// 校区和楼栋Adapter的点击位置设置为0
				if (type_clickPosition != position) {
					xiaoqu_clickPosition = 0;
					build_clickPosition = 0;
				}
				type_clickPosition = position;

				// 获取点击类型的Code
				String paytypecode = getMyapplication().waterPayTypes.get(
						type_clickPosition).getCode();
				// A cached xiaoqu list redraws at once; otherwise the fetch chain ends in its own
				// redraw using the static positions.
				if (!isHadXiaoqu(paytypecode))
					getXiaoquFromType(paytypecode);
				else
					fillDataToPop(position, 0, 0);

			} else if (lvid == LV_XIAOQU) {
				// 校区
				bt_campus.setText(click_str);
				// 楼栋Adapter的点击位置设置为0

				if (xiaoqu_clickPosition != position) {
					build_clickPosition = 0;
				}
				xiaoqu_clickPosition = position;

				String pay_type = "";
				String xiaoqu_value = "";
				// If either lookup throws, the values stay empty and the building lookup below
				// runs with them.
				try {

					pay_type = getMyapplication().waterPayTypes.get(
							type_clickPosition).getCode();
					xiaoqu_value = getMyapplication().map_waterxiaoqu
							.get(pay_type).get(xiaoqu_clickPosition).getValue();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Same pattern one level down: cached buildings redraw immediately, missing ones
				// are fetched first.
				if (!isHadBuild(xiaoqu_value))
					getBuildFromTypeAndXiaoqu(pay_type, xiaoqu_value);
				else
					fillDataToPop(type_clickPosition, position, 0);

			} else if (lvid == LV_BUILD) {

				// 楼栋
				bt_buildingnum.setText(click_str);
				build_clickPosition = position;

				fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
						position);

			} else if (lvid == LV_UNIT) {
				bt_unit.setText(click_str);
				TextView unitNo = (TextView) v
						.findViewById(R.id.tv_searchtype_typecode);
				unitCode = unitNo.getText().toString().trim();
				unit_clickPosition = position;
			}

			// The adapter is rebuilt with the clicked position before the popup closes.
			powerFeeAdapter = new PowerFeeAdapter(getActivity(), list,
					position, pop);
			lv_popup.setAdapter(powerFeeAdapter);
			pop.dismiss();
		}

	}

	// 校验输入后确认缴费
	public void payPowerFee() {

		if (checkInfo()) {
			tv_campus.getText().toString().trim();
			showAlertDialog(getActivity(), "交水费", "您是否同意使用校园卡绑定的银行卡对 "
					+ pay_xiaoquName + " " + pay_buildName + " " + room
					+ " 房间进行缴水费？", new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					new PayAsync(getActivity()).execute("");
					TBDLdismiss();

				}

			}, null);
		}

	}

	/**
	 * Captures every input into fields used by PayAsync, then checks them in order and shows a
	 * dialog for the first failure only.
	 */
	private boolean checkInfo() {

		room = et_roomnum.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		bankpwd = et_bankpwd.getText().toString().trim();
		amount = et_money.getText().toString().trim();
		build_num = et_buildingnum.getText().toString().trim();

		// When no building list was loaded, the typed building number is used
		// and its name is left empty.
		if (build_list == null || build_list.isEmpty()) {
			if (StringUtil.isNullOrEmpty(build_num)) {
				openDialog("交水费", "请输入楼栋号.", R.drawable.schoolcard_error);
				return false;
			}
			pay_build = build_num;
			pay_buildName = "";
		}
			if (StringUtil.isNullOrEmpty(room)) {
				openDialog("交水费", "请输入房间号.", R.drawable.schoolcard_error);
				return false;
			}
			// The amount must be non-empty, at most 15 characters and greater than zero; the
			// length test runs before parsing, so for example "0.00" is rejected while "12.5"
			// passes.
			if (StringUtil.isNullOrEmpty(amount) || amount.length() > 15
					|| Double.parseDouble(amount) <= 0) {
				openDialog("交水费", "交费金额位数不能大于15位，交费金额不能为空或者负值.",
						R.drawable.schoolcard_error);
				return false;
			}
			if (StringUtil.isNullOrEmpty(pwd)) {
				openDialog("交水费", "请输入查询密码.", R.drawable.schoolcard_error);
				return false;
			}
			// The bank password is required only while its field is visible.
			if (et_bankpwd.getVisibility() == View.VISIBLE
					&& StringUtil.isNullOrEmpty(bankpwd)) {
				openDialog("交水费", "请输入银行卡密码.", R.drawable.schoolcard_error);
				return false;
			}
		return true;
	}

	/**
	 * Runs the room existence check, which starts PayAsync only when that check succeeds.
	 */
	private void isRoomAvailable() {
		new IsRoomAvailableAsync(getActivity()).execute("");
	}

	/**
	 * When the typed building field is visible, which fillDataToPop arranges whenever no building
	 * list is cached, its text is the building number.
	 */
	public String getBuildNo() {
		if ((et_buildingnum.getVisibility() != View.INVISIBLE)
				&& (et_buildingnum.getVisibility() != View.GONE))
			return et_buildingnum.getText().toString().trim();
		else {
			if ((bt_buildingnum.getVisibility() == View.INVISIBLE)
					&& (bt_buildingnum.getVisibility() == View.GONE))
				return bt_buildingnum.getText().toString().trim();
			else
				return pay_build;
		}

	}

	/**
	 * 初始化pop header view
	 */
	private void initPopView(View pop_view) {
		tv_popwindow_title = (TextView) pop_view
				.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) pop_view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76, 76,
				"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
			}
		});

	}

	/**
	 * 初始化单元列表
	 */
	private List<LookUp> initUnit() {
		List<LookUp> saveUnit = new ArrayList<LookUp>();
		LookUp unit0 = new LookUp("", "0");
		unit0.setName("无单元");
		LookUp unit1 = new LookUp("", "1");
		unit1.setName("1单元");
		LookUp unit2 = new LookUp("", "2");
		unit2.setName("2单元");
		LookUp unit3 = new LookUp("", "3");
		unit3.setName("3单元");
		LookUp unit4 = new LookUp("", "4");
		unit4.setName("4单元");
		LookUp unit5 = new LookUp("", "5");
		unit5.setName("5单元");
		LookUp unit6 = new LookUp("", "6");
		unit6.setName("6单元");
		LookUp unit7 = new LookUp("", "7");
		unit7.setName("7单元");
		LookUp unit8 = new LookUp("", "8");
		unit8.setName("8单元");
		saveUnit.add(unit0);
		saveUnit.add(unit1);
		saveUnit.add(unit2);
		saveUnit.add(unit3);
		saveUnit.add(unit4);
		saveUnit.add(unit5);
		saveUnit.add(unit6);
		saveUnit.add(unit7);
		saveUnit.add(unit8);
		return saveUnit;
	}

	/**
	 * 添加首次使用提示语
	 */
	private void AddPrompts(String prompts) {
		if (!TextUtils.isEmpty(prompts)) {
			// 控件出现
			ll_prompts.setVisibility(View.VISIBLE);

			int magin5 = Util.dip2px(getActivity(), 8);
			int magin10 = Util.dip2px(getActivity(), 6);

			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			viewParams.setMargins(magin5 * 2, magin10, magin5, 0);
			LinearLayout mainView = new LinearLayout(getActivity());
			LinearLayout viewDrawable = new LinearLayout(getActivity());
			viewDrawable.setLayoutParams(viewParams);

			LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mainParams.setMargins(0, magin5, magin5 * 2, 0);
			mainView.setLayoutParams(mainParams);
			ImageView view = new ImageView(getActivity());
			view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dot));
			TextView t = new TextView(getActivity());
			// Linkify makes e-mail addresses, phone numbers, web URLs and map addresses in the
			// prompt text tappable.
			t.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS
					| Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);
			t.setTextColor(getResources().getColor(R.color.font_graydown_color));
			t.setText(prompts);

			viewDrawable.addView(view);
			mainView.addView(viewDrawable);
			AdaptViewUitl.AdaptSmallView(getActivity(), view, 36, 36,
					"LinearLayout");
			mainView.addView(t);
			ll_prompts.addView(mainView);

		}
	}

	/**
	 * 支付
	 */
	private class PayAsync extends AsyncTask<String, Void, Void> {

		private final Context context;
		private ComResult doPay_comResult;

		public PayAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params) {

			doPay_comResult = waterFeeImpl.DoWaterPay(pay_type, pwd,
					pay_xiaoqu, pay_xiaoquName, pay_build, pay_buildName,
					room, amount, GetToken(), unitCode, bankpwd);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialogDismiss();
			// Cleared whatever the outcome, so the confirm button works again after any result.
			isLoading = false;
			// The catch also covers a missing result object, reporting it as a system error
			// dialog.
			try {
				if (doPay_comResult.isSuccess()) {
					openDialog("交水费", doPay_comResult.getMessage(),
							R.drawable.schoolcard_right);
					// Success clears only the amount and passwords, leaving the location filled
					// for another payment.
					et_money.setText("");
					et_pwd.setText("");
					et_bankpwd.setText("");

				} else if (doPay_comResult.IsNeedLogin()) {
					getMyapplication().put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Power.GetCode(),null);
					getActivity().finish();
				} else {
					openDialog("交水费", doPay_comResult.getMessage(),
							R.drawable.schoolcard_error);
				}
			} catch (Exception ex) {
				openDialog("交水费", "系统异常" + ex.getMessage(),
						R.drawable.schoolcard_error);

			}
		}
	}

	/**
	 * Checks that the room exists before paying; isLoading is raised in onPreExecute so confirm is
	 * blocked until PayAsync clears it.
	 */
	private class IsRoomAvailableAsync extends AsyncTask<String, Void, Void> {

		private final Context context;
		private ComResult isExist_comResult;

		public IsRoomAvailableAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			isLoading = true;
			dialogShow(getActivity());
		}

		@Override
		protected Void doInBackground(String... params) {

			isExist_comResult = waterFeeImpl.IsExist(pay_type, pay_xiaoqu,
					pay_build, room, GetToken());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// On failure the dialog is dismissed and isLoading cleared here; on success the
			// loading dialog stays up and PayAsync takes over, clearing isLoading when it
			// finishes.
			if (!isExist_comResult.isSuccess()) {
				dialogDismiss();
				openDialog("交水费", isExist_comResult.getMessage(),
						R.drawable.schoolcard_error);
				isLoading = false;
			} else {
				new PayAsync(context).execute("");
			}

		}
	}
}
