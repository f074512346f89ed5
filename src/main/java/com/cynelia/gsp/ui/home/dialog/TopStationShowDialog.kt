/*
 * Shows a list of stations in a dialog and reports the single station the user picks. The dialog
 * builds a TopStationAdapter over the list and passes it both the listener and the dialog, so a
 * row click can report the choice and close the dialog. Rows are tagged when the station's grid
 * matches TempInfo.belongGrid. A second tap on the selected station clears the selection.
 * setStations swaps the data while keeping the same adapter, so the remembered selection survives.
 */
package com.cynelia.gsp.ui.home.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.config.TempInfo
import com.cynelia.gsp.data.response.TopStationResponse
import com.cynelia.gsp.divider.RecycleViewDivider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cjt2325.cameralibrary.util.DeviceUtil

class TopStationShowDialog(
    private var mContext: Context,
    stations: MutableList<TopStationResponse>,
    private var mListener: OnTopStationItemClickListener
) {
    /**
     * The constructor's list is used for the first binding and is replaced by setStations.
     */
    private var mStations: MutableList<TopStationResponse>? = stations
    private lateinit var mDialog: Dialog
    private var mAdapter: TopStationAdapter? = null

    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_top_station_layout, null)
        val builder = AlertDialog.Builder(mContext)
        builder.setView(view)
        mDialog = builder.create()
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val rcyStations: RecyclerView = view.findViewById(R.id.rcy_stations)
        rcyStations.layoutManager = LinearLayoutManager(mContext)
        rcyStations.addItemDecoration(
            RecycleViewDivider(
                mContext,
                0,
                2,
                mContext.getColor(R.color.line_grey)
            )
        )
        // The adapter gets the dialog so that a row click can dismiss it.
        mAdapter = TopStationAdapter(mStations, mListener, mDialog)
        rcyStations.adapter = mAdapter
    }

    /**
     * The parameter shadows the field, so this.mStations is needed for the assignment.
     */
    fun setStations(mStations: MutableList<TopStationResponse>?) {
        this.mStations = mStations
        mAdapter!!.apply {
            setList(mStations)
            notifyDataSetChanged()
        }
    }

    fun showDialog() {
        if (!mDialog.isShowing) {
            mDialog.show()
            mDialog.window?.let {
                it.setBackgroundDrawableResource(android.R.color.transparent)
                it.setWindowAnimations(R.style.DialogAnimations)
                val layoutParams = it.attributes
                layoutParams.width = (DeviceUtil.getScreenWidth(mContext) * 0.9).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = layoutParams
            }
        }
    }

    fun dismissDialog() {
        mDialog.dismiss()
    }

    interface OnTopStationItemClickListener {
        fun onTopStationItemClick(topStationResponse: TopStationResponse?)
    }

    class TopStationAdapter(
        stations: MutableList<TopStationResponse>?,
        private val mListener: OnTopStationItemClickListener?,
        private val mDialog: Dialog
    ) : BaseQuickAdapter<TopStationResponse, BaseViewHolder>(
        R.layout.item_top_station_layout,
        stations
    ) {
        /**
         * The station code of the current pick, or null when nothing is picked. It lives in the
         * adapter, so it survives setList.
         */
        private var mLastSelectStationCode: String? = null

        override fun convert(holder: BaseViewHolder, item: TopStationResponse) {
            holder.setGone(
                R.id.iv_tag,
                !TextUtils.equals(TempInfo.belongGrid ?: "", item.gridCode ?: "")
            )
            holder.setText(
                R.id.tv_station_name,
                context.getString(R.string.label_top_station_name, item.stationName, item.aqi)
            )
            val ivSelect = holder.getView<ImageView>(R.id.iv_select)
            ivSelect.isSelected =
                TextUtils.equals(mLastSelectStationCode ?: "", item.stationCode)
            // A tap on the selected row clears the pick; a tap on any other row makes it the pick.
            // Only the tapped row's icon changes here; other rows are redrawn by convert when they
            // are bound again.
            holder.itemView.setOnClickListener {
                if (TextUtils.equals(
                        mLastSelectStationCode ?: "",
                        item.stationCode
                    )
                ) {
                    mLastSelectStationCode = null
                    ivSelect.isSelected = false
                } else {
                    mLastSelectStationCode = item.stationCode
                    ivSelect.isSelected = true
                }
                // Reports the item, or null if the pick was cleared. The dialog is dismissed only
                // when a listener is present.
                mListener?.apply {
                    onTopStationItemClick(if (mLastSelectStationCode != null) item else null)
                    mDialog.dismiss()
                }
            }
        }
    }
}
