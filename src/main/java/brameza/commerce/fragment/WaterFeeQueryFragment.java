/*
 * Shows a paged list of orders for one fee type over a fixed date range, from the first day of
 * 2000 up to today. changeState starts a load: initData resets paging and starts a FeeQueryThread
 * that fetches the total count and then the first page. The worker posts an outcome code to the
 * handler, which updates the header, list, footer and empty view on the handler's thread. Clicking
 * the footer fetches the next page without re-counting. PAGE_INDEX, ismore, count and list_result
 * are shared between the worker threads and the handler.
 */
package brameza.commerce.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import brameza.commerce.adapter.FeeQueryAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.domain.ComResult;
import brameza.core.domain.FeeType;
import brameza.core.domain.Order;
import brameza.core.service.OrderService;

public class WaterFeeQueryFragment extends SuperFragment {

	/**
	 * Sent as the page size of every list request. The end-of-list check uses PAGESIZE instead, so
	 * the two must stay equal for the footer state to match what was loaded.
	 */
	private static final int PAGE_SIZE = 10;
	private static final int TYPE_SUCCESS = 0;// 商户类型获取成功
	private static final int RESULT_SUCCESS = 10;// 交易记录获取成功
	private static final int PAGESIZE = 10;// 每次加载的记录数
	private static final int FAILURE = 1;
	private static final int NULL_SNO= 2;//非法操作  没有Sno
	/**
	 * Public, unlike the other codes. Reaches the handler when the server reports the login has
	 * expired.
	 */
	public static final int NEEDLOGIN = 20;//需要登录 
	//交易记录
	private static final int NULL_PREDATE = 4;//开始日期为空
	private static final int NULL_AFTERDATE = 5;//结束日期为空
	private static final int NULL_COOKIE = 6;
	private static final int LV_CONTENT_NULL = 7;
	private static final int LV_CONTENT_FAIL = 8;
	private static final int LV_CONTENT_EXCEPTION = 9;

	/**
	 * Set in onCreateView. While it is null, handleMessage ignores every message and no footer
	 * view or click listener is created.
	 */
	private FragmentActivity fa;
	private View view;

	private TextView tv_type, tv_count, tv_date;
	private ListView lv_result;
	private RelativeLayout footView;
    private TextView footerText;
    private ProgressBar loading_pro_bar;
	private LinearLayout ll_null;

	private String str_predate;// 开始日期
	private String str_afterdate;// 结束日期
	private String str_feeTypeValue, str_feeTypeName;// 消费类型 value 和name
	
	private FeeQueryAdapter adapter;

	private String cookie;
	/**
	 * Backs the adapter. The worker replaces it with the first page, and the handler appends later
	 * pages to it.
	 */
	private List<Order> list_result;
	private OrderService service;
	/**
	 * Fee type value sent with each query, set through setFeeType(String, String). The int feeType
	 * field is separate and is only read back by getFeeType.
	 */
	private String type; // 消费类型value
	private String typeName; // 消费类型
	/**
	 * Total record count from the last counting request. It keeps its previous value if that
	 * request fails or returns no object.
	 */
	private int count; // count值
	/**
	 * False until the handler has shown the first page. It then selects appending for later pages
	 * and rolling back the page index when a load fails.
	 */
	private boolean ismore=false;
	private int feeType; //消费类型
	/**
	 * Number of the last page requested, starting at 1. It is bumped before each request and
	 * decremented when a follow-up page fails.
	 */
	private int PAGE_INDEX = 0;

	/**
	 * Set by the handler only when more rows remain. The click listener checks it before starting
	 * another page request.
	 */
	boolean footView_isClickable = false;

	public WaterFeeQueryFragment() {
		list_result = new ArrayList<Order>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		fa = getActivity();
		setUpView(inflater);
		setListener();
		return view;
	}
	
	private boolean isInitData = false;
	/**
	 * initData reads tv_count and tv_date, so this must only be called after onCreateView has
	 * built the view.
	 */
	public void changeState() {
		isInitData = true;
		
		if(isInitData)
			initData();
		
	}
	
	public void setFeeType(String type,String typeName) {
		this.type = type;
		this.typeName = typeName;
	}
	
