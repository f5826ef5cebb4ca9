// Stand-in for AMap 3D map SDK's Marker (native SDK not loadable under Robolectric): a marker the AMap stand-in keeps in its list.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

public final class Marker {

    /** Told when a marker is removed, so the map can drop it from its list. */
    public interface OnRemoveListener {
        void onRemove(Marker marker);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MarkerOptions options;
    private Object object;
    private Animation animation;
    private boolean visible = true;
    private boolean removed;
    private final OnRemoveListener onRemoveListener;

    public Marker(MarkerOptions options, OnRemoveListener onRemoveListener) {
        this.options = options == null ? new MarkerOptions() : options;
        this.onRemoveListener = onRemoveListener;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setPosition(LatLng position) {
        options.position(position);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs the animation's listener: start now, end once its duration has passed. */
    public boolean startAnimation() {
        final Animation a = animation;
        if (a == null) {
            return false;
        }
        final Animation.AnimationListener l = a.getAnimationListener();
        if (l != null) {
            l.onAnimationStart();
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    l.onAnimationEnd();
                }
            }, Math.max(0, a.getDuration()));
        }
        return true;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            if (onRemoveListener != null) {
                onRemoveListener.onRemove(this);
            }
        }
    }
}
