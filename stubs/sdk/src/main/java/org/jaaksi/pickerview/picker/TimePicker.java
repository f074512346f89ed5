// Stand-in for jaaksi PickerView (org.jaaksi.pickerview, as the app calls it): no registry serves it.
// TimePicker: picks a date/time within a range. The type is a sum of TYPE_* flags, one column per flag, each
// column tagged with its flag: year, month, day, hour, minute, or TYPE_MIXED_DATE, one column of whole dates.
// Each column lists only the values the range allows given the columns before it (and the month's length);
// on 确定 the listener gets the date of the selected values, with the units finer than the columns at zero and
// the units coarser than the columns taken from the selected date. Default range: 1970-01-01 to 2100-12-31.
package org.jaaksi.pickerview.picker;

import android.content.Context;

import org.jaaksi.pickerview.widget.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Keeps the selection as five unit values in mValues. Each column pick and each setSelectedDate
 * writes those values and then reruns refreshColumns. refreshColumns walks from year to minute and
 * clamps each unit between two bounds; a bound is the range end's own value only while every
 * earlier unit equals that end's, and each column is refilled starting from its low. For example,
 * with the range starting 2020-03-15, a selection in 2020-03 gives a day column starting at 15,
 * but 2020-04 gives one starting at 1. The mixed-date column instead indexes days counted from the
 * range start's day number, with dates worked out in GMT so the count has no time-zone shift.
 * onConfirm reads every column's position again before building the date.
 */
public class TimePicker extends BasePicker {

