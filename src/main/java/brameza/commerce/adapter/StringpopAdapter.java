/*
 * Shows plain strings as radio-button rows with a divider under each, checking only the row at
 * clickPosition. Rows are recycled through a ViewHold kept in the view's tag. getView therefore
 * re-sets the text, check state and divider margins on every call.
 */
package brameza.commerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.plat.R;
import brameza.commerce.utils.Util;
import brameza.common.utils.AdaptViewUitl;

public class StringpopAdapter extends BaseAdapter {

    private final List<String> types;
    private final Context context;
    private final PopupWindow pop;
    /**
     * Static and shared across all instances, and each constructor call replaces it.
     */
    private static int clickPosition;

    public StringpopAdapter(Context context, List<String> types, int clickPosition, PopupWindow pop) {
        this.context = context;
        this.types = types;

        this.clickPosition = clickPosition;
        this.pop = pop;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold vh;
        if(convertView==null)
        {
            vh = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.stringpop, null);
            vh.typeName = (TextView) convertView.findViewById(R.id.tv_searchtype_typename);
            vh.rb_ischecked = (RadioButton) convertView.findViewById(R.id.rb_searchtype_rb);
            // Needs an Activity context. The radio is sized once, when the row is first inflated,
            // and recycled rows keep that size.
            AdaptViewUitl.AdaptSmallView((Activity) context, vh.rb_ischecked, 60, 60, "LinearLayout");

            vh.line = convertView.findViewById(R.id.strpop_line);
            convertView.setTag(vh);
        }else{
            vh = (ViewHold)convertView.getTag();
        }

        vh.typeName.setText(types.get(position));
        // Both branches set the check, so a recycled row never carries over the previous row's
        // state.
        if (position == clickPosition) {
            vh.rb_ischecked.setChecked(true);
        } else {
            vh.rb_ischecked.setChecked(false);
        }

        LinearLayout.LayoutParams fillInParentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 1
        );
        // The divider is 1px tall with a 1px bottom margin, indented 15dip on every row except the
        // last. With 4 types, position 3 gets 0.
        fillInParentParams.setMargins(position == getCount() - 1 ? 0 : Util.dip2px(context, 15), 0, 0, 1);
        vh.line.setLayoutParams(fillInParentParams);

        return convertView;
    }

    public class ViewHold {
        TextView typeName;
        RadioButton rb_ischecked;
        View line;
    }
}
