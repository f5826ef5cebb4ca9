/*
 * Builds a six-row, seven-column month grid shown inside a popup for choosing a day. The
 * constructor fills 42 dates, starting at the start of the week that holds the 1st of the month
 * chosen by the offset. getView inflates one week row per call, takes dates index*7 to index*7+6,
 * greys out days outside that month and highlights today. A tap writes "topText/dd" into the
 * target view and closes the popup. The selected cell is tracked by tag 1 in the list view, and
 * today's cell by id 255.
 */
package brameza.commerce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;

public class DateAdapter extends BaseAdapter {

	/** a list of dates to display. */
	private List<Date> mList;

	/** the context. */
	private Context mContext;

	/**
	 * A zero-based month from Calendar.MONTH. It matches Date.getMonth, which is also zero-based,
	 * so the comparisons in getView line up.
	 */
	private int currentMonth;

	/**
	 * The screen width divided by seven in integer arithmetic, so Math.round has nothing to round.
	 * For a width of 1080, itemWidth is 154.
	 */
	private int itemWidth;

	private TextView mTopdate;

	private View timeView;

	private ListView mListView;

	private PopupWindow pop;

	private DisplayMetrics display;

	/**
	 * Constructs a new adapter of dates to display on UI.
	 * 
	 * @param context
	 *            the context.
	 */
	public DateAdapter(Context context, int monthOffset, ListView listView,
			TextView topDate, View timeview, PopupWindow pop) {
		this.mContext = context;
		this.mListView = listView;
		this.mTopdate = topDate;
		this.timeView = timeview;
		this.pop = pop;
		this.display = mContext.getResources().getDisplayMetrics();
		// Integer division happens before the round; 1080 / 7 gives 154, leaving 2 pixels spread
		// in getView.
		this.itemWidth = Math.round(display.widthPixels / 7);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, monthOffset);
		// Taken after the offset is applied, so an offset of -1 in January gives December (11).
		currentMonth = calendar.get(Calendar.MONTH);
		// initialise the first date of month to display in calendar.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// get the day of week for the first date to display in calendar.
		int currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		// roll back the calendar to the last few days of previous month.
		calendar.add(Calendar.DATE, -((currentDayOfWeek
				- calendar.getFirstDayOfWeek() + 7) % 7));
		// 42 dates make six full weeks, enough for any month however its first day falls.
		mList = new ArrayList<Date>();
		// Example: if the 1st is a Wednesday (DAY_OF_WEEK 4) and the week starts on Sunday (1),
		// then (4-1+7)%7 = 3. The calendar was rolled back three days, so the first of these 42
		// dates is the Sunday before.
		for (int i = 0; i < 42; ++i) {
			mList.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public int getCount() {
		// Six week rows, matching the 42 dates built in the constructor.
		return 6;
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int index, View contentView, ViewGroup arg2) {
		// A fresh row is inflated on every call and contentView is ignored, so no listener, tag or
		// id 255 carries over from another row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.date_item,
				null);
		int[] linearlayout = { R.id.linearLayout1, R.id.linearLayout2,
				R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5,
				R.id.linearLayout6, R.id.linearLayout7 };
		int[] textviews = { R.id.textView1, R.id.textView2, R.id.textView3,
				R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7 };
		LogUtil.i("tag", " itemWidth*7:" + (itemWidth * 7));
		for (int i2 = 0; i2 < textviews.length; i2++) {
			final TextView mTextView = (TextView) view
					.findViewById(textviews[i2]);
			final View ll = (View) view.findViewById(linearlayout[i2]);
			// The middle columns 3 and 4 share the pixels that seven equal cells leave over.
			// Example: with 1080 width and 154 per cell, each gets 154 + (1080-1078)/2 = 155. Cell
			// height is itemWidth/2, here 77.
			if (i2 == 3 || i2 == 4) {
				ll.setLayoutParams(new LinearLayout.LayoutParams(itemWidth
						+ (display.widthPixels - itemWidth*7) / 2, (int) (itemWidth / 2)));
			} else {
				ll.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,
						(int) (itemWidth / 2)));
			}
			// Row index 2, column 4 takes date 18 of the 42.
			final Date cellDate = mList.get(index * 7 + i2);
			// "dd" gives a two-digit day, so the 5th is shown as "05".
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
			LogUtil.i("tag", "zz" + cellDate.getDate() + "zz");

			final String dateString = simpleDateFormat.format(cellDate);
			mTextView.setText(dateString);
			//显示当月的号，其他置灰
			if (currentMonth != cellDate.getMonth()) {
				mTextView.setTextColor(Color.parseColor("#dbdbdb"));
			} else {
				mTextView.setTextColor(Color.parseColor("#696969"));
			}
			
			final TextView mTop = mTopdate;
			// 为视图添加事件
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The previously tapped cell carries tag 1; null means nothing was selected
					// yet in this list.
					View view1 = mListView.findViewWithTag(1);
					if (null != view1) {
						// If the previous cell is today's (id 255), only its today colour is
						// restored, and this tap neither writes the date nor dismisses the popup.
						if (view1.getId() == 255) {
							view1.setBackgroundColor(0xff6bd697);
						} else {
							view1.setBackgroundColor(Color.TRANSPARENT);
							// The text is built from the header text and the cell's day, for
							// example "2024/03" + "/" + "05".
							String mm = mTop.getText() + "/"
									+ mTextView.getText();
							if (currentMonth != cellDate.getMonth()) {
								Toast.makeText(mContext, "请选择黑体字日期...",
										Toast.LENGTH_SHORT).show();
							} else {
								// 显示时间
								if (timeView instanceof TextView) {
									((TextView) timeView).setText(mm);
								} else if (timeView instanceof EditText) {
									((EditText) timeView).setText(mm);
								}
								pop.dismiss();
							}
						}
						// The old selection is untagged so only the clicked cell is found with tag
						// 1 next time.
						view1.setTag(0);
					} else {
						if (currentMonth != cellDate.getMonth()) {
							Toast.makeText(mContext, "请选择黑体字日期...",
									Toast.LENGTH_SHORT).show();
						} else {
							String mm = mTop.getText() + "/"
									+ mTextView.getText();
							Toast.makeText(mContext, mm, Toast.LENGTH_SHORT)
									.show();
							// This second month check repeats the one above, so it always passes
							// here.
							if (currentMonth != cellDate.getMonth()) {
								Toast.makeText(mContext, "请选择黑体字日期...",
										Toast.LENGTH_SHORT).show();
							} else {
								// 显示时间
								if (timeView instanceof TextView) {
									((TextView) timeView).setText(mm);
								} else if (timeView instanceof EditText) {
									((EditText) timeView).setText(mm);
								}
								pop.dismiss();
							}
						}
					}
					// Marks this cell as the current selection for the next tap, even when the
					// popup was just dismissed.
					arg0.setTag(1);
					arg0.setBackgroundColor(0xb1dce2ff);
				}
			});
			// 根据当前时间显示效果
			// 更改当前日期的背景并设定ID为255
			Date nowDate = new Date();
			// Today is found by matching month and day of month against now; the year is not
			// compared.
			if (currentMonth == cellDate.getMonth()
					&& cellDate.getMonth() == nowDate.getMonth()
					&& cellDate.getDate() == nowDate.getDate()) {
				mTextView.setBackgroundColor(0xffffcc00);
				mTextView.setTextColor(Color.WHITE);
				// Id 255 lets the click handler tell today's cell apart and restore its highlight
				// when another cell is tapped.
				ll.setId(255);
			}
		}
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (itemWidth/1.8 + 0.5)));
		return view;
	}
}
