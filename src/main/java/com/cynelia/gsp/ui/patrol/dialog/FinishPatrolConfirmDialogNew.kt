/*
 * Builds a confirmation dialog from a layout with three tappable views and sends taps to a
 * listener. The constructor inflates the view, creates the dialog and registers itself as the
 * click handler for all three. showDialog then displays it. Each of the three taps closes the
 * dialog, and the two action taps first call the listener, so the listener runs while the dialog
 * is still on screen.
 */
package com.cynelia.gsp.ui.patrol.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.cynelia.gsp.R

class FinishPatrolConfirmDialogNew(context: Context?, private val mListener: OnFinishPatrolConfirmDialogNewListener) :
    View.OnClickListener {
    private val mDialog: Dialog

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_finish_search_layout, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(view)
        mDialog = builder.create()
        // The back key and outside taps are both disabled, so the dialog closes only through one
        // of the three views below.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        view.findViewById<View>(R.id.tv_clear).setOnClickListener(this)
        view.findViewById<View>(R.id.tv_save).setOnClickListener(this)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    fun showDialog() {
        if (!mDialog.isShowing) {
            mDialog.show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_clear -> {
                mListener.onClearData()
                mDialog.dismiss()
            }
            R.id.tv_save -> {
                mListener.onConfirm()
                mDialog.dismiss()
            }
            R.id.iv_close -> {
                mDialog.dismiss()
            }
        }
    }

    interface OnFinishPatrolConfirmDialogNewListener {
        fun onConfirm()
        fun onClearData()
    }
}
