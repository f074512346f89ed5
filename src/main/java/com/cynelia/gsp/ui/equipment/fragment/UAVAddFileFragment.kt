/*
 * Lets the user pick photos and videos for a drone task and shows them in a grid beside earlier
 * uploads. New local files are uploaded one at a time, then the whole list is saved under the task
 * id. Confirm starts the chain: uploadFile asks the view model to upload the first entry with a
 * local path but no URL. handleUploadFile stores the returned URL and calls uploadFile again, and
 * when no such entry is left, saveAllData runs. handleLoadState shows progress and, on a finished
 * state without error, reports success and closes. Picking runs camera permission, then storage
 * permission, then the gallery.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.cynelia.gsp.R
import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.adapter.UAVFileGridImageAdapter
import com.cynelia.gsp.ui.equipment.event.AddUAVFileSuccessEvent
import com.cynelia.gsp.ui.equipment.model.request.AddUAVFileModel
import com.cynelia.gsp.ui.equipment.module.uavAddFileModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVAddFileViewModel
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.ToastUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_uav_add_file_layout.*
import org.greenrobot.eventbus.EventBus
import org.kodein.di.Kodein
import org.kodein.di.generic.instance
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * 为无人机任务上传照片和视频（已上传的文件一并保存）
 */
@RuntimePermissions
class UAVAddFileFragment : BaseFragment<UAVAddFileViewModel>() {

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_FILE = "file"
        /**
         * The limits are 12 images and 2 videos, so the grid holds at most 14 file cells. Files
         * already uploaded count against these limits when the gallery opens.
         */
        private const val MAX_SELECT_PICTURE = 12
        private const val MAX_SELECT_VIDEO = 2

        fun instance(id: String, file: ArrayList<PollutantFileModel>?): UAVAddFileFragment {
            val args = Bundle()
            args.putString(EXTRA_ID, id)
            // A null or empty list is left out of the arguments, so onViewCreated finds nothing
            // and starts with an empty list.
            if (!file.isNullOrEmpty())
                args.putParcelableArrayList(EXTRA_FILE, file)
            val fragment = UAVAddFileFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mId: String? = null

    private var mFileAdapter: UAVFileGridImageAdapter? = null
    /**
     * The adapter is given this same list, so deletions in the grid remove entries here, and the
     * upload and save steps see the change.
     */
    private var mFileModels: MutableList<PollutantFileModel> = mutableListOf()

    override val layoutId: Int
        get() = R.layout.fragment_uav_add_file_layout

    override val viewModel: UAVAddFileViewModel by instance()

    /**
     * The view model is resolved from this container, which extends the parent container and adds
     * the upload module's bindings. Kodein.lazy builds it on first use.
     */
    override val kodein: Kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavAddFileModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mId = arguments?.getString(EXTRA_ID)
        arguments?.getParcelableArrayList<PollutantFileModel>(EXTRA_FILE)?.let {
            mFileModels.addAll(it)
        }
        observe(viewModel.mLoadViewState, ::handleLoadState)
        observe(viewModel.mUploadFileResult, ::handleUploadFile)

        initListener()
        initFileRcy()
    }

    private fun initListener() {
        tv_cancel.setOnClickListener {
            requireActivity().finish()
        }

        tv_confirm.setOnClickListener {
            // An empty list shows a tip instead of uploading, so this button never starts a save
            // with no files.
            if (mFileModels.isEmpty()) {
                ToastUtil.showShort(requireContext(), R.string.uav_file_empty_tip)
            } else {
                // Only this first call shows the loading view; each later call, made from
                // handleUploadFile, passes false.
                uploadFile(true)
            }
        }
    }

