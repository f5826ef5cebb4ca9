/*
 * Binds a list of Orders to rows of the payment history layout, recycling row views through a
 * ViewHolder stored as each view's tag. The list given to the constructor is kept and changed in
 * place by addInfo and clearAll, so notifyDataSetChanged is needed after either call before the
 * ListView shows the change.
 */
package brameza.commerce.fragment;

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
import brameza.core.domain.Orders;

/**
 * 用于订单适配器
 */
public class MyOrdersAdapter extends BaseAdapter{
	private List<Orders> list;
	private Context context;
	private LayoutInflater inflater;
	public MyOrdersAdapter(Context context,List<Orders> orderslist){
		this.context = context;
		this.list = orderslist;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return list.size();
	}
	/**
	 * getItem and getItemId carry no data, so callers read row contents from the row's views
	 * instead.
	 */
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
		ViewHolder holder;
    	if (convertView == null) {
    		holder = new ViewHolder();
    		convertView = inflater.inflate(R.layout.mobilepayhistory_item, null);
    		
    		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_name);
    		holder.tv_cash = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_cash);
    		holder.tv_date = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_time);
    		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_state);
    		holder.tv_id = (TextView) convertView.findViewById(R.id.tv_mobilepayhis_item_id);
    		holder.pha_lineview = convertView.findViewById(R.id.pha_lineview);
    		
    		convertView.setTag(holder);
    	} else {
    		holder = (ViewHolder) convertView.getTag();
    	}
    	Orders o = list.get(position);
    	holder.tv_name.setText(o.getName());
    	holder.tv_cash.setText("¥ " + o.getAmt());
    	holder.tv_date.setText(o.getDate());
    	// Only a status of exactly "0" counts as success; any other value, null included, shows
    	// the failure text and colour.
    	if("0".equals(o.getStatus())){
    		holder.tv_status.setText("交易成功");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.font_grayd_color));
    	}else{
    		holder.tv_status.setText("交易失败");
    		holder.tv_status.setTextColor(context.getResources().getColor(R.color.black_2f_color));
    	}
    	holder.tv_id.setText(o.getId());
    	
    	// 分隔线的处理
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Every divider except the last row's is inset 13dp from the left; with 3 orders,
        // positions 0 and 1 get the inset and position 2 spans the full width.
        params.setMargins(position == list.size() - 1 ? 0 : Util.dip2px(
                context, 13), 0, 0, 1);
        
        holder.pha_lineview.setLayoutParams(params);
		return convertView;
	}
	//追加数据
	public void addInfo(List<Orders> orders){
		// A null page is ignored rather than appended.
		if(orders!=null)
			this.list.addAll(orders);
	}
	
	/**
	 * Empties the shared list in place, so the adapter object can be reused for a fresh first
	 * page.
	 */
	public void clearAll(){
		if(list!=null)
			this.list.clear();
	}
	
    /**
     * Holds the row's views, found once at inflation, so recycled rows skip findViewById.
     */
    private class ViewHolder {
    	public TextView tv_name;
    	public TextView tv_cash;
    	public TextView tv_date;
    	public TextView tv_status;
    	public TextView tv_id;
    	public View pha_lineview;
    }
}
