/*
 * Shows a list of subsidy records, one row per SidyTrjnSub, with transaction name, formatted
 * amount, time and a claimed or unclaimed label. Rows are recycled through a ViewHolder stored as
 * the view's tag. AddMore appends later pages to the same list the adapter reads from.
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
import brameza.commerce.utils.Util;
import brameza.core.domain.newtrunk.SidyTrjnSub;

/**
 * 用户补助的适配器
 *
 */
public class SubsidyAdapter extends BaseAdapter {
    // 补助信息
    private List<SidyTrjnSub> result;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Keeps a reference to the caller's list, not a copy, so rows added through AddMore also
     * appear in the caller's list.
     */
    public SubsidyAdapter(Context context, List<SidyTrjnSub> result) {
        this.context = context;
        this.result = result;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so records can only be reached through the list by
        // index.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 适配器
     */
    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no row to recycle. The row is inflated, its views are
        // looked up once and stored in a ViewHolder tag, so later calls skip findViewById.
        if (convertView == null) {
        	convertView=LayoutInflater.from(context).inflate(R.layout.subsidy_item, null);
            holder = new ViewHolder();
            holder.date_left = (TextView) convertView.findViewById(R.id.trad_time);
            holder.tradename_right = (TextView) convertView.findViewById(R.id.trad_name);
            holder.money_right = (TextView) convertView.findViewById(R.id.trad_arm);
            holder.date_right = (TextView) convertView.findViewById(R.id.trad_state);
            holder.astca_lineview = (View) convertView.findViewById(R.id.astca_lineview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception, such as a null field on the record, skips the remaining setters, so a
        // recycled row can keep text from the record it showed before.
        try {
            holder.tradename_right.setText(result.get(position).getTranName().toString());
            holder.money_right.setText("¥ " + Util.getFormatArm(result.get(position).getSubAmt().toString()));
            holder.date_left.setText(result.get(position).getJndateTime().toString());
            // The one-pixel divider is indented 13dp except under the last row. With five records,
            // positions 0 to 3 get the indent and position 4 does not.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 1);
            // 如果是最后一个，则不缩进
            int leftMargin =position == result.size()- 1 ? 0 : Util.dip2px(context, 13);
            lp.setMargins(leftMargin, 0, 0, 1);
            holder.astca_lineview.setLayoutParams(lp);

            //检测状态，3为已经领取，否则为未领取
            if(result.get(position).getSubjnstatus().equals("3")){
        		holder.date_right.setText("已领");
        		holder.date_right.setTextColor(context.getResources().getColor(R.color.font_fbt_color));
        	}else{
        		holder.date_right.setText("未领");
        		holder.date_right.setTextColor(context.getResources().getColor(R.color.font_red_color));
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Only appends to the list. The view shows the new rows only after notifyDataSetChanged is
     * called.
     */
    public void AddMore(List<SidyTrjnSub> mlist) {
        result.addAll(mlist);
    }

    private class ViewHolder {
        public TextView date_left;
        public TextView tradename_right;
        public TextView date_right;
        public TextView money_right;

        public View astca_lineview;

    }
}
