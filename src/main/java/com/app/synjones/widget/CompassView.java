package com.app.synjones.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 指南针箭头：指向商户/频道所在方向。
 * locationBearing 为目标相对正北的方位角，sensorBearing 为手机当前朝向，两者相减即箭头要转的角度。
 */
public class CompassView extends AppCompatImageView {

    private static final long DURATION = 200;

    public CompassView(Context context) {
        this(context, null);
    }

    public CompassView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompassView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start(float sensorBearing, float locationBearing) {
        float target = normalize(locationBearing - sensorBearing);
        float current = getRotation();
        // 走最短的方向转过去
        float delta = normalize(target - current);
        if (delta > 180) {
            delta -= 360;
        }
        animate().cancel();
        animate().rotation(current + delta).setDuration(DURATION).start();
    }

    private static float normalize(float angle) {
        angle %= 360;
        return angle < 0 ? angle + 360 : angle;
    }
}
