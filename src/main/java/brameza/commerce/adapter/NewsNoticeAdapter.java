/*
 * Shows NewsNotice items as rows with a title, a date and a writer, and reuses recycled rows
 * through a ViewHolder. The adapter keeps the caller's list, and AddMore and Clean change that
 * list in place. The caller must therefore call notifyDataSetChanged afterwards for the ListView
 * to redraw.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.NewsNotice;

public class NewsNoticeAdapter extends BaseAdapter {

    private List<NewsNotice> newsNoticeInfos;
    private LayoutInflater infater;
    private Context context;

    public NewsNoticeAdapter(Context context, List<NewsNotice> newsNoticeInfos) {
        this.context = context;
        infater = LayoutInflater.from(context);
        this.newsNoticeInfos = newsNoticeInfos;
    }

    @Override
    public int getCount() {
        return newsNoticeInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return newsNoticeInfos.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    private class ViewHolder {
        public TextView title;
        public TextView year;
        public TextView fbr;
        public TextView tv_fbr_name;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        // The holder caches the three looked-up TextViews so that a reused row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infater.inflate(R.layout.newsnotice_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_title);
            holder.year = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_year);
            holder.fbr = (TextView) convertView.findViewById(R.id.tv_newsnotice_item_fbr);
            convertView.setTag(holder);// 绑定ViewHolder对象
        } else {
            holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象

        }
        holder.title.setText(newsNoticeInfos.get(position).getTitle());
        // Concatenating with an empty string turns the date into text, so a null date is shown as
        // the word null.
        holder.year.setText(newsNoticeInfos.get(position).getDateTime() + "");
        // A writer equal to the string "null" is treated as missing and replaced by a fixed
        // publisher label.
        if (newsNoticeInfos.get(position).getWriter().equals("null")) {
            holder.fbr.setText("校园一卡通");
        } else {
            holder.fbr.setText(newsNoticeInfos.get(position).getWriter());
        }

        return convertView;
    }

    /**
     * Used for paging: the new items follow the current ones in order.
     */
    public void AddMore(List<NewsNotice> more) {
        newsNoticeInfos.addAll(more);
    }

    public void Clean() {
        newsNoticeInfos.clear();
    }
}
