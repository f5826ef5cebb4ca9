/*
 * Lists LookUp entries as name/value rows with a radio button, and checks only the row whose
 * position equals clickPosition. Each call to getView inflates a fresh row, so no view is recycled
 * and every row is rebuilt from the list.
 */
package brameza.commerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.core.domain.LookUp;

public class PowerFeeAdapter extends BaseAdapter {

    private final List<LookUp> lookUps;
    private final Context context;
    private final PopupWindow pop;
    /**
     * Static, so every instance of this adapter shares it. Constructing a new adapter replaces the
     * checked position for all of them.
     */
    private static int clickPosition;

    public PowerFeeAdapter(Context context, List<LookUp> lookUps, int clickPosition, PopupWindow pop) {
        this.context = context;
        this.lookUps = lookUps;
        this.clickPosition = clickPosition;
        this.pop = pop;

    }

    @Override
    public int getCount() {
        return lookUps.size();
    }

    @Override
    public Object getItem(int position) {
        return lookUps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.schoolcard_searchtype, null);
        TextView typeName = (TextView) view.findViewById(R.id.tv_searchtype_typename);
        TextView typeCode = (TextView) view.findViewById(R.id.tv_searchtype_typecode);
        RadioButton rb_ischecked = (RadioButton) view.findViewById(R.id.rb_searchtype_rb);
        typeName.setText(lookUps.get(position).getName());
        typeCode.setText(lookUps.get(position).getValue());

        // The radio reflects only the position given to the constructor. Nothing in this adapter
        // changes it on tap, so moving the check takes a new adapter.
        if (position == clickPosition) {
            rb_ischecked.setChecked(true);
        } else {
            rb_ischecked.setChecked(false);
        }

        return view;
    }
}
