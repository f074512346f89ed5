/*
 * Shows a coordination item's details with a text field, and lets the user attach images picked
 * from the gallery or taken with the camera. onCreate inflates the layout, then initRcv sets up a
 * four-column image grid whose add action opens the picker, and initListener wires the buttons.
 * The picker's result comes back through onActivityResult, which replaces selectList and hands it
 * to the adapter. selectList is the shared state: the grid displays it, and the picker receives it
 * as the preselection.
 */
package com.cynelia.gsp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.GridImageAdapter
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotterknife.bindView

class HandleCoordinationActivity : BaseActivity() {

    private val tvBack by bindView<TextView>(R.id.tv_back)
    private val tvTitleHandleCoordination by bindView<TextView>(R.id.tv_title_handle_coordination)
    private val tvItemCoordinationTitle by bindView<TextView>(R.id.tv_item_coordination_title)
    private val tvItemCoordinationHurry by bindView<TextView>(R.id.tv_item_coordination_hurry)
    private val tvItemCoordinationLocation by bindView<TextView>(R.id.tv_item_coordination_location)
    private val tvItemCoordinationDetail by bindView<TextView>(R.id.tv_item_coordination_detail)
    private val tvItemCoordinationInfo by bindView<TextView>(R.id.tv_item_coordination_info)
    private val edtHandleCoordination by bindView<AppCompatEditText>(R.id.edt_handle_coordination)

    private val recycler by bindView<RecyclerView>(R.id.recycler)
    private val tvConfirm by bindView<TextView>(R.id.tv_confirm)

    private var adapter: GridImageAdapter? = null
    /**
     * Replaced as a whole, never mutated in place; the picker gets it as the preselection, so
     * reopening the gallery keeps earlier picks checked.
     */
    private var selectList: List<LocalMedia> = ArrayList()

    /**
     * Passed to the grid adapter as its add callback; opens a multi-select image picker for 1 to 6
     * compressed images, with no cropping, and delivers the result to onActivityResult under
     * CHOOSE_REQUEST.
     */
    private val onAddPicClickListener = {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(6)
            .minSelectNum(1)
            .selectionMode(PictureConfig.MULTIPLE)
            .previewImage(true)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .enableCrop(false)
            .compress(true)
            .glideOverride(160, 160)
            .previewEggs(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .openClickSound(false)
            .selectionMedia(selectList)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_handle_coordination)
        // Must run after setContentView, because bindView looks up the views in the inflated
        // layout when they are first used.
        initRcv()
        initListener()
    }

    private fun initRcv() {
        recycler.layoutManager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapter(this, onAddPicClickListener)
        adapter?.setList(selectList)
        adapter?.setSelectMax(3)
        recycler.adapter = adapter
    }

    private fun initListener() {
        // Closes the screen without setting a result for the caller.
        tvBack.setOnClickListener {
            finish()
        }
        // Confirm currently has no action.
        tvConfirm.setOnClickListener {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and any other request code leave the current list and grid unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            selectList = PictureSelector.obtainMultipleResult(data)
            adapter?.setList(selectList)
            // A full refresh is used because the whole list was swapped rather than edited item by
            // item.
            adapter?.notifyDataSetChanged()
        }
    }
}
