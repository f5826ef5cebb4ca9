/*
 * Shows a two-column grid of recommended goods loaded by NavSearchPresenter, inside a collapsing
 * app bar with pull-to-refresh. initWidget builds the views: a toolbar that fades in as the bar
 * collapses, item spacing, a dismissable guide image, and a styled text header. initData and
 * pull-to-refresh both call requestData, which records whether the result should replace or extend
 * the list and then asks the presenter to load. The presenter reports back through
 * fetchSearchRecommendedGoodsSuccess or fetchSearchRecommendedGoodsFaile, and both stop the
 * refresh spinner. Tapping a grid item, the search card or the toolbar opens a web search page and
 * logs an analytics event.
 */
package com.app.synjones.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.module_base.base.BaseFragment;
import com.app.module_base.entity.WebParamBuilder;
import com.app.module_base.utils.SpManager;
import com.app.module_base.utils.TDevice;
import com.app.synjones.entity.HomeEntity;
import com.app.synjones.module_home.R;
import com.app.synjones.mvp.search.NavSearchContract;
import com.app.synjones.mvp.search.NavSearchPresenter;
import com.app.synjones.ui.adapter.NavSearchAdapter;
import com.app.synjones.ui.web.WebSearchActivity;
import com.app.synjones.util.BitmapUtil;
import com.app.synjones.util.LayoutUtils;
import com.app.synjones.util.UMengBridgeUtil;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.brameza.lib_umeng.UMengAnslyticsUtil;

import java.util.List;

/**
 * @Description 导购---超值搜索
 */

