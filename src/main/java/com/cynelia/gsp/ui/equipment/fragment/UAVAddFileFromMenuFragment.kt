/*
 * Lets the user pick a UAV equipment and then one of its task start times, shows that task's
 * existing files in a grid, and lets the user add local images and videos and upload them. Picking
 * a name requests start times, and picking a start time stores mId and loads the task's files into
 * mFileModels. Confirm starts an upload chain: uploadFile sends the first entry with a blank url
 * and a local path, and handleUploadFile writes the returned url back and calls uploadFile again.
 * When no pending entry is left, saveAllData is called. A finished load state with no error posts
 * AddUAVFileSuccessEvent and closes the activity.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.EquipmentSelectDialogAdapter
import com.cynelia.gsp.ui.equipment.adapter.UAVFileGridImageAdapter
import com.cynelia.gsp.ui.equipment.event.AddUAVFileSuccessEvent
import com.cynelia.gsp.ui.equipment.model.EquipmentSelectData
import com.cynelia.gsp.ui.equipment.model.UAVCommonModel
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileModel
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskFileResponse
import com.cynelia.gsp.ui.equipment.model.response.UAVTaskFileModel
import com.cynelia.gsp.ui.equipment.module.uavAddFileFromMenuModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVAddFileFromMenuViewModel
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_uav_add_file_from_menu_layout.*
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

/**
 * The fragment is its own DialogPlus item listener: one dialog serves both selector fields, and
 * mSelectType tells onItemClick which field the chosen item belongs to.
 */
class UAVAddFileFromMenuFragment : BaseFragment<UAVAddFileFromMenuViewModel>(), OnItemClickListener {

