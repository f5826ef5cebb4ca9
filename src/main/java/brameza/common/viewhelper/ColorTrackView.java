package brameza.common.viewhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 随 ViewPager 滑动变色的标签文字：已滑过的部分用变化色，其余用原色。
 * 文字、字号、原色取布局的 android:text、android:textSize、android:textColor。
 */
public class ColorTrackView extends View {

    /** 从左向右变色 */
    public static final int DIRECTION_LEFT = 0;
    /** 从右向左变色 */
    public static final int DIRECTION_RIGHT = 1;

    /** obtainStyledAttributes 要求按属性 id 升序排列 */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text};

    private String mText = "";
    private int mTextSize;
    private int mTextOriginColor = Color.parseColor("#333333");
    private int mTextChangeColor = Color.parseColor("#2ba9f4");
    private float mProgress;
    private int mDirection = DIRECTION_LEFT;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBound = new Rect();

    public ColorTrackView(Context context) {
        this(context, null);
    }

    public ColorTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, ATTRS);
            mTextSize = ta.getDimensionPixelSize(0, mTextSize);
            mTextOriginColor = ta.getColor(1, mTextOriginColor);
            CharSequence text = ta.getText(2);
            if (text != null) {
                mText = text.toString();
            }
            ta.recycle();
        }
        mPaint.setTextSize(mTextSize);
    }

    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextOriginColor(int color) {
        mTextOriginColor = color;
        invalidate();
    }

    public void setTextChangeColor(int color) {
        mTextChangeColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        int w = (int) mPaint.measureText(mText) + getPaddingLeft() + getPaddingRight();
        int h = mTextBound.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = mPaint.measureText(mText);
        float startX = (getWidth() - textWidth) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        float split = textWidth * mProgress;
        if (mDirection == DIRECTION_LEFT) {
            drawClipped(canvas, startX, baseline, startX, startX + split, mTextChangeColor);
            drawClipped(canvas, startX, baseline, startX + split, startX + textWidth, mTextOriginColor);
        } else {
            drawClipped(canvas, startX, baseline, startX + textWidth - split, startX + textWidth, mTextChangeColor);
            drawClipped(canvas, startX, baseline, startX, startX + textWidth - split, mTextOriginColor);
        }
    }

    private void drawClipped(Canvas canvas, float x, float baseline, float left, float right, int color) {
        canvas.save();
        mPaint.setColor(color);
        canvas.clipRect(left, 0, right, getHeight());
        canvas.drawText(mText, x, baseline, mPaint);
        canvas.restore();
    }
}
