/*
 * Feedback screen that lets the user pick up to three images, shows them in a four-column grid
 * and, on confirm, shows a loading indicator, waits 1500 ms, shows a toast and closes. The
 * add-picture lambda opens the gallery with request code 188 and passes the current selection so
 * it comes back preselected. onActivityResult swaps in the returned list and refreshes the
 * adapter. Tapping a grid item opens an external preview of selectList at that position.
 */
package com.cynelia.gsp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.GridImageAdapter
import com.cynelia.gsp.inter.GlideEngine
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.gsp.utils.ToastUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotterknife.bindView

class FeedbackActivity : BaseActivity() {

    private val ivBack by bindView<AppCompatImageView>(R.id.iv_back)
    private val tvConfirm by bindView<TextView>(R.id.tv_confirm)
    private val recycler by bindView<RecyclerView>(R.id.recycler)
    private var adapter: GridImageAdapter? = null
    /**
     * Shared by the adapter, the gallery preselection and the preview; it is replaced rather than
     * mutated, so the adapter must be handed each new list.
     */
    private var selectList: List<LocalMedia> = mutableListOf()
    /**
     * Passed to GridImageAdapter as its add-picture callback; maxSelectNum(3) matches
     * setSelectMax(3), and request code 188 must match the branch in onActivityResult.
     */
    private val onAddPicClickListener: () -> Unit = {
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_default_style)
                .maxSelectNum(3)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .forResult(188)//结果回调onActivityResult code
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)

        initRcv()

        ivBack.setOnClickListener { this.finish() }

        tvConfirm.setOnClickListener {
            loading.show()
            // The runnable runs on the main thread after 1500 ms; the loading indicator is closed
            // before finish so it is not left showing.
            tvConfirm.postDelayed({
                ToastUtil.showShort(this, "提交成功")
                loading.close()
                this.finish()
            }, 1500)
        }
    }

    private fun initRcv() {
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        adapter = GridImageAdapter(this, onAddPicClickListener)
        // Starts from the initially empty selectList, so the grid first shows only what the
        // adapter draws for an empty list.
        adapter!!.setList(selectList)
        adapter!!.setSelectMax(3)
        adapter!!.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Position indexes selectList directly, which holds only while the adapter's list
                // and selectList are the same list, as both setList calls keep them.
                val media = selectList[position]
                val pictureType = media.mimeType
                when {
                    // Only image MIME types open a preview; any other type falls through the when
                    // and the tap does nothing.
                    PictureMimeType.eqImage(pictureType) -> {
                        PictureSelector.create(this@FeedbackActivity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList)
                    }
                }
            }

        })

        //设置manager
        recycler.layoutManager = manager
        //设置adapter
        recycler.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed pick returns another result code, leaving the previous selection
        // and grid untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188 -> {
                    //图片/视频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data)
                    // Both the list and a full redraw are needed because selectList now refers to
                    // a new object.
                    adapter?.setList(selectList)
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

}
