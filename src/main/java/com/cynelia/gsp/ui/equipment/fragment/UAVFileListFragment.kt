/*
 * Shows a UAV task's pictures and videos in two three-column grids and opens an add-file screen
 * seeded with every file already loaded. On view creation the fragment subscribes to EventBus,
 * observes the view model's loading state and file list, wires the two buttons, reads the task id
 * from its arguments and requests the list. Each emitted GetUAVTaskFileResponse rebuilds both
 * grids through handleUAVListData and initFileAdapter. An AddUAVFileSuccessEvent repeats the same
 * request, so the grids reload after a file is added.
 */
package com.cynelia.gsp.ui.equipment.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.data.PollutantFileModel
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.ui.environment.state.LoadingViewState
import com.cynelia.gsp.ui.equipment.activity.UAVAddFileActivity
import com.cynelia.gsp.ui.equipment.adapter.UAVFileGridImageAdapter
import com.cynelia.gsp.ui.equipment.event.AddUAVFileSuccessEvent
import com.cynelia.gsp.ui.equipment.model.response.GetUAVTaskFileResponse
import com.cynelia.gsp.ui.equipment.model.response.UAVTaskFileModel
import com.cynelia.gsp.ui.equipment.module.uavFileListModule
import com.cynelia.gsp.ui.equipment.viewmodel.UAVFileListViewModel
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.FileUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.library.base.view.fragment.BaseFragment
import com.cynelia.library.ext.observe
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.kodein.di.Kodein
import org.kodein.di.generic.instance

