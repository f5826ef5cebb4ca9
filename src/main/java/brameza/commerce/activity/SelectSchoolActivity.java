/*
 * Lets the user pick a school from a server-supplied list and then restarts the app against that
 * school's server. onCreate finds the views, attaches the listeners and loads the data, in that
 * order. mInitData either reuses a "schoollist" result cached in the application or fetches one on
 * a background task. show2list turns that result into pinyin-sorted SortModel rows for a
 * SortAdapter. The search field stays disabled and the side bar starts hidden until show2list has
 * built the adapter, because filterData and the letter index both read it; tapping a row stores
 * the school, clears saved app data and opens WelcomeActivity.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import brameza.commerce.activity.widget.CharacterParser;
import brameza.commerce.activity.widget.PinyinComparator;
import brameza.commerce.activity.widget.SortModel;
import brameza.commerce.adapter.SortAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.common.viewhelper.KeyboardLayout;
import brameza.common.viewhelper.SideBar;
import brameza.core.domain.ComResult;
import brameza.core.domain.SchoolInfo;
import brameza.core.plantformservice.PlatformService;

public class SelectSchoolActivity extends SuperActivity implements
		AdapterView.OnItemClickListener {

	private LinearLayout ll_header_title;
	private EditText mClearEditText;
	private KeyboardLayout kl_select;
	private TextView tv_title;
	private ImageView iv_title;
	private LinearLayout ll_back;
	private LinearLayout ll_type;
	private ImageButton ib_back;
	private LinearLayout ll_iv_header_title;
	protected FrameLayout fl_bg;
	private SharePreferenceManager manager;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CharacterParser characterParser;
	/**
	 * Full sorted list built by show2list; filterData filters from it and, when the filter text is
	 * empty, hands this same list to the adapter.
	 */
	private List<SortModel> SourceDateList;

	private PinyinComparator pinyinComparator;

	private SortAdapter adapter;

	private TextView tv_selectedschool;

	/**
	 * Incremented and logged each time the background fetch runs.
	 */
	private int count = 0;

	private List<String> schoolList = Arrays.asList("jsjzi", "cqqgx", "jscjcom",
			"ahiec", "hbgyzy", "hfut", "huat", "hbmu", "njue", "ahu", "xaut",
			"gwng", "wnzy", "cztgi", "tmmu", "kdcnjmu");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_school);
		super.onCreate(savedInstanceState);
		// myApplication is not declared in this class, so it is inherited from SuperActivity; it
		// is cast to MyApplication for the put, cache and base-URL calls below.
		myApplication = (MyApplication) getApplication();
		mSetUpView();
		mSetListener();
		mInitData();
	}

	protected void mSetUpView() {
		kl_select = (KeyboardLayout) this.findViewById(R.id.kl_select);
		sortListView = (ListView) this
				.findViewById(R.id.lv_select_school_result);

		tv_selectedschool = (TextView) this.findViewById(R.id.tv_selectedschool);
		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		// Hidden at start; show2list makes it visible once rows exist, and the keyboard listener
		// toggles it after that.
		sideBar.setVisibility(View.INVISIBLE);
		dialog = (TextView) this.findViewById(R.id.dialog);
		mClearEditText = (EditText) this.findViewById(R.id.filter_edit);

		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		tv_title = (TextView) this.findViewById(R.id.tv_header_title);
		ll_header_title = (LinearLayout) this.findViewById(R.id.ll_header_title);
		ll_iv_header_title = (LinearLayout) this
				.findViewById(R.id.ll_iv_header_title);
		fl_bg = (FrameLayout) this.findViewById(R.id.fl_header_titlebar);
		iv_title = (ImageView) this.findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) this.findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) this.findViewById(R.id.ll_header_back);
		// ib_type is likewise an inherited field.
		ib_type = (ImageButton) this.findViewById(R.id.ib_header_type);
		ll_type = (LinearLayout) this.findViewById(R.id.ll_header_type);
		AdaptViewUitl.AdaptDrawableImg(SelectSchoolActivity.this,
				R.drawable.cur_sel_sch, 1, tv_selectedschool, 80, 80);
		AdaptViewUitl.AdaptDrawableImg(SelectSchoolActivity.this,
				R.drawable.serch_click, 1, mClearEditText, 58, 58);
	}

	protected void mSetListener() {
		kl_select.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				// state codes as reported by KeyboardLayout
				switch (state) {
				// State -3 hides the letter bar and -2 shows it; any other state leaves it as it
				// is.
				case -3:
					sideBar.setVisibility(View.INVISIBLE);
					break;
				case -2:
					sideBar.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectSchoolActivity.this.finish();
			}
		});
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectSchoolActivity.this.finish();
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps the list to the first row in the touched letter's section; -1 means no row
				// has that letter, so the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
				// The school's data comes from the SortModel behind position i, not from the row's
				// views.
				SortModel sortModel = (SortModel) adapterView
						.getItemAtPosition(i);
				String schoolname = sortModel.getName();
				String schooicode = sortModel.getSchoolCode();
				String serverIP = sortModel.getServerIP();
				String port = sortModel.getPort();
				String logoName = sortModel.getLogoName();
				// manager is created in mInitData, which runs after this listener is set but
				// before any tap can arrive. Picking the school already stored only shows a toast
				// and keeps the page open.
				if (schooicode.equals(manager.GetSchooCode())) {
				    Toast.makeText(SelectSchoolActivity.this, "您已选择该学校", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplication(), ((SortModel) adapter.getItem(i)).getName(), Toast.LENGTH_SHORT).show();
                    // Every key of the "appfile" preferences is removed before switching, and
                    // MyApplication is flagged both for a restart and for a school change.
                    SharePreferenceUtil mShare = new SharePreferenceUtil(SelectSchoolActivity.this, "appfile");
                    mShare.removeAllKey();
					MyApplication.isNeedRestart = true;
					MyApplication.schoolChanged = true;

					// Resets the "iPlanetDirectoryPro" entry to empty and "singacc" to null in the
					// application store.
					myApplication.put("iPlanetDirectoryPro", "");
				    myApplication.put("singacc", null);
					// The choice is saved to preferences and mirrored into
					// myApplication.schoolInfo and the base URL, so code started from
					// WelcomeActivity sees the new server.
					manager.SaveSchoolInfo(schoolname, schooicode, serverIP, port, logoName);
					myApplication.schoolInfo = new SchoolInfo(schoolname, schooicode, serverIP, port);
					myApplication.setBaseURL(serverIP,port);
	                Intent intent = new Intent(SelectSchoolActivity.this,WelcomeActivity.class);
	                startActivity(intent);
                   finish();
				}
			}
		});

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Exceptions from filtering are swallowed, so a keystroke that fails to filter
					// leaves the current list on screen.
					filterData(s.toString());
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	protected void mInitData() {

		manager = new SharePreferenceManager(SelectSchoolActivity.this);
		// A first run has no stored code, so "AllSch" is stored as the default; the row-click
		// check then compares real school codes against it.
		if (manager.GetSchooCode() == null) {
			manager.setScoolCode("AllSch");
		}
        // Kept disabled until show2list installs the adapter, since filterData calls
        // adapter.updateListView.
        mClearEditText.setEnabled(false);
		adaptView();
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar.setTextView(dialog);
		// Once a fetch succeeds, show2list caches it under "schoollist", so later visits build the
		// list from that cache and skip the network.
		ComResult comResult = (ComResult) myApplication
				.loadObjFromShared("schoollist");
		if (comResult != null) {
			show2list(comResult);
		} else {
			getSchoolList();
		}
	}

	private void adaptView() {
		super.adapterView(false);
		// Callers that pass "isVisibleBackBt" as true get a back button and the current school's
		// name; without it the back control and the selected-school panel are hidden.
		boolean back = getIntent().getBooleanExtra("isVisibleBackBt", false);
		ll_header_title.setVisibility(View.VISIBLE);
		tv_title.setVisibility(View.VISIBLE);
		if (back) {
			ll_back.setVisibility(View.VISIBLE);
			ll_type.setVisibility(View.INVISIBLE);
			ll_iv_header_title.setVisibility(View.GONE);
			tv_title.setText("学校列表");
			SharePreferenceManager manager = new SharePreferenceManager(this);
			tv_selectedschool.setText(manager.GetSchoolName());
		} else {
			ll_back.setVisibility(View.INVISIBLE);
			ll_type.setVisibility(View.INVISIBLE);

			findViewById(R.id.ll_select_school_background).setVisibility(View.GONE);
			ll_iv_header_title.setVisibility(View.GONE);
			tv_title.setText("学校列表");
		}
	}

	private void getSchoolList() {
		AsyncTask<Void, Void, ComResult> asyncTask = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPreExecute() {
				// Shows dialog 1 while loading; onPostExecute and show2list both dismiss it.
				showDialog(1);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(ComResult comResult) {
				dialogDismiss();
				show2list(comResult);
				super.onPostExecute(comResult);
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				// Runs off the main thread, so only the service call happens here; all UI work
				// waits for onPostExecute.
				Log.e("==========================", ++count + "");
				PlatformService service = new PlatformService(
						MyApplication.getBaseURL(), "AllSch", SelectSchoolActivity.this);

				ComResult comResult = service.GetAllSchoolsplus();

				return comResult;
			}
		};
		asyncTask.execute();
	}

	private void show2list(ComResult comResult) {
		// Dismissed here as well because show2list is also called straight from the cache, where
		// no dialog was shown.
		dialogDismiss();
		if (comResult.isSuccess()) {
			// Only successful results are cached; a failed one shows its message with a marker
			// suffix and leaves the list empty.
			myApplication.SaveObjToShar("schoollist", comResult);
			Object obj = comResult.getObject();
			if (obj != null) {
				List<SchoolInfo> schoolInfos = (List<SchoolInfo>) obj;
				// The title shows the count, e.g. 12 schools gives "学校列表(12)".
				tv_title.setText("学校列表" + "(" + schoolInfos.size() + ")");
				SourceDateList = filledData(schoolInfos);
				// Sorted once here; filterData re-sorts each filtered list with the same
				// comparator.
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(SelectSchoolActivity.this,
						SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setVisibility(View.VISIBLE);
                mClearEditText.setEnabled(true);
			} else {
				Toast.makeText(SelectSchoolActivity.this,
						comResult.getMessage() + "obj == null",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(SelectSchoolActivity.this,
					comResult.getMessage() + "comResult.isSuccess()=false",
					Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Copies each SchoolInfo into a SortModel and adds the section letter used by the side bar and
	 * the adapter.
	 */
	private List<SortModel> filledData(List<SchoolInfo> schoolInfoList) {

		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < schoolInfoList.size(); i++) {
			SchoolInfo si = schoolInfoList.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(si.getSchoolName());

			String pinyin = characterParser.getSelling(si.getSchoolName());
			// The section letter is the uppercased first pinyin character: a name whose pinyin
			// starts with "h" gets "H", while one starting with a digit such as "1" gets "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			sortModel.setSchoolCode(si.getSchoolCode());
			sortModel.setServerIP(si.getServerIP());
			sortModel.setPort(si.getPort());
			sortModel.setLogoName(si.getLogoName());
			sortModel.setIcon(si.getIcon());
			mSortList.add(sortModel);
		}
		return mSortList;

	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter restores the full list. Otherwise a school matches when its name
		// contains the text or its pinyin starts with it, and both tests are case-sensitive.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// filterDateList can only be null on the empty-filter path, when SourceDateList is null.
		if (filterDateList != null) {
			Collections.sort(filterDateList, pinyinComparator);
		}
		adapter.updateListView(filterDateList);
	}

	/**
	 * The superclass hooks are left empty; this activity does its setup through mSetUpView,
	 * mSetListener and mInitData, which are called from onCreate.
	 */
	@Override
	protected void setUpView() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Reads name, code, IP and port from the row's TextViews and the logo name from the SortModel,
	 * then saves them and opens WelcomeActivity. Unlike the listener set on the list, it neither
	 * checks for the current school nor clears "appfile".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		TextView schoolname = (TextView) view.findViewById(R.id.tv_select_school_item_name);
		TextView schooicode = (TextView) view.findViewById(R.id.tv_select_school_item_code);
		TextView serverIP = (TextView) view.findViewById(R.id.tv_select_school_item_ip);
		TextView port = (TextView) view.findViewById(R.id.tv_select_school_item_port);
		SortModel sortModel = (SortModel) parent.getItemAtPosition(position);
		String name = schoolname.getText().toString().trim();
		String schoolCode = schooicode.getText().toString().trim();
		String ip = serverIP.getText().toString().trim();
		String port1 = port.getText().toString().trim();
		String logoName = sortModel.getLogoName();

		manager.SaveSchoolInfo(name, schoolCode, ip, port1, logoName);
		myApplication.schoolInfo = new SchoolInfo(name, schoolCode, ip, port1);
		myApplication.setBaseURL(ip, port1);
		myApplication.put("iPlanetDirectoryPro", "");
		Intent intent = new Intent(SelectSchoolActivity.this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}
}
