/*
 * Builds settings rows from parallel lists of titles and icons. It marks the last row with a
 * rounded background and shows on/off images for two toggle rows, based on flags read from shared
 * preferences. A row is rebuilt whenever the recycled view offered has a tagged title that differs
 * from the row's title, and every returned view is tagged with its title view for that check. The
 * row titled 检查更新 starts a background task that compares a stored version value with the app's
 * version name.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.UpdateManager;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;

public class SettingAdapter extends BaseAdapter {

    /**
     * Titles and icons are matched by index, so myDrawList needs at least as many entries as
     * mylist.
     */
    private final List<String> mylist;
    private final List<Drawable> myDrawList;

    private Context context;
    private TextView titleTextView;
    private ImageView onOrOff;
    private ImageView img_vision_new;
    private ProgressBar loading_bar;
    LayoutInflater inflater;
    SharedPreferences sharedPreferences;
    private Boolean isServiceOpen;
    private Boolean isMesServiceOpen;

    public SettingAdapter(Context context, List _mylist, List _myDrawList) {
        super();
        this.mylist = _mylist;
        this.myDrawList = _myDrawList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // Both flags default to true when their keys are absent. They are read only once, here, so
        // later preference changes show up only in a new adapter.
        isServiceOpen = sharedPreferences.getBoolean("pushServiceOpen", true);
        isMesServiceOpen = sharedPreferences.getBoolean("mesServiceOpen", true);

    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int getbg(int position) {

        int k = position == 0 || mylist.size() == 1 ? R.drawable.app_list_corner_shape_et_tb : R.drawable.app_list_corner_shape_et_nt;
        return k;
    }

    private void setBackgroundResource(View target, int position) {
        // Only the last row gets the bottom-rounded background and a 20dip left padding; with a
        // single row, that row is also the first. Other rows keep the layout's own background.
        if (mylist.size() == 1
                || position == mylist.size() - 1) {
            target.setBackgroundResource(R.drawable.app_list_corner_shape_et_ob);
            target.setPadding(Util.dip2px(context, 20), 0, 0, 0);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // All row setup runs only when the view is newly inflated; a recycled view is reused
        // only for the row it was first built for.
        if (convertView == null
                || !mylist.get(position).equals(((TextView) convertView.getTag()).getText().toString())) {
            // The tag holds the row's title TextView, so the check compares that text with this
            // row's title. With titles [A, B], a view built for A that is offered at position 1
            // fails the match, and a new row is inflated.
            Log.e("convertView = ", " NULL");
            convertView = inflater.inflate(R.layout.setting_item, parent, false);

            setBackgroundResource(convertView, position);
            // 得到导航栏名称显示
            titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            ImageView iv_arrow = (ImageView) convertView.findViewById(R.id.iv_setting_item_arrow);
            // The cast requires the adapter's context to be an Activity; with any other context it
            // throws ClassCastException.
            AdaptViewUitl.AdaptSmallView((Activity) context, iv_arrow, 29, 46, "LinearLayout");
            ImageView tipPicture = (ImageView) convertView.findViewById(R.id.setting_img);
            titleTextView.setText(mylist.get(position));

            // 设置导航标签上的图片
            tipPicture.setBackgroundDrawable(myDrawList.get(position));
            AdaptViewUitl.AdaptSmallView((Activity) context, tipPicture,65,65,"LinearLayout");
            // Rows are matched by exact title text. The two toggle rows hide the arrow and show
            // img_onoroff with the on or off drawable, taken from the matching preference flag.
            if (mylist.get(position).equals("推送消息")) {
                iv_arrow.setVisibility(View.GONE);
                ImageView onOrOff = (ImageView) convertView.findViewById(R.id.img_onoroff);
                if (isServiceOpen) {

                    onOrOff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_on));
                } else {
                    onOrOff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_off));
                }
                onOrOff.setVisibility(View.VISIBLE);
                AdaptViewUitl.AdaptSmallView((Activity) context,onOrOff,121,72,"RelativeLayout");

            }
            if (mylist.get(position).equals("短信通知")) {
                iv_arrow.setVisibility(View.GONE);
                ImageView onOrOff = (ImageView) convertView.findViewById(R.id.img_onoroff);
                if (isMesServiceOpen) {
                    onOrOff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_on));
                } else {
                    onOrOff.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.set_list_off));
                }
                onOrOff.setVisibility(View.VISIBLE);

            }
            if (mylist.get(position).equals("检查更新")) {

                img_vision_new = (ImageView) convertView.findViewById(R.id.img_vision_new);
                // A new task starts each time this row is inflated, which by the check above
                // happens for a null or mismatched recycled view.
                MyAsyncTaskFoList task = new MyAsyncTaskFoList(context,img_vision_new);
                task.execute("");
            }

        }
        // Tagged with this row's own title view.
        convertView.setTag(convertView.findViewById(R.id.titleTextView));

        return convertView;
    }

    class MyAsyncTaskFoList extends AsyncTask<String, String, String> {
        private final Context mContext;
        private final ImageView newImageView;
        /**
         * Set by doInBackground. It is false when the application's stored "vvesion" value differs
         * from getVersionName, and true when the two match.
         */
        boolean isNeed ;

        public MyAsyncTaskFoList(Context context, ImageView imgVisionNew) {
            super();
            this.mContext = context;
            this.newImageView = imgVisionNew;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {


            // Any exception during the lookup, such as a missing stored value, leads to isNeed =
            // true.
            try {

                if(!((MyApplication)context.getApplicationContext()).get("vvesion").equals(UpdateManager.getVersionName(context))){

                    isNeed = false;
                }else{
                    isNeed = true;
                }
            } catch (Exception e) {
                isNeed = true;
            }


            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }


}