public class NavSearchFragment extends BaseFragment<NavSearchPresenter> implements NavSearchContract.IView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NavSearchAdapter adapter;
    /**
     * Set by requestData before each load and read when the result arrives: true replaces the
     * list, false appends to it.
     */
    private boolean isRefresh;
    private TextView mHeaderTextView;
    private View mLine;

    @Override
    protected void setupPresenter() {
        mPresenter = new NavSearchPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initWidget(final View view) {
        final View toolbar = view.findViewById(R.id.toolbar);
        final View iv_search = view.findViewById(R.id.iv_search);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        AppBarLayout mAppBarLayout = view.findViewById(R.id.app_bar);
        // The toolbar starts hidden; only the offset listener below makes it visible.
        toolbar.setAlpha(0);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Alpha stays 0 until the collapse passes the search card's top, then rises
                // linearly to 1 at full collapse. For example, with top 200, scroll range 600 and
                // offset -400: a = 200, b = 400, alpha 0.5. When top equals the scroll range, the
                // inner branch cannot run, so b is never 0 there.
                if (Math.abs(verticalOffset) > iv_search.getTop()) {
                    // Outside the fade band, at full collapse, the toolbar
                    // is fully opaque.
                    if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                        float a = Math.abs(verticalOffset * 1.0f) - iv_search.getTop();
                        float b = appBarLayout.getTotalScrollRange() - iv_search.getTop();
                        toolbar.setAlpha((a / b));
                    } else {
                        toolbar.setAlpha(1);
                    }
                } else {
                    toolbar.setAlpha(0);
                }
                // Pull-to-refresh is allowed only while the bar is fully expanded (offset 0); the
                // flag is left unchanged during a refresh so a running refresh is not disabled
                // partway through.
                if (!mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setEnabled(verticalOffset == 0 ? true : false);
                }
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new NavSearchAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The adapter's header row at position 0 gets no spacing.
                if (position == 0) {
                    return;
                }
                // Odd positions get 10dp on the left and 5dp on the right, even positions the
                // mirror image, so two items side by side are 5 + 5 = 10dp apart, the same as the
                // outer edges, provided odd items sit in the left column.
                if (position % 2 != 0) {
                    outRect.left = SizeUtils.dp2px(10);
                    outRect.right = SizeUtils.dp2px(5);
                    Logger.i("position%2:" + position);

                } else {
                    Logger.i("position%2:---2" + position);
                    outRect.left = SizeUtils.dp2px(5);
                    outRect.right = SizeUtils.dp2px(10);
                }
                outRect.bottom = SizeUtils.dp2px(10);
            }
        });
        LayoutUtils.setLayY(view.findViewById(R.id.rl_header), 0, (int) (TDevice.dp2px(36) + mActivity.getStatusBarHeight()), 0, 0);

        int screenWidth = ScreenUtils.getScreenWidth();
        // The card is stretched to the full screen width, and its height scales that width by the
        // rate returned for the search_card drawable.
        float bitmapRate = BitmapUtil.getBitmapRateWithDrawable(mActivity, R.drawable.search_card);
        ViewGroup.LayoutParams layoutParams = iv_search.getLayoutParams();
        layoutParams.height = (int) (screenWidth * bitmapRate);
        layoutParams.width = screenWidth;
        iv_search.setLayoutParams(layoutParams);

        TextView tvToolbarSearch = view.findViewById(R.id.tv_toolbar_search);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, Color.parseColor("#44444c"));
        drawable.setColor(Color.TRANSPARENT);
        tvToolbarSearch.setBackgroundDrawable(drawable);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tvToolbarSearch.getLayoutParams();
        // The top margin equals the status-bar height, so the search box sits below the status bar
        // inside the toolbar.
        margin.topMargin = BarUtils.getStatusBarHeight();
        margin.leftMargin = SizeUtils.dp2px(10);
        margin.rightMargin = SizeUtils.dp2px(10);
        margin.bottomMargin = SizeUtils.dp2px(10);
        tvToolbarSearch.setLayoutParams(margin);
        //初始化headerview
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.activity_web_search_header, (ViewGroup) mRecyclerView.getParent(),
                false);
        headerView.setPadding(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), 0);
        ImageView iv_header_bg = headerView.findViewById(R.id.iv_header_bg);
        // The image fills the screen width minus the header's 10dp side padding, and its height
        // divides that width by 0.565. For example, 1080px screen and 30px padding: width 1020,
        // height 1805.
        int imageWidth = ScreenUtils.getScreenWidth() - (SizeUtils.dp2px(10) * 2);
        iv_header_bg.getLayoutParams().width = imageWidth;
        iv_header_bg.getLayoutParams().height = (int) (imageWidth / 0.565f);
        iv_header_bg.requestLayout();
        adapter.addHeaderView(headerView);

        // A second header holding two styled lines of text: a bold 15sp title and a 12sp subtitle.
        mHeaderTextView = new TextView(mActivity);
        SpannableStringBuilder spannableStringBuilder = new SpanUtils()
                .append("校友都在搜")
                .setFontSize(15, true)
                .setBold()
                .setForegroundColor(getResources().getColor(R.color.color_f6f))
                .appendLine()
                .append("从隐藏优惠中精选最超值爆款，手慢无！")
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.color_898))
                .create();
        mHeaderTextView.setText(spannableStringBuilder);
        mHeaderTextView.setLineSpacing(1.0f, 1.1f);
        adapter.addHeaderView(mHeaderTextView);
        mLine = headerView.findViewById(R.id.line);
        ImageView iv_delete = headerView.findViewById(R.id.tv_delete_header);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the flag so the guide image, its close button and the divider stay hidden
                // every time this screen is built again.
                SpManager.getSpConfig().put("serach_gulid",true);
                iv_delete.setVisibility(View.GONE);
                iv_header_bg.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
            }
        });

        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.toolbar).setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses the outer adapter field to get the tapped item, then puts its id into the
                // detail-page URL.
                HomeEntity item = (HomeEntity) NavSearchFragment.this.adapter.getItem(position);
                String url = String.format("http://m.mall.example/#/product_detail/%s/limit", item.getId());
                WebSearchActivity.skipTo(mActivity, WebParamBuilder.create().setUrl(url));
                UMengAnslyticsUtil.onAnslyticsEvent(mActivity, "serach_detail", UMengBridgeUtil.getMapWithParams(mActivity));
            }
        });

        // The saved flag decides whether the guide is shown. The text header gets 15dp of top
        // padding only when the image above it is visible.
        if(SpManager.getSpConfig().getBoolean("serach_gulid")){
            iv_delete.setVisibility(View.GONE);
            iv_header_bg.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mHeaderTextView.setPadding((int) TDevice.dp2px(10), 0, 0, (int) TDevice.dp2px(13));
        }else{
            mLine.setVisibility(View.VISIBLE);
            iv_header_bg.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
            mHeaderTextView.setPadding((int) TDevice.dp2px(10), (int) TDevice.dp2px(15), 0, (int) TDevice.dp2px(13));
        }
    }

    private void refresh() {
        requestData(true);
    }

    /**
     * Shows the spinner before the request starts; the spinner is cleared only by one of the two
     * presenter callbacks.
     */
    private void requestData(boolean isRefresh) {
        this.isRefresh = isRefresh;
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.getSearchRecommendedGoods();
    }

    @Override
    protected void initData() {
        // The first load appends to the empty list, which gives the same result as replacing it.
        requestData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }


    @Override
    public void fetchSearchRecommendedGoodsSuccess(List<HomeEntity> data) {
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            adapter.addData(data);
        }

        // When nothing is left to show, the text header and divider are removed so the screen is
        // not left with a caption over an empty grid.
        if (adapter.getData().size() == 0) {
            adapter.removeHeaderView(mHeaderTextView);
            mLine.setVisibility(View.GONE);
        }

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void fetchSearchRecommendedGoodsFaile() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        // The search card and the toolbar open the same search page and log the same event.
        if (v.getId() == R.id.iv_search || v.getId() == R.id.toolbar) {
            WebSearchActivity.skipTo(mActivity, WebParamBuilder.create().setUrl("http://m.mall.example/#/super_search_list"));
            UMengAnslyticsUtil.onAnslyticsEvent(mActivity, "serach", UMengBridgeUtil.getMapWithParams(mActivity));
        }
    }
}
