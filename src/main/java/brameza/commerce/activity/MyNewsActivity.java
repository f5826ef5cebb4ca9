/*
 * Shows the user's messages as two pages in a ViewPager, inbox first and outbox second, chosen by
 * a RadioGroup or by swiping. A tab change resets paging and fetches page one through an AsyncTask
 * that calls MyNewsServiceImpl. The result goes to showData, which builds or extends the list
 * adapter. A clickable footer loads later pages, and a context menu marks messages read or deletes
 * them through a second AsyncTask. typeCode, pageIndex, isfirst, oldType, mynewsInfoss,
 * listAdapter and lv_mynews_container are shared by all of these paths. lv_mynews_container is
 * reassigned to the ListView of the current page.
 */
package brameza.commerce.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.adapter.InboxAdapter;
import brameza.commerce.adapter.OutboxAdapter;
import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.MyNewsInfo;
import brameza.core.domain.NewReceiver;
import brameza.core.service.MyNewsServiceImpl;

/***
 * 我的消息
 */

public class MyNewsActivity extends SuperFragmentActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener{
	private ViewPager mViewPager;
	private RadioGroup rg_type;
	private RadioButton rb_inbox, rb_outbox;
	private ImageView iv_label;
	private ListView lv_mynews_container;
	protected List<MyNewsInfo> mynewsInfos;
	private ArrayList<View> mViews; // 用来存放ListView
	/**
	 * One ListView per page, index 0 for inbox and 1 for outbox; mViews holds the same two views
	 * for the pager adapter.
	 */
	private ListView[] lv_results = new ListView[2];

	protected boolean success = false;

	private ImageView iv_title;// 公用标题
	private ImageButton ib_back, ib_type;// 公用返回按钮以及右侧按钮
	private TextView tv_title; // 公用标题
	private LinearLayout ll_back, ll_container;
	private View nullView;
	private final static int ITEM1 = Menu.FIRST;
	private final static int ITEM2 = Menu.FIRST + 1;
	private final static int ITEM3 = Menu.FIRST + 2;
	
	BaseAdapter listAdapter;
	int mLastItem;
	RelativeLayout footView;
	private TextView footerText;
	ProgressBar loading_pro_bar;
	
