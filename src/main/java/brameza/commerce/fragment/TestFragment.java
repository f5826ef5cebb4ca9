/*
 * Screen fragment that inflates the onecard layout and looks up its header views and function grid
 * without filling them. The base onCreateView runs first for the shared setup, and the inflated
 * layout is what is returned. The long-click handler returns false, leaving the event unconsumed.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.core.domain.Function;

public class TestFragment extends SuperFragment implements AdapterView.OnItemLongClickListener{
    public int ParentID;
    private FunctionService functionService;
    private List<Function> listmaInfos;
    private View view;
    private LinearLayout ll_image;
    private ImageView iv_icon;
    private TextView tv_name, tv_state, tv_balance;
    private GridView gv_functions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs the shared setup first; its null return value is ignored.
        super.onCreateView(inflater, container, savedInstanceState);
        setUpView(inflater);
        return view;
    }


    private void setUpView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        view = inflater.inflate(R.layout.onecard, null);
        ll_image= (LinearLayout) view.findViewById(R.id.ll_header_main_image);
        iv_icon = (ImageView) view.findViewById(R.id.iv_header_main_icon);
        tv_name = (TextView) view.findViewById(R.id.tv_header_main_name);
        tv_state = (TextView) view.findViewById(R.id.tv_header_main_state);
        tv_balance = (TextView) view.findViewById(R.id.tv_header_main_balance);
        gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Returning false reports that the long click was not handled.
        return false;
    }
}
