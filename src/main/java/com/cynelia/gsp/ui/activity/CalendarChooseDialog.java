/*
 * Alert dialog around a calendar picker: the caller sets a listener, calls one init overload to
 * set the date bounds and selection mode, then shows the dialog. Each picked date updates a tip
 * line above the calendar. The OK button passes the first and last selected dates to the listener
 * as one string, and any button closes the dialog.
 */
package com.cynelia.gsp.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.utils.DateUtil;
import com.cynelia.gsp.utils.ToastUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarChooseDialog extends AlertDialog implements CalendarPickerView.OnDateSelectedListener,
        DialogInterface.OnClickListener {

    private CalendarPickerView calendar;
    private OnCalendarSelectedResult listener;
    private TextView calendarTip;

    /**
     * Inflates the layout holding the tip text and the calendar, wires both buttons to this
     * class's onClick, and shows a long toast when a date outside the bounds is tapped.
     */
    public CalendarChooseDialog(Context context) {
        super(context, 0);
        setIcon(0);
        setTitle("选择日期");
        Context iContext = getContext();
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) this);
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) this);
        LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customTitleView = inflater.inflate(R.layout.time_jiange_layout, null);
        calendarTip = customTitleView.findViewById(R.id.calendar_tip);
        calendar = customTitleView.findViewById(R.id.calendarView);
        setView(customTitleView);
        calendar.setOnDateSelectedListener(this);
        calendar.setOnInvalidDateSelectedListener(date ->
                ToastUtil.showLong(getContext(), "当前日期不可选，请重新选择当前及之后日期时间段"));

    }

    public void setListener(OnCalendarSelectedResult listener) {
        this.listener = listener;
    }


    /**
     * The bounds run from now to one year ahead, with nothing preselected.
     */
    public void init(CalendarPickerView.SelectionMode rangeMode) {
        Calendar mNextYear = Calendar.getInstance();
        mNextYear.add(Calendar.YEAR, 1);
        Date today = new Date();
        calendar.init(today, mNextYear.getTime()).inMode(rangeMode);
    }

    /**
     * mNextYear is set to one year ago and mLastYear to one day ahead, so the bounds span the past
     * year up to tomorrow, with today preselected.
     */
    public void init(CalendarPickerView.SelectionMode rangeMode, Boolean limit) {
        Calendar mNextYear = Calendar.getInstance();
        mNextYear.add(Calendar.YEAR, -1);

        Calendar mLastYear = Calendar.getInstance();
        mLastYear.add(Calendar.DAY_OF_YEAR, 1);

        calendar.init(mNextYear.getTime(), mLastYear.getTime()).inMode(rangeMode)
                .withSelectedDate(new Date());// 这句话的意思是，设置默认选中的日期，这里设置的是今天
    }

    public void show(Date to) {
        show();
    }

    @Override
    public void onDateSelected(Date date) {
        // The parity of the selected count picks the branch. An odd count, such as one date,
        // replaces the tip with that date. An even count, such as two, appends " ~ " and the date
        // to the current tip.
        int size = calendar.getSelectedDates().size();
        if (size % 2 != 0) {
            calendarTip.setText(DateUtil.formatDate(date));
        } else {
            calendarTip.setText(calendarTip.getText() + " ~ " + DateUtil.formatDate(date));
        }
    }

    @Override
    public void onDateUnselected(Date date) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            List<Date> times = calendar.getSelectedDates();
            if (times.size() > 0) {
                if (listener != null) {
                    // Uses the first and last entries so that a range gives its two ends. This
                    // separator has no spaces, unlike the one in the tip.
                    String mTimes = DateUtil.formatDate(times.get(0)) + "~" + DateUtil.formatDate(times.get(times.size() - 1));
                    listener.onResult(mTimes);
                }
            }
        }
        // Runs for every button, so cancel also closes the dialog, without notifying the listener.
        dismiss();
    }

    public interface OnCalendarSelectedResult {
        void onResult(String result);
    }
}
