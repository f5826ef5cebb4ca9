/*
 * Shows a paged list of card transactions for the date range, type index and account passed in the
 * fragment arguments, and lets multi-account users switch cards through a popup. onCreateView
 * builds the views, reads the arguments and starts SearchTypeThread. That thread loads the type
 * list and posts TYPE_SUCCESS, and the handler then starts TrjnQueryThread for page 1. Each query
 * thread posts its rows or an error code back to the handler on the main thread. The handler
 * builds the adapter for the first page and appends later pages, which the footer loads on click.
 * PAGE_INDEX, ismore, list_result, list_searchType and count are written by worker threads and
 * read by the handler.
 */
package brameza.commerce.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.activity.TrjnQueryActivity;
import brameza.commerce.adapter.StringpopAdapter;
import brameza.commerce.adapter.TrjnQueryAdapter;
import brameza.commerce.plat.R;
import brameza.commerce.utils.AllApp;
import brameza.common.utils.AdaptViewUitl;
import brameza.common.utils.ShowPopupWindowUtil;
import brameza.core.domain.ComResult;
import brameza.core.domain.SearchType;
import brameza.core.domain.SystemUser;
import brameza.core.domain.TrjnInfo;
import brameza.core.service.CardServiceImpl;

public class TrjnHistoryFragment extends SuperFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used both as the page size sent to the server and in the handler's end-of-data check against
     * count.
     */
    private static final int PAGE_SIZE = 10;          //分页每页数量
    private ListView lv_bills;                 //交易记录
    private TextView tv_type;
    private TextView tv_date;                  //日期范围
    private TextView tv_count;                 //数据总笔数统计
    private FragmentActivity fa;
    private ProgressBar loading_pro_bar;       //底部Loading进度条
    private TextView footerText;
    private RelativeLayout footView;
    /**
     * Set by the handler after each page, and true only while more rows remain; the footer click
     * reads it to choose between loading and a "no more" toast.
     */
    private boolean footView_isClickable = false;
    /**
     * False until a first page has been shown; it decides whether a result replaces list_result
     * and gets a new adapter, or is appended to the existing one.
     */
    private boolean ismore = false;

    /**
     * These constants are message what codes read by the handler's switch, so each must stay
     * distinct.
     */
    private static final int RESULT_SUCCESS = 10;               //查询结果成功返回
    private static final int TYPE_SUCCESS = 0;                  //查询类型成功返回
    private static final int FAILURE = 1;                       //返回失败
    private static final int NULL_SNO = 2;                      //学号为空
    private static final int NULL_PREDATE = 4;               //开始日期为空
    private static final int NULL_AFTERDATE = 5;             //结束日期为空
    private static final int NULL_COOKIE = 6;                   //cookie为空
    private static final int LV_CONTENT_NULL = 7;             //返回结果为空
    private static final int LV_CONTENT_FAIL = 8;             //查询异常
    private static final int LV_CONTENT_EXCEPTION = 9;       //查询结果为空
    public static final int NEEDLOGIN = 11;     //需要登录

    /**
     * Always starts with an "all types" entry with an empty code, followed by any server types;
     * search_type is an index into this list.
     */
    private List<SearchType> list_searchType;

    private List<TrjnInfo> list_result = new ArrayList<TrjnInfo>(); //结果存放集合
    private TrjnQueryAdapter adapter;

    private String str_predate;                 //起始日期
    private String str_afterdate;               //结束日期

    /**
     * initData resets it to 0 and TYPE_SUCCESS pre-increments it to 1, so after the first query it
     * holds the number of the last page requested.
     */
    private int PAGE_INDEX = 0;                 //分页页码
    private int search_type;
    private int count;                          //数据总条数
    private String serposition;                 //传入查询类型标识
    private LinearLayout ll_null;                //查询结果为空时的提示

    private TextView tv_popwindow_title; //popwindow的title
    private ImageButton ib_back_pop; //popwindow的返回键
    private TextView tv_chage_acc;
    private View view;
    private PopupWindow pop;
    private StringpopAdapter popAdapter;
    private List<String> list;
    /**
     * Index of cardno within list, passed to StringpopAdapter so the popup can mark the current
     * account.
     */
    private int clickPosition = 0;
    /**
     * Stays empty until setDate copies the account argument or SetAccount falls back to the first
     * account; the popup overwrites it on selection.
     */
    private String cardno = "";
    private String account;//跳转传入的卡账号
    private RelativeLayout ll_account;
    private TextView tv_account;
    private ListView lv_popup;
    private boolean ismoracc;


    /**
     * The order matters: fa must be set before setUpView builds the footer, setListener needs the
     * footer, and initData writes to tv_date and tv_account.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fa = getActivity();
        setUpView(inflater);
        setListener();
        initData();
        return view;
    }

    private void setUpView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.trjnquery_fg, null);
        tv_type = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_type);
        tv_date = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_date);
        tv_count = (TextView) view.findViewById(R.id.tv_trjnquery_fg_part_count);
        ll_account = (RelativeLayout) view.findViewById(R.id.ll_account);
        tv_account = (TextView) view.findViewById(R.id.tv_account);
        tv_chage_acc = (TextView) view.findViewById(R.id.chage_acc);
        lv_bills = (ListView) view.findViewById(R.id.lv_trjnquery_fg_part_bills);
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        // The footer is only built while attached to an activity, and fa is assumed to be a
        // TrjnQueryActivity.
        if (fa != null) {
            ((TrjnQueryActivity) fa).isVisibility(true);
            footView = (RelativeLayout)
                    LayoutInflater.from(fa).inflate(R.layout.pulldown_footer,
                            null);
            loading_pro_bar = (ProgressBar) footView
                    .findViewById(R.id.pulldown_footer_loading);
            loading_pro_bar.setVisibility(View.GONE);
            footerText = (TextView) footView
                    .findViewById(R.id.pulldown_footer_text);
            footView.setVisibility(View.VISIBLE);
            lv_bills.addFooterView(footView);
        }
    }

    private void setListener() {
        if (fa != null) {
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loads the next page with ismore already true, so the handler appends. For
                    // example, after page 1 with count 23, PAGE_INDEX becomes 2.
                    if (footView_isClickable) {
                        loading_pro_bar.setVisibility(View.VISIBLE);
                        footerText.setText("加载中");
                        try {
                            new TrjnQueryThread(
                                    list_searchType.get(getSearchType()).getCode(), true,
                                    ++PAGE_INDEX).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(fa, "没有更多信息了", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        ll_account.setOnClickListener(this);
    }


    /**
     * Builds list, the accounts offered in the popup. A multi-account user gets every account and
     * a clickable row, and clickPosition is set to the last entry equal to cardno. Other users get
     * only the card number, and the row is not clickable. Any exception, such as a missing stored
     * user, is swallowed and leaves list and the account text unchanged.
     */
    private void SetAccount() {
        try {
            SystemUser systemUser = (SystemUser) getMyapplication().loadObjFromShared("systemUser");
            ismoracc = systemUser.isIsmoraccount();
            if (ismoracc) {
                list = systemUser.getAccounts();
                ll_account.setClickable(true);
                tv_chage_acc.setText("更换");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(cardno)) {
                        clickPosition = i;
                    }
                }

            } else {
                list = new ArrayList<>();
                list.add(systemUser.getCardNo());
                tv_chage_acc.setVisibility(View.GONE);
                // SetAccount runs after setListener, so this setClickable(false) is not undone by
                // the earlier setOnClickListener.
                ll_account.setClickable(false);
            }
            // Only fills cardno when neither the arguments nor a popup choice set it; list.get(0)
            // throws on an empty list, which the catch absorbs.
            if (TextUtils.isEmpty(cardno)) {
                cardno = list.get(0);
            }
            tv_account.setText(cardno);
        } catch (Exception e) {

        }
    }

    /**
     * Resets paging and ismore, so a second call (after an account change) reloads the types and
     * rebuilds the adapter from page 1 for the current cardno.
     */
    private void initData() {
        setDate();
        try {
            ismore = false;
            // Starts at 0 because the TYPE_SUCCESS branch pre-increments before the first query.
            PAGE_INDEX = 0;
            new SearchTypeThread().start();
            if (fa != null) {
                ((TrjnQueryActivity) fa).setShEnable(true);
                dialogShow(fa);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects getArguments() to be non-null. A missing date key gives null strings, which show as
     * "null" in the range text.
     */
    private void setDate() {
        Bundle bundle = getArguments();
        StringBuilder date = new StringBuilder();
        str_predate = bundle.getString("startTime");
        str_afterdate = bundle.getString("endTime");
        account = bundle.getString("account");
        // The argument only replaces cardno when it is empty, so an account picked in the popup
        // survives the call that initData makes here.
        if (TextUtils.isEmpty(cardno)) {
            cardno = account;
        }
        serposition = bundle.getString("sercherposition");
        tv_date.setText(date.append(str_predate + " - " + str_afterdate));
        // serposition must be a decimal index into list_searchType; a non-numeric value throws
        // NumberFormatException out of setDate.
        if (!TextUtils.isEmpty(serposition)) {
            setSearchType(Integer.parseInt(serposition));
        }
        SetAccount();
    }

    public void setSearchType(int type) {
        this.search_type = type;
    }

    public int getSearchType() {
        return search_type;
    }

    /**
     * Re-queries page 1 with a caller-supplied type list, skipping SearchTypeThread. ismore is not
     * reset, so once a first page has been shown the new rows go through the append branch into
     * the cleared list_result, which the current adapter already wraps.
     */
    public void getTrjnQuery(List<SearchType> list_search) {
        //查询
        PAGE_INDEX = 1;
        // Hidden until the next RESULT_SUCCESS makes it visible again.
        footView.setVisibility(View.GONE);
        this.list_searchType = list_search;
        list_result.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            if (fa != null) {
                dialogShow(fa);
            }
            new TrjnQueryThread(list_search.get(getSearchType()).getCode(),
                    true, PAGE_INDEX).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends the "all types" entry and then appends any server types. TYPE_SUCCESS is posted
     * even when the call returns null or fails without needing login, so the query still runs with
     * the types list holding only "all types". Only NEEDLOGIN stops the chain.
     */
    class SearchTypeThread extends Thread {
        @Override
        public void run() {
            CardServiceImpl cardServiceImpl = new CardServiceImpl(
                    getMyapplication().getBaseURL(), getActivity());
            list_searchType = new ArrayList<SearchType>();
            SearchType st = new SearchType();
            st.setName("全部类型");
            st.setCode("");
            list_searchType.add(st);
            ComResult result = cardServiceImpl.GetSearchType();
            if (result != null) {
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        List<SearchType> searchTypes = (List<SearchType>) obj;
                        list_searchType.addAll(searchTypes);
                    }
                } else {
                    if (result.IsNeedLogin()) {
                        handler.obtainMessage(NEEDLOGIN).sendToTarget();
                        return;
                    }
                }
            }
            handler.obtainMessage(TYPE_SUCCESS).sendToTarget();// 交易类型加载成功
        }
    }

    private class TrjnQueryThread extends Thread {
        private String searchType;
        private boolean isGetCount;
        private int pageIndex;
        private CardServiceImpl cardServiceImpl;

        /**
         * The service is created on the caller's thread, using the application base URL and the
         * current activity.
         */
        public TrjnQueryThread(String searchType, boolean isCount, int pageIndex) {
            this.searchType = searchType;
            this.isGetCount = isCount;
            this.pageIndex = pageIndex;
            cardServiceImpl = new CardServiceImpl(getMyapplication().getBaseURL(), getActivity());
        }

        @Override
        public void run() {
            try {
                getCount(isGetCount);
                getResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When requested, the total is stored in the shared field count before the page request,
         * so the handler reads it after this run has finished.
         */
        private void getCount(boolean isGetCount) {
            if (isGetCount) {
                count = cardServiceImpl.GetTrjnCount(GetToken(), str_predate, str_afterdate, searchType, 2, cardno);
            }
        }

        /**
         * Maps the outcomes to handler codes. A non-empty list becomes RESULT_SUCCESS with the
         * rows, an empty or null list becomes LV_CONTENT_NULL, and a failure becomes NEEDLOGIN or
         * LV_CONTENT_FAIL. A null result becomes LV_CONTENT_EXCEPTION with a fixed text.
         */
        private void getResult() {
            ComResult result = cardServiceImpl.GetHistoryTrjns(GetToken(), str_predate, str_afterdate,
                    searchType, pageIndex, PAGE_SIZE, cardno);
            if (result != null) {
                if (result.isSuccess()) {
                    Object obj = result.getObject();
                    if (obj != null) {
                        List<TrjnInfo> infos = (List<TrjnInfo>) obj;
                        if (infos != null && infos.size() > 0) {
                            // The first page assigns the returned list itself. Later pages are
                            // passed to the handler, which adds them to that same list, so the
                            // adapter built over it sees the new rows.
                            if (!ismore) {
                                list_result = infos;
                            }
                            handler.obtainMessage(RESULT_SUCCESS, infos).sendToTarget();
                        } else {
                            sendMsg(result, LV_CONTENT_NULL);
                        }
                    } else {
                        sendMsg(result, LV_CONTENT_NULL);
                    }
                } else {
                    if (result.IsNeedLogin()) {
                        sendMsg(result, NEEDLOGIN);
                    } else {
                        sendMsg(result, LV_CONTENT_FAIL);
                    }
                }
            } else {
                sendMsg("未查询到数据", LV_CONTENT_EXCEPTION);
            }
        }
    }

    //弹出操作结果信息
    public void sendMsg(ComResult result, int what) {
        // Puts the server message text in obj, which showErrorMsg later casts to String for the
        // dialog.
        Message msg = handler.obtainMessage();
        String obj = result.getMessage();
        msg.what = what;
        msg.obj = obj;
        msg.sendToTarget();
    }

    public void sendMsg(String msg, int what) {
        Message msg2 = handler.obtainMessage();
        msg2.what = what;
        msg2.obj = msg;
        msg2.sendToTarget();
    }

    //操作结果处理
    private void showErrorMsg(Message msg) {
        openDialog("卡记录查询", (String) msg.obj, R.drawable.schoolcard_error);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread creating the fragment, which is
     * normally the main thread, so all view updates happen here. Every message first resets the
     * count text, which only RESULT_SUCCESS overwrites. Messages arriving while fa is null are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_count.setText("共计0笔");
            if (fa != null) {
                switch (msg.what) {
                    case NEEDLOGIN:
                        try {
                            // Blanks the stored value under this key, then sends the user to the
                            // login flow for this function and closes the current screen.
                            getMyapplication().put("iPlanetDirectoryPro", "");
                            RedirectToActivity(true, AllApp.TrjnQuery.GetCode(), null);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RESULT_SUCCESS:
                        dialogDismiss();
                        tv_type.setText(list_searchType.get(getSearchType()).getName());
                        tv_count.setText("共计" + count + "笔");
                        lv_bills.setVisibility(View.VISIBLE);
                        footView.setVisibility(View.VISIBLE);
                        ll_null.setVisibility(View.GONE);
                        loading_pro_bar.setVisibility(View.GONE);
                        // First page: the adapter wraps list_result, which the query thread set to
                        // the returned list. Later pages are appended to that same list.
                        if (!ismore) {
                            ismore = true;
                            adapter = new TrjnQueryAdapter(fa, list_result);
                            lv_bills.setAdapter(adapter);
                        } else {
                            list_result.addAll((List<TrjnInfo>) msg.obj);
                            adapter.notifyDataSetChanged();
                        }
                        // Example: with count 23 and PAGE_INDEX 2, 20 < 23 keeps the footer
                        // clickable; at PAGE_INDEX 3, 30 >= 23 ends paging. With count 0, the
                        // first page already ends it.
                        if (PAGE_INDEX * PAGE_SIZE >= count) {
                            footView_isClickable = false;
                            footView.setClickable(false);
                            footerText.setText("没有更多信息了.");
                        } else {
                            footView.setClickable(true);
                            footView_isClickable = true;
                            footerText.setText("加载完毕！点击加载更多！");
                        }
                        break;
                    case TYPE_SUCCESS:
                        ((TrjnQueryActivity) fa).setMenuType(list_searchType, 1);
                        try {
                            // Pre-increments from the 0 set in initData, so the first request is
                            // page 1.
                            new TrjnQueryThread(list_searchType.get(getSearchType()).getCode(),
                                    true, ++PAGE_INDEX).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case FAILURE:
                        dialogDismiss();
                        tv_count.setText("共计0笔");
                        lv_bills.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case NULL_SNO:
                    case NULL_PREDATE:
                    case NULL_AFTERDATE:
                    case NULL_COOKIE:
                        dialogDismiss();
                        showErrorMsg(msg);
                        break;
                    case LV_CONTENT_NULL:
                        dialogDismiss();
                        lv_bills.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        break;
                    case LV_CONTENT_FAIL:
                    case LV_CONTENT_EXCEPTION:
                        dialogDismiss();
                        lv_bills.setVisibility(View.GONE);
                        ll_null.setVisibility(View.VISIBLE);
                        showErrorMsg(msg);
                        break;
                    default:
                        dialogDismiss();
                        break;
                }

            }
        }
    };

    /**
     * Closes the popup, records the chosen card, rebuilds the popup adapter with the new
     * highlight, and reloads everything for that card through initData.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        pop.dismiss();
        clickPosition = position;
        cardno = (String) parent.getItemAtPosition(position);
        tv_account.setText(cardno);
        popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
        initData();
    }

    /**
     * 初始化PopWindow的标题栏
     *
     * @param view PopWindow的布局
     */
    private void initPopView(View view) {
        tv_popwindow_title = (TextView) view
                .findViewById(R.id.tv_popwindow_title);
        tv_popwindow_title.setText("选择帐户");
        ib_back_pop = (ImageButton) view.findViewById(R.id.ib_back_pop);
        AdaptViewUitl.AdaptSmallView(getActivity(), ib_back_pop, 76, 76, "LinearLayout");
        ib_back_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    /**
     * Inflates a new popup view on each call. It depends on list having been filled by SetAccount,
     * and registers this fragment for row clicks.
     */
    public void showPop() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View vPopWindow = inflater.inflate(
                R.layout.schoolcard_popwindow_listview, null);
        initPopView(vPopWindow);
        lv_popup = (ListView) vPopWindow
                .findViewById(R.id.lv_popwindow_layout);
        getActivity().getWindowManager().getDefaultDisplay().getWidth();
        pop = ShowPopupWindowUtil.getInstance().show(getActivity(),
                tv_popwindow_title, vPopWindow);
        popAdapter = new StringpopAdapter(getActivity(), list, clickPosition, pop);
        lv_popup.setAdapter(popAdapter);
        lv_popup.setOnItemClickListener(this);
    }

    /**
     * Only the account row is handled. It is clickable only for multi-account users, so the popup
     * opens only for them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_account:
                showPop();
                break;
        }
    }
}
