/*
 * Shows a paged list of attendance records for the time range, department code and person code
 * passed in the launching Intent. initData reads those extras and requests page 1 of type "0";
 * GetAllInfo runs the service call on a background thread, and its onPostExecute either builds the
 * adapter for the first page or appends later pages, then advances pageindex. A footer row acts as
 * a load-more button and stays only while pages come back full. Tapping the two header rows
 * switches between type "0" and "1", resetting paging state before fetching again.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import brameza.commerce.adapter.AttendQueryAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.LogUtil;
import brameza.core.domain.AttendData;
import brameza.core.domain.ComResult;
import brameza.core.service.AttendServiceImpl;

public class AttendQueryDetailActivity extends SuperActivity  implements View.OnClickListener
{
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private LinearLayout ll_back;
	private LinearLayout ll_all_messege;
	private ImageView iv_all_attend;
	private LinearLayout ll_erro_messege;
	private ImageView iv_erro_attend;
	private List<AttendData> attendinfos;
	


	private String start_time;
	private String end_time;
	private String partment_code;
	private String pername_code;
	/**
	 * One-based page number sent to the service; it increases by one after each page that returns
	 * a non-null list, so the next footer tap asks for the following page.
	 */
	private int pageindex=1;
	/**
	 * Page size sent to the service and also used to decide whether more pages may exist: a page
	 * with exactly this many records keeps the footer.
	 */
	private int pagesize=10;
	private ListView list_result;
	private View line;
	private View nullView;
	RelativeLayout footView;
	ProgressBar loading_pro_bar;
	private TextView footerText;
	/**
	 * Stays true until a first non-null page arrives; it selects between creating a new adapter
	 * and appending to the existing one.
	 */
	protected boolean isfirst = true;
	private int count;
	private AttendQueryAdapter attendadapter;
	/**
	 * Type code reused by the footer's load-more click: "0" for all records and "1" for abnormal
	 * records, set by the two header rows in onClick.
	 */
	private String currentType="0";
	private ImageButton ib_type;
	private String TAG="AttendQuery";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.attendquerydetail);
		super.onCreate(savedInstanceState);
	}
	

	/**
	 *   设置视图 
	 * @see brameza.commerce.activity.SuperActivity#setUpView()
	 */
	@Override
	protected void setUpView()
	{
		//查找标题栏子控件
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
    	tv_title = (TextView) findViewById(R.id.tv_header_title);
    	ib_type = (ImageButton) findViewById(R.id.ib_header_type);
    	ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
    	
    	//查找功能按钮
    	iv_all_attend = (ImageView) findViewById(R.id.iv_all_attend);
    	iv_erro_attend = (ImageView) findViewById(R.id.iv_erro_attend);
    	//查找扩展List
    	ll_all_messege = (LinearLayout) findViewById(R.id.ll_all_messege);
    	ll_erro_messege = (LinearLayout) findViewById(R.id.ll_erro_messege);
    	
    	//查找子类容器List
    	list_result = (ListView) findViewById(R.id.lv_result);
    	line = (View) findViewById(com.allen.library.R.id.line);
    	nullView = getLayoutInflater().inflate(R.layout.nullview,null);
	}
	
	/**
	 *   设置各控件相应事件 
	 * @see brameza.commerce.activity.SuperActivity#setListener()
	 */
	@Override
	protected void setListener()
	{
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("考勤查询详情");

		//添加各控件事件
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_all_messege.setOnClickListener(this);
		ll_erro_messege.setOnClickListener(this);
	}
	

	/**
	 *  初始化各变量数据
	 * @see brameza.commerce.activity.SuperActivity#initData()
	 */
	@Override
	protected void initData()
	{
		//调用自适应方法
		adaptView();
		// The empty-state view starts hidden and is laid over the content, filling the parent, so
		// it can later serve as the list's empty view.
		nullView.setVisibility(View.GONE);
		addContentView(nullView, new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				android.widget.LinearLayout.LayoutParams.FILL_PARENT));
		
		Intent intent = getIntent();
		start_time = intent.getStringExtra("start_time");
		end_time = intent.getStringExtra("end_time");
		partment_code = intent.getStringExtra("partment_code");
		pername_code = intent.getStringExtra("pername_code");
		
		LogUtil.i(TAG, start_time);
		LogUtil.i(TAG, end_time);
		LogUtil.i(TAG, "partment_code"+partment_code);
		LogUtil.i(TAG, "pername_code"+pername_code);
		
		
		
		// 默认为获得全部考勤数据
		GetAllInfo("0");
		
		footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		footView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// pageindex was already advanced by the previous response, so this click fetches
				// the next page of whichever type is current.
				loading_pro_bar.setVisibility(View.VISIBLE);
				GetAllInfo(currentType);
				
			}
		});
	}

	
	/**
	 * Every call shows dialog 1 first and dismisses it when the result arrives; the request uses
	 * the shared paging fields as they are when doInBackground runs.
	 */
	private void GetAllInfo(final String type)
	{
		new AsyncTask<Void, Void, ComResult>()
		{
			@Override
			protected ComResult doInBackground(Void... params)
			{
				AttendServiceImpl attendSer = new AttendServiceImpl(GetServerUrl(),AttendQueryDetailActivity.this);
				ComResult result =  attendSer.GetDatas(pername_code, partment_code, type, start_time, end_time, pageindex, pagesize);
				return result;
			}
			
			@Override
			protected void onPostExecute(ComResult result)
			{
				// 关闭对话框
				dialogDismiss();
				loading_pro_bar.setVisibility(View.GONE);
				if (result.isSuccess())
				{
					Object attends = result.getObject();
					if(attends!=null)
					{
						// 更新数据
						attendinfos =  (List<AttendData>) attends;
						count = attendinfos.size();
		
						if (isfirst)
						{
							isfirst = false;
							// For example, 10 records on the first page equals pagesize, so the
							// footer is added to allow page 2; 7 records means no footer.
							if (pagesize == count)	
							{
								list_result.addFooterView(footView);
							}
							attendadapter = new AttendQueryAdapter(AttendQueryDetailActivity.this, attendinfos);
							list_result.setAdapter(attendadapter);
		
						}
						else
						{
							// A later page shorter than pagesize, say 4 of 10, is treated as the
							// last one, so the load-more footer is removed.
							if (count != pagesize)
							{
								list_result.removeFooterView(footView);
							}
							attendadapter.AddInfo(attendinfos);
							attendadapter.notifyDataSetChanged();
		
						}
						pageindex++;
					}
					else{
						list_result.removeFooterView(footView);
						Toast.makeText(AttendQueryDetailActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						if(isfirst)
						{
							list_result.setEmptyView(nullView);
						}
					}
				}
				else
				{
					// When the server requires a new login, the stored cookie is blanked and the
					// user is sent to the login screen with this module's code before this screen
					// closes.
					if (result.IsNeedLogin())
					{
						//清空Cookie
						myApplication.put("iPlanetDirectoryPro", "");
						//重定位到登陆页面
						RedirectToActivity(true, AllApp.AttendQuery.GetCode(),null);
						finish();
					}
					else
					{
						// Both branches show the same error dialog; only a failure on the very
						// first load also attaches the empty view.
						if(isfirst)
						{
							list_result.setEmptyView(nullView);
							 //弹出提示窗
							openDialog("考勤查询详情", result.getMessage(),R.drawable.schoolcard_error);
						}
						else
						//弹出提示窗
						openDialog("考勤查询详情", result.getMessage(),R.drawable.schoolcard_error);
					}
				}
				super.onPostExecute(result);
			}
			
			protected void onPreExecute()
			{
				showDialog(1);
				super.onPreExecute();
			}
			
		}.execute();
	}
	
	
	/**
	 * 自适应方法
	 * 有关绝对位置二次修改的在这里进行修改
	 */
	private void adaptView()
	{
		adapterView(false);
		//功能按钮  自适应屏幕高宽
		AdaptViewUitl.AdaptSmallView(this, iv_all_attend, 22, 36,"LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_erro_attend, 56, 40,"LinearLayout");
	}
	

	/**
	 *   点击事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		
		//标题栏事件
		case R.id.ib_header_back: 
			finish();
			break;
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ll_all_messege:
			//全部考勤事件
			currentType="0";
			// Tapping the all-records row toggles the abnormal-records row. If that row is open
			// and its icon is visible, the abnormal list was showing, so the row collapses and all
			// records reload from page 1; if the icon is hidden, the row just collapses. If the
			// row is closed, it opens.
			if(ll_erro_messege.getVisibility()==View.VISIBLE)
			{
				if(iv_erro_attend.getVisibility()==View.VISIBLE)
				{
					ll_erro_messege.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					iv_erro_attend.setVisibility(View.GONE);
					iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
					if (attendinfos != null)
					{
						attendinfos.clear();
					}
					// The footer is removed only when the list has one, since it may never have
					// been added.
					if (list_result != null && list_result.getFooterViewsCount() > 0)
					{
						list_result.removeFooterView(footView);
					}
					// Detaching the adapter empties the list at once; with isfirst reset, the next
					// response attaches a fresh adapter instead of appending.
					list_result.setAdapter(null);
		
					isfirst = true;
					pageindex = 1;
					pagesize = 10;
					GetAllInfo("0");
				}
				else
				{
					ll_erro_messege.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					iv_erro_attend.setVisibility(View.GONE);
					iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow));
					
				}
			}
			
			else{
				iv_all_attend.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_xia_click));
				ll_erro_messege.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
			}
		
			break;
		case R.id.ll_erro_messege:
			//异常考勤事件
			currentType="1";
			// Switching to abnormal records always resets paging to page 1 with size 10, clears
			// the list, and shows the abnormal icon, which the all-records handler later checks to
			// decide whether to reload.
			if (attendinfos != null)
			{
				attendinfos.clear();
			}
			if (list_result != null && list_result.getFooterViewsCount() > 0)
			{
				list_result.removeFooterView(footView);
			}
			list_result.setAdapter(null);

			isfirst = true;
			pageindex = 1;
			pagesize = 10;
			iv_erro_attend.setVisibility(View.VISIBLE);
			GetAllInfo("1");

			
			break;
			
		}
	}

}
