/*
 * Collects a "handle" decision in a DialogPlus popup inflated from dialog_handle, so it must be
 * built through the Fragment constructor; the no-argument one leaves context and dialog unset.
 * show() sets the grid, target id and type, trims the handling-way radio buttons by a status code,
 * resets every input and displays the dialog. While it is open the user picks a way, types a
 * description, picks a time and people from a grid tree, and manages a media grid. getData() then
 * reads the inputs into a HandleData, and the confirm and cancel buttons report to an OnListen
 * before dismissing.
 */
package com.cynelia.gsp.ui.coordination.btnaction

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.NewGridImageAdapter
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.event.ExpendChoosenEvent
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.ui.activity.VideoPlayActivity
import com.cynelia.gsp.ui.task.edittask.GridPerson
import com.cynelia.gsp.utils.NewGridCenterTreeDialog
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import java.text.SimpleDateFormat
import org.jaaksi.pickerview.picker.TimePicker

class HandleDialog() {
    internal lateinit var context: Fragment
    var id = ""
    var gridCode: String? = ""
    var type = ""
    internal var persons: MutableList<GridPerson> = mutableListOf()
    private var parent: String? = null
    /**
     * Held as a Lazy rather than a dialog so show() can swap in a fresh one when the grid changes.
     * The block reads gridCode only on first access, so the tree always uses the grid stored by
     * the latest show().
     */
    private var gridCenterTreeDialog = treeDialog()

    // the person tree of the current grid, made when first opened
    private fun treeDialog() = lazy {
        NewGridCenterTreeDialog(context.requireContext(), gridCode ?: "", 1).apply {
            setOnTreeDialogListener(object : NewGridCenterTreeDialog.OnTreeDialogListener {
                override fun onSure(list: MutableList<ExpendChoosenEvent>) {
                    // Each confirm replaces the whole selection instead of merging it with earlier
                    // picks.
                    persons = list.map { GridPerson(it.code, it.name) }.toMutableList()
                    parent = list[0].parent
                }
            })
        }
    }

    private var listener: OnListen? = null

    fun setListener(listener: OnListen?) {
        this.listener = listener
    }
    internal val sdf = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Built on first show of the picker by HandleDialogTimePickerClosure2, which is given this
     * instance.
     */
    private val timePicker: TimePicker by lazy(HandleDialogTimePickerClosure2(this))

    // Only forwarded to the adapter; the stored value is what the adapter is created with
    private var clickListener: NewGridImageAdapter.onAddPicClickListener? = null

    /**
     * Goes straight to the adapter, so calling this creates the adapter; context must already be
     * set.
     */
    fun setClickListener(value: NewGridImageAdapter.onAddPicClickListener?) {
        adapter.setmOnAddPicClickListener(value)
    }

    val selectList: MutableList<LocalMedia> = mutableListOf()

