/*
 * Builds a message dialog with a success or fail icon that the user cannot dismiss. showDialog
 * displays it at 70% of the real screen width and dismisses it after 1.5 seconds. dismissDialog
 * closes it earlier.
 */
package com.cynelia.gsp.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.cynelia.gsp.R

class ShowSuccessOrFailDialog(context: Context?, message: String?, isSuccess: Boolean) {

    private var mContentView: View
    private var mDialog: Dialog
    private var mContext: Context?

    init {
        this.mContext = context
        mContentView =
            LayoutInflater.from(this@ShowSuccessOrFailDialog.mContext).inflate(R.layout.dialog_success_or_fail_layout, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(mContentView)
        mDialog = builder.create()
        // With both flags off, only the timer or dismissDialog closes it.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            // The transparent window background lets the layout's own shape show through.
            it.setWindowAnimations(R.style.DialogAnimations)
        }

        mContentView.findViewById<ImageView>(R.id.iv_icon)
            .setImageResource(if (isSuccess) R.drawable.icon_success_green else R.drawable.icon_fail_red)


        val tvMessage = mContentView.findViewById<TextView>(R.id.tv_message)
        tvMessage.text = message
    }

    fun showDialog() {
        // Prevents a second show and a second dismiss timer while it is already visible.
        if (!mDialog.isShowing) {
            mDialog.show()
            // Width is changed after show(), once the dialog's window has been laid out.
            val window: Window? = mDialog.window
            if (window != null) {
                val params: WindowManager.LayoutParams = window.attributes
                val point = Point()
                // getRealSize includes system bars; for example, a width of 1080 px gives 1080 ×
                // 0.7 = 756 px.
                window.windowManager.defaultDisplay.getRealSize(point)
                var width = point.x.toDouble()
                width *= 0.7
                params.width = width.toInt()
                window.attributes = params
            }
            // Handler() binds to the calling thread's looper, so showDialog must be called on a
            // looper thread such as the main thread.
            Handler().postDelayed(Runnable {
                mDialog.dismiss()
            }, 1500)

        }
    }

    fun dismissDialog() {
        mDialog.dismiss()
    }
}
