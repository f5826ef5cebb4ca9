/*
 * Shows grades grouped by semester: each list item is one semester's list of Grades. Each item is
 * drawn as a header line followed by a bordered table of course and score rows. getView builds the
 * whole item from scratch through initLayout on each call, so recycled views are not reused.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.Grades;

/**
 * 
 * 成绩查询适配器
 */
public class GradesQueryAdapter extends BaseAdapter {

	private Context context;
	private List<List<Grades>> lists;
	private LayoutInflater inflater;
	private int PageIndex;

	public GradesQueryAdapter(Context context, List<List<Grades>> lists,int PageIndex) {
		this.context = context;
		this.lists = lists;
		this.inflater = LayoutInflater.from(this.context);
		this.PageIndex=PageIndex;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initLayout(position, lists.get(position));

	}

	/**
	 * 该层layout
	 * 
	 * @param position
	 * @param result
	 * @return
	 */
	private LinearLayout initLayout(int position,List<Grades> result) {

		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		View view_semester = inflater.inflate(R.layout.grades_tv_semester, null);
		LinearLayout linearlatout_semester = (LinearLayout) view_semester.findViewById(R.id.ll_semester);
		TextView tv_left = (TextView) linearlatout_semester.findViewById(R.id.tv_left);
		TextView tv_right = (TextView) linearlatout_semester.findViewById(me.iwf.photopicker.R.id.tv_right);
		// The header reads only the first grade, so every inner list must be non-empty or get(0)
		// throws. That first grade's year and term stand for the whole list.
		tv_left.setText(result.get(0).getXn());
		// Term code "1" maps to 第一学期 and "2" maps to 第二学期. Any other value leaves the right-hand
		// text as the layout inflated it.
		if("1".equals(result.get(0).getXq())){
			tv_right.setText("第一学期");
		}else if("2".equals(result.get(0).getXq())){
			tv_right.setText("第二学期");
		}

		LinearLayout linearlatout_house = new LinearLayout(context);
		linearlatout_house.setOrientation(LinearLayout.VERTICAL);
		linearlatout_house.setBackgroundResource(R.drawable.grades_table_shape);

		for (int i = 0; i < result.size(); i++) {
			View view_house = inflater.inflate(R.layout.grades_table_item, null);
			LinearLayout linearlatout_item = (LinearLayout) view_house.findViewById(R.id.ll_table_item_layout);
			TextView tv_item_left = (TextView) view_house.findViewById(R.id.tv_table_item_left);
			TextView tv_item_right = (TextView) view_house.findViewById(R.id.tv_table_item_right);

			// 设置margin值
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A 1-pixel bottom margin goes on every row but the last. With three grades, rows 0
			// and 1 get it and row 2 does not, so no gap trails the table.
			layoutParams.setMargins(0, 0, 0, 1);
			if (!(i == result.size() - 1)) {
				linearlatout_item.setLayoutParams(layoutParams);// 设置margin
			}
			tv_item_left.setText(result.get(i).getKcmc());
			tv_item_right.setText(result.get(i).getCj());
			linearlatout_house.addView(view_house);
		}
		// The header goes first and the table second, under one vertical parent that is returned
		// as the row.
		parentLayout.addView(linearlatout_semester);
		parentLayout.addView(linearlatout_house);
		return parentLayout;
	}

}
