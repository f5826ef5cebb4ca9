/*
 * Builds a home screen of coloured tiles, one for each child function of the parent ID from
 * GetParentID, and opens a function when its tile is tapped. onCreateView works in a fixed order:
 * GetFuncInfos fills listmaInfos and ItemSize, setUpView inflates the layout, a broadcast receiver
 * is registered, then initData and adapterView create the tiles. The first half of the list,
 * rounded down, goes into the left column and the rest into the right. Each tile's view ID is set
 * to its list index so onClick can look the function back up, and the receiver is unregistered in
 * onDestroyView.
 */
package brameza.commerce.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.GetResId;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class Homefragment extends SuperFragment implements
		View.OnClickListener
{
	/**
	 * Null when the host activity is not a MainFragmentActivity; onResume checks for that before
	 * showing the title bar.
	 */
	private MainFragmentActivity mContext;

	private View view;
	private LinearLayout ll_left;
	private LinearLayout ll_right;
	private LinearLayout ll_content;

	private List<Function> listmaInfos;
	private GetResId resid;
	private MyBroadcastReciver mReceiver;

	/**
	 * Number of child functions; it stays 0 if GetFuncInfos throws, and then no tiles are created.
	 */
	private int ItemSize;
	
	/**
	 * One params object (height 0, weight 1) shared by every tile, so the tiles in a column split
	 * its height evenly.
	 */
	private LinearLayout.LayoutParams rl_params;
	
	/**
	 * Tile colours indexed by the function's position, wrapping round after the last colour.
	 */
	private String[] bg_color = new String[] {"#70c0d4","#368dd9","#f75c5c",
			"#b4d444","#84d444","#a3cfce","#bd5e73","#f2c11d",
			"#29a3a3","#ded410","#70c0d4","#84d444"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		this.mContext = getActivity() instanceof MainFragmentActivity ? (MainFragmentActivity) getActivity() : null;

		/* 获取功能 */
		this.GetFuncInfos(this.GetParentID());

		/* 初始化组件 */
		this.setUpView(inflater);

		/* 注册广播 */
		IntentFilter brodefilter = new IntentFilter();
		brodefilter.addAction("cn.abel.action.broadcast");// 只有持有相同的action的接受者才能接收此广播
		// Registered on every onCreateView and unregistered in onDestroyView.
		this.mReceiver = new MyBroadcastReciver();
		// On API 33 and up the receiver is registered as not exported, so it receives only
		// broadcasts sent from within this app.
		if (android.os.Build.VERSION.SDK_INT >= 33) this.getActivity().registerReceiver(this.mReceiver, brodefilter, android.content.Context.RECEIVER_NOT_EXPORTED); // 应用内广播
		else this.getActivity().registerReceiver(this.mReceiver,
				brodefilter);

		this.initData();

		return this.view;
	}

	/**
	 * 获取子功能
	 * 
	 * @param MainID
	 */
	private void GetFuncInfos(int MainID) 
	{
		String mFuncInfos = MyApplication.myFuncString;
		FunctionService funcService = new FunctionService(this.getActivity());
		// Any exception leaves listmaInfos and ItemSize as they were, which on a first create
		// means null and 0.
		try 
		{
			MyApplication ma = (MyApplication) getActivity().getApplication();
			// The children of MainID are looked up in the function string held on MyApplication.
			listmaInfos = funcService.GetChildFunc(	ma.myFuncString,MainID);
			ItemSize = listmaInfos.size();
		} 
		catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * 初始化各控件
	 */
	private void setUpView(LayoutInflater inflater)
	{
		this.view = inflater.inflate(R.layout.home, null);
		this.ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
		this.ll_left = (LinearLayout) view.findViewById(R.id.ll_content_left);
		this.ll_right = (LinearLayout) view.findViewById(R.id.ll_content_right);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{	
		rl_params = new LayoutParams(LayoutParams.MATCH_PARENT,0,1.0f);
		this.adapterView();
	}

	/**
	 * 适配各控件
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void adapterView() 
	{
		/* 适配ll_content */
		LayoutParams rl = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ll_content.setLayoutParams(rl);

		resid = new GetResId(this.getActivity());
		// With ItemSize 5, 5 / 2 = 2, so indexes 0 and 1 go left and 2, 3 and 4 go right; on odd
		// counts the right column gets the extra tile.
		for(int i = 0; i < ItemSize / 2; i++)
		{
			CreatItem(i,this.ll_left);
		}
			
		for(int j = ItemSize/2; j < ItemSize; j++)
		{
			CreatItem(j,this.ll_right);
		}
		
	}

	
	/**
	 * 创建项目
	 * */
	private void CreatItem(int i,LinearLayout iconll)
	{
		// i serves as the list index, the colour index and the view ID.
		Function mainfunc = listmaInfos.get(i);
		
		/* 创建RelativeLayout */
		RelativeLayout rl = new RelativeLayout(this.getActivity());
		rl_params.setMargins(0, 0, 0, 6);
		rl.setLayoutParams(rl_params);
		// Colours wrap by index modulo 12, so index 13 uses bg_color[1].
		rl.setBackgroundColor(Color.parseColor(bg_color[i % bg_color.length]));
		// onClick reads this ID back as the index into listmaInfos.
		rl.setId(i);
		
		LayoutParams rlCc = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LinearLayout relayout = new LinearLayout(this.getActivity());
		relayout.setLayoutParams(rlCc);
		
		LinearLayout littlelayout = new LinearLayout(this.getActivity());
		// relayout and littlelayout hold this same params object, so the 20-pixel left margin set
		// here applies to both.
		rlCc.setMargins(20, 0, 0, 0);
		littlelayout.setLayoutParams(rlCc);
		littlelayout.setVerticalGravity(Gravity.CENTER);
		littlelayout.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tv = new TextView(this.getActivity());
		tv.setTextColor(Color.WHITE);
		tv.setPadding(15, 0, 0, 0);
		String itemname = mainfunc.getName();
		tv.setText(itemname);

		ImageView iv = new ImageView(this.getActivity());
		// The drawable is found by name, "home_" followed by the function's icon name.
		iv.setBackgroundResource(resid.getResDrawableIdFromStr("", "home_" + mainfunc.getIconName()));
		littlelayout.addView(iv);
		AdaptViewUitl.AdaptSmallView(this.getActivity(), iv, 140.0f, 140.0f, "LinearLayout");
		iv.setPadding(20, 0, 0, 0);
		littlelayout.addView(tv);
		relayout.addView(littlelayout);
		rl.addView(relayout);
		iconll.addView(rl);
		rl.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) 
	{
		// v.getId() is the list index set in CreatItem; the function's code and parameters pick
		// the screen to open.
		this.RedirectToActivity(true,listmaInfos.get(v.getId()).getCode() , listmaInfos.get(v.getId()).getParas());
	}

	
	@Override
	public void onResume() 
	{
		super.onResume();
		if (mContext != null) this.mContext.showTitleBar();
	}

	@Override
	public void onDestroyView() {
		// The null reset means a repeated call does not unregister the receiver a second time.
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroyView();
	}
	
	
	/**
	 * 广播接收者
	 */
	private class MyBroadcastReciver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String intentSrt = intent.getAction();	
			if(intentSrt.equals("cn.abel.action.broadcast"))
			{

			}
		}
	}
	
}