    private val adapter: NewGridImageAdapter by lazy {
        NewGridImageAdapter(context.requireContext(), clickListener).apply {
            setList(selectList)
            setOnItemClickListener(object : NewGridImageAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, v: View?) {
                    // Names the outer list explicitly, so the click position indexes the same list
                    // the adapter shows.
                    val selectList = this@HandleDialog.selectList
                    val media = selectList[position]
                    // Images open in PictureSelector's preview at the tapped position; anything
                    // else is treated as video and played in VideoPlayActivity from its path.
                    if (PictureMimeType.eqImage(media.mimeType)) {
                        PictureSelector.create(context)
                                .themeStyle(R.style.picture_default_style) // xml设置主题
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)
                    } else {
                        val intent = Intent(context.requireContext(), VideoPlayActivity::class.java)
                        intent.putExtra("videoPath", media.path)
                        intent.putExtra("isExternalPreviewVideo", true)
                        context.startActivity(intent)
                    }
                }
            })
        }
    }

    internal lateinit var chooseTime: TextView
    private lateinit var edt: EditText
    private lateinit var choosePerson: TextView
    private lateinit var rcvSelect: RecyclerView
    private lateinit var rgpHandle: RadioGroup
    private lateinit var btnConfirm: TextView
    private lateinit var btnCancel: TextView
    internal lateinit var llayout: LinearLayout

    private lateinit var rb1: RadioButton
    private lateinit var rb2: RadioButton
    private lateinit var rb3: RadioButton
    internal lateinit var dialog: DialogPlus

    /**
     * Sets context first, because initView() touches the lazy adapter, which needs
     * context.requireContext().
     */
    constructor(context: Fragment) : this() {
        this.context = context
        println("constructor")
        val view: View = LayoutInflater.from(context.requireContext()).inflate(R.layout.dialog_handle, null)
        dialog = DialogPlus.newDialog(context.requireContext())
                .setContentHolder(ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.drawable.shape_search_bg)
                .create()
        initView(view)
    }

    /**
     * A null media item is ignored and the grid is not refreshed.
     */
    fun addPics(d: LocalMedia?) {
        d?.let {
            selectList.add(d)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Changes the contents in place because selectList is a val handed to the adapter when it is
     * created.
     */
    fun setPics(d: List<LocalMedia>) {
        selectList.clear()
        selectList.addAll(d)
        adapter.notifyDataSetChanged()
    }




    /**
     * Persons become null when none are chosen; the picture list is always a new empty list, so
     * selectList is not part of the result. The handling way is null if no button is checked.
     */
    fun getData(): HandleData {
        return HandleData(id, getHandleWay(), edt.text.toString(),parent ?: "",persons.takeIf { it.isNotEmpty() }?.map { it.code }?.toMutableList(), mutableListOf<Pic>(), type, chooseTime.text.toString())
    }

    private fun initView(view: View) {
        rcvSelect = view.findViewById(R.id.recycler)
        rgpHandle = view.findViewById(R.id.rgp_handle)
        choosePerson = view.findViewById(R.id.choose_person)
        edt = view.findViewById(R.id.edt_dialog_desc)
        chooseTime = view.findViewById(R.id.choose_time)
        btnConfirm = view.findViewById(R.id.tv_confirm)
        btnCancel = view.findViewById(R.id.tv_cancel)
        llayout = view.findViewById(R.id.llayout)
        rb1 = view.findViewById(R.id.rb_1)
        rb2 = view.findViewById(R.id.rb_2)
        rb3 = view.findViewById(R.id.rb_3)

        rcvSelect.layoutManager = FullyGridLayoutManager(context.requireContext(), 4, GridLayoutManager.VERTICAL, false)
        rcvSelect.adapter = adapter

        // The extra section is shown only while the third option (DISPATCHING) is checked.
        rgpHandle.setOnCheckedChangeListener { group, checkedId ->
            llayout.visibility = if (checkedId == R.id.rb_3) View.VISIBLE else View.GONE
        }

        // Confirm reports left() and cancel reports right(); both close the dialog afterwards.
        btnConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.left()
                dialog.dismiss()
            }
        })
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.right()
                dialog.dismiss()
            }
        })
        choosePerson.setOnClickListener {
            // Reopens the tree at the parent of the last confirmed choice, or at "" if none.
            gridCenterTreeDialog.value.showDialog(parent ?: "")
        }
        chooseTime.setOnClickListener {
            timePicker.show()

        }
    }

    fun setData(data: MutableList<LocalMedia>) {
        selectList.clear()
        selectList.addAll(data)
        adapter.notifyDataSetChanged()
    }

    interface OnListen {
        fun left()
        fun right()
    }

    /**
     * Selects rb_1 again, so a fresh dialog defaults to HANDLER.
     */
    private fun clear() {
        rb1.isChecked = true
        edt.setText("")
        chooseTime.setText("")
        choosePerson.setText("")
        persons = mutableListOf()
        parent = null
        selectList.clear()
        adapter.notifyDataSetChanged()
    }

    fun show(grid: String?, type: String, id: String, subBtnStatus: String?) {
        // Compares before gridCode is overwritten. For example, changing from "A" to "B" replaces
        // the tree, while "B" again keeps the one already built.
        if (gridCode != (grid ?: "")) gridCenterTreeDialog = treeDialog()
        gridCode = grid?:""
        this.id = id
        this.type = type
        // For example, status "3" hides both rb_2 and rb_3, leaving only HANDLER. "2" hides only
        // rb_3 and "4" hides only rb_2. A null or empty status hides the group, but clear() still
        // checks rb_1, so getData() reports HANDLER.
        rgpHandle.visibility = if(subBtnStatus.isNullOrEmpty()) View.GONE else View.VISIBLE
        rb2.visibility = if(subBtnStatus in listOf("3", "4")) View.GONE else View.VISIBLE
        rb3.visibility = if(subBtnStatus in listOf("2", "3")) View.GONE else View.VISIBLE


        clear()
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }


    /**
     * Maps the checked button to the way sent in HandleData.
     */
    private fun getHandleWay() = when (rgpHandle.checkedRadioButtonId) {
        R.id.rb_1 -> "HANDLER"
        R.id.rb_2 -> "REPORT"
        R.id.rb_3 -> "DISPATCHING"
        else -> null
    }

    /**
     * An index outside selectList throws IndexOutOfBoundsException before the grid is refreshed.
     */
    fun removeAt(i: Int) {
        selectList.removeAt(i)
        adapter.notifyDataSetChanged()
    }
}
