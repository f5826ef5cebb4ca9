/*
 * Shows NewsNotice items as OA rows with a title, a send time and a numeric ID, plus an icon sized
 * through AdaptViewUitl. Rows are recycled through a ViewHolder. AddMore appends to the caller's
 * list in place, so notifyDataSetChanged is needed afterwards.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.NewsNotice;

/**
 * OA系统适配器
 */
public class OASystemAdapter extends BaseAdapter {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * LayoutInflater对象
     */
    private LayoutInflater inflater;

    private List<NewsNotice> result;

    public OASystemAdapter(Context context, List<NewsNotice> result) {
        this.context = context;
        this.result = result;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.oasystem_item, null);
            holder = new ViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.tv_oa_title);
            holder.id = (TextView) convertView.findViewById(R.id.tv_oa_id);
            holder.time = (TextView) convertView.findViewById(R.id.tv_oa_time);

            holder.icon = (ImageView) convertView.findViewById(R.id.im_oa_unread);
            // The cast needs context to be an Activity. The icon is only sized here and is not
            // changed per row.
            AdaptViewUitl.AdaptSmallView((Activity) context, holder.icon, (float) 64.0, (float) 75.0, "LinearLayout");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The three fields are set in order inside one try, and the stack trace is printed if one
        // fails. After a failure, such as a null title or an ID that is not a number, the later
        // fields keep the text of the row this view last showed.
        try {
            holder.title.setText(result.get(position).getTitle().toString());
            holder.time.setText(result.get(position).getDateTime().toString());
            // The ID is parsed as a float before display, so "12" appears as 12.0.
            holder.id.setText(Float.parseFloat(result.get(position).getID().toString()) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private class ViewHolder {

        /**
         * 标题
         */
        public TextView title;
        /**
         * ID 编号
         */
        public TextView id;
        /**
         * 发送时间
         */
        public TextView time;
        /**
         * icon图标
         */
        public ImageView icon;
    }

    /**
     * 添加更多
     *
     * @param more
     */
    public void AddMore(List<NewsNotice> more) {
        result.addAll(more);
    }
}
