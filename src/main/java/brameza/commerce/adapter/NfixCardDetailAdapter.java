/*
 * Shows two parallel string lists as a two-column table, with one title and one content value per
 * row and as many rows as the longer list. Empty content is replaced with a placeholder word, and
 * the row titled 捡卡人姓名 gets a different placeholder.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;

public class NfixCardDetailAdapter extends BaseAdapter {

    private List<String> content;
    private List<String> title;
    private Context context;
    private int length;
    LayoutInflater inflater;


    /**
     * When the lists differ in length, getView shows the missing entries of the shorter list as empty.
     */
    public NfixCardDetailAdapter(Context context, List listtitle, List listcontent) {
        title = listtitle;
        content = listcontent;
        this.context = context;
        //取length大的作为items数
        if (listtitle.size() > listcontent.size())
            length = listtitle.size();
        else
            length = listcontent.size();

        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // With 5 titles and 3 contents, for example, the table has 5 rows.
        return length;
    }

    @Override
    public Object getItem(int arg0) {
        // Returns null for every position, so callers get no row data from getItem.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.table_item, null);
            // getbg returns the same drawable for every position, so the background set at
            // inflation still fits when the row is reused.
            convertView.setBackgroundResource(getbg(position));
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_table_item_left);
            holder.content = (TextView) convertView.findViewById(R.id.tv_table_item_right);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        // With 5 titles and 3 contents, rows 3 and 4 read empty content here and so show 无 below.
        String titleText = position < title.size() ? title.get(position) : "";
        String contentText = position < content.size() ? content.get(position) : "";
        holder.title.setText(titleText);
        // TextUtils.isEmpty treats null and an empty string alike, so a null entry in content also
        // gets the placeholder.
        if (titleText.equals("捡卡人姓名") && TextUtils.isEmpty(contentText))
            holder.content.setText("匿名");
        else {
            if (TextUtils.isEmpty(contentText)) {
                holder.content.setText("无");
            } else {
                holder.content.setText(contentText);
            }
        }
        LinearLayout.LayoutParams line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        line.setMargins(position == content.size() - 1 ? 0 : Util.dip2px(context, 15), 0, 0, 1);
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView content;
    }

    /**
     * 设置背景图片
     *
     * @param position
     * @return
     */
    private int getbg(int position) {
        return R.drawable.app_list_corner_shape_nt025;
    }

}
