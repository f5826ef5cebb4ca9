/*
 * Shows comma-separated strings as name and account-type rows with a radio button; tapping a radio
 * makes its row the single checked one. The checked index lives in a static field. Each change
 * rewrites that field and calls notifyDataSetChanged, which redraws every row so the other rows
 * uncheck. Rows are inflated anew on every getView call.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.common.utils.LogUtil;

public class PublicFeeTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> list;
    private final LayoutInflater inflater;
    /**
     * Static and starts at -1, meaning nothing is checked. The constructor and every checked
     * change overwrite it, and all instances of this class share it.
     */
    private static int clickPosition = -1;
    private int selectedPosition = -1;
    private RadioButton rb_ischecked;
    private String TAG = "TeansRechAdapter";

    public PublicFeeTypeAdapter(Context context, List<String> list, int clickPosition) {
        this.context = context;
        this.list = list;
        PublicFeeTypeAdapter.clickPosition = clickPosition;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.schoolcard_transferrecharge_sp, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_transrech_sp_name);
        TextView tv_acctype = (TextView) view.findViewById(R.id.tv_transrech_sp_acctype);
        rb_ischecked = (RadioButton) view.findViewById(R.id.rb_transrech_rb);
        // Each entry needs at least one comma, or str[1] throws. For example, "Alice,Savings"
        // gives name Alice and type Savings. Anything after a second comma is not shown.
        String[] str = list.get(position).split("\\,");
        tv_name.setText(str[0]);
        tv_acctype.setText(str[1]);
        // The initial state is set before the listener is attached, so only a later change fires
        // it.
        rb_ischecked.setChecked(position == clickPosition);
        rb_ischecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking moves the selection to this row, and the redraw below then unchecks
                    // the row that held it before. Unchecking resets the selection to -1, so no
                    // row is checked.
                    clickPosition = position;
                } else {
                    clickPosition = -1;
                }
                notifyDataSetChanged();
            }
        });

        LogUtil.i(TAG, "clickPosition++++++++++++" + clickPosition);
        // Repeats the value set before the listener was attached. The state does not change, so
        // the listener does not fire.
        if (position == clickPosition) {
            rb_ischecked.setChecked(true);
        } else {
            rb_ischecked.setChecked(false);
        }
        return view;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public TextView tv_acctype;
        public RadioButton rb_ischecked;
    }
}
