/*
 * Builds a year-month-day TimePicker for a HandleDialog. Its range runs from today (hour, minute
 * and second cleared) to the first day of the year two years ahead, with the start preselected.
 * Each picked date is written into the dialog's chooseTime label using its sdf format.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import java.util.Calendar
import org.jaaksi.pickerview.picker.TimePicker

internal class HandleDialogTimePickerClosure2(private val dialog: HandleDialog) : () -> TimePicker {
    override fun invoke(): TimePicker {
        val start = Calendar.getInstance()
        start[Calendar.HOUR] = 0
        start[Calendar.MINUTE] = 0
        start[Calendar.SECOND] = 0
        val startTime = start.timeInMillis
        //结束时间
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 2)
        // Two years are added before day-of-year is set to 1, so a date in year N gives an end
        // limit of January 1 of year N+2.
        end[Calendar.DAY_OF_YEAR] = 1
        end[Calendar.HOUR] = 0
        end[Calendar.MINUTE] = 0
        end[Calendar.SECOND] = 0
        val endTime = end.timeInMillis
        //实例化TimePicker，类型7：年、月、日
        return TimePicker.Builder(dialog.context.requireContext(), 7,
            TimePicker.OnTimeSelectListener { _, date ->
                dialog.chooseTime.text = dialog.sdf.format(date)
            }).setRangDate(startTime, endTime).setSelectedDate(startTime)
            .setInterceptor { pickerView, _ ->
                //可在该接口回调内动态改变TimePicker中ItemView的属性，如颜色，
                //TextSize, 线的颜色,高度，内容等
                pickerView.setVisibleItemCount(5)
                // The tag is cast to Int. Columns tagged 1 and 2 scroll circularly; the others
                // stop at their ends.
                when (pickerView.tag as Int) {
                    1, 2 -> pickerView.setIsCirculation(true)
                }
            }.create()
    }
}
