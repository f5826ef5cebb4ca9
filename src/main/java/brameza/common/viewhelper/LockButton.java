/*
 * Slide-to-confirm control that draws a rounded outline with a centered caption and a thumb bitmap
 * at horizontal offset cx. Dragging sets cx to the finger position, and releasing past two thirds
 * of the width registers the listener stored by setOnFinish and fires performClick; every release
 * returns the thumb to the start. The thumb size is scaled from a 207x136 reference on a 1080x1920
 * screen and also sets the outline height and text size. The enabled state picks colors and the
 * src_t or src_f bitmap; when an EditText is bound, enabled follows whether it has text, otherwise
 * the control is always enabled.
 */
package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import brameza.common.R;

public class LockButton extends View {
	private Paint paint;
	private Paint paintText;
	private float cx = 0;
	private int width;
	private int height;
	private String obvText;
	private boolean enableEdit;
	private EditText editView;
	private Paint.FontMetricsInt fontMetrics;
	private android.view.View.OnClickListener onClickListener;
	private int scrwidth;
	private int scrheight;
	private int src_t;
	private int src_f;
	private int imgHeight;
	private int imgWidth;

	public LockButton(Context context) {
		this(context, null);
	}

	/**
	 * This constructor reads the src_t and src_f attributes and sizes the thumb. Without
	 * attributes, the default drawables are used.
	 */
	public LockButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrwidth = getResources().getDisplayMetrics().widthPixels;
		scrheight = getResources().getDisplayMetrics().heightPixels;
		// A null namespace means the layout XML must use unprefixed src_t and src_f attributes; a
		// missing or zero value falls back to the launcher icon.
		src_t = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "src_t", 0);
		if (src_t == 0) {
			src_t = R.drawable.ic_launcher;
		}
		src_f = attrs == null ? 0 : attrs.getAttributeResourceValue(null, "src_f", 0);
		if (src_f == 0) {
			src_f = R.drawable.ic_launcher;
		}
		// 按 1080x1920 的基准尺寸缩放滑块图片
		float h = 136f;
		float w = 207f;
		float ph = 1920f;
		float pw = 1080f;
		float mh = ph / scrheight;
		float mw = pw / scrwidth;
		// The larger ratio marks the tighter screen axis and drives the scale. On 720x1600, mh is
		// 1.2 and mw is 1.5, so the width is 207/1.5 = 138 and the height is 138*136/207 = 90. On
		// 720x1280 both ratios are 1.5, so the else branch gives a height of 90 and a width of
		// 90*207/136 = 136.
		if (mw > mh) {
			imgWidth = (int) (w / mw);
			// In this branch height follows width, keeping the thumb at 207:136.
			imgHeight = imgWidth * 136 / 207;
		} else {
			imgHeight = (int) (h / mh);
			imgWidth = imgHeight * 207 / 136;
		}
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#dbdbdb"));
		paint.setStrokeWidth(2);

		paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
		fontMetrics = paintText.getFontMetricsInt();
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setColor(Color.parseColor("#969696"));
		paintText.setAntiAlias(true);
		// Text size is two fifths of the thumb height.
		paintText.setTextSize(imgHeight * 2 / 5);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = measureWidth(widthMeasureSpec);
		height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * Only stores the value; the next onMeasure overwrites it.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * wrap_content (AT_MOST) always takes the full screen width, and an exact size is raised to at
	 * least four fifths of the screen. With a 1080 px screen, an exact 600 becomes 864.
	 * UNSPECIFIED keeps the spec size.
	 */
	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		if (specMode == MeasureSpec.AT_MOST) {
			result = scrwidth;
		} else if (specMode == MeasureSpec.EXACTLY) {
			if (specSize < scrwidth * 4 / 5) {
				result = scrwidth * 4 / 5;
			} else {
				result = specSize;
			}
		}
		return result;
	}

	/**
	 * Only an exact height is raised to at least the thumb height; other modes return the spec
	 * size unchanged.
	 */
	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = specSize;
		if (specMode == MeasureSpec.EXACTLY) {
			if (specSize < imgHeight) {
				result = imgHeight;
			} else {
				result = specSize;
			}
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			ViewParent parent = getParent();
			// Stops a scrolling parent from taking over the horizontal drag. The empty catch also
			// absorbs the NullPointerException thrown when there is no parent.
			parent.requestDisallowInterceptTouchEvent(true);
		} catch (Exception e) {
		}
		if (isEnableEdit()) {
			paint.setColor(Color.parseColor("#ffcc00"));
			paintText.setColor(Color.BLACK);
			float b = 2;
			// The outline's height follows the thumb height, not the measured view height, inset 1
			// to 2 px from the edges.
			RectF oval = new RectF(b - 1, b, width - 1, imgHeight - 1);
			canvas.drawRoundRect(oval, 15, 15, paint);
			// 设置文字居中显示；
			float baseline = (oval.bottom + oval.top - fontMetrics.bottom - fontMetrics.top + 15) / 2;
			canvas.drawText(getObvText(), oval.centerX(), baseline, paintText);
			// Clamps cx so the thumb's right edge stays inside the width; with width 864 and thumb
			// width 136, cx stops at 728.
			revise();
			// 按滑动位置 cx 绘制滑块图片
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), src_t);
			// The bitmap is shrunk 5 px below the thumb box and drawn at (cx+2, 3) so it sits
			// inside the outline.
			bitmap = Bitmap.createScaledBitmap(bitmap, imgWidth - 5,
					imgHeight - 5, true);
			canvas.drawBitmap(bitmap, cx + 2, 3, paint);
		} else {
			paint.setColor(Color.parseColor("#dbdbdb"));
			paintText.setColor(Color.parseColor("#969696"));
			float b = 2;
			RectF oval = new RectF(b - 1, b, width - 1, imgHeight - 1);
			canvas.drawRoundRect(oval, 15, 15, paint);
			// 设置文字居中显示；
			float baseline = (oval.bottom + oval.top - fontMetrics.bottom - fontMetrics.top + 15) / 2;
			canvas.drawText(getObvText(), oval.centerX(), baseline, paintText);
			revise();
			// 按滑动位置 cx 绘制滑块图片
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), src_f);
			bitmap = Bitmap.createScaledBitmap(bitmap, imgWidth - 5,
					imgHeight - 5, true);
			canvas.drawBitmap(bitmap, cx + 2, 3, paint);
		}
	}

	private void revise() {
		if (cx >= width - imgWidth) {
			cx = width - imgWidth;
		}
	}

	// 触屏点击事件监听
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnableEdit()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only touches above the thumb-band limit move the thumb. cx takes the finger's x
				// directly, so the thumb's left edge jumps to the finger rather than being dragged
				// relative to its old position.
				if (event.getY() < getTop() + imgHeight + 10) {
					cx = (int) event.getX();
					postInvalidate();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getY() < getTop() + imgHeight + 10) {
					cx = (int) event.getX();
					postInvalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// The release threshold is two thirds of the width; at width 864 the thumb must
				// pass 576.
				if (cx > width * 2 / 3) {
					// 滑动后做的操作

					SetOnFinish(onClickListener);
					this.performClick();
				}
				cx = 0;
				postInvalidate();
				break;
			}
		}
		// Events are always consumed, even while disabled, so they never reach views beneath.
		return true;
	}

	private void SetOnFinish(android.view.View.OnClickListener onClickListener) {
		setOnClickListener(onClickListener);
	}

	public boolean isEnableEdit() {
		// Without a bound EditText the flag is forced back to true on every query, which overrides
		// any earlier setEnableEdit(false).
		if (editView == null) {
			this.enableEdit = true;
		}
		return this.enableEdit;
	}

	public void setEnableEdit(boolean enableEdit) {
		this.enableEdit = enableEdit;
		postInvalidate();
	}

	public void setCheckStatu(EditText editView) {
		this.editView = editView;
		editView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Enabled exactly when the field is non-empty; setEnableEdit also triggers the
				// redraw.
				if (s.length() != 0) {
					setEnableEdit(true);
				} else {
					setEnableEdit(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Only stores the listener; onTouchEvent registers it when the thumb is released past the
	 * threshold.
	 */
	public void setOnFinish(android.view.View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public String getObvText() {
		// A null or empty caption is replaced by the default text and stored, so later calls
		// return it directly.
		if (TextUtils.isEmpty(obvText)) {
			this.setObvText("滑动登录");
		}
		return obvText;
	}

	public void setObvText(String obvText) {
		this.obvText = obvText;
	}

	public void setText(String string) {
		// Does the same as setObvText and does not redraw; the new caption appears at the next
		// invalidate.
		this.obvText = string;

	}

}
