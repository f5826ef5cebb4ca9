/*
 * Binds a list of ApkInfo entries into rows that show name, version, description, icon and one
 * action button whose label and behaviour follow a state code from 1 to 4. SetItemInfo computes
 * that code on each bind, from whether the entry is local, web ("Wap"), installed or needs an
 * update, and from shared-preference flags keyed by name and parentid. The button handler reads
 * the code and downloads, adds the app to the page, opens it or updates it. Adding writes a
 * Function record through FunctionService and saves the same preference flags, so the next bind
 * shows the new state. The constructor first drops entries that already exist as children of
 * parentid.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brameza.commerce.activity.AppDetailActivity;
import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.LoginActivity;
import brameza.commerce.activity.UrlJumpNoDNActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AppInfoUtil;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.UpdateManager;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.SharePreferenceUtil;
import brameza.core.domain.ApkInfo;
import brameza.core.domain.Function;

public class AppInfoAdapter extends BaseAdapter implements SectionIndexer {
	private List<ApkInfo> list = null;
	private Context mContext;
	private final int parentid;
	private String sno;
	private String token;
	/**
	 * Carries the token under "iPlanetDirectoryPro" and the sno value, and is handed to every
	 * AppInfoUtil this adapter creates.
	 */
	private Bundle params;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private FunctionService functionService;
	private SharePreferenceUtil sharutil;
	private GetResId resid;
	/**
	 * icon_url, iconName, url and splitIconName are scratch fields that each SetItemInfo call
	 * overwrites, so they hold only the last row's values.
	 */
	private String icon_url;
	private String iconName;
	private String url;
	private String[] splitIconName;
	/**
	 * Order value given to every Function added from this adapter: one past the last existing
	 * child's order, or 100 when that lookup fails.
	 */
	private int maxorders;
	public AppInfoAdapter(Context mContext, List<ApkInfo> list,int parentid,String token,String sno) {
		this.mContext = mContext;
		this.list = list;
		this.parentid = parentid;
		this.token = token;
		this.sno = sno;
		params = new Bundle();  
		params.putString("iPlanetDirectoryPro", token);
		params.putString("sno", sno);
		functionService = new FunctionService(mContext);
		try{
		// Collects the names of the page's existing child functions and removes every ApkInfo with
		// a matching name from the list passed in, which is the same object this adapter keeps.
		List<Function> existflist = functionService.GetChildFunc(MyApplication.myFuncString, parentid);
		List<String> existslist = new ArrayList<String>();
		Iterator<ApkInfo> iterator = list.iterator();
		for(Function f : existflist)
		{
			existslist.add(f.getName());
		}
		while(iterator.hasNext())
		{
			if(existslist.contains(iterator.next().getName()))
				iterator.remove();
		}
		// For example, if the last child has order 7, added items get 8; an empty child list makes
		// get(-1) throw, and the catch then sets 100.
		maxorders = existflist.get(existflist.size()-1).getOrders()+1;
		}catch(Exception e){
			maxorders = 100;
		}
		sharutil = new SharePreferenceUtil(mContext,Const.AppFileName);
		resid = new GetResId(mContext);
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<ApkInfo> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}


	public long getItemId(int position) {
		return position;
	}

	public List<ApkInfo> getListItem(){
		return this.list;
	}
	
	/**
	 * Rows reuse a ViewHolder kept in the view's tag; the image loader is set up on the first bind
	 * that finds options still null.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.appitem, null);
			viewHolder.name = (TextView) view.findViewById(R.id.tv_appname);
			viewHolder.version_size = (TextView) view
					.findViewById(R.id.vision_size);
			viewHolder.memo = (TextView) view.findViewById(R.id.memo);
			viewHolder.tv_state = (TextView)view.findViewById(R.id.tv_state);
			viewHolder.icon = (ImageView) view.findViewById(R.id.im_icon);
			viewHolder.bt_query = (LinearLayout) view.findViewById(R.id.bt_libquery);
			viewHolder.appitem_line = (View)view.findViewById(R.id.appitem_line);
			view.setTag(viewHolder);
			AdaptViewUitl.AdaptSmallView((Activity)mContext,viewHolder.icon,100,100,"LinearLayout");
			if (options == null) {
				IniImageLoad(mContext);
			}
		} else {
			viewHolder = (ViewHolder)view.getTag();
			AdaptViewUitl.AdaptSmallView((Activity)mContext,viewHolder.icon,100,100,"LinearLayout");
			if (options == null) {
				IniImageLoad(mContext);
			}
		}
		// The divider is 1 px high and indented 15 dp on every row but the last, which runs flush;
		// for a 5-row list, position 4 gets a left margin of 0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		params.setMargins((position==getCount()-1)?0:Util.dip2px(mContext, 15), 0, 0, 1);
		viewHolder.appitem_line.setLayoutParams(params);
		//条目点击事件
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Local apps have no detail screen, so a row click on them does nothing.
				if(!list.get(position).getIsLocalApp()){
					Intent intent = new Intent();
					intent.putExtra("appinfo", (Serializable)list.get(position));
					intent.putExtra("parentid", parentid);
					intent.setClass(mContext,AppDetailActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		//按钮点击事件
		viewHolder.bt_query.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					// Relative URLs get the base URL in front and are stored back into the
					// ApkInfo, so a second click sees "http" and does not prefix the URL again.
					String appUrl = list.get(position).getAppUrl();
					if(appUrl.contains(".apk") && !appUrl.contains("http"))
					{
						String real = list.get(position).getAppUrl();
						list.get(position).setAppUrl(MyApplication.getBaseURL()+real);
					}
					ApkInfo apk = list.get(position);
					if(!apk.getAppUrl().contains("http"))
					apk.setAppUrl(MyApplication.getBaseURL()+apk.getAppUrl());
					AppInfoUtil app = new AppInfoUtil(mContext,apk,AppInfoAdapter.this.params);
					// The state string was set by SetItemInfo when this row was bound; a
					// non-numeric value makes parseInt throw.
					switch (Integer.parseInt(list.get(position).getState())) {
					case 1://下载
						// Web entries have nothing to download, so they are registered on the page
						// through UpdataWeb and shown as open.
						if(list.get(position).getCType().contains("Wap"))//网络应用
						{						
							UpdataWeb(apk);
							apk.setState("3");
							updateListView(list);
						}
						else
						app.showDownloadDialog();
						break;
					case 2://添加到页面
						// The state is set to 3 before AddItemToPage, because that method may
						// remove the entry from the list.
						list.get(position).setState("3");
						updateListView(list);
						AddItemToPage(list.get(position));
						break;
					case 3://打开，灰色
						if(list.get(position).getCType().contains("Wap"))//直接转到网页
						{
							GotoWeb(position);
						}else
						app.startapk();
						break;
					case 4://更新
						if(list.get(position).getCType().contains("Wap"))//网络应用
						{						
							UpdataWeb(apk);
							apk.setState("3");
							updateListView(list);
						}else
						app.showDownloadDialog();
						break;
					default:
						break;
					}
				}
				// Without a token the user goes to login; otherwise the app name with the token
				// appended as a query parameter is passed as "Paras".
				private void GotoWeb(int position) {
					Intent intent = new Intent();
					if(TextUtils.isEmpty(token))
					intent.setClass(mContext, LoginActivity.class);
					else{
						intent.setClass(mContext, UrlJumpNoDNActivity.class);
						intent.putExtra("Paras", list.get(position).getAppName()+"?iPlanetDirectoryPro="+token);
						intent.putExtra("HeadTitle", list.get(position).getName());
					}
					mContext.startActivity(intent);
				}});
			// Runs after the listeners are attached; the handlers read the state it computes when
			// they fire.
			SetItemInfo(list.get(position),viewHolder);
		return view;
	}
	
	/**
	 * When GetFuncID returns 1, an existing Function (first child, or first root if the page has
	 * none) is taken as a template, its fields are overwritten and it is inserted as a new record.
	 * Otherwise the function found by code gets this parentid added to its parents and is updated.
	 */
	protected void AddItemToPage(ApkInfo list)//添加到页面
	{
		Function func;
		int baseid = functionService.GetFuncID(list.getAppName());
		List<Function> items = functionService.GetChildFunc(MyApplication.myFuncString, parentid);//获取当前页面的功能
		if(baseid==1)
		{
			if(items.size()>0)
			func = items.get(0);				
			else
			{
				items = functionService.GetRootFunc(MyApplication.myFuncString);
				func = items.get(0);
			}				
			func.setName(list.getName());
			func.setCode(list.getAppName());
			func.setIconName(list.getIcoUrl());
			func.setIsNeedLogin("true");
			func.setIsstyle("true");
			func.setOrders(maxorders+"");
			// Parent IDs are wrapped in bars, so the update branch turns "|3|" into "|3||5|" when
			// parentid is 5.
			func.setParentID("|"+parentid+"|");
			try{
			func.setParas(list.getCType());
			if(list.getCType().equalsIgnoreCase("wap"))
			func.setIsoutpck("true");
			}catch(Exception e){}
			// Entries with an app URL stay in the list; entries without one are removed before the
			// insert.
			if(!TextUtils.isEmpty(list.getAppUrl()))
			{
				func.setPackgestring(list.getStaClass());
				func.setIsoutpck("true");
				list.setAppUrl(list.getAppUrl());
				functionService.Insert(func);
			}
			else
				{
				removeItem(list);
				functionService.Insert(func);
				}
		}
		else
		{
			func = functionService.GetFuncByCode(list.getAppName());
			String parent = func.getParentID();
			func.setParentID(parent+"|"+parentid+"|");
			func.setIsDisplay("true");	
			func.setOrders(maxorders+"");	
			func.setIsstyle("true");	
			try{
			func.setPackgestring(list.getStaClass());
			}catch(Exception e){}
			if(!func.getIsoutpck())
			removeItem(list);
			functionService.Update(func);
		}
		// SetItemInfo reads the name+"state"+parentid flag for local and web entries, and the
		// appName key for installed apps; name+memo+parentid stores the version that web entries
		// are compared against.
		sharutil.saveSharedPreferences(func.getCode()+"state"+parentid, true);
		sharutil.saveSharedPreferences(list.getName()+"state"+parentid, true);
		sharutil.saveSharedPreferences(list.getName()+list.getMemo()+parentid, list.getAppVer()+"");
	}

	/**
	 * Tells the hosting AppListActivity about the removal when the context is one; the cast
	 * failure is swallowed for other contexts. The entry is then removed by equals and the rows
	 * are redrawn.
	 */
	private void removeItem(ApkInfo list) {
		try{
			AppListActivity al = (AppListActivity)mContext;
			al.updatesource(list);
		}catch(Exception e){}
		this.list.remove(list);
		updateListView(this.list);
	}

	/**
	 * Looks the function up by display name, adds this page to its parents and sets its code to
	 * the app name. It also saves the same flags as AddItemToPage, but leaves orders unchanged.
	 */
	private void UpdataWeb(ApkInfo list) {//网址更新
		Function funcinfo = functionService.GetFuncByName(list.getName());
		String parent = funcinfo.getParentID();
		funcinfo.setParentID(parent+"|"+parentid+"|");
		funcinfo.setIsDisplay("true");
		funcinfo.setIsstyle("true");
		funcinfo.setCode(list.getAppName());
		try{
		funcinfo.setPackgestring(list.getStaClass());
		}catch(Exception e){}
		if(!funcinfo.getIsoutpck())
		removeItem(list);
		functionService.Update(funcinfo);
		sharutil.saveSharedPreferences(list.getName()+"state"+parentid, true);
		sharutil.saveSharedPreferences(list.getName()+list.getMemo()+parentid, list.getAppVer()+"");
	}

	static final class ViewHolder {
		
		public TextView name;
		public TextView version_size;
		public TextView memo;
		public TextView tv_state;
		public ImageView icon;
		public LinearLayout bt_query;
		public View appitem_line;
	}
	/**
	 * Initialises the shared ImageLoader with default settings. Icons are decoded as RGB_565,
	 * scaled exactly, cached in memory only, and show the null_yy placeholder while loading, for
	 * an empty URI and on failure.
	 */
	private void IniImageLoad(Context mContext) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.null_yy)
				.showImageForEmptyUri(R.drawable.null_yy)
				.showImageOnFail(R.drawable.null_yy).cacheInMemory(true)
				.cacheOnDisc(false).build();
	}

	private void SetItemInfo(ApkInfo info, ViewHolder holder) {
		AppInfoUtil app = new AppInfoUtil(mContext,info,params);//App工具类
		// Local apps only ever get state 2 (not yet on this page) or 3 (already added); they never
		// show download or update.
		if(info.getIsLocalApp())
		{
			if(!sharutil.loadBooleanSharedPreference(info.getName()+"state"+parentid))//页面没有这个应用
			info.setState("2");
			else
			{
			info.setState("3");
			}
			holder.name.setText(info.getName().trim());
			holder.version_size.setText("版本："+UpdateManager.getVersionName(mContext));
			try{
			holder.memo.setText(info.getMemo());
			}catch(Exception e){}
			try {					
				// For an http icon, the last path segment without its extension is looked up as a
				// drawable named with "_fx"; ".../mail.png" checks "mail_fx", and a found resource
				// replaces the network URL.
				if(info.getIcoUrl().startsWith("htt"))
				{
					url = info.getIcoUrl();
				try
				{
					splitIconName= url.split("/");
					iconName = splitIconName [splitIconName .length-1].split("\\.")[0];
					int resId = resid.getDrawableID(iconName+"_fx");
					if(resId != 0)
						url = "drawable://" + resId;
				}catch(Exception e)
				{
					e.printStackTrace();
				}}
				else
				{
					// Icon strings that are not http URLs are turned into a drawable resource id
					// with the "fx" prefix.
					int resId = resid.getResDrawableIdFromStr("fx", info.getIcoUrl());
					url = "drawable://" + resId;
				}
				imageLoader.displayImage(url, holder.icon, options);
				} catch (Exception e) {
			}
		}
		else{
		// Remote entries store a relative icon path, so the base URL is put in front.
		icon_url = MyApplication.getBaseURL() + info.getIcoUrl();
		holder.name.setText(info.getName().trim());
		holder.version_size.setText("版本："+info.getAppVer()+"  |  大小："+info.getSize());
		holder.memo.setText(info.getMemo());
		imageLoader.displayImage(icon_url,holder.icon, options);
		if(info.getCType()!=null&&info.getCType().contains("Wap"))
		{
			holder.version_size.setText("版本："+info.getAppVer());
			// Web entries that are already added become state 4 when the stored version differs
			// from the current one; any exception during that comparison falls back to 3.
			if(!sharutil.loadBooleanSharedPreference(info.getName()+"state"+parentid))//页面没有这个应用
			{
				info.setState("2");
			}
			else
			{
				try{
					if(!sharutil.loadStringSharedPreference(info.getName()+info.getMemo()+parentid).equals(info.getAppVer()))
					{
						info.setState("4");
					}
					else
					info.setState("3");
				}catch(Exception e)
				{
					info.setState("3");	
				}
			}				
		}
		else if(app.IsInstalled())//已经安装
		{
			// An installed app that needs an update shows 4 even if it is not on the page;
			// otherwise the appName flag decides between 2 and 3.
			if(app.isUpdate())//需要更新
			{
				info.setState("4");
			}
			else
			{
			if(!sharutil.loadBooleanSharedPreference(info.getAppName()+"state"+parentid))//页面没有这个应用
			{
				info.setState("2");
			}
			else
			{
				info.setState("3");
			}
			}
		}
		else
		{
			// Anything neither web nor installed can only be downloaded.
			info.setState("1");
		}}
		// Maps the state code to the button background, text colour and label; any other value
		// leaves the previous styling of the recycled row.
		switch(Integer.parseInt(info.getState()))
		{
		case 1:
			holder.bt_query.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_blued));
			holder.tv_state.setTextColor(Color.parseColor("#20986a"));
			holder.tv_state.setText("下载");
			break;
		case 2:
			holder.bt_query.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_bluea));
			holder.tv_state.setTextColor(Color.parseColor("#34c7ce"));
			holder.tv_state.setText("添加");
			break;
		case 3:
			holder.bt_query.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_blueo));
			holder.tv_state.setTextColor(Color.parseColor("#808080"));
			holder.tv_state.setText("打开");
			break;
		case 4:
			holder.bt_query.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_blueu));
			holder.tv_state.setTextColor(Color.parseColor("#007aff"));
			holder.tv_state.setText("更新");
			break;
		default:
			break;
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i=0;i<getCount();i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
