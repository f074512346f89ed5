/*
 * Shows one sign record passed in the launching intent under the "item" key, filling the time,
 * date, weekday, location and reason views and a three-column grid of attachment URLs. onCreate
 * stores the record in the item field, then runs loadData and initPhotoRcv only when it is
 * present. Both methods read that field afterwards. Tapping a grid cell opens an image preview or
 * a video player, depending on whether the URL is recognised as an image.
 */
package com.cynelia.gsp.ui.sign.activity

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelia.gsp.R
import com.cynelia.gsp.adapter.PhotoAdapter
import com.cynelia.gsp.data.SignItem
import com.cynelia.gsp.ui.activity.BaseActivity
import com.cynelia.gsp.utils.AppUtil
import com.cynelia.gsp.utils.PngUtil
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.cynelia.gsp.widget.header.CommonTitleBar
import java.text.SimpleDateFormat
import java.util.Calendar
import kotterknife.bindView

class SignDetailActivity: BaseActivity() {
    private val rcvPhoto by bindView<RecyclerView>(R.id.rcv_photo)
    /**
     * This pattern must match createTime, because loadData also splits that same string on the
     * space between the date and the time.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Stays null until onCreate reads the intent extra; loadData and initPhotoRcv are only called
     * after it has been set.
     */
    private var item: SignItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_detail)
        findViewById<CommonTitleBar>(R.id.tvTitle).setClickListener {
            finish()
        }

        item = intent.getParcelableExtra("item")
        // Without the extra, the layout is shown with no record data and no photo adapter.
        if (item != null) {
            loadData()
            initPhotoRcv()
        }
    }

    private fun loadData() {
        // The part after the space is HH:mm:ss, and substring(0,5) keeps only HH:mm, so "08:30:15"
        // becomes "08:30".
        findViewById<TextView>(R.id.tv_time).text = item!!.createTime!!.split(" ")[1].substring(0,5)
        findViewById<TextView>(R.id.tv_date).text = item!!.createTime!!.split(" ")[0]
        findViewById<TextView>(R.id.tv_week).text = getWeek(Calendar.getInstance().run {
            // The parsed time drives Calendar, whose DAY_OF_WEEK runs from 1 for Sunday to 7 for
            // Saturday, and getWeek maps that number to a label.
            timeInMillis = sdf.parse(item!!.createTime)!!.time
            get(Calendar.DAY_OF_WEEK)
        })
        findViewById<TextView>(R.id.tv_location).text = "位置${item!!.address}"
        findViewById<TextView>(R.id.tv_reason).text = item!!.reason

    }

    private fun initPhotoRcv() {
        // A null or empty attachment list returns here, so the grid never gets an adapter.
        val data = item!!.attachmentList?.takeIf{it.isNotEmpty()} ?: return
        val list = mutableListOf<String>()
        data.forEach {
            list.add(it.url)
        }
        val layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) //设置每行显示3个
        rcvPhoto.layoutManager = layoutManager
        val adapter = PhotoAdapter(list, R.layout.item_photo).apply {
            this@apply.setOnItemClickListener { adapter, _, position ->
                val url = adapter.data[position] as String
                // Image URLs open in the previewer, and every other URL is treated as a video.
                if(PngUtil.isImgUrl(url)) AppUtil.toPreviewImg(this@SignDetailActivity, url)
                else AppUtil.toPlayVideo(this@SignDetailActivity,url)
            }
        }
        rcvPhoto.adapter = adapter

    }

    /**
     * Any value outside 1 to 7 yields an empty label.
     */
    private fun getWeek(dayOfWeek: Int): String{
        return when(dayOfWeek){
            1 -> "星期天"
            2 -> "星期一"
            3 -> "星期二"
            4 -> "星期三"
            5 -> "星期四"
            6 -> "星期五"
            7 -> "星期六"
            else -> ""
        }
    }
}
