package com.app.module_base.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.module_base.R;

/**
 * 界面顶部的标题栏(返回、标题、右侧文字按钮、底部分割线)，下面放界面内容。
 * 顶部留出状态栏高度，状态栏与标题栏同色。
 */
public class ToolbarLayout extends LinearLayout {

    public interface OnToolbarClickListener {
        void onToolbarLeftClick();

        void onToolbarRightClick();
    }

    private final RelativeLayout mTitlebar;
    private final TextView mTvTitle;
    private final TextView mTvRight;
    public final ImageView mIvBack;

    public ToolbarLayout(Context context, int barColor, boolean lightBar, boolean hasLeftBack,
                         int statusBarHeight, final OnToolbarClickListener listener) {
        super(context);
        setOrientation(VERTICAL);
        int textColor = lightBar ? 0xFF333333 : 0xFFFFFFFF;

        mTitlebar = new RelativeLayout(context);
        mTitlebar.setBackgroundColor(barColor);
        mTitlebar.setPadding(0, statusBarHeight, 0, 0);
        addView(mTitlebar, new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight + dp(48)));

        mIvBack = new ImageView(context);
        Drawable back = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            back = back.mutate();
            back.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
            mIvBack.setImageDrawable(back);
        }
        mIvBack.setScaleType(ImageView.ScaleType.CENTER);
        mIvBack.setContentDescription("返回");
        mIvBack.setVisibility(hasLeftBack ? VISIBLE : GONE);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(dp(48), dp(48));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitlebar.addView(mIvBack, backParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTvTitle.setTextColor(textColor);
        mTvTitle.setSingleLine(true);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setMaxWidth(dp(220));
        mTvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitlebar.addView(mTvTitle, titleParams);

        mTvRight = new TextView(context);
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvRight.setTextColor(textColor);
        mTvRight.setGravity(Gravity.CENTER);
        mTvRight.setPadding(dp(15), 0, dp(15), 0);
        mTvRight.setVisibility(GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mTitlebar.addView(mTvRight, rightParams);

        View line = new View(context);
        line.setId(R.id.view_line);
        line.setBackgroundColor(0xFFEEEEEE);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mTitlebar.addView(line, lineParams);

        if (listener != null) {
            mIvBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolbarLeftClick();
                }
            });
            mTvRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToolbarRightClick();
                }
            });
        }
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 标题栏下方放入界面内容
     */
    public void setContentView(View content) {
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public RelativeLayout getTitlebar() {
        return mTitlebar;
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
    }

    /**
     * 右侧文字按钮，文字为空时隐藏
     */
    public void setRtghtText(CharSequence text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
