/*
 * Binds each step of a coordination record into a list row showing who acted, when, a description,
 * the status, and a three-column grid of attached photos. convert first hides every text or photo
 * view whose source field is null or empty. It then fills the texts, using the status as a label
 * prefix. Finally it builds a PhotoAdapter from the url of each resource.
 */
package com.cynelia.gsp.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cynelia.gsp.R
import com.cynelia.gsp.data.CoordinationDetail
import com.cynelia.gsp.widget.FullyGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import java.text.SimpleDateFormat

/**
 * The row layout arrives as res, so any layout with these view ids can be bound here; the data
 * list may be null.
 */
class CoordinationScheduleAdapter (data: MutableList<CoordinationDetail.Step>?, res: Int) :
    BaseQuickAdapter<CoordinationDetail.Step, BaseViewHolder>(res, data) {
    val sdf= SimpleDateFormat("yyyy/MM/dd HH:ss:mm")
    override fun convert(helper: BaseViewHolder, item: CoordinationDetail.Step) {
        // Visibility is set on every bind, shown or hidden, because a recycled row still carries
        // the previous step's state.
        helper.getView<TextView>(R.id.tv_1).visibility= if(item.personal.isNullOrEmpty()) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_2).visibility=if(item.createTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_3).visibility=if(item.processDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
        // tv_4 follows createTime, the same field as tv_2, and receives no text in this method.
        helper.getView<TextView>(R.id.tv_4).visibility=if(item.createTime.isNullOrEmpty()) View.GONE else View.VISIBLE



        helper.getView<TextView>(R.id.tv_file).visibility=if(item.resources.isNullOrEmpty()) View.GONE else View.VISIBLE


        helper.getView<RecyclerView>(R.id.rcv_photo).visibility=if(item.resources.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Texts are set even on hidden views. A status S yields labels "S人:" and "S时间:".
        helper.setText(R.id.tv_1,"${item.status}人:${item.personal}")
        helper.setText(R.id.tv_2, "${item.status}时间:${item.createTime}")
        helper.setText(R.id.tv_3, "情况描述:${item.processDescription}")
        helper.setText(R.id.tv_schedule_state, item.status.toString())

        // A new layout manager is created on each bind, placing photos three per row.
        val manager = FullyGridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        helper.getView<RecyclerView>(R.id.rcv_photo).layoutManager = manager

        val list: MutableList<String> = arrayListOf()
        // With no resources the method ends here, so no PhotoAdapter is built; the grid was hidden
        // above.
        if (item.resources.isNullOrEmpty()) return
        item.resources.forEach {
            list.add(it.url)
        }
        // The PhotoAdapter gets a fresh list of url strings copied from this step's resources.
        val adapter = PhotoAdapter(list, R.layout.item_photo)
        helper.getView<RecyclerView>(R.id.rcv_photo).adapter = adapter

    }

}