class UAVFileListFragment : BaseFragment<UAVFileListViewModel>() {
    companion object {

        private const val EXTRA_ID = "id"

        /**
         * Stores the id under EXTRA_ID in the arguments bundle, where onViewCreated reads it back;
         * arguments survive fragment recreation, unlike constructor parameters.
         */
        fun instance(id: String): UAVFileListFragment {
            val bundle = Bundle()
            bundle.putString(EXTRA_ID, id)
            val fragment = UAVFileListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Task id from the arguments; wherever it is passed on, null becomes an empty string.
     */
    private var mId: String? = null
    /**
     * Both adapters are created on the first non-empty response for their section and then reused,
     * with only their list, limit and click listener replaced.
     */
    private var mPictureAdapter: UAVFileGridImageAdapter? = null
    private var mVideoAdapter: UAVFileGridImageAdapter? = null

    /**
     * The lazy container extends the parent's bindings and adds uavFileListModule, from which the
     * viewModel instance below is resolved.
     */
    override val kodein = Kodein.lazy {
        extend(parentKodein)
        import(uavFileListModule)
    }

    override val layoutId: Int = R.layout.fragment_uav_file_list_layout
    override val viewModel: UAVFileListViewModel by instance()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribing here lets refreshList receive events; the subscription is dropped in
        // onDestroy.
        EventBus.getDefault().register(this)
        observe(viewModel.mLoadViewState, ::handleLoadState)
        observe(viewModel.mUAVListDataLiveData, ::handleUAVListData)
        initListener()
        // mId is read after initListener, which is fine because the click handlers only read mId
        // when tapped.
        mId = arguments?.getString(EXTRA_ID)
        viewModel.getUAVFileList(false, mId ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        // Both buttons open the same screen with the same merged list; nothing tells the screen
        // which button was pressed.
        requireView().findViewById<TextView>(R.id.tv_picture).setOnClickListener {
            UAVAddFileActivity.launch(requireActivity(), mId ?: "", getShowFileModels())
        }
        requireView().findViewById<TextView>(R.id.tv_video).setOnClickListener {
            UAVAddFileActivity.launch(requireActivity(), mId ?: "", getShowFileModels())
        }
    }

    /**
     * Merges pictures then videos from the latest LiveData value, deriving each mime type from the
     * URL; before any response arrives it returns an empty list.
     */
    private fun getShowFileModels(): ArrayList<PollutantFileModel> {
        val list = ArrayList<PollutantFileModel>()
        val pictureList = viewModel.mUAVListDataLiveData.value?.pictures
        val videoList = viewModel.mUAVListDataLiveData.value?.videos
        val tempFileList = ArrayList<UAVTaskFileModel>()
        if (!pictureList.isNullOrEmpty()) {
            tempFileList.addAll(pictureList)
        }
        if (!videoList.isNullOrEmpty()) {
            tempFileList.addAll(videoList)
        }
        tempFileList.forEach {
            val path = it.url
            val mimeType = FileUtil.getFileMimeType(it.url)
            list.add(PollutantFileModel(null, path, mimeType, ""))
        }
        return list
    }

    private fun handleLoadState(it: LoadingViewState) {
        if (it.isLoading) {
            loading.show()
        } else {
            loading.close()
        }
    }

    private fun handleUAVListData(it: GetUAVTaskFileResponse) {
        //照片
        val pictureList = it.pictures
        // A null or empty section hides its grid, and for pictures also its divider line.
        if (pictureList.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.view_line_picture).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rcy_picture).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_line_picture).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rcy_picture).visibility = View.VISIBLE
            if (mPictureAdapter == null) {
                mPictureAdapter = UAVFileGridImageAdapter(
                    requireContext(),
                    object : UAVFileGridImageAdapter.onAddPicClickListener {
                        // Replaces the truncated five-item list with every picture from the latest
                        // LiveData value and redraws the grid.
                        override fun onAddPicClick() {
                            mPictureAdapter?.setList(getPollutantAdapterDataList(viewModel.mUAVListDataLiveData.value?.pictures))
                            mPictureAdapter?.notifyDataSetChanged()
                        }
                    },
                    false
                )
                mPictureAdapter?.setAddIconResId(R.drawable.icon_more_point)
            }
            // With more than five pictures only the first five are shown; for example, with 8
            // pictures the grid gets 5 items and setSelectMax(6) overrides the 5 set in
            // initFileAdapter, leaving one slot beyond the items for the icon_more_point add icon,
            // whose click handler loads all 8.
            if (pictureList.size > 5) {
                val newList = pictureList.subList(0, 5)
                initFileAdapter(
                    newList,
                    mPictureAdapter!!,
                    requireView().findViewById(R.id.rcy_picture)
                )
                mPictureAdapter?.setSelectMax(5 + 1)
            } else {
                initFileAdapter(
                    pictureList,
                    mPictureAdapter!!,
                    requireView().findViewById(R.id.rcy_picture)
                )
            }
        }
        //视频
        val videoList = it.videos
        // Videos get no divider toggle and no add-click listener, and are never truncated.
        if (videoList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rcy_video).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rcy_video).visibility = View.VISIBLE
            if (mVideoAdapter == null) {
                mVideoAdapter =
                    UAVFileGridImageAdapter(
                        requireContext(),
                        null,
                        false
                    )
            }
            initFileAdapter(videoList, mVideoAdapter!!, requireView().findViewById(R.id.rcy_video))
        }
    }

    /**
     * Converts the files, caps the adapter at exactly that many items and attaches a fresh
     * three-column layout manager on every call.
     */
    private fun initFileAdapter(
        fileList: List<UAVTaskFileModel>,
        adapter: UAVFileGridImageAdapter,
        rcy: RecyclerView
    ) {
        val fileNewList = getPollutantAdapterDataList(fileList)
        val uavGridLayoutManager = FullyGridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
        adapter.setList(fileNewList)
        adapter.setSelectMax(fileNewList.size)
        adapter.setOnItemClickListener(object : UAVFileGridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                val model = adapter.getList()[position]
                // Images open a preview built only from the adapter's image items; any other mime
                // type is handed to AppUtil.toPlayVideo with its URL.
                if (PictureMimeType.eqImage(model.mimeType)) {
                    PictureSelector.create(requireActivity())
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, getLookAdapterDataList(adapter.getList()))
                } else {
                    AppUtil.toPlayVideo(requireContext(), model.url)
                }
            }
        })
        rcy.layoutManager = uavGridLayoutManager
        rcy.adapter = adapter
    }

    /**
     * A null list yields an empty list; unlike getShowFileModels, the first constructor argument
     * here is an empty string rather than null.
     */
    private fun getPollutantAdapterDataList(attachmentList: List<UAVTaskFileModel>?): List<PollutantFileModel> {
        if (attachmentList == null) {
            return mutableListOf<PollutantFileModel>()
        }
        val list = ArrayList<PollutantFileModel>()
        attachmentList.forEach {
            val path = it.url
            val mimeType = FileUtil.getFileMimeType(it.url)
            list.add(PollutantFileModel("", path, mimeType, ""))
        }
        return list
    }

    /**
     * Keeps only image entries and builds each LocalMedia from its URL and mime type with zero
     * numeric fields.
     */
    private fun getLookAdapterDataList(fileList: List<PollutantFileModel>): ArrayList<LocalMedia> {
        val list = ArrayList<LocalMedia>()
        fileList.forEach {
            if (PictureMimeType.eqImage(it.mimeType)) {
                list.add(LocalMedia(it.url, 0L, 0, it.mimeType))
            }
        }
        return list
    }

    /**
     * Delivered on the main thread, so the reload starts there; it requests the list again with
     * the same task id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(event: AddUAVFileSuccessEvent) {
        viewModel.getUAVFileList(false, mId ?: "")
    }
}
