/*
 * Builds the shared time-select dialog on the first access through HomeFragment's by lazy, using
 * the fragment's two-item adapter. On an item click it reads mCurrentTimeSelectType: 0 updates the
 * distribution flag and label and requests the distribution again, 1 does the same for fine dates,
 * and any other value changes nothing. The dialog is dismissed after every pick.
 */
package com.cynelia.gsp.ui.home.fragment

import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.FactorData
import com.orhanobut.dialogplus.DialogPlus

/**
 * 时间选择的Dialog
 */
internal class HomeFragmentMTimeSelectDialogClosure2(private val fragment: HomeFragment) :
    () -> DialogPlus {
    override fun invoke(): DialogPlus {
        return DialogPlus.newDialog(fragment.requireContext())
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .setAdapter(fragment.mTimeSelectDialogAdapter)
            .setGravity(Gravity.CENTER)
            .setOnItemClickListener { _, _, _, position ->
                val factorData = fragment.mTimeSelectDialogAdapter.getItem(position) as FactorData
                val text = factorData.name
                when (fragment.mCurrentTimeSelectType) {
                    // 污染分布的时间选择
                    0 -> {
                        // True only when the picked name equals the one-month string, so the
                        // twelve-month item turns the flag off and the next request sends empty
                        // dates.
                        fragment.mIsLastMonthByDistribution =
                            TextUtils.equals(text, fragment.getString(R.string.nearby_1_month))
                        fragment.requireView().findViewById<TextView>(R.id.tv_pollute_distribution_date).text =
                            text
                        fragment.requestPolluteDistribution()
                    }
                    // 优良天数的时间选择
                    1 -> {
                        fragment.mIsLastMonthByFineDate =
                            TextUtils.equals(text, fragment.getString(R.string.nearby_1_month))
                        fragment.requireView().findViewById<TextView>(R.id.tv_fine_date_date).text =
                            text
                        fragment.requestFineDates()
                    }
                }
                fragment.mTimeSelectDialog.dismiss()
            }.create()
    }
}
