// Stand-in for AMap 3D map SDK's marker Animation (native SDK not loadable under Robolectric).
package com.amap.api.maps.model.animation;

public abstract class Animation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private long duration = 250;
    private AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }
}
