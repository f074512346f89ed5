/*
 * Loads one event from CoordinationAPI and turns it into titled sections for the detail screen.
 * getEventDetail stores the response, decorateData writes into the EventDetail the LiveData
 * already holds, and that same object is posted again so observers redraw. setTransmission posts a
 * changed copy of the Transmission state, marked as an event. Instances come from Kodein or from
 * the companion factory.
 */
package com.cynelia.gsp.ui.event.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cynelia.gsp.network.api.CoordinationAPI
import com.cynelia.library.base.viewmodel.BaseViewModel
import com.cynelia.library.ext.request
import kotlinx.coroutines.launch

class EventDetailViewModel(private val api: CoordinationAPI) : BaseViewModel() {

  private var eventDetailModel: EventDetailModel? = null

  private var _eventDetailLiveData = MutableLiveData(EventDetail.initial())
  val eventDetailLiveData: MutableLiveData<EventDetail> = _eventDetailLiveData

  private var _transmission = MutableLiveData(Transmission.initial())
  val transmission: MutableLiveData<Transmission> = _transmission

  fun getEventDetail(id: String) {
    viewModelScope.launch {
      request({ api.requestEventDetail(id) }, {
        eventDetailModel = it
        decorateData()
        // decorateData changed the held object in place, so posting it again is what notifies
        // observers.
        val value = _eventDetailLiveData.value
          ?: throw NullPointerException("MutableLiveData<${EventDetail::class.java}> not contain value.")
        _eventDetailLiveData.postValue(value)
      }, { uiChange.close.call() }, true)
    }
  }

  fun setTransmission(
    id: String,
    btnStatus: String,
    gridCode: String,
    subType: String,
  ) {
    val value = _transmission.value
      ?: throw NullPointerException("MutableLiveData<${Transmission::class.java}> not contain value.")
    // copy takes these arguments by position, so their order must match Transmission's declared
    // properties. The third argument is always "event".
    _transmission.postValue(value.copy(id, btnStatus, "event", gridCode, subType))
  }

  /**
   * Does nothing until a model has been stored. It sets name and status, clears url, and appends a
   * registration section. It adds supervision and handling sections only when those lists have
   * entries. Nothing clears the list, so each call adds more sections.
   */
  private fun decorateData() {
    eventDetailModel?.run {
      _eventDetailLiveData.value!!.name = name
      _eventDetailLiveData.value!!.url = ""
      _eventDetailLiveData.value!!.status = statusName
      val list = _eventDetailLiveData.value!!.list
      list.add(Head(mutableListOf(RegisterInfo.initial(this)), "登记信息"))
      if (overseeOperatorList.isNullOrEmpty().not()) {
        val superviseInfoList = overseeOperatorList.map {
          SuperviseInfo(
            childNode = null,
            person = it.overseeOperator,
            time = it.createTime
          )
        }
        list.add(Head(superviseInfoList.toMutableList(), "督办信息"))
      }
      if (appGridProcessList.isNullOrEmpty().not()) {
        val handleInfoList = appGridProcessList.map {
          HandleInfo(
            childNode = mutableListOf(
              HandleDetail.initial(it)
            ),
            action = it.status,
            person = it.personal,
            time = it.createTime
          ).apply {
            // Only the step at index 0 starts expanded.
            isExpanded = appGridProcessList.indexOf(it) == 0
          }
        }
        list.add(Head(handleInfoList.toMutableList(), "办理信息"))
      }
    }
  }

  companion object {
    fun instance(fragment: Fragment, api: CoordinationAPI): EventDetailViewModel {
      return ViewModelProvider(fragment, ViewModelFactory(api)).get(EventDetailViewModel::class.java)
    }
  }

  class ViewModelFactory(private val api: CoordinationAPI) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and returns a new EventDetailViewModel through an unchecked cast.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
      return EventDetailViewModel(
        api
      ) as T
    }
  }
}