    public static final int TYPE_YEAR = 0x01;
    public static final int TYPE_MONTH = 0x02;
    public static final int TYPE_DAY = 0x04;
    public static final int TYPE_HOUR = 0x08;
    public static final int TYPE_MINUTE = 0x10;
    public static final int TYPE_MIXED_DATE = 0x20;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int[] UNIT_TYPES = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_HOUR, TYPE_MINUTE};
    private static final String[] UNIT_SUFFIXES = {"年", "月", "日", "时", "分"};
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final OnTimeSelectListener mListener;
    /** Year, month (1-12), day, hour and minute of the range's ends and of the selection. */
    private final int[] mStart;
    private final int[] mEnd;
    private final int[] mValues = new int[5];
    /** The column of each unit (null if none) and the value of its first item. */
    private final PickerView<Object>[] mColumns;
    private final int[] mLows = new int[5];
    private PickerView<Object> mMixedColumn;
    private final int mFinestUnit;

    @SuppressWarnings("unchecked")
    private TimePicker(Builder builder) {
        super(builder.context, builder.interceptor);
        mListener = builder.listener;
        mStart = fields(builder.startDate);
        mEnd = fields(builder.endDate);
        mColumns = (PickerView<Object>[]) new PickerView[5];
        PickerView.OnSelectedListener onSelected = new PickerView.OnSelectedListener() {
            @Override
            public void onSelected(PickerView<?> pickerView, int selectedPosition) {
                onColumnSelected(pickerView, selectedPosition);
            }
        };
        int finest = -1;
        if ((builder.type & TYPE_MIXED_DATE) != 0) {
            mMixedColumn = createPickerView(TYPE_MIXED_DATE, 2f);
            mMixedColumn.setItems(mixedDateLabels());
            mMixedColumn.setOnSelectedListener(onSelected);
            finest = DAY;
        }
        for (int unit = mMixedColumn == null ? YEAR : HOUR; unit <= MINUTE; unit++) {
            if ((builder.type & UNIT_TYPES[unit]) != 0) {
                mColumns[unit] = createPickerView(UNIT_TYPES[unit], 1f);
                mColumns[unit].setOnSelectedListener(onSelected);
                finest = unit;
            }
        }
        mFinestUnit = finest;
        setSelectedDate(builder.selectedDate);
    }

    /** Selects a date (moved into the range if outside it). */
    public void setSelectedDate(long millis) {
        int[] values = fields(millis);
        System.arraycopy(values, 0, mValues, 0, values.length);
        refreshColumns();
    }

    private static int[] fields(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /** Whether the selection equals bound in every unit before unit. */
    private boolean samePrefix(int[] bound, int unit) {
        for (int i = 0; i < unit; i++) {
            if (mValues[i] != bound[i]) {
                return false;
            }
        }
        return true;
    }

    private int naturalMin(int unit) {
        return unit == YEAR ? mStart[YEAR] : unit == MONTH || unit == DAY ? 1 : 0;
    }

    private int naturalMax(int unit) {
        switch (unit) {
            case YEAR:
                return mEnd[YEAR];
            case MONTH:
                return 12;
            case DAY:
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(mValues[YEAR], mValues[MONTH] - 1, 1);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case HOUR:
                return 23;
            default:
                return 59;
        }
    }

    /** Brings the selection into the range and refills the columns, unit by unit. */
    private void refreshColumns() {
        for (int unit = YEAR; unit <= MINUTE; unit++) {
            int low = samePrefix(mStart, unit) ? mStart[unit] : naturalMin(unit);
            int high = samePrefix(mEnd, unit) ? mEnd[unit] : naturalMax(unit);
            mValues[unit] = Math.max(low, Math.min(mValues[unit], high));
            mLows[unit] = low;
            PickerView<Object> column = mColumns[unit];
            if (column != null) {
                List<String> labels = new ArrayList<>();
                for (int v = low; v <= high; v++) {
                    labels.add((unit == YEAR ? String.valueOf(v) : String.format(Locale.US, "%02d", v)) + UNIT_SUFFIXES[unit]);
                }
                column.setItems(labels);
                column.setSelectedPosition(mValues[unit] - low);
            }
        }
        if (mMixedColumn != null) {
            mMixedColumn.setSelectedPosition((int) (dayNumber(mValues) - dayNumber(mStart)));
        }
    }

    private void onColumnSelected(PickerView<?> column, int position) {
        if (column == mMixedColumn) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            c.setTimeInMillis((dayNumber(mStart) + position) * DAY_MILLIS);
            mValues[YEAR] = c.get(Calendar.YEAR);
            mValues[MONTH] = c.get(Calendar.MONTH) + 1;
            mValues[DAY] = c.get(Calendar.DAY_OF_MONTH);
        } else {
            for (int unit = YEAR; unit <= MINUTE; unit++) {
                if (mColumns[unit] == column) {
                    mValues[unit] = mLows[unit] + position;
                }
            }
        }
        refreshColumns();
    }

    /** Days since 1970-01-01 of a year/month/day. */
    private static long dayNumber(int[] values) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(values[YEAR], values[MONTH] - 1, values[DAY]);
        return c.getTimeInMillis() / DAY_MILLIS;
    }

    private List<String> mixedDateLabels() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEE", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        List<String> labels = new ArrayList<>();
        for (long day = dayNumber(mStart); day <= dayNumber(mEnd); day++) {
            labels.add(format.format(new Date(day * DAY_MILLIS)));
        }
        return labels;
    }

    @Override
    protected void onConfirm() {
        for (int unit = YEAR; unit <= MINUTE; unit++) {
            if (mColumns[unit] != null) {
                mValues[unit] = mLows[unit] + mColumns[unit].getSelectedPosition();
            }
        }
        if (mMixedColumn != null) {
            onColumnSelected(mMixedColumn, mMixedColumn.getSelectedPosition());
        } else {
            refreshColumns();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mValues[YEAR], mValues[MONTH] - 1, mValues[DAY], mFinestUnit >= HOUR ? mValues[HOUR] : 0,
                mFinestUnit >= MINUTE ? mValues[MINUTE] : 0, 0);
        mListener.onTimeSelect(this, c.getTime());
    }

    public static class Builder {

        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long startDate;
        private long endDate;
        private long selectedDate = System.currentTimeMillis();
        private Interceptor interceptor;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(1970, Calendar.JANUARY, 1);
            startDate = c.getTimeInMillis();
            c.set(2100, Calendar.DECEMBER, 31, 23, 59);
            endDate = c.getTimeInMillis();
        }

        public Builder setRangDate(long startDate, long endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setSelectedDate(long date) {
            this.selectedDate = date;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }
}
