package com.app.module_base.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 界面状态布局：在内容、加载中、空数据、加载失败四种视图间切换，点击失败视图重试
 */
public class BaseLayout extends FrameLayout {

    public interface OnBaseLayoutClickListener {
        void onClickRetry();
    }

    private View mContentView;
    private View mProgressView;
    private TextView mEmptyView;
    private TextView mErrorView;

    private BaseLayout(Context context) {
        super(context);
    }

    public View getContentView() {
        return mContentView;
    }

    public void showContentView() {
        showView(mContentView);
    }

    public void showProgressView() {
        showView(mProgressView);
    }

    public void showEmptyView() {
        showView(mEmptyView);
    }

    public void showErrorView() {
        showView(mErrorView);
    }

    private void showView(View view) {
        mContentView.setVisibility(view == mContentView ? VISIBLE : GONE);
        mProgressView.setVisibility(view == mProgressView ? VISIBLE : GONE);
        mEmptyView.setVisibility(view == mEmptyView ? VISIBLE : GONE);
        mErrorView.setVisibility(view == mErrorView ? VISIBLE : GONE);
    }

    public static class Builder {
        private final Context context;
        private int progressBarViewBg = Color.WHITE;
        private int stateViewBg = Color.WHITE;
        private String emptyText = "暂无数据";
        private String errorText = "加载失败，点击重试";
        private OnBaseLayoutClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 加载中视图的背景色
         */
        public Builder setProgressBarViewBg(int color) {
            this.progressBarViewBg = color;
            this.stateViewBg = color;
            return this;
        }

        public Builder setEmptyText(String emptyText) {
            this.emptyText = emptyText;
            return this;
        }

        public Builder setOnBaseLayoutClickListener(OnBaseLayoutClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 包裹内容视图，初始显示加载中
         */
        public BaseLayout build(View contentView) {
            BaseLayout layout = new BaseLayout(context);
            LayoutParams matchParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layout.mContentView = contentView;
            layout.addView(contentView, matchParent);

            FrameLayout progressView = new FrameLayout(context);
            progressView.setBackgroundColor(progressBarViewBg);
            progressView.setClickable(true);
            progressView.addView(new ProgressBar(context),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            layout.mProgressView = progressView;
            layout.addView(progressView, new LayoutParams(matchParent));

            layout.mEmptyView = createStateView(emptyText);
            layout.addView(layout.mEmptyView, new LayoutParams(matchParent));

            layout.mErrorView = createStateView(errorText);
            layout.mErrorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClickRetry();
                    }
                }
            });
            layout.addView(layout.mErrorView, new LayoutParams(matchParent));

            layout.showProgressView();
            return layout;
        }

        private TextView createStateView(String text) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            textView.setTextSize(14);
            textView.setTextColor(0xFF999999);
            textView.setBackgroundColor(stateViewBg);
            textView.setClickable(true);
            return textView;
        }
    }
}
