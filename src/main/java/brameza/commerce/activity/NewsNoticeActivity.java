/*
 * Shows news and notice categories as a row of radio buttons above a ViewPager with one list page
 * per category, and opens a tapped item's detail page in a web view. The category list is fetched
 * first through getNewsNoticeLM; showData then builds one button and one ListView per category,
 * and checking the first button loads page 1 of that category. A button change or page swipe runs
 * onGrChangede, which points lv_result at that category's list and requests page 1 again; the
 * footer view requests the next page. One shared NewsNoticeAdapter plus isfirst, pageIndex,
 * oldtype and currentTypecode hold the paging state for whichever category is selected.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.NewsNoticeAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.core.IService.IThirdService;
import brameza.core.domain.ComResult;
import brameza.core.domain.NewsNotice;
import brameza.core.domain.USearchType;
import brameza.core.service.ThirdServiceImpl;

public class NewsNoticeActivity extends SuperActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Query string such as "sysCode=Dreams&typeCode=XWW", passed unchanged to both service calls;
	 * initData supplies a default when the intent carries none.
	 */
	private String paras;
	private RadioGroup rg_newsnotice_type;
	/**
	 * Starts with five slots, but showData replaces it with one slot per category; the path with
	 * no categories uses only slot 0.
	 */
	private ListView lv_results[]=new ListView[5];
    /**
     * The list currently shown; onGrChangede and the no-category path reassign it, and footView
     * and nullView are attached to whichever list it points at.
     */
    private ListView lv_result;// 显示查询到的数据   
	private ImageView iv_title;
	private TextView tv_title;
	private ImageButton ib_back;
	private ImageButton ib_type;
	private IThirdService iThirdService;
	private LinearLayout ll_back;
	ProgressBar loading_pro_bar;	
	private TextView footerText;
	RelativeLayout footView;
	private HorizontalScrollView hs_newsnotice_horizontalScrollView;
	private String headTitle;
	private ImageView iv_icon;
	/**
	 * Category count, starting at 1 so the divisions by COUNT in adaptView and onGrChangede work
	 * before any category arrives.
	 */
	private int COUNT = 1;
	private ImageView iv_lable;
	private RelativeLayout rl_rbtype;
	NewsNoticeAdapter listAdapter;
	int pageSize = 10;
	/**
	 * One-based page number; reset to 1 on each category change and raised by one on each footer
	 * click.
	 */
	int pageIndex = 1;
	/**
	 * True while the next result is the first page of a category: showContentData then builds a
	 * new adapter instead of appending, and sets it false.
	 */
	boolean isfirst = true;//成员变量首次加载
	protected List<NewsNotice> newsNoticeInfo;// 缓存所有数据的集合
	protected boolean success;// 是否成功
	protected String typecode;
	protected String currentTypecode;
	protected String[] typeCode;// 新闻类型code集合
	protected String[] lmmc;// 类型集合
	private List listString;
	private int length;
	private View nullView;
	/**
	 * Category whose rows the adapter holds; showContentData compares it with the incoming
	 * category to append or replace.
	 */
	private String oldtype;
	/**
	 * onItemClick appends the category code and "&id=" plus the item id, e.g. code XWW and id 42
	 * give "...detail?code=XWW&id=42".
	 */
	String url=MyApplication.getBaseURL()+"/infopub/news/detail?code=";  
	int mLastItem;
	int rb_width;
	private ViewPager mViewPager;
	/**
	 * ViewPager pages; entry i is the list for category i, whose button has id i + 1.
	 */
	private ArrayList<View> mViews;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.newsnotice);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void setUpView() {
		this.iv_title = (ImageView) findViewById(R.id.iv_header_title);
		this.ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		this.tv_title = (TextView) findViewById(R.id.tv_header_title);
		this.ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		this.ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		View loadview=getLayoutInflater().inflate(R.layout.layout_2, null);
		// Gives lv_result a list before any category exists; it is replaced by a per-category list
		// once categories arrive.
		lv_result = (ListView) loadview.findViewById(R.id.lv_subsidy_result);
		this.rg_newsnotice_type = (RadioGroup) findViewById(R.id.rg_newsnotice_type);
		this.hs_newsnotice_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_newsnotice_horizontalScrollView);
		rb_width=windowWidth/4;
		iv_lable = (ImageView) findViewById(R.id.iv_newsnotice_label);
		nullView=getLayoutInflater().inflate(R.layout.nullview,null);
		mViewPager=(ViewPager)findViewById(R.id.pager);
	}

	@Override
	protected void setListener() {
		this.rg_newsnotice_type
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		this.ib_type.setOnClickListener(this);
		this.ib_back.setOnClickListener(this);
		this.ll_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	protected void initData() {
		// 8 is the value of View.GONE; nullView covers the content area and becomes visible only
		// after being set as a list's empty view.
		nullView.setVisibility(8);
		this.addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		this.iv_title.setVisibility(View.INVISIBLE);
		adaptView(1);
		Intent intent = getIntent();
		// getExtras() must not be null, and headTitle must not be null when Paras is empty,
		// because equals is called on it.
		paras =intent.getExtras().getString("Paras");
	    headTitle = intent.getExtras().getString("HeadTitle");
		if (TextUtils.isEmpty(paras)) {
		  if(headTitle.equals("新闻网")){
			paras = "sysCode=Dreams&typeCode=XWW";
		  }else{
			paras = "sysCode=Dreams&typeCode=NewsNotice";
		  }
		}
		LogUtil.i("paras", paras);
		this.tv_title.setText(headTitle);
		adapterView(false);
		// Must exist before the fetch below, whose doInBackground calls it.
		iThirdService=new ThirdServiceImpl(this.GetServerUrl(), this);
		//addFootView
		LayoutInflater inflater = LayoutInflater.from(this);
		footView = (RelativeLayout) inflater.inflate(R.layout.pulldown_footer, null);
		loading_pro_bar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		loading_pro_bar.setVisibility(View.GONE);
		footerText = (TextView) footView.findViewById(R.id.pulldown_footer_text);
		// mViews is assigned a few lines later; that is in time because onPostExecute, which first
		// uses it, runs on the main thread after initData returns.
		ResponseOnGetCardNotificationLM(paras);
		footView.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// isfirst is false by now, so showContentData appends this page to the current
				// adapter.
				pageIndex++;
				ResponseOnClickGetXxlmList(paras,currentTypecode,pageIndex,pageSize);
			}
		});
		 mViews=new ArrayList<View>();
		 lv_result.setOnItemClickListener(this);
	}

	/**
	 * Fetches the category list in the background with a progress dialog and builds the tabs from
	 * it, or falls back to a single page.
	 */
	public void ResponseOnGetCardNotificationLM(final String paras) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object obj = result.getObject();
					// No categories: the category code is taken from paras and shown on a single
					// page.
					if (obj==null||obj.toString().equals("null")) {
						iv_lable.setVisibility(8);
						adapterView(false);
						pageIndex=1;
						String [] paraarry=paras.split("&");
						String typecode=null;
						// Any pair containing "type" wins, the last one if several;
						// "sysCode=Dreams&typeCode=XWW" gives "XWW".
						for (int j = 0; j < paraarry.length; j++) {
							if(paraarry[j].contains("type")){
							   typecode=paraarry[j].split("=")[1];
							}
						}
						// The request starts before lv_result is swapped to lv_results[0]; its
						// result arrives later on the main thread, so it lands in the new list.
						ResponseOnClickGetXxlmList(paras,typecode,pageIndex,pageSize);
						currentTypecode=typecode;
						lv_results[0]=(ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
						lv_result =lv_results[0];
						mViews.add(lv_results[0]);
						lv_result.setOnItemClickListener(NewsNoticeActivity.this);
						return;
					}
					if (COUNT > 1) {
						iv_lable.setVisibility(View.VISIBLE);
					}
					List<USearchType> list = (List<USearchType>) obj;
					showData(list);
				} else {
					// The error dialog is shown only while the activity is still alive.
					if(!isFinishing()){
						iv_lable.setVisibility(8);
						openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(!isFinishing())
				    showDialog(1);
			}

			@Override
			protected ComResult doInBackground(Void... arg0) {
				// Runs on a worker thread; everything else in this task runs on the main thread.
				return iThirdService.getNewsNoticeLM(paras);
			}
		}.execute();
	}

	/**
	 * Builds the parallel arrays typeCode, lmmc and lv_results, one entry per category, together
	 * with the matching buttons.
	 */
	protected void showData(List<USearchType> Data) {
		try {
			int dataSize = Data.size();
			typeCode = new String[dataSize];
			lmmc = new  String[dataSize];
			lv_results = new ListView[dataSize];
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
			this.COUNT=Data.size();
			// Up to three categories share the full width; with more, each button is a third of it
			// and the row scrolls, e.g. 1080 px gives 540 each for two categories and 360 each for
			// five.
			params.width = px_width / COUNT;
			if (COUNT <= 3) {
				params.width = px_width / COUNT;
			} else {
				params.width = px_width / 3;
			}
			for (int i = 0; i < dataSize; i++) {
				// Each category gets its own list page, at the same index as its button.
				// lv_results has room for one entry per category.
				lv_results[i]=(ListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
				mViews.add(lv_results[i]);
				typeCode[i] = Data.get(i).getCode();
				lmmc[i] = Data.get(i).getName();
				RadioButton radioButton = (RadioButton) LayoutInflater
				        .from(this).inflate(R.layout.comm_rb, null);
				radioButton.setText(lmmc[i]);
				// Ids start at 1, so checkedId - 1 in the listener is the category index.
				radioButton.setId(i + 1);
				radioButton.setTextColor(getResources().getColor(me.iwf.photopicker.R.color.font_zbt_color));
				radioButton.setLayoutParams(params);
				// Buttons and dividers alternate in the group, so button i is child 2 * i, which
				// onPageSelected and getCurrentCheckedRadioLeft rely on.
				rg_newsnotice_type.addView(radioButton);
				//实现竖直分界线
				View view2= LayoutInflater
				        .from(this).inflate(R.layout.ver_divide_line, null);
				// Divider one pixel wide and as tall as the group.
				RadioGroup.LayoutParams params2 = new RadioGroup.LayoutParams(
						1, RadioGroup.LayoutParams.MATCH_PARENT);
				params2.gravity = Gravity.CENTER_VERTICAL;
			    view2.setLayoutParams(params2);
				// 最后一个RadioButton后面不加分割线
                    if (i!=dataSize-1) {
                        rg_newsnotice_type.addView(view2);
                    }
				// Runs on every pass; the first pass checks button 1, which fires the change
				// listener and loads category 0, and later passes find it already checked, so no
				// further event fires.
				adaptView(dataSize); 
				((RadioButton)rg_newsnotice_type.getChildAt(0)).setChecked(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sizes the indicator under the buttons to one button's width and 10 px high, matching the
	 * widths set in showData.
	 */
	private void adaptView(int count) {
		length = count;
		adapterView(false);
		LinearLayout.LayoutParams lable = null;
		if (COUNT >= 3) {
			lable = new LinearLayout.LayoutParams(px_width / 3, 10);
		} else {
			lable = new LinearLayout.LayoutParams(px_width / COUNT, 10);
		}
		iv_lable.setLayoutParams(lable);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_header_back:
		case R.id.ll_header_back:
			finish();
			break;
		}
	}

	/**
	 * Loads one page of a category's items; the parameters are captured as final, so later changes
	 * to the fields do not alter a request already started.
	 */
	public void ResponseOnClickGetXxlmList(final String paras,final String typecode,final int pageIndex,final int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (COUNT > 1) {
					iv_lable.setVisibility(View.VISIBLE);
				}
				if (result.isSuccess()) {
					// The pager adapter is set on the first list result, once mViews holds the
					// pages.
					if(mViewPager.getAdapter()==null){
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					Object obj = result.getObject();
					// An empty first page shows nullView; an empty later page only removes the
					// footer and shows the flush_success toast.
					if (obj==null||obj.toString().equals("null")) {
						if (isfirst) {
							lv_result.setEmptyView(nullView);
						}
						lv_result.removeFooterView(footView);
						if (!isfirst) {
							Toast.makeText(NewsNoticeActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
						return;
					}
					List<NewsNotice> list = (List<NewsNotice>) obj;
					newsNoticeInfo = list;
					showContentData(newsNoticeInfo,typecode);
				} else {
					if(mViewPager.getAdapter()==null){
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					if (isfirst) {
						lv_result.setEmptyView(nullView);
					}
					if(!isFinishing()){
					openDialog(headTitle, result.getMessage(), R.drawable.schoolcard_error);
					}
				}
			}
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
                if(!isFinishing()){
				     showDialog(1);
                }
			}
			@Override
			protected ComResult doInBackground(Void... arg0) {
				return iThirdService.getNewsNoticeList(paras,typecode,pageIndex,pageSize);
			}
		}.execute();
	}

	/**
	 * Puts a page of rows into the shared adapter and decides whether the footer for loading more
	 * stays.
	 */
	protected void showContentData(List<NewsNotice> list,String type) {
		if (isfirst) {
			oldtype = type;
			// The footer is added before setAdapter, which ListView requires on older Android
			// versions.
			lv_result.addFooterView(footView);
			listAdapter = new NewsNoticeAdapter(this,list);
			// Fewer rows than pageSize marks the last page, e.g. 7 rows with pageSize 10, so the
			// footer goes away.
			if (list.size() < pageSize) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setAdapter(listAdapter);
		} else {
			if (list.size() < pageSize) {
				lv_result.removeFooterView(footView);
				Toast.makeText(NewsNoticeActivity.this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			// The same category appends the rows; a different one clears the adapter first.
			if (oldtype.equals(type)) {
				listAdapter.AddMore(list);
			} else {
				listAdapter.Clean();
				oldtype = type;
				listAdapter.AddMore(list);
			}

		}
		isfirst = false;
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * 切换view时情况类数据
	 */
	private void Clear() {
		// Empties the latest result list and redraws the adapter when a category changes.
		if (newsNoticeInfo != null) {
			newsNoticeInfo.clear();
			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Serves mViews as pages; each page object is the view itself, which isViewFromObject compares
	 * by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(mViews.get(position));
		}

		@Override
	    public Object instantiateItem(View container, int position) {
	    	//防止viewpager复用
			try {
				// A View can have only one parent, so a list still attached elsewhere is detached
				// before it is added to the pager.
				if(mViews.get(position).getParent()==null){
					((ViewPager) container).addView(mViews.get(position),0);
				}else{
					((ViewGroup)mViews.get(position).getParent()).removeView(mViews.get(position));
					((ViewPager) container).addView(mViews.get(position),0);
				}
			} catch (Exception e) {
				Log.d("parent=", ""+mViews.get(position).getParent());
				e.printStackTrace();
			}
			return mViews.get(position);
		}
		
		
		 @Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		
     };
    private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
		  // Child index is position * 2 because of the dividers; performClick checks the button
		  // and fires the change listener.
		  rg_newsnotice_type.getChildAt(position*2).performClick();
		}
    	
	}

	private class MyOnCheckedChangeListener implements
			RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;
		float current_dis = 0;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// With three or more categories the row can be wider than the screen, so it scrolls to
			// keep the chosen button in view.
			if (COUNT >= 3) {
				// 当RadioGroup的长度大于屏幕长度时，运行此方法
				int left;
				int index = checkedId - 1;// 当前选中RadioButton的索引
				left = px_width / 3;// 得到一个RadioButton的长度
				left = getCurrentCheckedRadioLeft(index, left);// 得到当前页面距离屏幕左侧应该偏移的距离
				// 平滑的滚动到响应像素的位置
				hs_newsnotice_horizontalScrollView.smoothScrollTo(left, 0);
			} 
			onGrChangede(checkedId);
			Clear();
		}

		/**
		 * Switches all paging state to the chosen category and requests its first page.
		 */
		private void onGrChangede(int checkedId) {
			int index = checkedId - 1;
			isfirst = true;
			nullView.setVisibility(8);
			mViewPager.setCurrentItem(index);
			lv_result.removeFooterView(footView);
			lv_result=lv_results[index];
			footerText.setVisibility(View.VISIBLE);
			pageIndex =1;
			footerText.setVisibility(View.VISIBLE);
			if (COUNT >= 3 ) {
				float toXDelta = this.current_dis;
				// Integer arithmetic first, then minus 0.25, e.g. index 2 and px_width 1080 give
				// 720 - 0.25 = 719.75.
				this.current_dis = (((float) ((index * px_width / 3) - 0.25)));
				translateAnimation = new TranslateAnimation(toXDelta,
						this.current_dis, 0f, 0f);
			} else {
				float toXDelta = this.current_dis;
				this.current_dis = ((float) (index * px_width / COUNT - 0.25));
				translateAnimation = new TranslateAnimation(toXDelta,
						this.current_dis, 0f, 0f);
			}
			// Keeps the indicator at its end position after the animation, since the animation
			// does not move its layout.
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_lable.startAnimation(translateAnimation);
			// The request uses typeCode[index] directly, so assigning currentTypecode just after
			// it does not affect this load.
			ResponseOnClickGetXxlmList(paras, typeCode[index], pageIndex,pageSize);
			currentTypecode = typeCode[index];			
			// The shared adapter is attached to the new list with no footer left; showContentData
			// adds the footer back when the first page arrives.
			lv_result.addFooterView(footView);
			lv_result.setAdapter(listAdapter);
			if (lv_result.getFooterViewsCount() > 0) {
				lv_result.removeFooterView(footView);
			}
			lv_result.setOnItemClickListener(NewsNoticeActivity.this);
		}
		/**
		 * Returns (index - 1) * left so one button stays visible to the left of the chosen one,
		 * e.g. index 3 with a 360 px button gives 720; index 0 gives 0.
		 */
		private int getCurrentCheckedRadioLeft(int index, int left) {
			if (((RadioButton) rg_newsnotice_type.getChildAt(index * 2))
					.isChecked() && index != 0) {
				return index * left - left;// 索引乘以RadioButton的宽度，得到左侧滚过的像素值
			}
			return 0;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id) {
		// Reading the item through the AdapterView lets the list map the position to its row.
		NewsNotice newsNotice=(NewsNotice) arg0.getItemAtPosition(position);
		String strid=String.valueOf((newsNotice.getID()));
		 String  urlreal=url+currentTypecode+"&id="+strid;
		 Intent intent=new Intent(this, CommonWebViewDetails.class);
			intent.putExtra("url", urlreal);
		    startActivity(intent);
	}

}
