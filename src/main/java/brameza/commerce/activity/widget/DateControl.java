/*
 * Shows a month calendar in a PopupWindow at the bottom of the screen. selectDate inflates the
 * date layout, sets the header to the current month, sizes the seven weekday header cells, and
 * then either dismisses the open popup or creates and shows a new one. The ViewPager is set up
 * later with an ImageAdapter that receives the caller's view, the popup and the header TextView.
 * Swiping pages moves the header month relative to today.
 */
package brameza.commerce.activity.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import brameza.commerce.adapter.ImageAdapter;
import brameza.commerce.plat.R;

/**
 * 日期控件
 *
 */
public class DateControl {
	private TextView mTopdate;
	private int width,height;
	private PopupWindow pop;
	private View pop_view;
	private Context mContext;
	private ProgressDialog mDialog;
	private int itemWidth;
	// 一共有多少页，不可能用户一直移动页面，所以这里简化一下
	private int itemCount = 12000;
	//标志位，标志popupwindow已显示
	private int state = 0;
	private String str_newdata;
	
	public DateControl(Context context){
		 mContext = context;
	}
	
	/**
	 * 选择日期方法，显示popupwindow
	 */
	public PopupWindow selectDate(final View v){
	    //测量获取设置dialog的宽度和高度
	    WindowManager winm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
	    Display d = (winm.getDefaultDisplay());
	    width = d.getWidth();
	    height = d.getHeight();
		
	    pop_view = (LayoutInflater.from(mContext)).inflate(R.layout.date, null);
	    mTopdate = (TextView)pop_view.findViewById(R.id.top_date);
	    // 刷新当前月份
		String monthFormat = monthFormat(Calendar.getInstance());
		mTopdate.setText(monthFormat);
		
	    // 通过post延后初始化ViewPager
	    mTopdate.postDelayed(new Runnable(){
			@Override
			public void run() { 
				 initViewPager(v);
			}
        }, 0);
	    initWeekTitle();
	    //设置popupwindow
		   if (state == 1&&pop.isShowing()) {
			   state = 0;
		       pop.dismiss();
		   } else {
		       // Full screen width and two fifths of the height, for example 768 pixels on a
		       // 1920-pixel-tall display.
		       pop = new PopupWindow(pop_view, width, height*2/5, true);
		       state = 1;
		       ColorDrawable cd = new ColorDrawable(0x0000); 
		       pop.setBackgroundDrawable(cd);
		       
		       pop.setTouchable(true);
		       pop.setOutsideTouchable(true);
		       pop.setFocusable(true);
		       // The caller's view serves as the anchor argument for showAtLocation.
		       pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		       pop.setTouchInterceptor(new View.OnTouchListener(){
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch outside the window closes the popup and is consumed; every other
						// event passes through.
						if(event.getAction()==MotionEvent.ACTION_OUTSIDE) {  
							pop.dismiss();
							return true;
					    }  
					    return false;
					}
			    	   
		       });
		   }	    
		   // The caller gets either the newly shown popup or the one just dismissed.
		   return pop;
	}

	/**
	 * 初始化星期标题
	 */
	private void initWeekTitle() {
		// 初始化日历的头部
		int[] weekTitleIds = new int[] { R.id.linearLayout1,
				R.id.linearLayout2, R.id.linearLayout3,
				R.id.textView4, R.id.linearLayout5, R.id.linearLayout6,
				R.id.linearLayout7 };
		
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// 把日历平分成7份
		itemWidth = Math.round(metrics.widthPixels / 7);
		
		for (int i = 0; i < weekTitleIds.length; i++) {		
			
			View view = pop_view.findViewById(weekTitleIds[i]);
			// Cells 3 and 4 absorb the leftover pixels so the row fills the screen.
			if (i != 3 && i != 4) {
				LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(itemWidth,
						(int) (35 * metrics.density));
				view.setLayoutParams(lyp);
				
			} else {	
				// With width 720, 7 x 102 = 714, so leftWidth = 6 / 2 - 1 = 2 and these cells are
				// 104 wide; with width 1080, leftWidth is 0.
				int leftWidth =(metrics.widthPixels-itemWidth*7)/2-1; 
				
				LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(leftWidth + itemWidth,
						(int) (35 * metrics.density));
				view.setLayoutParams(lyp);
				
			}
		}
		
	}
	
	
	/**
	 * 填充数据，监听事件
	 */
	private void initViewPager( View v) {

		ViewPager vp = (ViewPager)pop_view.findViewById(R.id.ViewPager1);
		final ImageAdapter ap = new ImageAdapter (mContext,v,pop,mTopdate);
		vp.setAdapter(ap);
	
		// 默认设置为中间项
		vp.setCurrentItem(itemCount / 2);
		// 显示当前月
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				Calendar mCalendar = Calendar.getInstance();
				// The page offset from the middle becomes a month offset from today, so page 6003
				// shows three months ahead and page 5999 shows the previous month.
				mCalendar.add(Calendar.MONTH, arg0 - itemCount / 2);
				String monthFormat = monthFormat(mCalendar);
				mTopdate.setText(monthFormat);
			}
		});
	}


	private String monthFormat(Calendar mCalendar) {
		// The header shows the year, a slash, and the month as two digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		return sdf.format(mCalendar.getTime());
	}
	
	/**
	 * 获取选定的日期
	 */
	public String getNewData(){
		return str_newdata;
	}
}
