/*
 * Shows a drop-down filter panel with a wrapped grid of ScreenData items that can be toggled, and
 * passes its two button taps to a listener. Construction inflates the layout, builds the popup and
 * wires up the list and buttons, so setData, show and close all act on that one popup afterwards.
 * Item clicks change the isSelect flags in the adapter's list in place. getData hands back that
 * list, so callers can read the choices when the listener fires.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.example.zhouwei.library.CustomPopWindow
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class ScreenPopWindow(private val context: Fragment) {
    private var dialog:CustomPopWindow
    private lateinit var rcv:RecyclerView
    private lateinit var leftBtn:TextView
    private lateinit var rightBtn:TextView
    /**
     * Left fires from tv_search and right from tv_cancel; while this is null, both buttons do
     * nothing.
     */
    private var listener: VerifyDialog.OnListen?=null
    fun setListener(listener: VerifyDialog.OnListen?) {
        this.listener = listener
    }
    private val mAdapter:ScreenAdapter by lazy {
        val adapter = ScreenAdapter()
        adapter.setOnItemClickListener { baseAdapter, _, i ->
            val data = baseAdapter.getItem(i) as ScreenData
            // single-choice items deselect the other items of the same type
            if(data.isSingle){
                // Example: A and B share a dataType and A is selected. Tapping B selects B and
                // clears A; tapping B again returns early with no redraw, so tapping a selected
                // single-choice item never deselects it.
                if(!data.isSelect){
                    data.isSelect = true
                    baseAdapter.data.forEach {
                        it as ScreenData
                        // Matching on name as well as type keeps the tapped item selected, and any
                        // item sharing both its name and type stays selected too.
                        if(it.dataType==data.dataType && it.name!=data.name){
                            it.isSelect = false
                        }
                    }
                }else{ return@setOnItemClickListener }
            }else{
                // Multi-choice items just flip their own flag, with no effect on others.
                data.isSelect = !data.isSelect
            }
            adapter.notifyDataSetChanged()
        }
        adapter
    }
    init {
        val view = LayoutInflater.from(context.requireContext()).inflate(R.layout.dialog_coordination_screen,null)
        dialog = CustomPopWindow.PopupWindowBuilder(context.requireContext())
                .setView(view)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.CustomPopWindowStyle)
                .create()

        initView(view)
    }
    private fun initView(view: View) {
        rcv = view.findViewById(R.id.rcvScreen)
        leftBtn = view.findViewById(R.id.tv_search)
        rightBtn = view.findViewById(R.id.tv_cancel)

        // Wrapping rows let items of varying width flow onto new lines.
        val manager = FlexboxLayoutManager(context.requireContext())
        manager.flexWrap = FlexWrap.WRAP
        manager.flexDirection = FlexDirection.ROW
        manager.alignItems = AlignItems.STRETCH
        rcv.layoutManager = manager
        rcv.adapter=mAdapter
        leftBtn.setOnClickListener {
            listener?.left()
        }
        rightBtn.setOnClickListener {
            listener?.right()
        }
    }

    fun setData(data:List<ScreenData>){
        mAdapter.setList(data)
    }
    fun getData(): MutableList<ScreenData> {
        return mAdapter.data
    }
    /**
     * The given height replaces the popup height set at build time, then the popup drops below
     * screenTop, aligned to its end edge.
     */
    fun show(view: View,height:Int,screenTop:View){
        dialog.popupWindow.height = height
        dialog.showAsDropDown(screenTop,0,0, Gravity.END)

    }
    fun close(){
        dialog.dissmiss()
    }
}

const val ITEM_TITLE = 1
const val ITEM_CHECK = 2
