/*
 * Draws a filled tag shape behind the text of a text view: a rectangle whose right edge has a
 * V-shaped notch cut into it. The fill color can be changed at runtime.
 */
package com.app.synjones.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.SizeUtils;

public class LableTextView extends AppCompatTextView {

    private Paint mPaint;
    private Path path;
    private int mBackgroundColor= Color.parseColor("#feac55");
    /**
     * Depth of the notch: 15 dp converted to pixels once, when the view is constructed.
     */
    private int magRight= SizeUtils.dp2px(15);
    public LableTextView(Context context) {
        this(context,null);
    }

    public LableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint=new Paint();
        mPaint.setAntiAlias(true);//抗锯齿
        mPaint.setStrokeWidth(4);
        mPaint.setStyle(Paint.Style.FILL);
        path=new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        mPaint.setColor(mBackgroundColor);
        path.reset();
        // For a 200 by 60 px view with a 45 px notch, the points are (0,0), (0,60), (200,60),
        // (155,30) and (200,0), so the right edge points inward to its middle.
        path.lineTo(0, 0);
        path.lineTo(0, measuredHeight);
        path.lineTo(measuredWidth, measuredHeight);
        path.lineTo(measuredWidth-magRight, measuredHeight/2);
        path.lineTo(measuredWidth, 0);
        path.close();
        canvas.drawPath(path, mPaint);

        // The shape is painted first so the text is drawn on top of it.
        super.onDraw(canvas);
    }

    public void setLableBackgroundColor(int color){
        mBackgroundColor=color;
        // Triggers a redraw so the new color appears.
        invalidate();
    }
}
