/*
 * A vertical picker that draws a window of string items around a center row and turns drags and
 * flings into a scroll offset. mTotalScrollY is that offset in pixels, measured from the row at
 * mInitPosition. Dragging changes it on the UI thread, while fling and snap tasks run on one
 * scheduled executor. The snap task posts WHAT_ codes to a main-thread handler to redraw and to
 * report the selection. Releasing without a fling starts smoothScroll, which moves the offset to
 * the nearest row boundary and then calls onItemSelected. Each new task cancels the previous
 * future first.
 */
package com.cynelia.gsp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cynelia.gsp.utils.InertiaTimerTask;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮选择控件：上下拖动/甩动选择一项，停下时对齐到最近的一项
 */
public class WheelView extends View {
    /** 刷新界面 */
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    /** 甩动结束，对齐到最近的一项 */
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    /** 选中项已确定 */
    public static final int WHAT_ITEM_SELECTED = 3000;

    /**
     * The measured height equals this many rows, and onDraw paints one extra row above and below
     * for rows that are partly visible.
     */
    private static final int VISIBLE_ITEM_COUNT = 5;

    /**
     * Bound to the main looper, so invalidate and listener callbacks run on the UI thread no
     * matter which thread sends the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE_LOOP_VIEW:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll();
                    break;
                case WHAT_ITEM_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A single worker thread, so the inertia and snap tasks never run at the same time.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mFuture;
    private final GestureDetector mGestureDetector;
    private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mListener;
    private boolean mLoop;
    private float mItemHeight;
    /**
     * Volatile because scheduled tasks change it off the UI thread while onDraw and the touch
     * handling read it.
     */
    private volatile float mTotalScrollY;
    private int mInitPosition;
    private int mSelectedItem;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mPaintCenter.setTextSize(textSize);
        mPaintCenter.setColor(Color.parseColor("#2a2a2a"));
        mPaintCenter.setTextAlign(Paint.Align.CENTER);
        mPaintOuter.setTextSize(textSize);
        mPaintOuter.setColor(Color.parseColor("#a8a8a8"));
        mPaintOuter.setTextAlign(Paint.Align.CENTER);
        mPaintDivider.setColor(Color.parseColor("#d5d5d5"));
        // Row height is 2.2 times the text size. For example, 18sp at density 3 with font scale 1
        // gives 54 px text and 118.8 px rows.
        mItemHeight = textSize * 2.2f;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings hand the vertical velocity to scrollBy, which runs an InertiaTimerTask
                // every 5 ms.
                scrollBy(velocityY);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.mItems = items;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.mLoop = loop;
    }

    public boolean isLoop() {
        return mLoop;
    }

    /**
     * Makes the given index the new origin and resets the offset to 0. The running task is
     * cancelled first so that it cannot keep moving the reset offset.
     */
    public void setCurrentItem(int currentItem) {
        cancelFuture();
        this.mInitPosition = currentItem;
        this.mSelectedItem = currentItem;
        this.mTotalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return mSelectedItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.mListener = listener;
    }

    public float getTotalScrollY() {
        return mTotalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.mTotalScrollY = totalScrollY;
    }

    public float getItemHeight() {
        return mItemHeight;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public int getItemsCount() {
        return mItems.size();
    }

    /**
     * Returns the main-looper handler that understands the WHAT_ codes, even while the view is not
     * attached.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Interrupts the running task, if any. It is called before every new task and on touch down,
     * on detach and on setCurrentItem.
     */
    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    private void scrollBy(float velocityY) {
        cancelFuture();
        mFuture = mExecutor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    private void smoothScroll() {
        cancelFuture();
        // Gives the non-negative remainder of the offset within one row, including for negative
        // offsets. Example: with rows of 100 and an offset of -130, -130 % 100 = -30, plus 100
        // gives 70, and % 100 leaves 70.
        float offset = ((mTotalScrollY % mItemHeight) + mItemHeight) % mItemHeight;
        // 超过半格则滚到下一项，否则退回当前项
        int distance = (int) (offset > mItemHeight / 2 ? mItemHeight - offset : -offset);
        // Continuing the example: 70 is more than 50, so distance is 30, and the offset ends at
        // -100, exactly one row boundary.
        mFuture = mExecutor.scheduleWithFixedDelay(new SmoothScrollTimerTask(distance), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        // In non-loop mode the center row is clamped, so the listener gets an in-range index
        // whenever items exist, and -1 when the list is empty.
        mSelectedItem = indexAt(0);
        if (mListener != null) {
            mListener.onItemSelected(mSelectedItem);
        }
    }

    /**
     * 中心位置偏移 offset 行的那一项的下标，非循环时超出范围返回 -1
     */
    private int indexAt(int offset) {
        int size = mItems.size();
        if (size == 0) {
            return -1;
        }
        // Rounds the offset to the nearest row. Example: an offset of 160 with rows of 100 gives
        // floor(2.1) = 2 rows past mInitPosition.
        int index = mInitPosition + (int) Math.floor(mTotalScrollY / mItemHeight + 0.5f) + offset;
        if (mLoop) {
            // Negative indices wrap as well: index -1 with 5 items gives 4.
            return ((index % size) + size) % size;
        }
        // The center row is clamped into range, while other rows outside the list return -1 so
        // that onDraw skips them.
        if (offset == 0) {
            return Math.max(0, Math.min(index, size - 1));
        }
        return index < 0 || index >= size ? -1 : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Requests five rows of height; resolveSize lets an exact or at-most size from the parent
        // override it.
        int height = (int) (mItemHeight * VISIBLE_ITEM_COUNT);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // shift is the part of the offset inside the current row, within about half a row either
        // way, and every row is drawn at its slot minus shift. Example: with rows of 100 and an
        // offset of 130, rounded is 100 and shift is 30.
        float rounded = (float) Math.floor(mTotalScrollY / mItemHeight + 0.5f) * mItemHeight;
        float shift = mTotalScrollY - rounded;
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(i);
            if (index < 0) {
                continue;
            }
            float itemCenterY = centerY + i * mItemHeight - shift;
            // The row whose center lies within half a row of the view center gets the center
            // paint; all other rows get the outer paint.
            Paint paint = Math.abs(itemCenterY - centerY) < mItemHeight / 2 ? mPaintCenter : mPaintOuter;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // The baseline places the midpoint of ascent and descent on the row center.
            float baseline = itemCenterY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mItems.get(index), centerX, baseline, paint);
        }
        float top = centerY - mItemHeight / 2;
        float bottom = centerY + mItemHeight / 2;
        canvas.drawLine(0, top, getWidth(), top, mPaintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, mPaintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its onFling result decides below whether to snap.
        boolean fling = mGestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which raises the offset and brings
                // later items toward the center.
                float dy = mLastY - event.getRawY();
                mLastY = event.getRawY();
                mTotalScrollY += dy;
                if (!mLoop) {
                    // In non-loop mode the offset is limited to the range between the first item
                    // at center and the last item at center. Example: 10 items, an initial
                    // position of 3 and rows of 100 give -300 to 600.
                    float top = -mInitPosition * mItemHeight;
                    float bottom = (mItems.size() - 1 - mInitPosition) * mItemHeight;
                    mTotalScrollY = Math.max(top, Math.min(mTotalScrollY, bottom));
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action that is not down or move snap to the nearest
                // row unless this event produced a fling, in which case the inertia task is left
                // running.
                if (!fling) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scheduled task so that it no longer changes the offset or posts messages once
        // the view has left the window.
        cancelFuture();
        super.onDetachedFromWindow();
    }

    /**
     * 每次移动剩余距离的十分之一（至少 1 像素），移完后通知选中
     */
    private final class SmoothScrollTimerTask extends TimerTask {
        private int mRemain;

        SmoothScrollTimerTask(int distance) {
            this.mRemain = distance;
        }

        @Override
        public void run() {
            // Once nothing remains, this repeating task cancels itself and asks the main thread to
            // report the selected row; a distance of 0 from smoothScroll reports at once.
            if (mRemain == 0) {
                cancelFuture();
                mHandler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                return;
            }
            // Example: 30 remaining moves 3, then 2 (a tenth of 27), and so on, then single pixels
            // once a tenth truncates to 0. Each step posts a redraw.
            int step = (int) (mRemain * 0.1f);
            if (step == 0) {
                step = mRemain < 0 ? -1 : 1;
            }
            mTotalScrollY += step;
            mRemain -= step;
            mHandler.sendEmptyMessage(WHAT_INVALIDATE_LOOP_VIEW);
        }
    }

    /**
     * Receives the index chosen when a snap finishes, or -1 when there are no items.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
