/*
 * Renders a bill list in which each LookUpKV entry becomes one of three row kinds, chosen from its
 * value text: a summary header, a placeholder for an empty month, or a bill line. getItemViewType
 * classifies a position, and getView inflates or reuses the layout for that kind and then binds
 * it. The three ViewHolder classes match the three layouts one for one. A bill line packs its
 * amount and count into the value as comma-separated text, and the sign of the amount sets its
 * colour. The divider under each bill line is indented except on the last row.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.core.domain.LookUpKV;

//账单适配器
public class BillAdapter extends BaseAdapter {

    // 用来导入布局
    private LayoutInflater inflater;

    List<LookUpKV> billInfos;
    private Context context;
    private int dip_15;
    private LinearLayout.LayoutParams LP_FW;
    private int endPosition = -1;

    public BillAdapter(Context context, List<LookUpKV> billInfos) {
        this.LP_FW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1); //宽度填充 1像素
        this.context = context;
        this.billInfos = billInfos;
        this.inflater = LayoutInflater.from(context);
        // dip_15 is 15 dp converted to pixels once, here. It is used as the left indent of the
        // inner dividers.
        this.dip_15 = Util.dip2px(context, 15);
    }

    @Override
    public int getCount() {
        return billInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return billInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static final int ISTITLE = 0;
    private static final int ISCONTENT = 1;
    private static final int ISNULL = 2;

    /**
     * This must equal the number of kinds getItemViewType can return (0, 1 and 2). The list view
     * then offers only a convertView of the same kind, which is what keeps the tag casts in
     * getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    //获取类型 是标题还是账单内容
    public int getItemViewType(int position) {
        // The header test runs first, so any value that starts with 共计 is a header. Everything
        // else that is not the placeholder text is content, for example "120.00,4". getV must not
        // be null.
        if (billInfos.get(position).getV().startsWith("共计")) {
            return ISTITLE;
        } else if (billInfos.get(position).getV().equalsIgnoreCase("本月无数据")) {
            return ISNULL;
        }
        return ISCONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderCon viewholder_con = null;
        ViewHolderTitle viewholder_ti = null;
        ViewHolderNull holderNull = null;
        View view;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case ISCONTENT:
                    viewholder_con = new ViewHolderCon();
                    view = inflater.inflate(R.layout.billfragment_item, null);
                    //标题
                    viewholder_con.title = (TextView) view.findViewById(R.id.bill_title);
                    //金额
                    viewholder_con.arm = (TextView) view.findViewById(R.id.bill_arm);
                    //共计 笔数
                    viewholder_con.sum = (TextView) view.findViewById(R.id.bill_sum);
                    //在item底部的线
                    viewholder_con.ba_lineview = view.findViewById(R.id.ba_lineview);
                    view.setTag(viewholder_con);//设置标记
                    break;
                case ISTITLE:
                    viewholder_ti = new ViewHolderTitle();
                    view = inflater.inflate(R.layout.bill_title_item, null);
                    viewholder_ti.title = (TextView) view.findViewById(R.id.bill_title);
                    viewholder_ti.sum_count = (TextView) view.findViewById(R.id.bill_count);
                    view.setTag(viewholder_ti);//设置标记
                    break;
                case ISNULL:
                    holderNull = new ViewHolderNull();
                    view = inflater.inflate(R.layout.nullview_item, null);
                    view.setTag(holderNull);
                    break;
                default:
                    view = null;
                    break;
            }
        } else {
            // No inflation happens on reuse. The recycled view has the same type, so its tag holds
            // the matching kind of holder.
            switch (type) {
                case ISCONTENT:
                    view = convertView;
                    viewholder_con = (ViewHolderCon) view.getTag();
                    break;
                case ISTITLE:
                    view = convertView;
                    viewholder_ti = (ViewHolderTitle) view.getTag();
                    break;
                case ISNULL:
                    view = convertView;
                    holderNull = (ViewHolderNull) view.getTag();
                    break;
                default:
                    view = convertView;
                    break;
            }
        }
        switch (type) {
            case ISCONTENT://如果是账单
                //适配数据
                String[] info = billInfos.get(position).getV().split(",");
                StringBuilder sb = new StringBuilder();

                try {
                    if (Float.parseFloat(info[0]) >= 0) {
                        viewholder_con.arm.setTextColor(Color.parseColor("#43d4ad"));
                    } else {
                        viewholder_con.arm.setTextColor(Color.parseColor("#ff6d51"));

                    }
                } catch (Exception e) {
                    viewholder_con.arm.setTextColor(Color.parseColor("#ff6d51"));
                }
                viewholder_con.arm.setText("￥" + Util.getFormatArm(info[0]));
                viewholder_con.sum.setText("共" + info[1] + "笔");
                viewholder_con.title.setText(billInfos.get(position).getK());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The final row's divider spans the full width. endPosition stays -1 in the shown
                // code, so only the last index matches, and every other row indents its line by
                // dip_15.
                if ((position == billInfos.size() - 1) || (position == endPosition)) {
                    //最后一项的分割线不留左边距
                    params.setMargins(0, 0, 0, 1);
                } else {
                    params.setMargins(dip_15, 0, 0, 1);
                }
                viewholder_con.ba_lineview.setLayoutParams(params);
                break;
            // A header shows the key as its title and the whole value, such as the text beginning
            // with 共计, as its count. Placeholder rows need no binding.
            case ISTITLE:
                viewholder_ti.title.setText(billInfos.get(position).getK());
                viewholder_ti.sum_count.setText(billInfos.get(position).getV());
                break;
        }
        return view; //返回item
    }

    //账单内容项
    private class ViewHolderCon {
        public TextView title, arm, sum;
        //分割线
        public View ba_lineview;
    }

    //标题项
    private class ViewHolderTitle {
        public TextView title, sum_count;
    }

    private class ViewHolderNull {
    }
}
