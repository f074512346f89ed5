/*
 * Shows a centred DialogPlus popup where the user picks one of two handling outcomes and then
 * confirms or cancels. The Fragment constructor inflates the layout and wires the buttons. show()
 * records the id and type and opens the popup. Confirm calls the listener's left() and cancel
 * calls right(), and both then dismiss. getData() combines the stored id and type with the current
 * radio choice.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cynelia.gsp.R
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class VerifyDialog() {
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    private lateinit var dialog: DialogPlus
    private lateinit var rgpHandle: RadioGroup
    private lateinit var rb1: RadioButton
    private lateinit var rb2: RadioButton
    private lateinit var tvTilte: TextView
    private var listener: OnListen? = null

    fun setListener(listener: OnListen?) {
        this.listener = listener
    }
    private lateinit var context: Fragment

    /**
     * Only this constructor sets up the views and the dialog; with the empty constructor the
     * lateinit fields stay unset, and any method that touches them throws.
     */
    constructor(context: Fragment) : this() {
        this.context = context
        println("constructor")


        // requireContext() throws if the fragment is not attached, so create the dialog only while
        // it is attached.
        val view = LayoutInflater.from(context.requireContext()).inflate(R.layout.dialog_verify, null)
        dialog = DialogPlus.newDialog(context.requireContext())
            .setContentHolder(ViewHolder(view))
            .setGravity(Gravity.CENTER)
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .create()
        initView(view)
    }

    var id: String = ""
    var type: String = ""
    /**
     * The radio choice is read when this is called, and type is passed as gridType.
     */
    fun getData(): VerifyData = VerifyData(id, getHandleWay(), type)

    private fun initView(view: View) {
        btnConfirm = view.findViewById(R.id.tv_confirm)
        btnCancel = view.findViewById(R.id.tv_cancel)
        tvTilte = view.findViewById(R.id.tvTitle)

        rgpHandle = view.findViewById(R.id.rgp_handle)
        rb1 = view.findViewById(R.id.rb_1)
        rb2 = view.findViewById(R.id.rb_2)



        // The listener runs before dismiss(), so getData() called inside left() still sees the
        // shown id, type and selection.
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


    private fun getHandleWay(): String{
        // If rb_2 is checked or nothing is checked (id -1), the result is "REJECTED".
        return if(rgpHandle.checkedRadioButtonId == R.id.rb_1){
           "ARCHIVED"
        }else{
            "REJECTED"
        }
    }
    /**
     * The id and type stay stored after the dialog closes and are replaced by the next show().
     */
    fun show( type:String,id:String) {
       this.id = id
        this.type = type
        dialog.show()
    }




    fun close() {
        dialog.dismiss()
    }


    interface OnListen {
        fun left()
        fun right()
    }
}
