/*
 * Shows a centered confirm/cancel dialog and remembers the status, type and id passed to show, so
 * a listener can read them back through getData. Each button calls the listener first and then
 * dismisses the dialog. Inside the callback, getData therefore still returns the values from the
 * last show.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class SingleActionDialog {
    private lateinit var dialog:DialogPlus
    private lateinit var btnCancel:TextView
    private  lateinit var btnConfirm:TextView
    private lateinit var tvTilte:TextView
    private lateinit var context:Fragment
    private var listener:OnListen ?=null
    fun setListener(listener: OnListen?) {
        this.listener = listener
    }
    var status = ""
    var id = ""
    var type = ""
    /**
     * The no-argument constructor leaves the dialog and views uninitialized, so setTitle, show and
     * close throw until an instance is built with a Fragment.
     */
    constructor()

    /**
     * requireContext throws when the fragment has no context, so build this only while the
     * fragment is attached.
     */
    constructor(context:Fragment) : this() {
        this.context = context
        println("constructor")
        val view = LayoutInflater.from(context.requireContext()).inflate(R.layout.dialog_single_action,null)
        dialog = DialogPlus.newDialog(context.requireContext())
                .setContentHolder(
                        ViewHolder(view)
                )
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_search_bg)
                .create()
        initView(view)
    }

    private fun initView(view: View) {
        btnConfirm = view.findViewById(R.id.tv_confirm)
        btnCancel = view.findViewById(R.id.tv_cancel)
        tvTilte = view.findViewById(R.id.tvTitle)
        // Confirm maps to left and cancel maps to right.
        btnConfirm.setOnClickListener {
            listener?.left()
            dialog.dismiss()
        }
        btnCancel.setOnClickListener {
            listener?.right()
            dialog.dismiss()
        }
    }
    fun setTitle(s:String){
        tvTilte.text = s
    }

    /**
     * Before the first show, all three values are empty strings.
     */
    fun getData(): SingleActionData {
        return SingleActionData(
                id,status,type
        )
    }
    /**
     * Stores the values before showing, so they are set before either button can be tapped.
     */
    fun show(status:String,type:String,id:String){
        this.status = status
        this.id = id
        this.type = type
        dialog.show()

    }
    fun close(){
        dialog.dismiss()
    }
    interface OnListen{
        fun left()
        fun right()
    }
}
