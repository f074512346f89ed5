/*
 * Shows the detail of one coordination record, an event or a task, which it fetches by the id and
 * gridType passed in the launching intent. onCreate binds the lists and click handlers, then
 * requestData loads the record off the main thread, keeps it in mDetail and lets loadData set the
 * title and the handle button from it. Images chosen through PictureSelector come back in
 * onActivityResult, replace selectList and are pushed into photoAdapter. The same selectList feeds
 * the picker's preselection and the tap-to-preview, so all three stay in step.
 */
package com.cynelia.gsp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.CoordinationScheduleAdapter
import com.cynelia.gsp.adapter.GridImageAdapter
import com.cynelia.gsp.data.CoordinationDetail
import com.cynelia.gsp.data.NewCoordinationDetailData
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.network.NetworkManager
import com.cynelia.gsp.network.ResponseTransformer
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.scheduler.SchedulerProvider
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotterknife.bindView

class CoordinationDetailActivity :BaseActivity(){
    private lateinit var id: String
    private lateinit var gridType: String
    private  val  rcvPhoto:RecyclerView by bindView(R.id.rcv_photo)
    private  val  tvTitle:TextView by bindView(R.id.tv_title_bar)
    private  val  ivBack:AppCompatImageView by bindView(R.id.iv_back)
    private  val  tvBaseInfo:TextView by bindView(R.id.tv_base_info)
    private  val  tvFile:TextView by bindView(R.id.tv_file)
    private  val  rcvSchedule:RecyclerView by bindView(R.id.rcv_schedule)
    private  val  tvEventState:TextView by bindView(R.id.tv_event_state)
    private  val  cltBase:ConstraintLayout by bindView(R.id.clt_base)
    private  val  tvHandle:TextView by bindView(R.id.tv_handle)
    private var mDetail: NewCoordinationDetailData.DataBean?=null
    private lateinit var dialog: DialogPlus
    private var rgb: RadioGroup? = null
    private var rgbTitle: TextView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null
    private var rgbType: String? = ""
    private var edtHandle: EditText? = null
    private var adapter: CoordinationScheduleAdapter?=null
    private var recycler: RecyclerView? = null
     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail_new)
        // Both extras are used later: id and gridType go into the detail request, and gridType
        // also picks the title in loadData.
        id = intent.getStringExtra("id")
        gridType = intent.getStringExtra("gridType")
        initDialog()
        initPhotoRcv()
        initRcv()
        initListener()
        requestData()
    }

    /**
     * The loading indicator is closed in both onNext and onError, so it comes down whether the
     * request succeeds or fails; on error, mDetail keeps its previous value and nothing is
     * redrawn.
     */
    private fun requestData() {
        loading.show()
        NetworkManager.retrofit!!.create(CoordinationAPI::class.java).getCoordinationDetail(id,gridType)
            .compose(ResponseTransformer.handleResult())
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .subscribe(object : Observer<NewCoordinationDetailData.DataBean> {
                override fun onSubscribe(d: Disposable) {
                }

                // mDetail must be set before loadData runs, because loadData reads only the field.
                override fun onNext(t: NewCoordinationDetailData.DataBean) {
                    loading.close()
                    mDetail = t
                    loadData()
                }

                override fun onError(e: Throwable) {
                    loading.close()
                }

                override fun onComplete() {
                }

            })
    }

    private fun loadData() {
        // mDetail stays null until the first successful response, so this check keeps the title
        // and button untouched before then.
        if (mDetail!=null){
            // Any gridType other than exactly "event" gets the task title, for example "task" or
            // an empty string.
            if ("event"==gridType){
                tvTitle.text = "案件详情"
            }else{
                tvTitle.text = "任务详情"
            }
            // The button is made visible first, so a later reload can show it again after an
            // earlier status hid it. Status PENDING labels it "处理", COMPLAINT_REPORTING labels it
            // "审批", and any other status, null included, hides it.
            tvHandle.setVisibility(View.VISIBLE)
            when (mDetail!!.status) {
                "PENDING" -> tvHandle.setText("处理")
                "COMPLAINT_REPORTING" -> tvHandle.setText("审批")
                else -> tvHandle.setVisibility(View.GONE)
            }
        }
    }
    /**
     * Maps a task type code to its label. For example, "11" gives "污染源排污异常", and any code not
     * listed, such as "3", falls through to "其他".
     */
    private fun getTaskText(type: String): String {
        return if (type == "0") {
            "常规任务"
        } else if (type == "1") {
            "领导任务"
        } else if (type == "2") {
            "其他任务"
        } else if (type == "11") {
            "污染源排污异常"
        } else if (type == "12") {
            "市政污染"
        } else {
            "其他"
        }
    }
    /**
     * Maps a state code to its label. Code "6" and every unlisted code both give "已处理", so an
     * unknown state reads the same as a processed one.
     */
    private fun getStateText(type: String): String {
        return if (type == "0") {
            "待处理"
        } else if (type == "1") {
            "待审核"
        } else if (type == "2") {
            "已失效"
        } else if (type == "3") {
            "已结案"
        } else if (type == "4") {
            "已超时"
        } else if (type == "5") {
            "已撤回"
        } else if (type == "6") {
            "已处理"
        }else{
            "已处理"
        }
    }

    private fun initListener() {
        ivBack.setOnClickListener { this@CoordinationDetailActivity.finish() }
        tvHandle.setOnClickListener {
            // initDialog assigns nothing to dialog, so this check keeps a tap from throwing on an
            // uninitialized lateinit.
            if (::dialog.isInitialized) dialog.show()
        }
    }
    private fun initRcv(){
        rcvSchedule.layoutManager = LinearLayoutManager(this)
        // The schedule list starts empty.
        adapter = CoordinationScheduleAdapter(ArrayList<CoordinationDetail.Step>(), R.layout.item_event_schedule)
        rcvSchedule.adapter = adapter
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        // This local adapter shadows the field of the same name, so the field keeps holding the
        // schedule adapter.
        val adapter = GridImageAdapter(this, onAddPicClickListener)
        adapter.setList(selectList)
        adapter.setSelectMax(3)
        // Tapping an image opens the full-screen preview of the current selection
        adapter.setOnItemClickListener { position, _ ->
            if (PictureMimeType.eqImage(selectList[position].mimeType)) {
                PictureSelector.create(this@CoordinationDetailActivity)
                    .themeStyle(R.style.picture_default_style)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, selectList)
            }
        }
        photoAdapter = adapter
        // These safe calls do nothing while recycler is null.
        recycler?.layoutManager = manager
        recycler?.adapter = photoAdapter
    }
    private fun initPhotoRcv(){
        val manager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rcvPhoto.layoutManager = manager
        // This reads the adapter field as it stands when the method is called, and onCreate calls
        // this method before initRcv assigns that field.
        rcvPhoto.adapter = adapter
    }
    private var photoAdapter: GridImageAdapter?=null
    private fun initDialog(){
    }
     /**
      * Shared by the picker preselection, the preview and the grid adapter, and replaced as a
      * whole after each pick.
      */
     private var selectList: List<LocalMedia> = ArrayList()
    /**
     * Opens the image gallery for 1 to 3 images with the camera enabled and compression on. It
     * passes the current selectList as the preselection, so the returned list already includes
     * earlier picks.
     */
    private val onAddPicClickListener: () -> Unit = {
            PictureSelector.create(this@CoordinationDetailActivity)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves selectList and the grid unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST ->{
                    // The result replaces the list rather than being appended to it, because the
                    // picker was seeded with the old selection.
                    selectList = PictureSelector.obtainMultipleResult(data)
                    photoAdapter?.setList(selectList)
                    photoAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
