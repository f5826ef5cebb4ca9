package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的 ListView：在列表顶部下拉超过头部高度后松手触发 OnRefreshListener，
 * 数据加载完后调用 onRefreshComplete 收起头部。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    /** 手指移动距离与头部移动距离的比例 */
    private static final int RATIO = 3;

    private LinearLayout headView;
    private TextView tipsTextView;
    private ProgressBar progressBar;
    private int headContentHeight;

    private int state = DONE;
    private boolean isRecored;
    private int startY;
    private int firstItemIndex;

    private OnRefreshListener refreshListener;
    private boolean isRefreshable;

    public MyListView(Context context) {
        super(context);
        init(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.GRAY);
        tipsTextView.setPadding(padding, padding, padding, padding);
        tipsTextView.setText("下拉加载");
        headView.addView(progressBar);
        headView.addView(tipsTextView);
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headContentHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headContentHeight, 0, 0);
        addHeaderView(headView, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        firstItemIndex = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRefreshable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (firstItemIndex == 0 && !isRecored) {
                        isRecored = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (state != REFRESHING) {
                        if (state == PULL_TO_REFRESH) {
                            state = DONE;
                            changeHeaderViewByState();
                        } else if (state == RELEASE_TO_REFRESH) {
                            state = REFRESHING;
                            changeHeaderViewByState();
                            onRefresh();
                        }
                    }
                    isRecored = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    if (!isRecored && firstItemIndex == 0) {
                        isRecored = true;
                        startY = tempY;
                    }
                    if (state != REFRESHING && isRecored) {
                        int distance = (tempY - startY) / RATIO;
                        if (state == DONE && distance > 0) {
                            state = PULL_TO_REFRESH;
                            changeHeaderViewByState();
                        }
                        if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
                            setSelection(0);
                            if (distance >= headContentHeight) {
                                state = RELEASE_TO_REFRESH;
                            } else if (distance <= 0) {
                                state = DONE;
                            } else {
                                state = PULL_TO_REFRESH;
                            }
                            changeHeaderViewByState();
                            if (state != DONE) {
                                headView.setPadding(0, distance - headContentHeight, 0, 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void changeHeaderViewByState() {
        switch (state) {
            case RELEASE_TO_REFRESH:
                progressBar.setVisibility(GONE);
                tipsTextView.setText("松开加载");
                break;
            case PULL_TO_REFRESH:
                progressBar.setVisibility(GONE);
                tipsTextView.setText("下拉加载");
                break;
            case REFRESHING:
                headView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(VISIBLE);
                tipsTextView.setText("正在加载...");
                break;
            case DONE:
            default:
                headView.setPadding(0, -headContentHeight, 0, 0);
                progressBar.setVisibility(GONE);
                tipsTextView.setText("下拉加载");
                break;
        }
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 加载结束，收起头部
     */
    public void onRefreshComplete() {
        state = DONE;
        changeHeaderViewByState();
    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
