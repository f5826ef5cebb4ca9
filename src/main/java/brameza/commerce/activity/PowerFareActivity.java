/*
 * Electricity-fee payment screen: at start a background task loads payment types, then each type's
 * campus list, then each campus's building list, storing them in MyApplication caches.
 * fillDataToPop turns the current selection indices into visible buttons and the static pay_*
 * codes. Popup lists let the user change type, campus or building; MyOnItemClick resets dependent
 * indices and refills the form. Confirm validates the inputs, then a room check task runs and, on
 * success, starts the payment task, with isLoading blocking repeat confirms in between. The
 * selection indices and pay_* values are static, so all instances of this activity share them.
 */
package brameza.commerce.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import brameza.commerce.plat.R;
import brameza.common.extension.StringUtil;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.LookUp;
import brameza.core.service.PowerFeeImpl;

/**
 * One onClick handles the header back controls and the type, campus, building and confirm buttons
 * by switching on the view id.
 */
public class PowerFareActivity extends SuperActivity implements View.OnClickListener {

	private static final int LV_XIAOQU = 2;
	private static final int LV_BUILD = 3;
	/**
	 * Set by showPop to the list being shown (1 type, 2 campus, 3 building) so MyOnItemClick knows
	 * which field the tapped row updates; it is static and shared.
	 */
	public static int LV_ID = -1;

	// 首部
	private ImageView iv_title;
	private ImageButton ib_back;
	private TextView tv_title;
	private ImageButton ib_type;
	private LinearLayout ll_back;

	private Button bt_campus;
	private Button bt_buildingnum;

	private TextView tv_type;
	private TextView tv_campus;

	private EditText et_buildingnum;
	private EditText et_roomnum;
	private EditText et_money;
	private EditText et_pwd;
	private Button bt_confirm;
	private Button bt_type;
	private TextView tv_buildingnum1;
	private TextView tv_buildingnum2;

