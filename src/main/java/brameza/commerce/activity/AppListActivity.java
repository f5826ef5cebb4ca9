/*
 * Shows a searchable, letter-tagged list of apps that merges entries fetched from the server page
 * by page with local functions. initData either reuses a result cached in the application store
 * under "comresultapp" or calls getList. getList runs a background task that creates the list
 * service on first use and passes its result to show2list on the UI thread. show2list merges local
 * apps into the first result only, tags every entry with a sort letter, appends it to the shared
 * mSortList and creates or refreshes the adapter. Pull-to-refresh advances pageIndex and each
 * failure or empty page steps it back, while both search fields narrow the list through
 * filterData.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.widget.AppPinyinComparator;
import brameza.commerce.activity.widget.CharacterParser;
import brameza.commerce.adapter.AppInfoAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.viewhelper.ClearEditText;
import brameza.common.viewhelper.MyListView;
import brameza.common.viewhelper.SideBar;
import brameza.core.IService.IDaTingService;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.ComResult;
import brameza.core.domain.Function;
import brameza.core.plantformservice.DaTingServiceImpl;
import brameza.core.yptservice.BasicInfoService;

/**
 * 应用大厅
 */
public class AppListActivity extends SuperActivity implements View.OnClickListener {

	/** 静态（本地）功能集合 **/
	private List<Function> listmaInfos;
	private FunctionService functionService;
	private InputMethodManager imm;
	private EditText et_filt;
	private RelativeLayout rl_serch;
	// 列表选项
	private MyListView sortListView;
	// 字母选择条
	private SideBar sideBar;
	// 字母展示dialog
	private TextView dialog;
	// 搜索框
	private ClearEditText mClearEditText;
	// 应用列表数据源
	private List<ApkInfo> SourceDateList;
	// 汉字 -> 拼音转换
	private CharacterParser characterParser;
	// 拼音比较
	private AppPinyinComparator pinyinComparator;
	// 列表数据源
	private List<ApkInfo> appinfos;
	// 应用分类数据源
	private List<ApkInfo> appinfos2;
	// 列表的Adapter
	private AppInfoAdapter adapter;
	// 获取应用分类和应用列表总的Service
	private BasicInfoService service;
	// 获取应用大厅列表数据的Service
	protected IDaTingService idatingservice;
	// 列表排序
	private ArrayList<ApkInfo> mSortList;
	// 空布局
	private View nullView;
	// 搜索标示
	private int count = 0;
	// 每页条数
	protected int pageSize = 10;
	// 当前页码
	protected int pageIndex = 1;
	// 标题
	private String title;
	// 父类id
	private int parentid;
	// 标题
	private String headTitle;
	// top Title
	private TextView tv_title;
	// top back
	private LinearLayout ll_back;
	// top image Button
	private ImageButton ib_back;
	private ImageView serch_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.applist);
		// Keeps the keyboard closed when the screen opens, even though the layout holds two text
		// fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		sortListView = (MyListView) findViewById(R.id.lv_select_school_result);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		// The letter bar stays hidden, but its listener is still wired in setListener.
		sideBar.setVisibility(View.INVISIBLE);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		// Inflated with no parent so initData can add it as a full-size content view of its own.
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		sortListView.setEmptyView(nullView);
		// The header type button is reused as the search toggle.
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ib_type.setVisibility(View.VISIBLE);
		ib_type.setBackgroundResource(R.drawable.serch_click);
		serch_icon = (ImageView) findViewById(R.id.serch_icon);
		et_filt = (EditText) findViewById(R.id.et_serch_content);
		rl_serch = (RelativeLayout) findViewById(R.id.rl_serch);
		AdaptViewUitl.AdaptSmallView(AppListActivity.this, serch_icon, 66, 66,
				"LinearLayout");
		AdaptViewUitl.AdaptSmallView(AppListActivity.this, ib_type, 93, 92,
				"LinearLayout");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// Opening search swaps the header title and icon for the search row, then focuses its
		// field with the keyboard up.
		ib_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_title.setVisibility(View.GONE);
				serch_icon.setVisibility(View.GONE);
				rl_serch.setVisibility(View.VISIBLE);
				et_filt.setHint("请输入搜索内容");
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				et_filt.requestFocus();

			}
		});
		sortListView
				.setonRefreshListener(new MyListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The post-increment changes the field before the task reads it, so with
						// pageIndex 1 this refresh asks for page 2.
						getList(pageIndex++, pageSize);
					}
				});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s.charAt(0));
						// getPositionForSection gives -1 when no entry starts with the touched
						// letter, so the list only scrolls for letters that exist.
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				});

		// Typing into either field filters the same source list; this one stays disabled until the
		// first list has been shown.
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		et_filt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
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

	@Override
	protected void initData() {
		// The empty view is added hidden over the whole content and only takes effect through the
		// list's empty-view setting.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		adapterView(false);
		Intent it = this.getIntent();
		// The intent must carry extras, or these getExtras calls fail. A missing ParentId reads as
		// 0.
		if (it.getExtras().getString("HeadTitle") != null) {
			headTitle = it.getExtras().getString("HeadTitle");
		} else {
			headTitle = "应用大厅";
		}
		parentid = it.getExtras().getInt("ParentId");
		tv_title.setText(headTitle);
		mClearEditText.setEnabled(false);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new AppPinyinComparator();
		// 设置右侧SideBar的字母提示框
		sideBar.setTextView(dialog);
		// 开启服务
		String url = myApplication.getBaseURL();
		service = new BasicInfoService(url, this);
		// If construction throws, functionService stays null, and GetFuncInABInfos then ends up
		// with an empty local list.
		try {
			functionService = new FunctionService(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Object obj = myApplication.get("comresultapp");
		// A cached result from an earlier visit skips the network request for the first page.
		if (obj != null) {
			ComResult comResult = (ComResult) obj;
			show2list(comResult);
		} else {
			getList(pageIndex, pageSize);// 刚开始启动应用发出页和每页的条数
		}

	}

	private void getList(int index, int size) {
		AsyncTask<Void, Void, ComResult> task = new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPreExecute() {
				showDialog(1);
			}

			@Override
			protected void onPostExecute(ComResult result) {
				dialogDismiss();
				show2list(result);

			}

			@Override
			protected ComResult doInBackground(Void... params) {
				if (idatingservice == null) {
					// This compares two fixed strings that never match, so only the else branch
					// ever runs and the brameza.core.service implementation is the one created.
					if("AllSch".equalsIgnoreCase("ALL")){
						idatingservice = new DaTingServiceImpl(
								GetServerUrl(), "ALL", AppListActivity.this);
					}else{
						idatingservice = new brameza.core.service.DaTingServiceImpl(
								GetServerUrl(), AppListActivity.this);
					}
					
				}
				// 使用当前的页码字段，而非参数
				return idatingservice.GetAppList(pageIndex + "", pageSize + "");
			}
		};
		task.execute();
	}

	private boolean isfrist = true;

	/**
	 * Called with each page result, or with the cached one. It must run on the UI thread because
	 * it touches views and the adapter.
	 */
	private void show2list(ComResult result) {
		sortListView.onRefreshComplete();
		// Local functions are reloaded on every result; if GetFuncInABInfos fails before its first
		// assignment, listmaInfos is set to an empty list.
		GetFuncInABInfos();
		// The server entries are copied into a fresh list before local apps are appended, so the
		// cached result never holds local entries; only the first result is cached.
		if (result.isSuccess()) {
			ComResult c = new ComResult(true);
			List<ApkInfo> al = new ArrayList<ApkInfo>();
			if (result.getObject() != null) {
				appinfos = (List<ApkInfo>) result.getObject();
				for (ApkInfo apkInfo : appinfos) {
					al.add(apkInfo);
				}
			}
			c.setObject(al);
			if (isfrist)
				myApplication.put("comresultapp", c);
		}

		// 加入本地静态应用到动态应用中
		if (listmaInfos.size() > 0 && isfrist) {
			if (result.getObject() != null) {
				appinfos = (List<ApkInfo>) result.getObject();
			} else {
				// A failed first page still lists the local apps; its error is shown and its page
				// is asked for again on the next refresh.
				if (!result.isSuccess()) {
					// Undoes the page so the next refresh requests the same page number.
					pageIndex--;
					Toast.makeText(this, result.getMessage(), 0).show();
				}
				result.setSuccess(true);
				appinfos = new ArrayList<ApkInfo>();
			}

			for (int n = 0; n < listmaInfos.size(); n++) {
				Function func = listmaInfos.get(n);
				// Functions flagged by getIsoutpck are left out of the list.
				if (func.getIsoutpck())
					continue;
				ApkInfo ki = new ApkInfo();
				ki.setName(func.getName());
				ki.setAppUrl("");
				ki.setAppName(func.getCode());
				ki.setMemo(func.getParas());
				ki.setIcoUrl(func.getIconName());
				ki.setStaClass(func.getPackgestring());
				// Memo first gets the function's parameters, then the subtitle replaces it unless
				// getSubTitle throws.
				try {
					ki.setMemo(func.getSubTitle());
				} catch (Exception e) {
				}
				ki.setIsLocalApp(true);
				appinfos.add(ki);
			}
			result.setObject(appinfos);
		}

		// Cleared here, so every later page skips both caching and the local merge.
		isfrist = false;
		if (result.isSuccess()) {
			Object obj = result.getObject();
			if (obj != null) {
				appinfos = (List<ApkInfo>) obj;
				for (ApkInfo item : appinfos) {
					String pinyin = characterParser
							.getSelling(item.getAppName());
					// Uses the first character of the pinyin of getAppName, which must not be
					// empty. For example, a name whose pinyin starts with "w" gets "W", and one
					// starting with a digit gets "#".
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						item.setSortLetters(sortString.toUpperCase());
					} else {
						item.setSortLetters("#");
					}
				}

				sortListView.onRefreshComplete();
				// SourceDateList is always the one mSortList instance, so each page extends the
				// list the adapter was first built with, and a notify is enough.
				SourceDateList = filledData(appinfos);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new AppInfoAdapter(this, SourceDateList,
							parentid, GetToken(), GetSno());
					sortListView.setAdapter(adapter);
				}
				// 应用列表内容结束，可搜索
				mClearEditText.setEnabled(true);
			} else {
				// 滑动的禁止刷新
				pageIndex--;
				if (pageIndex == 0) {
					// 如果第一页刷新为空则刷新空页面
					sortListView.setEmptyView(nullView);
				} else {
					Toast.makeText(this, result.getMessage(), 0).show();
				}
			}
		} else {
			// 失败则回退页码
			pageIndex--;
			openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
		}
	}

	/**
	 * Appends rather than replaces, so entries from all loaded pages build up in mSortList.
	 */
	private List<ApkInfo> filledData(List<ApkInfo> appinfos) {
		if (mSortList == null) {
			mSortList = new ArrayList<ApkInfo>();
		}

		mSortList.addAll(appinfos);
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<ApkInfo> filterDateList = new ArrayList<ApkInfo>();
		if (SourceDateList == null) {
			return;
		}

		// An empty filter restores the full list. Otherwise an entry matches if its display name
		// contains the text or its pinyin starts with it, and case must match.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (ApkInfo sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		try {
			// Any exception from the adapter update is swallowed.
			adapter.updateListView(filterDateList);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The adapter is null until the first list is shown; the exception this throws then is
			// swallowed.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open search row, clearing the text to restore the full list
			// through the watcher, and consumes the key; otherwise it finishes and still passes
			// the key on.
			if (rl_serch.getVisibility() == View.VISIBLE) {
				tv_title.setVisibility(View.VISIBLE);
				rl_serch.setVisibility(View.GONE);
				ib_type.setVisibility(View.VISIBLE);
				et_filt.setText("");
				imm.hideSoftInputFromWindow(et_filt.getWindowToken(), 0);
				return true;
			} else {
				finish();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
		case R.id.ib_header_back:
			// Same search-closing behaviour as the back key, for the header back controls.
			if (rl_serch.getVisibility() == View.VISIBLE) {
				tv_title.setVisibility(View.VISIBLE);
				rl_serch.setVisibility(View.GONE);
				ib_type.setVisibility(View.VISIBLE);
				et_filt.setText("");
				imm.hideSoftInputFromWindow(et_filt.getWindowToken(), 0);
			} else {
				finish();
			}
		default:
			break;
		}
	}

	/**
	 * 加载所有功能信息
	 */
	private void GetFuncInABInfos() {
		// The parameter array holds "0" followed by the function ids of three AllApp entries,
		// passed with the shared token from MyApplication.
		String su_token = MyApplication.myFuncString;
		try {
			String[] paras = new String[4];
			paras[0] = "0";
			paras[1] = functionService.GetFuncID(AllApp.SystemSet.GetCode()) + "";
			paras[2] = functionService.GetFuncID(AllApp.CampusAround.GetCode()) + "";
			paras[3] = functionService.GetFuncID(AllApp.Notice.GetCode()) + "";
			listmaInfos = functionService.GetAllFunc(su_token, paras);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure, the list from an earlier call is kept, and only a first-time failure
			// leaves an empty list.
			if (listmaInfos == null) {
				listmaInfos = new ArrayList<Function>();
			}
		}
	}

	/**
	 * Removes an entry from the shared source list the adapter was built with. It needs the first
	 * list to have been shown, since SourceDateList is null before that.
	 */
	public void updatesource(ApkInfo apkinfo) {
		SourceDateList.remove(apkinfo);
	}

}
