/*
 * Shows a grid of functions for one parent ID, each opening its own screen, with an optional "add
 * app" tile at the end. SetMainFunc fills the grid and runs from onCreateView and again from every
 * onResume, so the first display builds the list twice and each return rebuilds it from
 * MyApplication.myFuncString. Taps read the function's code and flags back from the tile's
 * TextViews and go through RedirectToActivity. The add tile instead opens AppListActivity, and a
 * long press on any other tile opens ComCanDialog; both screens receive this fragment's parent ID.
 */
package brameza.commerce.fragment;

import android.content.Intent;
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

import brameza.commerce.activity.AppListActivity;
import brameza.commerce.activity.ComCanDialog;
import brameza.commerce.activity.MainFragmentActivity;
import brameza.commerce.adapter.MainListAdapter;
import brameza.commerce.application.MyApplication;
import brameza.commerce.busiservice.FunctionService;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.commerce.utils.Const;
import brameza.common.utils.LogUtil;
import brameza.core.domain.Function;

/**
 * 九宫格
 */
public class NineGridFragment extends SuperFragment implements
        AdapterView.OnItemLongClickListener {

    private View view;
    private GridView gv_functions;
    private LinearLayout ll_image;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_state;
    private TextView tv_balance;

    private List<Function> listmaInfos;
    private FunctionService functionService;
    private MainFragmentActivity mContext;

    /**
     * Set in onCreateView from GetParentID; it selects the child functions and is passed on to the
     * screens opened from here.
     */
    public int ParentID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Null when the host is not a MainFragmentActivity; onResume then skips showing the title
        // bar.
        mContext = getActivity() instanceof MainFragmentActivity ? (MainFragmentActivity) getActivity() : null;
        ParentID = GetParentID();
        LogUtil.i("ParentID", ParentID + "");
        setUpView(inflater);
        setListener();
        LoadBannerImage(R.id.ll_banner);
        initData();
        return view;
    }

    // 绑定View
    private void setUpView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.onecard, null);
        ll_image = (LinearLayout) view
                .findViewById(R.id.ll_header_main_image);
        iv_icon = (ImageView) view
                .findViewById(R.id.iv_header_main_icon);
        tv_name = (TextView) view
                .findViewById(R.id.tv_header_main_name);
        tv_state = (TextView) view
                .findViewById(R.id.tv_header_main_state);
        tv_balance = (TextView) view
                .findViewById(R.id.tv_header_main_balance);
        
        gv_functions = (GridView) view.findViewById(R.id.gv_onecard_functions);
    }

    private void setListener() {
        gv_functions.setOnItemClickListener(new MyOnItemClickListener());
    }

    private void initData() {
        // 加载功能数据
        SetMainFunc();
    }

    private void SetMainFunc() {
        String functionCone = MyApplication.myFuncString;
        functionService = new FunctionService(getActivity());
        try {
            // Any exception here is caught and logged, leaving the grid as it was.
            listmaInfos = functionService.GetChildFunc(functionCone, ParentID);
            // When adding and removing items is enabled, an "AddItem" tile is appended unless the
            // list already ends with one, so a list that already has it never gets a second.
            if (Const.IsCanAdDeItem) {
                if (listmaInfos.isEmpty() || !listmaInfos.get(listmaInfos.size() - 1).getCode()
                        .equalsIgnoreCase("AddItem")) {
                    Function function = new Function();
                    function.setIsNeedLogin("false");
                    function.setCode("AddItem");
                    function.setName("添加应用");
                    function.setIsDisplay("true");
                    function.setIconName(AllApp.AddItem.GetIconName());
                    function.setParentID("" + ParentID);
                    int order = function.getOrders() + 1;
                    function.setOrders("" + order);
                    listmaInfos.add(function);
                    // The long-click listener is registered only in this branch, when the add tile
                    // is appended.
                    gv_functions.setOnItemLongClickListener(this);
                }
            }
            // A new adapter is built on every call, replacing the previous one.
            MainListAdapter adapter = new MainListAdapter(this.getActivity(),
                    listmaInfos, gv_functions);
            gv_functions.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mContext != null) mContext.showTitleBar();

        SetMainFunc();
    }

    // 功能项点击监听
    private class MyOnItemClickListener implements
            GridView.OnItemClickListener {
        /**
         * Kept across clicks: a tile with an empty login flag reuses the value from the previous
         * tap, or false before any tap.
         */
        private boolean isNeedLogin = false;

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {

            TextView tname = (TextView) view.findViewById(R.id.tev_main_item);
            ImageView image = (ImageView) view.findViewById(R.id.imgv_main_item);
            String name = tname.getText().toString();

            // The login flag, activity parameters and code are read from TextViews inside the
            // tapped tile's view.
            TextView isneedv = (TextView) view
                    .findViewById(R.id.tev_main_needlogin);
            String isneed = isneedv.getText().toString().trim();

            TextView avs = (TextView) view
                    .findViewById(R.id.tev_main_activityparas);
            String activityParas = avs.getText().toString().trim();

            TextView codeV = (TextView) view
                    .findViewById(R.id.tev_main_code);
            String code = codeV.getText().toString();

            // Example: a flag text of "true" sets isNeedLogin to true, "yes" parses to false, and
            // "" leaves it as it was.
            if (!isneed.equals("")) {
                isNeedLogin = Boolean.parseBoolean(isneed);
            }

            if (code.equalsIgnoreCase("AddItem")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppListActivity.class);
                intent.putExtra("HeadTitle", "添加应用");
                intent.putExtra("ParentId", ParentID);
                startActivity(intent);
            } else
                RedirectToActivity(isNeedLogin, code, activityParas);

        }
    }

    // 长按监听事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The item is cast to Function, so the grid's adapter has to return Function objects from
        // getItemAtPosition; the add tile is skipped.
        if (!((Function) parent.getItemAtPosition(position)).getCode()
                .equalsIgnoreCase("AddItem")) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), ComCanDialog.class);
            intent.putExtra("functionId", ((Function) parent
                    .getItemAtPosition(position)).getID());
            intent.putExtra("parentId", ParentID);
            startActivity(intent);
        }
        // Returning true consumes the long press, so no item click follows it, on the add tile as
        // well.
        return true;
    }

}
