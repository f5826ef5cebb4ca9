/*
 * Feeds a list view with one row per card record, showing a name, time, address and card number,
 * with a thin divider under each row. getView reuses inflated rows through a ViewHolder kept in
 * the view's tag. AddInfo appends more records to the same list the adapter was built with.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.core.domain.NfxiCardInfo;

public class PickCardAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in, so AddInfo adds to the caller's own list, which therefore
     * has to be mutable.
     */
    private List<NfxiCardInfo> nfxiCardInfos;


    public PickCardAdapter(Context context,
                           List<NfxiCardInfo> nfxiCardInfos) {
        this.context = context;
        this.nfxiCardInfos = nfxiCardInfos;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return nfxiCardInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, so only the text and divider below are reset.
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.pickcard_item, null);
            vh.name = (TextView) convertView.findViewById(R.id.tv_pickcard_item_name);
            vh.cardno = (TextView) convertView.findViewById(R.id.tv_pickcard_item_cardno);
            vh.time = (TextView) convertView.findViewById(R.id.tv_pic_time);
            vh.address = (TextView) convertView.findViewById(R.id.tv_pic_addres);
            vh.ncca_lineview = convertView.findViewById(R.id.ncca_lineview);

            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        vh.name.setText(nfxiCardInfos.get(position).getFromName());

        // If any call here throws, for example getSno() returning null so toString() fails, the
        // remaining steps are skipped. The card number then falls back to getFromCardID().
        try {
            vh.time.setText(nfxiCardInfos.get(position).getDATETIME());
            vh.address.setText(nfxiCardInfos.get(position).getAddr());
            vh.cardno.setGravity(Gravity.RIGHT);
            vh.cardno.setText(nfxiCardInfos.get(position).getSno().toString());
        } catch (Exception e) {
            vh.cardno.setText(nfxiCardInfos.get(position).getFromCardID().toString());
        }

        LinearLayout.LayoutParams fillInParentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1
        );
        // Each divider is 1px tall with a 1px bottom margin. Every row except the last is indented
        // 10dip on the left, so the last divider spans the full width. With 3 records, positions 0
        // and 1 get the indent and position 2 gets 0.
        fillInParentParams.setMargins(position == nfxiCardInfos.size() - 1 ? 0 : Util.dip2px(context, 10), 0, 0, 1);
        vh.ncca_lineview.setLayoutParams(fillInParentParams);

        return convertView;
    }


    /**
     * Does not call notifyDataSetChanged, so the new records appear only after the caller triggers
     * a refresh.
     */
    public void AddInfo(List<NfxiCardInfo> list) {
        this.nfxiCardInfos.addAll(list);
    }

    private class ViewHolder {
        public TextView name;
        public TextView cardno;
        public TextView time;
        public TextView address;
        public View ncca_lineview;
    }

}
