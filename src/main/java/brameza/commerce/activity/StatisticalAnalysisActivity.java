/*
 * Shows two statistics pages, a history summary and per-function access counts, in a ViewPager
 * switched by a two-button radio group with a sliding underline. Results are cached in
 * myApplication under two keys. When both are present the pages are filled at once; otherwise a
 * worker thread fetches the missing ones, caches only successful results and posts to a UI-thread
 * Handler, which fills the pages or, on a login failure, redirects. Radio selection moves the
 * pager and a page swipe clicks the matching radio button, so both controls stay in step. A page
 * whose data is absent is replaced by an empty-content layout.
 */
package brameza.commerce.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brameza.commerce.adapter.MyFunctionAdapter;
import brameza.commerce.adapter.MyPagerAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.ComResult;
import brameza.core.domain.HistroyTotal;
import brameza.core.service.StatisticalImpl;

/*
 * 统计分析
 */
public class StatisticalAnalysisActivity extends SuperActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener{

	private ImageView iv_title,iv_label;
	private ImageButton ib_back,ib_type;
	private TextView tv_title;
	
	private LinearLayout ll_back;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1,mRadioButton2;
	
	private ViewPager mPager;
	/**
	 * Keys under which the two results are cached in myApplication; they are checked before any
	 * fetch.
	 */
	private static final String HISTOTAL = "hisTotal";
	private static final String CLICKAPP = "clickApp";
	/**
	 * Handler message codes: SUCCESS is always posted when the worker finishes, and NEEDLOGIN only
	 * when the click-count request needs login.
	 */
	private final int SUCCESS = 1;
	protected static final int NEEDLOGIN = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.sta_anal);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {

		iv_title = (ImageView)findViewById(R.id.iv_header_title);
		ib_back = (ImageButton)findViewById(R.id.ib_header_back);
		tv_title = (TextView)findViewById(R.id.tv_header_title);
		ib_type = (ImageButton)findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout)findViewById(R.id.ll_header_back);
		iv_label = (ImageView)findViewById(R.id.iv_analysis_label);
		
		mRadioGroup = (RadioGroup)findViewById(R.id.rg_analysis_type);
		mRadioButton1 = (RadioButton)findViewById(R.id.rb_analysis_one);
		mRadioButton2 = (RadioButton)findViewById(R.id.rb_analysis_two);
		mPager = (ViewPager)findViewById(R.id.vp_analysis_pager);
		// The underline is one tab wide, half the screen width and 10 pixels tall; for example,
		// px_width 1080 gives a width of 540.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px_width/2,10);
		iv_label.setLayoutParams(lp);
	}

	@Override
	protected void setListener() {
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		mPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The underline slides between x offsets 0 and px_width/2-0.25 over 100 ms, and
		// setFillAfter keeps it at the end position because the animation does not move the view
		// itself; with px_width 1080 the offset is 539.75.
		if(checkedId==R.id.rb_analysis_one){
			TranslateAnimation animation = new TranslateAnimation((float)(px_width/2-0.25), 0, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			// Changing the page fires onPageSelected, which clicks this same button again; a click
			// on an already checked radio button reports no change, so the loop stops.
			mPager.setCurrentItem(0);

		}else if(checkedId==R.id.rb_analysis_two){
			TranslateAnimation animation = new TranslateAnimation(0, (float)(px_width/2-0.25), 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(100);
			iv_label.startAnimation(animation);
			mPager.setCurrentItem(1);
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Only pages 0 and 1 exist; a swipe clicks the matching button so the underline
			// follows the pager.
			if(position==0){
				mRadioButton1.performClick();
			}else if(position==1){
				mRadioButton2.performClick();
			}
		}

	}
	@Override
	protected void initData() {
		iv_title.setVisibility(View.INVISIBLE);
		tv_title.setText("统计分析");
		adaptView();
		getResult();//获取数据
        mRadioButton1.setTextColor(getResources().getColorStateList(R.drawable.color_b2g)); 
        mRadioButton2.setTextColor(getResources().getColorStateList(R.drawable.color_b2g)); 

	}

	private void adaptView(){
		adapterView(false);
	}
	
	/*
	 * 获取数据
	 */
	private void getResult(){
		// Both entries present means earlier loads succeeded for both, since only successful
		// results are stored.
		if(myApplication.get(HISTOTAL)!=null&&myApplication.get(CLICKAPP)!=null){
			fillData();
		}else{
			try {
				// Network calls run on a new thread, and results reach the views only through
				// handler.
				new Thread(){
					public void run() {
						StatisticalImpl impl = new StatisticalImpl(GetServerUrl(),StatisticalAnalysisActivity.this);
						// Each request runs only if its entry is missing, so a half-filled cache
						// fetches just the other half.
						if(myApplication.get(HISTOTAL)==null){//历史统计
							ComResult result1 = impl.GetHisTotal();
							// A failed history result is not cached, so its page later shows the
							// empty layout.
							if(result1.isSuccess()){
								myApplication.put(HISTOTAL, result1);
							}	
						}
						if(myApplication.get(CLICKAPP)==null){//调用次数统计
							ComResult result2 = impl.GetClickApp();
							if(result2.isSuccess()){
								myApplication.put(CLICKAPP, result2);
							}else if(result2.IsNeedLogin()){
								// NEEDLOGIN is sent before SUCCESS and the handler takes them in
								// that order, so the redirect starts first and fillData still runs
								// afterwards.
								Message msg=handler.obtainMessage();
								msg.what=NEEDLOGIN;
								handler.sendMessage(msg);
							}	
						}
						Message msg=handler.obtainMessage();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					};
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Built with the looper of the thread that creates the activity, so handleMessage runs on the
	 * UI thread and may touch views.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==SUCCESS){
				fillData();
			}else if(msg.what==NEEDLOGIN){
				myApplication.put("iPlanetDirectoryPro", "");
				RedirectToActivity(true, AllApp.StatisticalAnalysis.GetCode(), null);
				finish();
			}
		}
	};
	
	/*
	 * 填充ViewPager的两个页面
	 */
	private void fillData() {

		// Each map holds one view under one key, and the list order fixes page order: history
		// first, then function.
		List<Map<String, View>> mViewList = initViewPager();
		View view_current = null;
		ArrayList<View> arrayList = new ArrayList<View>();
		for (int i = 0; i < mViewList.size(); i++) {
			Map<String, View> map = mViewList.get(i);
			for (String key : map.keySet()) {
				if (key.equals("view_history")) {// 历史统计
					view_current = map.get(key);
					// A page without data is swapped for a freshly inflated empty layout, so the
					// adapter always gets two pages and the tab indexes stay 0 and 1.
					if(init_viewOfhistory(view_current)){//判断是否有内容
						arrayList.add(view_current);//有内容则加入集合
					}else{
						arrayList.add(LayoutInflater.from(this).inflate(R.layout.content_null, null));
					}

				} else if(key.equals("view_function")){//功能访问量
					view_current = map.get(key);
					if(init_viewOfFunction(view_current)){//判断是否有内容
						arrayList.add(view_current);//有内容则加入集合
					}else{
						arrayList.add(LayoutInflater.from(this).inflate(R.layout.content_null, null));
					}
				}
			}
		}
		MyPagerAdapter mAdapter = new MyPagerAdapter(StatisticalAnalysisActivity.this,arrayList);
		// Setting a new adapter replaces any pages from an earlier fill.
		mPager.setAdapter(mAdapter);// 设置adapter给viewpager
	}
	
	/*
	 * 加载ViewPager的页面布局
	 */
	private List<Map<String, View>> initViewPager() {
		List<Map<String, View>> mViewList = new ArrayList<Map<String, View>>();
		// Inflated with a null parent, so no layout params from a container are applied here.
		View view_history = getLayoutInflater().inflate(R.layout.schoolcard_statistical_history, null);
		Map<String, View> map1 = new HashMap<String, View>();
		map1.put("view_history", view_history);
		
		View view_function = getLayoutInflater().inflate(R.layout.schoolcard_statistical_function, null);
		Map<String, View> map2 = new HashMap<String, View>();
		map2.put("view_function", view_function);
		
		mViewList.add(map1);
		mViewList.add(map2);
		return mViewList;
	}

	/*
	 * 初始化历史统计页面中的控件
	 * 返回值表示是否加载数据
	 */
	private boolean init_viewOfhistory(View v){
		//头图标
		ImageView iv_newly = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_xinyonghu);
		ImageView iv_totals = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_leijinyonghu);
		ImageView iv_download = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_xiazai);
		ImageView iv_donate = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_zuanzang);
		ImageView iv_money = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_jine);
		ImageView iv_times = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_cishu);
		ImageView iv_deldefeat = (ImageView)v.findViewById(R.id.iv_statistical_history_yesterday_shibaijine);
		//头标题
		TextView tv_newly = (TextView)v.findViewById(R.id.tv_statistical_history_yesterday_newlyincreased);
		TextView tv_totals = (TextView)v.findViewById(R.id.tv_statistical_history_allusers);
		TextView tv_download = (TextView)v.findViewById(R.id.tv_statistical_history_alldownloads);
		TextView tv_donates = (TextView)v.findViewById(R.id.tv_statistical_history_successcount);
		TextView tv_connection = (TextView)v.findViewById(R.id.tv_statistical_history_successamount);
		TextView tv_failttime = (TextView)v.findViewById(R.id.tv_statistical_history_failcount);
		TextView tv_failtmoney= (TextView)v.findViewById(R.id.tv_statistical_history_failamount);
		//图标适配
		AdaptViewUitl.AdaptSmallView(this, iv_newly, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_totals, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_download, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_donate, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_money, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_times, 54, 54, "LinearLayout");
		AdaptViewUitl.AdaptSmallView(this, iv_deldefeat, 54, 54, "LinearLayout");
		boolean initData = false;
		// Reads the cached result rather than the network; it is null when the fetch failed or
		// never ran, and then false is returned.
		ComResult result = (ComResult) myApplication.get(HISTOTAL);
		if(result!=null){
			if(result.isSuccess()){
				Object object=result.getObject();
				if(object!=null){
					HistroyTotal histroyTotal=(HistroyTotal)object;
					// Numbers are turned into text by concatenating them with an empty string.
					tv_newly.setText(histroyTotal.getNewAddUser()+"");
					tv_totals.setText(histroyTotal.getUserCount()+"");
					tv_download.setText(histroyTotal.getDownLoadTime()+"");
					tv_donates.setText(histroyTotal.getSucceedCount()+"");
					tv_connection.setText(histroyTotal.getSucceedAmount()+"");
					tv_failttime.setText(histroyTotal.getFailCount()+"");
					tv_failtmoney.setText(histroyTotal.getFailAmount()+"");
					initData=true;
				}
			}else{//请求数据失败
				openDialog("历史统计", result.getMessage(), R.drawable.schoolcard_error);
			}
		}
		return initData;
	}
	
	/**
	 * Fills the function list from the cached click-count result and returns whether it did,
	 * following the same null and failure rules as the history page.
	 */
	private boolean init_viewOfFunction(View v){
		ListView lv = (ListView)v.findViewById(R.id.lv_statistical_function_lv);//功能listView
		boolean initData = false;//判断是否有需要加载的数据
		ComResult result = (ComResult) myApplication.get(CLICKAPP);
		if(result!=null){
			if(result.isSuccess()){
				Object object=result.getObject();
				if(object!=null){
					// The object is used as a raw List and handed to MyFunctionAdapter, which
					// decides how its elements are read.
					List list = (List) object;
					lv.setAdapter(new MyFunctionAdapter(StatisticalAnalysisActivity.this,list));
					initData=true;
				}
			}else{//请求数据失败
				openDialog("功能访问量", result.getMessage(), R.drawable.schoolcard_error);
			}
		}
		return initData;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;

		}
	}
}
