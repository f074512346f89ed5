/*
 * An edit text that reports taps on its left or right compound drawable to optional listeners. On
 * a finger lift, the touch's x position is tested against the drawable's width measured in from
 * the matching edge. The right drawable is tested first, and a hit consumes the event. If neither
 * drawable is hit, the text field handles the touch as usual.
 */
package com.cynelia.gsp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public class XEditText extends AppCompatEditText {
    
    private  DrawableLeftListener mLeftListener;
    private  DrawableRightListener mRightListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    /**
     * These indices follow the left, top, right, bottom order of the array that
     * getCompoundDrawables returns.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift ends a tap. Down and move events go straight to the normal editing
        // behavior.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // With no listener set, the drawable is never tested and the touch passes through.
            if(mRightListener != null) {
                Drawable rightDrawable = getCompoundDrawables()[DRAWABLE_RIGHT];

                // getRawX is a screen coordinate, while getRight is measured from the parent.
                if(rightDrawable != null && event.getRawX() >= (getRight() - rightDrawable.getBounds().width())) {
                    mRightListener.onDrawableRightClick(this);
                    // Returning true here stops super.onTouchEvent from handling the lift, so a
                    // hit does not also act on the text.
                    return true;
                }

            }

            if(mLeftListener != null) {
                Drawable leftDrawable = getCompoundDrawables()[DRAWABLE_LEFT];

                if(leftDrawable != null && event.getRawX() <= (getLeft() + leftDrawable.getBounds().width())) {
                    mLeftListener.onDrawableLeftClick(this);
                    return true;
                }

            }
        }

        return super.onTouchEvent(event);
    }
}
