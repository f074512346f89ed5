/*
 * Full-screen camera that returns one captured photo or recorded video to its caller. onCreate
 * configures the JCameraView and its listeners once through loadDefault, and onResume and onPause
 * pass the lifecycle on to the view. A photo is written as a PNG into the JCamera folder on
 * external storage and sent to the media scanner. It is then described in a LocalMedia returned
 * under extra key 6666 with RESULT_OK. A video gets the same result built from the path the view
 * reports, with its duration read by MediaUtils. The left button closes without a result.
 */
package com.cynelia.gsp.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment

import com.cynelia.gsp.R
import com.cynelia.gsp.utils.ToastUtil
import com.cjt2325.cameralibrary.JCameraView
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.MediaUtils

import java.io.File
import java.io.FileOutputStream

import timber.log.Timber

class TakePhotoActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_photo)
        loadDefault()
    }

    private fun loadDefault() {
        //设置视频保存路径
        findViewById<JCameraView>(R.id.j_camera_view).setSaveVideoPath(Environment.getExternalStorageDirectory().path
                + File.separator + "JCamera")
        // Videos and photos (in captureSuccess) both go to the same JCamera folder on external
        // storage, and both results give it as parentFolderName.
        findViewById<JCameraView>(R.id.j_camera_view).setFeatures(259)
        //设置视频质量
        findViewById<JCameraView>(R.id.j_camera_view).setMediaQuality(2000000)
        //JCameraView监听
        findViewById<JCameraView>(R.id.j_camera_view).setErrorLisenter(TakePhotoErrorListener())
        findViewById<JCameraView>(R.id.j_camera_view).setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bitmap: Bitmap?) {
                //获取图片bitmap
                val path = ("pic_"
                        + System.currentTimeMillis())
                // The name is pic_ plus the current time in milliseconds, so a clock reading of
                // 1234 gives JCamera/pic_1234.png. path keeps the bare name for fileName.
                val url = (Environment.getExternalStorageDirectory().path
                        + File.separator
                        + "JCamera"
                        + File.separator
                        + path
                        + ".png")
                val fos = FileOutputStream(url)
                // Bitmap.compress ignores the quality argument for lossless PNG.
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.parse("file://$url")
                intent.data = uri
                sendBroadcast(intent)

                // A result is set and the screen closed only when the bitmap is non-null;
                // otherwise the activity stays open.
                if (bitmap != null) {
                    setResult(Activity.RESULT_OK,
                            Intent().apply {
                                // The LocalMedia points both path and compressPath at the saved
                                // PNG. size is read from disk after the stream has been closed.
                                val localMedia = LocalMedia()
                                localMedia.height = bitmap.height  //图片的高度
                                localMedia.width = bitmap.width //图片的宽度
                                localMedia.isChecked = false  //图片是否被选中
                                localMedia.isCut = false //是否裁切
                                localMedia.position = 0
                                localMedia.num = 1
                                //是否压缩
                                localMedia.isCompressed = false
                                localMedia.compressPath = url //图片压缩的路径
                                localMedia.isOriginal = false //是否为原图
                                localMedia.path = url //图片路径
                                localMedia.duration = 0 //持续时间
                                localMedia.chooseModel = 0 //选中的类型
                                localMedia.size = File(url).length() //图片大小
                                localMedia.fileName = path //图片名称
                                localMedia.parentFolderName = "JCamera" //所在文件夹名称
                                localMedia.mimeType = "image/png" //类型(支持jpg,png....)
                                localMedia.id = 0 //ID
                                // The caller must read the result with this same key, 6666, which
                                // recordSuccess also uses.
                                putExtra("6666", localMedia)

                            }
                    )
                    // setResult comes before finish so that the caller receives RESULT_OK with
                    // this intent.
                    finish()
                    Timber.i("%s%s", "cameradev", "bitmap = " + bitmap.width)
                }
            }

            override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
                //获取视频路径
                Timber.i("%s%s", "cameradev", "url = $url")
                if (url != null) {
                    // The file name is the last segment after the separator, e.g.
                    // /x/JCamera/v1.mp4 gives v1.mp4.
                    val urlSplips = url?.split(File.separator)?.last()

                    val intent = Intent()
                    val localMedia = LocalMedia()
                    // Photos use a fixed duration of 0; for videos MediaUtils reads the duration
                    // from the file.
                    localMedia.duration = MediaUtils.extractDuration(baseContext, true, url) //持续时间

                    // Without a first frame, width and height fall back to 0.
                    localMedia.height = firstFrame?.height ?: 0  //图片的高度
                    localMedia.width = firstFrame?.width ?: 0  //图片的宽度
                    localMedia.isChecked = false  //图片是否被选中
                    localMedia.isCut = false //是否裁切
                    localMedia.position = 0
                    localMedia.id = 0
                    localMedia.num = 1
                    //是否压缩
                    localMedia.isCompressed = false
                    localMedia.compressPath = url //图片压缩的路径
                    localMedia.isOriginal = false //是否为原图
                    localMedia.path = url //图片路径
                    localMedia.chooseModel = 0 //选中的类型
                    localMedia.size = File(url).length() //图片大小
                    localMedia.fileName = urlSplips //图片名称
                    localMedia.parentFolderName = "JCamera" //所在文件夹名称
                    localMedia.mimeType = "video/mp4" //类型(支持jpg,png....)
                    intent.putExtra("6666", localMedia)
                    setResult(Activity.RESULT_OK, intent)
                    // finish only schedules the end of the activity, so the media scan broadcast
                    // below still runs in this callback.
                    finish()

                    //如果要在相册中显示
                    val intent1 = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    val uri = Uri.parse("file://$url")
                    intent1.data = uri
                    sendBroadcast(intent1)
                }
            }


        })

        //左边按钮点击事件
        findViewById<JCameraView>(R.id.j_camera_view).setLeftClickListener {
            // No result is set here, so the caller receives RESULT_CANCELED.
            finish()
        }

        //右边按钮点击事件
        findViewById<JCameraView>(R.id.j_camera_view).setRightClickListener {
            // The right button only shows a toast.
            ToastUtil.showShort(this@TakePhotoActivity, "Right")
        }
    }


    override fun onResume() {
        super.onResume() //继续录像
        // Passes the activity's resume on to the view, which loadDefault has already configured in
        // onCreate.
        findViewById<JCameraView>(R.id.j_camera_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        //暂停录像
        findViewById<JCameraView>(R.id.j_camera_view).onPause()
    }
}