    private fun initFileRcy() {
        val manager = FullyGridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        val addPicClickListener = object : UAVFileGridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                getCameraPermissionSuccessWithPermissionCheck()
            }
        }
        mFileAdapter =
            UAVFileGridImageAdapter(requireContext(), addPicClickListener).apply {
                setList(mFileModels)
                // 12 plus 2 makes 14, so the add cell disappears once 14 files are listed.
                selectMax = MAX_SELECT_PICTURE + MAX_SELECT_VIDEO
                setOnItemClickListener(object : UAVFileGridImageAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int, v: View?) {
                        val fileModel = mFileModels[position]
                        if (PictureMimeType.eqImage(fileModel.mimeType)) {
                            // The preview index counts images only. With a video, image A and
                            // image B, tapping B at position 2 opens the preview at index 1, and
                            // switchPictureModel() builds the same images in the same order.
                            val images = mFileModels.filter { PictureMimeType.eqImage(it.mimeType) }
                            PictureSelector.create(requireActivity())
                                .themeStyle(R.style.picture_default_style)
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(images.indexOf(fileModel), switchPictureModel())
                        } else {
                            // The local path is played when it is not null; otherwise the uploaded
                            // URL is played.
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

    private fun handleLoadState(loadState: LoadingViewState) {
        if (loadState.isLoading) {
            loading.setLoadingText(getString(R.string.upload_ing))
            loading.show()
        } else {
            loading.close()
            // A finished state with a blank error counts as success: the event is posted on the
            // EventBus before the activity finishes. Any error text is shown as a toast, and the
            // screen stays open.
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

    private fun handleUploadFile(result: AddUAVFileModel) {
        // Only the first entry whose local path equals the returned name gets the URL; return@flag
        // leaves the loop there. uploadFile(false) then moves on to the next local file.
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
     * 逐个上传未上传的本地文件，全部上传后保存
     */
    private fun uploadFile(isShowLoading: Boolean) {
        // position counts the entries passed without starting an upload, so it reaches the list
        // size only when nothing is left to upload. For example, with one uploaded file and local
        // files A and B: the first call uploads A and stops at 1, the next uploads B, and the
        // third passes all three, so position is 3 and saveAllData runs.
        var position = 0
        run flag@{
            mFileModels.forEach {
                if (it.url.isNullOrBlank()) {
                    // An entry with neither a URL nor a local path is passed over and counted like
                    // an uploaded one.
                    if (!it.localPath.isNullOrBlank()) {
                        viewModel.uploadFile(isShowLoading, it.localPath!!, it.mimeType)
                        // Each call starts at most one upload; the next begins when
                        // handleUploadFile receives the result.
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

    @NeedsPermission(Manifest.permission.CAMERA)
    fun getCameraPermissionSuccess() {
        // Camera access is granted first. The storage request runs next, and the gallery opens
        // only once that is granted too.
        getExternalStoragePermissionWithPermissionCheck()
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun getExternalStoragePermission() {
        // files without a local path are already uploaded and still take up selection slots
        var remoteImageCount = 0
        var remoteVideoCount = 0
        val selectList = mutableListOf<LocalMedia>()
        // Remote files lower the limits, while local files are passed back as the current
        // selection so the gallery shows them as already chosen. For example, 3 remote images, 1
        // remote video and 2 local images give limits of 9 images and 1 video, with a selection of
        // 2. Entries that are neither image nor video are ignored.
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
        // The gallery shows images and videos together, offers the camera and compresses picked
        // images. Its result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this@UAVAddFileFragment)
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
     * 相机权限申请被拒绝
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun getCameraPermissionRefused() {
        ToastUtil.showShort(
            requireContext(),
            getString(R.string.camera_permission_open_tip)
        )
    }

    /**
     * 读写权限申请被拒绝
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun getReadWritePermissionRefused() {
        ToastUtil.showShort(
            requireContext(),
            getString(R.string.read_write_permission_open_tip)
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the grant result to the two-argument PermissionsDispatcher overload, which calls
        // the matching @NeedsPermission or @OnPermissionDenied method. Without this call, a choice
        // made in the system dialog never reaches those methods.
        this.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    val selectModelList = switchPictureModel(selectList)
                    if (!selectModelList.isNullOrEmpty()) {
                        // the new selection replaces the earlier local files; uploaded ones stay
                        val iterator = mFileModels.iterator()
                        while (iterator.hasNext()) {
                            if (!iterator.next().localPath.isNullOrBlank()) {
                                iterator.remove()
                            }
                        }
                        // The uploaded entries keep their order and the new local files are
                        // appended after them, so uploaded files end up first.
                        mFileModels.addAll(selectModelList)
                        // setList hands the adapter the same list again, and notifyDataSetChanged
                        // redraws every cell, including whether the add cell shows.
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
        val resultList = mutableListOf<LocalMedia>()
        mFileModels.filter { PictureMimeType.eqImage(it.mimeType) }.forEach {
            val media = LocalMedia()
            media.path = it.localPath ?: it.url
            media.mimeType = it.mimeType
            resultList.add(media)
        }
        return resultList
    }

    private fun switchPictureModel(localMediaList: MutableList<LocalMedia>?): MutableList<PollutantFileModel>? {
        // Returns null for a null or empty pick, which onActivityResult treats as no change.
        if (localMediaList.isNullOrEmpty()) return null

        val resultList = mutableListOf<PollutantFileModel>()
        localMediaList.forEach {
            // The compressed file is used when the picker provides one, otherwise the original
            // path.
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
