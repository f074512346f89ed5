/*
 * Shows an event detail screen whose Handle button opens a centered dialog with a photo grid and
 * cancel and confirm buttons. onCreate builds the dialog first, then the lists, then the click
 * handlers. Photos are picked through PictureSelector's gallery. The picks come back in
 * onActivityResult, replace selectList and refresh the grid adapter. Tapping a picked image opens
 * a full-screen preview of the same list at that position. Confirm shows a loading indicator, then
 * a short toast, then closes the activity.
 */
package com.cynelia.gsp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.EventScheduleAdapter
import com.cynelia.gsp.adapter.GridImageAdapter
import com.cynelia.gsp.data.TaskData
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import kotterknife.bindView

class HandleEventDetailActivity : BaseActivity() {
    private val tvTitle by bindView<TextView>(R.id.tv_title)
    private val ivBack by bindView<AppCompatImageView>(R.id.iv_back)
    /**
     * Despite its name, this is the Handle text button; tapping it opens the dialog.
     */
    private val ivScreen by bindView<TextView>(R.id.tv_handle)

    private val tvType by bindView<TextView>(R.id.tv_type)
    private val tvLocation by bindView<TextView>(R.id.tv_location)
    private val tvTime by bindView<TextView>(R.id.tv_time)
    private val tvDescription by bindView<TextView>(R.id.tv_description)
    private val tvNum by bindView<TextView>(R.id.tv_num)
    private val tvPerson by bindView<TextView>(R.id.tv_person)
    private val tvFile by bindView<TextView>(R.id.tv_file)
    private val iv1 by bindView<AppCompatImageView>(R.id.iv_1)
    private val iv2 by bindView<AppCompatImageView>(R.id.iv_2)
    private val iv3 by bindView<AppCompatImageView>(R.id.iv_3)

    private val tvEventCreate by bindView<TextView>(R.id.tv_event_create)
    private val tvCreateTime by bindView<TextView>(R.id.tv_create_time)
    private val tvCreator by bindView<TextView>(R.id.tv_creator)

    private val rcvSchedule by bindView<RecyclerView>(R.id.rcv_schedule)
    private val tvEventState by bindView<TextView>(R.id.tv_event_state)
    private val tvStateTime by bindView<TextView>(R.id.tv_state_time)

    private var adapter: EventScheduleAdapter? = null
    private var photoAdapter: GridImageAdapter? = null

    /**
     * Assigned only in initDialog, so initDialog must run before anything that calls
     * dialog.show().
     */
    private lateinit var dialog: DialogPlus
    /**
     * Comes from the dialog's layout, not the activity's, and stays null until initDialog has run.
     */
    private var recycler: RecyclerView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail_new)
        // Must come before initRcv, which attaches the photo grid to recycler; if called later,
        // recycler is still null there and the grid never gets its adapter.
        initDialog()
        initRcv()
        initListener()
    }

    private fun initListener() {
        ivBack.setOnClickListener { finish() }
        // The cancel and confirm listeners are set inside this handler, so they are attached only
        // once the dialog has been shown, and set again on every show.
        ivScreen.setOnClickListener {
            dialog.show()
            tvCancel?.apply {
                setOnClickListener {
                    dialog.dismiss()
                }
            }

            tvConfirm?.apply {
                setOnClickListener {
                    // Show loading briefly, then report success and close
                    loading.show()
                    // Posted on the confirm view, so after 1500 ms the callback runs on the main
                    // thread and ends the activity.
                    postDelayed({
                        loading.close()
                        ToastUtil.showShort(this@HandleEventDetailActivity, "操作成功")
                        finish()
                    }, 1500)
                }
            }
        }
    }

    private fun initRcv() {
        rcvSchedule.layoutManager = LinearLayoutManager(this)
        // The schedule list holds exactly one TaskData entry.
        val data = ArrayList<TaskData>().apply {
            add(TaskData("", "", "", "", "", ""))
        }

        adapter = EventScheduleAdapter(data, R.layout.item_event_schedule)
        rcvSchedule.adapter = adapter

        // Four columns per row; with at most three photos, the grid fills a single row.
        val manager = FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false)
        photoAdapter = GridImageAdapter(this, onAddPicClickListener)
        photoAdapter?.apply {
            setList(selectList)
            // Matches maxSelectNum(3) in the gallery request, so the grid and the picker share the
            // same limit.
            setSelectMax(3)
            setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
                override fun onItemClick(position: Int, v: View?) {
                    // position indexes selectList as it stands now; after a new pick,
                    // onActivityResult replaces the list. Only image MIME types open the preview,
                    // and other types do nothing.
                    val media = selectList[position]
                    val pictureType = media.mimeType
                    when {
                        PictureMimeType.eqImage(pictureType) -> {
                            PictureSelector.create(this@HandleEventDetailActivity)
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList)
                        }
                    }
                }
            })
        }

        // Safe-call: if recycler were null, both assignments would be skipped silently.
        recycler?.layoutManager = manager
        recycler?.adapter = photoAdapter
    }

    /**
     * Holds the current picks; it is replaced rather than appended to on each gallery result.
     */
    private var selectList: MutableList<LocalMedia> = arrayListOf()
    /**
     * The lambda reads selectList when invoked, not when the property is created. So with two
     * photos picked earlier, those two come back preselected, and the user can pick one more, up
     * to 3.
     */
    private val onAddPicClickListener: () -> Unit = {
        PictureSelector.create(this@HandleEventDetailActivity)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(3)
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
            .withAspectRatio(1,1)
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

    private fun initDialog() {
        val handlerView = LayoutInflater.from(this).inflate(R.layout.dialog_event_detail, null)
        // The nullable lookups keep missing ids as null instead of throwing, which is why later
        // uses go through ?. calls.
        recycler = handlerView.findViewById<RecyclerView?>(R.id.recycler)

        tvCancel = handlerView.findViewById<TextView?>(R.id.tv_cancel)

        tvConfirm = handlerView.findViewById<TextView?>(R.id.tv_confirm)

        val builder = DialogPlus.newDialog(this)
            .setContentHolder(ViewHolder(handlerView))
            .setGravity(Gravity.CENTER)
        builder.setContentBackgroundResource(0)
        dialog = builder.create()
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Any other request code, or a cancelled pick, leaves selectList and the grid
            // unchanged.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Replaces the whole selection, and the grid is re-fed and redrawn from it.
                selectList = PictureSelector.obtainMultipleResult(data)
                photoAdapter?.apply {
                    setList(selectList)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