    companion object {
        /**
         * These values are stored in mSelectType by click and read back in onItemClick.
         */
        private const val DIALOG_NAME = 1
        private const val DIALOG_START_TIME = 2
        /**
         * The grid allows 12 + 2 = 14 entries in total, while the picker limits subtract files
         * already on the server.
         */
        private const val MAX_SELECT_PICTURE = 12
        private const val MAX_SELECT_VIDEO = 2

        fun instance(): UAVAddFileFromMenuFragment {
            val args = Bundle()
            val fragment = UAVAddFileFromMenuFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This stays null until the view model delivers the list, and click ignores taps while it is
     * null.
     */
    private var mEquipmentNameList: MutableList<EquipmentSelectData>? = null
    private var mStartTimeList: MutableList<EquipmentSelectData>? = null

    /**
     * Id of the chosen start time, sent to saveAllData (as "" if none was chosen).
     */
    private var mId: String? = null

    private var mFileAdapter: UAVFileGridImageAdapter? = null
    /**
     * Shared by the grid adapter, the upload chain and the picker. An entry with a blank url but a
     * non-blank localPath still has to be uploaded, and one with a blank localPath came from the
     * server.
     */
    private var mFileModels: MutableList<PollutantFileModel> = mutableListOf()

    /**
     * Holds DIALOG_NAME or DIALOG_START_TIME for the dialog currently shown.
     */
    private var mSelectType = 0

    override val layoutId: Int
        get() = R.layout.fragment_uav_add_file_from_menu_layout

    override val viewModel: UAVAddFileFromMenuViewModel by instance()

    /**
     * Extends the parent container with this screen's module, and the view model above is resolved
     * from it.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavAddFileFromMenuModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before getAllEquipmentNameList runs, so its result reaches
        // handleAllUAVEquipNameList.
        observe(viewModel.mLoadViewState, ::handleLoadState)
        observe(viewModel.mUploadFileResult, ::handleUploadFile)
        observe(viewModel.mAllUAVEquipNameListLiveData, ::handleAllUAVEquipNameList)
        observe(viewModel.mAllUAVTaskStartTimeListLiveData, ::handleAllUAVTaskStartTimeList)
        observe(viewModel.mUAVListDataLiveData, ::handleUAVFileListData)

        initListener()
        initFileRcy()
        viewModel.getAllEquipmentNameList()
    }

    private fun initListener() {
        tv_equip_name.setOnClickListener {
            click(DIALOG_NAME, mEquipmentNameList)
        }
        tv_start_time.setOnClickListener {
            click(DIALOG_START_TIME, mStartTimeList)
        }

        tv_cancel.setOnClickListener {
            requireActivity().finish()
        }

        tv_confirm.setOnClickListener {
            // Confirm needs at least one file and then starts the upload chain with the loading
            // overlay shown.
            if (mFileModels.isEmpty()) {
                ToastUtil.showShort(requireContext(), R.string.uav_file_empty_tip)
            } else {
                uploadFile(true)
            }
        }
    }

    /**
     * A null list means the data has not arrived yet, so the tap does nothing; otherwise the
     * shared adapter is refilled and the same dialog is reused.
     */
    private fun click(selectType: Int, data: List<EquipmentSelectData>? = null) {
        if (data == null) return

        mSelectType = selectType
        selectDialogAdapter.setData(data)

        selectDialog.show()
    }


    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    private val selectDialogAdapter: EquipmentSelectDialogAdapter by lazy {
        EquipmentSelectDialogAdapter(mutableListOf(), requireContext())
    }

    private val selectDialog: DialogPlus by lazy {
        DialogPlus.newDialog(requireContext())
            .setContentBackgroundResource(R.drawable.shape_search_bg)
            .setAdapter(selectDialogAdapter)
            .setGravity(Gravity.CENTER)
            .setOnItemClickListener(this)
            .create()
    }

    private fun initFileRcy() {
        // Three-column grid.
        val manager = FullyGridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        val addPicClickListener = object : UAVFileGridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                getCameraPermissionSuccess()
            }
        }
        mFileAdapter =
            UAVFileGridImageAdapter(requireContext(), addPicClickListener).apply {
                setList(mFileModels)
                selectMax = MAX_SELECT_PICTURE + MAX_SELECT_VIDEO
                setOnItemClickListener(object : UAVFileGridImageAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, v: View?) {
                        // The preview index counts only images before the tapped position,
                        // matching the image-only list from switchPictureModel(). For [video,
                        // image, image], tapping position 2 counts 1 image in subList(0, 2), which
                        // is index 1 of the two-image list.
                        val fileModel = mFileModels[position]
                        if (PictureMimeType.eqImage(fileModel.mimeType)) {
                            PictureSelector.create(requireActivity())
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(mFileModels.subList(0, position).count { PictureMimeType.eqImage(it.mimeType) }, switchPictureModel())
                        } else {
                            // Non-image entries are played as video instead of being previewed.
                            AppUtil.toPlayVideo(
                                requireContext(),
                                fileModel.localPath ?: fileModel.url
                            )
                        }
                    }
                })
            }
        rcy_file.layoutManager = manager
        rcy_file.adapter = mFileAdapter
    }

    /**
     * Any state that is not loading and has a blank error is treated as a successful save: toast,
     * event, finish. A non-blank error is only shown as a toast, and the screen stays open.
     */
    private fun handleLoadState(loadState: LoadingViewState) {
        if (loadState.isLoading) {
            loading.setLoadingText(getString(R.string.upload_ing))
            loading.show()
        } else {
            loading.close()
            if (loadState.errorMsg.isNullOrBlank()) {
                ToastUtil.showShort(
                    requireContext(),
                    R.string.label_upload_suc
                )
                EventBus.getDefault().post(AddUAVFileSuccessEvent())
                requireActivity().finish()
            } else {
                ToastUtil.showShort(
                    requireContext(),
                    loadState.errorMsg
                )
            }
        }
    }

    private fun handleAllUAVEquipNameList(equipList: List<UAVCommonModel>) {
        // The name list is built only once, so later emissions are ignored unless the stored list
        // is still empty.
        if (mEquipmentNameList.isNullOrEmpty()) {
            mEquipmentNameList = mutableListOf()
            equipList.forEach {
                mEquipmentNameList?.add(
                    EquipmentSelectData(it.value, it.text, "")
                )
            }
        }
    }

    private fun handleAllUAVTaskStartTimeList(equipList: List<UAVCommonModel>) {
        // Start times are replaced on every emission, because they depend on the equipment just
        // chosen.
        mStartTimeList = mutableListOf()
        equipList.forEach {
            mStartTimeList?.add(
                EquipmentSelectData(it.value, it.text, "")
            )
        }
    }

    /**
     * Server files become entries with an empty localPath and the url set, with the mime type
     * derived from the url; pictures come before videos.
     */
    private fun handleUAVFileListData(result: GetUAVTaskFileResponse) {
        val fileModels = arrayListOf<PollutantFileModel>()
        val pictureList = result.pictures
        val videoList = result.videos
        val allFileList = arrayListOf<UAVTaskFileModel>()
        if (!pictureList.isNullOrEmpty()) {
            allFileList.addAll(pictureList)
        }
        if (!videoList.isNullOrEmpty()) {
            allFileList.addAll(videoList)
        }
        allFileList.forEach {
            fileModels.add(
                PollutantFileModel(
                    "", it.url, FileUtil.getFileMimeType(it.url), ""
                )
            )
        }
        // Replaces the whole list, so any local picks made before choosing this start time are
        // discarded.
        mFileModels.clear()
        mFileModels.addAll(fileModels)

        // The adapter gets the same list instance, then is told to redraw.
        mFileAdapter?.setList(mFileModels)
        mFileAdapter?.notifyDataSetChanged()
    }

    override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
        // Items come from selectDialogAdapter, which only holds EquipmentSelectData.
        val select = selectDialogAdapter.getItem(position) as EquipmentSelectData
        when (mSelectType) {
            DIALOG_NAME -> {
                tv_equip_name.setContent(select.name)
                // Choosing an equipment requests its start times, which arrive in
                // handleAllUAVTaskStartTimeList.
                viewModel.getAllUAVTaskStartTimeList(select.id)
            }
            DIALOG_START_TIME -> {
                tv_start_time.setContent(select.name)
                // mId is stored before the file list request, so the later saveAllData uses this
                // task.
                mId = select.id
                viewModel.getUAVFileList(mId!!)
            }
        }
        // Dismissed after either field is handled.
        dialog?.dismiss()
    }

    /**
     * The upload result is matched to the entry whose localPath equals result.name, and only the
     * first match gets the url. The next upload then runs without showing the loading overlay
     * again.
     */
    private fun handleUploadFile(result: AddUAVFileModel) {
        run flag@{
            mFileModels.forEach {
                if (TextUtils.equals(it.localPath, result.name)) {
                    it.url = result.url
                    return@flag
                }
            }
        }
        uploadFile(false)
    }

    /**
     * position counts entries scanned before the first pending upload. If the scan finds none,
     * position equals the list size and the data is saved. For three entries that all have urls,
     * position reaches 3 == size, so saveAllData runs.
     */
    private fun uploadFile(isShowLoading: Boolean) {
        var position = 0
        run flag@{
            mFileModels.forEach {
                // Entries with a blank url and a blank localPath have nothing to upload and are
                // counted as done.
                if (it.url.isNullOrBlank()) {
                    if (!it.localPath.isNullOrBlank()) {
                        viewModel.uploadFile(isShowLoading, it.localPath!!, it.mimeType)
                        // This leaves only the run block, not the method, so position stays below
                        // the size and the save is skipped.
                        return@flag
                    }
                }
                position++
            }
        }

        if (position == mFileModels.size) {
            viewModel.saveAllData(mId ?: "", mFileModels)
        }
    }

    /**
     * Called by the grid's add tile; it only forwards to the picker launcher.
     */
    fun getCameraPermissionSuccess() {
        getExternalStoragePermission()
    }

    /**
     * Local entries are preselected so the picker shows the current picks. Server files lower the
     * limits: with 3 remote images, maxSelectNum is 12 − 3 = 9.
     */
    fun getExternalStoragePermission() {
        // files without a local path are already uploaded and still take up selection slots
        var remoteImageCount = 0
        var remoteVideoCount = 0
        val selectList = mutableListOf<LocalMedia>()
        mFileModels.forEach {
            if (PictureMimeType.eqImage(it.mimeType)) {
                if (it.localPath.isNullOrBlank()) {
                    remoteImageCount++
                } else {
                    val media = LocalMedia()
                    media.path = it.localPath
                    media.mimeType = it.mimeType
                    selectList.add(media)
                }
            } else if (PictureMimeType.eqVideo(it.mimeType)) {
                if (it.localPath.isNullOrBlank()) {
                    remoteVideoCount++
                } else {
                    val media = LocalMedia()
                    media.path = it.localPath
                    media.mimeType = it.mimeType
                    selectList.add(media)
                }
            }
        }
        // The picker result comes back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this@UAVAddFileFromMenuFragment)
            .openGallery(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .isWithVideoImage(true)
            .maxSelectNum(MAX_SELECT_PICTURE - remoteImageCount)
            .maxVideoSelectNum(MAX_SELECT_VIDEO - remoteVideoCount)
            .selectionMedia(selectList)
            .selectionMode(0)
            .videoMaxSecond(30)
            .previewImage(true)
            .previewVideo(true)
            .enablePreviewAudio(true)
            .isCamera(true)
            .compress(true)
            .previewEggs(true)
            .withAspectRatio(1, 1)
            .freeStyleCropEnabled(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Shows a toast asking the user to enable camera permission.
     */
    fun getCameraPermissionRefused() {
        ToastUtil.showShort(
            requireContext(),
            getString(R.string.camera_permission_open_tip)
        )
    }

    /**
     * 读写权限申请被拒绝
     */
    fun getReadWritePermissionRefused() {
        ToastUtil.showShort(
            requireContext(),
            getString(R.string.read_write_permission_open_tip)
        )
    }

    /**
     * Only successful CHOOSE_REQUEST results are handled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val selectModelList = switchPictureModel(selectList)
                    // An empty or null selection leaves the list untouched.
                    if (!selectModelList.isNullOrEmpty()) {
                        // The picker returns the full selection, including preselected items, so
                        // existing local entries are removed before the new ones are added. Server
                        // entries are kept, which keeps them ahead of the new local ones.
                        val iterator = mFileModels.iterator()
                        while (iterator.hasNext()) {
                            if (!iterator.next().localPath.isNullOrBlank()) {
                                iterator.remove()
                            }
                        }
                        mFileModels.addAll(selectModelList)
                        mFileAdapter?.setList(mFileModels)
                        mFileAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * Image entries of the file list as LocalMedia for preview
     */
    private fun switchPictureModel(): MutableList<LocalMedia> {
        // Entries follow mFileModels order, so the index computed in onItemClick points at the
        // tapped image.
        val resultList = mutableListOf<LocalMedia>()
        mFileModels.filter { PictureMimeType.eqImage(it.mimeType) }.forEach {
            val media = LocalMedia()
            media.path = it.localPath ?: it.url
            media.mimeType = it.mimeType
            resultList.add(media)
        }
        return resultList
    }

    /**
     * Converts picker results into entries with an empty url, so each one is pending upload. The
     * compressed path is preferred when present, and null is returned for a null or empty input.
     */
    private fun switchPictureModel(localMediaList: MutableList<LocalMedia>?): MutableList<PollutantFileModel>? {
        if (localMediaList.isNullOrEmpty()) return null

        val resultList = mutableListOf<PollutantFileModel>()
        localMediaList.forEach {
            resultList.add(
                PollutantFileModel(
                    it.compressPath ?: it.path,
                    "",
                    it.mimeType,
                    ""
                )
            )
        }
        return resultList
    }
}
