/*
 * Turns a list of Function entries into settings rows for a ListView, each with a name, an icon
 * and, for the SelectSchool and Login codes, a prompt text. The constructor removes the
 * QuestionAndFeedback and AboutUs entries from the list it is given, and that list is the caller's
 * own list. getView inflates or reuses a row, sizes its views through AdaptViewUitl, sets up the
 * shared ImageLoader on first use and loads the icon from a packaged drawable. The context must be
 * an Activity, since getView casts it for sizing and for reading the application object.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.manager.SharePreferenceManager;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.GetResId;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class MySettingAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<Function> mylist;
    private Context context;

    private ProgressBar loading_bar;
    private ImageView img_vision_new;
    private GetResId resid;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private Boolean isMesServiceOpen;
    SharedPreferences sharedPreferences;

    private ImageView onOrOff;
    private Function currentfucn;

    private Boolean isServiceOpen;

    public MySettingAdapter(Context c, List<Function> listAllFuncs) {
        mylist = listAllFuncs;
        context = c;
        inflater = LayoutInflater.from(context);
        resid = new GetResId(context);
        //意见反馈和关于我们不显示
        try {
            // Matches are collected first and removed afterwards, because removing from mylist
            // inside the for-each loop would throw ConcurrentModificationException.
            List<Function> temp = new ArrayList<Function>();
            for (Function functioninfo : mylist) {
                if (functioninfo.getCode().equalsIgnoreCase(AllApp.QuestionAndFeedback.GetCode()) || functioninfo.getCode().equalsIgnoreCase(AllApp.AboutUs.GetCode()))
                    temp.add(functioninfo);
            }
            for (int i = 0; i < temp.size(); i++)
                mylist.removeAll(temp);
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mylist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder1 holder;
        // Only a new row has its child views looked up; they are cached in a ViewHolder tag that
        // reused rows read back.
        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = inflater.inflate(R.layout.setting_item, parent, false);
            // Background and padding are set only here, for the position at which the row was
            // first inflated.
            setBackgroundResource(convertView, position);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.set_prompt = (TextView) convertView.findViewById(R.id.set_prompt);
            ImageView iv_setting_item_arrow = (ImageView) convertView.findViewById(R.id.iv_setting_item_arrow);
            AdaptViewUitl.AdaptSmallView((Activity) context, iv_setting_item_arrow, (float) 29.0, (float) 46.0, "LinearLayout");
            holder.myDrawImageView = (ImageView) convertView.findViewById(R.id.setting_img);
            AdaptViewUitl.AdaptSmallView((Activity) context, holder.myDrawImageView, (float) 65.0, (float) 65.0, "LinearLayout");
            // Image loading is set up lazily, so whichever row is bound first creates options and
            // imageLoader, and later calls reuse them.
            if (options == null) IniImageLoad(context);
            convertView.setTag(holder);// 绑定ViewHolder对象
        } else {
            holder = (ViewHolder1) convertView.getTag();// 取出ViewHolder对象
            if (options == null) IniImageLoad(context);
        }
        // currentfucn is a field, so it only holds the row that was bound most recently.
        currentfucn = (Function) mylist.get(position);
        holder.titleTextView.setText(currentfucn.getName());//显示功能名
        holder.myDrawImageView.setTag(currentfucn.getIconName());//icon
        imageLoader.displayImage("drawable://" + resid.getResDrawableIdFromStr("", currentfucn.getIconName()), holder.myDrawImageView, options);
        // set_prompt is only shown for these two codes and is hidden for other codes, so a
        // recycled row does not keep the prompt of an earlier Login or SelectSchool row.
        if (currentfucn.getCode().equals("SelectSchool")) {
            holder.set_prompt.setVisibility(View.VISIBLE);
            holder.set_prompt.setText(new SharePreferenceManager(context).GetSchoolName());
        } else if (currentfucn.getCode().equals("Login")) {
            // If the application has no usable singacc value, for example get returns null so
            // toString throws, the catch hides the prompt.
            try {
                MyApplication myapp = (MyApplication) ((Activity) context).getApplication();
                holder.set_prompt.setVisibility(View.VISIBLE);
                holder.set_prompt.setText(myapp.get("singacc").toString());
            } catch (Exception e) {
                holder.set_prompt.setVisibility(View.GONE);
            }
        } else {
            holder.set_prompt.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置背景图片
     *
     * @param position
     * @return
     */
    private int getbg(int position) {
        if (position == 0 || mylist.size() == 1)
            return R.drawable.app_list_corner_shape_et_tb;
        return R.drawable.app_list_corner_shape_et_nt;
    }

    /**
     * The only item, or the last of several, gets the et_ob background and 20 dp of left padding.
     * With three items only position 2 changes, and the other rows keep the layout's background.
     */
    private void setBackgroundResource(View view, final int position) {
        if (mylist.size() == 1) {
            view.setBackgroundResource(R.drawable.app_list_corner_shape_et_ob);
            view.setPadding(Util.dip2px(context, 20), 0, 0, 0);
        } else if (position == mylist.size() - 1) {
            view.setBackgroundResource(R.drawable.app_list_corner_shape_et_ob);
            view.setPadding(Util.dip2px(context, 20), 0, 0, 0);
        }
    }

    private class ViewHolder1 {
        public TextView titleTextView;
        public TextView set_prompt;
        public ImageView myDrawImageView;
    }

    /**
     * Initialises the ImageLoader singleton with a default configuration. The options decode in
     * RGB_565 and scale exactly to the view. They show null_yy while loading or for an empty URI
     * and null_icon on failure, and they cache in memory and on disk.
     */
    private void IniImageLoad(Context context) {
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.null_yy).showImageForEmptyUri(R.drawable.null_yy)
                .showImageOnFail(R.drawable.null_icon).cacheInMemory(true).cacheOnDisc(true)
                .build();
    }
}
