/*
 * Builds a centered DialogPlus list of twelve monitoring factors and reports the tapped one to a
 * listener. Each factor is a FactorDataWithSymbol holding styled label text and a string code. The
 * constructor builds the list once, wraps it in DialogAdapterWithSymbol and creates the dialog.
 * showDialog and dismissDialog then reuse that single dialog instance.
 */
package com.cynelia.gsp.ui.environment.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.Gravity

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.DialogAdapterWithSymbol
import com.cynelia.gsp.data.FactorDataWithSymbol
import com.cynelia.gsp.utils.SymbolUtil
import com.orhanobut.dialogplus.DialogPlus

/**
 * context is nullable in the signature but is force-unwrapped in init, so constructing with null
 * throws a NullPointerException before the dialog exists.
 */
class StationHistoryPolluteSelectDialog(context: Context?, listener: OnStationHistoryPolluteSelectListener) {
    private var mListener: OnStationHistoryPolluteSelectListener? = null
    private var mDialog: DialogPlus
    private var mAdapter: DialogAdapterWithSymbol

    init {
        mListener = listener
        val dataList = getSelectDataList()
        // The adapter keeps the list built above, and the click handler reads items back through
        // it by position.
        mAdapter = DialogAdapterWithSymbol(dataList, context!!)
        // create() runs only here, so every later showDialog and dismissDialog call acts on this
        // same dialog object.
        mDialog = DialogPlus.newDialog(context)
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .setGravity(Gravity.CENTER)
            .setAdapter(mAdapter)
            .setOnItemClickListener { dialog, item, view, position ->
                if (mListener != null)
                    // The cast holds because every entry the adapter received from
                    // getSelectDataList is a FactorDataWithSymbol. The dialog stays open after a
                    // tap; callers close it with dismissDialog.
                    mListener?.onClickItem(mAdapter.getItem(position) as FactorDataWithSymbol)
            }
            .create()
    }

    /**
     * Entries are added in display order, all with the first flag false, so a list position is
     * exactly the position the click handler receives. AQI carries code "12" and the rest run from
     * "1" to "11" in order.
     */
    private fun getSelectDataList(): List<FactorDataWithSymbol> {
        val dataList = mutableListOf<FactorDataWithSymbol>()
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("AQI"), "12"))
        // Each pollutant label is one SpannableStringBuilder built from the SymbolUtil symbol, the
        // "(μg/" text and SymbolUtil.getUnitMi("m3"), so the styled spans of each appended piece
        // stay together in one label.
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("")
                    .append(SymbolUtil.getPM25Symbol())
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "1"
            )
        )
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("")
                    .append(SymbolUtil.getPM10Symbol())
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "2"
            )
        )
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("")
                    .append(SymbolUtil.getSO2Symbol())
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "3"
            )
        )
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("")
                    .append(SymbolUtil.getNO2Symbol())
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "4"
            )
        )
        // CO uses plain text for its name instead of a SymbolUtil call, but it gets the same unit
        // suffix as the other pollutants.
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("CO")
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "5"
            )
        )
        dataList.add(
            FactorDataWithSymbol(
                false,
                SpannableStringBuilder("")
                    .append(SymbolUtil.getO3Symbol())
                    .append("(μg/")
                    .append(SymbolUtil.getUnitMi("m3"))
                    .append(")"), "6"
            )
        )
        // The weather factors from here on are plain, unstyled labels with their units written
        // inline.
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("温度（℃）"), "7"))
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("湿度（%）"), "8"))
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("气压(Pa)"), "9"))
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("风速(m/s)"), "10"))
        dataList.add(FactorDataWithSymbol(false, SpannableStringBuilder("降水量(mm)"), "11"))
        return dataList
    }

    fun showDialog() {
        // This guard avoids calling show() again on a dialog that is already visible.
        if (mDialog.isShowing)
            return
        mDialog.show()
    }

    fun dismissDialog() {
        mDialog.dismiss()
    }

    interface OnStationHistoryPolluteSelectListener {
        fun onClickItem(pollute: FactorDataWithSymbol)
    }
}
