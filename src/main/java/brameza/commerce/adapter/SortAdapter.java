/*
 * Backs a sectioned list of SortModel rows, each showing a name, code, server IP, port and a
 * remote icon. A letter header appears above the first row of each group. The header decision
 * pairs getSectionForPosition, which takes the row's first sort character, with
 * getPositionForSection, which scans for the first row that starts with that character. Icons load
 * through the ImageLoader singleton, which IniImageLoad sets up lazily on each adapter's first
 * getView. updateListView swaps in a new list and redraws.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import brameza.commerce.activity.SelectSchoolActivity;
import brameza.commerce.activity.widget.SortModel;
import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.common.utils.AdaptViewUitl;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void updateListView(List<SortModel> list){
        // Stores the given reference without copying it, then triggers a redraw of all rows.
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

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item2, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_select_school_item_icon);
            viewHolder.name= (TextView) view.findViewById(R.id.tv_select_school_item_name);
            viewHolder.code= (TextView) view.findViewById(R.id.tv_select_school_item_code);
            viewHolder.ip= (TextView) view.findViewById(R.id.tv_select_school_item_ip);
            viewHolder.port= (TextView) view.findViewById(R.id.tv_select_school_item_port);
            // The cast requires the context to be a SelectSchoolActivity.
            AdaptViewUitl.AdaptSmallView((SelectSchoolActivity) mContext, viewHolder.icon, 116, 116, "LinearLayout");
            // options is per instance, so each new adapter re-initialises the singleton
            // ImageLoader with the default configuration on its first getView. Both branches make
            // this check, so either path sets up the loader before displayImage runs.
            if(options == null)
            {
                IniImageLoad(mContext);
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            if(options == null)
            {
                IniImageLoad(mContext);
            }
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            // With sort letters [A, A, B], position 1 has section 65, whose first row is 0, so its
            // header is hidden. Position 2 is the first B, so it shows its header.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        }else{
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        SortModel sortModel = list.get(position);

        viewHolder.name.setText(sortModel.getName());
        viewHolder.code.setText(sortModel.getSchoolCode());
        viewHolder.ip.setText(sortModel.getServerIP());
        viewHolder.port.setText(sortModel.getPort());

        // The icon URL is the application base URL joined to the model's icon path. The stub,
        // empty-URI and failure images come from options.
        imageLoader.displayImage(MyApplication.getBaseURL() + sortModel.getIcon(), viewHolder.icon, options);

        return view;

    }

    //ImageLoader装载配置
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private void IniImageLoad(Context context)
    {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(configuration);
        // RGB_565 uses two bytes per pixel, and images are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.null_yy)
                .showImageForEmptyUri(R.drawable.null_yy)
                .showImageOnFail(R.drawable.null_icon).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    final static class ViewHolder {
        public TextView tvLetter;
        public ImageView icon;
        public TextView name;
        public TextView code;
        public TextView ip;
        public TextView port;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first char without upper-casing it, and throws on an empty sort-letters
        // string.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A linear scan on every call, so each getView costs O(n). Unlike getSectionForPosition,
        // it upper-cases the first char before comparing. It returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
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

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
