/*
 * Draws a label shaped as a filled rectangle with a triangular notch cut into its right edge, with
 * one line of text inside. onMeasure sizes any wrap_content side from the text bounds, and onDraw
 * rebuilds the shape from the measured size on every draw. The text setters also request layout
 * because text affects size, while the color setters only redraw.
 */
package com.app.synjones.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;

public class ShapeView extends View {
    /**
     * Reused across draws and reset at the start of each onDraw, so segments from earlier frames
     * don't pile up.
     */
    private Path path;

    public ShapeView(Context context) {
        this(context, null);
    }

    public ShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL);

        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(3);
        mPaintText.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    private Paint mPaint;
    private Paint mPaintText;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        Rect rect = new Rect();
        // The text size must be set before the bounds are measured, since onDraw may not have run
        // yet.
        mPaintText.setTextSize(SizeUtils.sp2px(mTextSize));
        mPaintText.getTextBounds(mText, 0, mText.length(), rect);
        // Adds 50 dp of width and 24 dp of height around the text; e.g. 100 px of text at density
        // 1 gives a width of 150 px.
        int w = rect.width() + SizeUtils.dp2px(50);
        int h = rect.height() + SizeUtils.dp2px(24);

        // Only wrap_content sides are replaced; if neither side is wrap_content, the sizes from
        // super.onMeasure stand.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, h);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(w, heightSpecSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecSize, h);
        }
    }

    private String mText = "车车车车车车车车";
    private int mBackgroundColor = Color.parseColor("#feac55");
    private int mTextColor = Color.parseColor("#ffffff");
    private int mTextSize = 14;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(mBackgroundColor);
        mPaintText.setTextSize(SizeUtils.sp2px(mTextSize));
        mPaintText.setColor(mTextColor);
        mPaintText.setTextAlign(Paint.Align.LEFT);


        Rect rect = new Rect();
        mPaintText.getTextBounds(mText, 0, mText.length(), rect);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // The path runs down the left edge, across the bottom, in to the notch tip at half height
        // and up to the top-right corner.
        path.reset();
        path.lineTo(0, 0);
        path.lineTo(0, h);
        path.lineTo(w, h);
        // 右侧向内凹的缺口
        path.lineTo(w - magRight, h / 2);
        path.lineTo(w, 0);
        path.close(); // 闭合
        canvas.drawPath(path, mPaint);

        Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
        int baseline = (h + fontMetricsInt.bottom - fontMetricsInt.top) / 2 + fontMetricsInt.bottom;

        // Centers the text, shifted left by half the notch depth; e.g. w 200, text 100 and
        // magRight 16 give x = 100 - 50 - 8 = 42.
        canvas.drawText(mText, w / 2 - rect.width() / 2 - magRight / 2, baseline, mPaintText);

    }

    private int magRight = SizeUtils.dp2px(8);

    public void setText(String text) {
        mText = text;
        // Text changes the measured size, so a new layout is requested before the redraw.
        requestLayout();
        postInvalidate();
    }

    public void setTextSize(int size) {
        mTextSize = size;
        requestLayout();
        postInvalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        postInvalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        postInvalidate();
    }

}
