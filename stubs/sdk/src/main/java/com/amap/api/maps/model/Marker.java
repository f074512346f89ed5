// Stand-in for the AMap SDK class Marker: a marker on the map, made by AMap.addMarker from its MarkerOptions. It keeps
// its title, object, visibility and removal; startAnimation() reports the animation's start and, after its duration,
// its end to the animation's listener on the main looper (nothing is drawn). The map it belongs to supplies the info
// window and removal through the protected hooks.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

public abstract class Marker {
    private final MarkerOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private Object object;
    private boolean visible;
    private boolean removed;
    private boolean infoWindowShown;
    private Animation animation;
    private Runnable animationStart;
    private Runnable animationEnd;

    protected Marker(MarkerOptions options) {
        this.options = options;
        this.title = options.getTitle();
        this.visible = options.isVisible();
    }

    /** Shows the marker's info window on the map; returns whether one is shown. */
    protected abstract boolean onShowInfoWindow();

    protected abstract void onHideInfoWindow();

    protected abstract void onRemove();

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        final Animation started = animation;
        if (started == null || removed) {
            return false;
        }
        stopAnimation();
        animationStart = new Runnable() {
            @Override
            public void run() {
                if (started.getAnimationListener() != null) {
                    started.getAnimationListener().onAnimationStart();
                }
            }
        };
        animationEnd = new Runnable() {
            @Override
            public void run() {
                animationStart = null;
                animationEnd = null;
                if (started.getAnimationListener() != null) {
                    started.getAnimationListener().onAnimationEnd();
                }
            }
        };
        handler.post(animationStart);
        handler.postDelayed(animationEnd, started.getDuration());
        return true;
    }

    void stopAnimation() {
        if (animationStart != null) handler.removeCallbacks(animationStart);
        if (animationEnd != null) handler.removeCallbacks(animationEnd);
        animationStart = null;
        animationEnd = null;
    }

    public void showInfoWindow() {
        if (removed || !visible || !options.isInfoWindowEnable()) {
            return;
        }
        infoWindowShown = onShowInfoWindow();
    }

    public void hideInfoWindow() {
        if (infoWindowShown) {
            infoWindowShown = false;
            onHideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Called by the map when another marker's info window replaces this one's. */
    protected void infoWindowClosed() {
        infoWindowShown = false;
    }

    public void remove() {
        if (removed) {
            return;
        }
        stopAnimation();
        hideInfoWindow();
        removed = true;
        onRemove();
    }

    /** Called by the map when it is cleared or destroyed: stops the marker's animation. */
    protected void detach() {
        stopAnimation();
        infoWindowShown = false;
        removed = true;
    }
}
