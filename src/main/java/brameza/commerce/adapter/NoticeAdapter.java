/*
 * Lists Function entries as notice rows with an icon, a name, a subtitle and an unread badge for
 * four codes, plus texts holding the code and the login flag. Badge counts are read from
 * Const.count once in the constructor, so a new adapter is needed to show changed counts. getView
 * stores the row's holder and Function in fields and then calls setIcon, which reads them, so
 * setIcon must run only after both are set for the current row. Icons are downloaded through
 * ImageDownloader and placed by a tag lookup in the given ListView.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.application.MyApplication;
import brameza.commerce.plat.R;
import brameza.commerce.utils.Const;
import brameza.commerce.utils.ImageDownloader;
import brameza.commerce.utils.OnImageDownload;
import brameza.common.utils.AdaptViewUitl;
import brameza.core.domain.Function;

public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<Function> list;
    private ViewHolder holder;
    private ListView mListView;
    private ImageDownloader mDownloader;
    private String url;
    private Function function;
    private int parId;
    private LayoutInflater inflater;

    private int[] NUM = {0, 0, 0, 0};

    public NoticeAdapter(Context c, List<Function> listAllFuncs, ListView listView, int parid) {
        context = c;
        list = listAllFuncs;
        mListView = listView;
        // Any exception, such as a missing count, stops the copying at that entry and leaves it
        // and the later ones at 0, which hides their badges.
        try {
            NUM[0] = Const.count.get("MyMessage");
            NUM[1] = Const.count.get("MyFileCount");
            NUM[2] = Const.count.get("MyMail");
            NUM[3] = Const.count.get("OACount");
        } catch (Exception e) {
        }
        parId = parid;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // All rows report id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup arg2) {
        holder = null;
        function = (Function) list.get(position);
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = inflater.inflate(R.layout.notice_item, null);

            holder.iv_icon = (ImageView) contentView.findViewById(R.id.iv_notice_item_icon);
            holder.tv_name = (TextView) contentView.findViewById(R.id.tv_notice_item_name);
            holder.tv_num = (TextView) contentView.findViewById(R.id.tv_notice_item_num);
            holder.tv_introduce = (TextView) contentView.findViewById(R.id.tv_notice_item_introduction);
            holder.iv_nobj = (ImageView) contentView.findViewById(R.id.iv_notice_item_nobj);
            holder.iv_arrow = (ImageView) contentView.findViewById(R.id.iv_notice_item_arrow);
            holder.tv_code = (TextView) contentView.findViewById(R.id.tv_notice_item_code);
            holder.tv_isNeedLogin = (TextView) contentView.findViewById(R.id.tv_notice_item_isneedlogin);

            // These casts require context to be a FragmentActivity, and setIcon also casts it to
            // Activity.
            AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_icon, 100, 100, "LinearLayout");
            AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_arrow, 29, 46, "LinearLayout");
            AdaptViewUitl.AdaptSmallView((FragmentActivity) context, holder.iv_nobj, 66, 66, "FrameLayout");

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.iv_icon.setTag(function.getIconName());
        setIcon();
        holder.tv_name.setText(function.getName());
        // A badge shows only for one of the four codes when its count is not zero; for example,
        // Mail with NUM[2] = 3 shows 3. Every other row hides both badge views, which also clears
        // them on a recycled row.
        if (function.getCode().toString().equals("MyNews") && NUM[0] != 0) {
            holder.iv_nobj.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(NUM[0] + "");
        } else if (function.getCode().toString().equals("OAOffice") && NUM[3] != 0) {
            holder.iv_nobj.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(NUM[3] + "");
        } else if (function.getCode().toString().equals("Todo") && NUM[1] != 0) {
            holder.iv_nobj.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(NUM[1] + "");
        } else if (function.getCode().toString().equals("Mail") && NUM[2] != 0) {
            holder.iv_nobj.setVisibility(View.VISIBLE);
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(NUM[2] + "");
        } else {
            holder.iv_nobj.setVisibility(View.GONE);
            holder.tv_num.setVisibility(View.GONE);
        }
        holder.tv_introduce.setText(function.getSubTitle());
        holder.tv_code.setText(function.getCode());
        holder.tv_isNeedLogin.setText(function.getIsNeedLogin() + "");

        return contentView;
    }

    private void setIcon() {
        // Functions marked outpck get the application base URL prepended to the icon name; the
        // others use the icon name as the URL as given.
        if (function.getIsoutpck()) {
            url = MyApplication.getBaseURL() + function.getIconName();
        } else url = function.getIconName();
        // The placeholder is set first so that a reused row does not show the previous function's
        // icon while the new one loads.
        holder.iv_icon.setImageResource(R.drawable.null_yy);
        if (mDownloader == null) {
            mDownloader = new ImageDownloader();
        }
        if (mDownloader != null) {

            mDownloader.imageDownload(url, holder.iv_icon, "/brameza", ((Activity) context),
                    new OnImageDownload() {
                        @Override
                        public void onDownloadSucc(Bitmap bitmap, String tag, ImageView Iv_Item_Img) {
                            // The bitmap goes to whichever view in mListView currently carries the
                            // returned tag, matched against the icon names set in getView. If no
                            // visible view has that tag, for example because the row was rebound
                            // to another function, the bitmap is not set anywhere.
                            ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(tag);
                            if (imageViewByTag != null) {
                                imageViewByTag.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
    }

    private class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
        public TextView tv_num;
        public TextView tv_introduce;
        public ImageView iv_nobj;
        public ImageView iv_arrow;
        public TextView tv_code;
        public TextView tv_isNeedLogin;
    }
}