	/**
	 * 1 means inbox and 2 means outbox; this drives which adapter and context menu are used.
	 */
	public int typeCode = 1;
	int pageSize = 10;// 页列表大小
	int pageIndex = 1; // 页码
	private MyNewsServiceImpl  iMyNewsService;
	SharePreferenceUtil sharpreferences;
	private String userid;
	/**
	 * True until showData handles the first result after a tab change; it decides between creating
	 * a new adapter and appending to the existing list.
	 */
	private boolean isfirst = true;
	/**
	 * Type of the data currently held in mynewsInfoss, so a later result of another type replaces
	 * the list instead of being appended.
	 */
	private int oldType;
	/**
	 * Backing list of the list on screen; showData hands the same object to the adapter, and the
	 * menu and item-click handlers index into it.
	 */
	protected  List<MyNewsInfo> mynewsInfoss;
	private String TAG="MyNewsActivity";
	String changeType ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before setListener and initData, because both dereference the views it
		// looks up.
		setContentView(R.layout.mynews);
		findView();
		setListener();
		initData();
	}

	protected void findView() {
		iv_title = (ImageView) findViewById(R.id.iv_header_title);
		ib_back = (ImageButton) findViewById(R.id.ib_header_back);
		tv_title = (TextView) findViewById(R.id.tv_header_title);
		ib_type = (ImageButton) findViewById(R.id.ib_header_type);
		ll_back = (LinearLayout) findViewById(R.id.ll_header_back);

		mViewPager = (ViewPager) findViewById(R.id.vp_mynews_pager);
		rg_type = (RadioGroup) findViewById(R.id.rg_mynews_type);
		rb_inbox = (RadioButton) findViewById(R.id.rb_mynews_inbox);
		rb_outbox = (RadioButton) findViewById(R.id.rb_mynews_outbox);
		iv_label = (ImageView) findViewById(R.id.iv_mynews_label);
		ll_container = (LinearLayout) findViewById(R.id.ll_mynews_container);
		lv_mynews_container = (ListView) findViewById(R.id.lv_mynews_container);
	}

	protected void setListener() {
		rg_type.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		ll_back.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_header_back:
			finish();
			break;
		case R.id.ib_header_back:
			finish();
			break;
		default:
			break;
		}
	}

	protected void initData() {

			//覆盖masterlayout再加一个自定义的没数据时候显示的view
			nullView = getLayoutInflater().inflate(R.layout.nullview, null);
			
			nullView.setVisibility(View.GONE);
			// The empty-state view is added over the whole layout and stays hidden until a first
			// load returns no data.
			this.addContentView(nullView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			iv_title.setVisibility(View.INVISIBLE);
			ib_type.setVisibility(View.GONE);
			tv_title.setText("我的消息");
			
			iMyNewsService = new MyNewsServiceImpl(GetServerUrl(), this);
			mViews = new ArrayList<View>();
			// Inflates the same layout twice to get two independent ListViews, one for each pager
			// page.
			for (int i = 0; i < 2; i++) {
				lv_results[i] = (ListView) getLayoutInflater().inflate(
						R.layout.layout_2, null).findViewById(
						R.id.lv_subsidy_result);
				mViews.add(lv_results[i]);
			}
			mViewPager.setAdapter(new MyPagerAdapter());
			adaptView();
			sharpreferences = new SharePreferenceUtil(this, "setting");
			userid = sharpreferences.loadStringSharedPreference("userId");
			// Resets the stored "MyMessage" preference to 0 when the screen opens.
			sharpreferences.saveSharedPreferences("MyMessage", 0);
			//初始界面是inbox，初始化加载固定view
			footView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pulldown_footer, null);
			loading_pro_bar=(ProgressBar)footView.findViewById(R.id.pulldown_footer_loading);
			loading_pro_bar.setVisibility(View.GONE);
			footerText=(TextView)footView.findViewById(R.id.pulldown_footer_text);
			//为footview绑定事件
			footView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The index is advanced before the request, so the first footer click asks for
					// page 2.
					pageIndex++;// 下次要拉新的页数据，pagenum+1
					ResponseOnClickGetList(userid, typeCode,pageIndex,pageSize);
				}
			});
			//设置收件箱、发件箱文字颜色，默认选中收件箱
			rb_inbox.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
			rb_outbox.setTextColor(getResources().getColorStateList(R.drawable.color_b2g));
			// Clicking the inbox button fires onCheckedChanged, which starts the first list
			// request; everything it uses must already be set up above.
			rb_inbox.performClick();
			
	}
	protected String getreceivers(String receivstr) {
		// Parses a JSON array of receivers and builds a display string with a read or unread mark
		// per name, two names per line. Each name is followed by a separator, and after every odd
		// index that separator is replaced by a newline. For A read, B unread and C read this
		// gives "A(已读)、B(未读)\nC(已读)". The final deleteCharAt drops the last separator, or the last
		// newline when the count is even.
		Type type=new TypeToken<List<NewReceiver>>(){}.getType(); 
		List<NewReceiver> nr=new Gson().fromJson(receivstr,type);
		StringBuilder sb=new StringBuilder();
	
		for(int i=0;i<nr.size();i++){
			NewReceiver n=nr.get(i);
			n.getName();
			if(n.getIsRead().equals("true")){
				sb.append(n.getName()+"(已读)、");
				if(i%2==1){
					sb.deleteCharAt(sb.length()-1);
					sb.append("\n");
				}
				
			}else{
				sb.append(n.getName()+"(未读)、");
				if(i%2==1){
					sb.deleteCharAt(sb.length()-1);
					sb.append("\n");
				}
				
			}
		}
		sb.deleteCharAt(sb.length()-1);
		return sb.toString();
	}
	
	@Override  
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {  
        super.onCreateContextMenu(menu, v, menuInfo);  
        MenuInflater mi = getMenuInflater();  
        // Inbox and outbox use different menu resources.
        if(typeCode==1){
        	mi.inflate(R.menu.context_menu, menu);  
        }else{
        	
        	mi.inflate(R.menu.context_menu1, menu); 
        };  
    } 
	@Override
	 
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        //info.position是选中的listview或是gridview的项目；info.targetView.getId()只是取资源文件中id

    	int  id =(int)listAdapter.getItemId(info.position - lv_mynews_container.getHeaderViewsCount());
        switch (item.getItemId()) { 
        
	        case R.id.context_readeil:
	            readDetails(id);
	            break;
	        	                 
	        case R.id.context_delet:
	        {
	        	// Sends the delete request for one message with code 2, then removes the item from
	        	// the local list and shows a toast.
	        	changeType = "delete";
	        	ResponseOnClickSaveOrDelete( userid,mynewsInfoss.get(id).getID(),2);
	        	changeStatList(id,changeType);
	        }
	        	
	        	break;
	        case R.id.context_deletall:
	        	// Joins the trimmed IDs of every row with "|" and drops the trailing pipe, so IDs
	        	// 7 and 9 become "7|9". The string is sent as a single delete request, then the
	        	// local list is cleared.
	        	StringBuilder sb=new StringBuilder();
	        	for (int i=0;i<listAdapter.getCount();i++)
	        	{
	        		sb.append((mynewsInfoss.get(i).getID().trim()) +"|");
	        	}
	        	sb.delete(sb.length()-1, sb.length());
	        	LogUtil.i(TAG, sb.toString());
	        	ResponseOnClickSaveOrDelete( userid,sb.toString(),2);
	        	mynewsInfoss.clear();
	        	
	        	break;
	        	
	        default:             
	        	break;      
        } 
        listAdapter.notifyDataSetChanged();
        return true;    
    } 
	private void readDetails(int position){
		// Marks the message read on the server with code 1, then parses its receivers string. Any
		// exception from the parsing is caught and ignored.
		ResponseOnClickSaveOrDelete( userid,mynewsInfoss.get(position).getID(),1);
    	listAdapter.notifyDataSetChanged();
    	String sID=mynewsInfoss.get(position).getID();
    	try {
    		String sReceivers=mynewsInfoss.get(position).getReceivers();
    		String receivers=getreceivers(sReceivers);
    	}catch(Exception e) {
	    }
	
	}
	
	private boolean changeStatList(int index,String changeType){
		boolean changed = false;
		//改变listAdapter里数据，changeType为delete时删除对应项
		if(changeType.equals("delete")){
			try{
        		mynewsInfoss.remove(index);
        		listAdapter.notifyDataSetChanged();
        	}catch(Exception e){
        		e.printStackTrace();
        		LogUtil.i(TAG,"MyNews remove wrong");
        	}	
			try{
				listAdapter.notifyDataSetChanged();
    			Toast.makeText(getApplicationContext(), "删除成功", 0).show();
    			changed = true;
    		}catch(Exception e){
    			e.printStackTrace();
    			listAdapter.notifyDataSetChanged();
    			Toast.makeText(getApplicationContext(), "删除失败", 0).show();
        		changed = false;
    		}
		}
		
		return changed;		
	}
	
	
	/**
	 * Runs the read (1) or delete (2) call off the main thread. onPreExecute shows dialog 1 and
	 * onPostExecute dismisses it. Only a failed result produces a toast with the server message,
	 * and the list is refreshed either way.
	 */
	public void ResponseOnClickSaveOrDelete(final String id, final String readList,final int typeCode){
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return iMyNewsService.setIsReadOrDelRec(id, readList, typeCode);//isread = 1,delete = 2
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if(!result.isSuccess()){
					Toast.makeText(MyNewsActivity.this, result.getMessage() , 0).show();
				}
				listAdapter.notifyDataSetChanged();
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
			
		}.execute();
	}
	private void adaptView() {
		adapterView(false);
		// Makes the tab indicator half the screen width and 10 pixels high, matching one of the
		// two tabs.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				px_width / 2, 10);
		iv_label.setLayoutParams(ll);// 调整outbox/inbox下面的小标签长短和listview等长
	}
	/**
	 * The type, page and size are captured as final parameters, so the request uses the values
	 * current at call time even if the fields change before it finishes.
	 */
	public void ResponseOnClickGetList(final String id,final int typeCode,
			final int pageIndex,final int pageSize) {
		new AsyncTask<Void, Void, ComResult>() {
			@Override
			protected ComResult doInBackground(Void... params) {
				return iMyNewsService.getMesList(id, pageIndex, pageSize, typeCode);
			}
			@Override
			protected void onPostExecute(ComResult result) {
				super.onPostExecute(result);
				dialogDismiss();
				if (result.isSuccess()) {
					Object object = result.getObject();
					if (object != null) {
						// A non-null result object is cast to a message list and passed to
						// showData with the type this request was made for.
						mynewsInfos = (List<MyNewsInfo>) object;
						showData(mynewsInfos,typeCode);
					} else {
						// A null object means no more data. On a first load the list gets the
						// empty view; on a later page the user only sees the refresh toast. In
						// both cases the footer is removed, so no further page can be requested.
						if(isfirst){
							lv_mynews_container.setEmptyView(nullView);
						}
						if(lv_mynews_container.getFooterViewsCount()>= 1 && lv_mynews_container.getAdapter() != null)
							lv_mynews_container.removeFooterView(footView);
						if(!isfirst){
							Toast.makeText(MyNewsActivity.this, R.string.flush_success ,Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// An expired login only shows a toast and keeps the footer. Other failures
					// remove the footer and show the server message.
					if (result.IsNeedLogin()) {
						Toast.makeText(MyNewsActivity.this, "登入失效，请重新登入",
								Toast.LENGTH_SHORT).show();
					} else {
						if(lv_mynews_container.getFooterViewsCount()>= 1 && lv_mynews_container.getAdapter() != null)
							lv_mynews_container.removeFooterView(footView);
						Toast.makeText(MyNewsActivity.this,
								result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(1);
			}
		}.execute();
	}
	// 设置MyPagerAdapter
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(View container, int position) {
	        // A page view may still be attached to a parent from an earlier add, so it is detached
	        // first; adding a view that already has a parent throws.
	        try {  
	            // 判断需要添加和显示的View是否已经被添加到ViewPager中  
	            if (mViews.get(position).getParent() == null) {  
	                // ViewPager未添加指定位置的View，将View添加到ViewPager中  
	            	((ViewPager) container).addView(mViews.get(position), 0);  
	            } else {  
	            	// 该View已有父容器，先从父容器中移除，再添加到ViewPager中
                	((ViewGroup) mViews.get(position).getParent()).removeView(mViews.get(position));  
                    ((ViewPager) container).addView(mViews.get(position), 0);
             }  
	        }catch (Exception e){
	        	Log.d("parent=", ""+mViews.get(position).getParent());
	        	e.printStackTrace();  
	        }  
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity.
			return mViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}
		
		@Override  
	    public void setPrimaryItem(ViewGroup container,int position,Object object){  
	        super.setPrimaryItem(container, position, object);
	        // Refreshes the list each time the pager settles on a page, once an adapter exists.
	        if(listAdapter!=null){
	        	listAdapter.notifyDataSetChanged();
	        }
	    } 
	}

	// 设置myonpagechangelistener
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			// 手动选择了页面
			View rb_selected = rg_type.getChildAt(2 * arg0);
			rb_selected.performClick();
		}

	}

	protected void showData(List<MyNewsInfo> mynewsInfoss,int typeCode) {
		// 设置显示数据
		if (isfirst) {// 第一次加载是新加载
			// 新建adapter
			oldType = typeCode;//第一次保存加载的类型
			// First load for this tab: the footer is added before setAdapter, and an adapter
			// matching the type is created over the received list.
			registerForContextMenu(lv_mynews_container); 
			lv_mynews_container.addFooterView(footView);
			if(typeCode==1){
				listAdapter = new InboxAdapter(MyNewsActivity.this,mynewsInfoss);
			}else{
				listAdapter = new OutboxAdapter(MyNewsActivity.this,mynewsInfoss);
			}
			lv_mynews_container.setAdapter(listAdapter);
			
	
			// 当加载数目不足一页时，没有后续信息，去掉footview
			if (mynewsInfoss.size() < pageSize && lv_mynews_container.getFooterViewsCount()>= 1 && lv_mynews_container.getAdapter() != null)
				lv_mynews_container.removeFooterView(footView);

			// The shared list becomes the same object given to the adapter, so later addAll calls
			// reach what the adapter was built with.
			this.mynewsInfoss=mynewsInfoss;
		} else {
			// A short later page also ends paging and tells the user the refresh is done.
			if(mynewsInfoss.size() < pageSize){
			// 加载的list大小不足一页，也去掉footview
			if(lv_mynews_container.getFooterViewsCount()>= 1 && lv_mynews_container.getAdapter() != null)
				lv_mynews_container.removeFooterView(footView);
			
			Toast.makeText(MyNewsActivity.this, R.string.flush_success ,Toast.LENGTH_SHORT).show();
			}
			// The same type appends the page. A different type clears the list and records the new
			// type before adding.
			if(oldType==typeCode){
				this.mynewsInfoss.addAll(mynewsInfoss);
			}else{
				this.mynewsInfoss.clear();
				oldType=typeCode;//保存当前加载的类型
				this.mynewsInfoss.addAll(mynewsInfoss);
			}
			
		}
		isfirst = false;// 不是第一次加载
		listAdapter.notifyDataSetChanged();
	}

	private class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
		TranslateAnimation translateAnimation;
		float current_dis = 0;// 标签动画的当前位置

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The footer is detached from the list shown before the switch, so the single footer
			// view can be attached to the other list.
			lv_mynews_container.removeFooterView(footView);
			if (checkedId == R.id.rb_mynews_inbox) {// 显示inbox
				lv_mynews_container = lv_results[0];
				//如果adapter不为空时候设成空才能重用footerview
				if(lv_mynews_container.getAdapter()!=null){
					if(lv_mynews_container.getFooterViewsCount()>= 1)
						lv_mynews_container.removeFooterView(footView);
					lv_mynews_container.setAdapter(null);
				}
			
				mViewPager.setCurrentItem(0);
				// A tab change restarts from page 1 as a first load and hides any empty state left
				// from the other tab.
				isfirst = true;
				nullView.setVisibility(View.GONE);
				pageIndex = 1;
				
				float beferDis = current_dis;
				current_dis = 0;
				
				// Slides the indicator from its previous offset back to 0 over 100 ms;
				// setFillAfter keeps it at the end position.
				translateAnimation = new TranslateAnimation(beferDis, 0, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				typeCode = 1;
				ResponseOnClickGetList( userid, typeCode,pageIndex,pageSize);
			} else if (checkedId == R.id.rb_mynews_outbox) {
				lv_mynews_container = lv_results[1];
				if(lv_mynews_container.getAdapter()!=null){
					if(lv_mynews_container.getFooterViewsCount()>= 1)
						lv_mynews_container.removeFooterView(footView);
					lv_mynews_container.setAdapter(null);
				}
				mViewPager.setCurrentItem(1);
				isfirst = true;
				nullView.setVisibility(View.GONE);
				pageIndex = 1;
				
				float beferDis = current_dis;
				// The outbox indicator target is half the screen width minus 0.25 pixels, and the
				// next change animates from here.
				current_dis =(float)(px_width/2 - 0.25);
				translateAnimation = new TranslateAnimation(beferDis, current_dis, 0, 0);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(100);
				iv_label.startAnimation(translateAnimation);
				// typeCode must be set before the request, because the context menu and item
				// clicks read the field while the load is running.
				typeCode = 2;
				ResponseOnClickGetList( userid, typeCode,pageIndex,pageSize);
			}
			// The click listener is set on whichever list is current after the switch.
			lv_mynews_container.setOnItemClickListener(MyNewsActivity.this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows are subtracted so the position indexes mynewsInfoss.
		position -= ((ListView) parent).getHeaderViewsCount();
		if(typeCode==1 ){
			// Inbox rows are marked read locally and on screen before the server call; outbox rows
			// only trigger the server call.
			mynewsInfoss.get(position).setContentIsRead("true");
            ((TextView)view.findViewById(R.id.tv_mynews_item_state)).setText("已读");
            readDetails(position);
		}else if(typeCode==2){
			readDetails(position);
		}
	

	}

}
