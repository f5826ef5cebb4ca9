/*
 * Lists SearchType entries as name/code rows with a radio button, preceded by one fixed row at
 * position 0 that has an empty code. List positions are shifted by one against the data, so row n
 * shows searchTypes entry n-1. Each getView call inflates a new row.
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
import brameza.core.domain.SearchType;

public class SearchTypeAdapter extends BaseAdapter {

    private final List<SearchType> searchTypes;
    private final Context context;
    private final PopupWindow pop;
    /**
     * Static and shared across all instances, and the constructor overwrites it. Position 0 means
     * the fixed first row.
     */
    private static int clickPosition;

    public SearchTypeAdapter(Context context, List<SearchType> searchTypes, int clickPosition, PopupWindow pop) {
        this.context = context;
        this.searchTypes = searchTypes;
        this.clickPosition = clickPosition;
        this.pop = pop;

    }

    @Override
    public int getCount() {
        // One more than the data size, to make room for the fixed first row. An empty list still
        // yields that one row.
        return searchTypes.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return searchTypes.get(position);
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
        if (position == 0) {
            typeName.setText("全部类型");
            typeCode.setText("");
        } else {
            // Row 3, for instance, shows searchTypes.get(2).
            typeName.setText(searchTypes.get(position - 1).getName());
            typeCode.setText(searchTypes.get(position - 1).getCode());
        }

        if (position == clickPosition) {
            rb_ischecked.setChecked(true);
        } else {
            rb_ischecked.setChecked(false);
        }

        return view;
    }
}
