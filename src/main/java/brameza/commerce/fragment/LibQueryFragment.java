/*
 * Lists library fee records page by page; they are fetched on a worker thread and shown through a
 * Handler that updates the views. initData resets paging, removes any footer and clears any
 * adapter, shows a wait dialog and starts LibQueryThread for page 1. The thread calls
 * GetAccountList and posts a message whose what is one of the constants below. The first success
 * builds the adapter over list_result and adds a "load more" footer, and later successes append to
 * it. Tapping the footer while footView_isClickable is set moves PAGE_INDEX on and starts another
 * thread. Errors show a dialog or the empty view, and login-required clears the stored
 * "iPlanetDirectoryPro" value, redirects and finishes the activity.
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

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.LibQueryAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.LibFee;
import brameza.core.service.ThirdServiceImpl;

public class LibQueryFragment extends SuperFragment 
{
	private View view;
	private ListView lv_result;
	private LinearLayout ll_null;

	private LibQueryAdapter adapter;
	/**
	 * Host activity captured in onCreateView; setUpView, setListener and the handler do nothing
	 * with the footer or results while it is null.
	 */
	private FragmentActivity fa;

	/**
	 * False until the first page has been shown; it decides between building the adapter and
	 * appending, and initData sets it back to false.
	 */
	private boolean ismore = false;
	/**
	 * Incremented just before each thread starts, so the first request after initData is for page
	 * 1.
	 */
	private int PAGE_INDEX = 0;//加载更多的时候看到的是哪一页

	/**
	 * Kept in step with the footer's clickable state; the footer's click listener checks it to
	 * choose between loading and a "no more" toast.
	 */
	private boolean footView_isClickable = false;
	private ProgressBar loading_pro_bar;
	private TextView footerText;
	private RelativeLayout footView;
	
	private List<LibFee> list_result = new ArrayList<LibFee>();
	
	/**
	 * The records shown, plus one while the last page came full. The footer offers the next page
	 * while PAGE_INDEX*PAGESIZE < count.
	 */
	private int count;
	
	private boolean isInitData = false;
	
	/**
	 * Page size used in the count arithmetic; each request also asks for "10" records.
	 */
	private static final int PAGESIZE = 10;
	
	/*******************************************************************************************************/
	/*******************************************  Web服务 ***************************************************/
	/*******************************************************************************************************/
	/* Web服务 */
	private IThirdService service;

	/*******************************************************************************************************/
	/*******************************************  常量定义  **************************************************/
	/*******************************************************************************************************/
	private static final int TYPE_SUCCESS = 0;
	private static final int FAILURE = 1;
	private static final int NULL_SNO = 2;
	private static final int NULL_PREDATE = 4;
	private static final int NULL_AFTERDATE = 5;
	private static final int NULL_COOKIE = 6;
	private static final int LV_CONTENT_NULL = 7;
	private static final int LV_CONTENT_FAIL = 8;
	private static final int LV_CONTENT_EXCEPTION = 9;
	private static final int PAGE_SIZE = 10;
	private static final int RESULT_SUCCESS = 10;
	/**
	 * Message code for a result that needs a new login; the handler redirects and finishes the
	 * activity.
	 */
	public static final int NEEDLOGIN = 20;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			/* 关闭加载等待框 */
			dialogDismiss();
			// Messages arriving while fa is null only dismiss the dialog.
			if (LibQueryFragment.this.fa != null) 
			{
				switch (msg.what) 
				{
				case RESULT_SUCCESS: // 成功
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.lv_result.setVisibility(View.VISIBLE);
					LibQueryFragment.this.ll_null.setVisibility(View.GONE);
					LibQueryFragment.this.loading_pro_bar.setVisibility(View.GONE);

					/* 首次显示数据时 */
					if (!LibQueryFragment.this.ismore) 
					{
						// The first successful load creates the adapter and adds the footer. Later
						// loads append to list_result and notify the existing adapter.
						LibQueryFragment.this.ismore = true;
						/*--------------------------------------------------------
						 * listview设置适配器，并刷新页面
						 *--------------------------------------------------------*/
						LibQueryFragment.this.adapter = new LibQueryAdapter(
								LibQueryFragment.this.fa,
								LibQueryFragment.this.list_result);
						LibQueryFragment.this.lv_result.addFooterView(footView);
						LibQueryFragment.this.lv_result
								.setAdapter(LibQueryFragment.this.adapter);
						
					} 
					else 
					{
						/*更新数据，刷新页面*/
						LibQueryFragment.this.list_result.addAll((List<LibFee>) msg.obj);
						// msg.obj is the page list posted by getResult.
						LibQueryFragment.this.adapter.notifyDataSetChanged();
					}
					/*-----------------------------------------------------------------------
					 * 由于footView点击事件在初始化时就有定义，所以不用在此处定义
					 * 只需当首次显示数据或者加载到最后一条数据时改变类全局变量①为不可点击
					 * 中间的footView点击事件将从类全局变量取值①，进行操作
					 *-----------------------------------------------------------------------*/
					// a full page may have more after it
					LibQueryFragment.this.count = LibQueryFragment.this.list_result.size() + (((List<LibFee>) msg.obj).size() == PAGESIZE ? 1 : 0);
					// Example: page 1 with 10 records gives count 10 + 1 = 11 and 1 * 10 < 11, so
					// the footer stays clickable; page 2 with 4 records gives count 14 and 2 * 10
					// >= 14, so it stops.
					if (LibQueryFragment.this.PAGE_INDEX * PAGESIZE >= LibQueryFragment.this.count) 
					{
						LibQueryFragment.this.footView_isClickable = false;// 不可点击
						LibQueryFragment.this.footView.setClickable(false);// 不可点击
						LibQueryFragment.this.footerText.setText("没有更多信息了.");
					} 
					else 
					{
						LibQueryFragment.this.footView.setClickable(true);// 可以点击
						LibQueryFragment.this.footView_isClickable = true;// 可以点击
						LibQueryFragment.this.footerText.setText("点击加载");
					}
					break;
				// An empty or null page shows the empty view in place of the list.
				case LV_CONTENT_NULL:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.lv_result.setVisibility(View.GONE);
					LibQueryFragment.this.ll_null.setVisibility(View.VISIBLE);
					break;

				case FAILURE:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.lv_result.setVisibility(View.GONE);
					LibQueryFragment.this.ll_null.setVisibility(View.VISIBLE);
					break;
				case NULL_SNO:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					break;
				case NULL_PREDATE:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					break;
				case LV_CONTENT_FAIL:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					LibQueryFragment.this.lv_result.setVisibility(View.GONE);
					LibQueryFragment.this.ll_null.setVisibility(View.VISIBLE);
					break;
				case LV_CONTENT_EXCEPTION:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					LibQueryFragment.this.lv_result.setVisibility(View.GONE);
					LibQueryFragment.this.ll_null.setVisibility(View.VISIBLE);
					break;
				case NULL_AFTERDATE:
					/* 关闭加载等待框 */
					dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					break;
				case NULL_COOKIE:
					LibQueryFragment.this.dialogDismiss();
					LibQueryFragment.this.showErrorMsg(msg);
					break;
				case NEEDLOGIN:
					LibQueryFragment.this.dialogDismiss();
					// The stored value is cleared before redirecting to the screen for AllApp.Net.
					LibQueryFragment.this.getMyapplication().put("iPlanetDirectoryPro", "");
					LibQueryFragment.this.RedirectToActivity(true, AllApp.Net.GetCode(), null);
					LibQueryFragment.this.getActivity().finish();
					break;
				default:
					LibQueryFragment.this.dialogDismiss();
					break;
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		this.fa = LibQueryFragment.this.getActivity();

		this.setUpView(inflater);
		this.setListener();
		this.initData();

		return view;
	}

	/**
	 * 刷新数据
	 */
	public void changeState() 
	{
		// The flag is set just before the check, so every call reloads from page 1.
		this.isInitData = true;
		if (this.isInitData) 
		{
			this.initData();
		}
	}

	/**
	 * 初始化各控件
	 */
	private void setUpView(LayoutInflater inflater) 
	{
		this.view = inflater.inflate(R.layout.libquery_fg, null);

		this.lv_result = (ListView) this.view
				.findViewById(R.id.lv_feequery_fg_result);
		this.ll_null = (LinearLayout) this.view
				.findViewById(R.id.ll_basicinfo_null);
		
		// The footer is only built when an activity is present; setListener has the same guard.
		if (LibQueryFragment.this.fa != null) 
		{
			/* 加载更多的底部视图 */
			LibQueryFragment.this.footView = (RelativeLayout) LayoutInflater
					.from(LibQueryFragment.this.fa).inflate(
							R.layout.pulldown_footer, null);
			LibQueryFragment.this.loading_pro_bar = (ProgressBar)LibQueryFragment.this.footView.findViewById
					(R.id.pulldown_footer_loading);
			LibQueryFragment.this.loading_pro_bar.setVisibility(View.GONE);
			LibQueryFragment.this.footerText = (TextView) LibQueryFragment.this.footView.findViewById(R.id.pulldown_footer_text);
			LibQueryFragment.this.footView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() 
	{
		if (LibQueryFragment.this.fa != null) 
		{
			/*-----------------------------------------------------------------------
			 *  点击底部视图时加载下一页
			 *-----------------------------------------------------------------------*/
			LibQueryFragment.this.footView
							.setOnClickListener(new View.OnClickListener() 
			{
								@Override
								public void onClick(View v) 
								{
									if (LibQueryFragment.this.footView_isClickable) 
									{
										// 改变文字信息
										LibQueryFragment.this.loading_pro_bar.setVisibility(View.VISIBLE);
										LibQueryFragment.this.footerText.setText("加载中");
										try 
										{
											// The pre-increment passes the next page number, e.g.
											// 2 after the first page.
											LibQueryThread t1 = new LibQueryThread(++LibQueryFragment.this.PAGE_INDEX);
											t1.start();
										} 
										catch (Exception e) 
										{
											e.printStackTrace();
										}
									} 
									else 
									{
										Toast.makeText(LibQueryFragment.this.fa, "没有更多信息了",Toast.LENGTH_SHORT).show();
									}
								}
							});
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() 
	{
		/* 实例化Web服务 */
		String serviceUrl = this.getMyapplication().getBaseURL();
		FragmentActivity mainActivity = this.getActivity();
		service = new ThirdServiceImpl(serviceUrl, mainActivity);
		
		/*-----------------------------------------------------------------------
		 *  重置分页状态，移除底部视图并清空已有数据，从第一页开始请求
		 *-------------------------------------------------------------------------*/
		this.PAGE_INDEX = 0;
		this.ismore = false;
		// An adapter exists only after a first success; removing the footer here keeps the next
		// first success from adding it twice.
		if (this.adapter != null) 
		{
			// 清除脚步对象
			this.lv_result.removeFooterView(footView);
			// 清除对象
			this.adapter.clearAll();
		}
		/* 显示加载等待框 */
		dialogShow(getActivity());
	
		/* 开启线程，请求网络 */
		LibQueryThread t1 = new LibQueryThread(++this.PAGE_INDEX);
		// The thread posts its outcome to the handler, which dismisses the dialog shown just
		// before.
		t1.start();
	}

	/**
	 * @param result
	 * 			服务调用的实体类
	 * @param state
	 * 			显示发送信息的信息
	 *	解析数据，并将服务返回对象数据发送到UI线程
	 */
	public void sendMsg(ComResult result, int state) 
	{
		// Passes the result's message text as obj, so showErrorMsg can cast it to a String.
		Message msg = handler.obtainMessage();
		String message = result.getMessage();
		msg.what = state;
		msg.obj = message;
		msg.sendToTarget();
	}

	/**
	 * @param message
	 * 			显示发送信息的信息
	 * @param state
	 * 			显示发送信息的信息
	 *	将所需显示的信息发送到UI线程
	 */
	public void sendMsg(String message, int state) 
	{
		Message msg = handler.obtainMessage();
		msg.what = state;
		msg.obj = message;
		msg.sendToTarget();
	}
	
	/**
	 * 显示错误信息
	 * 
	 * @param msg
	 * 		内容为错误信息的消息
	 */
	private void showErrorMsg(Message msg) 
	{
		// A message whose obj is not a String is caught here and no dialog is shown.
		try 
		{
			/* 返回字符串 */
			String message = (String) msg.obj;
			this.openDialog("查询", message, R.drawable.schoolcard_error);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/*******************************************************************************************************/
	/*******************************************  工作线程  **************************************************/
	/*******************************************************************************************************/
	/**
	 * 查询线程
	 */
	private class LibQueryThread extends Thread 
	{
		/* 页码 */
		private int pageIndex;

		/**
		 * 查询详单线程
		 * 
		 * @param pageIndex
		 *            页码
		 */
		public LibQueryThread(int pageIndex) 
		{
			this.pageIndex = pageIndex;
		}

		@Override
		public void run() 
		{
			try 
			{
				getResult();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();// 调试使用
			}
		}

		/**
		 * 获取查询结果，并根据请求的成功与失败发消息通知UI
		 */
		private void getResult() 
		{
			// Reads the fragment's PAGE_INDEX when the thread runs, and sends page size and page
			// number as strings.
			ComResult result = service.GetAccountList(GetToken(),"10", PAGE_INDEX+"");
			// A null result is reported as a network exception with the text "网络异常".
			if (result != null) 
			{
				if (result.isSuccess()) 
				{
					Object data = result.getObject();
					if (data != null) 
					{
						List<LibFee> items = (List<LibFee>) data;
						// An empty list is reported the same way as null data, as LV_CONTENT_NULL.
						if(items != null && items.size() > 0){
							// Later pages are passed to the handler, which appends them to
							// list_result on the UI thread where the adapter reads it.
							if (!LibQueryFragment.this.ismore) 
							{
								/*------------------------------------------------------------
								 * 首次显示 取到的数据存放再这个参数中，
								 *------------------------------------------------------------*/
								LibQueryFragment.this.list_result = items;
							}
							// The page list goes as obj so the handler can append it or count it.
							handler.obtainMessage(RESULT_SUCCESS, items).sendToTarget();
						}
						else{
							LibQueryFragment.this.sendMsg(result,LV_CONTENT_NULL);
						}
					} 
					else 
					{
						LibQueryFragment.this.sendMsg(result,LV_CONTENT_NULL);
					}
				} 
				else
				{
					if (result.IsNeedLogin())
					{
						LibQueryFragment.this.sendMsg(result, NEEDLOGIN);
					}
					else
					{
						LibQueryFragment.this.sendMsg(result, LV_CONTENT_FAIL);
					}
					
				}
			} 
			else 
			{
				LibQueryFragment.this.sendMsg("网络异常", LV_CONTENT_EXCEPTION);
			}
		}
	}

}
