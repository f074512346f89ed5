// Stand-in for the AMap SDK class Animation (marker animations): keeps the duration and the listener that
// Marker.startAnimation reports the start and end to. Nothing is drawn.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    private long duration = 500L;
    private AnimationListener listener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public AnimationListener getAnimationListener() {
        return listener;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}
