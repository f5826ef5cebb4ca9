package brameza.common.viewhelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 数字图形验证码：绘制 setCheckNum 给出的数字，并加干扰线和干扰点
 */
public class CheckView extends View {

    private static final int LINE_COUNT = 4;
    private static final int POINT_COUNT = 60;

    private int[] checkNum;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
        noisePaint.setStrokeWidth(2f);
    }

    /**
     * 设置要显示的数字
     */
    public void setCheckNum(int[] checkNum) {
        this.checkNum = checkNum;
    }

    public int[] getCheckNum() {
        return checkNum;
    }

    /**
     * 重新绘制验证码
     */
    public void invaliChenkNum() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(Color.parseColor("#eeeeee"));
        if (checkNum == null || checkNum.length == 0 || width == 0 || height == 0) {
            return;
        }
        textPaint.setTextSize(height * 0.6f);
        float cell = width / (float) checkNum.length;
        for (int i = 0; i < checkNum.length; i++) {
            float x = cell * i + cell / 4f;
            float y = height * 0.7f + (random.nextFloat() - 0.5f) * height * 0.2f;
            canvas.drawText(String.valueOf(checkNum[i]), x, y, textPaint);
        }
        for (int i = 0; i < LINE_COUNT; i++) {
            noisePaint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), noisePaint);
        }
        for (int i = 0; i < POINT_COUNT; i++) {
            noisePaint.setColor(randomColor());
            canvas.drawCircle(random.nextInt(width), random.nextInt(height), 1f, noisePaint);
        }
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
