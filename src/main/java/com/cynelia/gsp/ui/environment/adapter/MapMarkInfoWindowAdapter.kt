/*
 * Builds the custom AMap info window for a station marker, showing the station title and a focus
 * toggle icon. Each marker's object holds the station state as JSON. getInfoWindow parses it into
 * a MapMarkStationFocusModel and writes it back after every toggle, so the next window shows the
 * current state. Focusing happens at once, while unfocusing first asks for confirmation through
 * showUnFocusDialog. After either change a success dialog is shown and the listener receives the
 * new flag and the station code.
 */
package com.cynelia.gsp.ui.environment.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cynelia.gsp.R
import com.cynelia.gsp.dialog.ShowSuccessOrFailDialog
import com.cynelia.gsp.dialog.ShowTipDialog
import com.cynelia.gsp.ui.environment.model.MapMarkStationFocusModel
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.google.gson.Gson

/**
 * 说明：地图上点击Mark
 */
class MapMarkInfoWindowAdapter(context: Context, listener: OnMapMarkInfoWindowListener?) : AMap.InfoWindowAdapter {

    private val mContext: Context? = context
    private var mInfoWindowView: View? = null
    private lateinit var mTvContent: TextView
    private lateinit var mIvFocus: ImageView
    private var mListener: OnMapMarkInfoWindowListener? = listener

    /**
     * Only getInfoWindow supplies a view; no separate contents view is built.
     */
    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    @SuppressLint("InflateParams")
    override fun getInfoWindow(mark: Marker?): View? {
        val title = mark?.title
        // A new view is inflated on every call and replaces the fields, so the click handler only
        // touches the window currently being built.
        mInfoWindowView = LayoutInflater.from(mContext).inflate(R.layout.view_mark_info_window, null)
        mIvFocus = mInfoWindowView!!.findViewById(R.id.iv_station_focus)
        mTvContent = mInfoWindowView!!.findViewById(R.id.tv_content)
        val model: MapMarkStationFocusModel = Gson().fromJson(mark?.`object`.toString(), MapMarkStationFocusModel::class.java)
        mIvFocus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mIvFocus.isSelected) {
                    showUnFocusDialog(mark!!.title, model.stationCode) {
                        mIvFocus.isSelected = false
                        model.isFocus = false
                        // Serializing the model back into the marker keeps the unfocused state
                        // when the window is opened again.
                        mark.`object` = Gson().toJson(model)
                        showFocusOrCancelSuccessDialog(true, title!!)
                        mListener?.onFocus(false, model.stationCode)
                    }
                } else {
                    mIvFocus.isSelected = true
                    model.isFocus = true
                    mark?.`object` = Gson().toJson(model)
                    showFocusOrCancelSuccessDialog(false, title!!)
                    mListener?.onFocus(true, model.stationCode)
                }
            }
        })
        // The icon's starting state comes from the stored model, and isSelected is also what the
        // click handler reads to choose between focus and unfocus.
        mIvFocus.isSelected = model.isFocus
        mTvContent.text = title
        return mInfoWindowView!!
    }


    /**
     * 说明：显示取消关注的提示
     */
    private fun showUnFocusDialog(stationName: String, stationCode: String, callBack: () -> Unit) {
        val tip = mContext?.getString(R.string.label_cancel_focus_tip, stationName)
        ShowTipDialog(mContext, tip, mContext?.getString(R.string.label_not_focus), mContext?.getString(R.string.label_continue_focus), object : ShowTipDialog.ShowTipDialogListener {
            // The left button, labelled as not focusing, confirms the cancel; the right button
            // keeps the focus and does nothing.
            override fun onLeftClick() {
                callBack()
            }

            override fun onRightClick() {
            }
        }).showDialog()
    }

    /**
     * 说明：显示取消或则关注成功的提示
     */
    private fun showFocusOrCancelSuccessDialog(isCancel: Boolean, stationName: String) {
        val tip = mContext?.getString(if (isCancel) R.string.label_not_focus_success else R.string.label_focus_success, stationName)
        ShowSuccessOrFailDialog(mContext, tip, true).showDialog()
    }

    interface OnMapMarkInfoWindowListener {
        fun onFocus(focus: Boolean, stationCode: String)
    }
}
