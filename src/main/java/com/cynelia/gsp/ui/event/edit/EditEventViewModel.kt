/*
 * Holds one editable event in a single LiveData, loads an existing event from the server into it,
 * and submits it after its pictures are uploaded. Some setters change the current object in place,
 * which notifies no observer, while others post a changed copy. setName changes the name in place
 * and then schedules a delayed repost through the Handler. reportEvent runs its steps one after
 * another in one coroutine: it uploads the event pictures, then the finish pictures when handler
 * is "1", then sends the JSON built by uploadEvent.
 */
package com.cynelia.gsp.ui.event.edit

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cynelia.gsp.data.Grid
import com.cynelia.gsp.data.Pic
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.gsp.network.api.UploadFileAPI
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.checkEmpty
import com.cynelia.library.ext.request
import com.cynelia.library.ext.requestSuspend
import com.alibaba.fastjson.JSONObject
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

class EditEventViewModel(
    internal val api: CoordinationAPI,
    internal val uploadAPI: UploadFileAPI
) :
    BaseViewModel() {

    //事件对象 LiveData
    internal var _eventLiveData = MutableLiveData(EditEventData.initial())
    val updatePatrolEventLiveData = MutableLiveData<String>()
    //事件对象 LiveData
    val eventLiveData: MutableLiveData<EditEventData> = _eventLiveData

    //设置位置
    fun setLocation(d: String, lat: String, lng: String) {
        // postValue reaches observers later on the main thread. Until then, value still returns
        // the previous object, so a second setter called right away copies that older object.
        _eventLiveData.postValue(
            _eventLiveData.value.notNull().copy(address = d, lat = lat, lng = lng)
        )
    }

    //设置位置
    fun setLocation(d: String?) {

        // The address is changed in place, and no observer is notified. A null d leaves the
        // address as it was.
        _eventLiveData.value?.let {
            if (d != null) it.address = d
        }
    }

    //设置事件名称
    fun setName(d: String) {
        _eventLiveData.value?.let {
            it.name = d
        }
        // The name is changed in place. Observers only hear of it when checkPostValue fires, 500
        // ms after the last call.
        checkPostValue()
    }

    //设置事件类型
    fun setTypeByEvent(type: String) {
        _eventLiveData.value?.let {
            it.eventType = type
        }
    }
    //设置预警Id
    fun setWarnId(warnId: String) {

        _eventLiveData.value?.let {
            it.warnId = warnId
        }
    }
    //设置巡查Id
    fun setPatrolId(patrolId: String) {

        _eventLiveData.value?.let {
            it.patrolId = patrolId
        }
    }

    //设置事件类型
    fun setType(d: String) {
        _eventLiveData.postValue(
            _eventLiveData.value.notNull().copy(eventType = d)
        )
    }

    //设置事件来源类型
    fun setSource(d: String) {
        _eventLiveData.postValue(
            _eventLiveData.value.notNull().copy(eventSource = d)
        )
    }

    //设置事件网格
    fun setGrid(d: Grid.GridItem) {
        // setValue is synchronous, unlike the other setters, so this must be called on the main
        // thread.
        _eventLiveData.setValue(
            _eventLiveData.value.notNull().copy(eventGrid = d)
        )
    }

    //设置事件描述
    fun setContent(d: String) {

        _eventLiveData.value?.let {
            it.content = d
        }
    }

    //设置事件缓存
    fun setEventCache(data: EditEventData) {
        _eventLiveData.postValue(data)
    }

    //设置事件Id
    fun setModifyId(data: String) {
        // An empty id skips the request, so a new event keeps its initial data.
        if (data.checkEmpty()) return
        getEventDetail(data)
    }

    //获取事件详情
    fun getEventDetail(id: String) {
        request({
            api.requestEventDetail(id)
        }, {
            // The copy uses positional arguments, so they must stay in the order of the
            // EditEventData constructor. Only the first process entry's attachments fill the
            // finish list, and it is an empty list when there is none. A null address, latitude or
            // longitude becomes "".
            val value = _eventLiveData.value.notNull()
            _eventLiveData.postValue(
                value.copy(
                    it.id,
                    it.name,
                    it.attachmentList.map { pic ->
                        LocalMedia(pic.url, 0L, 0, "image")
                    }.toMutableList(),
                    it.appGridProcessList.firstOrNull()?.attachmentList?.map { pic ->
                        LocalMedia(pic.url, 0L, 0, "image")
                    }?.toMutableList() ?: ArrayList(),
                    it.type,
                    it.source,
                    Grid.GridItem(it.gridCode, it.gridName),
                    it.eventDescription,
                    it.processDescription,
                    it.address ?: "",
                    it.latitude ?: "",
                    it.longitude ?: ""
                )
            )
        }, { uiChange.close.call() }, true)
    }

    //设置事件处置说明
    fun setProcessDescription(d: String) {
        _eventLiveData.value?.let {
            it.processDescription = d
        }
    }

    //上报事件
    fun reportEvent(handler: String) {

        // The uploads run in sequence. When handler is not "1", uploadFinishPicList stays null,
        // and handlerAttachmentList is sent as null.
        viewModelScope.launch {
            val uploadPicUrlList = uploadFile(2)

            var uploadFinishPicList: List<Pic>? = null
            if (handler == "1") {
                uploadFinishPicList = uploadFile(1)
            }
            uploadEvent(uploadPicUrlList, uploadFinishPicList, handler)
        }
    }

    //文件上传，type 为 2 时上传事件图片，否则上传处置图片
    internal suspend fun uploadFile(type: Int): List<Pic>? {
        // picList is shared with the request callbacks. If there is no current event, the result
        // is an empty list, but an empty or null picture list returns null instead. For example,
        // an event with no selected pictures gives null from uploadFile(2).
        val picList = AtomicReference<MutableList<Pic>?>(ArrayList<Pic>())
        (_eventLiveData.value ?: return picList.get()).run {
            val uploadList = when (type) {
                2 -> selectList
                else -> finishList
            }
            if (uploadList.isNullOrEmpty()) return null
            // Each picture goes through its own requestSuspend call, in list order.
            uploadList.forEach {
                requestSuspend(
                    EditEventViewModelUploadFileInlinedLetLambda1(it, this@EditEventViewModel, type, picList),
                    EditEventViewModelUploadFileInlinedLetLambda2(it, this@EditEventViewModel, type, picList),
                    EditEventViewModelUploadFileClosure2x1x3
                )
            }
            return picList.get()
        }
    }

    //事件上报
    internal suspend fun uploadEvent(
        urls: List<Pic>?,
        finish: List<Pic>?,
        handler: String
    ): Unit {
        // Nothing is sent when there is no current event. A null warnId or patrolId is sent as "".
        _eventLiveData.value?.let {
            val json = JSONObject()
            json["id"] = it.id
            json["latitude"] = it.lat
            json["longitude"] = it.lng
            json["eventDescription"] = it.content
            json["source"] = it.eventSource
            json["name"] = it.name
            json["handler"] = handler
            json["type"] = it.eventType
            json["gridCode"] = it.eventGrid.code
            json["attachmentList"] = urls
            json["address"] = it.address
            json["handlerAttachmentList"] = finish
            json["processDescription"] = it.processDescription
            json["warnId"] = it.warnId ?: ""
            json["patrolId"] = it.patrolId ?: ""
            // On failure, the error message is posted as a toast.
            request(
                block = EditEventViewModelUploadEventInlinedLetLambda1(
                    AtomicReference<JSONObject?>(json), this, handler, urls, finish
                ),
                success = EditEventViewModelUploadEventInlinedLetLambda2(it, this, handler, urls, finish),
                error = { err -> uiChange.toast.postValue(err.errorMsg) },
                isShowDialog = true
            )
        }
    }


    //移除文件
    fun removeAt(i: Int) {
        _eventLiveData.value.notNull().run {
            // The list is changed in place, and then the same object is reposted so observers see
            // the change. An index outside the list throws.
            selectList.removeAt(i)
            _eventLiveData.postValue(this)
        }
    }
    //移除文件
    fun removeFinishPic(i: Int) {
        _eventLiveData.value.notNull().run {
            finishList.removeAt(i)
            _eventLiveData.postValue(this)
        }
    }

    //添加图片
    fun setPics(d: List<LocalMedia>, b: Boolean) {
        // When b is true, the finish pictures are replaced; otherwise the event pictures are.
        // Either way the new list is a copy of d.
        if (b) {
            _eventLiveData.postValue(
                _eventLiveData.value.notNull().copy(finishList = d.toMutableList())
            )
        } else {
            _eventLiveData.postValue(
                _eventLiveData.value.notNull().copy(selectList = d.toMutableList())
            )
        }
    }

    //添加图片
    fun addPics(d: LocalMedia?, b: Boolean) {
        // A null picture is ignored. A new picture goes to the front of the list, and the copy
        // keeps the same list instance.
        if (d == null) return
        if (b) {
            _eventLiveData.value.notNull().run {
                val pic: LocalMedia = d
                val list = this.finishList
                list.add(0, pic)
                _eventLiveData.postValue(copy(finishList = list))
            }
        } else {
            _eventLiveData.value.notNull().run {
                val pic: LocalMedia = d
                val list = this.selectList
                list.add(0, pic)
                _eventLiveData.postValue(copy(selectList = list))
            }
        }
    }

    /**
     * A Handler made without a Looper binds to the Looper of the thread that builds this view
     * model.
     */
    private var handler: Handler = Handler()
    /**
     * This reposts the current object so that observers see changes made in place.
     */
    private var runnable = Runnable {
        _eventLiveData.postValue(
            _eventLiveData.value.notNull()
        )
    }

    private fun checkPostValue() {
        // Any pending post is removed first, so a run of quick calls leads to only one post.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 500)
    }

    /**
     * Returns true when data is missing, not when it is valid. An empty name alone gives true, and
     * so does an empty grid value.
     */
    fun checkData(): Boolean {
        return _eventLiveData.value == null
                || _eventLiveData.value!!.address.isEmpty()
                || _eventLiveData.value!!.name.isEmpty()
                || _eventLiveData.value!!.eventSource.isEmpty()
                || _eventLiveData.value!!.eventType.isEmpty()
                || _eventLiveData.value!!.eventGrid.value.isEmpty()
    }

    /**
     * modelClass is ignored, and every call builds an EditEventViewModel, so the cast only holds
     * for that class.
     */
    class EditEventViewModelFactory(
        private val api: CoordinationAPI,
        private val uploadAPI: UploadFileAPI
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EditEventViewModel(api, uploadAPI) as T
        }
    }

    companion object {
        fun instance(
            fragment: Fragment,
            api: CoordinationAPI,
            uploadAPI: UploadFileAPI
        ): EditEventViewModel {
            // The provider is scoped to the fragment, so later calls for that fragment get the
            // stored instance, and the factory is used only when none exists yet.
            return ViewModelProvider(
                fragment,
                EditEventViewModelFactory(api, uploadAPI)
            ).get(
                EditEventViewModel::class.java
            )
        }
    }

}
