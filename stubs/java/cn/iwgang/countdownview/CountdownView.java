// Stand-in for CountdownView (cn.iwgang.countdownview, not served by any registry): only the members this app calls.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.Locale;

/**
 * A text view that counts down from the given milliseconds, showing "HH:mm:ss" (with "N天" in
 * front when a day or more is left), ticking every second and stopping at zero.
 */
public class CountdownView extends TextView {

    private long endTime;
    private long remainTime;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
            show(remainTime);
            if (remainTime <= 0) {
                running = false;
                return;
            }
            long delay = remainTime % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        show(0);
    }

    /** Starts counting down from {@code millisecond}; zero or less shows all zeros. */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        if (millisecond <= 0) {
            running = false;
            remainTime = 0;
            show(0);
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        remainTime = millisecond;
        running = true;
        show(remainTime);
        long delay = remainTime % 1000;
        handler.postDelayed(tick, delay == 0 ? 1000 : delay);
    }

    public void stop() {
        if (running) {
            remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        running = false;
        handler.removeCallbacks(tick);
    }

    public void allShowZero() {
        remainTime = 0;
        show(0);
    }

    public long getRemainTime() {
        if (running) {
            return Math.max(0, endTime - SystemClock.elapsedRealtime());
        }
        return remainTime;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    private void show(long ms) {
        long totalSeconds = (ms + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天 " + hms : hms);
    }
}
