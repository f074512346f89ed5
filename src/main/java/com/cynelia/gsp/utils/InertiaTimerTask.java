/*
 * Runs a fling on a WheelView in repeated timer ticks. Each run moves the wheel's total scroll by
 * a share of the current velocity, pulls the velocity 20 closer to zero, and posts message 1000 to
 * the wheel's handler. Once the velocity is 20 or less, it cancels further runs through
 * cancelFuture and posts message 2000. For non-looping wheels, passing either end clamps the
 * scroll and turns the velocity into a short push of 40 back toward the list.
 */
package com.cynelia.gsp.utils;

import com.cynelia.gsp.ui.views.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    private float mCurrentVelocityY;
    private final WheelView mWheelView;
    private final float mFirstVelocityY;

    public InertiaTimerTask(WheelView wheelView, float velocityY) {
        this.mWheelView = wheelView;
        this.mFirstVelocityY =  velocityY;
        // Integer.MAX_VALUE as a float marks that the first run has not yet set the starting
        // velocity.
        this.mCurrentVelocityY = 2147483647.0F;
    }

    public final void run() {
        if (this.mCurrentVelocityY == 2147483647.0F) {
            // The start velocity is clamped to ±2000, e.g. 3500 becomes 2000, so the first step
            // moves 20.
            if (Math.abs(this.mFirstVelocityY) > 2000.0F) {
                this.mCurrentVelocityY = this.mFirstVelocityY > 0.0F ? 2000.0F : -2000.0F;
            } else {
                this.mCurrentVelocityY = this.mFirstVelocityY;
            }
        }

        if (Math.abs(this.mCurrentVelocityY) >= 0.0F && Math.abs(this.mCurrentVelocityY) <= 20.0F) {
            this.mWheelView.cancelFuture();
            this.mWheelView.getHandler().sendEmptyMessage(2000);
        } else {
            // The step is velocity/100 truncated, e.g. 1980 gives 19. It is subtracted, so a
            // positive velocity moves toward a smaller totalScrollY.
            int i = (int) (this.mCurrentVelocityY / 100.0F);
            WheelView wheelView = this.mWheelView;
            float totalScrollY = wheelView.getTotalScrollY();
            wheelView.setTotalScrollY(totalScrollY - i);

            if (!mWheelView.isLoop()) {
                float itemHeight = this.mWheelView.getItemHeight();
                float top = (-this.mWheelView.getInitPosition()) * itemHeight;
                float bottom = (this.mWheelView.getItemsCount() - 1 - this.mWheelView.getInitPosition()) * itemHeight;
                double scrollY = (double) this.mWheelView.getTotalScrollY();
                double quarter = itemHeight * 0.25D;
                // Within a quarter item of an end, that end is moved to the scroll position before
                // this step, so the clamp below stops any further move past it.
                if (scrollY - quarter < top) {
                    top = this.mWheelView.getTotalScrollY() + i;
                } else if ((double) this.mWheelView.getTotalScrollY() + quarter > bottom) {
                    bottom = this.mWheelView.getTotalScrollY() + i;
                }

                // Bounce back when the scroll passes either end of the list
                if (this.mWheelView.getTotalScrollY() <= top) {
                    // Here 40 decays to 20 in this same run, so the next run ends the fling.
                    this.mCurrentVelocityY = 40.0F;
                    this.mWheelView.setTotalScrollY((int) top);
                } else if (this.mWheelView.getTotalScrollY() >= bottom) {
                    this.mWheelView.setTotalScrollY((int) bottom);
                    this.mCurrentVelocityY = -40.0F;
                }
            }

            float velocity = this.mCurrentVelocityY;
            if (velocity < 0.0F) {
                this.mCurrentVelocityY = velocity + 20.0F;
            } else {
                this.mCurrentVelocityY = velocity - 20.0F;
            }
            this.mWheelView.getHandler().sendEmptyMessage(1000);
        }
    }
}