	private void setUpView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.feequery_fg, null);
		tv_type = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_type);
		tv_date = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_date);
		tv_count = (TextView) view
				.findViewById(R.id.tv_trjnquery_fg_part_count);
		lv_result = (ListView) view
				.findViewById(R.id.lv_feequery_fg_result);
		
		ll_null = (LinearLayout) view.findViewById(R.id.ll_basicinfo_null);
		
		if (fa != null) {
			// Footer that doubles as a load-more button. It is added to the list only once the
			// first page arrives.
			footView = (RelativeLayout)  LayoutInflater.from(fa).inflate(R.layout.pulldown_footer,null);
            loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
            loading_pro_bar.setVisibility(View.GONE);
            footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
			footView.setVisibility(View.VISIBLE);
		}
		
	}

	private void setListener() {
		
		if (fa != null) 
			footView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (footView_isClickable) {
						loading_pro_bar.setVisibility(View.VISIBLE);
						footerText.setText("加载中");
						try {
							// The page index is advanced before the request and rolled back if it
							// fails, so the next click asks for that page again.
							new FeeQueryThread(type, str_predate,
									str_afterdate, ++PAGE_INDEX,false).start();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					} else {
						Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
					}
				}
			});
	}

	/**
	 * A new OrderService is built on each call. If a list already exists, its footer is removed
	 * and its rows are cleared. This lets the next first page re-add the footer and create a new
	 * adapter.
	 */
	private void initData() {

		service = new OrderService(getMyapplication().getBaseURL(), getActivity());
		PAGE_INDEX = 0;
		ismore = false;
		tv_count.setText("共0笔查询结果");
		if(adapter!=null){
			lv_result.removeFooterView(footView);
			adapter.clearAll();
		}
		setDate();
		dialogShow(getActivity());
		// The pre-increment makes this request page 1. The true flag asks the worker to fetch the
		// total count first.
		new FeeQueryThread(type, str_predate, str_afterdate, ++PAGE_INDEX,true).start();

	}

	@SuppressLint("SimpleDateFormat")
	private void setDate() {
		str_predate = "2000-1-1";
		// Month and day are not zero-padded, so the end date has the same shape as the fixed start
		// date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

		str_afterdate = sdf.format(new Date());

		tv_date.setText(str_predate + " - " + str_afterdate);
	}

	
	public void setFeeType(int value){
		this.feeType = value;
	}
	
	public int getFeeType(){
		return this.feeType;
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dialogDismiss();
			if (fa != null) {
				switch (msg.what) {
				case FAILURE:
					dialogDismiss();
					tv_count.setText("共0笔查询结果");
					lv_result.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
					break;
					//非法操作  没有Sno
				case NULL_SNO:
					dialogDismiss();
					showErrorMsg(msg);
					break;
					//需要登录 
				case NEEDLOGIN:
					dialogDismiss();

					// Blanks the stored value under this key, opens the activity for the net code,
					// and finishes the host.
					getMyapplication().put("iPlanetDirectoryPro", "");
					RedirectToActivity(true, AllApp.Net.GetCode(), null);
					getActivity().finish();
					break;

					//交易记录
					//开始日期为空
				case NULL_PREDATE:
					// 开始日期错误
					dialogDismiss();
					showErrorMsg(msg);
					break;
					//结束日期为空
				case NULL_AFTERDATE:
					// 结束日期错误
					dialogDismiss();
					showErrorMsg(msg);
					break;
				case TYPE_SUCCESS:
					// 商户类型获取成功
					dialogDismiss();
					
					break;
				case RESULT_SUCCESS:
					// 刷新数据

					dialogDismiss();
					tv_type.setText(typeName);
					tv_count.setText("共"+count+"笔查询结果");
					lv_result.setVisibility(View.VISIBLE);
					ll_null.setVisibility(View.GONE);
					loading_pro_bar.setVisibility(View.GONE);
					// On the first page the adapter wraps list_result, which the worker has
					// already replaced with that page. Later pages arrive in msg.obj and are
					// appended before the list is refreshed.
					if (!ismore) {
						ismore = true;
						
						adapter = new FeeQueryAdapter(fa, list_result,
								typeName);
						
						lv_result.addFooterView(footView);
					    lv_result.setAdapter(adapter);
						
					} else {
						if (msg.obj != null) {
							list_result.addAll((List<Order>) msg.obj);
						}
						adapter.notifyDataSetChanged();
					}

					// For example, with count 23: after page 2, 20 < 23 and the footer stays
					// clickable. After page 3, 30 >= 23 and loading stops.
					if (PAGE_INDEX * PAGESIZE >= count) {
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
					// 交易记录内容为空
					dialogDismiss();
					// An empty follow-up page keeps PAGE_INDEX, so the next click asks for the
					// page after it.
					if (ismore) {
						loading_pro_bar.setVisibility(View.GONE);
						footerText.setText("加载完毕！点击加载更多！");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
					break;
				case LV_CONTENT_FAIL:
					// 交易记录获取失败
					dialogDismiss();
					showErrorMsg(msg);
					// A failed follow-up page decrements PAGE_INDEX so it is retried. A failed
					// first load shows the empty view instead.
					if (ismore) {
						PAGE_INDEX--;
						loading_pro_bar.setVisibility(View.GONE);
						footerText.setText("加载完毕！点击加载更多！");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
					break;
				case LV_CONTENT_EXCEPTION:
					//加载数据 错误
					dialogDismiss();
					showErrorMsg(msg);
					if (ismore) {
						PAGE_INDEX--;
						loading_pro_bar.setVisibility(View.GONE);
						footerText.setText("加载完毕！点击加载更多！");
					} else {
						lv_result.setVisibility(View.GONE);
						ll_null.setVisibility(View.VISIBLE);
					}
					
					break;
				default:
					dialogDismiss();
					break;
				}
			}
		};
	};

	/**
	 * order 级别<br>
	 * 
	 * @param result
	 * @param type
	 */
	public void sendMsg(ComResult result, int type) {
		// The server's message string becomes msg.obj, because showErrorMsg casts obj to String.
		Message msg = handler.obtainMessage();
		String value = result.getMessage();
		msg.what = type;
		msg.obj = value;
		msg.sendToTarget();
	}

	/**
	 * string 级别 下消息传入
	 * 
	 * @param value
	 * @param type
	 */
	public void sendMsg(String value, int type) {
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.obj = value;
		msg.sendToTarget();
	}

	/**
	 * 展现错误提示
	 * 
	 * @param msg
	 */
	private void showErrorMsg(Message msg) {
		String errorMsg = "";
		try {
			// A non-String obj throws here; the exception is printed and no dialog appears.
			errorMsg = (String) msg.obj;
			openDialog("缴费查询", errorMsg, R.drawable.schoolcard_error);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取分页数据
	 * 
	 *
	 */
	private class FeeQueryThread extends Thread {
		// 消费类型value 开始日期 结束日期 页数 页面容量
		private String feeType, startDate, endDate;
		private int pageIndex;
		private boolean isGetCount;

		public FeeQueryThread(String feeType, String startDate,
				String endDate, int pageIndex,boolean isGetCount) {
			this.feeType = feeType;
			this.startDate = startDate;
			this.endDate = endDate;
			this.pageIndex = pageIndex;
			this.isGetCount = isGetCount;
		}

		@Override
		public void run() {

			try {
				// The count is fetched before the list, so when RESULT_SUCCESS is handled, count
				// already covers the first page's query. Any exception from either request is
				// reported as a network error.
				getCount(isGetCount);
				getResult();
			} catch (Exception e) {
				e.printStackTrace();
				sendMsg("网络异常", LV_CONTENT_EXCEPTION);
			}

		}

		private void getCount(Boolean isGetCount) {
			if(isGetCount){
				// 先查询 count值
				ComResult countResult = service.GetOrderCount(GetSno(),
						feeType, startDate, endDate);
				
				if (countResult.isSuccess()) {
					Object obj_count = countResult.getObject();
					if (obj_count != null) {
						count = (Integer) obj_count;
					}
			  }
			}
		}

		private void getResult() {
			// 查询结果
			ComResult result = service.GetOrderList(GetSno(), feeType,
					startDate, endDate, pageIndex, PAGE_SIZE, GetToken());
			if (result != null) {
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						List<Order> list = (List<Order>) obj;
						if (list != null && list.size() > 0) {
							// The first page replaces the list; later pages are passed to the
							// handler, which appends them. ismore is set by the handler, so this
							// depends on the first page having been handled already.
							if (!ismore) {
								list_result = list;
							}
							handler.obtainMessage(RESULT_SUCCESS, list).sendToTarget();

						} else {
							sendMsg(result, LV_CONTENT_NULL);
						}
					} else {
						sendMsg(result, LV_CONTENT_NULL);
					}
				} else {
					//判断  如果未过期  返回LV_CONTENT_FAIL
					if(!result.IsNeedLogin()){
						sendMsg(result, LV_CONTENT_FAIL);
					}else{
						sendMsg(result, NEEDLOGIN);
					}
				}
			} else {
				// A null result is reported the same way as a thrown exception.
				sendMsg("网络异常", LV_CONTENT_EXCEPTION);
			}
		}
	}

	/**
	 * 商户类型
	 * 
	 *
	 */
	private class FeeTypeThread extends Thread {

		@Override
		public void run() {

			// 装载 全部类型的fragment
			FeeType fragType = new FeeType();
			fragType.setName("全部类型");
			fragType.setValue("");

			// 获取消费类型
			List<FeeType> list_type = null;

			ComResult result = service.GetFeeTypeList();

			if (result != null) {
				if (result.isSuccess()) {
					Object obj = result.getObject();
					if (obj != null) {
						list_type = (List<FeeType>) obj;
						if (list_type != null && list_type.size() > 0) {
						    for (int i = 0; i < list_type.size(); i++) {
								
							}

						}

					}
				}
			}

			// Posted whatever the result of the type request; the handler only dismisses the
			// dialog for it.
			handler.obtainMessage(TYPE_SUCCESS).sendToTarget();

		}
	}

}
