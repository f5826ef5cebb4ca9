/*
 * Shows information items grouped into category tabs, with one swipeable list page per category.
 * initData reads "Paras" and "HeadTitle" from the Intent and requests the category list. Each
 * category gets a radio button in a horizontal strip and a list page in a ViewPager; an empty
 * reply instead loads a single list using the "type" value parsed from Paras. Choosing a tab, or
 * swiping to a page (which clicks the matching tab), resets paging, slides the underline label and
 * fetches page 1; pull-to-refresh fetches the next page and appends it. lv_result, listAdapter,
 * isfirst, oldtype and pageIndex track which list is showing and whether the next reply replaces
 * or extends it.
 */
package brameza.commerce.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.FAQAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.common.viewhelper.MyListView;
import brameza.core.IService.INoticeService;
import brameza.core.domain.ComResult;
import brameza.core.domain.FAQInfo;
import brameza.core.domain.USearchType;
import brameza.core.service.NoticeServiceImpl;

/**
 * @Description 公共信息查询----公共信息子项列表展示
 *
 */
public class CommonInfomationActivity extends SuperActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView iv_title;
	private ImageButton ib_back, ib_type;
	private TextView tv_title;
	/**
	 * 子项类别
	 */
	private ArrayList<View> mViews;
	private HorizontalScrollView hs_common_horizontalScrollView;
	/**
	 * Number of categories, starting at 1 so that the px_width / COUNT divisions in adaptView(1)
	 * have a non-zero divisor before any data arrives.
	 */
	private int COUNT = 1;
	private RadioGroup rg_commoninfomation_type;
	/**
	 * 图片标签
	 */
	private ImageView iv_lable;
	int rb_width;
	private INoticeService iNoticeService;
	private AsyncTask<Void, Void, ComResult> commonInfoasy;
	private RelativeLayout rl_rbtype;
	/**
	 * 列表视图
	 */
	private MyListView lv_result;
	/**
	 * Five slots to start with; showData replaces the array with one sized to the categories it
	 * receives.
	 */
	private MyListView lv_results[]=new MyListView[5];
	private ViewPager mViewPager;
	protected String[] lmmc;
	protected String[] typeCode;
	protected String typecode;
	protected String currentTypecode;	
	protected boolean success;
	protected List<FAQInfo> faqInfos;
	FAQAdapter listAdapter;

	/**
	 * Each request asks for 10 items; pageIndex is 1-based and is reset to 1 on every tab change.
	 */
	int pageSize = 10;
	int pageIndex = 1;
	private String paras;
	private String headTitle;
	private LinearLayout ll_back;
	private List listString;
	private View nullView;
	private int length;
	int mLastItem;

	/**
	 * Category whose items listAdapter currently holds, compared in showContentData to choose
	 * between append and replace.
	 */
	private String oldtype;

	/**
	 * True means the next list reply builds a fresh adapter instead of appending; each tab change
	 * sets it back to true.
	 */
	boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/**
		 * 加载视图
		 */
		setContentView(R.layout.commoninfomation);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setUpView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);
		// A standalone list used until the per-category lists from showData or the empty-reply
		// path replace it.
		lv_result= (MyListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
		rg_commoninfomation_type = (RadioGroup) findViewById(R.id.rg_commoninfomation_type);
		hs_common_horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hs_common_horizontalScrollView);
		rb_width = windowWidth / 4;
		iv_lable = (ImageView) findViewById(R.id.iv_commoninfomation_label);
		nullView = getLayoutInflater().inflate(R.layout.nullview, null);
		mViewPager = (ViewPager) findViewById(R.id.pager);

	}

	@Override
	protected void setListener() {
		rg_commoninfomation_type
				.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ib_type.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		mViewPager
				.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	protected void initData() {

		nullView.setVisibility(View.GONE);
		// The empty-state view sits over the whole content, hidden, until a list uses it as its
		// empty view.
		addContentView(nullView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		iv_title.setVisibility(View.INVISIBLE);// 先将新闻标识隐藏
		adaptView(1);
		Intent intent = getIntent();
		paras = intent.getExtras().getString("Paras");
		LogUtil.i("paras", paras);
		headTitle = intent.getExtras().getString("HeadTitle");
		tv_title.setText(headTitle);
		
		adapterView(false);
		iNoticeService = new NoticeServiceImpl(GetServerUrl(), this);
		// 从服务器动态获得数据
		ResponseOnGetCardNotificationLM(paras);
		// Created after the request starts; onPostExecute runs later on the main thread, so it
		// finds this list already in place.
		mViews = new ArrayList<View>();
		lv_result.setOnItemClickListener(this);
	}

	/**
	 * 获取通知的栏目列表
	 */

	public void ResponseOnGetCardNotificationLM(String paras) {

		// 构造AsyncTask，并且执行之
		new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {

				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object object = result.getObject();
					// The result may wrap an object whose text is "null". That is handled as no
					// categories, the same as an actual null or an empty list.
					if (null != object && !object.toString().equals("null")
							&& !((List<?>) object).isEmpty()) {
						if (COUNT > 1) {
							iv_lable.setVisibility(View.VISIBLE);
						}
						List<USearchType> list = (List<USearchType>) object;
						showData(list);
					} else {
						// 当数据为空执行的语句
						iv_lable.setVisibility(View.GONE);
						adapterView(false);
						pageIndex = 1;
						// Takes the value of the last segment containing "type": for
						// "a=1&type=news" it yields "news", and it stays null when no segment
						// matches.
						String[] splits = paras.split("&");
						String type = null;
						for (int i = 0; i < splits.length; i++) {
							if (splits[i].contains("type")) {
								type = splits[i].split("=")[1];
							}
						}
						ResponseOnClickGetXxlmList(paras, type, pageIndex,
								pageSize);
						currentTypecode = type;
						// The request above is already running, but its onPostExecute reads
						// lv_result later, so it lands on this new list in slot 0, the only page
						// in mViews.
						lv_results[0] = (MyListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
						lv_result=lv_results[0];
						mViews.add(lv_results[0]);
						lv_result.setOnItemClickListener(CommonInfomationActivity.this);
					}
				} else {
					if (!CommonInfomationActivity.this.isFinishing()) {
						iv_lable.setVisibility(View.GONE);
						openDialog(headTitle, result.getMessage(),
								R.drawable.schoolcard_error);
					}
				}

			}

			@Override
			protected void onPreExecute() {
				// 执行对话框的提示信息
				super.onPreExecute();
				if (!CommonInfomationActivity.this.isFinishing()) {
					showDialog(1);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {

				return iNoticeService.getCommonInfomation(paras);

			}

		}.execute();

	}

	/**
	 * Resizes the arrays to the category count and builds one list page, code, name and radio
	 * button per category. Buttons get ids i + 1, so checkedId - 1 indexes the arrays. A divider
	 * sits between buttons, putting button i at child index 2i.
	 */
	protected void showData(List<USearchType> list) {
		try {
			int length = list.size();
			typeCode= new String[length];
			lmmc= new String[length];
			lv_results= new MyListView[length];

			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT);
			COUNT = length;
			params.width = px_width / COUNT;
			// Up to three tabs share the width; more are fixed at a third each so the strip
			// scrolls. With 5 categories and px_width 1080, each button is 360 wide.
			if (COUNT <=3) {
				
				params.width = px_width / COUNT;
			}else{
				params.width = px_width / 3;
			
			}
		
			for (int i = 0; i < length; i++) {
				lv_results[i] = (MyListView) getLayoutInflater().inflate(R.layout.layout_2, null).findViewById(R.id.lv_subsidy_result);
				mViews.add(lv_results[i]);
				typeCode[i] = list.get(i).getCode();
				lmmc[i] = list.get(i).getName();	
				 // 创建一个RadioButton(单选按钮)对象
				RadioButton mRadioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.comm_rb, null);

				mRadioButton.setText(lmmc[i]);

				mRadioButton.setId(i + 1);
				mRadioButton.setTextColor(getResources().getColorStateList(
						R.drawable.color_b2g));
				mRadioButton.setLayoutParams(params);

				rg_commoninfomation_type.addView(mRadioButton);
				//布局文件,需要科目间的竖线
				View ve = LayoutInflater.from(this).inflate(R.layout.ver_divide_line, null);
			    RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(1, RadioGroup.LayoutParams.MATCH_PARENT); 
			    params1.gravity=Gravity.CENTER_VERTICAL;
			    params1.setMargins(0, 8, 0, 8);
			    ve.setLayoutParams(params1);
				if(i!=length-1){
					rg_commoninfomation_type.addView(ve);
				}
				// The first pass checks button 1, which fires MyOnCheckedChangeListener and loads
				// the first category; later passes find it already checked, so they fire nothing.
				adaptView(length);
				((RadioButton) rg_commoninfomation_type.getChildAt(0))
				.setChecked(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes the 10-pixel-high underline to one tab width, using the same third-or-share rule as
	 * the buttons in showData.
	 */
	private void adaptView(int length) {
		this.length = length;
		adapterView(false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px_width / 3, 10);
		if (COUNT >= 3) {
			// 适配平板根据分辨率切割屏幕
			params = new LinearLayout.LayoutParams(px_width / 3, 10);
		} else {
			params = new LinearLayout.LayoutParams(px_width / COUNT, 10);
		}
		iv_lable.setLayoutParams(params);

	}

	/**
	 * onClick事件<li>
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 返回
		 */
		case R.id.ll_header_back:
		case R.id.ib_header_back: {
			finish();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据栏目的typecode获取列表的信息<li>
	 * 
	 * @param typecode
	 *            栏目的typecode
	 */
	public void ResponseOnClickGetXxlmList(final String paras,
			final String typecode, final int pageIndex, final int pageSize) {

		// Fetches one page of items for a category. The pager adapter is created on the first
		// reply, whatever its outcome, so pages appear only after one request finishes.
		commonInfoasy = new AsyncTask<Void, Void, ComResult>() {

			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				// Acts on whichever list is current when the reply arrives, which may differ from
				// the one that asked if the tab changed meanwhile.
				lv_result.onRefreshComplete();
				if (COUNT > 1) {
					iv_lable.setVisibility(View.VISIBLE);
				}
				if (result.isSuccess()) {
					if(mViewPager.getAdapter()==null){
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					Object object = result.getObject();
					if (null != object && !object.toString().equals("null")) {
						faqInfos = (List<FAQInfo>) object;
						// 返回的类别和当前的类别相同,可能是切换,也可能是加载更多
						if(!CommonInfomationActivity.this.isFinishing()){
							showContentData(faqInfos,typecode);
						}
					} else {
						if(isfirst){
							// A first load with no data shows the empty view; a later page with no
							// data shows only a toast.
							lv_result.setEmptyView(nullView);
						}
						if(!isfirst){
							Toast.makeText(CommonInfomationActivity.this,
									R.string.flush_success, Toast.LENGTH_SHORT).show();
						}
					}

				} else {
					if(mViewPager.getAdapter()==null){
						mViewPager.setAdapter(new MyPagerAdapter());
					}
					if(isfirst){
						lv_result.setEmptyView(nullView);
					}else{
						// Rolls back the page a failed refresh asked for: if page 3 fails,
						// pageIndex returns to 2, so the next pull asks for page 3 again.
						CommonInfomationActivity.this.pageIndex = pageIndex - 1;
					}
					// 弹出错误dialog，不管是不是第一次加载
					if (!CommonInfomationActivity.this.isFinishing()) {
						openDialog(headTitle, result.getMessage(),
								R.drawable.schoolcard_error);
					}
				}

			}

			@Override
			protected void onPreExecute() {

				super.onPreExecute();
				if (!CommonInfomationActivity.this.isFinishing()) {
					showDialog(1);
				}
			}

			@Override
			protected ComResult doInBackground(Void... params) {
				return iNoticeService.getCommonInfomationList(paras, typecode,
						pageIndex, pageSize);

			}

		};

		commonInfoasy.execute();

	}

	/**
	 * 加载栏目主体信息<li>
	 * 
	 * 
	 */

	protected void showContentData(List<FAQInfo> faqInfos,String type) {
		// The first reply after a tab change builds a new adapter on the current list. Later
		// replies append when the category matches oldtype, or otherwise clear and refill. A page
		// shorter than pageSize (say 7 of 10) shows the toast.
		if(isfirst){
			oldtype = type;
			listAdapter = new FAQAdapter(this, faqInfos);
			lv_result.setAdapter(listAdapter);	
		}else{			
			if(faqInfos.size()<pageSize){
				Toast.makeText(this, R.string.flush_success, Toast.LENGTH_SHORT).show();
			}
			//如果是同一类别,就追加到后面,反之,清空原来的内容
			if(oldtype.equals(type)){
				listAdapter.AddMore(faqInfos);
			}else{
				listAdapter.Clean();
				oldtype = type;
				listAdapter.AddMore(faqInfos);
			}
		}	
		//最后将isfirst设为false;
		isfirst = false;
		listAdapter.notifyDataSetChanged();

	}

	/**
	 * 数据清空<li>
	 * 
	 * 
	 */

	private void Clear() {
		// Empties the last fetched page in place and refreshes the adapter if one exists.
		if (null != faqInfos) {
			faqInfos.clear();
			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Pages are the list views in mViews themselves, returned as their own keys to match the
	 * identity check in isViewFromObject.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// 当需要实例化时，将该项加入到ViewPager中，并且逻辑上讲，object应该是该项的key值;
		
				try {
					// A view can only have one parent, so a list still attached elsewhere is
					// detached before being added to the pager.
					if (mViews.get(position).getParent() == null) {
						((ViewPager) container).addView(mViews.get(position), 0);
					}else{
						((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));
						((ViewPager) container).addView(mViews.get(position), 0);
					}
				} catch (Exception e) {
					Log.d("parent=", mViews.get(position).getParent()+"");
					e.printStackTrace();
				}
			
			return mViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);

		}
	}

	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		/**
		 * Holds the label's last x offset so each slide starts where the previous one ended.
		 */
		float current_dis = 0;
		TranslateAnimation translateAnimation;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (COUNT >= 3) {
				// The index is passed unscaled, and getCurrentCheckedRadioLeft doubles it to skip
				// the dividers. The returned offset keeps the tab before the checked one in view:
				// index 3 with width 360 scrolls to 720.
				int currentCheckedRadioLeft = getCurrentCheckedRadioLeft(
						checkedId - 1, px_width / 3);
				hs_common_horizontalScrollView.smoothScrollTo(
						currentCheckedRadioLeft, 0);
			}
			onGrChangede(checkedId);
			// Runs after onGrChangede has started the new request, whose reply arrives later, so
			// this empties the previous category's data.
			Clear();
		}

		private void onGrChangede(int checkedId) {
			// 先设置为空
			isfirst = true;
			nullView.setVisibility(View.GONE);
			mViewPager.setCurrentItem(checkedId - 1);// 切换页面,同步更新页面视图
			// Switched before the request starts so that the reply and onRefreshComplete act on
			// the new category's list.
			lv_result = lv_results[checkedId - 1];// 切换页面的同时切换子选项列表
			// 重置当前的页数为第一页
			pageIndex = 1;
			if (COUNT >= 3) {
				// 适配平板根据分辨率切割屏幕
				translateAnimation = new TranslateAnimation(current_dis,
						current_dis = (float) (px_width * (checkedId - 1) / 3 - 0.25),
						0, 0);
			} else {
				translateAnimation = new TranslateAnimation(current_dis,
						current_dis = (float) (px_width * (checkedId - 1) / COUNT - 0.25), 0,
						0);
			}
			// Keeps the label at its end position after the 100 ms slide.
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(100);
			iv_lable.startAnimation(translateAnimation);
			
			ResponseOnClickGetXxlmList(paras, typeCode[checkedId - 1],pageIndex, pageSize);
			currentTypecode = typeCode[checkedId - 1];
			// Shows the previously held adapter, or none at first, until the reply builds a new
			// one because isfirst is true.
			lv_result.setAdapter(listAdapter);
			lv_result.setonRefreshListener(new MyListView.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					// The page is advanced before the request; a failed reply rolls it back.
					pageIndex ++;					
					ResponseOnClickGetXxlmList(paras,currentTypecode,pageIndex, pageSize);					
				}
			});
			lv_result.setOnItemClickListener(CommonInfomationActivity.this);
			
		}

		private int getCurrentCheckedRadioLeft(int currentIndex,
				int imageLabelWidth) {
			RadioButton rb = (RadioButton) rg_commoninfomation_type
					.getChildAt(currentIndex * 2);
			if (rb.isChecked() && currentIndex != 0) {
				return imageLabelWidth * currentIndex - imageLabelWidth;
			} else {
				return 0;
			}
		}
	}

	private class MyPagerOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		/**
		 * This method will be invoked when the current page is scrolled, either
		 * as part of a programmatically initiated smooth scroll or a user
		 * initiated touch scroll.
		 * 
		 * @param arg0
		 *            Position index of the first page currently being displayed.
		 * @param arg1
		 *            Offset,[0.f,1.f]
		 * @param arg2
		 *            Value in pixels indicating the offset from position.
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 页面切换时点击对应的单选按钮（单选按钮之间夹有竖线，故下标乘2）
		 * 
		 * @param arg0
		 *            新选中页面的下标
		 */
		@Override
		public void onPageSelected(int arg0) {
			// Clicking a radio button that is already checked does not fire the check listener
			// again, so the setCurrentItem call in onGrChangede does not loop back here.
			View child = rg_commoninfomation_type.getChildAt(arg0 * 2);
			child.performClick();

		}

		/**
		 * Called when the scroll state changes.
		 * 
		 * @param arg0
		 *            {@link ViewPager#SCROLL_STATE_DRAGGING}, {@link ViewPager#SCROLL_STATE_IDLE}
		 *            , {@link ViewPager#SCROLL_STATE_SETTLING}
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Item ids are appended to this base, giving for id 42 "...detail?id=42&needHeader=false".
	 */
	String url = MyApplication.getBaseURL() + "/infopub/notice/detail?id=";

	/**
	 * 跳转到相关的h5界面
	 *
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		FAQInfo faqInfo = (FAQInfo) parent.getItemAtPosition(position);
		String id2 = String.valueOf(faqInfo.getID());
		// Passes the detail address to CommonWebViewDetails under the "url" extra.
		String url2 = url + id2 + "&needHeader=false";
		Intent intent = new Intent(this,
				CommonWebViewDetails.class);
		intent.putExtra("url", url2);
		startActivity(intent);

	}

}
