/*
 * Shows today's card transaction records for one account as a paged list, with data loaded on
 * worker threads and applied on the UI thread. Creating the view first loads the transaction types
 * on a SearchTypeThread. Its TYPE_SUCCESS message makes the handler start a TrjnQueryThread, which
 * fetches the total count and the first page. Each thread reports through handler messages, and
 * the handler fills the list, footer and count text. Clicking the list footer fetches later pages.
 * Picking another account in the popup, or calling getTrjnQuery with a new type list, restarts the
 * query. PAGE_INDEX, ismore, count and list_result are shared between these threads and the
 * handler.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.adapter.TrjnQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.domain.SystemUser;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.CardServiceImpl;

public class TrjnCurrentFragment extends SuperFragment implements OnClickListener,OnItemClickListener {
	/**
	 * Checked by the footer listener to choose between loading the next page and showing a no-more
	 * toast; the handler sets it after each page from the page index and count.
	 */
	private boolean footView_isClickable = false;
	/**
	 * False until the handler has shown a first page with a new adapter; once true, later pages
	 * are appended to list_result instead.
	 */
	private boolean ismore = false;
	private FragmentActivity fa;
	private static final int TYPE_SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int NULL_SNO = 2;
	private static final int NULL_PREDATE = 4;
	private static final int NULL_AFTERDATE = 5;
	private static final int NULL_COOKIE = 6;

	private List<SearchType> list_searchType;
	private List<TrjnInfo> list_result = new ArrayList<TrjnInfo>();

	private static final int LV_CONTENT_NULL = 7;
	private static final int LV_CONTENT_FAIL = 8;
	private static final int LV_CONTENT_EXCEPTION = 9;
	private static final int RESULT_SUCCESS = 10;
	public static final int NEEDLOGIN = 11;

	private TextView tv_type, tv_date, tv_count,
			tv_account, tv_chage_acc;
	/**
	 * Total record count from the server. A worker thread writes it only when a query asks for the
	 * count, and the handler reads it for the count text and to decide whether more pages remain.
	 */
	private int count;
	private ListView lv_bills;
	private RelativeLayout footView;
	/**
	 * One-based index of the last page requested; initData resets it to 0 so that the ++PAGE_INDEX
	 * on TYPE_SUCCESS asks for page 1.
	 */
	private int PAGE_INDEX = 0;
	private final static int PAGE_SIZE = 10;
	private TextView footerText;
	/**
	 * Index into list_searchType, not a type code; the code sent to the server is
	 * list_searchType.get(search_type).getCode().
	 */
	private int search_type;
	private TrjnQueryAdapter adapter ;
	private ProgressBar loading_pro_bar;

	private LinearLayout ll_null;

	private View view;
	
	private ListView lv_popup;
	private TextView tv_popwindow_title;
	private ImageButton ib_back_pop;
	private StringpopAdapter popAdapter;
	private RelativeLayout ll_account;
	
	private PopupWindow pop;
	/**
	 * True when the signed-in user has several accounts, which makes the account row clickable so
	 * it opens the chooser popup.
	 */
	private boolean ismoracc;
	/**
	 * Account numbers offered in the popup; holds a single card number when the user has one
	 * account.
	 */
	private List<String> list;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fa = getActivity();
		
		setUpView(inflater);
		setListener();
		initData();
		return view;
	}

	private void setUpView(LayoutInflater inflater) {

		view = inflater.inflate(R.layout.trjnquery_fg, null);
		tv_type = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_type);
		tv_date = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_date);
		tv_count = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_count);
		 
		ll_account = (RelativeLayout) view.findViewById(R.id.ll_account);
		tv_account = (TextView) view.findViewById(R.id.tv_account);
		tv_chage_acc = (TextView) view.findViewById(R.id.chage_acc);
		
		lv_bills = (ListView) view
				.findViewById(R.id.lv_trjnquery_fg_part_bills);

		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);

		// Without an activity the footer is never built; setListener and the handler also check fa
		// before they touch footView.
		if (fa != null) {
			((TrjnQueryActivity) fa).isVisibility(true);
			footView = (RelativeLayout) LayoutInflater.from(fa).inflate(
					R.layout.pulldown_footer, null);
			loading_pro_bar = (ProgressBar) footView
					.findViewById(R.id.pulldown_footer_loading);
			loading_pro_bar.setVisibility(View.GONE);
			footerText = (TextView) footView
					.findViewById(R.id.pulldown_footer_text);
			footView.setVisibility(View.VISIBLE);
			// The footer is added before any adapter is set on the list, which older Android
			// versions require.
			lv_bills.addFooterView(footView);
		}
	}

	/**
	 * 
	* @Title: setListener
	* @Description: 设置按钮单击事件监听
	 */
	private void setListener() {

		if (fa != null) {
			footView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (footView_isClickable) {
						loading_pro_bar.setVisibility(View.VISIBLE);
						footerText.setText("加载中");
						try {
							// The next page is requested without fetching the count again, so the
							// total from the first query stays in force; PAGE_INDEX is incremented
							// on the UI thread before the thread starts.
							new TrjnQueryThread(list_searchType
									.get(getSearchType()).getCode(), false,
									++PAGE_INDEX).start();// 获取交易记录
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
		ll_account.setOnClickListener(this);
	}

	/**
	 * 
	* @Title: initData
	* @Description: 填充数据源
	 */
	private void initData() {
		// setDate also calls SetAccount, so the account list and the selected cardno are ready
		// before the query threads read cardno.
		setDate();// 当前日期赋值
		((TrjnQueryActivity) getActivity()).setShEnable(true);
		// Resetting ismore and PAGE_INDEX makes the next result count as a fresh first page, which
		// is why onItemClick can call initData to reload for another account.
		ismore = false;
		PAGE_INDEX = 0;
		try {
			new SearchTypeThread().start();// 请求类型列表的线程启动，放到handler中执行
			if (fa != null) {
				dialogShow(fa);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	* @Title: setDate
	* @Description: 固定当前日期
	 */
	private void setDate() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String format_date = sdf.format(calendar.getTime());
		tv_date.setText("今日(" + format_date + ")"); 
		SetAccount();
	}
	
	
	private void SetAccount(){
		try {
			// The stored user decides where the accounts come from: several accounts come from
			// getAccounts, and a single one comes from getCardNo.
			SystemUser user= (SystemUser) getMyapplication().loadObjFromShared("systemUser");
			 
			ismoracc=user.isIsmoraccount();
			if(ismoracc)
			{
				tv_chage_acc.setVisibility(View.VISIBLE);
				list= user.getAccounts();
				ll_account.setClickable(true);
			}
			else
			{
				list=new ArrayList<String>();
				list.add(user.getCardNo());
				tv_chage_acc.setVisibility(View.GONE);
				ll_account.setClickable(false);
			}
			// cardno defaults to the first account only while it is empty, so an account chosen in
			// the popup survives the reload that initData does.
			if(TextUtils.isEmpty(cardno))
				cardno=list.get(0);
			
			tv_account.setText(cardno);
		} catch (Exception e) {
		
		}
		 
		
	}

	// 子执行线程执行完毕获得的结果post到handle
	public void sendMsg(ComResult result, int type) {
		String errorMsg = result.getMessage();
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = errorMsg;
		msg.sendToTarget();// 执行handler中的业务代码
	}

	public void sendMsg(String msgText, int type) {
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = msgText;
		msg.sendToTarget();// 执行handler中的业务代码
	}

	/**
	 * 
	 * @Title: handler
	 * @Description: 工作线程完成后进行UI更新
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The count text is reset for every message; only RESULT_SUCCESS writes the real total
			// afterwards.
			tv_count.setText("共计0笔");
			if (fa != null) {
				switch (msg.what) {
				case TYPE_SUCCESS:// 获取类型成功
					if (fa != null) {
						((TrjnQueryActivity) fa).setMenuType(list_searchType,
								TYPE_SUCCESS);
						try {
							new TrjnQueryThread(list_searchType
									.get(getSearchType()).getCode(), true,
									++PAGE_INDEX).start();// 发送trjnquery请求线程
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					break;

				case RESULT_SUCCESS:// 获取结果成功

					dialogDismiss();
					tv_type.setText(list_searchType.get(getSearchType())
							.getName());
					tv_count.setText("共计" + count + "笔");
					lv_bills.setVisibility(View.VISIBLE);
					footView.setVisibility(View.VISIBLE);
					ll_null.setVisibility(View.GONE);
					loading_pro_bar.setVisibility(View.GONE);
					if (!ismore) {
						ismore = true;
						
						 // The first page is already in list_result, placed there by the worker
						 // thread, so the adapter is built on it instead of appending msg.obj.
						 adapter = new TrjnQueryAdapter(fa,
								list_result);
						lv_bills.setAdapter(adapter);
					} else {
						// Later pages arrive as msg.obj and are appended to the list the adapter
						// already holds.
						list_result.addAll((List<TrjnInfo>) msg.obj);
						adapter.notifyDataSetChanged();
					}
					// More pages remain while fewer than count records have been requested. With
					// count 25, page 1 gives 10 < 25 and page 2 gives 20 < 25, so the footer stays
					// clickable; page 3 gives 30 >= 25 and turns it off.
					if (PAGE_INDEX * PAGE_SIZE >= count) {
						footView_isClickable = false;
						footView.setClickable(false);
						footerText.setText("没有更多信息了.");
					} else {
						footView.setClickable(true);
						footView_isClickable = true;
						footerText.setText("加载完毕！点击加载更多！");
					}
					break;

				case LV_CONTENT_NULL:
					dialogDismiss();
					lv_bills.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
					break;
				case NULL_PREDATE:
				case NULL_SNO:
				case NULL_AFTERDATE:
				case NULL_COOKIE:
					dialogDismiss();
					showErrorMsg(msg);
					break;
				case FAILURE:
					dialogDismiss();
					tv_count.setText("共计0笔");
					lv_bills.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
					break;
				case LV_CONTENT_FAIL:
				case LV_CONTENT_EXCEPTION:
					dialogDismiss();
					showErrorMsg(msg);
					lv_bills.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
					break;
				case NEEDLOGIN:// 如果需要登录
					try {
						((MyApplication) getMyapplication()).put(
								"iPlanetDirectoryPro", "");
						RedirectToActivity(true,
								AllApp.TrjnQuery.GetCode(), null);
						getActivity().finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				default:
					dialogDismiss();
					break;
				}
			}
		}
	};

	/**
	 * 
	 * @Title: setSearchType
	 * @Description: 设置交易类型
	 * @param searchType 交易类型下标
	 */
	public void setSearchType(int searchType) {
		this.search_type = searchType;
	}

	public int getSearchType() {
		return search_type;
	}

	/**
	 * 工作执行TrjnQuery线程
	 */
	private class TrjnQueryThread extends Thread {

		/**
		 * Type code sent to the server, taken from a SearchType entry; it is empty for the
		 * all-types entry.
		 */
		private String searchType;
		private boolean isGetCount;
		private int pageIndex;

		private CardServiceImpl service;

		/**
		 * The constructor runs on the caller's thread, so the application, base URL and activity
		 * are read there before run starts.
		 */
		public TrjnQueryThread(String searchType, boolean isGetCount,
				int pageIndex) {
			this.searchType = searchType;
			this.isGetCount = isGetCount;
			this.pageIndex = pageIndex;
			MyApplication app = (MyApplication) getMyapplication();
			String baseURL = app.getBaseURL();
			FragmentActivity activity = getActivity();
			service = new CardServiceImpl(baseURL, activity);
		}

		public void run() {

			try {
				// The count is fetched before the page, so on a first query count is already set
				// when the handler gets RESULT_SUCCESS.
				getCount(isGetCount);
				getResult();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * 
		* @Title: getCount
		* @Description: 获取交易记录总数
		* @param needGetResultCount 是否需要获取总数
		 */
		private void getCount(boolean needGetResultCount) {
			if (needGetResultCount) {
				// The result overwrites the shared count field directly; when needGetResultCount
				// is false, the earlier total is kept.
				count = service.GetTrjnCount(
						GetToken(), "", "", searchType, 1,cardno);
			}
		}

		private void getResult() {
			ComResult result;
			result = service.GetCurrentDayTrjn(
					GetToken(), searchType, pageIndex,
					PAGE_SIZE,cardno);
			// A failure that needs a new login leads to the login redirect through NEEDLOGIN; any
			// other failure shows the server message and the empty view.
			if (result.isSuccess()) {
				Object obj = result.getObject();
				if (obj != null) {
					List<TrjnInfo> list = (List<TrjnInfo>) obj;

					if (list != null && list.size() > 0) {
						// ismore is read here on the worker thread, but it is set to true only by
						// the handler after the first page is shown. A first page replaces
						// list_result, and later pages are passed to the handler, which appends them.
						if (!ismore) {
							list_result = list;
						}
						handler.obtainMessage(RESULT_SUCCESS, list).sendToTarget();
					} else {// 数据为空
						// An empty page, like a null object below, shows the empty view instead of
						// an error.
						sendMsg(result, LV_CONTENT_NULL);
					}
				} else {// 数据为空
					sendMsg(result, LV_CONTENT_NULL);
				}
			} else {
				if (result.IsNeedLogin()) {// 需要重新登录
					sendMsg(result, NEEDLOGIN);
				} else {
					sendMsg(result, LV_CONTENT_FAIL);
				}
			}
		}
	}

	/**
	 * 
	 * @Title: SearchTypeThread
	 * @Description: 获取可查询的交易类型线程
	 */
	class SearchTypeThread extends Thread {

		@Override
		public void run() {
			MyApplication app = (MyApplication) getMyapplication();
			String baseURL = app.getBaseURL();
			FragmentActivity activity = getActivity();
			CardServiceImpl service = new CardServiceImpl(baseURL, activity);
			// The list always starts with an all-types entry whose code is empty, so index 0 is
			// valid even when the server call fails or returns no types.
			list_searchType = new ArrayList<SearchType>();
			SearchType st = new SearchType();
			st.setName("全部类型");
			st.setCode("");
			list_searchType.add(st);
			ComResult result = service.GetSearchType();
			// A null result, or a failed one that needs no login, still posts TYPE_SUCCESS, so the
			// query goes ahead with only the all-types entry.
			if (result != null) {
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						List<SearchType> list = (List<SearchType>) obj;
						list_searchType.addAll(list);
					}
				} else {
					if (result.IsNeedLogin()) {// 需要重新登录
						handler.obtainMessage(NEEDLOGIN).sendToTarget();
						return;
					}
				}
			}
			handler.obtainMessage(TYPE_SUCCESS).sendToTarget();
		}
	}

	
	/**
	 * 
	 * @Title: getTrjnQuery
	 * @Description: 交易查询
	 * @param list_Searchtype 交易类型列表
	 */
	public void getTrjnQuery(List<SearchType> list_Searchtype) {
		// Starts over at page 1 with the count. ismore is not reset here, so when a first page was
		// already shown, the handler appends the new results into the cleared list_result.
		PAGE_INDEX = 1;
		// The footer stays hidden until RESULT_SUCCESS shows it again.
		footView.setVisibility(View.GONE);
		this.list_searchType = list_Searchtype;
		list_result.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		try {
			if (fa != null) {
				dialogShow(fa);
			}
			new TrjnQueryThread(list_Searchtype.get(getSearchType()).getCode(),
					true, PAGE_INDEX).start();// 发送trjnquery请求线程
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: showErrorMsg
	 * @Description: 弹出错误信息对话框
	 * @param msg 携带错误信息的消息
	 */
	private void showErrorMsg(Message msg) {
		// msg.obj must be the String message posted by sendMsg.
		openDialog("卡记录查询", (String) msg.obj, R.drawable.schoolcard_error);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_account) {
			
			showPop();
		}

		
	}

	/**
	 * 
	* @Title: initPopView
	* @Description: 初始化弹出窗口的标题和返回按钮
	* @param view 弹出窗口的视图
	 */
	private void initPopView(View view) {

		tv_popwindow_title = (TextView) view
				.findViewById(R.id.tv_popwindow_title);
		tv_popwindow_title.setText("选择帐户");

		ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
		AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76, 76, "LinearLayout");
		ib_back_pop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

	}
	/**
	 * 
	* @Title: showPop
	* @Description: 显示自定义popwindow
	 */
	public void showPop()
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.schoolcard_popwindow_listview, null);

		initPopView(view);
		
		lv_popup = (ListView) view.findViewById(R.id.lv_popwindow_layout);
		// 获取屏幕宽度（未使用）
		@SuppressWarnings("deprecation")
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// initPopView ran before pop is assigned here; its back button reads pop only when
		// clicked, by which time this window is stored.
		pop = ShowPopupWindowUtil.getInstance().show(getActivity(), tv_popwindow_title, view);
		// The current clickPosition is passed along with the account list each time the popup
		// opens.
		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);

		lv_popup.setOnItemClickListener(this);
	}

	/**
	 * Position of the selected account in list, kept between popup openings; it starts at the
	 * first account.
	 */
	private int clickPosition=0;
	private String cardno="";
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		pop.dismiss();
		clickPosition = position;
		cardno = (String) parent.getItemAtPosition(clickPosition);
		tv_account.setText(cardno);		
		// The popup adapter is rebuilt with the new position after the choice.
		popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
		lv_popup.setAdapter(popAdapter);
		
		// Reloads the types and today's records for the chosen card, starting again from page 1.
		initData();
	}
}