	private List<LookUp> xiaoqu_list;
	private List<LookUp> build_list;
	/**
	 * Indices into payTypes, the chosen type's campus list and the chosen campus's building list;
	 * fillDataToPop reads them by position, so each must stay within its current list.
	 */
	private static int type_clickPosition = 0;
	private static int xiaoqu_clickPosition = 0;
	private static int build_clickPosition = 0;
	/**
	 * Codes and names sent to the room check and payment; fillDataToPop sets them, except that
	 * payPowerFee sets pay_build from the typed building number when no building list exists.
	 */
	private static String pay_type;
	private static String pay_xiaoqu;
	private static String pay_xiaoquName;
	private static String pay_build;
	private static String pay_buildName;
	/**
	 * True from the start of the room check until the check fails or the payment result arrives;
	 * confirm clicks in that window only show a toast.
	 */
	private boolean isLoading = false;
	//PopupWindow
	private ListView lv_popup;
	private PopupWindow pop;
	private PowerFeeAdapter powerFeeAdapter;
	// 缴电费接口
	private PowerFeeImpl powerFeeImpl;
	private String build_num;
	private String room;
	private String pwd;
	private String amount;
	private final int flag = 1;
	/**
	 * onClick passes the literal 1 for the type popup, so this must stay equal to 1.
	 */
	private final int LV_TYPE = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		setContentView(R.layout.power);
		super.onCreate(bundle);
	}

	/**
	 * 组件控件实例化
	 */
	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		bt_campus = (Button) findViewById(R.id.bt_power_campus);
		tv_campus = (TextView) findViewById(R.id.tv_power_campus);
		et_buildingnum = (EditText) findViewById(R.id.et_power_buildingnum);
		tv_buildingnum1 = (TextView) findViewById(R.id.tv_power_buildingnum1);
		bt_buildingnum = (Button) findViewById(R.id.bt_power_buildingnum);
		tv_buildingnum2 = (TextView) findViewById(R.id.tv_power_buildingnum2);

		et_roomnum = (EditText) findViewById(R.id.et_power_roomnum);
		et_money = (EditText) findViewById(R.id.et_power_money);
		et_pwd = (EditText) findViewById(R.id.et_power_password);
		bt_confirm = (Button) findViewById(R.id.bt_power_confirm);
		bt_type = (Button) findViewById(R.id.bt_power_type);
		tv_type = (TextView) findViewById(R.id.tv_power_type);
	}

	/**
	 * 监听
	 */
	@Override
	protected void setListener() {

		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		bt_campus.setOnClickListener(this);
		bt_confirm.setOnClickListener(this);
		bt_buildingnum.setOnClickListener(this);
		bt_type.setOnClickListener(this);

	}

	/**
	 * 数据加载
	 */
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("缴电费");
		adaptView();
		// Created before MyAsync starts because the background task calls it for every lookup.
		powerFeeImpl = new PowerFeeImpl(GetServerUrl(), this);
		// The string argument is ignored by doInBackground.
		new MyAsync(this).execute("");

	}
	
	/**
	 * 界面自适应
	 */
	private void adaptView() {
		adapterView(false);
		float img_length = 46f;
		float img_high = 29f;
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow,
				3, bt_type, img_high,
				img_length);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow,
				3, bt_campus, img_high,
				img_length);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.arrow,
				3, bt_buildingnum,
				img_high, img_length);
		float img_length2 = 54f;
		float img_high2 = 54f;
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_1,
				1, et_buildingnum,
				img_length2, img_high2);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_2,
				1, et_roomnum, img_length2,
				img_high2);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_3,
				1, et_money, img_length2,
				img_high2);
		AdaptViewUitl.AdaptDrawableImg(this, R.drawable.input_icon_4,
				1, et_pwd, img_length2,
				56f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			this.finish();
			break;
		case R.id.ib_header_back:
			this.finish();
			break;
		case R.id.bt_power_type:
			// The type popup reads the app-wide cache directly; the campus and building popups
			// open only after fillDataToPop has assigned their lists.
			showPop(MyApplication.payTypes, 1, type_clickPosition);
			break;
		case R.id.bt_power_campus:// 获取校区
			if (xiaoqu_list != null) {
				showPop(xiaoqu_list, LV_XIAOQU, xiaoqu_clickPosition);
			}
			break;
		case R.id.bt_power_buildingnum:// 楼栋
			if (build_list != null) {
				showPop(build_list, LV_BUILD, build_clickPosition);
			}
			break;
		case R.id.bt_power_confirm:// 确定
			// Blocks a second submission while a room check or payment is still running.
			if (isLoading) {
				Toast.makeText(this, "正在加载.", Toast.LENGTH_SHORT).show();
			} else {
				payPowerFee();
			}
			break;
		}
	}

	// 初始化popowindow
	private TextView tv_popwindow_title;
	private ImageButton ib_back_pop;

	private void initPopView(View view) {
		tv_popwindow_title = (TextView) view
				.findViewById(R.id.tv_popwindow_title);
		// The title text is the same for all three lists.
		tv_popwindow_title.setText("选择帐户");
		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(this, ib_back_pop, 76f, 76f,
				"LinearLayout");
		ib_back_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
	}

	// 显示popupwindow
	public void showPop(List<LookUp> list, int id, int curclickPosition) {
		// LV_ID must be set here, before any row can be tapped, because the item listener reads it
		// rather than receiving the list kind.
		LV_ID = id;
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.schoolcard_popwindow_listview, null);
		lv_popup = (ListView) contentView
				.findViewById(R.id.lv_popwindow_layout);
		getWindowManager().getDefaultDisplay().getWidth();
		initPopView(contentView);
		// The popup is created before the adapter because the adapter is given the popup.
		pop = ShowPopupWindowUtil.getInstance().show(this, tv_popwindow_title,
				contentView);
		powerFeeAdapter = new PowerFeeAdapter(PowerFareActivity.this, list,
				curclickPosition, pop);
		lv_popup.setAdapter(powerFeeAdapter);
		// The listener keeps this list so it can rebuild the adapter with the new selected
		// position.
		MyOnItemClick myonitemclick = new MyOnItemClick(list);
		lv_popup.setOnItemClickListener(myonitemclick);
	}

	private class MyOnItemClick implements AdapterView.OnItemClickListener {
		private final List<LookUp> list;
		private int id;

		private MyOnItemClick(List<LookUp> list) {
			this.list = list;
		}

		// 点击处理事件
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses the static LV_ID; the id parameter is the row id and says nothing about which
			// list is open.
			long ID = LV_ID;
			TextView tv = (TextView) view.findViewById(R.id.tv_searchtype_typename);
			String str = tv.getText().toString().trim();
			if (ID == LV_TYPE) {
				bt_type.setText(str);
				// Picking a different type makes the old campus and building indices point into
				// other lists, so both reset to 0; for example, moving from type 0 to type 1 with
				// campus 2 selected gives campus 0, building 0.
				if (type_clickPosition != position) {
					xiaoqu_clickPosition = 0;
					build_clickPosition = 0;
				}
				type_clickPosition = position;
				fillDataToPop(position, 0, 0);
			} else if (ID == LV_XIAOQU) {
				bt_campus.setText(str);
				// A new campus likewise invalidates the building index, which restarts at 0.
				if (xiaoqu_clickPosition != position) {
					build_clickPosition = 0;
				}
				xiaoqu_clickPosition = position;
				fillDataToPop(type_clickPosition, position, 0);
			} else if (ID == LV_BUILD) {
				bt_buildingnum.setText(str);
				build_clickPosition = position;
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition, build_clickPosition);
			}
			// The adapter is rebuilt with the tapped position as the marked row, and the popup is
			// then closed.
			powerFeeAdapter = new PowerFeeAdapter(PowerFareActivity.this, list,
					position, pop);
			lv_popup.setAdapter(powerFeeAdapter);
			pop.dismiss();// 关闭popwindow
		}
	}

	// 交电费
	public void payPowerFee() {
		// Checks run in order: room, amount, password, then building number only when no building
		// list exists. The first failure shows a dialog and stops.
		room = et_roomnum.getText().toString().trim();
		pwd = et_pwd.getText().toString().trim();
		amount = et_money.getText().toString().trim();
		build_num = et_buildingnum.getText().toString().trim();

		if (StringUtil.isNullOrEmpty(room)) {
			openDialog("交电费", "请输入房间号.", R.drawable.schoolcard_error);
		} else {
			// The amount must be non-empty, at most 15 characters and parse to a value above zero;
			// "12.5" passes, while "0", "-5" and "abc" fail.
			if (!StringUtil.isNullOrEmpty(amount) && amount.length() <= 15
					&& isPositiveAmount(amount)) {
				if (StringUtil.isNullOrEmpty(pwd)) {
					openDialog("交电费", "请输入密码.", R.drawable.schoolcard_error);
				} else {
					// With a building list, pay_build was already set by fillDataToPop; without
					// one, the typed number is used with an empty name.
					if (build_list == null || build_list.isEmpty()) {
						if (StringUtil.isNullOrEmpty(build_num)) {
							openDialog("交电费", "请输入楼栋号.",
									R.drawable.schoolcard_error);
							return;
						}
						pay_build = build_num;
						pay_buildName = "";
					}
					isRoomAvailable();
				}
			} else {
				openDialog("交电费", "交费金额位数不能大于15位，交费金额不能为空或者负值.",
						R.drawable.schoolcard_error);
			}
		}
	}

	private class MyAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private List<LookUp> type_list;

		public MyAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... arg0) {

			// getPayType serves from the cache after its first success, so only the first load
			// hits the server.
			type_list = getPayType();
			if (type_list != null) {
				int size1 = type_list.size();
				for (int i = 0; i < size1; i++) {
					// 得到缴费代码
					String payCode = type_list.get(i).getCode();
					// 根据缴费代码得到校区
					List<LookUp> xiaoqu_list = getXiaoQu(payCode, size1);
					if (xiaoqu_list != null) {
						int size2 = xiaoqu_list.size();
						for (int j = 0; j < size2; j++) {
							String xiaoquValue = xiaoqu_list.get(j).getValue();
							// 根据校区代码得到楼栋
							getBulid(payCode, xiaoquValue, size2, -1);
							MyApplication.GetBuild_count = 0;
						}
					} else {
						// 根据校区代码得到楼栋
						getBulid(payCode, "", 0, 1);
					}
					// Resetting GetXiaoqu_count here means each type after the first starts its
					// campus lookup at count 0.
					MyApplication.GetXiaoqu_count = 0;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void tv) {
			dialogDismiss();
			// With no types there is nothing to fill, so exit() is called instead of
			// fillDataToPop.
			if (type_list == null || type_list.isEmpty()) {
				exit();
			} else {
				fillDataToPop(type_clickPosition, xiaoqu_clickPosition,
						build_clickPosition);
			}
		}

	}

	/**
	 * It has no onPreExecute of its own; the progress dialog opened by IsRoomAvailableAsync stays
	 * up and is dismissed here.
	 */
	private class PayAsync extends AsyncTask<String, Void, Void> {
		private final Context context;
		private ComResult doPay_comResult;

		public PayAsync(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... arg0) {
			doPay_comResult = powerFeeImpl.DoPay(pay_type, pwd, pay_xiaoqu,
					pay_xiaoquName, pay_build, pay_buildName, room, amount,
					GetToken());
			return null;
		}

		@Override
		protected void onPostExecute(Void tv) {
			dialogDismiss();
			isLoading = false;
			// On success, amount and password are cleared while the room and building stay, so a
			// repeat payment needs only those two fields.
			if (doPay_comResult.isSuccess()) {
				openDialog("交电费", doPay_comResult.getMessage(),
						R.drawable.schoolcard_right);
				et_money.setText("");
				et_pwd.setText("");
			} else {
				openDialog("交电费", doPay_comResult.getMessage(),
						R.drawable.schoolcard_error);
			}
		}

	}

	/**
	 * First step of submission: the payment runs only if the server reports the selected room as
	 * valid.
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
			showDialog(1);
		}

		@Override
		protected Void doInBackground(String... arg0) {
			isExist_comResult = powerFeeImpl.IsExist(pay_type, pay_xiaoqu,
					pay_build, room, GetToken());
			return null;
		}

		@Override
		protected void onPostExecute(Void tv) {
			if (isExist_comResult.isSuccess()) {
				// On success the dialog and isLoading stay as they are, and PayAsync clears both
				// when it finishes.
				new PayAsync(context).execute("");
			} else {
				dialogDismiss();
				openDialog("交电费", isExist_comResult.getMessage(),
						R.drawable.schoolcard_error);
				isLoading = false;
			}
		}
	}

	// 根据缴费代码得到校区
	private List<LookUp> getXiaoQu(String payCode, int size) {
		List<LookUp> xiaoqu_list = null;
		// While GetXiaoqu_count is within size, the campus list is fetched from the server and
		// cached by pay code; past that, it is read from map_xiaoqu.
		if (MyApplication.GetXiaoqu_count <= size) {
			MyApplication.GetXiaoqu_count++;
			// 根据缴费代码得到校区
			ComResult xiaoqu = powerFeeImpl.GetXiaoQu(payCode, GetToken());
			Object xiaoquObject = xiaoqu.getObject();
			if (xiaoqu.isSuccess()) {
				if (xiaoquObject != null) {
					xiaoqu_list = (List<LookUp>) xiaoquObject;
					MyApplication.xiaoqus = xiaoqu_list;
					MyApplication.putXiaoQu(payCode, xiaoqu_list);
				} else {// 校区为空
					// A successful reply with no object becomes one blank entry, so fillDataToPop
					// sees one campus, hides the picker and sends an empty campus code.
					LookUp lookUp = new LookUp("", "");
					xiaoqu_list = new ArrayList<LookUp>();
					xiaoqu_list.add(lookUp);
					MyApplication.putXiaoQu(payCode, xiaoqu_list);
				}
			} else {
				// A failure returns null and caches nothing for this code, so fillDataToPop later
				// finds no campus list for the type.
				MyApplication.xiaoqus = null;
				return null;
			}
		} else {
			xiaoqu_list = MyApplication.map_xiaoqu.get(payCode);
		}
		return xiaoqu_list;
	}

	// 根据缴费代码,加校区代码得到楼栋
	private List<LookUp> getBulid(String payCode, String xiaoquCode,
			int size_xiaoqu, int state) {
		List<LookUp> build_list = null;
		// The count gate works like getXiaoQu's. With state 1, the count is zeroed right after the
		// check, so the next call fetches again.
		if (MyApplication.GetBuild_count <= size_xiaoqu) {
			MyApplication.GetBuild_count++;
			if (1 == state) {
				MyApplication.GetBuild_count = 0;
			}
			ComResult build = powerFeeImpl.GetBuild(payCode, xiaoquCode,
					GetToken());
			Object buildsObject = build.getObject();
			if (build.isSuccess() && buildsObject != null) {
				build_list = (List<LookUp>) buildsObject;
				MyApplication.builds = build_list;
				// Cached under the campus code only, so types that share a campus code share one
				// building entry.
				MyApplication.putBuild(xiaoquCode, build_list);
			} else {
				MyApplication.builds = null;
				return null;
			}
		} else {
			// On a cache hit, state 0 zeroes the count.
			if (state == 0) {
				MyApplication.GetBuild_count = 0;
			}
			build_list = MyApplication.map_build
					.get(xiaoquCode);
		}
		return build_list;
	}

	// 得到缴费类型
	private List<LookUp> getPayType() {
		List<LookUp> typelist = null;
		// The flag is set before the request and cleared again on failure, so a failed load is
		// retried on the next call.
		if (MyApplication.isGetType == false) {// 判断缴费类型的缓存是否已初始化
			MyApplication.isGetType = true;
			ComResult comResult1 = powerFeeImpl.GetPayTypeList();
			Object object = comResult1.getObject();
			if (comResult1.isSuccess() && object != null) {
				typelist = (List<LookUp>) object;
				MyApplication.payTypes = typelist;
			} else {
				MyApplication.payTypes = null;
				MyApplication.isGetType = false;
				return null;
			}
		} else {
			typelist = MyApplication.payTypes;
		}
		return typelist;
	}

	private boolean IsExist(String typecode, String xiaoquCode,
			String building, String roomnum) {
		// A blocking request like those made inside the tasks' doInBackground; it returns only the
		// success flag.
		ComResult comResult = powerFeeImpl.IsExist(typecode, xiaoquCode, building,
				roomnum, GetToken());
		return comResult.isSuccess();
	}

	private float GetBalance(String typecode, String xiaoquCode,
			String building, String roomnum) {
		// Returns -1 when the request fails or carries no object; otherwise the object is unboxed
		// as a Float.
		ComResult result = powerFeeImpl.GetBalance(typecode, xiaoquCode,
				building, roomnum, GetToken(), build_num);
		Object object = result.getObject();
		if (result.isSuccess() && object != null) {
			float balance = (Float) object;
			return balance;
		}
		return -1;
	}
	

	/**
	 * Turns the three indices into visible labels and pay_* values: the type picker shows only
	 * when there is more than one type, the campus picker only when there is more than one campus,
	 * and the building picker whenever the building list is non-empty.
	 */
	public void fillDataToPop(int type_clickPosition,
			int xiaoqu_clickPosition, int build_clickPosition) {
		if (null != MyApplication.payTypes) {// 判断有无缴费类型
			if (MyApplication.payTypes.size() > 1) {// 判断缴费类型是否大于1
				bt_type.setVisibility(View.VISIBLE);
			} else {
				bt_type.setVisibility(View.GONE);// 设置不可见
				tv_type.setVisibility(View.GONE);
			}
		} else {
			bt_type.setVisibility(View.GONE);// 设置不可见
			tv_type.setVisibility(View.GONE);
		}
		bt_type.setText(MyApplication.payTypes
				.get(type_clickPosition).getName());
		pay_type = MyApplication.payTypes.get(type_clickPosition)
				.getCode();
		// 得到当前选中校区的缓存
		xiaoqu_list = MyApplication.map_xiaoqu
				.get(pay_type);

		List<LookUp> build_list1 = null;
		String curXiaoqu_code = "";
		String curXiaoqu_name = "";
		if (xiaoqu_list != null) {
			if (!xiaoqu_list.isEmpty()) {
				// Reads by index without a bounds check; the index resets in MyOnItemClick keep
				// these positions inside the current lists.
				curXiaoqu_name = xiaoqu_list.get(xiaoqu_clickPosition)
						.getName();
				curXiaoqu_code = xiaoqu_list.get(xiaoqu_clickPosition)
						.getValue();
			}
			// 得到当前选中楼栋的缓存
			build_list1 = MyApplication.map_build
					.get(curXiaoqu_code);
			int count_xiaoqu = xiaoqu_list.size();
			// For example, two campuses show the picker with the chosen name; one campus hides it
			// but still sends its code; zero campuses sends empty values and uses the building
			// list cached under the empty key.
			if (count_xiaoqu > 1) {// 判断校区是否大于1
				bt_campus.setVisibility(View.VISIBLE);
				bt_campus.setText(curXiaoqu_name);
				pay_xiaoqu = curXiaoqu_code;
				pay_xiaoquName = curXiaoqu_name;
			} else if (count_xiaoqu == 1) {
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				pay_xiaoqu = curXiaoqu_code;
				pay_xiaoquName = curXiaoqu_name;
			} else {// 等于0
				bt_campus.setVisibility(View.GONE);
				tv_campus.setVisibility(View.GONE);
				build_list1 = MyApplication.map_build
						.get("");
				pay_xiaoqu = "";
				pay_xiaoquName = "";
			}
		}
		// Assigning the field matters: payPowerFee reads build_list to decide whether a typed
		// building number is required.
		build_list = build_list1;
		if (build_list != null) {
			if (!build_list.isEmpty()) {
				String build_name = build_list.get(build_clickPosition)
						.getName();
				String build_value = build_list.get(build_clickPosition)
						.getValue();
				bt_buildingnum.setText(build_name);
				pay_buildName = build_name;
				pay_build = build_value;
			}
			int count_build = build_list.size();
			// A non-empty list swaps the text entry for the picker; an empty or missing list shows
			// the entry field instead.
			if (count_build >= 1) {
				bt_buildingnum.setVisibility(View.VISIBLE);
				et_buildingnum.setVisibility(View.GONE);
				tv_buildingnum1.setVisibility(View.GONE);
			} else {
				bt_buildingnum.setVisibility(View.GONE);
				tv_buildingnum2.setVisibility(View.GONE);
				et_buildingnum.setVisibility(View.VISIBLE);
			}
		} else {
			bt_buildingnum.setVisibility(View.GONE);
			tv_buildingnum2.setVisibility(View.GONE);
			et_buildingnum.setVisibility(View.VISIBLE);
		}

	}
	private void isRoomAvailable() {
		new IsRoomAvailableAsync(this).execute("");
	}

	private boolean isPositiveAmount(String value) {
		try {
			// Values at or below zero and unparseable strings give false, so "0" and "x" are
			// rejected and "0.01" passes.
			return !(Double.parseDouble(value) <= 0.0);
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
