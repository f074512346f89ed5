/*
 * Shows a centered single-choice list dialog over a caller-supplied list of CommonSelectData.
 * setData keeps the caller's list as originList and fills copyList with copies, which the adapter
 * displays, so taps change only the copies. Confirm rewrites originList from copyList and passes a
 * copy of the tapped item to the listener; cancel leaves originList untouched. The buttons do
 * nothing until listener is assigned, and setData must run before the dialog is shown.
 */
package com.cynelia.gsp.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.CommonDialogSelectAdapter
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

class CommonSelectDialog(private val context: Context) {

    private lateinit var tvTitle: AppCompatTextView
    private lateinit var rcvSelect: RecyclerView
    private lateinit var btnConfirm: AppCompatTextView
    private lateinit var btnCancel: AppCompatTextView
    private lateinit var originList: MutableList<CommonSelectData>
    /**
     * First read in initView during init, by which point copyList already exists because its
     * initializer is declared above the init block.
     */
    private val adapter: CommonDialogSelectAdapter by lazy {
        CommonDialogSelectAdapter(copyList).apply {
            // Only the tapped item stays selected
            setOnItemClickListener { adapter, _, i ->
                (adapter.data as MutableList<CommonSelectData>).apply {
                    forEach {
                        it.isSelect = this.indexOf(it) == i
                    }
                    // Holds the copy object inside copyList, not an element of originList.
                    clickedItem = this[i]
                    notifyDataSetChanged()
                }
            }
        }
    }
    internal var clickedItem: CommonSelectData? = null
    private var dialog: DialogPlus
    var listener: OnListen? = null
        set(value) {
            btnConfirm.setOnClickListener {
                // A confirm with no tap since the last confirm or cancel only dismisses, leaving
                // originList and the listener untouched.
                clickedItem?.let {
                    // Refills the caller's own list object in place so the caller sees the new
                    // selection, using copies so later taps cannot alter it.
                    originList.clear()
                    copyList.forEach {
                        originList.add(it.copy())
                    }
                    // The listener gets a separate copy, so changing it affects neither list.
                    field?.left(it.copy())
                }
                clickedItem = null
                dialog.dismiss()
            }
            btnCancel.setOnClickListener {
                // copyList keeps the cancelled taps, so reopening without calling setData again
                // shows them.
                clickedItem = null
                dialog.dismiss()
                field?.right()
            }
            if (value != null) {
                field = value
            }
        }

    interface OnListen {
        fun left(item: CommonSelectData)
        fun right()
    }

    // Working copy shown in the list; written back to originList only on confirm
    internal var copyList: MutableList<CommonSelectData> = mutableListOf()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_select, null)
        initView(view)
        dialog = DialogPlus.newDialog(context).apply {
            setContentHolder(ViewHolder(view))
            setGravity(Gravity.CENTER)
            setContentBackgroundResource(R.drawable.shape_search_bg)
        }.create()
    }

    private fun initView(view: View) {
        tvTitle = view.findViewById(R.id.atv_title)
        rcvSelect = view.findViewById(R.id.rcv_dialog_common)
        btnConfirm = view.findViewById(R.id.atv_confirm)
        btnCancel = view.findViewById(R.id.atv_cancel)
        rcvSelect.layoutManager = LinearLayoutManager(context)
        rcvSelect.adapter = adapter
    }

    fun setData(data: MutableList<CommonSelectData>) {
        this.originList = data
        this.copyList.clear()
        data.forEach {
            this.copyList.add(it.copy())
        }
        adapter.setList(copyList)
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun show() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }
}
