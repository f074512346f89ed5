// Stand-in for jaaksi PickerView (org.jaaksi.pickerview, as the app calls it): no registry serves it.
// PickerView: one column of a picker: a list of items of which visibleItemCount rows show, the selected one in
// the middle between two lines. Dragging moves the selection a row per row height (wrapping round when
// circulation is on), a tap selects the tapped row; the picker is told when a gesture changes the selection.
// An item's text: getCharSequence() for an OptionDataSet, else String.valueOf(item).
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the selection straight from touch deltas, with no fling or settling animation. The
 * listener fires at most once per gesture, on release.
 */
public class PickerView<T> extends View {

    /** Told when a gesture changes the selection. */
    public interface OnSelectedListener {
        void onSelected(PickerView<?> pickerView, int selectedPosition);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private final int mTouchSlop;
    private List<T> mItems = new ArrayList<>();
    private int mSelectedPosition = -1;
    private int mVisibleItemCount = 5;
    private boolean mIsCirculation;
    private OnSelectedListener mOnSelectedListener;
    private boolean mScrolling;
    private float mDownY;
    private float mLastY;
    private float mOffset;
    private int mPositionAtDown;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * density);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(density);
    }

    public void setItems(List<? extends T> items) {
        mItems = new ArrayList<>(items);
        mSelectedPosition = mItems.isEmpty() ? -1 : Math.max(0, Math.min(mSelectedPosition, mItems.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<T> getItems() {
        return mItems;
    }

    /** Selects an item (the picker is not told). */
    public void setSelectedPosition(int position) {
        mSelectedPosition = mItems.isEmpty() ? -1 : Math.max(0, Math.min(position, mItems.size() - 1));
        invalidate();
    }

    /** The selected position, -1 when there are no items. */
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public T getSelectedItem() {
        return mSelectedPosition < 0 ? null : mItems.get(mSelectedPosition);
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    public void setVisibleItemCount(int visibleItemCount) {
        mVisibleItemCount = visibleItemCount;
        requestLayout();
        invalidate();
    }

    public void setIsCirculation(boolean isCirculation) {
        mIsCirculation = isCirculation;
        invalidate();
    }

    public boolean isCirculation() {
        return mIsCirculation;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mOnSelectedListener = listener;
    }

    /** Whether a finger is moving this column. */
    public boolean isScrolling() {
        return mScrolling;
    }

    private CharSequence textOf(T item) {
        return item instanceof OptionDataSet ? ((OptionDataSet) item).getCharSequence() : String.valueOf(item);
    }

    /** The position steps away from the selection, or -1 past the ends (when not circulating). */
    private int positionAt(int steps) {
        int size = mItems.size();
        int position = mSelectedPosition + steps;
        if (mIsCirculation) {
            return ((position % size) + size) % size;
        }
        return position < 0 || position >= size ? -1 : position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mItemHeight * mVisibleItemCount);
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        if (mSelectedPosition < 0) {
            return;
        }
        int half = mVisibleItemCount / 2 + 1;
        for (int steps = -half; steps <= half; steps++) {
            int position = positionAt(steps);
            if (position < 0) {
                continue;
            }
            mTextPaint.setColor(steps == 0 ? Color.BLACK : Color.GRAY);
            CharSequence text = textOf(mItems.get(position));
            float baseline = centerY + steps * mItemHeight + mOffset - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(text, 0, text.length(), centerX, baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScrolling = true;
                mDownY = event.getY();
                mLastY = mDownY;
                mPositionAtDown = mSelectedPosition;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // A row is taken each time the drag passes half a row height. With 40dp rows, a
                // 25dp drag downward selects the previous item and leaves mOffset at -15dp. The
                // library's picker instead scrolls smoothly and keeps moving after a fling.
                while (Math.abs(mOffset) >= mItemHeight / 2f) {
                    int step = mOffset > 0 ? -1 : 1;
                    int position = positionAt(step);
                    if (position < 0) {
                        mOffset = 0;
                        break;
                    }
                    mSelectedPosition = position;
                    mOffset += step * mItemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    int position = positionAt(Math.round((event.getY() - getHeight() / 2f) / mItemHeight));
                    if (position >= 0) {
                        mSelectedPosition = position;
                    }
                }
                // The leftover offset is dropped at once, so the text snaps onto its row, whereas
                // the library's picker animates back to the centre.
                mOffset = 0;
                mScrolling = false;
                invalidate();
                if (mSelectedPosition != mPositionAtDown && mOnSelectedListener != null) {
                    mOnSelectedListener.onSelected(this, mSelectedPosition);
                }
                return true;
            default:
                return true;
        }
    }
}
