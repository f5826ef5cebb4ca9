/*
 * Lists LookUp entries as rows with a name, a code and a radio button, and checks only the row at
 * clickPosition so the list acts as a single-choice picker. Each getView call inflates a fresh row
 * and ignores convertView.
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

public class NetFareAdapter extends BaseAdapter {
    private final List<LookUp> lookUps;
    private final Context context;
    private final PopupWindow pop;
    /**
     * This field is static, so every instance shares one value: constructing a new adapter changes
     * the checked row for all adapters of this class.
     */
    private static int clickPosition;

    public NetFareAdapter(Context context, List<LookUp> lookUps, int clickPosition,PopupWindow pop) {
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
        View root = LayoutInflater.from(context).inflate(R.layout.schoolcard_searchtype, null);
        TextView tv_searchtype_typename = (TextView) root.findViewById(R.id.tv_searchtype_typename);
        TextView tv_searchtype_typecode = (TextView) root.findViewById(R.id.tv_searchtype_typecode);
        RadioButton re = (RadioButton) root.findViewById(R.id.rb_searchtype_rb);

        tv_searchtype_typename.setText(lookUps.get(position).getName());
        tv_searchtype_typecode.setText(lookUps.get(position).getCode());

        // With clickPosition 2 only the third row is checked; a value outside 0 to getCount()-1,
        // such as -1, leaves every row unchecked.
        if (position == clickPosition) {
            re.setChecked(true);
        } else {
            re.setChecked(false);
        }
        return root;
    }
}
